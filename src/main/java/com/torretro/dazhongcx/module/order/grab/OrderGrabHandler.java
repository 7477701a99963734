/*
 * Submits a grab request for an order to the API client. When the server answers with success 0,
 * it turns the response JSON into a map of display values and hands the map to the OrderListener
 * given at construction. A non-zero success or an error instead clears the application's look
 * flag. While building the map it compares the order's car type with the driver's and, if they
 * differ, derives a lower car-type label from the basic data dictionary. degradeType and carLevel
 * are fields, so their values carry over between calls.
 */
package com.torretro.dazhongcx.module.order.grab;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.BasicDataEntity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.module.order.callback.OrderListener;
import com.torretro.dazhongcx.utils.DateTimeUtils;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.utils.sort.MapValueComparator;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderGrabHandler {
    private final String tag = getClass().getSimpleName();
    private OrderListener listener;
    /**
     * Label for downgraded acceptance, or null; for each order it is either reset or recomputed
     * before being put into the map.
     */
    private String degradeType;

    /**
     * Level of the driver's car type as found in the dictionary; it keeps its last value (0 at
     * first) when no entry matches.
     */
    private int carLevel;

    public OrderGrabHandler(OrderListener listener) {
        this.listener = listener;
    }

    /**
     * Builds type-to-level pairs from the dictionary and keeps those below the driver's level. It
     * sorts them with MapValueComparator and takes the first key as the downgrade type. Example:
     * entries A=1, B=2, C=3 with the driver's car at level 3 leave A and B as candidates, and
     * whichever sorts first becomes degradeType, prefixed with the downgrade label.
     */
    private void calculateDegradeLevel(String carType) {
        Map<String, Object> levelMap = new HashMap<String, Object>();
        Map<String, Object> sortMap = new HashMap<String, Object>();
        // Without cached basic data there is nothing to compare, so degradeType keeps whatever
        // value it already had.
        if (DriverDataManager.getInstance().getBasicDataEntity() == null || DriverDataManager.getInstance().getBasicDataEntity().getData() == null) {
            return;
        }

        List<BasicDataEntity.DataEntity> list = DriverDataManager.getInstance().getBasicDataEntity().getData();
        for (int i = 0; i < list.size(); i++) {
            // Only car-type dictionary entries are read; each dictValue is JSON holding type,
            // carType and level.
            if (list.get(i).getDictType().equals("车型")) {
                JSONObject object = JSONObject.parseObject(list.get(i).getDictValue());
                // The map is keyed by type, while the driver match below uses carType; a repeated
                // type keeps the last level read.
                levelMap.put(object.getString("type"), object.getIntValue("level"));
                if (carType.equals(object.getString("carType"))) {
                    carLevel = object.getIntValue("level");
                    Logger.debug(tag, "level=" + carLevel);
                }
            }
        }

        for (Map.Entry<String, Object> entry : levelMap.entrySet()) {
            // Only strictly lower levels are kept, so the driver's own level and higher ones are
            // never offered.
            if ((Integer) entry.getValue() < carLevel) {
                Logger.debug(tag, "entry.getValue()=" + entry.getValue());
                sortMap.put(entry.getKey(), entry.getValue());
            }
        }
        //先将散列表放到链表中
        List<Map.Entry<String, Object>> levelList = new ArrayList<>(sortMap.entrySet());
        Collections.sort(levelList, new MapValueComparator());
        for (int i = 0; i < levelList.size(); i++) {
            Logger.debug(tag, "levelList=" + levelList.get(i).getKey().toString());
        }
        // When no lower level exists, degradeType is not assigned here.
        if (levelList.size() > 0) {
            degradeType = levelList.get(0).getKey();
        }
        levelMap.clear();
        sortMap.clear();
        // The prefix is added only when a type has been chosen.
        if (null != degradeType) {
            degradeType = "降级接单" + "  " + degradeType;
        }
    }

    /**
     * Reads the order fields from the response, picks a colour theme by orderStyle and publishes
     * everything through the listener.
     */
    private void notifyOrderShow(String orderId, String orderStyle, JSONObject jsonObject) {

        String orderType = jsonObject.getString("orderType");
        String orderTags = jsonObject.getString("orderTags");
        String distance = jsonObject.getString("distance");
        String expectedKm = jsonObject.getString("expectedKm");

        String startPlace = jsonObject.getString("startPlace");
        String endPlace = jsonObject.getString("endPlace");

        String startGps = jsonObject.getString("startGps");
        String endGps = jsonObject.getString("endGps");

        // getIntValue gives 0 for a missing field, while missing string fields arrive as null.
        int watchTime = jsonObject.getIntValue("watchTime");
        int grabTime = jsonObject.getIntValue("grabTime");

        String rentMoney = jsonObject.getString("payInAdvanceMoney");
        String rentKm = jsonObject.getString("pacKilometre");
        String rentHours = jsonObject.getString("pacHours");

        String rent_top_date = jsonObject.getString("bookDateStr");
        String rent_top_time = jsonObject.getString("bookDateTimeStr");
        String rent_top_tips = jsonObject.getString("RzBeyondOneDayTips");

        String pendingDate=jsonObject.getString("pendingDate");
        String pushDescripetion=jsonObject.getString("pushDescripetion");

        int showOrderTopColor;
        int showOrderBottomIV;
        int showOrderBottomGrab;
        int showOrderBottomText;
        String wavesColor;

        String bookDate;

        String carType = jsonObject.getString("carType");

        // orderStyle must be non-null because equals is called on it. Booked orders get the red
        // theme and a formatted book date; real-time orders and any other style share the blue
        // theme with no book date.
        if (orderStyle.equals("existActualOrder")) {//实时订单
            wavesColor = "#FF00B5D5";//出现动画圆的颜色
            bookDate = null;
            showOrderTopColor = R.drawable.drawable_show_order_top_blue;
            showOrderBottomIV = R.drawable.show_kd_blue_n;
            showOrderBottomGrab = R.drawable.show_kd_blue_g;
            showOrderBottomText = R.color.show_order_tag_blue;

        } else if (orderStyle.equals("existBookOrder")) {//预约单
            wavesColor = "#FFFF7B47";
            bookDate = jsonObject.getString("bookDate");
            bookDate = DateTimeUtils.formatChineseDateTime(bookDate);
            showOrderTopColor = R.drawable.drawable_show_order_top_red;
            showOrderBottomIV = R.drawable.show_kd_red_n;
            showOrderBottomGrab = R.drawable.show_kd_red_g;
            showOrderBottomText = R.color.show_order_tag_red;
        } else {
            wavesColor = "#FF00B5D5";//出现动画圆的颜色
            bookDate = null;
            showOrderTopColor = R.drawable.drawable_show_order_top_blue;
            showOrderBottomIV = R.drawable.show_kd_blue_n;
            showOrderBottomGrab = R.drawable.show_kd_blue_g;
            showOrderBottomText = R.color.show_order_tag_blue;
        }

        boolean isRentOrder = false;
        // Order types 8 and 9 are charter orders, and the resulting flag travels in the map.
        // orderType must be present.
        if (orderType.equals("8") || orderType.equals("9")) {//包车
            isRentOrder = true;
        }
        String carTypeStr = String.valueOf(DriverDataManager.getInstance().getDriverInfoEntity().getCarType());
        // This is a substring test on a carType that must be present. An order carType of "1,2"
        // contains driver type "2" and clears degradeType, while "3" does not and triggers the
        // downgrade calculation.
        if (!carType.contains(carTypeStr)) {
            calculateDegradeLevel(carTypeStr);
        } else {
            degradeType = null;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("showOrder_top_color", showOrderTopColor);
        map.put("showOrder_bottom_iv", showOrderBottomIV);
        map.put("showOrder_bottom_grab", showOrderBottomGrab);
        map.put("showOrder_bottom_text", showOrderBottomText);
        map.put("wavesColor", wavesColor);

        map.put("orderTags", orderTags);
        map.put("show_distance", distance);
        map.put("show_whole", expectedKm);
        map.put("show_start_place", startPlace);
        map.put("show_end_place", endPlace);

        map.put("orderStyle", orderStyle);
        map.put("startPoint", startGps);
        map.put("endPoint", endGps);
        map.put("watchTime", watchTime);
        map.put("grabTime", grabTime);
        map.put("bookDate", bookDate);
        map.put("orderId", orderId);
        map.put("isRentOrder", isRentOrder);
        map.put("rentMoney", rentMoney);
        map.put("rentKm", rentKm);
        map.put("rentHours", rentHours);

        map.put("rent_top_date", rent_top_date);
        map.put("rent_top_time", rent_top_time);
        map.put("rent_top_tips", rent_top_tips);
        map.put("orderType", orderType);

        map.put("pendingDate",pendingDate);
        map.put("pushDescripetion",pushDescripetion);
        map.put("degradeType", degradeType);
        // The listener runs synchronously inside the API success callback.
        listener.onDataReady(map);
    }

    /**
     * dataType doubles as the display orderStyle, and context is passed to the response callback.
     */
    public void grabOrder(final String orderId, final String dataType, String carUserPhone, Integer cid, int round, final Context context) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("orderId", orderId);
        jsonObject.put("dataType", dataType);
        jsonObject.put("carUserPhone", carUserPhone);
        jsonObject.put("cid", cid);
        jsonObject.put("round", round);

        BaseApp.getBaseApplication().getApiClient().submitJsonOrder(jsonObject, new ApiResponseCallback(context) {
            @Override
            public void onSuccessResponse(String response) {
                com.alibaba.fastjson.JSONObject object = JSONObject.parseObject(response);
                // success 0 means the grab was accepted; the same top-level object carries the
                // order fields that notifyOrderShow reads.
                if (object.getIntValue("success") == 0) {
                    notifyOrderShow(orderId, dataType, object);
                } else {
                    // A rejected grab and an error (below) both clear the look flag on the
                    // application.
                    BaseApp.getBaseApplication().setIsLook(false);
                }
            }

            @Override
            public void onErrorFinished() {
                BaseApp.getBaseApplication().setIsLook(false);
            }
        });

    }
}
