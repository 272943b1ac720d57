/*
 * Process-wide holder, created lazily by the synchronized getInstance, for the application
 * context, one ActivityLifecycleTracker and one AsyncTaskManager, both built together with the
 * instance. The context stays null until setAppContext is called, so getAppContext and
 * getApplicationID give null or an empty string before then.
 */
package com.samsung.android.support.senl.nt.base.common;

import android.content.Context;

import com.samsung.android.support.senl.nt.base.common.task.AsyncTaskManager;

public class ApplicationManager {
    public static final int LAZY_INITIALIZATION_TIME = 1000;
    private static final String TAG = "ApplicationManager";
    private static ApplicationManager mInstance = null;
    private Context mAppContext = null;
    private String mAppPackageName = null;
    private ActivityLifecycleTracker mActivityTracker = new ActivityLifecycleTracker();
    private AsyncTaskManager mAsyncTaskManager = new AsyncTaskManager();

    /**
     * Returns an empty string while no context is set; the package name is read once and then
     * cached.
     */
    public String getApplicationID() {
        if (null == mAppContext) {
            return "";
        }

        if (null == mAppPackageName) {
            mAppPackageName = mAppContext.getPackageName();
        }

        return mAppPackageName;
    }

    /**
     * Caches from the given context only when nothing is cached yet. Later calls return the cached
     * name whatever context is passed, and a null context gives an empty string even when a name
     * is cached.
     */
    public String getApplicationID(Context context) {
        if (null == context) {
            return "";
        }

        if (null == mAppPackageName) {
            mAppPackageName = context.getPackageName();
        }

        return mAppPackageName;
    }

    public static synchronized ApplicationManager getInstance() {
        if (null == mInstance) {
            mInstance = new ApplicationManager();
        }
        return mInstance;
    }

    public ActivityLifecycleTracker getActivityTracker() {
        return mActivityTracker;
    }

    public Context getAppContext() {
        return mAppContext;
    }

    public AsyncTaskManager getAsyncTaskManager() {
        return mAsyncTaskManager;
    }

    public void setAppContext(Context context) {
        mAppContext = context;
    }
}
