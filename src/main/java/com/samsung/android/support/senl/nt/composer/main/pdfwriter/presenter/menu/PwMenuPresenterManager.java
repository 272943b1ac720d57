/*
 * Customizes the menu presenters for a PDF writing screen by overriding the base manager's factory
 * methods, so each created presenter is a PDF variant or has features switched off. The nested
 * subclasses mostly return fixed values or do nothing. This turns off the body text, recognition
 * and formula context menus, bookmarks, title editing and voice recording. Beyond creation, the
 * manager drives an add-to-note bottom view on the option menu presenter. It clears that view
 * before a layout change and shows it on attach and on restore. It also shows or hides it as the
 * mode switches between view and edit.
 */
package com.samsung.android.support.senl.nt.composer.main.pdfwriter.presenter.menu;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.MenuPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu.ContextMenuManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.inapp.BaseInAppPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.CompListPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.PageListContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.PageListPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.title.TitleEditorPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice.VoiceRecordMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.presenter.menu.option.PwOptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.presenter.menu.toolbar.hwtoolbar.PwHwToolbarPresenter;

public class PwMenuPresenterManager extends MenuPresenterManager {

    public PwMenuPresenterManager(MenuPresenterContract.IMenuParent iMenuParent) {
        super(iMenuParent);
        // Runs after the base constructor, so it relies on that constructor having already
        // assigned mQuickNotePresenter; the quick note feature is disabled for this screen from
        // the start.
        mQuickNotePresenter.setDisabled(true);
    }

    //#region Create
    @Override
    public ContextMenuManager createContextMenuManager() {
        // The returned manager overrides the body text, recognition and formula menu initializers
        // with empty bodies, so those menus get no setup here.
        return new PwContextMenuManager();
    }

    @Override
    public OptionMenuPresenter createOptionMenuPresenter() {
        return new PwOptionMenuPresenter();
    }

    @Override
    public CompListPresenter createListMenuPresenter(MenuPresenterContract.IMenuManager menuManager, ComposerViewPresenter viewPresenter, OptionMenuPresenter optionMenuPresenter, ControllerManager controllerManager, DialogPresenterManager dialogManager) {
        // All five arguments are passed through unchanged; the only difference from the base list
        // presenter is that it builds a PwPageListPresenter for its page list.
        return new PwCompListPresenter(menuManager, viewPresenter, optionMenuPresenter, controllerManager, dialogManager);
    }

    @Override
    public TitleEditorPresenter createTitleEditorPresenter() {
        return new PwTitleEditorPresenter();
    }

    @Override
    public BaseInAppPresenter createInAppCollaborationPresenter() {
        // The plain base in-app presenter is returned, with no PDF-specific behaviour added.
        return new BaseInAppPresenter();
    }

    @Override
    public HwToolbarPresenter createHwToolbarPresenter(@NonNull ComposerViewPresenter composerViewPresenter, @NonNull ControllerManager controllerManager, @NonNull DialogPresenterManager dialogPresenterManager) {
        return new PwHwToolbarPresenter(composerViewPresenter, controllerManager, dialogPresenterManager);
    }

    @Override
    public VoiceRecordMenuPresenter createVoiceRecordMenuPresenter() {
        // Anonymous subclass whose isNotSupportedRecording returns true on every call, so voice
        // recording is always reported as unsupported.
        return new VoiceRecordMenuPresenter() {
            @Override
            public boolean isNotSupportedRecording() {
                return true;
            }
        };
    }
    //#endregion Create

    @Override
    public void onChangeLayoutBefore() {
        super.onChangeLayoutBefore();

        // The base work runs first, then the bottom view is cleared; the instanceof check leaves
        // any other option menu presenter type untouched.
        if (mOptionMenuPresenter instanceof PwOptionMenuPresenter) {
            ((PwOptionMenuPresenter) mOptionMenuPresenter).clearPwAddToNoteBottomView();
        }
    }

    @Override
    public void attachBottomView() {
        // Unlike onChangeLayoutBefore, this cast has no instanceof guard: it relies on
        // mOptionMenuPresenter being the PwOptionMenuPresenter from createOptionMenuPresenter, and
        // any other type would throw ClassCastException.
        super.attachBottomView();
        ((PwOptionMenuPresenter) mOptionMenuPresenter).showBottomView();
    }

    @Override
    public void onChangeMode(@NonNull Mode mode) {
        // View mode shows the add-to-note bottom view; any other mode hides it only when the mode
        // manager reports edit mode, and a mode that is neither leaves the view as it was.
        if (mode == Mode.View) {
            if (mOptionMenuPresenter instanceof PwOptionMenuPresenter) {
                ((PwOptionMenuPresenter) mOptionMenuPresenter).showPwAddToNoteBottomView();
            }
        } else if (mComposerModel.getModeManager().isEditMode()) {
            if (mOptionMenuPresenter instanceof PwOptionMenuPresenter) {
                ((PwOptionMenuPresenter) mOptionMenuPresenter).hidePwAddToNoteBottomView();
            }
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState, boolean result) {
        // After the base state is restored, the bottom view is shown again; the same unguarded
        // cast rule as attachBottomView applies.
        super.restoreState(savedInstanceState, result);
        ((PwOptionMenuPresenter) mOptionMenuPresenter).showBottomView();
    }

    //#region Custom Presenter Classes
    public static class PwContextMenuManager extends ContextMenuManager {
        @Override
        public void initBodyTextMenu(ComposerViewPresenter composerViewPresenter) {
            //do nothing
        }

        @Override
        public void initRecognitionRelatedMenu(ComposerViewPresenter viewPresenter, HwToolbarPresenter hwToolbarPresenter) {
            // do nothing
        }

        @Override
        public void initFormulaMenu(ComposerViewPresenter viewPresenter, HwToolbarPresenter hwToolbarPresenter) {
            // do nothing
        }
    }

    /**
     * Its only change is the factory for the page list, which returns the PDF page list presenter
     * below.
     */
    public static class PwCompListPresenter extends CompListPresenter {
        public PwCompListPresenter(MenuPresenterContract.IMenuManager menuManager, ComposerViewPresenter viewPresenter, OptionMenuPresenter optionMenuPresenter, ControllerManager controllerManager, DialogPresenterManager dialogManager) {
            super(menuManager, viewPresenter, optionMenuPresenter, controllerManager, dialogManager);
        }

        @Override
        public PageListPresenter createPageListPresenter(PageListContract.IContainerPresenter iContainerPresenter, ComposerViewPresenter composerViewPresenter, ControllerManager controllerManager, DialogPresenterManager dialogManager) {
            return new PwPageListPresenter(iContainerPresenter, composerViewPresenter, controllerManager, dialogManager);
        }
    }

    public static class PwPageListPresenter extends PageListPresenter {

        public PwPageListPresenter(PageListContract.IContainerPresenter presenter, ComposerViewPresenter viewPresenter, ControllerManager controllerManager, DialogPresenterManager dialogManager) {
            super(presenter, viewPresenter, controllerManager, dialogManager);
        }

        @Override
        public boolean isItemMoreEnable() {
            // The per-item "more" action follows the composer model: enabled while the document is
            // editable, disabled otherwise.
            return mComposerModel.isEditable();
        }

        @Override
        public boolean isEnabledBookmark() {
            // Bookmarking pages is always reported as disabled in this page list.
            return false;
        }
    }

    /**
     * Title editing is always reported as not editable.
     */
    public static class PwTitleEditorPresenter extends TitleEditorPresenter {
        @Override
        public boolean isEditable() {
            return false;
        }
    }
    //#endregion Custom Presenter Classes
}
