/*
 * Keeps the handwriting toolbar's item views in mBtnMap, keyed by integer menu id, and turns
 * toolbar events into selection, enable and visibility changes on those views.
 * HwToolbarOrderManager builds the map in display order. Selection then flows through onSelected
 * and updateSelectionState, which use the exclusive groups so that picking one id deselects its
 * peers, while updateStateSelected mirrors each change into HwToolbarState and the setting
 * presenter. Pen, highlighter, style, selection and quick color or size data are read from the
 * presenter's setting instance and pushed into the matching item views. HwToolbarState is shared
 * with HwSettingViewManager, saved into a Bundle, and restored after the container is laid out,
 * when selections are replayed and shown setting views reopen.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.PathInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.base.common.util.DisplayUtils;
import com.samsung.android.support.senl.nt.base.winset.view.floater.FloaterContainer;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.constants.Default;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.constants.DefaultItemOrder;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingToolbarItemData;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenterImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting.HwSettingContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting.HwSettingPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.AbsToolbarContainerLayout;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.AllSideToolbarContainerLayout;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.IToolbarMenu;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.common.HwToolbarState;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting.HwSettingViewManager;
import com.samsung.android.support.senl.nt.model.collector.util.RecognitionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public class HwToolbarItemManager implements HwToolbarItemContract, HwSettingViewManager.ToolManager, HwSettingContract.IItemView {
    private static final String TAG = Logger.createTag("HwToolbarItemManager");
    /**
     * Maps menu id to item view, in the order the order manager built them. initItemLayout
     * rebuilds it. clearAllToolbarItem, clearSelectedButtonsToolbarItem and release check it for
     * null, while most other methods assume it is already set.
     */
    protected LinkedHashMap<Integer, HwToolbarItem> mBtnMap;
    protected Activity mActivity;
    /**
     * Shared with HwSettingViewManager. restoreHwToolbarState swaps in a new instance and hands it
     * to the setting view manager too, so both keep reading the same state.
     */
    protected HwToolbarState mHwToolbarState;
    private final ViewGroup mContainer;
    private final WritingToolManager mWritingToolManager;
    /**
     * Set by show() before the intro animation runs, so the animation is tried at most once per
     * manager even when runShowAnimation returns without animating.
     */
    private boolean mCompleteShowAnimation;
    private final AbsToolbarContainerLayout mFloatingContainer;
    private HwSettingViewManager mHwSettingViewManager;
    private final IHwToolbarMenu mHwToolbarMenu;
    private final HwToolbarPresenterImpl mHwToolbarPresenter;
    /**
     * Holds the view of the first id re-selected by restoreHwToolbarState. restoreViews hands it
     * to the toolbar menu, and it stays null if nothing was restored.
     */
    private View mLastView = null;
    /**
     * Boxed copy of EXCLUSIVE_BUTTONS made by initExclusiveBtn. Within each inner list,
     * updateSelectionState leaves at most the chosen id selected. An id may appear in several
     * lists, and choosing it clears the peers of every list it is in.
     */
    private List<List<Integer>> mExclusiveButtonsList;
    private HwToolbarOrderManager mHwToolbarOrderManager;

    /**
     * Exclusive buttons list
     */
    private static final int[][] EXCLUSIVE_BUTTONS = {
            {2097152, 2, 2048, 4, 8, 16, 8192},
            {131072, 2048, 4, 8},
            {131072, 64, 16, 8192, 1024},
            {64, 4, 8, 16, 8192},
            {64, 1024, 8192},
            {1024, 8192, 16},
            {1024, 32, 128, 8192, 524288},
            {16385, 16387, 16389, 16393, 16407, 32769, 32771, 32773, 4, 8, 16, 8192}
    };
    /**
     * Ids whose selection through onSelected skips changeWritingMode on the setting instance.
     * Every other id switches the writing mode first.
     */
    private final List<Integer> mModeChangeExclusionButtonList = Arrays.asList(
            8192,
            256,
            512,
            4096,
            65536,
            1048576);
    /**
     * When one of these ids is selected, updateStateSelected records it as the last primitive type
     * item, and updateLastPrimitiveTypeSelectionState later re-selects it from that record.
     */
    private final List<Integer> mPrimitiveButtonList = Arrays.asList(
            2,
            2048,
            4,
            8,
            16);
    /**
     * Delete Only buttons list
     */
    private final List<Integer> mDeleteOnlyButtonList = Arrays.asList(
            4,
            256,
            512,
            65536,
            8,
            4096);
    /**
     * Passed to buildItemViewByOrder by initItemLayout for co-edit notes, so these items are not
     * built at all there and every lookup for them finds nothing in mBtnMap.
     */
    private final DefaultItemOrder.ItemInfo[] mNotSupportedItemsOnCoedit = new DefaultItemOrder.ItemInfo[]{
            DefaultItemOrder.ItemInfo.Redo,
            DefaultItemOrder.ItemInfo.Undo,
            DefaultItemOrder.ItemInfo.DirectWrite,
            DefaultItemOrder.ItemInfo.ConvertText,
            DefaultItemOrder.ItemInfo.Align,
            DefaultItemOrder.ItemInfo.Assistance,
            DefaultItemOrder.ItemInfo.CleanUpAndConvertText
    };

    /**
     * The order of the steps below matters. The setting view manager must exist before
     * initItemLayout, and the item map must exist before the groups, visibility and undo/redo
     * updates use it.
     */
    public HwToolbarItemManager(Activity activity,
                                AbsToolbarContainerLayout floatingContainer,
                                FloaterContainer container,
                                ViewGroup contents,
                                HwToolbarPresenterImpl hwToolbarPresenter,
                                IHwToolbarMenu hwToolbarMenu) {
        this.mActivity = activity;
        this.mContainer = contents;
        this.mFloatingContainer = floatingContainer;
        // Only an AllSideToolbarContainerLayout gets a contract. Its reload callback rebuilds
        // every item through reloadItemOrderLayout.
        if (mFloatingContainer instanceof AllSideToolbarContainerLayout) {
            ((AllSideToolbarContainerLayout) mFloatingContainer).setContract(new AllSideToolbarContainerLayout.Contract() {
                @Override
                public void onReloadItemOrderLayout() {
                    reloadItemOrderLayout();
                }
            });
        }
        this.mHwToolbarPresenter = hwToolbarPresenter;
        // Registers this manager as the setting presenter's item view before any item is built, so
        // presenter callbacks made during the build can reach it.
        hwToolbarPresenter.getSettingInstance().setItemView(this);
        this.mWritingToolManager = hwToolbarPresenter.getWritingToolManager();
        this.mHwToolbarMenu = hwToolbarMenu;

        this.mHwToolbarState = new HwToolbarState();
        // Seeds the flag from persisted toolbar item data, so updateAssistance can re-select
        // assistance after a relaunch.
        mHwToolbarState.setAssistancePreviouslyUsed(getSettingInstance().getSettingInfoManager().getToolbarItemData().isUsedAssistance());
        // Must come before initItemLayout, because initItemLayout calls updateHwSettingView, which
        // calls mHwSettingViewManager.updateLayout.
        this.mHwSettingViewManager = createSettingViewManager();
        initItemLayout();
        initExclusiveBtn();
        // Needs mBtnMap from initItemLayout, because updateVisible looks up each id in it.
        toolbarMenuVisible();
        hwToolbarPresenter.updateUndoRedoMenu();
        // Runs last, so the setting view manager is initialised with the fully built items and the
        // final state object.
        mHwSettingViewManager.init(mFloatingContainer, container, this, mWritingToolManager, mHwToolbarState, hwToolbarPresenter);
    }

    /**
     * generate exclusive button group
     */
    private void initExclusiveBtn() {
        // Copies the static int table into lists of Integer so contains() works on boxed ids. For
        // example, the row {1024, 8192, 16} becomes a three-element list.
        mExclusiveButtonsList = new ArrayList<>();
        for (int[] buttons : EXCLUSIVE_BUTTONS) {
            ArrayList<Integer> array = new ArrayList<>();
            for (int button : buttons) {
                array.add(button);
            }
            mExclusiveButtonsList.add(array);
        }
    }

    /**
     * Public factory called from the constructor, so a subclass override runs before that
     * subclass's own constructor body.
     */
    public HwSettingViewManager createSettingViewManager() {
        return new HwSettingViewManager();
    }

    @Override
    public HwToolbarPresenterImpl getHwToolbarPresenter() {
        return mHwToolbarPresenter;
    }

    @Override
    public void clearAllToolbarItem(int ... exceptButton) {
        LoggerBase.d(TAG, "clearAllToolbarItem");
        if (mBtnMap == null) {
            return;
        }
        for (Map.Entry<Integer, HwToolbarItem> entry : mBtnMap.entrySet()) {
            boolean isException = false;
            for(int menuId : exceptButton) {
                // entry.getKey() is an Integer and menuId an int, so unboxing makes this a value
                // comparison.
                if (entry.getKey() == menuId) {
                    LoggerBase.d(TAG, "clearAllToolbarItem except menu id " + menuId);
                    isException = true;
                    break;
                }
            }

            if (!isException) {
                // keep assistancePreviouslyUsed flag which indicates assistance was selected previously
                if (131072 == entry.getKey() && isSelected(131072)) {
                    mHwToolbarState.setAssistancePreviouslyUsed(true);
                }
                entry.getValue().setSelected(false);
            }
        }
    }

    /**
     * Touches only items that are currently selected, plus 4096, which always gets
     * setSelected(false). Unlike clearAllToolbarItem, it never sets the assistance flag.
     * restoreHwToolbarState uses it to wipe old selections.
     */
    public void clearSelectedButtonsToolbarItem() {
        LoggerBase.d(TAG, "clearSelectedButtonsToolbarItem");
        if (mBtnMap == null) {
            return;
        }
        for (Map.Entry<Integer, HwToolbarItem> entry : mBtnMap.entrySet()) {
            final HwToolbarItem item = entry.getValue();
            if (item.isSelected() || entry.getKey() == 4096) {
                item.setSelected(false);
            }
        }
    }

    @Override
    public void clearQuickTypeItem() {
        LoggerBase.d(TAG, "clearQuickTypeItem");
        for (HwToolbarConstants.QUICK_COLOR quickColor : HwToolbarConstants.QUICK_COLOR.values()) {
            if (mBtnMap.containsKey(quickColor.constant) && isSelected(quickColor.constant)) {
                mBtnMap.get(quickColor.constant).setSelected(false);
            }
        }
        for (HwToolbarConstants.QUICK_SIZE item : HwToolbarConstants.QUICK_SIZE.values()) {
            if (mBtnMap.containsKey(item.constant) && isSelected(item.constant)) {
                mBtnMap.get(item.constant).setSelected(false);
            }
        }
    }

    @Override
    public void clearContextMenu() {
        if (mHwToolbarPresenter != null) {
            mHwToolbarPresenter.clearContextMenu();
        }
    }

    public void closeHandwritingSpecialButtons() {
        closeHandwritingSpecialButtons(new int[]{
                1024,
                64,
                4096,
                1024,
                8192});
    }

    /**
     * Deselects the given ids directly. Ids not in the map are skipped, and updateSelectionState
     * is not called, so no group peers change.
     */
    public void closeHandwritingSpecialButtons(int[] menuIds) {
        for (int menuId : menuIds) {
            if (mBtnMap.containsKey(menuId)) {
                final HwToolbarItem item = mBtnMap.get(menuId);
                if (item != null) {
                    item.setSelected(false);
                }
            }
        }
    }

    /**
     * The easy writing pad needs a window taller than the minimum height.
     * In landscape it is only offered in multi window mode or on the tablet layout.
     */
    public boolean isSupportEasyWritingPad(boolean isLandscape) {
        // Example: on a phone layout in landscape outside multi-window mode, it returns false at
        // once. Otherwise a 900 px window against a 600 px minimum returns true, and equal heights
        // return false because the test is strict.
        boolean isWindowMode = WindowManagerCompat.getInstance().isMultiWindowMode(mActivity);
        boolean isTabletLayout = mHwToolbarPresenter.isTabletLayout();
        if (!isWindowMode && !isTabletLayout && isLandscape) {
            return false;
        }

        int size = (int) mActivity.getResources().getDimension(R.dimen.composer_hw_toolbar_easy_write_minimum_height);
        int windowHeight = DisplayUtils.getWindowHeight(mActivity);
        return windowHeight > size;
    }

    /**
     * updateHwSettingView feeds this result to enableLockCanvasPadMenu, so the 4096 item is
     * disabled only on a shared DeX screen.
     */
    private boolean isSupportLockCanvasPadMenu() {
        // Returns false only in DeX mode that is not standalone, on the DeX screen.
        // Outside DeX it is always true.
        if (DesktopModeCompat.getInstance().isDexMode(mActivity)) {
            if (DesktopModeCompat.getInstance().isDexStandAloneMode(mActivity)) {
                return true;
            } else {
                return !DesktopModeCompat.getInstance().isDexDualModeOnScreen(mActivity);
            }
        }
        return true;
    }

    /**
     * Disabling deselects the lock-canvas item first, so it never ends up disabled but selected.
     * Enabling leaves its selection as it was.
     */
    public void enableLockCanvasPadMenu(boolean enable) {
        if (!mBtnMap.containsKey(4096)) {
            return;
        }

        final HwToolbarItem lockCanvas = mBtnMap.get(4096);
        if (!enable) {
            lockCanvas.setSelected(false);
        }
        lockCanvas.setEnable(enable);
    }

    /**
     * Same rule for the easy writing pad item 1024: disabling also deselects it, and enabling
     * keeps its current selection.
     */
    public void enableEasyWritingPadMenu(boolean enable) {
        if (!mBtnMap.containsKey(1024)) {
            return;
        }

        final HwToolbarItem easyWritingPad = mBtnMap.get(1024);
        if (!enable) {
            easyWritingPad.setSelected(false);
        }
        easyWritingPad.setEnable(enable);
    }

    public void setEnableToolTip(boolean isEnable) {
        for (HwToolbarItem itemView : mBtnMap.values()) {
            // When tooltips are off, an empty string replaces the content description used as
            // tooltip text.
            ViewCompat.getInstance().setTooltipText(itemView.getView(), isEnable ? itemView.getView().getContentDescription() : "");
        }
    }

    /**
     * Sets the Android enabled flag on the views themselves, which is separate from the item-level
     * setEnable used by the pad and delete-only methods.
     */
    public void setItemEnabled(boolean enabled) {
        for (HwToolbarItem itemView : mBtnMap.values()) {
            itemView.getView().setEnabled(enabled);
        }
    }

    public void onOrientationChanged(int width, int height) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Re-evaluates the orientation-dependent pad enabling and setting layout, then the gap
        // margins. mHwToolbarOrderManager already exists because the constructor ran
        // initItemLayout.
        updateHwSettingView(newConfig.orientation);
        mHwToolbarOrderManager.updateGapMargin();
    }

    @Override
    public boolean correctSelectionMenu(HwToolbarState state) {
        if (!mHwToolbarPresenter.isTabletLayout()) {
            return false;
        }
        boolean isUpdated = false;
        List<Integer> selectedMenuList = state.getSelectedMenu();
        if (selectedMenuList.isEmpty()) {
            return false;
        }

        LinkedHashMap<Integer, HwToolbarItem> candidateItemList = mHwToolbarOrderManager.getCandidateItemList(this);
        if (candidateItemList.isEmpty()) {
            return false;
        }

        for (Integer menuId : selectedMenuList) {
            if (candidateItemList.containsKey(menuId)) {
                LoggerBase.i(TAG, "correctSelectionMenu function disable " + menuId);
                candidateItemList.get(menuId).functionEnable(false);
                isUpdated = true;
            }
        }
        return isUpdated;
    }

    public int getDeltaToAvoidOverlap(int touchX, int touchY) {
        // Index 0 and 2 of each item's span act as the ends and index 1 as a split point. Example:
        // span {100, 150, 200}; touch x=120 gives -20 and x=180 gives 20. The first matching item
        // in map order wins, and no hit gives 0.
        for (HwToolbarItem toolBarView : mBtnMap.values()) {
            int[] horizontalArea = toolBarView.getHorizonOnScreen(touchY);
            if (horizontalArea[0] < touchX && touchX < horizontalArea[2]) {
                if (horizontalArea[1] > touchX) {
                    // A touch before the split point moves toward the near end (negative delta),
                    // and one after it moves toward the far end.
                    return (horizontalArea[0] - touchX);
                } else {
                    return (horizontalArea[2] - touchX);
                }
            }
        }
        return 0;
    }

    public boolean onBackPressed(boolean shiftKeyOn) {
        return mHwSettingViewManager.onBackPressed(shiftKeyOn);
    }

    /**
     * Save HwToolbarView state for restore
     */
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves a new HwToolbarState filled by copyData rather than the live instance, under the
        // TAG key that restore reads back.
        HwToolbarState savedHWToolbarState = new HwToolbarState();
        savedHWToolbarState.copyData(mHwToolbarState);
        outState.putParcelable(TAG, savedHWToolbarState);
        mHwSettingViewManager.saveAddFavoritePen(outState);
    }

    public void restore(Bundle savedInstance) {
        // Restores in two steps. The state and item selection are replayed now, and setting views
        // are reopened only after the container is laid out.
        HwToolbarState savedHWToolbarState = savedInstance.getParcelable(TAG);
        if (savedHWToolbarState == null) {
            LoggerBase.d(TAG, "restore savedHWToolbarState is null");
            return;
        }
        restoreHwToolbarState(savedHWToolbarState);
        restoreViewsAfterLaidOut(savedInstance);
    }

    @Override
    public void restoreHwToolbarState(HwToolbarState hwToolbarState) {
        // After release() the setting view manager is null, so a late restore does nothing.
        if (mHwSettingViewManager == null) {
            return;
        }
        mHwToolbarState = hwToolbarState;
        mHwSettingViewManager.setHwToolbarState(hwToolbarState);

        // backup and clear selected menu list
        final List<Integer> selectedItemList = mHwToolbarState.getSelectedMenu();
        final ArrayList<Integer> backupSelectedItemList = new ArrayList<>(selectedItemList);
        clearSelectedButtonsToolbarItem();
        selectedItemList.clear();
        mLastView = null;

        // set selected menu in backupSelectedItemList to mHwToolbarState
        for (Integer menuId : backupSelectedItemList) {
            if (!mBtnMap.containsKey(menuId)) {
                continue;
            }
            // The pad (1024) is restored only if the current window still supports it, and it is
            // re-enabled because updateHwSettingView may have disabled it earlier.
            if (menuId == 1024) {
                boolean isLandscape = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                if (!isSupportEasyWritingPad(isLandscape)) {
                    continue;
                }
                enableEasyWritingPadMenu(true);
            } else if (menuId == 8192 && !mHwToolbarMenu.isSupportDirectWrite()) {
                continue;
            } else if (menuId == 4096) {
                continue;
            }

            if (null == mLastView) {
                mLastView = mBtnMap.get(menuId).getView();
            }

            mBtnMap.get(menuId).setSelected(true);
            // Passing false deselects group peers without clearing the writing tool's current
            // selection.
            updateSelectionState(menuId, false);
        }

        // Refreshes the zoom-lock item in every case except text mode on the phone layout.
        if (!mHwToolbarMenu.isTextMode() || mHwToolbarPresenter.isTabletLayout()) {
            updateZoomLock();
        }
        // In tablet text mode outside the PDF reader, everything is cleared and 65536 selected,
        // which overrides the replayed selection.
        if (mHwToolbarPresenter.isTabletLayout() && mHwToolbarMenu.isTextMode() && !mHwToolbarPresenter.isPdfReader()) {
            if (mBtnMap.containsKey(65536)) {
                clearAllToolbarItem();
                mBtnMap.get(65536).setSelected(true);
            }
        }
    }

    /**
     * Restore views from mHwToolbarState once the container has been laid out
     */
    private void restoreViewsAfterLaidOut(Bundle savedInstance) {
        // With a null or already laid-out container, views are restored at once. Otherwise a
        // global layout listener waits for the first layout and removes itself, so the restore
        // runs only once.
        if (mContainer == null || mContainer.isLaidOut()) {
            restoreViews(savedInstance);
            return;
        }
        mContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                restoreViews(savedInstance);
            }
        });
    }

    public void updateItemLayout(int orientation) {
        mHwToolbarOrderManager.updateItemLayout(orientation);
    }

    /**
     * Restores the last selected item view on the toolbar menu, then
     * 1) restore shown setting views
     * 2) restore color spoid
     * 3) restore add favorite pen info
     */
    private void restoreViews(Bundle bundle) {
        // Hands the first restored item view, possibly null, to the toolbar menu before any
        // setting view is reopened.
        requestItemOnToolbarMenu(mLastView);
        if (mHwSettingViewManager == null) {
            return;
        }
        // The map is copied and the state cleared before each view is shown again, so the state
        // can refill as views open. Each entry is passed value first and key second.
        HashMap<Integer, Integer> shownSettingView = new HashMap<>(mHwToolbarState.getShownSettingViews());
        mHwToolbarState.clearShownSettingViews();
        // restore shown setting views
        for (Map.Entry<Integer, Integer> view : shownSettingView.entrySet()) {
            mHwSettingViewManager.show(view.getValue(), view.getKey());
        }

        mHwSettingViewManager.restoreColorSpoid();
        mHwSettingViewManager.restoreAddFavoritePen(bundle);
    }

    /**
     * Builds the toolbar item views in order
     */
    public void initItemLayout() {
        // The order manager is created once and reused. The item map is rebuilt on every call,
        // including from reloadItemOrderLayout, but only when the container is a ConstraintLayout;
        // otherwise the map is left as it was.
        if (mHwToolbarOrderManager == null) {
            mHwToolbarOrderManager = new HwToolbarOrderManager((ConstraintLayout) mContainer, mFloatingContainer);
        }
        if (mContainer instanceof ConstraintLayout) {
            mBtnMap = mHwToolbarPresenter.isCoeditNote() ?
                    mHwToolbarOrderManager.buildItemViewByOrder(this, mHwToolbarPresenter.isTabletLayout(), mNotSupportedItemsOnCoedit) :
                    mHwToolbarOrderManager.buildItemViewByOrder(this, mHwToolbarPresenter.isTabletLayout());
        }
        mHwToolbarOrderManager.updateOrientation();
        // Runs after the map is rebuilt, because the pad enabling and smart tip updates look items
        // up in it.
        updateHwSettingView(mActivity.getResources().getConfiguration().orientation);
    }

    /**
     *
     * @param orientation orientation state of device( Landscape, portrait )
     */
    public void updateHwSettingView(int orientation) {
        // Re-evaluates both pad menus for the given orientation, then lets the setting view
        // manager relayout and the visible smart tips reposition.
        boolean isLandscapeMode = (Configuration.ORIENTATION_LANDSCAPE == orientation);
        enableEasyWritingPadMenu(isSupportEasyWritingPad(isLandscapeMode));
        enableLockCanvasPadMenu(isSupportLockCanvasPadMenu());

        mHwSettingViewManager.updateLayout();
        updateSmartTipPopup();
    }

    @Override
    public View getView(int menuId) {
        // Unlike most lookups here, which quietly skip absent ids, this throws
        // NoSuchElementException.
        if (!mBtnMap.containsKey(menuId)) {
            throw new NoSuchElementException("Not found item view");
        }
        return mBtnMap.get(menuId).getView();
    }

    @Override
    public HwSettingViewManager getHwSettingViewManager() {
        return mHwSettingViewManager;
    }

    @Override
    public HwSettingPresenter getSettingInstance() {
        return mHwToolbarPresenter.getSettingInstance();
    }

    @Override
    public void hideDirectWrite() {
        mHwToolbarMenu.hideDirectWrite();
        mHwToolbarPresenter.dismissDirectWriteSettingDialog();
    }

    @Override
    public WritingToolManager getWritingToolManager() {
        return mWritingToolManager;
    }

    @Override
    public void showDirectWrite() {
        mHwToolbarMenu.showDirectWrite();
    }

    @Override
    public void setDirectWrite(boolean enabled) {
        mHwToolbarMenu.setDirectWrite(enabled);
    }

    @Override
    public boolean isDirectWriteUsing() {
        return mHwToolbarMenu.isDirectWriteUsing();
    }

    /**
     * The item at 8192 is cast to HwToolbarDirectWrite, so this key must always hold that type.
     */
    public void updateDirectWrite() {
        if (!mBtnMap.containsKey(8192)) {
            return;
        }
        final HwToolbarDirectWrite directWriteView = (HwToolbarDirectWrite) mBtnMap.get(8192);
        directWriteView.updateDirectWrite();
    }

    @Override
    public void onObjectChanged() {
        LoggerBase.d(TAG, "onObjectChanged");
        // Forwards object changes to the undo (256) and redo (512) items when present.
        if (mBtnMap.containsKey(256)) {
            final HwToolbarUndo undoView = (HwToolbarUndo) mBtnMap.get(256);
            undoView.onObjectChanged();
        }
        if (mBtnMap.containsKey(512)) {
            final HwToolbarRedo redoView = (HwToolbarRedo) mBtnMap.get(512);
            redoView.onObjectChanged();
        }
    }

    @Override
    public void onUpdateToolbarItem() {
        final SpenSettingPenInfo penInfo = mHwToolbarPresenter.getSettingInstance().getSettingInfoManager().getPenInfoData().getSettingPenInfoSelected();
        onUpdatedPen(penInfo.name, penInfo.color);

        final SpenSettingPenInfo highlighterInfo = mHwToolbarPresenter.getSettingInstance().getSettingInfoManager().getHighlighterData().getSettingHighlighterInfoSelected();
        onUpdatedHighlighter(highlighterInfo.name, highlighterInfo.color);

        final int styleColor = mHwToolbarPresenter.getSettingInstance().getSettingInfoManager().getChangeStyleData().getChangeStyleInfo().color;
        onUpdatedStyle(styleColor);

        final int selectionType = mHwToolbarPresenter.getSettingInstance().getSettingInfoManager().getSelectionInfoData().getSettingSelectionInfo().type;
        onUpdatedSelection(selectionType);

        if (mHwToolbarPresenter.isTabletLayout()) {
            onUpdateToolbarQuickItem();
        }
    }

    @Override
    public void onUpdateToolbarQuickItem() {
        // Quick items are addressed by enum ordinal. Each stored color and size level is read by
        // ordinal and passed to onUpdatedQuickColor or onUpdatedQuickSize.
        for (HwToolbarConstants.QUICK_COLOR quickColor : HwToolbarConstants.QUICK_COLOR.values()) {
            final int penColor = mHwToolbarPresenter.getSettingInstance().getSettingInfoManager().getQuickColorData().getQuickColor(quickColor.ordinal());
            onUpdatedQuickColor(quickColor.ordinal(), penColor);
        }

        for (HwToolbarConstants.QUICK_SIZE item : HwToolbarConstants.QUICK_SIZE.values()) {
            final int level = mHwToolbarPresenter.getSettingInstance().getSettingInfoManager().getQuickSizeData().getSize(item.ordinal());
            onUpdatedQuickSize(item.ordinal(), level);
        }
    }

    @Override
    public void onUpdateToolbarSelectionState(int menuId) {
        updateSelectionState(menuId, false);
    }

    @Override
    public void onUpdatedPen(String penName, int color) {
        LoggerBase.d(TAG, "onUpdatedPen penType : " + penName + ", color : " + color);
        // A pen name that find cannot match returns null and leaves the pen view unchanged, as
        // does a layout without item 2.
        Default.Pen pen = Default.Pen.find(penName);
        if (mBtnMap.containsKey(2) && pen != null) {
            final HwToolbarPen penView = (HwToolbarPen) mBtnMap.get(2);
            penView.updateSettingMenu(pen.getDefault(), color);
        }
    }

    @Override
    public void onUpdatedHighlighter(String highlighterName, int color) {
        LoggerBase.d(TAG, "onUpdatedHighlighter penType : " + highlighterName + ", color : " + color);
        // The highlighter follows the same rule: an unknown name or an absent 2048 item leaves the
        // view untouched.
        Default.Highlighter highlighter = Default.Highlighter.find(highlighterName);
        if (mBtnMap.containsKey(2048) && highlighter != null) {
            final HwToolbarHighlighter highlighterView = (HwToolbarHighlighter) mBtnMap.get(2048);
            highlighterView.updateSettingMenu(highlighter.getDefault(), color);
        }
    }

    @Override
    public void onUpdatedStyle(int color) {
        if (!mBtnMap.containsKey(16)) {
            return;
        }
        final HwToolbarStyle view = (HwToolbarStyle) mBtnMap.get(16);
        view.updateSettingMenu(color);
    }

    @Override
    public void onUpdatedSelection(int type) {
        if (!mBtnMap.containsKey(8)) {
            return;
        }
        final HwToolbarSelection view = (HwToolbarSelection) mBtnMap.get(8);
        view.updateSettingMenu(type);
    }

    @Override
    public void onUpdatedQuickColor(int item, int color) {
        LoggerBase.d(TAG, "onUpdatedQuickColor index : " + item + ", color : " + color);
        // item is an enum ordinal. An out-of-range value makes values()[item] throw
        // ArrayIndexOutOfBoundsException before the key check.
        if (!mBtnMap.containsKey(HwToolbarConstants.QUICK_COLOR.values()[item].constant)) {
            return;
        }

        final HwToolbarQuickColor view = (HwToolbarQuickColor) mBtnMap.get(HwToolbarConstants.QUICK_COLOR.values()[item].constant);
        view.updateUIColor(color);
    }

    @Override
    public void onUpdatedQuickSize(int item, int size) {
        LoggerBase.d(TAG, "onUpdatedQuickSize index : " + item + ", sizeLevel : " + size);
        // Same ordinal rule for quick sizes: the ordinal picks the enum constant, whose menu id is
        // the key.
        if (!mBtnMap.containsKey(HwToolbarConstants.QUICK_SIZE.values()[item].constant)) {
            return;
        }

        final HwToolbarQuickSize view = (HwToolbarQuickSize) mBtnMap.get(HwToolbarConstants.QUICK_SIZE.values()[item].constant);
        view.updateUISize(size);
    }

    @Override
    public void onSelected(int id) {
        onSelected(id, true);
    }

    @Override
    public void onSelected(int id, boolean isUpdateWritingTool) {
        if (!mModeChangeExclusionButtonList.contains(id)) {
            mHwToolbarPresenter.getSettingInstance().changeWritingMode();
        }
        mHwToolbarPresenter.releaseAiDrawing();
        updateSelectionState(id, isUpdateWritingTool);
    }

    @Override
    public void onItemClickSALogging(int id) {
    }

    @Override
    public int getAnchorPosition(int itemId) {
        if (!mBtnMap.containsKey(itemId)) {
            return 0;
        }
        return mBtnMap.get(itemId).getViewCenterPosition();
    }

    @Override
    public void updateStateSelected(int menuId, boolean selected) {
        if (selected) {
            mHwToolbarState.addSelectedMenu(menuId);
            mHwToolbarPresenter.getSettingInstance().addSelectedMenu(menuId);
            if (mPrimitiveButtonList.contains(menuId)) {
                mHwToolbarPresenter.getSettingInstance().getSettingInfoManager().getToolbarItemData().setSelectedPrimitiveTypeItem(menuId);
            }
            if (menuId == 2 || menuId == 2048) {
                mHwToolbarPresenter.getSettingInstance().getSettingInfoManager().getToolbarItemData().setSelectedPenTypeItem(menuId);
            }
        } else {
            mHwToolbarState.removeSelectedMenu(menuId);
            mHwToolbarPresenter.getSettingInstance().removeSelectedMenu(menuId);
        }
    }

    public void reloadItemOrderLayout() {
        // The item views are new after the rebuild, so visibility, pen selection (2), setting
        // info, undo/redo and text mode are applied again in that order.
        initItemLayout();
        toolbarMenuVisible();

        updateSelectionState(2, false);
        updateSettingInfo();
        mHwToolbarPresenter.updateUndoRedoMenu();
        updateTextMode(isTextMode());
    }

    public void requestItemOnToolbarMenu(View view) {
        mHwToolbarMenu.requestItemOnToolbarMenu(view);
    }

    @Override
    public void toolbarMovePosition(View view) {
        if (view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                mHwToolbarMenu.onMovePosition(view);
            }
        });
    }

    public void updateSelectionState(int selectedMenu, boolean isUpdateWritingTool) {
        // Example: selecting 64 hits three groups, which deselects 131072, 16, 8192, 1024, 4 and 8
        // and selects 64. An id in no group, such as 256, is simply selected. The writing tool's
        // selection is cleared first only when isUpdateWritingTool is true.
        if (isUpdateWritingTool) {
            mWritingToolManager.clearSelection();
        }

        boolean isFound = false;
        for (List<Integer> pairList : mExclusiveButtonsList) {
            if (pairList.contains(selectedMenu)) {
                for (Integer itemId : pairList) {
                    if (!mBtnMap.containsKey(itemId)) {
                        continue;
                    }
                    // When another selection is about to clear the selected assistance item, that
                    // fact is kept in state and persisted for updateAssistance.
                    if (131072 == itemId && isSelected(itemId) && selectedMenu != itemId) {
                        mHwToolbarState.setAssistancePreviouslyUsed(true);
                        getSettingInstance().getSettingInfoManager().getToolbarItemData().setUsedAssistance(true);
                    }
                    // functionEnable is called only when setSelected returns true, using the same
                    // flag.
                    if (mBtnMap.get(itemId).setSelected(selectedMenu == itemId)) {
                        mBtnMap.get(itemId).functionEnable((selectedMenu == itemId));
                    }
                }
                isFound = true;
            }
        }

        if (!isFound && mBtnMap.containsKey(selectedMenu)) {
            mBtnMap.get(selectedMenu).setSelected(true);
        }
    }

    /**
     * Updates the smart tip popups that are showing
     */
    public void updateSmartTipPopup() {
        // Repositions only the tips that are currently showing. Null map values are skipped.
        for (Map.Entry<Integer, HwToolbarItem> item : mBtnMap.entrySet()) {
            final HwToolbarItem itemView = item.getValue();
            if (itemView == null) {
                continue;
            }
            if (itemView.isShowingSmartTipPopup()) {
                itemView.updateSmartTipPopup();
            }
        }
    }

    @Override
    public boolean isSelected(int item) {
        if (!mBtnMap.containsKey(item)) {
            return false;
        }

        return mBtnMap.get(item).isSelected();
    }

    @Override
    public void setSelectMenu(int menuId, boolean selected) {
        if (mBtnMap.containsKey(menuId)) {
            mBtnMap.get(menuId).setSelected(selected);
        }
    }

    public void updateSettingInfo() {
        mHwToolbarPresenter.getSettingInstance().updateSettingInfo();
    }

    @Override
    public void updateQuickColor(int index) {
        final int quickColorIndex = HwToolbarConstants.QUICK_COLOR.getOrdinal(index);
        mHwToolbarPresenter.getSettingInstance().applyQuickColor(mHwToolbarPresenter.getSettingInstance().getSettingInfoManager().getQuickColorData().getQuickHSVColor(quickColorIndex));
    }

    @Override
    public void updateQuickSize(int index) {
        // Same as updateQuickColor, with the size level stored at that ordinal.
        final int quickSizeIndex = HwToolbarConstants.QUICK_SIZE.getOrdinal(index);
        final int size = mHwToolbarPresenter.getSettingInstance().getSettingInfoManager().getQuickSizeData().getSize(quickSizeIndex);
        mHwToolbarPresenter.getSettingInstance().applyQuickSize(size);
    }

    @Override
    public void updateEasyWritingPad(boolean selected) {
        if (!mBtnMap.containsKey(1024)) {
            return;
        }
        mBtnMap.get(1024).setSelected(selected);
    }

    @Override
    public void updateAssistance(boolean selected) {
        if (!mBtnMap.containsKey(131072)) {
            return;
        }

        // if settingview is open, keep assistance state (selected)
        if (mHwToolbarState.isShownSettingViews(16384)) {
            return;
        }

        // with pen or eraser selected, assistance is selected again if it was used previously or is selected now
        if ((isSelected(2) || isSelected(4)) && !isSelected(1024) && !isSelected(64)) {
            boolean assistanceValue = mHwToolbarState.getAssistancePreviouslyUsed() || isSelected(131072);
            // reset assistancePreviouslyUsed flag
            mHwToolbarState.setAssistancePreviouslyUsed(false);
            getSettingInstance().getSettingInfoManager().getToolbarItemData().setUsedAssistance(assistanceValue);
            mBtnMap.get(131072).setSelected(selected && assistanceValue);
        }
    }

    @Override
    public void checkValidQuickColorItem(int index) {
        for (HwToolbarConstants.QUICK_COLOR quickColor : HwToolbarConstants.QUICK_COLOR.values()) {
            if (mBtnMap.containsKey(quickColor.constant) && isSelected(quickColor.constant)) {
                if (!mHwToolbarPresenter.getSettingInstance().getSettingInfoManager().getQuickColorData().isEqualsExceptAlpha(quickColor.ordinal(), index)) {
                    mBtnMap.get(quickColor.constant).unselect();
                    break;
                }
            }
        }
    }

    @Override
    public void checkValidQuickSizeItem(int index) {
        for (HwToolbarConstants.QUICK_SIZE item : HwToolbarConstants.QUICK_SIZE.values()) {
            if (mBtnMap.containsKey(item.constant) && isSelected(item.constant)) {
                if (!mHwToolbarPresenter.getSettingInstance().getSettingInfoManager().getQuickSizeData().isEquals(item.ordinal(), index)) {
                    mBtnMap.get(item.constant).unselect();
                    break;
                }
            }
        }
    }

    @Override
    public int getColorTheme(int colorMode) {
        return mHwToolbarMenu.getColorTheme(colorMode);
    }

    @Override
    public void updateLastPenTypeSelectionState() {
        // Re-selects whichever of pen or highlighter updateStateSelected last recorded, applying
        // its exclusive groups.
        final int lastPenType = mHwToolbarPresenter.getSettingInstance().getSettingInfoManager().getToolbarItemData().getSelectedPenTypeItem();
        updateSelectionState(lastPenType, false);
    }

    @Override
    public void updateLastPrimitiveTypeSelectionState() {
        // Does nothing in text mode, so the text selection is not replaced.
        if (isTextMode()) {
            return;
        }
        final int lastPenType = mHwToolbarPresenter.getSettingInstance().getSettingInfoManager().getToolbarItemData().getSelectedPrimitiveTypeItem();
        updateSelectionState(lastPenType, false);
    }

    @Override
    public void updatePenSettingInfo() {
        // Records pen (2) as the last pen type. executeRemoteEraser toggles back to this item.
        mHwToolbarState.setLastPenType(2);
        mHwToolbarPresenter.getSettingInstance().updatePenSettingInfo();
    }

    @Override
    public void updateHighlighterSettingInfo() {
        mHwToolbarState.setLastPenType(2048);
        mHwToolbarPresenter.getSettingInstance().updateHighlighterSettingInfo();
    }

    @Override
    public void showToolTypeActionPen() {
        // Restores the last pen type selection, refreshes pen info, then deselects 64 directly.
        LoggerBase.d(TAG, "showToolTypeActionPen");
        updateLastPenTypeSelectionState();
        mHwToolbarPresenter.updatedLastPenInfo();
        closeHandwritingSpecialButtons(new int[]{64});
    }

    public void onShown() {
        // Absent ids give null from get, so the null checks cover layouts without these items.
        final HwToolbarCleanUpAndConvertText cleanUpView = (HwToolbarCleanUpAndConvertText) mBtnMap.get(524288);
        if (cleanUpView != null) {
            cleanUpView.introAnimation();
        }

        final HwToolbarAiAssist aiAssistView = (HwToolbarAiAssist) mBtnMap.get(1048576);
        if (aiAssistView != null) {
            aiAssistView.introAnimation();
        }
    }

    @Override
    public void updateAlignment(boolean selected) {
        if (!mBtnMap.containsKey(128)) {
            return;
        }
        mBtnMap.get(128).setSelected(selected);
    }

    public void executeRemoteEraser() {
        // Example: if the eraser (4) is selected, the last pen type item (2 or 2048) is clicked to
        // leave it; otherwise the eraser itself is clicked.
        if (!mBtnMap.containsKey(4)) {
            return;
        }

        HwToolbarItem remoteEraser = mBtnMap.get(4);
        if (remoteEraser.isSelected()) {
            HwToolbarItem lastebProDefault = mBtnMap.get(mHwToolbarState.getLastPenType());
            lastebProDefault.onClick();
        } else {
            remoteEraser.onClick();
        }
    }

    public void executePenSetting() {
        // Opens the setting view of the selected pen, or else of the selected highlighter. The pen
        // takes precedence, and nothing happens when neither is selected.
        final HwToolbarItem penView = mBtnMap.get(2);
        final HwToolbarItem highlighterView = mBtnMap.get(2048);
        if (penView.isSelected()) {
            ((HwToolbarPen) penView).showSettingView();
        } else if (highlighterView.isSelected()) {
            ((HwToolbarHighlighter) highlighterView).showSettingView();
        }
    }

    public void executeAiAssist() {
        final HwToolbarItem aiAssistView = mBtnMap.get(1048576);

        if (aiAssistView != null) {
            aiAssistView.onClick();
        }
    }

    public void show() {
        // One-shot: the flag is set before the animation runs, so later calls return early even
        // when nothing was animated.
        if (mCompleteShowAnimation) {
            return;
        }
        if (mContainer == null) {
            return;
        }

        mCompleteShowAnimation = true;
        runShowAnimation();
    }

    private boolean runShowAnimation() {
        // Example: a 400 px container with a 1000 px child gives from = -600, and in RTL from =
        // 600 with a scroll to the child's width. The child then slides to 0 over 200 ms. Smart
        // tips show at once when not scrollable, after the animation otherwise, and not at all
        // when there is no child.
        boolean isScrollable = mContainer.canScrollHorizontally(1) || mContainer.canScrollHorizontally(-1);
        if (!isScrollable) {
            showSmartTip();
            LoggerBase.d(TAG, "show : not scrollable");
            return false;
        }
        final View mChildView = mContainer.getChildAt(0);
        if (mChildView == null) {
            LoggerBase.d(TAG, "show : child is null");
            return false;
        }

        float from = mContainer.getWidth() - mChildView.getWidth();
        if (LocaleUtils.isRTLMode()) {
            from = -from;
            mContainer.scrollTo(mChildView.getWidth(), 0);

        }
        Animation showAnim = new TranslateAnimation(from, 0, 0, 0);
        showAnim.setDuration(200L);
        showAnim.setInterpolator(new PathInterpolator(0.66F, 0.0F, 0.34F, 1.0F));
        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showSmartTip();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mChildView.startAnimation(showAnim);
        return true;
    }

    public void showSmartTip() {
        // Shows tips for 32, 128 and 524288; dismissSmartTip covers 32 and 128.
        showSmartTipPopup(32);
        showSmartTipPopup(128);
        showSmartTipPopup(524288);
    }

    public void dismissSmartTip() {
        dismissSmartTipPopup(32);
        dismissSmartTipPopup(128);
    }

    private void showSmartTipPopup(int menuId) {
        // The map may hold a null value for a present key, so both checks are needed.
        if (!mBtnMap.containsKey(menuId)) {
            return;
        }
        HwToolbarItem item = mBtnMap.get(menuId);
        if (item == null) {
            return;
        }
        item.showSmartTipPopup();
    }

    private void dismissSmartTipPopup(int menuId) {
        if (!mBtnMap.containsKey(menuId)) {
            return;
        }
        HwToolbarItem item = mBtnMap.get(menuId);
        if (item == null) {
            return;
        }
        item.dismissSmartTipPopup();
    }

    @Override
    public void updateVisible(boolean isEnable, List<Integer> menuIdList) {
        for (int menuId : menuIdList) {
            if (!mBtnMap.containsKey(menuId)) {
                continue;
            }
            mBtnMap.get(menuId).getView().setVisibility(isEnable ? View.VISIBLE : View.GONE);
        }
    }

    public void updateDeleteOnlyState(boolean isEnable) {
        // The flag is inverted: true disables every item not in the delete-only list 4, 256, 512,
        // 65536, 8 and 4096. A selected item that gets disabled moves the selection to 4 through
        // onSelected, so the eraser becomes the active tool.
        isEnable = !isEnable;
        for (Map.Entry<Integer, HwToolbarItem> entry : mBtnMap.entrySet()) {
            if (!mDeleteOnlyButtonList.contains(entry.getKey())) {
                entry.getValue().setEnable(isEnable);
                if (!isEnable && isSelected(entry.getKey())) {
                    onSelected(4);
                }
            }
        }
    }

    @Override
    public boolean isTextMode() {
        return mHwToolbarPresenter.isTextMode();
    }

    @Override
    public void updateSelectionMode() {
        // Clears all items, then selects 8 alone without exclusive-group handling.
        clearAllToolbarItem();
        setSelectMenu(8, true);
    }

    @Override
    public void updateTextMode(boolean isEnabled) {
        LoggerBase.d(TAG, "updateTextMode :" + isEnabled);
        if (isEnabled) {
            clearAllToolbarItem(65536, 8192, 4096);
            updateDirectWrite();
        }

        setSelectMenu(65536, isEnabled);
    }

    @Override
    public void updateUndoMenu(boolean enabled) {
        LoggerBase.d(TAG, "updateUndoMenu : " + enabled);
        if (!mBtnMap.containsKey(256)) {
            return;
        }
        final HwToolbarUndo undoView = (HwToolbarUndo) mBtnMap.get(256);
        undoView.updateUndoRedoMenu(enabled);
    }

    @Override
    public void updateRedoMenu(boolean enabled) {
        LoggerBase.d(TAG, "updateRedoMenu : " + enabled);
        if (!mBtnMap.containsKey(512)) {
            return;
        }
        final HwToolbarRedo redoView = (HwToolbarRedo) mBtnMap.get(512);
        redoView.updateUndoRedoMenu(enabled);
    }

    @Override
    public void showAiAssistMenu(View anchor) {
        mHwToolbarPresenter.showAiAssistMenu(anchor);
    }

    public void toggleZoomLock() {
        // The 4096 item is cast to HwToolbarLockCanvas; updateZoomLock uses the same cast to
        // refresh it.
        if (!mBtnMap.containsKey(4096)) {
            return;
        }
        final HwToolbarLockCanvas view = (HwToolbarLockCanvas) mBtnMap.get(4096);
        view.toggleLockCanvas();
    }

    public void updateZoomLock() {
        if (!mBtnMap.containsKey(4096)) {
            return;
        }
        final HwToolbarLockCanvas view = (HwToolbarLockCanvas) mBtnMap.get(4096);
        view.updateLockCanvas();
    }

    @Override
    public void showCleanUpAndCTT() {
        mHwToolbarPresenter.showCleanUpAndCTT();
    }

    /**
     *  Hide shown setting views
     */
    @Override
    public boolean hide() {
        // Returns true only when setting views were shown and a hide was requested. It returns
        // false after release or when nothing was shown.
        if (mHwSettingViewManager == null) {
            return false;
        }
        if (mHwToolbarState.isShownSettingViews()) {
            mHwSettingViewManager.hide();
            return true;
        }
        return false;
    }

    public boolean hideAll() {
        // The color spoid has priority: when it is active, only it is hidden in this call, and
        // setting views need a later call.
        if (mHwSettingViewManager == null) {
            return false;
        }
        if (mHwToolbarState.isColorSpoidEnable()) {
            mHwSettingViewManager.hideColorSpoid();
            return true;
        }
        return hide();
    }

    @Override
    public void setMenuDirty() {
        mHwToolbarPresenter.setMenuDirty();
    }

    public void release() {
        // After this the setting view manager is null, so hide, hideAll and restoreHwToolbarState
        // return early from then on.
        if (mHwSettingViewManager != null) {
            mHwSettingViewManager.close();
            mHwSettingViewManager = null;
        }
        if (mHwToolbarPresenter.getSettingInstance() != null) {
            mHwToolbarPresenter.getSettingInstance().release();
        }
        if (mBtnMap != null) {
            for (Map.Entry<Integer, HwToolbarItem> entry : mBtnMap.entrySet()) {
                entry.getValue().release();
            }
        }
    }

    public void updateVisibleQuickMenuItems() {
        // Example: a use count of 3 shows quick items with ordinals 0 to 2 and hides the rest; a
        // count of 0 hides them all.
        final int quickColorItemCount = getSettingInstance().getSettingInfoManager().getToolbarItemData().getQuickColorUseCount();
        for (HwToolbarConstants.QUICK_COLOR item : HwToolbarConstants.QUICK_COLOR.values()) {
            updateVisible(item.ordinal() < quickColorItemCount, Collections.singletonList(item.constant));
        }

        final int quickSizeItemCount = getSettingInstance().getSettingInfoManager().getToolbarItemData().getQuickSizeUseCount();
        for (HwToolbarConstants.QUICK_SIZE item : HwToolbarConstants.QUICK_SIZE.values()) {
            updateVisible(item.ordinal() < quickSizeItemCount, Collections.singletonList(item.constant));
        }
    }

    @Override
    public HwToolbarState getHwToolbarState() {
        return mHwToolbarState;
    }

    public void updateSupportedDirectWriteMenu() {
        // Direct write is visible only when the menu supports it and spen-to-text is enabled. If
        // it is hidden while selected, the pen (2) is selected first, through the normal exclusive
        // groups.
        boolean isDW = mHwToolbarMenu.isSupportDirectWrite() && mHwToolbarPresenter.getSettingInstance().getSettingInfoManager().getToolbarItemData().isEnabledSpenToText();
        if (!isDW && isSelected(8192)) {
            onSelected(2);
        }

        updateVisible(isDW, Collections.singletonList(8192));
    }

    public void toolbarMenuVisible() {
        // Derives each item's visibility from toolbar settings and feature checks. 262144 is
        // always hidden. The beautifier feature switches between showing 131072 and 524288 or 32
        // and 128. 2097152 shows only in the PDF reader, and 1048576 only outside it.
        boolean isSupportedRecogEngine = RecognitionUtil.isSupported(mActivity);
        final SettingToolbarItemData data = mHwToolbarPresenter.getSettingInstance().getSettingInfoManager().getToolbarItemData();
        updateVisible(data.isEnabledPenStyle(), Collections.singletonList(16));
        updateVisible(data.isEnabledAutoFixShapes() && isSupportedRecogEngine, Collections.singletonList(64));
        updateVisible(data.isEnabledEasyWritingPad() && FeatureInfo.isEnabledEasyWritingPad(mActivity), Collections.singletonList(1024));
        updateVisible(data.isEnabledLockCanvas(), Collections.singletonList(4096));

        updateSupportedDirectWriteMenu();
        updateVisible(mHwToolbarPresenter.isTextButtonEnabled(), Collections.singletonList(65536));
        updateVisibleQuickMenuItems();

        updateVisible(false, Collections.singletonList(262144));

        boolean isBeautifierEnabled = FeatureInfo.isBeautifierFeatureEnabled();
        boolean isPdfReader = mHwToolbarPresenter.isPdfReader();
        updateVisible(isPdfReader, Collections.singletonList(2097152));
        updateVisible(!isPdfReader && FeatureInfo.isAiFeatureEnabled() && mHwToolbarPresenter.isSupportedAiMenu(), Collections.singletonList(1048576));
        updateVisible(isBeautifierEnabled && isSupportedRecogEngine && data.isEnabledAssistance(), Collections.singletonList(131072));
        updateVisible(isBeautifierEnabled && isSupportedRecogEngine && data.isEnabledCleanUpAndConvertText(), Collections.singletonList(524288));
        updateVisible(!isBeautifierEnabled && isSupportedRecogEngine && data.isEnabledConvertToText(), Collections.singletonList(32));
        updateVisible(!isBeautifierEnabled && isSupportedRecogEngine && data.isEnabledStraighten(), Collections.singletonList(128));
    }

    /**
     * Host toolbar menu callbacks that this manager uses for direct write, color theme, text mode,
     * the last selected item and position moves.
     */
    public interface IHwToolbarMenu extends IToolbarMenu {
        View getView();

        void showDirectWrite();

        void hideDirectWrite();

        int getColorTheme(int colorMode);

        boolean isSupportDirectWrite();

        void setDirectWrite(boolean checked);

        boolean isDirectWriteUsing();

        void requestItemOnToolbarMenu(View lastSelectedView);

        void onMovePosition(View view);

        boolean isTextMode();
    }

    @Override
    public boolean onPreClick() {
        return mHwToolbarPresenter.onPreClick();
    }
}
