/*
 * Offers an app update described by a JSON string passed as the "json" intent extra. The screen
 * shows the "dec" text and a download button, plus a postpone button when "st" is 1. Tapping
 * download starts a new thread that streams the "ul" URL into updata.apk on external storage and
 * posts percent messages to the handler. The thread then waits a second, opens the package
 * installer with the file and finishes the current activity. Any exception posts a failure message
 * that shows the download button again and hides the progress bar, so the user can retry.
 */
package com.torretro.dazhongcx.activity.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.yuez.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadVersionActivity extends BaseActivity {
    /**
     * Parsed once in initViews and read both by the UI setup and by the download thread.
     */
    private JSONObject versionInfo;
    private ProgressBar progressBar;
    private Button downloadButton, waitButton;
    private TextView percentText, descText, newText;

    /**
     * Returns null without downloading when external storage is not mounted. Network and I/O
     * errors are thrown on to DownloadTask.run.
     */
    private File downloadFile(String path) throws Exception {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            try {
                // Connect timeout is 5000 ms.
                urlConnection.setConnectTimeout(5000);
                InputStream inputStream = urlConnection.getInputStream();
                // The fixed name means each download overwrites the previous file, because
                // FileOutputStream truncates by default.
                File file = new File(Environment.getExternalStorageDirectory(), "updata.apk");
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        byte[] bytes = new byte[1024];
                        int len;
                        int current = 0;
                        // getContentLength returns -1 when the server sends no length.
                        int total = urlConnection.getContentLength();
                        while ((len = bufferedInputStream.read(bytes)) !=-1) {
                            fileOutputStream.write(bytes, 0, len);
                            current += len;
                            // The long multiply avoids int overflow. For example, current
                            // 30,000,000 times 100 exceeds the int range, but as a long it gives
                            // 3,000,000,000 / 40,000,000 = 75. An unknown total keeps the value at
                            // 0.
                            int i = total > 0 ? (int) (current * 100L / total) : 0;
                            progressBar.setProgress(i);
                            // One progress message is sent per chunk read, and each chunk is at
                            // most 1024 bytes.
                            Message msg = new Message();
                            msg.what = MSG_PROGRESS;
                            msg.obj = i;
                            handler.sendMessage(msg);
                        }
                    } finally {
                        fileOutputStream.close();
                    }
                } finally {
                    bufferedInputStream.close();
                    inputStream.close();
                }
                return file;
            } finally {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    private void initViews() {
        versionInfo = JSONObject.parseObject(getIntent().getExtras().getString("json"));
        progressBar = (ProgressBar)findViewById(R.id.progressbar);
        waitButton = (Button)findViewById(R.id.bt_waitDownLoad);
        downloadButton = (Button)findViewById(R.id.bt_nowDownLoad);
        percentText = (TextView)findViewById(R.id.tv_percentage);
        newText = (TextView)findViewById(R.id.tv_new);
        // Turns each literal backslash-n pair in the text into a real line break, so "a\nb" shows
        // on two lines.
        newText.setText(versionInfo.getString("dec").replace("\\n", "\n"));
        descText = (TextView)findViewById(R.id.tv_desc);
        // "st" == 1 lets the user postpone the update
        if(versionInfo.getIntValue("st") == 1){
            waitButton.setVisibility(View.VISIBLE);
            waitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickLogger.logViewClick(v);
                    AppActivityStack.getInstance().finishCurrentActivity();
                }
            });
        }else{
            waitButton.setVisibility(View.GONE);
        }
        // Hiding the button on tap blocks a second download until the failure path shows it again.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickLogger.logViewClick(v);
                downloadButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                descText.setText(R.string.downloading);
                startDownload();
            }
        });
    }

    protected void installApk(File file) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // A file URI with the APK MIME type lets the system package installer handle the VIEW
        // intent.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Message codes shared by the download thread and the handler.
     */
    private final int MSG_FAILED = 1;
    private final int MSG_PROGRESS = 2;

    /**
     * A no-argument Handler binds to the thread that creates it, here the one building the
     * activity, so these updates run there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_FAILED) {
                showToast("下载新版本失败");
                descText.setText(R.string.havedownload);
                downloadButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
            if (msg.what == MSG_PROGRESS) {
                // obj is the boxed percent from downloadFile.
                percentText.setText(msg.obj.toString() + "%");
            }
        }
    };

    private DownloadTask downloadTask;

    private void startDownload() {
        // Each tap creates a new task and thread; the field keeps only the latest task.
        downloadTask = new DownloadTask();
        new Thread(downloadTask).start();
    }

    class DownloadTask implements Runnable{
        @Override
        public void run() {
            try {
                File file = downloadFile(versionInfo.getString("ul"));
                // The installer opens one second after the file is written.
                Thread.sleep(1000);
                installApk(file);
                AppActivityStack.getInstance().finishCurrentActivity();
            } catch (Exception e){
                Message msg = new Message();
                msg.what = MSG_FAILED;
                handler.sendMessage(msg);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_version);
        initViews();
    }
}
