/*
 * Shows images in an ImageView in two ways. Two methods forward to
 * com.ixdevan.util.ImageLoader.display, passing the placeholder resource or 0 plus a trailing 0.
 * loadImageAsync instead starts ImageDownloadTask, which downloads and decodes the URL on an
 * AsyncTask background thread and then sets the bitmap on the UI thread.
 */
package com.torretro.dazhongcx.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageLoader {
    public static void loadImageWithPlaceholder(Context context, String url, int placeholder, ImageView imageView) {
        com.ixdevan.util.ImageLoader.display(context,imageView,url,placeholder,0);
    }

    public static void loadImage(Context context ,String url, ImageView imageView) {
        com.ixdevan.util.ImageLoader.display(context,imageView,url,0,0);
    }

    public static void loadImageAsync(String url, ImageView imageView) {
        new ImageDownloadTask(imageView).execute(url);
    }

    /**
     * Holds a strong reference to the ImageView until the task finishes; each task is started with
     * a single URL.
     */
    static class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;

        public ImageDownloadTask(ImageView imageView) {
            this.imageView = imageView;
        }

        /**
         * Uses only params[0]. A malformed URL, an IO error or any other exception results in
         * null, which leaves the view untouched.
         */
        protected Bitmap download(String... params) {
            Bitmap bitmap = null;
            HttpURLConnection httpURLConnection = null;
            try {
                httpURLConnection = (HttpURLConnection) new URL(params[0]).openConnection();
                httpURLConnection.setDoInput(true);
                httpURLConnection.connect();
                InputStream inputStream = httpURLConnection.getInputStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
            return bitmap;
        }

        /**
         * The non-short-circuit & still evaluates both null checks. If either the view or the
         * bitmap is null, no update happens, so a failed download keeps whatever the view showed
         * before.
         */
        protected void showBitmap(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (imageView != null & bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }

        /**
         * AsyncTask runs this off the UI thread and delivers its return value to onPostExecute on
         * the UI thread.
         */
        @Override
        protected Bitmap doInBackground(String... params) {
            return download(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showBitmap(bitmap);
        }

    }

}
