/*
 * Callbacks a sliding view uses to report the start and end of opening and closing, plus a toggle
 * query.
 */
package com.torretro.dazhongcx.listener;

/**
 * Description:SlideView获得焦点的操作
 */
public interface SlidListener {

    public void startOpen();//开始打开时调用

    public void endOpen();//结束打开时调用

    public void startClose();//开始关闭时调用

    public void endClose();//结束关闭时调用

    //过程中放回值为true，点击和打开一样，false点击和关闭一样
    public boolean onToggle(boolean open);


}
