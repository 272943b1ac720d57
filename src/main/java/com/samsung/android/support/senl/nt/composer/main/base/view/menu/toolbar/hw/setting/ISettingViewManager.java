/*
 * Contract between a setting panel and its host. A panel uses it to reach the presenter and info
 * managers, to show or hide views by caller type and view id, to position layouts against anchors,
 * and to record show state. It also carries erase, style-change, palette and selection
 * notifications. The straighten panel calls getSettingInstance, the five-argument updateShowState
 * when shown and the three-argument one when hidden.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting;

import android.graphics.PointF;
import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingUIChangeStyleInfo;
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.sdk.pen.setting.colorpalette.SpenHSVColor;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting.HwSettingPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting.SettingInfoManager;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.AnchorInfo;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.common.HwToolbarState;

import java.util.List;

public interface ISettingViewManager {
    public interface OnUpdatePositionListener {
        /**
         * Gives the layout with both its previous and its new start point, so a listener can react
         * to how far the layout moved.
         */
        void onPositionUpdated(View layout, PointF startPoint, PointF newStartPoint);
    }

    void clearContextMenu();

    void executeEraseAllOnAllPages();

    void executeEraseAllOnCurrentPage(int order);

    void executeSelectedChangeStyle(SpenSettingUIChangeStyleInfo info);

    int getBackgroundThemeColor();

    int getColorTheme();

    String getCurrentPageInfo();

    HwToolbarState getHWToolbarState();

    SpenSettingUIPenInfo getSelectedPenInfo();

    int getSelectedToolbarItem();

    SettingInfoManager getSettingInfoManager();

    HwSettingPresenter getSettingInstance();

    WritingToolManager getWritingToolManager();

    boolean hide();

    boolean isCoeditNote();

    boolean isEraseCurrentTwoPage();

    boolean isShownSettingViews(int skipViewId);

    boolean isShownSettingViews(int skipViewId, int skipCallerType);

    boolean isSupportEraseCurrentPage();

    boolean isTabletLayout();

    void notifyChangedRecentColor(List<SpenHSVColor> recentColor);

    void notifyPaletteSetChanged(List<Integer> paletteList);

    void onShowSettingPenMini();

    void onUpdatedSelection(int selectionState);

    void onUpdatedStyle(int styleState);

    void requestFocusToComposerView();

    void setBlockContextMenu(boolean blockContextMenu);

    void setSelectedToolbarItem(int selectedToolbarItem);

    void setSkipHideFavoriteList(boolean skipHide);

    /**
     * Overloads narrow from caller type and view id alone up to an anchor view and a modal flag.
     */
    void show(int callerType, int viewId);

    void show(int callerType, int viewId, View anchorView);

    void show(int callerType, int viewId, View anchorView, boolean modal);

    /**
     * Layout can be placed from a caller type or an AnchorInfo, against one or two anchor views,
     * and can optionally report the move to an OnUpdatePositionListener.
     */
    void updateLayoutParam(int callerType, View anchorView);

    void updateLayoutParam(int callerType, View anchorView, View anchorView2);

    void updateLayoutParam(int callerType, View anchorView, OnUpdatePositionListener updatePositionListener);

    void updateLayoutParam(AnchorInfo anchorInfo, View anchorView);

    void updateLayoutParam(AnchorInfo info, View anchorInfo, OnUpdatePositionListener updatePositionListener);

    /**
     * The richer overloads add modal and requestFocus flags to the shown or hidden state.
     */
    void updateShowState(int callerType, int viewId, boolean shown);

    void updateShowState(int callerType, int viewId, boolean shown, boolean modal);

    void updateShowState(int callerType, int viewId, boolean shown, boolean modal, boolean requestFocus);

}
