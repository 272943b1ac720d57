/*
 * Prepares and later undoes window and device state for an in-app activity. setupAttributes turns
 * on immersive mode, screen-on and a dim wake lock. When the pen detect setting shows multiple
 * pens off, it also binds the air command remote S Pen service and asks it to allow multiple pens;
 * clearAttributes turns that mode back off, leaves immersive mode and releases the lock. The
 * instance carries the bound messenger, the setting value seen at setup and the wake lock between
 * the two calls, so one instance must get both, setupAttributes first. Replies from the service
 * are only logged.
 */
package com.samsung.android.support.senl.nt.app.inapp.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.Settings;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.base.common.inapp.common.InAppLogger;
import com.samsung.android.support.senl.nt.base.common.util.SystemUi;

public class InAppActivityAttributes {
    private static final String TAG = "InAppActivityAttributes";

    private static final String SETTINGS_PEN_DETECT_MODE_DISABLED = "pen_detect_mode_disabled";

    private static final String CMD_SET_ALLOW_MULTIPLE_SPEN = "setAllowMultipleSpen";

    private static final String KEY_CMD = "cmd";
    private static final String KEY_REQUEST_ID = "requestId";
    private static final String KEY_ALLOW_MULTIPLE_SPEN_ENABLED = "isEnable";
    private static final String KEY_IS_SUCCESS = "isSuccess";
    private static final String KEY_ERROR_MSG = "errorMsg";

    private static final String AIR_COMMAND_PACKAGE = "com.samsung.android.service.aircommand";

    /**
     * Meta-data key in the air command package whose integer value selects which binding service
     * class is bound.
     */
    private static final String AIR_COMMAND_REMOTE_SPEN_SERVICE_VERSION = AIR_COMMAND_PACKAGE +
            ".remotespenservice.version";

    /**
     * Sent with each command; the reply's requestId is only logged, never matched against this
     * value.
     */
    private static final int REQUEST_ID_SET_ALLOW_MULTIPLE_SPEN = 1;

    private static final String AIR_COMMAND_REMOTE_SPEN_BIND_SERVICE_VERSION_0 = AIR_COMMAND_PACKAGE +
            ".remotespen.external.RemoteSpenBindingService";

    private static final String AIR_COMMAND_REMOTE_SPEN_BIND_SERVICE_VERSION_1 = AIR_COMMAND_PACKAGE +
            ".remotespen.external.RemoteSpenInternalBindingService";

    /**
     * Set only while the service is connected; null means commands are skipped and their runnable
     * runs at once.
     */
    private Messenger mRemoteSPenBindServiceMessenger;
    /**
     * Whether multiple pens were already on at setup; when true, setup binds nothing and restore
     * changes nothing.
     */
    private boolean mUseMultiplePensBefore;

    private PowerManager.WakeLock mWakeLockForDim;

    /**
     * Bound through the application context, so bind and unbind below both use that context to
     * refer to the same registration.
     */
    private final ServiceConnection mRemoteSPenBindServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            InAppLogger.d(TAG, "onRemoteSPenBindServiceConnected# " + componentName);

            mRemoteSPenBindServiceMessenger = new Messenger(iBinder);
            // The enable request is sent here because bindService returns before the messenger
            // exists, so there is nothing to send to any earlier.
            onRemoteSPenServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            InAppLogger.d(TAG, "onRemoteSPenBindServiceDisconnected# " + componentName);
            mRemoteSPenBindServiceMessenger = null;
        }
    };

    private void onRemoteSPenServiceConnected() {
        setUseMultiplePensEnabled(true, null);
    }

    private void bindRemoteSPenBindService(Activity activity) {
        InAppLogger.d(TAG, "bindRemoteSPenBindService# ");
        try {
            PackageManager packageManager = activity.getPackageManager();
            ApplicationInfo ai = packageManager.getApplicationInfo(AIR_COMMAND_PACKAGE, PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            // Stays 0 when the package has no meta-data, and Bundle.getInt returns 0 for a missing
            // key, so either case picks the version 0 class; a value of 2 still picks version 1.
            int remoteSPenServiceVersion = 0;
            if (bundle != null) {
                remoteSPenServiceVersion = bundle.getInt(AIR_COMMAND_REMOTE_SPEN_SERVICE_VERSION);
            }
            String bindServiceClazz = remoteSPenServiceVersion >= 1 ?
                    AIR_COMMAND_REMOTE_SPEN_BIND_SERVICE_VERSION_1 :
                    AIR_COMMAND_REMOTE_SPEN_BIND_SERVICE_VERSION_0;
            Intent intent = new Intent();
            intent.setClassName(AIR_COMMAND_PACKAGE, bindServiceClazz);
            activity.getApplicationContext().bindService(intent, mRemoteSPenBindServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException | PackageManager.NameNotFoundException e) {
            InAppLogger.e(TAG, "bindRemoteSPenBindService# " + e.getMessage());
        }
    }

    private void enableUseMultiplePensMode(Activity activity) {
        mUseMultiplePensBefore = isUseMultiplePensEnabled(activity);
        if (!mUseMultiplePensBefore) {
            bindRemoteSPenBindService(activity);
        }

    }

    private boolean isUseMultiplePensEnabled(Activity activity) {
        ContentResolver contentResolver = activity.getContentResolver();
        if(contentResolver == null) {
            InAppLogger.e(TAG, "isUseMultiplePensEnabled# contentResolver is null");
            return false;
        }
        // SPEN_DETECT_MODE_DISABLED -> 0(O), 1(X)
        boolean enabled = Settings.System.getInt(activity.getContentResolver(), SETTINGS_PEN_DETECT_MODE_DISABLED, 1) <= 0;
        InAppLogger.d(TAG, "isUseMultiplePensEnabled# " + enabled);
        return enabled;
    }

    private void restoreUseMultiplePensMode(Activity activity) {
        if (!mUseMultiplePensBefore) {
            // Turns the mode off only when setup found it off, then unbinds; the runnable runs
            // even when never connected, and unbinding an unregistered connection throws the
            // IllegalArgumentException caught below.
            setUseMultiplePensEnabled(false, new Runnable() {
                @Override
                public void run() {
                    unbindRemoteSPenBindService(activity);
                }
            });
        }
    }

    /**
     * Returns without sending while not connected; the runnable still runs.
     */
    private void setUseMultiplePensEnabled(boolean enabled, @Nullable Runnable runnable) {
        if (mRemoteSPenBindServiceMessenger == null) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        InAppLogger.d(TAG, "setUseMultiplePensEnabled# " + enabled);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CMD, CMD_SET_ALLOW_MULTIPLE_SPEN);
        bundle.putBoolean(KEY_ALLOW_MULTIPLE_SPEN_ENABLED, enabled);
        bundle.putInt(KEY_REQUEST_ID, REQUEST_ID_SET_ALLOW_MULTIPLE_SPEN);

        Message message = Message.obtain();
        message.setData(bundle);
        // The reply messenger posts to the calling thread's looper, so responses are handled on
        // that thread and only logged.
        message.replyTo = new Messenger(new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle data = msg.getData();
                InAppLogger.d(TAG, "setUseMultiplePensEnabled#handleMessage# [" + KEY_IS_SUCCESS + "=" + data.getBoolean(KEY_IS_SUCCESS) + "]"
                        + ", [" + KEY_REQUEST_ID + "=" + data.getInt(KEY_REQUEST_ID) + "]"
                        + ", [" + KEY_ERROR_MSG + "=" + data.getString(KEY_ERROR_MSG) + "]");
            }
        });
        try {
            mRemoteSPenBindServiceMessenger.send(message);
        } catch (RemoteException e) {
            InAppLogger.e(TAG, "setUseMultiplePensEnabled# RemoteException: " + e.getMessage());
        } finally {
            // Runs once send returns or fails, without waiting for the service's reply, so an
            // unbind here can happen before the reply arrives.
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    private void unbindRemoteSPenBindService(Activity activity) {
        InAppLogger.d(TAG, "unbindRemoteSPenBindService# ");
        try {
            activity.getApplicationContext().unbindService(mRemoteSPenBindServiceConnection);
        } catch (IllegalArgumentException e) {
            InAppLogger.e(TAG, "unbindRemoteSPenBindService# " + e.getMessage());
        }
        // Cleared here as well because unbindService does not trigger onServiceDisconnected.
        mRemoteSPenBindServiceMessenger = null;
    }

    private synchronized void wakeLockForDim(Activity activity) {
        // A lock that is still held is kept, so repeated setup calls leave at most one held lock
        // in this field.
        if (mWakeLockForDim != null) {
            InAppLogger.d(TAG, "wakeLockForDim#");
            if (mWakeLockForDim.isHeld()) {
                InAppLogger.d(TAG, "wakeLockForDim# isHeld");
                return;
            }
        }
        InAppLogger.d(TAG, "wakeLockForDim# acquire");
        PowerManager pm = (PowerManager) activity.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // Dims rather than fully brightens the screen, wakes the device on acquire, and on release
        // resets the user activity timer so the screen does not go off at once; with no timeout it
        // stays held until wakeLockRelease.
        mWakeLockForDim = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, activity.getLocalClassName());
        mWakeLockForDim.acquire();
    }

    private synchronized void wakeLockRelease() {
        if (mWakeLockForDim != null) {
            InAppLogger.d(TAG, "wakeLockRelease#");
            if (mWakeLockForDim.isHeld()) {
                InAppLogger.d(TAG, "wakeLockRelease# release");
                mWakeLockForDim.release();
            }
            // Dropping the reference lets the next setupAttributes create a fresh lock.
            mWakeLockForDim = null;
        }
    }

    public void clearAttributes(Activity activity) {
        InAppLogger.d(TAG, "clearAttributes");
        restoreUseMultiplePensMode(activity);
        SystemUi.setImmersiveModeEnable(activity, false);
        wakeLockRelease();
    }

    /**
     * Must run before clearAttributes on the same instance, since it records the pen setting that
     * clearAttributes relies on.
     */
    public void setupAttributes(Activity activity) {
        InAppLogger.d(TAG, "setupAttributes");
        enableUseMultiplePensMode(activity);
        SystemUi.setImmersiveModeEnable(activity, true);
        WindowManagerCompat.getInstance().setTurnScreenOn(activity, true, false);
        wakeLockForDim(activity);
    }

    public void windowFocusChanged(Activity activity) {
        InAppLogger.d(TAG, "windowFocusChanged");
        // Reapplies immersive mode each time it is called, whatever the focus state, keeping the
        // setting from setupAttributes in force.
        SystemUi.setImmersiveModeEnable(activity, true);
    }
}
