/*
 * Base class for the menu bar buttons. The constructor routes each click on the given view to the
 * subclass onClick. setSelected either hides the setting panels or applies the subclass's tool
 * settings, then marks the view selected. Subclasses read and write tool state through the writing
 * tool manager and report back through the contract.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.menubar.item;

import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.menubar.setting.SettingViewManager;

public abstract class MenuItem {
    private static final String TAG = SOLogger.createTag("MenuItem");

    protected final SettingViewManager mSettingViewManager;
    protected final MenuItemContract mMenuItemContract;
    protected final WritingToolManager mWritingToolManager;
    protected final View mView;

    private int mViewId;

    public MenuItem(View view, MenuItemContract menuItemContract, SettingViewManager settingViewManager, WritingToolManager writingToolManager) {
        LoggerBase.d(TAG, "MenuItem");
        mView = view;
        mMenuItemContract = menuItemContract;
        mSettingViewManager = settingViewManager;
        mWritingToolManager = writingToolManager;
        // The anonymous listener holds this item, so a click on the view always reaches the
        // subclass onClick.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MenuItem.this.onClick();
            }
        });
    }

    /**
     * Returns the tool action stored under key 2. MenuItemPenColor compares this value with 8,
     * which is the value MenuItemRemover writes under that key.
     */
    public int getToolType() {
        return mWritingToolManager.getToolTypeAction(2);
    }

    public int getViewId() {
        return mViewId;
    }

    public abstract void onClick();

    /**
     * Deselecting an item that has a setting manager hides its panels. Selecting any item, or
     * deselecting one built without a manager, calls setToolType instead.
     */
    public void setSelected(boolean selected) {
        if (!selected && mSettingViewManager != null) {
            mSettingViewManager.hide(true);
        } else {
            setToolType();
        }
        mView.setSelected(selected);
    }

    /**
     * Empty by default, so items without tool settings, such as pin and save, change no tool state
     * when selected.
     */
    public void setToolType() {

    }

    /**
     * set View Id
     *
     * @param mViewId View Id
     */
    public void setViewId(int mViewId) {
        this.mViewId = mViewId;
    }

}
