/*
 * Shows a driver's current order on a map and moves it through arriving at pickup, starting the
 * meter and finishing, each step confirmed by a remote order service. On every start it chains
 * three requests (order details, then the driver's car type, then the fare dictionary) and uses
 * the returned status to set the two buttons or to jump to another screen. Location fixes feed the
 * map and, once the pickup and destination are known, trigger one driving-route search that is
 * drawn as an overlay; the navigation button passes the same points to the navigation engine. Two
 * background services started here do the metering and GPS upload: broadcasts tell them when
 * metering starts or ends, and they broadcast the price, mileage and times back for display.
 */
package com.torretro.dazhongcx.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.bean.BasicBean;
import com.torretro.dazhongcx.db.BasicTable;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.utils.DateTimeUtils;
import com.torretro.dazhongcx.utils.Logger;
import com.ixdevan.module.business.speech.TtsManager;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 计价Activity
 *
 */
public class ValuationActivity extends BaseActivity implements View.OnClickListener, LocationSource,
		AMapLocationListener, RouteSearch.OnRouteSearchListener, AMapNaviListener, AMapNaviViewListener {

	private static final String TAG = ValuationActivity.class.getSimpleName();

	/**
	 * Searches run asynchronously and their answers reach onDriveRouteSearched only after event()
	 * registers this activity as the listener.
	 */
	private RouteSearch routeSearch;
	/**
	 * Holds the last successful drive-route result; only its first path is drawn.
	 */
	private DriveRouteResult driveRouteResult;

	/**
	 * Passed unchanged as the strategy argument of every drive-route query; nothing in this class
	 * changes it.
	 */
	private int drivingMode = 0;

	/**
	 * Filled from the order's endGps and startGps; searchRouteResult uses wayPoint as its single
	 * via-point, so both must be set before a route search.
	 */
	private LatLonPoint endPoint;
	private LatLonPoint wayPoint;

	private AMap aMap;

	private UiSettings mUiSettings;

	private MapView mapView;

	/**
	 * Created lazily in activate and destroyed and nulled in deactivate, so a later activate
	 * builds a fresh manager.
	 */
	private LocationManagerProxy mAMapLocationManager;
	private Marker marker;
	private Marker wayMarker;// 乘客上车点标记
	/**
	 * Makes the route search happen once per activity instance: it is set after the first
	 * qualifying fix and never cleared.
	 */
	private boolean isSearchRoute;
	/**
	 * Set to true only after an order-details reply has supplied the pickup and destination;
	 * onLocationChanged waits for it before searching a route.
	 */
	private boolean isLoadPoints;
	private OnLocationChangedListener mListener;

	private ProgressDialog progressDialog;

	/**
	 * Last accepted fix; both stay 0 until a fix with error code 0 arrives, and onLocationChanged
	 * treats 0 as having no fix yet.
	 */
	private double latitude;
	private double longitude;

	private String phone;
	/**
	 * Server order status, also set locally after arriving (14), starting the meter (11) and
	 * finishing (9); onClick and updateViewByJudgeStatus both branch on it.
	 */
	private int status;
	private String orderId;
	private String carType;
	private String carNumber;
	private String customerPhone;

	/**
	 * The server's price cast from float to int, so 25.8 becomes 25; it is the amount handed to
	 * the pay and finish screens when the status branch opens them.
	 */
	private int actualPrice;

	private SharedPreferences sp;

	private TextView priceTv;
	private TextView unitPriceTv;
	private TextView mileageTv;
	private TextView totalTimeTv;
	private TextView nightTimeTv;
	private TextView infoTv;

	private ImageButton navigationIb;
	private ImageButton callForHelpIb;

	private Button arriveValuationBtn;
	private Button finishValuationBtn;

	/**
	 * Meter values shown on screen: showPrice begins as the car type's start price and is then
	 * replaced by each ValuationReceiver broadcast, and showPrice and showMileage are what
	 * confirmFinishValuation reports.
	 */
	private int showPrice;
	private double showMileage;
	private Long totalTime;
	private Long nightTime;

	private BasicBean basicBean;
	private BasicTable basicTable;

	private TtsManager speechUtil;

	/**
	 * Start, via and end lists for the navigation engine; the via and end lists are cleared and
	 * refilled on each order reload, while a start point is added only with the first route
	 * search.
	 */
	private ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
	private ArrayList<NaviLatLng> mWayPoints = new ArrayList<NaviLatLng>();
	private ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();

	private NaviLatLng mNaviWay;
	private NaviLatLng mNaviEnd;

	/**
	 * Kept as fields because the same intents are needed later to stop the services they started.
	 */
	private Intent valuationIntent;
	private Intent uploadIntent;

	private ValuationReceiver valuationReceiver;
	/**
	 * Action and keys of the meter broadcasts; ValuationReceiver reads price, mileage and both
	 * times through these constants, and the coordinate and current-value extras through literal
	 * keys with the same text.
	 */
	public static final String ACTION_VALUATION_RECEIVER = "com.torretro.dazhongcx.receiver.VALUATION_RECEIVER";
	public static final String EXTRA_SHOWPRICE_RECEIVER = "showPrice";
	public static final String EXTRA_SHOWMILEAGE_RECEIVER = "showMileage";
	public static final String EXTRA_TOTALTIME_RECEIVER = "totalTime";
	public static final String EXTRA_NIGHTTIME_RECEIVER = "nightTime";
	public static final String EXTRA_PRELATITUDE_RECEIVER = "preLatitude";
	public static final String EXTRA_PRELONGITUDE_RECEIVER = "preLongitude";
	public static final String EXTRA_CURLATITUDE_RECEIVER = "curLatitude";
	public static final String EXTRA_CURLONGITUDE_RECEIVER = "curLongitude";
	public static final String EXTRA_CURMILEAGE_RECEIVER = "curMileage";
	public static final String EXTRA_CURPRICE_RECEIVER = "curPrice";

	private IsUploadSuccessReceiver isUploadSuccessReceiver;
	public static final String ACTION_ISUPLOADSUCCESS_RECEIVER = "com.torretro.dazhongcx.receiver.ISUPLOADSUCCESS_RECEIVER";
	public static final String EXTRA_ISUPLOADSUCCESS_RECEIVER = "isUploadSuccess";
	public static final String EXTRA_MSG_RECEIVER = "msg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_valuation);
		basicTable = new BasicTable(this);
		basicBean = new BasicBean();
		isSearchRoute = false;
		isLoadPoints = false;
		speechUtil = TtsManager.getInstance();
		// The speech engine is prepared here, before any status branch or button result calls
		// speak.
		TtsManager.getInstance().createSynthesizer();
		routeSearch = new RouteSearch(this);
		valuationReceiver = new ValuationReceiver();
		isUploadSuccessReceiver = new IsUploadSuccessReceiver();
		// The not-exported flag exists from API 33; with it the receivers ignore broadcasts from
		// other apps, while older versions use the plain overload.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(valuationReceiver, new IntentFilter(ACTION_VALUATION_RECEIVER), Context.RECEIVER_NOT_EXPORTED);
			registerReceiver(isUploadSuccessReceiver, new IntentFilter(ACTION_ISUPLOADSUCCESS_RECEIVER), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(valuationReceiver, new IntentFilter(ACTION_VALUATION_RECEIVER));
			registerReceiver(isUploadSuccessReceiver, new IntentFilter(ACTION_ISUPLOADSUCCESS_RECEIVER));
		}
		// setPackage makes the service intents explicit to this app, which Android requires for
		// starting services from API 21 on.
		valuationIntent = new Intent();
		valuationIntent.setAction("com.torretro.dazhongcx.service.ACTION_PACKUPLOADGPS");
		valuationIntent.setPackage(getPackageName());
		// Both services are started after the receivers are registered, so broadcasts they send at
		// once already have a receiver here.
		startService(valuationIntent);
		uploadIntent = new Intent();
		uploadIntent.setAction("com.torretro.dazhongcx.service.ACTION_VALUATION");
		uploadIntent.setPackage(getPackageName());
		startService(uploadIntent);
		// These must run before onStart, whose initOrder and event() need orderId, phone and aMap.
		initDeliverData();
		initLocalData();
		initView(savedInstanceState);
	}

	private void initDeliverData() {
		// A missing or empty id makes initOrder show an error toast and send no request.
		orderId = getIntent().getStringExtra("orderId");
	}

	private void initLocalData() {
		// phone and carNumber are null when never stored; they are then sent as null in request
		// bodies.
		sp = getSharedPreferences("yuezu_data", Context.MODE_PRIVATE);
		phone = sp.getString("phone", null);
		carNumber = sp.getString("carNumber", null);
	}

	private void initView(Bundle savedInstanceState) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mapView = (MapView) findViewById(R.id.mv);
		priceTv = (TextView) findViewById(R.id.tv_curprice);
		unitPriceTv = (TextView) findViewById(R.id.tv_unit_price);
		mileageTv = (TextView) findViewById(R.id.tv_mileage);
		totalTimeTv = (TextView) findViewById(R.id.tv_total_time);
		nightTimeTv = (TextView) findViewById(R.id.tv_night_time);
		infoTv = (TextView) findViewById(R.id.tv_info);
		navigationIb = (ImageButton) findViewById(R.id.ib_navigation);
		callForHelpIb = (ImageButton) findViewById(R.id.ib_call_for_help);
		arriveValuationBtn = (Button) findViewById(R.id.btn_arrive_valuation);
		finishValuationBtn = (Button) findViewById(R.id.btn_finish_valuation);
		// MapView must receive onCreate before getMap is used; the null check keeps setUpMap from
		// running twice on the same map.
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mapView.getMap();
			mUiSettings = aMap.getUiSettings();
			setUpMap();
		}
	}

	/**
	 * Styles the my-location icon and turns on the location layer; setLocationSource(this) makes
	 * the map call activate and deactivate, which start and stop the location updates.
	 */
	private void setUpMap() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_taxi));
		myLocationStyle.strokeColor(ContextCompat.getColor(BaseApp.getApplicationContext(), R.color.orange));
		myLocationStyle.radiusFillColor(ContextCompat.getColor(BaseApp.getApplicationContext(), R.color.transparent_sky_blue));
		myLocationStyle.strokeWidth(2);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setMyLocationRotateAngle(180);
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);
		aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
		aMap.setMyLocationType(2);
		mUiSettings.setCompassEnabled(true);
		mUiSettings.setTiltGesturesEnabled(true);
		mUiSettings.setRotateGesturesEnabled(true);
	}

	/**
	 * 开始搜索路径规划方案
	 */
	public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
		// Builds a driving query from startPoint to endPoint with wayPoint as the only via-point
		// and the fixed drivingMode; the answer arrives later in onDriveRouteSearched.
		final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
		List<LatLonPoint> wayPoints = new ArrayList<LatLonPoint>();
		wayPoints.add(wayPoint);
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, drivingMode, wayPoints, null, "");
		routeSearch.calculateDriveRouteAsyn(query);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs every time the screen returns to the foreground, for example after
		// navigation, so the order is re-fetched and the buttons re-evaluated each time.
		initOrder();
		event();
	}

	private void initOrder() {
		// Without an order id nothing is requested and the dialog is never shown.
		if (TextUtils.isEmpty(orderId)) {
			Toast.makeText(BaseApp.getApplicationContext(), "订单详情获取异常", Toast.LENGTH_SHORT).show();
		} else {
			// This dialog stays up through the whole three-request chain: on success only
			// initBaseData's reply dismisses it, and each failure branch along the way dismisses
			// it itself.
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("加载中...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(new OnResponseResultListener() {
				@Override
				public void onResponseResult(String result) {
					Log.v(TAG, "---获取订单详情---" + result);
					if (!TextUtils.isEmpty(result)) {
						JSONObject json = JSONObject.parseObject(result);
						int success = json.getIntValue("success");
						String msg = json.getString("msg");
						if (success == 0) {
							// A success value of 0 marks a good reply in every request in this
							// class; any other value shows the server's msg.
							orderId = json.getString("orderId");
							status = json.getIntValue("status");
							actualPrice = (int) json.getFloatValue("actualPrice");
							customerPhone = json.getString("customerPhone");
							// Starts the next request of the chain (car type, then fare data)
							// while this reply goes on to parse the points.
							loadData();
							String wayGps = json.getString("startGps");
							Log.v(TAG, "------------起点坐标处理-----------");
							// The GPS string is read as "longitude,latitude", so "116.4,39.9"
							// gives wayLon 116.4 and wayLat 39.9, and LatLonPoint and NaviLatLng
							// get them in latitude-then-longitude order.
							String[] way = wayGps.split(",");
							Double wayLon = Double.parseDouble(way[0].toString());
							Double wayLat = Double.parseDouble(way[1].toString());
							wayPoint = new LatLonPoint(wayLat, wayLon);
							mNaviWay = new NaviLatLng(wayLat, wayLon);
							// Cleared before adding so a reload on a later onStart does not add
							// the same point twice.
							mWayPoints.clear();
							mWayPoints.add(mNaviWay);
							Log.v(TAG, "------------终点点坐标处理-----------");
							String[] end = json.getString("endGps").split(",");
							Double endLon = Double.parseDouble(end[0].toString());
							Double endLat = Double.parseDouble(end[1].toString());
							endPoint = new LatLonPoint(endLat, endLon);
							mNaviEnd = new NaviLatLng(endLat, endLon);
							mEndPoints.clear();
							mEndPoints.add(mNaviEnd);
							LatLng wayLatLng = new LatLng(wayLat, wayLon);
							// The old pickup marker is removed first because onStart can reload
							// the order many times.
							if (wayMarker != null) {
								wayMarker.remove();
							}
							wayMarker = aMap.addMarker(new MarkerOptions().position(wayLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.passanger)));
							// From here the next accepted location fix can start the route search.
							isLoadPoints = true;
						} else {
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							showToast(msg);
						}
					} else {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						showToast("获取订单详情失败!");
					}
				}
			});
			// The order request identifies the driver by phone and the order by orderId.
			JSONObject json = new JSONObject();
			json.put("phone", phone);
			json.put("orderId", orderId);
			dataFromRemote.execute("http://server.example:12015/dzcx_cz/m/user/order/appointlist", json.toJSONString());
		}

	}

	/**
	 * 加载基础数据
	 */

	private void loadData() {
		// Second step of the chain: it only reads the driver's car type, which initBaseData needs
		// to choose the matching fare entry.
		WaitingDataFromRemote infoFromRemote = new WaitingDataFromRemote(new OnResponseResultListener() {
			@Override
			public void onResponseResult(String result) {
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = JSONObject.parseObject(result);
					int success = json.getIntValue("success");
					String msg = json.getString("msg");
					if (success == 0) {
						carType = json.getString("carType");
						initBaseData();
					} else {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						showToast(msg);
					}
				} else {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					showToast("获取主页/个人信息失败!");
				}

			}
		});
		// This request sends only the driver's phone.
		JSONObject json = new JSONObject();
		json.put("phone", phone);
		infoFromRemote.execute("http://server.example:12015/dzcx_cz/m/czapp/index", json.toJSONString());
	}

	private void initBaseData() {
		// Third step of the chain: fetches the system dictionary and looks for the entry of type
		// 车型 whose JSON value has this driver's carType.
		WaitingDataFromRemote baseFromRemote = new WaitingDataFromRemote(new OnResponseResultListener() {
			@Override
			public void onResponseResult(String result) {
				// Dismissed before checking the reply because this is the last request of the
				// chain, whatever its outcome.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = JSONObject.parseObject(result);
					int success = jsonObject.getIntValue("success");
					String msg = jsonObject.getString("msg");
					if (success == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						// The loop returns after the first match; if no entry matches, the views
						// and buttons are left as they were.
						for (Object o : jsonArray) {
							JSONObject object = (JSONObject) o;
							if (object.getString("dictType").equals("车型")) {
								int dictId = object.getIntValue("dictId");
								String dictType = object.getString("dictType");
								String dictName = object.getString("dictName");
								String dictValue = object.getString("dictValue");
								// dictValue is itself a JSON string, for example
								// {"carType":…,"startPrice":"12.0","unitPrice":"2.5"}, so it is
								// parsed a second time.
								JSONObject object2 = JSONObject.parseObject(dictValue);
								if (object2.getString("carType").equals(carType)) {
									String startPrice = object2.getString("startPrice");
									String unitPrice = object2.getString("unitPrice");
									// The start price is cast to int, so "12.8" shows as 12.
									showPrice = (int) Double.parseDouble(startPrice);
									// The whole dictionary row is kept so the start and finish
									// broadcasts can hand it to the meter as the "basic" extra.
									basicBean = new BasicBean();
									basicBean.setDictId(dictId);
									basicBean.setDictType(dictType);
									basicBean.setDictName(dictName);
									basicBean.setDictValue(dictValue);
									// The meter display is reset before the status is checked,
									// because some status branches leave this screen.
									updateViewByBaseData(unitPrice);
									updateViewByJudgeStatus();
									return;
								}
							}
						}
					} else {
						showToast(msg);
					}
				} else {
					showToast("获取基础数据失败!");
				}
			}
		});
		baseFromRemote.execute("http://server.example:12015/dzcx_cz/nm/sys/data");
	}

	/**
	 * Resets the meter to the start price with zero mileage and zero times until the first
	 * ValuationReceiver broadcast.
	 */
	private void updateViewByBaseData(String unitPrice) {
		unitPriceTv.setText(unitPrice + "元/km");
		priceTv.setText(showPrice + "元");
		mileageTv.setText("0.0km");
		totalTimeTv.setText("00:00:00");
		nightTimeTv.setText("00:00:00");
	}

	/**
	 * Maps the server status to the button layout or to another screen; a status not listed leaves
	 * the buttons as the layout defines them.
	 */
	private void updateViewByJudgeStatus() {
		// Status 1: the left button is enabled with the arrive label and finish is greyed out.
		if (status == 1) {
			arriveValuationBtn.setBackgroundResource(R.color.sky_blue);
			arriveValuationBtn.setText(R.string.arrive);
			arriveValuationBtn.setEnabled(true);
			finishValuationBtn.setBackgroundResource(R.color.gray);
			finishValuationBtn.setEnabled(false);
		} else if (status == 14) {
			arriveValuationBtn.setBackgroundResource(R.color.sky_blue);
			arriveValuationBtn.setText(R.string.start_valuation);
			arriveValuationBtn.setEnabled(true);
			finishValuationBtn.setBackgroundResource(R.color.gray);
			finishValuationBtn.setEnabled(false);
		} else if (status == 2) {
			arriveValuationBtn.setBackgroundResource(R.color.gray);
			arriveValuationBtn.setText(R.string.start_valuation);
			arriveValuationBtn.setEnabled(false);
			finishValuationBtn.setBackgroundResource(R.color.gray);
			finishValuationBtn.setEnabled(false);
		} else if (status == 3 || status == 10) {
			speechUtil.speak("订单已取消");
			AppActivityStack.getInstance().finishAllWithoutHomeActivity();
		} else if (status == 8) {
			AppActivityStack.getInstance().finishAllWithoutHomeActivity();
			Intent intent = new Intent(this, WaitingPayActivity.class);
			intent.putExtra("orderId", orderId);
			intent.putExtra("pay", actualPrice);
			startActivity(intent);
		} else if (status == 9) {
			BaseApp.iswork = 1;
			arriveValuationBtn.setBackgroundResource(R.color.gray);
			arriveValuationBtn.setText(R.string.start_valuation);
			arriveValuationBtn.setEnabled(false);
			finishValuationBtn.setBackgroundResource(R.color.gray);
			finishValuationBtn.setEnabled(false);
			Intent isValuationIntent = new Intent();
			isValuationIntent.setAction("com.torretro.dazhongcx.receiver.ISVALUATION_RECEIVER");
			isValuationIntent.putExtra("isFinishValuation", true);
			isValuationIntent.putExtra("orderId", orderId);
			isValuationIntent.putExtra("phone", phone);
			isValuationIntent.putExtra("basic", basicBean);
			sendBroadcast(isValuationIntent);
			Intent isUploadIntent = new Intent();
			isUploadIntent.setAction("com.torretro.dazhongcx.receiver.ISUPLOAD_RECEIVER");
			isUploadIntent.putExtra("isUpload", true);
			sendBroadcast(isUploadIntent);
			stopService(valuationIntent);
			stopService(uploadIntent);
			AppActivityStack.getInstance().finishAllWithoutHomeActivity();
			Intent finishIntent = new Intent(this, FinishValuationActivity.class);
			finishIntent.putExtra("orderId", orderId);
			finishIntent.putExtra("pay", actualPrice);
			startActivity(finishIntent);
		} else if (status == 11) {
			arriveValuationBtn.setBackgroundResource(R.color.gray);
			arriveValuationBtn.setText(R.string.start_valuation);
			arriveValuationBtn.setEnabled(false);
			finishValuationBtn.setBackgroundResource(R.color.orange);
			finishValuationBtn.setEnabled(true);
			Intent isValuationIntent = new Intent();
			isValuationIntent.setAction("com.torretro.dazhongcx.receiver.ISVALUATION_RECEIVER");
			isValuationIntent.putExtra("isFinishValuation", false);
			isValuationIntent.putExtra("orderId", orderId);
			isValuationIntent.putExtra("phone", phone);
			isValuationIntent.putExtra("basic", basicBean);
			sendBroadcast(isValuationIntent);
			Intent isUploadIntent = new Intent();
			isUploadIntent.setAction("com.torretro.dazhongcx.receiver.ISUPLOAD_RECEIVER");
			isUploadIntent.putExtra("isUpload", false);
			isUploadIntent.putExtra("orderId", orderId);
			isUploadIntent.putExtra("phone", phone);
			sendBroadcast(isUploadIntent);
		}
	}

	/**
	 * Called on every onStart; setting the same listeners again just replaces them.
	 */
	private void event() {
		aMap.setLocationSource(this);
		routeSearch.setRouteSearchListener(this);
		navigationIb.setOnClickListener(this);
		// This navigation listener is removed in onDestroy.
		AMapNavi.getInstance(this).setAMapNaviListener(this);
		arriveValuationBtn.setOnClickListener(this);
		finishValuationBtn.setOnClickListener(this);
		callForHelpIb.setOnClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// MapView needs each activity lifecycle callback forwarded to it, including the saved
		// state.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Each of these undoes a registration made in onCreate or event(), so both must stay
		// paired.
		AMapNavi.getInstance(this).removeAMapNaviListener(this);
		unregisterReceiver(valuationReceiver);
		unregisterReceiver(isUploadSuccessReceiver);
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		// Asks for updates no more often than every 2000 ms and every 10 m; the check keeps a
		// repeat activate from starting a second request.
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			mAMapLocationManager.requestLocationData("lbs", 2000, 10, this);
		}
	}

	@Override
	public void deactivate() {
		// Stops updates and drops the manager, so the next activate requests afresh.
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		mAMapLocationManager = null;
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Only a fix with error code 0 updates the stored coordinates.
		if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
			latitude = aMapLocation.getLatitude();
			longitude = aMapLocation.getLongitude();
			// The first good fix after the order points load starts the single route search; that
			// fix is also saved as the navigation start point.
			if (latitude != 0 && longitude != 0 && isSearchRoute == false && isLoadPoints == true) {
				Log.v(TAG, "------------开启路径规划--------");
				mStartPoints.add(new NaviLatLng(latitude, longitude));
				searchRouteResult(new LatLonPoint(latitude, longitude), endPoint);
				isSearchRoute = true;
			}
		}
		// Every non-null fix is passed to the map's location dot, even one rejected above, while
		// latitude and longitude keep the last accepted values.
		if (mListener != null && aMapLocation != null) {
			mListener.onLocationChanged(aMapLocation);
			if (marker != null) {
				marker.setPosition(new LatLng(latitude, longitude));
			}
			// Keeps the car icon rotated to the camera's current bearing.
			float bearing = aMap.getCameraPosition().bearing;
			aMap.setMyLocationRotateAngle(bearing);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_call_for_help:
				tryCallForHelp();
				break;
			case R.id.ib_navigation:
				// mStartPoints stays empty until the first route search, so before then navigation
				// is asked for with no start point.
				AMapNavi.getInstance(BaseApp.getApplicationContext()).calculateDriveRoute(mStartPoints, mEndPoints, mWayPoints, AMapNavi.DrivingDefault);
				break;
			case R.id.btn_arrive_valuation:
				// The left button's action depends on status: 1 runs arrive, 14 starts the meter,
				// and any other status does nothing.
				if (status == 1) {
					tryArrive();
				} else if (status == 14) {
					tryStartValuation();
				}
				break;
			case R.id.btn_finish_valuation:
				// Finishing is only possible while the meter runs, that is at status 11.
				if (status == 11) {
					tryFinishValuation();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Asks the server for the help number and dials it directly with ACTION_CALL, which needs the
	 * CALL_PHONE permission.
	 */
	private void tryCallForHelp() {
		WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(new OnResponseResultListener() {
			@Override
			public void onResponseResult(String result) {
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = JSONObject.parseObject(result);
					int success = json.getIntValue("success");
					String msg = json.getString("msg");
					if (success == 0) {
						String serviceTel = json.getString("serviceTel");
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + serviceTel));
						startActivity(intent);
					} else {
						showToast(msg);
					}
				} else {
					showToast("获取求助电话失败，请重试!");
				}
			}
		});
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("phone", phone);
		dataFromRemote.execute("http://server.example:12015/dzcx_cz/nm/sys/company/helpNumber");
	}

	/**
	 * Marks arrival at pickup; on success the status moves to 14 and the passenger is sent an SMS.
	 */
	private void tryArrive() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("加载中...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		WaitingDataFromRemote arriveFromRemote = new WaitingDataFromRemote(new OnResponseResultListener() {
			@Override
			public void onResponseResult(String result) {
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = JSONObject.parseObject(result);
					int success = json.getIntValue("success");
					String msg = json.getString("msg");
					if (success == 0) {
						showToast("到达出发地!");
						speechUtil.speak("到达出发地");
						// From here the left button starts the meter on the next click.
						status = 14;
						arriveValuationBtn.setBackgroundResource(R.color.sky_blue);
						arriveValuationBtn.setText(R.string.start_valuation);
						finishValuationBtn.setBackgroundResource(R.color.gray);
						finishValuationBtn.setEnabled(false);
						// The dialog stays up on success until trySendSms's reply dismisses it.
						trySendSms();
					} else {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						showToast(msg);
					}
				} else {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					showToast("到达出发地失败，请重试!");
				}

			}
		});
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("orderId", orderId);
		// arriveType and businessType are always sent as 1.
		jsonObject.put("arriveType", 1);
		jsonObject.put("businessType", 1);
		arriveFromRemote.execute("http://server.example:12015/dzcx_cz/m/user/order/to_pick_customer", jsonObject.toJSONString());
	}

	/**
	 * Sends the passenger a message with the order, the passenger's phone from the order details
	 * and the driver's phone and car number from preferences.
	 */
	private void trySendSms() {
		WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(new OnResponseResultListener() {
			@Override
			public void onResponseResult(String result) {
				// Dismisses the dialog tryArrive left open, whatever the reply.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = JSONObject.parseObject(result);
					int success = json.getIntValue("success");
					String msg = json.getString("msg");
					if (success == 0) {
						showToast("短信发送成功!");
					} else {
						showToast(msg);
					}
				} else {
					showToast("短信发送失败!");
				}
			}
		});
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("orderId", orderId);
		jsonObject.put("customerPhone", customerPhone);
		jsonObject.put("phone", phone);
		jsonObject.put("carNumber", carNumber);
		dataFromRemote.execute("http://server.example:12015/dzcx_cz/m/user/order/sendMessage", jsonObject.toJSONString());
	}

	/**
	 * Starts the meter on the server; only after a successful reply are the services told to
	 * begin.
	 */
	private void tryStartValuation() {
		WaitingDataFromRemote startValuationFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {
			@Override
			public void onResponseResult(String result) {
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = JSONObject.parseObject(result);
					int success = json.getIntValue("success");
					String msg = json.getString("msg");
					if (success == 0) {
						showToast("开始计价!");
						speechUtil.speak("开始计价");
						// Status 11 makes the finish button the only active action.
						status = 11;
						arriveValuationBtn.setBackgroundResource(R.color.gray);
						arriveValuationBtn.setText(R.string.start_valuation);
						arriveValuationBtn.setEnabled(false);
						finishValuationBtn.setBackgroundResource(R.color.orange);
						finishValuationBtn.setEnabled(true);
						// Tells the meter receiver that metering is running for this order, with
						// the fare row it should price by.
						Intent isValuationIntent = new Intent();
						isValuationIntent.setAction("com.torretro.dazhongcx.receiver.ISVALUATION_RECEIVER");
						isValuationIntent.putExtra("isFinishValuation", false);
						isValuationIntent.putExtra("orderId", orderId);
						isValuationIntent.putExtra("phone", phone);
						isValuationIntent.putExtra("basic", basicBean);
						sendBroadcast(isValuationIntent);
						// The upload receiver gets isUpload false with the order and driver so it
						// can record this trip.
						Intent isUploadIntent = new Intent();
						isUploadIntent.setAction("com.torretro.dazhongcx.receiver.ISUPLOAD_RECEIVER");
						isUploadIntent.putExtra("isUpload", false);
						isUploadIntent.putExtra("orderId", orderId);
						isUploadIntent.putExtra("phone", phone);
						sendBroadcast(isUploadIntent);
					} else {
						showToast(msg);
					}
				} else {
					showToast("开始计价失败，请重试!");
				}
			}
		});
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("orderId", orderId);
		jsonObject.put("phone", phone);
		startValuationFromRemote.execute("http://server.example:12015/dzcx_cz/m/user/order/yzc_startTaximeter", jsonObject.toJSONString());
	}

	/**
	 * Asks for confirmation first; only the positive button goes on to confirmFinishValuation.
	 */
	private void tryFinishValuation() {
		new AlertDialog.Builder(this)
				.setMessage("是否停止计价？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (dialog != null) {
							dialog.cancel();
						}
						confirmFinishValuation();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (dialog != null) {
							dialog.cancel();
						}
					}
				}).create().show();
	}

	/**
	 * Broadcasts the end of metering and stops both services before the finish request is sent,
	 * whatever the server then replies.
	 */
	private void confirmFinishValuation() {
		Intent isValuationIntent = new Intent();
		isValuationIntent.setAction("com.torretro.dazhongcx.receiver.ISVALUATION_RECEIVER");
		isValuationIntent.putExtra("isFinishValuation", true);
		isValuationIntent.putExtra("orderId", orderId);
		isValuationIntent.putExtra("phone", phone);
		isValuationIntent.putExtra("basic", basicBean);
		sendBroadcast(isValuationIntent);
		stopService(valuationIntent);
		Intent isUploadIntent = new Intent();
		isUploadIntent.setAction("com.torretro.dazhongcx.receiver.ISUPLOAD_RECEIVER");
		isUploadIntent.putExtra("isUpload", true);
		sendBroadcast(isUploadIntent);
		stopService(uploadIntent);
		WaitingDataFromRemote finishValuationFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {
			@Override
			public void onResponseResult(String result) {
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = JSONObject.parseObject(result);
					int success = json.getIntValue("success");
					String msg = json.getString("msg");
					if (success == 0) {
						showToast("计价完成!");
						speechUtil.speak("计价完成");
						BaseApp.iswork = 1;
						status = 9;
						// On success closes all but home and opens the finish screen with the
						// locally shown price, not the server's actualPrice.
						AppActivityStack.getInstance().finishAllWithoutHomeActivity();
						Intent intent = new Intent(ValuationActivity.this, FinishValuationActivity.class);
						intent.putExtra("orderId", orderId);
						intent.putExtra("pay", showPrice);
						startActivity(intent);
					} else {
						showToast(msg);
					}
				} else {
					showToast("计价完成失败，请重试!");
				}
			}
		});
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("orderId", orderId);
		// lowSpeedTimes is always 0.0; kilometres and price are the values from the last meter
		// broadcast.
		jsonObject.put("lowSpeedTimes", 0.0);
		jsonObject.put("actualKm", showMileage);
		jsonObject.put("actualPrice", showPrice);
		finishValuationFromRemote.execute("http://server.example:12015/dzcx_cz/m/user/order/yzc_endTaximeter", jsonObject.toJSONString());
	}

	@Override
	public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		// 1000 is the only code taken as success; 27 and 32 get their own toasts and anything else
		// shows the code itself.
		if (rCode == 1000) {
			if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
				driveRouteResult = result;
				// Only the first suggested path is drawn, with the start and target from the
				// result.
				DrivePath drivePath = driveRouteResult.getPaths().get(0);
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
						this, aMap, drivePath,
						driveRouteResult.getStartPos(),
						driveRouteResult.getTargetPos());
				drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
				// The overlay is cleared, redrawn and the camera zoomed to fit the whole route.
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				drivingRouteOverlay.zoomToSpan();
			} else {
				showToast("对不起，没有搜索到相关数据!");
			}
		} else if (rCode == 27) {
			showToast("搜索失败,请检查网络连接!");
		} else if (rCode == 32) {
			showToast("key验证无效!");
		} else {
			showToast("未知错误，请稍后重试!错误码为" + rCode);
		}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

	}

	@Override
	public void onArriveDestination() {

	}

	@Override
	public void onArrivedWayPoint(int wayID) {

	}

	@Override
	public void onCalculateRouteFailure(int arg0) {

	}

	@Override
	public void onCalculateRouteSuccess() {
		Log.v(TAG, "-----导航开始----");
		// Called after the navigation engine accepts the route from the navigation button; it
		// opens the turn-by-turn screen.
		Intent intent = new Intent(ValuationActivity.this, SimpleNaviActivity.class);
		// REORDER_TO_FRONT brings an existing navigation screen forward instead of stacking a new
		// one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle bundle = new Bundle();
		bundle.putInt("activityindex", 4);
		bundle.putBoolean("isemulator", false);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onEndEmulatorNavi() {

	}

	@Override
	public void onGetNavigationText(int arg0, String arg1) {

	}

	@Override
	public void onGpsOpenStatus(boolean arg0) {

	}

	@Override
	public void onInitNaviFailure() {

	}

	@Override
	public void onInitNaviSuccess() {

	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {

	}

	@Override
	public void onNaviInfoUpdate(NaviInfo naviinfo) {

	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo naviinfo) {

	}

	@Override
	public void onReCalculateRouteForTrafficJam() {

	}

	@Override
	public void onReCalculateRouteForYaw() {

	}

	@Override
	public void onStartNavi(int type) {

	}

	@Override
	public void onTrafficStatusUpdate() {

	}

	@Override
	public void onLockMap(boolean arg0) {

	}

	@Override
	public boolean onNaviBackClick() {
		return false;
	}

	@Override
	public void onNaviCancel() {

	}

	@Override
	public void onNaviMapMode(int isLock) {

	}

	@Override
	public void onNaviSetting() {

	}

	@Override
	public void onNaviTurnClick() {

	}

	@Override
	public void onNextRoadClick() {

	}

	@Override
	public void onScanViewButtonClick() {

	}

	/**
	 * Shows the upload service's error message; a successful upload shows nothing.
	 */
	class IsUploadSuccessReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without the flag counts as a failure, and its msg is toasted as it is.
			boolean isSuccess = intent.getBooleanExtra("isUploadSuccess", false);
			if (!isSuccess) {
				String msg = intent.getStringExtra("msg");
				showToast(msg);
			}
		}
	}

	/**
	 * Refreshes the meter display from each broadcast of ACTION_VALUATION_RECEIVER, storing price
	 * and mileage for the finish request.
	 */
	class ValuationReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.print("ValuationReceiver receive");
			// A missing extra falls back to the stored preference; the start price is kept as a
			// float there and cast to int, so 12.8 shows as 12.
			showPrice = intent.getIntExtra(EXTRA_SHOWPRICE_RECEIVER, (int) sp.getFloat("startPrice", 0));
			showMileage = intent.getDoubleExtra(EXTRA_SHOWMILEAGE_RECEIVER, sp.getFloat("showMileage", 0));
			// Times arrive in milliseconds.
			totalTime = intent.getLongExtra(EXTRA_TOTALTIME_RECEIVER, sp.getLong("totalTime", 0));
			nightTime = intent.getLongExtra(EXTRA_NIGHTTIME_RECEIVER, sp.getLong("nightTime", 0));
			priceTv.setText(showPrice + "元");
			mileageTv.setText(showMileage + "km");
			// Divided by 1000 so formatDuration gets whole seconds, e.g. 3725000 ms becomes 3725.
			totalTimeTv.setText(DateTimeUtils.formatDuration((int) (totalTime / 1000)));
			nightTimeTv.setText(DateTimeUtils.formatDuration((int) (nightTime / 1000)));
			// Info text lists the previous and current coordinates, current and total mileage and
			// current and total price from the same broadcast, with 0.0 or 0 for any missing
			// extra.
			infoTv.setText(intent.getDoubleExtra("preLatitude", 0.0) + " pre " + intent.getDoubleExtra("preLongitude", 0.0) + "\n"
					+ intent.getDoubleExtra("curLatitude", 0.0) + " cur " + intent.getDoubleExtra("curLongitude", 0.0) + "\n"
					+ intent.getDoubleExtra("curMileage", 0.0) + "km\n"
					+ intent.getDoubleExtra("showMileage", 0.0) + "km\n"
					+ intent.getDoubleExtra("curPrice", 0.0) + "元\n"
					+ intent.getIntExtra("showPrice", 0) + "元");
		}
	}
}
