/*
 * Shows the passenger signature screen for one order, in one of two modes chosen by whether the
 * customerSignPhoto extra is empty: collecting a new signature, or showing a stored one read-only.
 * initViews4 reads the intent extras, creates and attaches the presenter, requests the order
 * detail and sets up the pad for the chosen mode. The presenter calls back through showOrderInfo
 * and showSignatureBitmap. On commit, the pad's bitmap is saved as a PNG and handed to the
 * presenter, either as a Base64 data URI or as a file path, depending on payType.
 */
package com.torretro.dazhongcx.module.order.confirmsign;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.idst.nls.internal.utils.Base64Encoder;
import com.evtarix.utils.ShadowButton;
import com.ixdevan.module.business.speech.TtsManager;
import com.torretro.dazhongcx.module.base.BaseMvpActivity;
import com.torretro.dazhongcx.utils.ClickUtils;
import com.torretro.dazhongcx.utils.image.BitmapUtils;
import com.torretro.dazhongcx.widget.MActionBar;
import com.torretro.dazhongcx.widget.sign.SignaturePad;
import com.torretro.dazhongcx.yuez.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 乘客签字/查看签字
 */
public class SignConfirmActivity extends BaseMvpActivity implements SignConfirmContract.SignConfirmView {

    @BindView(R.id.m_action_bar)
    MActionBar mActionBar;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_sign_clear)
    ImageView ivSignClear;
    @BindView(R.id.btn_commit)
    ShadowButton btnCommit;
    @BindView(R.id.v_sign)
    SignaturePad vSign;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_sign_notice)
    TextView tvSignNotice;
    @BindView(R.id.tv_total_price)
    TextView tvTipsTotalPrice;
    @BindView(R.id.tv_money_unit)
    TextView tvMarkMoney;
    private SignConfirmPresenter presenter;
    private String orderId;
    /**
     * Set and cleared only by the pad listener in signing mode; commit sends nothing while it is
     * false.
     */
    private boolean hasSignature = false;
    /**
     * A non-empty value puts the screen in viewing mode and is the source handed to the
     * presenter's Glide load.
     */
    private String customerSignPhoto;
    /**
     * True sends the signature as a Base64 string through submitSignature; false uploads the PNG
     * file through uploadSignaturePhoto.
     */
    private boolean payType;

    @Override
    protected void initViews4() {
        Intent intent = getIntent();
        presenter = new SignConfirmPresenter(this);
        // Attached before fetchOrderDetail, because the detail callback reports back through the
        // presenter's view.
        presenter.attachView(this);
        orderId = intent.getStringExtra("orderId");
        customerSignPhoto = intent.getStringExtra("customerSignPhoto");
        payType = intent.getBooleanExtra("payType", false);
        if (!TextUtils.isEmpty(orderId)) {
            //加载行程详情
            presenter.fetchOrderDetail(orderId);
        }
        // In viewing mode there is nothing to submit, so the commit button is removed.
        if (!TextUtils.isEmpty(customerSignPhoto)) {
            btnCommit.setVisibility(View.GONE);
        }
        mActionBar.setOnLeftClickListener(v -> onLeftClick(v));
        vSign.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onSigned() {
                // The guard keeps viewing mode from showing the clear icon or enabling commit,
                // whatever the pad reports.
                if (TextUtils.isEmpty(customerSignPhoto)) {
                    ivSignClear.setVisibility(View.VISIBLE);
                    btnCommit.setEnabled(true);
                    hasSignature = true;
                }
            }

            @Override
            public void onCleared() {
                if (TextUtils.isEmpty(customerSignPhoto)) {
                    ivSignClear.setVisibility(View.GONE);
                    btnCommit.setEnabled(false);
                    hasSignature = false;
                }
            }
        });

        // Touch is disabled so the stored signature cannot be drawn over, and the image is loaded
        // off the main thread.
        if (!TextUtils.isEmpty(customerSignPhoto)) {//已经签过
            vSign.setTouchEvent(false);
            //加载签字
            presenter.loadSignatureAsync(this, customerSignPhoto);
            ivSignClear.setVisibility(View.GONE);
            tvTitle.setText("已确认行程信息");
            tvTips.setText("感谢使用");
            tvSignNotice.setText("签名处(Signature):");
        } else {//未签字
            vSign.setTouchEvent(true);
            TtsManager.getInstance().speak("请乘客签名确认该行程");
        }
    }

    /**
     * 加载签名
     */
    @Override
    public void showSignatureBitmap(Bitmap transparentBitmap) {
        // vSign is null once the bindings are cleared, so a late result after destroy is dropped.
        if (transparentBitmap == null || vSign == null) return;
        // This is called from the presenter's worker thread, so the pad is updated on the UI
        // thread.
        runOnUiThread(() -> showSignature(transparentBitmap));
    }

    /**
     * 将签名加载到画板
     */
    private void showSignature(Bitmap bitmap) {
        // If the pad rejects the bitmap, the trace is printed and the pad stays empty.
        try {
            vSign.setSignatureBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showOrderInfo(String chargeMoney, String distance, String time, int showPriceToDriver) {
        // A value of 0 hides the fare: "待结算" is shown before signing and "已确认" after, and the
        // total label and unit are hidden. Any other value shows chargeMoney as given, e.g.
        // "35.0".
        if (showPriceToDriver == 0) {
            if (TextUtils.isEmpty(customerSignPhoto)) {
                chargeMoney = "待结算";
            } else {
                chargeMoney = "已确认";
            }
            tvMoney.setTextSize(24);
            tvMoney.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvTipsTotalPrice.setVisibility(View.GONE);
            tvMarkMoney.setVisibility(View.GONE);
        }
        tvMoney.setText(chargeMoney);
        // Units are appended here, so distance "12.50" displays as "12.50km".
        tvDistance.setText(distance + "km");
        tvTime.setText(time + "min");
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_confirm;
    }

    @Override
    protected void onDestroy() {
        // The pad is released before the superclass tears the activity down.
        vSign.release();
        super.onDestroy();

    }

    /**
     * Left Click
     */
    private void onLeftClick(View view) {
        onBackPressed();
    }

    @OnClick({R.id.iv_sign_clear, R.id.btn_commit})
    public void onViewClicked(View view) {
        // Rapid repeat taps are dropped here, on top of the debouncing listener set up by the
        // binding.
        if (ClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_sign_clear:
                vSign.clear();
                // postInvalidate asks the pad to redraw in its cleared state.
                vSign.postInvalidate();
                break;
            case R.id.btn_commit:
                if (hasSignature) {
                    // The PNG is saved under the order id. A null path means the save failed, and
                    // nothing is sent.
                    String path = BitmapUtils.savePng(this, vSign.getTransparentBitmap(), orderId);
                    if (path == null) {
                        break;
                    }
                    if (payType) {
                        // The presenter's submitSignature receives this Base64 string in its path
                        // parameter.
                        String encodeImageToBase64 = encodeImageToBase64(path);
                        presenter.submitSignature(orderId, encodeImageToBase64);
                    } else {
                        presenter.uploadSignaturePhoto(orderId, path);
                    }
                }
                break;
        }
    }


    /**
     * 将图片文件编码为带 data URI 前缀的 Base64 字符串
     */
    private String encodeImageToBase64(String filePath) {
        // The whole file is read in a single read into a buffer sized by available(), then
        // encoded.
        InputStream in = null;
        byte[] data = null;
        try {
            in = new FileInputStream(filePath);
            data = new byte[in.available()];
            in.read(data);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        StringBuilder stringBuffer = new StringBuilder();
        // The prefix turns the Base64 text into a PNG data URI.
        stringBuffer.append("data:image/png;base64,");
        String encode = Base64Encoder.encode(data);
        stringBuffer.append(encode);
        return stringBuffer.toString();
    }

}
