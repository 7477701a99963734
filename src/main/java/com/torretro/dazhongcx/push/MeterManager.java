/*
 * Runs a fare meter for one order at a time through a lock-guarded singleton. beginOrder builds
 * the pricing config from time segments and reloads saved meter state from the local database, or
 * starts a fresh record. It then creates the calculator. start launches a one-second timer whose
 * ticks recompute the fee and push it to the listener. onLocationChanged always keeps the newest
 * fix; while the meter runs it also writes the fix into the shared MeterData, stores a row and
 * notifies. The timer thread and the location caller both lock on MeterData. stop only halts the
 * timer, leaving the data for a later start.
 */
package com.torretro.dazhongcx.push;

import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.evtarix.core.log.protect.ProtectManager;
import com.ixdevan.module.base.app.AppContextHolder;
import com.torretro.dazhongcx.business.meter.FeeCalculator;
import com.torretro.dazhongcx.business.meter.MeterConfig;
import com.torretro.dazhongcx.business.meter.MeterData;
import com.torretro.dazhongcx.business.meter.calculator.TimeSegment;
import com.torretro.dazhongcx.business.meter.analysis.DistanceRectifier;
import com.torretro.dazhongcx.db.MeterDao;
import com.torretro.dazhongcx.entity.ValuationData;
import com.torretro.dazhongcx.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class MeterManager {

    private static ReentrantLock instanceLock = new ReentrantLock();
    private static MeterManager instance = null;

    private FeeCalculator meterCalculator;
    private String orderId;
    /**
     * Built when the instance is created, so the application context must already be available the
     * first time getInstance runs.
     */
    private MeterDao meterStore = new MeterDao(AppContextHolder.getAppContext());
    private MeterData meterData;
    private MeterConfig meterModel;
    /**
     * Set by start and cleared by stop; while true, beginOrder is ignored and location fixes are
     * recorded.
     */
    private boolean running = false;
    /**
     * True until start records preTime for a fresh order; loadOrder sets it false when a saved
     * record is found.
     */
    private boolean newOrder = true;
    private Disposable timer;
    /**
     * Updated on every fix, even while stopped, so initStartLocation can use a fix that arrived
     * before beginOrder.
     */
    private com.amap.api.location.AMapLocation lastLocation;

    /**
     * Counts fixes received while running; it drives the report every sixth fix.
     */
    private int locationCount = 0;
    private String meterInfo;
    private MeterChangeListener changeListener;

    /**
     * onPriceUpdated is called from the timer's io-scheduler thread, while the other two run on
     * whichever thread delivers onLocationChanged.
     */
    public interface MeterChangeListener {
        void onPriceUpdated(double price, double distance, double duration);

        void onLocationUpdated(long time, double latitude, double longitude);

        void onSummaryUpdated(String summary);
    }

    private void persistMeterData(MeterData data) {
        // Uses the calculator's two-argument refresh with true, unlike the per-tick refresh, and
        // is called once from start before the timer begins.
        meterCalculator.refreshMeter(data, true);
    }

    /**
     * The tick count passed in is ignored; each tick just runs a full refresh.
     */
    private void onTimerTick(Long aLong) throws Exception {
        // 每秒刷新计价
        refreshMeter();
    }

    public static MeterManager getInstance() {
        // The lock makes the null check and creation atomic, so concurrent first calls share one
        // instance.
        instanceLock.lock();
        try {
            if (instance == null) {
                instance = new MeterManager();
            }
        } finally {
            instanceLock.unlock();
        }
        return instance;
    }

    private void loadOrder(String myOrderId) {
        // 从本地数据库中读取计价数据，存在则续单，否则作为新订单
        meterData = meterStore.queryByOrderId(myOrderId);
        // No stored row for this order: a blank MeterData tagged with the order id is used, and
        // start will record its first boarding time.
        if (meterData == null) {
            Log.e("robin - meter", "数据库中没取到， 嗯~~~~  新订单");
            newOrder = true;
            meterData = new MeterData();
            meterData.orderId = myOrderId;
        } else {
            newOrder = false;
            Log.e("robin - meter", "数据库中取到了数据， 嗯~~~~  继续计价：" +
                    " totalPrice = " + meterData.totalFee +
                    ", totalTime = " + meterData.getTotalTime() +
                    ", normalTime = " + meterData.getNormalTime() +
                    ", peakTime = " + meterData.getPeakTime() +
                    ", totalMile = " + meterData.getTotalMile() +
                    ", normalMile = " + meterData.getNormalMileage() +
                    ", peekMile = " + meterData.getPeakMileage() +
                    ", longMile = " + meterData.getMoreMile() +
                    ", startTime = " + meterData.startTime);
        }
    }

    private void startTimer() {
        // 每秒刷新一下
        timer = Flowable.interval(1L, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe((Consumer<Long>) this::onTimerTick);
    }

    private void refreshMeter() {
        // Locks the same object as onLocationChanged, so a fix cannot change coordinates halfway
        // through a fee calculation.
        synchronized (meterData) {
            // 刷新计价
            meterCalculator.refreshMeter(meterData);
            // 实时计价
            double totalPrice = meterCalculator.calculateFee(meterModel, meterData, true);
            // The fee is stored on meterModel.totalFee, while the listener below is given
            // meterData.totalFee.
            meterModel.totalFee = totalPrice;
            Log.e("robin - meter", "滴答滴答： 计价预览 ：" +
                    " totalPrice = " + meterData.totalFee +
                    ", totalTime = " + meterData.getTotalTime() +
                    ", normalTime = " + meterData.getNormalTime() +
                    ", peakTime = " + meterData.getPeakTime() +
                    ", totalMile = " + meterData.getTotalMile() +
                    ", normalMile = " + meterData.getNormalMileage() +
                    ", peekMile = " + meterData.getPeakMileage() +
                    ", longMile = " + meterData.getMoreMile());

            // The listener is called without a null check, so setOnDataChangedListener has to be
            // called before start.
            changeListener.onPriceUpdated(meterData.totalFee, meterData.totalMile, meterData.totalTime);
        }
    }

    public MeterConfig initMeterModel(MeterConfig model, List<TimeSegment> dTime) {
        // Segments with isPeek 0 set the normal unit prices, 1 the peak prices, and any other
        // value is skipped. The long-distance price is overwritten by each matched segment, so
        // with a normal segment then a peak one it ends up as the peak segment's value.
        for (TimeSegment dtime : dTime) {
            if (dtime.getIsPeek() == 0) {
                model.setNormalMileageUnitPrice(dtime.getMileageUnitPrice());
                model.setNormalTimeUnitPrice(dtime.getTimeUnitPrice());
            } else if (dtime.getIsPeek() == 1) {
                model.setPeakMileageUnitPrice(dtime.getMileageUnitPrice());
                model.setPeakTimeUnitPrice(dtime.getTimeUnitPrice());
            } else {
                continue;
            }
            model.setMoreMileageUnitPrice(dtime.getLongDistanceUnitPrice());
        }

        Log.e("robin - meter", "------ 初始化计价价格  ---------- mMeterModel  = " + model.toString());
        return model;
    }

    // 初始化起始定位点，已有值时不覆盖
    public void initStartLocation() {
        Log.e("robin - valuation", "init start location");
        if (lastLocation == null) {
            Log.e("robin - valuation", "init start location --- >>  aMapLocation == null");
            return;
        }
        // A latitude or longitude of zero or less counts as unset. A resumed order that already
        // has a start point keeps it.
        if (meterData.preLatitude <= 0 || meterData.preLongitude <= 0) {
            // 只在首次计价时记录上车点
            meterData.preLatitude = lastLocation.getLatitude();
            meterData.preLongitude = lastLocation.getLongitude();
            meterData.preGpsTime = lastLocation.getTime();

            meterData.latitude = lastLocation.getLatitude();
            meterData.longitude = lastLocation.getLongitude();
            meterData.gpsTime = lastLocation.getTime();

            if (meterData.preGpsTime == 0) {
                Log.e("robin - valuation", "init start location --- >>  扯犊子呢，  初始化了还是0啊............................................");
            } else {
                Log.e("robin - valuation", "init start location --- >>  success");
            }

        } else {
            Log.e("robin - valuation", "init start location --- >>  么得事， 有值了， 不需要给值");
        }
    }

    /**
     * Builds a new rectifier for each call and hands it the current order id, store and live
     * MeterData; results come back through the callback.
     */
    public void analyzeTrip(float expectKm, String startTime, String endTime, DistanceRectifier.RectifyCallback callback) {
        DistanceRectifier distanceRectifier = new DistanceRectifier();
        distanceRectifier.analyze(orderId, meterStore, meterData, expectKm, startTime, endTime, callback);

    }

    public void start(long currentTimeMillis) {
        // meterData is only created by beginOrder, via loadOrder, so calling start first just
        // shows a toast.
        if (meterData == null) {
            ToastUtils.showToast("请先初始化，再开始计价！");
            return;
        }
        if (running)
            return;

        // 1、开始计时，开启定时器，每秒刷新一次计价
        Log.e("robin - meter", "startTime = " + currentTimeMillis);

        // 用户首次上车，记录开始时间
        if (newOrder) {
            meterData.preTime = currentTimeMillis;
            Log.e("robin - meter", "MeterManager --> mMeterCell = " + meterData.toString());
            newOrder = false;
        }

        // startTime is overwritten on every start, unlike preTime.
        meterData.startTime = (currentTimeMillis);
        persistMeterData(meterData);
        startTimer();
        running = true;
    }

    public void onLocationChanged(com.amap.api.location.AMapLocation aMapLocation) {
        // Stored before the running check so the latest fix is kept even while stopped.
        lastLocation = aMapLocation;
        if (!running)
            return;

        synchronized (meterData) {
            meterData.latitude = aMapLocation.getLatitude();
            meterData.longitude = aMapLocation.getLongitude();
            meterData.gpsTime = aMapLocation.getTime();
            meterData.speed = aMapLocation.getSpeed();
            meterData.bearing = aMapLocation.getBearing();
            meterData.locationType = aMapLocation.getLocationType();
            // Writes a row with the current meter values after each fix while running; these rows
            // are what analyzeTrip passes on to the rectifier.
            meterStore.insert(meterData);
        }
        changeListener.onLocationUpdated(aMapLocation.getTime(), aMapLocation.getLatitude(), aMapLocation.getLongitude());
        meterInfo = "当前计价信息：totalPrice = " +
                meterData.getTotalFee() +
                ",totalTime = " + meterData.getTotalTime() +
                ",normalTime = " + meterData.getNormalTime() +
                ",totalDistance = " + meterData.getTotalMile() +
                ",normalDistance = " + meterData.getNormalMileage()+
                ",latlng = " + meterData.getLatitude() +"," + meterData.getLongitide();
        // 质量监控使用
        changeListener.onSummaryUpdated(meterInfo);
        locationCount++;
        // With a count starting at 0, reports go out on the 6th, 12th, 18th fix and so on.
        if (locationCount % 6 == 0) {
            //上传质量监控数据
            ProtectManager.getInstance().report(meterInfo);
        }
    }

    public void clearCache(String orderNo) {
        // Any non-null order number deletes every stored row, not only that order's.
        if (orderNo != null)
            meterStore.deleteAll();
    }

    public void beginOrder(String orderNo, List<ValuationData.DurationBean> timeLists, double priceBasic, double packageMileage, int packageMini, double longDistance) {
        // An order cannot be switched while the meter runs; stop must come first.
        if (running) {
            return;
        }
        orderId = orderNo;
        List<TimeSegment> timeSegmentList = new ArrayList<>();

        for (ValuationData.DurationBean timeList : timeLists) {
            TimeSegment timeSegment = new TimeSegment(
                    timeList.getStartTime(),
                    timeList.getEndTime(),
                    timeList.getTimeUnitPrice(),
                    timeList.getMileageUnitPrice(),
                    timeList.getLongDistanceUnitPrice(),
                    timeList.getIsPeak()
            );
            timeSegmentList.add(timeSegment);
        }

        meterModel = new MeterConfig();
        meterModel.setBasicPrice(priceBasic);
        // The start price is set to the same value as the basic price.
        meterModel.setStartPrice(priceBasic);
        meterModel.setPackageMileage(packageMileage);
        meterModel.setPackageTime(packageMini);
        meterModel.setLongDistance(longDistance);
        meterModel = initMeterModel(meterModel, timeSegmentList);
        // Loading runs after the config is built, and the calculator is created only after both
        // are ready. initStartLocation must come last because it writes into the meterData that
        // loadOrder just set.
        loadOrder(orderNo);
        meterCalculator = new FeeCalculator(timeSegmentList, meterModel);
        initStartLocation();
    }

    public void stop() {
        // meterData, the config and the calculator are kept, so a later start continues the same
        // order.
        running = false;
        if (timer != null && !timer.isDisposed()) {
            Log.e("robin - valuation", "结束订单： 停止计时器");
            timer.dispose();
        }
    }

    public MeterData getMeterData() {
        return meterData;
    }

    public MeterConfig getMeterModel() {
        return meterModel;
    }

    public long getTime() {
        // Returns currentTime held in MeterData, not the system clock.
        return meterData.currentTime;
    }

    public double getTotalDistance() {
        return meterData.getTotalMile();
    }

    public double getTotalFee(){
        return meterData.getTotalFee();
    }

    public double getTotalTime(){
        return meterData.getTotalTime();
    }

    public void setOnDataChangedListener(MeterChangeListener listener) {
        this.changeListener = listener;
    }
}
