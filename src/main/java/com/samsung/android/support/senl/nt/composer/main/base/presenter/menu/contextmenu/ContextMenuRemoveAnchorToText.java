/*
 * Adds a context menu item that runs the anchor-release task on the current selection. canShow
 * enables it only in edit mode, with a non-empty object selection, no selected pages and no
 * selected PDF. When body text is selected, it also needs the spans found in the cursor range to
 * number exactly the range's length. executeMenu logs, turns object spans off on ObjectManager,
 * then runs TaskAnchor through TaskController. On success the selection is cleared in Writing mode
 * or moved to the note's body text otherwise.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.view.Menu;

import com.samsung.android.sdk.pen.document.textspan.SpenObjectSpan;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskAnchor;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.TaskContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;

import static com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu.ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_REMOVE_ANCHOR_TO_TEXT;

public class ContextMenuRemoveAnchorToText extends ContextMenuItem {
    private static final String TAG = Logger.createTag("ContextMenuRemoveAnchorToText");
    private ObjectManager mObjectManager;
    private TextManager mTextManager;
    private ModeManager mModeManager;
    private PdfManager mPdfManager;
    private ComposerViewPresenter mPresenter;
    private TaskController mTaskController;

    /**
     * constructor
     *
     * @param presenter       ComposerViewPresenter
     * @param taskController  TaskController
     */
    public ContextMenuRemoveAnchorToText(ComposerViewPresenter presenter,
                                         TaskController taskController) {
        mObjectManager = presenter.getObjectManager();
        mTextManager = presenter.getTextManager();
        mModeManager = presenter.getComposerModel().getModeManager();
        mPdfManager = presenter.getPdfManager();
        mTaskController = taskController;
        mPresenter = presenter;
    }

    @Override
    public void addMenu(Menu menu) {
        menu.add(Menu.NONE,
                CONTEXT_MENU_ID_REMOVE_ANCHOR_TO_TEXT.getId(),
                CONTEXT_MENU_ID_REMOVE_ANCHOR_TO_TEXT.getId(),
                R.string.composer_ctx_menu_remove_anchor_to_text)
                .setEnabled(canShow());
    }

    @Override
    public boolean canShow() {
        if (!mModeManager.isEditMode()) {
            return false;
        }

        if (mObjectManager.getSelectedObjectList() == null
                || mObjectManager.getSelectedObjectList().isEmpty()) {
            return false;
        }

        // Any selected page disables the item, even when other objects are selected with it.
        if (mObjectManager.getSelectedObjectPageList() != null && !mObjectManager.getSelectedObjectPageList().isEmpty()) {
            return false;
        }

        if (mPdfManager.hasSelectedPDF()) {
            return false;
        }

        // For body text the focused text box's cursor gives start and end; for example start 4 and
        // end 9 need exactly five spans from findObjectSpan(4, 9). With start equal to end the
        // length is 0, so any non-empty list fails and the item is always disabled.
        if (mObjectManager.isSelectedBodyText()) {
            int start;
            int end;
            int[] cursor = mTextManager.getCursorFromFocusedTextBox();
            start = cursor[0];
            end = cursor[1];

            ArrayList<SpenObjectSpan> sObjectSpanList;
            sObjectSpanList = mTextManager.getTextBox().findObjectSpan(start, end);

            if (sObjectSpanList == null || sObjectSpanList.isEmpty()) {
                return false;
            } else {
                // there are SpenObjectSpans but does it cover all words?
                int wordLength = end - start;
                return sObjectSpanList.size() == wordLength ? true : false;
            }
        }

        // Selections that are not body text and passed the earlier checks enable the item without
        // their spans being inspected.
        return true;
    }

    @Override
    public void executeMenu() {
        LoggerBase.i(TAG, "executeRemoveAnchorMenu#");
        Logger.addFileLog(TAG, "CTXRemoveATT", 0);
        NotesSamsungAnalytics.insertLog("401", "4150", "b");
        // Spans are switched off before the task is queued; nothing in this class turns them back
        // on.
        mObjectManager.setObjectSpanEnable(false);
        executeReleaseAnchor();
    }




    private void executeReleaseAnchor() {
        LoggerBase.i(TAG, "executeReleaseAnchor#");
        // The cursor is passed only when body text is selected; otherwise TaskAnchor receives
        // null.
        int[] cursor = null;
        if (mObjectManager.isSelectedBodyText()) {
            cursor = mTextManager.getCursorFromFocusedTextBox();
        }

        TaskAnchor.InputValues inputValues = new TaskAnchor.InputValues(mObjectManager, mTextManager,
                new TaskContract.AutoScrollContract() {
                    @Override
                    public void setAutoScrollEnabled(boolean isAutoScrollEnabled) {
                        mPresenter.setAutoScrollEnabled(isAutoScrollEnabled);
                    }
                }, cursor);

        mTaskController.execute(new TaskAnchor(), inputValues,
                new Task.Callback<TaskAnchor.ResultValues>() {
                    @Override
                    public void onSuccess(TaskAnchor.ResultValues resultValues) {
                        // On success the selection depends on the mode: Writing clears it, and any
                        // other mode reselects the note's body text.
                        if (mModeManager.isMode(Mode.Writing)) {
                            mObjectManager.clearSelectObject();
                        } else {
                            mObjectManager.selectObject(mObjectManager.getNote().getBodyText());
                        }
                    }

                    @Override
                    public void onError(TaskAnchor.ResultValues resultValues) {
                        // A failure is only logged, leaving the selection and the disabled span
                        // flag as they are.
                        LoggerBase.e(TAG, "releaseAnchor fail#");
                    }
                },
                false);
    }

    @Override
    public boolean isLockRelated() {
        return true;
    }
}
