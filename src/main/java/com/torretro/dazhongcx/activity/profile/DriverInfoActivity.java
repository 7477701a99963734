/*
 * Shows the signed-in driver's profile from the record cached in DriverDataManager and lets the
 * driver replace the head picture. onCreate binds the views, reads the phone, creates the message
 * handler, then fills the fields once. Tapping the picture opens a popup that starts the camera
 * (request 100) or the album (request 200). Both results go to a crop (request 300), whose bitmap
 * is sampled, saved as a temporary JPEG and uploaded. The upload reply comes back through
 * handleMessage, which updates the cached record and the picture, while the update link opens
 * VertifyCodeActivity.
 */
package com.torretro.dazhongcx.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.activity.account.VertifyCodeActivity;
import com.torretro.dazhongcx.api.ActivityMessageHandler;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.UploadFileEntity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.utils.image.BitmapUtils;
import com.torretro.dazhongcx.utils.image.ImageLoader;
import com.torretro.dazhongcx.widget.PicturePopupWindow;
import com.torretro.dazhongcx.widget.RoundImageView;
import com.torretro.dazhongcx.yuez.R;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves as the click listener for both the head picture and the update link, which
 * checkOrderStatus registers.
 */
public class DriverInfoActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = getClass().getSimpleName();
    private PicturePopupWindow photoPopup;
    private RoundImageView headPic;
    private TextView phoneText;
    private TextView nameText;
    private TextView cityText;
    private TextView carNumberText;
    private TextView companyText;
    private TextView carTypeText;
    private TextView jsLicenseText;
    private TextView xhLicenseText;
    private TextView updateText;
    private TextView authStatusText;
    private TextView carBrandText;
    private TextView carModelText;
    private TextView facePicText;
    
    private ActivityMessageHandler apiHandler;
	private String phone;
	private LinearLayout facePicLayout;

    /**
     * Binds every view field and registers the two clickable views; it must run after
     * setContentView and before showDriverInfo, which writes into these fields.
     */
    private void checkOrderStatus() {
        headPic = (RoundImageView) findViewById(R.id.riv_headpic);
        authStatusText = (TextView) findViewById(R.id.tv_auth);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        nameText = (TextView) findViewById(R.id.tv_name);
        cityText = (TextView) findViewById(R.id.tv_city);
        carNumberText = (TextView) findViewById(R.id.tv_carnumber);
        companyText = (TextView) findViewById(R.id.tv_company);
        carTypeText = (TextView) findViewById(R.id.tv_cartype);
        jsLicenseText = (TextView) findViewById(R.id.tv_jslicensenumber);
        xhLicenseText = (TextView) findViewById(R.id.tv_xhlicensenumber);
        updateText = (TextView) findViewById(R.id.tv_update);
        carBrandText = (TextView)findViewById(R.id.tv_car_brand_name);
        carModelText = (TextView)findViewById(R.id.tv_car_model_num);
        facePicText = (TextView) findViewById(R.id.tv_car_face_pic);
        facePicLayout = (LinearLayout) findViewById(R.id.ll_face_pic);

        headPic.setOnClickListener(this);
        updateText.setOnClickListener(this);
    }
    
    /**
     * The phone is read once here and sent with every head picture upload. apiHandler carries the
     * upload result back to handleMessage.
     */
    private void initData(){
    	phone = UserSession.getInstance().getPhone();
    	apiHandler = new ActivityMessageHandler(this);
    }

    /**
     * When no driver record is cached, every field keeps the text the layout gives it.
     */
    private void showDriverInfo(){
        if(DriverDataManager.getInstance().getDriverInfoEntity() != null){
        	int isValid = DriverDataManager.getInstance().getDriverInfoEntity().getIsValid();
        	// Codes 0, 1 and 2 map to unverified, verified and under review; any other value is
        	// only logged and leaves the auth label as it was.
        	if(isValid == 0){
        		authStatusText.setText("未认证");
        	}else if(isValid == 1){
        		authStatusText.setText("已认证");
        	}else if(isValid == 2){
        		authStatusText.setText("正在审核中");
        	}else{
        		Logger.log("isValid-->"+isValid);
        	}
        	// The picture is loaded only when a URL is present, with the touxiang drawable shown
        	// until it arrives.
        	if(DriverDataManager.getInstance().getDriverInfoEntity().getHeadPic() != null){
                ImageLoader.loadImageWithPlaceholder(this,
                        DriverDataManager.getInstance().getDriverInfoEntity().getHeadPic(),
                        R.drawable.touxiang, headPic);
        	}
            phoneText.setText(DriverDataManager.getInstance().getDriverInfoEntity().getPhone());
            nameText.setText(DriverDataManager.getInstance().getDriverInfoEntity().getName());
            cityText.setText(DriverDataManager.getInstance().getDriverInfoEntity().getCity());
            carNumberText.setText(DriverDataManager.getInstance().getDriverInfoEntity().getCarNumber());
            companyText.setText(DriverDataManager.getInstance().getDriverInfoEntity().getCompany());
            carTypeText.setText(DriverDataManager.getInstance().getDriverInfoEntity().getCarTypeDescription());
            jsLicenseText.setText(DriverDataManager.getInstance().getDriverInfoEntity().getJsLicenseNumber());
            xhLicenseText.setText(DriverDataManager.getInstance().getDriverInfoEntity().getXhLicenseNumber());
            
            carModelText.setText(DriverDataManager.getInstance().getDriverInfoEntity().getVehicleType());
            carBrandText.setText(DriverDataManager.getInstance().getDriverInfoEntity().getVehicleBrand());
            
            // The face row appears only for full-time drivers, and it reads as verified only when
            // both the face photo and the face token are non-empty; for example, a photo with an
            // empty token shows 未认证.
            if(DriverDataManager.getInstance().isFullTimeDriver()){
            	facePicLayout.setVisibility(View.VISIBLE);
            	if(!TextUtils.isEmpty(DriverDataManager.getInstance().getDriverInfoEntity().getFacePhoto())
            			&& !TextUtils.isEmpty(DriverDataManager.getInstance().getDriverInfoEntity().getFaceToken())){
            		facePicText.setText("已认证");	
            	}else{
            		facePicText.setText("未认证");
            	}
            }else{
            	facePicLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * A new popup is built on each tap, and its listener dismisses it before starting the camera
     * or album so the popup does not cover them.
     */
    private void showPhotoPopup() {
        photoPopup = new PicturePopupWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	ClickLogger.trackClick(v);
            	photoPopup.dismiss();
                switch(v.getId()){
                    case R.id.bt_paizhao:
                        // Request codes 100 and 200 must match the cases in onActivityResult, or
                        // the result is ignored.
                        takePhoto();
                        break;
                    case R.id.bt_xiangce:
                        pickFromAlbum();
                        break;
                }
            }

            private void takePhoto() {
                // The camera helper is given the name touxiang, and case 100 later asks the same
                // helper for the photo's URI.
                BaseApp.getBaseApplication().getUiHelper().startCamera(DriverInfoActivity.this,
                        100, "touxiang");
            }

            private void pickFromAlbum() {
                BaseApp.getBaseApplication().getUiHelper().startAlbum(DriverInfoActivity.this,
                        200);
            }
        });

        // The popup is anchored to the bottom centre of the ll_personal view.
        photoPopup.showAtLocation((View) findViewById(R.id.ll_personal),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger.logWithTag(tag, "ApiAsyncIDs = " + msg.what);
        // The cast to BaseEntity happens for every message; only the upload case then narrows it
        // further.
        BaseEntity entity = (BaseEntity) msg.obj;

        switch(msg.what){
            // 上传头像
            case 131094:
                UploadFileEntity uploadFileEntity = (UploadFileEntity)entity;
                // A success code of 0 means the upload took. The cached record, if any, is updated
                // first so the new picture also shows the next time the profile is built from it.
                if(uploadFileEntity.getSuccess() == 0){
                    showToast(getString(R.string.upload_headpic_success));
                    // The cached record is updated first, so the new picture also shows the next
                    // time the profile is filled from it.
                    if(DriverDataManager.getInstance().getDriverInfoEntity() != null){
                        DriverDataManager.getInstance().getDriverInfoEntity().
                                setHeadPic(uploadFileEntity.getFilePath());
                    }
                    // isDestroyed exists only from API 17; below that the view is not reloaded
                    // here, though the cached record has already been updated.
                    if(Build.VERSION.SDK_INT >= 17){
                    	if (!DriverInfoActivity.this.isDestroyed()) {
                    		ImageLoader.loadImageWithPlaceholder(this,
                                    uploadFileEntity.getFilePath(),
                                    R.drawable.touxiang, headPic);
                    	}
                    }
                    
                }else{
                    showToast(uploadFileEntity.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped for all three requests, so a cancelled crop
        // uploads nothing.
        if(resultCode != Activity.RESULT_OK){
            return;
        }
        switch(requestCode){
            // 拍照
            case 100:
                // The camera result carries no image in data, so the photo's URI is fetched from
                // the helper; camera and album both lead into the same crop with code 300, so only
                // case 300 uploads.
                Uri photoUri = BaseApp.getBaseApplication().getUiHelper().getPhotoUri(this);
                BaseApp.getBaseApplication().getUiHelper().startCrop(this, photoUri,
                        300);
                break;
            // 相册
            case 200:
            	BaseApp.getBaseApplication().getUiHelper().startCrop(this, data.getData(),
                        300);
                break;
            // 裁剪后的头像
            case 300:
                Bitmap headPicBitmap = null;
                if (data != null) {
	                try {
	                    // The crop result may hold either an inline thumbnail under the data extra
	                    // or a URI to the image; both paths yield a bitmap.
	                    if (data.getData() == null) 
		                //取出裁减后的缩略图
		                headPicBitmap = (Bitmap) data.getParcelableExtra("data");
	                    else {
	                        //获取图片url
	                        Uri uri2 = data.getData();
	                        headPicBitmap = MediaStore.Images.Media
	                                .getBitmap(getContentResolver(), uri2);
	                    }
	                    // The bitmap is sampled before it is written, and the upload then sends
	                    // that temporary file together with the phone, the current time and
	                    // czheadpic.
	                    headPicBitmap = BitmapUtils.sampleBitmap(headPicBitmap);
	                    // 保存图片到本地
	                    String temp = BitmapUtils.saveTempJpeg(this,
	                            headPicBitmap);
	                    BaseApp.getBaseApplication().getApiClient().uploadJpegPhoto(this, apiHandler,
	                        phone, System.currentTimeMillis(), "czheadpic",
	                        		temp);
	                }catch (FileNotFoundException e) {
	                	showToast(getString(R.string.cannot_found_headpic));
	                	e.printStackTrace();
	                }catch (IOException e) {
	                	showToast(getString(R.string.cannot_found_headpic));
	                	e.printStackTrace();
	                }finally{
	                	// The bitmap is recycled once the JPEG has been written or an exception
	                	// has been thrown; the upload reads the saved file, not this bitmap.
	                	if (headPicBitmap != null) {
	                		headPicBitmap.recycle();
	                	}
	                }
                }else{
               	// With no result data there is nothing to crop or upload, so only a toast is
               	// shown.
               	showToast(getString(R.string.empty_headpic));
               }
                
                break;
        }
    }


    @Override
    public void onClick(View view) {
    	ClickLogger.trackClick(view);
        switch(view.getId()){
            case R.id.tv_update:
                BaseApp.getBaseApplication().getUiHelper()
                        .startActivity(DriverInfoActivity.this, VertifyCodeActivity.class);
                break;
            case R.id.riv_headpic:
                showPhotoPopup();
                break;
        }
    }
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_info);
		checkOrderStatus();
		initData();
		showDriverInfo();
	}
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Clears messages still queued on the handler, so an upload reply that lands after the
    	// screen closes is not handled.
    	apiHandler.removeCallbacksAndMessages(null);
    }
    
}
