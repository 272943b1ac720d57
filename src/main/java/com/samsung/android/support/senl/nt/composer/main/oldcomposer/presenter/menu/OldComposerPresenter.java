/*
 * Wires the old composer together. The presenter turns off restore and live sharing, and its
 * HeirCreator supplies the old-composer model, view presenter, controller manager and menu
 * manager. The resolver it builds always reports the document as non-editable, and its controller
 * manager uses the Empty quick-save timer. setDocumentUuid makes sure the launching intent carries
 * a document UUID, creating one if absent, and requests finish when doc_path is empty or names no
 * existing file. The activity-result and handoff-sender hooks are left empty.
 */
package com.samsung.android.support.senl.nt.composer.main.oldcomposer.presenter.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.controller.ViewState;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.BaseComposerPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.QuickSaveTimerController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.MenuPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.BaseSubManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.ComposerCloser;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.ComposerResolver;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.oldcomposer.model.OldComposerModel;

public class OldComposerPresenter extends BaseComposerPresenter {

    private static final String TAG = Logger.createTag("OldComposerPresenter");

    public OldComposerPresenter() {
        mFunctionFlags.setRestoreEnabled(false);
        mFunctionFlags.setLiveSharingEnabled(false);
    }

    @Override
    public ComposerResolver createComposerResolver(ComposerResolver.Contract contract) {
        return new OldComposerResolver(mSubManager, mComposerCloser, contract);
    }

    @Override
    public BaseSubManager.HeirCreator createHeirCreator() {
        // Each of the four factory methods returns a new old-composer component every time it is
        // called.
        return new BaseSubManager.HeirCreator() {
            @Override
            public ComposerModel createComposerModel(Activity activity) {
                return new OldComposerModel(activity);
            }

            @Override
            public ComposerViewPresenter createComposerViewPresenter() {
                return new OldComposerViewPresenter();
            }

            @Override
            public ControllerManager createControllerManager(ViewState viewState) {
                return new OldComposerControllerManager(viewState);
            }

            @Override
            public MenuPresenterManager createMenuPresenterManager(MenuPresenterContract.IMenuParent menuParent) {
                return new MenuPresenterManagerOldComposer(menuParent);
            }
        };
    }

    /**
     * Left empty, so this presenter sets no activity result through this hook.
     */
    @Override
    public void setActivityResult(Activity activity) {
        // nothing
    }

    @Override
    public void setUuidToHandoffSender(boolean isInitCreate) {
        // nothing
    }

    @Override
    public boolean setDocumentUuid(Activity activity, @Nullable  Bundle savedInstanceState) {
        Intent currentIntent = activity.getIntent();
        boolean needQuickSave = false;
        // A missing or empty sdoc_uuid gets a new UUID written back into the same intent, so later
        // reads of getIntent see it; only this path makes the method return true.
        if (TextUtils.isEmpty(currentIntent.getStringExtra("sdoc_uuid"))) {
            String uuid = UUIDUtils.newUUID(activity, false);
            currentIntent.putExtra("sdoc_uuid", uuid);
            needQuickSave = true;
        }

        String docPath = currentIntent.getStringExtra("doc_path");
        // A missing path and a missing file are handled alike. Finish is requested but the method
        // still returns needQuickSave, so an intent with neither sdoc_uuid nor doc_path yields
        // true while the composer is closing.
        if (TextUtils.isEmpty(docPath) || !FileUtils.exists(docPath)) {
            LoggerBase.e(TAG, "setDocumentUuid# newUUID ");
            mComposerCloser.finish("OldComposerPresenter");
        }
        return needQuickSave;
    }

    public static class OldComposerResolver extends ComposerResolver {
        public OldComposerResolver(BaseSubManager subManager, ComposerCloser composerCloser, Contract composerResolverManager) {
            super(subManager, composerCloser, composerResolverManager);
        }

        /**
         * Hard-coded false whatever the document or mode, in line with the non-editable state
         * OldComposerModel starts with.
         */
        @Override
        public boolean isEditable() {
            return false;
        }
    }

    public static class OldComposerControllerManager extends ControllerManager {
        public OldComposerControllerManager(ViewState state) {
            super(state);
        }

        /**
         * Supplies the Empty variant in place of a working timer controller.
         */
        @Override
        public QuickSaveTimerController creteQuickSaveTimerController() {
            return new QuickSaveTimerController.Empty();
        }

    }
}
