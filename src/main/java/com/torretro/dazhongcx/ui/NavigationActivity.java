/*
 * Shows a driver's order on a map, plans a driving route through the passenger's pickup point, and
 * lets the driver call the passenger, cancel with a reason, start the order or launch turn-by-turn
 * navigation. onCreate reads the order id and stored phone and sets up the map. Each onStart
 * requests the order details, which fill the text views, set the pickup and destination points and
 * raise isSearchRoute. The next good location fix records the start point and runs one route
 * search, whose first path is drawn. The navigation button calculates a route from the same three
 * point lists.
 */
package com.torretro.dazhongcx.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.torretro.dazhongcx.utils.image.ImageLoader;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.widget.RoundImageView;
import com.ixdevan.module.business.speech.TtsManager;
import com.torretro.dazhongcx.widget.CancelReasonPopupWindow;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;
import java.util.List;

public class NavigationActivity extends BaseActivity implements View.OnClickListener,
		LocationSource, AMapLocationListener, RouteSearch.OnRouteSearchListener, AMapNaviListener, AMapNaviViewListener{
	private static final String LTAG = NavigationActivity.class.getSimpleName();
	/**
	 * Read from the intent extra rgorderId, then replaced by the orderId of the details response;
	 * it is sent with both requests and passed to the fare screen.
	 */
	private String orderId;
	/**
	 * Destination parsed from endGps; null until the order details have arrived.
	 */
	private LatLonPoint endPoint;
	/**
	 * Passenger pickup point, used as the single waypoint of the route search.
	 */
	private LatLonPoint wayPoint;
	private MapView mapView;
	private UiSettings mUiSettings;
	private LocationManagerProxy mAMapLocationManager;
	/**
	 * Map callback set in activate and cleared in deactivate; fixes reach the location dot only
	 * while it is non-null.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	private RouteSearch routeSearch;// 路径规划
	/**
	 * Passed as the driving mode argument of the route query.
	 */
	private int drivingMode = 0;// 驾车模式

	// 自定义控件
	private ImageButton navigationIb;
	private ImageView phoneIv;
	private Button cancelOrderBtn;
	private Button startOrderBtn;
	private RoundImageView headPicRiv;// 头像
	private TextView statusTv, nameTv, orderIdTv, mileageTv, jineTv,
			startPointTv, endPointTv;

	// 自定义对象
	private CancelReasonPopupWindow menuWindow;// 自定义弹框对象
	/**
	 * Replaced on every request, so it always refers to the latest details or cancel call.
	 */
	private WaitingDataFromRemote dataFromRemote;// 网络数据交互
	/**
	 * phone is the driver's number from preferences and is sent with both requests; customerPhone
	 * comes from the order details and is dialed by the phone icon.
	 */
	private String phone, customerPhone;
	/**
	 * Cancel reason from the popup: 0, 1 or 2 for the three reason buttons. It is sent as bakstr3
	 * and also picks the toast and spoken message.
	 */
	private int edqx = 0;

	private AMap aMap;
	/**
	 * When non-null, moved to the last good coordinates on every location update.
	 */
	private Marker marker;
	private Marker wayMarker;// 乘客上车点标记
	private DrivingRouteOverlay drivingRouteOverlay;// 当前绘制的路径图层

	/**
	 * Raised when order details are parsed and cleared after the first route search, so each
	 * details load triggers at most one search on a later valid fix.
	 */
	private boolean isSearchRoute;
	/**
	 * Last successful drive search result; only its first path is drawn.
	 */
	private DriveRouteResult driveRouteResult;

	private TtsManager speechUtil;

	// 当前定位的经纬度
	private double latitude;
	private double longitude;

	// 导航使用的途经点与终点
	private NaviLatLng mNaviWay;
	private NaviLatLng mNaviEnd;
	/**
	 * Each list holds at most one point: the current position, the pickup point and the
	 * destination. Each is cleared before its point is added, and each stays empty until its
	 * source arrives.
	 */
	private ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
	private ArrayList<NaviLatLng> mWayPoints = new ArrayList<NaviLatLng>();
	private ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();

	// 自定义弹出框的监听事件
	/**
	 * 监听对话框里面的button点击事件
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		// Every tap dismisses the popup first. The three reason buttons set edqx before calling
		// cancelOrder, which reads it both for the request body and in the response handler.
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
				case R.id.bt_weijian:
					edqx = 0;
					cancelOrder();
					break;
				case R.id.bt_guzhang:
					edqx = 1;
					cancelOrder();
					break;
				case R.id.bt_shigu:
					edqx = 2;
					cancelOrder();
					break;
                default:
                    break;
			}
		}
	};

	/**
	 * 取消订单
	 */
	private void cancelOrder() {
		// The handler treats success == 0 as a completed cancel; any other value shows the
		// server's msg. A response that can't be parsed throws inside the try block and shows the
		// retry toast.
		dataFromRemote = new WaitingDataFromRemote(
				NavigationActivity.this, new OnResponseResultListener() {
					@Override
					public void onResponseResult(String result) {

						Log.v(LTAG, "---取消订单---" + result);
						try {
							JSONObject json = JSONObject.parseObject(result);
							int success = json.getIntValue("success");
							String msg = json.getString("msg");
							if (success == 0) {
								if (edqx == 0) {
									showToast("您已选择：未见乘客，订单取消成功");
									speechUtil.speak("未见到乘客，订单已取消");
								} else if (edqx == 1) {
									showToast("您已选择：车辆故障，订单取消成功");
									speechUtil.speak("车辆出现故障，订单已取消");
								} else if (edqx == 2) {
									showToast("您已选择：交通事故，订单取消成功");
									speechUtil.speak("发生交通事故，订单已取消");
								}
								// After a successful cancel, the app-wide iswork and flag values
								// are set to 1 before the top activity of AppActivityStack is
								// finished.
								BaseApp.iswork = 1;
								BaseApp.flag = 1;
								AppActivityStack.getInstance().finishActivity();
							} else {
								showToast(msg);
							}
						} catch (Exception e) {
							showToast("订单取消失败，请重试!");
							e.printStackTrace();
						}
					}
				});
		// The request body holds the order id, the driver phone, the reason under bakstr3, and the
		// fixed values status 10 and delType 1. Status 10 is one of the values initOrder labels as
		// cancelled.
		JSONObject json = new JSONObject();
		json.put("orderId", orderId);
		json.put("phone", phone);
		json.put("status", 10);
		json.put("delType", 1);
		json.put("bakstr3", edqx);
		// execute takes the URL first and the JSON body second.
		dataFromRemote.execute(new String[]{
				"http://taxi-api.example:12015/dzcx_cz/m/user/order/cancel",
				json.toJSONString()});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation);

		// Both fields come from TtsManager.getInstance(); createSynthesizer runs here, before any
		// speak call in the cancel or start handlers.
		speechUtil = TtsManager.getInstance();

		TtsManager ttsManager = TtsManager.getInstance();// 初始化语音播报引擎
		ttsManager.createSynthesizer();

		// The route search listener is attached only later, in event(), which is called from
		// onStart.
		routeSearch = new RouteSearch(this);
		// The intent id and stored phone must be read here, because onStart sends them in the
		// details request.
		initDeliverData();
		initLocalData();
		initView(savedInstanceState);
	}

	/**
	 * 传递数据
	 */
	private void initDeliverData() {
		// The key here is rgorderId, while startOrContinueOrder passes the id on under orderId.
		orderId = getIntent().getExtras().getString("rgorderId");
	}

	/**
	 * 初始化SharedPreferences数据
	 */
	private void initLocalData() {
		SharedPreferences preferences = getSharedPreferences("yuezu_data",
				Context.MODE_PRIVATE);
		// Null when no phone has been saved; the value is still put into both request bodies.
		phone = preferences.getString("phone", null);
	}

	/**
	 * 实例化controls
	 */
	private void initView(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.mapView);
		// MapView must receive onCreate with the saved state before getMap is called; the other
		// lifecycle methods forward to it in the same way.
		mapView.onCreate(savedInstanceState);
		// aMap is null on first creation, so the map is configured once per activity instance.
		if (aMap == null) {
			aMap = mapView.getMap();
			mUiSettings = aMap.getUiSettings();
			setUpMap();
		}

		headPicRiv = (RoundImageView) findViewById(R.id.riv_headpic);
		orderIdTv = (TextView) findViewById(R.id.tv_orderid);
		statusTv = (TextView) findViewById(R.id.tv_status);
		nameTv = (TextView) findViewById(R.id.tv_name);
		mileageTv = (TextView) findViewById(R.id.tv_km);
		jineTv = (TextView) findViewById(R.id.tv_jine);
		startPointTv = (TextView) findViewById(R.id.tv_qi);
		endPointTv = (TextView) findViewById(R.id.tv_zhong);
		phoneIv = (ImageView) findViewById(R.id.iv_phone);
		cancelOrderBtn = (Button) findViewById(R.id.bt_quxiao);
		startOrderBtn = (Button) findViewById(R.id.btn_start_order);
		navigationIb = (ImageButton) findViewById(R.id.ib_navigation);

	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// Styles the location dot with the taxi icon and an orange ring. It then makes this
		// activity the location source and enables the location layer, which calls activate to
		// start fixes.
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.map_taxi));// 设置小蓝点的图标
		myLocationStyle.strokeColor(ContextCompat.getColor(BaseApp.getApplicationContext(), R.color.orange));// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(ContextCompat.getColor(BaseApp.getApplicationContext(), R.color.transparent_sky_blue));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(2.0f);// 设置圆形的边框粗细
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setMyLocationRotateAngle(180);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
		aMap.setMyLocationType(2);
		mUiSettings.setCompassEnabled(true);// 设置指南针
		mUiSettings.setTiltGesturesEnabled(true);// 设置倾斜手势，默认true
		mUiSettings.setRotateGesturesEnabled(true);// 设置旋转手势，默认true
	}

	/**
	 * 初始化订单数据
	 */
	private void initOrder() {
		// 判断订单是否可用
		if (TextUtils.isEmpty(orderId)) {
			// An empty id sends no request, so isSearchRoute is never raised and no route search
			// starts.
			showToast("订单详情获取异常!");
		} else {
			dataFromRemote = new WaitingDataFromRemote(
					NavigationActivity.this, new OnResponseResultListener() {
						// 进入时，返回的数据
						@SuppressWarnings("ResourceType")
						@Override
						public void onResponseResult(String result) {
							Log.v(LTAG,
									"---获取订单详情---"
											+ result);
							if (!TextUtils.isEmpty(result)) {
								JSONObject json = JSONObject.parseObject(result);
								int success = json.getIntValue("success");
								String msg = json.getString("msg");
								String headPic = json.getString("head_pic");
								if (success == 0) {
									ImageLoader.loadImageAsync(headPic, headPicRiv);
									// The server's orderId overwrites the field, and later
									// requests and the fare screen use this value.
									orderId = json.getString("orderId");
									orderIdTv.setText(json.getString("orderId"));
									nameTv.setText(json
											.getString("customerName"));
									customerPhone = json.getString("customerPhone");// 乘客的联系方式
									mileageTv.setText("预计里程："
											+ json.getString("expectedKm") + "km");
									jineTv.setText("预计金额："
											+ "￥"
											+ json.getString("expectedPrice"));
									startPointTv.setText(json
											.getString("startPlace"));
									endPointTv.setText(json
											.getString("endPlace"));
									// Status 1 shows in progress, 2 finished, and 3 or 10
									// cancelled; each of these also recolors the badge and
									// relabels the start button. Statuses 11 or 14 only relabel
									// the button to continue, and other values change none of
									// these.
									int status = json.getIntValue("status");
									if (status == 1) {
										statusTv.setText("进行中");
										statusTv.setBackgroundResource(R.color.green);
										startOrderBtn.setText(R.string.start_order);
									} else if (status == 2) {
										statusTv.setText("已完成");
										statusTv.setBackgroundResource(R.color.orange);
										startOrderBtn.setText(R.string.already_finish);
									} else if (status == 3 || status == 10) {
										statusTv.setText("已取消");
										statusTv.setBackgroundResource(R.color.red);
										startOrderBtn.setText(R.string.already_cancel);
									} else if (status == 14 || status == 11) {
										startOrderBtn.setText(R.string.continue_order);
									}

									// startGps and endGps are "lon,lat" strings: index 0 is the
									// longitude and index 1 the latitude, and both are passed as
									// (lat, lon). For example, "116.40,39.90" gives latitude 39.90
									// and longitude 116.40.
									String startGps = json.getString("startGps");

									// 乘客上车点作为途经点
									Log.v(LTAG,
											"------------起点坐标处理-----------");
									String[] splStartGps = startGps.split(",");
									Double startLon = Double
											.parseDouble(splStartGps[0].toString());
									Double startLat = Double
											.parseDouble(splStartGps[1].toString());
									wayPoint = new LatLonPoint(startLat, startLon);
									mNaviWay = new NaviLatLng(startLat, startLon);
									// Clearing first keeps a single waypoint when onStart reloads
									// the details.
									mWayPoints.clear();
									mWayPoints.add(mNaviWay);

									Log.v(LTAG,
											"------------终点点坐标处理-----------");

									String endGps = json.getString("endGps");

									String[] splEndGps = endGps.split(",");
									Double endLon = Double
											.parseDouble(splEndGps[0].toString());
									Double endLat = Double
											.parseDouble(splEndGps[1].toString());
									endPoint = new LatLonPoint(endLat, endLon);
									mNaviEnd = new NaviLatLng(endLat, endLon);
									mEndPoints.clear();
									mEndPoints.add(mNaviEnd);

									// 在乘客上车点添加标记
									LatLng wayLatLng = new LatLng(startLat, startLon);
									// Removing the previous pickup marker stops markers from
									// stacking when the order is reloaded.
									if (wayMarker != null) {
										wayMarker.remove();
									}
									wayMarker = aMap.addMarker(new MarkerOptions()
											.position(wayLatLng)
											.icon(BitmapDescriptorFactory
													.fromResource(R.drawable.passanger)));

									// Arms the one-shot route search run in onLocationChanged.
									isSearchRoute = true;

								} else {
									showToast(msg);
								}
							} else {
								showToast("获取订单详情失败!");
							}
						}
					});
			JSONObject json = new JSONObject();
			json.put("phone", phone);
			json.put("orderId", orderId);
			dataFromRemote.execute(new String[] {
					"http://taxi-api.example:12015/dzcx_cz/m/user/order/appointlist",
					json.toJSONString() });
		}
	}

	/**
	 * 路径规划接口
	 */
	public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
		// Requests a driving route from startPoint to endPoint through the pickup waypoint; the
		// endPoint parameter hides the field of the same name. The result arrives asynchronously
		// in onDriveRouteSearched.
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
				startPoint,
				endPoint);

		List<LatLonPoint> wayPoints = new ArrayList<LatLonPoint>();
		wayPoints.add(wayPoint);

		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
				fromAndTo, drivingMode, wayPoints, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
		routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so returning to this screen refetches the order and arms another
		// route search; event() binds the same listeners again each time.
		initOrder();
		loadData();
		event();
	}

	/**
	 * 界面数据被初始化后，可以加载部分对象或者数据
	 */
	private void loadData() {

	}

	/**
	 * 用于绑定事件
	 */
	private void event() {
		phoneIv.setOnClickListener(this);
		cancelOrderBtn.setOnClickListener(this);
		startOrderBtn.setOnClickListener(this);
		navigationIb.setOnClickListener(this);
		// Registers for navigation callbacks so that onCalculateRouteSuccess runs after the
		// navigation button's calculation; onDestroy removes this listener again.
		AMapNavi.getInstance(this).setAMapNaviListener(this);
		routeSearch.setRouteSearchListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Unregisters from the navigation instance so its callbacks no longer reach this activity.
		AMapNavi.getInstance(this).removeAMapNaviListener(this);
	}

	/**
	 * Unused; fixes arrive through the AMapLocation overload below.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Coordinates are updated only for fixes with error code 0. A latitude or longitude of 0
		// is treated as no position and never starts the route search.
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			// 获得经纬度

			latitude = amapLocation.getLatitude();
			longitude = amapLocation.getLongitude();
			if (latitude != 0 && longitude != 0 && isSearchRoute) {

				Log.v(LTAG, "------------开启路径规划--------");
				// 设置起点OK

				mStartPoints.clear();
				// The current position becomes the only navigation start point.
				mStartPoints.add(new NaviLatLng(latitude, longitude));
				searchRouteResult(new LatLonPoint(latitude, longitude), endPoint);
				// Cleared so that later fixes only move the dot and marker.
				isSearchRoute = false;
			}
		}

		// The dot gets every non-null fix, including one with an error code, while the marker uses
		// the last coordinates that passed the check above.
		if (mListener != null && amapLocation != null) {
			mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
			// 设置车辆图标在当前定位位置上
			if (marker != null) {
				marker.setPosition(new LatLng(latitude, longitude));
			}

			// Rotates the location icon to the camera's current bearing.
			float bearing = aMap.getCameraPosition().bearing;
			aMap.setMyLocationRotateAngle(bearing);
		}
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// Stores the map's callback and creates the proxy only once. Updates are requested with a
		// 2000 ms interval and a 10 m distance, so a second activate while running only swaps the
		// listener.
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			mAMapLocationManager.requestLocationData(
					"lbs", 2000, 10,
					this);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// The proxy is stopped, destroyed and nulled, so a later activate creates a new one.
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		mAMapLocationManager = null;
	}

	@Override
	public void onBusRouteSearched(BusRouteResult arg0, int arg1) {
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		// Only code 1000 counts as success, and it still needs a non-empty path list; codes 27 and
		// 32 get their own messages, and other codes are shown with their number.
		if (rCode == 1000) {
			if (result != null && result.getPaths() != null) {
				if (result.getPaths().size() > 0) {
					driveRouteResult = result;
					// Only the first returned path is drawn.
					final DrivePath drivePath = driveRouteResult.getPaths().get(
							0);

					// Removing the old overlay keeps a single route on the map when a new result
					// arrives.
					if (drivingRouteOverlay != null) {
						drivingRouteOverlay.removeFromMap();// 清楚之前绘制的路径图层
					}
					drivingRouteOverlay = new DrivingRouteOverlay(
							this, aMap, drivePath,
							driveRouteResult.getStartPos(),
							driveRouteResult.getTargetPos());
					drivingRouteOverlay.setNodeIconVisibility(false);
					drivingRouteOverlay.addToMap();
					// Runs after addToMap so the camera fits the drawn route.
					drivingRouteOverlay.zoomToSpan();
				} else {
					showToast("对不起，没有搜索到相关数据!");
				}
			} else {
				showToast("对不起，没有搜索到相关数据!");
			}
		} else if (rCode == 27) {
			showToast("搜索失败,请检查网络连接!");
		} else if (rCode == 32) {
			showToast("key验证无效!");
		} else {
			showToast("未知错误，请稍后重试!" + "错误码为" + rCode);
		}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {
	}

	/**
	 * 开始订单
	 * 
	 * @param v
	 */
	private void startOrContinueOrder(View v) {

		// Toasts and speaks the button's current label, which initOrder set from the order status.
		// It then opens the fare screen with the id under orderId, whatever that status is.
		showToast(((TextView) v).getText().toString());
		speechUtil.speak(((TextView) v).getText().toString());

		// 跳转至计费页面
		Intent intent = new Intent(NavigationActivity.this,
				ValuationActivity.class);
		intent.putExtra("orderId", orderId);
		NavigationActivity.this.startActivity(intent);
	}

	@Override
	public void onArriveDestination() {

	}

	@Override
	public void onArrivedWayPoint(int arg0) {

	}

	@Override
	public void onCalculateRouteFailure(int arg0) {
	}

	@Override
	public void onCalculateRouteSuccess() {

		Log.v(LTAG, "-----导航开始----");

		// Opens the navigation screen with isemulator false. REORDER_TO_FRONT brings an existing
		// instance of that activity forward instead of stacking a new one.
		Intent intent = new Intent(NavigationActivity.this,
				SimpleNaviActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		Bundle bundle = new Bundle();
		bundle.putInt("activityindex", 0x02);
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
	public void onLocationChange(AMapNaviLocation arg0) {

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
	public void onNaviInfoUpdate(NaviInfo arg0) {

	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo arg0) {

	}

	@Override
	public void onNaviMapMode(int arg0) {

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
	public void onReCalculateRouteForTrafficJam() {

	}

	@Override
	public void onReCalculateRouteForYaw() {

	}

	@Override
	public void onScanViewButtonClick() {

	}

	@Override
	public void onStartNavi(int arg0) {

	}

	@Override
	public void onTrafficStatusUpdate() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 导航到达目的地
		case R.id.ib_navigation:
			// Plans from the three point lists, which stay empty until a fix and the order details
			// have arrived; success is reported through onCalculateRouteSuccess.
			AMapNavi.getInstance(BaseApp.getApplicationContext())
					.calculateDriveRoute(mStartPoints, mEndPoints, mWayPoints,
							AMapNavi.DrivingDefault);
			break;
		case R.id.iv_phone:
			// 拨打乘客联系方式
			if (!TextUtils.isEmpty(customerPhone)) {
				// ACTION_CALL places the call directly instead of opening the dialer.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + customerPhone));
				startActivity(intent);
			} else {
				showToast("获取乘客号码失败!");
			}
			break;
		case R.id.bt_quxiao:
			// A new popup is built on each tap, with itemsOnClick handling the reason buttons, and
			// shown at the bottom centre of the navigation root view.
			menuWindow = new CancelReasonPopupWindow(this,
					itemsOnClick);
			// 显示窗口
			menuWindow.showAtLocation((View) findViewById(R.id.navigation),
					Gravity.BOTTOM | Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
			break;
		case R.id.btn_start_order:
			// The tapped view is passed on so its label can be read as a TextView.
			startOrContinueOrder(v);
			break;
		default:
			break;
		}
	}
}
