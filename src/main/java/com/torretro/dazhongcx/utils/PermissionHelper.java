/*
 * Requests runtime permissions through RxPermissions and collects the ones the user denies. When
 * the request stream completes, it runs the caller's callback if nothing was denied. Otherwise it
 * shows a dialog listing the denied permissions with readable Chinese labels, and the dialog's
 * listener opens this app's system settings page. The overload without an array asks for a fixed
 * set of storage, phone state, network, Wi-Fi and fine location permissions.
 */
package com.torretro.dazhongcx.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.evtarix.driver.dialog.AlertDialogFragment;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionHelper {

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        // FLAG_ACTIVITY_NEW_TASK lets the settings screen start from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void requestPermissions(Context context, PermissionCallback callback) {
        requestPermissions(context,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.CHANGE_NETWORK_STATE,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.CHANGE_WIFI_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION
                },
                callback);
    }

    public static void requestPermissions(Context context, String[] permissions, PermissionCallback callback) {
        // onNext fills this list and onCompleted reads it, so the list is complete only once every
        // result has arrived. Each call gets its own list.
        List<Permission> deniedPermissions = new ArrayList<>();
        RxPermissions.getInstance(context)
                .requestEach(permissions)
                .doOnEach(new rx.Observer<Permission>() {
                    @Override
                    public void onCompleted() {
                        if (deniedPermissions.size() == 0) {
                            // An exception thrown by the callback is caught here and reported with
                            // a toast, so it does not reach the Rx chain.
                            try {
                                callback.onPermissionGranted();
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showToast("权限获取异常...");
                            }
                            return;
                        }
                        String permissionString = "";
                        // The map also labels CALL_PHONE, READ_SMS and CAMERA, which only matter
                        // for callers passing their own array. Network and Wi-Fi permissions have
                        // no label and appear under their raw names. For example, denying location
                        // and phone state produces "定位\n读取手机状态信息".
                        Map<String, String> permissionMap = new HashMap<>();
                        permissionMap.put(Manifest.permission.READ_EXTERNAL_STORAGE, "读取存储空间");
                        permissionMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "写入存储空间");
                        permissionMap.put(Manifest.permission.ACCESS_FINE_LOCATION, "定位");
                        permissionMap.put(Manifest.permission.CALL_PHONE, "拨打电话");
                        permissionMap.put(Manifest.permission.READ_PHONE_STATE, "读取手机状态信息");
                        permissionMap.put(Manifest.permission.READ_SMS, "读取短信权限");
                        permissionMap.put(Manifest.permission.CAMERA, "拍照");
                        // Builds one line per denied permission, using the readable names from
                        // permissionMap, or the permission name itself when none is mapped.
                        for (Permission permission : deniedPermissions) {
                            String label = permissionMap.containsKey(permission.name)
                                    ? permissionMap.get(permission.name) : permission.name;
                            if (permissionString.length() == 0) {
                                permissionString = label;
                            } else {
                                permissionString = permissionString + "\n" + label;
                            }
                        }
                        String title = "去设置里获取以下授权:";
                        // The context is cast to Activity to reach its fragment manager, so
                        // passing a non-activity context here throws ClassCastException.
                        AlertDialogFragment.newInstance(
                                1, title, 0, permissionString, "我就不", "好的", false,
                                dialog -> {
                                    openAppSettings(context);
                                    dialog.dismiss();
                                })
                                .show(((Activity) context).getFragmentManager(), "");
                    }

                    @Override
                    public void onNext(Permission permission) {
                        // Granted results are skipped, and every result with granted false is
                        // collected.
                        if (permission.granted) {
                            return;
                        } else {
                            deniedPermissions.add(permission);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }
                })
                .subscribe();
    }

    public interface PermissionCallback {
        void onPermissionGranted();
    }

}
