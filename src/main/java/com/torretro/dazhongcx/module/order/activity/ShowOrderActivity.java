/*
 * Shows one pushed order to the driver and runs its watch, grab and result flow. Intent extras
 * fill the header texts, the tag grid and the map route. A watch countdown, then a grab countdown,
 * drive the bottom button. A grab tap sends a request and sets grabPending. When the grab
 * countdown ends, the screen either exits or, three seconds later, asks the server for the result
 * and moves on to passenger pick-up. Each leaving path clears the application's "look" flag, and
 * all but the push-cancel path also remove the look order for this orderStyle.
 */
package com.torretro.dazhongcx.module.order.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.alibaba.fastjson.JSONObject;
import com.evtarix.amap.sdk.controller.MapController2;
import com.evtarix.amap.sdk.view.DzcxMapView;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.evtarix.basebusiness.base.BaseResponse;
import com.evtarix.basebusiness.session.LoadingDialog;
import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.core.log.ClickLogger;
import com.evtarix.driver.model.TagItem;
import com.evtarix.driver.adapter.gridLayoutManager.TagGridLayoutManager;
import com.evtarix.driver.init.ReminderPlayer;
import com.evtarix.driver.init.RewardLauncher;
import com.ixdevan.module.business.core.http.exception.ApiException;
import com.ixdevan.module.business.speech.TtsManager;
import com.torretro.dazhongcx.adapter.OrderTagAdapter;
import com.torretro.dazhongcx.api.ApiUrls;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.component.animation.MapWavesView;
import com.torretro.dazhongcx.component.animation.effect.ColorWaveAnimation;
import com.torretro.dazhongcx.component.animation.factory.AnimationFactory;
import com.torretro.dazhongcx.entity.bean.TagBean;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;
import com.torretro.dazhongcx.module.base.BaseMvpActivity;
import com.torretro.dazhongcx.module.order.pickuppassenger.MPickUpPassengerActivity;
import com.torretro.dazhongcx.module.push.PushDataEntity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.push.NoticeDialogManager;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ShowOrderActivity extends BaseMvpActivity {
    @BindView(R.id.ly_show_bg)
    LinearLayout mLyShowBg;
    @BindView(R.id.tv_show_distance)
    TextView mTvShowDistance;
    @BindView(R.id.tv_show_whole)
    TextView mTvShowWhole;
    @BindView(R.id.tv_show_date)
    TextView mTvShowDate;
    @BindView(R.id.rl_address_layout)
    RelativeLayout mRlAddress;
    @BindView(R.id.mv_show_map)
    DzcxMapView mapView;
    @BindView(R.id.tv_startPlace)
    TextView mTvStartPlace;
    @BindView(R.id.tv_endPlace)
    TextView mTvEndPlace;
    @BindView(R.id.recyclerView_order_tag)
    RecyclerView mRecyclerViewTag;
    @BindView(R.id.rl_show_grab)
    RelativeLayout mRlGrab;
    @BindView(R.id.in_show_bottom)
    RelativeLayout mInShowBottom;
    @BindView(R.id.iv_show_kd)
    ImageView mIvKd;
    @BindView(R.id.tv_show_seconds)
    TextView mTvShowSeconds;
    @BindView(R.id.iv_show_delete)
    ImageView mIvDelete;
    @BindView(R.id.iv_show_map)
    CheckBox mCbMap;
    @BindView(R.id.mapWavesView)
    MapWavesView wavesView;
    /**
     * Backing list for the tag grid; buildTagItems fills it once, and the span lookup in initView
     * reads it by adapter position.
     */
    private OrderTagAdapter tagAdapter;
    private ArrayList<TagItem> tagItems = new ArrayList<>();
    private String orderId;

    private Bundle extras;
    private MapController2 mapSdk;
    private String phone;
    private String degradeType;
    private String location;

    /**
     * Reads the route endpoints from extras, so initView must already have assigned extras before
     * this runs.
     */
    private void initMap(Bundle savedInstanceState) {
        mapSdk = mapView.getDzcxMapSdk();
        mapSdk.onCreate(savedInstanceState);
        mapSdk.setTypeMode(0);
        mapSdk.setMapShowType(3);
        mapView.showRoute(this, extras.getString("startPoint"), extras.getString("endPoint"));
    }

    /**
     * Sorts tags by property: 1 goes to the small list, 2 to the large list, and any other value
     * is dropped. The sizes of these lists, counted before empty values are filtered, decide the
     * blank padding below.
     */
    private void parseTags(String extraValue) {
        List<TagBean> tagValues = FastJsonParser.parseArray(extraValue, TagBean.class);
        ArrayList<String> valueListSmall = new ArrayList<>();
        ArrayList<String> valueListLarge = new ArrayList<>();
        for (int i = 0; i < tagValues.size(); i++) {
            if (tagValues.get(i).getProperty() == 1) {
                valueListSmall.add(tagValues.get(i).getValue());
            } else if (tagValues.get(i).getProperty() == 2) {
                valueListLarge.add(tagValues.get(i).getValue());
            }
        }
        buildTagItems(valueListSmall, valueListLarge);
    }

    /**
     * Appends small tags, then blank spacers, then the degrade tag, then large tags, in that
     * order. The grid is 22 spans wide. Small and blank cells take 5 or 6 spans and large ones
     * take 11, so the padding pushes large tags onto a fresh row. For example, 1 small tag plus 3
     * blanks uses 20 or 21 spans, and an 11-span large tag cannot fit beside them.
     */
    private void buildTagItems(ArrayList<String> valueListSmall, ArrayList<String> valueListLarge) {
        for (int j = 0; j < valueListSmall.size(); j++) {
            if (!TextUtils.isEmpty(valueListSmall.get(j))) {
                tagItems.add(new TagItem("small", valueListSmall.get(j)));
            }
        }
        if (valueListSmall.size() == 1 && valueListLarge.size() == 1) {
            tagItems.add(new TagItem("blank", ""));
            tagItems.add(new TagItem("blank", ""));
            tagItems.add(new TagItem("blank", ""));
        } else if (valueListSmall.size() == 2 && valueListLarge.size() == 1) {
            tagItems.add(new TagItem("blank", ""));
            tagItems.add(new TagItem("blank", ""));
        }

        // The degrade tag goes before the server's large tags. It is nulled after use, so a second
        // call would not add it twice.
        if (degradeType != null ) {
            tagItems.add(new TagItem("large", degradeType));
            degradeType = null;
        }

        for (int k = 0; k < valueListLarge.size(); k++) {
            if (!TextUtils.isEmpty(valueListLarge.get(k))) {
                tagItems.add(new TagItem("large", valueListLarge.get(k)));
            }
        }
    }

    /**
     * Emits time, time-1, …, 0 once a second on the main thread and then completes. For example,
     * time=3 gives 3, 2, 1, 0 over about three seconds, because the first tick of interval comes
     * at once. Type 0 sets up the watch look, with grab disabled and an animated icon. Type 1 sets
     * up the grab look, with grab enabled, a static icon and a colour wave. These setup steps run
     * when subscribe is called, before the first tick.
     */
    private Observable<Integer> countdown(int time, int type) {
        return Observable.interval(0L, 1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        return time - aLong.intValue();
                    }
                }).take(time + 1).doOnSubscribe(new Action0() {

                    @Override
                    public void call() {
                        if (type == 0) {
                            mRlGrab.setEnabled(false);
                            mIvKd.setImageResource(extras.getInt("showOrder_bottom_iv"));
                            Animation anim = AnimationUtils.loadAnimation(ShowOrderActivity.this, R.anim.animation_kd);
                            mIvKd.setAnimation(anim);

                        } else {
                            mRlGrab.setEnabled(true);
                            mIvKd.clearAnimation();
                            mIvKd.setImageResource(extras.getInt("showOrder_bottom_grab"));
                            AnimationFactory.createAnimation(ColorWaveAnimation.class).setup(wavesView, extras.getString("wavesColor")).start();
                        }
                    }
                });
    }

    /**
     * Asks the server for the outcome of an earlier grab request. On success it ends the look
     * state. Status 0 opens pick-up and finishes everything but home. Status 3 shows the no-grab
     * dialog. Status 4, and any other status with a message, shows a toast. Status 5 is silent.
     * After any status, a ShowOrderActivity on top of the stack is finished.
     */
    private void reportGrabResult() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("carUserPhone", phone);
        jsonObject.put("orderId", extras.getString("orderId"));
        jsonObject.put("cid", DriverDataManager.getInstance().getCid());

        final BaseApp mApp = BaseApp.getBaseApplication();
        mApp.getApiClient().postJsonToPath(ApiUrls.GRAB_ORDER_RESULT_URL, jsonObject, new ApiResponseCallback(this) {
            @Override
            public void onSuccessResponse(String json) { BaseResponse baseResponse = new Gson().fromJson(json, BaseResponse.class);
                LoadingDialog.getInstance().dismiss();
                mApp.removeLookOrder(extras.getString("orderStyle"));
                mApp.setIsLook(false);
                switch (baseResponse.getResStatus()) {
                    case 0:
                        mApp.getUiHelper().startActivity(ShowOrderActivity.this, MPickUpPassengerActivity.class, "orderId", ShowOrderActivity.this.extras.getString("orderId"));
                        AppActivityStack.getInstance().finishAllExceptHome();
                        break;

                    case 3:
                        mApp.getUiHelper().showAlertDialog(ShowOrderActivity.this, null, getString(R.string.no_grab_result_tips), getString(R.string.confirm), null, noGrabDialogListener, null);
                        break;

                    case 4:
                        if (!ShowOrderActivity.this.isFinishing()) {
                            ToastUtils.showToast(baseResponse.getMessage());
                        }
                        break;
                    case 5:
                        break;
                    default:
                        if (!TextUtils.isEmpty(baseResponse.getMessage())) {
                            if (!ShowOrderActivity.this.isFinishing()) {
                                ToastUtils.showToast(baseResponse.getMessage());
                            }
                        }
                        break;
                }

                // Runs after each status branch, including the one that has just started pick-up
                // and finished the other screens. The instanceof check keeps it from closing a
                // different screen that is now on top.
                if (AppActivityStack.getInstance().getTopActivity() instanceof ShowOrderActivity) {
                    AppActivityStack.getInstance().finishTopActivity();
                }

            }

            @Override
            protected void onApiError(ApiException e) {
                super.onApiError(e);
                LoadingDialog.getInstance().dismiss();

                TtsManager.getInstance().stop();

                mApp.removeLookOrder(extras.getString("orderStyle"));
                mApp.setIsLook(false);
                ShowOrderActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Reports the driver's refusal. Only the success path stops speech, clears the look state and
     * leaves. There is no onApiError override, so a failure gets only ApiResponseCallback's
     * default handling and the screen stays open.
     */
    private void cancelOrder() {
        final BaseApp mApp = BaseApp.getBaseApplication();
        mApp.getApiClient().queryCarUserOrder(phone, extras.getString("orderId"), DriverDataManager.getInstance().getCid(), new ApiResponseCallback(this) {
            @Override
            public void onSuccessResponse(String json) {
                TtsManager.getInstance().stop();
                mApp.removeLookOrder(extras.getString("orderStyle"));
                mApp.setIsLook(false);
                ShowOrderActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Set by the grab tap and read once when the grab countdown completes. It decides between
     * dropping the order and querying the result.
     */
    private boolean grabPending = false; //没有处于分配中
    /**
     * Sends the grab request with the order type and pending date. The reply body is not examined
     * here; the outcome is fetched later by reportGrabResult, and only errors are shown, as a
     * toast.
     */
    private void requestGrab() {
        final BaseApp mApp = BaseApp.getBaseApplication();
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("carUserPhone", phone);
        jsonObject.put("orderId", extras.getString("orderId"));
        jsonObject.put("orderType", extras.getString("orderType"));
        jsonObject.put("pendingDate", extras.getString("pendingDate"));
        jsonObject.put("cid", DriverDataManager.getInstance().getCid());

        mApp.getApiClient().submitJsonBody(jsonObject, new ApiResponseCallback(this) {
            @Override
            public void onSuccessResponse(String baseResult) {

            }

            @Override
            protected void onApiError(ApiException exception) {
                ToastUtils.showToast(exception.message);
            }
        });
    }

    /**
     * Both subscriptions are kept so onDestroy can unsubscribe them. This stops further ticks and
     * the completion handlers once the screen is gone.
     */
    private Subscription watchSubscription;
    private Subscription grabSubscription;

    public void startGrabCountdown(final int grabCountDown) {
        grabSubscription = countdown(grabCountDown, 1).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                // If grab was never tapped, the order is dropped. Otherwise the result is queried
                // 3000 ms after the countdown ends, while "assigning" is shown. A screen already
                // closed (rejected) does nothing, so the screen below is not finished.
                if (isFinishing()) return;
                if (!grabPending) {
                    exitOrder();
                } else {
                    //进入分配状态
                    mRlGrab.setEnabled(false);
                    mTvShowSeconds.setText("分配中..");
                    grabPending = false;
                    // The Timer runs its task on its own background thread. Cancelling inside run
                    // ends that thread after this single use.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            reportGrabResult();
                        }
                    }, 3000);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer integer) {
                // Each tick shows the remaining seconds above the grab label. The final tick shows
                // 0 just before onCompleted.
                mTvShowSeconds.setText(integer + "\n" + "抢单");
            }
        });
    }

    /**
     * Chains the two phases. For example, watch 5 and grab 10 show 5…0 under the watch label, then
     * 10…0 under the grab label, and only the grab phase enables the button.
     */
    public void startWatchCountdown(final int watchCountDown, final int grabCountDown) {
        watchSubscription = countdown(watchCountDown, 0).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                startGrabCountdown(grabCountDown);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer integer) {
                mTvShowSeconds.setText(integer + "\n看单");
            }
        });
    }

    /**
     * Everything here reads extras, so a missing orderStyle extra would throw at the equals check.
     * Any other orderStyle value leaves the date view as the layout defines it. The EventBus
     * registration made here is undone in onDestroy.
     */
    protected void initView() {
        phone = UserSession.getInstance().getPhone();
        EventBus.getDefault().register(this);

        extras = getIntent().getExtras();
        mLyShowBg.setBackgroundResource(extras.getInt("showOrder_top_color"));
        mTvShowSeconds.setTextColor(getResources().getColor(extras.getInt("showOrder_bottom_text")));
        mTvShowDistance.setText(extras.getString("show_distance"));
        mTvShowWhole.setText(extras.getString("show_whole"));
        mTvStartPlace.setText(extras.getString("show_start_place"));
        mTvEndPlace.setText(extras.getString("show_end_place"));
        degradeType = extras.getString("degradeType");
        location = extras.getString("location");
        orderId = extras.getString("orderId");
        if (extras.getString("orderStyle").equals("existActualOrder")) {
            mTvShowDate.setVisibility(View.GONE);
        } else if (extras.getString("orderStyle").equals("existBookOrder")) {
            mTvShowDate.setVisibility(View.VISIBLE);
            mTvShowDate.setText("预约时间 " + "  " + extras.getString("bookDate"));
        }

        parseTags(extras.getString("orderTags"));
        // Span sizes must add up to 22 for a full row. Large tags take half a row, small tags with
        // 4 or more characters take 6, and shorter ones and blanks, whose tag is empty, take 5.
        TagGridLayoutManager layoutManager = new TagGridLayoutManager(this, 22);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (tagItems.get(position).getType().equals("large")) {
                    return 11;
                } else if (tagItems.get(position).getTag().length() >= 4) {
                    return 6;
                } else {
                    return 5;
                }
            }
        });
        mRecyclerViewTag.setLayoutManager(layoutManager);
        tagAdapter = new OrderTagAdapter(tagItems, 0);
        mRecyclerViewTag.setAdapter(tagAdapter);

        // Bundle.getInt returns 0 for a missing key. With a positive watchTime, both phases run.
        // With watchTime 0 and a positive grabTime, only the grab phase runs. With both 0, no
        // countdown starts and the look state is cleared at once. A negative value that matches
        // none of these starts nothing and clears nothing.
        if (extras.getInt("watchTime") > 0) {
            startWatchCountdown(extras.getInt("watchTime"), extras.getInt("grabTime"));
        } else if (extras.getInt("grabTime") > 0) {
            startGrabCountdown(extras.getInt("grabTime"));
        } else  if (extras.getInt("watchTime") == 0 && extras.getInt("grabTime") == 0) {
            BaseApp.getBaseApplication().setIsLook(false);
            BaseApp.getBaseApplication().removeLookOrder(extras.getString("orderStyle"));
        }

        // Speech starts only after the reminder sound finishes. The isFinishing check keeps a
        // screen that has already closed from starting to speak.
        RewardLauncher.playReminder(
                getApplicationContext(),
                new ReminderPlayer.PlaybackCallback() {
                    @Override
                    public void onFinished() {
                        if (!isFinishing()) {
                            TtsManager.getInstance().speak(extras.getString("pushDescripetion"));
                        }
                    }
                });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_order;
    }

    @Override
    protected void initViews4() {
        // Dismisses any notice dialog that is still showing, so it does not cover the new order.
        initView();
        if (NoticeDialogManager.getInstance().isNoticeShowing()) {
            NoticeDialogManager.getInstance().dismissNotice();
        }
    }

    /**
     * Used when the grab countdown ends without a tap. It clears the look state and the loading
     * dialog, then finishes the top activity, which is assumed to be this screen.
     */
    public void exitOrder() {
        TtsManager.getInstance().stop();
        BaseApp.getBaseApplication().removeLookOrder(extras.getString("orderStyle"));
        BaseApp.getBaseApplication().setIsLook(false);

        LoadingDialog.getInstance().dismiss();
        AppActivityStack.getInstance().finishTopActivity();
        overridePendingTransition(R.anim.animation_in, R.anim.animation_out);
    }

    /**
     * Sticky delivery means a matching event posted before registration is still handled once
     * initView registers. The screen closes only for a "del" event about this orderId while the
     * application is in the look state. This path resets the look flag but does not remove the
     * look order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void getJPushReceive(PushDataEntity msg) {
        if (msg.getDataType().equals("del") && BaseApp.getBaseApplication().getIsLook()
                && msg.getData().getBizData().getOrderId().equals(extras.getString("orderId"))) {
            BaseApp.getBaseApplication().setIsLook(false);
            ToastUtils.showToast(getString(R.string.not_book_order_canceled));
            TtsManager.getInstance().stop();

            AppActivityStack.getInstance().finishTopActivity();
        }
    }

    @OnClick({R.id.rl_show_grab, R.id.iv_show_delete})
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.rl_show_grab:
                TtsManager.getInstance().stop();
                // Setting the flag only marks the tap. The request is sent at once, but its
                // outcome is read when the grab countdown completes. The loading dialog stays up
                // until a later path dismisses it.
                grabPending = true;
                LoadingDialog.getInstance().showWithMessage(this, getString(R.string.wait_system_dispatch), false);
                requestGrab();
                break;
            case R.id.iv_show_delete:
                cancelOrder();
                break;
            default:
                break;
        }
    }

    @OnCheckedChanged(R.id.iv_show_map)
    public void onCheckedChanged(CompoundButton view, boolean checked) {
        switch (view.getId()) {
            case R.id.iv_show_map:
                if (checked) {
                    // The map takes the address panel's height, read while the panel is still
                    // shown, so the card keeps its size when the two swap.
                    ViewGroup.LayoutParams layoutParams = mapView.getLayoutParams();
                    layoutParams.height = mRlAddress.getHeight();
                    mapView.setLayoutParams(layoutParams);
                    mapView.setVisibility(View.VISIBLE);
                    mRlAddress.setVisibility(View.GONE);
                } else {
                    mapView.setVisibility(View.GONE);
                    mRlAddress.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the map SDK starts with the same saved state the activity
        // received.
        initMap(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing means neither countdown can complete later. This prevents exitOrder or the
        // result query from starting against a destroyed screen.
        if (watchSubscription != null) {
            watchSubscription.unsubscribe();
        }
        if (grabSubscription != null) {
            grabSubscription.unsubscribe();
        }
        mapView.destroy();
        wavesView.reset();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LoadingDialog.getInstance().dismiss();
    }

    /**
     * The map SDK is given each activity lifecycle event (pause, resume, save) so it follows the
     * screen's state.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapSdk.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapSdk.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapSdk.onSaveInstanceState(outState);
    }

    //没有抢到订单时提示处理逻辑
    private DialogInterface.OnClickListener noGrabDialogListener = new DialogInterface.OnClickListener() {
        // Used by the status 3 dialog. A tap is only passed to ClickLogger; nothing else is done
        // with it.
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ClickLogger.onDialogClick(this, dialog, which);
        }
    };
}
