/*
 * Runs the composer's floating toolbar: a floating container inside the window's floater area that
 * holds the handwriting, rich-text and direct-write menus, plus a mini pen-setting panel on tablet
 * layouts. attachToolbar must run first. It binds the presenter, finds the container views by id,
 * registers the docks and wires the position, mode, overlap and outside-touch listeners; the
 * attach*Menu calls create each menu once on the activity's decor view. show and hide toggle the
 * container, swap the floating area's touch listener and add or remove pre-touch listeners on the
 * presenter. Two flags link the outside-touch listener to the pre-touch gesture logic.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.window.layout.FoldingFeature;

import com.samsung.android.sdk.pen.setting.color.SpenColorThemeUtil;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.FoldStateCompat;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.view.floater.FloaterContainer;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenPreTouchListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.ToolbarContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.ToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.directwrite.DwToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.richtext.RtToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerSpenUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.NavigationBarUtil;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.AbsToolbarContainerLayout;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.IToolbarManager;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.directwrite.DirectWriteMenu;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.HwToolbarMenu;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.mini.HwSettingPenMiniMenu;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.RtToolbarMenu;
import com.samsung.android.support.senl.nt.model.collector.util.RecognitionUtil;

/**
 * Serves as the presenter's view (registered through setView in attachToolbar) and listens to
 * container animations and navigation-bar hide changes; onEnd and onHidedNavigation do nothing
 * here.
 */
public class ToolbarManager implements IToolbarManager,
        ToolbarContract.IView,
        AbsToolbarContainerLayout.OnAnimationListener,
        NavigationBarUtil.OnChangedListener {
    private final static String TAG = "ToolbarManager";

    /**
     * Created by the first attachHwToolbarMenu call and set back to null by release.
     */
    private HwToolbarMenu mHwToolbarMenu;

    /**
     * Created only when the presenter reports a tablet layout, so it stays null on other layouts.
     */
    private HwSettingPenMiniMenu mHwSettingPenMiniMenu;

    private RtToolbarMenu mRtMenu;

    private DirectWriteMenu mDirectWriteMenu;

    /**
     * Both views are looked up by id in attachToolbar; a non-null mFloatingContainer makes later
     * attachToolbar calls return early.
     */
    private FloaterContainer mFloatingArea;
    private AbsToolbarContainerLayout mFloatingContainer;

    private SpenColorThemeUtil mSpenColorThemeUtil;
    /**
     * Set by attachToolbar; isAttachedToolbar tests this field, so show returns early until it is
     * set.
     */
    private ToolbarPresenter mPresenter;

    /**
     * Installed on the floating area while the toolbar is shown and removed while it is hidden.
     */
    private View.OnTouchListener mSettingAreaTouchListener;

    private SpenPreTouchListenerImpl.PreTouchListener mPreTouchListener;
    /**
     * Set when the handwriting menu handles an outside ACTION_DOWN (or action 211) on the floating
     * area; while true, the pre-touch listener feeds events to its gesture detector.
     */
    private boolean mConsumeTouchOutside = false;
    /**
     * Set when an up (or action 212) arrives while a touch is being consumed; the next down clears
     * both flags, so consumption lasts at most one gesture.
     */
    private boolean mIsReadySingleTapUp = false;

    @Override
    public boolean canNotChangeMode() {
        return mPresenter.canNotChangeMode();
    }

    /**
     * Only foldable devices react. HALF_OPENED with fold direction 8 sets vertical half-opened;
     * HALF_OPENED with any other direction returns and keeps the previous value. FLAT clears it,
     * and any other state returns unchanged. For example, a FLAT feature leads to
     * setVerticalHalfOpened(false) on the container.
     */
    public void changeDeviceState(Activity activity, FoldingFeature oemFoldingFeature) {
        if (activity == null || mHwToolbarMenu == null) {
            return;
        }
        if (!FoldStateCompat.getInstance().isFoldableDevice()) {
            return;
        }

        int direction = FoldStateCompat.getInstance().getFoldDirection(activity);

        boolean isVerticalHalfOpened;
        if (oemFoldingFeature.getState() == FoldingFeature.State.HALF_OPENED) {
            if (direction != 8) {
                return;
            } else {
                isVerticalHalfOpened = true;
            }
        } else if (oemFoldingFeature.getState() == FoldingFeature.State.FLAT) {
                isVerticalHalfOpened = false;
        } else {
            return;
        }
        setVerticalHalfOpened(isVerticalHalfOpened);
    }

    @Override
    public void clearSelectedButtonsOfHandWritingToolbarItem() {
        if (mHwToolbarMenu != null) {
            mHwToolbarMenu.clearSelectedButtonsToolbarItem();
        }
    }

    @Override
    public void close() {
        // With no container nothing has been attached, so the menus are not closed either. The
        // GONE floating area is made visible again by the next show.
        if (mFloatingContainer == null) {
            return;
        }
        if (mFloatingArea != null) {
            mFloatingArea.setVisibility(View.GONE);
        }
        if (mHwToolbarMenu != null) {
            mHwToolbarMenu.close();
        }
        if (mRtMenu != null) {
            mRtMenu.close();
        }
        if (mDirectWriteMenu != null) {
            mDirectWriteMenu.close();
        }
        LoggerBase.d(TAG, "close Toolbar");
    }

    @Override
    public int getColorTheme(int id) {
        // Returns 0 before initSpenColorThemeUtil has run or after release.
        return (mSpenColorThemeUtil != null) ? mSpenColorThemeUtil.getColor(id) : 0;
    }

    @Override
    public View getToolbarView() {
        // The handwriting view is returned only while that menu is showing; otherwise the
        // rich-text view is returned even if it is not showing, and null when neither menu exists.
        if (mHwToolbarMenu != null && mHwToolbarMenu.isShowing()) {
            return mHwToolbarMenu.getView();
        }
        if (mRtMenu != null) {
            return mRtMenu.getView();
        }
        return null;
    }

    @Override
    public void hide(boolean isAnimation) {
        // An animated hide runs the container's hide animation; otherwise it hides at once
        // together with the docker. Afterwards the area's touch listener is removed and the mini
        // panel hidden. Pre-touch listeners are removed even when no container exists.
        if (mFloatingContainer != null) {
            if (isAnimation) {
                mFloatingContainer.startHideAnimation();
            } else {
                mFloatingContainer.hideWithDocker();
            }

            if (mHwToolbarMenu != null) {
                mHwToolbarMenu.hidePopupsWithSpoid();
                mHwToolbarMenu.offEasyWritingPad();
            }
            setTouchListener(true);
            hideSettingPenMini();
            LoggerBase.d(TAG, "hide Toolbar");
        }
        releasePreTouchListeners();
    }

    @Override
    public void hideDirectWrite() {
        LoggerBase.i(TAG, "hideDirectWrite");
        if (mDirectWriteMenu != null) {
            mDirectWriteMenu.close();
        }
    }

    @Override
    public void hideSettingPenMini() {
        if (mHwSettingPenMiniMenu != null) {
            mHwSettingPenMiniMenu.hide();
        }
    }

    /*===========================================================
     *========================= public ==========================
     ===========================================================*/

    public void initSpenColorThemeUtil(Activity activity) {
        // Created lazily, so every attach call shares one instance until release closes it.
        if (mSpenColorThemeUtil == null) {
            mSpenColorThemeUtil = new SpenColorThemeUtil(activity);
        }
    }

    public boolean isAttachedToolbar() {
        return mPresenter != null;
    }

    @Override
    public boolean isDirectWriteRecognizing() {
        if (mDirectWriteMenu == null) {
            return false;
        }
        return mDirectWriteMenu.isDirectWriteRecognizing();
    }

    @Override
    public boolean isDirectWriteUsing() {
        if (mDirectWriteMenu != null) {
            return mDirectWriteMenu.isUsing();
        }
        return false;
    }

    @Override
    public boolean isSupportDirectWrite(Activity activity) {
        // Needs both S Pen use and handwriting recognition support for the activity.
        return ComposerSpenUtils.canUseSpen(activity) && RecognitionUtil.isSupported(activity);
    }

    @Override
    public boolean isToolbarShowing() {
        return mFloatingContainer.isShowing();
    }

    public boolean onBackPressed(boolean isFromActionMode) {
        // The handwriting menu handles back first; the rich-text menu is asked only when it does
        // not. Returns true when either one handled it.
        if (mHwToolbarMenu != null && mHwToolbarMenu.onBackPressed(isFromActionMode)) {
            return true;
        } else if (mRtMenu != null && mRtMenu.onBackPressed()) {
            return true;
        }
        return false;
    }

    /**
     * Passes the new configuration to each existing menu and re-reads multi-window mode for the
     * container. Then it asks the presenter for the can't-use-S-Pen dialog, the same call that
     * ends attachToolbar.
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (mHwToolbarMenu != null) {
            mHwToolbarMenu.onConfigurationChanged(newConfig);
        }
        if (mRtMenu != null) {
            mRtMenu.onConfigurationChanged(newConfig);
        }
        if (mDirectWriteMenu != null) {
            mDirectWriteMenu.onConfigurationChanged();
        }
        if (mFloatingContainer != null) {
            mFloatingContainer.setMultiWindowMode(WindowManagerCompat.getInstance().isMultiWindowMode(activity));
        }
        mPresenter.showCanNotUseSpenDialog();
    }

    @Override
    public void onEnd() {
    }

    @Override
    public void onHidedNavigation(boolean isHide) {
    }

    public void onOrientationChanged() {
        // Sends the mini panel the same outside-touch call that the floating area's touch listener
        // uses.
        if (mHwSettingPenMiniMenu != null) {
            mHwSettingPenMiniMenu.onTouchOutside();
        }
    }

    @Override
    public void onStart() {
        // Called when a container animation starts; handwriting popups are hidden only while the
        // container reports that it is moving.
        if (mHwToolbarMenu != null && mFloatingContainer != null && mFloatingContainer.getIsMoving()) {
            mHwToolbarMenu.hidePopups();
        }
    }

    public void onWindowFocusChanged(Activity activity) {
        if (mHwToolbarMenu != null) {
            mHwToolbarMenu.onWindowFocusChanged();
        }
        if (mRtMenu != null) {
            mRtMenu.onWindowFocusChanged();
        }
        if (mDirectWriteMenu != null) {
            mDirectWriteMenu.onWindowFocusChanged();
        }
    }

    @Override
    public void reboundSettingPenMiniVI() {
        if (mHwSettingPenMiniMenu != null) {
            mHwSettingPenMiniMenu.runReboundVI();
        }
    }

    /**
     * Steps run in order: the color theme is closed, the rich-text menu released, then the
     * handwriting view's animation is cleared before that menu is released. The container leaves
     * the presenter's SIP listeners before its own release. The navigation listener added in
     * attachToolbar and the pre-touch listeners are removed last.
     */
    public void release() {
        if (mSpenColorThemeUtil != null) {
            mSpenColorThemeUtil.close();
            mSpenColorThemeUtil = null;
        }
        if (mRtMenu != null) {
            mRtMenu.release();
            mRtMenu = null;
        }

        if (mHwToolbarMenu != null) {
            if (mHwToolbarMenu.getView() != null) {
                mHwToolbarMenu.getView().clearAnimation();
            }
            mHwToolbarMenu.release();
            mHwToolbarMenu = null;
        }

        if (mFloatingContainer != null) {
            mPresenter.removeOnSipListener(mFloatingContainer);
            mFloatingContainer.release();
            mFloatingContainer = null;
        }

        NavigationBarUtil.removeNavigationHideModeChangeListener(this);

        releasePreTouchListeners();
    }

    @Override
    public void setDirectWrite(boolean isDirectWrite) {
        if (mDirectWriteMenu != null) {
            mDirectWriteMenu.setDirectWrite(isDirectWrite);
        }
    }

    @Override
    public void setDirectWriteColor(int color, int colorIndex) {
        // Logs the color and its index in hex before forwarding them.
        LoggerBase.i(TAG, "setDirectWriteColor " + Integer.toHexString(color) + " " + Integer.toHexString(colorIndex));
        if (mDirectWriteMenu != null) {
            mDirectWriteMenu.setDirectWriteColor(color, colorIndex);
        }
    }

    @Override
    public void setEnableToolTip(boolean isEnable) {
        if (mHwToolbarMenu != null) {
            mHwToolbarMenu.setEnableToolTip(isEnable);
        }
        if (mRtMenu != null) {
            mRtMenu.setEnableToolTip(isEnable);
        }
    }

    @Override
    public void setSpenColorThemeUtil(int color) {
        if (mSpenColorThemeUtil != null) {
            mSpenColorThemeUtil.setColorTheme(color);
        }
    }

    @Override
    public void show(boolean isAnimation) {
        // Needs attachToolbar to have run, since show dereferences both the presenter and the
        // floating area.
        if (!isAttachedToolbar()) {
            LoggerBase.d(TAG, "can't show cause toolbarContainer is not attached yet");
            return;
        }
        // Undoes close, which sets the floating area to GONE.
        if (mFloatingArea.getVisibility() == View.GONE) {
            mFloatingArea.setVisibility(View.VISIBLE);
        }
        if (mFloatingContainer != null) {
            if (isAnimation) {
                mFloatingContainer.startShowAnimation();
            } else {
                mFloatingContainer.showWithDocker();
            }
            // false installs the setting-area touch listener, reversing what hide removed.
            setTouchListener(false);
            showSettingPenMini();
            mFloatingContainer.updateRelayoutPosition();
            // Registers the container for SIP events; release removes it again.
            mPresenter.addOnSipListener(mFloatingContainer);
            LoggerBase.d(TAG, "show Toolbar");
        }
        addPreTouchListeners();
    }

    @Override
    public void showDirectWrite() {
        LoggerBase.i(TAG, "showDirectWrite");
        mDirectWriteMenu.show();
    }

    @Override
    public void showSettingPenMini() {
        // The mini panel is shown only in pen-mini mode and only while the handwriting menu is not
        // in text mode.
        if (mHwSettingPenMiniMenu != null && mHwSettingPenMiniMenu.isPenMiniMode() && !mHwToolbarMenu.isTextMode()) {
            mHwSettingPenMiniMenu.show();
        }
    }

    /*===========================================================
     *========================= private =========================
     ===========================================================*/

    private void addPreTouchListeners() {
        // Registers both the manager's own listener and the container's, the same pair that
        // releasePreTouchListeners removes.
        mPresenter.addPreTouchListener(mPreTouchListener);
        if (mFloatingContainer != null) {
            mPresenter.addPreTouchListener(mFloatingContainer.getPreTouchListener());
        }
    }

    private void blockadeBottomDock(boolean blockade) {
        // Dock id 1 is the one attachToolbar registers with bottom_docker.
        mFloatingContainer.blockadeDock(1, blockade);
    }

    private void makePreTouchListener(Context context) {
        // The detector sees events only while mConsumeTouchOutside is true. A single tap up then
        // asks the presenter to cancel the touch and clears the flag, and returning false leaves
        // the gesture unconsumed.
        final GestureDetector gestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        LoggerBase.i(TAG, "onSingleTapUp after touch outside is consumed " + mConsumeTouchOutside);
                        if (mConsumeTouchOutside) {
                            mPresenter.requestCancelTouch();
                            mConsumeTouchOutside = false;
                        }
                        return false;
                    }
                });

        mPreTouchListener = new SpenPreTouchListenerImpl.PreTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A new down after a recorded up ends the previous consumption. For example, if
                // the consumed gesture was a long press, onSingleTapUp never fires, so the flag
                // stays true until this reset on the next down.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == 211) {
                    if (mIsReadySingleTapUp) {
                        mIsReadySingleTapUp = false;
                        mConsumeTouchOutside = false;
                    }
                }
                if (mConsumeTouchOutside) {
                    gestureDetector.onTouchEvent(motionEvent);
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == 212) {
                        mIsReadySingleTapUp = true;
                    }
                }
                // Always false, so the listener only watches events and never consumes them.
                return false;
            }
        };
    }

    private void onDockingMode(boolean isDockingMode) {
        if (mHwToolbarMenu != null) {
            mHwToolbarMenu.enableDockingMode(isDockingMode);
        }
        if (mRtMenu != null) {
            mRtMenu.enableDockingMode(isDockingMode);
            // Rich-text padding mode follows docking mode only on tablet layouts.
            if (mPresenter.isTabletLayout()) {
                mRtMenu.enablePaddingMode(isDockingMode);
            }
        }
    }

    private void releasePreTouchListeners() {
        // Each removal is guarded, so calling this before attachToolbar or after release has no
        // effect.
        if (mPresenter != null && mPreTouchListener != null) {
            mPresenter.removePreTouchListener(mPreTouchListener);
        }
        if (mPresenter != null && mFloatingContainer != null) {
            mPresenter.removePreTouchListener(mFloatingContainer.getPreTouchListener());
        }
    }

    /**
     * With state 0, docks 0 and 1 map to "b" and any other dock to "f". With a nonzero state,
     * docks 0, 1, 2 and 3 map to "a", "c", "d" and "e"; any other dock leaves the id empty and
     * nothing is logged. For example, dock 2 with state 1 logs "d".
     */
    private void sendSAStatusLog(int dock, int state) {
        String eventId = "";
        if (state == 0) {
            if (dock == 1 || dock == 0) {
                eventId = "b";
            } else {
                eventId = "f";
            }
        } else if (dock == 1) {
            eventId = "c";
        } else if (dock == 0) {
            eventId = "a";
        } else if (dock == 2) {
            eventId = "d";
        } else if (dock == 3) {
            eventId = "e";
        }
        if (!TextUtils.isEmpty(eventId)) {
            NotesSamsungAnalytics.insertStatusLog("0150", eventId);
        }
    }

    private void setTouchListener(boolean isDirect) {
        // true clears the listener, as hide does; false installs mSettingAreaTouchListener, as
        // show does.
        mFloatingArea.setOnTouchListener(isDirect ? null : mSettingAreaTouchListener);
    }

    private void setVerticalHalfOpened(boolean isVerticalHalfOpened) {
        if (mFloatingContainer != null) {
            mFloatingContainer.setVerticalHalfOpened(isVerticalHalfOpened);
        }
    }

    /*===========================================================
     * attach methods
     ===========================================================*/

    public void attachDirectWriteMenu(Activity activity, DwToolbarPresenter presenter) {
        // Created once; later calls, even with another presenter, keep the existing menu.
        if (mDirectWriteMenu == null) {
            mDirectWriteMenu = new DirectWriteMenu(activity, (ViewGroup) activity.getWindow().getDecorView(), this, presenter);
        }
    }

    public void attachHwToolbarMenu(Activity activity, HwToolbarPresenter presenter, boolean isReload) {
        initSpenColorThemeUtil(activity);

        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // The first call creates the menu. Later calls reload it only when isReload is true and
        // otherwise change nothing.
        if (mHwToolbarMenu == null) {
            mHwToolbarMenu = new HwToolbarMenu(activity, decorView, this, presenter);
        } else if (isReload) {
            mHwToolbarMenu.reloadToolbarMenu();
        }

        // At most one mini panel exists, and only on tablet layouts.
        if (mHwSettingPenMiniMenu == null && presenter.isTabletLayout()) {
            mHwSettingPenMiniMenu = new HwSettingPenMiniMenu(decorView, presenter);
        }
    }

    public void attachRichTextMenu(Activity activity, RtToolbarPresenter presenter, boolean isReload) {
        initSpenColorThemeUtil(activity);

        // Same rule as the handwriting menu: created once, then reloaded only on request.
        if (mRtMenu == null) {
            mRtMenu = new RtToolbarMenu(activity, (ViewGroup) activity.getWindow().getDecorView(), this, presenter);
        } else if (isReload) {
            mRtMenu.reloadToolbarMenu();
        }
    }

    public void attachToolbar(Activity activity, ToolbarPresenter presenter) {
        // A second call returns early and keeps the presenter and listeners from the first.
        if (mFloatingContainer != null) {
            return;
        }
        mPresenter = presenter;
        mPresenter.setView(this);
        final View viewMainContainer = activity.getWindow().getDecorView();
        mFloatingArea = viewMainContainer.findViewById(R.id.floating_layout_container);
        mFloatingContainer = mFloatingArea.findViewById(R.id.floating_layout);
        // The container is registered as a floater of the area that hosts it.
        mFloatingArea.addFloater(mFloatingContainer);

        mFloatingContainer.setOnAnimationListener(this);
        mFloatingContainer.setMultiWindowMode(WindowManagerCompat.getInstance().isMultiWindowMode(activity));

        // Top and bottom docks (ids 0 and 1) are always added; start and end docks (2 and 3) only
        // on tablet layouts.
        mFloatingContainer.addDock(0, viewMainContainer.findViewById(R.id.top_docker));
        mFloatingContainer.addDock(1, viewMainContainer.findViewById(R.id.bottom_docker));

        if (mPresenter.isTabletLayout()) {
            mFloatingContainer.addDock(2, viewMainContainer.findViewById(R.id.start_docker));
            mFloatingContainer.addDock(3, viewMainContainer.findViewById(R.id.end_docker));
        }

        NavigationBarUtil.addNavigationHideModeChangeListener(this);

        View toolbarContainer = viewMainContainer.findViewById(R.id.toolbar);
        mFloatingContainer.setToolbar(toolbarContainer);

        // Forwards toolbar position changes to the handwriting menu and always returns false.
        mFloatingContainer.setOnToolbarPositionListener((rect, isSet) -> {
            if (mHwToolbarMenu != null) {
                mHwToolbarMenu.onSetToolbarPosition(rect, isSet);
            }
            return false;
        });

        mFloatingContainer.addModeChangeListener(mode -> {
            // Mode 2 turns docking mode on and mode 0 turns it off; other modes leave it
            // unchanged. Every mode change logs the current docking type and state.
            if (mode == 2) {
                onDockingMode(true);
            } else if (mode == 0) {
                onDockingMode(false);
            }

            if (mFloatingContainer != null) {
                sendSAStatusLog(mFloatingContainer.getDockingType(), mFloatingContainer.getState());
            }
        });

        // Supplies the offset that keeps the toolbar from overlapping a menu. A showing
        // handwriting menu that is not in text mode decides first, then a showing rich-text menu;
        // otherwise the offset is 0.
        mFloatingContainer.setContract((margin, delta) -> {
            if (mHwToolbarMenu != null && !mHwToolbarMenu.isTextMode() && mHwToolbarMenu.isShowing()) {
                return mHwToolbarMenu.getDeltaToAvoidOverlap(margin, delta);
            }
            if (mRtMenu != null && mRtMenu.isShowing()) {
                return mRtMenu.getDeltaToAvoidOverlap(margin, delta);
            }
            return 0;
        });

        // On a down (or action 211), a handled outside touch by the handwriting menu sets the
        // consume flag but returns false so the event continues. A handled outside touch by the
        // mini panel returns true and consumes it. Any other action is passed on.
        mSettingAreaTouchListener = (v, e) -> {
            if (e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == 211) {
                if (mHwToolbarMenu != null && mHwToolbarMenu.onTouchOutside()) {
                    mConsumeTouchOutside = true;
                    return false;
                }
                if (mHwSettingPenMiniMenu != null && mHwSettingPenMiniMenu.onTouchOutside()) {
                    return true;
                }
            }
            return false;
        };
        // Built from the decor view's context here, then registered on the presenter each time
        // show runs.
        makePreTouchListener(viewMainContainer.getContext());
        mPresenter.showCanNotUseSpenDialog();
    }
}
