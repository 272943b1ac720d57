/*
 * Indents or outdents the paragraphs at the cursor of the focused text box, with the direction
 * fixed by a constructor flag. doAction checks that no task is running and that a text box has
 * focus, then commits history and gathers the text box, cursor and paragraph indices. It then
 * queues TaskIndent on the task controller and returns true once the task is queued. The callback
 * restores the cursor and commits history again only on success.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action;

import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskIndent;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ActionTextIndent extends AbsAction {


    private static final String TAG = Logger.createTag("ActionTextIndent");
    private final ComposerViewPresenter mComposerViewPresenter;
    private final ControllerManager mControllerManager;
    private final boolean mIsIndent;

    public ActionTextIndent(ComposerViewPresenter composerViewPresenter, ControllerManager controllerManager, boolean isIndent) {
        this.mComposerViewPresenter = composerViewPresenter;
        this.mControllerManager = controllerManager;
        this.mIsIndent = isIndent;
    }

    @Override
    public boolean doAction(String caller) {
        // The indent itself runs as a task on this same controller, so a busy controller makes
        // this call return false.
        if (mControllerManager.getTaskController().isRunning()) {
            LoggerBase.w(TAG, "doAction# error task is running / " + caller);
            return false;
        }

        final ObjectManager objectManager = mComposerViewPresenter.getObjectManager();
        if (!objectManager.isFocusedTextBox()) {
            LoggerBase.w(TAG, "doAction# isFocusedTextBox false / " + caller);
            return false;
        }

        LoggerBase.i(TAG, "doAction# mIsIndent =" + mIsIndent + " / " + caller);
        // History is committed here and again in onSuccess, so the indent falls between two
        // commits.
        objectManager.commitHistory();
        objectManager.getSelectedObjectManager().setFocusCurTextBox();

        final TextManager textManager = mComposerViewPresenter.getTextManager();
        final SpenObjectShape textBox = textManager.getTextBox();
        // The cursor is captured now and reused by onSuccess, so it holds positions from before
        // the task ran.
        final int[] cursor = textManager.getCursorFromFocusedTextBox();
        int[] paragraphIndex = textManager.getParagraphIndex(textBox, cursor);

        // Carries the text manager's current indent, the paragraph indices, the text box and the
        // direction flag.
        TaskIndent.InputValues InputValues = new TaskIndent.InputValues(textManager.getIndent(), paragraphIndex, textBox, mIsIndent);
        Task.Callback callback = new Task.Callback<TaskIndent.ResultValues>() {
            @Override
            public void onError(TaskIndent.ResultValues resultValue) {
                // do nothing
            }

            @Override
            public void onSuccess(TaskIndent.ResultValues resultValue) {
                textManager.notifyToListener(cursor);
                objectManager.commitHistory();
            }
        };

        mControllerManager.getTaskController().execute(new TaskIndent(), InputValues, callback, false);
        // True means the task was queued, not that the indent finished.
        return true;
    }
}
