/*
 * Keeps the note title editor in step with the composer model. It holds a local copy of the title,
 * the formatted created and modified times and the creator name, and pushes folder, favorite,
 * background colour, cover, coedit-member and recommended-title changes to the attached IView.
 * init() must run first: it registers this object with the text manager, hashtag controller, note
 * manager, MDE info, live sharing and the AI cover menu, and it creates the fields that later
 * calls read. onAttachView() then supplies the Activity, loads the time data and builds the
 * auto-title model. release() undoes the Activity, title-data, soft-input and auto-title
 * registrations.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.title;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.AnyThread;
import androidx.core.content.ContextCompat;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.sync.CoeditResolverContract;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.winset.app.popover.PopOverActivityWrapper;
import com.samsung.android.support.senl.nt.base.winset.app.popover.PopOverUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.autotitle.AutoTitleModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.autotitle.ITitleListUpdateListener;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.data.NotesDocEntityManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mde.MdeInfo;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.ComposerSipController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.hashtag.HashTagContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.hashtag.HashTagController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.AiMenuManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.cover.AiCoverMenuViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.LiveSharingContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.ToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.BackgroundColorUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.DateTimeUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.RTLUtil;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;
import com.samsung.android.support.senl.nt.model.executor.scheduler.SchedulerDataSource;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;
import com.samsung.android.support.senl.ntnl.coedit.CoeditDeviceInfo;

import java.util.List;

public class TitleEditorPresenter implements NotesDocEntityManager.OnTitleDataChangedListener, TextManager.OnTitleUpdateListener, NoteManager.ObserverBackgroundColor, MdeInfo.Observer, HashTagController.HashTagActionListener, ITitleListUpdateListener, LiveSharingContract.Listener {
    private static final String TAG = Logger.createTag("TitleEditorPresenter");
    /**
     * Set in onAttachView and nulled in release(); onHide, onChangedTitle and
     * onLiveSharingDisconnected check it so they do nothing after release.
     */
    private Activity mActivity;
    private MenuPresenterContract.IMenuManager mMenuManager;
    private ToolbarPresenter mToolbarPresenter;
    private ComposerViewPresenter mComposerViewPresenter;
    private HashTagContract.Presenter mHashTagPresenter;
    private AutoTitleModel mAutoTitleModel;
    private ComposerModel mComposerModel;
    private TextManager mTextManager;
    private IView mView;
    private SoftInputManager mSoftInputManager;
    private ComposerSipController mCompSipController;
    /**
     * Local copy of the title, which can drift from the view's text while the user types;
     * onSaveInstanceState copies the view's text back here and into the text manager.
     */
    private String mTitle;
    /**
     * An empty string means "not loaded yet": the label getters return null for it, and
     * initTimeDataOnShow treats an empty mCreatedTime as the cue to load the times.
     */
    private String mModifiedTime = "";
    private String mCreatedTime = "";
    private String mCreatedDate = "";
    private String mCreator = "";
    private MenuPresenterContract.IExternalListenerManager mExternalListenerManager;
    private TitleCoeditMemberListPresenter mTitleCoeditMemberListPresenter;
    private LiveSharingContract mLiveSharingContract;

    private AiMenuManager mAiMenuManager;

    /**
     * Contract for the title editor view. Whatever is passed to setView must also implement
     * SoftInputManager.OnSipListener, because setOnSipListener casts mView to that type.
     */
    public interface IView {
        boolean hide(boolean updateButton);
        boolean isShowing();
        String getTitle();
        void setBackgroundColor(int backgroundColor, boolean isInverted, boolean hasBackgroundImage);
        void updateLastModifiedTime(String time);
        void updateCreatedTime(String time);
        void updateCreator();
        void updateFolderInfo(String folderName, int folderColor, int folderIcon);
        void updateTitleList(List<String> title);
        void cancelUpdateTitleList();
        void updateTitle();
        void animateTagCue();
        EditText getTitleView();
        void updateFavorite(boolean favorite);
        void updateEditableState(boolean editable);
        void showCreatingCover();
        void updateNoteCover();
        void hideNoteCover();
        void onCompleteCover();
        void showConfirmCover(boolean isCreateCover);
        void updateCoeditMemberInfo();
        void updateNoteCoverConfirm(int confirmMenuVisibility);
        void show();
    }

    /**
     * Registers the view for keyboard events only if init has already supplied the soft input
     * manager; if setView runs before init, that registration does not happen.
     */
    public void setView(IView view) {
        mView = view;
        setOnSipListener(mView != null);
    }

    /**
     * Wires listeners to collaborators that all come from the composer view presenter and
     * controller manager, so both must already be fully built when this is called.
     */
    public void init(MenuPresenterContract.IMenuManager menuManager, ToolbarPresenter toolbarPresenter,
                     ComposerViewPresenter composerViewPresenter,
                     HashTagContract.Presenter hashTagPresenter, ControllerManager ctrlManager,
                     ComposerModel composerModel, MenuPresenterContract.IExternalListenerManager externalListenerManager,
                     LiveSharingContract liveSharingContract,
                     AiMenuManager aiMenuManager) {
        mMenuManager = menuManager;
        mToolbarPresenter = toolbarPresenter;
        mComposerViewPresenter = composerViewPresenter;
        mSoftInputManager = ctrlManager.getSoftInputManager();
        mCompSipController = mComposerViewPresenter.getComposerControllerManager().getCompSipController();

        mTextManager = mComposerViewPresenter.getTextManager();
        // The listener is registered before the title is read, so a title change that arrives
        // after this point is not lost.
        mTextManager.setTitleUpdateListener(this);
        mTitle = mTextManager.getTitle();

        mHashTagPresenter = hashTagPresenter;
        ctrlManager.getHashTagController().setActionListener(this);

        mComposerModel = composerModel;
        // Done here and again in onAttachView, because release() clears this listener and a later
        // attach has to restore it.
        setOnTitleDataChangedListener(this);

        mComposerViewPresenter.getNoteManager().addBackgroundColorObserver(this);
        mComposerModel.getMdeInfo().addObserver(this);

        mExternalListenerManager = externalListenerManager;
        // Created only here; onAttachView and the coedit callbacks dereference it, so those must
        // not run before init.
        mTitleCoeditMemberListPresenter = new TitleCoeditMemberListPresenter(mComposerModel);
        mLiveSharingContract = liveSharingContract;
        mLiveSharingContract.setListener(this);

        mAiMenuManager = aiMenuManager;
        initAiMenu();
    }

    /**
     * Forwards AI cover events to the view. The callbacks use mView without a null check, so a
     * view must be set before any cover event fires. Creating shows the confirm menu in "create"
     * form, and completing shows it in the other form.
     */
    private void initAiMenu() {
        mAiMenuManager.getAiCoverMenuViewPresenter().setCoverEditorListener(new AiCoverMenuViewPresenter.CoverEditorListener() {
            @Override
            public void onCreateCover() {
                LoggerBase.d(TAG, "onCreateCover#");
                mView.showCreatingCover();
                mView.showConfirmCover(true);
            }

            @Override
            public void onUpdateCover() {
                LoggerBase.d(TAG, "onUpdateCover#");
                mView.updateNoteCover();
            }

            @Override
            public void onHideCover() {
                LoggerBase.d(TAG, "onHideCover#");
                mView.hideNoteCover();
            }

            @Override
            public void onCompleteCover() {
                LoggerBase.d(TAG, "onCompleteCover#");
                mView.onCompleteCover();
                mView.showConfirmCover(false);
            }

            @Override
            public void updateNoteCoverConfirm(int confirmMenuVisibility) {
                LoggerBase.d(TAG, "updateNoteCoverConfirm# visibility : " + confirmMenuVisibility);
                mView.updateNoteCoverConfirm(confirmMenuVisibility);
            }
        });
    }

    /**
     * Builds a fresh model on each attach. deleteObservers() runs before addObserver so that only
     * the newest model hears title collection; a model from an earlier attach would otherwise keep
     * being notified.
     */
    private void initAutoTitleModel() {
        mAutoTitleModel = new AutoTitleModel();
        mAutoTitleModel.init(mComposerModel, this);

        mComposerViewPresenter.getListenerManager().addSpenObjectEventListener(mAutoTitleModel.getObjectEventListener());
        mExternalListenerManager.getTitleCollectListener().deleteObservers();
        mExternalListenerManager.getTitleCollectListener().addObserver(mAutoTitleModel);
    }

    /**
     * Any exception while unregistering is logged and swallowed, so release() still goes on to
     * drop the Activity and the other listeners. The field is not cleared, so
     * onChangedWorkingState keeps forwarding to this model.
     */
    private void releaseAutoTitleModel() {
        if (mAutoTitleModel == null) {
            return;
        }
        try {
            mComposerViewPresenter.getListenerManager().removeSpenObjectEventListener(mAutoTitleModel.getObjectEventListener());
            mExternalListenerManager.getTitleCollectListener().deleteObserver(mAutoTitleModel);
        } catch (Exception e) {
            ComposerLogger.logErrorWithThrowable(e, new StringBuilder("release#, error "), TAG);
        }
    }

    /**
     * Stores two forms of the same instant: a full date-time string for the "created" label and a
     * month/day string returned by getCreatedDate.
     */
    private void setCreatedTime(long createdTime) {
        mCreatedTime = DateTimeUtil.convertFormattedDateTime(mActivity, createdTime, false, true);
        mCreatedDate = DateTimeUtil.convertFormattedMMDD(mActivity, createdTime);
    }

    private void setModifiedTime(long lastModifiedTime) {
        mModifiedTime = DateTimeUtil.convertFormattedDateTime(mActivity, lastModifiedTime, true, true);
    }

    /**
     * Adds or removes the view as a soft-input listener; nothing happens until both the manager
     * (from init) and the view are present.
     */
    private void setOnSipListener(boolean isSet) {
        if (mSoftInputManager == null || mView == null) {
            return;
        }
        SoftInputManager.OnSipListener listener = (SoftInputManager.OnSipListener) mView;
        if (isSet) {
            mSoftInputManager.addOnSipListener(listener);
        } else {
            mSoftInputManager.removeOnSipListener(listener);
        }
    }

    /**
     * Predefined folders map to fixed strings. A coedit note shows its space name, or an empty
     * string when standalone. Any other folder takes its name from the entity manager's current
     * folder, with the "my folders" string as the default, and is wrapped for right-to-left
     * display.
     */
    private String getFolderName(String folderUuid) {
        if (PredefinedCategory.SCREEN_OFF_MEMO.getUuid().equals(folderUuid)) {
            return mActivity.getResources().getString(R.string.composer_title_screen_off_memo);
        } else if (PredefinedCategory.SHARED_NOTE_BOOK.getUuid().equals(folderUuid)) {
            return mActivity.getResources().getString(R.string.composer_title_shared_notebooks);
        } else if (PredefinedCategory.UNCATEGORIZED.getUuid().equals(folderUuid)) {
            return mActivity.getResources().getString(R.string.settings_my_folders);
        } else if (PredefinedCategory.COEDIT_NOTES.getUuid().equals(folderUuid)) {
            if (isStandAlone()) {
                return "";
            } else {
                return mComposerModel.getMdeInfo().getSpaceName();
            }
        } else {
            return RTLUtil.supportRTL(mComposerModel.getNotesDocEntityManager().getFolderName(
                    mActivity.getResources().getString(R.string.settings_my_folders)));
        }
    }

    /**
     * Coedit notes get the shared-notebook drawable, or 0 instead of a drawable when standalone;
     * every other folder gets the plain folder icon.
     */
    public int getFolderIcon(String folderUuid) {
        if (PredefinedCategory.COEDIT_NOTES.getUuid().equals(folderUuid)) {
            if (isStandAlone()) {
                return 0;
            } else {
                return R.drawable.comp_title_coedit_shared_notebook;
            }
        } else {
            return R.drawable.comp_title_ic_folder;
        }
    }

    /**
     * Reapplies the composer's current colour, inversion and background-image state through the
     * three-argument overload below.
     */
    public void setBackgroundColor() {
        setBackgroundColor(mComposerViewPresenter.getBackgroundColor(),
                mComposerViewPresenter.isBackgroundColorInverted(), mComposerViewPresenter.hasBackgroundImage());
    }

    /**
     * These three delegate to the auto-title model, which exists only after onAttachView, so
     * calling them earlier dereferences null.
     */
    public void requestRecommendedTitleList() {
        mAutoTitleModel.requestRecommendedTitleList();
    }

    public void cancelRecommendedTitleList() {
        mAutoTitleModel.cancelRecommendedTitleList();
    }

    public boolean isAutoTitleSupported() {
        return mAutoTitleModel.isAutoTitleSupported(mActivity);
    }

    public void show() {
        mToolbarPresenter.show(false);
    }

    public void hide() {
        mView.hide(true);
    }

    public void hide(boolean updateButton) {
        mView.hide(updateButton);
    }

    /**
     * Counterpart of onShow. In Text mode the keyboard stays up when a body text box has focus,
     * and cursor blinking is turned back on. The toolbar hidden by onShow returns in Writing and
     * Text modes. For coedit notes the local title is sent to sync for the note's space before
     * focus goes back to the composer.
     */
    public void onHide(View titleView) {
        if (mActivity == null) {
            return;
        }

        if (mComposerModel.getModeManager().isMode(Mode.Text)) {
            if (!mComposerViewPresenter.getObjectManager().isFocusedTextBox()) {
                mSoftInputManager.hide(titleView);
            }
            mComposerViewPresenter.getTextManager().setCursorBlink(true);
        } else {
            mSoftInputManager.hide(titleView);
        }

        if (mComposerModel.getModeManager().isMode(Mode.Writing) ||
            mComposerModel.getModeManager().isMode(Mode.Text)) {
            mToolbarPresenter.show(false);
        }

        if (isCoeditNote()) {
            RequestToSyncManager.requestCoeditTitleUpdate(mComposerModel.getMdeInfo().getSpaceId(),
                    getDocUuid(), mTitle);
        }

        mComposerViewPresenter.requestFocus();
    }

    /**
     * Hides the toolbar and stops the body cursor blinking while the title is edited. Any body
     * text selection or selected object is cleared so that two selections are not active at once.
     */
    public void onShow() {
        mToolbarPresenter.hide(false);
        if (mComposerModel.getModeManager().isMode(Mode.Text)) {
            mComposerViewPresenter.getTextManager().setCursorBlink(false);
        }

        if (mComposerViewPresenter.getObjectManager().isSelectedBodyText()) {
            mComposerViewPresenter.setContextMenu(false);
            mComposerViewPresenter.getTextManager().clearSelection();
        } else if (mComposerViewPresenter.getObjectManager().getSelectedObjectManager().isSelectedObject()) {
            mComposerViewPresenter.getObjectManager().clearSelectObject(true);
        }
    }

    public void setTitle(String title) {
        setTitle(title, false);
    }
    /**
     * Line separators are replaced with spaces, because the title stays on one line: with "\n" as
     * separator, "Trip\nPlan" becomes "Trip Plan". Only when updateData is true is the cleaned
     * title written to the text manager and the cover data source; otherwise just the local copy
     * changes.
     */
    public void setTitle(String title, boolean updateData) {
        mTitle = title;
        if (mTitle != null && mTitle.contains(System.lineSeparator())) {
            mTitle = mTitle.replaceAll(System.lineSeparator(), " ");
        }

        if (updateData) {
            mTextManager.setTitle(mTitle);
            getDocState().getCoverDataSource().setTitle(mTitle);
        }
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isCoeditNote() {
        return mComposerModel.getCoeditAdapter().isCoeditNote();
    }

    public boolean isStandAlone() {
        return mComposerModel.getMdeInfo().isStandAlone();
    }

    public boolean isMde() {
        return mComposerModel.getMdeInfo().isMde();
    }

    public boolean hasWritePermission() {
        return mComposerModel.getMdeInfo().hasWritePermission();
    }

    public boolean isMeetNote() {
        return mLiveSharingContract.isLiveSharingNote();
    }

    public String getCreator() {
        return mCreator;
    }

    /**
     * Returns null when no creator is known, so callers can hide the line; otherwise it returns
     * the localized "creator" label with RTL support.
     */
    public String getCreatorText() {
        if (TextUtils.isEmpty(mCreator)) {
            return null;
        } else {
            String creatorText = mActivity.getResources().getString(R.string.composer_title_mde_creator,
                    mCreator);
            return RTLUtil.supportRTL(creatorText);
        }
    }

    /**
     * Works independently of the cached fields and treats values of 0 or less as unset. With no
     * modified time but a created time of 1000, it formats 1000; with neither, it formats the
     * current time.
     */
    public String getLastModifiedTime() {
        long lastModifiedTime = mComposerModel.getNotesDocEntityManager().getLastModifiedTime();
        if (lastModifiedTime > 0L) {
            return DateTimeUtil.convertFormattedDateTime(mActivity, lastModifiedTime, true, false);
        }

        long createdTime = mComposerModel.getNotesDocEntityManager().getCreatedTime();
        if (createdTime > 0L) {
            return DateTimeUtil.convertFormattedDateTime(mActivity, createdTime, true, false);
        }

        return DateTimeUtil.convertFormattedDateTime(mActivity, System.currentTimeMillis(), true, false);
    }

    /**
     * Null until setModifiedTime has stored a string; otherwise it wraps the cached string in the
     * localized "last modified" label.
     */
    public String getModifiedTime() {
        if (TextUtils.isEmpty(mModifiedTime)) {
            return null;
        } else {
            String modifiedTime = mActivity.getResources().getString(R.string.composer_title_last_modified,
                    mModifiedTime);
            return RTLUtil.supportRTL(modifiedTime);
        }
    }

    public String getCreatedTime() {
        if (TextUtils.isEmpty(mCreatedTime)) {
            return null;
        } else {
            String createdTime = mActivity.getResources().getString(R.string.composer_title_created,
                    mCreatedTime);
            return RTLUtil.supportRTL(createdTime);
        }
    }

    public String getCreatedDate() {
        return mCreatedDate;
    }

    /**
     * Reformats the new time and refreshes the view label straight away; this assumes a view is
     * set.
     */
    @Override
    public void onChangedLastModifiedTime(long makingTime) {
        setModifiedTime(makingTime);
        mView.updateLastModifiedTime(getModifiedTime());
    }

    /**
     * Applies the colour to the view and also to the status bar, navigation bar and display
     * cutout, so the system areas match the note background.
     */
    public void setBackgroundColor(int backgroundColor, boolean isInverted, boolean hasBackgroundImage) {
        mView.setBackgroundColor(backgroundColor, isInverted, hasBackgroundImage);

        BackgroundColorUtil.setStatusBar(mActivity, backgroundColor, isInverted, hasBackgroundImage);
        BackgroundColorUtil.setNavigationBar(mActivity, backgroundColor, isInverted, hasBackgroundImage);
        BackgroundColorUtil.setCutoutColor(mActivity, backgroundColor, isInverted, hasBackgroundImage);
    }

    public int getFolderColor() {
        return mComposerModel.getNotesDocEntityManager().getFolderColor(
                ContextCompat.getColor(mActivity, R.color.folder_color_default));
    }

    public String getEditorViewTitle() {
        return mView.getTitle();
    }

    /**
     * Null-safe because permission changes can arrive before a view is attached or after it is
     * gone.
     */
    @Override
    public void onPermissionChanged(MdeInfo info) {
        if (mView != null) {
            mView.updateEditableState(info.hasWritePermission());
        }
    }

    public void onChangedWorkingState(SchedulerDataSource.WorkingState state) {
        if (mAutoTitleModel != null) {
            mAutoTitleModel.onChangedWorkingState(state);
        }
    }

    /**
     * The view's text wins: it replaces mTitle when the two differ, and the result is always
     * pushed to the text manager so the saved state holds what the user typed. getTitle() on the
     * view must not return null here.
     */
    public void onSaveInstanceState() {
        if (mView == null) {
            return;
        }

        if (!mView.getTitle().equals(mTitle)) {
            mTitle = mView.getTitle();
        }
        mTextManager.setTitle(mTitle);
    }

    /**
     * Ignored once the Activity is unavailable. Only the title length is logged, never the text.
     * setTitle is called without updateData, so the change is not written back to the text manager
     * or the cover.
     */
    @Override
    public void onChangedTitle(String title) {
        if (CommonUtil.isNotAvailableActivity(mActivity)) {
            return;
        }
        LoggerBase.i(TAG, "onChangedTitle#length = " + (title != null ? title.length() : 0));
        setTitle(title);
        mView.updateTitle();

        Logger.addFileLog(TAG, "TitleChange", 0);
    }

    public int getFolderIcon() {
        return getFolderIcon(mComposerModel.getNotesDocEntityManager().getFolderUuid());
    }

    public String getFolderName() {
        return getFolderName(mComposerModel.getNotesDocEntityManager().getFolderUuid());
    }

    /**
     * The note's folder no longer exists, so the user is told with a toast and the composer is
     * closed.
     */
    @Override
    public void onDeletedFolder() {
        Logger.addFileLog(TAG, "onDeletedFolder", 0);

        ToastHandler.show(mActivity, mActivity.getString(R.string.composer_sync_delete_note),
                Toast.LENGTH_LONG);

        mMenuManager.finish("onDeletedFolder");
    }

    /**
     * The name is derived from the uuid passed in, while the colour and icon come from the entity
     * manager's current folder.
     */
    @Override
    public void onChangedFolder(String folderUuid) {
        LoggerBase.i(TAG, "onChangedFolder# " + this.hashCode());
        mView.updateFolderInfo(getFolderName(folderUuid), getFolderColor(), getFolderIcon());
    }

    @Override
    public void onFailedRequestRecommendedTitleList() {
        mView.cancelUpdateTitleList();
    }

    @Override
    public void onFinishedRequestRecommendedTitleList(List<String> recommendedTitleList) {
        mView.updateTitleList(recommendedTitleList);
    }

    @Override
    public void onCanceledRequestRecommendedTitleList() {
        mView.cancelUpdateTitleList();
    }

    @Override
    public void onChangedBackgroundColor(int color, boolean isInverted, boolean hasBackgroundImage) {
        setBackgroundColor(color, isInverted, hasBackgroundImage);
    }

    public String getDocUuid() {
        return mComposerModel.getDocInfo().getUuid();
    }

    public String getFolderUuid() {
        return mComposerModel.getNotesDocEntityManager().getFolderUuid();
    }

    public void setFolderUuid(String folderUuid) {
        mComposerModel.getNotesDocEntityManager().setFolderUuid(folderUuid);
    }

    /**
     * A note can be moved unless it is in the recycle bin or in the shared notebook with account
     * type 0. For example, a shared-notebook note with account type 1 is movable.
     */
    public boolean isMovableFolder() {
        return !PredefinedCategory.RECYCLE_BIN.getUuid().equals(getFolderUuid()) &&
                !(PredefinedCategory.SHARED_NOTE_BOOK.getUuid().equals(getFolderUuid()) && mComposerModel.getMdeInfo().getAccountType() == 0);
    }

    @Override
    public void onHashTagAdded() {
        if (mView != null) {
            mView.animateTagCue();
        }
    }

    /**
     * True only on a non-tablet layout while the page list has been clicked.
     */
    public boolean isOverlapping() {
        return mMenuManager.isClickedPageList() && !mComposerModel.isTabletLayout();
    }

    public boolean isTabletLayout() {
        return mComposerModel.isTabletLayout();
    }

    public boolean isFavorite() {
        return mComposerModel.getNotesDocEntityManager().isFavoriteNote();
    }

    public void setFavorite(boolean isFavorite) {
        mComposerModel.getNotesDocEntityManager().setNoteFavorite(isFavorite);
    }

    /**
     * The options menu is invalidated as well as the view, so menu items that depend on the
     * favorite state are rebuilt.
     */
    @Override
    public void onChangedFavorite(boolean isFavorite) {
        ComposerLogger.logValue("onChangedFavorite : ", isFavorite, TAG);
        mView.updateFavorite(isFavorite);
        mMenuManager.invalidateOptionsMenu();
    }

    /**
     * Focusing the title switches to Writing mode unless some edit mode is already active, so an
     * existing edit mode is not replaced.
     */
    public void setEditMode() {
        if (!mComposerModel.getModeManager().isEditMode()) {
            mComposerModel.getModeManager().setMode(Mode.Writing, "title has a focus", true);
        }
    }

    public boolean isBackgroundDarkTheme() {
        return mComposerViewPresenter.isBackgroundDarkTheme();
    }

    public boolean isTitleTextEmpty() {
        return mComposerModel.getDocState().getDoc().getTitleText().isEmpty();
    }

    public NotesDocument<SpenWordDocument> getDocState() {
        return mComposerModel.getDocState();
    }

    public ComposerModel getComposerModel() {
        return mComposerModel;
    }

    public int[] getBackgroundThemeColorTable() {
        return mComposerViewPresenter.getBackgroundThemeColorTable();
    }

    public HashTagContract.Presenter getHashTagPresenter() {
        return mHashTagPresenter;
    }

    public boolean isInputMethodShown() {
        return mSoftInputManager.isInputMethodShown();
    }

    public void showSoftInput(View target) {
        mSoftInputManager.show(target);
    }

    /**
     * Does nothing before init has supplied the model; passing null unregisters, which is how
     * release() uses it.
     */
    private void setOnTitleDataChangedListener(NotesDocEntityManager.OnTitleDataChangedListener listener) {
        if (mComposerModel == null) {
            return;
        }

        mComposerModel.getNotesDocEntityManager().setOnTitleDataChangedListener(listener);
    }

    /**
     * Loads the times lazily when the editor opens in View mode and nothing was loaded in
     * onAttachView, for example for a note that was new at attach time. It returns true so the
     * caller knows the labels changed.
     */
    public boolean initTimeDataOnShow() {
        if (mComposerModel.getModeManager().isMode(Mode.View) && TextUtils.isEmpty(mCreatedTime)) {
            initTimeData();
            return true;
        }
        return false;
    }

    /**
     * Moves focus to the composer view only when all three hold: Text mode, a focused body text
     * box and a visible keyboard.
     */
    public void setFocusToComposer() {
        if (mComposerModel.getModeManager().isMode(Mode.Text)
                && mComposerViewPresenter.getObjectManager().isFocusedTextBox()
                && mSoftInputManager.isInputMethodShown()) {
            mComposerViewPresenter.getView().requestFocus();
        }
    }

    /**
     * New documents skip the time data, so their created and modified labels stay null until a
     * listener or initTimeDataOnShow fills them. The auto-title model is built here because its
     * setup needs the listener managers and the Activity context.
     */
    public void onAttachView(Activity activity) {
        mActivity = activity;
        setOnTitleDataChangedListener(this);

        if (!mComposerModel.getDocState().isNew()) {
            initTimeData();
        }
        mCreator = mComposerModel.getMdeInfo().getCreatorName();
        initAutoTitleModel();
        mTitleCoeditMemberListPresenter.onAttachView(mActivity);
    }

    /**
     * Both times come from the entity manager. The modified time is stored as read, and the
     * created time takes the modified time only in the case the inline comment describes: created
     * 0 and modified 5000 gives 5000, while created 3000 keeps 3000.
     */
    private void initTimeData() {
        long lastModifiedTime = mComposerModel.getNotesDocEntityManager().getLastModifiedTime();
        long createdTime = mComposerModel.getNotesDocEntityManager().getCreatedTime();

        LoggerBase.d(TAG, "initTime# getModifiedTime("
                + lastModifiedTime + ") : getCreatedTime(" + createdTime + ")");
        setModifiedTime(lastModifiedTime);
        // fall back to the modified time only when there is no created time but a modified time
        setCreatedTime(createdTime > 0 || lastModifiedTime <= 0 ? createdTime : lastModifiedTime);
    }

    /**
     * The auto-title listeners are removed before the Activity is dropped. The soft-input listener
     * is removed only if a view is still set.
     */
    public void release() {
        releaseAutoTitleModel();
        mActivity = null;
        setOnTitleDataChangedListener(null);
        setOnSipListener(false);
    }

    /**
     * Coedit notes log one analytics event at teardown. The event id depends on
     * isEditModeWithReadOnly, and the value is the maximum coedit count from the MDE manager.
     */
    public void onDestroy() {
        if (isCoeditNote()) {
            NotesSamsungAnalytics.insertLog(mComposerModel.getModeManager().isEditModeWithReadOnly() ? "683" : "682",
                    "7604", mComposerModel.getMdeManager().getMaximumCountOnCoedit());
        }
    }

    /**
     * Created-time updates are applied only to coedit notes; for other notes the value read at
     * attach time stands.
     */
    @Override
    public void onChangedCreatedTime(long makingTime) {
        if (mComposerModel.getCoeditAdapter().isCoeditNote()) {
            setCreatedTime(makingTime);
            mView.updateCreatedTime(getCreatedTime());
        }
    }

    /**
     * The name is logged only in engineering mode. mCreator is updated whether or not the view
     * shows, so later getCreator calls see it. mActivity is copied to a local first, so the null
     * check and the posted refresh use the same Activity even if release() runs concurrently.
     */
    @Override
    public void onCreatorNameChanged(String creatorName) {
        SepVersionLogger.logDebugMessage(new StringBuilder("onCreatorNameChanged# "), (DeviceInfo.isEngMode() ? creatorName : ""), TAG);
        mCreator = creatorName;
        final Activity activity = mActivity;
        if (mView != null && mView.isShowing() && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TitleEditorPresenter.this.mView.updateCreator();
                }
            });
        }
    }

    @Override
    public void onLeaderChanged() {
        // do nothing
    }

    /**
     * May be called from any thread, so the view refresh is posted to the UI thread; nothing
     * happens once the Activity has been released.
     */
    @Override
    @AnyThread
    public void onLiveSharingDisconnected() {
        LoggerBase.i(TAG, "onLiveSharingDisconnected#");
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mView.updateCoeditMemberInfo();
                }
            });
        }
    }

    /**
     * Returns true only while the title editor is showing. On focus loss the clipboard filter is
     * updated. On focus gain the keyboard is hidden if the title field can take focus but does not
     * have it, and the body cursor stops blinking in Text or ReadOnly mode.
     */
    public boolean onWindowFocusChanged(boolean hasFocus) {
        if (mView != null && mView.isShowing()) {
            if (!hasFocus) {
                mCompSipController.updateClipboardFilter(true, "TitleEditorPresenter#onWindowFocusChanged");
            } else {
                if (!mView.getTitleView().hasFocus() && mView.getTitleView().isFocusable()) {
                    mSoftInputManager.hide(null);
                }

                if (mComposerModel.getModeManager().isMode(Mode.Text) || mComposerModel.getModeManager().isMode(Mode.ReadOnly)) {
                    mComposerViewPresenter.getTextManager().setCursorBlink(false);
                }

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    mCompSipController.setSIPInputModeHidden(mActivity, false); // enable soft keyboard on API levels above 33
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Debounced through UserInputSkipper. The holding time is set before the intent is built, so
     * rapid repeat taps are dropped even when the intent turns out to be null. The member screen
     * opens as a pop-over when an anchor can be set, otherwise as a normal activity.
     */
    public void showCoeditMemberManage() {
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.ComposerActivity)) {
            LoggerBase.w(TAG, "showCoeditMemberManage# skip UserInputSkipper");
            return;
        }
        UserInputSkipper.setHoldingEventTime(UserInputSkipper.Tag.ComposerActivity);

        LoggerBase.i(TAG, "showCoeditMemberManage#");
        Intent intent = RequestToSyncManager.getInstance().getCoeditResolver().getCoeditMemberManageIntent(
                mComposerModel.getMdeInfo().getGroupId(), getTitle(), false);
        if (intent == null) {
            LoggerBase.e(TAG, "showCoeditMemberManage# intent is null");
            return;
        }
        if (PopOverUtils.isAbleToSetAnchor(mActivity)) {
            PopOverActivityWrapper.startActivity(mActivity, intent, 0);
        } else {
            mActivity.startActivity(intent);
        }
    }

    /**
     * The member-list presenter refreshes from its own source rather than from the list passed in,
     * and then the view re-reads it.
     */
    @Override
    public void onCoeditMemberListChanged(List<CoeditResolverContract.MemberInfo> memberInfo) {
        mTitleCoeditMemberListPresenter.updateCoeditMemberList();
        if (mView != null) {
            mView.updateCoeditMemberInfo();
        }
    }

    /**
     * Unlike the member callback, this hands the device list straight to the member-list presenter
     * before refreshing the view.
     */
    public void onCoeditDeviceListChanged(List<CoeditDeviceInfo> deviceList) {
        mTitleCoeditMemberListPresenter.updateCoeditWriterInfo(deviceList);
        if (mView != null) {
            mView.updateCoeditMemberInfo();
        }
    }

    public TitleCoeditMemberListPresenter getTitleCoeditMemberListPresenter() {
        return mTitleCoeditMemberListPresenter;
    }

    public boolean isEditable() {
        return mComposerModel.isEditable();
    }

    public AiMenuManager getAiMenuManager() {
        return mAiMenuManager;
    }

    public AiCoverMenuViewPresenter getAiCoverMenuViewPresenter() {
        return getAiMenuManager().getAiCoverMenuViewPresenter();
    }

    public boolean isEditMode() {
        return mComposerModel.getModeManager().isEditMode();
    }

    /**
     * Because of short-circuiting, takeServerWritePermission is called only in composer view mode.
     * The result is true when that call returns false.
     */
    public boolean checkNoServerPermission() {
        return mComposerModel.getModeManager().isComposerViewMode() &&
                !mComposerModel.getCoeditAdapter().takeServerWritePermission();
    }
}
