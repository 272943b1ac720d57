/*
 * Drives the composer's in-note search bar. Keywords go to the search controller with this
 * presenter as callback. The worker-thread callbacks store the SearchModel in the ComposerModel
 * and update its count, and the main-thread callbacks enable the move buttons and jump once to the
 * first hit. setView and init must run before show, search, setListener or the soft-input helpers,
 * since those dereference the fields init fills. Back press and window focus are handled only
 * while the view is showing, and scroll gestures on the composer minimise the keyboard.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.samsung.android.sdk.composer.search.SearchData;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.controller.search.SearchModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SearchController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class SearchModePresenter implements SearchController.SearchCallback, NoteManager.ObserverBackgroundColor {
    private static final String TAG = Logger.createTag("SearchModePresenter");

    private SearchModeContract.IView mView;
    private SearchController mSearchController;
    private SoftInputManager mSoftInputManager;
    private ScrollGestureListener mScrollGestureListener;
    private View.OnTouchListener mOnTouchListener;
    private ComposerModel mComposerModel;
    /**
     * Pending one-shot jump to the first hit. show creates it for a non-empty keyword, and it
     * clears itself after running, so null means no jump is pending.
     */
    private MoveToFirstSearchResult rMoveToFirstSearchResult = null;
    private ComposerViewPresenter mComposerViewPresenter;
    private MenuPresenterContract.IMenuManager mMenuManager;

    public void setView(SearchModeContract.IView view) {
        mView = view;
    }

    private void releaseView() {
        if (mView != null) {
            mView.release();
        }
    }

    /**
     * The touch listener feeds every event to a GestureDetector backed by mScrollGestureListener,
     * and it returns false so the composer view still handles the touch itself. Registering as a
     * background-colour observer lets the bar follow theme changes.
     */
    public void init(MenuPresenterContract.IMenuManager menuManager, ComposerViewPresenter composerViewPresenter, ControllerManager controllerManager, ComposerModel composerModel) {
        mMenuManager = menuManager;
        mComposerViewPresenter = composerViewPresenter;
        mSearchController = controllerManager.getSearchController();
        mSoftInputManager = controllerManager.getSoftInputManager();
        mComposerModel = composerModel;

        mScrollGestureListener = new ScrollGestureListener();
        final GestureDetector gestureDetector = new GestureDetector(composerViewPresenter.getActivity(), mScrollGestureListener);
        mOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                return false;
            }
        };

        mComposerViewPresenter.getNoteManager().addBackgroundColorObserver(this);
    }

    /**
     * Returns true whenever the bar is showing, which consumes the back press even if the mode is
     * no longer Search. Only in Search mode does it cancel the search and switch modes: to View
     * mode when supported, otherwise back to a previous Text, Writing or ReadOnly mode, or else to
     * the last edit mode.
     */
    public boolean onBackPressed() {
        if (mView != null && mView.isShowing()) {
            if (mComposerModel.getModeManager().isMode(Mode.Search)) {
                mSearchController.cancel();
                if (mComposerModel.isSupportedViewMode()) {
                    mComposerModel.getModeManager().setMode(Mode.View, "search hide", true);
                } else {
                    // Blocks the keyboard from showing during the mode switch, then unblocks it,
                    // so entering an edit mode does not pop the keyboard.
                    mSoftInputManager.blockToShow(true, TAG);
                    Mode prevMode = mComposerModel.getModeManager().getPrevMode();
                    if ((prevMode == Mode.Text) || (prevMode == Mode.Writing) || (prevMode == Mode.ReadOnly)) {
                        mComposerModel.getModeManager().setMode(prevMode, "search hide", true);
                    } else {
                        mComposerModel.getModeManager().setMode(mComposerModel.getModeManager().getLastEditMode(), "search hide", true);
                    }
                    mSoftInputManager.blockToShow(false, TAG);
                }
            }
            return true;
        } else {
            return false;
        }
    }


    /**
     * Results come back through onBeforeSearchOnThread, onUpdateSearchingResult and onSearchDone
     * on this presenter.
     */
    public void search(String keyword) {
        mSearchController.search(keyword, this, false);
    }

    /**
     * Does nothing without search data or when there is no next hit. Otherwise the offset returned
     * by the composer's search controller becomes the current index and both buttons are
     * refreshed. mView must be non-null here.
     */
    public void forward() {
        SearchModel searchModel = mComposerModel.getSearchData();
        if ((searchModel == null) || !searchModel.canForward()) {
            return;
        }
        int offset = mComposerViewPresenter.getSearchController().searchForward();
        searchModel.setCurrent(offset);
        LoggerBase.d(TAG, "forward# " + searchModel.getCurrent());
        mView.updateMoveButton(searchModel.canForward(), searchModel.canBackward());
    }

    public void backward() {
        SearchModel searchModel = mComposerModel.getSearchData();
        if ((searchModel == null) || !searchModel.canBackward()) {
            return;
        }
        int offset = mComposerViewPresenter.getSearchController().searchBackward();
        searchModel.setCurrent(offset);
        LoggerBase.d(TAG, "backward# " + searchModel.getCurrent());
        mView.updateMoveButton(searchModel.canForward(), searchModel.canBackward());
    }

    public void restoreState(Bundle savedInstanceState) {
    }

    /**
     * Only reads the current search data; nothing is written to the bundle.
     *
     * @param bundle
     */
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        mComposerModel.getSearchData();
    }

    /**
     * Unlike onDetachView, this keeps the mView reference after releasing it.
     */
    public void onDestroy() {
        if (mSearchController != null) {
            mSearchController.cancel();
        }
        releaseView();
    }

    /**
     * Removes any posting of the pending jump before releasing the view. Nulling mView makes later
     * callbacks and posted runnables, which check it, return early.
     */
    public void onDetachView() {
        mSearchController.cancel();
        if ((rMoveToFirstSearchResult != null) && (mView != null) && (mView.getView() != null)) {
            mView.getView().removeCallbacks(rMoveToFirstSearchResult);
        }
        releaseView();
        mView = null;
    }

    /**
     * Pairs with releaseListener, which detaches the same gesture listener from the composer view.
     */
    public void setListener() {
        mComposerViewPresenter.getView().setOnTouchListener(mOnTouchListener);
    }

    public void releaseListener() {
        mComposerViewPresenter.getView().setOnTouchListener(null);
    }

    private void moveToFirstSearchResult() {
        if (rMoveToFirstSearchResult != null) {
            rMoveToFirstSearchResult.run();
        }
    }

    /**
     * The preference is read on every show, default 0 (vertical). TextUtils.isEmpty treats null
     * and "" alike, so neither arms the first-hit jump, while a keyword such as "abc" does.
     */
    public void show(String keyword) {
        mScrollGestureListener.setDirection(SharedPreferencesCompat.getInstance("Composer")
                .getInt("Scrolling_Direction", 0));
        if (!TextUtils.isEmpty(keyword)) {
            LoggerBase.i(TAG, "show# ");
            rMoveToFirstSearchResult = new MoveToFirstSearchResult();
        }
        mView.show(keyword);
    }

    public void hide() {
        mView.hide();
    }

    /**
     * Runs on the worker thread and always records the new count, but posts UI work only when the
     * previous count was 0. For updates of 0, then 3, then 7, only the 3 posts. The runnable
     * checks mView again because the view may detach between posting and running.
     */
    @WorkerThread
    @Override
    public void onUpdateSearchingResult(int count, SearchData searchData) {
        if (mView == null || mComposerModel == null) {
            return;
        }
        if (!mComposerModel.getModeManager().isMode(Mode.Search)) {
            return;
        }
        final SearchModel searchModel = mComposerModel.getSearchData();
        if (searchModel == null) {
            return;
        }
        final int prevCount = searchModel.getCount();
        searchModel.setCount(count);
        if (prevCount == 0) {
            mView.getView().post(new Runnable() {
                @Override
                public void run() {
                    if (mView == null) {
                        return;
                    }
                    mView.updateMoveButton(searchModel.canForward(), searchModel.canBackward());
                    moveToFirstSearchResult();
                }
            });
        }
    }

    /**
     * Storing the model before the search runs lets onUpdateSearchingResult find it through
     * getSearchData. Nothing is stored once the view is gone.
     */
    @WorkerThread
    @Override
    public void onBeforeSearchOnThread(SearchModel model) {
        if (mView == null || model == null) {
            return;
        }
        mComposerModel.setSearchData(model);
    }

    @MainThread
    @Override
    public void onSearchReady() {
    }

    @Override
    public void onPreSearchCancel() {
    }

    /**
     * Both the posted update runnable and onSearchDone call moveToFirstSearchResult, and whichever
     * runs first consumes the jump. It is cleared even when forward() returns without moving
     * because no next hit exists yet.
     */
    public class MoveToFirstSearchResult implements Runnable {
        private MoveToFirstSearchResult() {
        }

        @Override
        public void run() {
            LoggerBase.d(TAG, "rMoveToFirstSearchResult# ");
            if (mView == null) {
                return;
            }
            forward();
            rMoveToFirstSearchResult = null;
        }
    }

    @WorkerThread
    @Override
    public void onAfterSearchOnThread() {
    }

    /**
     * The model is stored even outside Search mode, but the button refresh, first-hit jump and
     * menu notification happen only in Search mode.
     */
    @MainThread
    @Override
    public void onSearchDone(SearchModel model) {
        LoggerBase.d(TAG, "onSearchDone#");

        if (mView == null) {
            return;
        }

        mComposerModel.setSearchData(model);
        if (!mComposerModel.getModeManager().isMode(Mode.Search)) {
            return;
        }
        mView.updateMoveButton(model.canForward(), model.canBackward());

        moveToFirstSearchResult();
        mMenuManager.onSearchDone(model.getKeyword());
    }

    /**
     * The threshold is 20 on one axis per scroll event, checked against the absolute distance.
     * With direction 0, a distanceY of -25 minimises the keyboard, while 15 does not; distanceX is
     * then ignored. It always returns false, so the scroll is never consumed.
     */
    public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        // 0 means vertical scrolling, any other value horizontal
        int direction;

        private ScrollGestureListener() {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean scrolling = false;
            if (direction == 0) {
                if (Math.abs(distanceY) > 20.0F) {
                    scrolling = true;
                }
            } else {
                if (Math.abs(distanceX) > 20.0F) {
                    scrolling = true;
                }
            }
            if (scrolling && mSoftInputManager.isInputMethodShown()) {
                mSoftInputManager.minimizeSoftInput(mView.getView());
            }

            return false;
        }

        public void setDirection(int direction) {
            this.direction = direction;
        }
    }

    /**
     * Returns true while the bar is showing, whatever the focus. On regaining focus with the
     * search field unfocused, the keyboard is hidden.
     */
    public boolean onWindowFocusChanged(boolean hasFocus) {
        if ((mView != null) && mView.isShowing()) {
            if (hasFocus) {
                if (!mView.hasFocusSearchText()) {
                    hideSoftInput(mView.getView());
                }
            }
            return true;
        }
        return false;
    }

    public void hideSoftInput(final View focusableView) {
        LoggerBase.i(TAG, "hideSoftInput#");
        // In Text mode the keyboard is left alone.
        if (!mComposerModel.getModeManager().isMode(Mode.Text)) {
            mSoftInputManager.hide(focusableView);
        }
    }

    public void showSoftInput(View focusableView) {
        LoggerBase.i(TAG, "showSoftInput#");
        // Hiding stays blocked until the posted runnable runs on a later message-loop pass, so a
        // hide request in the same pass cannot close the keyboard just opened.
        mSoftInputManager.blockToHide(true);
        mSoftInputManager.show(focusableView);
        focusableView.post(new Runnable() {
            @Override
            public void run() {
                mSoftInputManager.blockToHide(false);
            }
        });
    }

    public void disableComposerFocusableInTouchMode() {
        mComposerViewPresenter.getView().setFocusableInTouchMode(false);

    }

    /**
     * Unlike the disable path, this also requests focus for the composer view.
     */
    public void enableComposerFocusableInTouchMode() {
        mComposerViewPresenter.getView().setFocusableInTouchMode(true);
        mComposerViewPresenter.getView().requestFocus();
    }

    public void stopActionMode() {
        mComposerViewPresenter.setContextMenu(false);
    }

    public void clearSearchInfo() {
        // The stored data is dropped before the empty-keyword search, so readers of getSearchData
        // see null from then on. The null check guards only the controller call.
        mComposerModel.setSearchData(null);
        if(mComposerViewPresenter != null) {
            mComposerViewPresenter.getSearchController().search("", false);
        }
    }

    @Override
    public void onChangedBackgroundColor(int backgroundColor, boolean isInvertedColor, boolean isBgImage) {
        // A hidden bar gets no theme update.
        if (mView != null && mView.isShowing()) {
            mView.setColorTheme(backgroundColor, isInvertedColor, isBgImage);
        }
    }

    /**
     * These getters delegate to the composer view presenter, giving the view the colours it needs
     * when it builds its theme.
     */
    public int getBackgroundColor() {
        return mComposerViewPresenter.getBackgroundColor();
    }

    public boolean hasBackgroundImage() {
        return mComposerViewPresenter.hasBackgroundImage();
    }

    public boolean isBackgroundColorInverted() {
        return mComposerViewPresenter.isBackgroundColorInverted();
    }

}
