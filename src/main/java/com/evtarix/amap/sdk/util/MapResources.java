package com.evtarix.amap.sdk.util;

import com.amap.api.maps.model.BitmapDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 地图上使用的图标资源，页面销毁时释放
 */
public class MapResources {

    private final List<BitmapDescriptor> descriptors = new ArrayList<>();

    public MapResources(BitmapDescriptor... descriptors) {
        this.descriptors.addAll(Arrays.asList(descriptors));
    }

    public void release() {
        for (BitmapDescriptor descriptor : descriptors) {
            if (descriptor != null) {
                descriptor.recycle();
            }
        }
        descriptors.clear();
    }
}
