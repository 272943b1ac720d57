/*
 * Coordinates the composer's menus, toolbars, attach sheet, page list, title editor, voice
 * recording, search, quick note, in-app collaboration and AI presenters, and routes lifecycle
 * callbacks, activity and permission results, key and back events, and mode changes to them. The
 * constructor builds the presenters that need no collaborators. init() builds the rest, wires them
 * to each other and to the shared composer view presenter, controller manager and model, and then
 * sets mInitialized. onAttachView binds the host Activity and view listeners, and onDetachView
 * undoes that binding. Many presenters stay null until init runs, so most forwarding methods
 * null-check them first.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.document.SpenBoundFileNotFoundException;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.inapp.ContinuityServiceManager;
import com.samsung.android.support.senl.nt.base.common.util.ContentPickerUtils;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.base.winset.app.picker.image.AppInfo;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action.ActionManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.AiMenuManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.LiveSharingContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu.ContextMenuManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.hashtag.HashTagPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.inapp.BaseInAppPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.inapp.InAppCollaborationPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.CompListPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.AttachMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.quicknote.QuickNotePresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.search.SearchModePresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut.ShortCutManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.title.TitleEditorPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.ToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.directwrite.DwToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.richtext.RtToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice.VoiceRecordMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerRequestCode;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.executor.scheduler.SchedulerDataSource;

public class MenuPresenterManager implements MenuPresenterContract.IMenuManager {
    private static final String TAG = Logger.createTag("MenuPresenterManager");
    /**
     * Receives the calls this class cannot answer itself, namely finishing the composer and
     * reporting the last touch tool type.
     */
    private final MenuPresenterContract.IMenuParent mParent;
    /**
     * Set in onAttachView and cleared in onDetachView, so toasts, the path picker, page list
     * restore and the PDF viewer menu only have an Activity while the view is attached.
     */
    private Activity mActivity;
    private final ActionManager mActionManager;
    protected ComposerModel mComposerModel;
    protected OptionMenuPresenter mOptionMenuPresenter;
    protected ContextMenuManager mContextMenuManager;
    private final ShortCutManager mShortCutManager;
    protected final QuickNotePresenter mQuickNotePresenter;
    private final BaseInAppPresenter mInAppCollaborationPresenter;
    protected final AiMenuManager mAiMenuManager;
    private ControllerManager mControllerManager;
    private ComposerViewPresenter mComposerViewPresenter;

    /**
     * The fields from here to the search presenter stay null until createMenuPresenters runs
     * inside init, so code that reads them before init must null-check them.
     */
    private VoiceRecordMenuPresenter mVoiceRecordMenuPresenter;
    private ToolbarPresenter mToolbarPresenter;
    private RtToolbarPresenter mRtToolbarPresenter;
    private HwToolbarPresenter mHwToolbarPresenter;
    private DwToolbarPresenter mDwToolbarPresenter;
    private AttachMenuPresenter mAttachMenuPresenter;
    private CompListPresenter mListMenuPresenter;
    private TitleEditorPresenter mTitleEditorPresenter;
    private HashTagPresenter mHashTagPresenter;
    private SearchModePresenter mSearchModePresenter;

    /**
     * Becomes true only at the end of init and is never reset here; both back-press entry points
     * return false until then.
     */
    private boolean mInitialized = false;

    /**
     * Only presenters that need no collaborators are built here, through the public create
     * methods, so a subclass that overrides those methods supplies its own instances; the rest
     * wait for init.
     */
    public MenuPresenterManager(MenuPresenterContract.IMenuParent parent) {
        this.mParent = parent;
        mActionManager = new ActionManager();
        mOptionMenuPresenter = createOptionMenuPresenter();
        mContextMenuManager = createContextMenuManager();
        mShortCutManager = createShortcutManager();
        mQuickNotePresenter = new QuickNotePresenter();
        mInAppCollaborationPresenter = createInAppCollaborationPresenter();
        mAiMenuManager = new AiMenuManager();
    }

    /**
     * View.addOnUnhandledKeyEventListener exists only from API 28 (P), so the listener is used
     * only on such devices and only when the shortcut manager supplies a non-null listener.
     */
    private boolean canAddOnUnhandledKeyEventListener() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && mShortCutManager.getOnUnhandledKeyEventListener(false) != null;
    }

    /**
     * The voice record presenter serves as the marker that creation already ran; a second call
     * logs and keeps the existing instances, so presenters already wired by init are never
     * replaced.
     */
    private void createMenuPresenters(ComposerViewPresenter composerViewPresenter,
                                      ControllerManager controllerManager,
                                      DialogPresenterManager dialogPresenterManager, ActionManager actionManager) {
        if (mVoiceRecordMenuPresenter != null) {
            LoggerBase.d(TAG, "createMenuPresenters# objects are already created");
            return;
        }
        mVoiceRecordMenuPresenter = createVoiceRecordMenuPresenter();
        mTitleEditorPresenter = createTitleEditorPresenter();
        mAttachMenuPresenter = new AttachMenuPresenter();
        // Reads the fields rather than the parameters; init assigns both fields before calling
        // here, so they hold the same objects.
        mListMenuPresenter = createListMenuPresenter(this, mComposerViewPresenter,
                mOptionMenuPresenter, mControllerManager, dialogPresenterManager);
        mHashTagPresenter = new HashTagPresenter();
        mToolbarPresenter = new ToolbarPresenter(composerViewPresenter, controllerManager,
                dialogPresenterManager);
        mRtToolbarPresenter = new RtToolbarPresenter(composerViewPresenter, controllerManager,
                dialogPresenterManager, actionManager);
        mHwToolbarPresenter = createHwToolbarPresenter(composerViewPresenter, controllerManager,
                dialogPresenterManager);
        mDwToolbarPresenter = new DwToolbarPresenter(composerViewPresenter, controllerManager,
                dialogPresenterManager);
        mSearchModePresenter = new SearchModePresenter();
    }

    /**
     * Called only when the mode moves from Text to Writing, so the composer view leaves its
     * text-only state.
     */
    private void setDisableTextOnlyMode() {
        mOptionMenuPresenter.setDisableTextOnlyModeToHandwriting();
    }

    /**
     * Only Text and Writing update the handwriting setting's text flag (true for Text). The
     * rich-text toolbar shows only in Text, and the mini pen setting is hidden in every mode.
     */
    private void updateToolbarByInAppCollaborationMode(Mode mode) {
        if (mode == Mode.Text || mode == Mode.Writing) {
            getHwToolbarPresenter().getSettingInstance().updateTextMode(mode == Mode.Text);
        }
        if (mode == Mode.Text) {
            getRtToolbarPresenter().show();
        } else {
            getRtToolbarPresenter().hideAll();
        }
        getHwToolbarPresenter().hideSettingPenMini();
    }

    @Override
    public void attachBottomView() {
        mOptionMenuPresenter.attachBottomView();
    }

    @Override
    public void clearRecommendedCover() {
        mAiMenuManager.clearRecommendedCover();
    }

    /**
     * A no-op before init, when the toolbar presenter is still null.
     */
    public void closeToolbar() {
        if (mToolbarPresenter != null) {
            mToolbarPresenter.close();
        }
    }

    /**
     * Registers this manager as the context menu's contract, so the context menu can call back
     * into it, for example to finish or query the toolbar.
     */
    public ContextMenuManager createContextMenuManager() {
        ContextMenuManager contextMenuManager = new ContextMenuManager();
        contextMenuManager.setMenuManagerContract(this);
        return contextMenuManager;
    }

    public HwToolbarPresenter createHwToolbarPresenter(@NonNull ComposerViewPresenter composerViewPresenter,
                                                       @NonNull ControllerManager controllerManager,
                                                       @NonNull DialogPresenterManager dialogPresenterManager) {
        return new HwToolbarPresenter(composerViewPresenter, controllerManager, dialogPresenterManager);
    }

    /**
     * Picks the collaboration presenter that can act as server only when the continuity service
     * reports support; otherwise the base presenter is used, whose behaviour the rest of this
     * class relies on through the same type.
     */
    public BaseInAppPresenter createInAppCollaborationPresenter() {
        return ContinuityServiceManager.isSupportedInAppCollaborationAsServer() ? new InAppCollaborationPresenter() : new BaseInAppPresenter();
    }

    public CompListPresenter createListMenuPresenter(MenuPresenterContract.IMenuManager manager, ComposerViewPresenter composerViewPresenter, OptionMenuPresenter optionMenuPresenter, ControllerManager controllerManager, DialogPresenterManager dialogPresenterManager) {
        return new CompListPresenter(manager, composerViewPresenter, optionMenuPresenter, controllerManager, dialogPresenterManager);
    }

    public OptionMenuPresenter createOptionMenuPresenter() {
        return new OptionMenuPresenter();
    }

    public ShortCutManager createShortcutManager() {
        return new ShortCutManager();
    }

    public TitleEditorPresenter createTitleEditorPresenter() {
        return new TitleEditorPresenter();
    }

    public VoiceRecordMenuPresenter createVoiceRecordMenuPresenter() {
        return new VoiceRecordMenuPresenter();
    }

    /**
     * Gives the AI manager the first look at key events before the input method sees them; false
     * means the event was not consumed.
     */
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (mAiMenuManager == null) {
            return false;
        }
        return mAiMenuManager.dispatchKeyEventPreIme(event);
    }

    @Override
    public boolean finish(String from) {
        return mParent.finish(from);
    }

    public AiMenuManager getAiMenuManager() {
        return mAiMenuManager;
    }

    public ContextMenuManager getContextMenuManager() {
        return this.mContextMenuManager;
    }

    public DwToolbarPresenter getDwToolbarPresenter() {
        return mDwToolbarPresenter;
    }

    public HwToolbarPresenter getHwToolbarPresenter() {
        return mHwToolbarPresenter;
    }

    public BaseInAppPresenter getInAppCollaborationPresenter() {
        return mInAppCollaborationPresenter;
    }

    @Override
    public int getLastTouchEventToolType() {
        return mParent.getLastTouchEventToolType();
    }

    public CompListPresenter getListPresenter() {
        return mListMenuPresenter;
    }

    public OptionMenuPresenter getOptionMenuPresenter() {
        return this.mOptionMenuPresenter;
    }

    public QuickNotePresenter getQuickNotePresenter() {
        return mQuickNotePresenter;
    }

    public RtToolbarPresenter getRtToolbarPresenter() {
        return mRtToolbarPresenter;
    }

    public SearchModePresenter getSearchModePresenter() {
        return mSearchModePresenter;
    }

    public ShortCutManager getShortCutManager() {
        return this.mShortCutManager;
    }

    public TitleEditorPresenter getTitleEditorPresenter() {
        return mTitleEditorPresenter;
    }

    public ToolbarPresenter getToolbarPresenter() {
        return mToolbarPresenter;
    }

    @Override
    public View getToolbarView() {
        // Returns null before init, because the toolbar presenter does not exist yet.
        return mToolbarPresenter == null ? null : mToolbarPresenter.getToolbarView();
    }

    public VoiceRecordMenuPresenter getVoiceRecordMenuPresenter() {
        return mVoiceRecordMenuPresenter;
    }

    @Override
    public void hideBottomMenu() {
        mOptionMenuPresenter.hideBottomMenu();
    }

    /**
     * Passes true to the release call, while a mode change away from ReadOnly passes false.
     */
    public void hideOverlayTranslation() {
        mAiMenuManager.getAiContextMenuPresenter().releaseTranslateWithOverlay(true);
    }

    public void hideToolbar(boolean animation) {
        if (mToolbarPresenter != null) {
            mToolbarPresenter.hide(animation);
        }
    }

    /**
     * The steps run in a fixed order. The fields are assigned first because createMenuPresenters
     * and the later init calls read them. The action manager is initialised before it is handed to
     * the rich-text toolbar. The AI manager is initialised before the title editor, option menu
     * and context menu receive it. The toolbars receive the AI manager last, and mInitialized is
     * set only after everything is wired, which enables back handling.
     */
    public void init(ComposerViewPresenter composerViewPresenter, ControllerManager controllerManager,
                     ComposerModel composerModel, PageManager pageManager, DialogPresenterManager dialogPresenterManager,
                     MenuPresenterContract.IExternalListenerManager listenerManager, LiveSharingContract liveSharingContract) {
        LoggerBase.d(TAG, "init#");
        mControllerManager = controllerManager;
        mComposerViewPresenter = composerViewPresenter;
        mComposerModel = composerModel;
        mActionManager.init(composerViewPresenter, controllerManager, this);
        createMenuPresenters(mComposerViewPresenter, mControllerManager, dialogPresenterManager, mActionManager);
        mAiMenuManager.init(mVoiceRecordMenuPresenter, mComposerViewPresenter, mControllerManager, mTitleEditorPresenter, dialogPresenterManager, this);
        mTitleEditorPresenter.init(this, mToolbarPresenter, mComposerViewPresenter, mHashTagPresenter, mControllerManager, mComposerModel, listenerManager, liveSharingContract, mAiMenuManager);
        mVoiceRecordMenuPresenter.init(this, mComposerModel, mComposerViewPresenter, mControllerManager, dialogPresenterManager);
        mOptionMenuPresenter.init(this, mComposerViewPresenter, mControllerManager, mComposerModel,
                dialogPresenterManager, mVoiceRecordMenuPresenter, mActionManager, mAiMenuManager);
        // The controller manager must already be non-null here, because the quick save timer is
        // read from it.
        mContextMenuManager.init(mComposerViewPresenter, mControllerManager, mHwToolbarPresenter,
                dialogPresenterManager, mControllerManager.getQuickSaveTimer(), mVoiceRecordMenuPresenter,
                mAiMenuManager);
        // Uses the parameters for the controller, page manager and view presenter; these are the
        // same objects just stored in the fields.
        mAttachMenuPresenter.init(controllerManager, pageManager, composerViewPresenter, mComposerModel);
        mHashTagPresenter.init(composerModel, controllerManager.getHashTagController(), dialogPresenterManager, composerViewPresenter);
        mListMenuPresenter.init(pageManager, mComposerModel);
        mShortCutManager.init(mContextMenuManager, mControllerManager, mComposerViewPresenter,
                mHwToolbarPresenter, mRtToolbarPresenter, mListMenuPresenter, mOptionMenuPresenter,
                mActionManager);
        mSearchModePresenter.init(this, mComposerViewPresenter, mControllerManager, mComposerModel);
        mQuickNotePresenter.init(dialogPresenterManager, controllerManager, mComposerModel,
                this.mComposerViewPresenter);
        mInAppCollaborationPresenter.init(mComposerViewPresenter, mOptionMenuPresenter,
                mHwToolbarPresenter, mRtToolbarPresenter, mToolbarPresenter, mControllerManager);
        mRtToolbarPresenter.setAiMenuManager(mAiMenuManager);
        mHwToolbarPresenter.setAiMenuManager(mAiMenuManager);
        mInitialized = true;
    }

    public void initFirstCase() {
        if (mHwToolbarPresenter != null) {
            mHwToolbarPresenter.initFirstCase();
        }
    }

    @Override
    public void invalidateOptionsMenu() {
        mOptionMenuPresenter.invalidateOptionsMenu();
    }

    @Override
    public boolean isAiDrawingActivated() {
        return mAiMenuManager.isAiDrawingActivated();
    }

    @Override
    public boolean isClickedPageList() {
        return mListMenuPresenter != null && mListMenuPresenter.isClicked();
    }

    @Override
    public boolean isEnabledInAppCollaboration() {
        return getInAppCollaborationPresenter().isEnabledInAppCollaboration();
    }

    @Override
    public boolean isPageListShowing() {
        return mListMenuPresenter.isShowing();
    }

    @Override
    public boolean isRestrictedInAppCollaboration() {
        return getInAppCollaborationPresenter().isRestrictedInAppCollaboration();
    }

    @Override
    public boolean isToolbarShowing() {
        return mToolbarPresenter.isToolbarShowing();
    }

    /**
     * Resolves an activity result through a fixed chain of handlers. Request code 52 is reported
     * as unhandled. Code 53 starts a My Files path pick under the Export request id using
     * mActivity, so the view must be attached. Next, the attach menu and the lock handler may
     * claim the code. Finally, the code is mapped to a ComposerRequestCode and sent to its owner.
     * Example: an AddPageTemplate result goes to the list presenter and its boolean is returned,
     * while an unmapped code yields false.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 52) {
            return false;
        } else if (requestCode == 53) {
            ContentPickerUtils.requestMyFilesAppToPickPath(ComposerRequestCode.Export.getId(), mActivity);
            return true;
        } else if (mAttachMenuPresenter.onActivityResult(requestCode, resultCode, data)) {
            return true;
        } else if (mOptionMenuPresenter.onLockActivityResult(requestCode, resultCode, data)) {
            return true;
        }
        // Most document-level requests go to the option menu, image edit and translation to the
        // context menu, hashtags to the hashtag controller, and cover and language downloads to
        // the AI manager.
        switch (ComposerRequestCode.get(requestCode)) {
            case AudioAddByMyFiles:
            case AudioADD:
            case ConvertSpeechToText:
            case TextAddByMyFiles:
            case TextADD:
            case PDFChooser:
            case BrushDrawing:
            case LockDocument:
            case ChangeTemplate:
            case Export:
            case DocumentScan:
            case InAppCollaborationFTU:
            case StartCoedit:
            case LeaveCoedit:
            case AddPDFText:
            case AddImageText:
            case AddCameraImageText:
                return mOptionMenuPresenter.onActivityResult(requestCode, resultCode, data);
            case ImageEditor:
            case CoreTranslator:
                return mContextMenuManager.onActivityResult(requestCode, resultCode, data);
            case HashTag:
                return mControllerManager.getHashTagController().onActivityResult(requestCode, resultCode, data);
            case AddPageTemplate:
                return mListMenuPresenter.onActivityResult(requestCode, resultCode, data);
            case CoverEditor:
                return mAiMenuManager.getAiCoverMenuViewPresenter().onActivityResult(requestCode, resultCode, data);
            case DownloadLanguage:
                return mAiMenuManager.onActivityResult(requestCode, resultCode, data);
            default:
                return false;
        }
    }

    /**
     * The rich-text toolbar stands in for the whole group built by createMenuPresenters; when it
     * is null, those presenters are skipped. The composer view presenter receives the context
     * menu, shortcut and toolbar presenters so that its listeners can reach them, and then each
     * presenter attaches to the Activity or Fragment.
     */
    public void onAttachView(Activity activity, Fragment fragment) {
        LoggerBase.d(TAG, "onAttachView#");
        if (mRtToolbarPresenter != null) {
            mRtToolbarPresenter.onAttachView();
            mAttachMenuPresenter.onAttachView(activity, fragment);
            mListMenuPresenter.onAttachView(activity);
            mDwToolbarPresenter.onAttachView();
        }
        mComposerViewPresenter.getListenerManager().setContextMenuManager(mContextMenuManager);
        mComposerViewPresenter.getListenerManager().setShortcutManager(mShortCutManager);
        mComposerViewPresenter.setHwToolbarPresenter(mHwToolbarPresenter);
        mComposerViewPresenter.setRtToolbarPresenter(mRtToolbarPresenter);
        mComposerViewPresenter.setInAppPresenter(mInAppCollaborationPresenter);

        mOptionMenuPresenter.onAttachView(activity, fragment);
        mContextMenuManager.onAttachView(activity);
        mTitleEditorPresenter.onAttachView(activity);
        mVoiceRecordMenuPresenter.onAttachView(activity, fragment);
        mInAppCollaborationPresenter.onAttachView(activity);
        mQuickNotePresenter.onAttachView();
        mAiMenuManager.onAttachView(fragment);
        // Stored after the presenters attach, and read later by onActivityResult, onSaveFailed,
        // restoreState and onShowMenu.
        mActivity = activity;
        // The listener goes on the fragment's root view, and only when the API level allows it and
        // the fragment has a view.
        if (canAddOnUnhandledKeyEventListener() && fragment.getView() != null) {
            fragment.getView().addOnUnhandledKeyEventListener(
                    mShortCutManager.getOnUnhandledKeyEventListener(false)
            );
        }
    }

    /**
     * Offers the back press to one handler at a time, in priority order; the first that consumes
     * it stops the chain. Every logging branch falls through to return true, the option menu's
     * result also returns true, and the method returns false only when no handler consumes the
     * event.
     */
    public boolean onBackPressed() {
        if (!mInitialized) {
            return false;
        }
        // On a tablet layout with the AI result view showing, the voice record panel gets the
        // event before the AI manager, so the voice record panel closes first.
        if (ResourceUtils.isTabletLayout(mActivity) && mAiMenuManager != null && mAiMenuManager.isShowingResultView() && mVoiceRecordMenuPresenter != null && mVoiceRecordMenuPresenter.onBackPressed()) {
            LoggerBase.d(TAG, "mVoiceRecordMenuPresenter# onBackPressed split layout");
        } else if (mAiMenuManager != null && mAiMenuManager.onBackPressed()) {
            LoggerBase.d(TAG, "mAiMenuManager# onBackPressed");
        } else if (mSearchModePresenter != null && mSearchModePresenter.onBackPressed()) {
            LoggerBase.d(TAG, "mSearchModePresenter# onBackPressed");
        } else if (mVoiceRecordMenuPresenter != null && mVoiceRecordMenuPresenter.onBackPressed()) {
            LoggerBase.d(TAG, "mVoiceRecordMenuPresenter# onBackPressed");
        } else if (mHwToolbarPresenter != null && mHwToolbarPresenter.onBackPressed()) {
            LoggerBase.d(TAG, "mHwToolbarPresenter# onBackPressed");
        } else if (mInAppCollaborationPresenter != null && mInAppCollaborationPresenter.onBackPressed()) {
            LoggerBase.d(TAG, "mInAppCollaborationPresenter# onBackPressed");
        } else if (mOptionMenuPresenter != null && mOptionMenuPresenter.onBackPressed()) {
            return true;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Only the AI manager is consulted at this earlier stage, and only after init.
     */
    public boolean onBackPressedBeforeComposerView() {
        if (!mInitialized) {
            return false;
        }
        return mAiMenuManager != null && mAiMenuManager.onBackPressedBeforeComposerView();
    }

    public void onChangeLayoutBefore() {
        mQuickNotePresenter.onChangeLayoutBefore();
        mAiMenuManager.onChangeLayoutBefore();
    }

    /**
     * Entering ReadOnly shows the bottom menu. Leaving ReadOnly, detected through the previous
     * mode, releases the overlay translation with false. Example: a change from ReadOnly to Text
     * releases the overlay, while a change from Text to Writing does nothing here.
     */
    public void onChangeMode(@NonNull Mode changeMode) {
        if (mAiMenuManager != null) {
            if (changeMode == Mode.ReadOnly) {
                mOptionMenuPresenter.showBottomMenu();
            } else if (changeMode != Mode.ReadOnly && mComposerModel.getModeManager().getPrevMode() == Mode.ReadOnly) {
                mAiMenuManager.getAiContextMenuPresenter().releaseTranslateWithOverlay(false);
            }
        }
    }

    public void onChangedWorkingState(SchedulerDataSource.WorkingState workingState) {
        if (mTitleEditorPresenter != null) {
            mTitleEditorPresenter.onChangedWorkingState(workingState);
        }
    }

    /**
     * The voice record presenter always receives true as its first argument, and the caller's flag
     * is forwarded as the second. Quick note and AI managers are built in the constructor, so they
     * are destroyed without a null check.
     */
    public void onDestroy(boolean destroySpenSDK) {
        if (mTitleEditorPresenter != null) {
            mTitleEditorPresenter.onDestroy();
        }
        if (mVoiceRecordMenuPresenter != null) {
            mVoiceRecordMenuPresenter.onDestroy(true, destroySpenSDK);
        }
        if (mListMenuPresenter != null) {
            mListMenuPresenter.onDestroy();
        }
        if (mSearchModePresenter != null) {
            mSearchModePresenter.onDestroy();
        }
        mQuickNotePresenter.onDestroy();
        mAiMenuManager.onDestroy();
    }

    /**
     * Mirrors onAttachView: the rich-text toolbar check again guards the whole created group. The
     * unhandled-key listener is removed, and the Activity reference is dropped last so that the
     * detaching presenters run before it goes away.
     */
    public void onDetachView(View rootView) {
        LoggerBase.d(TAG, "onDetachView#");
        if (mRtToolbarPresenter != null) {
            mRtToolbarPresenter.onDetachView();
            mHwToolbarPresenter.onDetachView();
            mDwToolbarPresenter.onDetachView();
            mAttachMenuPresenter.onDetachView();
        }
        if (mToolbarPresenter != null) {
            mToolbarPresenter.release();
        }
        if (mListMenuPresenter != null) {
            mListMenuPresenter.onDetachView();
        }
        if (mHashTagPresenter != null) {
            mHashTagPresenter.onDetachView();
        }
        if (mSearchModePresenter != null) {
            mSearchModePresenter.onDetachView();
        }
        if (mOptionMenuPresenter != null) {
            mOptionMenuPresenter.onDetachView();
        }
        if (mVoiceRecordMenuPresenter != null) {
            mVoiceRecordMenuPresenter.onDetachView();
        }
        if (mInAppCollaborationPresenter != null) {
            mInAppCollaborationPresenter.onDetachView();
        }

        // Removal calls the getter with true, whereas attaching called it with false; without a
        // root view the getter is still called with true.
        if (canAddOnUnhandledKeyEventListener()) {
            if (rootView != null) {
                rootView.removeOnUnhandledKeyEventListener(
                        mShortCutManager.getOnUnhandledKeyEventListener(true));
            } else {
                mShortCutManager.getOnUnhandledKeyEventListener(true);
            }
        }
        mQuickNotePresenter.onDetachView();
        if (mAiMenuManager != null) {
            mAiMenuManager.onDetachView();
        }
        mActivity = null;
    }

    /**
     * Maps numeric event codes to menu actions; any code not listed is ignored.
     */
    @Override
    public void onEvent(int eventCode) {
        // delay for the attach menu while the soft input is still shown
        int threshold = 300;
        switch (eventCode) {
            case 1:
                mControllerManager.getSoftInputManager().hide(null);
                // The soft input is asked to hide first. If it still reports shown, the attach
                // menu opens after the threshold delay, otherwise at once. Example: with the
                // keyboard still visible, the camera sheet opens after 300; with it gone, after 0.
                mAttachMenuPresenter.show(mControllerManager.getSoftInputManager().isInputMethodShown()
                        ? threshold : 0, AppInfo.APP_CAMERA);
                break;
            case 2:
                mControllerManager.getSoftInputManager().hide(null);
                mAttachMenuPresenter.show(mControllerManager.getSoftInputManager().isInputMethodShown()
                        ? threshold : 0, AppInfo.APP_GALLERY);
                break;
            // Codes 3 and 4 behave the same: the AI result view and the soft input close before
            // the page list toggles.
            case 3:
            case 4:
                mAiMenuManager.hideResultView();
                mControllerManager.getSoftInputManager().hide(null);
                mListMenuPresenter.onClicked();
                break;
            case 5:
                if (mListMenuPresenter.isShowing()) {
                    mListMenuPresenter.hide(true);
                }
                break;
            // Toggles the main toolbar without animation, based on its current visibility.
            case 6:
                if (isToolbarShowing()) {
                    mToolbarPresenter.hide(false);
                } else {
                    mToolbarPresenter.show(false);
                }
                break;
            // Codes 7 and 8 move voice playback progress, with true and false respectively.
            case 7:
                if (mVoiceRecordMenuPresenter != null) {
                    mVoiceRecordMenuPresenter.moveProgress(true);
                }
                break;
            case 8:
                if (mVoiceRecordMenuPresenter != null) {
                    mVoiceRecordMenuPresenter.moveProgress(false);
                }
                break;
            case 9:
                if (mVoiceRecordMenuPresenter != null) {
                    mVoiceRecordMenuPresenter.toggleExpendVoicePanel();
                }
                break;
            case 10:
                if (mVoiceRecordMenuPresenter != null) {
                    mVoiceRecordMenuPresenter.togglePlayAudioAndVoice();
                }
                break;
            // Zoom lock toggles only in edit mode.
            case 11:
                if (mComposerModel.getModeManager().isEditMode()) {
                    if (mHwToolbarPresenter != null) {
                        mHwToolbarPresenter.toggleZoomLock();
                    }
                }
                break;
            case 12:
                if (mAiMenuManager.getAiCoverMenuViewPresenter() != null) {
                    mAiMenuManager.getAiCoverMenuViewPresenter().onClickOptionMenu();
                }
                break;
            // Code 13 picks the toolbar by layout: the handwriting toolbar runs AI assist on a
            // tablet, and the rich-text toolbar runs it otherwise.
            case 13:
                if (mComposerModel.isTabletLayout()) {
                    if (mHwToolbarPresenter != null) {
                        mHwToolbarPresenter.executeAiAssist();
                    }
                } else {
                    if (mRtToolbarPresenter != null) {
                        mRtToolbarPresenter.executeAiAssist();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reverses onShowMenu for the AI result: on a non-tablet layout, toolbar tooltips are turned
     * off again.
     */
    @Override
    public void onHideMenu(MenuPresenterContract.CMenu cMenu) {
        if (cMenu == MenuPresenterContract.CMenu.AI_MENU_RESULT) {
            if (!mComposerModel.isTabletLayout()) {
                mToolbarPresenter.setEnableToolTip(false);
            }
        }
    }

    public void onPause() {
        if (mVoiceRecordMenuPresenter != null) {
            mVoiceRecordMenuPresenter.onPause();
        }
        if (mInAppCollaborationPresenter != null) {
            mInAppCollaborationPresenter.onPause();
        }
    }

    /**
     * Closes the page list with animation and the title editor without it before the document
     * reloads.
     */
    public void onReadyReload() {
        mListMenuPresenter.hide(true);
        mTitleEditorPresenter.hide(false);
    }

    /**
     * Each handler in turn may claim the request code, and the first true stops the chain. The
     * voice recorder sees only the code. The quick note presenter's answer is returned as the
     * final result.
     */
    public boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mOptionMenuPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            return true;
        } else if (mContextMenuManager.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            return true;
        } else if (mVoiceRecordMenuPresenter.onRequestPermissionsResult(requestCode)) {
            return true;
        } else if (mAttachMenuPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            return true;
        } else {
            return mQuickNotePresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onResume() {
        if (mVoiceRecordMenuPresenter != null) {
            mVoiceRecordMenuPresenter.onResume();
        }
        if (mInAppCollaborationPresenter != null) {
            mInAppCollaborationPresenter.onResume();
        }
        mQuickNotePresenter.onResume();
        mAiMenuManager.onResume();
    }

    /**
     * A missing bound file is only logged; any other failure shows a save-failed toast on
     * mActivity. In both cases the composer then finishes through the parent.
     */
    public void onSaveFailed(Throwable e, String uuid) {
        if (e instanceof SpenBoundFileNotFoundException) {
            ComposerLogger.log("onSaveFailed# + SpenBoundFileNotFoundException uuid = ", uuid, TAG);
        } else {
            ToastHandler.show(mActivity, R.string.composer_save_failed, Toast.LENGTH_SHORT);
        }
        finish("onSaveFailed");
    }

    /**
     * Each presenter writes its own state into the shared bundle. The title editor saves without
     * the bundle, so its state is kept elsewhere.
     */
    public void onSaveInstanceState(@NonNull Bundle outState) {
        LoggerBase.d(TAG, "onSaveInstanceState#");
        if (mHwToolbarPresenter != null) {
            mHwToolbarPresenter.onSaveInstanceState(outState);
        }
        if (mRtToolbarPresenter != null) {
            mRtToolbarPresenter.onSaveInstanceState(outState);
        }
        if (mDwToolbarPresenter != null) {
            mDwToolbarPresenter.onSaveInstanceState(outState);
        }
        if (mSearchModePresenter != null) {
            mSearchModePresenter.onSaveInstanceState(outState);
        }
        if (mListMenuPresenter != null) {
            mListMenuPresenter.onSaveInstanceState(outState);
        }
        if (mTitleEditorPresenter != null) {
            mTitleEditorPresenter.onSaveInstanceState();
        }
        if (mAttachMenuPresenter != null) {
            mAttachMenuPresenter.onSaveInstanceState(outState);
        }
        if (mQuickNotePresenter != null) {
            mQuickNotePresenter.onSaveInstanceState(outState);
        }
        if (mInAppCollaborationPresenter != null) {
            mInAppCollaborationPresenter.onSaveInstanceState(outState);
        }
        if (mAiMenuManager != null) {
            mAiMenuManager.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onSearchDone(String noteUuid) {
        mVoiceRecordMenuPresenter.onSearchDone(noteUuid);
    }

    /**
     * For the AI result, the page list closes, tooltips turn on for phone layouts, and any quick
     * note dialog is hidden. For the PDF viewer, the context menu is hidden before the selection
     * menu is anchored to the app bar found through mActivity. For the overlay variant, the result
     * view closes before translation starts with true, whereas showOverlayTranslation passes
     * false.
     */
    @Override
    public void onShowMenu(MenuPresenterContract.CMenu cMenu) {
        if (cMenu == MenuPresenterContract.CMenu.AI_MENU_RESULT) {
            mListMenuPresenter.hide(true);
            if (!mComposerModel.isTabletLayout()) {
                mToolbarPresenter.setEnableToolTip(true);
            }
            mQuickNotePresenter.hideQuickNoteDialog("AI_MENU_RESULT", null, false);
        } else if (cMenu == MenuPresenterContract.CMenu.AI_MENU_FOR_PDF_VIEWER) {
            mAiMenuManager.hideContextMenu(true);
            mAiMenuManager.showSelectionContextMenu(2, mActivity.findViewById(R.id.appbar_layout));
        } else if (cMenu == MenuPresenterContract.CMenu.AI_MENU_FOR_PDF_VIEWER_OVERLAY) {
            mAiMenuManager.hideResultView();
            mAiMenuManager.executeTranslateWithOverlay(true);
        }
    }

    /**
     * Restores the page list's UI resources whenever the presenter exists.
     */
    public void onStart() {
        mQuickNotePresenter.onStart();
        if (mListMenuPresenter != null) {
            mListMenuPresenter.getPageListPresenter().restoreUIResource();
        }
    }

    public void onStop() {
        mQuickNotePresenter.onStop();
    }

    /**
     * Offers focus changes to search, then the page list, then the title editor, and stops at the
     * first that handles them; the method returns false when none does or none exists yet.
     */
    public boolean onWindowFocusChanged(boolean hasFocus) {
        if (mSearchModePresenter != null && mSearchModePresenter.onWindowFocusChanged(hasFocus)) {
            return true;
        } else if (mListMenuPresenter != null && mListMenuPresenter.onWindowFocusChanged(hasFocus)) {
            return true;
        } else {
            return mTitleEditorPresenter != null && mTitleEditorPresenter.onWindowFocusChanged(hasFocus);
        }
    }

    public void onWindowModeChanged(int windowMode) {
        mQuickNotePresenter.onWindowModeChanged(windowMode);
        mInAppCollaborationPresenter.onWindowModeChanged(windowMode);
    }

    /**
     * Restores presenters in a fixed order from the bundle. The page list is skipped when
     * savePageSelectMode is true, and its restore uses mActivity, which is set only between
     * onAttachView and onDetachView.
     */
    public void restoreState(Bundle savedState, boolean savePageSelectMode) {
        LoggerBase.d(TAG, "restoreState#");
        if (mHwToolbarPresenter != null) {
            mHwToolbarPresenter.restoreViewState(savedState);
        }
        if (mRtToolbarPresenter != null) {
            mRtToolbarPresenter.restoreState(savedState);
        }
        if (mDwToolbarPresenter != null) {
            mDwToolbarPresenter.restoreState(savedState);
        }
        if (mSearchModePresenter != null) {
            mSearchModePresenter.restoreState(savedState);
        }
        if (mListMenuPresenter != null && !savePageSelectMode) {
            mListMenuPresenter.restoreState(mActivity, savedState);
        }
        if (mVoiceRecordMenuPresenter != null) {
            mVoiceRecordMenuPresenter.restore();
        }
        if (mAttachMenuPresenter != null) {
            mAttachMenuPresenter.restoreState(savedState);
        }
        if (mQuickNotePresenter != null) {
            mQuickNotePresenter.restoreState(savedState);
        }
        if (mAiMenuManager != null) {
            mAiMenuManager.restoreState(savedState);
        }
        LoggerBase.d(TAG, "restoreState# end");
    }

    @Override
    public void showOverlayTranslation() {
        mAiMenuManager.executeTranslateWithOverlay(false);
    }

    /**
     * The toolbar shows only in edit mode; in other modes the call does nothing.
     */
    public void showToolbar(boolean animation) {
        if (mToolbarPresenter != null && mComposerModel.getModeManager().isEditMode()) {
            mToolbarPresenter.show(animation);
        }
    }

    @Override
    public void stopVoice() {
        if (mVoiceRecordMenuPresenter != null) {
            mVoiceRecordMenuPresenter.stopPlaying();
        }
    }

    /**
     * Enabling delete-only applies only in Writing mode or on a tablet, but disabling always
     * applies. Example: a phone in Text mode ignores true, while false still clears the state.
     */
    public void updateDeleteOnlyState(boolean isDeleteOnly) {
        if (isDeleteOnly) {
            if (mComposerModel.getModeManager().isMode(Mode.Writing) || mComposerModel.isTabletLayout()) {
                getHwToolbarPresenter().updateDeleteOnlyState(true);
            }
        } else {
            getHwToolbarPresenter().updateDeleteOnlyState(false);
        }
    }

    public void updateMoveOnlyState(boolean moveOnlyState) {
        getHwToolbarPresenter().updateMoveOnlyState(moveOnlyState);
    }

    @Override
    public void updateStateToSaveInViewMode(int state) {
        mOptionMenuPresenter.updateStateToSaveInViewMode(state);
    }

    /**
     * Collaboration mode uses its own rules. Otherwise, Writing shows the main and handwriting
     * toolbars (plus the mini pen setting on a tablet) and hides rich text, and it clears
     * text-only mode when coming from Text. Text keeps the handwriting toolbar only on a tablet,
     * without the mini setting, and shows rich text. Every other mode hides and closes the main
     * toolbar, and on a tablet it also hides rich text and the mini setting.
     */
    public void updateToolbarByMode(boolean animation) {
        Mode mode = mComposerModel.getModeManager().getMode();
        if (mComposerModel.getComposerState().isInAppCollaborationMode()) {
            updateToolbarByInAppCollaborationMode(mode);
        } else {
            if (mode == Mode.Writing) {
                showToolbar(animation);
                if (mComposerModel.isTabletLayout()) {
                    getHwToolbarPresenter().show();
                    getHwToolbarPresenter().showSettingPenMini();
                } else {
                    getHwToolbarPresenter().show();
                }
                getRtToolbarPresenter().hideAll();

                // previous Text Mode : disable the TEXT_ONLY mode from ComposerView
                if (mComposerModel.getModeManager().getPrevMode() == Mode.Text) {
                    // The text mode has changed to the drawing mode.
                    setDisableTextOnlyMode();
                }
            } else if (mode == Mode.Text) {
                showToolbar(animation);
                if (mComposerModel.isTabletLayout()) {
                    getHwToolbarPresenter().show();
                    getHwToolbarPresenter().hideSettingPenMini();
                } else {
                    getHwToolbarPresenter().hide();
                }
                getRtToolbarPresenter().show();
            } else {
                hideToolbar(animation);
                closeToolbar();
                if (mComposerModel.isTabletLayout()) {
                    getRtToolbarPresenter().hide();
                    getHwToolbarPresenter().hideSettingPenMini();
                }
            }
        }
    }

    /**
     * Returns false when the option menu presenter is absent; otherwise it returns that
     * presenter's answer.
     */
    public boolean verifyScreenLock() {
        if (mOptionMenuPresenter != null) {
            return mOptionMenuPresenter.verifyScreenLock();
        }
        return false;
    }
}
