/*
 * Loads one order's details from the server by order id and the phone number saved in shared
 * preferences, then fills the customer, route, fare and payment views. It also picks a status
 * image, shows or hides the print button and rating area by the returned status, and lets the user
 * rate a finished order. The print button runs two more requests in order: a fresh detail query to
 * check the invoice flag, then a print-info query. Its result is formatted into newline-separated
 * text and handed to a print service through an intent. A successful rating reloads the details so
 * the rating area turns read-only.
 */
package com.torretro.dazhongcx.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.bitmap.SetPicture;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.utils.CustomDateUtils;
import com.torretro.dazhongcx.widget.RoundImageView;
import com.torretro.dazhongcx.yuez.R;

/**
 * Acts as its own click listener; only the print button is routed to onClick.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = OrderDetailActivity.class.getSimpleName();
	private RoundImageView riv_headpic;
	private TextView tv_oname, tv_ophone, tv_oid, tv_oqi, tv_ozhong,
			tv_actual, tv_zhifu, tv_daijin, tv_yzb_pay, tv_online_pay;
	private ImageView iv_ostatus;
	/**
	 * orderId comes from the launching intent, edPhone from preferences, and pj holds the
	 * customerGrade string from the last detail response, which initEvalute reads.
	 */
	private String orderId, edPhone, pj;
	/**
	 * Replaced by a new instance on every detail or rating request.
	 */
	private WaitingDataFromRemote dataFromRemote;
	private RatingBar rb_star;
	/**
	 * Grade sent by tryEvalute; reset to 5 each time an unrated order is shown, then updated by
	 * the rating bar listener.
	 */
	private float edRating;
	private Button bt_evalute, printerBtn;
	private LinearLayout ll_evalute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail);
		// Must run before initData, which sends orderId and edPhone and whose callback writes to
		// the views looked up here.
		init();
		initData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start; setting the listener again just replaces the same one.
		event();

	}

	private void event() {
		printerBtn.setOnClickListener(this);
	}

	private void init() {
		// The launching intent must carry extras with "rgorderId"; without extras, getExtras
		// returns null and the next line throws.
		Bundle bundle = getIntent().getExtras();
		orderId = bundle.getString("rgorderId");
		SharedPreferences sp = getSharedPreferences("yuezu_data", MODE_PRIVATE);
		// Null when no phone was saved; it is then sent as null in the request.
		edPhone = sp.getString("phone", null);
		printerBtn = (Button) findViewById(R.id.btn_printer);
		riv_headpic = (RoundImageView) findViewById(R.id.riv_headpic);
		tv_oname = (TextView) findViewById(R.id.tv_oname);
		tv_ophone = (TextView) findViewById(R.id.tv_ophone);
		tv_oid = (TextView) findViewById(R.id.tv_oid);
		iv_ostatus = (ImageView) findViewById(R.id.iv_ostatus);
		tv_oqi = (TextView) findViewById(R.id.tv_oqi);
		tv_ozhong = (TextView) findViewById(R.id.tv_ozhong);
		tv_daijin = (TextView) findViewById(R.id.tv_daijin);
		tv_zhifu = (TextView) findViewById(R.id.tv_zhifu);
		tv_actual = (TextView) findViewById(R.id.tv_actual);
		tv_online_pay = (TextView) findViewById(R.id.tv_online_pay);
		tv_yzb_pay = (TextView) findViewById(R.id.tv_yzb_pay);
		ll_evalute = (LinearLayout) findViewById(R.id.ll_evalute);
		rb_star = (RatingBar) findViewById(R.id.rb_start);
		bt_evalute = (Button) findViewById(R.id.bt_evalute);

	}

	/**
	 * 查询订单详情
	 */
	private void initData() {
		dataFromRemote = new WaitingDataFromRemote(this,
				new OnResponseResultListener() {

					@Override
					public void onResponseResult(String result) {
						Log.v(TAG, "---查询订单详情---" + result);
						try {
							// Any parse failure or missing field inside this block lands in the
							// catch and shows the generic failure toast.
							JSONObject json = JSONObject.parseObject(result);
							int success = json.getIntValue("success");
							String msg = json.getString("msg");
							// A success value of 0 marks a good response; anything else shows the
							// server's msg.
							if (success == 0) {
								String headPic = json.getString("head_pic");
								String orderType = json.getString("orderType");// 订单类型
								SetPicture.setPicture(headPic, riv_headpic);
								tv_oid.setText(orderId);
								tv_oname.setText(json.getString("customerName"));
								tv_ophone
										.setText(json.getString("customerPhone"));
								tv_oqi.setText(json.getString("startPlace"));
								tv_ozhong.setText(json.getString("endPlace"));
								// Truncated to whole units, e.g. 23.8 becomes 23; a price below 1
								// truncates to 0 and hides the line.
								int actual = (int) json
										.getFloatValue("actualPrice");
								if (actual == 0) {
									tv_actual.setVisibility(View.GONE);
								} else {
									tv_actual.setVisibility(View.VISIBLE);
									tv_actual.setText("本次车费：" + actual + "元");
								}
								String data = json
										.getString("otherPriceDescription");
								JSONArray jsonprice = JSONArray
										.parseArray(data);
								// Each array entry may carry any of the payment keys. A view is
								// shown when any entry has its key, but hidden only by the first
								// entry, so later entries can't hide a value shown earlier.
								// Example: [{"yezf":"10"},{"djqzf":"5"}] hides tv_daijin at i=0,
								// then shows "5" at i=1. An empty array leaves all five views as
								// they were.
								for (int i = 0; i < jsonprice.size(); i++) {
									JSONObject price = jsonprice
											.getJSONObject(i);
									if (price.containsKey("djqzf")) {
										tv_daijin.setVisibility(View.VISIBLE);
										String djqzf = price
												.getString("djqzf");
										tv_daijin.setText("代金券抵扣：" + djqzf
												+ "元");
									} else if (i == 0) {
										tv_daijin.setVisibility(View.GONE);
									}
									if (price.containsKey("yezf")) {
										tv_zhifu.setVisibility(View.VISIBLE);
										String yezf = price.getString("yezf");
										tv_zhifu.setText("余额支付：" + yezf + "元");
									} else if (i == 0) {
										tv_zhifu.setVisibility(View.GONE);

									}
									if (price.containsKey("yzbzf")) {
										tv_yzb_pay.setVisibility(View.VISIBLE);
										String yzbzf = price.getString("yzbzf");
										tv_yzb_pay.setText("约租币支付：" + yzbzf
												+ "元");
									} else if (i == 0) {
										tv_yzb_pay.setVisibility(View.GONE);
									}
									// tv_online_pay is shared by the zfbzf and wxzf keys; if one
									// entry has both, the wxzf text set below wins.
									if (price.containsKey("zfbzf")) {
										tv_online_pay
												.setVisibility(View.VISIBLE);
										String zfbzf = price.getString("zfbzf");
										tv_online_pay.setText("支付宝支付：" + zfbzf
												+ "元");
									} else if (i == 0) {
										tv_online_pay.setVisibility(View.GONE);
									}
									if (price.containsKey("wxzf")) {
										tv_online_pay
												.setVisibility(View.VISIBLE);
										String wxzf = price.getString("wxzf");
										tv_online_pay.setText("微信支付：" + wxzf
												+ "元");
									} else if (i == 0 && !price.containsKey("zfbzf")) {
										tv_online_pay.setVisibility(View.GONE);
									}
								}

								// A status matching none of the branches below leaves the status
								// image, print button and rating area unchanged.
								int status = json.getIntValue("status");
								pj = json.getString("customerGrade");
								if (status == 1) {
									printerBtn.setVisibility(View.GONE);
									ll_evalute.setVisibility(View.GONE);
									// orderType "2" or "3" picks the y_ variant of each status
									// image; a missing orderType makes equals throw, which ends in
									// the catch.
									if (orderType.equals("2")
											|| orderType.equals("3")) {
										iv_ostatus
												.setBackgroundResource(R.drawable.y_jinxing);
									} else {
										iv_ostatus
												.setBackgroundResource(R.drawable.jinxing);
									}
								} else if (status == 14) {
									printerBtn.setVisibility(View.GONE);
									// The rating area is shown here without calling initEvalute,
									// so the rating bar and button keep their current state.
									ll_evalute.setVisibility(View.VISIBLE);
									if (orderType.equals("2")
											|| orderType.equals("3")) {
										iv_ostatus
												.setBackgroundResource(R.drawable.y_jinxing);
									} else {
										iv_ostatus
												.setBackgroundResource(R.drawable.jinxing);
									}
								} else if (status == 2) {// 已完成
									printerBtn.setVisibility(View.VISIBLE);
									ll_evalute.setVisibility(View.VISIBLE);
									// Relies on pj having been set just above from this same
									// response.
									initEvalute();
									if (orderType.equals("2")
											|| orderType.equals("3")) {
										iv_ostatus
												.setBackgroundResource(R.drawable.y_wancheng);
									} else {
										iv_ostatus
												.setBackgroundResource(R.drawable.wancheng);
									}

									int isInvoice = json
											.getIntValue("isInvoice");
									// 0 or 1 enables printing and 2 marks it done; any other value
									// keeps the button's previous text and state.
									if (isInvoice == 0 || isInvoice == 1) {
										printerBtn.setText(R.string.printer);
										printerBtn.setEnabled(true);
									} else if (isInvoice == 2) {
										printerBtn
												.setText(R.string.already_printer);
										printerBtn.setEnabled(false);
									}
								} else if (status == 3 || status == 10) {// 已取消
									printerBtn.setVisibility(View.GONE);
									ll_evalute.setVisibility(View.GONE);
									if (orderType.equals("2")
											|| orderType.equals("3")) {
										iv_ostatus
												.setBackgroundResource(R.drawable.y_quxiao);
									} else {
										iv_ostatus
												.setBackgroundResource(R.drawable.quxiao);
									}
								} else if (status == 8 || status == 9) {// 待支付
									printerBtn.setVisibility(View.GONE);
									ll_evalute.setVisibility(View.GONE);
									if (orderType.equals("2")
											|| orderType.equals("3")) {
										iv_ostatus
												.setBackgroundResource(R.drawable.y_waiting_pay);
									} else {
										iv_ostatus
												.setBackgroundResource(R.drawable.waiting_pay);
									}
								} else if (status == 11) {
									printerBtn.setVisibility(View.GONE);
									ll_evalute.setVisibility(View.GONE);
									if (orderType.equals("2")
											|| orderType.equals("3")) {
										iv_ostatus
												.setBackgroundResource(R.drawable.y_valuation);
									} else {
										iv_ostatus
												.setBackgroundResource(R.drawable.valuation);
									}
								}
							} else {
								toast(msg);
							}
						} catch (Exception e) {
							toast("获取订单详情失败!");
							e.printStackTrace();
						}
					}
				});
		JSONObject json = new JSONObject();
		json.put("phone", edPhone);
		json.put("orderId", orderId);
		dataFromRemote
				.execute("http://orders-api.example:12015/dzcx_cz/m/user/order/appointlist", json.toJSONString());
	}

	protected void initEvalute() {
		// Null or empty grade means not yet rated: the bar becomes editable with a default of 5.
		if (pj == null || pj.equals("")) {// 没有评价
			rb_star.setIsIndicator(false);
			bt_evalute.setVisibility(View.VISIBLE);
			edRating = 5;
			// Re-registered on each call, replacing the previous listener.
			rb_star.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

				@Override
				public void onRatingChanged(RatingBar ratingBar, float rating,
						boolean fromUser) {
					edRating = rating;
					// Cast drops the fraction, so a 3.5-star pick shows "3".
					int start = (int) edRating;
					toast("您已选择" + start + "星评价");
				}
			});
			bt_evalute.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tryEvalute();

				}
			});

		} else {// 已经评价
			// A stored grade such as "4.5" shows 4.5 stars read-only; a non-numeric grade throws,
			// which initData's catch handles, since this is only called from there.
			float rating = Float.parseFloat(pj);
			rb_star.setRating(rating);
			rb_star.setIsIndicator(true);
			bt_evalute.setVisibility(View.GONE);
		}

	}

	/**
	 * 进行评价
	 */
	protected void tryEvalute() {

		dataFromRemote = new WaitingDataFromRemote(this,
				new OnResponseResultListener() {

					@Override
					public void onResponseResult(String result) {
						Log.v(TAG, "---提交评价---" + result);
						try {
							JSONObject json = JSONObject.parseObject(result);
							int success = json.getIntValue("success");
							String msg = json.getString("msg");
							if (success == 0) {
								toast("提交评价成功!");
								// Reloads the details; if the server now returns a customerGrade,
								// initEvalute switches the area to read-only and hides the submit
								// button.
								initData();
							} else {
								toast(msg);
							}
						} catch (Exception e) {
							toast("提交评价失败，请重试!");
							e.printStackTrace();
						}
					}
				});
		JSONObject json = new JSONObject();
		json.put("orderId", orderId);
		// Sent as a float, 5 unless the user moved the bar.
		json.put("grade", edRating);
		dataFromRemote.execute("http://orders-api.example:12015/dzcx_cz/m/user/order/evaluate", json.toJSONString());
	}

	@Override
	protected void onResume() {
		// Together with onCreate, this sends the detail request twice on first launch and again on
		// every return to the screen.
		initData();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_printer:
			// 手动打印发票
			manualBluetoothPrint();
			break;
		default:
			break;
		}
	}

	/**
	 * 点击发票按钮，先查询订单信息，判断是否已经打印过，若已打票则提示，未打票启用打印服务进行打印
	 */
	private void manualBluetoothPrint() {
		Log.v(TAG, "初始化订单详情，且启动服务连接蓝牙设备手动打印发票");

		// Reads the phone again instead of using edPhone.
		SharedPreferences sp = getSharedPreferences(
				"yuezu_data", MODE_PRIVATE);
		// 获取该订单的信息
		WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(
				new OnResponseResultListener() {

					@Override
					public void onResponseResult(String result) {
						if (!TextUtils.isEmpty(result)) {
							JSONObject json = JSONObject.parseObject(result);
							int success = json.getIntValue("success");
							String msg = json.getString("msg");
							if (success == 0) {
								Log.v(TAG, "初始化订单详情成功");

								// The flag is fetched fresh instead of taken from the button
								// state, so a print recorded since the page loaded is caught.
								int isInvoice = json.getIntValue("isInvoice");
								// 进入手动打印发票
								manualPrint(isInvoice);
							} else {
								toast(msg);
							}
						} else {
							toast("获取订单详情失败，请重试!");
						}
					}
				});
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("phone", sp.getString("phone", null));
		jsonObject.put("orderId", orderId);
		dataFromRemote.execute("http://orders-api.example:12015/dzcx_cz/m/user/order/appointlist",
				jsonObject.toJSONString());

	}

	/**
	 * 手动连接蓝牙打印发票方法
	 */
	private void manualPrint(int isInvoice) {

		Log.v(TAG, "初始化查询打印发票信息，并启动服务连接蓝牙设备手动打印发票");
		// 2 means already printed, the same value that disables the button in initData.
		if (isInvoice == 2) {
			toast("该订单已手动打印发票，不能再手动打印!");
		} else {
			// 获取打印信息
			WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(
					new OnResponseResultListener() {
						@Override
						public void onResponseResult(String result) {
							if (!TextUtils.isEmpty(result)) {
								JSONObject json = JSONObject.parseObject(result);
								int success = json.getIntValue("success");
								String msg = json.getString("msg");
								if (success == 0) {
									String carNumber = json
											.getString("carNumber");
									String transportStartDate = CustomDateUtils
											.getDay2(json
													.getString("transportStartDate"));
									String getIncarTime = json
											.getString("getIncarTime");
									String getOffTime = json
											.getString("getOffTime");
									float acuralKm = json
											.getFloatValue("acuralKm");
									int waitMinute = json
											.getIntValue("waitMinute");
									double printSumMoney = json
											.getDoubleValue("printSumMoney");
									String unitPrice = json
											.getString("unitPrice");

									// Printed text is one value per line in fixed order: car
									// number, order id tail, start date, get-in time, get-off
									// time, unit price, distance, wait minutes, total.
									StringBuilder data = new StringBuilder();
									// orderId must be at least 10 characters; substring keeps the
									// last 10, e.g. characters 6 to 15 of a 16-character id.
									int length = orderId.length();
									// Drops the first character of carNumber.
									data.append(carNumber.substring(1)).append(
											"\n");
									data.append(
											orderId.substring(length - 10,
													length)).append(
											"\n");
									data.append(transportStartDate).append(
											"\n");
									data.append(getIncarTime).append(
											"\n");
									data.append(getOffTime).append(
											"\n");
									data.append(unitPrice).append(
											"\n");
									// A float is appended in Java's float-to-string form, so 12.5
									// gives "12.5km" and 12 gives "12.0km".
									data.append(acuralKm).append("km")
											.append("\n");
									data.append(waitMinute).append(
											"\n");
									// Likewise a double total of 36 prints as "36.0".
									data.append(printSumMoney).append(
											"\n");

									// 启动Service进行打印发票
									Log.v(TAG, "------启动蓝牙打印服务------");
									Intent intent = new Intent();
									intent.setAction("com.torretro.dazhongcx.service.ACTION_PRINTER");
									// Setting the package limits the implicit action intent to a
									// service in this app.
									intent.setPackage(getPackageName());
									intent.putExtra("data", data.toString());
									intent.putExtra("orderId", orderId);
									// Fixed value passed to the print service with the text and
									// order id.
									intent.putExtra("printFrequency", 2);
									startService(intent);
								} else {
									toast(msg);
								}
							} else {
								toast("获取打印信息失败，请重试!");
							}
						}
					});

			/** check print info **/
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("orderId", orderId);
			dataFromRemote.execute("http://orders-api.example:12015/dzcx_cz/m/user/order/checkPrintInfo",
					jsonObject.toJSONString());
		}
	}
}
