/*
 * Downloads a URL into the app's external Downloads directory as update.apk, shows progress in KiB
 * on the given ProgressDialog, and returns the written file. The streams and the connection are
 * closed in nested finally blocks whether the copy completes or throws.
 */
package com.evtarix.basebusiness.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloader {


    /**
     * 下载apk
     */
    public static File download(Context mContext,String url, ProgressDialog prog) throws Exception  {

        URL writeurl = new URL(url);
        HttpURLConnection writeconn = (HttpURLConnection) writeurl.openConnection();
        InputStream is = null;
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        try {
            writeconn.setConnectTimeout(5 * 1000);

            // getContentLength returns -1 when the server sends no length, which switches the
            // dialog to indeterminate; for example, 5,242,880 bytes sets a maximum of 5120.
            int fileSize = writeconn.getContentLength();
            if (fileSize > 0) {
                prog.setMax(fileSize / 1024);
            } else {
                prog.setIndeterminate(true);
            }
            is = writeconn.getInputStream();

            File file = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(),"update.apk");
            // Opening the file without append truncates it, so each download overwrites the
            // previous update.apk.
            fos = new FileOutputStream(file);
            bis = new BufferedInputStream(is);

            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            while ((len = bis.read(buffer)) != -1) {
                //读取缓存，bis.read(buffer),将当前的缓存填充到0-buffer.length的数组中，返回填充的长度，或-1（读到末尾时）
                fos.write(buffer, 0, len);
                total += len;
                // Progress uses whole KiB, so after 3000 bytes the bar shows 2, and a final
                // partial KiB never registers.
                prog.setProgress(total / 1024);
            }

            return file;
        } finally {
            // The nesting makes sure a failing close of the file output still closes the input
            // streams and disconnects the connection.
            try {
                if (fos != null) {
                    fos.close();
                }
            } finally {
                try {
                    if (bis != null) {
                        bis.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } finally {
                    writeconn.disconnect();
                }
            }
        }
    }
}
