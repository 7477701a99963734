/*
 * Shows one order's details: customer, money, tags, route, rating, print or signature entry, and
 * invoice button. initViews4 creates and attaches OrderDetailPrintPresenter, then asks it for the
 * rating level and the order detail. Results come back through the View2 callbacks, which fill the
 * views and store invoiceUrl, invoiceUploaded, electronicSign, signPhoto and rating for later use
 * by onViewClicked. A printer broadcast receiver is registered in initViews4 and unregistered in
 * onDestroy; it turns printer replies into a print-invoice request or a toast.
 */
package com.torretro.dazhongcx.module.order.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.core.log.ClickLogger;
import com.evtarix.driver.dialog.AlertDialogFragment;
import com.evtarix.utils.ShadowButton;
import com.ixdevan.module.business.speech.TtsManager;
import com.google.android.flexbox.FlexboxLayout;
import com.torretro.dazhongcx.entity.bean.TagBean;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.module.base.BaseMvpActivity;
import com.torretro.dazhongcx.module.order.activity.InvoicePhotoUploadActivity;
import com.torretro.dazhongcx.module.order.confirmsign.SignConfirmActivity;
import com.torretro.dazhongcx.utils.image.ImageLoader;
import com.torretro.dazhongcx.utils.NumberFormatUtils;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.widget.RoundImageView;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;
import java.util.List;

/**
 * description :订单详情界面
 */

public class OrderDetailActivity extends BaseMvpActivity implements RatingBar.OnRatingBarChangeListener,OrderDetailContract.View2 {

    /**
     * The view fields below are assigned by OrderDetailActivity_ViewBinding and set back to null
     * by its unbind, so they hold views only between those two calls.
     */
    @BindView(R.id.in_new_detail_evaluation)
    RelativeLayout mInEvaluation;
    /**
     * One title-bar text serves both print and electronic signature. updatePrintButton,
     * setSignState and showCustomerCancelled all write its label, visibility and enabled state,
     * and the last of them to run wins.
     */
    @BindView(R.id.tv_title_right_name)
    TextView mTvPrint;
    @BindView(R.id.rv_new_detail_pic)
    RoundImageView mRvAvatar;
    @BindView(R.id.tv_new_detail_name)
    TextView mTvDetailName;
    @BindView(R.id.tv_new_detail_phone)
    TextView mTvDetailPhoneNum;
    @BindView(R.id.tv_new_detail_money)
    TextView mTvMoney;
    @BindView(R.id.rv_order_detail_customer_info)
    RelativeLayout mRvCustomerInfo;
    @BindView(R.id.rv_order_detail_title_customer_cancel)
    RelativeLayout mRvCustomerCancel;
    @BindView(R.id.tv_new_detail_date)
    TextView mTvDate;
    @BindView(R.id.fb_order_info_tag)
    FlexboxLayout mFbLayout;
    @BindView(R.id.tv_new_detail_startPlace)
    TextView mTvStartPlace;
    @BindView(R.id.tv_new_detail_endPlace)
    TextView mTvEndPlace;
    @BindView(R.id.tv_evaluation_title)
    TextView mTvEvlauationTitle;
    @BindView(R.id.rb_new_detail_evaluation)
    RatingBar mRatingBar;
    @BindView(R.id.bt_new_detail_submit)
    ShadowButton mBtSubmit;
    @BindView(R.id.bt_upload_invoice)
    Button mBtUploadInvoice;
    @BindView(R.id.ll_detail_money)
    LinearLayout mLlDetailMoney;

    /**
     * The rating that the submit button sends. It is 5 by default for an unrated order and
     * replaced on every bar change, where 0 becomes 1.
     */
    private float rating;
    private final int defaultType = 1;
    /**
     * Tag TextViews that showTags took out of mFbLayout, kept so addTagView can reuse them instead
     * of building new ones.
     */
    private ArrayList<TextView> tagViewPool;
    /**
     * A single params instance shared by every newly built tag view.
     */
    private FlexboxLayout.LayoutParams tagLayoutParams;
    /**
     * Created with the activity, so registerReceiver and unregisterReceiver act on the same
     * instance.
     */
    private CustomReceiver printerReceiver = new CustomReceiver();
    private String orderId;
    private OrderDetailPrintPresenter presenter;
    /**
     * Base invoice page address from setInvoiceState; the click handler appends "&isUpload=0" or
     * "&isUpload=1" to it.
     */
    private String invoiceUrl;
    private boolean invoiceUploaded;
    /**
     * Chooses what a title-right click does: open the signature screen when true, or the print
     * confirmation otherwise.
     */
    private boolean electronicSign=false;
    private String signPhoto;

    /**
     * Positive-button callback of the print dialog: it closes the dialog first, then asks the
     * presenter to print manually.
     */
    private void confirmPrint(AlertDialogFragment dialog) {
        dialog.dismiss();
        presenter.onManualPrintClick();
    }

    /**
     * Adds one tag view, taking the last pooled view first because removing from the end of the
     * list is cheap. Only a freshly built view needs the style and tagLayoutParams, since a pooled
     * view keeps the ones it got when first created.
     */
    private void addTagView(FlexboxLayout flexboxLayout) {
        if (tagViewPool.size() > 0) {
            flexboxLayout.addView(tagViewPool.remove(tagViewPool.size() - 1));
        } else {
            TextView textView = new TextView(flexboxLayout.getContext());
            textView.setTextColor(flexboxLayout.getContext().getResources().getColor(R.color.show_order_tag_blue));
            textView.setBackgroundResource(R.drawable.drawable_show_order_tag_blue);
            // Horizontal padding comes from dp_10 and vertical padding from dp_3, both in pixels.
            int pH = getResources().getDimensionPixelSize(R.dimen.dp_10);
            int pV = getResources().getDimensionPixelSize(R.dimen.dp_3);
            textView.setPadding(pH, pV, pH, pV);
            textView.setGravity(Gravity.CENTER);
            // TextView.setTextSize(float) reads its value as sp.
            textView.setTextSize(12);
            flexboxLayout.addView(textView, tagLayoutParams);
        }
    }

    private void bindRatingListener() {
        mRatingBar.setOnRatingBarChangeListener(this);
    }

    @Override
    protected void initViews4() {
        // The presenter is attached before the load calls because their results come back through
        // this view.
        presenter = new OrderDetailPrintPresenter(this);
        presenter.attachView(this);
        // getStringExtra gives null when the starting intent has no "orderId".
        orderId = getIntent().getStringExtra("orderId");

        String phone = UserSession.getInstance().getPhone();
        presenter.loadDegradeLevel();
        presenter.loadOrderDetail(phone, orderId);

        //回收的标记视图
        tagViewPool = new ArrayList<TextView>();
        //定义这些标记view的布局属性
        tagLayoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_4);
        tagLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_2);
        tagLayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp_2);

        // From API 33 the receiver can be registered with an export flag; RECEIVER_NOT_EXPORTED
        // marks it as not exported.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(printerReceiver, new IntentFilter("action_printer_response"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(printerReceiver, new IntentFilter("action_printer_response"));
        }
        // Binding the listener last means the rating set up above is not yet routed through
        // onRatingChanged.
        bindRatingListener();
    }

    /**
     * A degradeLevel of 0 means not yet rated: the bar becomes editable, submit is shown and the
     * pending rating is 5. Any other value, for example 3, shows three stars read-only with submit
     * hidden. If the listener is already bound, setRating also runs onRatingChanged, which copies
     * the value into rating.
     */
    @Override
    public void setEvaluationState(int degradeLevel) {
        if (degradeLevel == 0) {
            mRatingBar.setIsIndicator(false);
            mTvEvlauationTitle.setText(getResources().getString(R.string.evaluate_customer));
            mBtSubmit.setVisibility(View.VISIBLE);
            rating = 5;
        } else {
            mRatingBar.setRating(degradeLevel);
            mRatingBar.setIsIndicator(true);
            mTvEvlauationTitle.setText(getResources().getString(R.string.evaluated));
            mBtSubmit.setVisibility(View.GONE);
        }
    }

    /**
     * Empty or null money hides the whole money row. Otherwise the string is parsed as a double
     * and formatted, so "12.5" goes through NumberFormatUtils.formatDecimal and a non-numeric
     * string throws NumberFormatException.
     */
    @Override
    public void showOrderInfo(String headImageUrl, String name, String phone, String money,
                              String createTime, String startAddress, String endAddress) {
        // The touxiang drawable is shown until the avatar image loads, or if it fails.
        ImageLoader.loadImageWithPlaceholder(this, headImageUrl, R.drawable.touxiang, mRvAvatar);
        mTvDetailName.setText(name);
        mTvDetailPhoneNum.setText(phone);
        mTvDate.setText(createTime);
        mTvStartPlace.setText(startAddress);
        mTvEndPlace.setText(endAddress);
        if (TextUtils.isEmpty(money)) {
            mLlDetailMoney.setVisibility(View.GONE);
        } else {
            mTvMoney.setText(NumberFormatUtils.formatDecimal(Double.valueOf(money)));
        }
    }

    /**
     * Makes the number of mFbLayout children match the tag list, then relabels them in order.
     * Surplus children go from the end into the pool; missing ones come from addTagView. For
     * example, with 5 children and 3 tags, the last two are pooled and the first three get tag
     * values. A null list leaves the shown tags untouched, and an empty list removes them all.
     */
    @Override
    public void showTags(List<TagBean> tags) {
        if (tags == null) {
            return;
        }

        if (mFbLayout.getChildCount() > tags.size()) {
            while (mFbLayout.getChildCount() > tags.size()) {
                TextView current = (TextView) mFbLayout.getChildAt(mFbLayout.getChildCount() - 1);
                tagViewPool.add(current);
                mFbLayout.removeView(current);
            }
        } else {
            while (mFbLayout.getChildCount() < tags.size()) {
                addTagView(mFbLayout);
            }
        }

        // After the loops above the child count equals tags.size(), so tags.get(i) stays in range.
        for (int i = 0; i < mFbLayout.getChildCount(); i++) {
            TextView textView = (TextView) mFbLayout.getChildAt(i);
            TagBean tagBean = tags.get(i);
            textView.setText(tagBean.getValue());
        }
    }

    /**
     * Switches the page to the cancelled layout: the cancel banner shows, and the customer block,
     * evaluation, submit button and print entry are hidden.
     */
    @Override
    public void showCustomerCancelled(boolean cancelled) {
        mRvCustomerCancel.setVisibility(View.VISIBLE);
        mRvCustomerInfo.setVisibility(View.GONE);
        mBtSubmit.setVisibility(View.GONE);
        mInEvaluation.setVisibility(View.GONE);
        mTvPrint.setVisibility(View.GONE);
    }

    /**
     * The print entry is visible only when the driver is not full-time, costAmount is 2 and
     * driverLevel is not 1. For example, a part-time driver with 2 and 3 sees it, disabled with
     * the "already printed" text if printed is true. Any other combination hides it.
     */
    @Override
    public void updatePrintButton(boolean printed, int costAmount, int driverLevel) {
        if (!DriverDataManager.getInstance().isFullTimeDriver()
                && costAmount == 2
                && driverLevel != 1) {
            mTvPrint.setVisibility(View.VISIBLE);
            if (printed) {
                mTvPrint.setText(R.string.already_printer);
                mTvPrint.setEnabled(false);
            } else {
                mTvPrint.setText(R.string.printer);
                mTvPrint.setEnabled(true);
            }
        } else {
            mTvPrint.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the flags for the click handler. When electronicSign is true, it overrides whatever
     * updatePrintButton set, showing and enabling the signature label; false leaves that state as
     * it was.
     */
    @Override
    public void setSignState(boolean electronicSign,String signPhoto) {
        this.electronicSign=electronicSign;
        this.signPhoto=signPhoto;
        if (electronicSign){
            mTvPrint.setText("电子签名");
            mTvPrint.setVisibility(View.VISIBLE);
            mTvPrint.setEnabled(true);
        }
    }

    /**
     * The invoice button is always shown. When the invoice is uploaded, the button is relabelled
     * to view it; otherwise costAmount is spoken through TtsManager.
     */
    @Override
    public void setInvoiceState(boolean invoiceUploaded, String invoiceUrl,String costAmount) {
        mBtUploadInvoice.setVisibility(View.VISIBLE);
        this.invoiceUploaded = invoiceUploaded;
        this.invoiceUrl = invoiceUrl;
        if (invoiceUploaded) {
            mBtUploadInvoice.setText("查看发票");
        } else {
            TtsManager.getInstance().speak(costAmount);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_order_detail;
    }

    /**
     * Only resultCode 1 (0x001) is handled, whatever the request code. On uploadSuccess the page
     * switches to uploaded state with the same invoiceUrl, so the next click opens view mode; the
     * empty costAmount is never spoken because that branch only runs when not uploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int resultResult = 0x001;
        if (resultCode==resultResult){
            boolean uploadSuccess = data.getBooleanExtra("uploadSuccess", false);
            if (uploadSuccess) {
                setInvoiceState(true, invoiceUrl,"");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews4.
        unregisterReceiver(printerReceiver);
    }

    /**
     * A rating of 0 is raised to 1 so at least one star stays. setRating with the truncated int
     * fires this listener again, so 3.5 ends as rating 3; the second pass sets the same value and
     * stops.
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
        ClickLogger.logRatingChange(this,ratingBar,v,b);
        rating = v == 0 ? 1 : v;
        ratingBar.setRating((int) rating);
    }

    @OnClick({R.id.ll_back, R.id.rl_pay_detail, R.id.bt_new_detail_submit, R.id.bt_upload_invoice, R.id.tv_title_right_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.rl_pay_detail:
                presenter.openPayDetail();
                // Called right after the presenter call, this sets the enter and exit animations
                // for the pending transition.
                overridePendingTransition(R.anim.animation_in, R.anim.animation_out);
                break;
            case R.id.bt_new_detail_submit:
                presenter.submitEvaluation(rating);
                break;
            case R.id.bt_upload_invoice:
                //判断发票是否已上传
                Intent intent = new Intent(this, InvoicePhotoUploadActivity.class);
                // isUpload=1 with uploadComplete true opens the page to view the invoice;
                // isUpload=0 with false opens it to upload one.
                if (invoiceUploaded) {  //查看发票
                    intent.putExtra("url", invoiceUrl + "&isUpload=1");
                    intent.putExtra("uploadComplete", true);
                } else {  //上传发票
                    intent.putExtra("url", invoiceUrl + "&isUpload=0");
                    intent.putExtra("uploadComplete", false);
                }
                // The result comes back to onActivityResult, which checks only the result code.
                this.startActivityForResult(intent, 1);
                break;
            case R.id.tv_title_right_name:
                if (electronicSign){
                    //进入电子签名界面
                    Intent intent1 = new Intent(OrderDetailActivity.this, SignConfirmActivity.class);
                    intent1.putExtra("orderId",orderId);
                    // A missing signPhoto is passed as an empty string rather than null.
                    intent1.putExtra("customerSignPhoto",TextUtils.isEmpty(signPhoto)?"":signPhoto);
                    OrderDetailActivity.this.startActivity(intent1);
                }else {
                    //非电子签名，确认打印
                    AlertDialogFragment.newInstance(
                            0,
                            null,
                            0,
                            getString(R.string.confirm_print),
                            getString(R.string.cancel),
                            getString(R.string.confirm),
                            false,
                            this::confirmPrint
                    ).show(getFragmentManager(), "common_dialog");
                }
                break;
        }
    }

    /**
     * An inner class, so it can reach the activity's presenter. Only the exact resultType code
     * below triggers requestPrintInvoice; any other non-empty resultType is shown as a toast, and
     * a missing or empty one is ignored.
     */
    public class CustomReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_printer_response")) {
                String respnceType = intent.getStringExtra("resultType");
                if ("02000200000003".equals(respnceType)) {
                    presenter.requestPrintInvoice();
                } else {
                    if (!TextUtils.isEmpty(respnceType)) ToastUtils.showToast(respnceType);
                }
            }

        }
    }
}
