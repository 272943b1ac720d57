/*
 * Declares a caller-view lookup by caller type and a pen-selection refresh.
 */
package com.samsung.android.support.senl.nt.app.inapp.view.setting;

import android.view.View;

public interface IInAppSettingViewManager {
    View getCallerView(int callerType);

    void updateLastPenTypeSelectionState();
}
