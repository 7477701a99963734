/*
 * Compresses picked photos with Tiny and uploads them through a bound UploadPhotoService, one
 * upload per slot number. While bound, it is registered as the service's listener. Progress and
 * results are routed by slot to a weakly held ProgressImageView. A successful result stores the
 * server filePath under the slot and passes the whole path array to successListener.
 * fillExistingPaths can seed that array from earlier photos. The uploadBinder field gates all of
 * this: callbacks and new uploads are ignored while it is null.
 */
package com.torretro.dazhongcx.activity.account.register;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.SparseArray;
import android.widget.Toast;

import com.evtarix.baseui.bean.AuthPhotos;
import com.evtarix.baseui.service.UploadPhotoService;
import com.evtarix.baseui.widget.ProgressImageView;
import com.ixdevan.module.business.BaseBusinessApp;
import com.ixdevan.util.ImageLoader;
import com.torretro.dazhongcx.yuez.R;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class PhotoUploader implements ServiceConnection, UploadPhotoService.UploadListener {
    /**
     * Held weakly. Once a view is collected, its slot's callbacks are skipped, and that includes
     * storing the path.
     */
    private SparseArray<WeakReference<ProgressImageView>> progressViewRefs;
    /**
     * Non-null only between onServiceConnected and unbindUploadService or a disconnect.
     */
    private UploadPhotoService.UploadBinder uploadBinder;
    /**
     * Slot number to server path. getUploadResultPath returns this same object, so the fragment
     * sees every change.
     */
    private SparseArray<String> uploadResultPaths;

    private WeakReference<Context> contextRef;

    private UploadSuccessListener successListener;

    public PhotoUploader(Context context, UploadSuccessListener successListener) {
        this.contextRef = new WeakReference<>(context);
        this.progressViewRefs = new SparseArray<>();
        this.uploadResultPaths = new SparseArray<>();
        this.successListener = successListener;
    }

    private void showToast(int resId) {
        if (contextRef.get() != null) {
            Toast.makeText(contextRef.get(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    public void bindUploadService() {
        // Nothing happens when already bound or when the context is gone. On Android O and later
        // the service is started in the foreground, and the platform then requires it to call
        // startForeground.
        if (uploadBinder == null && contextRef.get() != null) {
            Context ctx = contextRef.get();
            Intent intent = new Intent(ctx, UploadPhotoService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ctx.startForegroundService(intent);
            } else {
                ctx.startService(intent);
            }
            ctx.bindService(intent, this, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onProgress(int index, int progress) {
        if (uploadBinder == null) {
            return;
        }
        WeakReference<ProgressImageView> ref = progressViewRefs.get(index);
        if (ref != null && ref.get() != null) {
            ref.get().setProgress(progress);
        }
    }

    /**
     * Succeeds only when error is false, content parses as JSON and "success" is 0; a missing key
     * counts as -1. For example, {"success":0,"filePath":"p"} stores "p".
     */
    @Override
    public void onResult(int index, boolean error, String content) {
        if (uploadBinder == null) {
            return;
        }
        WeakReference<ProgressImageView> ref = progressViewRefs.get(index);
        if (ref != null && ref.get() != null) {
            ProgressImageView view = ref.get();
            JSONObject response = null;
            try {
                response = new JSONObject(content);
            } catch (Exception ignored) {

            }
            if (!error && response != null && response.optInt("success", -1) == 0) {
                showToast(R.string.new_upload_success);
                view.setProgress(100);

                // optString gives "" when filePath is absent, and the fragment then counts that
                // slot as unfilled.
                String path = response.optString("filePath");
                uploadResultPaths.put(index, path);
                if(successListener!=null){
                    successListener.onUploadSuccess(index, uploadResultPaths);
                }
            } else {
                showToast(R.string.new_upload_failed);
                view.setProgress(0);
            }
        }
    }


    /**
     * Overwrites all six slots, possibly with null or empty URLs. Null photos leaves the array
     * unchanged.
     */
    public void fillExistingPaths(AuthPhotos photos) {
        if(photos!=null){
            uploadResultPaths.put(0, photos.getIdCardFrontPhotoUrl());
            uploadResultPaths.put(1, photos.getIdCardBackPhotoUrl());
            uploadResultPaths.put(2, photos.getRunLicensePhotoUrl());
            uploadResultPaths.put(3, photos.getDriverLicensePhotoUrl());
            uploadResultPaths.put(4, photos.getCarHeadPhotoUrl());
            uploadResultPaths.put(5, photos.getCarBodyPhotoUrl());
        }
    }

    public void uploadPhoto(final String api, final String origin, final int slot,
                            ProgressImageView progressView) {
        // A later upload for the same slot replaces the view reference.
        this.progressViewRefs.put(slot, new WeakReference<>(progressView));
        progressView.setProgress(0);
        ImageLoader.display(BaseBusinessApp.getApplicationContext(), progressView, origin, 0, 0);
        //do compress.
        final Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        final Tiny instance = Tiny.getInstance();
        // Compresses with default options on Tiny's callback. The upload starts only if
        // compression succeeded and the service is still bound at that moment; otherwise the photo
        // is silently not sent.
        instance.source(origin).asFile().withOptions(options).compress(new FileCallback() {
            @Override
            public void callback(boolean isSuccess, String outfile, Throwable t) {
                if (isSuccess && uploadBinder != null) {
                    uploadBinder.startUpload(slot, outfile, api);
                }
            }
        });
    }

    public void unbindUploadService() {
        if (uploadBinder != null) {
            // The listener is removed before unbinding, and the binder is then cleared so late
            // callbacks are dropped.
            uploadBinder.removeListener(this);
            Context ctx = contextRef.get();
            if (ctx != null) {
                ctx.unbindService(this);
            }
            uploadBinder = null;
        }
    }

    public SparseArray<String> getUploadResultPath() {
        return uploadResultPaths;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        uploadBinder = (UploadPhotoService.UploadBinder) service;
        if (uploadBinder != null) {
            // Registers for progress and result callbacks as soon as the binder is available.
            uploadBinder.addListener(this);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // After an unexpected disconnect, nothing rebinds until bindUploadService is called again.
        uploadBinder = null;
    }

    public void setUploadSuccessListener(UploadSuccessListener successListener) {
        // Replaces the listener given to the constructor; null turns off success callbacks.
        this.successListener = successListener;
    }

    /**
     * paths is the uploader's own array, the same object getUploadResultPath returns.
     */
    public interface UploadSuccessListener {
        /**
         *
         * @param index 返回-1时为回显
         * @param paths
         */
        void onUploadSuccess(int index, SparseArray<String> paths);
    }
}
