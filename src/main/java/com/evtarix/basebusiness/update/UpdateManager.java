/*
 * Shows an update prompt built from a fastjson object with dec, msg, st and ul keys. On
 * confirmation it downloads the APK on a background thread and launches the system installer. A
 * single shared instance takes the latest context and update info on each getInstance call. The
 * downloading flag keeps the prompt from reappearing while a download runs, and download failures
 * are reported through the Handler, which shows a toast.
 */
package com.evtarix.basebusiness.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

public class UpdateManager {

    private final String tag = getClass().getSimpleName();
    private final int updateType = 1;

    private Context context;
    private static UpdateManager instance;
    private com.alibaba.fastjson.JSONObject updateInfo;
    private boolean downloading = false;

    private UpdateManager(Context context, JSONObject updateInfo) {
        this.context = context;
        this.updateInfo = updateInfo;
    }

    /**
     * On an existing instance, context and updateInfo are replaced, so the most recent caller's
     * context is the one used for dialogs and for the install.
     */
    public static UpdateManager getInstance(Context context,JSONObject updateInfo) {
        synchronized (UpdateManager.class) {
            if (instance == null) {
                instance = new UpdateManager(context,updateInfo);
            } else {
                instance.context = context;
                instance.updateInfo = updateInfo;
            }
            return instance;
        }
    }

    public void checkUpdate() {

        showUpdateDialog(null);
    }

    public void showUpdateDialog(UpdateListener listener) {
        // The cast requires context to be an Activity. When the Activity is finishing and no
        // download is running, the shared instance and its context are dropped, so the next
        // getInstance builds a new instance.
        if (downloading || ((Activity)context).isFinishing()) {
            if (!downloading) {
                this.instance = null;
                this.context = null;
            }
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(updateInfo.getString("dec"));
        builder.setMessage(updateInfo.getString("msg"));

        Log.v(tag, "===" + updateInfo.getIntValue("st") + "===");
        // Only st=1 offers a cancel button; with any other st value the dialog is not cancelable
        // and can only be confirmed.
        if (updateInfo.getIntValue("st") == 1) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (listener != null){
                        listener.onCancel();//取消更新
                    }
                }
            });
        }

        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Log.i(tag, "下载apk,更新");
                downloadApk();
                // The download thread clears this flag when it ends, whether it succeeds or fails,
                // so the prompt can be shown again after a failed download.
                downloading = true;
            }
        });

        builder.setCancelable(false);
        builder.create().show();
    }

    protected void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android N, file URIs cannot be passed to other apps, so the APK goes through a
        // FileProvider content URI with read permission granted.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkuri = FileProvider.getUriForFile(context, "com.torretro.dazhongcx.yuez.fileProvider", file);
            // The MIME type is looked up from the lowercased text after the last dot; for example,
            // update.apk gives apk.
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    file.getName().substring(file.getName().lastIndexOf(".") + 1).toLowerCase());
            intent.setDataAndType(apkuri, type);
        } else {
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    file.getName().substring(file.getName().lastIndexOf(".") + 1).toLowerCase());
            intent.setDataAndType(Uri.fromFile(file), type);
        }
        // Starting an intent that no activity handles would throw, so the match is checked first
        // and a toast is shown when nothing matches.
        if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "There is not an app can open this file!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Bound to the looper of the thread that creates the manager; the download thread sends what=1
     * here so the failure toast is shown on that thread.
     */
    Handler handler = new android.os.Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Toast.makeText(context, "下载新版本失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    protected void downloadApk() {
        final ProgressDialog pd;    //进度条对话框
        pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.show();
        // The download, a fixed 3-second pause and the install call all run on this thread, so the
        // caller is not blocked.
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = ApkDownloader.download(context, updateInfo.getString("ul"), pd);
                    sleep(3000);
                    installApk(file);
                    pd.dismiss(); //结束掉进度条对话框
                    downloading = false;
                } catch (Exception e) {
                    pd.dismiss();
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                    e.printStackTrace();
                    downloading = false;
                }
            }
        }.start();
    }


    public interface UpdateListener {

        void onCancel();
    }
}
