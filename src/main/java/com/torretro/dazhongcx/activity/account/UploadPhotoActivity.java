/*
 * Lets a driver replace up to three photos and submit them with a driver-info update. Tapping a
 * photo stores its slot in picIndex and opens a camera or gallery picker. onActivityResult shrinks
 * the chosen image, saves it as a temporary JPEG and uploads it. handleMessage receives the upload
 * reply, stores the server file path in driverInfo and shows the new image. submitInfo sends
 * driverInfo only once every required slot holds a new path. checkOrderStatus must bind the views
 * before initData hides the slots that driverInfo marks as not updated.
 */
package com.torretro.dazhongcx.activity.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.basebusiness.session.LoadingDialog;
import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.api.ActivityMessageHandler;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.UploadFileEntity;
import com.torretro.dazhongcx.entity.bean.UpdateDriverInfoBean;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.utils.image.BitmapUtils;
import com.torretro.dazhongcx.utils.image.ImageLoader;
import com.torretro.dazhongcx.widget.PicturePopupWindow;
import com.torretro.dazhongcx.yuez.R;

import java.io.FileNotFoundException;
import java.io.IOException;

public class UploadPhotoActivity extends BaseActivity implements View.OnClickListener {

    private static final String photoDirectory = Environment.getExternalStorageDirectory() + "/dz";

    private TextView confirmButton;
    private RelativeLayout carNumberLayout;
    private RelativeLayout carBodyLayout;
    private RelativeLayout driverLicenseLayout;
    private ImageView carNumberImage;
    private ImageView carBodyImage;
    private ImageView driverLicenseImage;
    private ImageView newCarNumberImage;
    private ImageView newCarBodyImage;
    private ImageView newDriverLicenseImage;
    private TextView carNumberText;
    private TextView carBodyText;
    private TextView driverLicenseText;

    /**
     * Slot being edited: 0, 1 or 2. onClick sets it, and onActivityResult and handleMessage read
     * it again, so a reply lands in whichever slot was chosen last.
     */
    private int picIndex;
    private String phone;
    private UpdateDriverInfoBean driverInfo;
    private ActivityMessageHandler apiHandler;
    private PicturePopupWindow photoPicker;

    /**
     * Each flag stays true unless initData finds that driverInfo does not update that item.
     * submitInfo checks only the slots still set to true.
     */
    private boolean carNumberRequired = true;
    private boolean carBodyRequired = true;
    private boolean driverLicenseRequired = true;

    private void checkOrderStatus() {
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        carNumberLayout = (RelativeLayout) findViewById(R.id.rg_car_number);
        carBodyLayout = (RelativeLayout) findViewById(R.id.rg_car_body);
        driverLicenseLayout = (RelativeLayout) findViewById(R.id.rg_driver_license);

        carNumberImage = (ImageView) findViewById(R.id.iv_car_number);
        carBodyImage = (ImageView) findViewById(R.id.iv_car_body);
        driverLicenseImage = (ImageView) findViewById(R.id.iv_driver_license);

        newCarNumberImage = (ImageView) findViewById(R.id.iv_rg_car_number);
        newCarBodyImage = (ImageView) findViewById(R.id.iv_rg_car_body);
        newDriverLicenseImage = (ImageView) findViewById(R.id.iv_rg_driver_license);

        carNumberText = (TextView) findViewById(R.id.tv_car_number);
        carBodyText = (TextView) findViewById(R.id.tv_car_body);
        driverLicenseText = (TextView) findViewById(R.id.tv_driver_license);
    }

    /**
     * Request codes 100 for the camera and 200 for the gallery must match the cases in
     * onActivityResult.
     */
    private View.OnClickListener pickerClickListener = view -> {
        UploadPhotoActivity activity = UploadPhotoActivity.this;
        switch (view.getId()) {
            case R.id.bt_paizhao:
                BaseApp.getBaseApplication().getUiHelper().captureImage(activity, 100, "img");
                break;
            case R.id.bt_xiangce:
                BaseApp.getBaseApplication().getUiHelper().pickImageFromGallery(activity, 200);
                break;
        }
    };

    /**
     * The result comes back as a message to apiHandler and is handled in handleMessage, which
     * dismisses this dialog.
     */
    private void uploadImage(String filePath, String photoType) {
        LoadingDialog.getInstance().showWithMessage(this, "正在上传图片", false);
        long timeStamp = System.currentTimeMillis();
        // The timestamp is taken at the moment of sending, once per upload.
        BaseApp.getBaseApplication().getApiClient().uploadJpegPhoto(this, apiHandler, phone, timeStamp, photoType, filePath);
    }

    /**
     * If the intent carries no driverInfo, it returns early, leaving every slot visible and
     * required.
     */
    private void initData() {
        apiHandler = new ActivityMessageHandler(this);
        driverInfo = (UpdateDriverInfoBean) getIntent().getExtras().get("UpdateDriverInfoBean");
        phone = UserSession.getInstance().getPhone();

        if (driverInfo == null) {
            return;
        }

        if (!driverInfo.isCarPlateUpdate()) {
            carNumberLayout.setVisibility(View.GONE);
            carNumberText.setVisibility(View.GONE);
            carNumberRequired = false;
        }

        if (!driverInfo.isCardTypeUpdate()) {
            carBodyLayout.setVisibility(View.GONE);
            carBodyText.setVisibility(View.GONE);
            carBodyRequired = false;
        }

        if (!driverInfo.isRunRoadLicenseUpdate()) {
            driverLicenseLayout.setVisibility(View.GONE);
            driverLicenseText.setVisibility(View.GONE);
            driverLicenseRequired = false;
        }
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        carNumberImage.setOnClickListener(this);
        carBodyImage.setOnClickListener(this);
        driverLicenseImage.setOnClickListener(this);
    }

    /**
     * Checks the slots in order and stops at the first failure. A required slot passes only when
     * its new path is non-empty and differs from the used one. For example, a new body path equal
     * to the used body path shows the body toast and sends nothing.
     */
    private void submitInfo() {
        if (carNumberRequired && (TextUtils.isEmpty(driverInfo.getNewCarHeadPic())
                || driverInfo.getNewCarHeadPic().equals(driverInfo.getUsedCarHeadPic()))) {
            showToast("请上传车牌照片");
            return;
        }
        if (carBodyRequired && (TextUtils.isEmpty(driverInfo.getNewCarBodyPic())
                || driverInfo.getNewCarBodyPic().equals(driverInfo.getUsedCarBodyPic()))) {
            showToast("请上传车型(车身)照片");
            return;
        }
        if (driverLicenseRequired && (TextUtils.isEmpty(driverInfo.getNewCarRunRoadPic())
                || driverInfo.getNewCarRunRoadPic().equals(driverInfo.getUsedCarRunRoadPic()))) {
            showToast("请上传行驶证照片");
            return;
        }

        BaseApp.getBaseApplication().getApiClient().updateDriverInfo(driverInfo, new ApiResponseCallback(this) {
            @Override
            public void onSuccessResponse(String response) {
                BaseEntity entity = BaseEntity.parse(response, BaseEntity.class);
                if (entity.getSuccess() == 0) {
                    showToast("提交成功");
                    // On success this screen closes and UpdateDriverInfoActivity is finished as
                    // well.
                    AppActivityStack.getInstance().finishTopActivity();
                    AppActivityStack.getInstance().finishActivity(UpdateDriverInfoActivity.class);
                } else {
                    showToast(entity.getMsg());
                }
            }
        });
    }

    private void showPhotoPicker() {
        photoPicker = new PicturePopupWindow(this, pickerClickListener);
        photoPicker.showAtLocation((View) findViewById(R.id.upload_photo), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
    }

    /**
     * Handles only messages whose obj is a BaseEntity, and ignores the rest.
     */
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        Logger.log("UploadPhotoActivity", "ApiAsyncIDs = " + message.what);

        BaseEntity baseEntity = null;
        if (message.obj instanceof BaseEntity) {
            baseEntity = (BaseEntity) message.obj;
        }
        Logger.log("UploadPhotoActivity", "----------上传照片-------------");
        Logger.log("UploadPhotoActivity", baseEntity == null ? "baseEntity == null" : baseEntity.toString());

        if (baseEntity == null) {
            return;
        }

        switch (message.what) {
            // file upload result
            case 131094: {
                UploadFileEntity entity = (UploadFileEntity) baseEntity;
                // Closes the dialog opened in uploadImage, whether or not the upload succeeded.
                LoadingDialog.getInstance().dismiss();
                String msg = "";
                if (entity.getSuccess() == 0) {
                    showToast("图片上传成功");
                    // Stores the server path in the slot chosen by picIndex and shows it in that
                    // slot's preview. submitInfo later compares this path with the used one.
                    switch (picIndex) {
                        case 0:
                            driverInfo.setNewCarHeadPic(entity.getFilePath());
                            ImageLoader.loadImageAsync(entity.getFilePath(), newCarNumberImage);
                            break;
                        case 1:
                            driverInfo.setNewCarBodyPic(entity.getFilePath());
                            ImageLoader.loadImageAsync(entity.getFilePath(), newCarBodyImage);
                            break;
                        case 2:
                            driverInfo.setNewCarRunRoadPic(entity.getFilePath());
                            ImageLoader.loadImageAsync(entity.getFilePath(), newDriverLicenseImage);
                            break;
                    }
                    msg = getString(R.string.upload_picture_success);
                } else {
                    msg = entity.getMsg();
                }
                // On success, this second toast follows the fixed one shown above. On failure, it
                // shows the server message.
                showToast(msg);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes the picker first, so it is gone even when the user cancelled.
        photoPicker.dismiss();
        if (resultCode != RESULT_OK) {
            return;
        }

        Bitmap bitmap = null;
        switch (requestCode) {
            case 100:
                // Camera result: decodes the file the UI helper captured into.
                bitmap = BitmapUtils.decodeFile(BaseApp.getBaseApplication().getUiHelper().getPicFile().getPath());
                break;
            case 200:
                try {
                    // Gallery result: reads the picked URI. A failed read leaves bitmap null, and
                    // the method returns below.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
        if (bitmap == null) {
            return;
        }

        // Shrinks the image before it is written to a temporary JPEG whose path is uploaded.
        bitmap = BitmapUtils.sampleBitmap(bitmap);

        String epPath = BitmapUtils.saveTempJpeg(this, bitmap);

        String strPicType = "";
        // Maps the slot to the photo type sent with the upload. Any other picIndex skips the
        // upload.
        switch (picIndex) {
            case 0:
                strPicType = "newcarheadpic";
                break;
            case 1:
                strPicType = "newcarbodypic";
                break;
            case 2:
                strPicType = "newcarrunroadpic";
                break;
            default:
                return;
        }
        uploadImage(epPath, strPicType);
    }

    @Override
    public void onClick(View view) {
        ClickLogger.logClick(view);
        switch (view.getId()) {
            case R.id.iv_car_number:
                picIndex = 0;
                showPhotoPicker();
                break;
            case R.id.iv_car_body:
                picIndex = 1;
                showPhotoPicker();
                break;
            case R.id.iv_driver_license:
                picIndex = 2;
                showPhotoPicker();
                break;
            case R.id.tv_confirm:
                submitInfo();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_photo);

        checkOrderStatus();
        initData();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending upload replies, so handleMessage is not called after destroy.
        apiHandler.removeCallbacksAndMessages(null);
    }

}
