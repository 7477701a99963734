/*
 * Records the device position to a per-order text file while a trip runs, then zips and uploads
 * that file when told to. On creation the service takes a partial wake lock and starts AMap
 * location updates, and each good fix is kept in latitude and longitude. A broadcast to
 * IsUploadReceiver either starts PackGpsThread for a new order, which every five seconds appends
 * the latest fix to that order's file, or sets isUpload so the thread stops and uploadPack sends
 * the zip. The upload result goes out again as a broadcast.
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
import android.os.Environment;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.torretro.dazhongcx.bitmap.MyAsync;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.utils.DateTimeUtils;
import com.torretro.dazhongcx.utils.FileZipper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class PackUploadGpsService extends Service implements AMapLocationListener{

	public final static String ACTION_ISUPLOAD_RECEIVER = "com.torretro.dazhongcx.receiver.ISUPLOAD_RECEIVER";
	public final static String EXTRA_ISUPLOAD_RECEIVER = "isUpload";
	public final static String EXTRA_PHONE_RECEIVER = "phone";
	public final static String EXTRA_ORDERID_RECEIVER = "orderId";
	
	public static final String  ACTION_PACKUPLOADGPS_SERVICE = "com.torretro.dazhongcx.service.ACTION_VALUATION";
	private static final String LTAG = PackUploadGpsService.class.getSimpleName();
	private PowerManager.WakeLock wakeLock;
	private LocationManagerProxy locationManagerProxy;
	
	private double longitude,latitude;
	
	private IsUploadReceiver isUploadReceiver;
	
	/**
	 * Shared between the receiver and PackGpsThread: false keeps the write loop running and true
	 * ends it; it is volatile so the loop sees a change made on another thread.
	 */
	private volatile boolean isUpload;
	private String phone,orderId;
	
	/**
	 * fullFilename holds the directory, FILE_NAME and ZIP_NAME the order's text and zip names, and
	 * zipId the order id used in the upload URL; all are set together, and only after the names
	 * pass isInsideDir.
	 */
	private String fullFilename,FILE_NAME,ZIP_NAME,zipId;
	
	private PackGpsThread packGpsThread;
	
	private String path;
	
	private static final float LOCATION_UPDATE_MIN_DISTANCE = 10;
	// 时间间隔
	private static final long LOCATION_UPDATE_MIN_TIME = 2000;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		init();
		Log.v("PackUploadGpsService", "PackUploadGpsService create");
	}

	private void init(){
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(
				PowerManager.PARTIAL_WAKE_LOCK,
				ValuationService.class.getName());
		wakeLock.acquire();
		
		locationManagerProxy = LocationManagerProxy.getInstance(this);
		locationManagerProxy.requestLocationData(
				"lbs",
				LOCATION_UPDATE_MIN_TIME,
				LOCATION_UPDATE_MIN_DISTANCE,
				this);
		locationManagerProxy.setGpsEnable(true);
		
		isUploadReceiver = new IsUploadReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_ISUPLOAD_RECEIVER);
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(isUploadReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(isUploadReceiver, intentFilter);
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.v("PackUploadGpsService", "PackUploadGpsService start");
		return super.onStartCommand(intent, flags, startId);
	}

	class IsUploadReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.v("IsUploadReceiver", "receive");
			// A missing extra counts as true, so an intent without it triggers an upload.
			isUpload = intent.getBooleanExtra(EXTRA_ISUPLOAD_RECEIVER, true);
			if(isUpload){//上传 
				FileZipper.zipFile(fullFilename+"/"+FILE_NAME);
				uploadPack();
			}else{//开启计时
				String newPhone = intent.getStringExtra(EXTRA_PHONE_RECEIVER);
				String newOrderId = intent.getStringExtra(EXTRA_ORDERID_RECEIVER);
				String dirName = Environment.getExternalStorageDirectory() + "/DZCX_GPS";
				String fileName = newOrderId + "@" + newPhone +".txt";
				String zipName = newOrderId + "@" + newPhone+".zip";
				// Both names are built from intent extras; if either would resolve outside
				// DZCX_GPS, the broadcast is dropped and the previous order's fields stay as they
				// were.
				if(!isInsideDir(new File(dirName), fileName) || !isInsideDir(new File(dirName), zipName)){
					Log.v("IsUploadReceiver", "invalid file name");
					return;
				}
				phone = newPhone;
				orderId = newOrderId;
				fullFilename = dirName;
				FILE_NAME = fileName;
				ZIP_NAME = zipName;
				zipId = orderId;
				path = fullFilename+"/"+ZIP_NAME;
				locationManagerProxy = LocationManagerProxy.getInstance(PackUploadGpsService.this);
				locationManagerProxy.requestLocationData(
						"lbs",
						LOCATION_UPDATE_MIN_TIME,
						LOCATION_UPDATE_MIN_DISTANCE,
						PackUploadGpsService.this);
				locationManagerProxy.setGpsEnable(true);
				
				// a finished thread cannot be started again
				if(packGpsThread == null || packGpsThread.getState() == Thread.State.TERMINATED){
					packGpsThread = new PackGpsThread();
				}
				if(!packGpsThread.isAlive()){
					// isUpload must be false before start, or the loop condition fails at once and
					// the thread ends without writing.
					packGpsThread.resetTimer();
					packGpsThread.start();
				}
			}
		}
	}
	
	/**
	 * Compares canonical paths, so ".." and symbolic links are resolved first; "../a.txt" under
	 * /sdcard/DZCX_GPS becomes /sdcard/a.txt, which lacks the "/sdcard/DZCX_GPS/" prefix, so it
	 * returns false. A name resolving to the directory itself also fails.
	 */
	private static boolean isInsideDir(File dir, String name) {
		try {
			String base = dir.getCanonicalPath();
			String target = new File(dir, name).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	class PackGpsThread extends Thread{
		@Override
		public void run() {
			while (!isUpload) {
				try {
					Thread.sleep(5000);
					// The coordinates start at 0, so nothing is written until the first good fix
					// arrives; each line is "time@lat@lon" ending in a carriage return.
					if (latitude != 0.00 && longitude != 0.00) {
						Write(DateTimeUtils.formatDateTime(System
								.currentTimeMillis() + "")
								+ "@"
								+ latitude
								+ "@"
								+ longitude + "\r");
					}

				} catch (Exception e) {
					// An interrupt from onDestroy lands here during sleep; the loop then rechecks
					// isUpload, which clearTimer has already set to true, so the thread ends.
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Reopens the file in append mode for each line, creating the directory if needed, and
		 * writes in GBK; a failure is only printed, so the loop keeps going.
		 */
		private void Write(String content) {
			try {
				File newTextFile = new File(fullFilename);
				if (!newTextFile.exists()) {
					newTextFile.mkdirs();
				}
				File file = new File(newTextFile, FILE_NAME);
				OutputStreamWriter osw = new OutputStreamWriter(
						new FileOutputStream(file, true), "GBK");
				osw.write(content);
				osw.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	
		private void clearTimer(){
			isUpload = true;
		}

		private void resetTimer(){
			isUpload = false;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(isUploadReceiver != null){
			unregisterReceiver(isUploadReceiver);
		}
		if(packGpsThread != null){
			// clearTimer must come before interrupt so that the loop, woken from sleep, finds
			// isUpload true and exits rather than sleeping again.
			packGpsThread.clearTimer();
			packGpsThread.interrupt();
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
		Log.v("PackUploadGpsService", "PackUploadGpsService destroy");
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
		// Only a fix with error code 0 updates the coordinates; on failure the last good values
		// stay, and the thread keeps writing them.
		if (aMapLocation != null&&aMapLocation.getAMapException().getErrorCode() == 0) {
			latitude = aMapLocation.getLatitude();
			longitude = aMapLocation.getLongitude();		
			Log.i(LTAG, "经度：" + latitude + "\n纬度：" + longitude);
		} else {
			Log.v("PackUploadGpsService", aMapLocation == null ? "null"
					: "not null");
			if (aMapLocation != null) {
				Log.v("LocationService", "ErrorCode"
						+ aMapLocation.getAMapException().getErrorCode());
				Log.v("LocationService", "ErrorMessage"
						+  aMapLocation.getAMapException().getErrorMessage());
			}
			Log.v("PackUploadGpsService", "request error");

		}

	}
	
	/**
	 * Posts the zip at path through MyAsync, with the order id and phone in the query. A reply
	 * with success 0 broadcasts isUploadSuccess true, any other value broadcasts false with the
	 * server's msg, and an empty reply sends nothing.
	 */
	public void uploadPack(){
		MyAsync myAsync = new MyAsync(path,new OnResponseResultListener(){
			@Override
			public void onResponseResult(String result) {
				Log.v(LTAG, "---GPS打包上传---"+result);
				if(result != null && !TextUtils.isEmpty(result)){
					JSONObject json = JSONObject.parseObject(result);
					int success = json.getIntValue("success");
					String msg = json.getString("msg");
					if(success == 0){
						Log.v(LTAG, "----上传成功---");
						
						Intent intent = new Intent();
						intent.setAction("com.torretro.dazhongcx.receiver.ISUPLOADSUCCESS_RECEIVER");
						intent.putExtra("isUploadSuccess", true);
						sendBroadcast(intent);
					}else{
						Log.v(LTAG, "----上传失败---");
						
						Intent intent = new Intent();
						intent.setAction("com.torretro.dazhongcx.receiver.ISUPLOADSUCCESS_RECEIVER");
						intent.putExtra("isUploadSuccess", false);
						intent.putExtra("msg", msg);
						sendBroadcast(intent);
					}
				}
			}
		});
		myAsync.execute(new String[]{"http://api.example:12015/dzcx_cz/m/file/upload?fileName=" + zipId + ".zip&busName=czgpszip&phone=" + phone});
	}
	
}
