/*
 * Bound service that runs photo uploads on a pool of three core threads and relays their progress
 * and results to listeners registered through its binder. Every task gets the same listener and
 * pending-record lists. Results that finish while nobody listens are stored and replayed to the
 * next listener added. On Android 8.0 and later the service also runs in the foreground with a
 * minimal notification.
 */
package com.evtarix.baseui.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.evtarix.baseui.bean.ResultWrapper;
import com.evtarix.baseui.manager.PhotoUploadTask;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadPhotoService extends Service {
    private UploadBinder binder;
    private ArrayList<UploadListener> listeners;
    private ArrayList<ResultWrapper> pendingRecords;
    private ExecutorService executor;

    @Override
    public void onCreate() {
        super.onCreate();
        startForegroundNotification();
        binder = new UploadBinder();
        pendingRecords = new ArrayList<>();
        listeners = new ArrayList<>();
        // Up to three uploads run at once, and later ones wait in the executor's queue.
        executor = Executors.newScheduledThreadPool(3);
    }

    @Override
    public void onDestroy() {
        // shutdown lets uploads already submitted finish but rejects new ones, so startUpload must
        // not be called after this.
        executor.shutdown();
        super.onDestroy();
    }

    //开启前台服务
    private void startForegroundNotification() {
        //8.0以上需要特殊处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("dzcx_channel", "acme", NotificationManager.IMPORTANCE_MIN);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), "dzcx_channel").build();
            // startForeground needs a non-zero id. Below 8.0 the service runs without foreground
            // status.
            startForeground(1, notification);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void startUpload(int requestId, String path, String uploadUrl) {
        // The lists are passed as the same objects, so a running task sees listener changes made
        // through the binder.
        PhotoUploadTask task = new PhotoUploadTask(requestId, path, uploadUrl, listeners, pendingRecords);
        task.executeOnExecutor(executor);
    }

    private void addListener(UploadListener listener) {
        // Stored results are replayed only to the listener being added, then cleared, so listeners
        // added later never see them.
        if (pendingRecords != null && pendingRecords.size() > 0) {
            for (ResultWrapper wrapper : pendingRecords) {
                listener.onResult(wrapper.getTag(), wrapper.getHasError(), wrapper.getResult());
            }
            pendingRecords.clear();
        }
        listeners.add(listener);
    }

    private void removeListener(UploadListener listener) {
        listeners.remove(listener);
    }

    public class UploadBinder extends Binder {
        public void startUpload(int requestId, String path, String uploadUrl) {
            UploadPhotoService.this.startUpload(requestId, path, uploadUrl);
        }

        public void addListener(UploadListener listener) {
            UploadPhotoService.this.addListener(listener);
        }

        public void removeListener(UploadListener listener) {
            UploadPhotoService.this.removeListener(listener);
        }
    }

    public interface UploadListener {
        void onProgress(int requestId, int newProgress);

        void onResult(int requestId, boolean hasError, String result);
    }
}
