/*
 * Shows the details of one exchangeable goods item. init reads the goodsId extra, binds the views
 * and wires the exchange button; initGoods then posts that id and fills the views from the JSON
 * response. init must run first, because the request sends goodsId and the response listener
 * writes into the views that init looks up. The exchange button forwards the same goodsId to
 * WantExchangeActivity.
 */
package com.torretro.dazhongcx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.bitmap.SetPicture;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.utils.CustomDateUtils;
import com.torretro.dazhongcx.utils.LogUtils;
import com.torretro.dazhongcx.yuez.R;

public class CommodityDetailActivity extends BaseActivity {
	
	private final String LTAG = CommodityDetailActivity.class.getSimpleName();
	private WaitingDataFromRemote dataFromRemote = null;
	private ImageView iv_cgoods;
	private TextView tv_goods,tv_gjifen,tv_gtime,tv_shangpin,tv_duiguize,tv_fanwei,tv_shixiang;
	private String goodsId;
	private Button bt_okexchange;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_detail);
        init();
        initGoods();
    }
	
	private void init(){
		// The id arrives from the list screen, where each row puts its own "goodsId" extra before
		// starting this activity.
		goodsId = getIntent().getExtras().getString("goodsId");
		iv_cgoods = (ImageView) findViewById(R.id.iv_cgoods);
		tv_goods = (TextView) findViewById(R.id.tv_goods);
		tv_gjifen = (TextView) findViewById(R.id.tv_gjifen);
		tv_gtime = (TextView) findViewById(R.id.tv_gtime);
		tv_shangpin = (TextView) findViewById(R.id.tv_shangpin);
		tv_duiguize = (TextView) findViewById(R.id.tv_duiguize);
		tv_fanwei = (TextView) findViewById(R.id.tv_fanwei);
		tv_shixiang = (TextView) findViewById(R.id.tv_shixiang);
		bt_okexchange = (Button) findViewById(R.id.bt_okexchange);
		bt_okexchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CommodityDetailActivity.this,WantExchangeActivity.class);
				intent.putExtra("goodsId", goodsId);
				startActivity(intent);
				overridePendingTransition(R.anim.bottom_slide_in, R.anim.bottom_slide_out);
			}
		});
	}
	
	private void initGoods(){
        // This constructor also takes the activity, unlike the calls in IntegralMallActivity.
        dataFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {
			@Override
			public void onResponseResult(String result) {
				LogUtils.v(LTAG, "---获取商品详情---"+result);
				JSONObject json;
				try {
					json = JSONObject.parseObject(result);
					int success = json.getIntValue("success"); 
		        	// A success value of 0 means the details came back; any other value only shows
		        	// the server's msg and leaves the views as they are.
		        	if (success == 0) {
		        		String filePath = json.getString("filePath");
		        		tv_goods.setText(json.getString("name"));
		        		// Points arrive as a float and are cast to int, which drops the fraction,
		        		// so 99.9 is shown as 99.
		        		tv_gjifen.setText(String.valueOf((int)json.getFloatValue("points")));
		        		tv_gtime.setText(CustomDateUtils.getDay(json.getString("endDate")));
		        		tv_shangpin.setText(json.getString("description"));
		        		tv_duiguize.setText(json.getString("ruleDescription"));
		        		tv_fanwei.setText("活动范围："+json.getString("city"));
		        		tv_shixiang.setText("注意事项："+json.getString("notice"));
		        		// A null or empty filePath shows the default commodity drawable as the
		        		// background instead of loading a picture.
		        		if (!TextUtils.isEmpty(filePath)) {
		        			SetPicture.setPicture(filePath, iv_cgoods);
						}else {
							iv_cgoods.setBackgroundResource(R.drawable.commodity_default);
						}
					} else {
						toast(json.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception while parsing or binding disables the exchange button, so the
					// user cannot go on to exchange an item whose details failed to load.
					bt_okexchange.setEnabled(false);
					toast("获取商品详情失败");
				}
			}
		});
		JSONObject json = new JSONObject();
		json.put("goodsId", goodsId);
		// The first array element is the endpoint and the second is the JSON body carrying
		// goodsId.
		dataFromRemote.execute(new String[] {"http://api.example:12015/app/m/integral_mall/checkGoodsInfo",
						                     json.toJSONString(), });
	}

}
