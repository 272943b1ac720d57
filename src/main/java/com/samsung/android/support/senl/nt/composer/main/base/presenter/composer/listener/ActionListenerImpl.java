/*
 * Receives composer action callbacks and routes each one to its handler. Action link clicks open
 * an activity through LinkAction, and edit-mode changes switch the ModeManager. Layout and scroll
 * events go to the view, searching results go to the search controller, and context-menu actions
 * go to the shared ContextMenuListenerImpl. The constructor reads the search controller and mode
 * manager once and keeps those references. When the layout finishes, the view hides its cover
 * before the presenter is told.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.sdk.composer.listener.SpenComposerActionListener;
import com.samsung.android.sdk.composer.search.SearchData;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SearchController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.link.LinkAction;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ActionListenerImpl extends SpenComposerActionListener {
    private static final String TAG = Logger.createTag(ActionListenerImpl.class.getSimpleName());

    @NonNull
    private final ContextMenuListenerImpl mContextMenuListener;
    @NonNull
    private final ListenerImplContract.IView mView;
    @NonNull
    protected ListenerImplContract.IPresenter mPresenter;
    @Nullable
    private final SearchController mSearchController;
    @NonNull
    protected ModeManager mModeManager;

    public ActionListenerImpl(@NonNull ListenerImplContract.IView view,
                              @NonNull ListenerImplContract.IPresenter presenter,
                              @NonNull final ControllerManager controllerManager,
                              @NonNull final ContextMenuListenerImpl contextMenuListener) {
        mView = view;
        mPresenter = presenter;
        mSearchController = controllerManager.getSearchController();
        mModeManager = presenter.getComposerModel().getModeManager();
        mContextMenuListener = contextMenuListener;
    }

    // Maps the composer's action link type to the hyper text type used by LinkAction.
    private int getActionLinkTypeToHyperLinkTypeConverting(final int type) {
        // Worked mapping: composer type 0 becomes 2, 1 becomes 3, 2 becomes 1 and 3 becomes 7. Any
        // other value, negative ones included, falls through to 0.
        switch (type) {
            case 0:
                return 2;
            case 1:
                return 3;
            case 2:
                return 1;
            case 3:
                return 7;
        }
        return 0;
    }

    @Override
    public void onActionLinkClicked(String data, int actionLinkType) {
        LoggerBase.d(TAG, "onActionLinkClicked type =" + actionLinkType);
        // A new LinkAction is made for each click, and the activity is read from the presenter at
        // click time.
        new LinkAction().startActivityHyperTextByType(mPresenter.getActivity(), data, getActionLinkTypeToHyperLinkTypeConverting(actionLinkType));
    }

    @Override
    public void onComposerClicked(MotionEvent event) {
    }

    @Override
    public void onEditModeChanged(int type) {
        // Only types 1 and 2 act: 2 selects Writing and 1 selects Text. Any other type leaves the
        // mode unchanged and logs nothing.
        if (type == 1 || type == 2) {
            Mode mode = (type == 2) ? Mode.Writing : Mode.Text;
            // The first analytics code depends on whether the document is in co-edit mode. The
            // last value is 1 for Text and 2 for Writing, and it is logged before the mode is set.
            NotesSamsungAnalytics.insertLog(mPresenter.getDoc().isCoeditMode() ? "682" : "301", "3116", (mode == Mode.Text) ? "1" : "2");
            mModeManager.setMode(mode, "onEditModeChanged#", true);
        }
    }

    @Override
    public void onInitLayoutFinished() {
        LoggerBase.d(TAG, "onInitLayoutFinished#");
        mView.hideCover();
        mPresenter.onInitLayoutFinished();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The decor view update is flagged for delay only when the left edge is nonzero and the
        // width is not zero. For example, left 0 with right 1080 sets nothing, and left 40 with
        // right 40 sets nothing either.
        if (left != 0 && left != right) {
            mView.setDelayFlagToUpdateDecorView(true);
        }
    }

    @Override
    public boolean onPerformContextMenuAction(int actionType) {
        return mContextMenuListener.onPerformContextMenuAction(actionType);
    }

    @Override
    public void onSearchingText(int ret, SearchData data) {
        // With a null search controller, or one that refuses updates, the result is dropped
        // silently, so ret and data are lost rather than queued.
        if (mSearchController == null) {
            return;
        }

        if (!mSearchController.canUpdateSearchingResult()) {
            return;
        }

        mSearchController.updateSearchingResult(ret, data);
    }

    @Override
    public void onSmoothScrollEnd() {
        mView.onSmoothScrollEnd();
    }
}
