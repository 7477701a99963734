package com.torretro.dazhongcx.facesdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 人脸相机辅助类.
 * 设备替身(device stand-in): 没有真实相机和人脸识别库. 相机画面是运行或测试通过
 * supplyPicture提供的图片, detectFaces按给定图片的像素计算.
 */
public class FaceCameraHelper {

    private static File suppliedPicture;

    /**
     * 运行或测试提供相机拍到的图片
     */
    public static void supplyPicture(File picture) {
        suppliedPicture = picture;
    }

    static File getSuppliedPicture() {
        return suppliedPicture;
    }

    /**
     * 替身只有一个摄像头, 编号0
     */
    public static int getCameraId() {
        return 0;
    }

    /**
     * 替身的画面是正向的图片, 只按屏幕旋转角度反向旋转
     */
    static int getDisplayOrientation(Context context) {
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        return (360 - degrees) % 360;
    }

    public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        camera.setDisplayOrientation(getDisplayOrientation(activity));
    }

    /**
     * 检测图片中的人脸. 纯色(亮度几乎无变化)的图片里没有人脸; 否则取中间区域为一张脸,
     * 坐标换算到width x height.
     */
    public static List<Rect> detectFaces(Bitmap bitmap, int width, int height) {
        List<Rect> faces = new ArrayList<>();
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return faces;
        }
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        int min = 255;
        int max = 0;
        // 16 x 16 网格采样亮度
        for (int j = 0; j < 16; j++) {
            for (int i = 0; i < 16; i++) {
                int c = bitmap.getPixel(i * (bw - 1) / 15, j * (bh - 1) / 15);
                int y = (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
                min = Math.min(min, y);
                max = Math.max(max, y);
            }
        }
        if (max - min < 16) {
            return faces;
        }
        int side = Math.min(bw, bh) / 2;
        int left = (bw - side) / 2;
        int top = (bh - side) / 2;
        faces.add(new Rect(left * width / bw, top * height / bh,
                (left + side) * width / bw, (top + side) * height / bh));
        return faces;
    }
}
