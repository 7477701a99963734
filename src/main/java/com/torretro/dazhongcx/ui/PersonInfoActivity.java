/*
 * Shows the signed-in user's profile and lets them replace their head picture. The phone number is
 * read from preferences in onCreate. Each onStart fetches the profile as JSON and fills the text
 * views. Tapping the head picture opens a popup that offers the camera or the album.
 * onActivityResult turns the returned image into a bitmap, passes it through BitmapUtils to save a
 * temporary JPEG and uploads it with MyAsync; a successful upload reloads the head image from the
 * path the server returns.
 */
package com.torretro.dazhongcx.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.app.BaseActivity;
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

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = getClass().getSimpleName();
	/**
	 * Request codes for the camera and the album; onActivityResult handles both results the same
	 * way.
	 */
	private static final int REQUEST_CODE_CAMERA = 100;
	private static final int REQUEST_CODE_ALBUM = 200;
	private RoundImageView headRiv;
	private TextView authTv, phoneTv, coinTv,  nameTv, cityTv, carnumberTv, cartypeTv, jslicensenumberTv, xhlicensenumberTv;
	private PicturePopupWindow menuWindow;
 	/**
 	 * Used both as the profile request body and in the upload query string.
 	 */
 	private String phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info);
 		initLocalData();
		initView();
	}

	private void initLocalData() {
		phone = getSharedPreferences("yuezu_data", MODE_PRIVATE)
				.getString("phone", null);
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
		super.onStart();
		// Runs on every start, so the profile also refreshes after returning from the camera or
		// the album; event sets the same click listener again each time.
		loadData();
		event();
	}

	/**
	 * 读取数据
	 */
	private void loadData() {
		WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(new OnResponseResultListener() {

			@Override
			public void onResponseResult(String result) {

				// An empty reply only shows a retry toast; a non-empty reply is parsed, and a
				// success value of 0 means the fields are present.
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = JSONObject.parseObject(result);
					int success = json.getIntValue("success");
					String msg = json.getString("msg");
					if (success == 0) {
						String headPic = json.getString("headPic");
						int isValid = json.getIntValue("isValid");
						String phone = json.getString("phone");
						double virtualCurrency = json.getDoubleValue("virtualCurrency");
 						String name = json.getString("name");
						String city = json.getString("city");
						String carNumber = json.getString("carNumber");
						int carType = json.getIntValue("carType");
						String jsLicenseNumber = json.getString("jsLicenseNumber");
						String xhLicenseNumber = json.getString("xhLicenseNumber");
						String carTypeDescription = json.getString("carTypeDescription");

						ImageLoader.loadImageAsync(headPic, headRiv);
						// Maps isValid values 0, 1 and 2 to the three status labels; any other
						// value is only logged and leaves the label unchanged.
						if (isValid == 0) {
							authTv.setText("未认证");
						} else if (isValid == 1) {
							authTv.setText("已认证");
						} else if (isValid == 2) {
							authTv.setText("认证中");
						} else {
							Logger.log("isValid-->" + isValid);
						}
						phoneTv.setText(phone);
						// The currency is truncated for display, so 12.9 shows as "12".
						coinTv.setText(String.valueOf((int) virtualCurrency));
 						nameTv.setText(name);
						cityTv.setText(city);
						carnumberTv.setText(carNumber);
						cartypeTv.setText(carTypeDescription);
						jslicensenumberTv.setText(jsLicenseNumber);
						xhlicensenumberTv.setText(xhLicenseNumber);
					} else {
						showToast(msg);
					}
				} else {
					showToast("未能获取到主页/个人信息，请重试");
				}
			}
		});
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("phone", phone);
		// The request body carries only the phone number.
		dataFromRemote.execute("http://server.example:12015/dzcx_cz/m/czapp/index",
				jsonObject.toJSONString());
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

	private void popup() {
		// The popup's listener dismisses the window first, then dispatches by the id of the button
		// that was tapped.
		menuWindow = new PicturePopupWindow(PersonInfoActivity.this, new View.OnClickListener() {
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

			private void camera() {
				// No output URI is supplied, so the camera app returns a small bitmap in the
				// "data" extra, which onActivityResult reads.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, REQUEST_CODE_CAMERA);
			}

			private void album() {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_GET_CONTENT);
				// Accepts any image MIME type; the chosen image comes back as a URI in the result
				// intent.
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_CODE_ALBUM);
			}
		});
		// Anchors the popup at the bottom centre of the root layout.
		menuWindow.showAtLocation((View) findViewById(R.id.ll_personal), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored without a message.
		if (resultCode == RESULT_OK) {
			if (data != null) {
				try {
					Bitmap bitmap;
					// With no URI the bitmap comes from the camera's "data" extra; otherwise the
					// full image is loaded through the content resolver.
					if (data.getData() == null) {
						bitmap = (Bitmap) data.getParcelableExtra("data");
					} else {
						 Uri uri = data.getData();
						bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
					}
					// The bitmap goes through sampleBitmap before it is written, and the saved
					// file path is what gets uploaded.
					String headpath = BitmapUtils.saveTempJpeg(this, BitmapUtils
							.sampleBitmap(bitmap));
					uploadFile(headpath);
				} catch (FileNotFoundException e) {

					showToast("未能获取到照片，请重试");
					e.printStackTrace();
				} catch (IOException e) {
					showToast("未能获取到照片，请重试");
					e.printStackTrace();
				}
			} else {
				showToast("获取照片失败，请重试!");
			}
		}
	}

	/**
	 * 上传头像
	 */
	private void uploadFile(String path) {
		MyAsync myAsync = new MyAsync(path, new OnResponseResultListener() {

			@Override
			public void onResponseResult(String result) {
				// Uses the same reply handling as loadData: an empty reply, a non-zero success
				// value or success each gets its own toast.
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = JSONObject.parseObject(result);
					int success = json.getIntValue("success");
					String msg = json.getString("msg");
					if (success == 0) {
						String filePath = json.getString("filePath");
						// Shows the image from the server path rather than the local bitmap, so
						// the view matches what was stored.
						ImageLoader.loadImageAsync(filePath, headRiv);
						showToast("头像上传成功");
					} else {
						showToast(msg);
					}
				} else {
					showToast("头像上传失败，请重试");
				}
			}
		});
		String name = "czheadpic";
		// The file name is the current time in milliseconds plus ".jpg", so each upload gets a
		// different name; busName and phone travel as query parameters.
		myAsync.execute("http://server.example:12015/dzcx_cz/m/file/upload?fileName=" + System.currentTimeMillis() + ".jpg&busName=" + name + "&phone=" + phone);
	}
}
