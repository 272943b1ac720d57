/*
 * Builds the Paste context-menu entry and, when chosen, hands the clipboard's primary clip,
 * together with the composer's managers, to the clipboard controller as a paste task. The entry is
 * enabled only outside sub modes, in edit mode, and when the clipboard holds a primary clip of any
 * type. Execution logs an analytics event, asks the clipboard controller for the paste position,
 * reads the clip again, and builds TaskPaste input values that carry the current page index and a
 * callback for blocking the soft keyboard. Subclasses change the behaviour through
 * mPlainTextFlags, checkClipData and insertSALog.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.content.ClipData;
import android.graphics.PointF;
import android.view.Menu;

import com.samsung.android.support.senl.cm.base.framework.content.ClipboardManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ClipboardController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskPaste;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ContextMenuPaste extends ContextMenuItem {
    private static final String TAG = Logger.createTag("ContextMenuPaste");
    protected final ObjectManager mObjectManager;
    private final ComposerModel mComposerModel;
    private final ModeManager mModeManager;
    private final NoteManager mNoteManager;
    private final PageManager mPageManager;
    private final TextManager mTextManager;
    private final PdfManager mPdfManager;
    private final SoftInputManager mSoftInputManager;
    private final ClipboardController mClipboardController;
    /**
     * Copied into every paste task's input values; false here, and a subclass sets it to true
     * after this constructor runs to ask for plain text.
     */
    public boolean mPlainTextFlags;

    public ContextMenuPaste(ComposerViewPresenter composerViewPresenter, ControllerManager c) {
        mObjectManager = composerViewPresenter.getObjectManager();
        mComposerModel = composerViewPresenter.getComposerModel();
        mModeManager = composerViewPresenter.getComposerModel().getModeManager();
        mNoteManager = composerViewPresenter.getNoteManager();
        mPageManager = composerViewPresenter.getPageManager();
        mTextManager = composerViewPresenter.getTextManager();
        mPdfManager = composerViewPresenter.getPdfManager();
        mSoftInputManager = c.getSoftInputManager();
        mClipboardController = c.getClipboardController();
        mPlainTextFlags = false;
    }

    private SoftInputManager getSoftInputManager() {
        return mSoftInputManager;
    }


    @Override
    public void addMenu(Menu menu) {
        int menuId = ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_PASTE.getId();
        menu.add(Menu.NONE, menuId, menuId, R.string.composer_ctx_menu_paste).setEnabled(canShow());
    }

    public boolean canShow() {
        // Checks run cheapest first, so the clipboard is queried only outside a sub mode and in
        // edit mode.
        if (mComposerModel.getModeManager().isSubModeEnabled()) {
            return false;
        }

        if (!mModeManager.isEditMode()) {
            return false;
        }

        return checkClipData();
    }

    public boolean checkClipData() {
        // getTypeAll accepts any clip type, so any primary clip enables the entry; subclasses
        // override this to narrow it.
        return ClipboardManagerCompat.getInstance().hasPrimaryClip(mActivity, ClipboardManagerCompat.getInstance().getTypeAll());
    }


    public void executeMenu() {
        insertSALog();
        // The position comes from the clipboard controller, while executeTaskPaste also takes a
        // point directly from other callers.
        executeTaskPaste(mClipboardController.getPastePosition());
    }

    public void executeTaskPaste(PointF pastePosition) {
        LoggerBase.i(TAG, "executeTaskPaste# " + pastePosition);
        ClipData clipData = null;

        // The clip is read again at execution time instead of relying on the canShow check, since
        // the clipboard can change between showing the menu and choosing the item; null ends the
        // paste with only an error log.
        clipData = ClipboardManagerCompat.getInstance().getPrimaryClip(mActivity, ClipboardManagerCompat.getInstance().getTypeAll());

        if (clipData == null) {
            LoggerBase.e(TAG, "executeTaskPaste# clipData is null.");
            return;
        }

        // The current page index is read at this moment, so the paste targets the page that is
        // current when the item is chosen.
        TaskPaste.InputValues inputValues = new TaskPaste.InputValues(mActivity, clipData,
                mComposerModel, mObjectManager, mNoteManager, mPageManager,
                mTextManager, mPdfManager, mPageManager.getDocPageInfo().getCurrentPageIndex(), pastePosition, new TaskPaste.ISoftInputController() {
            // Lets the task block or unblock the soft keyboard, with a reason, through this menu's
            // SoftInputManager without holding the manager itself.
            @Override
            public void blockToShow(boolean block, String reason) {
                getSoftInputManager().blockToShow(block, reason);
            }
        }, mPlainTextFlags);

        // The clip is passed both directly and inside the input values; the controller runs the
        // task.
        mClipboardController.executeTaskPaste(clipData, inputValues);
    }

    public void insertSALog() {
        // Fixed analytics event for Paste; subclasses can override it to log nothing.
        NotesSamsungAnalytics.insertLog(null, "9959", "4");
    }
}
