/*
 * The callbacks a toolbar item uses to reach its owning toolbar. Items get the writing-tool and
 * setting-view managers from it, report selection and clicks to it, and ask it for themed colours
 * and setting refreshes.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item;

import android.view.View;

import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenterImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting.HwSettingPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting.HwSettingViewManager;

public interface HwToolbarItemContract {
    boolean hide();

    HwSettingPresenter getSettingInstance();

    HwSettingViewManager getHwSettingViewManager();

    WritingToolManager getWritingToolManager();

    void onSelected(int id);

    void onSelected(int id, boolean deselect);

    boolean isTextMode();

    int getColorTheme(int color);

    boolean isSelected(int id);

    void clearAllToolbarItem(int... exclusiveItem);

    void updateLastPenTypeSelectionState();

    void updateLastPrimitiveTypeSelectionState();

    void updateQuickColor(int color);

    void updateQuickSize(int size);

    void onItemClickSALogging(int viewId);

    /**
     * Called by HwToolbarItem.setSelected and unselect after the view's selected state has been
     * changed.
     */
    void updateStateSelected(int viewId, boolean isSelected);

    void clearContextMenu();

    void showAiAssistMenu(View anchorView);

    void updatePenSettingInfo();

    void updateHighlighterSettingInfo();

    void showCleanUpAndCTT();

    /**
     * The base click listener calls this before the subclass's onClick and ignores the result.
     */
    boolean onPreClick();

    boolean isDirectWriteUsing();

    HwToolbarPresenterImpl getHwToolbarPresenter();

    void setMenuDirty();

    void toolbarMovePosition(View view);
}
