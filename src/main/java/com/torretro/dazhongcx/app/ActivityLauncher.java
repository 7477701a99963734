package com.torretro.dazhongcx.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.evtarix.baseui.helper.ActivityHost;
import com.torretro.dazhongcx.component.dialog.AppointmentDialogActivity;
import com.torretro.dazhongcx.notice.OrderNotice;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 页面跳转、服务启动、拍照/相册、拨号和对话框的统一入口
 */
public class ActivityLauncher {

    private static ActivityLauncher instance;
    private AlertDialog alertDialog;
    private File picFile;// 最近一次拍照的文件

    private ActivityLauncher() {
    }

    public static synchronized ActivityLauncher getInstance() {
        if (instance == null) {
            instance = new ActivityLauncher();
        }
        return instance;
    }

    private void launch(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startActivity(Context context, Class<?> cls) {
        launch(context, new Intent(context, cls));
    }

    public void startActivity(Context context, Class<?> cls, String key, String value) {
        startActivityWithStringExtra(context, cls, key, value);
    }

    public void openActivity(Context context, Class<?> cls) {
        startActivity(context, cls);
    }

    public void openActivity(Context context, Class<?> cls, String key, String value) {
        startActivityWithStringExtra(context, cls, key, value);
    }

    public void openActivity(Context context, Class<?> cls, String key, int value) {
        startActivityWithIntExtra(context, cls, key, value);
    }

    public void startActivityWithExtra(Context context, Class<?> cls, String key, String value) {
        startActivityWithStringExtra(context, cls, key, value);
    }

    public void startActivityWithStringExtra(Context context, Class<?> cls, String key, String value) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        launch(context, intent);
    }

    public void startActivityWithIntExtra(Context context, Class<?> cls, String key, int value) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        launch(context, intent);
    }

    /**
     * 参数按值的类型放入 Intent
     */
    public void startActivityWithExtras(Context context, Class<?> cls, HashMap<String, Object> params) {
        Intent intent = new Intent(context, cls);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            String key = entry.getKey();
            if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (Long) value);
            } else if (value instanceof Double) {
                intent.putExtra(key, (Double) value);
            } else if (value instanceof Float) {
                intent.putExtra(key, (Float) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof String) {
                intent.putExtra(key, (String) value);
            } else if (value instanceof Serializable) {
                intent.putExtra(key, (Serializable) value);
            } else if (value != null) {
                intent.putExtra(key, value.toString());
            }
        }
        launch(context, intent);
    }

    public void startActivityWithParams(Context context, Class<?> cls, HashMap<String, Object> params) {
        startActivityWithExtras(context, cls, params);
    }

    public void openUri(Context context, String uri) {
        launch(context, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    public void startService(Context context, Class<?> cls) {
        context.startService(new Intent(context, cls));
    }

    /**
     * 蓝牙打印服务按 action 选择处理方式，这里发出打印命令（printerType 区分文本/串口）
     */
    public void startServiceWithBundle(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.setAction(bundle.getString("action", "com.torretro.dazhongcx.service.ACTION_PRINT"));
        intent.putExtras(bundle);
        context.startService(intent);
    }

    public void callPhone(Context context, String phone) {
        launch(context, new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }

    public void dial(Context context, String phone) {
        launch(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public void showAlertDialog(Context context, String title, String message, String positive, String negative,
                                DialogInterface.OnClickListener positiveListener,
                                DialogInterface.OnClickListener negativeListener) {
        dismissAlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        if (positive != null) {
            builder.setPositiveButton(positive, positiveListener);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, negativeListener);
        }
        builder.setCancelable(false);
        alertDialog = builder.create();
        alertDialog.show();
    }

    public void showDialog(Context context, String title, String message, String positive, String negative,
                           DialogInterface.OnClickListener positiveListener,
                           DialogInterface.OnClickListener negativeListener) {
        showAlertDialog(context, title, message, positive, negative, positiveListener, negativeListener);
    }

    public void showConfirmDialog(Context context, String title, String message, String positive, String negative,
                                  DialogInterface.OnClickListener positiveListener,
                                  DialogInterface.OnClickListener negativeListener) {
        showAlertDialog(context, title, message, positive, negative, positiveListener, negativeListener);
    }

    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

    public void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
    }

    private Intent captureIntent(Context context, String name) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        picFile = new File(dir, name.contains(".") ? name : name + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Android 7 起不能把 file:// 交给其他应用：经清单中的 FileProvider 交出 content://，并授予写权限
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getCaptureUri(context));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * 拍照，照片写入 getPicFile()
     */
    public void captureImage(Activity activity, int requestCode, String name) {
        activity.startActivityForResult(captureIntent(activity, name), requestCode);
    }

    public void openCamera(Activity activity, int requestCode, String name) {
        captureImage(activity, requestCode, name);
    }

    public void startCamera(Activity activity, int requestCode, String name) {
        captureImage(activity, requestCode, name);
    }

    public void takePhoto(ActivityHost host, int requestCode, String name) {
        host.startActivityForResult(captureIntent(host.getActivity(), name), requestCode);
    }

    /**
     * 从相册选图
     */
    public void pickImageFromGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public void openAlbum(Activity activity, int requestCode) {
        pickImageFromGallery(activity, requestCode);
    }

    public void startAlbum(Activity activity, int requestCode) {
        pickImageFromGallery(activity, requestCode);
    }

    public File getPicFile() {
        return picFile;
    }

    public Uri getCaptureUri(Context context) {
        return picFile == null ? null : FileProvider.getUriForFile(context, "com.torretro.dazhongcx.yuez.fileProvider", picFile);
    }

    public Uri getPhotoUri(Context context) {
        return getCaptureUri(context);
    }

    /**
     * 裁剪图片，结果以缩略图（"data"）返回
     */
    public void startCrop(Activity activity, Uri uri, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 预约单即将开始（minutes 分钟后）：提醒司机查看订单
     */
    public void launchBookNotice(Context context, OrderNotice notice, int minutes) {
        Intent intent = new Intent(context, AppointmentDialogActivity.class);
        intent.putExtra("orderId", notice.getBizData().getOrderId());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
