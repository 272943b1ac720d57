/*
 * Keeps one presenter per composer dialog, builds them once in init, passes the host activity to
 * them on attach and detach, and sends each show or hide request from the composer to the matching
 * presenter. init must run before onAttachView, because attaching calls into presenters that only
 * init creates. Dialog fragments find their presenter through getDialogFragmentPresenter by a
 * numeric id. The text box and summary option presenters are instead built on their first show and
 * stay null until then. Back presses close at most one tracked dialog, checked in a fixed priority
 * order.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.base.common.inapp.model.NearbyMyDevicesModel;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.quicknote.QuickNoteModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareData;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ProgressController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;
import java.util.Map;

public class DialogPresenterManager implements
        DialogContract.IFragmentPresenterContainer, ComposerViewContract.IDialogManager {
    private static final String TAG = Logger.createTag("DialogPresenterManager");
    /**
     * init sets these presenter fields, except the text box and summary option ones, which are
     * made lazily. The deleted-note, auto-restored, in-app and manual-save presenters are skipped
     * by onAttachView; they get the activity, and some also the creator, as arguments on each show
     * call.
     */
    private ConvertSettingDialogPresenter mConvertSettingDialogPresenter;
    private DirectWriteSettingDialogPresenter mDirectWriteSettingDialogPresenter;
    private DeletedNoteConfirmDialogPresenter mDeletedNoteConfirmDialogPresenter;
    /**
     * Unlike its siblings this field is protected, so subclasses and classes in this package can
     * reach it directly.
     */
    protected SaveNoteConfirmDialogPresenter mSaveNoteConfirmDialogPresenter;
    private SaveAsRenameDialogPresenter mSaveAsRenameDialogPresenter;
    private UnlockConfirmDialogPresenter mUnlockConfirmDialogPresenter;
    private ShareSaveNoteConfirmDialogPresenter mShareSaveNoteConfirmDialogPresenter;
    private VoiceDialogPresenter mVoiceDialogPresenter;
    private VoiceRenameDialogPresenter mVoiceRenameDialogPresenter;
    private VoiceDataRenameDialogPresenter mVoiceDataRenameDialogPresenter;
    private VoiceDataDeleteConfirmDialogPresenter mVoiceDataDeleteConfirmDialogPresenter;
    private HashTagRenameDialogPresenter mHashTagRenameDialogPresenter;
    private SyncWaitingProgressDialogPresenter mSyncWaitingProgressDialogPresenter;
    private SyncConflictConfirmDialogPresenter mSyncConflictConfirmDialogPresenter;
    private AutoRestoredNoteNotiDialogPresenter mAutoRestoredNoteNotiDialogPresenter;
    private CanNotUseSpenDialogPresenter mCanNotUseSpenDialogPresenter;
    private TextBoxMoreDialogPresenter mTextBoxMoreDialogPresenter;
    private InAppDialogPresenter mInAppDialogPresenter;
    private QuickNoteDialogPresenter mQuickNoteDialogPresenter;
    private ManualSaveConfirmDialogPresenter mManualSaveConfirmDialogPresenter;
    private SummaryOptionDialogPresenter mSummaryOptionDialogPresenter;
    private HwBeautifierLanguageDialogPresenter mHwBeautifierLanguageDialogPresenter;

    /**
     * Set by init; onDetachView treats null here as a sign that init never ran and the presenters
     * do not exist yet.
     */
    private DialogContract.IDialogCreator mCreator;
    private ComposerViewPresenter mCompViewPresenter;
    /**
     * Set in onAttachView and cleared first thing in onDetachView; any show method that passes or
     * dereferences it needs an attached activity at call time.
     */
    private Activity mActivity;
    private SoftInputManager mSoftInputManager;
    private ComposerModel mComposerModel;
    /**
     * Read by the sync conflict callback built in init, through the static getter below.
     */
    private ProgressController mProgressController;

    /**
     * Static accessors that take the manager as an argument; the anonymous contract in init
     * reaches this manager's fields through them, using DialogPresenterManager.this.
     */
    public static ProgressController getProgressController(DialogPresenterManager dialogPresenterManager) {
        return dialogPresenterManager.mProgressController;
    }

    public static SyncWaitingProgressDialogPresenter getSyncWaitingProgressDialogPresenter(DialogPresenterManager dialogPresenterManager) {
        return dialogPresenterManager.mSyncWaitingProgressDialogPresenter;
    }

    /**
     * Hides the soft keyboard only when the activity is in multi-window mode; in full screen this
     * does nothing.
     */
    private void hideSoftInput() {
        if (WindowManagerCompat.getInstance().isMultiWindowMode(mActivity)) {
            mSoftInputManager.hide(false);
        }
    }

    /**
     * Factory that init uses for the convert setting presenter; being public and non-final, a
     * subclass can override it to supply its own presenter type.
     */
    public ConvertSettingDialogPresenter createConvertSettingDialogPresenter(DialogContract.IDialogCreator creator,
                                                                             WritingToolManager writingToolManager) {
        return new ConvertSettingDialogPresenter(creator, writingToolManager);
    }

    /**
     * The model and pageManager arguments are not read: the presenter gets mComposerModel and
     * mCompViewPresenter's page manager. Both fields must therefore be set before this runs, which
     * init does before calling it.
     */
    public SaveNoteConfirmDialogPresenter createSaveNoteConfirmDialogPresenter(DialogContract.IParent parent
            , DialogContract.IDialogCreator creator
            , ComposerModel model, PageManager pageManager) {
        return new SaveNoteConfirmDialogPresenter(parent, creator, mComposerModel, mCompViewPresenter.getPageManager());
    }

    /**
     * May be called more than once. The shared references below are refreshed on every call, but
     * the presenters are built only on the first. Later calls therefore change the creator and
     * model seen by methods that read the fields at show time, while the presenters keep what they
     * got first.
     */
    public void init(DialogContract.IParent parent, DialogContract.IDialogCreator creator
            , ControllerManager controllerManager, ComposerViewPresenter composerViewPresenter
            , ComposerModel composerModel) {
        mCreator = creator;
        mSoftInputManager = controllerManager.getSoftInputManager();
        mCompViewPresenter = composerViewPresenter;
        mComposerModel = composerModel;
        mProgressController = controllerManager.getProgressController();
        // The hash tag presenter is the first one built, so a non-null value here means this guard
        // skips the whole build step on repeat calls.
        if(mHashTagRenameDialogPresenter != null) {
            LoggerBase.d(TAG, "init# objects are already created");
            return;
        }
        mHashTagRenameDialogPresenter = new HashTagRenameDialogPresenter(creator
                , controllerManager.getHashTagController());
        mConvertSettingDialogPresenter = createConvertSettingDialogPresenter(creator,
                mCompViewPresenter.getWritingToolManager());
        mDirectWriteSettingDialogPresenter = new DirectWriteSettingDialogPresenter(creator,
                mCompViewPresenter.getWritingToolManager(), mComposerModel);
        mVoiceDialogPresenter = new VoiceDialogPresenter(creator, mCompViewPresenter.getObjectManager());
        mVoiceRenameDialogPresenter = new VoiceRenameDialogPresenter(creator, mCompViewPresenter, controllerManager);
        mDeletedNoteConfirmDialogPresenter = new DeletedNoteConfirmDialogPresenter(parent, creator,
                controllerManager.getQuickSaveTimer(), mComposerModel.getNotesDocEntityManager());
        mUnlockConfirmDialogPresenter = new UnlockConfirmDialogPresenter(creator);
        mSaveAsRenameDialogPresenter = new SaveAsRenameDialogPresenter(creator);
        mSaveNoteConfirmDialogPresenter = createSaveNoteConfirmDialogPresenter(parent, creator,
                mComposerModel, mCompViewPresenter.getPageManager());
        mShareSaveNoteConfirmDialogPresenter = new ShareSaveNoteConfirmDialogPresenter(creator);
        mVoiceDataRenameDialogPresenter = new VoiceDataRenameDialogPresenter(creator, mComposerModel, controllerManager, mCompViewPresenter);
        mSyncWaitingProgressDialogPresenter = new SyncWaitingProgressDialogPresenter(creator, composerViewPresenter);
        // The sync conflict presenter reaches the progress UI through this callback instead of
        // holding the progress controller itself.
        mSyncConflictConfirmDialogPresenter = new SyncConflictConfirmDialogPresenter(parent, creator,
                mComposerModel, new SyncConflictConfirmDialogPresenter.DialogPresenterManagerContract() {
            @Override
            public void hideProgress(int flag) {
                getProgressController(DialogPresenterManager.this).hideProgress(flag, true);
            }

            @Override
            public void showProgress(int flag) {
                if (!getSyncWaitingProgressDialogPresenter(DialogPresenterManager.this).isShowing()) {
                    getProgressController(DialogPresenterManager.this).showProgress(0, flag);
                }
            }
        });
        mAutoRestoredNoteNotiDialogPresenter = new AutoRestoredNoteNotiDialogPresenter(mComposerModel);
        mCanNotUseSpenDialogPresenter = new CanNotUseSpenDialogPresenter(creator, mCompViewPresenter.getWritingToolManager(), mComposerModel);
        mVoiceDataDeleteConfirmDialogPresenter = new VoiceDataDeleteConfirmDialogPresenter(creator, mComposerModel.getVoiceModel());
        mQuickNoteDialogPresenter = new QuickNoteDialogPresenter(creator, controllerManager);
        mInAppDialogPresenter = new InAppDialogPresenter(parent);
        mManualSaveConfirmDialogPresenter = new ManualSaveConfirmDialogPresenter();
        mHwBeautifierLanguageDialogPresenter = new HwBeautifierLanguageDialogPresenter(creator, mCompViewPresenter.getWritingToolManager());
    }

    /**
     * Stores the activity and hands it to the presenters that keep a view reference. Presenters
     * left out here receive the activity as a show argument instead.
     */
    public void onAttachView(Activity activity) {
        mActivity = activity;
        mHashTagRenameDialogPresenter.onAttachView(activity);
        mConvertSettingDialogPresenter.onAttachView(activity);
        mDirectWriteSettingDialogPresenter.onAttachView(activity);
        mVoiceDialogPresenter.onAttachView(activity);
        mVoiceRenameDialogPresenter.onAttachView(activity);
        mUnlockConfirmDialogPresenter.onAttachView(activity);
        mSaveAsRenameDialogPresenter.onAttachView(activity);
        mVoiceDataRenameDialogPresenter.onAttachView(activity);
        mSyncWaitingProgressDialogPresenter.onAttachView(activity);
        mSyncConflictConfirmDialogPresenter.onAttachView(activity);
        mCanNotUseSpenDialogPresenter.onAttachView(activity);
        mSaveNoteConfirmDialogPresenter.onAttachView(activity);
        mShareSaveNoteConfirmDialogPresenter.onAttachView(activity);
        mVoiceDataDeleteConfirmDialogPresenter.onAttachView(activity);
        mQuickNoteDialogPresenter.onAttachView(activity);
        mHwBeautifierLanguageDialogPresenter.onAttachView(activity);
    }

    /**
     * The activity is cleared before the null check, so a detach without a prior init still drops
     * the reference. The two lazily created presenters are null-checked because they exist only
     * after their first show.
     */
    public void onDetachView() {
        mActivity = null;
        if (mCreator == null) {
            return;
        }
        mHashTagRenameDialogPresenter.onDetachView();
        mConvertSettingDialogPresenter.onDetachView();
        mDirectWriteSettingDialogPresenter.onDetachView();
        mVoiceDialogPresenter.onDetachView();
        mVoiceRenameDialogPresenter.onDetachView();
        mUnlockConfirmDialogPresenter.onDetachView();
        mSaveAsRenameDialogPresenter.onDetachView();
        mVoiceDataRenameDialogPresenter.onDetachView();
        mSyncWaitingProgressDialogPresenter.onDetachView();
        mSyncConflictConfirmDialogPresenter.onDetachView();
        mAutoRestoredNoteNotiDialogPresenter.onDetachView();
        mCanNotUseSpenDialogPresenter.onDetachView();
        mSaveNoteConfirmDialogPresenter.onDetachView();
        mShareSaveNoteConfirmDialogPresenter.onDetachView();
        mVoiceDataDeleteConfirmDialogPresenter.onDetachView();
        if (mTextBoxMoreDialogPresenter != null) {
            mTextBoxMoreDialogPresenter.onDetachView();
        }
        mQuickNoteDialogPresenter.onDetachView();
        mManualSaveConfirmDialogPresenter.onDetachView();
        mHwBeautifierLanguageDialogPresenter.onDetachView();
        if (mSummaryOptionDialogPresenter != null) {
            mSummaryOptionDialogPresenter.onDetachView();
        }
    }

    /**
     * Maps a dialog id to the presenter a dialog fragment should bind to, for example 8 gives the
     * save note confirm presenter and 15 the handwriting beautifier one. Any id not listed, such
     * as 4 or 5, returns null. So do presenters not reached through a fragment, such as the voice,
     * unlock or quick note ones, which have no id here.
     */
    @Nullable
    @Override
    public DialogContract.IFragmentPresenter getDialogFragmentPresenter(int dialogId) {
        switch (dialogId) {
            case 2:
                return mConvertSettingDialogPresenter;

            case 3:
                return mHashTagRenameDialogPresenter;

            case 8:
                return mSaveNoteConfirmDialogPresenter;

            case 6:
                return mDeletedNoteConfirmDialogPresenter;

            case 7:
                return mSaveAsRenameDialogPresenter;

            case 12:
                return mDirectWriteSettingDialogPresenter;

            case 1:
                return mVoiceRenameDialogPresenter;

            case 13:
                return mVoiceDataDeleteConfirmDialogPresenter;

            case 10:
                return mSyncWaitingProgressDialogPresenter;

            case 11:
                return mSyncConflictConfirmDialogPresenter;

            case 9:
                return mVoiceDataRenameDialogPresenter;

            case 14:
                return mShareSaveNoteConfirmDialogPresenter;

            case 15:
                return mHwBeautifierLanguageDialogPresenter;
        }
        return null;
    }

    /**
     * Hides the voice data delete confirm dialog first, so the rename and delete dialogs for voice
     * data are never shown together; the next method does the reverse.
     */
    public void showVoiceDataRenameDialog(VoiceDataRenameDialogPresenter.OnClickListener onClickListener,
                                          View view) {
        mVoiceDataDeleteConfirmDialogPresenter.hide();
        mVoiceDataRenameDialogPresenter.showRenameDialog(onClickListener, view);
    }

    public void showVoiceDataDeleteConfirmDialog(VoiceDataDeleteConfirmDialogPresenter.OnClickListener onClickListener,
                                                 View view) {
        mVoiceDataRenameDialogPresenter.hide();
        mVoiceDataDeleteConfirmDialogPresenter.showDialog(onClickListener, view);
    }

    /**
     * Passes the current activity and a null second argument straight to the shared utility.
     */
    @Override
    public void showNotEnoughStorageDialog() {
        LoggerBase.i(TAG, "showNotEnoughMemoryDialog");
        DialogUtils.showNotEnoughStorageDialog(mActivity, null);
    }

    @Override
    public void showConfirmRemoveItemDialog(SpenWPage spenWPage, SpenObjectBase spenObjectBase) {
        mVoiceDialogPresenter.showConfirmRemoveItemDialog(spenWPage, spenObjectBase);
    }

    @Override
    public void showConfirmRemoveRecordingDialog() {
        mVoiceDialogPresenter.showConfirmRemoveRecordingDialog();
    }

    @Override
    public void showConfirmCancelVoiceDialog() {
        mVoiceDialogPresenter.showConfirmCancelVoiceDialog();
    }

    /**
     * Safe to call before init or when nothing is shown; it hides only a visible voice dialog.
     */
    @Override
    public void dismissConfirmVoiceDialog() {
        if (mVoiceDialogPresenter != null && mVoiceDialogPresenter.isShowing()) {
            mVoiceDialogPresenter.hide();
        }
    }

    @Override
    public void showTurnOffTranslationDialog(int type) {
    }

    /**
     * This presenter has no attached view, so it is given the creator and activity held at the
     * time of the call.
     */
    public void showAutoRestoredNoteNotiDialog() {
        mAutoRestoredNoteNotiDialogPresenter.show(mCreator, mActivity);
    }

    public void showHashTagRenameDialog(String query) {
        mHashTagRenameDialogPresenter.showHashTagRenameDialog(query);
    }

    public void showRenameDialog() {
        mVoiceRenameDialogPresenter.showRenameDialog();
    }

    public void showDeletedNoteConfirmDialog() {
        LoggerBase.d(TAG, "showDeletedNoteConfirmDialog#");
        // Given the activity per call, because this presenter is not attached in onAttachView.
        mDeletedNoteConfirmDialogPresenter.show(mActivity);
    }

    public void showSaveNoteConfirmDialog(Runnable actionAfterSave) {
        LoggerBase.d(TAG, "showSaveNoteConfirmDialog#");
        mSaveNoteConfirmDialogPresenter.show(actionAfterSave);
    }

    /**
     * Routes to the share/save confirm presenter, not the plain save confirm one, passing the
     * screen type the caller wants to open after saving.
     */
    public void showSaveNoteConfirmDialogToNextAction(Runnable nextAction, int requestedScreenType) {
        LoggerBase.d(TAG, "showSaveNoteConfirmDialogToNextAction#");
        mShareSaveNoteConfirmDialogPresenter.show(requestedScreenType, nextAction);
    }

    /**
     * Same presenter as above, using its overload that takes a share flag instead of a screen
     * type.
     */
    public void showShareSaveNoteConfirmDialog(boolean isShare, Runnable nextAction) {
        LoggerBase.d(TAG, "showShareSaveNoteConfirmDialog#");
        mShareSaveNoteConfirmDialogPresenter.show(isShare, nextAction);
    }

    public void showSaveAsRenameDialog(ShareData shareData, String title, String noteId, SaveAsRenameDialogPresenter.OnClickListener listener) {
        mSaveAsRenameDialogPresenter.showRenameDialog(shareData, title, noteId, listener);
    }

    @Override
    public void showConvertSettingDialog(boolean isSettings, boolean isEnableDoc) {
        // Keyboard hiding is attempted only when this check passes and, inside hideSoftInput, only
        // in multi-window mode; otherwise the dialog opens over whatever input state exists.
        if (CommonUtil.isSos()) {
            hideSoftInput();
        }
        mConvertSettingDialogPresenter.showConvertSettingDialog(isSettings, isEnableDoc);
        // An analytics event is logged on every request, after the dialog is asked to show.
        NotesSamsungAnalytics.insertLog("411", "4505");
    }

    @Override
    public void dismissConvertSettingDialog() {
        mConvertSettingDialogPresenter.dismissConvertSettingDialog();
    }

    public void showDirectWriteSettingDialog() {
        mDirectWriteSettingDialogPresenter.showDirectWriteSettingDialog();
    }

    @Override
    public void dismissDirectWriteSettingDialog() {
        mDirectWriteSettingDialogPresenter.hide();
    }

    public void showUnlockConfirmDialog(Runnable actionAfterUnlock) {
        mUnlockConfirmDialogPresenter.show(actionAfterUnlock);
    }

    @Override
    public void showSyncWaitingProgressDialog() {
        mSyncWaitingProgressDialogPresenter.show();
    }

    @Override
    public void hideSyncWaitingProgressDialog() {
        mSyncWaitingProgressDialogPresenter.hide();
    }

    public boolean isShowingSyncWaitingProgressDialog() {
        return mSyncWaitingProgressDialogPresenter.isShowing();
    }

    public void showConfirmSyncConflictDialog() {
        LoggerBase.d(TAG, "showConfirmSyncConflictDialog#");
        mSyncConflictConfirmDialogPresenter.show();
    }

    public void showManualSaveConfirmDialog(Runnable saveNote, boolean showVoiceConfirm) {
        mManualSaveConfirmDialogPresenter.show(mCreator, mActivity, saveNote, showVoiceConfirm);
    }

    public void showCanNotUseSpenDialog() {
        mCanNotUseSpenDialogPresenter.showDialog();
    }

    /**
     * Built directly rather than through a presenter, so it is not tracked: onBackPressed and
     * onDetachView do not close it, and its OK button cancels it. The window null check guards the
     * bottom gravity call, and the dialog still shows when the window is missing.
     */
    public void showVideoErrDialog() {
        Dialog videoErrDialog = new AlertDialog.Builder(mActivity, R.style.NoteAlertDialogThemeForAppCompat)
                .setMessage(mActivity.getResources().getString(R.string.video_play_error_msg))
                .setPositiveButton(mActivity.getResources().getString(R.string.video_play_error_msg_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlgIntf, int which) {
                        dlgIntf.cancel();
                    }
                })
                .create();
        if (videoErrDialog.getWindow() != null) {
            videoErrDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        videoErrDialog.show();
    }

    @Override
    public void showTextBoxMoreDialog(SpenObjectShape shape) {
        // Created on first use with the composer view presenter's model, text manager and listener
        // manager, then reused on later calls. onDetachView and onBackPressed null-check it for
        // this reason.
        if (mTextBoxMoreDialogPresenter == null) {
            mTextBoxMoreDialogPresenter = new TextBoxMoreDialogPresenter(mCompViewPresenter.getComposerModel(), mCompViewPresenter.getTextManager(), mCompViewPresenter.getListenerManager());
        }
        // The current search keyword is passed on every show, so the dialog reflects the keyword
        // at that moment.
        mTextBoxMoreDialogPresenter.show(mCreator, mActivity, shape, mComposerModel.getSearchKeyword());
    }

    @Override
    public void showWebCardPreviewDialog(DialogInterface.OnClickListener onOkClickListener,
                                         DialogInterface.OnClickListener onCancelClickListener,
                                         DialogInterface.OnDismissListener onDismissListener) {
        // No presenter is involved; the creator builds the confirm dialog at once with the
        // caller's listeners and the current activity.
        mCreator.createConfirmWebCardPreviewDialog(mActivity, onOkClickListener, onCancelClickListener, onDismissListener);
    }

    public void showInAppDeviceListDialog(Map<String, NearbyMyDevicesModel.NearbyDevice> nearbyDeviceListMap) {
        // The activity is passed per call, as this presenter is not attached in onAttachView.
        mInAppDialogPresenter.show(mActivity, nearbyDeviceListMap);
    }

    public void hideInAppDeviceListDialog() {
        mInAppDialogPresenter.dismiss();
    }

    public QuickNoteDialogPresenter getQuickNoteDialogPresenter() {
        return mQuickNoteDialogPresenter;
    }

    public void showQuickNoteDialog(QuickNoteModel.SuggestedData data, QuickNoteDialogPresenter.ActionListener listener) {
        mQuickNoteDialogPresenter.show(data, listener);
    }

    public void hideQuickNoteDialog(String from, @Nullable List<String> packageNames, boolean isAllowedToShowData) {
        mQuickNoteDialogPresenter.hide(from, packageNames, isAllowedToShowData);
    }

    public boolean isShowingQuickNoteDialog() {
        return mQuickNoteDialogPresenter.isShowing();
    }

    /**
     * Closes only the first showing dialog in this order: voice, text box, unlock, quick note,
     * manual save, summary option. Then it returns true so the caller stops back handling. If both
     * the voice and quick note dialogs are up, one press hides only the voice dialog. It returns
     * false when none of these is showing.
     */
    public boolean onBackPressed() {
        if (mVoiceDialogPresenter != null && mVoiceDialogPresenter.isShowing()) {
            mVoiceDialogPresenter.hide();
            return true;
        }

        if (mTextBoxMoreDialogPresenter != null && mTextBoxMoreDialogPresenter.isShowing()) {
            mTextBoxMoreDialogPresenter.hide();
            return true;
        }

        if (mUnlockConfirmDialogPresenter != null && mUnlockConfirmDialogPresenter.isShowing()) {
            mUnlockConfirmDialogPresenter.hide();
            return true;
        }

        if (mQuickNoteDialogPresenter != null && mQuickNoteDialogPresenter.isShowing()) {
            // The quick note dialog is told the hide came from the back key, with no package list
            // and data display not allowed.
            mQuickNoteDialogPresenter.hide("onBackPressed", null, false);
            return true;
        }

        if (mManualSaveConfirmDialogPresenter != null && mManualSaveConfirmDialogPresenter.isShowing()) {
            mManualSaveConfirmDialogPresenter.hide();
            return true;
        }

        if (mSummaryOptionDialogPresenter != null && mSummaryOptionDialogPresenter.isShowing()) {
            mSummaryOptionDialogPresenter.hide();
            return true;
        }
        return false;
    }

    /**
     * Created lazily with the creator current at the first call. Later calls reuse it even if init
     * has since replaced mCreator.
     */
    public void showSummaryOptionDialog(int selectedPosition, SummaryOptionDialogPresenter.Contract contract) {
        if (mSummaryOptionDialogPresenter == null) {
            mSummaryOptionDialogPresenter = new SummaryOptionDialogPresenter(mCreator);
        }
        mSummaryOptionDialogPresenter.showDialog(mActivity, selectedPosition, contract);
    }

    public void showHwBeautifierLanguageDialog() {
        mHwBeautifierLanguageDialogPresenter.show();
    }
}
