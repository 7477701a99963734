/*
 * Static helpers that shrink bitmaps and read, write and delete image files in the app's external
 * Pictures/OriPicture directory. sampleBitmap encodes the bitmap to JPEG, reads only its bounds to
 * choose a sample size, decodes a smaller copy, and then hands it to compressToSize.
 * compressToSize lowers JPEG quality in steps until the result is at most 100 KB. The save methods
 * encode into that directory and return the absolute path or null, and deleteJpeg removes a .jpg
 * there by its base name. IO exceptions are caught and printed rather than thrown.
 */
package com.torretro.dazhongcx.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * 采样压缩
     */
    public static Bitmap sampleBitmap(Bitmap bitmap) {
        /* 特殊处理:如果图片质量还是很大，将图片质量压缩50 */
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Encodes at quality 100 only to measure the size; sizeI / 1024 is whole KB, so 1,600,000
        // bytes gives 1562, which is above 1024 and causes a re-encode at quality 50. Smaller
        // images keep their quality-100 bytes for the decoding below.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        int sizeI = byteArrayOutputStream.toByteArray().length;
        int desSizeI = sizeI / 1024;
        if (desSizeI > 1024) {
            // Without reset, the quality-50 bytes would be appended after the quality-100 bytes
            // instead of replacing them.
            byteArrayOutputStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        }
        /* 设置缩放大小 */
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;   //只解析图片边沿，获取宽高
        Bitmap inImg = BitmapFactory.decodeStream(byteArrayInputStream, null, options);
        options.inJustDecodeBounds = false;  // 设置成了false，表示解析整张图片
        int scale;
        // Landscape images wider than 480 are scaled by width, so 1920x1080 gives 1920/480 = 4.
        // Portrait images taller than 800 are scaled by height, so 1080x2400 gives 3. Square
        // images and images within the limits keep 1.
        if (options.outWidth > options.outHeight && options.outWidth > 480f) {
            scale = (int) (options.outWidth / 480f);
        } else if (options.outWidth < options.outHeight && options.outHeight > 800f) {
            scale = (int) (options.outHeight / 800f);
        } else {
            scale = 1;
        }
        options.inSampleSize = scale <= 0 ? 1 : scale;  // 设置缩放比例
        // A new stream is required because the bounds pass has already consumed the first one.
        inImg = BitmapFactory.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()), null, options);
        /* 压缩好比例大小后再进行质量上的压缩 */
        inImg = compressToSize(inImg);
        return inImg;
    }

    /**
     * 解析图片
     */
    public static Bitmap decodeFile(String fileName) {
        // If the file is missing, the exception is printed and decoding continues with inputStream
        // still null.
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel and has no alpha. Sample size 4 decodes a quarter of the
        // width and height, so a 4000x3000 file becomes 1000x750.
        options.inTempStorage = new byte[100 * 1024];
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inSampleSize = 4;
        options.inInputShareable = true;
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        closeQuietly(inputStream);
        return bitmap;
    }

    /**
     * Accepts null and prints any close failure instead of throwing; decodeFile and savePng use
     * it.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存为临时文件
     */
    public static String saveTempJpeg(Context context, Bitmap bitmap) {
        // createTempFile inserts a unique part between this prefix and ".jpg", so repeated calls
        // do not overwrite each other. The path is returned once the file is created, even if
        // writing to it fails afterwards.
        String fileName = "yuez_" + System.currentTimeMillis();
        File dirFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                .getAbsolutePath() + "/OriPicture");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File myCaptureFile = null;
        try {
            myCaptureFile = File.createTempFile(fileName, ".jpg", dirFile);
            FileOutputStream fileOutputStream = new FileOutputStream(myCaptureFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return myCaptureFile == null ? null : myCaptureFile.getAbsolutePath();
    }

    /**
     * 保存为PNG文件
     */
    public static String savePng(Context context, Bitmap bitmap, String fileName) {
        File dirFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                .getAbsolutePath() + "/OriPicture");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // fileName is a base name without extension; an existing file is deleted first so the new
        // PNG replaces it. PNG is lossless, so the quality value 90 does not change the output.
        File myCaptureFile = new File(dirFile, fileName + ".png");
        if (myCaptureFile.exists()) {
            myCaptureFile.delete();
            myCaptureFile = new File(dirFile, fileName + ".png");
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(myCaptureFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            closeQuietly(fileOutputStream);
            return null;
        }
        return myCaptureFile.getAbsolutePath();
    }

    /**
     * 删除JPEG文件
     */
    public static void deleteJpeg(Context context, String fileName) {
        // Creates the directory if it is missing, even though this method only deletes; the ".jpg"
        // extension is appended to fileName here.
        File dirFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                .getAbsolutePath() + "/OriPicture");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File file = new File(dirFile, fileName + ".jpg");
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * If the quality-100 encoding is at most 100 KB it is decoded as is. Otherwise quality tries
     * 100, 90, … 0, at most 11 encodes, and stops at the first result of 100 KB or less. For
     * example, 350 KB at 100 and 180 KB at 90 followed by 95 KB at 80 keeps the quality-80 bytes.
     * If quality 0 is still over the limit, its bytes are used anyway.
     */
    private static Bitmap compressToSize(Bitmap inImg) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        inImg.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        int sizeI = byteArrayOutputStream.toByteArray().length;
        int desSizeI = sizeI / 1024;
        int desSize = 100;
        int option = 100;
        if (desSizeI > desSize) {// >100 kb才进行压缩处理
            option = 100;
            while (desSizeI > desSize && option >= 0) {
                byteArrayOutputStream.reset();
                inImg.compress(Bitmap.CompressFormat.JPEG, option, byteArrayOutputStream);
                desSizeI = byteArrayOutputStream.toByteArray().length / 1024;
                option -= 10;
            }

        }
        // Returns a new bitmap decoded from the chosen JPEG bytes with default options; any alpha
        // is lost through JPEG.
        inImg = BitmapFactory.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()), null, null);
        return inImg;
    }

    /**
     * 保存为JEPG
     */
    public static String saveJpeg(Context context, Bitmap bitmap, String fileName) {
        File myCaptureFile = null;
        // Nothing is written and null is returned unless external storage is mounted. After that
        // check, the path is returned even if the write throws, because myCaptureFile is already
        // set.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File dirFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    .getAbsolutePath() + "/OriPicture");
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            myCaptureFile = new File(dirFile, fileName + ".jpg");
            if (myCaptureFile.exists()) {
                myCaptureFile.delete();
                myCaptureFile = new File(dirFile, fileName + ".jpg");
            }
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(myCaptureFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return myCaptureFile == null ? null : myCaptureFile.getAbsolutePath();
    }
}
