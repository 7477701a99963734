/*
 * Runs a registration step that shows, uploads and submits two certificate photos for the phone
 * number stored in the "yuezu_data" preferences. Each resume posts that phone number to fetch any
 * image paths already uploaded and loads them into the two slots. Tapping a slot sets `which` to 1
 * or 2 and opens a picture popup whose buttons start the camera or the gallery. onActivityResult
 * samples the returned image, saves it as a temp JPEG and uploads it under the business name
 * chosen by `which`, and the upload reply's path is loaded into that slot. The next button posts
 * the submit request and, on success, moves on to RegisterActivity4.
 */
package com.torretro.dazhongcx.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.utils.image.BitmapUtils;
import com.torretro.dazhongcx.bitmap.MyAsync;
import com.torretro.dazhongcx.utils.image.ImageLoader;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.widget.PicturePopupWindow;
import com.torretro.dazhongcx.yuez.R;

public class RegisterActivity3 extends BaseActivity {

	/**
	 * Tag for the log lines that print every raw server response in this screen.
	 */
	private final String TAG = RegisterActivity3.class.getSimpleName();
	/**
	 * Replaced by a new instance for each request in initData and initSH, so the field only ever
	 * refers to the most recent request.
	 */
	private WaitingDataFromRemote dataFromRemote = null;
	/**
	 * Read once in init, and null if no phone was stored. It goes into the JSON body of both
	 * requests and into the upload query string.
	 */
	private String edPhone;

	/** 基本控件 **/
	private Button bt_next3;

	private RelativeLayout rg_jiashi;
	private RelativeLayout rg_xingshi;

	/**
	 * Placeholder icons, hidden once the server reports a path for the matching slot.
	 */
	private ImageView iv_jia1;
	private ImageView iv_jia2;
	private ImageView iv_jia3;
	/**
	 * Slot 1 (which == 1, upload tag 1) shows its photo here, and slot 2 uses iv_rg_xing.
	 */
	private ImageView iv_rg_jia;
	private ImageView iv_rg_xing;

	/** 自定义对话框 **/
	private PicturePopupWindow menuWindow;
	/** 标记 **/
	private int which;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register3);
		init();
		// `which` is restored after init, so that if the activity is recreated while the camera or
		// gallery is open, onActivityResult still knows which slot the image belongs to.
		if (savedInstanceState != null) {
			which = savedInstanceState.getInt("which", 0);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so the slot choice survives recreation during the external camera or gallery
		// activity.
		outState.putInt("which", which);
	}

	@Override
	protected void onResume() {

		// Runs on every resume, including the return from the camera or gallery, so the remote
		// images are fetched again each time.
		initData();

		super.onResume();
	}

	private void init() {

		SharedPreferences sp = getSharedPreferences("yuezu_data",
				MODE_PRIVATE);
		// A null default means requests carry a null phone when nothing was saved earlier.
		edPhone = sp.getString("phone", null);

		iv_rg_jia = (ImageView) findViewById(R.id.iv_rg_jia);
		iv_rg_xing = (ImageView) findViewById(R.id.iv_rg_xing);

		iv_jia1 = (ImageView) findViewById(R.id.iv_jia1);
		iv_jia2 = (ImageView) findViewById(R.id.iv_jia2);

		bt_next3 = (Button) findViewById(R.id.bt_next3);
		bt_next3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				initSH();
			}
		});

		rg_jiashi = (RelativeLayout) findViewById(R.id.rg_jiashi);
		rg_jiashi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Slot 1 maps to the "drivingauth" upload and iv_rg_jia in onActivityResult and
				// upFile.
				which = 1;
				Popup();
			}
		});

		rg_xingshi = (RelativeLayout) findViewById(R.id.rg_xingshi);
		rg_xingshi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Slot 2 maps to the "czrunroadauth" upload and iv_rg_xing.
				which = 2;
				Popup();

			}
		});

	}

	/**
	 *下载图片
	 */
	private void initData() {

		dataFromRemote = new WaitingDataFromRemote(
				new OnResponseResultListener() {

					@Override
					public void onResponseResult(String result) {
						Log.v(TAG, "---查看我的认证---" + result);
						try {
							JSONObject json = JSONObject.parseObject(result);
							int success = json.getIntValue("success");
							String msg = json.getString("msg");
							// getIntValue yields 0 when "success" is absent, so a reply without
							// that key takes the success branch.
							if (success == 0) {
								/** 加载图片 **/
								String drivingPath = json.getString("drivingPath");
								String runRoadPath = json.getString("runRoadPath");
								
								// A missing or empty path leaves that slot's placeholder and
								// background untouched.
								if (drivingPath != null && !drivingPath.equals("")) {
									iv_jia1.setVisibility(View.GONE);
									rg_jiashi.setBackgroundResource(R.color.transparent);
									ImageLoader.loadImageAsync(drivingPath, iv_rg_jia);
								}
								if (runRoadPath != null && !runRoadPath.equals("")) {
									iv_jia2.setVisibility(View.GONE);
									rg_xingshi.setBackgroundResource(R.color.transparent);
									ImageLoader.loadImageAsync(runRoadPath, iv_rg_xing);
								}
							} else {
								showToast(msg);
							}
						} catch (Exception e) {
							// A null or malformed response fails inside the try, so it ends with
							// this toast instead of crashing.
							showToast("未能获取到您的认证信息，请重试");
							e.printStackTrace();
						}
					}

				});
		JSONObject json = new JSONObject();
		json.put("phone", edPhone);
		dataFromRemote.execute("http://api.example:12015/dzcx_cz/nm/user/registAuthList",
				json.toJSONString());
	}

	private void initSH() {
		dataFromRemote = new WaitingDataFromRemote(
				new OnResponseResultListener() {

					@Override
					public void onResponseResult(String result) {
						Log.v(TAG, "---提交认证---" + result);
						try {
							JSONObject json = JSONObject.parseObject(result);
							int success = json.getIntValue("success");
							String msg = json.getString("msg");
							if (success == 0) {
								// The top activity is finished through AppActivityStack before
								// step 4 is started.
								AppActivityStack.getInstance()
										.finishActivity();
								Intent intent = new Intent(
										RegisterActivity3.this, RegisterActivity4.class);
								startActivity(intent);
							} else {
								showToast(msg);
							}
						} catch (Exception e) {
							showToast("提交认证失败，请重试");
							e.printStackTrace();
						}
					}
				});
		JSONObject json = new JSONObject();
		json.put("phone", edPhone);
		dataFromRemote.execute("http://api.example:12015/dzcx_cz/nm/user/registAuthSubmit",
				json.toJSONString());

	}
	/**
	 * 弹出窗口
	 * 
	 */
	private void Popup() {
		// A fresh popup is built on each tap, and every popup shares itemsOnClick.
		menuWindow = new PicturePopupWindow(this, itemsOnClick);
		// 设置layout在PopupWindow中显示的位置
		menuWindow.showAtLocation((View) findViewById(R.id.register3),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/** 自定义点击 **/
	private android.view.View.OnClickListener itemsOnClick = new android.view.View.OnClickListener() {
		public void onClick(View v) {
			// The popup is dismissed first, so any button, including an unmatched id, closes it.
			menuWindow.dismiss();
			switch (v.getId()) {
			// 拍照上传
			case R.id.bt_paizhao:
				camera();
				break;
			// 相册选择图片上传
			case R.id.bt_xiangce:
				album();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 拍照
	 */
	private void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Request codes 100 and 200 are not checked later, because onActivityResult tells camera
		// results from gallery results by whether a data URI is present.
		startActivityForResult(intent, 100);
	}

	/**
	 * 相册
	 */
	private void album() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, 200);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK && data != null) {
			try {
				Bitmap bitmap = null;
				// A camera result with no URI carries a bitmap in the "data" extra, while a
				// gallery pick returns a content URI that is decoded through the ContentResolver.
				if (data.getData() == null) {

					bitmap = (Bitmap) data.getParcelableExtra("data"); // 得到bitmap图片

				} else {
					Uri uri = data.getData();
					bitmap = MediaStore.Images.Media.getBitmap(
							getContentResolver(), uri); // 得到bitmap图片
				}
				/** 压缩图片 **/
				bitmap = BitmapUtils.sampleBitmap(bitmap);
				// The temp JPEG's path is what gets uploaded.
				String ss = BitmapUtils.saveTempJpeg(this, bitmap);
				// If `which` is 0 because no slot was chosen, the image is saved but not uploaded.
				switch (which) {
				case 1:
					upFile(1, ss, "drivingauth");
					break;
				case 2:
					upFile(2, ss, "czrunroadauth");
					break;
				default:
					break;
				}
			} catch (Exception e) {
				showToast("图片上传失败，请重试");
				e.printStackTrace();
			}
		}
	}

	/**
	 * `tag` picks the ImageView that shows the uploaded result, and `name` becomes the busName
	 * query parameter.
	 */
	private void upFile(final int tag, String path, String name) {
		MyAsync async1 = new MyAsync(path, new OnResponseResultListener() {

			@Override
			public void onResponseResult(String result) {
				Log.v(TAG, "---上传文件---" + result);
				try {
					JSONObject json = JSONObject.parseObject(result);
					int success = json.getIntValue("success");
					String msg = json.getString("msg");
					if (success == 0) {
						String filePath = json.getString("filePath");

						switch (tag) {
						case 1:
							ImageLoader.loadImageAsync(filePath, iv_rg_jia);
							break;
						case 2:
							ImageLoader.loadImageAsync(filePath, iv_rg_xing);
							break;
						default:
							break;
						}
						showToast("图片上传成功");
					} else {
						showToast(msg);
					}
				} catch (Exception e) {
					showToast("图片上传失败，请重试");
					e.printStackTrace();
				}
			}
		});
		// The file name is the current time in milliseconds plus ".jpg", for example
		// 1700000000000.jpg, and the phone is appended without encoding.
		async1.execute("http://api.example:12015/dzcx_cz/m/file/upload" + "?fileName="
				+ System.currentTimeMillis() + ".jpg&" + "busName=" + name
				+ "&phone=" + edPhone);
	}

}
