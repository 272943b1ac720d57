/*
 * Decides whether the soft keyboard should be shown or hidden when the composer window regains
 * focus, and carries out the choice 200 ms later through runnables posted on the composer view.
 * init must run first, because the focus and keyboard checks read the model and managers without
 * null checks. setView supplies the view, and passing null unregisters this SIP listener.
 * releaseKeyboardRunnable removes any pending show or hide. The class also sets the window soft
 * input mode and the clipboard filter for the focused composer view.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.content.ClipboardManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.common.ModelManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ComposerSipController implements SoftInputManager.OnSipListener {

    private static final String TAG = Logger.createTag("CVP$ComposerSipController");
    private ComposerControllerContract mView;
    private ComposerModel mComposerModel;
    private ObjectManager mObjectManager;
    private ControllerManager mControllerManager;
    private WritingToolManager mWritingToolManager;
    /**
     * Each runnable is created once on first need and then reused, so releaseKeyboardRunnable
     * removes the same instance that was posted.
     */
    private Runnable mRunnableHideKeyboard;
    private Runnable mRunnableShowKeyboard;

    /**
     * With create false this only returns the existing runnable or null, so callers can check for
     * a pending instance without allocating one.
     */
    private Runnable getRunnableHideKeyboard(boolean create) {
        ComposerLogger.logFlag("getRunnableHideKeyboard#", create, TAG);
        if (mRunnableHideKeyboard == null && create) {
            mRunnableHideKeyboard = new Runnable() {
                @Override
                public void run() {
                    LoggerBase.d(TAG, "mRunnableHideKeyboard#");
                    // The runnable runs 200 ms after posting, so the view or model may have been
                    // cleared in the meantime; it then does nothing.
                    if (mView == null || mComposerModel == null) {
                        return;
                    }
                    Mode mode = mComposerModel.getModeManager().getMode();
                    // Hiding is skipped while typing may continue: a focused text box in Text
                    // mode, Search mode, or a shown floating view of the writing tool.
                    if (mode == Mode.Text && mObjectManager.isFocusedTextBox()) {
                        LoggerBase.i(TAG, "mRunnableHideKeyboard# isFocusedTextBox()");
                        return;
                    }
                    if (mode == Mode.Search) {
                        LoggerBase.i(TAG, "mRunnableHideKeyboard# Search mode on");
                        return;
                    }
                    if (mWritingToolManager.isFloatingViewShown()) {
                        LoggerBase.i(TAG, "mRunnableHideKeyboard# isFloatingViewShown is true.");
                        return;
                    }
                    mControllerManager.getSoftInputManager().hide(mView.getView());
                }
            };
        }
        return mRunnableHideKeyboard;
    }

    private Runnable getRunnableShowKeyboard(boolean create) {
        if (mRunnableShowKeyboard == null && create) {
            mRunnableShowKeyboard = new Runnable() {
                @Override
                public void run() {
                    LoggerBase.d(TAG, "mRunnableShowKeyboard#");
                    if (mView == null || mComposerModel == null) {
                        return;
                    }
                    // The show happens only if the mode manager still reports SIP mode when the
                    // runnable runs, so a mode change during the delay cancels it.
                    if (mComposerModel.getModeManager().isSipMode()) {
                        mControllerManager.getSoftInputManager().show(mView.getView());
                    }
                }
            };
        }
        return mRunnableShowKeyboard;
    }

    /**
     * Must precede onGetWindowFocus and isKeyboardShowing, which dereference these fields
     * unguarded; it also registers this controller as a SIP listener.
     */
    public void init(ComposerModel composerModel, ControllerManager controllerManager, ModelManager modelManager) {
        mComposerModel = composerModel;
        mControllerManager = controllerManager;
        mObjectManager = modelManager.getObjectManager();
        mWritingToolManager = modelManager.getWritingToolManager();
        controllerManager.getSoftInputManager().addOnSipListener(this);
    }

    /**
     * A focused EditText decides by its cursor visibility alone; otherwise && binds before ||, so
     * either Text mode with a focused text box or writing-tool editing counts as showing.
     */
    public boolean isKeyboardShowing(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view instanceof EditText) {
            return ((EditText) view).isCursorVisible();
        }
        return mComposerModel.getModeManager().isMode(Mode.Text) && mObjectManager.isFocusedTextBox()
                || mWritingToolManager.isEditing();
    }

    public void onGetWindowFocus(Activity activity) {
        ModeManager modeManager = mComposerModel.getModeManager();
        // With the mobile keyboard enabled, only the mode decides: View hides and every other mode
        // shows, and the last SIP state is neither read nor cleared.
        if (InputMethodCompat.getInstance().isEnabledMobileKeyboard(mView.getView().getContext())) {
            if (modeManager.isMode(Mode.View)) {
                mView.getView().postDelayed(getRunnableHideKeyboard(true), 200);
            } else {
                mView.getView().postDelayed(getRunnableShowKeyboard(true), 200);
            }
            return;
        }
        // The skip flag consumes exactly one focus event: it is reset, nothing is posted, and the
        // last SIP state stays stored for the next event.
        if (mControllerManager.getSoftInputManager().isClearSkip()) {
            LoggerBase.w(TAG, "onGetWindowFocus skip");
            mControllerManager.getSoftInputManager().setClearSkip(false);
            return;
        }
        // The state is read before clearing, so it applies to this focus event only; for example,
        // last true plus keyboard showing posts a show, anything else posts a hide unless a
        // focused EditText shows a cursor.
        boolean lastSipState = mControllerManager.getSoftInputManager().getLastSipState();
        mControllerManager.getSoftInputManager().clearLastState();
        if (lastSipState && isKeyboardShowing(activity)) {
            mView.getView().postDelayed(getRunnableShowKeyboard(true), 200);
        } else {
            View view = activity.getCurrentFocus();
            if (view instanceof EditText) {
                if (((EditText) view).isCursorVisible()) {
                    return;
                }
            }
            mView.getView().postDelayed(getRunnableHideKeyboard(true), 200);
        }
    }

    /**
     * Does nothing without a view, and skips runnables that were never created.
     */
    public void releaseKeyboardRunnable() {
        if (mView != null) {
            if (getRunnableHideKeyboard(false) != null) {
                mView.getView().removeCallbacks(mRunnableHideKeyboard);
            }

            if (getRunnableShowKeyboard(false) != null) {
                mView.getView().removeCallbacks(mRunnableShowKeyboard);
            }
        }
    }

    public void setSIPInputModeHidden(Activity activity, boolean hidden) {
        if (activity != null) {
            if (activity.getWindow() != null) {
                // A null activity or window leaves the soft input mode unchanged.
                activity.getWindow().setSoftInputMode(hidden ? 16 : 274);
            }
        }
    }

    public void setView(ComposerControllerContract contract) {
        mView = contract;
        // Clearing the view also unregisters the SIP listener, which only happens once init has
        // set the controller manager.
        if (contract == null && mControllerManager != null) {
            mControllerManager.getSoftInputManager().removeOnSipListener(this);
        }
    }

    public void updateClipboardFilter(boolean filterOff, String filterTag) {
        // Acts only while the composer view itself has focus: filterOff clears the filter for the
        // tag, otherwise every clipboard type is filtered under that tag.
        if (mView != null && mView.getView().isFocused()) {
            if (filterOff) {
                mControllerManager.getClipboardController().clearFilter(filterTag);
            } else {
                mControllerManager.getClipboardController().setClipboardFilter(ClipboardManagerCompat.getInstance().getTypeAll(), filterTag);
            }
        }
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onShow() {

    }
}
