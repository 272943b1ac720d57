/*
 * Bridges the pen SDK's convert-to-text callbacks into the composer. Recognised text becomes
 * either a new free text box at the handwriting's position or an insertion into the page's body
 * text, chosen by a stored insert-type setting that is read on each call. A copy request builds a
 * text box that is never placed on a page and hands it to a copy task, while failures and
 * overflows show toasts. The stop-type callbacks funnel into updateConvertToTextRunning, which
 * keeps one running flag and reports changes to the presenter and the co-edit session on the main
 * thread.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import android.app.Activity;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.Toast;

import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.recoguifeature.converttotext.SpenConvertToTextListener;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ProgressController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskCopy;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class SpenConvertToTextListenerImpl extends SpenConvertToTextListener {
    private static final String TAG = Logger.createTag("SpenConvertToTextListenerImpl");
    private final Activity mActivity;
    private final ListenerImplContract.IPresenter mPresenter;
    private final TaskController mTaskController;
    private final ObjectManager mObjectManager;
    private final PageManager mPageManager;
    private final ListenerImplContract.IDialogPresenter mDialogPresenterManager;
    private final SpenWNote mSpenWNote;
    /**
     * Last running state passed on, compared in updateConvertToTextRunning so repeated reports of
     * the same state are dropped.
     */
    private boolean mIsRunningSpenConvertToText;
    /**
     * Main-thread handler for running-state changes; only this class posts to it, and each post
     * first clears the queue, so at most one change waits at a time.
     */
    private final Handler mHandler;
    private final ProgressHandler mProgressHandler;
    private final SoftInputManager mSoftInputManager;

    public SpenConvertToTextListenerImpl(ListenerImplContract.IPresenter presenter, TaskController taskController,
            ProgressController progressController, SoftInputManager softInputManager) {
        mActivity = presenter.getActivity();
        mPresenter = presenter;
        mObjectManager = presenter.getObjectManager();
        mPageManager = presenter.getPageManager();
        mDialogPresenterManager = presenter.getDialogPresenterManager();
        mSpenWNote = presenter.getDoc();
        mTaskController = taskController;
        mProgressHandler = new ProgressHandler(progressController);
        mSoftInputManager = softInputManager;
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onClose() {
        LoggerBase.i(TAG, "onClose");
        mDialogPresenterManager.dismissConvertSettingDialog();
        mSoftInputManager.hide(mPresenter.getView());
        updateConvertToTextRunning(false);
    }

    @Override
    public void onConvertToText(SpannableStringBuilder spannableSB, RectF rectF) {
        // Nothing was recognised, so no text box is created and the running state and selection
        // are left as they are.
        if (TextUtils.isEmpty(spannableSB)) {
            LoggerBase.i(TAG, "onConvertToText# spannableSB is empty. return");
            return;
        }

        // The clamp edits the caller's rect in place: with a margin of 24 px and a left of 10, the
        // text is placed at x 24, while a left of 40 stays at 40.
        int margin = mActivity.getResources().getDimensionPixelSize(R.dimen.composer_text_box_margin);
        if (rectF.left < margin) {
            rectF.left = margin;
        }

        // Read from preferences on every call, so a change made in the settings dialog applies to
        // the next conversion; 1 inserts into body text, and any other value, including the
        // default 0, makes a free text box.
        int insertType = getInsertType();
        LoggerBase.i(TAG, "onConvertToText#" + rectF.left + ":" + rectF.top + ", insertType:" + insertType);

        if (insertType == 1) {
            addBodyTextBox(spannableSB, rectF);
        } else {
            addNewTextBox(spannableSB, rectF);
        }
        // Runs after either insert path, so the selection is cleared whether the text went into
        // body text or a new box.
        mObjectManager.clearSelectObject();
        mSoftInputManager.hide(mPresenter.getView());

        NotesSamsungAnalytics.insertLog("412", "4310");
    }

    @Override
    public void onConvertToTextRunning(boolean isRunning) {
        updateConvertToTextRunning(isRunning);
    }

    @Override
    public void onConvertToTextFailed(boolean isNoHandwriting) {
        // The toast is posted through runOnUiThread; the message says either that no handwriting
        // was found or that text could not be extracted.
        mActivity.runOnUiThread(() -> ToastHandler.show(mActivity, isNoHandwriting
                ? R.string.composer_could_not_find_any_handwriting : R.string.composer_unable_to_extract_text, Toast.LENGTH_LONG));
        // Unlike an empty result in onConvertToText, a failure ends the running state.
        updateConvertToTextRunning(false);
    }

    @Override
    public void onCopySelected(CharSequence text) {
        LoggerBase.i(TAG, "onCopySelected#" + text);

        // The text box is filled first with plain text and then receives the spans from this
        // builder, the same two steps addNewTextBox and addBodyTextBox use.
        SpannableStringBuilder sb = new SpannableStringBuilder(text);

        int insertType = getInsertType();

        SpenObjectTextBox objectTextBox;
        if (insertType == 1) {
            // The box is only built here and never added to a page; it serves as the copy source,
            // and its kind follows the insert type just as in onConvertToText.
            objectTextBox = mObjectManager.getNewBodyText();
        } else {
            objectTextBox = mObjectManager.getNewTextBox();
        }
        objectTextBox.insertText(sb.toString(), 0);
        CharUtils.convertSpannablerToSpen(sb, objectTextBox);

        // The range 0 to text.length() covers the whole inserted text; the task runs through the
        // task controller with its default callback.
        TaskCopy.InputValues inputValues = new TaskCopy.InputValues(mActivity, mObjectManager, objectTextBox, 0, text.length());
        TaskCopy task = new TaskCopy();
        mTaskController.execute(task, inputValues, task.getDefaultCallback(), false);

        NotesSamsungAnalytics.insertLog("412", "4319");
    }

    @Override
    public void onEditLineOverflow(int lineIndex) {
        // lineIndex is formatted into the message, and an overflow also ends the running state.
        String s = mActivity.getResources().getString(R.string.maximum_number_of_lines_exceeded, lineIndex);
        ToastHandler.show(mActivity, s, Toast.LENGTH_SHORT);
        updateConvertToTextRunning(false);
    }

    @Override
    public void onEditTextOverflow(int maxText) {
        String text = mActivity.getResources().getString(R.string.maximum_number_of_characters_exceeded, maxText);
        ToastHandler.show(mActivity, text, Toast.LENGTH_SHORT);
        updateConvertToTextRunning(false);
    }

    @Override
    public void onFinished() {
        LoggerBase.i(TAG, "onFinished");
        // Focus goes back to the composer view before the running state is cleared.
        mPresenter.getView().requestFocus();
        updateConvertToTextRunning(false);
    }

    @Override
    public void onProgressStart() {
        LoggerBase.i(TAG, "onProgressStart");
        mProgressHandler.onProgressStart();
    }

    @Override
    public void onProgressStop() {
        LoggerBase.i(TAG, "onProgressStop");
        mProgressHandler.onProgressStop();
    }

    @Override
    public void onSetting() {
        mDialogPresenterManager.showConvertSettingDialog(true, false);
    }

    /**
     * Frees the progress handler; use it when this listener is discarded.
     */
    public void release() {
        mProgressHandler.release();
    }

    /**
     * Returns the stored insert type from the "Settings" preferences, 0 when unset; only the value
     * 1 changes behaviour in this class.
     */
    public int getInsertType() {
        return SharedPreferencesCompat.getInstance("Settings").getInt("settings_handwriting_recognition_insert_type", 0);
    }

    private void addNewTextBox(SpannableStringBuilder spannableSB, RectF rectF) {
        SpenObjectTextBox objectTextBox;
        objectTextBox = mObjectManager.getNewTextBox();
        objectTextBox.insertText(spannableSB.toString(), 0);
        CharUtils.convertSpannablerToSpen(spannableSB, objectTextBox);
        // The box is placed at the top-left of the recognised area, with left already clamped to
        // the margin.
        mObjectManager.addTextBoxFromCTT(objectTextBox, new PointF(rectF.left, rectF.top));
    }

    private void addBodyTextBox(SpannableStringBuilder spannableSB, RectF rectF) {
        SpenObjectTextBox objectTextBox = mObjectManager.getNewBodyText();
        objectTextBox.insertText(spannableSB.toString(), 0);
        CharUtils.convertSpannablerToSpen(spannableSB, objectTextBox);

        // The body text is inserted into the page at the current page index.
        SpenWPage wPage = mSpenWNote.getPage(mPageManager.getDocPageInfo().getCurrentPageIndex());
        // Looks up the body-text line at the handwriting's top; an empty rect means no line was
        // found, and top is then left unchanged.
        RectF bodyLineRect = mObjectManager.getTextManager().getLineRectOfBodyText(wPage, rectF.top);
        if (!bodyLineRect.isEmpty()) {
            float lineCenterY = (bodyLineRect.bottom + bodyLineRect.top) / 2;
            // Starts below a line's centre snap to the next line: for a line from 100 to 140 the
            // centre is 120, so a top of 130 becomes 141, while a top of 110 stays and the text
            // joins that line.
            if (rectF.top > lineCenterY) {
                rectF.top = bodyLineRect.bottom + 1;
            }
        }

        LoggerBase.i(TAG, "addBodyTextBox# page:"
                + mPageManager.getDocPageInfo().getCurrentPageIndex() + ", rect:" + rectF + ", lineRect:" + bodyLineRect);
        // The result says whether body text was created; the false argument goes straight through
        // to insertBodyText.
        boolean isBodyTextCreated = mObjectManager.insertBodyText(objectTextBox, wPage, new PointF(rectF.left, rectF.top), false);

        // On success the body text is selected and its cursor is set to the index nearest the
        // adjusted point, so editing continues where the text went in.
        if (isBodyTextCreated) {
            SpenObjectShape spenObjectShape = mSpenWNote.getBodyText();
            mSpenWNote.selectObject(spenObjectShape);
            int cursorPos = mObjectManager.getTextManager()
                    .getCursorIndex(spenObjectShape, new PointF(rectF.left, rectF.top));
            spenObjectShape.setCursorPosition(cursorPos);
        }
    }

    /**
     * Only co-edit notes are affected: a start pauses the co-edit session, clearing the writing
     * tool control in the pause callback, and a stop resumes it.
     */
    private void setRunningStateForCoEdit(boolean isRunning) {
        if (!mPresenter.getComposerModel().getCoeditAdapter().isCoeditNote()) {
            return;
        }

        if (isRunning) {
            mPresenter.pauseCoEdit(TAG, () -> mPresenter.clearWritingToolControl());
        } else {
            mPresenter.resumeCoEdit(TAG);
        }
    }

    private void updateConvertToTextRunning(boolean isRunning) {
        LoggerBase.i(TAG, "updateConvertToTextRunning :" + mIsRunningSpenConvertToText + " / " + isRunning);
        // Same state as before, so nothing is posted; repeated stop callbacks, such as onFinished
        // after onClose, cost only a log line.
        if (mIsRunningSpenConvertToText == isRunning) {
            return;
        }

        mIsRunningSpenConvertToText = isRunning;
        // Dropping pending posts keeps only the newest state: if true and then false arrive before
        // the handler runs, the presenter and co-edit see only false.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(() -> {
            mPresenter.onConvertToTextRunning(isRunning);
            setRunningStateForCoEdit(isRunning);
        });
    }
}
