package com.ixdevan.module.business.manager;

import com.ixdevan.module.business.bean.LogInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LogDbManagerTest {

    private static LogInfo log(String info, int daysAgo) {
        LogInfo log = new LogInfo(LogInfo.TYPE_EVENT, info);
        long time = System.currentTimeMillis() - daysAgo * 24L * 3600 * 1000;
        log.setTime(time);
        log.setFormatTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)));
        return log;
    }

    /** Log expiry: the store is emptied once its oldest log is older than the days kept (7 when none are given), and kept before. */
    @Test
    public void logsExpireByTheOldestEntry() {
        LogDbManager db = LogDbManager.getInstance();
        db.initDb();
        db.clearAllLogs();
        db.insertLog(log("old", 8));
        db.insertLog(log("new", 0));
        db.clearOldLogs(10);
        assertEquals("old", db.getLastLogInfo().getInfo());
        db.clearOldLogs(0);
        assertNull(db.getLastLogInfo());
        db.insertLog(log("fresh", 6));
        db.clearOldLogs(7);
        assertEquals("fresh", db.getLastLogInfo().getInfo());
    }
}
