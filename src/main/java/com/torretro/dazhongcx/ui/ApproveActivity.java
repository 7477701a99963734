/*
 * Lets a user upload eight verification photos and then submit them for review. On every resume it
 * posts the stored phone number to the auth-info endpoint. It sets the submit button from the
 * returned isprocess status and, for each photo path already on the server, hides that slot's
 * placeholder layout and loads the image. Tapping a placeholder records the slot number in which
 * and opens a camera/album popup; the chosen image comes back through onActivityResult, where it
 * is compressed, saved to a file and uploaded under that slot's business name. The submit button
 * posts the phone to the submit endpoint and then reloads the status.
 */
package com.torretro.dazhongcx.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.bitmap.BitmapTools;
import com.torretro.dazhongcx.bitmap.MyAsync;
import com.torretro.dazhongcx.bitmap.SetPicture;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.widget.SelectPicPopupWindow;
import com.torretro.dazhongcx.yuez.R;

/**
 * 认证
 */
public class ApproveActivity extends BaseActivity {
	
	private final static String LTAG = ApproveActivity.class.getSimpleName();
	
	/**
	 * Replaced by a new instance on each status load and each submit, so the field only holds the
	 * latest request.
	 */
	private WaitingDataFromRemote dataFromRemote = null;
	/**
	 * Phone number read from preferences in init and sent with every request.
	 */
	private String edPhone;
	private ImageView iv_back,iv_font, iv_jiazhao,iv_xingshi,iv_chetou,iv_cheshen,iv_zhuny,iv_other;
	private RelativeLayout rl_shenz,rl_shenf,rl_jiazhao,rl_xingshi,rl_chetou,rl_cheshen,rl_zhuny,rl_other;
	private Button bt_shenh;
	/**
	 * Slot number 1 to 8 of the last placeholder tapped; onActivityResult reads it to choose the
	 * upload name and the target image. It starts at 0, which matches no case there, so nothing is
	 * uploaded.
	 */
	private int  which;
	/**
	 * Review status from the last auth-info reply, matched against "0", "1" and "2" in initCren;
	 * null or empty means the user has not submitted yet.
	 */
	private String isprocess;
	// 自定义控件  
	private SelectPicPopupWindow menuWindow; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approve);
		
		init();	
	}
	
	@Override
	protected void onResume() {
		// Android delivers onActivityResult before onResume, so the status and photos also reload
		// after returning from the camera or album.
		initCren();
		super.onResume();
	}

	private void init() {
		SharedPreferences preferences = getSharedPreferences("yuezu_data", Context.MODE_PRIVATE);
		// Null when no phone was saved; the null then goes into the request bodies, and the upload
		// URL concatenation turns it into the text null.
		edPhone = preferences.getString("phone", null);
		
		iv_font = (ImageView)findViewById(R.id.iv_font);
		iv_back = (ImageView)findViewById(R.id.iv_back);
		iv_jiazhao = (ImageView)findViewById(R.id.iv_jiazhao);
		iv_xingshi = (ImageView)findViewById(R.id.iv_xingshi);
		iv_chetou = (ImageView)findViewById(R.id.iv_chetou);
		iv_cheshen = (ImageView)findViewById(R.id.iv_cheshen);
		iv_zhuny = (ImageView)findViewById(R.id.iv_zhuny);
		iv_other = (ImageView)findViewById(R.id.iv_other);
		
		rl_shenz = (RelativeLayout)findViewById(R.id.rl_shenz);
		// Each placeholder sets its slot number before opening the popup. Numbers 1 to 8 line up
		// with the eight path fields in initCren and the eight cases in onActivityResult and
		// upFile.
		rl_shenz.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				which = 1;
				Popup();
			}
		});
		
		rl_shenf = (RelativeLayout)findViewById(R.id.rl_shenf);
		rl_shenf.setOnClickListener(new OnClickListener() {
						
			@Override
			public void onClick(View v) {
				which = 2;
				Popup();
			}
		});
		
		rl_jiazhao = (RelativeLayout)findViewById(R.id.rl_jiazhao);
		rl_jiazhao.setOnClickListener(new OnClickListener() {
						
			@Override
			public void onClick(View v) {
				which = 3;
				Popup();
			}
		});
		
		rl_xingshi = (RelativeLayout)findViewById(R.id.rl_xingshi);
		rl_xingshi.setOnClickListener(new OnClickListener() {
						
			@Override
			public void onClick(View v) {
				which = 4;
				Popup();
			}
		});
		
		rl_chetou = (RelativeLayout)findViewById(R.id.rl_chetou);
		rl_chetou.setOnClickListener(new OnClickListener() {
						
			@Override
			public void onClick(View v) {
				which = 5;
				Popup();
			}
		});
		
		rl_cheshen = (RelativeLayout)findViewById(R.id.rl_cheshen);
		rl_cheshen.setOnClickListener(new OnClickListener() {
						
			@Override
			public void onClick(View v) {
				which = 6;
				Popup();
			}
		});
		
		rl_zhuny = (RelativeLayout)findViewById(R.id.rl_zhuny);
		rl_zhuny.setOnClickListener(new OnClickListener() {
						
			@Override
			public void onClick(View v) {
				which = 7;
				Popup();
			}
		});
		
		rl_other = (RelativeLayout)findViewById(R.id.rl_other);
		rl_other.setOnClickListener(new OnClickListener() {
						
			@Override
			public void onClick(View v) {
				which = 8;
				Popup();
			}
		});
		
		bt_shenh = (Button) findViewById(R.id.bt_shenh);
		// initCren disables this button for statuses "1" and "2" and enables it for "0" or no
		// status.
		bt_shenh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initTJ();
			}
		});
		
	}
	
	// 为弹出窗口实现监听类  
	private OnClickListener itemsOnClick = new OnClickListener() {  

	   // The popup closes first, then the camera or album is started; any other view id only
	   // closes it.
	   public void onClick(View v) {  
	   menuWindow.dismiss(); 
	   switch (v.getId()) {  
	    case R.id.bt_paizhao:
	    	camera();
	    	break;  
	    case R.id.bt_xiangce:
	    	album();  
	     break;  
	    default:  
	     break;  
	    }  
	   }   
	};  

	/**
	 * Fetches the user's verification record. A success of 0 applies it to the screen, any other
	 * value shows the server's msg, and a reply that cannot be parsed shows a generic failure
	 * toast.
	 */
	private void initCren() {
		
		dataFromRemote = new WaitingDataFromRemote(this,
				new OnResponseResultListener() {
			@Override
			public void onResponseResult(String result) {
				Log.v(LTAG, "---查看我的认证---" + result);
				try {
					JSONObject json = JSONObject.parseObject(result);
					
					// fastjson's getIntValue returns 0 for a missing key, so a reply without
					// success takes the success branch.
					int success = json.getIntValue("success");
					String msg = json.getString("msg");
					
					
					if(success == 0){
						
						String idCardPathFront = json.getString("idCardPathFront");
						String idCardPathBack = json.getString("idCardPathBack");
						String drivingPath = json.getString("drivingPath");
						String runRoadPath = json.getString("runRoadPath");
						String carHeadPath = json.getString("carHeadPath");
						String carBodyPath = json.getString("carBodyPath");
						String permissionLicensePath = json.getString("permissionLicensePath");
						String otherPath = json.getString("otherPath");
						
						
						isprocess = json.getString("isprocess");
						// A non-empty status other than "0", "1" or "2" leaves the button
						// unchanged.
						if(isprocess != null && !isprocess.equals("")){
							if(isprocess.equals("0")){
								bt_shenh.setText("认证失败，请重新提交");
								bt_shenh.setBackgroundResource(R.color.red);
								bt_shenh.setFocusable(true);
								bt_shenh.setEnabled(true);
							}else if(isprocess.equals("2")){
								bt_shenh.setText("正在审核中...");
								bt_shenh.setBackgroundResource(R.color.gray);
								bt_shenh.setFocusable(false);
								bt_shenh.setEnabled(false);
							}else if(isprocess.equals("1")){
								bt_shenh.setText("已通过认证");
								bt_shenh.setBackgroundResource(R.color.green);
								bt_shenh.setFocusable(false);
								bt_shenh.setEnabled(false);
							}
						}else{
							// This branch does not reset the background color.
							bt_shenh.setText("提交审核");
							
							bt_shenh.setFocusable(true);
							bt_shenh.setEnabled(true);
						}
						
						// A non-empty path means the file is already stored. The placeholder is
						// hidden and never shown again here, so its click listener can no longer
						// open the popup for that slot.
						if (idCardPathFront != null && !idCardPathFront.equals("")) {
							rl_shenz.setVisibility(View.GONE);
							SetPicture.setPicture(idCardPathFront, iv_font);
						}
						
						if (idCardPathBack != null && !idCardPathBack.equals("")) {
							rl_shenf.setVisibility(View.GONE);
							SetPicture.setPicture(idCardPathBack, iv_back);
						}
						
						if (drivingPath != null && !drivingPath.equals("")) {
							rl_jiazhao.setVisibility(View.GONE);
							SetPicture.setPicture(drivingPath, iv_jiazhao);
						}
						
						if (runRoadPath != null && !runRoadPath.equals("")) {
							rl_xingshi.setVisibility(View.GONE);
							SetPicture.setPicture(runRoadPath, iv_xingshi);
						}
						
						if (carHeadPath != null && !carHeadPath.equals("")) {
							rl_chetou.setVisibility(View.GONE);
							SetPicture.setPicture(carHeadPath, iv_chetou);
						}
						
						if (carBodyPath != null && !carBodyPath.equals("")) {
							rl_cheshen.setVisibility(View.GONE);
							SetPicture.setPicture(carBodyPath, iv_cheshen);
						}
						
						if (permissionLicensePath != null && !permissionLicensePath.equals("")) {
							rl_zhuny.setVisibility(View.GONE);
							SetPicture.setPicture(permissionLicensePath, iv_zhuny);
						}
						
						if (otherPath != null && !otherPath.equals("")) {
							rl_other.setVisibility(View.GONE);
							SetPicture.setPicture(otherPath, iv_other);
						}
					}else{
						toast(msg);
					}
					
				} catch (Exception e) {
					toast("获取认证信息失败!");
					e.printStackTrace();
				}
			}
		});

		JSONObject json = new JSONObject();
		json.put("phone", edPhone);
		dataFromRemote.execute("http://api.example:12015/dzcx_cz/nm/user/authinfo", json.toJSONString());
	
	}
	
	/**
	 * A new popup is built on each tap with itemsOnClick as its listener, and it is anchored at
	 * the bottom center of the view with id approve.
	 */
	private void Popup() {
	    // 实例化SelectPicPopupWindow  
		menuWindow = new SelectPicPopupWindow(ApproveActivity.this, itemsOnClick);  
		//显示窗口  
	    menuWindow.showAtLocation(ApproveActivity.this.findViewById(R.id.approve), 
	                             Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置  
	   }
	
	/**
	 * Request code 100. onActivityResult does not check request codes, so camera and album results
	 * share one path.
	 */
	private void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 		
		startActivityForResult(intent, 100);
	}

	/**
	 * Request code 200, limited to image MIME types.
	 */
	private void album() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);  
		intent.setType("image/*");
		startActivityForResult(intent, 200);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; a cancelled pick or a null intent does nothing.
		if(resultCode == -1){
			if(data != null) {
				try {
					// A camera capture with no output URI returns a small Bitmap in the "data"
					// extra and no data URI. An album pick returns a content URI, which is decoded
					// through the ContentResolver.
					Bitmap bm = null;
				    //外界的程序访问ContentProvider所提供数据 可以通过ContentResolver接口
					if(data.getData() == null){
						bm = (Bitmap) data.getParcelableExtra("data");
					}else{
						Uri uri = data.getData();
						ContentResolver cr = getContentResolver();
						bm = MediaStore.Images.Media.getBitmap(cr, uri);
					}
					// upFile uploads from a file path, so the image is compressed and saved to a
					// file first. Any exception in this block shows the retry toast.
					Bitmap compress = BitmapTools.compress(bm);
					String ss = BitmapTools.saveBitmap(compress);
					// The slot number selects the server business name and is also passed as the
					// tag, so the reply updates the matching ImageView.
					switch (which) {
					case 1:
						upFile(1,ss,"czidcardpathfrontauth");
						break;
					case 2:
						upFile(2,ss,"czidcardpathbacktauth");
						break;
					case 3:
						upFile(3,ss,"drivingauth");
						break;
					case 4:
						upFile(4,ss,"czrunroadauth");
						break;
					case 5:
						upFile(5,ss,"carheadauth");
						break;
					case 6:
						upFile(6,ss,"carbodyauth");
						break;
					case 7:
						upFile(7,ss,"permissionlicensepath");
						break;
					case 8:
						upFile(8,ss,"otherauth");
						break;
					}
				} catch (Exception e) {
					toast("获取照片失败，请重试!");
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Uploads the file at path through MyAsync. tag is captured as final, so the callback targets
	 * the slot chosen when the upload began even if which changes meanwhile.
	 */
	private void upFile(final int tag,String path,String name) {
		MyAsync async = new MyAsync(path, new OnResponseResultListener() {
			@Override
			public void onResponseResult(String result) {
				Log.v(LTAG, "---图片上传---" + result);
				// An empty reply or a parse error shows the retry toast; a success of 0 loads the
				// returned filePath into that slot's image.
				if(!TextUtils.isEmpty(result)){
					try {
					JSONObject json = JSONObject.parseObject(result);
					int success = json.getIntValue("success");
					String msg = json.getString("msg");
					
					if(success == 0){
						String filePath = json.getString("filePath");
						switch (tag) {
						case 1:
							SetPicture.setPicture(filePath, iv_font);
							break;
						case 2:
							SetPicture.setPicture(filePath, iv_back);
							break;
						case 3:
							SetPicture.setPicture(filePath, iv_jiazhao);
							break;
						case 4:
							SetPicture.setPicture(filePath, iv_xingshi);
							break;
						case 5:
							SetPicture.setPicture(filePath, iv_chetou);
							break;
						case 6:
							SetPicture.setPicture(filePath, iv_cheshen);
							break;
						case 7:
							SetPicture.setPicture(filePath, iv_zhuny);
							break;
						case 8:
							SetPicture.setPicture(filePath, iv_other);
							break;
						}
						
						toast("图片上传成功!");
					}else{
						toast(msg);
					}
					} catch (Exception e) {
						toast("图片上传失败，请重试!");
						e.printStackTrace();
					}
				}else{
					toast("图片上传失败，请重试!");
				}
			}
		});
		// The file name is the millisecond clock value followed by .jpg; busName and phone are
		// appended as they are.
		async.execute("http://api.example:12015/dzcx_cz/m/file/upload?fileName="
				+ System.currentTimeMillis() + ".jpg&busName="
				+ name + "&phone=" + edPhone);
	
	}

	/**
	 * Submits the uploaded photos for review under the stored phone. A success of 0 calls initCren
	 * so the button shows the new status; otherwise msg is shown.
	 */
	private void initTJ() {
		
		dataFromRemote = new WaitingDataFromRemote(this,
				new OnResponseResultListener() {
			@Override
			public void onResponseResult(String result) {
				Log.v(LTAG, "---提交审核---" + result);
				try {
					JSONObject json = JSONObject.parseObject(result);
					
					int success = json.getIntValue("success");
					String msg = json.getString("msg");
					
					
					if(success == 0){
						
						initCren();
					}else{
						toast(msg);
					}
					
				} catch (Exception e) {
					toast("提交审核失败，请重试!");
					e.printStackTrace();
				}
			}
		});
		JSONObject json = new JSONObject();
		json.put("phone", edPhone);
		dataFromRemote.execute("http://api.example:12015/dzcx_cz/nm/user/authsubmit", json.toJSONString());
	
	}

}
