/*
 * Shows one flight's time line on an order screen and hands the flight's details to a listener
 * when the more area is tapped. Callers pass a FlightInfo and a type through either setFlightInfo
 * overload. updateView then either hides the whole view or fills the airport, terminal, QR code
 * and formatted time fields. onMoreClick later passes those fields on unchanged, so a tap always
 * reflects what the most recent setFlightInfo call produced.
 */
package com.torretro.dazhongcx.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torretro.dazhongcx.entity.OrderDetailEntity;
import com.torretro.dazhongcx.utils.FlightInfoStateEnum;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.yuez.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FlightInfoView extends RelativeLayout {
    private LinearLayout moreLayout;
    private TextView tvFlightTime;
    private TextView tvFlightMore;
    private ImageView ivFlightMore;

    private RightClickListener listener;
    private String flightTime = "";
    private String flightNo;
    private String pickingCardQrCode;
    private OrderDetailEntity.FlightInfo flightInfo;
    private String airport;
    private String terminal;
    private int flightType;
    private Long extraId;


    public FlightInfoView(Context context) {
        super(context);
        initView();
    }

    public FlightInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FlightInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" timestamp, then switches the same formatter to the shorter
     * month-day-time pattern and formats it. Any parse failure is caught and yields an empty
     * string, so the label then shows only its suffix. That includes an empty string passed when
     * no time branch matched, and a null passed when a getter returns null.
     */
    private String formatDate(String start) {
        //时间转换
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String st6 = "";
        try {
            Date date1 = sdf.parse(start);
            sdf.applyPattern("M月d日H:mm");
            st6 = sdf.format(date1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return st6;
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.include_flight_item, this);
        tvFlightTime = (TextView) view.findViewById(R.id.tv_flight_time);
        tvFlightMore = (TextView) view.findViewById(R.id.tv_flight_more);
        ivFlightMore = (ImageView) view.findViewById(R.id.iv_flight_more);
        moreLayout = (LinearLayout) view.findViewById(R.id.ll_flight_more);
        moreLayout.setOnClickListener(this::onMoreClick);
    }

    /**
     * Does nothing until setOnRightClickListener has been called. The boolean is true exactly when
     * a FlightInfo object is held. The strings are the ones cached by the last updateView, so they
     * can be stale from an earlier call if that run returned early.
     */
    private void onMoreClick(View view) {
        if (null != listener) {
            boolean isGetFlightInfoFromServer = false;
            if (flightInfo != null) {
                isGetFlightInfoFromServer = true;
            }
            listener.onRightClickListener(flightNo, flightTime, airport, terminal, pickingCardQrCode, isGetFlightInfoFromServer);
        }
    }

    private void updateView() {
        String arrTime = "";
        String time = "";
        if (flightInfo == null) {
            setVisibility(GONE);
            return;
        } else {
            // A non-null FlightInfo overwrites any flight number given to the four-argument
            // overload, and an empty number hides the view.
            flightNo = flightInfo.getFlightNo();
            pickingCardQrCode = flightInfo.getPickingCardQrCode();
            if (TextUtils.isEmpty(flightNo)) {
                Logger.log("FlightInfoView", "------flight info 信息有误-------");
                setVisibility(GONE);
                return;
            }
            setVisibility(VISIBLE);
            // 0: arrival, 1: departure
            if (flightType == 0) {
                // A type other than 0 or 1 keeps the airport and terminal values from the previous
                // call.
                airport = flightInfo.getFlightArrAirport();
                terminal = flightInfo.getFlightArr();
            } else if (flightType == 1) {
                airport = flightInfo.getFlightDepAirport();
                terminal = flightInfo.getFlightDep();
            }
            // With a QR code but no flight state, the view styles the more button, shows a fixed
            // label instead of a time and stops here. With a QR code and a known state, it falls
            // through to the time display without styling the button here.
            if (!TextUtils.isEmpty(pickingCardQrCode)) {
                if (null == flightInfo.getFlightState()) {
                    showMoreButton();
                    tvFlightTime.setText("接机牌");
                    return;
                }
            }
            // Without a QR code the more button is styled, and the time is still shown below.
            if (TextUtils.isEmpty(pickingCardQrCode)) {
                showMoreButton();
            }
            if (flightType == 0) {
                // The state helper's result picks which time to show: 0 or -1 uses the planned
                // time, 1 the ready time and 2 the actual time, each paired with its
                // string-resource suffix. Any other result leaves both empty, so formatDate("")
                // returns "" and the label is blank.
                if (FlightInfoStateEnum.isFlightStateArr(flightInfo.getFlightState()) == 0
                        || FlightInfoStateEnum.isFlightStateArr(flightInfo.getFlightState()) == -1) {
                    time = flightInfo.getFlightArrtimePlanDate();
                    arrTime = getContext().getString(R.string.plan_arr);
                } else if (FlightInfoStateEnum.isFlightStateArr(flightInfo.getFlightState()) == 1) {
                    time = flightInfo.getFlightArrtimeReadyDate();
                    arrTime = getContext().getString(R.string.predict_arr);
                } else if (FlightInfoStateEnum.isFlightStateArr(flightInfo.getFlightState()) == 2) {
                    time = flightInfo.getFlightArrtimeDate();
                    arrTime = getContext().getString(R.string.reality_arr);
                }
            } else if (flightType == 1) {
                // Departure covers every result: anything other than 0, -1 or 1 falls to the
                // actual departure time. The suffix is the departure airport name rather than a
                // string resource.
                if (FlightInfoStateEnum.isFlightStateDep(flightInfo.getFlightState()) == 0
                        || FlightInfoStateEnum.isFlightStateDep(flightInfo.getFlightState()) == -1) {
                    time = flightInfo.getFlightDeptimePlanDate();
                } else if (FlightInfoStateEnum.isFlightStateDep(flightInfo.getFlightState()) == 1) {
                    time = flightInfo.getFlightDeptimeReadyDate();
                } else {
                    time = flightInfo.getFlightDeptimeDate();
                }
                arrTime = flightInfo.getFlightDepAirport();
            }

            // The formatted value is kept in a field because onMoreClick passes it, not the raw
            // timestamp.
            flightTime = formatDate(time);

            tvFlightTime.setText(flightTime + arrTime);
        }
    }

    /**
     * Sets only text, color and arrow icon and never changes visibility, so the more area keeps
     * whatever visibility the layout gives it.
     */
    private void showMoreButton() {
        tvFlightMore.setText("更多");
        tvFlightMore.setTextColor(getResources().getColor(R.color.normal_text_black_4f4f4f));
        ivFlightMore.setImageResource(R.drawable.icon_navi_right);
    }

    public void setFlightInfo(OrderDetailEntity.FlightInfo flightInfo, int flightType) {
        this.flightType = flightType;
        this.flightInfo = flightInfo;
        updateView();
    }

    /**
     * Also stores extraId and a flight number. The flight number is replaced by the FlightInfo's
     * own number whenever that object is non-null.
     */
    public void setFlightInfo(String flightNo, int flightType, Long extraId, OrderDetailEntity.FlightInfo flightInfo) {
        this.flightNo = flightNo;
        this.flightType = flightType;
        this.flightInfo = flightInfo;
        this.extraId = extraId;
        updateView();
    }

    public interface RightClickListener {
        void onRightClickListener(String flightNo, String flightTime, String airport, String terminal, String pickingCardQrCode, boolean isGetFlightInfoFromServer);
    }

    public void setOnRightClickListener(RightClickListener listener) {
        this.listener = listener;
    }
}
