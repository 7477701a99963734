/*
 * Shows the new_activity_register layout in an otherwise empty activity, handing the activity and
 * its saved state to ClickLogger before the framework's onCreate runs.
 */
package com.torretro.dazhongcx;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.yuez.R;

public class TestActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ClickLogger.onActivityCreate(this,savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_register);

    }
}
