/*
 * Static helpers wrap fastjson to turn a JSON string into one object, a typed list, or a list of
 * string-keyed maps. Parse exceptions are caught and printed rather than thrown, so callers get
 * null from parseObject and the preset empty list from the list methods.
 */
package com.torretro.dazhongcx.entity.parser;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Package com.torretro.dazhongcx.entity.parser
 * @FileName FastJsonParser
 * @Description 解析任务
 */

public class FastJsonParser {
    public static <T> T parseObject(String json, Class<T> type) {
        // Stays null when parsing throws, so callers must null-check the result.
        T data = null;
        try {
            data = JSON.parseObject(json, type);
        } catch (Exception exp) {
            // json解析异常，返回null
            exp.printStackTrace();
            Log.i("casey", "parse error:" + exp.getMessage());
        }
        return data;
    }

    public static <T> List<T> parseArray(String json, Class<T> type) {
        // Preset to an empty list, which is what the caller gets if parseArray throws before the
        // assignment.
        List<T> data = new ArrayList<>();

        try {
            data = JSON.parseArray(json, type);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return data;
    }

    public static List<Map<String, Object>> parse(String json) {
        List<Map<String, Object>> data = new ArrayList<>();

        try {
            // The anonymous TypeReference keeps the generic element type, so entries come back as
            // maps.
            data = JSON.parseObject(json,
                    new TypeReference<List<Map<String, Object>>>() {
                    });
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return data;
    }
}
