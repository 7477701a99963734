/*
 * Uploads one local file to a URL as a multipart POST on a background thread, then reports
 * progress and the outcome to listeners shared with its creator. The AsyncTask hooks only delegate
 * to protected methods. uploadInBackground checks the inputs and calls postMultipart, which
 * streams the file and publishes percentages. handleProgress and handleResult then run on the main
 * thread and notify each listener. If the shared listener list is empty when the upload finishes,
 * the result goes into the shared records list instead.
 */
package com.evtarix.baseui.manager;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.evtarix.baseui.bean.ResultWrapper;
import com.evtarix.baseui.service.UploadPhotoService;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class PhotoUploadTask extends AsyncTask<String, Integer, UploadResult> {
    private String filePath;
    private String uploadUrl;
    private int requestId;
    /**
     * Both lists are held by reference, so listeners the owner adds or removes after the task
     * starts still change who is notified.
     */
    private ArrayList<UploadPhotoService.UploadListener> listeners;
    private ArrayList<ResultWrapper> records;

    public PhotoUploadTask(int requestId, String filePath, String uploadUrl, ArrayList<UploadPhotoService.UploadListener> listeners, ArrayList<ResultWrapper> records) {
        this.requestId = requestId;
        this.filePath = filePath;
        this.uploadUrl = uploadUrl;
        this.listeners = listeners;
        this.records = records;
    }

    @Override
    protected UploadResult doInBackground(String... strings) {
        return uploadInBackground(strings);
    }

    @Override
    protected void onPostExecute(UploadResult uploadResult) {
        handleResult(uploadResult);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        handleProgress(values);
    }

    /**
     * Returns null when the URL is empty or the file does not exist, and a null result notifies no
     * one. The varargs from execute are ignored; the inputs come from the constructor.
     */
    protected UploadResult uploadInBackground(String... strings) {
        if (!TextUtils.isEmpty(uploadUrl) && new File(filePath).exists()) {
            return postMultipart(uploadUrl, filePath);
        }
        return null;
    }


    /**
     * 使用HttpUrlConnection模拟post表单进行文件上传
     */
    private UploadResult postMultipart(String requestURL, String filePath) {
        // Only one of error or result gets set, because the result is stored as the try block's
        // last step and any earlier exception is recorded instead.
        UploadResult result = new UploadResult();
        HttpURLConnection httpURLConnection = null;
        DataOutputStream dataOutputStream = null;
        FileInputStream fis = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(requestURL);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            String BOUNDARY = "*****";
            httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
            // Writes the header of a single form part named file, giving only the file's base
            // name, then the blank line that comes before the raw bytes.
            dataOutputStream.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                    + new File(filePath).getName() + "\"\r\n\r\n").getBytes("UTF-8"));
            fis = new FileInputStream(filePath);
            int total = 0;
            // available() is taken as the file size, and progress is the running total as a
            // truncated percentage of it. For a 10,240-byte file, the first 1,024-byte chunk
            // reports 10 and the last reports 100.
            int count = fis.available();
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = fis.read(buffer)) != -1) {
                total += len;
                publishProgress(Float.valueOf(total * 1.0f * 100 / count).intValue());
                dataOutputStream.write(buffer, 0, len);
            }
            fis.close();
            dataOutputStream.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
            dataOutputStream.flush();
            // Reading the response completes the exchange. HttpURLConnection throws here for an
            // error status, and that exception lands in the catch block.
            inputStream = httpURLConnection.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while (((len = inputStream.read(buffer)) != -1)) {
                bos.write(buffer, 0, len);
            }
            dataOutputStream.close();
            bos.close();
            result.setResult(new String(bos.toByteArray()));
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is kept for handleResult, which turns it into an error notification.
            // The result text stays null.
            result.setE(e);
        } finally {
            // Runs on success and failure alike, so streams opened before an exception are
            // released. closeQuietly skips streams that were never opened.
            closeQuietly(inputStream);
            closeQuietly(fis);
            closeQuietly(dataOutputStream);
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return result;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }


    protected void handleResult(UploadResult uploadResult) {
        super.onPostExecute(uploadResult);
        // 无效地址或文件不存在时没有上传结果
        if (uploadResult == null) {
            return;
        }
        if (uploadResult.getE() != null) {
            notifyError(uploadResult.getE());
        } else {
            notifySuccess(uploadResult.getResult());
        }
    }

    /**
     * Sends only the first progress value to every non-null listener, tagged with this task's
     * request id. With no listeners the value is dropped, not recorded.
     */
    protected void handleProgress(Integer... values) {
        super.onProgressUpdate(values);
        if (listeners != null && listeners.size() != 0) {
            for (UploadPhotoService.UploadListener listener : listeners) {
                if (listener != null) listener.onProgress(requestId, values[0]);
            }
        }
    }

    private void notifySuccess(String result) {
        notifyListeners(false, result);
    }

    private void notifyError(Exception e) {
        notifyListeners(true, "uploca error:" + e.getMessage() + "," + e.getClass());
    }

    /**
     * Listeners are preferred, and records get the result only when the list is null or empty, so
     * a result is never both delivered and stored. A list holding only null entries counts as
     * non-empty, so such a result is neither delivered nor stored.
     */
    private void notifyListeners(boolean hasError, String result) {
        if (listeners != null && listeners.size() != 0) {
            for (UploadPhotoService.UploadListener listener : listeners) {
                if (listener != null) listener.onResult(requestId, hasError, result);
            }
        } else if (records != null) {
            records.add(new ResultWrapper(requestId, hasError, result));
        }
    }
}
