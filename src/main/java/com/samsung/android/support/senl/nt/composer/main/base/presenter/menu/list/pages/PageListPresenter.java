/*
 * Runs the page list panel of the note composer: it shows page thumbnails, switches between list
 * modes, and turns taps, long presses and drags on pages into composer actions such as jumping to,
 * moving or inserting a page. The PageListDataManager is the hub: it holds the page manager, the
 * page id list, the bookmark model and the active PageListMode object, which the menu presenters,
 * the thumbnail helper and the search object also read. Calls must come in a set order:
 * constructor, then init (model first, then menus), then setView, then show. setMode relies on the
 * helpers that init creates and on the view that setView attaches. mView is null before setView
 * and again after onDetachView, so most entry points first check it directly or through isShowing.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.accessibility.VoiceAssistantTTS;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.list.pages.PageListState;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SearchController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.mode.PageListMode;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.mode.PageListModeBookmark;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.mode.PageListModeEdit;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.mode.PageListModeSearch;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.mode.PageListSearch;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.BackgroundColorUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.NavigationBarUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.SaveInstancesHelper;

/**
 * Acts as the drag target for PageDragListenerImpl and as the page list contract presenter. The
 * constructor also registers it as a background color observer of the note manager.
 */
public class PageListPresenter implements PageDragListenerImpl.IPresenter, PageListContract.IPresenter, NoteManager.ObserverBackgroundColor {
    private static final String TAG = Logger.createTag("PageListPresenter");

    /**
     * Bundle key under which onSaveInstanceState writes the PageListState and restoreState reads
     * it back.
     */
    private static final String KEY = "PageListState";

    /**
     * Null until connectModel runs from init.
     */
    protected ComposerModel mComposerModel;

    private PageListContract.IView mView;
    private final PageListContract.IContainerPresenter mContainerPresenter;
    private final ComposerViewPresenter mCompViewPresenter;
    private final ControllerManager mControllerManager;
    private final SearchController mSearchController;
    private final SoftInputManager mSoftInputManager;

    /**
     * Final and created in the constructor, so it outlives each view that is attached and
     * detached.
     */
    private final PageListDataManager mPageListDataManager;
    private SaveInstancesHelper mSaveInstancesHelper;
    private PageListThumbnailHelper mThumbnailHelper;
    private PageDragListenerImpl mDragListener;
    private PageListSearch mPageListSearch;
    private PageListComposerModeHelper mComposerModeHelper;
    private PageListMoreMenuPresenter mMoreMenuPresenter;
    private PageListEditModeMenuPresenter mEditModeMenuPresenter;
    /**
     * Created on the first moreBtnClicked call and reused for every later page.
     */
    private MoreMenuListPopup mMoreMenuListPopup;

    /**
     * Compared with each new configuration so the popup and menu presenters react only to a real
     * rotation.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    private final DialogPresenterManager mDialogPresenterManager;
    /**
     * Set to true by restoreState, even when restoring later stops early, and set by every
     * setEditMode call.
     */
    private boolean mIsRestored;
    /**
     * Records whether show ran in phone layout, so hide undoes the navigation bar change only in
     * that case.
     */
    private boolean mIsShownWithPhoneLayout = false;

    public PageListPresenter(PageListContract.IContainerPresenter containerPresenter, ComposerViewPresenter compViewPresenter,
                             ControllerManager controllerManager, DialogPresenterManager dialogPresenterManager) {
        mContainerPresenter = containerPresenter;
        mCompViewPresenter = compViewPresenter;
        mControllerManager = controllerManager;
        mSearchController = controllerManager.getSearchController();
        mSoftInputManager = controllerManager.getSoftInputManager();

        mCompViewPresenter.getNoteManager().addBackgroundColorObserver(this);

        // The contract reads mView at call time, so the data manager sees whatever view is
        // attached now, including null after onDetachView.
        mPageListDataManager = new PageListDataManager(new PageListDataManager.Contract() {
            @Override
            public PageListContract.IView getView() {
                return mView;
            }
        }, controllerManager.getTaskController());
        mDialogPresenterManager = dialogPresenterManager;
    }

    /**
     * connectModel must run first, because initMenu passes mComposerModel into the helpers it
     * creates.
     */
    public void init(PageManager pageManager, ComposerModel composerModel, OptionMenuPresenter optionMenuPresenter) {
        connectModel(pageManager, composerModel);
        initMenu(optionMenuPresenter);
    }

    private void connectModel(PageManager pageManager, ComposerModel composerModel) {
        mPageListDataManager.setPageManager(pageManager);
        mComposerModel = composerModel;
        // A SubMode notification only refreshes the add-page state. Every other notification is
        // treated as a full composer mode change.
        mComposerModel.getModeManager().addObserver((o, arg) -> {

            if (arg instanceof ModeManager.SubMode) {
                updateSubModeState();
            } else {
                onComposerModeChanged();
            }

        });
        mPageListDataManager.setBookmarkModel(mComposerModel.getBookmarkModel());
    }

    @NonNull
    private PageListMoreMenuPresenter.Contract getPageListMoreMenuPresenterContract() {
        // getPageSearchEditView returns null when no view is attached, and callers treat null as
        // "no search field".
        return new PageListMoreMenuPresenter.Contract() {

            @Override
            public void clearPageFocus() {
                mView.clearPageFocus();
            }

            @Override
            public View getPageSearchEditView() {
                return mView == null ? null : mView.getPageSearchEditView();
            }

        };
    }

    @NonNull
    private PageListEditModeMenuPresenter.Contract getPageListEditModeMenuPresenterContract() {
        // Sends the edit menu's mode switches and thumbnail blocking back through this presenter,
        // so they get the same cleanup and view notifications as any other setMode call.
        return new PageListEditModeMenuPresenter.Contract() {

            @Override
            public PageListContract.IView getView() {
                return mView;
            }

            @Override
            public void setMode(int pageListMode) {
                PageListPresenter.this.setMode(pageListMode);
            }

            @Override
            public void setBlockThumbnailUpdate(boolean blocked) {
                PageListPresenter.this.setBlockThumbnailUpdate(blocked);
            }

        };
    }

    /**
     * Created lazily and cached, so whichever context is passed first is the one kept.
     */
    private SaveInstancesHelper getSaveInstancesHelper(Context context) {
        if (mSaveInstancesHelper == null) {
            mSaveInstancesHelper = new SaveInstancesHelper(context);
        }
        return mSaveInstancesHelper;
    }

    private void initMenu(OptionMenuPresenter optionMenuPresenter) {
        mPageListSearch = new PageListSearch(mSearchController);
        // One helper is shared by both menu presenters and by this class, so the last tool type
        // stored in it is common to all of them.
        mComposerModeHelper = new PageListComposerModeHelper(mComposerModel, mCompViewPresenter, mSoftInputManager);

        mMoreMenuPresenter = createMoreMenuPresenter(getPageListMoreMenuPresenterContract(), mPageListDataManager, mComposerModel,
                mCompViewPresenter, mControllerManager, mComposerModeHelper, optionMenuPresenter);
        mEditModeMenuPresenter = new PageListEditModeMenuPresenter(
                getPageListEditModeMenuPresenterContract(), mPageListDataManager, mComposerModel, mCompViewPresenter,
                mControllerManager.getTaskController(), mComposerModeHelper, optionMenuPresenter);

        // The span count is asked of the view each time it is needed, so it must not be asked
        // while mView is null.
        mThumbnailHelper = new PageListThumbnailHelper(new PageListThumbnailHelper.Contract() {

            @Override
            public int getSpanCount() {
                return mView.getSpanCount();
            }
        }, mPageListDataManager, mCompViewPresenter);

    }

    /**
     * A new drag listener is built on every call, so enable state from an earlier view is not
     * carried over.
     */
    public void setView(PageListContract.IView view, int orientation) {
        mView = view;
        mOrientation = orientation;
        mDragListener = new PageDragListenerImpl(this);
        mView.init();
    }

    @Override
    public void show(Activity activity) {
        // The page info list is rebuilt from the document before the current page index is read
        // from it.
        mPageListDataManager.getPageManager().initPageInfoList(mComposerModel.getDoc());
        mSoftInputManager.hide(null);

        int pageIndex = mPageListDataManager.getPageManager().getDocPageInfo().getCurrentPageIndex();
        LoggerBase.d(TAG, "show# " + pageIndex);
        // Resets the data and forces mode 0. If the installed mode already reports 0, setMode
        // returns at once and the view gets no mode-change callbacks.
        prepareModeToShow();
        mEditModeMenuPresenter.setPageIdList(mPageListDataManager.getPageIdList());
        onComposerModeChanged();

        mThumbnailHelper.initUpdateDisplayList();

        int bgColor = mCompViewPresenter.getBackgroundThemeColor();
        // The adapter starts at the index returned by adjustCurrentPageIndex, not at the raw index
        // read above.
        mView.initAdapter(mPageListDataManager, mPageListDataManager.adjustCurrentPageIndex(pageIndex), bgColor);
        mView.show();

        // In phone layout the list covers the composer: the composer stops taking focus, the
        // navigation bar flag is cleared, and quick note dialogs are blocked. hide, onHide and
        // onDetachView reverse these steps.
        if (!mComposerModel.isTabletLayout()) {
            mIsShownWithPhoneLayout = true;
            mCompViewPresenter.setFocusable(false);
            NavigationBarUtil.clearHideNavigationBarFlag(activity);
            mDialogPresenterManager.getQuickNoteDialogPresenter().blockToShow(true);
        } else {
            mIsShownWithPhoneLayout = false;
        }
        mMoreMenuPresenter.initBodyTextContext(activity);
        initSearch(activity);

        // Only sets the add-page block here; updateSubModeState keeps it in step when the sub mode
        // changes later.
        if(mComposerModel.getModeManager().isDeleteOnlyMode()){
            mView.setDisableAddPage(true);
        }

        if (mDragListener != null) {
            mDragListener.setEnable(true);
        }
        LoggerBase.d(TAG, "show# isSplitView " + mComposerModel.isTabletLayout());
    }

    /**
     * Does nothing if no view is attached.
     */
    @Override
    public void hide() {
        if (mView == null) {
            return;
        }

        LoggerBase.d(TAG, "hide#");
        if (mDragListener != null) {
            mDragListener.setEnable(false);
        }
        mView.hide();

        mMoreMenuPresenter.clearBodyTextContext();

        mCompViewPresenter.setFocusable(true);
        // The navigation bar is hidden again only in Writing mode, and only if the list was shown
        // in phone layout.
        if (mComposerModel.getModeManager().isMode(Mode.Writing) && mIsShownWithPhoneLayout) {
            NavigationBarUtil.hideNavigationBar(mCompViewPresenter.getActivity());
        }
        mIsShownWithPhoneLayout = false;
        mCompViewPresenter.requestFocus();
    }

    /**
     * Nothing to release here; teardown is done in onDetachView and onDestroy.
     */
    @Override
    public void release() {}


    private void updateSubModeState() {
        if (mView == null) {
            return;
        }

        if (mComposerModel.getModeManager().isDeleteOnlyMode()) {
            mView.setDisableAddPage(true);
        } else {
            mView.setDisableAddPage(false);
        }
    }

    private void prepareModeToShow() {
        mPageListDataManager.resetData();
        setMode(0);
    }

    private void initSearch(Context context) {
        // The cache path is set only while it is empty, so the first document uuid seen stays in
        // use for this presenter's whole life.
        if (TextUtils.isEmpty(mPageListSearch.getCachePath())) {
            mPageListSearch.setCachePath(context, mComposerModel.getDocState().getUuid());
        }
        mPageListSearch.init(context, mPageListDataManager.getPageIdList(), mView, mCompViewPresenter);
    }

    /**
     * Switches modes by replacing the PageListMode object in the data manager. Example: from mode
     * 1 to 0, the edit mode is cleared with the id list and view, prevMode becomes 1, a plain
     * PageListMode is installed and initialised, the view gets onModeChanged(1, 0), the adapter
     * refreshes, then onModeChangedPost(1, 0) runs and dragging is enabled. Asking for the current
     * mode returns before any of this happens.
     */
    public void setMode(int mode) {
        LoggerBase.d(TAG, "setMode, request: " + mode + ", current: " + mPageListDataManager.getPageListMode());
        int prevMode = 0;
        if (mPageListDataManager.getPageListMode() != null) {
            if (mPageListDataManager.getPageListMode().getMode() == mode) {
                return;
            }
            mPageListDataManager.getPageListMode().clear(mPageListDataManager.getPageIdList(), mView);
            prevMode = mPageListDataManager.getPageListMode().getMode();
        }

        switch (mode) {
            case 1: { // edit
                // Read mode is released before the edit mode object is built.
                mComposerModeHelper.releaseReadMode("prepareEditMode");
                mPageListDataManager.setPageListMode(new PageListModeEdit(mPageListDataManager.getPageManager()));
                // The edit menu presenter is tied to this new edit mode instance, so it must be
                // set again on every entry into edit mode.
                mEditModeMenuPresenter.setMode((PageListModeEdit) mPageListDataManager.getPageListMode());
                break;
            }
            case 3: { // bookmark
                mPageListDataManager.setPageListMode(new PageListModeBookmark(
                        mPageListDataManager.getPageManager(), mPageListDataManager.getBookmarkModel()));
                break;
            }
            case 2: { // search
                mPageListDataManager.setPageListMode(new PageListModeSearch(
                        mPageListDataManager.getPageManager(), mCompViewPresenter, mSoftInputManager, mPageListSearch));
                mComposerModel.saveCacheAndRequestCollect(mCompViewPresenter.getActivity());
                break;
            }
            // Mode 0 and any unknown value install the plain mode. The requested number is still
            // what the view callbacks and the drag check receive.
            case 0:
            default: {
                mPageListDataManager.setPageListMode(new PageListMode(mPageListDataManager.getPageManager()));
                break;
            }
        }
        // The new mode is initialised with the current id list, and the thumbnail display list is
        // rebuilt for it.
        mPageListDataManager.getPageListMode().init(mPageListDataManager.getPageIdList());
        mThumbnailHelper.initUpdateDisplayList();

        mView.onModeChanged(prevMode, mode);
        // The adapter is null until show calls initAdapter.
        if (mView.getAdapter() != null) {
            mView.getAdapter().enableAnimation();
            mView.getAdapter().notifyDataSetChanged();
        }
        mView.onModeChangedPost(prevMode, mode);
        if (mDragListener != null) {
            // Dragging is allowed only in mode 0.
            mDragListener.setEnable(mode == 0);
        }
    }

    /**
     * Returns whether the focus gain was handled here. In tablet layout it counts as handled only
     * while in search mode with the search field focused. In phone layout it is always handled,
     * and outside search mode the keyboard is hidden after 200 ms, rechecking first that the list
     * is still showing and not in search mode.
     */
    public boolean onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus == false || !isShowing()) {
            return false;
        }

        if (mComposerModel.isTabletLayout()) {
            if (mPageListDataManager.isMode(2) && mView.hasSearchFieldFocus()) {
                return true;
            }
            return false;
        }

        if (!mPageListDataManager.isMode(2)) {
            mCompViewPresenter.getView().postDelayed(() -> {
                if (isShowing() && !mPageListDataManager.isMode(2)) {
                    mSoftInputManager.hide(mCompViewPresenter.getView());
                }
            }, 200);
        }
        return true;
    }

    // ======================================================= Life Cycle ======================================================= //
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // The popup is dismissed and both menu presenters are told only when the orientation
        // changes. The stored orientation and the view are updated on every call.
        if (mOrientation != configuration.orientation) {
            if (mMoreMenuListPopup != null) {
                mMoreMenuListPopup.dismiss();
            }
            if (mMoreMenuPresenter != null) {
                mMoreMenuPresenter.onConfigurationChanged();
            }
            if (mEditModeMenuPresenter != null) {
                mEditModeMenuPresenter.onConfigurationChanged();
            }
        }
        mOrientation = configuration.orientation;
        if (mView != null) {
            mView.onConfigurationChanged(configuration);
        }
    }

    /**
     * Stops any running search and lets the more menu presenter clean up; the view is left
     * attached.
     */
    public void onDestroy() {
        if (mSearchController != null) {
            mSearchController.cancel();
        }

        if (mMoreMenuPresenter != null) {
            mMoreMenuPresenter.onDestroy();
        }
    }

    /**
     * After this call mView is null, so isShowing returns false and most entry points stop early
     * until setView runs again.
     */
    @Override
    public void onDetachView() {
        mSearchController.cancel();

        if (mMoreMenuListPopup != null) {
            mMoreMenuListPopup.clear();
        }

        if (mMoreMenuPresenter != null) {
            mMoreMenuPresenter.onDetachView();
        }

        if (mEditModeMenuPresenter != null) {
            mEditModeMenuPresenter.onDetachView();
        }

        // Lifts the quick note block that show sets in phone layout.
        if (mDialogPresenterManager.getQuickNoteDialogPresenter() != null) {
            mDialogPresenterManager.getQuickNoteDialogPresenter().blockToShow(false);
        }

        // The data manager is released before the view reference is dropped.
        mPageListDataManager.release();
        mView = null;
    }

    /**
     * Tries back handling in order: the view itself, the open more popup, the composer in tablet
     * layout, then leaving a non-base mode for mode 0. Returns false when none of them takes the
     * event.
     */
    @Override
    public boolean onBackPressed() {
        LoggerBase.d(TAG, "onBackPressed");

        if (isShowing()) {
            if (mView.onBackPressed()) {
                return true;
            }

            if ((mMoreMenuListPopup != null) && mMoreMenuListPopup.isShowing()) {
                mMoreMenuListPopup.dismiss();
                return true;
            }

            if (mComposerModel.isTabletLayout() && mCompViewPresenter.onBackPressed()) {
                return true;
            }

            if (!mPageListDataManager.isMode(0)) {
                setMode(0);
                return true;
            }
        }

        return false;
    }

    /**
     * In tablet layout, search mode returns false and any other mode returns what the view's
     * search request reports. In phone layout search is requested unless it is already active, and
     * the key is always reported as handled while the list shows.
     */
    @Override
    public boolean onKeyEvent(int keyCode) {
        if (!isShowing()) {
            return false;
        }

        if (mComposerModel.isTabletLayout()) {
            if (mPageListDataManager.isMode(2)) {
                return false;
            }
            return mView.onRequestSearchMode();
        }
        if (!mPageListDataManager.isMode(2)) {
            mView.onRequestSearchMode();
        }
        return true;
    }

    public void onClose() {
        // Records an analytics event tagged with the current list mode.
        insertSALogWithMode("3564");
    }

    private void insertSALogWithMode(String saLogId) {
        mPageListDataManager.insertSALogWithMode(saLogId);
    }

    public void onShowSearch() {
        LoggerBase.d(TAG, "onShowSearch#");
        setMode(2);
    }

    public void onHideSearch() {
        LoggerBase.d(TAG, "onHideSearch#");
        setMode(0);
    }

    /**
     * Clean-up when the list is hidden: closes the popup, releases search, clears the thumbnail
     * display list and unblocks quick note dialogs.
     */
    public void onHide() {
        if (mMoreMenuListPopup != null && mMoreMenuListPopup.isShowing()) {
            mMoreMenuListPopup.dismiss();
        }
        mPageListSearch.release();
        mThumbnailHelper.clearDisplayList();
        mDialogPresenterManager.getQuickNoteDialogPresenter().blockToShow(false);
    }

    /**
     * This and the next two methods act only while the list is showing.
     */
    public void trimUnnecessaryResource() {
        if (!isShowing()) {
            return;
        }

        mView.clearRecyclerViewPool();
    }

    public void trimUIResource() {
        if (!isShowing()) {
            return;
        }

        mView.clearThumbnail();
    }

    public void restoreUIResource() {
        if (!isShowing()) {
            return;
        }

        // Rebinds every item, for example after trimUIResource cleared the thumbnails.
        mView.getAdapter().notifyDataSetChanged();
    }

    public void requestMakeThumbnail(int pageIndex) {
        mThumbnailHelper.updateThumbnail(pageIndex);
    }

    /**
     * Returns without change when the no-server permission check reports true. Otherwise the
     * keyboard is hidden before edit mode is entered, and the analytics ids sent depend on the
     * layout.
     */
    public void onEditClicked(int toolType) {
        if (mComposerModeHelper.checkNoServerPermission()) {
            return;
        }

        hideSoftInput(mView.getKeyboardTargetView());
        setEditMode(toolType, false);

        String screenId = "504";
        String eventId = "3561";
        if (mComposerModel.isTabletLayout()) {
            screenId = "0";
            eventId = "8164";
        }
        NotesSamsungAnalytics.insertLog(screenId, eventId);
    }

    /**
     * The tool type is stored before the switch, so the edit menu can read it once mode 1 is
     * active.
     */
    public void setEditMode(int toolType, boolean isRestored) {
        mIsRestored = isRestored;
        mComposerModeHelper.setLastToolType(toolType);
        setMode(1);
    }

    /**
     * Nothing happens when the bundle holds no saved state. If the data manager is not prepared,
     * or the composer overlaps a fragment, the method stops after setting the restored flag, and
     * in the overlap case it hides the container. Otherwise the container is shown, the saved mode
     * is entered, and that mode restores its own state.
     */
    public void restoreState(Activity activity, Bundle bundle) {
        final PageListState state =
                getSaveInstancesHelper(activity).restore(bundle, KEY, PageListState.CREATOR);
        if (state == null) {
            return;
        }
        mIsRestored = true;
        LoggerBase.d(TAG, "restoreState");

        if (!mPageListDataManager.isPrepared()) {
            LoggerBase.d(TAG, "restoreState#, fail to restore PageList");
            return;
        }

        if (mCompViewPresenter.isOverlappingWithFragment()) {
            mContainerPresenter.hide(true);
            LoggerBase.d(TAG, "isOverlappingWithFragment true");
            return;
        }

        mContainerPresenter.show(true);

        int mode = state.getMode();
        setMode(mode);

        mPageListDataManager.getPageListMode().restore(state, mView, mCompViewPresenter);

        // Phone layout also clears any object selection in the composer.
        if (!mComposerModel.isTabletLayout()) {
            mCompViewPresenter.getObjectManager().clearSelection();
        }
    }

    /**
     * Saves only while showing. The active mode builds the state and the edit menu presenter adds
     * its own fields to the same object before it is written under KEY.
     */
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        if (!isShowing()) {
            return;
        }
        PageListState state =
                mPageListDataManager.getPageListMode().saveState(mPageListDataManager.getPageIdList(), mView);
        mEditModeMenuPresenter.saveState(state);
        getSaveInstancesHelper(mView.getView().getContext()).save(bundle, state, KEY);
    }

    public boolean isRestored() {
        return mIsRestored;
    }

    public boolean isShownWithPhoneLayout() {
        return this.mIsShownWithPhoneLayout;
    }

    // ======================================================= Item Click ======================================================= //

    public void onMoreBtnClicked(View view, String pageId, int index, int toolType) {
        // The delay applies whenever a search edit view exists, whether or not the keyboard is
        // actually open.
        if (mView.getPageSearchEditView() != null) {
            mSoftInputManager.hide(mView.getPageSearchEditView());
            // let the soft input go away before the popup is shown
            view.postDelayed(() -> moreBtnClicked(view, pageId, index, toolType), 200L);
            return;
        }
        moreBtnClicked(view, pageId, index, toolType);
    }

    /**
     * A popup that is already open is dismissed and shown again for this page. The tool type is
     * stored and any drag in progress is cancelled before the event is logged.
     */
    private void moreBtnClicked(View anchor, String pageId, int pageIndex, int toolType) {
        LoggerBase.d(TAG, "moreBtnClicked#, index : " + pageIndex + " / view : " + anchor.hashCode());

        if (mMoreMenuListPopup == null) {
            mMoreMenuListPopup = new MoreMenuListPopup(mMoreMenuPresenter);
        }

        if (mMoreMenuListPopup.isShowing()) {
            mMoreMenuListPopup.dismiss();
        }

        mMoreMenuListPopup.show(
                anchor, pageId, pageIndex, mMoreMenuPresenter.getMenuList(pageId), mView);

        mComposerModeHelper.setLastToolType(toolType);

        if (mDragListener != null) {
            mDragListener.cancelDragAndDrop();
        }

        if (mComposerModel.isTabletLayout()) {
            NotesSamsungAnalytics.insertLog("0", "8169");
        } else {
            insertSALogWithMode("3566");
        }
    }

    /**
     * A null pageId dismisses the popup for any page; otherwise only a popup opened for that page
     * is closed.
     */
    public void hideMoreListPopup(String pageId) {
        if (mMoreMenuListPopup != null && mMoreMenuListPopup.isShowing()) {
            if (pageId == null || mMoreMenuListPopup.isSamePage(pageId)) {
                mMoreMenuListPopup.dismiss();
            }
        }
    }

    /**
     * The bookmark is toggled first, so the phone-layout log reads the new state: "1" if the page
     * is now bookmarked, "0" if not.
     */
    public void onBookmarkClicked(String pageId) {
        LoggerBase.d(TAG, "onBookmarkClicked, index = /" + pageId);

        mPageListDataManager.updateBookmark(pageId);

        if (mComposerModel.isTabletLayout()) {
            NotesSamsungAnalytics.insertLog("0", "8176");
        } else {
            mPageListDataManager.getPageListMode().insertSALogWithMode("3565", isBookmarked(pageId) ? "1" : "0");
        }
    }

    public void onCheckBoxClicked(String pageId, boolean checked) {
        // Checkbox changes are applied only in edit mode; in any other mode they are ignored.
        if (mPageListDataManager.isMode(1)) {
            ((PageListModeEdit) mPageListDataManager.getPageListMode()).updateSelection(mView, pageId, checked);
        }
    }

    /**
     * Taps are ignored while the more popup is open or when the page id is unknown (negative
     * index). A tap on the last item goes to onDummyPageClicked to add a page. Any other tap jumps
     * the composer to that page, and in phone layout it first clears search and closes the list.
     */
    public void onItemClicked(String pageId, int toolType) {
        int index = mPageListDataManager.getPageIndex(pageId);
        LoggerBase.d(TAG, "onItemClicked# " + index);

        if (mMoreMenuListPopup != null && mMoreMenuListPopup.isShowing()) {
            LoggerBase.d(TAG, "onItemClicked# unexpected click event while more menu popup is showing");
            return;
        }

        if (index < 0) {
            return;
        }

        mCompViewPresenter.getObjectManager().clearSelectObject();

        // prevent adding a page from the dummy page when permission is NoServer
        if (mPageListDataManager.isLastPage(index)) {
            if (mComposerModeHelper.checkNoServerPermission()) {
                return;
            }

            mComposerModeHelper.setLastToolType(toolType);
            onDummyPageClicked(index);
            return;
        }

        if (!mComposerModel.isTabletLayout()) {
            if (mPageListDataManager.isMode(2)) {
                mCompViewPresenter.getSearchController().clearSearch();
            }
            // in case split view, don't close page list automatically
            mContainerPresenter.hide(false);
        }

        // The current index is written first, and the block flag is raised only for the duration
        // of goToPage, then lowered again.
        mPageListDataManager.getPageManager().getDocPageInfo().setCurrentPageIndex(index);
        mPageListDataManager.getPageManager().getDocPageInfo().setBlockToSetCurrentPage(true);
        mCompViewPresenter.getComposerControllerManager().getScrollController().goToPage(index);
        mPageListDataManager.getPageManager().getDocPageInfo().setBlockToSetCurrentPage(false);
    }

    public void onStartLongPressMultiSelection(int pageId){
        mView.startLongPressMultiSelection(pageId);
    }

    /**
     * A drag starts only when all of these hold: not co-edit and not delete-only mode, a real page
     * that is not the last item, an id list the same size as the page manager's page count, and no
     * drag already in progress.
     */
    public void onItemLongClicked(PageListContract.IPageHolder pageHolder, int toolType) {
        if (ExceptionLogger.isCoeditMode(mComposerModel) ||  mComposerModel.getModeManager().isDeleteOnlyMode()) {
            return;
        }

        String pageId = pageHolder.getPageId();
        int index = mPageListDataManager.getPageIndex(pageId);
        if ((index < 0) || mPageListDataManager.isLastPage(index)) {
            return;
        }
        if (mPageListDataManager.getPageIdList().size() != mPageListDataManager.getPageManager().getPageCount()) {
            return;
        }

        if (mDragListener.hasDragInfo()) {
            LoggerBase.e(TAG, "onItemLongClicked# already dragging " + mDragListener.getDragIndex());
            return;
        }

        mCompViewPresenter.getObjectManager().clearSelectObject();

        mComposerModeHelper.setLastToolType(toolType);
        pageHolder.dragStart(mDragListener, index);
        if (mComposerModel.isTabletLayout()) {
            NotesSamsungAnalytics.insertLog("0", "8168");
        } else {
            insertSALogWithMode("3408");
        }
    }

    public void onVisibleItemChanged(int firstVisible, int lastVisible) {
        mThumbnailHelper.updateDisplayList(firstVisible, lastVisible);
    }

    /**
     * The drop position is announced as 1-based, for example toIndex 2 is spoken as position 3. It
     * is announced even when the page is dropped on itself, and the page is moved only when the
     * two ids differ and the target id is not empty.
     */
    @Override
    public void move(String fromPageId, String toPageId) {
        LoggerBase.d(TAG, "move# fromId / toId " + fromPageId + " / " + toPageId);

        int toIndex = mPageListDataManager.getPageIndex(toPageId);
        String moveMsg = mView.getView().getContext().getResources().getString(R.string.base_drag_drop_at,toIndex + 1);
        VoiceAssistantTTS.getInstance().sendTalkBackMessage(moveMsg);

        if (!fromPageId.equals(toPageId) && !TextUtils.isEmpty(toPageId)) {
            Logger.addFileLog(TAG, "PageMove", 0);
            // The mode returned here is passed to setCursorAfterEditModeChange once the move is
            // done.
            int mode = mComposerModeHelper.releaseReadMode("move");

            int fromIndex = mPageListDataManager.getPageIndex(fromPageId);;
            // Auto-scroll to the cursor is off while the page moves and the composer scrolls to
            // it, and is turned back on afterwards.
            mCompViewPresenter.getTextManager().setAutoScrollToCursorOnLayoutChanged(false);
            mCompViewPresenter.getNoteManager().movePage(fromIndex, toIndex);
            mCompViewPresenter.getComposerControllerManager().getScrollController().goToPage(toIndex);
            mComposerModeHelper.setCursorAfterEditModeChange(mode, toIndex);
            mCompViewPresenter.getTextManager().setAutoScrollToCursorOnLayoutChanged(true);
        }
        // The adapter is always refreshed without animation after a drop, whether or not a move
        // took place.
        if (mView.getAdapter() != null) {
            mView.getAdapter().disableAnimation();
            mView.getAdapter().notifyDataSetChangedWithNoAnimation();
        }
    }

    /**
     * Closes the list only in phone layout, and always hides the keyboard and clears focus from
     * the view that sent the event.
     */
    public void onPageIndexChanged(View view, int pageIndex) {
        LoggerBase.d(TAG, "onPageIndexChanged# " + pageIndex);
        mCompViewPresenter.getObjectManager().clearSelectObject();
        mCompViewPresenter.getComposerControllerManager().getScrollController().goToPage(pageIndex);
        if (!mComposerModel.isTabletLayout()) {
            mContainerPresenter.hide(false);
        }
        mSoftInputManager.hide(view);
        view.clearFocus();
    }

    public void onFocusChanged(View v, boolean hasFocus) {
        // On losing focus the keyboard is kept only in Text mode with objects selected. The
        // composer cursor blinks only while this view lacks focus.
        if (!hasFocus && (!mComposerModel.getModeManager().isMode(Mode.Text) || mCompViewPresenter.getObjectManager().getSelectedObjectList().isEmpty())) {
            hideSoftInput(v);
        }
        mCompViewPresenter.getTextManager().setCursorBlink(!hasFocus);
    }

    public void onActivityResult(int requestCode, Intent intent) {
        mMoreMenuPresenter.onActivityResult(requestCode, intent);
    }

    /**
     * The new page goes at the dummy item's index. Example: with pages 0 to 2 and the dummy at 3,
     * insertPage(3, 3) runs, then updatePageIndex(mode, 2, 3).
     */
    private void onDummyPageClicked(int index) {
        Logger.addFileLog(TAG, "onDummyPageClicked", 0);
        int mode = mMoreMenuPresenter.preExecute("onDummyPageClicked");
        mCompViewPresenter.getNoteManager().insertPage(index, index);
        mMoreMenuPresenter.updatePageIndex(mode,index - 1,index);
        View targetView = mView.getKeyboardTargetView();
        if (targetView != null) {
            targetView.clearFocus();
            mSoftInputManager.hide(targetView);
        }
        insertSALogWithMode("3573");
    }

    public void setBlockThumbnailUpdate(boolean blockThumbnailUpdate) {
        mThumbnailHelper.setBlockThumbnailUpdate(blockThumbnailUpdate);
    }

    public boolean isItemMoreEnable() {
        return isEditable();
    }

    /**
     * In tablet writing mode, a showing list leaves edit mode or closes the search UI, and the
     * search button is hidden. In tablet read-only mode, only edit mode is left and the button is
     * not changed. In all other cases the button is shown.
     */
    private void onComposerModeChanged() {
        if (mView == null) {
            return;
        }

        boolean isTabletWritingMode = mComposerModel.isTabletLayout() && mComposerModel.getModeManager().isComposerViewMode();
        boolean isTabletReadMode = mComposerModel.isTabletLayout() && mComposerModel.getModeManager().isEditModeWithReadOnly();

        if (isTabletWritingMode) {
            if (mView.isShowing()) {
                if (mPageListDataManager.isMode(1)) {
                    setMode(0);
                } else if (mPageListDataManager.isMode(2)) {
                    mView.hideSearchMode(false);
                    mCompViewPresenter.requestFocus();
                }
            }
            mView.updateSearchButtonVisibility(false);
        } else if (isTabletReadMode) {
            if (mView.isShowing()) {
                if (mPageListDataManager.isMode(1)) {
                    setMode(0);
                }
            }
        } else {
            mView.updateSearchButtonVisibility(true);
        }
    }

    public int getDataIndex(String pageId) {
        return mPageListDataManager.getPageIndex(pageId);
    }

    public boolean isChecked(String pageId) {
        return mPageListDataManager.getPageListMode().isChecked(pageId);
    }

    public boolean isBookmarked(String pageId) {
        return mPageListDataManager.isBookmarked(pageId);
    }

    public boolean isEditable() {
        // Both the model's editable flag and write permission are required.
        return mComposerModel.isEditable() && mComposerModel.getMdeInfo().hasWritePermission();
    }

    public boolean isEnabledBookmark() {
        return !mComposerModel.getMdeInfo().isMde();
    }

    public boolean hasBookmarkedPage() {
        return mPageListDataManager.getBookmarkModel().hasBookmarkedPage();
    }

    public void clearPageIdList() {
        // Clears the shared list in place, so every holder of the data manager's list sees it
        // empty.
        mPageListDataManager.getPageIdList().clear();
    }

    // ======================================================= Etc ======================================================= //
    @Override
    public boolean hideSoftInput(View targetView) {
        LoggerBase.d(TAG, "hideSoftInput, targetView = " + targetView);
        if (targetView == null && mView != null) {
            targetView = mView.getKeyboardTargetView();
        }
        if (targetView != null && mSoftInputManager.isInputMethodShown()) {
            mSoftInputManager.hide(targetView);
            return true;
        }
        return false;
    }

    public void showSoftInput(View targetView) {
        mSoftInputManager.show(targetView);
    }

    public void minimizeSoftInput(View targetView) {
        mSoftInputManager.minimizeSoftInput(targetView);
    }

    @Override
    public void ignoreInputEvent(boolean ignore) {
        if (mView != null) {
            mView.ignoreInputEvent(ignore);
        }
    }

    public PageListEditModeMenuPresenter getEditModeMenuPresenter() {
        return mEditModeMenuPresenter;
    }

    /**
     * Needs edit rights and either the plain list mode or edit mode.
     */
    public boolean canMultiSelection() {
        return isEditable() && (mPageListDataManager.isMode(0) || mPageListDataManager.isMode(1));
    }

    public void onPenMultiSelection(int pageIndex) {
        // Flips the selection of the page at the given index, only in edit mode.
        if (mPageListDataManager.isMode(1)) {
            ((PageListModeEdit) mPageListDataManager.getPageListMode()).reverseSelection(
                    mPageListDataManager.getPageIdList(), mView, pageIndex);
        }
    }

    public PageListSearch getSearchPresenter() {
        return mPageListSearch;
    }

    public PageDragListenerImpl getDragListener() {
        return mDragListener;
    }

    @Override
    public boolean isShowing() {
        return mView != null && mView.isShowing();
    }

    /**
     * Public and not final, so a subclass can override it to supply a different more menu
     * presenter; initMenu builds the menu through this method.
     */
    public PageListMoreMenuPresenter createMoreMenuPresenter(PageListMoreMenuPresenter.Contract contract,
                                                             PageListDataManager dataManager, ComposerModel composerModel,
                                                             ComposerViewPresenter compViewPresenter, ControllerManager controllerManager,
                                                             PageListComposerModeHelper pageListComposerModeHelper, OptionMenuPresenter optionMenuPresenter) {
        return new PageListMoreMenuPresenter(contract, dataManager, composerModel, compViewPresenter,
                controllerManager, pageListComposerModeHelper, optionMenuPresenter);
    }

    @Override
    public void onChangedBackgroundColor(int color, boolean isNightTheme, boolean isWritingMode) {
        // Applied only while showing. When hidden, the next show reads the theme color again when
        // it creates the adapter.
        if (isShowing()) {
            int bgColor = BackgroundColorUtil.getBackgroundThemeColor(mCompViewPresenter.getActivity(), color, isNightTheme, isWritingMode);
            mView.setPageBackgroundColor(bgColor);
        }
    }
}
