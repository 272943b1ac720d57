/*
 * Contract for a store of nearby devices: found and lost events arrive with a menu callback
 * through which the store can ask the screen to refresh its dim, dialog or menu state.
 */
package com.samsung.android.support.senl.nt.base.common.inapp.model;

import com.samsung.android.mcf.continuity.api.ContinuityNearbyMyDevice;

public interface NearbyMyDevices {
    public interface ContinuityMenuContract {
        void onReleaseDim();

        void onUpdateDeviceListDialog();

        void onUpdateMenuVisibility();
    }

    void deviceFound(ContinuityMenuContract continuityMenuContract, ContinuityNearbyMyDevice continuityNearbyMyDevice);

    void deviceLost(ContinuityMenuContract continuityMenuContract, ContinuityNearbyMyDevice continuityNearbyMyDevice);
}
