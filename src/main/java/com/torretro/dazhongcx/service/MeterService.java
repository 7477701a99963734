package com.torretro.dazhongcx.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.ixdevan.util.FileUtils;
import com.ixdevan.util.NumberUtils;
import com.torretro.dazhongcx.api.ApiUrls;
import com.torretro.dazhongcx.business.meter.analysis.MeterResult;
import com.torretro.dazhongcx.business.meter.MeterData;
import com.torretro.dazhongcx.business.meter.MeterConfig;
import com.torretro.dazhongcx.callback.StringCallback;
import com.torretro.dazhongcx.component.location.LocationManager2;
import com.torretro.dazhongcx.entity.ValuationData;
import com.torretro.dazhongcx.push.MeterManager;
import com.torretro.dazhongcx.utils.ActivityNavigator;
import com.torretro.dazhongcx.utils.DateTimeUtils;
import com.torretro.dazhongcx.utils.FileZipper;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.utils.NumberFormatUtils;
import com.torretro.dazhongcx.utils.image.UploadTask;
import com.torretro.dazhongcx.yuez.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class MeterService extends Service implements LocationManager2.GpsLocationListener {
    private final String logTag = getClass().getName();

    private Receiver receiver;
    private LocationManager2 locationManager;
    private long startValuationTime;
    private boolean isCountDistance;
    private String orderId, phone;
    private ValuationData valuationData;
    private int addPriceType;
    private double addPriceMoney, vipAddPrice;
    private long lastLocationTime;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private final String storageDir = Environment.getExternalStorageDirectory() + "/DZCX_GPS";
    private String gpsFilePath, meterFilePath;
    private final String gpsType = "gps", meterType = "meter";
    private final int notificationId = 12346;

    //写入gps文件的流
    private OutputStreamWriter gpsWriter;

    //写入meter文件的流
    private OutputStreamWriter meterWriter;

    private void updateNotification(double totalDistance, double totalTime) {
        if (notificationBuilder != null) {
            String cDistance = "当前里程：" + ActivityNavigator.format(totalDistance, 1) + "km";
            String ctTime = "总计时：" + DateTimeUtils.formatDuration((int) totalTime);
            notificationBuilder.setContentTitle(cDistance).setContentText(ctTime);
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }

    private void sendValuationBroadcast(double cost, double totalDistance, double totalTime) {
        if(addPriceType == 0 &&  addPriceMoney != 0){
            cost *= addPriceMoney;
        }else if(addPriceType == 1 && addPriceMoney != 0){
            cost += addPriceMoney;
        }
        vipAddPrice = Double.valueOf(NumberFormatUtils.formatMoney(vipAddPrice));
        cost += vipAddPrice;
        Intent intent = new Intent("com.torretro.dazhongcx.receiver.VALUATION_RECEIVER");
        intent.putExtra("isCountDistance", isCountDistance);
        intent.putExtra("price", ActivityNavigator.format(cost, 2));
        intent.putExtra("totalTime", (int) totalTime);
        intent.putExtra("mileage", totalDistance);
        // 发送计价器的相关数据
        sendBroadcast(intent);
    }

    private void analyzeTrip(float longDistance, String startGps, String endGps) {
        final MeterData meterData = MeterManager.getInstance().getMeterData();
        final MeterConfig meterConfig = MeterManager.getInstance().getMeterModel();
        final MeterService that = this;
        final MeterResult meterResult = new MeterResult();

        // 分析行程数据，结束后处理分析结果
        MeterManager.getInstance().analyzeTrip(longDistance, startGps, endGps,
                analysis -> that.buildResult(meterConfig, meterData, meterResult, analysis));
    }

    private void buildResult(
            MeterConfig pmeterConfig,
            MeterData pmeterData,
            MeterResult presult,
            MeterResult panalysis
    ) {
        Log.e("jordan - valuation", "结束订单： 分析结束 --> 开始处理分析结果");
        double finalDistance = panalysis.getRectifyDistance();
        double normalMileage = 0;
        double peakMileage = 0;
        double moreMileage = 0;
        // 纠偏成功
        if (panalysis.isRectifySuccess()) {
            if (finalDistance > pmeterConfig.getLongDistance()) {
                moreMileage = NumberUtils.subtract(finalDistance, pmeterConfig.getLongDistance());
                peakMileage = pmeterData.getPeakMileage();
            } else if (finalDistance < panalysis.getPeakDistance()) {
                peakMileage = finalDistance;
            } else {
                peakMileage = panalysis.getPeakDistance();
            }
            normalMileage = NumberUtils.subtract(finalDistance, add(moreMileage, peakMileage));
            double normalFee = multiply(normalMileage, pmeterConfig.getNormalMileageUnitPrice());
            double peakFee = multiply(peakMileage, pmeterConfig.getPeakMileageUnitPrice());
            double moreFee = multiply(moreMileage, pmeterConfig.getMoreMileageUnitPrice());
            presult.setNormalDistance(normalMileage);
            presult.setNormalDistancePrice(normalFee);
            presult.setPeakDistance(peakMileage);
            presult.setPeakDistancePrice(peakFee);
            presult.setLongDistance(moreMileage);
            presult.setLongDistancePrice(moreFee);
        }
        //纠偏失败
        else {
            normalMileage = pmeterData.getNormalMileage();
            peakMileage = pmeterData.getPeakMileage();
            moreMileage = pmeterData.getMoreMile();
            presult.setNormalDistance(normalMileage);
            presult.setNormalDistancePrice(
                    multiply(normalMileage, pmeterConfig.getNormalMileageUnitPrice())
            );
            presult.setPeakDistance(peakMileage);
            presult.setPeakDistancePrice(
                    multiply(peakMileage, pmeterConfig.getPeakMileageUnitPrice())
            );
            presult.setLongDistance(moreMileage);
            presult.setLongDistancePrice(
                    multiply(moreMileage, pmeterConfig.getMoreMileageUnitPrice())
            );
        }
        presult.setTotalDistance(
                add(presult.getNormalDistance(), add(presult.getPeakDistance(), presult.getLongDistance()))
        );
        presult.setTotalDistancePrice(
                add(presult.getNormalDistancePrice(), add(presult.getPeakDistancePrice(), presult.getLongDistancePrice()))
        );
        presult.setNormalTime(pmeterData.getNormalTime());
        presult.setNormalTimePrice(
                multiply(pmeterData.getNormalTime(), divide(pmeterConfig.getNormalTimeUnitPrice(), 60d))
        );
        presult.setPeakTime(pmeterData.getPeakTime());
        presult.setPeakTimePrice(
                multiply(pmeterData.getPeakTime(), divide(pmeterConfig.getPeakTimeUnitPrice(), 60d))
        );
        presult.setTotalTime(add(presult.getNormalTime(), presult.getPeakTime()));
        presult.setTotalTimePrice(add(presult.getNormalTimePrice(), presult.getPeakTimePrice()));
        presult.setTotalFee(
                add(pmeterConfig.getStartPrice(), add(presult.getTotalTimePrice(), presult.getTotalDistancePrice()))
        );
        presult.setRectifyDistance(finalDistance);
        presult.setOriginFee(pmeterData.getTotalFee());
        presult.setOriginTotalDistance(pmeterData.getTotalMile());
        presult.setOriginNormalDistance(pmeterData.getNormalMileage());
        presult.setOriginPeakDistance(pmeterData.getPeakMileage());
        presult.setOriginLongDistance(pmeterData.getMoreMile());
        // 纠偏数据
        presult.setRectifySuccess(panalysis.isRectifySuccess());
        presult.setAliveTimeRate(panalysis.getAliveTimeRate());
        presult.setDistanceDeviation(panalysis.getDistanceDeviation());
        presult.setDistanceDeviationRate(panalysis.getDistanceDeviationRate());
        presult.setGpsRate(panalysis.getGpsRate());
        // 发送结束计价结果
        sendEndPointResult(true, presult);
    }

    private void writeLog(String type, String msg, OutputStreamWriter writer) {
        if (writer == null) {
            return;
        }
        try {
            writer.write(msg);
            writer.flush();
            Logger.log(logTag, "type: " + type + "， 将信息写入文件: " + msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private double add(double a, double b) {
        return NumberUtils.add(a, b);
    }

    private double multiply(double a, double b) {
        return NumberUtils.multiply(a, b);
    }

    private double divide(double a, double b) {
        return NumberUtils.divide(a, b, 4);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 保持后台存活
        this.startForegroundNotification();
        // 开启定位
        this.startLocationListening();
        // 注册数据监听器
        registerDataListener();
        // 注册广播
        this.registerReceivers();
        // 定时触发定位
        this.scheduleLocationAlarm();
        Logger.d(logTag, "MeterService create");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("jordan - valuation", "meter service start command");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 保持定位服务后台存活
     */
    private void startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ONE_ID = "dzcx_channel";
            String CHANNEL_ONE_NAME = "dzcx";
            NotificationChannel notificationChannel = null;
            notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_MIN);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
            startForeground(1, new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID).build());
        }
    }

    private AlarmManager alarmManager = null;
    private PendingIntent locationPendingIntent = null;
    private Intent locationIntent = null;
    private long locationIntervalMillis = 1000 * 60;

    /**
     * 定时发送定位广播，重新启动定位
     */
    private void scheduleLocationAlarm() {
        locationIntent = new Intent();
        locationIntent.setAction("LOCATION");
        //实例化一个PendingIntent 用于发送定位广播
        locationPendingIntent = PendingIntent.getBroadcast(this, 0, locationIntent, 0);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000 * 2, locationIntervalMillis, locationPendingIntent);
        }
    }

    private void startLocationListening() {
        if (locationManager == null) {
            locationManager = LocationManager2.getInstance();
        }
        // 监听位置
        locationManager.setMyAMapGPSLocationListener(this);
        // 启动位置监听
        locationManager.start();
    }

    private void registerDataListener() {
        // 监听数据变化
        MeterManager.getInstance().setOnDataChangedListener(
                new MeterManager.MeterChangeListener() {
                    @Override
                    public void onPriceUpdated(double cost, double totalDistance, double totalTime) {
                        // 向外抛出，数据变化广播
                        sendValuationBroadcast(cost, totalDistance, totalTime);
                        // 更新顶部通知
                        updateNotification(totalDistance, totalTime);
                    }

                    @Override
                    public void onLocationUpdated(long latestTime, double latitude, double longitude) {
                        // 写入GPS文件，供打包压缩上传使用
                        writeLog(gpsType, DateTimeUtils.formatDateTime("" + latestTime) + "@" + latitude + "@" + longitude + "\r\n", gpsWriter);
                    }

                    @Override
                    public void onSummaryUpdated(String summary) {
                        // 写入日志到文件
                        writeLog(meterType, DateTimeUtils.formatDateTime("" + System.currentTimeMillis()) + summary + "\r\n", meterWriter);
                    }
                }
        );
    }

    @Override
    public void onDestroy() {
        Log.e("jordan - valuation", "service is destroy...");
        unregisterReceiver(receiver);
        if (alarmManager != null && locationPendingIntent != null) {
            alarmManager.cancel(locationPendingIntent);
        }
        locationManager.setMyAMapGPSLocationListener(null);
        super.onDestroy();
    }

    private void showForegroundNotification() {
        if (isCountDistance) {
            // 更新通知
            notificationManager = (NotificationManager) (getSystemService(Context.NOTIFICATION_SERVICE));
            notificationBuilder = new NotificationCompat.Builder(this, "dzcx_channel");
            notificationBuilder.setContentTitle("当前里程：" + ActivityNavigator.format(MeterManager.getInstance().getTotalDistance(), 1) + "km")
                    .setContentText("总计时：" + DateTimeUtils.formatDuration((int) MeterManager.getInstance().getTotalTime()))
                    .setSmallIcon(R.drawable.icon);
            startForeground(notificationId, notificationBuilder.build());
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    private void registerReceivers() {
        receiver = new Receiver();
        IntentFilter ift = new IntentFilter();
        // 开始计价广播
        ift.addAction("com.torretro.dazhongcx.receiver.ISVALUATION_RECEIVER");
        // 定时获取定位广播
        ift.addAction("LOCATION");
        // 开始上车计价广播
        ift.addAction("com.torretro.dazhongcx.receiver.START_POINT_RECEIVER");
        // 到达目的地触发的广播
        ift.addAction("com.torretro.dazhongcx.receiver.END_POINT_RECEIVER");
        // 有望超预估里程时触发的广播
        ift.addAction("com.torretro.dazhongcx.receiver.CHECK_OVERDISTANCE_RECEIVER");
        // 释放计价器服务
        ift.addAction("com.torretro.dazhongcx.receiver.ACTION_RELEASE_SERVICE_RECEIVER");
        // 注册
        if (Build.VERSION.SDK_INT >= 33) {
            this.registerReceiver(receiver, ift, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(receiver, ift);
        }
    }

    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 开始计价， 或者 结束计价
            if ("com.torretro.dazhongcx.receiver.ISVALUATION_RECEIVER".equals(intent.getAction())) {
                Logger.d(logTag, "ACTION_ISVALUATION_RECEIVER receive");
                startValuationTime = intent.getLongExtra("startValuationTime", 0);
                isCountDistance = intent.getBooleanExtra("isCountDistance", false);
                // 订单id
                orderId = intent.getStringExtra("orderId");
                phone = intent.getStringExtra("phone");
                // 计价基础数据
                valuationData = intent.getParcelableExtra("basic");
                // 加价费用的类型
                addPriceType = intent.getIntExtra("addPriceType", 2);
                // 费率
                addPriceMoney = intent.getDoubleExtra("addPriceMoney", 0);
                vipAddPrice = intent.getDoubleExtra("vipAddPrice", 0);
                // 是否 开始计价 还是 结束计价
                boolean isFinishValuation = intent.getBooleanExtra("isFinishValuation", true);
                Log.e("jordan - valuation", "valuation ----> 开始 或者 结束 广播： isFinish; " + isFinishValuation);
                if (!isFinishValuation) {
                    // 开始记录日志
                    openRecordFiles();
                    // 开始监听
                    startValuation();
                    return;
                } else {
                    // 结束记录日志
                    prepareUpload();
                }
            }
            // 定时获取定位
            else if ("LOCATION".equals(intent.getAction())) {
                startLocationListening();
                return;
            }
            // 开始上车计价
            else if ("com.torretro.dazhongcx.receiver.START_POINT_RECEIVER".equals(intent.getAction())) {
                Intent intent1 = new Intent();
                intent1.setAction("com.torretro.dazhongcx.receiver.STARTPOINT_ISSUCCESS_RECEIVER");
                if (lastLocationTime == 0) {
                    Log.e("jordan - valuation", "check start ----> 未获取到位置信息");
                    intent1.putExtra("isStartPointSuccess", false);
                    Logger.log(logTag, "start_point----------------> 未获取到位置信息");
                } else {
                    // 开始上车计价，服务器的时间
                    startValuationTime = intent.getLongExtra("serverTime", 0);
                    intent1.putExtra("isStartPointSuccess", true);
                    Log.e("jordan - valuation", "check start ----> success start Time = " + startValuationTime);
                }
                // 回传上车计价结果
                MeterService.this.sendBroadcast(intent1);
                return;
            }
            // 到达目的地触发的广播
            else if ("com.torretro.dazhongcx.receiver.END_POINT_RECEIVER".equals(intent.getAction())) {
                // 结束服务器的时间
                long stopValuationTime = intent.getLongExtra("serverTime", 0);
                // 预估里程
                float longDistance = intent.getFloatExtra("expectKm", 0);
                // 开始的Gps
                String startPosition = intent.getStringExtra("startGps");
                // 结束的Gps
                String endPosition = intent.getStringExtra("endGps");
                // 没有经纬度
                if (lastLocationTime == 0) {
                    Log.e("jordan - valuation", "结束订单： 没gps信息  不准结束");
                    sendEndPointResult(false, null);
                    return;
                }
                Log.e("jordan - valuation", "结束订单： 可以结束 --> 开始分析数据");
                // 进行分析
                analyzeTrip(longDistance, startPosition, endPosition);
            }
            // 有望超过预估里程
            else if ("com.torretro.dazhongcx.receiver.CHECK_OVERDISTANCE_RECEIVER".equals(intent.getAction())) {
                return;
            }
            // 接收到这个，就关闭自己
            else if ("com.torretro.dazhongcx.receiver.ACTION_RELEASE_SERVICE_RECEIVER".equals(intent.getAction())) {
                Log.e("jordan - valuation", "结束订单： 完事了， service你可以退下了");
                // 关闭服务
                MeterService.this.stopSelf();
                return;
            }

            // 停止计价器
            MeterManager.getInstance().stop();
        }
    }

    // 广播结束计价结果
    public void sendEndPointResult(boolean issuccess, MeterResult valuationResult) {
        Log.e("jordan - valuation", "结束订单： 安排..............................");
        Intent intent = new Intent();
        intent.setAction("com.torretro.dazhongcx.receiver.ENDPOINT_ISSUCCESS_RECEIVER");
        intent.putExtra("isEndPointSuccess", issuccess);
        if(issuccess){
            intent.putExtra("endPointData", valuationResult);
            prepareUpload();
        }
        sendBroadcast(intent);
    }

    private int remainingUploadRetries = 5;

    private void prepareUpload() {
        closeWriters();
        if (!TextUtils.isEmpty(gpsFilePath)) {
            pendingUploads.add(gpsType);
        }
        if (!TextUtils.isEmpty(meterFilePath)) {
            pendingUploads.add(meterType);
        }
        if (pendingUploads.size() > 0) {
            uploadNextFile();
        } else {
            Log.e("jordan - valuation", "结束订单： 没有GPS包， service 自杀，拜拜");
            stopSelf();
        }
        MeterManager.getInstance().clearCache(orderId);
    }

    ArrayList<String> pendingUploads = new ArrayList<>();    //需要打包上传的文件集合

    private void uploadNextFile() {

        Log.e("jordan - record", "now record list.size = " + pendingUploads.size());

        // 有需要上传的文件,最多尝试上传五次
        if (pendingUploads.size() > 0 && (remainingUploadRetries--) > 0) {
            Log.e("jordan - record", "有需要上传的文件");
            String zipPath;
            String busName;
            if (gpsType.equals(pendingUploads.get(0)) && !TextUtils.isEmpty(gpsFilePath)) {
                zipPath = FileZipper.zipFile(gpsFilePath);
                busName = "czgpszip";
                // 上传打包文件
                uploadGpsZip(zipPath, busName);
            } else if (meterType.equals(pendingUploads.get(0)) && !TextUtils.isEmpty(meterFilePath)) {
                zipPath = FileZipper.zipFile(meterFilePath);
                busName = meterType;
                // 上传打包文件
                uploadGpsZip(zipPath, busName);
            } else {
                pendingUploads.remove(0);
                uploadNextFile();
            }
        } else {
            Log.e("jordan - record", "没有要上传的文件了， over ~~~");
            // 全部上传完成后通知结束订单
            Intent intent = new Intent();
            intent.setAction("com.torretro.dazhongcx.receiver.ISUPLOADSUCCESS_RECEIVER");
            boolean allUploaded = pendingUploads.isEmpty();
            intent.putExtra("isUploadSuccess", allUploaded);
            sendBroadcast(intent);
            // 上传完成删除DZCX_GPS文件夹
            if (allUploaded) {
                File gpsFile = new File(storageDir);
                boolean deltete = FileUtils.deleteRecursively(gpsFile);
                Log.e("jordan - record", "删除文件夹:" + storageDir + "， delete  = " + deltete);
            }
            Log.e("jordan - valuation", "结束订单： GPS包上传结束， service 自杀吧，拜拜");
            stopSelf();
        }
    }

    /**
     * 上传压缩包
     */
    public void uploadGpsZip(final String zipPath, final String type) {
        new UploadTask(zipPath, new StringCallback() {
            @Override
            public void onResult(String result) {// success 为 0 表示上传成功

                Logger.log(logTag, "---GPS打包上传---" + result);
                Log.e("jordan - record", "---GPS打包上传 result ---" + result);
                Log.e("jordan - record", "--打包上传--- type = " + type);
                // 上传文件
                if (!TextUtils.isEmpty(result)) {
                    boolean success;
                    try {
                        success = JSONObject.parseObject(result).getIntValue("success") == 0;
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        success = false;
                    }
                    if (success) {
                        Logger.log(logTag, "-----Gps上传成功-----");
                        Log.e("jordan - record", "---上传成功--- type = " + type);
                        pendingUploads.remove(0);
                    }
                }
                uploadNextFile();
            }
        }).execute(new String[]{ApiUrls.FILE_UPLOAD_QUERY_URL + "fileName=" + orderId + ".zip&busName=" + type + "&phone=" + phone});
    }

    private void openRecordFiles() {
        File gpsFile = new File(this.storageDir);
        if (!gpsFile.exists()) {
            gpsFile.mkdir();
        }
        String gpsFileName = orderId + "@" + this.phone + ".txt";
        gpsFilePath = this.storageDir + "/" + gpsFileName;
        String meterFileName = orderId + "@meterInfo.txt";
        this.meterFilePath = this.storageDir + "/" + meterFileName;
        File gpsRecord = new File(gpsFile, gpsFileName);
        File meterGpsRecord = new File(gpsFile, meterFileName);
        try {
            meterWriter = new OutputStreamWriter(new FileOutputStream(meterGpsRecord, true), "GBK");
            gpsWriter = new OutputStreamWriter(new FileOutputStream(gpsRecord, true), "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void closeWriters() {
        try {
            if (meterWriter != null) {
                meterWriter.close();
            }
            if (gpsWriter != null) {
                gpsWriter.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGpsLocation(AMapLocation previous) {
        Log.e("jordan - location", "on location change");
        lastLocationTime = previous.getTime();
        MeterManager.getInstance().onLocationChanged(previous);
    }

    public void startValuation() {
        if (valuationData == null) {
            return;
        }
        Log.e("jordan - valuation", "start val");
        MeterManager.getInstance().beginOrder(
                orderId,
                valuationData.getDurations(),
                valuationData.getStartPrice(),
                valuationData.getPackageMileage(),
                valuationData.getPackageTime(),
                valuationData.getLongDistance()
        );
        MeterManager.getInstance().start(startValuationTime);
        showForegroundNotification();
    }
}
