/*
 * Provides static logging helpers on top of LoggerBase: tag builders, elapsed-time logging keyed
 * by a string, and a buffer of file-log messages that is written out as one line. The timing calls
 * share mTimeMap. startTime records a timestamp, midTime reports without removing it, and endTime
 * reports and removes it. The file-log calls share mFileLogBuffer and two scenario bitmasks.
 * addFileLog and mustAddFileLog fill the buffer, addSkipFileLog arms a one-time skip, and
 * printFileLog writes everything out and resets the per-round scenario mask.
 */
package com.samsung.android.support.senl.nt.composer.main.base.util;

import android.os.Debug;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Logger extends LoggerBase {
    /**
     * Holds start timestamps in milliseconds per key; calling startTime again with the same key
     * overwrites the earlier value.
     */
    private static final HashMap<String, Long> mTimeMap = new HashMap<>();

    protected static final String TAG = "CPLog$";
    public static final String START_TAG = TAG + "StartTime";

    public static final int NONE = 0;
    public static final int FILE_LOG_SCENARIO_OBJECT_CHANGE = 1 << 1;
    public static final int FILE_LOG_SCENARIO_OBJECT_ADDREMOVE = 1 << 2;
    public static final int FILE_LOG_SCENARIO_UNDOREDO = 1 << 3;
    public static final int FILE_LOG_SCENARIO_PAGE = 1 << 4;

    private static final int FILE_LOG_BUF_SIZE = 100;

    public static String createTag(String name) {
        return TAG + name;
    }

    /**
     * For example, createTag("Foo") gives "CPLog$Foo" and createTag("Foo", "bar") gives
     * "CPLog$bar$Foo".
     */
    public static String createTag(String name, String method) {
        return TAG + method + "$" + name;
    }

    public static String createCoverTag(String method) {
        return "Cover$" + method;
    }

    public static void startTime(String key) {
        mTimeMap.put(key, System.currentTimeMillis());
    }

    /**
     * Does nothing when no start was recorded for the key; otherwise it logs the elapsed time and
     * keeps the entry, so several mid points can be measured from one start.
     */
    public static void midTime(String key, String method, String curMsg) {
        Long startTime = mTimeMap.get(key);
        if (startTime == null) {
            return;
        }

        long diffTime = (System.currentTimeMillis() - startTime);

        d(method, "[Performance]" + curMsg + ": " + diffTime + " ms");
    }

    /**
     * Removes the key, so a second endTime for it logs nothing; e.g. a start at 1000 ms and an end
     * at 1250 ms logs "[Performance]msg: 250 ms".
     */
    public static void endTime(String key, String method, String curMsg) {
        Long startTime = mTimeMap.remove(key);
        if (startTime == null) {
            return;
        }

        long diffTime = (System.currentTimeMillis() - startTime);

        d(method, "[Performance]" + curMsg + ": " + diffTime + " ms");
    }

    public static void startTime(String key, String method, String initMsg) {
        startTime(key);
        d(method, "[Performance]" + initMsg);
    }

    public static class FileLogParam {
        String mMsg;

        public FileLogParam(String msg) {
            mMsg = msg;
        }
    }

    /**
     * As a copy-on-write list, iteration in printFileLog walks a snapshot while appends can still
     * happen.
     */
    private static final List<FileLogParam> mFileLogBuffer = new CopyOnWriteArrayList<>();
    /**
     * Bits of scenarios already buffered since the last printFileLog.
     */
    private static long mFileLogScenario = 0;
    /**
     * Bits of scenarios whose next addFileLog is dropped; a bit is cleared when that drop happens,
     * not by printFileLog.
     */
    private static long mFileLogSkipScenario = 0;

    public static void addFileLog(String method, String message, int scenario) {
        i(method, message);

        //일시에 100 개까지만
        if (scenario == NONE) {
            // A scenario-less message is dropped only when the buffer already holds more than 100
            // entries, so the list can reach 101.
            if (mFileLogBuffer.size() > FILE_LOG_BUF_SIZE) {
                return;
            }
        } else {
            // Any shared bit counts, so with PAGE already logged a PAGE | UNDOREDO call is dropped
            // too. After addSkipFileLog(PAGE), the first PAGE message is dropped and clears the
            // skip bit, and the second is buffered and sets the PAGE bit. Later PAGE messages are
            // dropped until printFileLog runs.
            if ((mFileLogScenario & scenario) != 0) {
                //이번 터치에 추가된 로그는 추가하지 않는다.
                return;
            }
            if ((mFileLogSkipScenario & scenario) != 0) {
                //이번 터치에 skip 되었다
                mFileLogSkipScenario &= ~scenario; //해당 시나리오는 제거
                return;
            }
            mFileLogScenario |= scenario;
        }

        mFileLogBuffer.add(new FileLogParam(message));
    }

    public static void addSkipFileLog(int scenario) {
        mFileLogSkipScenario |= scenario;
    }

    /**
     * Bypasses both the size limit and the scenario masks.
     */
    public static void mustAddFileLog(String method, String message) {
        i(method, message);
        mFileLogBuffer.add(new FileLogParam(message));
    }

    public static void printFileLog(String method) {
        if (mFileLogBuffer.isEmpty()) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        for (FileLogParam param : mFileLogBuffer) {
            builder.append('[');
            builder.append(param.mMsg);
            builder.append(']');
        }

        // Messages are joined in insertion order, each in brackets, e.g. "[a][b]".
        f(method, builder.toString());

        // Clearing the scenario mask lets each scenario log once more in the next round; skip bits
        // survive.
        mFileLogBuffer.clear();
        mFileLogScenario = 0;
    }

    public static int getLength(String text) {
        return text == null ? 0 : text.length();
    }

    public static int getNativeHeapAllocatedSize() {
        // Converts bytes to whole megabytes by truncation: 5,767,168 bytes is 5.5 MB and returns
        // 5.
        return (int) (Debug.getNativeHeapAllocatedSize() / (1024 * 1024f));
    }

    public static String getHashForLog(Object object) {
        // Returns the hash code in hex, e.g. 255 becomes "ff".
        return object == null ? " object is null" : Integer.toHexString(object.hashCode());
    }
}
