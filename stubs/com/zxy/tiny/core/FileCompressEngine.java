// Stand-in for Tiny image compression (com.zxy.tiny.core.FileCompressEngine): not served.
// Decodes the source image, writes it with Bitmap.compress(JPEG, quality) to a new file off the main thread,
// and hands the result to the callback on the main thread.
package com.zxy.tiny.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileCompressEngine {

    private final String source;
    private Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();

    public FileCompressEngine(String source) {
        this.source = source;
    }

    public FileCompressEngine withOptions(Tiny.FileCompressOptions options) {
        if (options != null) {
            this.options = options;
        }
        return this;
    }

    public void compress(final FileCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String outfile = null;
                Throwable error = null;
                try {
                    outfile = compressNow();
                } catch (Throwable t) {
                    error = t;
                }
                final String result = outfile;
                final Throwable failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.callback(failure == null, result, failure);
                        }
                    }
                });
            }
        }, "tiny-compress").start();
    }

    private String compressNow() throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(source);
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        File out = options.outfile != null ? new File(options.outfile)
                : new File(new File(source).getParentFile(), "tiny-" + System.currentTimeMillis() + ".jpg");
        OutputStream os = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, options.quality, os);
        } finally {
            os.close();
        }
        return out.getAbsolutePath();
    }
}
