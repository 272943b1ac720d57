/*
 * Builds the in-app handwriting toolbar and lays out its add-on items. Every toolbar item is
 * registered in mBtnMap under a fixed numeric view id. The add-on items are arranged, after undo
 * and redo, inside a ConstraintLayout Flow. Only createSettingViewManager and initItemLayout
 * assign mInAppSettingViewManager and mBtnMap here, so both must have run before the constructor
 * calls initMenu. mSupportedItemList holds the add-on ids currently laid out, and setFlow rebuilds
 * the container from such a list on menu init, visibility changes and invalidateFlow. Selection,
 * quick color and size refresh, rotation and analytics logging all address items through the same
 * ids.
 */
package com.samsung.android.support.senl.nt.app.inapp.view.item;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.inapp.presenter.item.InAppToolbarPresenter;
import com.samsung.android.support.senl.nt.app.inapp.view.setting.InAppSettingViewManager;
import com.samsung.android.support.senl.nt.base.common.inapp.common.InAppLogger;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.view.floater.FloaterContainer;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.constants.DefaultItemOrder;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenterImpl;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.AbsToolbarContainerLayout;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.common.HwToolbarState;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarAlignmentRecognition;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarAssistance;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarConstants;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarConvertText;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarDirectWrite;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarEasyWritingPad;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarItem;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarItemManager;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarLockCanvas;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarRedo;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarShapeRecognition;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarUndo;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting.HwSettingViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InAppToolbarItemManager extends HwToolbarItemManager {
    private static final String TAG = "InAppToolbarItemManager";

    /**
     * Root from which every item view, the add-on container, the Flow and the setting anchor are
     * looked up.
     */
    private final View mRootView;

    private final InAppToolbarPresenter mInAppToolbarPresenter;

    /**
     * Children are torn down and rebuilt on every setFlow call; the container stays GONE until
     * restoreHwToolbarState shows it.
     */
    private final ConstraintLayout mAddOnsContainer;

    /**
     * The Flow is a child of mAddOnsContainer, so it must be re-added each time the container is
     * cleared.
     */
    private final Flow mAddOnsFlow;

    /**
     * Ids of the add-ons currently placed in the Flow, in display order. While it is empty,
     * invalidateFlow does nothing.
     */
    private final List<Integer> mSupportedItemList = new ArrayList<>();

    /**
     * Display order of the add-on ids, matching ids assigned in initMenu (131072 is the Assistance
     * item, 8192 DirectWrite, 32 ConvertText, 128 Align, 16 Style, 1024 EasyWritePad, 64 Shape,
     * 4096 LockCanvas). Undo and redo are not listed because setRedoUndoToFlow always puts them
     * first.
     */
    private final List<Integer> mInAppAddOnOrderList =
            Arrays.asList(131072, 8192, 32, 128, 16, 1024, 64, 4096);

    /**
     * With more than this many add-ons, undo and redo share one container and one Flow slot; with
     * this many or fewer, each takes its own slot.
     */
    private static final int ADD_ONS_FLOW_MINIMUM_COUNT = 4;

    private InAppSettingViewManager mInAppSettingViewManager;

    public InAppToolbarItemManager(Activity activity, View rootView, HwToolbarPresenterImpl hwToolbarPresenter,
                                   IHwToolbarMenu menu) {
        // The same floating_layout view is handed to super twice, once as the toolbar container
        // layout and once as a plain ViewGroup.
        super(activity, (AbsToolbarContainerLayout) rootView.findViewById(R.id.floating_layout),
                (FloaterContainer) rootView.findViewById(R.id.floating_layout_container),
                (ViewGroup) rootView.findViewById(R.id.floating_layout),
                hwToolbarPresenter,
                menu);
        mRootView = rootView;
        mAddOnsContainer = mRootView.findViewById(R.id.in_app_add_ons_container);
        mAddOnsContainer.setVisibility(View.GONE);
        mAddOnsFlow = mRootView.findViewById(R.id.in_app_add_ons_flow);
        // The presenter passed in must be an InAppToolbarPresenter, or this cast throws
        // ClassCastException.
        mInAppToolbarPresenter = (InAppToolbarPresenter) hwToolbarPresenter;
        // initMenu needs mRootView, mAddOnsContainer and mAddOnsFlow, so it has to come after the
        // assignments above.
        initMenu();
        mInAppSettingViewManager.setPresenter(mInAppToolbarPresenter);
        mInAppSettingViewManager.overrideLayout(activity, rootView);
    }

    @Override
    public InAppSettingViewManager getHwSettingViewManager() {
        // Same instance that createSettingViewManager created, returned under its in-app type.
        return mInAppSettingViewManager;
    }

    /**
     * removeAllViews also drops the Flow itself, and a Flow only resolves referenced ids among its
     * siblings, so it is put straight back.
     */
    private void resetAddOnToolbarItem() {
        mAddOnsContainer.removeAllViews();
        mAddOnsContainer.addView(mAddOnsFlow);
    }

    /**
     * Undo and redo fill the first one or two slots of viewIds, then each add-on is wrapped, added
     * and its wrapper id stored after them. Example: 8 items exceed 4, so the offset is 1 and the
     * array of 9 holds the undo/redo container at 0 and items at 1..8. With 3 items the offset is
     * 2, and the array of 5 holds undo at 0, redo at 1 and items at 2..4.
     */
    private void setFlow(List<Integer> itemList) {
        resetAddOnToolbarItem();
        // Exactly 4 items still counts as not needing alignment, so undo and redo get separate
        // slots.
        boolean isFlowAlignNeeded = itemList.size() > ADD_ONS_FLOW_MINIMUM_COUNT;
        int redoUndoFlowViewOffset = isFlowAlignNeeded ? 1 : 2;
        //For RedoUndo FlowView
        int[] viewIds = new int[itemList.size() + redoUndoFlowViewOffset];
        setRedoUndoToFlow(viewIds, isFlowAlignNeeded);
        for (int ix = 0; ix < itemList.size(); ix++) {
            // Every id in itemList must have an entry in mBtnMap, or get returns null and getView
            // throws.
            View view = mBtnMap.get(itemList.get(ix)).getView();
            // The wrapper, not the raw item view, is the child added to the container, so its id
            // is the one the Flow references.
            InAppToolbarAddOnWrapperView addOnWrapperView = new InAppToolbarAddOnWrapperView(mRootView.getContext(), view);
            mAddOnsContainer.addView(addOnWrapperView.getView());
            viewIds[ix + redoUndoFlowViewOffset] = addOnWrapperView.getView().getId();
        }
        // This replaces the whole referenced list, so ids from an earlier layout are no longer
        // placed.
        mAddOnsFlow.setReferencedIds(viewIds);
    }

    /**
     * Adds undo and redo to the add-on container and writes their ids into viewIds, starting at
     * index 0. setFlow sized the array to leave room for one slot or two, depending on
     * isFlowAlignNeeded.
     */
    private void setRedoUndoToFlow(int[] viewIds, boolean isFlowAlignNeeded) {
        // The ids initMenu gives HwToolbarUndo and HwToolbarRedo.
        int undoItemId = 256;
        int redoItemId = 512;

        if (isFlowAlignNeeded) {
            // A View can have only one parent, so the undo and redo views are detached from the
            // container a previous call put them in before being added again. removeAllViews
            // empties that whole old parent.
            if (mBtnMap.get(undoItemId).getView().getParent() != null) {
                ((ViewGroup) mBtnMap.get(undoItemId).getView().getParent()).removeAllViews();
            }
            if (mBtnMap.get(redoItemId).getView().getParent() != null) {
                ((ViewGroup) mBtnMap.get(redoItemId).getView().getParent()).removeAllViews();
            }
            // Inflated with a null root, so the container gets no layout params from a parent at
            // this point.
            ViewGroup containerView = (ViewGroup) LayoutInflater.from(mRootView.getContext())
                    .inflate(R.layout.in_app_collaboration_add_on_toolbar_redo_undo_container, null);
            // Spacer between undo and redo, with its width and height taken from dimension
            // resources.
            View spaceView = new View(mRootView.getContext());
            spaceView.setLayoutParams(new ViewGroup.LayoutParams(
                    mRootView.getResources().getDimensionPixelSize(R.dimen.in_app_sub_toolbar_container_redo_undo_space_width),
                    mRootView.getResources().getDimensionPixelSize(R.dimen.in_app_add_ons_container_item_width_height)));
            containerView.addView(mBtnMap.get(undoItemId).getView());
            containerView.addView(spaceView);
            containerView.addView(mBtnMap.get(redoItemId).getView());
            mAddOnsContainer.addView(containerView);
            // The combined container takes the single slot at index 0.
            viewIds[0] = containerView.getId();
        } else {
            // Below the threshold, undo and redo each get their own wrapper and Flow slot: undo at
            // 0, redo at 1.
            InAppToolbarAddOnWrapperView undoContainerView = new InAppToolbarAddOnWrapperView(mRootView.getContext(), mBtnMap.
                    get(undoItemId).getView());
            mAddOnsContainer.addView(undoContainerView.getView());
            viewIds[0] = undoContainerView.getView().getId();

            InAppToolbarAddOnWrapperView redoContainerView = new InAppToolbarAddOnWrapperView(mRootView.getContext(), mBtnMap.
                    get(redoItemId).getView());
            mAddOnsContainer.addView(redoContainerView.getView());
            viewIds[1] = redoContainerView.getView().getId();
        }
    }

    /**
     * A copy of the shown setting views is taken so the loop works from the set that was open
     * before hide. If any were open and hide(false) returns true, each is updated and rotated to
     * newRotation, anchored to floating_layout_container. The entry's value is passed first and
     * its key second.
     */
    private void updateHwSettingView(int oldRotation, int newRotation) {
        HashMap<Integer, Integer> shownSettingViews = new HashMap<>(
                mHwToolbarState.getShownSettingViews());

        if (!shownSettingViews.isEmpty() && mInAppSettingViewManager.hide(false)) {
            View anchorView = mRootView.findViewById(R.id.floating_layout_container);
            for (Map.Entry<Integer, Integer> entry : shownSettingViews.entrySet()) {
                mInAppSettingViewManager.update(entry.getValue(), entry.getKey(), anchorView, true);
                mInAppSettingViewManager.setRotation(newRotation, entry.getValue(), entry.getKey(), anchorView);
            }
        }
        // The smart tip popup is refreshed whether or not any setting view was open.
        updateSmartTipPopup();
    }

    /**
     * The list is stored before setFlow so invalidateFlow can replay it later. Clearing first
     * keeps entries from an earlier list from accumulating.
     */
    private void updateSupportedItemList(List<Integer> itemList) {
        mSupportedItemList.clear();
        mSupportedItemList.addAll(itemList);
        setFlow(mSupportedItemList);
    }

    /**
     * Closes the setting manager's color popups, then hides the text mode item's popup if that
     * item is registered.
     */
    public void closeColorPopups() {
        InAppLogger.d(TAG, "closeColorPopups#");
        mInAppSettingViewManager.closeColorPopups();
        // The cast assumes that id 65536 holds the InAppToolbarTextMode that initMenu registers; a
        // missing entry gives null and is skipped.
        InAppToolbarTextMode inAppToolbarTextMode = (InAppToolbarTextMode) mBtnMap.get(65536);
        if (inAppToolbarTextMode != null) {
            inAppToolbarTextMode.hidePopup();
        }
    }

    @Override
    public HwSettingViewManager createSettingViewManager() {
        // The instance is kept in the field as well as returned; this is the only place the field
        // is assigned.
        mInAppSettingViewManager = new InAppSettingViewManager();
        return mInAppSettingViewManager;
    }

    @Override
    public void initItemLayout() {
        // A LinkedHashMap keeps iteration in the order initMenu registers the items.
        mBtnMap = new LinkedHashMap<>();
    }

    /**
     * Registers each item under a fixed view id. The text mode, pen, highlighter, eraser,
     * selection, quick color and quick size items bind to views already inside the root view.
     * Undo, redo and the add-on items inflate fresh views from DefaultItemOrder info, which appear
     * only once setFlow places them. Calling this again replaces each entry, since the keys
     * repeat.
     */
    public void initMenu() {
        HwToolbarItem item = new InAppToolbarTextMode(mActivity,
                mRootView.findViewById(R.id.hw_toolbar_text_mode), mRootView, this);
        // The id must be set before the put, because getViewId supplies the map key.
        item.setViewId(65536);
        mBtnMap.put(item.getViewId(), item);

        item = new InAppToolbarPen(mRootView.findViewById(R.id.hw_toolbar_pen), this);
        item.setViewId(2);
        mBtnMap.put(item.getViewId(), item);

        item = new InAppToolbarHighlighter(mRootView.findViewById(R.id.hw_toolbar_highlighter), this);
        item.setViewId(2048);
        mBtnMap.put(item.getViewId(), item);

        item = new InAppToolbarEraser(mRootView.findViewById(R.id.hw_toolbar_eraser), this);
        item.setViewId(4);
        mBtnMap.put(item.getViewId(), item);

        item = new InAppToolbarSelection(mRootView.findViewById(R.id.hw_toolbar_selection), this);
        item.setViewId(8);
        mBtnMap.put(item.getViewId(), item);

        item = new HwToolbarUndo(DefaultItemOrder.ItemInfo.Undo.getInfo().inflateView(mRootView.getContext()), this);
        item.setViewId(256);
        mBtnMap.put(item.getViewId(), item);

        item = new HwToolbarRedo(DefaultItemOrder.ItemInfo.Redo.getInfo().inflateView(mRootView.getContext()), this);
        item.setViewId(512);
        mBtnMap.put(item.getViewId(), item);

        // These ids must equal the QUICK_COLOR constants looked up in onUpdateToolbarQuickItem and
        // onUpdatedQuickColor; an id that does not match leaves that slot unfound and skipped.
        item = new InAppToolbarQuickColor(mRootView.findViewById(R.id.hw_toolbar_quick_color_1), this);
        item.setViewId(16385);
        mBtnMap.put(item.getViewId(), item);

        item = new InAppToolbarQuickColor(mRootView.findViewById(R.id.hw_toolbar_quick_color_2), this);
        item.setViewId(16387);
        mBtnMap.put(item.getViewId(), item);

        item = new InAppToolbarQuickColor(mRootView.findViewById(R.id.hw_toolbar_quick_color_3), this);
        item.setViewId(16389);
        mBtnMap.put(item.getViewId(), item);

        item = new InAppToolbarQuickColor(mRootView.findViewById(R.id.hw_toolbar_quick_color_4), this);
        item.setViewId(16393);
        mBtnMap.put(item.getViewId(), item);

        item = new InAppToolbarQuickColor(mRootView.findViewById(R.id.hw_toolbar_quick_color_5), this);
        item.setViewId(16407);
        mBtnMap.put(item.getViewId(), item);

        // Likewise, these ids must equal the QUICK_SIZE constants used in
        // onUpdateToolbarQuickItem.
        item = new InAppToolbarQuickSize(mRootView.findViewById(R.id.hw_toolbar_quick_size_1), this);
        item.setViewId(32769);
        mBtnMap.put(item.getViewId(), item);

        item = new InAppToolbarQuickSize(mRootView.findViewById(R.id.hw_toolbar_quick_size_2), this);
        item.setViewId(32771);
        mBtnMap.put(item.getViewId(), item);

        item = new InAppToolbarQuickSize(mRootView.findViewById(R.id.hw_toolbar_quick_size_3), this);
        item.setViewId(32773);
        mBtnMap.put(item.getViewId(), item);

        item = new HwToolbarShapeRecognition(DefaultItemOrder.ItemInfo.Shape.getInfo().inflateView(mRootView.getContext()),
                this);
        item.setViewId(64);
        mBtnMap.put(item.getViewId(), item);

        item = new InAppToolbarStyle(mActivity, DefaultItemOrder.ItemInfo.Style.getInfo().inflateView(mRootView.getContext()), this);
        item.setViewId(16);
        mBtnMap.put(item.getViewId(), item);

        item = new HwToolbarConvertText(DefaultItemOrder.ItemInfo.ConvertText.getInfo().inflateView(mRootView.getContext()),
                this);
        item.setViewId(32);
        mBtnMap.put(item.getViewId(), item);

        item = new HwToolbarAlignmentRecognition(DefaultItemOrder.ItemInfo.Align.getInfo().inflateView(mRootView.getContext()),
                this);
        item.setViewId(128);
        mBtnMap.put(item.getViewId(), item);

        item = new HwToolbarEasyWritingPad(DefaultItemOrder.ItemInfo.EasyWritePad.getInfo().
                inflateView(mRootView.getContext()), this);
        item.setViewId(1024);
        mBtnMap.put(item.getViewId(), item);

        item = new HwToolbarDirectWrite(DefaultItemOrder.ItemInfo.DirectWrite.getInfo().inflateView(mRootView.getContext()), this);
        item.setViewId(8192);
        mBtnMap.put(item.getViewId(), item);

        item = new HwToolbarLockCanvas(DefaultItemOrder.ItemInfo.LockCanvas.getInfo().inflateView(mRootView.getContext()), this);
        item.setViewId(4096);
        mBtnMap.put(item.getViewId(), item);

        item = new HwToolbarAssistance(DefaultItemOrder.ItemInfo.Assistance.getInfo().inflateView(mRootView.getContext()), this);
        item.setViewId(131072);
        mBtnMap.put(item.getViewId(), item);

        // The first layout shows every add-on, in default order.
        updateSupportedItemList(mInAppAddOnOrderList);
    }

    public void invalidateFlow() {
        if (mSupportedItemList.isEmpty()) {
            return;
        }
        // Rebuilds from the last stored list, for example after the container's views have been
        // disturbed.
        setFlow(mSupportedItemList);
    }

    @Override
    public boolean isDirectWriteUsing() {
        // 8192 is the DirectWrite item's id.
        return isSelected(8192);
    }

    @Override
    public boolean isTextMode() {
        // 65536 is the text mode item's id.
        return isSelected(65536);
    }

    /**
     * Maps the clicked id to an event code and sends it with the fixed code "671". The five quick
     * color ids share one code, and the three quick size ids share another.
     */
    @Override
    public void onItemClickSALogging(int viewId) {
        String logCode;
        // toggle items log "1" when selected, "2" otherwise
        switch (viewId) {
            case 65536:
                logCode = "6639";
                break;
            case 2:
                logCode = "6640";
                break;
            case 2048:
                logCode = "6641";
                break;
            case 4:
                logCode = "6642";
                break;
            case 8:
                logCode = "6643";
                break;
            case 256:
                logCode = "6646";
                break;
            case 512:
                logCode = "6647";
                break;
            case 16385:
            case 16387:
            case 16389:
            case 16393:
            case 16407:
                logCode = "6644";
                break;
            case 32769:
            case 32771:
            case 32773:
                logCode = "6645";
                break;
            case 64:
                logCode = "6648";
                break;
            case 16:
                logCode = "6649";
                break;
            case 1024:
                logCode = "6652";
                // Toggle items return here so that the two-argument insertLog after the switch is
                // not also called.
                CommonSamsungAnalytics.insertLog("671", logCode, (isSelected(viewId)) ? "1" : "2");
                return;
            case 8192:
                logCode = "6653";
                CommonSamsungAnalytics.insertLog("671", logCode, (isSelected(viewId)) ? "1" : "2");
                return;
            case 32:
                logCode = "6650";
                break;
            case 128:
                logCode = "6651";
                break;
            case 4096:
                logCode = "6654";
                CommonSamsungAnalytics.insertLog("671", logCode, (isSelected(viewId)) ? "1" : "2");
                return;
            // An unknown id is only written to the debug log, and no analytics event is sent.
            default:
                InAppLogger.d(TAG, "onItemClickSALogging# Invalid view Id");
                return;
        }
        // Non-toggle items are logged without a selection value.
        CommonSamsungAnalytics.insertLog("671", logCode);
    }

    @Override
    public void onOrientationChanged(int oldRotation, int newRotation) {
        // Rotation is handled only by re-showing whatever setting views were open.
        updateHwSettingView(oldRotation, newRotation);
    }

    @Override
    public void onUpdateToolbarItem() {
        // The base update runs first, then the quick color and size slots are refreshed.
        super.onUpdateToolbarItem();
        onUpdateToolbarQuickItem();
    }

    /**
     * Shows the first useCount quick color slots and hides the rest, then does the same for quick
     * sizes. Each shown slot's view is given its stored color or size. Example: with a useCount of
     * 3, indices 0..2 are visible and updated, and every later index is GONE. A useCount of 0
     * hides them all.
     */
    @Override
    public void onUpdateToolbarQuickItem() {
        int count = HwToolbarConstants.QUICK_COLOR.values().length;
        int useCount = mInAppToolbarPresenter.getSettingInstance().getQuickColorUseCount();
        for (int ix = 0; ix < count; ix++) {
            // A constant with no registered item gives null and is skipped.
            HwToolbarItem quickColorView = (InAppToolbarQuickColor) mBtnMap.get(HwToolbarConstants.QUICK_COLOR.values()[ix].constant);
            if (quickColorView != null) {
                if (ix >= useCount) {
                    quickColorView.getView().setVisibility(View.GONE);
                } else {
                    quickColorView.getView().setVisibility(View.VISIBLE);
                    // The ordinal is used both as the index into the stored quick color data and
                    // as the index that onUpdatedQuickColor maps back to the constant.
                    onUpdatedQuickColor(HwToolbarConstants.QUICK_COLOR.values()[ix].ordinal(),
                            mInAppToolbarPresenter.getSettingInstance().getSettingInfoManager().getQuickColorData().
                                    getQuickColor(HwToolbarConstants.QUICK_COLOR.values()[ix].ordinal()));
                }
            }
        }

        count = HwToolbarConstants.QUICK_SIZE.values().length;
        useCount = mInAppToolbarPresenter.getSettingInstance().getQuickSizeUseCount();
        for (int ix = 0; ix < count; ix++) {
            // Same pass for quick sizes, with visibility set on the item's view.
            HwToolbarItem quickSizeView = (InAppToolbarQuickSize) mBtnMap.get(HwToolbarConstants.QUICK_SIZE.values()[ix].constant);
            if (quickSizeView != null) {
                View itemView = quickSizeView.getView();
                if (ix >= useCount) {
                    itemView.setVisibility(View.GONE);
                } else {
                    itemView.setVisibility(View.VISIBLE);
                    onUpdatedQuickSize(HwToolbarConstants.QUICK_SIZE.values()[ix].ordinal(),
                            mInAppToolbarPresenter.getSettingInstance().getSettingInfoManager().getQuickSizeData().
                                    getSize(HwToolbarConstants.QUICK_SIZE.values()[ix].ordinal()));
                }
            }
        }
    }

    @Override
    public void onUpdatedQuickColor(int index, int colorValue) {
        InAppLogger.d(TAG, "onUpdatedQuickColor index : " + index + ", color : " + colorValue);
        InAppToolbarQuickColor inAppToolbarQuickColor
                = (InAppToolbarQuickColor) mBtnMap.get(HwToolbarConstants.QUICK_COLOR.values()[index].constant);
        if (inAppToolbarQuickColor == null) {
            return;
        }
        inAppToolbarQuickColor.updateUIColor(colorValue);
    }

    @Override
    public void restoreHwToolbarState(HwToolbarState restoreState) {
        InAppLogger.i(TAG, "restoreHwToolbarState#");
        // The base restore runs first, so the selection checks below see the restored state.
        super.restoreHwToolbarState(restoreState);
        // If none of pen (2), highlighter (2048), eraser (4) or selection (8) is selected, the
        // pen's setting view is opened.
        if (!isSelected(2) && !isSelected(2048)
                && !isSelected(4) && !isSelected(8)) {
            mInAppSettingViewManager.show(2, 4, null, false);
        }

        HwToolbarItem styleItem = (InAppToolbarStyle) mBtnMap.get(16);
        if (styleItem != null && styleItem.isSelected()) {
            // The style setting view is opened through post. That runs it after this method
            // returns, and so after the add-on container has been made visible below.
            mAddOnsFlow.post(new Runnable() {
                @Override
                public void run() {
                    mInAppSettingViewManager.show(16, 32, null, true);
                }
            });
        }
        // The only place in this file that reveals the add-on container.
        mAddOnsContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void toolbarMenuVisible() {
        InAppLogger.i(TAG, "toolbarMenuVisible# toolbar add-on menu going to update by remote sync");
    }

    /**
     * Selects the last used PrimitiveTypeItem again if it isn't selected
     */
    @Override
    public void updateLastPenTypeSelectionState() {
        // updateStateSelected keeps Style (16) from being stored here, so this holds the last
        // drawing tool chosen.
        int penViewId = mInAppToolbarPresenter.getSettingInstance().getSettingInfoManager()
                .getToolbarItemData().getSelectedPrimitiveTypeItem();
        boolean isSelected = isSelected(penViewId);
        InAppLogger.d(TAG, "updateLastPenTypeSelectionState# penType : " + penViewId + " / " + isSelected);

        // not allow to changing penType when following is true
        // 1. if it is in textMode
        // 2. if the penType is already selected
        if (!isTextMode() && !isSelected) {
            onUpdateToolbarSelectionState(penViewId);
        }
    }

    @Override
    public void updateLastPrimitiveTypeSelectionState() {
        // Unlike updateLastPenTypeSelectionState, this always applies the stored type, with no
        // text mode or already-selected check.
        int penViewId = mInAppToolbarPresenter.getSettingInstance().getSettingInfoManager().getToolbarItemData().
                getSelectedPrimitiveTypeItem();
        updateSelectionState(penViewId, false);
    }

    @Override
    public void updateStateSelected(int viewId, boolean selected) {
        // The value is read before super runs, so the value from before that call can be written
        // back.
        int prevPenType = mInAppToolbarPresenter.getSettingInstance().getSettingInfoManager().getToolbarItemData()
                .getSelectedPrimitiveTypeItem();

        super.updateStateSelected(viewId, selected);

        // Example: the stored type is 2 (pen) and Style is selected; after super, 2 is written
        // back, so Style never becomes the stored type.
        if (selected && viewId == 16) {
            InAppLogger.d(TAG, "updateStateSelected# not allow to set STYLE to PrimitiveTypeItem. prevPenType : " + prevPenType);
            mInAppToolbarPresenter.getSettingInstance().getSettingInfoManager().getToolbarItemData()
                    .setSelectedPrimitiveTypeItem(prevPenType);
        }
    }

    @Override
    public void updateVisible(boolean isVisibility, List<Integer> notSupportedItemList) {
        List<Integer> tempItemList = new ArrayList<>();
        for (int item : mInAppAddOnOrderList) {
            if (!isVisibility && notSupportedItemList.contains(item)) {
                continue;
            }
            tempItemList.add(item);
        }
        mSupportedItemList.clear();
        mSupportedItemList.addAll(tempItemList);
        // Even an empty result still gets undo and redo through setFlow.
        setFlow(tempItemList);
        InAppLogger.i(TAG, "updateVisible# not supportedItemList " + notSupportedItemList);
    }
}
