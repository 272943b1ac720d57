/*
 * Base for the toolbar setting panels that share one FloaterContainer. Callers inject the
 * container, the setting view manager, a view id and the writing tool manager through setters
 * before init or show. Subclasses supply the panel lifecycle, and this class gives them helpers:
 * adding a view pinned to the container, wrapper groups, the fade in or out transition, enabled
 * state with alpha, and pen mini mode checks. By default a touch outside hides the panel with
 * animation.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.TransitionManager;

import com.samsung.android.support.senl.nt.base.winset.view.floater.FloaterContainer;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting.HwSettingPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.common.HwInOutVI;

public abstract class HwSettingLayout {
    protected static final float ENABLED_ALPHA = 1f;
    protected static final float DISABLED_ALPHA = 0.4f;

    WritingToolManager mWritingToolManager;

    private int mViewId;
    private int mCallerType;
    protected ISettingViewManager mSettingViewManager;
    protected FloaterContainer mFloatingContainer;

    /**
     * The view is added first and given a generated id if it has none, because ConstraintSet
     * connects views by id. Cloning copies the container's existing constraints so applying the
     * set keeps the other children in place, and linking all four edges to the parent centers the
     * view in the container.
     */
    public void addViewToFloatingContainer(View view) {
        mFloatingContainer.addView(view);

        if (view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(mFloatingContainer);
        constraintSet.connect(view.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(view.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(view.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(view.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        constraintSet.applyTo(mFloatingContainer);
    }

    public ViewGroup addWrappingScrollView(int orientation) {
        ScrollWrapperView scrollWrapperView = new ScrollWrapperView(mFloatingContainer.getContext(), orientation);
        mFloatingContainer.addView(scrollWrapperView.getView());
        return scrollWrapperView.getView();
    }

    public ViewGroup addWrappingViewGroup(View v) {
        ViewGroupWrapperView viewGroupWrapperView = new ViewGroupWrapperView(mFloatingContainer.getContext(), v);
        mFloatingContainer.addView(viewGroupWrapperView.getView());
        return viewGroupWrapperView.getView();
    }

    /**
     * The default reports false; subclasses may override it.
     */
    public boolean cancel(){
        return false;
    };

    public abstract void close();

    public int getCallerType() {
        return mCallerType;
    }

    public HwSettingPresenter getSettingInstance() {
        // Returns null when no manager has been injected.
        if (mSettingViewManager == null) {
            return null;
        }
        return mSettingViewManager.getSettingInstance();
    }

    public int getViewId() {
        return mViewId;
    }

    public abstract void hide(boolean isAnim);

    public void inOutVI(ViewGroup activeLayout, boolean isAnim) {
        // Without animation the caller's visibility change happens immediately.
        if (!isAnim) {
            return;
        }

        // Any running transition is ended first so the new one starts from the current state.
        TransitionManager.endTransitions(activeLayout);

        if (activeLayout.isLaidOut()) {
            TransitionManager.beginDelayedTransition(activeLayout, new HwInOutVI());
            return;
        }

        // A layout that has not been laid out yet cannot be tracked by a delayed transition, so
        // the animator starts on its first pre-draw. The listener removes itself so this runs
        // once, and returning true lets that frame draw.
        activeLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                activeLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                new HwInOutVI(1).getAnimator(activeLayout).start();

                return true;
            }
        });
    }

    public abstract void init();

    /**
     * True only in pen mini mode and with a nonzero caller type.
     */
    public boolean isCalledFromToolbarInPenMiniMode(int callerType) {
        return isPenMiniMode() && (callerType != 0);
    }

    /**
     * Needs the manager to be set; it requires both a tablet layout and an enabled pen mini menu.
     */
    public boolean isPenMiniMode() {
        return mSettingViewManager.isTabletLayout() && mSettingViewManager.getSettingInfoManager().getPenMiniMenuData().isEnable();
    }

    public abstract boolean isVisible();

    public boolean onTouchOutside() {
        hide(true);
        return true;
    }

    public void setCallerType(int callerType) {
        mCallerType = callerType;
    }

    public void setColorTheme(int colorTheme) {
    }

    /**
     * Disabled views are dimmed to 0.4 alpha and enabled ones are restored to 1.
     */
    public void setEnabled(View view, boolean isEnabled) {
        view.setEnabled(isEnabled);
        view.setAlpha(isEnabled ? ENABLED_ALPHA : DISABLED_ALPHA);
    }

    public void setEnabledSettingView(boolean isEnabled) {}

    public void setFloatingContainer(FloaterContainer floaterContainer) {
        mFloatingContainer = floaterContainer;
    }

    public void setRotation(int rotation, View colorPickerView, View settingView) {}

    public void setSettingViewManager(ISettingViewManager settingViewManager) {
        mSettingViewManager = settingViewManager;
    }

    public void setViewId(int viewId) {
        mViewId = viewId;
    }

    public void setWritingToolManager(WritingToolManager writingToolManager) {
        mWritingToolManager = writingToolManager;
    }

    public abstract void show(int VisibilityState, View addActionButton, boolean isAnim);

    public void update(int callerType, View anchorView, boolean isAnim) {}
    public abstract void updatePosition(int callerType, View anchorView, boolean isAnim);
}
