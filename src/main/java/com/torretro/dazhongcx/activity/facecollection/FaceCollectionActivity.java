/*
 * Captures a face photo from the live camera and submits it for registration. onResume checks the
 * camera permission and starts CameraView, and onPause stops it. A capture tap raises
 * capturePending and switches the UI to photo mode. The next preview frame then goes to
 * presenter.processFrame with its size, format and orientation, and the outcome comes back through
 * showFacePhoto or onFaceRejected. After a successful upload message triggers queryFaceData,
 * onFaceRegistered returns the face data to the caller, logs in with the stored account, or
 * updates the cached driver record.
 */
package com.torretro.dazhongcx.activity.facecollection;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.basebusiness.session.UserSession;
import com.torretro.dazhongcx.api.login.LoginManager;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.entity.DriverInfoEntity;
import com.torretro.dazhongcx.entity.UploadFileEntity;
import com.torretro.dazhongcx.facesdk.CameraView;
import com.torretro.dazhongcx.facesdk.FaceCameraHelper;
import com.torretro.dazhongcx.module.base.BaseMvpActivity;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.ClickUtils;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.utils.image.BitmapUtils;
import com.torretro.dazhongcx.widget.PermissionDialogFragment;
import com.torretro.dazhongcx.yuez.R;

/**
 * 人脸采集
 */
public class FaceCollectionActivity extends BaseMvpActivity implements FaceCollectionContract.View2 {

    @BindView(R.id.iv_face_pic)
    ImageView mIvFace;                  //人脸结果展示
    @BindView(R.id.camera)
    CameraView mCameraView;
    @BindView(R.id.bt_paizhao)
    TextView bt_paizhao;
    @BindView(R.id.bt_toexamine)
    TextView bt_toexamine;
    @BindView(R.id.tv_face_tisp_info)
    TextView tv_face_tisp_info;

    private FaceCollectionPresenter presenter;
    /**
     * Tracks the UI mode rather than the hardware state: the capture button calls onCameraClosed
     * and onCameraOpened itself to switch between preview and captured photo.
     */
    private boolean cameraClosed = false;       //相机是否关闭
    /**
     * A one-shot flag. A capture tap sets it, and the first preview frame that sees it clears it,
     * so at most one frame is processed per tap; a retake also clears it.
     */
    private boolean capturePending = false;
    private boolean shouldLogin = false;       //录入成功后是否需要自动登录
    /**
     * When true, a registered face is returned through setResult instead of updating the driver
     * record.
     */
    private boolean updateFaceMode;       //是否是更新面部模式

    /**
     * Always launches in registration mode, because the Intent carries only should_login and not
     * the "updataFace" extra that initViews4 reads.
     */
    public static void start(Context context, boolean shouldLogin) {
        Intent intent = new Intent(context, FaceCollectionActivity.class);
        intent.putExtra("should_login", shouldLogin);
        context.startActivity(intent);
    }

    /**
     * Called both by CameraView events and directly by onViewClicked to toggle the screen between
     * preview and captured photo.
     */
    private CameraView.CameraViewListener cameraListener = new CameraView.CameraViewListener() {
        @Override
        public void onCameraOpened(CameraView cameraView) {
            Log.d("face", "onCameraOpened");
            cameraClosed = false;
            // Preview mode hides the captured image and the submit button while the live camera
            // shows.
            mIvFace.setVisibility(View.GONE);
            bt_toexamine.setVisibility(View.GONE);
            mCameraView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPreviewFrame(byte[] bytes, Camera camera) {

            if (capturePending) {
                // Cleared before processing, so later frames are ignored until the next capture
                // tap.
                capturePending = false;
                FaceCameraHelper.setCameraDisplayOrientation(FaceCollectionActivity.this, FaceCameraHelper.getCameraId(), camera);

                // The raw frame bytes carry no size or format, so these are read from the camera's
                // current preview parameters.
                Camera.Parameters parameters = camera.getParameters();
                int previewWidth = parameters.getPreviewSize().width;
                int previewHeight = parameters.getPreviewSize().height;
                int previewFormat = parameters.getPreviewFormat();

                int cameraDisplayOrientation = mCameraView.getCameraDisplayOrientation();
                presenter.processFrame(bytes, cameraDisplayOrientation, previewFormat, previewWidth, previewHeight);
            }
        }

        @Override
        @SuppressLint("NewApi")
        public void onCameraClosed(CameraView cameraView) {
            Log.d("face", "onCameraClosed");
            cameraClosed = true;
            // Photo mode shows the captured image and the submit button and hides the preview.
            mIvFace.setVisibility(View.VISIBLE);
            bt_toexamine.setVisibility(View.VISIBLE);
            mCameraView.setVisibility(View.GONE);
        }
    };


    @Override
    protected void initViews4() {
        // Both flags default to false when their extras are missing.
        updateFaceMode = getIntent().getBooleanExtra("updataFace", false);
        shouldLogin = getIntent().getBooleanExtra("should_login", false);
        presenter = new FaceCollectionPresenter(this);
        presenter.attachView(this);

        if (mCameraView != null) {
            mCameraView.addCameraListener(cameraListener);
        }
        if (updateFaceMode) {
            bt_toexamine.setText("完成");
        }
    }

    @Override
    public void showFacePhoto(Bitmap bitmap) {
        Logger.log("face", "拍照人脸成功");
        bt_paizhao.setVisibility(View.VISIBLE);
        // A null bitmap leaves the image already shown in place.
        if (bitmap != null) {
            mIvFace.setImageBitmap(bitmap);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only a message with code 131094 that carries an UploadFileEntity is handled here; every
        // other message goes only to the base class.
        if (msg.what == 131094 && msg.obj instanceof UploadFileEntity) {
            UploadFileEntity uploadFileEntity = (UploadFileEntity) msg.obj;
            if (uploadFileEntity.getSuccess() == 0) {
                Logger.log("face", "人脸图片上传成功 upload url: " + uploadFileEntity.getFilePath());
                // A failed upload or an empty path ends the flow without any feedback; only a
                // successful upload with a path triggers the face-data query.
                if (!TextUtils.isEmpty(uploadFileEntity.getFilePath())) {
                    presenter.queryFaceData(uploadFileEntity.getFilePath());
                }
            }
        }
    }

    private void loginWithStoredAccount() {
        String phone = UserSession.getInstance().getPhone();
        String password = UserSession.getInstance().getPassword();
        // Logs in again with the phone and password stored in UserSession; the result arrives in
        // handleLoginResult.
        new LoginManager(this, entity -> handleLoginResult(entity)).login(phone, password);
    }

    private void handleLoginResult(BaseEntity entity) {
        // Success 0 opens HomeActivity and finishes this screen. Otherwise the server message is
        // shown and the user stays here.
        if (entity.getSuccess() == 0) {
            HomeActivity.start(this);
            finish();
        } else {
            Toast.makeText(this, entity.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFaceRegistered(String faceUrl, String faceToken) {
        Logger.log("face", "人脸录入成功");
        // Update mode returns faceUrl and faceToken to the caller with RESULT_OK. Login mode
        // starts a login and returns early, so handleLoginResult decides when to leave. Any other
        // case writes the new photo and token into the cached DriverInfoEntity.
        if (updateFaceMode) {  //更新照片
            Intent intent = new Intent();
            intent.putExtra("faceUrl", faceUrl);
            intent.putExtra("faceToken", faceToken);
            setResult(RESULT_OK, intent);
        } else {
            if (shouldLogin) {
                loginWithStoredAccount();
                return;
            }
            DriverInfoEntity driverInfoEntity = DriverDataManager.getInstance().getDriverInfoEntity();
            driverInfoEntity.setFacePhoto(faceUrl);
            driverInfoEntity.setFaceToken(faceToken);
            DriverDataManager.getInstance().setDriverInfoEntity(driverInfoEntity);//更新数据
        }
        // Reached only in update and plain registration modes.
        AppActivityStack.getInstance().finishTopActivity();
    }

    @Override
    @SuppressLint("NewApi")
    public void onFaceRejected(Bitmap bitmap) {
        Logger.log("face", "拍照人脸不合格");
        // The capture step has already set cameraClosed, so this retake label matches the next
        // tap, which reopens the preview.
        bt_paizhao.setVisibility(View.VISIBLE);
        tv_face_tisp_info.setText("拍照人脸不合格, 请重拍");
        bt_paizhao.setText("重拍");
        bt_paizhao.setBackground(getResources().getDrawable(R.drawable.select_bt_face_remake));
        mIvFace.setImageBitmap(bitmap);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_collection;
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears down the activity.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pairs with onResume, which starts the camera again whenever the permission is granted.
        mCameraView.stop();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Request code 1 is the camera request from onResume. An empty result means the
                // request was interrupted and is treated as cancelled. Any other length throws.
                if (permissions.length == 0 || grantResults.length == 0) {
                    break;
                }
                if (permissions.length != 1 || grantResults.length != 1) {
                    throw new RuntimeException("Error on requesting camera permission.");
                }
                //权限拒绝
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // A denial only shows a toast. The camera is never started from here; a grant
                    // takes effect through the permission check in onResume.
                    Toast.makeText(this, "未获取到拍照权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If granted, the preview starts. If the permission was refused before, a dialog explains
        // why and uses the same request code 1. Otherwise the system is asked directly.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            //权限允许
            mCameraView.start();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {//用户取消询问
            PermissionDialogFragment.newInstance("获取相机权限失败", new String[]{Manifest.permission.CAMERA},
                    1, "没有相机权限，app不能为您进行脸部检测").show(getSupportFragmentManager(), "");
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    1);
        }
    }

    @SuppressLint("NewApi")
    @OnClick({R.id.action_left, R.id.bt_paizhao, R.id.bt_toexamine})
    public void onViewClicked(View view) {

        // Drops taps that ClickUtils counts as too fast, on top of the debouncing in the bindings.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.action_left:
                onBackPressed();
                break;
            case R.id.bt_paizhao:
                // cameraClosed decides between capture and retake, so this one button alternates
                // between the two.
                if (!cameraClosed) {
                    // Only the flag is set here; the frame itself is taken later by the next
                    // onPreviewFrame call.
                    capturePending = true;                                          //设置抓拍标志
                    cameraListener.onCameraClosed(mCameraView);
                    tv_face_tisp_info.setText("确保脸部清晰，点击提交审核");
                    bt_paizhao.setText("重拍");
                    bt_paizhao.setBackground(getResources().getDrawable(R.drawable.select_bt_face_remake));
                } else {//重拍
                    // A retake deletes the stored "face" JPEG and clears any pending capture, then
                    // returns to preview and blanks the old photo.
                    BitmapUtils.deleteJpeg(this, "face");
                    capturePending = false;
                    tv_face_tisp_info.setText("请正对镜头，点击拍照");
                    cameraListener.onCameraOpened(mCameraView);
                    mIvFace.setImageBitmap(null);
                }
                break;
            case R.id.bt_toexamine:
                presenter.submitFace();
                break;
        }
    }
}
