/*
 * Runs a file upload off the main thread and hands the server's reply back through ServerApi.
 * doInBackground passes its arguments to uploadFile, which reads a file path and an optional token
 * and calls FileUploader. onPostExecute then forwards the reply string, together with the handler
 * and request id given at construction. A cancelled task skips delivery and only dismisses the
 * shared loading dialog.
 */
package com.torretro.dazhongcx.api;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.evtarix.basebusiness.session.LoadingDialog;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.utils.image.FileUploader;

public class FileUploadTask extends AsyncTask<String, Integer, String> {
    private final String tag = getClass().getSimpleName();

    private Context context;

    private Handler handler;

    private int requestId;

    public FileUploadTask(Context context, Handler handler, int requestId) {
        this.context = context;
        this.handler = handler;
        this.requestId = requestId;
    }

    @Override
    protected String doInBackground(String... params) {
        return uploadFile(params);
    }

    /**
     * params[0] must exist, so an empty argument array throws here. A second element, when
     * present, is the token; otherwise null is passed to the uploader.
     */
    protected String uploadFile(String... params) {
        String filePath = params[0];
        String token = params.length > 1 ? params[1] : null;
        Logger.i(tag, "uploadFile = " + token);
        return FileUploader.uploadFile(filePath, token);
    }

    @Override
    protected void onPostExecute(String data) {
        deliverResult(data);
    }

    /**
     * Runs on the main thread once the upload returns. requestId travels with the data so whatever
     * the handler serves can tell this upload's reply from others.
     */
    protected void deliverResult(String data) {
        super.onPostExecute(data);
        Logger.i(tag, "result = " + data);
        ServerApi.getInstance().deliverUploadResult(handler, requestId, data);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Once a task is cancelled, AsyncTask calls this instead of onPostExecute, so ServerApi never
     * receives a result for it.
     */
    @Override
    protected void onCancelled() {
        LoadingDialog.getInstance().dismiss();
        super.onCancelled();
    }
}
