package com.evtarix.core.log;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RatingBar;

/**
 * 用户操作日志：点击、勾选、对话框按钮、列表项以及页面生命周期，输出一行日志
 */
public class ClickLogger {

    private static final String TAG = "ClickLogger";

    public static void log(View v) {
        write("log", viewName(v));
    }

    public static void logClick(View v) {
        write("logClick", viewName(v));
    }

    public static void logViewClick(View v) {
        write("logViewClick", viewName(v));
    }

    public static void onClick(View v) {
        write("onClick", viewName(v));
    }

    public static void onViewClick(View v) {
        write("onViewClick", viewName(v));
    }

    public static void trackClick(View v) {
        write("trackClick", viewName(v));
    }

    public static void trackViewClick(View v) {
        write("trackViewClick", viewName(v));
    }

    public static void logClick(Object host, CompoundButton buttonView, boolean isChecked) {
        write("logClick", name(host) + " " + viewName(buttonView) + " checked=" + isChecked);
    }

    public static void logCheckedChanged(Object host, CompoundButton buttonView, boolean isChecked) {
        write("logCheckedChanged", name(host) + " " + viewName(buttonView) + " checked=" + isChecked);
    }

    public static void onCheckedChanged(Object host, CompoundButton buttonView, boolean isChecked) {
        write("onCheckedChanged", name(host) + " " + viewName(buttonView) + " checked=" + isChecked);
    }

    public static void logClick(Object host, DialogInterface dialog, int which) {
        write("logClick", name(host) + " which=" + which);
    }

    public static void logDialogClick(Object host, DialogInterface dialog, int which) {
        write("logDialogClick", name(host) + " which=" + which);
    }

    public static void onDialogClick(Object host, DialogInterface dialog, int which) {
        write("onDialogClick", name(host) + " which=" + which);
    }

    public static void trackDialogClick(Object host, DialogInterface dialog, int which) {
        write("trackDialogClick", name(host) + " which=" + which);
    }

    public static void logItemClick(Object host, AdapterView<?> parent, View view, int position, long id) {
        write("logItemClick", name(host) + " " + viewName(parent) + " position=" + position);
    }

    public static void onItemClick(Object host, AdapterView<?> parent, View view, int position, long id) {
        write("onItemClick", name(host) + " " + viewName(parent) + " position=" + position);
    }

    public static void logRatingChange(Object host, RatingBar ratingBar, float rating, boolean fromUser) {
        write("logRatingChange", name(host) + " " + viewName(ratingBar) + " rating=" + rating);
    }

    public static void logCreate(Object host, Bundle savedInstanceState) {
        write("logCreate", name(host) + " restored=" + (savedInstanceState != null));
    }

    public static void onCreate(Object host, Bundle savedInstanceState) {
        write("onCreate", name(host) + " restored=" + (savedInstanceState != null));
    }

    public static void onActivityCreate(Object host, Bundle savedInstanceState) {
        write("onActivityCreate", name(host) + " restored=" + (savedInstanceState != null));
    }

    public static void logDestroy(Object host) {
        write("logDestroy", name(host));
    }

    public static void onDestroy(Object host) {
        write("onDestroy", name(host));
    }

    public static void onActivityDestroy(Object host) {
        write("onActivityDestroy", name(host));
    }

    public static void logPause(Object host) {
        write("logPause", name(host));
    }

    public static void logResume(Object host) {
        write("logResume", name(host));
    }

    public static void onPause(Object host) {
        write("onPause", name(host));
    }

    public static void onResume(Object host) {
        write("onResume", name(host));
    }

    public static void onFragmentPause(Object host) {
        write("onFragmentPause", name(host));
    }

    public static void onFragmentResume(Object host) {
        write("onFragmentResume", name(host));
    }

    public static void trackFragmentPause(Object host) {
        write("trackFragmentPause", name(host));
    }

    public static void trackFragmentResume(Object host) {
        write("trackFragmentResume", name(host));
    }

    public static void logHiddenChanged(Object host, boolean hidden) {
        write("logHiddenChanged", name(host) + " hidden=" + hidden);
    }

    public static void onHiddenChanged(Object host, boolean hidden) {
        write("onHiddenChanged", name(host) + " hidden=" + hidden);
    }

    public static void onFragmentHiddenChanged(Object host, boolean hidden) {
        write("onFragmentHiddenChanged", name(host) + " hidden=" + hidden);
    }

    public static void trackHiddenChanged(Object host, boolean hidden) {
        write("trackHiddenChanged", name(host) + " hidden=" + hidden);
    }

    public static void logUserVisibleHint(Object host, boolean isVisibleToUser) {
        write("logUserVisibleHint", name(host) + " visible=" + isVisibleToUser);
    }

    public static void onUserVisibleHint(Object host, boolean isVisibleToUser) {
        write("onUserVisibleHint", name(host) + " visible=" + isVisibleToUser);
    }

    public static void onFragmentUserVisibleHint(Object host, boolean isVisibleToUser) {
        write("onFragmentUserVisibleHint", name(host) + " visible=" + isVisibleToUser);
    }

    public static void trackUserVisibleHint(Object host, boolean isVisibleToUser) {
        write("trackUserVisibleHint", name(host) + " visible=" + isVisibleToUser);
    }

    private static String name(Object host) {
        return host == null ? "null" : host.getClass().getSimpleName();
    }

    private static String viewName(View v) {
        if (v == null) {
            return "null";
        }
        String id;
        try {
            id = v.getId() == View.NO_ID ? "no_id" : v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            id = String.valueOf(v.getId());
        }
        return v.getClass().getSimpleName() + "(" + id + ")";
    }

    private static void write(String event, String info) {
        Log.d(TAG, event + ": " + info);
    }
}
