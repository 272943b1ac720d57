/*
 * Defines the contract for registering task-move callbacks, plus a fallback that ignores them.
 * create ignores its argument and always returns the no-op implementation. Subclasses override
 * create to pick a platform-backed implementation and call back here otherwise.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.os;

import android.app.ActivityManager;

public abstract class AbsActivityTaskManagerCompatImplFactory {

    public SemActivityTaskManagerDelegateImpl create(int sdkVersion) {
        return new Pure();
    }

    public interface SemActivityTaskManagerDelegateImpl {
        void registerTaskChangeCallback(TaskChangeCallback callback);

        void unregisterTaskChangeCallback(TaskChangeCallback callback);
    }

    public interface TaskChangeCallback {
        void onTaskMovedToBack(ActivityManager.RunningTaskInfo taskInfo);
    }

    public static class Pure implements SemActivityTaskManagerDelegateImpl {
        /**
         * The private constructor means instances come only from the enclosing factory's create.
         */
        private Pure() {}

        @Override
        public void registerTaskChangeCallback(TaskChangeCallback callback) {
            //NO OP
        }

        @Override
        public void unregisterTaskChangeCallback(TaskChangeCallback callback) {
            //NO OP
        }
    }
}
