/*
 * Runs FileUploader.uploadFile on an AsyncTask background thread. The upload URL comes from the
 * first execute argument and the file path from the constructor. The response text is passed to
 * the callback on the UI thread.
 */
package com.torretro.dazhongcx.utils.image;

import android.os.AsyncTask;

import com.torretro.dazhongcx.callback.StringCallback;

public class UploadTask extends AsyncTask<String, Void, String> {
    private final String tag = getClass().getSimpleName();
    private String filePath;
    private StringCallback callback;

    public UploadTask(String filePath, StringCallback callback) {
        this.filePath = filePath;
        this.callback = callback;
    }

    protected String upload(String... params) {
        String result = FileUploader.uploadFile(params[0], filePath);
        return result;
    }

    protected void deliverResult(String result) {
        super.onPostExecute(result);
        // uploadFile always returns text, including its fallback failure JSON, so only a null
        // callback skips delivery.
        if (result != null && callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        return upload(params);
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

}
