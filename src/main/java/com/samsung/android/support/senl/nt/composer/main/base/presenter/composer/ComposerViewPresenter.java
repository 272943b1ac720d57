/*
 * Mediates between a composer view and the note's model and controller managers. The constructor
 * builds the model, controller, listener and handoff managers; init then binds them to an
 * Activity, a SpenWNote document and the attached view. Callers must supply the container
 * controllers through setContainerControllers and attach a view through setView before init. Init
 * reads those fields, and initManager returns early without a view. Most view-facing methods
 * forward to the nullable mView and do nothing, or return a default, while it is absent. Delayed
 * work goes through one main-looper Handler, which releaseView clears.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.samsung.android.sdk.pen.view.contextmenu.SpenContextMenuDelegateListener;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.SavedState;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.search.RecentSearchKeywordManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.controller.ViewState;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.page.PagePanInfo;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.common.BackgroundTaskManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.common.ModelManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.ComposerAiController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.ComposerControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.ComposerSearchController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.ComposerVoiceController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.ThumbnailUpdateHandler;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.handoff.HandoffManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.ListenerImplContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.ListenerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ClipboardController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.richtext.RtToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.BackgroundColorUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerSpenUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ComposerViewPresenter implements ComposerViewContract.IPresenter, PageManager.OnPageUpdateListener, ListenerImplContract.IPresenter {
    private static final String TAG = Logger.createTag("ComposerViewPresenter");
    /**
     * Main-looper handler used for progress updates, delayed runnables and the deferred fit-page
     * scroll. releaseView calls removeCallbacksAndMessages(null) on it, so every pending post is
     * dropped when the view is released.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    protected Activity mActivity;
    protected SpenWNote mSpenWNote;
    protected ModelManager mModelManager;
    protected final ComposerControllerManager mComposerControllerManager;
    private final ListenerManager mListenerManager;
    private ControllerManager mControllerManager;
    private ComposerViewContract.IDialogManager mDialogPresenterManager;
    private ComposerModel mComposerModel;
    private OnInitFinishedListener mOnInitFinishedListener;
    private final HandoffManager mHandoffManager;
    private ComposerViewContract.HWToolbarContract mHwToolbarPresenter;
    private ComposerViewContract.RtToolbarContract mRtToolbarPresenter;
    private ComposerViewContract.InAppContract mInAppPresenter;
    /**
     * Holds the last delayed fit-page scroll so that a newer request, or
     * clearSmoothScrollAndScaleToFitPage, can remove it from the handler before it runs.
     */
    private Runnable mRunnableSmoothScrollAndScaleToFitPage;
    /**
     * View kept alive by releaseView when the task controller asks to keep tasks across activity
     * recreation. releaseOldView releases it later and clears the reference.
     */
    private ComposerViewContract.IView mOldView;
    /**
     * Null before setView and after releaseView. It is read lazily by the ListenerManager's
     * ViewGetter, so the listener side always sees the current view.
     */
    @Nullable
    private ComposerViewContract.IView mView;
    /**
     * Becomes true only at the end of initManager. onWindowFocusChanged,
     * updateSpenOnlyModeWithPreference and the second half of onDestroy depend on it.
     */
    private boolean mIsInitialized;
    /**
     * Runs the page manager initialisation task. setPageBackgroundColor checks whether that task
     * is running before refreshing thumbnails.
     */
    private final BackgroundTaskManager mBackgroundTaskManager;
    private UndoRedoPresenter mUndoRedoPresenter;
    private ThumbnailUpdateHandler mThumbnailUpdateHandler;
    /**
     * Null until updateSpenOnlyModeWithPreference first passes its guards. A null value means the
     * first evaluation can never count as a change in Spen availability.
     */
    private Boolean mLastIsAbleToUseSpen;
    /**
     * Created lazily with capacity 2 on the first add, and set back to null in onDestroy.
     * Duplicates are allowed, and null entries are skipped when notifying.
     */
    private List<ObserverConfigurationChanged> mConfigurationObserverList;
    private ViewState mViewState;
    /**
     * Last toolbar rectangle passed to setToolbarPosition. It is cached even when no view is
     * attached, so getToolbarPosition still returns it.
     */
    private Rect mMainToolbarCurrentRect;

    /**
     * The factory methods are public, so they can be overridden. createHandoffManager reads
     * mComposerControllerManager, so it must run after createComposerControllerManager. Reversing
     * the two calls would pass a null scroll-controller source.
     */
    public ComposerViewPresenter() {
        mModelManager = createModelManager();
        mComposerControllerManager = createComposerControllerManager();
        // The getter returns the field at call time, not a snapshot. Later setView or releaseView
        // calls are therefore visible to the listener manager without re-creating it.
        mListenerManager = createListenerManager(this, new ListenerManager.ViewGetter() {
            @Override
            public ListenerImplContract.IView getView() {
                return ComposerViewPresenter.this.mView;
            }
        });
        mHandoffManager = createHandoffManager();
        mBackgroundTaskManager = new BackgroundTaskManager();
    }

    /**
     * First-time binding. It expects setContainerControllers to have run already, because
     * mControllerManager, mComposerModel and mDialogPresenterManager are used here. The page
     * manager must exist before the listener is added and before UndoRedoPresenter is built. The
     * note is initialised as new only when there is no saved instance state.
     */
    public void init(Activity activity, SpenWNote doc, String uuid, Bundle savedInstanceState) {
        mActivity = activity;
        mSpenWNote = doc;
        mModelManager.createPageManager(activity, uuid, mSpenWNote.getPageDefaultWidth());
        mThumbnailUpdateHandler = new ThumbnailUpdateHandler();
        // Registers this presenter for page insert, delete and update callbacks. onInsertedPages
        // and onDeletedPages refresh the view's page count through it.
        getPageManager().addListener(this);
        mUndoRedoPresenter = new UndoRedoPresenter(mModelManager.getObjectManager(), mControllerManager.getTaskController(),
                mControllerManager.getQuickSaveTimer(), mThumbnailUpdateHandler, mModelManager.getWritingToolManager());
        initNote(savedInstanceState == null);
        // Starts only after initNote, so the background task works on the document state that the
        // initialisation has just set up.
        mBackgroundTaskManager.startPageManagerInitTask(mSpenWNote, getPageManager());
        mHandoffManager.init(mActivity, mControllerManager, mComposerModel, mModelManager, mDialogPresenterManager,
                mComposerControllerManager.getCvPageSettingController());
        // initView runs initManager, which does nothing unless a view was set beforehand. In that
        // case mIsInitialized stays false.
        initView();
    }

    @Override
    public void onUpdatePage(int action, int from, int type, PageManager.PageUpdateState pageUpdateState) {
        LoggerBase.d(TAG, "onUpdatePage# action : " + action + " " + from + " - " + type);
    }

    /**
     * Starts or stops the spen context menu action mode.
     */
    @Override
    public void setContextMenu(boolean set) {
        if (mView == null) {
            return;
        }
        LoggerBase.d(TAG, "setContextMenu# " + set);
        if (set) {
            mView.startActionMode();
        } else {
            mView.stopActionMode();
        }
    }

    /**
     * Need to refresh spen only mode when pref update
     *
     * @return need to notify
     */
    public boolean updateSpenOnlyModeWithPreference(boolean force) {
        // Returns true only when the caller should announce a mode change. Nothing happens unless
        // the presenter is initialised, a view and an activity exist, force is true, the view
        // state is resumed and the mode is not View.
        if (!mIsInitialized || mView == null || mActivity == null) {
            return false;
        }
        if (!force) {
            return false;
        }
        if (!mViewState.isResumed()) {
            return false;
        }
        if (mComposerModel.getModeManager().isMode(Mode.View)) {
            return false;
        }

        boolean notifyModeChanged = false;
        // When Spen is usable, the stored last spen-only mode is compared with the writing tool's
        // current setting. If they differ, the new value is stored and re-applied. For example,
        // stored false and current true gives stored true, setSpenOnlyMode(true) and a return of
        // true.
        boolean isAbleToUseSpen = ComposerSpenUtils.canUseSpen(mActivity);
        if (isAbleToUseSpen) {
            boolean currentSpenOnlyMode = getWritingToolManager().isSpenOnlyMode();
            if (mComposerModel.isLastSpenOnlyMode() != currentSpenOnlyMode) {
                LoggerBase.i(TAG, "onWindowFocusChanged update# currentSpenOnlyMode : " + currentSpenOnlyMode);
                mComposerModel.setLastSpenOnlyMode(currentSpenOnlyMode);
                getWritingToolManager().setSpenOnlyMode(mActivity, currentSpenOnlyMode);
                notifyModeChanged = true;
            }
        } else {
            // When Spen cannot be used, the stylus tool action is re-applied with its own current
            // value. This happens only if Spen support can change and the mode is not move-only.
            if (ComposerSpenUtils.isSpenSupportChangeable() && !mComposerModel.getModeManager().isMoveOnlyMode()) {
                getWritingToolManager().setToolTypeAction(MotionEvent.TOOL_TYPE_STYLUS, getWritingToolManager().getToolTypeAction(MotionEvent.TOOL_TYPE_STYLUS));
            }
        }

        // A flip in Spen availability since the last evaluated call also forces a notification.
        // For example, previous true and now false returns true even if the spen-only mode did not
        // change.
        if (mLastIsAbleToUseSpen != null && mLastIsAbleToUseSpen != isAbleToUseSpen) {
            notifyModeChanged = true;
        }

        mLastIsAbleToUseSpen = isAbleToUseSpen;

        return notifyModeChanged;
    }

    /**
     * Rebinding entry used with an existing presenter. When isChangedDoc is false, only the
     * activity and document references, the handoff manager and the view are refreshed. When it is
     * true, work tied to the old document is stopped and the note is re-initialised as new.
     * mThumbnailUpdateHandler must already exist from the first init.
     */
    public void init(Activity activity, SpenWNote doc, boolean isChangedDoc) {
        mActivity = activity;
        mSpenWNote = doc;
        if (isChangedDoc) {
            // Releases thumbnail updates and hypertext parsing for the previous document and
            // clears its PDF note key. This happens before the page manager task restarts on the
            // new document.
            mThumbnailUpdateHandler.release();
            mComposerControllerManager.getComposerModeController().stopParsingHyperText();
            mModelManager.getNoteManager().getNotePdfData().clearNoteKey();
            mBackgroundTaskManager.startPageManagerInitTask(mSpenWNote, getPageManager());
            // For coedit notes, the page info is corrected against the new document before
            // initNote runs.
            if (mComposerModel.getCoeditAdapter().isCoeditNote()) {
                mModelManager.getPageManager().getDocPageInfo().fixInvalidInfo(doc);
            }
            initNote(true);
        }
        mHandoffManager.init(mActivity, mSpenWNote);
        initView();
    }

    private void initListener() {
        // initView runs on every init call, so the listener manager is torn down first and then
        // initialised again with the current controller manager and document.
        mListenerManager.onDestroy();
        mListenerManager.init(mControllerManager);
        mListenerManager.initListenerForDoc();
        mListenerManager.addSpenObjectEventListener(mModelManager.getTextManager().getSpenObjectListener());
    }

    /**
     * Initialisation order matters. The view gets the document first, the model manager is given
     * the view, and the controller manager is initialised and attached to the view. Thumbnails and
     * listeners follow, and then the scroll manager. mOnInitFinishedListener must be non-null
     * here, because it is called without a check.
     */
    private void initManager() {
        if (mView == null) {
            return;
        }

        Logger.startTime(String.valueOf(hashCode()), TAG, "initManager# start");
        mView.init(mSpenWNote);
        mModelManager.init(mView, mSpenWNote, mActivity, mComposerModel);
        mComposerControllerManager.init(mActivity, mComposerModel, mControllerManager, mModelManager);
        mComposerControllerManager.onAttachView(mView);
        mThumbnailUpdateHandler.init(mActivity, mSpenWNote, getPageManager());
        initListener();
        mView.initScrollManager();
        mIsInitialized = true;
        mOnInitFinishedListener.onInitFinished();

        // The AI controller is given a way to detach the text selection listener and turn off the
        // context menu delegate. It does this through the listener manager and
        // setContextMenuDelegate.
        getComposerControllerManager().getComposerAiController().setContract(new ComposerAiController.ComposerViewPresenterContract() {

            @Override
            public void clearTextSelectionChangedListener() {
                mListenerManager.setTextSelectionChangedListener(null);
            }

            @Override
            public void clearContextMenuDelegate() {
                setContextMenuDelegate(false, null);
            }
        });

        Logger.endTime(String.valueOf(hashCode()), TAG, "initManager# end");
    }

    private void initNote(boolean isNew) {
        createDocInitialization().init(isNew);
    }

    private void initView() {
        initManager();
        // The observer turns the note's background colour, invert flag and background image into a
        // single dark-theme decision. It applies that decision to both the view and the page info.
        mModelManager.getNoteManager().addBackgroundColorObserver(new NoteManager.ObserverBackgroundColor() {
            @Override
            public void onChangedBackgroundColor(int backgroundColor, boolean enabledInvertColor, boolean hasBackgroundImage) {
                boolean darkTheme = BackgroundColorUtil.isComposerViewDarkTheme(mActivity, backgroundColor, enabledInvertColor, hasBackgroundImage);
                setViewBackgroundColor(darkTheme);
                setPageBackgroundColor(darkTheme);
            }
        });
        // Called with the invert background type, so that the user can be told when dark mode
        // cannot be applied to a PDF or image page.
        mModelManager.getNoteManager().setInvertBackgroundColorObserver(new NoteManager.ObserverInvertBackgroundColor() {
            @Override
            public void onUpdateInvertBackgroundColor(BackgroundColorUtil.InvertBackgroundColorType invertBackgroundColorType) {
                toastDarkModeNotApplied(invertBackgroundColorType);
            }
        });

        // Pushes the current background colour through the observer just registered, so the view
        // and the pages get their initial theme right away.
        mModelManager.getNoteManager().notifyBackgroundColorChange();

        // The scroll controller becomes the page info's view updater. Page info changes can then
        // drive scrolling or redrawing.
        getPageManager().getDocPageInfo().setViewUpdater(mComposerControllerManager.getScrollController());
        if (mView != null) {
            mView.onChangedPageCount(mSpenWNote.getPageCount());
        }
    }

    private void releaseManager() {
        LoggerBase.d(TAG, "releaseManager#");
        mModelManager.getWritingToolManager().release();
    }

    /**
     * Print the message that inform DarkMode cannot apply.
     *
     * @param invertBackgroundType has information that pen document has PDF or Image.
     */
    private void toastDarkModeNotApplied(BackgroundColorUtil.InvertBackgroundColorType invertBackgroundType) {
        // A toast is shown only when the system is in night mode and the note background is not
        // inverted. The type picks the message: Pdf or Image each map to a string, and any other
        // type leaves the id at 0, so no toast is shown.
        if (!ContextUtils.isNightMode(mActivity)) {
            LoggerBase.i(TAG, "toastDarkModeNotApplied# currentNightMode is true.");
            return;
        }

        if (isBackgroundColorInverted()) {
            LoggerBase.i(TAG, "toastDarkModeNotApplied# isBackgroundColorInverted is true.");
            return;
        }

        int messageResId = 0;
        if (invertBackgroundType == BackgroundColorUtil.InvertBackgroundColorType.Pdf) {
            messageResId = R.string.dark_mode_not_applied_has_pdf_toast_msg;
        } else if (invertBackgroundType == BackgroundColorUtil.InvertBackgroundColorType.Image) {
            messageResId = R.string.dark_mode_not_applied_template_image_toast_msg;
        }

        if (messageResId > 0) {
            ToastHandler.show(mActivity, messageResId, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Observers are notified in insertion order by notifyConfigurationChanged. They stay
     * registered until they are removed or until onDestroy.
     */
    public void addConfigurationObserverChanged(ObserverConfigurationChanged observer) {
        if (mConfigurationObserverList == null) {
            mConfigurationObserverList = new ArrayList<>(2);
        }
        mConfigurationObserverList.add(observer);
    }

    /**
     * Returns null and logs an error when no view is attached.
     */
    public Bitmap captureCurrentView() {
        if (mView == null) {
            LoggerBase.e(TAG, "captureCurrentView : mView is null");
            return null;
        }
        return mView.captureCurrentView();
    }

    /**
     * The view is detached from the document while the page mode changes and the note is
     * re-initialised as new. After that, the document is re-attached, and the page layout and view
     * are updated for single or non-single mode.
     */
    public void changeNoteType(SpenWNote doc, SpenWNote.PageMode pageMode) {
        if (mView == null) {
            return;
        }
        mView.setDocument(null);
        doc.changePageMode(pageMode);
        initNote(true);
        mView.setDocument(doc);
        boolean isSingleMode = pageMode == SpenWNote.PageMode.SINGLE;
        mComposerControllerManager.getCvPageSettingController().updatePageLayoutByPageType(isSingleMode);
        mView.onChangedNoteType(isSingleMode);
    }

    public void clearSmoothScrollAndScaleToFitPage() {
        // drop a delayed smooth scroll that has not run yet
        getHandler().removeCallbacks(mRunnableSmoothScrollAndScaleToFitPage);
        // The view also has its own fit-page scroll state, which is cleared separately from the
        // handler post.
        if (mView != null) {
            mView.clearSmoothScrollAndScaleToFitPage();
        }
    }

    public void clearSnapShotSmoothScrollData() {
        if (mView != null) {
            mView.clearSnapShotSmoothScrollData();
        }
    }

    /**
     * Clears the writing tool manager's control. onDetachView calls this before releasing the
     * view.
     */
    @Override
    public void clearWritingToolControl() {
        mModelManager.getWritingToolManager().clearControl();
    }

    public void clearZoomRunnableAfterZoom() {
        if (mView != null) {
            mView.clearZoomRunnableAfterZoom();
        }
    }

    public ComposerControllerManager createComposerControllerManager() {
        return new ComposerControllerManager();
    }

    /**
     * Each call builds a new initialiser from the current activity, document and model manager.
     * initNote therefore always sees the latest references.
     */
    public ComposerDocInitialization createDocInitialization() {
        return new ComposerDocInitialization(mActivity, mSpenWNote, mModelManager);
    }

    public HandoffManager createHandoffManager() {
        // The callback reaches mHwToolbarPresenter without a null check, so the toolbar presenter
        // must be set before the handoff manager reports new pen info.
        return new HandoffManager(mComposerControllerManager.getScrollController(), new HandoffManager.IComposerPresenter() {
            @Override
            public void updatedLastPenInfo() {
                mHwToolbarPresenter.updatedLastPenInfo();
            }
        });
    }

    public ListenerManager createListenerManager(ListenerImplContract.IPresenter presenter, ListenerManager.ViewGetter getter) {
        return new ListenerManager(presenter, getter);
    }

    public ModelManager createModelManager() {
        return new ModelManager();
    }

    public void endContinuousChange() {
        if (mView != null) {
            mView.endContinuousChange();
        }
    }

    /**
     * A single flag drives several blocks for coedit background work. It controls the model's
     * coedit-work state, saving, default pre-touch handling, text input, the view and thumbnail
     * updates. Blocking also stops any running gesture animation. Unblocking clears the flags but
     * does not restart the animation.
     */
    public void executeWorkThreadFromCoedit(boolean isBlock) {
        getComposerModel().setDoingCoeditWorkThread(isBlock);
        getComposerModel().getComposerSaveModel().setBlockedSave(isBlock);
        if (isBlock) {
            getComposerControllerManager().getScrollController().stopGestureAnimation();
        }
        mListenerManager.setBlockDefaultPreTouch(isBlock);
        getNoteManager().setTextInputBlock(isBlock);
        if (mView != null) {
            mView.executeWorkThreadFromCoedit(isBlock);
        }
        mThumbnailUpdateHandler.setBlockToUpdate(isBlock, true);
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Raw note background colour, adjusted by BackgroundColorUtil for the activity. The theme,
     * theme-table and dark-theme methods below all start from this value.
     */
    public int getBackgroundColor() {
        int color = mModelManager.getNoteManager().getBackgroundColor();
        return BackgroundColorUtil.getColorAdjustment(mActivity, color);
    }

    public int getBackgroundThemeColor() {
        return BackgroundColorUtil.getBackgroundThemeColor(mActivity, getBackgroundColor(), isBackgroundColorInverted(), hasBackgroundImage());
    }

    public int[] getBackgroundThemeColorTable() {
        return BackgroundColorUtil.getBackgroundThemeColorTable(mActivity, getBackgroundColor(), isBackgroundColorInverted(), hasBackgroundImage());
    }

    public ClipboardController getClipboardController() {
        return mControllerManager.getClipboardController();
    }

    @Override
    public ComposerControllerManager getComposerControllerManager() {
        return mComposerControllerManager;
    }

    @Override
    public ComposerModel getComposerModel() {
        return mComposerModel;
    }

    @Override
    public int getCurrentPageIndex() {
        // Returns page 0 when the page manager or its page info does not exist yet, for example
        // before init has created the page manager.
        int currentPageIndex = 0;

        if(mModelManager.getPageManager() == null
                || mModelManager.getPageManager().getDocPageInfo() == null) {
            return currentPageIndex;
        }

        currentPageIndex = mModelManager.getPageManager().getDocPageInfo().getCurrentPageIndex();
        return currentPageIndex;
    }

    @Override
    public ListenerImplContract.IDialogPresenter getDialogPresenterManager() {
        return mDialogPresenterManager;
    }

    @Override
    public SpenWNote getDoc() {
        return mSpenWNote;
    }

    @Override
    public ComposerViewContract.HWToolbarContract getHWToolbarPresenter() {
        return mHwToolbarPresenter;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public HandoffManager getHandoffManager() {
        return mHandoffManager;
    }

    @Override
    public ListenerManager getListenerManager() {
        return mListenerManager;
    }

    @Override
    public NoteManager getNoteManager() {
        return mModelManager.getNoteManager();
    }

    @Override
    public ObjectManager getObjectManager() {
        return mModelManager.getObjectManager();
    }

    @Override
    public PageManager getPageManager() {
        return mModelManager.getPageManager();
    }

    @Override
    public PdfManager getPdfManager() {
        return mModelManager.getPdfManager();
    }

    public RecentSearchKeywordManager getRecentSearchKeywordManager() {
        return mModelManager.getRecentSearchKeywordManager();
    }

    @Override
    public ComposerViewContract.RtToolbarContract getRtToolbarPresenter() {
        return mRtToolbarPresenter;
    }

    public ComposerSearchController getSearchController() {
        return mComposerControllerManager.getCompSearchController();
    }

    public SoftInputManager getSoftInputManager() {
        return mControllerManager.getSoftInputManager();
    }

    @Override
    public TextManager getTextManager() {
        return mModelManager.getTextManager();
    }

    @Override
    public ThumbnailUpdateHandler getThumbnailUpdateHandler() {
        return mThumbnailUpdateHandler;
    }

    public Rect getToolbarPosition() {
        return mMainToolbarCurrentRect;
    }

    /**
     * Get the left page index of two paged view page.
     *
     * @param index is current page index
     */
    public int getTwoPageLeftIndex(int index) {
        // Pairs pages two by two with integer division. Index 5 gives (5/2)*2 = 4, index 4 gives
        // 4, and index 0 or any negative index gives 0.
        int leftPage = 0;
        if (index > 0) {
            leftPage = (index / 2) * 2;
        }

        return leftPage;
    }

    /**
     * Get the right page index of two paged view page.
     *
     * @param index is current page index
     */
    public int getTwoPageRightIndex(int index) {
        // Mirrors the left index plus one. Index 5 gives 4 + 1 = 5, index 2 gives 3, and index 0
        // or any negative index gives 1.
        int rightPage = 1;
        if (index > 0) {
            rightPage = ((index / 2) * 2) + 1;
        }

        return rightPage;
    }

    public UndoRedoPresenter getUndoRedoPresenter() {
        return mUndoRedoPresenter;
    }

    @Override
    public View getView() {
        // Returns the platform View behind the contract view, or null when none is attached.
        if (mView == null) {
            return null;
        }
        return mView.getView();
    }

    public ComposerVoiceController getVoiceController() {
        return mComposerControllerManager.getCompVoiceController();
    }

    @Override
    public WritingToolManager getWritingToolManager() {
        return mModelManager.getWritingToolManager();
    }

    @Override
    public boolean hasBackgroundImage() {
        // Returns false once onDestroy has cleared the document, or before init has bound one.
        if (mSpenWNote == null) {
            LoggerBase.e(TAG, "hasBackgroundImage mSpenWNote is null ");
            return false;
        }
        return BackgroundColorUtil.hasBackgroundImage(mSpenWNote.getPageList());
    }

    /**
     * Posted to the main looper so callers on any thread can hide progress. The post is dropped if
     * releaseView clears the handler first.
     */
    public void hideProgress(final int curProgressType, final boolean isDone) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mControllerManager.getProgressController().hideProgress(curProgressType, isDone);
            }
        });
    }

    /**
     * If the keyboard is showing, it is hidden and the runnable runs after 500 ms, or after 800 ms
     * in single mode, to give the keyboard time to close. Otherwise the runnable runs at once on
     * the calling thread. releaseView drops a pending runnable.
     */
    public void hideSoftInputAndExecute(Runnable runnable) {
        if (mControllerManager.getSoftInputManager().isInputMethodShown()) {
            long delay = 500;
            if (mComposerModel.isSingleMode()) {
                delay = 800;
            }
            mControllerManager.getSoftInputManager().hide(null);
            mHandler.postDelayed(runnable, delay);
        } else {
            runnable.run();
        }
    }

    /**
     * The new page goes after the given page, and the scroll follows it. For example, currentPage
     * 2 inserts at position 3 and scrolls to page 3.
     */
    public void insertNewPageByCurrentPage(int currentPage) {
        mModelManager.getNoteManager().insertNewPageByCurrentPage(currentPage);
        mComposerControllerManager.getScrollController().goToPage(currentPage + 1);
    }

    /**
     * call when trigger insert event
     *
     * @param index index list index
     */
    @Override
    public void insertPage(int index) {
        // Unlike insertNewPageByCurrentPage, this scrolls to the given index itself.
        mModelManager.getNoteManager().insertPage(index);
        mComposerControllerManager.getScrollController().goToPage(index);
    }

    @Override
    public boolean isActionLinkEnabled() {
        // Action links are always off for coedit notes. Otherwise both the feature flag and Spen
        // availability must be true.
        if (mComposerModel.getCoeditAdapter().isCoeditNote()) {
            return false;
        }

        boolean isActionLinkEnabled = FeatureInfo.isActionLinkEnabled(mActivity);
        boolean canUseSpen = ComposerSpenUtils.canUseSpen(mActivity);
        LoggerBase.d(TAG, "initActionLinkEnabled # isActionLinkEnabled:" + isActionLinkEnabled + ", canUseSpen:" + canUseSpen);
        return isActionLinkEnabled && canUseSpen;

    }

    public boolean isBackgroundColorInverted() {
        return mModelManager.getNoteManager().isBackgroundColorInverted();
    }

    public boolean isBackgroundDarkTheme() {
        return BackgroundColorUtil.isBackgroundDarkTheme(mActivity, getBackgroundColor(), isBackgroundColorInverted(), hasBackgroundImage());
    }

    public boolean isComposerViewDarkTheme() {
        return BackgroundColorUtil.isComposerViewDarkTheme(mActivity, getBackgroundColor(), isBackgroundColorInverted(), hasBackgroundImage());
    }

    @Override
    public boolean isCtrlPressedLast() {
        return mListenerManager.isCtrlPressedLast();
    }

    public boolean isEasyWritingPadEnabled() {
        return mView != null && mView.isEasyWritingPadEnabled();
    }

    public boolean isEdgeState(boolean relaxed) {
        if (mView != null) {
            return mView.isEdgeState(relaxed);
        }
        return false;
    }

    public boolean isFocusable() {
        // Reads focusability from the platform view. Returns false when no view is attached.
        return mView != null && mView.getView().isFocusable();
    }

    @Override
    public boolean isHyperTextEnabled() {
        // Hypertext is always off for coedit notes. Otherwise the value comes from the Settings
        // preferences and defaults to true when the key is unset.
        if (mComposerModel.getCoeditAdapter().isCoeditNote()) {
            return false;
        }

        return SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_show_links_in_notes", true);
    }

    @Override
    public boolean isLockedScreen() {
        // Without a progress controller, the screen is treated as unlocked.
        if (mControllerManager.getProgressController() == null) {
            return false;
        }
        return mControllerManager.getProgressController().isLockedScreen();
    }

    public boolean isMathEnabled() {
        return false;
    }

    /**
     * Returns true when there is no activity or it is not a FragmentActivity. A FragmentActivity
     * with 0 or 1 fragments returns false, and one with 2 or more returns true.
     */
    public boolean isOverlappingWithFragment() {
        if (mActivity == null) {
            return true;
        }
        return !(mActivity instanceof FragmentActivity
                && ((FragmentActivity) mActivity).getSupportFragmentManager().getFragments().size() <= 1);
    }

    public boolean isZoomLocked() {
        return mView != null && mView.isZoomLocked();
    }

    public void notifyConfigurationChanged(Configuration newConfig, boolean isOrientationChanged) {
        if (mConfigurationObserverList == null) {
            return;
        }

        // The list is walked with a for-each loop, so observers must not add or remove themselves
        // during the callback. Doing so would throw ConcurrentModificationException.
        for (ObserverConfigurationChanged observer : mConfigurationObserverList) {
            if (observer != null) {
                observer.onConfigurationChanged(newConfig, isOrientationChanged);
            }
        }
    }

    @Override
    public void onAlignmentProgress(boolean alignmentProgress) {
        if (mHwToolbarPresenter != null) {
            mHwToolbarPresenter.onAlignmentProgress(alignmentProgress);
        }
    }

    @Override
    public void onAlignmentRunning(boolean alignmentRunning) {
        if (mHwToolbarPresenter != null) {
            mHwToolbarPresenter.onAlignmentRunning(alignmentRunning);
        }
    }

    @Override
    public void onAlignmentUpdateResult(ArrayList<RectF> textAlignmentResultRectF) {
        if (mHwToolbarPresenter != null) {
            mHwToolbarPresenter.onAlignmentUpdateResult(textAlignmentResultRectF);
        }
    }

    /**
     * Returns true when the back press is consumed. The checks run in order: cancel
     * convert-to-text, then in Writing mode cancel alignment and then math, then swallow the press
     * while the screen is locked, then clear the selection. The clipboard controller has the final
     * say.
     */
    public boolean onBackPressed() {
        LoggerBase.d(TAG, "onBackPressed");
        if (mModelManager.getWritingToolManager().cancelConvertToText()) {
            LoggerBase.i(TAG, "onBackPressed# cancel ConvertToText");
            return true;
        }
        if (mComposerModel.getModeManager().isMode(Mode.Writing)) {
            if (mModelManager.getWritingToolManager().cancel()) {
                LoggerBase.i(TAG, "onBackPressed# cancel Alignment");
                return true;
            }

            if (mModelManager.getWritingToolManager().cancelMath()) {
                LoggerBase.i(TAG, "onBackPressed# cancel Math");
                return true;
            }
        }
        if(isLockedScreen()) {
            LoggerBase.d(TAG, "onBackPressed : Progress is running. return");
            return true;
        }
        if (mComposerControllerManager.getComposerSelectionController().clearSelection()) {
            return true;
        }
        return mControllerManager.getClipboardController().onBackPressed();
    }

    public void onChangeMode(ModeManager modeManager) {
        mComposerControllerManager.getComposerModeController().onChangeMode(modeManager, mActivity, mHwToolbarPresenter);

        if (mView != null) {
            // Next-focus-forward is set for the search layout only while the mode is Search.
            mView.updateNextFocusForward(modeManager.isMode(Mode.Search));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig, boolean isOrientationChanged) {
        // The model managers are updated first, then the page setting controller, and finally the
        // observers registered through addConfigurationObserverChanged.
        if (mActivity != null) {
            mModelManager.onConfigurationChanged(mActivity);
        }
        if (mComposerControllerManager.getCvPageSettingController() != null) {
            mComposerControllerManager.getCvPageSettingController().onConfigurationChanged(newConfig, isOrientationChanged);
        }
        notifyConfigurationChanged(newConfig, isOrientationChanged);
    }

    @Override
    public void onConvertToTextRunning(boolean convertToTextRunning) {
        if (mHwToolbarPresenter != null) {
            mHwToolbarPresenter.onConvertToTextRunning(convertToTextRunning);
        }
    }

    @Override
    public void onDeletedPages(List<Integer> deletedNoteIdIndices, PageManager.PageUpdateState pageUpdateState) {
        if (mView == null) {
            return;
        }
        LoggerBase.d(TAG, "onDeletedPages#");
        // Thumbnails are dropped by the page ids carried in the update state, and then the view's
        // page count is refreshed from the document.
        mThumbnailUpdateHandler.onDeletedPages(pageUpdateState.getPageIdList());
        mView.onChangedPageCount(mSpenWNote.getPageCount());
    }

    public void onDestroy() {
        // The page manager is flagged as destroyed before any teardown, so its own work can react
        // to it.
        getPageManager().setDestroyFlag();

        // With a bound document, background tasks stop, the view's listener is released and the
        // view is released at once. keepOld is false, so no old view is kept.
        if (mSpenWNote != null) {
            mBackgroundTaskManager.stop();

            if (mView != null) {
                mListenerManager.releaseSpenComposerViewListener(mView);
            }
            mComposerControllerManager.getComposerModeController().release();
            releaseView(true, false);
        }

        // Model-side cleanup runs only if initManager completed. It saves the page cache, saves
        // recent search keywords unless the page manager asks to skip the cache, and stops the
        // thumbnail handler and listeners.
        if (mIsInitialized) {
            mModelManager.getNoteManager().getNotePdfData().clearHavingPdf();
            mComposerControllerManager.getComposerModeController().stopParsingHyperText();
            getPageManager().saveCacheToFile(mSpenWNote);
            if (!getPageManager().isSkipToSaveCache()) {
                mModelManager.getRecentSearchKeywordManager().save();
            }
            mThumbnailUpdateHandler.removeCallbacksAndMessages(null);
            mThumbnailUpdateHandler.release();
            mListenerManager.removeSpenObjectEventListener(mModelManager.getTextManager().getSpenObjectListener());
            mListenerManager.onDestroy();
        }

        mHandoffManager.release();
        // The document reference is cleared last, because the blocks above still read it.
        mSpenWNote = null;
        if (mConfigurationObserverList != null) {
            mConfigurationObserverList.clear();
            mConfigurationObserverList = null;
        }
    }

    /**
     * called when detach view in case config change during do some job
     */
    public void onDetachView() {
        // Unlike onDestroy, the view is released with keepOld true. The view can therefore survive
        // a recreation while the task controller still has work for it.
        LoggerBase.d(TAG, "onDetachView");
        if (mControllerManager.getTaskController() != null) {
            mControllerManager.getTaskController().onDetachView();
        }
        mComposerControllerManager.getComposerModeController().release();

        // The mode controller is always released. Everything after this point needs a bound
        // document.
        if (mSpenWNote == null) {
            return;
        }

        clearWritingToolControl();
        releaseView(true, true);
        mModelManager.getObjectManager().release();
        if (mThumbnailUpdateHandler != null) {
            // stop thumbnail update
            mThumbnailUpdateHandler.release();
        }
        LoggerBase.d(TAG, "onDetachView end");
    }

    @Override
    public void onInAppCollaborationCloseButtonClicked() {
        if (mInAppPresenter != null) {
            mInAppPresenter.onInAppCollaborationCloseButtonClicked();
        }
    }

    public void onInAppCollaborationModeChanged(boolean isScrollByScreen) {
        if (mView != null) {
            mView.onInAppCollaborationModeChanged(isScrollByScreen);
        }
    }

    @Override
    public void onInitLayoutFinished() {
        if (mOnInitFinishedListener != null) {
            mOnInitFinishedListener.onInitLayoutFinished();
        }
    }

    @Override
    public void onInsertedPages(PageManager.PageUpdateState pageUpdateState) {
        LoggerBase.d(TAG, "onInsertedPages#");
        if (mView != null) {
            // Only the page count is refreshed. Nothing is done with the thumbnails here, unlike
            // onDeletedPages.
            mView.onChangedPageCount(mSpenWNote.getPageCount());
        }
    }

    public void onPause() {
        if (mModelManager.getTextManager() != null) {
            // Drops any pending keyboard runnable, but only once the text manager exists.
            mComposerControllerManager.getCompSipController().releaseKeyboardRunnable();
        }
    }

    public void onResume() {
        if (mActivity == null) {
            return;
        }
        mHandoffManager.updatePendingStateFromHandoff();
    }

    /**
     * The selection state and the current night mode go into a SavedState under the key
     * "SavedState", which restoreState reads back. The page cache is also written to file when a
     * document is bound.
     */
    public void onSaveInstanceState(@NonNull Bundle state) {
        SavedState savedState = new SavedState();
        mModelManager.getObjectManager().getSelectedObjectManager().saveState(savedState);
        savedState.setPrevNightMode(ContextUtils.isNightMode(mActivity));
        state.putParcelable("SavedState", savedState);
        if (mSpenWNote != null) {
            // save NoteSetting cache
            getPageManager().saveCacheToFile(mSpenWNote);
        }
    }

    @Override
    public void onScroll(PagePanInfo panInfo, float zoomFactor, int slideTo) {
        mComposerControllerManager.getScrollController().onScroll(panInfo, zoomFactor, slideTo);
    }

    public boolean onTouchOutside() {
        if (mHwToolbarPresenter != null) {
            return mHwToolbarPresenter.onTouchOutside();
        }
        return false;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (!mIsInitialized || mView == null || mActivity == null) {
            return;
        }
        // Losing focus only turns the clipboard filter on. Gaining focus turns it off, lets the
        // SIP controller react and re-applies the soft input mode.
        if (!hasFocus) {
            mComposerControllerManager.getCompSipController().updateClipboardFilter(true, "onWindowFocusChanged#!hasFocus");
            return;
        }
        mComposerControllerManager.getCompSipController().updateClipboardFilter(false, "onWindowFocusChanged#hasFocus");
        mComposerControllerManager.getCompSipController().onGetWindowFocus(mActivity);
        setSoftInputMode();
        LoggerBase.w(TAG, "onWindowFocusChanged# " + mActivity.hashCode() + " " + mActivity.getCurrentFocus());
    }

    @Override
    public void pauseCoEdit(String requesterId, Runnable runnable) {
        // When the coedit pause is cancelled, the caller's runnable is posted to the view's
        // message queue. If no view is attached at that moment, the runnable is dropped.
        Runnable mCoeditCancelRunnable = new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mView.getView().post(runnable);
                }
            }
        };

        mComposerModel.getCoeditAdapter().pauseCoedit(requesterId, mCoeditCancelRunnable);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }

    /**
     * Does nothing when no old view is kept. Otherwise it releases the old view and clears the
     * reference.
     */
    public void releaseOldView(boolean saveComplete) {
        if (mOldView == null) {
            return;
        }

        mOldView.release(saveComplete);
        mOldView = null;
    }

    public void releaseView(final boolean saveComplete, boolean keepOld) {
        if (mView == null) {
            return;
        }

        // Pending main-handler work is cleared first: delayed scrolls, progress posts and deferred
        // runnables. Pending keyboard work and the handoff handler's messages with what 1 are
        // cleared as well.
        mHandler.removeCallbacksAndMessages(null);
        mComposerControllerManager.getCompSipController().releaseKeyboardRunnable();
        mHandoffManager.getHandler().removeMessages(1);

        // When tasks must survive activity recreation, the view is parked in mOldView, and a
        // pending job with argument 2 releases it later. mView stays assigned on this path, and
        // the writing tools and controllers are not detached.
        if (keepOld && mControllerManager.getTaskController().isKeepTaskDuringActivityRecreation()) {
            // keep the old view alive until the pending task has run, then release it
            LoggerBase.d(TAG, "releaseView# keep old composer view");
            mOldView = mView;
            mControllerManager.getTaskController().addPendingJob(new Runnable() {
                @Override
                public void run() {
                    LoggerBase.d(TAG, "releaseView# pending release ");
                    releaseOldView(saveComplete);
                }
            }, 2);
        } else {
            // Immediate path: the writing tools are released, the controllers are detached and the
            // view is released and cleared. Any view parked earlier is released too.
            releaseManager();
            mComposerControllerManager.onDetachView();
            mView.release(saveComplete);
            mView = null;
            releaseOldView(saveComplete);
        }
    }

    public void removeConfigurationObserverChanged(ObserverConfigurationChanged observer) {
        if (mConfigurationObserverList != null) {
            mConfigurationObserverList.remove(observer);
        }
    }

    public void requestCancelTouch() {
        if (mView != null) {
            mView.requestCancelTouch();
        }
    }

    public void requestFocus() {
        if (mView != null) {
            mView.getView().requestFocus();
        }
    }

    @Override
    public void requestReadyForSave() {
        if (mView == null) {
            return;
        }
        mView.requestReadyForSave();
    }

    public void restoreBeforeSmoothScrollAndScaleToFitPage(Runnable runnable) {
        if (mView == null) {
            LoggerBase.e(TAG, "restoreBeforeSmoothScrollAndScaleToFitPage# mView is null");
            return;
        }

        mView.restoreBeforeSmoothScrollAndScaleToFitPage(runnable);
    }

    public void restoreState(Bundle savedState) {
        // The Bundle must not be null. The SavedState is read under the same key that
        // onSaveInstanceState wrote it.
        SavedState state = savedState.getParcelable("SavedState");
        if (state == null) {
            LoggerBase.d(TAG, "restoreState# savedState  is null ");
            return;
        }

        // In edit mode, if night mode is on now but was off when the state was saved, the
        // dark-mode toast is shown for the document's invert type.
        if (mComposerModel.getModeManager().isEditMode() && ContextUtils.isNightMode(mActivity)) {
            boolean prevViewNightMode = state.getPrevNightMode();
            if (!prevViewNightMode) {
                BackgroundColorUtil.InvertBackgroundColorType invertBackgroundColorType =
                        BackgroundColorUtil.getInvertBackgroundColorType(mSpenWNote.getPageList());
                toastDarkModeNotApplied(invertBackgroundColorType);
            }
        }

        // Selection state is restored only when the task controller allows saving. Otherwise the
        // restore is skipped and an error is logged.
        if (mControllerManager != null && mControllerManager.getTaskController() != null) {
            if (!mControllerManager.getTaskController().isAvailableToSave()) {
                LoggerBase.e(TAG, "restoreState# TaskController is running and isAvailableToSave() is false.");
                return;
            }
        }

        mModelManager.getObjectManager().getSelectedObjectManager().restoreState(state);
    }

    @Override
    public void resumeCoEdit(String requesterId) {
        mComposerModel.getCoeditAdapter().resumeCoedit(requesterId);
    }

    public void setAllwaysFitPageToScreen(boolean always) {
        if (mView != null) {
            mView.setAllwaysFitPageToScreen(always);
        }
    }

    public void setAutoScrollEnabled(boolean enabled) {
        if (mView != null) {
            mView.setAutoScrollEnabled(enabled);
        }
    }

    /**
     * Must be called before the first init, because init, initManager and several callbacks use
     * these references without null checks. The view state is taken from the controller manager
     * here.
     */
    public void setContainerControllers(ControllerManager controllerManager,
                                        ComposerViewContract.IDialogManager dialogPresenterManager,
                                        ComposerModel composerModel,
                                        OnInitFinishedListener onInitFinishedListener) {
        mControllerManager = controllerManager;
        mViewState = controllerManager.getViewState();
        mDialogPresenterManager = dialogPresenterManager;
        mComposerModel = composerModel;
        mOnInitFinishedListener = onInitFinishedListener;
    }

    /**
     * The listener is stored on the listener manager before the view switches the delegate.
     * Nothing happens when no view is attached.
     */
    public void setContextMenuDelegate(boolean enable, SpenContextMenuDelegateListener listener) {
        if (mView != null) {
            mListenerManager.setSpenContextMenuDelegateListener(listener);
            mView.setContextMenuDelegate(enable);
        }
    }

    public void setEasyWritingPadEnabled(boolean easyWritingPadEnabled) {
        if (mView != null) {
            mView.setEasyWritingPadEnabled(easyWritingPadEnabled);
        }
    }

    public void setFocusable(boolean focusable) {
        if (mView != null) {
            mView.getView().setFocusable(focusable);
            mView.getView().setFocusableInTouchMode(focusable);
        }
    }

    /**
     * Needs a non-null activity. The private command is sent to the input method with the
     * composer's platform view, which is null when no view is attached.
     */
    public void setForceShowKeyboard() {
        LoggerBase.i(TAG, "showSoftInput with force show keyboard");
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.sendAppPrivateCommand(getView(), "com.samsung.android.directwriting.action.FORCE_SHOW_KEYBOARD", null);
    }

    public void setFullScreenModeOn() {
        if (mView != null) {
            mView.setFullScreenModeOn();
        }
    }

    public void setHwToolbarPresenter(ComposerViewContract.HWToolbarContract hwToolbarPresenter) {
        mHwToolbarPresenter = hwToolbarPresenter;
    }

    public void setInAppPresenter(ComposerViewContract.InAppContract inAppPresenter) {
        mInAppPresenter = inAppPresenter;
    }

    @Override
    public void setInputFormEnabled(boolean enable) {
        // Only enabling reaches the writing tool manager. Disabling only updates the view.
        if (enable) {
            getWritingToolManager().setInputFormEnabled();
        }
        if (mView != null) {
            mView.setInputFormEnabled(enable);
        }
    }

    public void setPageBackgroundColor(boolean darkTheme) {
        // Does nothing when the page info already has this theme. Thumbnails are redrawn only when
        // the page info init task is not running.
        if (darkTheme == getPageManager().getDocPageInfo().isEnabledDarkTheme()) {
            return;
        }

        getPageManager().getDocPageInfo().setDarkTheme(darkTheme);
        if (!mBackgroundTaskManager.isRunningPageInfoInitTask()) {
            getThumbnailUpdateHandler().updateThumbnailAll();
        }
    }

    public void setRtToolbarPresenter(RtToolbarPresenter rtToolbarPresenter) {
        mRtToolbarPresenter = rtToolbarPresenter;
    }

    /**
     * Sets the soft input mode.
     */
    public void setSoftInputMode() {
        // On API levels above TIRAMISU, a hidden keyboard sets hidden to false. A showing keyboard
        // sets hidden to true unless the exceptional SIP state flag is set. In that case the code
        // falls through and sets hidden to false while clearing the flag. On levels above R up to
        // TIRAMISU it always sets false and clears the flag, and on R or lower nothing changes.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            if (!mComposerControllerManager.getCompSipController().isKeyboardShowing(getActivity())) {
                mComposerControllerManager.getCompSipController().setSIPInputModeHidden(getActivity(), false);
                return;
            } else if (!getComposerModel().getComposerState().getIsExceptionalSIPStateHiddenOnUos()){
                mComposerControllerManager.getCompSipController().setSIPInputModeHidden(getActivity(), true);
                return;
            }
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            mComposerControllerManager.getCompSipController().setSIPInputModeHidden(getActivity(), false);
            getComposerModel().getComposerState().setIsExceptionalSIPStateHiddenOnUos(false);
        }
    }

    public void setTagList(List<String> tagList) {
        if (mView != null) {
            mView.setTagList(tagList);
        }
    }

    public void setToolbarPosition(Rect rect, boolean isRtl) {
        // The rectangle is stored before the view check, so it survives periods without a view.
        mMainToolbarCurrentRect = rect;
        if (mView != null) {
            mView.setToolbarPosition(rect, isRtl);
        }
    }

    @Override
    public void setView(ComposerViewContract.IView view) {
        LoggerBase.d(TAG, "setView# " + hashCode() + " " + view);
        mView = view;
    }

    public void setViewBackgroundColor(boolean darkTheme) {
        if (mView == null) {
            LoggerBase.w(TAG, "setViewBackgroundColor# mView is null");
            return;
        }
        mView.initBackgroundColor(darkTheme);
    }

    @Override
    public void setWritingGuideLineEnabled(boolean isEnabled) {
        // Does nothing when the handwriting help feature is off, even if a view is attached.
        if (!FeatureInfo.isHandwritingHelpEnabled(mActivity)) {
            LoggerBase.i(TAG, "setWritingGuideLineEnabled# Assistance Not Supported");
            return;
        }
        if (mView != null) {
            mView.setWritingGuideLineEnabled(isEnabled);
        }
    }

    public void setZoomLock(boolean lock) {
        if (mView != null) {
            mView.setZoomLock(lock);
        }
    }

    public void setZoomRunnableAfterZoom(Runnable runnable) {
        if (mView != null) {
            mView.setZoomRunnableAfterZoom(runnable);
        }
    }

    public void showLockCanvasToolTip() {
        if (mView != null) {
            mView.showLockCanvasToolTip();
        }
    }

    /**
     * Posted to the main looper like hideProgress. A releaseView before it runs drops it.
     */
    public void showProgress(final int delay, final int type) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mControllerManager.getProgressController().showProgress(delay, type);
            }
        });
    }

    public boolean smoothScrollAndScaleTo(final PointF endPoint, final float endScale) {
        if (mView == null) {
            return false;
        }

        return mView.smoothScrollAndScaleTo(endPoint, endScale);
    }

    public void smoothScrollAndScaleToFitPage(final int pageIndex, final Runnable runnable, final int delay) {
        if (mView == null) {
            LoggerBase.e(TAG, "smoothScrollAndScaleToFitPage# mView is null");
            return;
        }
        // Any earlier delayed request is cancelled, so only the latest one runs. With a positive
        // delay, the runnable reads mView when it runs. A delay of 0 or less scrolls at once.
        getHandler().removeCallbacks(mRunnableSmoothScrollAndScaleToFitPage);
        if (delay > 0) {
            mRunnableSmoothScrollAndScaleToFitPage = new Runnable() {
                @Override
                public void run() {
                    mView.smoothScrollAndScaleToFitPage(pageIndex, runnable);
                }
            };
            getHandler().postDelayed(mRunnableSmoothScrollAndScaleToFitPage, delay);
        } else {
            mView.smoothScrollAndScaleToFitPage(pageIndex, runnable);
        }
    }

    public boolean smoothScrollAndScaleToFitRect(final RectF rectF, final Runnable runnable) {
        if (mView == null) {
            return false;
        }

        return mView.smoothScrollAndScaleToFitRect(rectF, runnable);
    }

    public void startContinuousChange() {
        if (mView != null) {
            mView.startContinuousChange();
        }
    }

    /**
     * The body text page is refreshed only while a view is attached.
     */
    public void updateBodyTextPage() {
        if (mView == null) {
            return;
        }

        mModelManager.getNoteManager().updateBodyTextPage();
    }

    /**
     * @param allow allow or disallow touch down.
     */
    public void updateDisallowTouchDownArea(boolean allow) {
        if (mView == null || mActivity == null) {
            return;
        }

        mComposerControllerManager.getComposerModeController().updateDisallowTouchDownArea(allow, mActivity);
    }

    /**
     * Lifecycle callbacks supplied through setContainerControllers. onInitFinished runs from
     * initManager, and onInitLayoutFinished is forwarded from onInitLayoutFinished.
     */
    public interface OnInitFinishedListener {
        void onInitLayoutFinished();

        void onInitFinished();
    }

    /**
     * Receiver for configuration changes relayed by notifyConfigurationChanged after the
     * presenter's own handling.
     */
    public interface ObserverConfigurationChanged {
        void onConfigurationChanged(Configuration newConfig, boolean isOrientationChanged);

    }
}
