/*
 * Builds the handwriting toolbar's item views in a chosen order and chains them inside a
 * ConstraintLayout. buildItemViewByOrder first fills mItemInfoLinkedMap from the phone list, the
 * saved custom order or the full default list, and removes any excluded entries. It then inflates
 * each entry into the container, records the view ids in mChainViewIds and binds each view to
 * toolbar items keyed by view id. updateOrientation, updateGapMargin and updateItemLayout later
 * re-chain those recorded ids horizontally or vertically, with a gap chosen from docking state and
 * screen orientation, so they depend on a previous build. getCandidateItemList binds items from a
 * separate saved list without adding them to the container.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.constants.AbsItemOrderInfo;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.constants.DefaultItemOrder;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.AbsToolbarContainerLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class HwToolbarOrderManager {
    private static final String TAG = Logger.createTag("HwToolbarOrderManager");

    private static final String ITEM_ORDER_PREFERENCE = "Settings";
    private static final String ITEM_ORDER_CANDIDATE_KEY = "settings_candidate_toolbar_item_order";
    private static final String ITEM_ORDER_KEY = "settings_toolbar_item_order";

    /**
     * Insertion order is display order. Putting a key that is already present replaces its value
     * but keeps its first position, so a repeated name in a saved list does not move or duplicate
     * that item.
     */
    private LinkedHashMap<DefaultItemOrder.ItemInfo, AbsItemOrderInfo> mItemInfoLinkedMap;
    private ConstraintLayout mItemContainer;
    private AbsToolbarContainerLayout mFloatingContainer;
    /**
     * Ids of the inflated views in chain order, one per map entry, refilled by each
     * buildItemLayout.
     */
    private int[] mChainViewIds;
    /**
     * Set on every load. Only when true do the variable gap sizes and the scroll-view padding
     * apply.
     */
    private boolean mIsCustomOrder = false;
    public HwToolbarOrderManager(ConstraintLayout container, AbsToolbarContainerLayout floatingMenuView) {
        mItemContainer = container;
        mFloatingContainer = floatingMenuView;
        mItemInfoLinkedMap = new LinkedHashMap<>();
    }

    private void applyGapMargin(boolean horizontal) {
        int margin = getItemGapMargin(mItemContainer.getResources().getConfiguration().orientation);
        connectConstraint(horizontal, margin);
    }

    private void bindQuickColorItem(LinkedHashMap<Integer, HwToolbarItem> map, HwToolbarItemContract presenter, View view) {
        // qcIds and qcViewIds are parallel: index i pairs a slot inside the one inflated
        // quick-color view with the view id given to its item, so both arrays must keep the same
        // length.
        int[] qcIds = {
                R.id.hw_toolbar_quick_color_1,
                R.id.hw_toolbar_quick_color_2,
                R.id.hw_toolbar_quick_color_3,
                R.id.hw_toolbar_quick_color_4,
                R.id.hw_toolbar_quick_color_5
        };
        int[] qcViewIds = {
                16385,
                16387,
                16389,
                16393,
                16407
        };
        for (int i = 0; i < qcIds.length; i++) {
            View itemView = view.findViewById(qcIds[i]);
            HwToolbarItem item = new HwToolbarQuickColor(itemView, presenter);
            item.setViewId(qcViewIds[i]);
            map.put(item.getViewId(), item);
        }
    }

    /**
     * Same pairing as the quick-color slots: three size slots, each bound to its own
     * HwToolbarQuickSize item with the matching id.
     */
    private void bindQuickSizeItem(LinkedHashMap<Integer, HwToolbarItem> map, HwToolbarItemContract presenter, View view) {
        int[] qsIds = {
                R.id.hw_toolbar_quick_size_1,
                R.id.hw_toolbar_quick_size_2,
                R.id.hw_toolbar_quick_size_3
        };
        int[] qsViewIds = {
                32769,
                32771,
                32773,
        };
        for (int i = 0; i < qsIds.length; i++) {
            View itemView = view.findViewById(qsIds[i]);
            HwToolbarItem item = new HwToolbarQuickSize(itemView, presenter);
            item.setViewId(qsViewIds[i]);
            map.put(item.getViewId(), item);
        }
    }

    /**
     * Removes all children first so a rebuild does not stack views. Each map entry adds exactly
     * one view and one chain id, while a quick color or quick size entry adds several items to the
     * returned map.
     */
    private LinkedHashMap<Integer, HwToolbarItem> buildItemLayout(HwToolbarItemContract presenter) {
        LinkedHashMap<Integer, HwToolbarItem> map = new LinkedHashMap<>();
        int idx = 0;
        mChainViewIds = new int[mItemInfoLinkedMap.size()];
        mItemContainer.removeAllViews();
        for (Map.Entry<DefaultItemOrder.ItemInfo, AbsItemOrderInfo> infoEntry : mItemInfoLinkedMap.entrySet()) {
            View view = infoEntry.getValue().inflateView(mItemContainer.getContext());
            mItemContainer.addView(view);
            mChainViewIds[idx++] = view.getId();
            bindItemView(map, presenter, infoEntry.getKey(), view);
        }
        return map;
    }

    private void connectConstraint(boolean horizontal, int margin) {
        // Copies the container's current constraints, rewires the chain and applies the result
        // back in one step.
        ConstraintSet set = new ConstraintSet();
        set.clone(mItemContainer);
        if (horizontal) {
            connectToHorizon(set, margin, mChainViewIds);
        } else {
            connectToVertical(set, margin, mChainViewIds);
        }
        set.applyTo(mItemContainer);
    }

    private void connectToHorizon(ConstraintSet set, int margin, int[] ids) {
        // The chain runs from start to end in the layout direction. Each item is centred top to
        // bottom, and the gap comes from each item's END margin; ids must hold at least one view
        // id because the last entry is read directly.
        set.createHorizontalChainRtl(ConstraintSet.PARENT_ID, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.END, ids, null, ConstraintSet.CHAIN_SPREAD);
        for (int id : ids) {
            set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            set.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            set.setMargin(id, ConstraintSet.BOTTOM, 0);
            set.setMargin(id, ConstraintSet.END, margin);
        }
        // Last item End margin should be set 0
        set.setMargin(ids[ids.length - 1], ConstraintSet.END, 0);
    }

    private void connectToVertical(ConstraintSet set, int margin, int[] ids) {
        // Vertical counterpart: each item is centred left to right, and the gap is the BOTTOM
        // margin.
        set.createVerticalChain(ConstraintSet.PARENT_ID, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ids, null, ConstraintSet.CHAIN_SPREAD);
        for (int id : ids) {
            set.connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            set.connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            set.setMargin(id, ConstraintSet.END, 0);
            set.setMargin(id, ConstraintSet.BOTTOM, margin);
        }
        // Last item Bottom margin should be set 0
        set.setMargin(ids[ids.length-1], ConstraintSet.BOTTOM, 0);
    }

    /**
     * Removing entries before layout means excluded items are neither inflated nor bound; names
     * not in the map are ignored.
     */
    private void disableItems(DefaultItemOrder.ItemInfo... itemInfo) {
        for (DefaultItemOrder.ItemInfo info : itemInfo) {
            mItemInfoLinkedMap.remove(info);
        }
    }

    /**
     * Without a custom order the gap is always normal. With one, a horizontal docked toolbar in
     * landscape or a vertical docked toolbar in portrait uses the wide gap. A vertical toolbar in
     * landscape uses the narrow gap, docked or not. For example, docked, docking type 2,
     * landscape: not horizontal, so the first two tests fail and the third gives the narrow gap.
     */
    private int getItemGapMargin(int orientation) {
        int resId = R.dimen.comp_hw_floating_menu_item_gap_normal;
        if (mIsCustomOrder) {
            boolean isHorizontal = isHorizontal();
            if (mFloatingContainer.isStateDocking() && isHorizontal && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                LoggerBase.i(TAG, "getItemGapMargin - Wide, Landscape");
                resId = R.dimen.comp_hw_floating_menu_item_gap_extend_wide_side;
            } else if (mFloatingContainer.isStateDocking() && !isHorizontal && orientation == Configuration.ORIENTATION_PORTRAIT) {
                LoggerBase.i(TAG, "getItemGapMargin - Wide, Portrait");
                resId = R.dimen.comp_hw_floating_menu_item_gap_extend_wide_side;
            } else if (!isHorizontal && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                LoggerBase.i(TAG, "getItemGapMargin - Small, Landscape");
                resId = R.dimen.comp_hw_floating_menu_item_gap_small_narrow_side;
            } else {
                LoggerBase.i(TAG, "getItemGapMargin - Normal size");
            }
        } else {
            LoggerBase.i(TAG, "getItemGapMargin - Normal size");
        }

        return mItemContainer.getResources().getDimensionPixelSize(resId);
    }

    private boolean isHorizontal() {
        boolean horizontal;
        if (mFloatingContainer.isStateDocking()) {
            // docking types 0 and 1 lay the toolbar out horizontally
            horizontal = mFloatingContainer.getDockingType() == 0
                    || mFloatingContainer.getDockingType() == 1;
        } else {
            // A floating toolbar is horizontal unless the container reports a stored rotation.
            horizontal = !mFloatingContainer.hasStoredRotate();
        }
        return horizontal;
    }

    /**
     * Returns false when no order is saved, so the caller uses the default list. Otherwise the map
     * starts with the fixed items, then a Divider if the saved list is non-empty, then the saved
     * items in saved order. A parse error or unknown name also returns false; the partly filled
     * map is then cleared by loadDefaultToolbarItemOrder.
     */
    private boolean loadCustomToolbarItemOrderList() {
        HwToolbarItemHelper.reflectNewItem();
        boolean isLoaded = true;
        SharedPreferencesCompat preferencesCompat = SharedPreferencesCompat.getInstance(ITEM_ORDER_PREFERENCE);
        String jsonResult = preferencesCompat.getString(ITEM_ORDER_KEY, "");
        if (TextUtils.isEmpty(jsonResult)) {
            return false;
        }

        loadFixedToolbarItemOrder();
        try {
            JSONArray array = new JSONArray(jsonResult);
            if (array.length() != 0) {
                mItemInfoLinkedMap.put(DefaultItemOrder.ItemInfo.Divider, DefaultItemOrder.ItemInfo.Divider.getInfo());
            }

            for (int i = 0; i < array.length(); i++) {
                // find reports an unrecognised name with the checked NoSuchFieldException handled
                // below.
                DefaultItemOrder.ItemInfo itemInfo = DefaultItemOrder.ItemInfo.find(array.getString(i));
                mItemInfoLinkedMap.put(itemInfo, itemInfo.getInfo());
            }

            LoggerBase.i(TAG, "loadToolbarMap# : " + mItemInfoLinkedMap);
        } catch (JSONException | NoSuchFieldException e) {
            LoggerBase.e(TAG, e.getMessage());
            isLoaded = false;
        }
        return isLoaded;
    }

    private void loadDefaultToolbarItemOrder() {
        mItemInfoLinkedMap.clear();

        // Every ItemInfo constant is added in declaration order, Divider included.
        for (DefaultItemOrder.ItemInfo itemInfo : DefaultItemOrder.ItemInfo.values()) {
            mItemInfoLinkedMap.put(itemInfo, itemInfo.getInfo());
        }
    }

    private void loadFixedToolbarItemOrder() {
        mItemInfoLinkedMap.clear();
        for (DefaultItemOrder.FixedItem item : DefaultItemOrder.FixedItem.values()) {
            mItemInfoLinkedMap.put(item.getItemInfo(), item.getItemInfo().getInfo());
        }
    }

    private void loadPhoneToolbarItemOrder() {
        mItemInfoLinkedMap.clear();
        for (DefaultItemOrder.PhoneItem item : DefaultItemOrder.PhoneItem.values()) {
            mItemInfoLinkedMap.put(item.getItemInfo(), item.getItemInfo().getInfo());
        }
    }

    /**
     * Non-custom always uses the phone list. Custom tries the saved order and falls back to the
     * full default list when loading fails.
     */
    private void loadToolbarItemOrder(boolean isCustomOrder) {
        mIsCustomOrder = isCustomOrder;

        if (!isCustomOrder) {
            loadPhoneToolbarItemOrder();
        } else if (!loadCustomToolbarItemOrderList()) {
            loadDefaultToolbarItemOrder();
        }
    }

    /**
     * For custom orders, pads the scroll view by the normal gap at both ends along the toolbar's
     * axis and sets the other two sides to zero.
     */
    private void updateToolbarOutsideOnTablet(boolean isHorizontal) {
        // In case of Default tool bar, it is not be applied
        if (!mIsCustomOrder) {
            return;
        }

        View scrollView = mFloatingContainer.findViewById(R.id.hw_toolbar_scroll_view);
        int padding = mFloatingContainer.getResources().getDimensionPixelSize(R.dimen.comp_hw_floating_menu_item_gap_normal);
        int sta = 0, top = 0, end = 0, bot = 0;

        if (isHorizontal) {
            sta = padding;
            end = padding;
        } else {
            top = padding;
            bot = padding;
        }
        scrollView.setPadding(sta, top, end, bot);
    }

    /**
     * Maps each ItemInfo to its item class and a fixed view id used as the map key. QuickColor and
     * QuickSize bind several items and return early. A value with no case, such as Divider,
     * reaches default: its view stays in the chain but no item is bound.
     */
    public void bindItemView(LinkedHashMap<Integer, HwToolbarItem> map, HwToolbarItemContract presenter, DefaultItemOrder.ItemInfo info, View view) {
        HwToolbarItem item;
        switch (info) {
            case Pen:
                item = new HwToolbarPen(view, presenter);
                item.setViewId(2);
                break;
            case Highlighter:
                item = new HwToolbarHighlighter(view, presenter);
                item.setViewId(2048);
                break;
            case DirectWrite:
                item = new HwToolbarDirectWrite(view, presenter);
                item.setViewId(8192);
                break;
            case Eraser:
                item = new HwToolbarEraser(view, presenter);
                item.setViewId(4);
                break;
            case Selection:
                item = new HwToolbarSelection(view, presenter);
                item.setViewId(8);
                break;
            case Style:
                item = new HwToolbarStyle(view, presenter);
                item.setViewId(16);
                break;
            case ConvertText:
                item = new HwToolbarConvertText(view, presenter);
                item.setViewId(32);
                break;
            case Shape:
                item = new HwToolbarShapeRecognition(view, presenter);
                item.setViewId(64);
                break;
            case Undo:
                item = new HwToolbarUndo(view, presenter);
                item.setViewId(256);
                break;
            case Redo:
                item = new HwToolbarRedo(view, presenter);
                item.setViewId(512);
                break;
            case EasyWritePad:
                item = new HwToolbarEasyWritingPad(view, presenter);
                item.setViewId(1024);
                break;
            case Align:
                item = new HwToolbarAlignmentRecognition(view, presenter);
                item.setViewId(128);
                break;
            case LockCanvas:
                item = new HwToolbarLockCanvas(view, presenter);
                item.setViewId(4096);
                break;
            case QuickColor:
                bindQuickColorItem(map, presenter, view);
                return;
            case QuickSize:
                bindQuickSizeItem(map, presenter, view);
                return;
            case TextMode:
                item = new HwToolbarTextMode(view, presenter);
                item.setViewId(65536);
                break;
            case Assistance:
                item = new HwToolbarAssistance(view, presenter);
                item.setViewId(131072);
                break;
            case LaserPen:
                item = new HwToolbarLaserPen(view, presenter);
                item.setViewId(262144);
                break;
            case CleanUpAndConvertText:
                item = new HwToolbarCleanUpAndConvertText(view, presenter);
                item.setViewId(524288);
                break;
            case AiAssist:
                item = new HwToolbarAiAssist(view, presenter);
                item.setViewId(1048576);
                break;
            case MoveOnlyMode:
                item = new HwToolbarMoveOnlyMode(view, presenter);
                item.setViewId(2097152);
                break;
            default:
                LoggerBase.i(TAG, "bindItemView error : " + info.name());
                return;
        }
        // Keyed by view id, so binding a second item with the same id replaces the first.
        map.put(item.getViewId(), item);
    }

    /**
     * The steps must run in this order: load the order, remove the excluded items, then inflate
     * and chain.
     */
    public LinkedHashMap<Integer, HwToolbarItem> buildItemViewByOrder(HwToolbarItemContract presenter, boolean isCustomOrder, DefaultItemOrder.ItemInfo... infos) {
        loadToolbarItemOrder(isCustomOrder);
        disableItems(infos);
        return buildItemLayout(presenter);
    }

    /**
     * Reads a separate preference key and returns an empty map when it is unset. Views are
     * inflated but not added to the container or the chain. After a parse error the map keeps the
     * items bound before it.
     */
    public LinkedHashMap<Integer, HwToolbarItem> getCandidateItemList(HwToolbarItemContract presenter) {
        SharedPreferencesCompat preferencesCompat = SharedPreferencesCompat.getInstance(ITEM_ORDER_PREFERENCE);
        String jsonResult = preferencesCompat.getString(ITEM_ORDER_CANDIDATE_KEY, "");
        LinkedHashMap<Integer, HwToolbarItem> map = new LinkedHashMap<>();
        if (TextUtils.isEmpty(jsonResult)) {
            return map;
        }
        try {
            JSONArray array = new JSONArray(jsonResult);
            for (int i = 0; i < array.length(); i++) {
                DefaultItemOrder.ItemInfo item = DefaultItemOrder.ItemInfo.find(array.getString(i));
                bindItemView(map, presenter, item, item.getInfo().inflateView(mItemContainer.getContext()));
            }
            LoggerBase.i(TAG, "load candidate btn Map# : " + map);
        } catch (JSONException | NoSuchFieldException e) {
            LoggerBase.e(TAG, "getCandidateItemList# : " + e.getMessage());
        }
        return map;
    }

    public void setRotateLayout(boolean isHorizontal) {

        for (Map.Entry<DefaultItemOrder.ItemInfo, AbsItemOrderInfo> infoEntry : mItemInfoLinkedMap.entrySet()) {
            // Each order-info entry adjusts its own views in the container for the new axis.
            infoEntry.getValue().setHorizontal(mItemContainer, isHorizontal);
        }
    }

    public void updateGapMargin() {
        applyGapMargin(isHorizontal());
    }

    public void updateItemLayout(int type) {
        // Landscape runs the full orientation update; any other value only recomputes the gap.
        if (type == Configuration.ORIENTATION_LANDSCAPE) {
            updateOrientation();
        } else {
            updateGapMargin();
        }
    }

    /**
     * One isHorizontal value drives all three steps in turn: item rotation, then re-chaining with
     * the gap, then the outer padding.
     */
    public void updateOrientation() {
        boolean isHorizontal = isHorizontal();

        setRotateLayout(isHorizontal);
        applyGapMargin(isHorizontal);
        updateToolbarOutsideOnTablet(isHorizontal);
    }
}
