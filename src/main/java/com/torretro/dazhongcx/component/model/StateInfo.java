/*
 * Holds one boolean flag, read-only after construction.
 */
package com.torretro.dazhongcx.component.model;

public class StateInfo {

    private boolean flag;

    public StateInfo(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
}
