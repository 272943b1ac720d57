/*
 * Binds to a system device-id service to fetch an OAID once, then unbinds as soon as the value
 * arrives. bindDeviceIdService starts the bind and stores a listener; the connection callback
 * saves the OAID, marks the service supported, notifies the listener and unbinds. getOaid returns
 * the fetched value, and falls back to the Android device id from settings until one is fetched or
 * when it came back empty.
 */
package com.samsung.android.support.senl.nt.app.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.room.util.ValueLogUtils;

import com.samsung.android.deviceidservice.IDeviceIdService;
import com.samsung.android.support.senl.cm.base.framework.provider.SettingsCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;

public class DeviceIdHelper {
    public static final String TAG = "StubManager$DeviceIdHelper";
    private OnDeviceIdListener sOnDeviceIdListener;
    private boolean mIsServiceConnected = false;
    private boolean mIsSupport = false;
    private String mOaid;

    /**
     * Replaces any earlier listener; the connected flag is set once bindService returns without
     * throwing, and cleared if it throws.
     */
    public void bindDeviceIdService(Context context, OnDeviceIdListener onDeviceIdListener) {
        try {
            MainLogger.i(TAG, "bindDeviceIdService start");
            sOnDeviceIdListener = onDeviceIdListener;
            Intent intent = new Intent();
            intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
            context.bindService(intent, sServiceConnection, Context.BIND_AUTO_CREATE | Context.BIND_NOT_FOREGROUND | Context.BIND_WAIVE_PRIORITY);
            mIsServiceConnected = true;
        } catch (Exception e) {
            ValueLogUtils.logException(e, new StringBuilder("bindDeviceIdService error: "), TAG);
            mIsServiceConnected = false;
        }
    }

    /**
     * The flag is cleared before unbinding so a repeated call does nothing, and an unbind failure
     * is only logged.
     */
    public void unBindDeviceIdService() {
        if (mIsServiceConnected) {
            mIsServiceConnected = false;
            try {
                ApplicationManager.getInstance().getAppContext().unbindService(sServiceConnection);
            } catch (Exception e) {
                ValueLogUtils.logException(e, new StringBuilder("unBindDeviceIdService error: "), TAG);
            }
        }
    }

    public String getOaid() {
        if (TextUtils.isEmpty(mOaid)) {
            String oaid = SettingsCompat.getInstance().getAndroidDeviceId(BaseUtils.getApplicationContext());
            return oaid;
        }
        return mOaid;
    }

    public boolean isSupported() {
        return mIsSupport;
    }

    private final ServiceConnection sServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            MainLogger.i(TAG, "bindDeviceIdService onServiceConnected");
            // Support is recorded on connection even if the OAID fetch below fails.
            mIsSupport = true;
            try {
                IDeviceIdService iDeviceIdService = IDeviceIdService.Stub.asInterface(iBinder);
                // Stays empty when the binder yields no interface, which makes getOaid fall back
                // to the settings id.
                String oaid = "";
                if (iDeviceIdService != null) {
                    oaid = iDeviceIdService.getOAID();
                }
                MainLogger.i(TAG, "onServiceConnected: oaid = " + oaid);
                mOaid = oaid;
                if (sOnDeviceIdListener != null) {
                    sOnDeviceIdListener.success();
                }
                // Unbinding right after the single fetch keeps the connection short-lived;
                // clearing the flag first makes unBindDeviceIdService skip its own unbind.
                mIsServiceConnected = false;
                ApplicationManager.getInstance().getAppContext().unbindService(sServiceConnection);
            } catch (Exception | UnsatisfiedLinkError e) {
                MainLogger.e(TAG, "onServiceConnected: error" + e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // A lost connection clears support but leaves any fetched OAID in place.
            mIsSupport = false;
        }
    };

    public interface OnDeviceIdListener {
        void success();
    }
}
