/*
 * Holds the "apply to all pages" switch for template changes. It is loaded from the shared
 * template-change preferences when built, and saveStateData writes it back.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.state;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.util.sa.SAManager;

public class ApplyToAllData {
    private static final String TAG = CTLogger.createTag("ApplyToAllData");
    private static final String PREF_KEY_STATE_SWITCH_APPLY_TO_ALL = "STATE_SWITCH_APPLY_TO_ALL";

    private boolean mApplyToAll;

    public ApplyToAllData() {
        loadStateData();
    }

    public boolean getApplyToAll() {
        return mApplyToAll;
    }

    /**
     * Reports the new state to SAManager as 1 or 0 before storing it; nothing is persisted until
     * saveStateData runs.
     */
    public void setApplyToAll(boolean applyToAll) {
        SAManager.INSTANCE.onApplyToAllPages(applyToAll ? 1 : 0);
        this.mApplyToAll = applyToAll;
    }

    public void saveStateData() {
        LoggerBase.d(TAG, "saveStateData# ApplyToAll " + mApplyToAll);
        SharedPreferencesCompat.getInstance("com.samsung.android.app.notes_change_template_0")
                .putBoolean(PREF_KEY_STATE_SWITCH_APPLY_TO_ALL, mApplyToAll);
    }

    /**
     * A missing key yields false.
     */
    public void loadStateData() {
        mApplyToAll = SharedPreferencesCompat.getInstance("com.samsung.android.app.notes_change_template_0")
                .getBoolean(PREF_KEY_STATE_SWITCH_APPLY_TO_ALL, false);
        SepVersionLogger.appendBooleanAndLog(new StringBuilder("loadStateData# ApplyToAll "), mApplyToAll, TAG);
    }
}
