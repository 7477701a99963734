package com.torretro.dazhongcx.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.module.base.BaseMvpActivity;

/**
 * Delivers messages to the activity it was created with.
 */
public class ActivityMessageHandler extends Handler {

    private Context context;


    /**
     * The no-Looper Handler constructor binds to the calling thread's Looper, so this must be
     * created on a thread that has one.
     */
    public ActivityMessageHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // BaseActivity is checked first and receives handleMessage. A context that is neither
        // type silently drops the message.
        if(context instanceof BaseActivity){
            ((BaseActivity)context).handleMessage(msg);
        }else if (context instanceof BaseMvpActivity){
            ((BaseMvpActivity)context).handleMessage(msg);
        }
    }
}
