/*
 * Lists the five fare categories, each with a numeric id and a readable label, and FeeCalculator
 * gives one to each strategy it builds.
 */
package com.torretro.dazhongcx.business.meter;

/**
 * 计费类型
 */

public enum MeterType {
    NORMAL_MILES(0, "普通时段里程计价"),
    PEAK_MILES(1, "高峰时段里程计价"),
    NORMAL_TIMES(2, "普通时段时长计价"),
    PEAK_TIMES(3, "高峰时段时长计价"),
    MORE_MILES(4, "远程计价"),;

    /**
     * Package-private with no getter; only the label has an accessor.
     */
    int id;
    String name;

    MeterType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
