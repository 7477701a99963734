package com.torretro.dazhongcx.utils;

/**
 * State of a pull-to-refresh list: idle, loading the next page (UP) or reloading from the top (DOWN).
 */
public enum PullStatus {
    NORMAL, UP, DOWN
}
