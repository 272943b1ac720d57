/*
 * Connects the composer's focused views to the system clipboard and turns clipboard paste
 * callbacks into paste tasks. onAttachView and focus gains install a clipboard filter, and focus
 * loss and onDetachView clear it. init must run before onAttachView, because setClipboardFilter
 * reads mComposerModel. The paste listener is a proxy that ClipboardManagerCompat builds around
 * mInvocationHandler. That handler reacts only to onPaste, reads the ClipData on the UI thread and
 * bundles the composer managers into TaskPaste.InputValues. executeTaskPaste then either runs the
 * task on TaskController at once or parks it as pending while a storage permission is requested.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.controller;

import android.app.Activity;
import android.content.ClipData;
import android.graphics.PointF;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.content.ClipboardManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.os.PermissionCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.docscan.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskPaste;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.dex.DoPControlClipData;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.jetbrains.annotations.Nullable;

public class ClipboardController implements View.OnFocusChangeListener {
    private static final boolean DEBUG = false;
    private static final String TAG = Logger.createTag("ClipboardController");

    /**
     * Set by onAttachView and cleared by onDetachView; clearFilter and paste check it for null
     * before doing any work.
     */
    private Activity mActivity;
    /**
     * Opaque listener returned by getPasteListener. It is built lazily on the first
     * setClipboardFilter that passes its checks and is reused until onDetachView nulls it, so each
     * newly attached activity gets a fresh proxy.
     */
    private Object mPasteListener;
    private TaskController mTaskController;
    private ObjectManager mObjectManager;
    private PageManager mPageManager;
    private NoteManager mNoteManager;
    private TextManager mTextManager;
    private PdfManager mPdfManager;
    private ComposerModel mComposerModel;
    private SoftInputManager mSoftInputManager;

    public ClipboardController() {
        mPasteListener = null;
    }

    /**
     * Unbinds from the clipboard and switches the filter to the "none" type with no listener. The
     * from string only tags log lines.
     */
    public void clearFilter(String from) {
        if (mActivity == null) {
            ComposerLogger.log("clearFilter# isNotAvailableActivity from : ", from, TAG);
            return;
        }
        LoggerBase.i(TAG, "clearFilter# from : " + from);
        ClipboardManagerCompat.getInstance().finishBind(mActivity);
        ClipboardManagerCompat.getInstance().filterClip(mActivity, ClipboardManagerCompat.getInstance().getTypeNone(), null, from);
    }

    public void setClipboardFilter(int type, String from) {
        if (CommonUtils.isNotAvailableActivity(mActivity)) {
            ComposerLogger.log("setClipboardFilter# isNotAvailableActivity from : ", from, TAG);
            return;
        }

        // In sub mode only the text or none filter is allowed. Any other type, for example
        // getTypeAll from onAttachView, is replaced by a recursive call with the text type, which
        // passes this check and installs the text filter. The skip reason becomes that call's from
        // tag.
        if (mComposerModel.getModeManager().isSubModeEnabled() && (type != ClipboardManagerCompat.getInstance().getTypeText() && type != ClipboardManagerCompat.getInstance().getTypeNone())) {
            setClipboardFilter(ClipboardManagerCompat.getInstance().getTypeText(), "setClipboardFilter# skip by sub mode");
            return;
        }
        if (mPasteListener == null) {
            mPasteListener = ClipboardManagerCompat.getInstance().getPasteListener(mActivity, mInvocationHandler);
        }
        ClipboardManagerCompat.getInstance().filterClip(mActivity, type, mPasteListener, from);
    }

    /**
     * Every method invoked on the proxy returns null, and only a method named onPaste causes any
     * work.
     */
    private final InvocationHandler mInvocationHandler = new InvocationHandler() {
        @Override
        public Object invoke(Object proxy, final Method method, final Object[] args) {

            if (method.getName().equals("onPaste")) {
                // The focused view is read on the calling thread before the runnable is posted, so
                // the paste targets the view that had focus when the callback arrived. The clip is
                // extracted from args[0] only inside the runnable.
                final View currentFocus = mActivity.getCurrentFocus();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ClipData clipData = ClipboardManagerCompat.getInstance().getClipData(args[0]);
                        paste(currentFocus, clipData);
                    }
                });
            }
            return null;
        }

        // Drops the paste, with a warning, when the clip is null, no activity is attached, no
        // document is open, or the composer is not in edit mode. Otherwise it builds the task
        // input from the current page index and getPastePosition.
        private void paste(View currentFocus, ClipData clipData) {
            if (clipData == null) {
                LoggerBase.w(TAG, "OnPasteListener$onPaste, view: " + currentFocus + ", null clipData.");
                return;
            }
            if (mActivity == null || mComposerModel.getDoc() == null || !mComposerModel.getModeManager().isEditMode()) {
                LoggerBase.w(TAG, "OnPasteListener$onPaste# " + mActivity + " " + mComposerModel.getDoc() + " " + mComposerModel.getModeManager().isEditMode());
                return;
            }
            // The anonymous ISoftInputController only forwards blockToShow to the shared
            // mSoftInputManager, so the paste task can block or unblock showing the soft input.
            TaskPaste.InputValues values = new TaskPaste.InputValues(mActivity, clipData, mComposerModel, mObjectManager, mNoteManager,
                    mPageManager, mTextManager, mPdfManager, mPageManager.getDocPageInfo().getCurrentPageIndex(), getPastePosition(), new TaskPaste.ISoftInputController() {
                @Override
                public void blockToShow(boolean bBlocked, String reason) {
                    mSoftInputManager.blockToShow(bBlocked, reason);
                }
            }, false);
            executeTaskPaste(clipData, values);
        }
    };

    /**
     * Only clips whose description label DoPControlClipData.isDoPDrop accepts can need a
     * permission, and only while the storage permissions are not already granted. A null label is
     * passed as null, and every other clip returns false.
     */
    private boolean isNeedPermission(ClipData clipData) {
        CharSequence label = clipData.getDescription().getLabel();
        if (DoPControlClipData.isDoPDrop(label == null ? null : label.toString())) {
            String[] permissionArr = PermissionCompat.getStoragePermissions(3);
            return !PermissionHelper.isPermissionGrantedWithoutNotice(mActivity, permissionArr);
        }
        return false;
    }

    public void closeClipboard() {
        ClipboardManagerCompat.getInstance().dismissDialog(mActivity);
    }

    /**
     * When a permission is needed, the request goes through the fragment tagged "Composer" with
     * request code 124, and the task is stored as pending on TaskController.
     * ControllerManager.onRequestPermissionsResult runs pending tasks for code 124. If that
     * fragment is missing, the paste is dropped without any request. The attached activity must be
     * an AppCompatActivity, or the cast throws.
     */
    public void executeTaskPaste(ClipData clipData, TaskPaste.InputValues values) {
        TaskPaste taskPaste = new TaskPaste();
        if (isNeedPermission(clipData)) {
            LoggerBase.d(TAG, "to get READ_EXTERNAL_STORAGE permission");
            final Fragment fragment = ((AppCompatActivity) mActivity).getSupportFragmentManager().findFragmentByTag("Composer");
            if (fragment == null) {
                return;
            }
            PermissionHelper.requestPermissions(fragment, 124, PermissionCompat.getStoragePermissions(3));
            mTaskController.setPendingTask(taskPaste, values, taskPaste.getDefaultCallback(), false);
        } else {
            mTaskController.execute(taskPaste, values, taskPaste.getDefaultCallback(), false);
        }
    }

    /**
     * Returns null, meaning no point position, when text mode has a focused text box; in every
     * other case ObjectManager supplies the position.
     */
    @Nullable
    public PointF getPastePosition() {
        if (mComposerModel.getModeManager().isMode(Mode.Text) && mObjectManager.isFocusedTextBox()) {
            return null;
        }else {
            return mObjectManager.getPastePosition();
        }
    }

    public ClipData getPrimaryClip() {
        return ClipboardManagerCompat.getInstance().getPrimaryClip(mActivity);
    }

    /**
     * Stores the collaborators. mSoftInputManager and mTaskController are the same instances
     * ControllerManager holds.
     */
    public void init(TaskController taskController, ObjectManager objectManager, NoteManager noteManager, PageManager pageManager, TextManager textManager, PdfManager pdfManager, ComposerModel composerModel, SoftInputManager softInputManager) {
        mTaskController = taskController;
        mObjectManager = objectManager;
        mPageManager = pageManager;
        mNoteManager = noteManager;
        mTextManager = textManager;
        mPdfManager = pdfManager;
        mComposerModel = composerModel;
        mSoftInputManager = softInputManager;
    }

    public boolean isShowingClipboard() {
        return ClipboardManagerCompat.getInstance().isShowing(mActivity);
    }

    /**
     * The activity must be stored before the filter is set, because setClipboardFilter returns
     * early when the activity is unavailable.
     */
    public void onAttachView(Activity activity) {
        mActivity = activity;
        setClipboardFilter(ClipboardManagerCompat.getInstance().getTypeAll(), "onAttachView");
    }

    /**
     * Returns true only when the back press was consumed by dismissing a showing clipboard dialog.
     */
    public boolean onBackPressed() {
        if (isShowingClipboard()) {
            LoggerBase.i(TAG, "onBackPressed# isShowingClipboard true");
            closeClipboard();
            return true;
        }
        return false;
    }

    public void onDetachView() {
        // The filter must be cleared before mActivity is nulled, because clearFilter returns early
        // without an activity.
        clearFilter("onDetachView");
        mActivity = null;
        mPasteListener = null;
    }

    /**
     * A focus gain installs the all-types filter and a focus loss clears it. For example, a loss
     * reported for a view that is already focused again leaves the filter in place.
     */
    @Override
    public void onFocusChange(View view, boolean originFocused) {
        // Only act when the view's current focus state agrees with the reported one.
        if (originFocused) {
            if (view.isFocused()) {
                setClipboardFilter(ClipboardManagerCompat.getInstance().getTypeAll(), "onFocusChange");
            }
        } else {
            if (!view.isFocused()) {
                clearFilter("onFocusChange");
            }
        }
    }

    /**
     * Anchors the clipboard dialog at the currently focused view and passes AnchoringView through
     * unchanged. mPasteListener may still be null if no filter has been set since attach.
     */
    public void showClipboard(int AnchoringView) {
        ClipboardManagerCompat.getInstance().showDialog(mActivity, mActivity.getCurrentFocus(), AnchoringView, mPasteListener);
    }
}
