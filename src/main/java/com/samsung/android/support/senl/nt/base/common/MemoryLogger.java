/*
 * Logs the app's memory usage and flags suspected activity leaks. Unless init found both DUMP and
 * PACKAGE_USAGE_STATS granted, dump prints Debug.MemoryInfo figures on the calling thread. With
 * both granted, it runs dumpsys meminfo for this process on one background thread, parses the
 * output into a DumpMemInfo, and logs it. It may also write a single heap dump when more
 * activities sit in memory than the activity tracker reports. dump(int) and dump(count, int)
 * repeat this through a BackgroundHandler on the main looper, and stop cancels pending runs. init
 * must come first for the dumpsys path, since it also stores the context used for the heap dump
 * folder.
 */
package com.samsung.android.support.senl.nt.base.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.room.util.ErrorLogger;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MemoryLogger {

    /**
     * Null until init runs; hasDumpPermission treats null as no permission.
     */
    private static Boolean mHasDumpPermission;
    private static Context mAppContext;
    private static ExecutorService mExecutorService;
    private static Runnable mDumpRunnable;
    /**
     * True while the background runnable executes; written only through the synchronized
     * setDumpRunning.
     */
    private static volatile boolean mDumpRunning;

    private static final String TAG = "[Memory]";

    /**
     * Builds the executor and runnable on first use. While a dump is running, this call queues
     * nothing, so runs do not pile up on the single thread.
     */
    public static synchronized void dump() {
        if (!MemoryLogger.hasDumpPermission()) {
            new MemoryLogger.DebugMemInfo().print();
            return;
        }
        if (mExecutorService == null) {
            mExecutorService = Executors.newSingleThreadExecutor(
                    new SenlThreadFactory(TAG));
            mDumpRunnable = new Runnable() {
                @Override
                public void run() {
                    setDumpRunning(true);
                    try {
                        executeDumpCmd();
                    } finally {
                        setDumpRunning(false);
                    }
                }
            };
        }
        if (!mDumpRunning) {
            mExecutorService.execute(mDumpRunnable);
        }
    }

    private static void executeDumpCmd() {
        Process process = null;
        InputStream in = null;
        boolean finished = false;
        try {
            process = Runtime.getRuntime().exec("dumpsys meminfo " + android.os.Process.myPid());
            in = process.getInputStream();
            // Waits for the command to exit before the output is read. An interrupt or a failed
            // launch drops this dump with no log.
            process.waitFor();
            finished = true;
        } catch (InterruptedException | IOException ignore) {
            return;
        } finally {
            // on success the stream is still needed below and is closed by the reader
            if (!finished && in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    ErrorLogger.logException(e, new StringBuilder("executeDumpCmd() : fail to close the stream : "), TAG);
                }
            }
        }
        DumpMemInfo memInfo = new DumpMemInfo();
        // Closing the reader also closes the process output stream.
        try (BufferedReader br = new BufferedReader(
                new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = br.readLine()) != null) {
                memInfo.parseLine(line);
            }
            memInfo.print();
            memInfo.suspectActivityLeak();
        } catch (IOException e) {
            LoggerBase.e(TAG, e.toString());
            // A read failure sets the stop flag so a repeating schedule ends. Because dump hands
            // this work to the executor, the flag is seen by a later handleMessage call.
            if (mHandler != null) {
                mHandler.setStopFlag();
            }
        }
    }

    /**
     * Created once on the main looper and reused; each dump(int) or dump(count, int) call resets
     * its counters.
     */
    private static BackgroundHandler mHandler;

    /**
     * Repeats every delayMs until stop is called or a read failure sets the stop flag. Pending
     * messages are removed first, and the first run is sent at once.
     */
    public static void dump(int delayMs) {
        MemoryLogger.stop();
        MemoryLogger.createHandler();
        mHandler.setRepeatState(delayMs);
        mHandler.sendMessage(Message.obtain());
    }

    /**
     * Runs count dumps in total, delayMs apart. With count 3, the handler dumps three times: after
     * the first and second it reschedules, and after the third it stops. A count of 0 or 1 still
     * gives one dump.
     */
    public static void dump(int count, int delayMs) {
        MemoryLogger.stop();
        MemoryLogger.createHandler();
        mHandler.setCountState(count, delayMs);
        mHandler.sendMessage(Message.obtain());
    }

    /**
     * Removes queued messages only; a dump already handed to the executor still completes.
     */
    public static void stop() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private static synchronized void createHandler() {
        if (mHandler == null) {
            mHandler = new BackgroundHandler(Looper.getMainLooper());
        }
    }

    /**
     * The private constructor lets only classes nested in MemoryLogger extend it.
     */
    public abstract static class MemInfo {
        private MemInfo() {
        }

        static final float MB_UNIT = 1024F;

        static final String PSS = "TOTAL PSS:";
        static final String ACTIVITIES = "Activities:";

        public abstract void print();

        /**
         * Labels searched for in each dumpsys line. DebugMemInfo pairs its keys with these by
         * index, so both arrays must keep the same order and length.
         */
        static final String[] mTargets = new String[]{
                "Java Heap:",
                "Native Heap:",
                "Code:",
                "Stack:",
                "Graphics:",
                "Private Other:",
                "System:",
                "Unknown:",
                PSS,
                ACTIVITIES,
        };
    }

    /**
     * Reads summary.total-pss, given in kilobytes, and returns whole megabytes, so 153600 gives
     * 150. Returns 0 when the key is absent; every stat is logged either way.
     */
    public static int getTotalPss() {
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);

        StringBuilder sb = new StringBuilder("MemStats:   ");
        int totalPss = 0;
        Map<String, String> memoryStats = memoryInfo.getMemoryStats();
        for (Map.Entry<String, String> entry : memoryStats.entrySet()) {
            sb.append(" / ");
            sb.append(entry.getKey());
            sb.append(" : ");
            sb.append(entry.getValue());

            if ("summary.total-pss".equals(entry.getKey())) {
                String sTotalPss = entry.getValue();
                totalPss = Integer.parseInt(sTotalPss) / 1024;
            }
        }
        LoggerBase.i(TAG, sb.toString());
        return totalPss;
    }

    public static class DebugMemInfo extends MemInfo {

        /**
         * Parallel to mTargets: entry i is the Debug.MemoryInfo key for label i. An empty string
         * marks a label with no key, here Unknown and Activities, which print skips.
         */
        private static final String[] mMemStatsTargets = new String[]{
                "summary.java-heap",
                "summary.native-heap",
                "summary.code",
                "summary.stack",
                "summary.graphics",
                "summary.private-other",
                "summary.system",
                "",
                "summary.total-pss",
                ""
        };

        private DebugMemInfo() {
        }

        @Override
        @SuppressLint("DefaultLocale")
        public void print() {
            Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
            Debug.getMemoryInfo(memoryInfo);

            Map<String, String> memoryStats = memoryInfo.getMemoryStats();
            if (memoryStats == null) {
                return;
            }

            StringBuilder sb = new StringBuilder("MemStats:   ");
            for (int i = 0; i < mTargets.length; i++) {
                if (mMemStatsTargets[i].isEmpty()) {
                    continue;
                }
                // Values are kilobytes, logged as megabytes with two decimals, so 20480 prints as
                // 20.00 after its label. Missing or empty values are left out.
                String temp = memoryStats.get(mMemStatsTargets[i]);
                if (temp == null || temp.isEmpty()) {
                    continue;
                }
                sb.append(mTargets[i]);
                sb.append(String.format("%8.2f  ", Integer.parseInt(temp) / MB_UNIT));
            }

            LoggerBase.i(TAG, sb.toString());
        }
    }

    public static class DumpMemInfo extends MemInfo {

        /**
         * Maps each label from mTargets to the number parsed for it; a label never parsed has no
         * entry and print omits it.
         */
        private final Map<String, Integer> mInfoMap;
        /**
         * Width of the text window read right after a label.
         */
        private static final int NUMBER_COUNT = 9;

        public DumpMemInfo() {
            mInfoMap = new HashMap<>(mTargets.length);
        }

        @Override
        @SuppressLint("DefaultLocale")
        public void print() {
            StringBuilder sb = new StringBuilder("unit: MB    ");
            for (String target : mTargets) {
                Integer temp = mInfoMap.get(target);
                if (temp == null) {
                    continue;
                }
                sb.append(target);
                // Activities is a count and is printed as is; every other value is kilobytes,
                // shown in megabytes.
                if (!isCountType(target)) {
                    sb.append(String.format("%8.2f  ", temp / MB_UNIT));
                } else {
                    sb.append(temp).append(' ');
                }
            }

            LoggerBase.i(TAG, sb.toString());
        }

        /**
         * Static, so at most one heap dump is written per process, whichever DumpMemInfo instance
         * detects the leak.
         */
        private static boolean mIsDumpedHprof;

        public void suspectActivityLeak() {
            int CURR_ACTIVITY_COUNT = ApplicationManager.getInstance().getActivityTracker().getActivityCount();
            // A leak is suspected only when dumpsys counts more than two activities above the
            // tracker's count: with 1 tracked, up to 3 in memory passes and 4 triggers the log.
            if (getActivityCountOnMemory() <= CURR_ACTIVITY_COUNT + 2) {
                return;
            }
            LoggerBase.e(TAG, "suspectActivityLeak# " + getActivityCountOnMemory() + " / " + CURR_ACTIVITY_COUNT);
            if (mIsDumpedHprof) {
                return;
            }
            // Set before the folder is made, so a failed makeDirectory also blocks any later
            // attempt.
            mIsDumpedHprof = true;
            // mAppContext is set by init, and this path is reachable only after init has recorded
            // the permissions.
            String directoryPath = mAppContext.getFilesDir() + "/SamsungNotes";
            if (!FileUtils.makeDirectory(directoryPath)) {
                return;
            }

            dumpHprof(directoryPath);
        }

        private int getActivityCountOnMemory() {
            Integer activityOnMemory = mInfoMap.get(ACTIVITIES);
            return (activityOnMemory == null) ? 0 : activityOnMemory;
        }

        private void dumpHprof(String directoryPath) {
            String fileName = directoryPath + "/activityLeak"
                    + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
                    + ".hprof";
            try {
                // Writes the Java heap to the file and blocks the calling thread, here the
                // executor thread, until done.
                Debug.dumpHprofData(fileName);
            } catch (IOException e) {
                LoggerBase.e(TAG, "suspectActivityLeak# fail : " + e);
            }
        }

        /**
         * Takes up to NUMBER_COUNT characters after the first label found and stores them as an
         * integer, so Java Heap: followed by spaces and 12345 stores 12345. Text that is not a
         * whole integer, such as a next column starting inside the window, is ignored. A later
         * line with the same label overwrites the value.
         */
        public void parseLine(String line) {
            for (String target : mTargets) {
                int result = line.indexOf(target);
                if (result < 0) {
                    continue;
                }
                int start = result + target.length();
                String temp = line.substring(start, Math.min(line.length(), start + NUMBER_COUNT)).trim();
                if (!temp.isEmpty()) {
                    try {
                        mInfoMap.put(target, Integer.valueOf(temp));
                    } catch (NumberFormatException ignore) {
                        // not a number, so the label is skipped
                    }
                }
                // Only the first label in mTargets order is used per line, even if the line holds
                // others.
                break;
            }
        }

        private boolean isCountType(String target) {
            return target.equals(ACTIVITIES);
        }
    }

    /**
     * Only the first call takes effect; later calls change nothing, even with another context. The
     * application context is stored, not the one passed in.
     */
    public static synchronized void init(Context context) {
        if (mHasDumpPermission != null) {
            return;
        }
        mAppContext = context.getApplicationContext();
        int weDump = context.checkSelfPermission("android.permission.DUMP");
        int myStateStats = context.checkSelfPermission("android.permission.PACKAGE_USAGE_STATS");
        mHasDumpPermission = weDump == PackageManager.PERMISSION_GRANTED && myStateStats == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean hasDumpPermission() {
        return (mHasDumpPermission != null && mHasDumpPermission);
    }

    private static synchronized void setDumpRunning(boolean running) {
        mDumpRunning = running;
    }

    public static class BackgroundHandler extends Handler {
        /**
         * Null means repeat without limit; otherwise it is the total number of dumps to run.
         */
        private Integer mMaxCalledCount;
        /**
         * Delay in milliseconds between dumps; set replaces it before each schedule.
         */
        private int mInterval = 5000;
        private int mCalledCount;
        /**
         * Set from the dump thread after a read failure and read on the main looper in
         * handleMessage.
         */
        private boolean mStopFlag = false;

        public BackgroundHandler(@NonNull Looper looper) {
            super(looper);
        }

        /**
         * Resets the count and the stop flag so a new schedule inherits nothing from the previous
         * one.
         */
        private void set(Integer maxCount, int interval) {
            mMaxCalledCount = maxCount;
            mCalledCount = 0;
            mStopFlag = false;
            mInterval = interval;
        }

        public void setCountState(int maxCount, int interval) {
            set(maxCount, interval);
        }

        public void setRepeatState(int interval) {
            set(null, interval);
        }

        public void setStopFlag() {
            mStopFlag = true;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // When dump hands the work to the executor it returns at once, so rescheduling does
            // not wait for the result.
            MemoryLogger.dump();
            // The count limit is checked before the stop flag.
            if (mMaxCalledCount != null) {
                mCalledCount++;
                if (mMaxCalledCount <= mCalledCount) {
                    return;
                }
            }
            if (mStopFlag) {
                // Cleared when consumed, and no further message is sent.
                mStopFlag = false;
                return;
            }

            // Each run queues the next, so at most one message is pending at a time.
            super.sendMessageDelayed(Message.obtain(), mInterval);
        }
    }
}
