/*
 * Models a note opened from the recycle bin. The constructor marks both the state and the save
 * model as not editable. The moved time and restore are both delegated to the notes document
 * entity manager.
 */
package com.samsung.android.support.senl.nt.composer.main.recyclebin.model;

import android.app.Activity;

import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;

public class RecycleBinModel extends ComposerModel {


    public RecycleBinModel(Activity activity) {
        super(activity);

        mState.setEditable(false);
        mComposerSaveModel.setEditable(false);
    }

    @Override
    public ModeManager createModeManager() {
        return new RecycleBinModeManager();
    }


    public static class RecycleBinModeManager extends ModeManager {
        @Override
        public void init(boolean isEditable, boolean isSecured, boolean hasData) {
            // All three init flags are ignored, so every note starts in Mode.View with
            // SIPShowType.NONE.
            setMode(Mode.View, " init#", true, SIPShowType.NONE);
        }
    }

    public long getRecycleBinTimeMoved() {
        return getNotesDocEntityManager().getRecycleBinTimeMoved();
    }

    public void restore() {
        getNotesDocEntityManager().restore();
    }

}
