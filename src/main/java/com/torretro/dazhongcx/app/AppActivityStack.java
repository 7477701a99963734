package com.torretro.dazhongcx.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torretro.dazhongcx.activity.account.LoginActivity;
import com.torretro.dazhongcx.module.home.HomeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * activity堆栈管理：BaseActivity/BaseMvpActivity 在 onCreate 时入栈。
 * 页面在移除或销毁前一直留在栈中（正在 finish 的页面仍是栈顶，再次 finish 无效果）；已销毁的页面在查询时出栈。
 */
public class AppActivityStack {

    private static AppActivityStack instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppActivityStack() {
    }

    public static synchronized AppActivityStack getInstance() {
        if (instance == null) {
            instance = new AppActivityStack();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 移除Activity（不结束它）
     */
    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 去掉已销毁的页面
     */
    private synchronized List<Activity> aliveActivities() {
        List<Activity> dead = new ArrayList<>();
        for (Activity activity : activityStack) {
            if (activity.isDestroyed()) {
                dead.add(activity);
            }
        }
        activityStack.removeAll(dead);
        return new ArrayList<>(activityStack);
    }

    /**
     * 获取栈顶Activity
     */
    public Activity getTopActivity() {
        List<Activity> list = aliveActivities();
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * 获取栈底Activity
     */
    public Activity getBottomActivity() {
        List<Activity> list = aliveActivities();
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean hasHomeActivity() {
        for (Activity activity : aliveActivities()) {
            if (activity instanceof HomeActivity) {
                return true;
            }
        }
        return false;
    }

    /**
     * 结束栈顶Activity
     */
    public void finishTopActivity() {
        Activity activity = getTopActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public void finishActivity() {
        finishTopActivity();
    }

    public void finishCurrentActivity() {
        finishTopActivity();
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : aliveActivities()) {
            if (activity.getClass().equals(cls)) {
                removeActivity(activity);
                activity.finish();
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivities() {
        for (Activity activity : aliveActivities()) {
            activity.finish();
        }
        synchronized (this) {
            activityStack.clear();
        }
    }

    public void finishAllActivity() {
        finishAllActivities();
    }

    /**
     * 结束除首页外的所有Activity
     */
    public void finishAllExceptHome() {
        for (Activity activity : aliveActivities()) {
            if (!(activity instanceof HomeActivity)) {
                removeActivity(activity);
                activity.finish();
            }
        }
    }

    public void finishAllWithoutHomeActivity() {
        finishAllExceptHome();
    }

    public void finishActivities() {
        finishAllExceptHome();
    }

    public void finishOtherActivities() {
        finishAllExceptHome();
    }

    /**
     * 结束所有页面并回到登录页
     */
    public void goToLogin(Context context) {
        finishAllActivities();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
