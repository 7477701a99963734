/*
 * Lets the driver take or pick up to seven verification photos, upload each one, and submit the
 * set for review, while the submit button shows the review status the server reports. Tapping a
 * row stores its number in selectedType and opens a picker popup. The camera or album result comes
 * back in onActivityResult, which shrinks the bitmap, saves a temporary JPEG and starts an upload.
 * The upload reply arrives as a message in handleMessage, which shows the image in the row
 * recorded in uploadingType. onStart reloads the status and saved images every time the screen
 * becomes visible, and a successful submit reloads them again. checkOrderStatus must run in
 * onCreate before any request, because every request uses phone and handler.
 */
package com.torretro.dazhongcx.activity.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.api.ActivityMessageHandler;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.AuthInfoEntity;
import com.torretro.dazhongcx.entity.SubmitAuthEntity;
import com.torretro.dazhongcx.entity.UploadFileEntity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.utils.image.BitmapUtils;
import com.torretro.dazhongcx.utils.image.ImageLoader;
import com.torretro.dazhongcx.widget.PicturePopupWindow;
import com.torretro.dazhongcx.yuez.R;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 用途：审核
 */
public class ApproveActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag for the log line in handleMessage.
     */
    private final String className = getClass().getSimpleName();
    /**
     * Each layout is the tappable row for one photo. When review has passed (authStatus 1), a row
     * that has an image is set to GONE, which also removes it from tapping.
     */
    private RelativeLayout idFrontLayout, idBackLayout, drivingLayout, runRoadLayout,
            carHeadLayout, carBodyLayout, otherLayout;
    /**
     * These views show the server copy of each photo. loadAuthInfo fills them from saved paths,
     * and handleMessage fills them after an upload succeeds.
     */
    private ImageView idFrontView, idBackView, drivingView, runRoadView, carHeadView, carBodyView,
            otherView;
    private Button submitButton;
    /**
     * Set to 1–7 by onClick for the row last tapped; 0 until a row is tapped. onActivityResult
     * reads it to choose the upload authType and copies it into uploadingType, which
     * handleMessage reads when the upload reply arrives to choose which row shows the image. The
     * numbering must stay the same in all three switches.
     */
    private int selectedType;
    /**
     * The row whose photo was last sent for upload.
     */
    private int uploadingType;

    /**
     * 审核状态，由服务端返回
     */
    private Integer authStatus;
    /**
     * A new popup is built on each row tap by showPhotoPopup, and pickerClickListener dismisses it
     * before opening the camera or album.
     */
    private PicturePopupWindow photoPopup;
    /**
     * Upload replies are posted here and handled in handleMessage. Pending messages are dropped in
     * onDestroy.
     */
    private ActivityMessageHandler handler;
    private final int startMode = 1;
    private static final String dzDir = Environment.getExternalStorageDirectory() + "/dz";
    /**
     * Handles the two popup buttons. The camera is opened with request code 100 and the album with
     * 200; onActivityResult tests these codes to know where to read the picture from.
     */
    private View.OnClickListener pickerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            ClickLogger.logClick(v);
            photoPopup.dismiss();
            switch (v.getId()) {
                case R.id.bt_paizhao:
                    BaseApp.getBaseApplication().getUiHelper().openCamera(ApproveActivity.this, 100, "img");
                    break;
                case R.id.bt_xiangce:
                    BaseApp.getBaseApplication().getUiHelper().openAlbum(ApproveActivity.this, 200);
                    break;
            }
        }
    };
    /**
     * The logged-in user's phone, read once in checkOrderStatus and sent with every query, upload
     * and submit.
     */
    private String phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve);
        // Must come first, since it sets phone and handler, which the requests started from
        // onStart and from clicks rely on.
        checkOrderStatus();
        findViews();
        setListeners();
    }

    /**
     * Reads the session phone and creates the handler that upload replies are posted to.
     */
    private void checkOrderStatus() {
        phone = UserSession.getInstance().getPhone();
        handler = new ActivityMessageHandler(this);
    }

    /**
     * The result is not delivered through a callback. It arrives as a message on handler and is
     * processed in handleMessage. Each upload is sent with the current time in milliseconds.
     */
    private void uploadAuthImage(String path, String authType) {
        BaseApp.getBaseApplication().getApiClient().uploadJpegPhoto(this, handler, phone, System.currentTimeMillis(), authType,
                path);
    }

    private void findViews() {
        idFrontView = (ImageView) findViewById(R.id.iv_font);
        idBackView = (ImageView) findViewById(R.id.iv_back);
        drivingView = (ImageView) findViewById(R.id.iv_jiazhao);
        runRoadView = (ImageView) findViewById(R.id.iv_xingshi);
        carHeadView = (ImageView) findViewById(R.id.iv_chetou);
        carBodyView = (ImageView) findViewById(R.id.iv_cheshen);
        otherView = (ImageView) findViewById(R.id.iv_other);

        idFrontLayout = (RelativeLayout) findViewById(R.id.rl_shenz);
        idBackLayout = (RelativeLayout) findViewById(R.id.rl_shenf);
        drivingLayout = (RelativeLayout) findViewById(R.id.rl_jiazhao);
        runRoadLayout = (RelativeLayout) findViewById(R.id.rl_xingshi);
        carHeadLayout = (RelativeLayout) findViewById(R.id.rl_chetou);
        carBodyLayout = (RelativeLayout) findViewById(R.id.rl_cheshen);
        otherLayout = (RelativeLayout) findViewById(R.id.rl_other);

        submitButton = (Button) findViewById(R.id.bt_shenh);
    }

    private void setListeners() {
        idFrontLayout.setOnClickListener(this);
        idBackLayout.setOnClickListener(this);
        drivingLayout.setOnClickListener(this);
        runRoadLayout.setOnClickListener(this);
        carHeadLayout.setOnClickListener(this);
        carBodyLayout.setOnClickListener(this);
        otherLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because this runs on every onStart, returning from the camera, the album or another
        // screen re-reads the status and re-shows the saved images.
        loadAuthInfo();
    }

    private void loadAuthInfo() {
        // Queries the status and saved image paths for this phone and the driver cid. A nonzero
        // success code only toasts the server message and leaves the button and images as they
        // were.
        BaseApp.getBaseApplication().getApiClient().queryPhoneMessages(phone,
                DriverDataManager.getInstance().getCid(), new ApiResponseCallback(ApproveActivity.this) {

                    @Override
                    public void onSuccessResponse(String response) {
                        AuthInfoEntity authInfoEntity = AuthInfoEntity.parse(response);

                        if (authInfoEntity.getSuccess() == 0) {
                            // 审核状态 null没有提交过审核 0审核未通过 1审核通过 2审核中
                            authStatus = authInfoEntity.getIsprocess();
                            // The button is enabled only for null (never submitted) and 0
                            // (rejected). Statuses 1 and 2, and any other value, disable it. For
                            // example, an isprocess of 2 gives a gray, disabled button with the
                            // in-review text.
                            if (authStatus == null) {
                                submitButton.setText(getString(R.string.submit_review));
                                submitButton.setBackgroundResource(R.color.deep_blue);
                                submitButton.setFocusable(true);
                                submitButton.setEnabled(true);
                            } else if (authStatus == 0) {
                                submitButton.setText(getString(R.string.auth_fail_submit_again));
                                submitButton.setBackgroundResource(R.color.red);
                                submitButton.setFocusable(true);
                                submitButton.setEnabled(true);
                            } else if (authStatus == 1) {
                                submitButton.setText(getString(R.string.auth_success));
                                submitButton.setBackgroundResource(R.color.green);
                                submitButton.setFocusable(false);
                                submitButton.setEnabled(false);
                            } else if (authStatus == 2) {
                                submitButton.setText(getString(R.string.authing));
                                submitButton.setBackgroundResource(R.color.gray);
                                submitButton.setFocusable(false);
                                submitButton.setEnabled(false);
                            } else {
                                submitButton.setText(R.string.loading);
                                submitButton.setBackgroundResource(R.color.gray);
                                submitButton.setFocusable(false);
                                submitButton.setEnabled(false);
                            }

                            // 审核通过时隐藏对应的上传项，并回显已上传的照片
                            if (!TextUtils.isEmpty(authInfoEntity.getIdCardPathFront())) {
                                // The null test must come first: authStatus is an Integer, and
                                // comparing null with 1 would throw a NullPointerException when
                                // the value is auto-unboxed.
                                if (authStatus != null && authStatus == 1) {
                                    idFrontLayout.setVisibility(View.GONE);
                                }
                                // A row whose path comes back empty keeps whatever image it
                                // already showed, because nothing here clears the view.
                                ImageLoader.loadImageAsync(authInfoEntity.getIdCardPathFront(), idFrontView);
                            }

                            if (!TextUtils.isEmpty(authInfoEntity.getIdCardPathBack())) {
                                if (authStatus != null && authStatus == 1) {
                                    idBackLayout.setVisibility(View.GONE);
                                }
                                ImageLoader.loadImageAsync(authInfoEntity.getIdCardPathBack(), idBackView);
                            }
                            if (!TextUtils.isEmpty(authInfoEntity.getDrivingPath())) {
                                if (authStatus != null && authStatus == 1) {
                                    drivingLayout.setVisibility(View.GONE);
                                }
                                ImageLoader.loadImageAsync(authInfoEntity.getDrivingPath(), drivingView);
                            }
                            if (!TextUtils.isEmpty(authInfoEntity.getRunRoadPath())) {
                                if (authStatus != null && authStatus == 1) {
                                    runRoadLayout.setVisibility(View.GONE);
                                }
                                ImageLoader.loadImageAsync(authInfoEntity.getRunRoadPath(), runRoadView);
                            }
                            if (!TextUtils.isEmpty(authInfoEntity.getCarHeadPath())) {
                                if (authStatus != null && authStatus == 1) {
                                    carHeadLayout.setVisibility(View.GONE);
                                }
                                ImageLoader.loadImageAsync(authInfoEntity.getCarHeadPath(), carHeadView);
                            }
                            if (!TextUtils.isEmpty(authInfoEntity.getCarBodyPath())) {
                                if (authStatus != null && authStatus == 1) {
                                    carBodyLayout.setVisibility(View.GONE);
                                }
                                ImageLoader.loadImageAsync(authInfoEntity.getCarBodyPath(), carBodyView);
                            }
                            if (!TextUtils.isEmpty(authInfoEntity.getOtherPath())) {
                                if (authStatus != null && authStatus == 1) {
                                    otherLayout.setVisibility(View.GONE);
                                }
                                ImageLoader.loadImageAsync(authInfoEntity.getOtherPath(), otherView);
                            }
                        } else {
                            showToast(authInfoEntity.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        ClickLogger.logClick(v);
        switch (v.getId()) {
            case R.id.rl_shenz:
                // These numbers map to the authType keys in onActivityResult and to the image
                // views in handleMessage.
                selectedType = 1;
                showPhotoPopup();
                break;
            case R.id.rl_shenf:
                selectedType = 2;
                showPhotoPopup();
                break;
            case R.id.rl_jiazhao:
                selectedType = 3;
                showPhotoPopup();
                break;
            case R.id.rl_xingshi:
                selectedType = 4;
                showPhotoPopup();
                break;
            case R.id.rl_chetou:
                selectedType = 5;
                showPhotoPopup();
                break;
            case R.id.rl_cheshen:
                selectedType = 6;
                showPhotoPopup();
                break;
            case R.id.rl_other:
                selectedType = 7;
                showPhotoPopup();
                break;
            case R.id.bt_shenh:
                // The submit request carries only the phone and cid, so it depends on the images
                // already uploaded one by one.
                submitAuth();

                break;
        }
    }

    private void showPhotoPopup() {
        // A fresh popup is created on each tap with the shared picker listener and anchored at the
        // bottom centre of the root view R.id.approve.
        photoPopup = new PicturePopupWindow(ApproveActivity.this, pickerClickListener);
        photoPopup.showAtLocation((View) findViewById(R.id.approve), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * On success this reloads the status, so the button switches to whatever state the server now
     * reports; for example, a reply of 2 turns it gray and disabled. On failure it toasts the
     * server message.
     */
    private void submitAuth() {
        BaseApp.getBaseApplication().getApiClient()
                .submitAuthInfo(phone, DriverDataManager.getInstance().getCid(), new
                        ApiResponseCallback(ApproveActivity.this) {

                            @Override
                            public void onSuccessResponse(String response) {
                                SubmitAuthEntity submitAuthEntity = SubmitAuthEntity.parse(response);

                                if (submitAuthEntity.getSuccess() == 0) {
                                    loadAuthInfo();
                                } else {
                                    showToast(submitAuthEntity.getMsg());
                                }
                            }
                        });
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger.log(className, "ApiAsyncIDs = " + msg.what);

        // If msg.obj is not a BaseEntity, entity stays null.
        BaseEntity entity = null;
        if (msg.obj instanceof BaseEntity) {
            entity = (BaseEntity) msg.obj;
        }

        // 上传图片的结果
        if (msg.what == 131094) {
            UploadFileEntity uploadFileEntity = (UploadFileEntity) entity;
            // A success code of 0 shows the returned server path in the row. Any other code toasts
            // the message and leaves the row unchanged.
            if (uploadFileEntity.getSuccess() == 0) {
                String filePath = uploadFileEntity.getFilePath();
                // The image is placed in the row whose photo was sent for upload.
                switch (uploadingType) {
                    case 1:
                        // 审核通过时隐藏对应的上传项
                        if (authStatus != null && authStatus == 1) {
                            idFrontLayout.setVisibility(View.GONE);
                        }
                        ImageLoader.loadImageAsync(filePath, idFrontView);

                        break;
                    case 2:
                        if (authStatus != null && authStatus == 1) {
                            idBackLayout.setVisibility(View.GONE);
                        }
                        ImageLoader.loadImageAsync(filePath, idBackView);

                        break;
                    case 3:
                        if (authStatus != null && authStatus == 1) {
                            drivingLayout.setVisibility(View.GONE);
                        }
                        ImageLoader.loadImageAsync(filePath, drivingView);

                        break;
                    case 4:
                        if (authStatus != null && authStatus == 1) {
                            runRoadLayout.setVisibility(View.GONE);
                        }
                        ImageLoader.loadImageAsync(filePath, runRoadView);

                        break;
                    case 5:
                        if (authStatus != null && authStatus == 1) {
                            carHeadLayout.setVisibility(View.GONE);
                        }
                        ImageLoader.loadImageAsync(filePath, carHeadView);

                        break;
                    case 6:
                        if (authStatus != null && authStatus == 1) {
                            carBodyLayout.setVisibility(View.GONE);
                        }
                        ImageLoader.loadImageAsync(filePath, carBodyView);

                        break;
                    case 7:
                        if (authStatus != null && authStatus == 1) {
                            otherLayout.setVisibility(View.GONE);
                        }
                        ImageLoader.loadImageAsync(filePath, otherView);

                        break;
                }
                showToast(getString(R.string.upload_picture_success));
            } else {
                showToast(uploadFileEntity.getMsg());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // A cancelled or failed picker result changes nothing and uploads nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        Bitmap bitmap = null;
        // The camera result is decoded from the file returned by getPicFile. The album result is
        // read from the content Uri carried in data.
        if (requestCode == 100) {
            bitmap = BitmapUtils
                    .decodeFile(BaseApp.getBaseApplication().getUiHelper().getPicFile().getPath());
        } else if (requestCode == 200) {
            // A read error is only printed. The bitmap then stays null, and the check below ends
            // the method without uploading.
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) {
            return;
        }
        // The bitmap is downsampled by sampleBitmap and written as a temporary JPEG, and the path
        // of that JPEG is what gets uploaded.
        String adjustedPath = BitmapUtils.saveTempJpeg(ApproveActivity.this, BitmapUtils.sampleBitmap(bitmap));
        String authType;
        // These keys must follow the numbering set in onClick. selectedType 0 means no row was
        // tapped yet; 0, or any value outside 1 to 7, falls to default and uploads nothing.
        switch (selectedType) {
            case 1:
                authType = "czidcardpathfrontauth";
                break;
            case 2:
                authType = "czidcardpathbacktauth";
                break;
            case 3:
                authType = "drivingauth";
                break;
            case 4:
                authType = "czrunroadauth";
                break;
            case 5:
                authType = "carheadauth";
                break;
            case 6:
                authType = "carbodyauth";
                break;
            case 7:
                authType = "otherauth";
                break;
            default:
                return;
        }
        // Copied only here, just as the upload starts, so the reply is matched to the row of this
        // upload.
        uploadingType = selectedType;
        uploadAuthImage(adjustedPath, authType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears queued messages so that an upload reply arriving late never reaches handleMessage
        // once the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
