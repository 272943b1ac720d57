/*
 * Builds and drives a floating handwriting toolbar. The constructor starts an asynchronous
 * inflation of the menu layout into the floating container, and onInflated hands the inflated
 * views to an item manager that owns the individual buttons and popups. The presenter holds mode
 * state (text mode, docking, tablet layout, delete-only and move-only), with this class acting as
 * its view, while the toolbar manager supplies shared pen-setting, color theme and direct-write
 * services. Showing and hiding run a short alpha fade on the item container, and the final
 * visibility is settled when the fade ends. show and restore calls made before inflation finishes
 * are queued and replayed afterwards.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.spr.drawable.animation.interpolator.SineInOut33;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.accessibility.VoiceAssistAsButton;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.base.winset.view.floater.FloaterContainer;
import com.samsung.android.support.senl.nt.base.winset.view.floater.IFloater;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenterImpl;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.AbsAsyncInflater;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.AbsToolbarContainerLayout;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.AllSideToolbarContainerLayout;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.IToolbarManager;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.vi.ToggleDockingAnimation;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarItemManager;

public class HwToolbarMenu extends AbsAsyncInflater implements HwToolbarContract.IView, HwToolbarItemManager.IHwToolbarMenu {
    /**
     * Bundle key for the enabled flag. restore reads it back with a default of true, so a bundle
     * without it leaves the toolbar enabled.
     */
    private static final String KEY_HW_TOOLBAR_ENABLED = "key_hw_toolbar_enabled";
    private static final String TAG = Logger.createTag("HwToolbarMenu");
    private final HwToolbarPresenterImpl mPresenter;
    private final FloaterContainer mFloatingArea;
    private final AbsToolbarContainerLayout mFloatingContainer;
    private final Activity mActivity;
    private final IToolbarManager mToolbarManager;
    /**
     * True when the most recent fade targets full opacity. The end-of-fade handler reads it to
     * decide between VISIBLE and GONE.
     */
    private boolean mIsShowAnimation;
    /**
     * Last value passed to enableToolbar, written into the saved instance state.
     */
    private boolean mEnabled = true;
    /**
     * Stays null until onInflated runs. isShowing reads it without a check, so it needs inflation
     * to have completed.
     */
    private View mHwMenusView;
    private ViewGroup mMenuItems;
    private AlphaAnimation mShowHideAnimation;
    private HorizontalScrollView mHorizontalScrollView;
    private HwToolbarItemManager mHwToolbarItemManager;
    private View mToggleClickBtn;
    private ToggleDockingAnimation mToggleDockingAnimation;
    /**
     * Overlay looked up lazily by enableToolbar. While visible it swallows every touch on the
     * toolbar.
     */
    private View mInputBlocker;
    private HwFavoritePreview mFavoritePreview;

    /**
     * The view fields stay null after construction because inflation is asynchronous. The instance
     * registers itself as the presenter's view and pushes the presenter's color theme to the
     * toolbar manager.
     */
    public HwToolbarMenu(Activity activity, ViewGroup uiContainer, IToolbarManager toolbarManager, HwToolbarPresenterImpl presenter) {
        super(uiContainer.getContext());
        mActivity = activity;
        mPresenter = presenter;
        mFloatingArea = uiContainer.findViewById(R.id.floating_layout_container);
        mFloatingContainer = mFloatingArea.findViewById(R.id.floating_layout);
        // The inflated view arrives later through onInflated, where the view fields and the item
        // manager are set up.
        asyncInflate(R.layout.comp_hw_floating_menu, mFloatingContainer);

        mToolbarManager = toolbarManager;
        mPresenter.setView(this);
        mToolbarManager.setSpenColorThemeUtil(mPresenter.getColorTheme());
    }

    /**
     * Runs from onInflated after the item manager exists, since both branches depend on it or on
     * the inflated views. Tablet layouts get a floating-mode listener and a status log; other
     * layouts get the toggle button. The favorite pen preview is created in both cases.
     */
    private void initInternal() {
        // Text Mode changed when tablet rotation
        if (mPresenter.isTabletLayout()) {
            initModeChangeForRotate();
            saLoggingPenSettingType();
        } else {
            initToggleBtn();
        }
        mFavoritePreview = new HwFavoritePreview();
    }

    private void initModeChangeForRotate() {
        if (mFloatingContainer == null) {
            return;
        }
        // On each floating mode change, the dock parameters are recomputed first, so the item
        // layout for the new mode is built against the updated docking.
        mFloatingContainer.addModeChangeListener(new IFloater.ModeChangeListener() {
            @Override
            public void onModeChanged(int currentMode) {
                // calculate toolbar position
                if (mFloatingContainer instanceof AllSideToolbarContainerLayout) {
                    ((AllSideToolbarContainerLayout) mFloatingContainer).changeDockTypeParam();
                }
                mHwToolbarItemManager.updateItemLayout(currentMode);
            }
        });
    }

    /**
     * If the layout has no toggle button, the method stops and the docking animation is never
     * created. The button's parent is hidden rather than the button alone when the presenter
     * reports the text button as disabled.
     */
    private void initToggleBtn() {
        mToggleClickBtn = mHwMenusView.findViewById(R.id.hw_toolbar_toggleClickBtn);
        if (mToggleClickBtn == null) {
            return;
        }
        ((View) mToggleClickBtn.getParent()).setVisibility(mPresenter.isTextButtonEnabled() ? View.VISIBLE : View.GONE);

        // If we don't set the shadow alpha, the value(alpha) will be decided by the system.
        ViewCompat.getInstance().setShadowAlpha(mToggleClickBtn, 0.5f);

        mToggleDockingAnimation = new ToggleDockingAnimation(mToggleClickBtn);

        ViewCompat.getInstance().setTooltipText(mToggleClickBtn);
        mToggleClickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is ignored while the toolbar manager reports that the mode can't
                // change.
                if (mToolbarManager.canNotChangeMode()) {
                    LoggerBase.i(TAG, "toggle button is clicked but blocked");
                    return;
                }

                // Selected toolbar items are cleared first. Outside text mode the click switches
                // to text mode; in text mode with the keyboard hidden it shows the keyboard;
                // otherwise only the analytics event is logged.
                clearSelectedButtonsToolbarItem();
                if (!mPresenter.isTextMode()) {
                    mPresenter.changeTextMode();
                } else if (!mPresenter.isShownSoftInput()) {
                    mPresenter.showSoftInput();
                }

                String screenID;
                String eventID;
                // Tablet and phone layouts log the click under different screen and event ids.
                if (mPresenter.isTabletLayout()) {
                    screenID = ComposerSAConstants.SCREEN_NONE;
                    eventID = "8101";
                } else {
                    screenID = "401";
                    eventID = "4001";
                }
                NotesSamsungAnalytics.insertLog(screenID, eventID);
            }
        });

        // Returning true consumes the long press, so no further long-click handling runs for this
        // button.
        mToggleClickBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // Makes accessibility services announce the toggle as a button.
        mToggleClickBtn.setAccessibilityDelegate(new VoiceAssistAsButton());
    }

    /**
     * Called when a fade ends, or directly when the window lacks focus. It applies the final
     * visibility and restores alpha to 1 with no animation attached, so the next fade starts
     * clean. It re-enables the toggle disabled during the fade and, after a show, gives it focus
     * and restores its tooltip.
     */
    private void onEndAlphaAnimation() {
        if (mHwMenusView != null) {
            if (mIsShowAnimation) {
                mHwMenusView.setVisibility(View.VISIBLE);
                onShown();
            } else {
                mHwMenusView.setVisibility(View.GONE);
            }
        }
        if (mHwToolbarItemManager != null && mIsShowAnimation) {
            mHwToolbarItemManager.onShown();
        }
        if (mMenuItems != null) {
            mMenuItems.setAlpha(1f);
            mMenuItems.clearAnimation();
        }
        if (mToggleClickBtn != null) {
            mToggleClickBtn.setEnabled(true);
            if (mIsShowAnimation) {
                mToggleClickBtn.requestFocus();
            }
            ViewCompat.getInstance().setTooltipText(mToggleClickBtn);
        }
        SepVersionLogger.logWithFlag(new StringBuilder("run alpha : end, "), mIsShowAnimation, TAG);
    }

    /**
     * Delete-only and move-only updates return early while the toolbar isn't showing. They are
     * reapplied here, after visibility has become VISIBLE, so a state set while hidden takes
     * effect once shown.
     */
    private void onShown() {
        if (mPresenter.isDeleteOnlyState()) {
            updateDeleteOnlyState(true);
        }
        if (mPresenter.isMoveOnlyState()) {
            updateMoveOnlyState(true);
        }
    }

    private void onStartAlphaAnimation() {
        if (mHwToolbarItemManager != null) {
            mHwToolbarItemManager.show();
        }
    }

    /**
     * Does nothing before inflation. Any running fade is cancelled first. A show, or a hide of a
     * visible menu, gets a 150 ms fade; hiding an already hidden menu only turns INVISIBLE into
     * GONE. Example: hide on a visible menu runs 1 to 0 with mIsShowAnimation false, keeps the
     * view VISIBLE during the fade, and sets it GONE at the end.
     */
    private void runAlphaAnimation(float from, float to) {
        if (mMenuItems == null || mHwMenusView == null) {
            return;
        }

        // An exact comparison is used: show passes 1f and hide passes 0f.
        mIsShowAnimation = to == 1f;
        if (mShowHideAnimation != null && mShowHideAnimation.hasStarted() && !mShowHideAnimation.hasEnded()) {
            mShowHideAnimation.cancel();
        }
        mMenuItems.clearAnimation();

        if (mIsShowAnimation || mHwMenusView.getVisibility() == View.VISIBLE) {
            LoggerBase.d(TAG, "run alpha : " + from + " -> " + to);
            // Without window focus the end state is applied at once instead of animating.
            if (mActivity != null && !mActivity.hasWindowFocus()) {
                onEndAlphaAnimation();
                return;
            }

            // The container is made visible even when hiding, so the fade-out is actually drawn.
            mHwMenusView.setVisibility(View.VISIBLE);
            if (mIsShowAnimation) {
                // Only a show raises the menu above its sibling views.
                mHwMenusView.bringToFront();
            }
            if (mToggleClickBtn != null) {
                // The toggle stays disabled for the length of the fade and is re-enabled in
                // onEndAlphaAnimation.
                mToggleClickBtn.setEnabled(false);
            }

            mShowHideAnimation = new AlphaAnimation(from, to);
            mShowHideAnimation.setDuration(150L);
            mShowHideAnimation.setInterpolator(new SineInOut33());
            mShowHideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    onStartAlphaAnimation();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    onEndAlphaAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mMenuItems.startAnimation(mShowHideAnimation);
        } else {
            LoggerBase.d(TAG, "run alpha : already hided");
            if (mHwMenusView.getVisibility() == View.INVISIBLE) {
                mHwMenusView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Logs "a" when the pen mini menu is disabled. When it is enabled, the log is "c" in favorite
     * mode and "b" otherwise.
     */
    private void saLoggingPenSettingType() {
        String detailId = "a";

        if (mHwToolbarItemManager.getSettingInstance().getSettingInfoManager().getPenMiniMenuData().isEnable()) {
            detailId = mHwToolbarItemManager.getSettingInstance().getSettingInfoManager().getPenMiniMenuData()
                    .isFavoriteMode() ? "c" : "b";
        }

        NotesSamsungAnalytics.insertStatusLog("8200", detailId);
    }

    /**
     * A null menu view only logs, though the docking reset below still runs.
     */
    private void showAction() {
        if (mHwMenusView != null) {
            runAlphaAnimation(0f, 1f);
        } else {
            LoggerBase.d(TAG, "mHwMenusView or mHwToolbarItemManager is null");
        }

        // The docking animation only exists when the toggle button was set up, which happens on
        // non-tablet layouts. The button is reset to the presenter's current docking state.
        if (mToggleDockingAnimation != null) {
            if (!mPresenter.isTabletLayout()) {
                mToggleDockingAnimation.resetView(mPresenter.isDockingMode());
            }
        }

        LoggerBase.d(TAG, "show done");
    }

    /**
     * Animates the toggle only while the toolbar is showing on a non-tablet layout. A non-null
     * button implies the docking animation was created with it.
     */
    private void updateToggleBtn(boolean dockingMode) {
        if (mToggleClickBtn != null && isShowing() && !mPresenter.isTabletLayout()) {
            mToggleDockingAnimation.update(dockingMode);
        }
    }

    public void clearSelectedButtonsToolbarItem() {
        if (mHwToolbarItemManager != null) {
            mHwToolbarItemManager.clearSelectedButtonsToolbarItem();
        }
    }

    /**
     * Only closes the item manager's popups; the toolbar itself is not faded out.
     */
    public void close() {
        if (mHwToolbarItemManager == null) {
            return;
        }
        mHwToolbarItemManager.hide();
    }

    /**
     * Needs mMenuItems, so it is called from onInflated after the view lookups.
     */
    public HwToolbarItemManager createHwToolbarItemManager() {
        return new HwToolbarItemManager(mActivity, mFloatingContainer, mFloatingArea, mMenuItems, mPresenter, this);
    }

    /**
     * The presenter is updated before the toggle button animates to match.
     */
    public void enableDockingMode(boolean enableDockingMode) {
        mPresenter.enableDockingMode(enableDockingMode);
        updateToggleBtn(enableDockingMode);
    }

    @Override
    public void enableToolbar(boolean enabled) {
        // The flag is recorded even when the layout has no blocker and the method returns early.
        mEnabled = enabled;
        if (mInputBlocker == null) {
            mInputBlocker = mFloatingContainer.findViewById(R.id.hw_toolbar_input_blocker);
            if (mInputBlocker == null) {
                return;
            }
            // Returning true consumes every touch, so the toolbar underneath gets no input while
            // the blocker is visible.
            mInputBlocker.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
        // Enabled hides the blocker; disabled shows it over the toolbar.
        mInputBlocker.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    @Override
    public void executeAiAssist() {
        if (mHwToolbarItemManager != null) {
            mHwToolbarItemManager.executeAiAssist();
        }
    }

    @Override
    public void executePenSetting() {
        mHwToolbarItemManager.executePenSetting();
    }

    @Override
    public void executeRemoteEraser() {
        // The remote eraser only acts while the floating container is showing.
        if (mFloatingContainer.isShowing()) {
            mHwToolbarItemManager.executeRemoteEraser();
        }
    }

    @Override
    public void forceSelectMenu(int viewId, boolean isSelected) {
        if (mHwToolbarItemManager == null) {
            return;
        }
        mHwToolbarItemManager.updateSelectionState(viewId, false);
    }

    @Override
    public int getColorTheme(int defColorTheme) {
        return mToolbarManager.getColorTheme(defColorTheme);
    }

    /**
     * Delegates without a null check, so it requires inflation to have completed and no release.
     */
    public int getDeltaToAvoidOverlap(int length, int visibleRatioPercent) {
        return mHwToolbarItemManager.getDeltaToAvoidOverlap(length, visibleRatioPercent);
    }

    @Override
    public View getToolbarView() {
        return mHwMenusView;
    }

    @Override
    public View getView() {
        return mHwMenusView;
    }

    /**
     * Popups, special handwriting buttons and the smart tip are closed before the fade-out starts.
     * The toggle tooltip is cleared while hidden.
     */
    @Override
    public void hide() {
        if (mHwToolbarItemManager == null) {
            return;
        }
        mHwToolbarItemManager.hideAll();
        mHwToolbarItemManager.closeHandwritingSpecialButtons();
        mHwToolbarItemManager.dismissSmartTip();
        runAlphaAnimation(1f, 0f);

        if (mToggleClickBtn != null) {
            ViewCompat.getInstance().setTooltipText(mToggleClickBtn, "");
        }
    }

    @Override
    public void hideDirectWrite() {
        mToolbarManager.hideDirectWrite();
    }

    public boolean hidePopups() {
        return mHwToolbarItemManager.hide();
    }

    @Override
    public void hidePopupsWithSpoid() {
        if (mHwToolbarItemManager == null) {
            return;
        }
        mHwToolbarItemManager.hideAll();
    }

    @Override
    public void hideSettingPenMini() {
        mToolbarManager.hideSettingPenMini();
    }

    @Override
    public boolean isDirectWriteUsing() {
        return mToolbarManager.isDirectWriteUsing();
    }

    /**
     * Only VISIBLE counts as showing; INVISIBLE and GONE both report false.
     */
    @Override
    public boolean isShowing() {
        return (mHwMenusView.getVisibility() == View.VISIBLE);
    }

    @Override
    public boolean isSupportDirectWrite() {
        return mToolbarManager.isSupportDirectWrite(mActivity);
    }

    @Override
    public boolean isTextMode() {
        return mPresenter.isTextMode();
    }

    @Override
    public void offEasyWritingPad() {
        mPresenter.offEasyWritingPad();
    }

    /**
     * Returns false before inflation or after release, so the back press is left to other
     * handlers.
     */
    public boolean onBackPressed(boolean isBackKey) {
        if (mHwToolbarItemManager == null) {
            return false;
        }
        return mHwToolbarItemManager.onBackPressed(isBackKey);
    }

    /**
     * The direct-write menu is refreshed after the configuration change is forwarded, since
     * support can change with the configuration.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (mHwToolbarItemManager != null) {
            mHwToolbarItemManager.onConfigurationChanged(newConfig);
            mHwToolbarItemManager.updateSupportedDirectWriteMenu();
        }
    }

    /**
     * The order matters: the lookups run first because the item manager receives mMenuItems, and
     * initInternal runs last because it uses the item manager.
     */
    @Override
    public void onInflated(View view) {
        mHwMenusView = view.findViewById(R.id.hw_toolbar_menu_container);
        mHorizontalScrollView = view.findViewById(R.id.hw_toolbar_scroll_view);
        mMenuItems = view.findViewById(R.id.hw_toolbar_menu_item_container);
        mHwToolbarItemManager = createHwToolbarItemManager();
        initInternal();
    }

    @Override
    public void onMovePosition(View view) {
        // Scrolls horizontally so the item's left edge lines up with the start of the visible
        // area.
        mHorizontalScrollView.scrollTo(view.getLeft(), 0);
    }

    public void onOrientationChanged(int currentRotate, int previousRotate) {
        if (mHwToolbarItemManager != null) {
            mHwToolbarItemManager.onOrientationChanged(currentRotate, previousRotate);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (mHwToolbarItemManager != null) {
            mHwToolbarItemManager.onSaveInstanceState(outState);
        }
        // The enabled flag is saved even when the item manager is absent.
        outState.putBoolean(KEY_HW_TOOLBAR_ENABLED, mEnabled);
    }

    /**
     * Forwards the position to the presenter and always returns false.
     */
    public boolean onSetToolbarPosition(Rect rect, boolean positionChanged) {
        mPresenter.setToolbarPosition(rect, positionChanged);
        return false;
    }

    /**
     * The favorite pen preview is dismissed even when the item manager is gone. The return value
     * comes from the setting view manager.
     */
    @Override
    public boolean onTouchOutside() {
        if (mFavoritePreview != null && mFavoritePreview.isShowing()) {
            mFavoritePreview.hideFavoritePenPreview();
        }
        if (mHwToolbarItemManager == null) {
            return false;
        }
        return mHwToolbarItemManager.getHwSettingViewManager().onTouchOutside();
    }

    public void onWindowFocusChanged() {
        if (mHwToolbarItemManager != null) {
            mHwToolbarItemManager.updateSupportedDirectWriteMenu();
        }
    }

    @Override
    public void reboundSettingPenMiniVI() {
        mToolbarManager.reboundSettingPenMiniVI();
    }

    /**
     * The presenter is released and detached from this view. The item manager is nulled, so the
     * methods that null-check it become no-ops afterwards.
     */
    @Override
    public void release() {
        super.release();
        if (mPresenter != null) {
            mPresenter.release();
            mPresenter.setView(null);
        }
        if (mHwToolbarItemManager != null) {
            mHwToolbarItemManager.release();
            mHwToolbarItemManager = null;
        }
    }

    public void reloadToolbarMenu() {
        mHwToolbarItemManager.reloadItemOrderLayout();
    }

    @Override
    public void requestItemOnToolbarMenu(View viewItem) {
        if (viewItem == null) {
            return;
        }
        // The drawing rect is in the item's own coordinates. The scroll view scrolls just enough
        // to bring that rectangle into view, and false allows a smooth scroll instead of an
        // immediate jump.
        Rect rect = new Rect();
        viewItem.getDrawingRect(rect);
        mHorizontalScrollView.requestChildRectangleOnScreen(viewItem, rect, false);
    }

    @Override
    public void restore(final Bundle savedInstance) {
        // Before inflation the call queues a copy of itself with the same bundle and returns; it
        // runs again once inflation completes.
        if (!isInflated()) {
            addPendingActionAfterInflate(new Runnable() {
                @Override
                public void run() {
                    restore(savedInstance);
                }
            });
            return;
        }
        mHwToolbarItemManager.restore(savedInstance);
        enableToolbar(savedInstance.getBoolean(KEY_HW_TOOLBAR_ENABLED, true));
    }

    @Override
    public void setColorTheme(int colorTheme) {
        mToolbarManager.setSpenColorThemeUtil(colorTheme);
    }

    @Override
    public void setDirectWrite(boolean isEnabled) {
        mToolbarManager.setDirectWrite(isEnabled);
    }

    /**
     * Also toggles the tooltip on the toggle button. Disabling sets empty tooltip text.
     */
    public void setEnableToolTip(boolean isEnabled) {
        if (mHwToolbarItemManager == null) {
            return;
        }
        mHwToolbarItemManager.setEnableToolTip(isEnabled);

        if (mToggleClickBtn == null) {
            return;
        }
        if (isEnabled) {
            ViewCompat.getInstance().setTooltipText(mToggleClickBtn);
        } else {
            ViewCompat.getInstance().setTooltipText(mToggleClickBtn, "");
        }
    }

    @Override
    public void setSelectMenu(int menuID, boolean isSelected) {
        if (mHwToolbarItemManager == null) {
            return;
        }
        mHwToolbarItemManager.setSelectMenu(menuID, isSelected);
    }

    /**
     * If called before inflation, show is queued and replayed after inflation. If the toolbar is
     * already showing, the fade is skipped but the text mode selection, pen setting mode and zoom
     * lock are still synced.
     */
    @Override
    public void show() {
        if (!isInflated()) {
            addPendingActionAfterInflate(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
            return;
        }

        if (!isShowing()) {
            showAction();
            mHwToolbarItemManager.updateSettingInfo();
            if (mToggleClickBtn != null) {
                // The tooltip is cleared during the fade-in and restored by onEndAlphaAnimation.
                ViewCompat.getInstance().setTooltipText(mToggleClickBtn, "");
            }
        }

        if (mToggleClickBtn != null) {
            mToggleClickBtn.setSelected(mPresenter.isTextMode());
        }
        // The pen setting's text mode is left untouched while the presenter is in move-only mode.
        if (!mPresenter.isMoveOnlyMode()) {
            // change Pen Setting View by only textBox in Spen SDK
            mHwToolbarItemManager.getSettingInstance().updateTextMode(mPresenter.isTextMode());
        }
        mHwToolbarItemManager.updateZoomLock();
    }

    @Override
    public void showDirectWrite() {
        mToolbarManager.showDirectWrite();
    }

    @Override
    public void showSettingPenMini() {
        mToolbarManager.showSettingPenMini();
    }

    @Override
    public void toggleZoomLock() {
        // Ignored while the toolbar is hidden.
        if (!isShowing()) {
            return;
        }
        mHwToolbarItemManager.toggleZoomLock();
    }

    @Override
    public void updateDeleteOnlyState(boolean isEnable) {
        // A hidden toolbar ignores the update; onShown reapplies the state once the toolbar
        // appears.
        if (!isShowing()) {
            return;
        }
        // Entering delete-only closes popups and the pen mini setting. Leaving it shows the pen
        // mini setting again.
        if (isEnable) {
            hidePopups();
            hideSettingPenMini();
        } else {
            showSettingPenMini();
        }

        mHwToolbarItemManager.updateDeleteOnlyState(isEnable);
    }

    @Override
    public void updateMoveOnlyState(boolean isEnable) {
        if (!isShowing()) {
            return;
        }
        // Selects one of two fixed item values depending on isEnable, then switches the pen
        // setting's move-only mode to match.
        mHwToolbarItemManager.onSelected(isEnable ? 2097152 : 2);
        mHwToolbarItemManager.getSettingInstance().changeMoveOnlyMode(isEnable);
    }

    @Override
    public void updateRemoteFavoritePen(boolean isInFloatingMode, int keyCode) {
        // In floating mode, a preview of the currently selected pen is shown, anchored to the
        // floating container with the key code. Otherwise a short toast is shown instead.
        if (isInFloatingMode) {
            SpenSettingUIPenInfo penInfo = mHwToolbarItemManager.getSettingInstance().getSelectedPenInfo();
            mFavoritePreview.showFavoritePenPreview(mFloatingContainer, keyCode, penInfo);
        } else {
            ToastHandler.show(mFloatingContainer.getContext(), R.string.hw_toolbar_no_favorite_pen, Toast.LENGTH_SHORT);
        }
    }

}
