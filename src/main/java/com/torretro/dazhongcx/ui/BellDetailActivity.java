/*
 * Shows the details of one message. onCreate reads the message id from the launching intent, takes
 * the phone from UserSession and binds the three text views. onStart then posts the phone and id
 * to the message-detail endpoint and fills in the title, the description and the formatted
 * creation time from the reply.
 */
package com.torretro.dazhongcx.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtarix.basebusiness.session.UserSession;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.utils.DateTimeUtils;
import com.torretro.dazhongcx.yuez.R;

/**
 * 消息的详情
 */
public class BellDetailActivity extends BaseActivity {

	/**
	 * Message id from the intent extra "id", or 0 when the extra is missing.
	 */
	private int id;
	private String phone;
	private TextView titleTv;
	private TextView descriptionTv;
	private TextView createdateTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_belldetail);
		
		// The views must be bound before onStart runs, because the loadData callback writes to
		// them.
		initDeliverData();
		initLocalData();
		initView();
		
		
	}
	
	private void initDeliverData(){
		id = getIntent().getIntExtra("id", 0);
	}
	
	private void initLocalData(){
		SharedPreferences preferences = getSharedPreferences("yuezu_data", Context.MODE_PRIVATE);
		phone = UserSession.getInstance().getPhone();
	}
	
	private void initView(){
		titleTv = (TextView) findViewById(R.id.tv_title);
		descriptionTv = (TextView) findViewById(R.id.tv_description);
		createdateTv = (TextView) findViewById(R.id.tv_createdate);
	}
	
	@Override
	protected void onStart() {
		// Runs on every start, so the details are fetched again each time the activity becomes
		// visible.
		super.onStart();
		
		loadData();
		event();
		
	}
	
	private void loadData(){
		WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(this,
				new OnResponseResultListener() {
			@Override
			public void onResponseResult(String result) {
				// An empty reply shows the generic failure toast; a non-zero success shows the
				// server's msg.
				if(!TextUtils.isEmpty(result)){
					
					JSONObject json = JSONObject.parseObject(result);
					int success = json.getIntValue("success");
					String msg = json.getString("msg");
					
					if(success == 0){
						String title = json.getString("title");
						String description = json.getString("description");
						String createDate = json.getString("createDate");
						titleTv.setText(title);
						descriptionTv.setText(description);
						// createDate is shown only after DateTimeUtils.formatDateMinute converts
						// it.
						createdateTv.setText(DateTimeUtils.formatDateMinute(createDate));
						
					}else{
						showToast(msg);
					}
				}else{
					showToast("获取消息详情失败!");
				}
			}
		});
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("phone", phone);
		jsonObject.put("id", id);
		// The host from ApiUrls.getHost is joined straight to the path with no separator added.
		dataFromRemote.execute(com.torretro.dazhongcx.api.ApiUrls.getHost() + "dzcx_cz/nm/sys/msg/data/appoint", jsonObject.toJSONString());
	}
	
	private void event(){
		
	}

}
