/*
 * Keeps a queue of notices and shows them one at a time as dialog fragments on a given activity,
 * through a lock-guarded singleton. setNotices replaces the queue. tryShowNotice or
 * showPendingNotice then take the head entry and show it, subject to a priority level that
 * setPriority can only raise. Dismissing a visible dialog also empties the queue.
 */
package com.torretro.dazhongcx.push;

import android.app.Activity;
import android.os.Bundle;

import com.torretro.dazhongcx.entity.NoticeDialogEntity;
import com.torretro.dazhongcx.fragment.NoticeDialogFragment;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class NoticeDialogManager {
    private static ReentrantLock instanceLock = new ReentrantLock();
    private static NoticeDialogManager instance = null;

    private LinkedList<NoticeDialogEntity.NoticeData> notices;
    private NoticeDialogFragment noticeDialog;

    /**
     * Priority levels compared by showNextNotice and setPriority; a higher number wins.
     */
    public static int PRIORITY_NONE = -1;
    public static int PRIORITY_LOW = 0;
    public static int PRIORITY_MEDIUM = 10;
    public static int PRIORITY_HIGH = 100;
    public static int PRIORITY_TOP = 1000;

    private int priority = PRIORITY_NONE;


    private void showNextNotice(Activity topActivity) {
        if (notices != null) {
            if (notices.size() > 0) {
                // Only a level above HIGH blocks display, so after tryShowNotice sets HIGH (100)
                // the notice still shows, but TOP (1000) stops it.
                if (getPriority() > PRIORITY_HIGH) {// 已有更高优先级的弹窗，不显示
                    return;
                }

                NoticeDialogEntity.NoticeData noticeData = notices.remove(0);//如果消息列表里面有很多条消息，则一条一条的显示。所以每次取出之前的消息，显示一条。
                noticeDialog = new NoticeDialogFragment();
                Bundle args = new Bundle();
                args.putString("noticeId", noticeData.getId());
                args.putString("title", noticeData.getTitle());
                // A newline is appended to the content before it is passed to the dialog.
                args.putString("content", noticeData.getContent() + "\n");
                args.putString("action", noticeData.getButtonCopy());
                args.putString("voice", noticeData.getVoiceBroadcast());
                noticeDialog.setArguments(args);
                noticeDialog.show(topActivity.getFragmentManager(), "");
            }
        }
    }

    public static NoticeDialogManager getInstance() {
        instanceLock.lock();
        try {
            if (instance == null) {
                instance = new NoticeDialogManager();
            }
        } finally {
            instanceLock.unlock();
        }
        return instance;
    }

    /**
     * 检测界面是否可显示弹窗，可以的话就显示出来。
     */
    public void tryShowNotice(Activity activity) {
        if (notices != null){
            if (notices.size() > 0) {     // 只有在消息队列中还有剩余消息的时候才进行下面的操作。
                // Can only raise the level, so if it is already TOP the following show is blocked.
                setPriority(PRIORITY_HIGH);
                showNextNotice(activity);
            }
        }
    }

    public void setNotices(List<NoticeDialogEntity.NoticeData> noticeDatas) {
        // Replaces any earlier queue with a copy of the given entries; a null list would throw
        // here.
        this.notices = new LinkedList<>();
        this.notices.addAll(noticeDatas);
    }

    public boolean isNoticeShowing() {
        if (noticeDialog == null || !noticeDialog.isVisible()) {
            return false;
        }

        return true;
    }

    public void dismissNotice() {
        if (noticeDialog != null &&
                noticeDialog.isVisible()) {
            noticeDialog.dismiss();
            // The remaining queue is dropped along with the dialog, but only when a dialog is
            // visible.
            notices.clear();
        }
    }

    public void showPendingNotice(Activity topActivity) {
        if (notices == null || notices.size() <= 0) {//如果没有消息，则设置优先级，避免多优先级冲突
            // Assigned directly, bypassing setPriority, so this can lower the level. The check
            // right after then matches, so an empty queue always returns here with the level left
            // at MEDIUM.
            priority = PRIORITY_MEDIUM;
            if (getPriority() == PRIORITY_MEDIUM) {//当前是界面级别，则返回，避免显示。
                return;
            }
            setPriority(PRIORITY_LOW);
            if(getPriority() == PRIORITY_LOW){
                return;
            }
            setPriority(PRIORITY_NONE);
        }
        showNextNotice(topActivity);
    }


    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        // Equal or higher values replace the level and lower ones are ignored; from MEDIUM (10),
        // setting LOW (0) leaves it at 10.
        if(priority >= this.priority) {
            this.priority =  priority;
        }
    }
}
