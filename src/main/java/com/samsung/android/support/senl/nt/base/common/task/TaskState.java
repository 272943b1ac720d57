/*
 * Tracks whether named kinds of background work are in progress, through one shared instance
 * backed by a static map from type string to TaskStateInfo. A type counts as running while its
 * explicit flag is set or its counter is above zero. Only changes of the flag notify listeners;
 * counter changes are silent and show up only when isRunning is polled. isSyncBlocked combines
 * three types into one check.
 */
package com.samsung.android.support.senl.nt.base.common.task;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TaskState {
    private static final String TAG = "TaskState";
    private static TaskState sInstance;
    /**
     * getInfo creates entries on first use, and nothing here removes them, so a listener added for
     * a type stays attached for later lookups.
     */
    private static final Map<String, TaskStateInfo> sInfo = new ConcurrentHashMap();

    public @interface Type {
        public static final String COEDIT_SERVICE = "COEDIT_SERVICE";
        public static final String CONVERT = "CONVERT";
        public static final String DELETE_DATA = "DELETE_DATA";
        public static final String DOC_SERVICE = "DOC_SERVICE";
        public static final String DUPLICATE_NOTES = "DUPLICATE_NOTES";
        public static final String IMPORT_BY_NOTEPICKER = "IMPORT_BY_NOTEPICKER";
        public static final String IMPORT_BY_SETTING = "IMPORT_BY_SETTING";
        public static final String IMPORT_CLOUD_DATA_BY_SETTING = "IMPORT_CLOUD_DATA_BY_SETTING";
        public static final String RESTORE_DATA = "RESTORE_DATA";
        public static final String RESTORE_TASK = "RESTORE_TASK";
        public static final String TRIGGER = "TRIGGER";
        public static final String WIDGET_CAPTURE_TEXT_ONLY_NOTE = "WIDGET_CAPTURE_TEXT_ONLY_NOTE";
        public static final String WIDGET_CREATE_THUMBNAIL = "WIDGET_CREATE_THUMBNAIL";
    }

    public static class TaskStateInfo {
        /**
         * Changed only through setIsRunning and independent of mTaskCount.
         */
        private boolean mIsRunning;
        private int mTaskCount = 0;
        private final Set<TaskStateListener> mListeners = new HashSet();
        @Type
        private final String mType;

        public TaskStateInfo(@Type String type) {
            this.mType = type;
        }

        private synchronized void notifyStateChanged() {
            // Iterates a copy, so a listener may add or remove listeners during its callback
            // without disturbing the loop.
            Iterator it = new HashSet(this.mListeners).iterator();
            while (it.hasNext()) {
                ((TaskStateListener) it.next()).onTaskStateChanged(this.mType, this.mIsRunning);
            }
        }

        public synchronized void addListener(TaskStateListener taskStateListener) {
            this.mListeners.add(taskStateListener);
        }

        public synchronized void countDown() {
            // Clamped at zero, so an extra countDown from 0 leaves 0 rather than -1.
            this.mTaskCount = Math.max(0, this.mTaskCount - 1);
        }

        public synchronized void countUp() {
            this.mTaskCount++;
        }

        public int getCount() {
            // TaskState reads this only to build its log lines.
            return this.mTaskCount;
        }

        /**
         * Example: flag false with count 2 gives true; flag false with count 0 gives false; flag
         * true gives true whatever the count.
         */
        public synchronized boolean isRunning() {
            boolean running;
            if (!this.mIsRunning) {
                running = this.mTaskCount > 0;
            } else {
                running = true;
            }
            return running;
        }

        public synchronized void removeListener(TaskStateListener taskStateListener) {
            this.mListeners.remove(taskStateListener);
        }

        public synchronized void setIsRunning(boolean isRunning) {
            // Fires only on an actual change, so setting true twice gives one callback. The
            // callback carries the flag alone, not isRunning(), so clearing the flag reports false
            // even while the count is positive.
            if (this.mIsRunning != isRunning) {
                this.mIsRunning = isRunning;
                notifyStateChanged();
            }
        }
    }

    public interface TaskStateListener {
        void onTaskStateChanged(String type, boolean isRunning);
    }

    private TaskState() {
    }

    @NonNull
    private synchronized TaskStateInfo getInfo(@Type String type) {
        Map<String, TaskStateInfo> map;
        map = sInfo;
        TaskStateInfo taskStateInfo = map.get(type);
        if (taskStateInfo == null) {
            taskStateInfo = new TaskStateInfo(type);
            map.put(type, taskStateInfo);
        }
        return taskStateInfo;
    }

    /**
     * Creates the single instance lazily while holding the class lock.
     */
    public static synchronized TaskState getInstance() {
        TaskState taskState;
        synchronized (TaskState.class) {
            if (sInstance == null) {
                sInstance = new TaskState();
            }
            taskState = sInstance;
        }
        return taskState;
    }

    public void addListener(@Type String type, TaskStateListener taskStateListener) {
        getInfo(type).addListener(taskStateListener);
    }

    public synchronized void countDown(@Type String type) {
        TaskStateInfo info = getInfo(type);
        // Logs the current count and the count one lower; countDown in TaskStateInfo then clamps
        // the stored value at zero.
        LoggerBase.i(TAG, "type: " + type + ", countDown: " + info.getCount() + " > " + (info.getCount() - 1));
        info.countDown();
    }

    public synchronized void countUp(@Type String type) {
        TaskStateInfo info = getInfo(type);
        LoggerBase.i(TAG, "type: " + type + ", countUp: " + info.getCount() + " > " + (info.getCount() + 1));
        info.countUp();
    }

    public synchronized boolean isRunning(@Type String type) {
        return getInfo(type).isRunning();
    }

    public synchronized boolean isSyncBlocked() {
        // True while a CONVERT, RESTORE_TASK or COEDIT_SERVICE task is running, whether through
        // its flag or its counter.
        return getInfo(Type.CONVERT).isRunning() || getInfo(Type.RESTORE_TASK).isRunning()
                || getInfo(Type.COEDIT_SERVICE).isRunning();
    }

    public void removeListener(@Type String type, TaskStateListener taskStateListener) {
        // getInfo creates the type's entry if it is missing, so removing a listener from an unused
        // type leaves an empty entry in the map.
        getInfo(type).removeListener(taskStateListener);
    }

    public synchronized void setIsRunning(@Type String type, boolean isRunning) {
        LoggerBase.i(TAG, "type: " + type + ", isRunning: " + isRunning);
        getInfo(type).setIsRunning(isRunning);
    }
}
