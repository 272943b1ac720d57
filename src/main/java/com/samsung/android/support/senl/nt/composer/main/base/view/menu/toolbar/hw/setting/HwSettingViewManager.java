/*
 * Manages the handwriting toolbar's setting popups. Each popup is an HwSettingLayout stored under
 * an integer show type, and this class decides which popup is visible, where it sits and how it
 * reacts to back, touch-outside and color events. init must run first: it builds the show-type
 * map, links every layout back to this manager and registers this manager as the setting
 * presenter's view. Visibility lives in the shared HwToolbarState, whose shown map is keyed by
 * show type and holds the caller key as its value; updateShowState writes it, and cancel,
 * onTouchOutside and updateLayout read snapshots of it. Positioning waits for the popup's next
 * global layout pass, then anchors it either to the toolbar item that opened it or to an
 * AnchorInfo rectangle shifted for the docked toolbar.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting;

import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;
import com.samsung.android.sdk.pen.SpenSettingUIChangeStyleInfo;
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.sdk.pen.setting.colorpalette.SpenHSVColor;
import com.samsung.android.sdk.pen.setting.colorpicker.SpenColorPickerLayoutV2;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.support.ColorCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.base.winset.view.floater.FloatLayout;
import com.samsung.android.support.senl.nt.base.winset.view.floater.FloaterContainer;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenterImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting.HwSettingContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting.HwSettingPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting.SettingInfoManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.AnchorInfo;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu.ViewAnchorUtil;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.common.HwToolbarState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Implements both the toolbar-side manager interface and the presenter's setting-view contract, so
 * the layouts and the presenter reach each other through this single object.
 */
public class HwSettingViewManager implements ISettingViewManager, HwSettingContract.ISettingView {
    private static final String TAG = Logger.createTag("HwSettingViewManager");
    /**
     * Default anchor and focus fallback; getCorrectDockingSize casts it to FloatLayout, so
     * anchor-based positioning requires it to be one.
     */
    protected View mToolbarContainer;
    /**
     * Resolves caller keys to toolbar item views for anchoring and focus; a key with no view is
     * reported by NoSuchElementException.
     */
    protected ToolManager mToolbarManager;
    /**
     * Show type to popup layout, filled once in init with sixteen entries whose keys are distinct
     * powers of two; it stays null until init runs, which is why several methods check it first.
     */
    protected HashMap<Integer, HwSettingLayout> mSettingMap;
    private HwToolbarPresenterImpl mPresenter;
    private WritingToolManager mWritingToolManager;
    private FloaterContainer mFloatingContainer;
    /**
     * Shared visibility and color-spoid state; setHwToolbarState can replace it, so reads always
     * go through the field.
     */
    private HwToolbarState mHwToolbarState;
    /**
     * Plain value store for the presenter contract: init sets it to 4, and only
     * setSelectedToolbarItem changes it afterwards.
     */
    private int mSelectedToolbarItem;
    /**
     * Bound to the looper of the thread that calls init; close clears its pending callbacks and
     * nulls it.
     */
    private Handler mHandler;
    /**
     * Read once from resources in init; true selects edge-aligned placement, false selects
     * centered placement.
     */
    private boolean mIsTabletLayout;

    /**
     * Resolves the view of the toolbar item that opened the popup. If the tool manager throws
     * NoSuchElementException for the key, the given anchor view stands in as the caller, so
     * placement still happens.
     */
    private void updatePosition(int callerKey, View anchorView, View settingView, int anchorMargin) {
        View callerView;
        try {
            callerView = mToolbarManager.getView(callerKey);
        } catch (NoSuchElementException e) {
            callerView = anchorView;
        }
        if (mIsTabletLayout) {
            ViewAnchorUtil.updatePosition(callerView, anchorView, settingView, anchorMargin);
        } else {
            ViewAnchorUtil.updatePositionToCenter(callerView, anchorView, settingView, anchorMargin);
        }
    }

    /**
     * Hides every visible popup with animation; 0 is not one of the keys init registers, so no
     * layout is exempted.
     */
    @Override
    public boolean hide() {
        return hide(true, 0);
    }

    public boolean hide(boolean animation) {
        return hide(animation, 0);
    }

    @Override
    public boolean isShownSettingViews(int key) {
        return mHwToolbarState.isShownSettingViews(key);
    }

    @Override
    public boolean isShownSettingViews(int callerKey, int key) {
        return mHwToolbarState.isShownSettingViews(callerKey, key);
    }

    /**
     * Shows with no anchor view; the overload chain ends in the four-argument show with
     * isVisibleButton set to true.
     */
    @Override
    public void show(int key, int showType) {
        show(key, showType, null);
    }

    @Override
    public void show(int key, int showType, View view) {
        show(key, showType, view, true);
    }

    /**
     * Positions the popup against the whole toolbar container once its next layout pass completes.
     */
    @Override
    public void updateLayoutParam(int key, View settingView) {
        setPositionLayout(key, mToolbarContainer, settingView);
    }

    /**
     * A null anchor falls back to the toolbar container, exactly as the two-argument overload
     * does.
     */
    @Override
    public void updateLayoutParam(int key, View anchorView, View settingView) {
        if (anchorView == null) {
            updateLayoutParam(key, settingView);
        } else {
            setPositionLayout(key, anchorView, settingView);
        }
    }

    /**
     * Repositions after the next layout pass, always against the toolbar container, with key used
     * as the caller key; when a listener is given, it receives the popup's position before and
     * after the move.
     */
    @Override
    public void updateLayoutParam(int key, View settingView, OnUpdatePositionListener onUpdatePositionListener) {
        settingView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed before repositioning, so the callback runs once per call
                // rather than on every later layout of the tree.
                settingView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int margin = (int) settingView.getResources().getDimension(R.dimen.comp_hw_floating_menu_margin);
                if (onUpdatePositionListener == null) {
                    updatePositionByCaller(HwSettingViewManager.this, key, mToolbarContainer, settingView, margin);
                } else {
                    // getX and getY include translation; for example, a popup moved from (0, 0) to
                    // (40, 120) reports exactly those two points to the listener.
                    PointF prePosition = new PointF(settingView.getX(), settingView.getY());
                    updatePositionByCaller(HwSettingViewManager.this, key, mToolbarContainer, settingView, margin);
                    PointF currentPosition = new PointF(settingView.getX(), settingView.getY());
                    onUpdatePositionListener.onPositionUpdated(settingView, prePosition, currentPosition);
                }
            }
        });

        // Forces a layout pass so the one-shot listener is called even when nothing else in the
        // tree changes.
        settingView.requestLayout();
    }

    /**
     * Defaults to requesting focus back on hide and to updating the freeze flag.
     */
    @Override
    public void updateShowState(int key, int showType, boolean show) {
        updateShowState(key, showType, show, false);
    }

    @Override
    public void updateShowState(int key, int showType, boolean show, boolean skipRequestFocus) {
        updateShowState(key, showType, show, skipRequestFocus, false);
    }

    /**
     * Records the change in the shared state first, then syncs the container's freeze flag from
     * that updated state.
     */
    @Override
    public void updateShowState(int key, int showType, boolean show, boolean skipRequestFocus, boolean skipUpdateFreeze) {
        if (show) {
            // Stored with key as the caller, which updateLayout later passes back when it
            // repositions.
            mHwToolbarState.addShownSettingViews(key, showType);
        } else {
            // Removal is by show type alone; focus then returns to the caller item, or to the
            // toolbar container when the tool manager has no view for key.
            mHwToolbarState.removeShownSettingViews(showType);
            if (!skipRequestFocus) {
                requestFocusToCallerView(key, mToolbarContainer);
            }
        }

        // Freeze follows whether any popup is still shown after this change, so hiding the last
        // one unfreezes the FloatLayout; skipUpdateFreeze leaves the flag untouched.
        if (!skipUpdateFreeze && mToolbarContainer instanceof FloatLayout) {
            ((FloatLayout) mToolbarContainer).setFreezeState(mHwToolbarState.isShownSettingViews());
        }
    }

    /**
     * Anchor-based placement without a position callback.
     */
    @Override
    public void updateLayoutParam(AnchorInfo anchorInfo, View settingView) {
        updateLayoutParam(anchorInfo, settingView, null);
    }

    /**
     * Uses the same one-shot layout-listener pattern as the key-based overload, but takes its
     * placement from the AnchorInfo rectangle; a null popup view is ignored.
     */
    @Override
    public void updateLayoutParam(AnchorInfo anchorInfo, View settingView, OnUpdatePositionListener onUpdatePositionListener) {
        if (settingView == null) {
            return;
        }
        settingView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                settingView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (onUpdatePositionListener == null) {
                    updatePositionByAnchor(HwSettingViewManager.this, settingView, anchorInfo);
                } else {
                    PointF prePosition = new PointF(settingView.getX(), settingView.getY());
                    updatePositionByAnchor(HwSettingViewManager.this, settingView, anchorInfo);
                    PointF currentPosition = new PointF(settingView.getX(), settingView.getY());
                    onUpdatePositionListener.onPositionUpdated(settingView, prePosition, currentPosition);
                }
            }
        });
        settingView.requestLayout();
    }

    /**
     * Shows the layout stored under showType and asks every other non-null layout to hide with
     * animation. For example, showType 512 shows the color picker and hides the other fifteen; a
     * showType that is not a key hides them all.
     */
    @Override
    public void show(int key, int showType, View anchorView, boolean isVisibleButton) {
        if (mSettingMap == null) {
            return;
        }
        for (Map.Entry<Integer, HwSettingLayout> entry : mSettingMap.entrySet()) {
            HwSettingLayout settingLayout = entry.getValue();
            if (settingLayout == null) {
                continue;
            }
            // The Integer key is unboxed against the int, so the comparison is by value, not by
            // reference.
            if (entry.getKey() == showType) {
                settingLayout.show(key, anchorView, isVisibleButton);
            } else {
                settingLayout.hide(true);
            }
        }
    }

    /**
     * Returns true if at least one visible layout was hidden; the layout under exceptedShowType is
     * left as it is, visible or not.
     */
    public boolean hide(boolean animation, int exceptedShowType) {
        boolean result = false;
        if (mSettingMap == null) {
            return result;
        }
        for (Map.Entry<Integer, HwSettingLayout> entry : mSettingMap.entrySet()) {
            HwSettingLayout settingLayout = entry.getValue();
            if (settingLayout == null) {
                continue;
            }
            if (settingLayout.isVisible() && entry.getKey() != exceptedShowType) {
                settingLayout.hide(animation);
                result = true;
            }
        }
        return result;
    }

    /**
     * Shifts the anchor rectangle for the docked toolbar, then places the popup. With a priority
     * area, vertical placement is used, bounded by mBorderRect when it is set and by
     * mAnchorBorderView otherwise; without one, the tablet flag picks edge or centered placement.
     */
    private void updatePosition(View settingView, AnchorInfo info) {
        Rect anchorRect = getCorrectDockingSize(info.mAnchorRect);
        ViewAnchorUtil.Area priorityArea = info.mPriorityArea;
        if (priorityArea != null) {
            Rect borderRect = info.mBorderRect;
            if (borderRect != null) {
                ViewAnchorUtil.updatePositionToVertical(anchorRect, borderRect, settingView, info.mAnchorMargin, priorityArea);
            } else {
                ViewAnchorUtil.updatePositionToVertical(anchorRect, info.mAnchorBorderView, settingView, info.mAnchorMargin, priorityArea);
            }
        } else {
            if (mIsTabletLayout) {
                ViewAnchorUtil.updatePosition(anchorRect, info.mAnchorBorderView, settingView, info.mAnchorMargin);
            } else {
                ViewAnchorUtil.updatePositionToCenter(anchorRect, info.mAnchorBorderView, settingView, info.mAnchorMargin);
            }
        }
    }

    /**
     * Static entry points used by the layout listeners; each delegates to the matching private
     * overload on the given manager.
     */
    public static void updatePositionByCaller(HwSettingViewManager viewManager, int callerKey, View anchorView, View settingView, int anchorMargin) {
        viewManager.updatePosition(callerKey, anchorView, settingView, anchorMargin);
    }

    public static void updatePositionByAnchor(HwSettingViewManager viewManager, View settingView, AnchorInfo info) {
        viewManager.updatePosition(settingView, info);
    }

    /**
     * Log tag shared with code that logs on behalf of this manager, such as the posted color-spoid
     * runnable.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Lets each shown layout cancel. Returns false when the map is missing or nothing is shown;
     * otherwise returns the result of the last layout visited in the snapshot's iteration order,
     * or true if no shown key has a layout.
     */
    private boolean cancel() {
        if (mSettingMap == null) {
            return false;
        }
        if (!mHwToolbarState.isShownSettingViews()) {
            return false;
        }
        boolean result = true;
        // Iterates a snapshot, so changes made to the shared map while layouts cancel cannot
        // disturb the loop.
        HashMap<Integer, Integer> capturedMap = new HashMap<>(mHwToolbarState.getShownSettingViews());
        for (Map.Entry<Integer, Integer> entry : capturedMap.entrySet()) {
            HwSettingLayout settingLayout = mSettingMap.get(entry.getKey());
            if (settingLayout == null) {
                continue;
            }
            result = settingLayout.cancel();
        }
        return result;
    }

    /**
     * Returns a shifted copy and never modifies the caller's rect. With docking size 48, anchor
     * (10, 20, 110, 60) becomes (10, 68, 110, 108) for type 0, or (58, 20, 158, 60) for type 2 in
     * left-to-right or type 3 in right-to-left; any other type returns an unshifted copy.
     */
    private Rect getCorrectDockingSize(Rect anchorRect) {
        Rect newRect = new Rect(anchorRect);
        boolean isRtlMode = LocaleUtils.isRTLMode();
        int dockingType = ((FloatLayout) mToolbarContainer).getDockingType();
        int height = ((FloatLayout) mToolbarContainer).getDockingSize();
        // offset the anchor by the docked toolbar size along the docking side
        if (dockingType == 0) {
            newRect.offset(0, height);
        } else if ((!isRtlMode && dockingType == 2) || (isRtlMode && dockingType == 3)) {
            newRect.offset(height, 0);
        }
        return newRect;
    }

    /**
     * Focus falls back to the given view when getView throws for key, so that view must be
     * non-null.
     */
    private void requestFocusToCallerView(int key, View view) {
        View focusView = view;
        try {
            focusView = mToolbarManager.getView(key);
        } catch (NoSuchElementException e) {
            // do nothing
        }
        focusView.requestFocus();
    }

    /**
     * Key-based positioning against an explicit anchor, with null views ignored; the margin is
     * read from the container's resources when the layout pass fires, not at call time.
     */
    private void setPositionLayout(int key, View anchorView, View settingView) {
        if (settingView == null || anchorView == null) {
            return;
        }
        settingView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                settingView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int margin = (int) mToolbarContainer.getResources().getDimension(R.dimen.comp_hw_floating_menu_margin);
                updatePositionByCaller(HwSettingViewManager.this, key, anchorView, settingView, margin);
            }
        });
        settingView.requestLayout();
    }

    @Override
    public void clearContextMenu() {
        LoggerBase.i(TAG, "clearContextMenu");
        mPresenter.clearContextMenu();
    }

    /**
     * Drops pending handler work, including any posted color-spoid show, then closes each layout;
     * mHandler is null afterwards.
     */
    public void close() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        for (Map.Entry<Integer, HwSettingLayout> entry : mSettingMap.entrySet()) {
            HwSettingLayout settingLayout = entry.getValue();
            if (settingLayout == null) {
                continue;
            }
            settingLayout.close();
        }
    }

    /**
     * Erase and style commands are forwarded unchanged to the presenter's setting instance.
     */
    @Override
    public void executeEraseAllOnAllPages() {
        mPresenter.getSettingInstance().executeEraseAllOnAllPages();
    }

    @Override
    public void executeEraseAllOnCurrentPage(int pageNum) {
        mPresenter.getSettingInstance().executeEraseAllOnCurrentPage(pageNum);
    }

    @Override
    public void executeSelectedChangeStyle(SpenSettingUIChangeStyleInfo styleInfo) {
        mPresenter.getSettingInstance().executeSelectedChangeStyle(styleInfo);
    }

    @Override
    public int getBackgroundThemeColor() {
        return mPresenter.getBackgroundThemeColor();
    }

    @Override
    public int getColorTheme() {
        return mPresenter.getColorTheme();
    }

    @Override
    public String getCurrentPageInfo() {
        return mPresenter.getCurrentPageInfo();
    }

    /**
     * Returns the current state object, which may have been replaced through setHwToolbarState.
     */
    @Override
    public HwToolbarState getHWToolbarState() {
        return mHwToolbarState;
    }

    @Override
    public SpenSettingUIPenInfo getSelectedPenInfo() {
        return mPresenter.getSettingInstance().getSelectedPenInfo();
    }

    @Override
    public int getSelectedToolbarItem() {
        return mSelectedToolbarItem;
    }

    @Override
    public SettingInfoManager getSettingInfoManager() {
        return mPresenter.getSettingInstance().getSettingInfoManager();
    }

    @Override
    public HwSettingPresenter getSettingInstance() {
        return mPresenter.getSettingInstance();
    }

    @Override
    public WritingToolManager getWritingToolManager() {
        return mWritingToolManager;
    }

    /**
     * Closes whichever popup owns the active color spoid. Pen-common layouts hide only the spoid,
     * the eyedropper layout hides itself without animation, and change-style and laser layouts
     * hide their eyedropper. Returns false when the spoid is disabled, the key has no layout, or
     * the layout matches none of these types; the first matching branch wins.
     */
    @Override
    public boolean hideColorSpoid() {
        boolean result = false;
        if (!mHwToolbarState.isColorSpoidEnable()) {
            return result;
        }
        HwSettingLayout settingLayout = mSettingMap.get(mHwToolbarState.getColorSpoidKey());
        if (settingLayout == null) {
            return result;
        }
        if (settingLayout instanceof HwSettingPenLayoutCommon) {
            ((HwSettingPenLayoutCommon) settingLayout).hideColorSpoid();
            result = true;
        } else if (settingLayout instanceof HwSettingEyedropperLayout) {
            settingLayout.hide(false);
            result = true;
        } else if (settingLayout instanceof HwSettingChangeStyleLayout) {
            ((HwSettingChangeStyleLayout) settingLayout).hideEyedropper();
            result = true;
        } else if (settingLayout instanceof HwSettingLaserPenLayout) {
            ((HwSettingLaserPenLayout) settingLayout).hideEyedropper();
            result = true;
        }
        return result;
    }

    /**
     * A key with no layout is ignored.
     */
    @Override
    public void hideSettingView(int key) {
        HwSettingLayout settingLayout = mSettingMap.get(key);
        if (settingLayout != null) {
            settingLayout.hide(true);
        }
    }

    /**
     * Must run before any other method here. mPresenter has to be assigned before
     * getSettingInstance is called, and mToolbarContainer before the tablet check reads its
     * context.
     */
    public void init(View toolbarContainer, FloaterContainer floatingContainer, ToolManager toolbarManager,
                     WritingToolManager writingToolManager, HwToolbarState toolbarState, HwToolbarPresenterImpl presenter) {
        mToolbarContainer = toolbarContainer;
        mToolbarManager = toolbarManager;
        mSettingMap = new HashMap<>(5);

        mFloatingContainer = floatingContainer;
        mHwToolbarState = toolbarState;
        mWritingToolManager = writingToolManager;
        mSelectedToolbarItem = 4;
        mPresenter = presenter;
        final HwSettingPresenter settingInstance = mPresenter.getSettingInstance();
        // Registers this instance as the setting presenter's view, so the presenter's calls on
        // HwSettingContract.ISettingView land here.
        settingInstance.setSettingView(this);
        // new Handler() binds to the calling thread's Looper, so init must run on a thread that
        // has one.
        mHandler = new Handler();
        mIsTabletLayout = ResourceUtils.isTabletLayout(mToolbarContainer.getContext());

        mSettingMap.put(1, new HwSettingFavoritePenLayout());
        mSettingMap.put(2, new HwSettingAddFavoritePenLayout());
        mSettingMap.put(128, new HwSettingAddFavoritePenLayout(false));
        mSettingMap.put(4, new HwSettingPenLayout());
        mSettingMap.put(256, new HwSettingHighlighterLayout());
        // The remover layout gets the coedit flag once, at construction.
        mSettingMap.put(8, new HwSettingRemoverLayout(mPresenter.isCoeditNote()));
        mSettingMap.put(16, new HwSettingSelectionLayout());
        mSettingMap.put(32, new HwSettingChangeStyleLayout());
        mSettingMap.put(64, new HwSettingChangeStyleSelectedLayout());
        mSettingMap.put(8192, new HwSettingStraightenLayout());
        mSettingMap.put(512, new HwSettingColorPickerLayout());
        mSettingMap.put(1024, new HwSettingPenSizeLayout());
        mSettingMap.put(2048, new HwSettingColorSetLayout());
        mSettingMap.put(4096, new HwSettingEyedropperLayout());
        mSettingMap.put(16384, new HwSettingAssistanceLayout());
        mSettingMap.put(32768, new HwSettingLaserPenLayout());

        // Each layout learns its own show type as its view id, plus the shared floating container,
        // the writing tool manager and a back-reference to this manager.
        for (Map.Entry<Integer, HwSettingLayout> entry : mSettingMap.entrySet()) {
            HwSettingLayout settingLayout = entry.getValue();
            settingLayout.setViewId(entry.getKey());
            settingLayout.setFloatingContainer(mFloatingContainer);
            settingLayout.setWritingToolManager(mWritingToolManager);
            settingLayout.setSettingViewManager(this);
        }
    }

    @Override
    public boolean isCoeditNote() {
        return mPresenter.isCoeditNote();
    }

    @Override
    public boolean isEraseCurrentTwoPage() {
        return mPresenter.isEraseCurrentTwoPage();
    }

    @Override
    public boolean isSupportEraseCurrentPage() {
        return mPresenter.isSupportEraseCurrentPage();
    }

    @Override
    public boolean isTabletLayout() {
        return mIsTabletLayout;
    }

    /**
     * Recent colors go only to pen-common layouts; other layout types skip the update.
     */
    @Override
    public void notifyChangedRecentColor(List<SpenHSVColor> recentColor) {
        for (HwSettingLayout settingLayout : mSettingMap.values()) {
            if (settingLayout == null) {
                continue;
            }
            if (settingLayout instanceof HwSettingPenLayoutCommon) {
                ((HwSettingPenLayoutCommon) settingLayout).setRecentColor(recentColor);
            }
        }
    }

    /**
     * The palette set reaches three layout families; others are skipped.
     */
    @Override
    public void notifyPaletteSetChanged(List<Integer> colorSet) {
        for (HwSettingLayout settingLayout : mSettingMap.values()) {
            if (settingLayout == null) {
                continue;
            }
            if (settingLayout instanceof HwSettingPenLayoutCommon) {
                ((HwSettingPenLayoutCommon) settingLayout).setPalette(colorSet);
            } else if (settingLayout instanceof HwSettingChangeStyleLayout) {
                ((HwSettingChangeStyleLayout) settingLayout).setPalette(colorSet);
            } else if (settingLayout instanceof HwSettingLaserPenLayout) {
                ((HwSettingLaserPenLayout) settingLayout).setPalette(colorSet);
            }
        }
    }

    /**
     * Hides the color spoid, cancels the shown setting views or hides them.
     *
     * @return whether the back event was handled.
     */
    public boolean onBackPressed(boolean animation) {
        // The spoid is checked first, so back closes only the spoid and leaves its popup open;
        // cancel comes next, and plain hiding comes last.
        if (hideColorSpoid()) {
            return true;
        }
        if (cancel()) {
            return true;
        }
        return hide(animation);
    }

    @Override
    public void onShowSettingPenMini() {
        mPresenter.showSettingPenMini();
    }

    /**
     * Follows the same snapshot and result rule as cancel, calling onTouchOutside on each shown
     * layout instead.
     */
    @Override
    public boolean onTouchOutside() {
        if (mSettingMap == null) {
            return false;
        }
        if (!mHwToolbarState.isShownSettingViews()) {
            return false;
        }
        boolean result = true;
        HashMap<Integer, Integer> capturedMap = new HashMap<>(mHwToolbarState.getShownSettingViews());
        for (Map.Entry<Integer, Integer> entry : capturedMap.entrySet()) {
            HwSettingLayout settingLayout = mSettingMap.get(entry.getKey());
            if (settingLayout == null) {
                continue;
            }
            result = settingLayout.onTouchOutside();
        }
        return result;
    }

    /**
     * Pushes the eyedropper color from the shared state into whichever layout owns the spoid; it
     * does nothing when the spoid is disabled or its key has no layout.
     */
    @Override
    public void onUpdateEyedropperColor() {
        if (!mHwToolbarState.isColorSpoidEnable()) {
            return;
        }
        HwSettingLayout settingLayout = mSettingMap.get(getHWToolbarState().getColorSpoidKey());
        if (settingLayout == null) {
            return;
        }
        if (settingLayout instanceof HwSettingPenLayoutCommon) {
            // For the pen and highlighter layouts, setting info is refreshed before the eyedropper
            // color is applied on top of it.
            if (settingLayout instanceof HwSettingPenLayout) {
                ((HwSettingPenLayout) settingLayout).setPenSettingInfo();
            } else if (settingLayout instanceof HwSettingHighlighterLayout) {
                ((HwSettingHighlighterLayout) settingLayout).setHighlighterSettingInfo();
            }
            ((HwSettingPenLayoutCommon) settingLayout).setEyedropperColor(getHWToolbarState().getEyedropperColor());
        } else if (settingLayout instanceof HwSettingEyedropperLayout) {
            ((HwSettingEyedropperLayout) settingLayout).setColorSpoidColor(getHWToolbarState().getEyedropperColor());
        } else if (settingLayout instanceof HwSettingChangeStyleLayout) {
            ((HwSettingChangeStyleLayout) settingLayout).setEyedropperColor(getHWToolbarState().getEyedropperColor());
            ((HwSettingChangeStyleLayout) settingLayout).updateChangeStyleInfo();
        } else if (settingLayout instanceof HwSettingLaserPenLayout) {
            ((HwSettingLaserPenLayout) settingLayout).setEyedropperColor(getHWToolbarState().getEyedropperColor());
        }
    }

    /**
     * The casts rely on init having stored the pen layout under 4 and the highlighter layout under
     * 256.
     */
    @Override
    public void onUpdateFavoriteButton(boolean isFavorite) {
        ((HwSettingPenLayout) mSettingMap.get(4))
                .updateFavoriteButton(isFavorite);
        ((HwSettingHighlighterLayout) mSettingMap.get(256))
                .updateFavoriteButton(isFavorite);
    }

    @Override
    public void onUpdatedSelection(int key) {
        mToolbarManager.onUpdatedSelection(key);
    }

    @Override
    public void onUpdatedStyle(int style) {
        mToolbarManager.onUpdatedStyle(style);
    }

    /**
     * Runs only on tablet layout, and only when the pen mini menu data reports itself enabled.
     */
    public void reboundSettingPenMiniVI() {
        if (mIsTabletLayout) {
            boolean enable = mPresenter
                    .getSettingInstance()
                    .getSettingInfoManager()
                    .getPenMiniMenuData()
                    .isEnable();
            if (enable) {
                mPresenter.reboundSettingPenMiniVI();
            }
        }
    }

    @Override
    public void requestFocusToComposerView() {
        mPresenter.requestFocusToComposerView();
    }

    /**
     * Restores only when show type 2 is shown; the second add-favorite layout under 128 is not
     * involved.
     */
    public void restoreAddFavoritePen(Bundle bundle) {
        if (isShownSettingViews(2)) {
            ((HwSettingAddFavoritePenLayout) mSettingMap.get(2))
                    .restoreState(bundle);
        }
    }

    /**
     * The enable flag is cleared before re-showing. Only pen-common owners are re-initialised and
     * shown again; other owners just lose the flag.
     */
    public void restoreColorSpoid() {
        if (mHwToolbarState.isColorSpoidEnable()) {
            final int callerKey = mHwToolbarState.getColorSpoidKey();
            final HwSettingLayout settingLayout = mSettingMap.get(callerKey);
            mHwToolbarState.clearColorSpoidEnable();
            if (settingLayout != null && settingLayout instanceof HwSettingPenLayoutCommon) {
                settingLayout.init();
                // The show is posted to the handler, so it runs on a later message rather than
                // inside this call.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((HwSettingPenLayoutCommon) settingLayout).showColorSpoid();
                        LoggerBase.d(getTag(), "restoreColorSpoid showColorSpoid");
                    }
                });
            }
        }
    }

    /**
     * Saves only when show type 2 is shown, mirroring restoreAddFavoritePen.
     */
    public void saveAddFavoritePen(Bundle bundle) {
        if (isShownSettingViews(2)) {
            ((HwSettingAddFavoritePenLayout) mSettingMap.get(2))
                    .saveInstanceState(bundle);
        }
    }

    /**
     * These direct setters cast the map entry to the class that init registered under that key.
     */
    @Override
    public void setAlignmentOptions(boolean alignLetters, boolean evenlySpaceWords, boolean fixShapeLetters, boolean straighten) {
        ((HwSettingStraightenLayout) mSettingMap.get(8192))
                .setAlignmentOptions(alignLetters, evenlySpaceWords, fixShapeLetters, straighten);
    }

    @Override
    public void setAssistanceOptions(boolean autoParagraphSpacing, boolean justifyExtraSpaces, boolean reverseMark) {
        ((HwSettingAssistanceLayout) mSettingMap.get(16384))
                .setAssistanceOptions(autoParagraphSpacing, justifyExtraSpaces, reverseMark);
    }

    @Override
    public void setBlockContextMenu(boolean isBlockContextMenu) {
        mPresenter.setBlockContextMenu(isBlockContextMenu);
    }

    /**
     * Applies the theme to every registered layout.
     */
    @Override
    public void setColorTheme(int colorTheme) {
        for (HwSettingLayout settingLayout : mSettingMap.values()) {
            settingLayout.setColorTheme(colorTheme);
        }
    }

    /**
     * A key with no layout is ignored.
     */
    @Override
    public void setEnabledSettingView(int key, boolean enabled) {
        HwSettingLayout settingLayout = mSettingMap.get(key);
        if (settingLayout != null) {
            settingLayout.setEnabledSettingView(enabled);
        }
    }

    public void setHwToolbarState(HwToolbarState hwToolbarState) {
        mHwToolbarState = hwToolbarState;
    }

    @Override
    public void setItemChangeStyleInfo(SpenSettingUIChangeStyleInfo info) {
        ((HwSettingChangeStyleLayout) mSettingMap
                .get(32))
                .setItemChangeStyleInfo(info);
    }

    @Override
    public void setItemHighlighterSettingInfo(SpenSettingUIPenInfo penInfo) {
        ((HwSettingHighlighterLayout) mSettingMap
                .get(256))
                .setItemHighlighterSettingInfo(penInfo);
    }

    @Override
    public void setItemPenSettingInfo(SpenSettingUIPenInfo penInfo) {
        ((HwSettingPenLayout) mSettingMap
                .get(4))
                .setItemPenSettingInfo(penInfo);
    }

    @Override
    public void setQuickColorSettingInfo(float[] hsv) {
        ((HwSettingColorPickerLayout) mSettingMap
                .get(512))
                .setCurrentColor(hsv);
    }

    @Override
    public void setQuickSizeInfo(int quickSize) {
        ((HwSettingPenSizeLayout) mSettingMap
                .get(1024))
                .setSettingInfo(quickSize);
    }

    @Override
    public void setRemoverSettingInfo(SpenSettingRemoverInfo info) {
        ((HwSettingRemoverLayout) mSettingMap
                .get(8))
                .setSettingInfo(info);
    }

    @Override
    public void setSelectedToolbarItem(int itemType) {
        mSelectedToolbarItem = itemType;
    }

    @Override
    public void setSelectionSettingInfo(SpenSettingSelectionInfo info) {
        ((HwSettingSelectionLayout) mSettingMap
                .get(16))
                .setSettingInfo(info);
    }

    /**
     * The instanceof check also skips a missing entry.
     */
    @Override
    public void setSkipHideFavoriteList(boolean skipHide) {
        HwSettingLayout settingLayout = mSettingMap
                .get(1);
        if (settingLayout instanceof HwSettingFavoritePenLayout) {
            ((HwSettingFavoritePenLayout) settingLayout).setSkipHide(skipHide);
        }
    }

    /**
     * Anchor info is set before showing, so the layout can position itself with it.
     */
    @Override
    public void showByAnchor(int callerKey, int showType, AnchorInfo anchorInfo) {
        HwSettingLayout settingLayout = mSettingMap.get(showType);
        if (settingLayout instanceof AbsHwSettingAnchorLayout) {
            ((AbsHwSettingAnchorLayout) settingLayout).setAnchorInfo(anchorInfo);
        }
        show(callerKey, showType);
    }

    /**
     * The picker is shown first and then given the color.
     */
    @Override
    public void showColorPicker(int key, View anchorView, float[] rgb) {
        show(key, 512, anchorView);
        HwSettingLayout settingLayout = mSettingMap.get(512);
        if (settingLayout instanceof HwSettingColorPickerLayout) {
            ((HwSettingColorPickerLayout) settingLayout).setCurrentColor(rgb);
        }
    }

    /**
     * rgb is passed to ColorCompat.HSVToColor, so it is read as HSV components; the listener is
     * attached before the color is set.
     */
    @Override
    public void showEyedropper(int key, View anchorView, float[] rgb, SpenColorPickerLayoutV2.PickerColorChangedListener listener) {
        show(key, 4096, anchorView);
        HwSettingLayout settingLayout = mSettingMap.get(4096);
        if (settingLayout instanceof HwSettingEyedropperLayout) {
            ((HwSettingEyedropperLayout) settingLayout).setPickerColorChangedListener(listener);
            ((HwSettingEyedropperLayout) settingLayout).setColorSpoidColor(ColorCompat.HSVToColor(rgb));
        }
    }

    /**
     * Style info and anchor are applied to the layout under 64 before it is shown for callerKey.
     */
    @Override
    public void showSelectionChangeStyle(int callerKey, SpenSettingUIChangeStyleInfo styleInfo, boolean isExpanded, AnchorInfo anchorInfo) {
        HwSettingLayout settingLayout = mSettingMap.get(64);
        if (settingLayout instanceof HwSettingChangeStyleLayout) {
            ((HwSettingChangeStyleSelectedLayout) settingLayout).setChangeStyleInfo(styleInfo, isExpanded);
            ((HwSettingChangeStyleSelectedLayout) settingLayout).setAnchoredInfo(anchorInfo);
        }
        show(callerKey, 64);
    }

    /**
     * The language change goes to both the 16384 and 8192 layouts.
     */
    @Override
    public void updateBeautifierLanguage(String langId, boolean enabled) {
        ((HwSettingAssistanceLayout) mSettingMap.get(16384))
                .updateLanguage(langId, enabled);
        ((HwSettingStraightenLayout) mSettingMap.get(8192))
                .updateLanguage(langId, enabled);
    }

    /**
     * Only repositions and never shows; non-anchor layouts are ignored, and anchorInfo must be
     * non-null for anchor layouts.
     */
    @Override
    public void updateByAnchor(int callerKey, int showType, AnchorInfo anchorInfo) {
        HwSettingLayout settingLayout = mSettingMap.get(showType);
        if (settingLayout instanceof AbsHwSettingAnchorLayout) {
            ((AbsHwSettingAnchorLayout) settingLayout).setAnchorInfo(anchorInfo);
            settingLayout.updatePosition(callerKey, anchorInfo.mAnchorBorderView, true);
        }
    }

    /**
     * Update layout positions that is registered to the shown setting views map
     */
    public void updateLayout() {
        // The state can be null here, so this method is a no-op until it is set.
        if (mHwToolbarState == null) {
            return;
        }

        HashMap<Integer, Integer> capturedMap = new HashMap<>(mHwToolbarState.getShownSettingViews());
        if (capturedMap.isEmpty()) {
            return;
        }

        // Each entry's value is passed back as the caller key with a null anchor view, and the
        // positioning is animated.
        for (Map.Entry<Integer, Integer> entry : capturedMap.entrySet()) {
            HwSettingLayout settingLayout = mSettingMap.get(entry.getKey());
            if (settingLayout != null) {
                settingLayout.updatePosition(entry.getValue(), null, true);
            }
        }
    }

    /**
     * Implemented on the toolbar side. getView is expected to throw NoSuchElementException for a
     * key without a view, and this class catches exactly that exception to fall back to another
     * view.
     */
    public interface ToolManager {
        void onUpdatedHighlighter(String colorHex, int size);

        void onUpdatedPen(String colorHex, int size);

        View getView(int key);

        int getAnchorPosition(int key);

        void onUpdatedStyle(int style);

        void onUpdatedSelection(int key);
    }
}
