/*
 * Runs a fare meter for one ride as a background service. A broadcast on
 * ACTION_ISVALUATION_RECEIVER starts or finishes metering for an order, and the tariff comes from
 * the JSON in the BasicBean it carries. Starting makes sure a ValuationTable row exists,
 * subscribes to AMap location fixes, fetches network time and then launches ValuationThread. That
 * thread adds time and night charges each second, saves the running totals and broadcasts them.
 * Location fixes add distance, either straight-line or from an asynchronous driving-route search;
 * the location, route and per-second updates all synchronize on the service instance.
 */
package com.torretro.dazhongcx.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.torretro.dazhongcx.entity.bean.BasicBean;
import com.torretro.dazhongcx.bean.CoordinateBean;
import com.torretro.dazhongcx.bean.ValuationBean;
import com.torretro.dazhongcx.db.ValuationTable;
import com.torretro.dazhongcx.utils.Arith;
import com.torretro.dazhongcx.utils.CurrentTimeUtils;
import com.torretro.dazhongcx.utils.JudgeTimeUtils;
import com.torretro.dazhongcx.utils.LimitQueue;

import java.util.Date;

public class ValuationService extends Service implements AMapLocationListener, RouteSearch.OnRouteSearchListener {

	private IsValuationReceiver isValuationReceiver;
	public static final String ACTION_VALUATION_SERVICE = "com.torretro.dazhongcx.service.ACTION_PACKUPLOADGPS";
	public static final String ACTION_ISVALUATION_RECEIVER = "com.torretro.dazhongcx.receiver.ISVALUATION_RECEIVER";
	public static final String EXTRA_PHONE_RECEIVER = "phone";
	public static final String EXTRA_ORDERID_RECEIVER = "orderId";
	public static final String EXTRA_BASIC_RECEIVER = "basic";
	public static final String EXTRA_ISFINISHVALUATION_RECEIVER = "isFinishValuation";
	private static final String TAG = ValuationService.class.getSimpleName();
	private String phone;
	private String orderId;
	private BasicBean basicBean;
	private boolean isNewOrder;
	/**
	 * Written by the receiver, clearTimer and resetTimer, and read in the ticking thread's loop
	 * condition, so it is volatile; setting it true ends the thread after its current sleep.
	 */
	private volatile boolean isFinishValuation;
	/**
	 * Toggles on every accepted fix and picks which slot the new fix overwrites: false writes the
	 * pre slot, true writes the cur slot.
	 */
	private boolean is1Second;

	/**
	 * Becomes false after a failed or null fix, so the next good pair of fixes is measured by
	 * route search instead of straight-line distance.
	 */
	private boolean isSuccessLoc;

	private double unitPrice;
	private double startPrice;
	private double minitePrice;
	private double minitePriceNight;
	private String nightTimeFrom;
	private String nightTimeTo;
	/**
	 * Network-clock milliseconds, seeded from CurrentTimeUtils and then advanced by 1000 on every
	 * tick.
	 */
	private long currentTime;
	private long nightTime;
	private long totalTime;
	/**
	 * Network time of the last saved tick, reloaded from the table by getTable; lat and lng hold
	 * the position saved with it.
	 */
	private long time;
	private int maxMiniteNight;
	private double latitude;
	private double longitude;
	private double lat;
	private double lng;
	private double preLatitude;
	private double preLongitude;
	private double curLatitude;
	private double curLongitude;
	private int timer;
	private double curMileage;
	private double showMileage;
	private double curPrice;
	private int showPrice;
	private PowerManager.WakeLock wakeLock;
	private LocationManagerProxy locationManagerProxy;
	/**
	 * Minimum interval in milliseconds and minimum movement in metres passed to
	 * requestLocationData.
	 */
	private static final long LOCATION_UPDATE_MIN_TIME = 2000;
	private static final float LOCATION_UPDATE_MIN_DISTANCE = 10;
	private RouteSearch routeSearch;
	private ValuationTable valuationTable;
	private ValuationBean valuationBean;
	private ValuationThread valuationThread;
	private CoordinateBean coordinateBean;
	private LimitQueue<CoordinateBean> coordinates;
	private final int QUEUE_MAX_LENGTH = 2;
	/**
	 * Gap in milliseconds between the saved tick time and the current time beyond which
	 * compareCurrentTime charges catch-up distance and time.
	 */
	private final long LIMIT_INTERVAL = 20000;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is driven by broadcasts, not by clients.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		init();
		Log.i("ValuationService", "ValuationService create");
	}

	/**
	 * Must run before any broadcast arrives: it registers the receiver that starts metering and
	 * creates routeSearch, which searchRouteResult needs.
	 */
	protected void init() {
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				ValuationService.class.getName());
		// The partial wake lock keeps the CPU running so the one-second ticks continue with the
		// screen off; release() gives it back.
		wakeLock.acquire();

		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);

		isSuccessLoc = true;

		isValuationReceiver = new IsValuationReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_ISVALUATION_RECEIVER);
		// API 33 and above need an explicit export flag, so here the receiver only accepts
		// broadcasts from this app.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(isValuationReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(isValuationReceiver, intentFilter);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("ValuationService", "ValuationService start");
		// Returns the default start mode; metering is started by the broadcast, not by the start
		// intent.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		release();
		Log.i("ValuationService", "ValuationService destroy");
	}

	/**
	 * Called from onDestroy; clearTimer marks metering finished before interrupt wakes the thread
	 * from its sleep, so the loop exits instead of ticking again.
	 */
	protected void release() {
		if (isValuationReceiver != null) {
			unregisterReceiver(isValuationReceiver);
		}

		if (valuationThread != null) {
			valuationThread.clearTimer();
			valuationThread.interrupt();
		}

		if (locationManagerProxy != null) {
			locationManagerProxy.removeUpdates(this);
			locationManagerProxy.destroy();
		}

		locationManagerProxy = null;

		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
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
	public synchronized void onLocationChanged(AMapLocation aLocation) {
		// Only fixes with error code 0 are used; anything else goes to the else branch and forces
		// route-based measurement for the next pair.
		if (aLocation != null && aLocation.getAMapException().getErrorCode() == 0) {
			aLocation.getAdCode();
			aLocation.getAddress();
			aLocation.getCity();
			aLocation.getCityCode();
			aLocation.getCountry();
			aLocation.getDistrict();
			aLocation.getAMapException().getErrorCode();
			aLocation.getProvince();
			aLocation.getRoad();
			latitude = aLocation.getLatitude();
			longitude = aLocation.getLongitude();
			if(!isFinishValuation){
				// A zero coordinate is treated as no fix, so it neither updates coordinates nor
				// triggers catch-up charging.
				if (latitude != 0 && longitude != 0) {
					updateCoordinates();
					compareCurrentTime();
				}
				if (is1Second) {
					curLatitude = latitude;
					curLongitude = longitude;
				} else {
					preLatitude = latitude;
					preLongitude = longitude;
				}
				is1Second = !is1Second;
				// Distance is added only once both slots hold a fix. From then on each new fix
				// replaces one slot, so every fix measures the gap between the latest two fixes.
				if (preLatitude != 0 && preLongitude != 0 && curLatitude != 0
						&& curLongitude != 0) {

					Log.v("preLatitude", preLatitude + "----经度");
					Log.v("preLongitude", preLongitude + "----纬度");
					Log.v("curLatitude", curLatitude + "----经度");
					Log.v("curLongitude", curLongitude + "----纬度");

					// After a failure, the search runs from the older slot to the fix just stored.
					// If the new fix matched neither slot, it runs between the two slots. The
					// distance is added later in onDriveRouteSearched.
					if (!isSuccessLoc) {
						if (latitude == preLatitude && longitude == preLongitude) {
							searchRouteResult(new LatLonPoint(curLatitude,
									curLongitude), new LatLonPoint(latitude,
									longitude));
						} else if (latitude == curLatitude
								&& longitude == curLongitude) {
							searchRouteResult(new LatLonPoint(preLatitude,
									preLongitude), new LatLonPoint(latitude,
									longitude));
						} else {
							searchRouteResult(new LatLonPoint(preLatitude,
									preLongitude), new LatLonPoint(curLatitude,
									curLongitude));
						}
						isSuccessLoc = true;
					} else {
						LatLng startLatlng = new LatLng(preLatitude, preLongitude);
						LatLng endLatlng = new LatLng(curLatitude, curLongitude);
						// calculateLineDistance gives metres. For example, 850 m becomes 0.85 km,
						// and with unitPrice 2.5 this adds 2.125 to curPrice.
						double distance = Arith.div(AMapUtils.calculateLineDistance(startLatlng, endLatlng), 1000);
						curPrice = Arith.add(curPrice, Arith.mul(unitPrice, distance)); // 计算距离费用
						curMileage = Arith.add(curMileage, distance);
						// showMileage is the running total rounded to one decimal, so 3.46 km
						// shows as 3.5.
						showMileage = Arith.round(curMileage, 1); // 计算当前里程

						Log.i(TAG, "-----根据定位计算里程-----");
                        Log.v("distance-->", distance+"千米");
                        Log.v("distancePrice-->", Arith.mul(distance, unitPrice)+"元");
						Log.v("curMileage-->", curMileage + "千米");
						Log.v("showMileage", showMileage + "千米");
					}
				}
			}
		} else {
			Log.v(TAG, aLocation == null ? "null" : "not null");
			if(aLocation != null){
				Log.v(TAG, "ErrorCode"+aLocation.getAMapException().getErrorCode());
				Log.v(TAG, "ErrorMessage"+aLocation.getAMapException().getErrorMessage());
			}
            // The next good pair will be charged by driving-route distance rather than
            // straight-line distance.
            isSuccessLoc = false;
            Log.v(TAG, "request error");
		}
	}

	/**
	 * Creates the queue lazily on the first valid fix, with capacity QUEUE_MAX_LENGTH, and offers
	 * the single reused coordinateBean after setting it to the latest fix.
	 */
	private void updateCoordinates() {
		if(coordinates == null){
			coordinateBean = new CoordinateBean();
			coordinates = new LimitQueue<CoordinateBean>(QUEUE_MAX_LENGTH);
		}

		coordinateBean.setLatitude(latitude);
		coordinateBean.setLongitude(longitude);

		coordinates.offer(coordinateBean);
	}

	/**
	 * Starts an asynchronous driving-route search with no waypoints or avoid areas; the result
	 * arrives in onDriveRouteSearched on the listener set in init().
	 */
	protected void searchRouteResult(LatLonPoint start, LatLonPoint end) {
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
		RouteSearch.DriveRouteQuery routeQuery = new RouteSearch.DriveRouteQuery(fromAndTo,
				RouteSearch.DrivingDefault, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
		routeSearch.calculateDriveRouteAsyn(routeQuery);// 异步路径规划驾车模式查询
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {

	}

	@Override
	public synchronized void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
				DrivePath drivePath = result.getPaths().get(0);
				// Path distance is in metres and is converted to kilometres before being priced at
				// unitPrice, the same way as straight-line distance.
				double distance = drivePath.getDistance() / 1000;
				curPrice = Arith.add(curPrice, Arith.mul(unitPrice, distance)); // 计算距离费用
				curMileage = Arith.add(curMileage, distance);
				showMileage = Arith.round(curMileage, 1); // 计算当前里程

				Log.i(TAG, "-----路径规划计算里程-----");
                Log.v("distance-->", distance+"千米");
                Log.v("distancePrice-->", Arith.mul(distance, unitPrice)+"元");
                Log.v("curMileage-->", curMileage + "千米");
                Log.v("showMileage", showMileage + "千米");
			} else {
				Log.i("DriveRouteResult", String.valueOf(result));
			}
		}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

	}

	// 获取当前网络时间，然后启动计价计时
	protected void initCurrentTime() {
		// Runs only after a start broadcast has set valuationBean and valuationTable, since the
		// callback queries the table through them.
		CurrentTimeUtils.getCurrentTimeAsync(this, new CurrentTimeUtils.Callback() {

			@Override
			public void response(Date date) {
				if (date != null) {
					CurrentTimeUtils.getSystemTime();
					currentTime = date.getTime();
					Log.i("获取当前网络时间", date.toString());
					// Order matters: the start time is saved first, then getTable loads the last
					// saved tick time and position, which compareCurrentTime later compares with
					// currentTime.
					updateStartValuationTime();

					getTable();

					// A new thread is created only when none is running. A running thread keeps
					// ticking from the currentTime just reset here, while a fresh one is reset
					// from the table and started.
					if(valuationThread == null || !valuationThread.isAlive()){
						valuationThread = new ValuationThread();
					}
					if (!valuationThread.isAlive()) {
						Log.i(TAG, "-----timer计时重置-----");
						valuationThread.resetTimer();
						valuationThread.start();
					}
				} else {
					Log.i(TAG, "获取当前时间失败!");
				}
			}
		});
	}

	/**
	 * Used only when no row exists for the order: the meter starts at startPrice with zero
	 * distance and time, and this state is inserted as the order's first row.
	 */
	protected void initTable() {
		isFinishValuation = false;
		is1Second = false;
		timer = 0;
		curPrice = startPrice;
		// The displayed price is the start price truncated to a whole number, for example 13.8
		// shows as 13 until the first tick raises it.
		showPrice = (int) curPrice;
		curMileage = 0;
		showMileage = 0;
		totalTime = 0;
		nightTime = 0;

		valuationBean.setOrderId(orderId);
		valuationBean.setPhone(phone);
		valuationBean.setFinishValuation(isFinishValuation);
		valuationBean.setStartValuationTime(0);
		valuationBean.setLatitude(0);
		valuationBean.setLongitude(0);
		valuationBean.setPreLatitude(0);
		valuationBean.setPreLongitude(0);
		valuationBean.setCurLatitude(0);
		valuationBean.setCurLongitude(0);
		valuationBean.setIs1Second(false);
		valuationBean.setSuccessLoc(true);
		valuationBean.setCurrentTime(0);
		valuationBean.setTimer(0);
		valuationBean.setCurPrice(curPrice);
		valuationBean.setShowPrice(showPrice);
		valuationBean.setCurMileage(curMileage);
		valuationBean.setShowMileage(showMileage);
		valuationBean.setTotalTime(totalTime);
		valuationBean.setNightTime(nightTime);
		valuationTable.insert(valuationBean);

		Log.i(TAG, "初始化插入计价表数据");
	}

	/**
	 * Replaces valuationBean with the stored row for orderId and keeps its tick time and position
	 * for the catch-up check.
	 */
	protected void getTable() {
		valuationBean.setOrderId(orderId);
		valuationBean = valuationTable.query(valuationBean);
		time = valuationBean.getCurrentTime();
		lat = valuationBean.getLatitude();
		lng = valuationBean.getLongitude();
	}

	/**
	 * Only a newly inserted order gets its start time set, from the network time just fetched;
	 * resumed orders keep their original start.
	 */
	protected void updateStartValuationTime() {

		if (isNewOrder) {
			valuationBean.setOrderId(orderId);
			valuationBean = valuationTable.query(valuationBean);
			valuationBean.setStartValuationTime(currentTime);
			valuationTable.update(valuationBean);
		}
	}

	/**
	 * Applies only to resumed orders, that is, when a row already existed at start. Called on each
	 * valid fix, it charges for a gap between the last saved tick and the current time, then
	 * reloads time, lat and lng.
	 */
	protected void compareCurrentTime() {
		if (!isNewOrder) {
			// Example: with a saved time 45000 ms before currentTime, the gap exceeds 20000. A
			// route search from the saved position to the fix adds distance, and 45000 ms is added
			// to totalTime.
			if (currentTime - time > LIMIT_INTERVAL && latitude != 0 && longitude != 0) {
				searchRouteResult(new LatLonPoint(lat, lng), new LatLonPoint(
						latitude, longitude));

				totalTime += currentTime - time;
				// Walks the gap one second at a time, including both ends, so a 45-second gap
				// checks 46 instants; each one in the night window adds a second of night time and
				// minitePriceNight/60.
				for (long i = time; i <= currentTime; i += 1000) {
					if (JudgeTimeUtils.isInDate(new Date(i),
							nightTimeFrom, nightTimeTo)) {
						nightTime += 1000;
						// Integer division counts whole minutes, so with maxMiniteNight 30 the
						// night charge continues until the counter reaches 31 full minutes.
						if (nightTime / 1000 / 60 <= maxMiniteNight) {
							curPrice = Arith.add(curPrice, minitePriceNight / 60); // 计算夜间时长费用
						}
					}
				}
				// The gap is divided to whole seconds before pricing. For example, 45000 ms at
				// minitePrice 0.6 adds 45 * 0.6 / 60 = 0.45.
				curPrice = Arith.add(curPrice, (currentTime - time) / 1000 * minitePrice / 60); // 计算时长费用

				// Rounds the displayed price up. For example, 23.2 gives 24, while a whole value
				// such as 23.0 leaves showPrice unchanged.
				int tmpPrice = (int) curPrice;
				if (curPrice > (double) tmpPrice) {
					showPrice = tmpPrice + 1;
				}
			}

			getTable();
		}
	}

	/**
	 * Reloads the order's row, overwrites it with all in-memory meter state and saves it. This
	 * runs on every tick, so a restarted service can resume from the last second.
	 */
	protected void updateTable() {

		valuationBean.setOrderId(orderId);
		valuationBean = valuationTable.query(valuationBean);
		valuationBean.setLatitude(latitude);
		valuationBean.setLongitude(longitude);
		valuationBean.setPreLatitude(preLatitude);
		valuationBean.setPreLongitude(preLongitude);
		valuationBean.setCurLatitude(curLatitude);
		valuationBean.setCurLongitude(curLongitude);
		valuationBean.setIs1Second(is1Second);
		valuationBean.setSuccessLoc(isSuccessLoc);
		valuationBean.setCurrentTime(currentTime);
		valuationBean.setTimer(timer);
		valuationBean.setCurPrice(curPrice);
		valuationBean.setShowPrice(showPrice);
		valuationBean.setCurMileage(curMileage);
		valuationBean.setShowMileage(showMileage);
		valuationBean.setTotalTime(totalTime);
		valuationBean.setNightTime(nightTime);
		valuationTable.update(valuationBean);

		Log.i(TAG, "更新计价表数据");
	}

	/**
	 * Removes the order's row. A later start broadcast for the same order then finds no row and
	 * begins again from startPrice.
	 */
	protected void deleteTable() {
		valuationBean.setOrderId(orderId);
		valuationTable.delete(valuationBean);

		Log.i(TAG, "计价完成删除计价表数据");
	}

	/**
	 * Starts or finishes metering. A missing finish extra counts as finished, and an intent whose
	 * basic extra is not a BasicBean is ignored after orderId and phone have been read.
	 */
	protected class IsValuationReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.v("IsValuationReceiver", "receive");

			isFinishValuation = intent.getBooleanExtra(EXTRA_ISFINISHVALUATION_RECEIVER, true);

			orderId = intent.getStringExtra(EXTRA_ORDERID_RECEIVER);
			phone = intent.getStringExtra(EXTRA_PHONE_RECEIVER);
			Object basic = intent.getSerializableExtra(EXTRA_BASIC_RECEIVER);
			basicBean = basic instanceof BasicBean ? (BasicBean) basic : null;
			if (basicBean == null) return; // MeterService 的计价广播（basic 为 ValuationData），不归本服务处理

			// Starting resets isNewOrder and builds a new bean and table helper before parsing the
			// tariff; a missing or non-numeric tariff value throws during parsing.
			if (!isFinishValuation) {
				isNewOrder = false;
				valuationBean = new ValuationBean();
				valuationTable = new ValuationTable(ValuationService.this);

				JSONObject jsonObject = JSONObject.parseObject(basicBean.getDictValue());
				unitPrice = Double.parseDouble(jsonObject.getString("unitPrice"));
				startPrice = Double.parseDouble(jsonObject.getString("startPrice"));
				minitePrice = Double.parseDouble(jsonObject.getString("minitePrice"));
				minitePriceNight = Double.parseDouble(jsonObject.getString("minitePriceNight"));
				nightTimeFrom = jsonObject.getString("nightTimeFrom");
				nightTimeTo = jsonObject.getString("nightTimeTo");
				maxMiniteNight = Integer.parseInt(jsonObject.getString("maxMiniteNight"));

				valuationBean.setOrderId(orderId);

				// No stored row means a fresh order: it is initialised and inserted. An existing
				// row means a resumed order, which compareCurrentTime then charges for the time it
				// was not metered.
				if (valuationTable.query(valuationBean) == null) {
					isNewOrder = true;
					initTable();
				}

				locationManagerProxy = LocationManagerProxy.getInstance(ValuationService.this);
				locationManagerProxy.requestLocationData("lbs",
						LOCATION_UPDATE_MIN_TIME, LOCATION_UPDATE_MIN_DISTANCE, ValuationService.this);
				locationManagerProxy.setGpsEnable(true);

				// The location subscription starts before the network time is known; each fix
				// still updates position and distance immediately.
				initCurrentTime();

			} else {
				// Deletion takes the service lock so it cannot run in the middle of a tick that is
				// about to save the same row.
				synchronized (ValuationService.this) {
					deleteTable();
				}
				if (locationManagerProxy != null) {
					locationManagerProxy.removeUpdates(ValuationService.this);
				}
			}
		}

	}

	/**
	 * Ticks once a second until isFinishValuation is set. Each tick charges time and night time,
	 * saves the totals and broadcasts them on the VALUATION_RECEIVER action.
	 */
	protected class ValuationThread extends Thread {

		public void run() {
			while (!isFinishValuation) {
				try {
					Thread.sleep(1000);
					synchronized (ValuationService.this) {
					// Checked again under the lock because the finish broadcast may arrive during
					// the sleep; without it, one more tick would write to the table after
					// deletion.
					if (isFinishValuation) break;
					timer += 1;
					currentTime += 1000;
					totalTime += 1000;
					// Time is charged per second. For example, minitePrice 0.6 adds 0.01 each
					// tick.
					curPrice = Arith.add(curPrice, minitePrice / 60);

					Log.v("当前网络时间", new Date(currentTime).toString());

					if (JudgeTimeUtils.isInDate(new Date(currentTime),
							nightTimeFrom, nightTimeTo)) {
						nightTime += 1000;
						if (nightTime / 1000 / 60 <= maxMiniteNight) {
							curPrice = Arith.add(curPrice, minitePriceNight / 60);
						}
					}
					// showPrice rises by at most one per tick. If distance pushes curPrice up by
					// several units, the display catches up over that many seconds.
					if (curPrice > (double) showPrice) {
						showPrice += 1;
					}

					Log.v("curPrice", curPrice+"元");
					Log.v("showPrice", showPrice+"元");

					updateTable();

					// Broadcast every tick with the displayed and exact values, both location
					// slots and the accumulated times in milliseconds.
					Intent intent = new Intent(
							"com.torretro.dazhongcx.receiver.VALUATION_RECEIVER");
					intent.putExtra("showPrice", showPrice);
					intent.putExtra("showMileage", showMileage);
					intent.putExtra("preLatitude", preLatitude);
					intent.putExtra("preLongitude", preLongitude);
					intent.putExtra("curLatitude", curLatitude);
					intent.putExtra("curLongitude", curLongitude);
					intent.putExtra("curMileage", curMileage);
					intent.putExtra("curPrice", curPrice);
					intent.putExtra("totalTime", totalTime);
					intent.putExtra("nightTime", nightTime);
					sendBroadcast(intent);
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}

		/**
		 * Marks metering finished and resets the in-memory meter to the start price. It does not
		 * touch the table, so a saved row keeps its last values.
		 */
		protected void clearTimer() {
			isFinishValuation = true;
			is1Second = false;
			timer = 0;
			curPrice = startPrice;
			showPrice = (int)startPrice;
			curMileage = 0;
			showMileage = 0;
			totalTime = 0;
			nightTime = 0;

			Log.i("-----clear timer-----curPrice", curPrice+"元");
			Log.i("-----clear timer-----showPrice", showPrice+"元");
			Log.i("-----clear timer-----curMileage", curMileage+"千米");
			Log.i("-----clear timer-----showMileage", showMileage+"千米");
			Log.i("-----clear timer-----totalTime", totalTime+"毫秒");
			Log.i("-----clear timer-----nightTime", nightTime+"毫秒");
		}

		/**
		 * Restores accumulated price, distance and times from the order's row so a restarted
		 * thread continues from the last saved tick. The timer and the fix toggle start again from
		 * zero.
		 */
		protected void resetTimer() {
			Log.i(TAG, "-----reset timer-----");
			isFinishValuation = false;
			is1Second = false;
			timer = 0;

			valuationBean.setOrderId(orderId);
			valuationBean = valuationTable.query(valuationBean);
			Log.i(TAG, "reset timer查询计价表数据");

			curPrice = valuationBean.getCurPrice();
			showPrice = valuationBean.getShowPrice();
			curMileage = valuationBean.getCurMileage();
			showMileage = valuationBean.getShowMileage();
			totalTime = valuationBean.getTotalTime();
			nightTime = valuationBean.getNightTime();

			Log.i("-----reset timer-----curPrice", curPrice+"元");
			Log.i("-----reset timer-----showPrice", showPrice+"元");
			Log.i("-----reset timer-----curMileage", curMileage+"千米");
			Log.i("-----reset timer-----showMileage", showMileage+"千米");
			Log.i("-----reset timer-----totalTime", totalTime+"毫秒");
			Log.i("-----reset timer-----nightTime", nightTime+"毫秒");
		}
	}

}
