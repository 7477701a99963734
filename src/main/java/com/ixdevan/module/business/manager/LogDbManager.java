/*
 * Keeps app log records in a local SQLite table t_log and ships them to a server on request.
 * setLogDBDir must be called before initDb, which builds the database helper and sets dbReady;
 * insertLog, clearAllLogs and getLastLogInfo have no effect until then. startUploadLog runs on a
 * thread pool: it either copies the whole database file or dumps the rows as JSON lines into
 * Config.logDir. It then queues two more tasks, one posting the task id and one zipping and
 * uploading the file before deleting both copies.
 */
package com.ixdevan.module.business.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixdevan.Config;
import com.ixdevan.util.DateUtils;
import com.ixdevan.util.FileUtils;
import com.ixdevan.util.HttpHelper;
import com.ixdevan.module.base.SdkLog;
import com.ixdevan.module.base.app.AppContextHolder;
import com.ixdevan.module.business.bean.LogInfo;
import com.ixdevan.module.business.core.db.LogDatabaseHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

public class LogDbManager
{
    private static LogDbManager instance = null;

    private LogDatabaseHelper dbHelper;
    private String logDbDir;
    /**
     * Written after dbHelper is assigned and volatile, so a thread that reads true also sees the
     * helper.
     */
    private volatile boolean dbReady = false;
    /**
     * Guards the insert, query and delete paths so reads and the delete-all never interleave with
     * inserts.
     */
    private final Object dbLock = new Object();
    /**
     * Cached pool, so an upload task and its two follow-up tasks may run on separate threads at
     * once with no order among them.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    private static  ReentrantLock lock=new ReentrantLock();
    private LogDbManager() {
    }


    public static LogDbManager getInstance(){
        lock.lock();
        try {
            if (instance == null)
                instance = new LogDbManager();
        }finally {
            lock.unlock();
        }

        return instance;
    }


    /**
     * Returns the new row id, or -1 when the database is not ready, info is null, or
     * SQLiteDatabase.insert reports an error.
     */
    public long insertLog(LogInfo info)
    {
        long result = -1;
        if (this.dbReady && info != null)
        {
            synchronized (dbLock)
            {
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("time", info.getTime());
                values.put("formatTime", info.getFormatTime());
                values.put("type", info.getType());
                values.put("info", info.getInfo());
                values.put("process_id", info.getProcessID());
                values.put("thread_id", info.getThreadId());
                result = database.insert("t_log", null, values);
            }
        }

        return result;
    }

    /**
     * Falls back to the helper's default database location when logDbDir is empty or log.db can
     * neither be found nor created; either way dbReady ends up true.
     */
    public void initDb()
    {
        SdkLog.logDb("LogDBManager initDB mLogDBDir:" + logDbDir);
        File file = null;
        boolean created = false;
        if (!TextUtils.isEmpty(logDbDir))
        {
            String dir = FileUtils.ensureDir(logDbDir);

            file = new File(dir, "log.db");

            // An existing file counts as success, so repeated initDb calls reuse the same log.db.
            if (!file.exists())
            {
                try
                {
                    created = file.createNewFile();
                } catch (IOException e)
                {
                    created = false;
                    e.printStackTrace();
                }
            } else
            {
                created = true;
            }
        }

        if (created && file != null && !TextUtils.isEmpty(file.getAbsolutePath()))
        {
            SdkLog.logDb("LogDBManager create log db success...");
            dbHelper = new LogDatabaseHelper(AppContextHolder.getAppContext(), file.getAbsolutePath());
            dbReady = true;
        } else
        {
            SdkLog.logDb("LogDBManager create log db failure, use android default db path");
            dbHelper = new LogDatabaseHelper(AppContextHolder.getAppContext());
            dbReady = true;
        }
    }

    /**
     * Checks only the oldest row, and if it is too old, deletes every row rather than just the
     * expired ones. With totalDays 0 the limit becomes 7, so an oldest row that DateUtils judges
     * older than 7 days empties the table.
     */
    public void clearOldLogs(int totalDays)
    {
        SdkLog.logDb("LogDBManager 开始检查LOG------");
        LogInfo info = getLastLogInfo();
        if (info != null)
        {
            SdkLog.logDb("LogDBManager 开始检查LOG   获取最开始一条LOG信息 -->" + info.toString());
        }

        if (totalDays <= 0)
        {
            totalDays = 7;
        }

        // A null info, from an empty table or an uninitialised database, skips clearing.
        if (info != null && DateUtils.isOlderThanDays(info.getFormatTime(), totalDays))
        {
            SdkLog.logDb("LogDBManager clear log for more then " + totalDays + "天");
            clearAllLogs();
        }
    }

    /**
     * Returns at once while the work runs on executor. uploadDb chooses between copying the raw
     * database file as .db and writing rows as text as .txt; userSelectPath is the base name,
     * otherwise the current time in milliseconds.
     */
    public void startUploadLog(final String startUploadUrl, final String uploadLogUrl, final boolean uploadDb,
                               final String userSelectPath, final String taskId)
    {

        SdkLog.logPush("startUploadLog startUploadUrl:" + startUploadUrl + "    \n uploadLogUrl:" + uploadLogUrl);
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {

                String saveDir = FileUtils.ensureDir(Config.logDir);
                String saveFile = "";
                if (uploadDb)
                {

                    String fileName = TextUtils.isEmpty(userSelectPath) ? "" + System.currentTimeMillis() + ".db" : userSelectPath + ".db";
                    // Rejects names that would resolve outside saveDir, for example a
                    // userSelectPath of ../other.
                    if (!isInsideDir(saveDir, fileName))
                    {
                        SdkLog.logPush("startUploadLog invalid file name:" + fileName);
                        return;
                    }
                    String dbPath = getDBPath();
                    saveFile = FileUtils.copyFile(dbPath,
                            saveDir,
                            fileName);
                } else
                {
                    // With no rows the text branch stops here and nothing is reported or uploaded;
                    // the .db branch has no such check.
                    ArrayList<LogInfo> logInfos = getLogList();
                    if (logInfos == null || logInfos.size() <= 0)
                    {
                        return;
                    }
                    String fileName = TextUtils.isEmpty(userSelectPath) ? "" + System.currentTimeMillis() + ".txt" : userSelectPath + ".txt";
                    if (!isInsideDir(saveDir, fileName))
                    {
                        SdkLog.logPush("startUploadLog invalid file name:" + fileName);
                        return;
                    }
                    saveFile = writeLogsToFile(
                            logInfos,
                            saveDir,
                            fileName);
                }

                // writeLogsToFile returns null when writing fails, and the copy's result is
                // handled the same way, so no request is sent.
                if (!TextUtils.isEmpty(saveFile))
                {
                    File file = new File(saveFile);
                    if (!file.exists())
                        return;

                    // Both calls only queue tasks, so this thread ends without waiting for either.
                    reportUploadResult(startUploadUrl, taskId);

                    uploadLogFile(uploadLogUrl, saveFile, taskId);
                }
            }
        });
    }
    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved before the prefix
     * check; any IOException counts as outside.
     */
    private static boolean isInsideDir(String dir, String fileName)
    {
        try
        {
            // A null dir is treated as the empty path, which resolves to the current directory.
            File base = new File(dir == null ? "" : dir).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            String basePath = base.getPath();
            // The trailing separator stops a sibling with a shared prefix from passing: with base
            // /data/logs, /data/logs2/a.txt does not start with /data/logs/.
            if (!basePath.endsWith(File.separator))
            {
                basePath = basePath + File.separator;
            }
            return target.getPath().startsWith(basePath);
        } catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Posts id to the URL passed first, which startUploadLog supplies as startUploadUrl; the
     * response is only logged.
     */
    private void reportUploadResult(final String uploadTaskId, final String id)
    {

        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                SdkLog.logPush("上传日志 uploadTaskId :" + uploadTaskId + "  ---- ID：" + id);

                String result = HttpHelper.sendPost(uploadTaskId, id);
                SdkLog.logPush("上传日志 更改状态结果:" + result);
            }
        });
    }
    /**
     * Zips the saved file and uploads it with its name and task id in the query string, then
     * deletes the zip and the source file whatever the upload result was.
     */
    private void uploadLogFile(final String uploadLogUrl, final String logFilePath, final String id)
    {
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {

                String zipFile = com.torretro.dazhongcx.utils.FileZipper.zipFile(logFilePath);

                String[] vals = zipFile.split("/");
                String zipName = vals[vals.length - 1];
                String url = uploadLogUrl + "?fileName=" + zipName + "&taskId=" + id;
                String result = HttpHelper.uploadFile(url, zipFile);
                SdkLog.logPush("上传文件结果：" + result);

                File zipFileObj = new File(zipFile);

                if (zipFileObj.exists())
                {
                    FileUtils.deleteRecursively(zipFileObj);
                    SdkLog.logPush("成功删除备份ZIP文件 path-->" + zipFileObj.getAbsolutePath());
                }

                File logFileObj = new File(logFilePath);

                if (logFileObj.exists())
                {
                    FileUtils.deleteRecursively(logFileObj);
                    SdkLog.logPush("成功删除写入文件 path-->" + logFileObj.getAbsolutePath());
                }

            }
        });
    }

    /**
     * Writes one JSON line per LogInfo into filePath/fileName, replacing any existing file, and
     * returns its absolute path, or null if anything throws.
     */
    private static String writeLogsToFile(ArrayList<LogInfo> logList, String filePath, String fileName)
    {
        FileWriter writer = null;
        BufferedWriter bufferedWriter = null;

        try
        {
            File file = new File(filePath, fileName);
            writer = new FileWriter(file);
            bufferedWriter = new BufferedWriter(writer);

            // startUploadLog always passes a non-empty list; an empty or null list yields a file
            // with one placeholder line.
            if (logList == null || logList.size() == 0)
            {
                bufferedWriter.write("no data for this taxi");
                bufferedWriter.newLine();
            } else
            {
                for (LogInfo log : logList)
                {
                    String info = log.toJson();
                    bufferedWriter.write(info);
                    bufferedWriter.newLine();
                }
            }

            // The finally block closes the writers before this value reaches the caller, flushing
            // the buffered lines to disk.
            return file.getAbsolutePath();
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            try
            {
                if (bufferedWriter != null)
                {
                    bufferedWriter.close();
                }

                if (writer != null)
                {
                    writer.close();
                }
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Opens the database if needed and returns its file path without taking dbLock; it relies on
     * initDb, since dbHelper is set only there.
     */
    private String getDBPath()
    {
        String dbPath = "";
        dbPath = dbHelper.getReadableDatabase().getPath();
        return dbPath;
    }

    /**
     * Reads every row of t_log; it does not check dbReady, so it too relies on initDb having set
     * dbHelper. A failure part-way returns the rows read so far.
     */
    private ArrayList<LogInfo> getLogList()
    {
        synchronized (dbLock)
        {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            ArrayList<LogInfo> list = new ArrayList<>();
            Cursor cursor = database.query("t_log", null, null, null, null, null, null);
            try
            {
                if (cursor != null && cursor.moveToFirst())
                {
                    do
                    {
                        LogInfo info = new LogInfo();
                        info.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                        info.setFormatTime(cursor.getString(cursor.getColumnIndex("formatTime")));
                        info.setThreadId(cursor.getString(cursor.getColumnIndex("thread_id")));
                        info.setProcessID(cursor.getString(cursor.getColumnIndex("process_id")));
                        info.setInfo(cursor.getString(cursor.getColumnIndex("info")));
                        info.setType(cursor.getString(cursor.getColumnIndex("type")));
                        list.add(info);

                    } while (cursor.moveToNext());
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            } finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            return list;
        }
    }

    /**
     * Does nothing before initDb; otherwise removes every row but keeps the table.
     */
    public void clearAllLogs()
    {
        if (!dbReady)
        {
            return;
        }

        synchronized (dbLock)
        {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            database.execSQL("DELETE FROM t_log");
        }

    }

    /**
     * Returns the row with the smallest time, because the query sorts ascending and takes one row;
     * null when not ready or the table is empty.
     */
    public LogInfo getLastLogInfo()
    {
        if (!dbReady)
        {
            return null;
        }

        synchronized (dbLock)
        {
            long startTime = System.currentTimeMillis();
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            LogInfo info = null;

            Cursor cursor = database.query("t_log", null, null, null, null, null, "time asc", "0,1");
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    info = new LogInfo();
                    long time = cursor.getLong(cursor.getColumnIndex("time"));
                    String dateTime = cursor.getString(cursor.getColumnIndex("formatTime"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    String invoke = cursor.getString(cursor.getColumnIndex("info"));
                    String processId = cursor.getString(cursor.getColumnIndex("process_id"));
                    String threadId = cursor.getString(cursor.getColumnIndex("thread_id"));

                    info.setType(type);
                    info.setInfo(invoke);
                    info.setProcessID(processId);
                    info.setTime(time);
                    info.setFormatTime(dateTime);
                    info.setThreadId(threadId);

                    SdkLog.logDb(("LogDBManager last log info " + " > " + "time:" + time) + "  type:" + type + "  formatTime:" + dateTime + "  info:"
                            + invoke + "  process_id:" + processId + "   thread_id:" + threadId + "  cost time: "
                            + (System.currentTimeMillis() - startTime));

                }
                cursor.close();
            } else
            {
                SdkLog.logDb("LogDBManager last log info  is null");
            }

            return info;
        }
    }

    /**
     * Only stored; it takes effect on the next initDb call.
     */
    public void setLogDBDir(String logDBDir)
    {
        this.logDbDir = logDBDir;
    }
}
