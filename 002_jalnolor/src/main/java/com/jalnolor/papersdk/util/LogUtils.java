/*
 * Routes every level helper through one filter that can print to Android Logcat and can append a
 * timestamped line to a log file. The static fields are shared global state: the two switches and
 * LOG_TYPE decide what is emitted, and mWriter is the one appender all file output goes through.
 * log2File calls init lazily when no writer exists yet, so calling init first is optional.
 */
package com.jalnolor.papersdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalnolor.papersdk.Config;
import com.jalnolor.papersdk.ScApp;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志工具类
 */
public class LogUtils {
    public static Boolean LOG_SWITCH = true;//日志总开关
    public static Boolean LOG_TO_FILE = true;//日志文件总开关
    public static String LOG_TAG = "paper-analysis-log";//默认的tag
    public static char LOG_TYPE = 'v';//输入日志类型，w代表只输出告警信息等，v代表输出所有信息
    public static final SimpleDateFormat LOG_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat FILE_SUFFIX = new SimpleDateFormat("yyyy-MM-dd");
    public static String LOG_FILE_PATH;//日志文件目录
    public static String LOG_FILE_NAME;//日志文件名称
    public static String mLogFilePath;//日志文件路径
    /**
     * Null until init opens it or a caller supplies one; while it stays null, file lines are
     * skipped.
     */
    public static Writer mWriter;

    public static void init(Context context, String logFilePath) {
        // A null or empty path selects log.txt under FileUtil.createRootPath; only this branch
        // fills LOG_FILE_PATH and LOG_FILE_NAME.
        if (TextUtils.isEmpty(logFilePath)) {
            LOG_FILE_PATH = FileUtil.createRootPath(context);//日志文件目录
            LOG_FILE_NAME = "log.txt";// 日志文件名称
            mLogFilePath = new File(LOG_FILE_PATH, LOG_FILE_NAME).getAbsolutePath();
        } else {
            mLogFilePath = logFilePath;
        }
        try {
            File logFile = new File(mLogFilePath);
            if (!logFile.exists()) {
                if (!logFile.getParentFile().exists()) {
                    logFile.getParentFile().mkdirs();
                }
                logFile.createNewFile();
            }
            if (logFile.exists()) {
                //日志文件大于5M就删除
                if (logFile.length() / (1024 * 1024) > 5) {
                    logFile.delete();
                }
            }
            // Append mode keeps earlier lines; after a deletion, FileWriter recreates the file
            // empty.
            mWriter = new BufferedWriter(new FileWriter(logFile, true), 2048);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void init(Writer writer) {
        mWriter = writer;
    }

    public static boolean getLogSwitch() {
        return LOG_SWITCH;
    }

    public static void setLogSwitch(boolean logSwitch) {
        LOG_SWITCH = logSwitch;
    }

    public static boolean getLogToFile() {
        return LOG_TO_FILE;
    }

    public static void setLogToFile(boolean logToFile) {
        LOG_TO_FILE = logToFile;
    }

    public static String getLogFilePath() {
        return mLogFilePath;
    }

    /**
     * 输出告警信息
     *
     * @param message 写入的日志信息
     */
    public static void w(Object message) {
        w(LOG_TAG, message, null);
    }

    public static void w(String tag, String message) {
        w(tag, message, null);
    }

    public static void w(Object message, Throwable t) {
        w(LOG_TAG, message, t);
    }

    public static void w(String tag, Object message, Throwable t) {
        // message must not be null, since toString is called on it.
        log(tag, message.toString(), t, 'w');
    }

    /**
     * 输出错误信息
     *
     * @param message 写入的日志信息
     */
    public static void e(Object message) {
        e(LOG_TAG, message, null);
    }

    public static void e(String tag, String message) {
        e(tag, message, null);
    }

    public static void e(Object message, Throwable t) {
        e(LOG_TAG, message, t);
    }

    public static void e(String tag, Object message, Throwable t) {
        log(tag, message.toString(), t, 'e');
    }

    /**
     * 输出调试信息
     *
     * @param message 写入的日志信息
     */
    public static void d(Object message) {
        d(LOG_TAG, message, null);
    }

    public static void d(String tag, String message) {
        d(tag, message, null);
    }

    public static void d(Object message, Throwable t) {
        log(LOG_TAG, message.toString(), t, 'd');
    }

    public static void d(String tag, Object message, Throwable t) {
        log(tag, message.toString(), t, 'd');
    }

    public static void i(Object message) {
        i(LOG_TAG, message, null);
    }

    public static void i(String tag, String message) {
        i(tag, message, null);
    }

    public static void i(Object message, Throwable t) {
        log(LOG_TAG, message.toString(), t, 'i');
    }

    public static void i(String tag, Object message, Throwable t) {
        log(tag, message.toString(), t, 'i');
    }

    public static void v(Object message) {
        v(LOG_TAG, message);
    }

    public static void v(String tag, Object message) {
        v(tag, message, null);
    }

    public static void v(String tag, Object message, Throwable t) {
        log(tag, message.toString(), t, 'v');
    }

    /**
     * Logcat output happens only when Config.isDebug() is true; file output depends only on
     * LOG_TO_FILE. An 'i' line reaches Logcat when LOG_TYPE is 'd' or 'v', and a 'v' line only when
     * it is 'v'. Any pairing not matched in this chain is not printed.
     */
    public static void log(String tag, String msg, Throwable tr, char level) {
        // With LOG_SWITCH off, nothing reaches Logcat or the file, whatever the other flags say.
        if (LOG_SWITCH) {
            if (Config.isDebug()) {
                // The e, w and d branches pass when LOG_TYPE is that same letter or 'v', so
                // LOG_TYPE 'w' shows w lines but hides e lines.
                if ('e' == level && ('e' == LOG_TYPE || 'v' == LOG_TYPE)) {
                    Log.e(tag, msg, tr);
                } else if ('w' == level && ('w' == LOG_TYPE || 'v' == LOG_TYPE)) {
                    Log.w(tag, msg, tr);
                } else if ('d' == level && ('d' == LOG_TYPE || 'v' == LOG_TYPE)) {
                    Log.d(tag, msg, tr);
                } else if ('i' == level && ('d' == LOG_TYPE || 'v' == LOG_TYPE)) {
                    Log.i(tag, msg, tr);
                } else if ('v' == level && 'v' == LOG_TYPE) {
                    Log.v(tag, msg, tr);
                }
            }

            if (LOG_TO_FILE) { //日志写入文件
                // File output ignores LOG_TYPE, so every level is written, and a throwable's stack
                // trace follows the message on new lines.
                log2File(String.valueOf(level), tag, msg + (tr == null ? "" : "\n" + Log.getStackTraceString(tr)));
            }
        }
    }

    /**
     * synchronized serialises threads on the shared writer and on LOG_FORMAT, since
     * SimpleDateFormat is not thread-safe.
     */
    public static synchronized void log2File(String level, String tag, String msg) {
        String line = LOG_FORMAT.format(new Date()) + ":" + level + ":" + tag + ":" + msg;
        try {
            if (mWriter == null) {
                // Reopens at the last path, or at the default path if none was set.
                init(ScApp.getInstance().getContext(),mLogFilePath);
            }
            if (mWriter != null) {
                mWriter.write(line);
                mWriter.write("\n");
                // Flushing per line sends each entry to the file at once instead of waiting for
                // the 2048-char buffer.
                mWriter.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
