/*
 * Holds the path and UUID of a loaded pin note. If either was never set, or was set empty, the
 * getter falls back to the ComposerModel's document info. init must therefore run before a getter
 * reaches that fallback, because the fallback dereferences mComposerModel directly.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.loadedpin;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class LoadedPinModel {
    private static final String TAG = SOLogger.createTag("LoadedPinModel");
    private String mUuid;
    private String mNotePath;
    /**
     * Stays null until init is called, and is used only as the fallback source for both getters.
     */
    private ComposerModel mComposerModel;

    public void setNotePath(String notePath) {
        mNotePath = notePath;
        ComposerLogger.logString(mNotePath, new StringBuilder("setNotePath "), TAG);
    }

    public void setUuid(String uuid) {
        mUuid = uuid;
        SepVersionLogger.logString(new StringBuilder("setUuid "), mUuid, TAG);
    }

    public String getNotePath() {
        // Null and "" both count as unset, so setNotePath("") also makes this return the
        // document's path.
        if (mNotePath == null || mNotePath.isEmpty()) {
            LoggerBase.d(TAG, "getNotePath return docInfo's");
            return mComposerModel.getDocInfo().getDocPath();
        }

        return mNotePath;
    }

    public String getUuid() {
        // Same fallback rule as getNotePath, here returning the document's UUID.
        if (mUuid == null || mUuid.isEmpty()) {
            LoggerBase.d(TAG, "getUuid return docInfo's");
            return mComposerModel.getDocInfo().getUuid();
        }

        return mUuid;
    }

    public void init(ComposerModel composerModel) {
        mComposerModel = composerModel;
    }
}
