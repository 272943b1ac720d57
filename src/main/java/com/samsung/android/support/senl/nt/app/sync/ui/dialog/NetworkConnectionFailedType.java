/*
 * Maps the codes from updateCurrentType to string resource IDs for the dialog title, the dialog
 * body and the toast. They are held in three static SparseIntArrays that are filled only by the
 * constructor of the lazily created singleton. Strings are chosen by the isChinaModel system
 * property and, for two bodies, by tablet model. The getters are static but read maps that stay
 * empty until getInstance has run. A code with no entry yields 0, the SparseIntArray default: for
 * example, the toast for 104 or the title for 99.
 */
package com.samsung.android.support.senl.nt.app.sync.ui.dialog;

import android.util.SparseIntArray;

import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;

public class NetworkConnectionFailedType {
    private static final String TAG = "NT$NetworkConnectionFailedType";

    public static final int INCORRECT_TYPE = -1;

    private static final SparseIntArray mResIdMapTitle = new SparseIntArray();
    private static final SparseIntArray mResIdMapBody = new SparseIntArray();
    private static final SparseIntArray mResIdMapToast = new SparseIntArray();

    private static NetworkConnectionFailedType mInstance = null;

    /**
     * Fills all three maps once; codes 2 and 3 get title and body only, and 99 gets only a toast.
     */
    private NetworkConnectionFailedType() {
        // Title
        if (SystemPropertiesCompat.getInstance().isChinaModel()) {
            mResIdMapTitle.put(100, R.string.sync_network_dialog_wifi_not_available_title_chn);
        } else {
            mResIdMapTitle.put(100, R.string.sync_network_dialog_wifi_not_available_title);
        }
        mResIdMapTitle.put(101, R.string.sync_network_dialog_flight_mode_title);
        mResIdMapTitle.put(102, R.string.sync_network_dialog_mobile_data_turned_off_title);

        mResIdMapTitle.put(103, R.string.sync_network_dialog_data_roaming_is_off_title);
        mResIdMapTitle.put(104, R.string.sync_network_dialog_data_reached_to_limit_title);
        mResIdMapTitle.put(2, R.string.sync_network_dialog_roam_data_warning_title);
        mResIdMapTitle.put(3, R.string.sync_network_dialog_mobile_data_warning_title);

        // Body
        if (SystemPropertiesCompat.getInstance().isChinaModel()) {
            mResIdMapBody.put(100, R.string.sync_network_dialog_wifi_not_available_body_chn);
            mResIdMapBody.put(101, R.string.sync_network_dialog_flight_mode_body_chn);
            mResIdMapBody.put(102, R.string.sync_network_dialog_mobile_data_turned_off_body_chn);

            mResIdMapBody.put(103, R.string.sync_network_dialog_data_roaming_is_off_body_chn);
            mResIdMapBody.put(3, R.string.sync_network_dialog_mobile_data_warning_body_chn);

            // The toast for 99 is set in both branches, so it exists on every model.
            mResIdMapToast.put(99, R.string.sync_network_toast_wifi_connection_failed_chn);
        } else {
            mResIdMapBody.put(100, R.string.sync_network_dialog_wifi_not_available_body);
            // Tablets get their own flight-mode body outside isChinaModel builds.
            mResIdMapBody.put(101,
                    DeviceUtils.isTabletModel() ? R.string.sync_network_dialog_flight_mode_body_tablet : R.string.sync_network_dialog_flight_mode_body);
            mResIdMapBody.put(102, R.string.sync_network_dialog_mobile_data_turned_off_body);

            mResIdMapBody.put(103, R.string.sync_network_dialog_data_roaming_is_off_body);
            mResIdMapBody.put(3,
                    DeviceUtils.isTabletModel() ? R.string.sync_network_dialog_mobile_data_warning_body_tablet : R.string.sync_network_dialog_mobile_data_warning_body);

            mResIdMapToast.put(99, R.string.sync_network_toast_wifi_connection_failed);
        }

        // Bodies for 104 and 2 are the same on every model.
        mResIdMapBody.put(104, R.string.sync_network_dialog_data_reached_to_limit_body);
        mResIdMapBody.put(2, R.string.sync_network_dialog_roam_data_warning_body);

        // Toast
        mResIdMapToast.put(101, R.string.sync_network_toast_flight_mode);
        mResIdMapToast.put(102, R.string.sync_network_toast_mobile_data_turned_off);
        mResIdMapToast.put(103, R.string.sync_network_toast_roaming_is_off);
        // no data reached limit mapping
    }

    /**
     * Created on first call and reused afterwards, which also keeps the maps from being filled
     * again.
     */
    public static NetworkConnectionFailedType getInstance() {
        if (mInstance == null) {
            mInstance = new NetworkConnectionFailedType();
        }

        return mInstance;
    }

    /**
     * Returns 0 for a code with no body entry, such as 99; the title and toast getters behave the
     * same.
     */
    public static int getResIdBody(int type) {
        return mResIdMapBody.get(type);
    }

    public static int getResIdTitle(int type) {
        return mResIdMapTitle.get(type);
    }

    public static int getResIdToast(int type) {
        return mResIdMapToast.get(type);
    }
}
