/*
 * Runs the note composer fragment's presenter: it passes activity and fragment lifecycle callbacks
 * to a shared BaseSubManager and its helper objects, and takes a document from launch to teardown.
 * onCreated builds the helpers. onActivityCreated settles the document uuid in the intent, waits
 * for ComposerManager to close another composer, then connects the document and co-edit services.
 * attachLoadedDoc, reached through onLoadDocCompleted or the service contract, prepares the model
 * and view presenter, and onInitFinished and onInitLayoutFinished then attach menus and replay
 * held work. An activity result that arrives too early is kept in one slot and replayed later.
 * onDestroy saves the view, then the model, and may close the document.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.common.util.ScreenLockUtil;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.provider.SettingsCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BOOLEAN;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.base.common.ComposerManager;
import com.samsung.android.support.senl.nt.base.common.mcf.handoff.HandoffUtils;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.base.common.util.SystemUi;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.handoff.CoHandoffSendManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.info.DocInfo;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareUtils;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.AppWidgetThumbnailTask;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.service.CoeditServiceManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.service.DocumentServiceManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.service.ServiceContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.BaseSubManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.BixbyContractImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.ComposerCloser;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.ComposerMemoryTrimmer;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.ComposerModelContractImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.ComposerResolver;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.EntryAction;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.ExternalListenerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.FunctionFlags;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.InitializationLoadingProgress;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.Initializer;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.LiveSharingTasker;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.MenuAttachManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.ServiceContractImpl;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerRequestCode;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.NavigationBarUtil;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;

/**
 * Implements the menu, init-finished, composer and dialog parent contracts so that menus, the view
 * presenter and dialogs call back into one object. Most state lives in mSubManager. A subclass can
 * swap the heir creator, service contracts, document service manager and menu attach manager by
 * overriding the create methods.
 */
public class BaseComposerPresenter implements MenuPresenterContract.IMenuParent,
        ComposerViewPresenter.OnInitFinishedListener,
        CompContract.IPresenter,
        DialogContract.IParent {

    private static final String TAG = Logger.createTag("BaseComposerPresenter");

    /**
     * Appended only to newly generated uuids of notes that are not co-edit notes, in
     * setDocumentUuid; this class never assigns it.
     */
    protected String mUuidPostfix = "";
    /**
     * Set by setView and cast to Fragment and LifecycleOwner in several places, so the view object
     * must be both or those casts throw.
     */
    protected CompContract.IView mView;

    /**
     * Stored in onCreated and handed to the sub manager's initManager in onInitFinished.
     */
    private DialogContract.IDialogCreator mDialogCreator;

    protected ServiceContractImpl mServiceContractImpl;
    /**
     * Built by a field initializer that calls the overridable createHeirCreator, so a subclass
     * override runs before that subclass's own fields are initialized and must not depend on them.
     */
    protected BaseSubManager mSubManager = new BaseSubManager(createHeirCreator());
    /**
     * Field initializers run in textual order, so mFunctionFlags and mSubManager must be declared
     * before mLiveSharingTasker and mInitializationLoadingProgress, which receive them.
     */
    protected FunctionFlags mFunctionFlags = new FunctionFlags();
    protected LiveSharingTasker mLiveSharingTasker = new LiveSharingTasker(mFunctionFlags, mSubManager);
    /**
     * Created in onCreated and null until then, so finish, onActivityResult and the create methods
     * that take it need onCreated to have run first.
     */
    protected ComposerCloser mComposerCloser;
    protected MenuAttachManager mMenuAttachManager;
    protected ComposerResolver mComposerResolver;

    /**
     * Shown by displayProgressForInitialization, hidden at the end of onInitFinished, and released
     * in onDetachView and onDestroy.
     */
    private final InitializationLoadingProgress mInitializationLoadingProgress =
            new InitializationLoadingProgress(mFunctionFlags, mSubManager);
    private CoeditServiceManager mCoeditServiceManager;
    private DocumentServiceManager mDMServiceManager;
    private ComposerModelContractImpl mComposerModelContractImpl;
    /**
     * Holds at most one activity result whose handling was put off; canDelayActivityResult refuses
     * to overwrite it, and it is emptied after replay or when a result is dispatched directly.
     */
    private ActivityResult mActivityResult;
    private ExternalListenerManager mExternalListenerManager;
    private ComposerMemoryTrimmer mComposerMemoryTrimmer;

    /**
     * @see android.app.Activity#onActivityResult(int, int, Intent)
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The AI helper and the permission helper see every result first, even before the document
        // is loaded.
        Activity actSafe = mSubManager.getComposerLifeState().getActivity();
        AiCommonUtil.onActivityResult(actSafe, requestCode, resultCode, data);
        // When PermissionHelper returns true for this result, the composer is closed through
        // finish and no other code handles the result.
        if (PermissionHelper.onActivityResult(requestCode, resultCode, null)) {
            finish("PermissionHelper# " );
            return;
        }

        // For request code 814 the soft input manager's saved state is cleared before any branch
        // below runs, whether the result is later held or dispatched.
        if (requestCode == 814) {
            mSubManager.getControllerManager().getSoftInputManager().clearLastState();
        }
        LoggerBase.i(TAG, "onActivityResult# requestCode:" + requestCode + ", resultCode:" + resultCode + ", data:" + data);
        // Four outcomes: with no document state or an unfinished layout the result is held for
        // doActivityResultWithPending; during co-edit work it is held as a sub manager pending
        // action; a successful CoreTranslator result while not resumed waits for resume; otherwise
        // it is dispatched at once.
        if (mSubManager.getComposerModel().getDocState() == null
                || !mSubManager.getComposerLifeState().isInitLayoutFinished()) {
            LoggerBase.i(TAG, "onActivityResult# isInitLayoutFinished: " + mSubManager.getComposerLifeState().isInitLayoutFinished());
            // If a result is already held, this one is dropped; for example, with two results
            // before layout finishes, the first is kept and the second is only logged.
            if (!canDelayActivityResult(requestCode)) {
                return;
            }
            mActivityResult = new ActivityResult(requestCode, resultCode, data);
            if (mSubManager.getMenuPresenterManager() != null
                    && mSubManager.getMenuPresenterManager().getListPresenter() != null) {
                // The list presenter is told that a result is pending; this runs only when the
                // menu presenter manager and its list presenter exist.
                mSubManager.getMenuPresenterManager().getListPresenter().hideForActivityResult();
            }
        } else if (mSubManager.getComposerModel().isDoingCoeditWorkThread()) {
            LoggerBase.i(TAG, "onActivityResult# isDoingCoeditWorkThread: ");
            if (!canDelayActivityResult(requestCode)) {
                return;
            }
            mActivityResult = new ActivityResult(requestCode, resultCode, data);
            // The pending action re-enters onActivityResult with the stored values, so the branch
            // checks are made again, then empties the slot.
            mSubManager.setPendingAction(new Runnable() {
                @Override
                public void run() {
                    // The slot may already have been emptied by another replay path or by a direct
                    // dispatch, so the action does nothing in that case.
                    if (mActivityResult == null) {
                        LoggerBase.i(TAG, "isDoingCoeditWorkThread# run : mActivityResult is null");
                        return;
                    }
                    onActivityResult(mActivityResult.getRequestCode(), mActivityResult.getResultCode(), mActivityResult.getData());
                    clearActivityResult();
                }
            });
        } else if (resultCode == Activity.RESULT_OK && !mSubManager.getComposerLifeState().getViewState().isResumed()
                && requestCode == ComposerRequestCode.CoreTranslator.getId()) {
            LoggerBase.i(TAG, "onActivityResult# setResumePendingAction CoreTranslator ");
            if (!canDelayActivityResult(requestCode)) {
                return;
            }
            mActivityResult = new ActivityResult(requestCode, resultCode, data);
            mSubManager.setResumePendingAction(new Runnable() {
                @Override
                public void run() {
                    if (mActivityResult == null) {
                        return;
                    }
                    LoggerBase.i(TAG, "setResumePendingAction# run");
                    onActivityResult(mActivityResult.getRequestCode(), mActivityResult.getResultCode(), mActivityResult.getData());
                    clearActivityResult();
                }
            });
        } else {
            // Clearing the slot first means a replayed result is not held again once it reaches
            // real dispatch.
            mActivityResult = null;
            mSubManager.onActivityResult(requestCode, resultCode, data);
            // The closer is notified after the sub manager has handled the result.
            mComposerCloser.onActivityResult();
            LoggerBase.d(TAG, "onActivityResult# done " + requestCode + " " + resultCode);
        }
    }


    /**
     * @see android.app.Activity#onDestroy()
     */
    public void onDestroy(Activity activity) {
        // Full teardown: the view state is backed up and the document may be closed.
        onDestroy(activity, true, true);
    }


    /**
     * @see android.app.Activity#onDestroy()
     */
    public void onDestroy(Activity activity, boolean backup, boolean isFinal) {
        LoggerBase.d(TAG, "onDestroy " + activity);

        // Listener, progress, AI status and live sharing cleanup run even when the model is
        // missing, before the null check below.
        if (mExternalListenerManager != null) {
            mExternalListenerManager.onDestroy(activity);
        }

        mInitializationLoadingProgress.release();
        AiCommonUtil.releaseActionStatus(activity);

        // Returns the launch intent with RESULT_OK, carrying the sdoc_uuid, new_doc and doc_path
        // extras that setDocumentUuid wrote, so the caller learns which note was open.
        setActivityResult(activity);

        ComposerModel composerModel = mSubManager.getComposerModel();

        mLiveSharingTasker.onDestroy(activity);

        // Without a model only the activity reference is cleared; the save steps, closer teardown
        // and menu clearing are skipped.
        if (composerModel == null) {
            LoggerBase.e(TAG, "onDestroy composerModel is null");
            setActivity(null);
            return;
        }

        mSubManager.getMenuPresenterManager().getInAppCollaborationPresenter().onDestroy();

        // call step (1) save view
        destroyComposerViewPresenter(activity, backup, isFinal);

        // call step (2) save data(doc, page)
        composerModel.finish(activity);

        // The closer is torn down only after the model has finished saving.
        mComposerCloser.onDestroy();

        setActivity(null);
        // Queued menu tasks are dropped so none of them runs against the destroyed activity.
        mMenuAttachManager.clear();
    }

    /**
     * Call the onActivityCreated to create Composer Dependent Manager.
     *
     * @param activity the activity
     */
    public void onActivityCreated(Activity activity, @Nullable Bundle savedInstance) {
        LoggerBase.d(TAG, "onActivityCreated# " + activity + " : hasSavedInstance = " + (savedInstance != null));
        setActivity(activity); // first time mActivity is set

        // Only the first creation settles the uuid, waits for other composers and runs entry
        // actions; on recreation this block is skipped and only the layout setup below runs.
        if (!mSubManager.getComposerLifeState().isInitialized()) { //if already initialized, return. No need to set again.
            // setDocumentUuid writes the uuid into the intent; when it had to generate one, any
            // DocInfo left from an earlier document is removed.
            boolean isNewUuid = setDocumentUuid(activity, savedInstance);
            checkIfNeedToRemoveDocInfo(isNewUuid);
            // The action repeats this whole method once the other composer has closed, unless the
            // activity was destroyed or began finishing while it waited.
            Runnable action = new Runnable() { //Do this action after closeComposer
                @Override
                public void run() {
                    if (activity.isDestroyed() || activity.isFinishing()) {
                        LoggerBase.w(TAG, "onActivityCreated#pending# activity is invalid " + activity);
                        return;
                    }
                    onActivityCreated(activity, savedInstance);
                }
            };
            // When closeComposer returns false this call stops here, and the action given to it is
            // the only way the rest of creation runs.
            if (!ComposerManager.getInstance().closeComposer(mSubManager.getComposerLifeState().getFragment(),
                    activity.getIntent().getStringExtra("sdoc_uuid"), action)) {
                LoggerBase.d(TAG, "onActivityCreated# return " + activity);
                return;
            }
            // Entry actions, including the first handoff uuid update, run only on this first
            // creation path.
            executeEntryAction(activity);
        }

        // Everything from here on runs on every call, including recreation.
        mSubManager.getComposerModel().setTabletLayout(ResourceUtils.isTabletLayout(activity));
        mSubManager.getComposerLifeState().setSavedInstanceState(savedInstance);
        // The layout flag is reset so that activity results arriving before the new layout
        // finishes are held by onActivityResult instead of dispatched.
        mSubManager.getComposerLifeState().setInitLayoutFinished(false);
        mSubManager.getControllerManager().onActivityCreated(activity);

        mExternalListenerManager.onActivityCreated(activity);

        mSubManager.getMenuPresenterManager().getQuickNotePresenter().onActivityCreated(activity, (Fragment) mView, mExternalListenerManager);
        mSubManager.getMenuPresenterManager().getInAppCollaborationPresenter().onActivityCreated(activity, (Fragment) mView, savedInstance);

        // To prevent UPSM situation.
        if (mSubManager.getComposerModel().getCoeditAdapter().isCoeditNote() && SettingsCompat.getInstance().isUPSM(activity)) {
            ToastHandler.show(activity, R.string.composer_open_fail_error_message_in_upsm, Toast.LENGTH_LONG);
            mComposerCloser.finish("isUPSM");
            return;
        }

        // Connecting the services starts the document load that eventually leads to
        // attachLoadedDoc.
        connectService(activity);
        // The navigation bar gets the light theme only when the app is not in night mode.
        SystemUi.setNavigationBarTheme(activity.getWindow(), !ContextUtils.isNightMode(activity.getApplicationContext()));
    }

    /**
     * Only the progress controller sees these key events; false is returned when it is missing, so
     * the activity handles the key.
     */
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (mSubManager.getControllerManager() != null && mSubManager.getControllerManager().getProgressController() != null) {
            return mSubManager.getControllerManager().getProgressController().dispatchKeyEvent(keyEvent);
        }
        return false;
    }

    /**
     * Pre-IME keys go to the menu presenters, and false is returned when the menu manager does not
     * exist.
     */
    public boolean dispatchKeyEventPreIme(KeyEvent keyEvent) {
        if (mSubManager.getMenuPresenterManager() != null) {
            return mSubManager.getMenuPresenterManager().dispatchKeyEventPreIme(keyEvent);
        }
        return false;
    }

    /**
     * startInAppCollaboration
     *
     * @param invitationMsg collaboration message
     */
    @Override
    public void startInAppCollaboration(String invitationMsg) {
        mSubManager.getMenuPresenterManager().getInAppCollaborationPresenter().startInAppCollaboration(invitationMsg);
    }

    /**
     * Call the onBackPressed to Composer Dependent Manager.
     *
     * @return true:The backKey is consumed
     * false:The backKey isn't consumed.
     */
    public boolean onBackPressed(boolean isNotNaviButtonBackPress) {
        // Returns false only when no activity is attached; otherwise the back key is consumed,
        // either by a sub manager or by closing the composer.
        if (mSubManager.getComposerLifeState().getActivity() == null) {
            LoggerBase.w(TAG, "onBackPressed# mActivity is null");
            return false;
        }

        if (mSubManager.onBackPressed()) {
            return true;
        }

        finish("onBackPressed# ");
        return true;
    }

    /**
     * The memory trimmer is always called, so onCreated must have run; the co-edit adapter is
     * trimmed only when a model exists.
     */
    public void onTrimMemory(int level) {
        mComposerMemoryTrimmer.trimMemory(level);
        if (mSubManager.getComposerModel() != null) {
            mSubManager.getComposerModel().getCoeditAdapter().trimMemory(level);
        }
    }

    /**
     * Sets the uuid, new doc flag and path of the document to the activity intent.
     *
     * @param activity the Activity must be set
     * @return true if a new uuid was generated.
     */
    public boolean setDocumentUuid(Activity activity, @Nullable Bundle savedInstanceState) {
        // uuid가 없거나 extra doc으로서 새로운 메모를 만들어야 하는 경우 설정 (임시로 새 메모를 만든 경우 path 값은 지워야 한다.)
        Intent intent = activity.getIntent();
        // Saved instance values replace the intent values only when the saved uuid is not empty,
        // and then new_doc and doc_path are replaced along with it.
        boolean isNewUuid = false;
        String uuid = intent.getStringExtra("sdoc_uuid");
        String path = intent.getStringExtra("doc_path");
        boolean newDoc = intent.getBooleanExtra("new_doc", false);
        if (savedInstanceState != null) { // If it's recreated, savedInstance replace to the Intent
            String savedUuid = savedInstanceState.getString("sdoc_uuid");
            LoggerBase.d(TAG, "setDocumentUuid# savedInstanceState: uuid = " + savedUuid);
            if (!TextUtils.isEmpty(savedUuid)) {
                uuid = savedUuid;
                // Bundle.getBoolean gives false when the key is missing.
                newDoc = savedInstanceState.getBoolean("new_doc");
                path = savedInstanceState.getString("doc_path");
            }
        }
        // With no uuid from either source a new one is generated and the note is marked new; for
        // example, an intent with only doc_path set ends with a fresh uuid, new_doc true, doc_path
        // null, and the method returns true.
        if (TextUtils.isEmpty(uuid)) {
            boolean isCoeditNote = mSubManager.getComposerModel().getCoeditAdapter().isCoeditNote();
            // Co-edit notes never get the postfix.
            uuid = UUIDUtils.newUUID(activity, isCoeditNote) + (isCoeditNote ? "" : mUuidPostfix);
            LoggerBase.d(TAG, "setDocumentUuid# newUUID ");
            isNewUuid = true;
            newDoc = true;
            if (!TextUtils.isEmpty(path)) {
                LoggerBase.f(TAG, "remove a path in intent");
                path = null;
            }
        }
        // Save uuid and NewDoc, filePath to activity intent
        intent.putExtra("sdoc_uuid", uuid);
        intent.putExtra("new_doc", newDoc);
        // All three extras are written back to the intent, which connectService,
        // setUuidToHandoffSender and onInitFinished later read.
        intent.putExtra("doc_path", path);
        return isNewUuid;
    }

    /**
     * Does nothing unless the handoff fixed state is enabled. An unsupported handoff or a false
     * argument clears the uuid from the sender; true registers it and resends data when a view
     * presenter exists. The activity must be attached, since its intent is read; onPause, onResume
     * and onWindowFocusChanged check for this before calling.
     */
    public void setUuidToHandoffSender(boolean isHandoffFlagsEnabled) {
        if (!HandoffUtils.getInstance().isHandoffFixedStateEnabled()) {
            return;
        }
        Activity activity = mSubManager.getComposerLifeState().getActivity();
        ComposerModel composerModel = mSubManager.getComposerModel();
        if (null != composerModel && composerModel.isUnsupportedHandoff()) {
            CoHandoffSendManager.getInstance().clear(activity.getIntent().getStringExtra("sdoc_uuid"));
            return;
        }
        Intent intent = activity.getIntent();
        if (isHandoffFlagsEnabled) {
            CoHandoffSendManager.getInstance().setUuid(intent.getStringExtra("sdoc_uuid"),
                    null != composerModel && !composerModel.getComposerSaveModel().isAutoSaveOptionEnabled());

            if ((null != mSubManager.getCompViewPresenter())) {
                mSubManager.getCompViewPresenter().getHandoffManager().sendHandoffData();
            }
        } else {
            CoHandoffSendManager.getInstance().clear(intent.getStringExtra("sdoc_uuid"));
        }
    }

    /**
     * Set the Activity
     *
     * @param activity the Activity
     */
    public void setActivity(Activity activity) {
        // The life state holds the only activity reference the presenter uses; it is cleared in
        // onDestroy and onDetachView.
        mSubManager.getComposerLifeState().setActivity(activity);
    }

    public void setView(CompContract.IView fragment) {
        mView = fragment;
        // Also registers the view with the life state as the fragment, so the view must be a
        // Fragment or this cast throws.
        mSubManager.getComposerLifeState().setFragment((Fragment) mView);
    }


    /**
     * Returns false while no model exists.
     */
    public boolean isFullScreenMode() {
        if (mSubManager.getComposerModel() == null) {
            LoggerBase.w(TAG, "isFullScreenMode# ComposerModel is null");
            return false;
        }

        return mSubManager.getComposerModel().getComposerState().isFullScreenMode();
    }

    /**
     * The view presenter must exist, so this can run only after attachLoadedDoc has created it;
     * the page background follows the view presenter's dark theme check.
     */
    public void initBackgroundColor() {
        mSubManager.getMenuPresenterManager().getTitleEditorPresenter().setBackgroundColor();
        boolean isComposerViewDarkTheme = mSubManager.getCompViewPresenter().isComposerViewDarkTheme();
        mSubManager.getCompViewPresenter().setPageBackgroundColor(isComposerViewDarkTheme);
    }

    public void setActivityResult(Activity activity) {
        activity.setResult(Activity.RESULT_OK, activity.getIntent());
    }

    /**
     * Tears down the view side without destroying the presenter: both services disconnect, the
     * saving state resets and the document state is set to null.
     */
    public void onDetachView(Activity activity) {
        LoggerBase.d(TAG, "onDetachView");
        mInitializationLoadingProgress.release();
        mExternalListenerManager.onDetachView(activity);
        mSubManager.getDialogPresenterManager().onDetachView();
        mSubManager.getMenuPresenterManager().onDetachView(mView.getView());
        if (mSubManager.getCompViewPresenter() != null) {
            mSubManager.getCompViewPresenter().onDetachView();
        }
        mSubManager.getControllerManager().onDetachView();
        mComposerModelContractImpl.setSavingState(false);
        mCoeditServiceManager.disconnect(activity);
        mSubManager.getComposerModel().getMdeManager().setReopening(false);
        mSubManager.getComposerModel().getCoeditAdapter().clearCoeditCallback();
        mDMServiceManager.disconnect(activity);
        // With the document state null, isValidDocState fails, so onLoadDocCompleted and
        // onChangeLayoutBefore return early, and onActivityResult holds results until a document
        // is loaded again.
        mSubManager.getComposerModel().setDocState(null);
        setActivity(null);
        mMenuAttachManager.clear();
    }

    @Override
    public void onInitLayoutFinished() {
        // The text-only check must come first because the scroll position is restored only when
        // text-only mode is off.
        mSubManager.checkToUseTextOnlyMode();

        // Forcibly move the last saved scroll position
        if (!mSubManager.getComposerModel().getTextOnlyModeState().isEnableTextOnlyMode()) {
            mSubManager.getCompViewPresenter().getComposerControllerManager().getScrollController().restoreLastPosition(
                    mSubManager.getComposerModel().getDoc()
            );
        }

        mSubManager.getCompViewPresenter().getComposerControllerManager().getCompVoiceController().restoreVoiceSyncPlayAutoScroll();

        // The flag is set before queueing the held result, so when the replay runs it takes the
        // dispatch branch instead of being held again.
        mSubManager.getComposerLifeState().setInitLayoutFinished(true);
        doActivityResultWithPending();

        mSubManager.getCompViewPresenter().getHandoffManager().updateStateFromHandoff();
        mSubManager.getMenuPresenterManager().getQuickNotePresenter().doPendingAction();
        PermissionHelper.noticeAppPermissionIfNeededs(mSubManager.getComposerLifeState().getActivity());
        mLiveSharingTasker.runPending();
        // Uses the activity hash as the timer key, matching the midTime calls in attachLoadedDoc
        // and connectService under the same label.
        Logger.endTime(String.valueOf(mSubManager.getComposerLifeState().getActivity().hashCode()),
                "CPLog$StartTime", "onInitLayoutFinished# ");
    }

    @Override
    public boolean finish(String reason) {
        mComposerCloser.finish(reason);
        return true;
    }

    /**
     * Layout changes are refused while the MDE manager reports a reopen in progress; without a
     * model they are allowed.
     */
    public boolean canChangeLayout() {
        if (mSubManager.getComposerModel() != null && mSubManager.getComposerModel().getMdeManager().isReopening()) {
            LoggerBase.i(TAG, "canChangeLayout# layout can't change during reopen");
            return false;
        }

        return true;
    }

    /**
     * Returns false when the menu presenter manager does not exist.
     */
    public boolean verifyScreenLock() {
        if (mSubManager.getMenuPresenterManager() != null) {
            return mSubManager.getMenuPresenterManager().verifyScreenLock();
        }

        return false;
    }

    /**
     * Hiding the navigation bar is allowed only in Writing mode and only when a model exists.
     */
    public boolean isAllowedModeToHideNaviBar() {
        return mSubManager.getComposerModel() != null && mSubManager.getComposerModel().getModeManager().isMode(Mode.Writing);
    }

    /**
     * Also stores the new value, so a repeat call with the same argument returns false; for
     * example, a stored phone layout and a call with true switches to tablet and returns true, and
     * a second call with true returns false.
     */
    public boolean isChangedTabletLayout(boolean isTabletLayout) {
        if (mSubManager.getComposerModel() != null && mSubManager.getComposerModel().isTabletLayout() != isTabletLayout) {
            mSubManager.getComposerModel().setTabletLayout(isTabletLayout);
            LoggerBase.i(TAG, "isChangedTabletLayout# layout has changed to " + (isTabletLayout ? "Tablet" : "Phone"));
            return true;
        }
        return false;
    }

    public void displayProgressForInitialization() {
        mInitializationLoadingProgress.show();
    }

    /**
     * Saves the current note only when the composer is alive; progress is shown only when the
     * service accepts the change and the composer is alive.
     */
    public void changeNote(String uuid, String path, boolean isAlive) {
        // call step (1) save view
        if (isAlive) {
            mSubManager.getComposerModel().save(true, true);
        }

        // call step (2) change Document
        if (mDMServiceManager.changeDocument(uuid, path)
                && isAlive) {
            mSubManager.getControllerManager().getProgressController().showProgress(0, 3);
        }
    }

    /**
     * Runs any Bixby action carried by the new intent against the current activity.
     */
    public void onNewIntent(Intent intent) { //onNewIntent calls prior to onResume
        EntryAction.executeBixbyAction(mSubManager.getComposerLifeState().getActivity(), intent, new BixbyContractImpl(mSubManager));
    }

    /**
     * Returns early without document state; otherwise it stores the saved state, attaches the
     * loaded document and then tells the view presenter that layout is finished.
     */
    public void onLoadDocCompleted(Bundle savedInstanceState) {
        LoggerBase.d(TAG, "onLoadDocCompleted");

        if (!isValidDocState()) {
            return;
        }

        mSubManager.getControllerManager().getProgressController().onInitLayoutFinished();
        mSubManager.getComposerLifeState().setSavedInstanceState(savedInstanceState);
        attachLoadedDoc(mSubManager.getComposerModel().getDocState());
        mSubManager.getCompViewPresenter().onInitLayoutFinished();
    }

    /**
     * Saves state into outState as not alive with a layout change, then clears queued menu tasks
     * so none runs against the old layout.
     */
    public void onChangeLayoutBefore(Bundle outState) {
        if (!isValidDocState()) {
            return;
        }

        onSaveInstanceState(outState, false, true);
        mSubManager.onChangeLayoutBefore();
        mMenuAttachManager.clear();
    }

    /**
     * Uses mComposerCloser, so it must be called after the closer exists, as onCreated does.
     */
    public ComposerResolver createComposerResolver(ComposerResolver.Contract contract) {
        return new ComposerResolver(mSubManager, mComposerCloser, contract);
    }

    public ComposerManager.IComposerResolver getComposerResolver() {
        return mComposerResolver;
    }

    @Override
    public DialogContract.IFragmentPresenter getDialogFragmentPresenter(int dialogType) {
        return mSubManager.getDialogPresenterManager().getDialogFragmentPresenter(dialogType);
    }

    /**
     * True only when both the model and its document state exist.
     */
    public boolean isValidDocState() {
        if (mSubManager.getComposerModel() == null || mSubManager.getComposerModel().getDocState() == null) {
            LoggerBase.w(TAG, "isValidDocState# DocState is null");
            return false;
        }
        return true;
    }

    public OptionMenuPresenter getOptionMenuPresenter() {
        return mSubManager.getMenuPresenterManager().getOptionMenuPresenter();
    }

    /**
     * Returns false when the menu manager or its shortcut manager is missing.
     */
    public boolean onBLEShortcut(int keyCode, KeyEvent event) {
        if (mSubManager.getMenuPresenterManager() != null &&
                mSubManager.getMenuPresenterManager().getShortCutManager() != null) {
            return mSubManager.getMenuPresenterManager().getShortCutManager().onBLEShortcutFromActivity(keyCode, event);
        }
        return false;
    }

    /**
     * The handoff sender is cleared on pause and set again in onResume, each only while an
     * activity is attached.
     */
    public void onPause() {
        LoggerBase.d(TAG, "onPause");

        Activity activity = mSubManager.getComposerLifeState().getActivity();
        mSubManager.onPause();

        if (mExternalListenerManager != null) {
            mExternalListenerManager.onPause(activity);
        }
        if (null != activity) {
            setUuidToHandoffSender(false);
        }

        mLiveSharingTasker.onPause(activity);
    }

    public void onResume() {
        LoggerBase.d(TAG, "onResume");

        Activity activity = mSubManager.getComposerLifeState().getActivity();
        mSubManager.onResume();

        if (mExternalListenerManager != null) {
            mExternalListenerManager.onResume(activity);
        }
        if (null != activity) {
            setUuidToHandoffSender(true);
        }

        // The closer is passed so live sharing can close the composer from its resume handling.
        mLiveSharingTasker.onResume(mComposerCloser);
    }

    public void onStop() {
        mSubManager.onStop();
    }

    /**
     * The live sharing tasker receives the activity held by the life state, which may be null
     * after detach.
     */
    public void onStart() {
        mSubManager.onStart();
        mLiveSharingTasker.onStart(mSubManager.getComposerLifeState().getActivity());
    }

    public void onConfigurationChanged(Configuration newConfig, boolean isTabletLayout_) {
        mSubManager.getMenuPresenterManager().getAiMenuManager().onConfigurationChanged(newConfig, isTabletLayout_);
    }

    /**
     * Empty arrays, which mean a cancelled request, and arrays of different lengths are ignored; a
     * failed verification stops here; menu presenters get the result first and controllers only
     * when the menus do not consume it.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults.length > 0 && permissions.length == grantResults.length) {  // if request is cancelled, the result arrays are empty.
            boolean isValid = PermissionHelper.verifyRequestResult(mSubManager.getComposerLifeState().getActivity(),
                    grantResults, permissions);
            if (!isValid) {
                return;
            }

            if (mSubManager.getMenuPresenterManager().onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                return;
            }

            mSubManager.getControllerManager().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onWindowModeChanged(int windowMode) {
        // Both the sub manager and the AI menu manager are told about the new window mode.
        mSubManager.onWindowModeChanged(windowMode);
        mSubManager.getMenuPresenterManager().getAiMenuManager().onWindowModeChanged(windowMode);
    }

    /**
     * Construction order matters: the closer exists before the service contract impl that takes
     * it, that impl before the document service manager built from it, and that manager before the
     * model contract impl. The service contract's methods read the manager fields only when
     * called, so building it before those fields are set is fine.
     */
    public void onCreated(Activity activity, DialogContract.IDialogCreator dialogCreator) {
        setActivity(activity);
        // Post-launch base logic runs only when its function flag is on.
        if (mFunctionFlags.isPostLaunchEnabled()) {
            PostLaunchManager.getInstance().executeBaseLogics();
        }

        CommonUtil.initSpenSdk(activity);
        ShareUtils.setDefaultNoteFilePath(activity);

        // Create Class Object
        mSubManager.createObject(activity, this);
        // The closer is built right after createObject, which fills the sub manager's objects.
        mComposerCloser = new ComposerCloser(mSubManager);
        mServiceContractImpl = createServiceContractImpl();
        mDMServiceManager = createDocumentServiceManager(mServiceContractImpl);
        mComposerModelContractImpl = new ComposerModelContractImpl(mDMServiceManager, mSubManager);
        mExternalListenerManager = new ExternalListenerManager(mSubManager);

        mDialogCreator = dialogCreator;
        // The resolver contract reads mComposerModelContractImpl and mServiceContractImpl only
        // when called, so both are already assigned by then.
        mComposerResolver = createComposerResolver(createComposerResolverContract());
        mMenuAttachManager = createMenuAttachManager();
        mComposerMemoryTrimmer = new ComposerMemoryTrimmer(mSubManager, mComposerCloser);

        mCoeditServiceManager = new CoeditServiceManager();
        // The co-edit service manager is registered with the co-edit adapter as its controller.
        mSubManager.getComposerModel().getCoeditAdapter().setCoeditController(mCoeditServiceManager);
    }

    /**
     * Does nothing without an activity. The bar is hidden only while the window has focus and
     * needToControlHideNavigationBar agrees, and the touch-down area is updated only when
     * NavigationBarUtil reports that it hid the bar.
     */
    private void updateStateToHideNavigationBar(boolean hasFocus) {
        if (mSubManager.getComposerLifeState().getActivity() == null) {
            return;
        }
        boolean isNeedToHideNavigationBar = hasFocus && needToControlHideNavigationBar();
        if (isNeedToHideNavigationBar && NavigationBarUtil.hideNavigationBar(mSubManager.getComposerLifeState().getActivity())) {
            updateDisallowTouchDownArea(true);
        }
    }

    /**
     * Passes the block flag straight to the soft input manager.
     */
    public void blockToHideSip(boolean isBlocked) {
        mSubManager.getControllerManager().getSoftInputManager().blockToHide(isBlocked);
    }

    /**
     * Checks run in order: not in Writing mode gives false; single mode gives true without looking
     * at lists; a missing page list presenter gives false; a PDF reader showing an AI result view
     * gives false; otherwise true unless the page list is shown in phone layout.
     */
    private boolean needToControlHideNavigationBar() {
        if (mSubManager.getComposerModel() == null ||
                !mSubManager.getComposerModel().getModeManager().isMode(Mode.Writing)) {
            return false;
        }

        if (mSubManager.getComposerModel().isSingleMode()) {
            return true;
        }

        if (mSubManager.getMenuPresenterManager() == null || mSubManager.getMenuPresenterManager().getListPresenter() == null
                || mSubManager.getMenuPresenterManager().getListPresenter().getPageListPresenter() == null) {
            return false;
        }

        if (mSubManager.getComposerModel().isPDFReader() && mSubManager.getMenuPresenterManager().getAiMenuManager().isShowingResultView()) {
            return false;
        }

        return !mSubManager.getMenuPresenterManager().getListPresenter().getPageListPresenter().isShownWithPhoneLayout();
    }

    /**
     * Called from a field initializer during construction, before any subclass constructor body
     * has run.
     */
    public BaseSubManager.HeirCreator createHeirCreator() {
        return new BaseSubManager.HeirCreator();
    }

    public void updateDisallowTouchDownArea(boolean isSipShown) {
        if (mSubManager.getCompViewPresenter() != null) {
            mSubManager.getCompViewPresenter().updateDisallowTouchDownArea(isSipShown);
        }
    }

    /**
     * On first load it initializes the model, creates the view presenter and controllers and wires
     * the view presenter into the model contract; on a note change it only resets the model; on
     * recreation it does neither. Then the entity is restored, the view attached, and the view
     * presenter initialized with this presenter as its init listener.
     */
    private void attachLoadedDoc(NotesDocument<SpenWordDocument> docState) {
        Activity activity = mSubManager.getComposerLifeState().getActivity();
        mSubManager.getComposerModel().setDocState(docState);
        if (!mSubManager.getComposerLifeState().isInitialized()) { // called after onCreate
            mSubManager.initModel(activity, (LifecycleOwner) mView);
            mSubManager.createCompViewPresenter();
            mSubManager.getControllerManager().createController();
            mComposerModelContractImpl.setComposerViewPresenter(mSubManager.getCompViewPresenter());
        } else if (mSubManager.getComposerLifeState().isChangingDoc()) { // note changed
            // Reset the model for the new document.
            mSubManager.initModel(activity, (LifecycleOwner) mView);
        }
        mSubManager.restoreEntity();
        Logger.midTime(String.valueOf(activity.hashCode()), "CPLog$StartTime",
                "attachComposerView# start");
        // The second argument tells the view whether a different note is being attached.
        mView.attachComposerView(mSubManager.getCompViewPresenter(), mSubManager.getComposerLifeState().isChangingDoc());
        Logger.midTime(String.valueOf(activity.hashCode()), "CPLog$StartTime",
                "initComposerViewPresenter# start");
        mSubManager.initComposerViewPresenter(this);
    }


    public ServiceContractImpl.Contract createServiceContract() {
        // The anonymous contract reads the service manager fields at call time, so it works even
        // though it is built in onCreated before those fields are assigned.
        return new ServiceContractImpl.Contract() {
            @Override
            public CompContract.IView getView() {
                return mView;
            }

            @Override
            public void openDocument(String uuid, String filePath) {
                mDMServiceManager.openDocument(uuid, filePath);
            }

            @Override
            public void closeOldDoc() {
                mDMServiceManager.closeOldDoc();
            }

            @Override
            public void resetOldNote() {
                mDMServiceManager.resetOldNote();
            }

            @Override
            public void connectCoeditService(boolean connect) {
                // Connecting uses the current document state's uuid, so that state must be set
                // before connect is requested.
                if (connect) {
                    mCoeditServiceManager.connect(mSubManager.getComposerLifeState().getActivity(),
                            mSubManager.getComposerModel().getDocState().getUuid());
                } else {
                    mCoeditServiceManager.disconnect(mSubManager.getComposerLifeState().getActivity());
                }
            }

            @Override
            public void setUuidToHandoffSender() {
                BaseComposerPresenter.this.setUuidToHandoffSender(true);
            }

            @Override
            public void attachLoadedDoc(NotesDocument<SpenWordDocument> docState) {
                BaseComposerPresenter.this.attachLoadedDoc(docState);
            }
        };
    }

    public DocumentServiceManager createDocumentServiceManager(ServiceContract<SpenWordDocument> serviceContract) {
        return new DocumentServiceManager(serviceContract);
    }

    public MenuAttachManager createMenuAttachManager() {
        return new MenuAttachManager(mSubManager);
    }

    public ServiceContractImpl createServiceContractImpl() {
        // The restore flag is read once, here, and the closer must already exist.
        return new ServiceContractImpl(mSubManager, mComposerCloser, mFunctionFlags.isRestoreEnabled(), createServiceContract());
    }

    @Override
    public int getLastTouchEventToolType() {
        // Asks the view for the tool type of its last touch event.
        return mView.getLastTouchEventToolType();
    }

    public ComposerResolver.Contract createComposerResolverContract() {
        return new ComposerResolver.Contract() {
            @Override
            public void setShouldCallRequestSyncFirst(boolean shouldCallRequestSyncFirst) {
                mComposerModelContractImpl.setShouldCallRequestSyncFirst(shouldCallRequestSyncFirst);
            }

            @Override
            public DocInfo getDocInfo() {
                return mServiceContractImpl.getDocInfo();
            }

            @Override
            public void callOnBackPressed() {
                mView.callOnBackPressed();
            }
        };
    }

    // api level >= 24
    @RequiresApi(api = 24)
    public KeyboardShortcutGroup getKeyboardShortcutGroup() {
        if (mSubManager.getMenuPresenterManager() != null &&
                mSubManager.getMenuPresenterManager().getShortCutManager() != null) {
            return mSubManager.getMenuPresenterManager().getShortCutManager().getKeyboardShortcutGroup(
                    mSubManager.getComposerLifeState().getActivity(), mSubManager.getComposerModel());
        } else {
            return null;
        }
    }

    public void onSaveInstanceState(@NonNull Bundle outState, boolean isAlive, boolean isLayoutChange) {
        // Timed under the presenter's own hash code rather than the activity's.
        Logger.startTime(String.valueOf(hashCode()), TAG, "onSaveInstanceState : " + isAlive);

        mSubManager.onSaveInstanceState(outState, isAlive, isLayoutChange);

        Logger.endTime(String.valueOf(hashCode()), TAG, "onSaveInstanceState");

        // LogTransactionTooLargeException
        logTransactionTooLargeException(outState);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        // The navigation bar state is updated before the sub manager gets the event, even when the
        // sub manager consumes it.
        updateStateToHideNavigationBar(hasFocus);
        if (mSubManager.onWindowFocusChanged(hasFocus)) {
            return;
        }

        // Only when the sub manager does not consume the event does gaining focus with an attached
        // activity register the handoff uuid again.
        if (mSubManager.getComposerLifeState().getActivity() != null && hasFocus) {
            setUuidToHandoffSender(true);
        }
    }

    @Override
    public void onInitFinished() {
        Activity activity = mSubManager.getComposerLifeState().getActivity();
        boolean isFirstOrChangingDoc = !mSubManager.getComposerLifeState().isInitialized() || mSubManager.getComposerLifeState().isChangingDoc();
        LoggerBase.d(TAG, "onInitFinished# " + mSubManager.getComposerLifeState().isInitialized()
                + " needToInitialize :" + isFirstOrChangingDoc);
        if (isFirstOrChangingDoc) {
            mSubManager.initManager(this, mDialogCreator, mExternalListenerManager, mLiveSharingTasker);
            String uuid = mSubManager.getComposerModel().getDocInfo().getUuid();
            mSubManager.getComposerModel().getMdeManager().init(activity, uuid);
        }

        mExternalListenerManager.onPostComposerViewInitialized(activity);
        // Controllers receive both the fragment and the view presenter's view, so the view
        // presenter must already exist.
        mSubManager.getControllerManager().onAttachView(activity, (Fragment) mView, mSubManager.getCompViewPresenter().getView());
        mSubManager.getDialogPresenterManager().onAttachView(activity);
        mSubManager.getMenuPresenterManager().onAttachView(activity, (Fragment) mView);

        // restore View
        if (!mSubManager.getComposerLifeState().isInitialized()) {
            mSubManager.getComposerModel().getLastPenInfoOnlyOnce();
        }
        mSubManager.getCompViewPresenter().getPageManager().getDocPageInfo().setRestoreFlag(true);
        mMenuAttachManager.attachViews();

        initBackgroundColor();

        // changed->not changed (A4 to A4 rotation. but, isChange() still true) ==> clear using FLAG - isChangingDoc()
        clearChangedFlag();

        // Hashtag support follows the function flag.
        Initializer initializer = new Initializer(mSubManager, mFunctionFlags.isHashTagEnabled());
        // Without recreation the note is set up fresh; otherwise saved state is restored and menu
        // restoration is queued as a menu task.
        if (mSubManager.getComposerLifeState().isNotRecreated()) { // isActivityRecreated = false
            // The new_doc extra, which setDocumentUuid sets to true when it generates a uuid, is
            // read here under this name; handoff data is sent only when it is false.
            boolean isOpenFail = activity.getIntent().getBooleanExtra("new_doc", false);
            boolean isChangingDoc = mSubManager.getComposerLifeState().isChangingDoc();
            if (isChangingDoc) {
                initializer.initChangeNoteCase();
            } else {
                initializer.initFirstCase(isOpenFail);
            }

            if (!isOpenFail) {
                mSubManager.getCompViewPresenter().getHandoffManager().sendHandoffData();
            }
        } else {
            // True only when an activity result is held and the layout is not a tablet layout.
            boolean hasActivityResult =
                    (mActivityResult != null && !mSubManager.getComposerModel().isTabletLayout());
            Bundle savedInstanceState = mSubManager.getComposerLifeState().getSavedInstanceState();
            initializer.restore((LifecycleOwner) mView, savedInstanceState, mSubManager.getComposerLifeState().isInitialized());
            mMenuAttachManager.addMenuTask(new Runnable() {
                @Override
                public void run() {
                    initializer.restoreMenu(savedInstanceState, hasActivityResult);
                }
            });
        }

        // Set only after all the isInitialized checks above, so they still saw the value from
        // before this call.
        mSubManager.getComposerLifeState().setInitialized(true);
        // The quick save timer is started after every initialization, including recreation.
        mSubManager.getControllerManager().initQuickSaveTimer(mSubManager.getComposerModel());

        mInitializationLoadingProgress.hide();

        onPostInitFinished();
    }

    /**
     * Follow-up work after init: the auto-restored note dialog, any Bixby action, a pending
     * reload, the screen lock request, a conflict observer and restoring temporary brush data.
     */
    private void onPostInitFinished() {
        mSubManager.getDialogPresenterManager().showAutoRestoredNoteNotiDialog();
        EntryAction.executeBixbyAction(mSubManager.getComposerLifeState().getActivity(), new BixbyContractImpl(mSubManager));
        mServiceContractImpl.doPendingReload();
        doPendingRequestToVerifyScreenLock();
        // The conflict dialog is skipped when the note's entity manager reports the note deleted.
        mSubManager.getComposerModel().setObserverIsConflicted((LifecycleOwner) mView, () -> {
            if (mSubManager.getComposerModel().getNotesDocEntityManager().isDeleted()) {
                LoggerBase.w(TAG, "onBackPressed# mActivity is null");
                return;
            }
            mSubManager.getDialogPresenterManager().showConfirmSyncConflictDialog();
        });
        mSubManager.restoreTempBrushData();
    }

    /**
     * Queues replay of the held result with the menu attach manager instead of running it now; the
     * null check inside covers a slot emptied before the task runs.
     */
    private void doActivityResultWithPending() {
        if (mActivityResult == null) {
            return;
        }
        mMenuAttachManager.addMenuTask(new Runnable() {
            @Override
            public void run() {
                if (mActivityResult == null) {
                    LoggerBase.i(TAG, "doActivityResultWithPending# run : mActivityResult is null");
                    return;
                }
                onActivityResult(mActivityResult.getRequestCode(), mActivityResult.getResultCode(), mActivityResult.getData());
                clearActivityResult();
            }
        });
    }

    /**
     * Reads a request flag from the intent. If requestToLockManager is also set the request is
     * simply cleared; otherwise it is cleared and the window covered only when verifyScreenLock
     * returns true, so a false result leaves the request in the intent.
     */
    private void doPendingRequestToVerifyScreenLock() {
        Activity activity = mSubManager.getComposerLifeState().getActivity();
        if (activity.getIntent().getBooleanExtra("requestToVerifyScreenLock", false)) {
            if (activity.getIntent().getBooleanExtra("requestToLockManager", false)) {
                activity.getIntent().putExtra("requestToVerifyScreenLock", false);
                return;
            }

            if (mSubManager.getMenuPresenterManager().verifyScreenLock()) {
                ScreenLockUtil.coverWindow(activity);
                activity.getIntent().putExtra("requestToVerifyScreenLock", false);
            }
        }
    }

    /**
     * Returns false while a result is already held, so a second result never replaces the first.
     */
    private boolean canDelayActivityResult(int requestCode) {
        if (mActivityResult != null) {
            LoggerBase.e(TAG, "onActivityResult# mActivityResult skip " + mActivityResult.getRequestCode() + " / " + requestCode);
            return false;
        }
        return true;
    }

    private void clearActivityResult() {
        mActivityResult = null;
    }

    /**
     * Runs once, on first creation: S Pen only mode setup, any widget drawing action, then handoff
     * registration.
     */
    private void executeEntryAction(Activity activity) {
        EntryAction entryAction = new EntryAction();
        entryAction.initSpenOnlyMode(activity);
        entryAction.executeWidgetSendActionDrawing(activity, mSubManager.getComposerModel());
        setUuidToHandoffSender(true);
    }

    /**
     * Only a newly generated uuid clears the model's DocInfo, so info from a previous document is
     * not reused for the new one.
     */
    private void checkIfNeedToRemoveDocInfo(boolean isNewUuid) {
        if (!isNewUuid) {
            return;
        }
        if (mSubManager.getComposerModel().getDocInfo() != null) {
            LoggerBase.f(TAG, "checkIfNeedToRemoveDocInfo");
            mSubManager.getComposerModel().setDocInfo(null);
        }
    }

    private void destroyComposerViewPresenter(Activity activity, boolean backup, boolean isFinal) {
        // Without a view presenter nothing is saved here, and the document is not closed.
        if (mSubManager.getCompViewPresenter() == null) {
            return;
        }

        ComposerModel composerModel = mSubManager.getComposerModel();
        mSubManager.restoreTempBrushData();
        mSubManager.getMenuPresenterManager().onDestroy(isFinal);
        mSubManager.getControllerManager().onDestroy();
        // The view presenter is asked to get ready for saving before it is destroyed.
        mSubManager.getCompViewPresenter().requestReadyForSave();
        mSubManager.getCompViewPresenter().onDestroy();
        // When the closer holds a uuid and the document content is empty, isFinal is turned off so
        // the document is not closed below.
        if (mComposerCloser.getUuid() != null && composerModel.getDocState() != null && composerModel.getDocState().isContentEmpty()) {
            LoggerBase.w(TAG, "mComposerCloser. block closeDoc: ");
            isFinal = false; // block closeDoc
        }
        AppWidgetThumbnailTask task = mSubManager.getMenuPresenterManager().getOptionMenuPresenter().getAppWidgetThumbnailTask();
        // For example, with changed content and no existing thumbnail task, needUpdateWidget is
        // true; with isFinal false, needSaveCache is false, so a thumbnail task is made only if
        // the model's onDestroy sets mark.
        boolean needUpdateWidget = composerModel.isChangedRealContent() && (task == null || task.isWidgetUpdate(composerModel));
        boolean needSaveCache = isFinal && composerModel.getDocState() != null && composerModel.getDocState().isSaveCache();

        // The widget save strategy is chosen before the model's onDestroy, which then reports
        // through mark.
        composerModel.setWidgetUpdateSaveStrategy(needUpdateWidget || needSaveCache);
        BOOLEAN mark = new BOOLEAN(false);
        composerModel.onDestroy(backup, mark);
        Logger.printFileLog(TAG);
        LoggerBase.f(TAG, "onDestroy. changeDoc: " + mSubManager.getComposerLifeState().isChangingDoc()
                + composerModel.getState(true) + ", wind:" + WindowManagerCompat.getInstance().getMultiWindowMode(activity)
                + ", Dex:" + DesktopModeCompat.getInstance().isDexMode(activity));

        composerModel.insertSALogForDocument();
        mComposerModelContractImpl.onDestroy();

        // A thumbnail task is made when the model set mark and a widget update is needed, or
        // whenever a cache save is needed.
        if ((mark.isTrue() && needUpdateWidget) || needSaveCache) {
            AppWidgetThumbnailTask.makeTask(activity, composerModel, task);
        }

        // The document is closed only when isFinal is still true after the empty-content check.
        if (isFinal) {
            mDMServiceManager.closeDoc(composerModel.getDocState());
        }
    }

    /**
     * Marshals the bundle into a Parcel to measure it, sizing in whole KiB by integer division;
     * for example, 150,000 bytes gives 146 and logs the keys, while 102,400 bytes gives exactly
     * 100 and logs nothing.
     */
    private void logTransactionTooLargeException(@NonNull Bundle outState) {
        // LogTransactionTooLargeException
        Logger.startTime(String.valueOf(hashCode()), TAG, "onSaveInstanceState : check size");
        Parcel parcel = Parcel.obtain();
        outState.writeToParcel(parcel, 0);
        byte[] buf = parcel.marshall();
        long size = buf.length / 1024;
        if (size > 100) {
            StringBuilder sb = new StringBuilder();
            for (String key : outState.keySet()) {
                sb.append(key);
                sb.append(", ");
            }
            LoggerBase.d(TAG, "onSaveInstanceState# size: " + size + "  key list: " + sb);
        }
        // The parcel is recycled once its size has been measured and the keys logged.
        parcel.recycle();
        Logger.endTime(String.valueOf(hashCode()), TAG, "onSaveInstanceState : check size end");
    }

    /**
     * Clears the document's changed flag only on a fresh start of a note that is not a co-edit
     * note, and skips a null document.
     */
    private void clearChangedFlag() {
        if (mSubManager.getComposerLifeState().isNotRecreated()
                && !mSubManager.getComposerModel().getCoeditAdapter().isCoeditNote()) {
            SpenWNote doc = mSubManager.getComposerModel().getDoc();
            if (doc != null) {
                doc.clearChangedFlag();
            }
        }
    }

    /**
     * Co-edit notes connect the co-edit service first with the uuid from the intent; the document
     * service is connected in every case.
     */
    private void connectService(Activity activity) {
        Logger.midTime(String.valueOf(activity.hashCode()), "CPLog$StartTime",
                "connectService# start");
        String uuid = activity.getIntent().getStringExtra("sdoc_uuid");
        if (mSubManager.getComposerModel().getCoeditAdapter().isCoeditNote()) {
            mCoeditServiceManager.connect(activity, uuid);
        }
        mDMServiceManager.connect(activity);
    }
}
