/*
 * Defines how the handwriting toolbar's setting layer is split into a presenter, an accessor for
 * the context and pen and writing-tool managers, a compact mini setting view, the full setting
 * view and the toolbar item view. The interfaces only declare calls; how they are wired together
 * lives in their implementations. Three nested null-object classes implement the item view,
 * setting view and mini view. Their methods do no UI work. Nearly all of them write one info log
 * line prefixed with the caller string given to their constructor. Methods with a result return a
 * neutral value: false, or a freshly built HwToolbarState. A holder can therefore keep one of
 * these in place of a real view and call it without null checks.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;
import com.samsung.android.sdk.pen.SpenSettingUIChangeStyleInfo;
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.sdk.pen.pen.SpenPenManager;
import com.samsung.android.sdk.pen.setting.colorpalette.SpenHSVColor;
import com.samsung.android.sdk.pen.setting.colorpicker.SpenColorPickerLayoutV2;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.AnchorInfo;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.common.HwToolbarState;

import java.util.List;

/**
 * Members declared inside an interface are implicitly public and static, so each nested class here
 * can be built directly, as in new HwSettingContract.NullItemView(caller), without any enclosing
 * instance.
 */
public interface HwSettingContract {
    /**
     * Presenter side of the contract. Besides the pen and highlighter setters, it hands out the
     * Activity, the current HwToolbarState, the SettingInfoManager and the ISettingView.
     * Collaborators can reach these through the presenter instead of holding them separately.
     */
    interface IPresenter {

        /**
         * The boolean result's meaning is fixed by implementations; this declaration defines no
         * rule for it.
         */
        boolean setHighlighterSettingInfo(SpenSettingUIPenInfo penInfo);

        boolean setPenSettingInfo(SpenSettingUIPenInfo penInfo);

        void updateLastPenInfo();

        /**
         * Takes a single pen info named highlighter yet is named for all pen types; which types it
         * touches depends on the implementation.
         */
        void setAllTypePenSettingInfo(SpenSettingUIPenInfo highlighter);

        void onUpdateEyedropperColor();

        SpenSettingUIPenInfo getSelectedPenInfo();

        Activity getActivity();

        HwToolbarState getHwToolbarState();

        SettingInfoManager getSettingInfoManager();

        ISettingView getSettingView();

        void notifyRecentColorChanged();
    }

    /**
     * Supplies the Android Context, the SDK's SpenPenManager and the app's WritingToolManager, the
     * three sources a setting implementation needs to read or apply pen state.
     */
    interface ISettingInfoManger {
        Context getContext();

        SpenPenManager getPenManager();

        WritingToolManager getWritingToolManager();
    }

    /**
     * Smaller setting surface that only receives data: the current pen, favorites, palette, theme,
     * picker color changes and recent colors.
     */
    interface ISettingMiniView {
        void setPenInfo(SpenSettingUIPenInfo spenSettingUIPenInfo);

        /**
         * Adds a single pen info, while setFavoriteList replaces the whole favorite list in one
         * call.
         */
        void addFavoritePenInfo(SpenSettingUIPenInfo spenSettingUIPenInfo);

        void setPaletteList(List<Integer> paletteList);

        void setFavoriteList(List<SpenSettingUIPenInfo> favoriteInfoList);

        void setColorTheme(int colorTheme);

        /**
         * The int tag comes first, so a receiver can tell picker sources apart before reading the
         * float array color.
         */
        void onPickerColorChanged(int tag, float[] hsvColor);

        void setRecentColor(List<SpenHSVColor> changedList);
    }

    /**
     * Full setting view covering pen, highlighter, remover, selection, change-style, quick color
     * and quick size items. It also covers show and hide control keyed by an int action type and
     * id.
     */
    interface ISettingView {

        /* hw setting item */
        void setItemPenSettingInfo(SpenSettingUIPenInfo penInfo);

        void setItemHighlighterSettingInfo(SpenSettingUIPenInfo highlighterInfo);

        void setRemoverSettingInfo(SpenSettingRemoverInfo remover);

        void setSelectionSettingInfo(SpenSettingSelectionInfo selection);

        void setItemChangeStyleInfo(SpenSettingUIChangeStyleInfo styleInfo);

        void setQuickColorSettingInfo(float[] quickColor);

        void setQuickSizeInfo(int type);

        void setSelectedToolbarItem(int toolbarItemId);

        /* common */
        void setColorTheme(int colorTheme);

        boolean onTouchOutside();

        void notifyPaletteSetChanged(List<Integer> list);

        /**
         * Opens the color picker from a toolbar item view with a starting float array color; no
         * listener is passed, unlike showEyedropper.
         */
        void showColorPicker(int onlyAncestorNodeId, View toolbarItem, float[] hsvColor);

        /**
         * Same inputs as showColorPicker plus a
         * SpenColorPickerLayoutV2.PickerColorChangedListener, which is the channel for colors the
         * eyedropper produces.
         */
        void showEyedropper(int onlyAncestorNodeId, View toolbarItem, float[] hsvColor,
                            SpenColorPickerLayoutV2.PickerColorChangedListener pickerColorChangedListener);

        boolean hideColorSpoid();

        void onUpdateEyedropperColor();

        void onUpdateFavoriteButton(boolean visible);

        void setEnabledSettingView(int actionType, boolean enabled);

        /**
         * Two show overloads exist; the three-argument one also receives the View to position
         * against, and showByAnchor takes an AnchorInfo instead.
         */
        void show(int actionType, int id);

        void show(int actionType, int id, View targetView);

        void hideSettingView(int actionType);

        /**
         * Boolean result, distinct from the void hideSettingView(actionType), which targets one
         * action type.
         */
        boolean hide();

        boolean isShownSettingViews(int actionType);

        void updateBeautifierLanguage(String language, boolean set);

        void setAlignmentOptions(boolean leftEnabled, boolean centerEnabled,
                                 boolean rightEnabled, boolean justifiedEnabled);

        void setAssistanceOptions(boolean spellChecker, boolean authorName, boolean lineGuide);

        void notifyChangedRecentColor(List<SpenHSVColor> changedList);

        void showSelectionChangeStyle(int onlyAncestorNodeId, SpenSettingUIChangeStyleInfo styleInfo, boolean restoreColorEnabled, AnchorInfo anchorInfo);

        void showByAnchor(int actionType, int id, AnchorInfo anchorInfo);

        /**
         * Shares its parameters with showByAnchor; the split between showing and updating by
         * anchor is left to implementations.
         */
        void updateByAnchor(int actionType, int id, AnchorInfo anchorInfo);
    }

    /**
     * Toolbar item side: it restores and reports HwToolbarState, takes per-item update callbacks,
     * and switches undo, redo, visibility, alignment, assistance, text mode, easy writing pad and
     * direct write.
     */
    interface IItemView {

        void restoreHwToolbarState(HwToolbarState hwToolbarState);

        /**
         * Receives a toolbar state and reports a boolean; NullItemView always answers false.
         */
        boolean correctSelectionMenu(HwToolbarState hwToolbarState);

        HwToolbarState getHwToolbarState();

        void onObjectChanged();

        void checkValidQuickColorItem(int quickColorItemId);

        void checkValidQuickSizeItem(int quickSizeItemId);

        void showToolTypeActionPen();

        void onUpdatedQuickColor(int itemId, int color);

        void onUpdatedQuickSize(int itemId, int sizeResId);

        void onUpdatedPen(String penName, int type);

        void onUpdatedHighlighter(String highlighterName, int type);

        void onUpdatedStyle(int penStyle);

        void onUpdatedSelection(int selectionId);

        void onUpdateToolbarSelectionState(int selectionToolId);

        void onUpdateToolbarItem();

        void onUpdateToolbarQuickItem();

        void setSelectMenu(int itemId, boolean selected);

        void setDirectWrite(boolean enabled);

        void updateStateSelected(int itemId, boolean selected);

        void updateRedoMenu(boolean enabled);

        void updateUndoMenu(boolean enabled);

        /**
         * The list carries selection tool ids paired with the visibility flag; what exclusion
         * means is up to the implementation.
         */
        void updateVisible(boolean visible, List<Integer> excludeSelectionToolIdList);

        void updateAlignment(boolean enabled);

        void updateAssistance(boolean enabled);

        void updateTextMode(boolean enabled);

        void updateEasyWritingPad(boolean enabled);

        void updateSelectionMode();

        void hideDirectWrite();

        void clearQuickTypeItem();

        void showDirectWrite();

        boolean isDirectWriteUsing();

        void updateLastPenTypeSelectionState();
    }

    /* nullObject begin */
    class NullItemView implements IItemView {
        /**
         * Logger.createTag builds the tag once per class; it is static and shared by every
         * NullItemView instance.
         */
        private static final String TAG = Logger.createTag("NullItemView");
        /**
         * Package-private and not final. Each log line starts with it, so the logs show which
         * caller string built this instance.
         */
        String mCaller;

        /**
         * A null caller still works: string concatenation prints it as "null".
         */
        public NullItemView(String caller) {
            mCaller = caller;
        }

        @Override
        public void restoreHwToolbarState(HwToolbarState hwToolbarState) {
            LoggerBase.i(TAG, mCaller + " restoreHwToolbarState");
        }

        @Override
        public boolean correctSelectionMenu(HwToolbarState hwToolbarState) {
            LoggerBase.i(TAG, mCaller + " correctSelectionMenu");
            // Answers false, so callers see the same result as when no correction took place.
            return false;
        }

        @Override
        public HwToolbarState getHwToolbarState() {
            LoggerBase.i(TAG, mCaller + " getHwToolbarState");
            // Builds a new HwToolbarState on every call. Changes a caller makes to the returned
            // object are not kept or shared with later callers.
            return new HwToolbarState();
        }

        @Override
        public void onObjectChanged() {
            LoggerBase.i(TAG, mCaller + " onObjectChanged");
        }

        @Override
        public void checkValidQuickColorItem(int quickColorItemId) {
            LoggerBase.i(TAG, mCaller + " checkValidQuickColorItem");
        }

        @Override
        public void checkValidQuickSizeItem(int quickSizeItemId) {
            LoggerBase.i(TAG, mCaller + " checkValidQuickSizeItem");
        }

        @Override
        public void showToolTypeActionPen() {
            LoggerBase.i(TAG, mCaller + " showToolTypeActionPen");
        }

        @Override
        public void onUpdatedQuickColor(int itemId, int color) {
            LoggerBase.i(TAG, mCaller + " onUpdatedQuickColor");
        }

        @Override
        public void onUpdatedQuickSize(int itemId, int sizeResId) {
            LoggerBase.i(TAG, mCaller + " onUpdatedQuickSize");
        }

        @Override
        public void onUpdatedPen(String penName, int type) {
            LoggerBase.i(TAG, mCaller + " onUpdatedPen");
        }

        @Override
        public void onUpdatedHighlighter(String highlighterName, int type) {
            LoggerBase.i(TAG, mCaller + " onUpdatedHighlighter");
        }

        @Override
        public void onUpdatedStyle(int penStyle) {
            LoggerBase.i(TAG, mCaller + " onUpdatedStyle");
        }

        @Override
        public void onUpdatedSelection(int selectionId) {
            LoggerBase.i(TAG, mCaller + " onUpdatedSelection");
        }

        @Override
        public void onUpdateToolbarSelectionState(int selectionToolId) {
            LoggerBase.i(TAG, mCaller + " onUpdateToolbarSelectionState");
        }

        @Override
        public void onUpdateToolbarItem() {
            LoggerBase.i(TAG, mCaller + " onUpdateToolbarItem");
        }

        @Override
        public void onUpdateToolbarQuickItem() {
            LoggerBase.i(TAG, mCaller + " onUpdateToolbarQuickItem");
        }

        @Override
        public void setSelectMenu(int itemId, boolean selected) {
            // From here on, several methods also log their argument values, for example "x
            // setSelectMenu 5 true" for caller x, item 5 and true.
            LoggerBase.i(TAG, mCaller + " setSelectMenu " + itemId + " " + selected);
        }

        @Override
        public void setDirectWrite(boolean enabled) {
            LoggerBase.i(TAG, mCaller + " setDirectWrite " + enabled);
        }

        @Override
        public void updateStateSelected(int itemId, boolean selected) {
            LoggerBase.i(TAG, mCaller + " updateStateSelected " + itemId + " isSelected " + selected);
        }

        @Override
        public void updateRedoMenu(boolean enabled) {
            LoggerBase.i(TAG, mCaller + " updateRedoMenu " + enabled);
        }

        @Override
        public void updateUndoMenu(boolean enabled) {
            LoggerBase.i(TAG, mCaller + " updateUndoMenu " + enabled);
        }

        @Override
        public void updateVisible(boolean enabled, List<Integer> excludeSelectionToolIdList) {
            // Concatenation uses the list's toString; a null list is logged as "null" with no
            // exception.
            LoggerBase.i(TAG, mCaller + " updateVisible " + enabled + " itemIdList " + excludeSelectionToolIdList);
        }

        @Override
        public void updateAlignment(boolean enabled) {
            LoggerBase.i(TAG, mCaller + " updateAlignment " + enabled);
        }

        @Override
        public void updateAssistance(boolean enabled) {
            LoggerBase.i(TAG, mCaller + " updateAssistance " + enabled);
        }

        @Override
        public void updateTextMode(boolean enabled) {
            LoggerBase.i(TAG, mCaller + " updateTextMode " + enabled);
        }

        @Override
        public void updateEasyWritingPad(boolean enabled) {
            LoggerBase.i(TAG, mCaller + " updateEasyWritingPad " + enabled);
        }

        /**
         * Unlike the other methods in this class, this one writes no log line at all.
         */
        @Override
        public void updateSelectionMode() {

        }

        @Override
        public void hideDirectWrite() {
            LoggerBase.i(TAG, mCaller + " hideDirectWrite");
        }

        @Override
        public void clearQuickTypeItem() {
            LoggerBase.i(TAG, mCaller + " clearQuickTypeItem");
        }

        @Override
        public void showDirectWrite() {
            LoggerBase.i(TAG, mCaller + " showDirectWrite");
        }

        @Override
        public boolean isDirectWriteUsing() {
            LoggerBase.i(TAG, mCaller + " isDirectWriteUsing");
            // Reports direct write as not in use, the neutral answer for a missing toolbar.
            return false;
        }

        @Override
        public void updateLastPenTypeSelectionState() {
            LoggerBase.i(TAG, mCaller + " updateLastPenTypeSelectionState");
        }
    }

    // Null object pattern
    class NullSettingView implements ISettingView {
        /**
         * Tag shared by every NullSettingView instance, separate from the item view's tag so the
         * two null objects can be told apart in logs.
         */
        private static final String TAG = Logger.createTag("NullSettingView");
        /**
         * Prefix for each log line of this instance, set only by the constructor.
         */
        String mCaller;

        public NullSettingView(String caller) {
            this.mCaller = caller;
        }

        @Override
        public void setItemPenSettingInfo(SpenSettingUIPenInfo penInfo) {
            LoggerBase.i(TAG, mCaller + " setItemPenSettingInfo");
        }

        @Override
        public void setItemHighlighterSettingInfo(SpenSettingUIPenInfo penInfo) {
            LoggerBase.i(TAG, mCaller + " setItemHighlighterSettingInfo");
        }

        @Override
        public void setRemoverSettingInfo(SpenSettingRemoverInfo removerInfo) {
            LoggerBase.i(TAG, mCaller + " setRemoverSettingInfo");
        }

        @Override
        public void setSelectionSettingInfo(SpenSettingSelectionInfo selectionInfo) {
            LoggerBase.i(TAG, mCaller + " setSelectionSettingInfo");
        }

        @Override
        public void setItemChangeStyleInfo(SpenSettingUIChangeStyleInfo changeStyleInfo) {
            LoggerBase.i(TAG, mCaller + " setItemChangeStyleInfo");
        }

        @Override
        public void setQuickColorSettingInfo(float[] colorHSV) {
            LoggerBase.i(TAG, mCaller + " setQuickColorSettingInfo");
        }

        @Override
        public void setQuickSizeInfo(int minLength) {
            LoggerBase.i(TAG, mCaller + " setQuickSizeInfo");
        }

        @Override
        public void setSelectedToolbarItem(int toolbarItemId) {
            LoggerBase.i(TAG, mCaller + " setSelectedToolbarItem");
        }

        @Override
        public void setColorTheme(int colorTheme) {
            LoggerBase.i(TAG, mCaller + " setColorTheme");
        }

        @Override
        public boolean onTouchOutside() {
            LoggerBase.i(TAG, mCaller + " onTouchOutside");
            // Returns false to report that the touch was not consumed here.
            return false;
        }

        @Override
        public void notifyPaletteSetChanged(List<Integer> list) {
            LoggerBase.i(TAG, mCaller + " notifyPaletteSetChanged");
        }

        @Override
        public void showColorPicker(int onlyAncestorNodeId, View toolbarItem, float[] hsvColor) {
            LoggerBase.i(TAG, mCaller + " showColorPicker");
        }

        @Override
        public void showEyedropper(int onlyAncestorNodeId, View toolbarItem, float[] hsvColor, SpenColorPickerLayoutV2.PickerColorChangedListener pickerColorChangedListener) {
            LoggerBase.i(TAG, mCaller + " showEyedropper");
        }

        @Override
        public boolean hideColorSpoid() {
            LoggerBase.i(TAG, mCaller + " hideColorSpoid");
            // Returns false, the same answer a view gives when it has nothing to hide.
            return false;
        }

        @Override
        public void onUpdateEyedropperColor() {
            LoggerBase.i(TAG, mCaller + " onUpdateEyedropperColor");
        }

        @Override
        public void onUpdateFavoriteButton(boolean enabled) {
            LoggerBase.i(TAG, mCaller + " onUpdateFavoriteButton");
        }

        @Override
        public void setEnabledSettingView(int actionType, boolean enabled) {
            LoggerBase.i(TAG, mCaller + " setEnabledSettingView " + actionType + " " + enabled);
        }

        @Override
        public void show(int actionType, int id) {
            LoggerBase.i(TAG, mCaller + " show " + actionType + " " + id);
        }

        @Override
        public void show(int actionType, int id, View targetView) {
            // The target view is accepted but not logged; only the action type and id appear.
            LoggerBase.i(TAG, mCaller + " show with view " + actionType + " " + id);
        }

        @Override
        public void hideSettingView(int actionType) {
            LoggerBase.i(TAG, mCaller + " hideSettingView " + actionType);
        }

        @Override
        public boolean hide() {
            LoggerBase.i(TAG, mCaller + " hide setting views");
            // Returns false, so a caller treats it as if no setting view was hidden.
            return false;
        }

        @Override
        public boolean isShownSettingViews(int actionType) {
            LoggerBase.i(TAG, mCaller + " isShownSettingViews " + actionType);
            // Always reports nothing shown, whatever actionType is passed.
            return false;
        }

        @Override
        public void updateBeautifierLanguage(String language, boolean checked) {
            LoggerBase.i(TAG, mCaller + " updateBeautifierLanguage");
        }

        @Override
        public void setAlignmentOptions(boolean leftEnabled, boolean centerEnabled, boolean rightEnabled, boolean justifiedEnabled) {
            LoggerBase.i(TAG, mCaller + " setAlignmentOptions");
        }

        @Override
        public void setAssistanceOptions(boolean spellChecker, boolean authorName, boolean lineGuide) {
            LoggerBase.i(TAG, mCaller + " setAlignmentOptions");
        }

        @Override
        public void notifyChangedRecentColor(List<SpenHSVColor> list) {
            LoggerBase.i(TAG, mCaller + " notifyChangedRecentColor");
        }

        @Override
        public void showSelectionChangeStyle(int onlyAncestorNodeId, SpenSettingUIChangeStyleInfo styleInfo, boolean restoreColorEnabled, AnchorInfo anchorInfo) {
            LoggerBase.i(TAG, mCaller + " showSelectionChangeStyle");
        }

        @Override
        public void showByAnchor(int actionType, int id, AnchorInfo anchorInfo) {
            // Here anchorInfo.toString() is called explicitly, so a null anchorInfo throws
            // NullPointerException. Plain concatenation elsewhere in this file would print "null"
            // instead.
            LoggerBase.i(TAG, mCaller + " show with anchorInfo " + actionType + " " + id + " " + anchorInfo.toString());
        }

        @Override
        public void updateByAnchor(int actionType, int id, AnchorInfo anchorInfo) {
            // Same explicit toString call as showByAnchor, so a null anchorInfo throws here too.
            LoggerBase.i(TAG, mCaller + " update with anchorInfo " + actionType + " " + id + " " + anchorInfo.toString());
        }
    }

    /**
     * Null object
     */
    class NullSettingMiniView implements ISettingMiniView {
        /**
         * Tag shared by every NullSettingMiniView instance.
         */
        private static final String TAG = Logger.createTag("NullSettingMiniView");
        String mCaller;

        /**
         * Stores the caller string used as the log prefix; nothing else is kept.
         */
        public NullSettingMiniView(String caller) {
            this.mCaller = caller;
        }

        @Override
        public void setPenInfo(SpenSettingUIPenInfo spenSettingUIPenInfo) {
            LoggerBase.i(TAG, mCaller + " setPenInfo");
        }

        @Override
        public void addFavoritePenInfo(SpenSettingUIPenInfo spenSettingUIPenInfo) {
            LoggerBase.i(TAG, mCaller + " addFavoritePenInfo");
        }

        @Override
        public void setPaletteList(List<Integer> paletteList) {
            LoggerBase.i(TAG, mCaller + " setPaletteList");
        }

        @Override
        public void setFavoriteList(List<SpenSettingUIPenInfo> favoriteInfoList) {
            LoggerBase.i(TAG, mCaller + " setFavoriteList");
        }

        @Override
        public void setColorTheme(int colorTheme) {
            LoggerBase.i(TAG, mCaller + " setColorTheme");
        }

        @Override
        public void onPickerColorChanged(int tag, float[] hsvColor) {
            // Neither the tag nor the color values are logged, only the caller and method name.
            LoggerBase.i(TAG, mCaller + " onPickerColorChanged");
        }

        @Override
        public void setRecentColor(List<SpenHSVColor> changedList) {
            // Ignores the list, including a null one, since only the caller string and a fixed
            // message are logged.
            LoggerBase.i(TAG, mCaller + " setRecentColor");
        }
    }
}
