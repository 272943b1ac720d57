/*
 * Manages the device id binding that the store update check waits on.
 * setOnDeviceIdHelperForSamsungNotes screens the request, then on a worker thread calls
 * setOnDeviceIdHelper. That method signals success at once when the device id service is
 * unsupported, or binds a new DeviceIdHelper and signals success from its callback. The helper
 * sits in a static field shared by getExtuk and release, so each bind replaces the one before it.
 */
package com.samsung.android.support.senl.nt.app.updater.connector;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.provider.SettingsCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.common.DeviceIdHelper;
import com.samsung.android.support.senl.nt.app.common.util.AppUpdateUtil;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;

public class TargetInfo {

    private static final String TAG = "TargetInfo";
    /**
     * Stays null until setOnDeviceIdHelper binds with the service supported, and getExtuk falls
     * back to the Android device id while it is null.
     */
    private static DeviceIdHelper mDeviceIdHelper;

    // Returns the OAID when the device id service is in use, otherwise the Android device id.
    public static String getExtuk() {
        String extuk;
        if (AppUpdateUtil.isDeviceIdServiceSupported() && mDeviceIdHelper != null) {
            extuk = mDeviceIdHelper.getOaid();
        } else {
            extuk = SettingsCompat.getInstance().getAndroidDeviceId(BaseUtils.getApplicationContext());
        }
        return extuk;
    }

    public static void release() {
        if (AppUpdateUtil.isDeviceIdServiceSupported()) {
            if (mDeviceIdHelper != null) {
                mDeviceIdHelper.unBindDeviceIdService();
            }
        }
    }

    public static void setOnDeviceIdHelperForSamsungNotes(final INewVersionCheckResetListener targetNewVersionCheckResetListener, final OnDeviceIdListener onDeviceIdListener) {
        // With a null argument the method returns silently: success never fires and the listener
        // gets no result.
        if (targetNewVersionCheckResetListener == null || onDeviceIdListener == null) {
            return;
        }

        // In disaster-net mode, 3 is delivered to the listener on the calling thread and no
        // binding takes place.
        if (SystemPropertiesCompat.getInstance()
                .isNationalDisasterNet()) {
            targetNewVersionCheckResetListener.getResult(GalaxyAppsConnector.RESULT_CODE_NO_NETWORK);
            return;
        }

        // Binding is started on a worker thread.
        new SenlThreadFactory(TAG).newThread(new Runnable() {
            @Override
            public void run() {
                setOnDeviceIdHelper(onDeviceIdListener);
            }
        }).start();
    }

    public static void setOnDeviceIdHelper(final OnDeviceIdListener onDeviceIdListener) {
        // When the service is unsupported, success fires immediately on this thread and no helper
        // is created.
        if (!AppUpdateUtil.isDeviceIdServiceSupported()) {
            if (onDeviceIdListener != null) {
                onDeviceIdListener.success();
            }
            return;
        }

        // Each call creates a new helper and stores it in the shared field that getExtuk and
        // release read.
        mDeviceIdHelper = new DeviceIdHelper();
        mDeviceIdHelper.bindDeviceIdService(ApplicationManager.getInstance().getAppContext(), new DeviceIdHelper.OnDeviceIdListener() {
            @Override
            public void success() {
                if (onDeviceIdListener != null) {
                    onDeviceIdListener.success();
                }
            }
        });
    }

    /**
     * Signals that the device id is ready or not needed, so the update check may proceed.
     */
    public interface OnDeviceIdListener {
        void success();
    }

}
