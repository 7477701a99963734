package com.torretro.dazhongcx.api.requestbody.baseRequest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** M3 rule: the bill query body keeps Boolean and list values ("recent", "categories") and drops null ones. */
@RunWith(RobolectricTestRunner.class)
public class RequestBodyBuilderTest {

    @Test
    public void billQueryBodyKeepsBooleansAndDropsNulls() throws Exception {
        Buffer out = new Buffer();
        new RequestBodyBuilder().putParams("categories", new ArrayList<>(Collections.singletonList("InCome")))
                .putParams("recent", true).putParams("year", null).putParams("limit", 10).build().writeTo(out);
        JSONObject body = JSON.parseObject(out.readUtf8()).getJSONObject("body");
        assertEquals(Boolean.TRUE, body.getBoolean("recent"));
        assertEquals("InCome", body.getJSONArray("categories").getString(0));
        assertEquals(10, body.getIntValue("limit"));
        assertFalse(body.containsKey("year"));
    }
}
