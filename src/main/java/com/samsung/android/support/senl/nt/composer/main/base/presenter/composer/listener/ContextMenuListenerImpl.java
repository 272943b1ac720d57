/*
 * Decides whether the pen view's action mode and context menu may appear, and forwards menu item
 * clicks and actions to the ContextMenuContract given through setContextMenuManager. Both create
 * callbacks refuse while any block tag is held, while the drag and drop info reports enabled, or
 * while no menu manager is set. The action mode must also pass a UserInputSkipper check on the
 * ContextMenu tag, and onCreateContextMenu sets a holding time on that same tag.
 * setContextMenuManager must be called before menu items are clicked or actions performed, since
 * those forwards do not check for null.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.view.contextmenu.SpenContextMenuListener;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.composer.main.base.model.info.DragAndDropInfo;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu.ContextMenuContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.HashSet;
import java.util.Set;

public class ContextMenuListenerImpl extends SpenContextMenuListener {
    private static final String TAG = Logger.createTag(ContextMenuListenerImpl.class.getSimpleName());
    private ContextMenuContract mContextMenuManager;
    private DragAndDropInfo mDragAndDropInfo;

    /**
     * Tags of callers currently blocking the menu; the menu can appear only while this set is
     * empty.
     */
    private Set<String> mBlockContextMenuKeySet = new HashSet<>();

    public ContextMenuListenerImpl() {
        mBlockContextMenuKeySet.clear();
    }

    /**
     * Blocking is keyed by tag, not counted. Blocking tag A twice and then unblocking A once
     * clears it, while A and B both blocked need two unblocks.
     */
    public void blockContextMenu(String tag, boolean isBlocked) {
        LoggerBase.i(TAG, "blockContextMenu# " + tag + ": " + isBlocked);

        if (isBlocked) {
            mBlockContextMenuKeySet.add(tag);
        } else {
            mBlockContextMenuKeySet.remove(tag);
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Always reports the click as handled; mContextMenuManager must already be set.
        mContextMenuManager.executeMenuItem(item, true);
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {

        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.ContextMenu)) {
            LoggerBase.i(TAG, "onCreateActionMode# UserInputSkipper isValidEvent");
            return false;
        }

        if (!mBlockContextMenuKeySet.isEmpty()) {
            LoggerBase.i(TAG, "onCreateActionMode# mBlockShowKeySet is not empty");
            return false;
        }

        if (mDragAndDropInfo != null && mDragAndDropInfo.isEnabled()) {
            LoggerBase.i(TAG, "onCreateActionMode# DragAndDrop is enable");
            return false;
        }

        if (mContextMenuManager == null) {
            LoggerBase.e(TAG, "onCreateActionMode# mContextMenuManager is null");
            return false;
        }
        // If the manager builds no menu, the action mode is refused; otherwise canShowContextMenu
        // decides on the built items.
        if (!mContextMenuManager.createContextMenu(menu, true)) {
            LoggerBase.i(TAG, "onCreateActionMode# return false");
            return false;
        }
        boolean canShow = mContextMenuManager.canShowContextMenu(menu);
        ComposerLogger.logWithBoolean("onCreateActionMode# show result : ", canShow, TAG);
        return canShow;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu) {

        // The hold is set first, before any block check, so it is recorded even when no menu is
        // then built.
        UserInputSkipper.setHoldingEventTime(700L, UserInputSkipper.Tag.ContextMenu);

        if (!mBlockContextMenuKeySet.isEmpty()) {
            LoggerBase.i(TAG, "onCreateContextMenu# mBlockShowKeySet is not empty");
            return;
        }

        if (mDragAndDropInfo != null && mDragAndDropInfo.isEnabled()) {
            LoggerBase.i(TAG, "onCreateContextMenu# DragAndDrop is enable");
            return;
        }

        if (mContextMenuManager == null) {
            LoggerBase.e(TAG, "onCreateContextMenu# mContextMenuManager is null");
            return;
        }
        // The build result is ignored here, and false is passed where onCreateActionMode passes
        // true.
        mContextMenuManager.createContextMenu(menu, false);
        LoggerBase.i(TAG, "onCreateContextMenu# show : ");
    }

    public boolean onPerformContextMenuAction(int actionType) {
        // Returns the manager's answer unchanged and requires mContextMenuManager to be set.
        return mContextMenuManager.onPerformContextMenuAction(actionType);
    }

    public void setContextMenuManager(ContextMenuContract contextMenuManager) {
        mContextMenuManager = contextMenuManager;
    }

    public void setDragAndDropInfo(DragAndDropInfo dragAndDropInfo) {
        mDragAndDropInfo = dragAndDropInfo;
    }
}
