/*
 * Decides whether the guide layout shows, based on the "FirstExecuted" flag in the
 * "ScreenOffMemoPref" preferences. The visibility is read once, in the constructor, and cached.
 * saveData writes the flag but leaves the cached value alone, so only a new GuideModel sees the
 * change.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.guide;

import android.view.View;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class GuideModel {
    private static final String TAG = SOLogger.createTag("GuideModel");
    /**
     * This GONE default is always overwritten by the constructor's call to initLayoutVisibility.
     */
    private int mLayoutVisibility = View.GONE;

    public GuideModel() {
        initLayoutVisibility();
    }

    private void initLayoutVisibility() {
        SharedPreferencesCompat prefs = SharedPreferencesCompat.getInstance("ScreenOffMemoPref");
        // The default true means a key that was never saved gives VISIBLE. Once saveData(false)
        // has run, a later GuideModel gets GONE.
        boolean isFirstExecuted = prefs.getBoolean("FirstExecuted", true);
        mLayoutVisibility = isFirstExecuted ? View.VISIBLE : View.GONE;
        ComposerLogger.logInt(new StringBuilder("initLayoutVisibility# "), mLayoutVisibility, TAG);
    }

    public void saveData(boolean firstExecuted) {
        ComposerLogger.logBoolean("saveData# ", firstExecuted, TAG);
        saveFirstExecuted(firstExecuted);
    }

    private void saveFirstExecuted(boolean firstExecuted) {
        SharedPreferencesCompat prefs = SharedPreferencesCompat.getInstance("ScreenOffMemoPref");
        prefs.putBoolean("FirstExecuted", firstExecuted);
    }

    public int getLayoutVisibility() {
        return mLayoutVisibility;
    }
}
