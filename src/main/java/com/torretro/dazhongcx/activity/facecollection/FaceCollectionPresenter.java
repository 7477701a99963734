/*
 * Turns camera preview frames into a rotated, mirrored bitmap for display while saving a
 * full-frame JPEG to disk. On submit it checks that saved image for a face locally before
 * uploading it. queryFaceData then registers an uploaded picture link with the server.
 * processFrame and submitFace each do their work on an RxJava io thread and report back to the
 * attached view on the main thread. The two paths share facePath: it stays null until processFrame
 * has saved a frame, so submitFace has an image to check only after at least one frame has been
 * processed.
 */
package com.torretro.dazhongcx.activity.facecollection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.text.TextUtils;

import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.basebusiness.session.LoadingDialog;
import com.evtarix.basebusiness.session.UserSession;
import com.ixdevan.util.AndroidUtils;
import com.torretro.dazhongcx.api.ActivityMessageHandler;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.FaceDataEntity;
import com.torretro.dazhongcx.facesdk.FaceCameraHelper;
import com.torretro.dazhongcx.module.base.presenter.BasePresenter;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.utils.image.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FaceCollectionPresenter extends BasePresenter<FaceCollectionContract.View2> {
    private final Context context;
    /**
     * Path of the last saved frame; written by convertFrameToBitmap and read by detectFace and by
     * the error handler in submitFace.
     */
    private String facePath = null;
    private ActivityMessageHandler apiService;
    /**
     * Read once from UserSession at construction, so a later change of the logged-in phone is not
     * seen by this presenter.
     */
    private String phone;

    public FaceCollectionPresenter(Context context) {
        this.context = context;
        apiService = new ActivityMessageHandler(context);
        phone = UserSession.getInstance().getPhone();
    }

    /**
     * 将每一帧转化成Bitmap,因为采集到的帧，方向是不对的，需要旋转适应屏幕，并且需要镜像
     *
     * @param degree(相机旋转
     *                   角度)
     */
    private void convertFrameToBitmap(int degree, byte[] data, int previewFormat, int width, int height, Subscriber<? super Bitmap> subscriber) {
        // The raw preview bytes go through JPEG and back because YuvImage offers compression to
        // JPEG but no direct Bitmap output.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //旋转矩阵
        Matrix matrix = new Matrix();
        // Rotates by the negative of degree and then flips horizontally; since postScale comes
        // after postRotate, the mirror acts on the already rotated image, so for degree 90 a
        // 640x480 frame comes out 480x640 and mirrored left to right.
        matrix.postRotate(degree * (-1));
        //将图片水平翻转
        matrix.postScale(-1f, 1f);

        //新建YuvImage 加载原始数据
        YuvImage yuvImage = new YuvImage(data, previewFormat, width, height, null);
        //压缩至baos
        yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, baos);
        byte[] rawImage = baos.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4, halving the decoded size.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length, options);
        baos.reset();
        // Full frame, rotated and mirrored, used only for the file saved below.
        Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        // The displayed copy skips the top dp2px(50f) rows of the source before the matrix
        // applies; for a 640x480 frame where dp2px(50f) is 150, rows 150 to 479 give a 640x330
        // region that becomes 330x640 after a 90-degree rotation, so the trim ends up on a side.
        subscriber.onNext(Bitmap.createBitmap(bitmap, 0, AndroidUtils.dp2px(50f), bitmap.getWidth(), bitmap.getHeight() - AndroidUtils.dp2px(50f), matrix, false));
        //保存图片，人脸识别
        facePath = BitmapUtils.saveJpeg(context, rotateBitmap, "face");
        if (bitmap != null) {
            // Recycling the decoded source is possible here because both createBitmap calls use a
            // non-identity matrix (the mirror scale) and so return new bitmaps.
            bitmap.recycle();
        }
        try {
            baos.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 拍照人脸识别，判断是否合格
     */
    private void detectFace(Subscriber<? super String> subscriber) {
        // A null or empty facePath means no frame has been saved yet, so detection fails with the
        // same message as an image without a face.
        if (!TextUtils.isEmpty(facePath)) {
            //检测图片中是否存在人脸
            List<Rect> faces = FaceCameraHelper.detectFaces(BitmapUtils.decodeFile(facePath), context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            // A null list and an empty list both count as no face found.
            if (faces != null && faces.size() != 0) {
                //图片合格
                subscriber.onNext(facePath);
            } else {
                Logger.log("face", "拍照人脸不合格");
                //图片不合格
                subscriber.onError(new Throwable("未检测到人脸图片，该图片不合格"));
            }
        } else {
            subscriber.onError(new Throwable("未检测到人脸图片，该图片不合格"));
        }
    }

    /**
     * presenter提交本地人脸识别结果图
     */
    public void submitFace() {
        // The dialog cannot be cancelled. On success it is dismissed only in
        // queryFaceData.onSuccessResponse, not in this method.
        LoadingDialog.getInstance().showCustom(context, "人脸提交审核中...", false);
        // detectFace never sends onCompleted; the subscriber acts only on onNext or onError.
        Observable.<String>create(subscriber -> detectFace(subscriber)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(String path) {
                //本地人脸检测合格，上传图片
                BaseApp.getBaseApplication().getApiClient().uploadJpegPhoto(context, apiService, phone, System.currentTimeMillis(), "", path);
            }

            @Override
            public void onError(Throwable e) {
                // When a saved image exists, the failure is shown to the view together with that
                // image; otherwise only the error message is toasted.
                if (!TextUtils.isEmpty(facePath)) {
                    //图片不合格
                    if (view != null)
                        view.onFaceRejected(BitmapFactory.decodeFile(facePath));
                } else {
                    ToastUtils.showToast(e.getMessage());
                }
                // The dialog is closed on every failure path, so it does not stay up after a
                // rejected or missing image.
                LoadingDialog.getInstance().dismiss();

            }
        });
    }

    /**
     * 查询服务器接收的人脸数据
     */
    public void queryFaceData(String pictureLink) {
        // Sends the phone, the cid from DriverDataManager and the picture link; the callback below
        // decides what to do from the response body.
        BaseApp.getBaseApplication().getApiClient().uploadFacePhoto(phone, DriverDataManager.getInstance().getCid(), pictureLink, new ApiResponseCallback(context) {
            @Override
            public void onSuccessResponse(String s) {
                LoadingDialog.getInstance().dismiss();
                FaceDataEntity parse = BaseEntity.parse(s, FaceDataEntity.class);
                Logger.log("face", "================>: " + parse.toString());
                // A success value of 0 means the server accepted the face, and the link plus the
                // data field as a string go to the view; any other value shows the server message
                // instead.
                if (parse.getSuccess() == 0) {
                    if (view != null)
                        view.onFaceRegistered(pictureLink, parse.getData().toString());
                } else {
                    ToastUtils.showToast(parse.getMsg());
                }
            }
        });
    }

    /**
     * 将预览帧转换为图片并通知界面显示
     */
    public void processFrame(byte[] data, int degree, int previewFormat, int width, int height) {
        // Each call builds its own Observable on the io scheduler, so frames delivered quickly can
        // convert in parallel and finish out of order, leaving facePath at whichever frame was
        // saved last.
        Observable.<Bitmap>create(subscriber -> convertFrameToBitmap(degree, data, previewFormat, width, height, subscriber))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Bitmap>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(Bitmap bitmap) {
                if (view != null) {
                    view.showFacePhoto(bitmap);
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Clears work still queued on apiService, the object handed to the upload in submitFace; null
     * as the token matches every pending callback and message.
     */
    public void onDestroy() {
        apiService.removeCallbacksAndMessages(null);
    }
}
