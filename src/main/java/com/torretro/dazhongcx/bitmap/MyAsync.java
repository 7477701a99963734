/*
 * Uploads one file off the main thread with FileUploader.uploadFile, using the path given to
 * execute and the URL given at construction, then passes the response string to the listener on
 * the main thread.
 */
package com.torretro.dazhongcx.bitmap;

import android.os.AsyncTask;

import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.utils.image.FileUploader;

public class MyAsync extends AsyncTask<String, Void, String> {

	private String upload;
	private OnResponseResultListener listener;

	public MyAsync(String url, OnResponseResultListener listener) {
		upload = url;
		this.listener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		// Only the first parameter is read; extra ones are ignored, and calling execute with none
		// throws ArrayIndexOutOfBoundsException.
		String s = FileUploader.uploadFile(params[0], upload);
		return s;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		// A null response is dropped, so the listener hears nothing in that case.
		if (result != null && listener != null)
			listener.onResponseResult(result);
	}
}
