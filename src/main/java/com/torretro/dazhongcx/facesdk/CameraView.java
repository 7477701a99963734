package com.torretro.dazhongcx.facesdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 人脸采集的相机预览.
 * 设备替身(device stand-in): 不显示真实预览. start()后每100ms把FaceCameraHelper.supplyPicture
 * 提供的图片按NV21预览帧交给监听者; 相机对象只用来报告预览尺寸和格式.
 */
public class CameraView extends View {

    private final List<CameraViewListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Camera camera;
    private int displayOrientation;
    private byte[] frame;

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (camera == null) {
                return;
            }
            if (frame != null) {
                for (CameraViewListener listener : new ArrayList<>(listeners)) {
                    listener.onPreviewFrame(frame, camera);
                }
            }
            handler.postDelayed(this, 100);
        }
    };

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addCameraListener(CameraViewListener listener) {
        listeners.add(listener);
    }

    public int getCameraDisplayOrientation() {
        return displayOrientation;
    }

    public void start() {
        if (camera != null) {
            return;
        }
        camera = Camera.open(FaceCameraHelper.getCameraId());
        displayOrientation = FaceCameraHelper.getDisplayOrientation(getContext());
        frame = null;
        File picture = FaceCameraHelper.getSuppliedPicture();
        Bitmap bitmap = picture == null ? null : BitmapFactory.decodeFile(picture.getPath());
        if (bitmap != null && bitmap.getWidth() >= 2 && bitmap.getHeight() >= 2) {
            // NV21要求宽高为偶数
            int width = bitmap.getWidth() & ~1;
            int height = bitmap.getHeight() & ~1;
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(width, height);
            parameters.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(parameters);
            frame = toNv21(bitmap, width, height);
        }
        for (CameraViewListener listener : new ArrayList<>(listeners)) {
            listener.onCameraOpened(this);
        }
        handler.postDelayed(frameTask, 100);
    }

    public void stop() {
        if (camera == null) {
            return;
        }
        handler.removeCallbacks(frameTask);
        camera.release();
        camera = null;
        for (CameraViewListener listener : new ArrayList<>(listeners)) {
            listener.onCameraClosed(this);
        }
    }

    private static byte[] toNv21(Bitmap bitmap, int width, int height) {
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] nv21 = new byte[width * height * 3 / 2];
        int uvIndex = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int c = argb[j * width + i];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                nv21[j * width + i] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if (j % 2 == 0 && i % 2 == 0) {
                    nv21[uvIndex++] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    nv21[uvIndex++] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return nv21;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }

    public interface CameraViewListener {
        void onCameraOpened(CameraView cameraView);

        void onPreviewFrame(byte[] bytes, Camera camera);

        void onCameraClosed(CameraView cameraView);
    }
}
