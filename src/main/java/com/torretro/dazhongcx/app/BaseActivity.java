/*
 * Base class for the app's screens. Each created activity reports its lifecycle to
 * ActivityLifecycleLogger, registers itself in AppActivityStack and styles the status bar. For
 * full-time drivers it also keeps the screen on. On resume it shows a pending reward stored in
 * preferences, once. On stop, if the app has left the foreground and HomeActivity is at the bottom
 * of the stack, it asks the server for the driver's current order. Depending on the result it
 * reopens the pay screen or the valuation screen.
 */
package com.torretro.dazhongcx.app;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import com.evtarix.basebusiness.session.UserSession;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtarix.basebusiness.session.LoadingDialog;
import com.evtarix.core.log.ActivityLifecycleLogger;
import com.evtarix.driver.init.RewardLauncher;
import com.torretro.dazhongcx.activity.payment.ReplacePayActivity;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.module.order.valuation.MOrderValuationActivity;
import com.torretro.dazhongcx.utils.Logger;

public class BaseActivity extends Activity{

    /**
     * Simple name of the concrete subclass, used as the log tag so that logs from this shared code
     * show which screen they came from.
     */
    private final String className = getClass().getSimpleName();



    public void handleMessage(Message msg) {
    }

    protected void showToast(String toast) {
        // Uses the application context, so the toast does not keep a reference to this activity.
        Toast.makeText(BaseApp.getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
    }


    /**
     * 返回事件
     */
    public void goBack(View v) {
        // Closes the shared LoadingDialog singleton and finishes whatever activity is on top of
        // AppActivityStack, instead of calling finish on this instance.
        LoadingDialog.getInstance().dismiss();
        AppActivityStack.getInstance().finishTopActivity();
    }

    @Override
    public void onBackPressed() {
        // Does the same dismiss and stack pop as goBack, then runs the default back handling.
        LoadingDialog.getInstance().dismiss();
        AppActivityStack.getInstance().finishTopActivity();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lifecycle events are reported to ActivityLifecycleLogger before the framework callback
        // runs.
        ActivityLifecycleLogger.onActivityCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        // For full-time drivers, every screen built on this base keeps the display awake.
        if(DriverDataManager.getInstance().isFullTimeDriver()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Adds this activity to the shared stack whose top and bottom entries goBack, onStop and
        // checkOrderStatus read.
        AppActivityStack.getInstance().addActivity(this);
        setMyStatusBar(this);


        Logger.d(className, "onCreate()");
    }

    // 检查是否支持 MIUI 状态栏深色模式
    public static boolean isMiuiDarkModeSupported(Activity activity, boolean isSupported) {
        // Uses reflection to look for the MIUI window layout class, its dark status bar flag field
        // and a setExtraFlags method on this window's class. Returns true only if all three are
        // found. Any lookup that throws is printed and gives false, and a null window gives false
        // as well.
        Window window = activity.getWindow();
        if (window != null) {
            Class<?> clazz = window.getClass();
            try {
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                clazz.getMethod("setExtraFlags", int.class, int.class);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private static void setMyStatusBar(Activity act) {
        final Activity activity = act;
        // On Android 5.0 and above the status bar is first made transparent. The MIUI check then
        // chooses between a black bar that does not overlap content and a plain visible system UI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            boolean isSupport = isMiuiDarkModeSupported(activity,true);
            if (isSupport){
                Window window =activity.getWindow();
                // The translucent status flag has to be cleared, or the colour set by
                // setStatusBarColor does not show.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                //需要设置这个才能设置状态栏颜色
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置状态栏颜色
                window.setStatusBarColor(Color.parseColor("#000000"));
                //设置系统状态栏处于可见状态
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                // The first child of the content frame exists only if a layout is already set;
                // otherwise this step is skipped. Marking that child as fitting system windows
                // pads it below the status bar, and requestApplyInsets makes the padding apply
                // right away.
                ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
                View mChildView = mContentView.getChildAt(0);
                if (mChildView != null) {
                    ViewCompat.setFitsSystemWindows(mChildView, true);

                    ViewCompat.requestApplyInsets(mChildView);
                }

            }else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4到5.0
            // Android 4.4 only supports a translucent status bar, so that flag is added to the
            // window attributes.
            WindowManager.LayoutParams localLayoutParams = activity.getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    localLayoutParams.flags);
        }
    }


    @Override
    protected void onDestroy() {
        ActivityLifecycleLogger.onActivityDestroy(this);

        super.onDestroy();

        // Closes any loading dialog that is still open when the screen is destroyed.
        LoadingDialog.getInstance().dismiss();

    }

    @Override
    protected void onResume() {
        ActivityLifecycleLogger.onActivityResume(this);
        super.onResume();

        // A non-empty rewardMoney value in preferences marks a pending reward. The key is removed
        // before the reward screen starts, so the reward shows once, on whichever screen resumes
        // first. Notification id 0 is cancelled along with it.
        String rewardMoney = BaseApp.getBaseApplication().getSharePreferencesManager().getString(this, "rewardMoney");

        if (!TextUtils.isEmpty(rewardMoney)) {

            BaseApp.getBaseApplication().getSharePreferencesManager().removeKey(this, "rewardMoney");

            RewardLauncher.startRewardActivity(this, rewardMoney);

            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(0);


        }

        Logger.d(className, "onResume()");
    }

    @Override
    protected void onStop() {
        ActivityLifecycleLogger.onActivityStop(this);
        super.onStop();

        Logger.d(className, "onStop()");


        // isAppFocusable checks whether the task in front belongs to this package. The order check
        // runs only when the app has moved to the background and HomeActivity is the bottom entry
        // of the stack.
        if (BaseApp.isAppFocusable(BaseApp.getApplicationContext()) == true) {
            //此时在前台
            Logger.d(className, "visiable app");
        } else {
            Logger.d(className,"invisiable app");
            if (AppActivityStack.getInstance().getBottomActivity() instanceof HomeActivity) {
                checkOrderStatus();
            }
        }


    }


    /**
     * Reads the logged-in phone from UserSession and queries the server with the driver cid.
     * Statuses 8 and 9 open the pay or valuation screen, 11 and 14 open valuation, and any other
     * status is only logged.
     */
    private void checkOrderStatus() {

        String phone = UserSession.getInstance().getPhone();

        BaseApp.getBaseApplication().getApiClient().queryCarUserCid(phone, DriverDataManager.getInstance().getCid(), new ApiResponseCallback(this) {
            @Override
            public void onSuccessResponse(String response) {

                // An empty response only logs a message. Otherwise, success 0 leads into the
                // status switch, and any other value only logs msg.
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    int success = jsonObject.getIntValue("success");
                    String message = jsonObject.getString("msg");
                    Logger.info(className, response);
                    if (success == 0) {
                        String OrderId = jsonObject.getString("orderId");
                        int status = jsonObject.getIntValue("status");
                        // getIntValue gives 0 for a missing key, so a missing forPeopleCallCar or
                        // preChargeStatus never selects the pay screen.
                        int forPeopleCallCar = jsonObject.getIntValue("forPeopleCallCar");
                        int preChargeStatus = jsonObject.getIntValue("preChargeStatus");
                        switch (status) {
                            case 8:
                            case 9: {
                                // Skips the launch when either target screen is already on top, so
                                // repeated onStop checks do not pile up duplicate screens.
                                if (AppActivityStack.getInstance().getTopActivity() instanceof MOrderValuationActivity ||
                                        AppActivityStack.getInstance().getTopActivity() instanceof ReplacePayActivity) {  //如果订单已经启动 就不在启动了
                                    // This return leaves only the callback, not checkOrderStatus.
                                    return;
                                }
                                // Opens the pay screen only when forPeopleCallCar is 1 and
                                // preChargeStatus is 1 or 3. For example, forPeopleCallCar 1 with
                                // preChargeStatus 2 falls through to the valuation screen.
                                if (forPeopleCallCar == 1 && (preChargeStatus == 1 || preChargeStatus == 3)) {  //跳转代付页面
                                    BaseApp.getBaseApplication().getUiHelper().startActivityWithStringExtra(AppActivityStack.getInstance().getTopActivity(), ReplacePayActivity.class, "orderId", OrderId);
                                    return;
                                }
                                BaseApp.getBaseApplication().getUiHelper().startActivityWithStringExtra(AppActivityStack.getInstance().getTopActivity(), MOrderValuationActivity.class, "orderId", OrderId);//跳转订单估价页面

                            }
                            break;
                            case 11:
                            case 14: {
                                // Only the valuation screen is checked here, and the intent is
                                // started from this activity. Statuses 8 and 9 instead start from
                                // the stack's top activity through the launcher.
                                if (AppActivityStack.getInstance().getTopActivity() instanceof MOrderValuationActivity) {  //如果订单已经启动 就不在启动了
                                    return;
                                }
                                Intent intent = new Intent(AppActivityStack.getInstance().getTopActivity(), MOrderValuationActivity.class);
                                intent.putExtra("orderId", OrderId);
                                BaseActivity.this.startActivity(intent);
                            }
                            break;
                            default:
                                Logger.info(className, "orderId----->" + OrderId + "\nstatus----->" + status);
                                break;
                        }

                    } else {
                        Logger.info(className, message);
                    }
                } else {
                    Logger.info(className, "查询是否有到达出发地之后的订单异常");
                }
            }
        });

    }
}
