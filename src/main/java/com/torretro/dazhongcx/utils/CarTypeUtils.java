package com.torretro.dazhongcx.utils;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.entity.BasicDataEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型：从基础数据（dictType "车型"，dictValue {type, carType, level}）取司机可接的车型。
 */
public class CarTypeUtils {

    /**
     * 司机车型本身及等级低于它的车型（type 值）；无基础数据时为空表。
     */
    public static List<String> getCarTypeList(int carType, BasicDataEntity basicData) {
        List<String> types = new ArrayList<>();
        if (basicData == null || basicData.getData() == null) {
            return types;
        }
        List<JSONObject> cars = new ArrayList<>();
        int carLevel = -1;
        for (BasicDataEntity.DataEntity data : basicData.getData()) {
            if ("车型".equals(data.getDictType())) {
                JSONObject object = JSONObject.parseObject(data.getDictValue());
                cars.add(object);
                if (String.valueOf(carType).equals(object.getString("carType"))) {
                    carLevel = object.getIntValue("level");
                }
            }
        }
        for (JSONObject object : cars) {
            if (object.getIntValue("level") <= carLevel) {
                types.add(object.getString("type"));
            }
        }
        return types;
    }
}
