/*
 * Adapts the composer view presenter to screen-off use through factory overrides. Handoff becomes
 * an EmptyHandoffManager whose pen-info callback does nothing, and document setup uses
 * SOMDocInitialization. Hypertext and action links both report as disabled.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.presenter;

import android.app.Activity;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerDocInitialization;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.common.ModelManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.handoff.EmptyHandoffManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.handoff.HandoffManager;

class ScreenOffViewPresenter extends ComposerViewPresenter {

    @Override
    public HandoffManager createHandoffManager() {
        // Dereferences the inherited controller manager to get its scroll controller, so that
        // manager must exist before this factory runs.
        return new EmptyHandoffManager(mComposerControllerManager.getScrollController(), new HandoffManager.IComposerPresenter() {
            @Override
            public void updatedLastPenInfo() {
            }
        });
    }

    @Override
    public ComposerDocInitialization createDocInitialization() {
        // Passes the inherited activity, note and model manager on unchanged.
        return new SOMDocInitialization(mActivity, mSpenWNote, mModelManager);
    }

    @Override
    public boolean isHyperTextEnabled() {
        return false;
    }

    @Override
    public boolean isActionLinkEnabled() {
        return false;
    }

    /**
     * Document setup that skips templates and skips loading the background color from settings,
     * and sets the single-page default page count to 100.
     */
    public static class SOMDocInitialization extends ComposerDocInitialization {

        public SOMDocInitialization(Activity activity, SpenWNote spenWNote, ModelManager modelManager) {
            super(activity, spenWNote, modelManager);
            mUseTemplate = false;
            mLoadSettingBgColor = false;
            mSinglePageDefaultPageCount = 100;
        }
    }

}
