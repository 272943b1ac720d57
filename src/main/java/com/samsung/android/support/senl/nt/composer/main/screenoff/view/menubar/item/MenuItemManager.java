/*
 * Owns the menu bar buttons and their setting panels, and relays their events to the presenter.
 * The constructor builds the setting view manager first, because the tool items take it as an
 * argument, then builds the button map. initItems paints the pen color swatch and selects the key
 * held in the shared item state. onSelected keeps that state in step with the buttons. The setting
 * manager calls back here for pen color changes, delete all, and pre touch listeners.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.menubar.item;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenPreTouchListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.PenColorPaletteModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.PenInfoModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.menubar.MenuBarItemType;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.menubar.MenuBarPresenter;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.menubar.setting.SettingViewManager;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.menubar.setting.SettingViewState;

import java.util.LinkedHashMap;
import java.util.Map;

public class MenuItemManager implements MenuItemContract, SettingViewManager.IMenuItemManager {
    private static final String TAG = SOLogger.createTag("MenuItemManager");

    private final MenuBarPresenter mPresenter;

    /**
     * Insertion-ordered map from item key to item. Keys 2, 4, 8, 16 and 32 are assigned in
     * initItems and copied into each item as its view id. The map is set to null by onDestroy.
     */
    private LinkedHashMap<Integer, MenuItem> mBtnMap;
    private final View mContainer;
    private final MenuItemState mMenuItemState;
    private SettingViewManager mSettingViewManager;
    private final WritingToolManager mWritingToolManager;

    public MenuItemManager(View container, MenuBarPresenter presenter, MenuItemState menuItemState, SettingViewState settingViewState) {
        LoggerBase.d(TAG, "MenuItemManager");
        mContainer = container;
        mPresenter = presenter;
        mWritingToolManager = presenter.getWritingToolManager();
        mMenuItemState = menuItemState;

        initSettingViewManager(settingViewState);
        initItems();
    }

    @Override
    public void onSelected(final int menuItemKey) {
        LoggerBase.d(TAG, "onSelected key " + menuItemKey);
        // Only a change of key deselects the old item. Reselecting the current key just runs
        // setSelected(true) again, which reapplies its tool settings. Example: with state 4 and
        // key 8 arriving, the pen size item is deselected and its panels hidden, 8 is stored, and
        // the remover is selected.
        if (mMenuItemState.getMenuItemKey() != menuItemKey) {
            mBtnMap.get(mMenuItemState.getMenuItemKey()).setSelected(false);
            mMenuItemState.setMenuItemKey(menuItemKey);
        }
        mBtnMap.get(menuItemKey).setSelected(true);
    }

    private void initItems() {
        LoggerBase.d(TAG, "initItems");
        if (mBtnMap != null) {
            mBtnMap.clear();
        }
        mBtnMap = new LinkedHashMap<>();
        // Each item is bound to its view found inside the container. Pin and save get no setting
        // manager or tool manager.
        mBtnMap.put(2, new MenuItemPenColor(mContainer.findViewById(R.id.som_pen_color_0), this, mSettingViewManager, mWritingToolManager));
        mBtnMap.put(4, new MenuItemPenSize(mContainer.findViewById(R.id.pen_size_button), this, mSettingViewManager, mWritingToolManager));
        mBtnMap.put(8, new MenuItemRemover(mContainer.findViewById(R.id.remover_button), this, mSettingViewManager, mWritingToolManager));
        mBtnMap.put(16, new MenuItemPin(mContainer.findViewById(R.id.pin_button), this));
        mBtnMap.put(32, new MenuItemSave(mContainer.findViewById(R.id.save_button), this));

        for (Map.Entry<Integer, MenuItem> entry : mBtnMap.entrySet()) {
            entry.getValue().setViewId(entry.getKey());
        }
        // Paints the swatch from the stored pen color, then selects the key held in state. A new
        // state holds 4, so the pen size item is selected.
        onUpdatedPenColor(PenInfoModel.getColor());
        onSelected(mMenuItemState.getMenuItemKey());
    }

    private void initSettingViewManager(SettingViewState settingViewState) {
        LoggerBase.d(TAG, "initSettingViewManager");
        mSettingViewManager = new SettingViewManager();
        mSettingViewManager.init(mContainer, this, mWritingToolManager, settingViewState);
    }

    /**
     * add pre touch listener
     *
     * @param preTouchListener pre touch listener
     */
    @Override
    public void addPreTouchListener(SpenPreTouchListenerImpl.PreTouchListener preTouchListener) {
        LoggerBase.d(TAG, "addPreTouchListener");
        mPresenter.addPreTouchListener(preTouchListener);
    }

    /**
     * delete all object(clear)
     */
    @Override
    public void onDeleteAllObject() {
        LoggerBase.d(TAG, "onDeleteAllObject");
        mPresenter.onDeleteAllObject();
        // After all objects are cleared, the pen size item (key 4) is selected. This deselects the
        // previous item and applies the pen tool settings.
        onSelected(4);
    }

    public void onDestroy() {
        LoggerBase.d(TAG, "onDestroy");
        // Destroys the setting panels before the items are released.
        mSettingViewManager.onDestroy();
        mBtnMap.clear();
        mBtnMap = null;
    }

    /**
     * Methods from {item}
     */
    @Override
    public void onPin() {
        LoggerBase.d(TAG, "onPin");
        mPresenter.onPin();
    }

    /**
     * Callback receiver when the save button is clicked
     */
    @Override
    public void onSave() {
        LoggerBase.d(TAG, "onSave");
        mPresenter.onSave();
    }

    /**
     * Method from {SettingView}
     */
    @Override
    public void onUpdatedPenColor(int color) {
        LoggerBase.d(TAG, "onUpdatedPenColor color " + Integer.toHexString(color));
        // The swatch is the background of the pen_color_item child inside the view of the key 2
        // item. mutate gives this drawable its own state, so the new color does not reach other
        // views that share the same drawable resource.
        View menuItemView = mBtnMap.get(2).mView;
        GradientDrawable colorView = (GradientDrawable) menuItemView.findViewById(R.id.pen_color_item).getBackground();
        colorView.mutate();
        colorView.setColor(color);
        colorView.invalidateSelf();
        // The tooltip is set to the description the palette model gives for this color.
        ViewCompat.getInstance().setTooltipText(menuItemView, PenColorPaletteModel.getSettingPenDescription(color));
    }

    /**
     * remove pre touch listener
     *
     * @param preTouchListener pre touch listener
     */
    @Override
    public void removePreTouchListener(SpenPreTouchListenerImpl.PreTouchListener preTouchListener) {
        LoggerBase.d(TAG, "removePreTouchListener");
        mPresenter.removePreTouchListener(preTouchListener);
    }

    public void update(@MenuBarItemType int viewId, int visibility) {
        // Only the pin item, key 16, reacts; any other id is ignored.
        if (viewId == 16) {
            ((MenuItemPin) mBtnMap.get(16)).setVisibility(visibility);
        }
    }

    /**
     * Callback receiver when window focus is changed
     *
     * @param hasFocus focus is/not
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        LoggerBase.d(TAG, "onWindowFocusChanged " + hasFocus);

        // Forwards the focus change to the setting panels when a setting manager exists.
        if (null != mSettingViewManager) {
            mSettingViewManager.onWindowFocusChanged(hasFocus);
        }
    }

}
