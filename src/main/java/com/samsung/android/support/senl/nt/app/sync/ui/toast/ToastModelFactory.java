/*
 * Maps a model type to a new toast handler on every call. SHARE yields ShareToast and SYNC yields
 * SyncToast. Any other value is logged as an error and returns null.
 */
package com.samsung.android.support.senl.nt.app.sync.ui.toast;

import com.samsung.android.app.notes.sync.infos.ModelType;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

public class ToastModelFactory {
    private static final String TAG = "ToastModelFactory";

    public static IModelToast create(ModelType type) {
        IModelToast model = null;
        switch (type) {
            case SHARE:
                model = new ShareToast();
                break;
            case SYNC:
                model = new SyncToast();
                break;
            // Reached only for enum values other than SHARE and SYNC.
            default:
                Debugger.e(TAG, "invalid model type!");
                break;
        }

        return model;
    }
}
