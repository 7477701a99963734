/*
 * Shows the user's profile from the server and lets the user replace the head picture. onStart
 * fetches the profile by the stored phone and sets the head view's click, which opens a popup that
 * starts the camera or an image picker. onActivityResult turns the returned image into a temporary
 * JPEG, and uploadFile sends it and shows the new picture. onCreate reads the phone before onStart
 * runs, and both requests use that phone.
 */
package com.torretro.dazhongcx.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.utils.image.BitmapUtils;
import com.torretro.dazhongcx.bitmap.MyAsync;
import com.torretro.dazhongcx.utils.image.ImageLoader;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.widget.RoundImageView;
import com.torretro.dazhongcx.widget.PicturePopupWindow;
import com.torretro.dazhongcx.yuez.R;

import java.io.FileNotFoundException;
import java.io.IOException;

public class PersonalActivity extends BaseActivity implements View.OnClickListener {
    private RoundImageView headRiv;

    private TextView authTv;
    private TextView phoneTv;
    private TextView coinTv;
    private TextView nameTv;
    private TextView cityTv;
    private TextView cartypeTv;
    private TextView carnumberTv;
    private TextView jslicensenumberTv;
    private TextView xhlicensenumberTv;

    private PicturePopupWindow menuWindow;

    /**
     * Request codes for the two image sources. onActivityResult does not compare them; it tells
     * the camera reply apart by its missing data Uri.
     */
    private static final int REQUEST_CODE_CAMERA = 100;
    private static final int REQUEST_CODE_ALBUM = 200;

    /**
     * Read once in onCreate from "yuezu_data"; it is null if nothing was stored and is sent as it
     * is in both requests.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        initLocalData();
        initView();
    }

    private void initLocalData() {
        phone = getSharedPreferences("yuezu_data", 0).getString("phone", null);
    }

    private void initView() {
        headRiv = (RoundImageView) findViewById(R.id.riv_headpic);

        authTv = (TextView) findViewById(R.id.tv_auth);
        phoneTv = (TextView) findViewById(R.id.tv_phone);
        coinTv = (TextView) findViewById(R.id.tv_coin);
        nameTv = (TextView) findViewById(R.id.tv_name);
        cityTv = (TextView) findViewById(R.id.tv_city);
        carnumberTv = (TextView) findViewById(R.id.tv_carnumber);
        cartypeTv = (TextView) findViewById(R.id.tv_cartype);
        jslicensenumberTv = (TextView) findViewById(R.id.tv_jslicensenumber);
        xhlicensenumberTv = (TextView) findViewById(R.id.tv_xhlicensenumber);
    }

    @Override
    protected void onStart() {
        // onStart runs again when the camera or picker returns, so the profile is fetched again
        // and the click listener is set each time.
        super.onStart();
        loadData();
        event();
    }

    private void loadData() {
        WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {
            @Override
            public void onResponseResult(String result) {
                // An empty reply shows a failure toast. Otherwise a "success" of 0 fills the
                // views, and any other value shows the server's msg.
                if (!TextUtils.isEmpty(result)){
                    JSONObject json = JSONObject.parseObject(result);
                    int success = json.getIntValue("success");
                    String msg = json.getString("msg");
                    if (success==0){
                        String headPic = json.getString("headPic");

                        // isValid 0 shows a red "not verified" label and 1 a green verified label;
                        // other values are only logged and leave the label as it was.
                        int isValid = json.getIntValue("isValid");

                        // This local hides the field: the screen shows the server's phone, while
                        // requests keep using the stored one.
                        String phone = json.getString("phone");
                        double virtualCurrency = json.getDoubleValue("virtualCurrency");
                        String name = json.getString("name");
                        String city = json.getString("city");
                        String carNumber = json.getString("carNumber");
                        json.getIntValue("carType");
                        String jsLicenseNumber = json.getString("jsLicenseNumber");
                        String xhLicenseNumber = json.getString("xhLicenseNumber");
                        String carTypeDescription = json.getString("carTypeDescription");

                        // 设置头像
                        ImageLoader.loadImageAsync(headPic,headRiv);

                        // 设置认证状态信息
                        if (isValid == 0){
                            authTv.setText("未认证");
                            authTv.setTextColor(ContextCompat.getColor(BaseApp.getApplicationContext(),R.color.red));
                        }else if (isValid == 1){
                            authTv.setText("已认证");
                            authTv.setTextColor(ContextCompat.getColor(BaseApp.getApplicationContext(),R.color.green));
                        } else {
                            Logger.log("isValid-->" + isValid);
                        }
                        phoneTv.setText(phone);
                        // Shown through String.valueOf(double), so 12.5 reads "12.5" and a whole
                        // amount of 3 reads "3.0".
                        coinTv.setText(String.valueOf(virtualCurrency));
                        nameTv.setText(name);
                        cityTv.setText(city);
                        carnumberTv.setText(carNumber);
                        // The screen shows the server's text description of the car type; the
                        // numeric carType read above is not displayed.
                        cartypeTv.setText(carTypeDescription); // 车型描述
                        jslicensenumberTv.setText(jsLicenseNumber);
                        xhlicensenumberTv.setText(xhLicenseNumber);
                    }else {
                        showToast(msg);
                    }
                }else {
                    showToast("获取主页/个人信息失败!");
                }
            }
        });
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone",phone);
        String url = "http://api.example:12015/app_cz/m/czapp/index";
        dataFromRemote.execute(url,jsonObject.toJSONString());
    }

    private void event() {
        headRiv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.riv_headpic:
                popup();
                break;
        }
    }

    /**
     * The popup is kept in menuWindow so that its own listener can dismiss it before starting
     * either intent.
     */
    private void popup() {
        menuWindow = new PicturePopupWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
                switch (v.getId()) {
                    case R.id.bt_paizhao:
                        camera();
                        break;
                    case R.id.bt_xiangce:
                        album();
                        break;
                }
            }

            /**
             * 启动相机拍摄
             */
            private void camera() {
                // 启动系统相机
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Without an output Uri, the camera app returns a small thumbnail in the "data"
                // extra, which onActivityResult reads.
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
            }

            /**
             * 相册获取图片
             */
            private void album() {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_ALBUM);
            }
        });
        // 显示窗口
        menuWindow.showAtLocation((View) findViewById(R.id.ll_personal), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored without a message; an OK result without data shows a retry
        // toast.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                try {
                    Bitmap bitmap;
                    // A camera reply has no Uri and a picker reply has one; this check picks the
                    // decoding path for either request.
                    if (data.getData() == null) {
                        // 获取系统相机返回数据的方式
                        bitmap = (Bitmap) data.getParcelableExtra("data");
                    } else {
                        Uri uri = data.getData();
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    }
                    // The bitmap goes through BitmapUtils.sampleBitmap and is then written by
                    // saveTempJpeg, and uploadFile receives the returned path.
                    String imgPath = BitmapUtils.saveTempJpeg(this, BitmapUtils.sampleBitmap(bitmap));
                    uploadFile(imgPath);
                } catch (FileNotFoundException e) {
                    showToast("获取照片失败!");
                    e.printStackTrace();
                } catch (IOException e) {
                    showToast("获取照片失败!");
                    e.printStackTrace();
                }
            } else {
                showToast("获取照片失败，请重试!");
            }
        }
    }

    /**
     * Uploads the saved file through MyAsync. When "success" is 0, the returned filePath replaces
     * the head image; otherwise the server's msg or a failure toast is shown.
     */
    private void uploadFile(String imgPath) {
        MyAsync myAsync = new MyAsync(imgPath, new OnResponseResultListener() {
            @Override
            public void onResponseResult(String result) {
                if (!TextUtils.isEmpty(result)){
                    JSONObject json = JSONObject.parseObject(result);
                    int success = json.getIntValue("success");
                    String msg = json.getString("msg");
                    if (success==0){
                        String filePath = json.getString("filePath");
                        // 设置头像
                        ImageLoader.loadImageAsync(filePath,headRiv);
                        showToast( "头像上传成功!");
                    }else {
                        showToast(msg);
                    }
                }else {
                    showToast("头像上传失败，请重试!");
                }
            }
        });
        String czheadpic = "czheadpic";
        // The file name is the current time in milliseconds plus ".jpg", so two uploads made at
        // different moments get different names. busName and phone travel in the query string.
        String url = "http://api.example:12015/app_cz/m/file/upload?" +
                "fileName=" + System.currentTimeMillis() + ".jpg" +
                "&busName=" + czheadpic +
                "&phone=" + phone;
        myAsync.execute(url);// busName: 业务名称
    }
}
