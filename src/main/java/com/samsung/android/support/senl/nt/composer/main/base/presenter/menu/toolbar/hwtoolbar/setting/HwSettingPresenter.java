/*
 * Coordinates the handwriting toolbar's tool settings: pens, highlighters, remover, selection,
 * change-style, favorites, quick colors and sizes, alignment and writing assistance. Each user
 * action usually goes first to a per-feature helper or to the WritingToolManager, is stored in the
 * SettingInfoManager's data objects, and is then pushed to three views: the toolbar item view, the
 * full setting view and the mini setting view. The SettingInfoManager is created lazily, closed by
 * release, and made again by the next getter call. The views start as null-object placeholders
 * until the setters attach the real ones, so callers may act on the presenter before the UI
 * exists.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Size;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;
import com.samsung.android.sdk.pen.SpenSettingUIChangeStyleInfo;
import com.samsung.android.sdk.pen.SpenSettingUILaserPenInfo;
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.sdk.pen.setting.colorpicker.SpenColorPickerLayoutV2;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.constants.Default;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingAssistanceData;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingStraightenData;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenPreTouchListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.LanguageUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenterImpl;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.AnchorInfo;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.common.HwToolbarState;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarConstants;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.TextRecognitionLanguage;

import java.util.List;

/**
 * The numeric type values passed to the item and setting views are consistent within this class:
 * getPenType returns 2048 for highlighter names and 2 for pen names, and these same values feed
 * onUpdateToolbarSelectionState and the toolbar state checks.
 */
public class HwSettingPresenter implements HwSettingContract.IPresenter {
    private static final String TAG = Logger.createTag("HwSettingPresenter");
    /**
     * Supplies the activity, the composer model (which may be null, hence the guards below) and
     * the WritingToolManager.
     */
    protected ComposerViewContract.IPresenter mViewPresenter;
    protected HwToolbarPresenterImpl mToolbarPresenter;

    protected WritingToolManager mWritingToolManager;

    /**
     * Owns the persisted setting data. Reach it through getSettingInfoManager wherever it may not
     * exist yet, because release sets this field to null.
     */
    protected SettingInfoManager mSettingInfoManager;

    private HwSettingPenInfo mHwSettingPenInfo;
    private HwSettingHighlighterInfo mHwSettingHighlighterInfo;
    private HwSettingRemoverInfo mHwSettingRemoverInfo;
    private HwSettingFavoriteInfo mHwSettingFavoriteInfo;
    protected HwSettingQuickColorInfo mHwSettingQuickColorInfo;
    private HwSettingQuickSizeInfo mHwSettingQuickSizeInfo;
    private HwSettingInfoSALog mHwSettingInfoSALog;
    protected HwColorChangeObserver mHwColorChangeObserver;
    /**
     * Last pen info handed to the WritingToolManager by updateLastPenInfo. It stays null until
     * that first call, which is how the first-writing log entry is sent only once.
     */
    private SpenSettingUIPenInfo mLastPenInfo;

    /**
     * All three views start as the contract's Null* placeholders built in the constructor, so
     * calls made before setItemView, setSettingView or setSettingMiniView go to those objects
     * rather than failing on null.
     */
    protected @NonNull HwSettingContract.IItemView mItemView;
    protected @NonNull HwSettingContract.ISettingView mSettingView;
    protected @NonNull HwSettingContract.ISettingMiniView mSettingMiniView;

    public HwSettingPresenter(ComposerViewContract.IPresenter viewPresenter,
                       HwToolbarPresenterImpl toolbarPresenter) {

        mViewPresenter = viewPresenter;
        mToolbarPresenter = toolbarPresenter;

        // Must come before getSettingInfoManager on the next step, because the lazy getter passes
        // this manager to the factory and reads mToolbarPresenter for the co-edit check.
        mWritingToolManager = viewPresenter.getWritingToolManager();

        mSettingInfoManager = getSettingInfoManager();

        // One logging helper is shared by the pen and highlighter helpers, so both report through
        // the same instance.
        mHwSettingInfoSALog = new HwSettingInfoSALog(viewPresenter.getActivity());

        mHwSettingPenInfo = new HwSettingPenInfo(mWritingToolManager, this, mHwSettingInfoSALog);
        mHwSettingHighlighterInfo = new HwSettingHighlighterInfo(mWritingToolManager, this,
                mHwSettingInfoSALog);
        mHwSettingRemoverInfo = new HwSettingRemoverInfo(mWritingToolManager, this);
        mHwSettingFavoriteInfo = new HwSettingFavoriteInfo(this);
        mHwSettingQuickColorInfo = new HwSettingQuickColorInfo(this);
        mHwSettingQuickSizeInfo = new HwSettingQuickSizeInfo(this);
        mHwColorChangeObserver = new HwColorChangeObserver(mWritingToolManager, this);
        mItemView = new HwSettingContract.NullItemView(TAG);
        mSettingView = new HwSettingContract.NullSettingView(TAG);
        mSettingMiniView = new HwSettingContract.NullSettingMiniView(TAG);
    }

    /**
     * Assigns nothing, so every field keeps its default null, including the views and helpers that
     * most methods call directly.
     */
    public HwSettingPresenter() {}

    /**
     * Public factory called only from the lazy getter. A subclass can override it to supply its
     * own SettingInfoManager.
     */
    public SettingInfoManager createSettingInfoManager(WritingToolManager manager) {
        return new SettingInfoManager(mViewPresenter.getActivity(), manager);
    }

    /**
     * Creates the manager on first use and, for a co-edit note, runs the co-edit data setup once,
     * right after creation. Later calls return the cached instance until release clears it.
     */
    @Override
    public SettingInfoManager getSettingInfoManager() {
        if (mSettingInfoManager == null) {
            mSettingInfoManager = createSettingInfoManager(mWritingToolManager);
            if (mToolbarPresenter.isCoeditNote()) {
                mSettingInfoManager.initSettingDataForCoEdit();
            }
        }
        return mSettingInfoManager;
    }

    @Override
    public HwSettingContract.ISettingView getSettingView() {
        return mSettingView;
    }

    public void addSelectedMenu(int menuId) {
        ComposerLogger.logWithInt("addSelectedMenu ", menuId, TAG);
    }

    public void removeSelectedMenu(int menuId) {
        ComposerLogger.logWithInt("removeSelectedMenu ", menuId, TAG);
    }

    /**
     * Always passes 0 as the first argument to the view, and forwards the anchor and the
     * white-style flag unchanged.
     */
    public void openSelectionChangeStyle(SpenSettingUIChangeStyleInfo settingInfo, boolean needToRemoveWhiteStyleEntry, AnchorInfo anchorInfo) {
        mSettingView.showSelectionChangeStyle(0, settingInfo, needToRemoveWhiteStyleEntry, anchorInfo);
    }

    /**
     * The flag goes to the item view first. When enabling, current controls are cleared and, in
     * text mode, the soft keyboard is hidden before the direct-write UI is shown. Disabling only
     * hides that UI.
     */
    public void setDirectWrite(boolean enabled) {
        mItemView.setDirectWrite(enabled);
        if (enabled) {
            clearControl();
            if (mToolbarPresenter.isTextMode()) {
                mToolbarPresenter.hideSoftInput();
            }
            mItemView.showDirectWrite();
        } else {
            mItemView.hideDirectWrite();
        }
    }

    /**
     * Returns early when the requested state equals the current one, so nothing is cleared or
     * redrawn twice. For example, calling it with true while the pad is already on does nothing.
     * Controls are cleared only when turning the pad on.
     */
    public void setEasyWritingPad(boolean enabled) {
        if (mToolbarPresenter.isEasyWritingPadEnabled() == enabled) {
            return;
        }

        if (enabled) {
            clearControl();
        }

        mToolbarPresenter.setEasyWritingPadEnabled(enabled);
        mItemView.updateEasyWritingPad(enabled);
    }

    @Override
    public boolean setPenSettingInfo(SpenSettingUIPenInfo settingInfo) {
        if (!mHwSettingPenInfo.setSettingInfo(settingInfo)) {
            return false;
        }

        mItemView.onUpdateToolbarSelectionState(2);
        mItemView.onUpdatedPen(settingInfo.name, settingInfo.color);
        updateItemView(settingInfo);
        updateSettingView(settingInfo);
        mSettingView.onUpdateFavoriteButton(false);

        return true;
    }

    @Override
    public boolean setHighlighterSettingInfo(SpenSettingUIPenInfo settingInfo) {
        if (!mHwSettingHighlighterInfo.setSettingInfo(settingInfo)) {
            return false;
        }

        mItemView.onUpdateToolbarSelectionState(2048);
        mItemView.onUpdatedHighlighter(settingInfo.name, settingInfo.color);
        updateItemView(settingInfo);
        updateSettingView(settingInfo);
        mSettingView.onUpdateFavoriteButton(false);

        return true;
    }

    public void setSettingMiniView(@NonNull HwSettingContract.ISettingMiniView settingMiniView) {
        mSettingMiniView = settingMiniView;
    }

    public void setSettingView(@NonNull HwSettingContract.ISettingView view) {
        mSettingView = view;
    }

    public void setItemView(@NonNull HwSettingContract.IItemView view) {
        mItemView = view;
    }

    /**
     * The WritingToolManager receives the info even when it is null. The item view and the stored
     * change-style data are updated only for non-null input.
     */
    public void setStyleSettingInfo(SpenSettingUIChangeStyleInfo settingInfo) {
        mWritingToolManager.setChangeStyleSettingInfo(settingInfo);
        if (settingInfo != null) {
            mItemView.onUpdatedStyle(settingInfo.color);
            getSettingInfoManager().getChangeStyleData().setChangeStyleInfo(settingInfo);
        }
    }

    /**
     * Quick type items are cleared first. The pen helper is refreshed only while the composer
     * model and mode manager exist and the mode is Writing. The setting views are refreshed from
     * the stored selected pen in every case, and updateSettingView ignores a null pen.
     */
    public void updatePenSettingInfo() {
        mItemView.clearQuickTypeItem();

        updateAssistanceSelection();
        if (mViewPresenter.getComposerModel() != null && mViewPresenter.getComposerModel().getModeManager() != null
                && mViewPresenter.getComposerModel().getModeManager().isMode(Mode.Writing)) {
            mHwSettingPenInfo.updatePenSettingInfo();
        }

        SpenSettingUIPenInfo penInfo = getSettingInfoManager().getPenInfoData()
                .getSettingPenInfoSelected();
        updateSettingView(penInfo);
    }

    /**
     * Unlike updatePenSettingInfo, this refresh has no mode check and does not touch the
     * assistance selection.
     */
    public void updateHighlighterSettingInfo() {
        mItemView.clearQuickTypeItem();
        mHwSettingHighlighterInfo.updateHighlighterSettingInfo();
        SpenSettingUIPenInfo penInfo = getSettingInfoManager().getHighlighterData()
                .getSettingHighlighterInfoSelected();
        updateSettingView(penInfo);
    }

    /**
     * After the remover helper stores the info, the item view gets type 4 and the setting view
     * gets toolbar item 8. The favorite index is cleared because a remover can't match a favorite
     * pen.
     */
    public void setRemoverSettingInfo(SpenSettingRemoverInfo settingInfo) {
        mHwSettingRemoverInfo.setRemoverInfo(settingInfo);

        mItemView.onUpdateToolbarSelectionState(4);

        mSettingView.setSelectedToolbarItem(8);
        mHwSettingFavoriteInfo.clearFavoriteIndex();
    }

    /**
     * Applies the selection info to the WritingToolManager and to the stored data, marks type 8 in
     * the item view, shows the selection type and clears the favorite index. It reads the
     * mSettingInfoManager field directly, not through the lazy getter.
     */
    public void setSelectionSettingInfo(@NonNull SpenSettingSelectionInfo settingInfo) {
        mWritingToolManager.setSelectionSettingInfo(settingInfo);
        mSettingInfoManager.getSelectionInfoData().setSettingSelectionInfo(settingInfo);
        mItemView.onUpdateToolbarSelectionState(8);
        mItemView.onUpdatedSelection(settingInfo.type);
        mHwSettingFavoriteInfo.clearFavoriteIndex();
    }

    public void updateRemoverSettingInfo() {
        mHwSettingRemoverInfo.updateRemoverSettingInfo();

        mHwSettingFavoriteInfo.clearFavoriteIndex();

        updateAssistanceSelection();
    }

    /**
     * The mini view is filled from the stored favorite list after the helper has updated it, not
     * from the list passed in.
     */
    public void setFavoriteInfoList(List<SpenSettingUIPenInfo> favoriteList) {
        mHwSettingFavoriteInfo.setFavoriteInfoList(favoriteList);

        mSettingMiniView.setFavoriteList(getSettingInfoManager()
                .getFavoritePenData().getFavoriteList());
    }

    public boolean compareFavoritePenInfoList(List<SpenSettingUIPenInfo> myFavoriteList,
                                              List<SpenSettingUIPenInfo> pdfFavoriteList) {
        return mHwSettingFavoriteInfo.compareFavoritePenInfoList(myFavoriteList, pdfFavoriteList);
    }

    public boolean isFavoritePen(SpenSettingUIPenInfo penInfo) {
        return mSettingInfoManager.getFavoritePenData().isThereFavoriteInfo(penInfo);
    }

    /**
     * The return value comes straight from the setting view, so callers learn whether the touch
     * was handled there.
     */
    public boolean onTouchOutside() {
        return mSettingView.onTouchOutside();
    }

    /**
     * Closes the manager and nulls the field, so a later getSettingInfoManager call builds a new
     * one, and onSaveInstanceState skips saving. The color observer is closed but kept.
     */
    public void release() {
        LoggerBase.i(TAG, "release#");

        mSettingInfoManager.close();
        mSettingInfoManager = null;

        mHwColorChangeObserver.close();
    }

    /**
     * Matches the name against the highlighter defaults first, then the pen defaults. A null info
     * or an unknown name gives 0, and the unknown case is logged. For example, a name found only
     * in Default.Pen returns 2. A name present in both tables would count as a highlighter.
     */
    public int getPenType(SpenSettingUIPenInfo penInfo) {
        if (penInfo == null) {
            return 0;
        }

        final Default.Highlighter matchedHighlighter = Default.Highlighter.find(penInfo.name);
        if (matchedHighlighter != null) {
            return 2048;
        }

        final Default.Pen matchedPen = Default.Pen.find(penInfo.name);
        if (matchedPen != null) {
            return 2;
        }

        LoggerBase.e(TAG, "updateLastPenInfoInNote : can not find this penInfo = " + penInfo.name);
        return 0;
    }

    public int getSelectedPenType() {
        return getPenType(getSelectedPenInfo());
    }

    public int getSelectedFavoritePenIndex() {
        return mHwSettingFavoriteInfo.getSelectedFavoritePenIndex();
    }

    /**
     * The toolbar state's last pen type decides which stored pen is returned: the selected
     * highlighter when it is 2048, otherwise the selected pen, including when the type is 0.
     */
    @Override
    public SpenSettingUIPenInfo getSelectedPenInfo() {
        if (getHwToolbarState().getLastPenType() == 2048) {
            return getSettingInfoManager().getHighlighterData().getSettingHighlighterInfoSelected();
        }
        return getSettingInfoManager().getPenInfoData().getSettingPenInfoSelected();
    }

    /**
     * The favorite button is set to true last because setAllTypePenSettingInfo, when it applies a
     * changed pen, ends by setting that button to false.
     */
    public void addFavoritePenInfo(SpenSettingUIPenInfo penInfo) {
        mSettingMiniView.addFavoritePenInfo(penInfo);
        mHwSettingFavoriteInfo.addFavoritePenInfo(penInfo);

        setAllTypePenSettingInfo(penInfo);
        mSettingView.onUpdateFavoriteButton(true);
    }

    public void removeFavoritePenInfo(SpenSettingUIPenInfo penInfo) {
        mHwSettingFavoriteInfo.removeFavoritePenInfo(penInfo);
        mSettingView.onUpdateFavoriteButton(false);
    }

    /**
     * After the helper swaps the entry, the mini view is reloaded from the stored favorites and
     * the new pen is applied as the current tool.
     */
    public void changeFavoritePenInfo(SpenSettingUIPenInfo oldPenInfo,
                                      SpenSettingUIPenInfo newPenInfo) {
        mHwSettingFavoriteInfo.changeFavoritePenInfo(oldPenInfo, newPenInfo);

        mSettingMiniView.setFavoriteList(getSettingInfoManager().getFavoritePenData()
                .getFavoriteList());
        setAllTypePenSettingInfo(newPenInfo);
    }

    /**
     * The item view shows the color read back from the stored quick color data, not the raw HSV
     * input. This reads the manager field directly.
     */
    public void setQuickColorInfo(int index, float[] hsvColor) {
        mHwSettingQuickColorInfo.setQuickColorInfo(index, hsvColor);
        mItemView.onUpdatedQuickColor(index, mSettingInfoManager.getQuickColorData()
                .getQuickColor(index));
    }

    public void applyQuickColor(float[] hsvColor) {
        mHwSettingQuickColorInfo.applyQuickColor(hsvColor);
    }

    public void applyQuickSize(int sizeLevel) {
        mHwSettingQuickSizeInfo.applyQuickSize(sizeLevel);
    }

    /**
     * The view is updated with the level exactly as passed in.
     */
    public void setQuickSizeInfo(int index, int sizeLevel) {
        mHwSettingQuickSizeInfo.setQuickSizeInfo(index, sizeLevel);
        mItemView.onUpdatedQuickSize(index, sizeLevel);
    }

    @Override
    public void setAllTypePenSettingInfo(SpenSettingUIPenInfo settingInfo) {
        SpenSettingUIPenInfo selectedPenInfo = getSelectedPenInfo();
        if (selectedPenInfo == null || CommonUtil.comparePenInfo(selectedPenInfo, settingInfo)) {
            return;
        }

        if (isHighlighterType(settingInfo)) {
            mHwSettingHighlighterInfo.setPenInfo(settingInfo);
            mItemView.onUpdatedHighlighter(settingInfo.name, settingInfo.color);
        } else {
            mHwSettingPenInfo.setPenInfo(settingInfo);
            mItemView.onUpdatedPen(settingInfo.name, settingInfo.color);
            updateAssistanceSelection();
        }
        updateItemView(settingInfo);
        updateToolbarSelectionState(settingInfo);
        updateSettingView(settingInfo);
        mSettingView.onUpdateFavoriteButton(false);
    }

    /**
     * Skipped entirely when the toolbar presenter reports nothing to undo, so active controls are
     * not cleared needlessly. Otherwise controls are cleared before the undo runs.
     */
    public void undo() {
        if (!mToolbarPresenter.isUndoable()) {
            return;
        }

        clearControl();
        mToolbarPresenter.undo();
    }

    /**
     * Mirrors undo: nothing happens unless a redo is available, and controls are cleared first.
     */
    public void redo() {
        if (!mToolbarPresenter.isRedoable()) {
            return;
        }

        clearControl();
        mToolbarPresenter.redo();
    }

    public boolean isShownSettingViews(int type) {
        return mSettingView.isShownSettingViews(type);
    }

    public void showSettingView(int type, int index, View view) {
        mSettingView.show(type, index, view);
    }

    public void showAnchorSettingView(int type, final int index, AnchorInfo anchorInfo) {
        mSettingView.showByAnchor(type, index, anchorInfo);
    }

    public void updateAnchorSettingView(int type, final int index, AnchorInfo anchorInfo) {
        mSettingView.updateByAnchor(type, index, anchorInfo);
    }

    public void showColorPicker(int index, View anchor, final float[] hsvColor) {
        mSettingView.showColorPicker(index, anchor, hsvColor);
    }

    public void showEyedropper(int index, View colorInfo,
                               final float[] hsvColor,
                               final SpenColorPickerLayoutV2.PickerColorChangedListener listener) {
        mSettingView.showEyedropper(index, colorInfo, hsvColor, listener);
    }

    public boolean hideColorSpoid() {
        return mSettingView.hideColorSpoid();
    }

    /**
     * The toolbar state comes from the item view, so before a real item view is attached it comes
     * from the placeholder.
     */
    @Override
    public HwToolbarState getHwToolbarState() {
        return mItemView.getHwToolbarState();
    }

    /**
     * Restores the item view from the state it reports itself, which reapplies the current state.
     */
    public void reloadHwToolbarState() {
        mItemView.restoreHwToolbarState(mItemView.getHwToolbarState());
    }

    public void restoreHwToolbarState(HwToolbarState hwToolbarState) {
        mItemView.restoreHwToolbarState(hwToolbarState);
    }

    /**
     * Records the lock as the last canvas state and applies it to the model. setZoomLock below
     * forwards a single call instead.
     */
    public void setZoomState(boolean lock) {
        mToolbarPresenter.setLastStateLockCanvas(lock);
        mToolbarPresenter.setModelZoomLock(lock);
    }

    public void setZoomLock(boolean lock) {
        mToolbarPresenter.setZoomLock(lock);
    }

    /**
     * Does nothing without a composer model. The mode manager itself is not null-checked here.
     */
    public void changeMoveOnlyMode(boolean activate) {
        if (mViewPresenter.getComposerModel() == null) {
            return;
        }
        mViewPresenter.getComposerModel().getModeManager().setMoveOnlyMode(activate);
    }

    /**
     * Both erase-all paths clear current controls and selection before erasing.
     */
    public void executeEraseAllOnCurrentPage(int buttonType) {
        clearControl();
        mToolbarPresenter.executeEraseAllOnCurrentPage(buttonType);
    }

    public void executeEraseAllOnAllPages() {
        clearControl();
        mToolbarPresenter.executeEraseAllOnAllPages();
    }

    /**
     * The setting view is dismissed before anything else. An IllegalStateException from the
     * favorite helper is logged and reported as false. The toolbar selection state is updated even
     * when setAllTypePenSettingInfo returned early because the pen was unchanged.
     */
    public boolean executeRemoteFavoritePen(boolean isOperationSystem) {
        mSettingView.onTouchOutside();
        try {
            SpenSettingUIPenInfo penInfo = mHwSettingFavoriteInfo.getFavoritePenToPenSetting(isOperationSystem);
            setAllTypePenSettingInfo(penInfo);
            updateToolbarSelectionState(penInfo);
        } catch (IllegalStateException e) {
            LoggerBase.i(TAG, "executeRemoteFavoritePen " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Enabling applies the alignment language and sets tool type 2 to action 12. Disabling
     * restores the normal action only while that action is still 12, so an action chosen in the
     * meantime is not overwritten.
     */
    public void setShapeRecognition(boolean enable) {
        if (enable) {
            mWritingToolManager.applySpenAlignmentLanguage();
            mWritingToolManager.setToolTypeAction(2, 12);
        } else {
            if (mWritingToolManager.getToolTypeAction(2) == 12) {
                updateToolTypeAction();
            }
        }
    }

    /**
     * Tool type 2 gets action 2. For 2048 the action depends on the selected highlighter: 4 when
     * Default.isStraightType accepts its name, otherwise 3. Any other tool type leaves the action
     * unchanged.
     */
    public void setToolTypeAction(int toolType) {
        if (toolType == 2) {
            mWritingToolManager.setToolTypeAction(2, 2);
        } else if (toolType == 2048) {
            SpenSettingUIPenInfo info = getSettingInfoManager().getHighlighterData().getSettingHighlighterInfoSelected();
            final int actionType = Default.isStraightType(info.name)
                    ? 4
                    : 3;

            mWritingToolManager.setToolTypeAction(2, actionType);
        }
    }

    /**
     * Rebuilds the action from the stored selected pen type item, so it is the way back from
     * temporary actions such as the one setShapeRecognition sets.
     */
    public void updateToolTypeAction() {
        setToolTypeAction(getSettingInfoManager().getToolbarItemData().getSelectedPenTypeItem());
    }

    public void updateSelectionMode() {
        mItemView.updateSelectionMode();
    }

    /**
     * Sets action 10 on tool type 2, then reapplies the stored selection info and clears the
     * favorite index.
     */
    public void updateSelectionSettingInfo() {
        mWritingToolManager.setToolTypeAction(2, 10);
        SpenSettingSelectionInfo settingInfo = getSettingInfoManager().getSelectionInfoData().getSettingSelectionInfo();
        mWritingToolManager.setSelectionSettingInfo(settingInfo);
        mHwSettingFavoriteInfo.clearFavoriteIndex();
    }

    /**
     * Sets action 13 on tool type 2, then reapplies the stored change-style info.
     */
    public void updateChangeStyleSettingInfo() {
        mWritingToolManager.setToolTypeAction(2, 13);
        SpenSettingUIChangeStyleInfo styleInfo = getSettingInfoManager().getChangeStyleData().
                getChangeStyleInfo();
        mWritingToolManager.setChangeStyleSettingInfo(styleInfo);
    }

    /**
     * Outside text mode this switches to text mode and hides the setting view. Already in text
     * mode, it only brings up the soft keyboard.
     */
    public void changeTextMode() {
        if (!mToolbarPresenter.isTextMode()) {
            mToolbarPresenter.changeTextMode();
            mSettingView.hide();
        } else {
            mToolbarPresenter.showSoftInput();
        }
    }

    public void changeWritingMode() {
        if (mToolbarPresenter.isTextMode()) {
            mToolbarPresenter.changeWritingMode();
        }
    }

    /**
     * Leaving text mode shows the pen's tool-type action in the item view. Entering text mode
     * leaves that untouched.
     */
    public void updateTextMode(boolean textMode) {
        mItemView.updateTextMode(textMode);

        // entering text mode turns the easy writing pad off
        if (textMode) {
            setEasyWritingPad(false);
        } else {
            mItemView.showToolTypeActionPen();
        }
    }

    public void onUndoable(boolean isUndoable) {
        mItemView.updateUndoMenu(isUndoable);
    }

    public void onRedoable(boolean isRedotable) {
        mItemView.updateRedoMenu(isRedotable);
    }

    /**
     * Stores the laser pen info and logs the stored data's summary, so the log shows what was
     * kept.
     */
    public void setLaserPenInfo(SpenSettingUILaserPenInfo laserPenInfo) {
        getSettingInfoManager().getLaserPenData().setLaserPenInfo(laserPenInfo);
        LoggerBase.i(TAG, "setLaserPenInfo " + getSettingInfoManager().getLaserPenData().getInfoString());
    }

    /**
     * Only logs the stored laser pen data and pushes nothing to the model.
     */
    public void updateLaserPenInfo() {
        LoggerBase.i(TAG, "updateLaserPenInfo " + getSettingInfoManager().getLaserPenData().getInfoString());
    }

    /**
     * Saving is skipped once release has cleared the manager, so the Bundle gets no setting data
     * in that case.
     */
    public void onSaveInstanceState(@NonNull Bundle outState) {
        LoggerBase.i(TAG, "onSaveInstanceState#");

        if (mSettingInfoManager == null) {
            return;
        }
        mSettingInfoManager.onSaveInstanceState(outState);
    }

    /**
     * Goes through the lazy getter, so after release a new manager is created before restoring.
     * The recent color listener is set again afterwards.
     */
    public void restore(Bundle savedInstanceState) {
        LoggerBase.i(TAG, "restore#");
        getSettingInfoManager().restore(savedInstanceState);

        mHwColorChangeObserver.setRecentColorListener();
    }

    public boolean isAlignmentRunning() {
        return mWritingToolManager.isAlignmentRunning();
    }

    /**
     * Any alignment is cancelled first, which also clears the selection. A toast appears when the
     * manager reports nothing converted. An unsupported-language exception is only logged, with no
     * toast.
     */
    public void executeConvertToText() {
        cancelAlignment();

        try {
            final String language = LanguageUtil.getConvertToTextLanguage(getActivity());
            if (!mWritingToolManager.executeConvertToText(language)) {
                ToastHandler.show(getActivity(), R.string.composer_could_not_find_any_handwriting, Toast.LENGTH_LONG);
            }
        } catch (TextRecognitionLanguage.SupportedLanguageException e) {
            LoggerBase.e(TAG, "executeConvertToText " + e.getMessage());
        }
    }

    /**
     * The selection is cleared only when the manager reports that a conversion was actually
     * cancelled.
     */
    public void cancelConvertToText() {
        if (mWritingToolManager.cancelConvertToText()) {
            mWritingToolManager.clearSelection();
        }
    }

    /**
     * A second request to align while alignment is running is logged and ignored. Before aligning,
     * any conversion is cancelled and the stored straighten options are pushed to the model. The
     * beautifier feature flag chooses between cleanup and plain alignment, and each shows the same
     * toast when it reports failure. Passing false cancels.
     */
    public void setAlignment(boolean setAlignment) {
        if (mWritingToolManager.isAlignmentRunning() && setAlignment) {
            ComposerLogger.logWithBoolean("setAlignment duplicate execution ", setAlignment, TAG);
            return;
        }

        if (setAlignment) {
            // a running convert to text is cancelled before aligning
            cancelConvertToText();

            applyAlignmentOptions();

            if (FeatureInfo.isBeautifierFeatureEnabled()) {
                if(!mWritingToolManager.executeCleanUp()) {
                    ToastHandler.show(getActivity(), R.string.composer_could_not_find_any_handwriting, Toast.LENGTH_LONG);
                }
            } else {
                if (!mWritingToolManager.executeAlignment()) {
                    ToastHandler.show(getActivity(), R.string.composer_could_not_find_any_handwriting, Toast.LENGTH_LONG);
                }
            }

        } else {
            cancelAlignment();
        }
    }

    /**
     * The selection is cleared after cancelling, so no stroke stays selected from the cancelled
     * run.
     */
    public void cancelAlignment() {
        mWritingToolManager.cancel();

        mWritingToolManager.clearSelection();
    }

    public void confirmAlignment() {
        mWritingToolManager.confirm();
    }

    /**
     * The options are stored first, then applied to the model, then shown in the view. The
     * evenlySpaceLetters argument is stored through setEvenlySpaceWordsEnabled.
     */
    public void setAlignmentOptions(boolean straighten, boolean alignLetters,
                                    boolean evenlySpaceLetters, boolean fixShape) {
        SettingStraightenData settingStraighten = getSettingInfoManager().getStraightenData();

        settingStraighten.setStraightenEnabled(straighten);
        settingStraighten.setAlignLettersEnabled(alignLetters);
        settingStraighten.setEvenlySpaceWordsEnabled(evenlySpaceLetters);
        settingStraighten.setFixShapeLettersEnabled(fixShape);

        mWritingToolManager.setAlignmentOptions(straighten, alignLetters, evenlySpaceLetters, fixShape);
        mSettingView.setAlignmentOptions(straighten, alignLetters, evenlySpaceLetters, fixShape);
    }

    public String getBeautifierLanguage() {
        return mWritingToolManager.getBeautifierLanguage();
    }

    /**
     * True only when the assistance data has an enable option and the beautifier supports the
     * current language.
     */
    public boolean isSupportAutoCleanUp() {
        SettingAssistanceData assistData = getSettingInfoManager().getSettingAssistanceData();

        return assistData.hasEnableOption() && isBeautifierSupportedLanguage();
    }

    /**
     * Also true when the guideline is enabled on its own. For example, with no enable option and
     * the guideline on, this returns true while isSupportAutoCleanUp returns false.
     */
    public boolean canUseAssistanceOptions() {
        SettingAssistanceData assistData = getSettingInfoManager().getSettingAssistanceData();

        return (assistData.hasEnableOption() && isBeautifierSupportedLanguage()) || assistData.getGuidelineEnable();
    }

    public boolean isBeautifierSupportedLanguage() {
        return mWritingToolManager.isBeautifierSupportedLanguage();
    }

    /**
     * When selected, the stored guideline and letter options are applied to the view presenter and
     * the model. When deselected, the guideline and both options are turned off in the model only.
     * The stored data stays unchanged, so selecting again restores it.
     */
    public void setAssistance(boolean selected) {
        ComposerLogger.logWithBoolean("setAssistance ", selected, TAG);
        if (selected) {
            SettingAssistanceData settingAssist = getSettingInfoManager().getSettingAssistanceData();

            mViewPresenter.setWritingGuideLineEnabled(settingAssist.getGuidelineEnable());
            mWritingToolManager.setAssistanceOptions(
                    settingAssist.getAlignLettersEnabled(),
                    settingAssist.getFixShapeLettersEnabled());

        } else {
            mViewPresenter.setWritingGuideLineEnabled(false);
            mWritingToolManager.setAssistanceOptions(false, false);
        }
    }

    /**
     * Without a composer model nothing is updated. Otherwise the indicator is on only when the
     * assistance options are usable and the composer state records handwriting help as last on.
     */
    public void updateAssistanceSelection() {
        if (mViewPresenter.getComposerModel() == null) {
            return;
        }

        boolean isHelpOn = canUseAssistanceOptions() && mViewPresenter.getComposerModel().getComposerState().isLastStateHandwritingHelp();
        mItemView.updateAssistance(isHelpOn);
    }

    /**
     * Applies the stored alignment options for the new language, then reapplies assistance
     * according to whether 131072 is in the selected menu. The indicator is refreshed because
     * language support feeds canUseAssistanceOptions. The setting view is updated last.
     */
    public void onBeautifierLanguage(String renderer, boolean autoCleanUp) {
        applyAlignmentOptions();
        setAssistance(mItemView.getHwToolbarState().getSelectedMenu().contains(131072));
        updateAssistanceSelection();

        mSettingView.updateBeautifierLanguage(renderer, autoCleanUp);
    }

    public void showLanguageSettingDialog() {
        mToolbarPresenter.showLanguageSettingDialog();
    }

    @Override
    public void notifyRecentColorChanged() {
        mSettingMiniView.setRecentColor(getSettingInfoManager().getColorRecentData().getRecentColors());
    }

    /**
     * In text mode only the control is cleared and the selection is kept. In other modes the
     * selection is cleared too.
     */
    public void clearControl() {
        mWritingToolManager.clearControl();

        if (!mToolbarPresenter.isTextMode()) {
            mWritingToolManager.clearSelection();
        }
    }

    /**
     * The stored palette is updated before both views are told, so a view that reads the stored
     * data sees the new list.
     */
    public void onPaletteChanged(List<Integer> colorList) {
        getSettingInfoManager().getColorPaletteData().setSelectList(colorList);
        mSettingMiniView.setPaletteList(colorList);
        mSettingView.notifyPaletteSetChanged(colorList);
    }

    public void onObjectChanged() {
        mItemView.onObjectChanged();
    }

    public void setFocusSelectedObjects(boolean focusSelected) {
        mWritingToolManager.setFocusSelectedObjects(focusSelected);
    }

    public void onColorThemeChanged(int colorTheme) {
        mItemView.onUpdateToolbarItem();
        mSettingView.setColorTheme(colorTheme);
        mSettingMiniView.setColorTheme(colorTheme);
    }

    /**
     * Forwards the type and enabled flag to the setting view unchanged.
     */
    public void setEnabledSettingView(int type, boolean enabled) {
        mSettingView.setEnabledSettingView(type, enabled);
    }

    public void onPickerColorChanged(int colorId, int colorType, @Size(3) float[] newHsvColor) {
        LoggerBase.i(TAG, "onPickerColorChanged callerId " + colorId + " mode " + colorType + " " + newHsvColor[0] + " / " + newHsvColor[1] + " / " + newHsvColor[2]);
        // caller 0 is the mini setting view, any other caller is a quick color item
        if (colorId == 0) {
            mSettingMiniView.onPickerColorChanged(colorType, newHsvColor);
        } else {
            final int index = HwToolbarConstants.QUICK_COLOR.getOrdinal(colorId);
            setQuickColorInfo(index, newHsvColor);
            applyQuickColor(newHsvColor);
        }
    }

    public void addRecentColor(int recentColor) {
        getSettingInfoManager().getColorRecentData().addRecentColor(recentColor);
    }

    public void hideSettingView(int index) {
        mSettingView.hideSettingView(index);
    }

    /**
     * Ignored when there is no composer model. The value is later read by
     * updateAssistanceSelection.
     */
    public void setLastStateHandwritingHelp(boolean enable) {
        if (mViewPresenter.getComposerModel() == null) {
            return;
        }
        mViewPresenter.getComposerModel().getComposerState().setLastStateHandwritingHelp(enable);
    }

    /**
     * Guards against the null observer left by the no-arg constructor.
     */
    public void setEyedropperMode(boolean start) {
        if (mHwColorChangeObserver == null) {
            return;
        }

        mHwColorChangeObserver.setEyedropperMode(start);
    }

    @Override
    public void onUpdateEyedropperColor() {
        mSettingView.onUpdateEyedropperColor();
    }

    public void addPreTouchListener(SpenPreTouchListenerImpl.PreTouchListener listener) {
        mToolbarPresenter.addPreTouchListener(listener);
    }

    public void removePreTouchListener(SpenPreTouchListenerImpl.PreTouchListener listener) {
        mToolbarPresenter.removePreTouchListener(listener);
    }

    @Override
    public Activity getActivity() {
        return mViewPresenter.getActivity();
    }

    /**
     * Pushes every stored tool setting into the WritingToolManager. If the stored pen type item is
     * 2048 the selected highlighter is applied, otherwise the selected pen. Then style, selection
     * and remover follow, and the toolbar item view is refreshed. This reads the manager field
     * directly.
     */
    public void updateSettingInfo() {
        if (mSettingInfoManager.getToolbarItemData().getSelectedPenTypeItem() == 2048) {
            mWritingToolManager.setPenSettingInfo(
                    mSettingInfoManager.getHighlighterData().getSettingHighlighterInfoSelected());
        } else {
            mWritingToolManager.setPenSettingInfo(
                    mSettingInfoManager.getPenInfoData().getSettingPenInfoSelected());
        }

        mWritingToolManager.setChangeStyleSettingInfo(
                mSettingInfoManager.getChangeStyleData().getChangeStyleInfo());

        mWritingToolManager.setSelectionSettingInfo(
                mSettingInfoManager.getSelectionInfoData().getSettingSelectionInfo());

        mWritingToolManager.setRemoverSettingInfo(
                mSettingInfoManager.getRemoverInfoData().getSettingRemoverInfoSelected());

        mItemView.onUpdateToolbarItem();
    }

    public void executeSelectedChangeStyle(SpenSettingUIChangeStyleInfo settingInfo) {
        mToolbarPresenter.executeSelectedChangeStyle(settingInfo);
    }

    /**
     * On the first call the last pen becomes an empty SpenSettingUIPenInfo and the first-writing
     * info is logged once. Later calls return early when the selected pen compares equal to the
     * last one. Otherwise the pen is logged, handed to the manager and remembered.
     */
    @Override
    public void updateLastPenInfo() {
        final SpenSettingUIPenInfo penInfo = getSelectedPenInfo();

        if (mLastPenInfo == null) {
            mLastPenInfo = new SpenSettingUIPenInfo();
            mHwSettingInfoSALog.insertPenSettingFirstWritingInfo(penInfo);
        }

        if (CommonUtil.comparePenInfo(penInfo, mLastPenInfo)) {
            return;
        }

        SepVersionLogger.appendAndLog(new StringBuilder("setLastPenInfo penInfo : "), penInfo.name, TAG);

        mWritingToolManager.setLastPenInfo(penInfo);
        mLastPenInfo = penInfo;
    }

    /**
     * True only when getPenType finds the name in the highlighter defaults. A null or unknown info
     * counts as a pen wherever this decides the branch.
     */
    private boolean isHighlighterType(SpenSettingUIPenInfo settingInfo) {
        return getPenType(settingInfo) == 2048;
    }

    /**
     * Reads color and sizeLevel without a null check, so callers must pass a non-null info.
     */
    private void updateItemView(SpenSettingUIPenInfo settingInfo) {
        mItemView.checkValidQuickColorItem(settingInfo.color);
        mItemView.checkValidQuickSizeItem(settingInfo.sizeLevel);
    }

    /**
     * A null info is ignored. Otherwise the favorite helper is told which favorite now matches,
     * and the mini view gets the pen.
     */
    private void updateSettingView(SpenSettingUIPenInfo settingInfo) {
        if (settingInfo == null) {
            return;
        }

        mHwSettingFavoriteInfo.notifyFavoriteIndexChanged(settingInfo);
        mSettingMiniView.setPenInfo(settingInfo);
    }

    /**
     * Highlighters set the setting view's highlighter info, item type 2048 and toolbar item 256.
     * Everything else, including unknown names, takes the pen branch with 2 and 4.
     */
    public void updateToolbarSelectionState(SpenSettingUIPenInfo penInfo) {
        if (penInfo == null) {
            return;
        }

        if (isHighlighterType(penInfo)) {
            mSettingView.setItemHighlighterSettingInfo(penInfo);
            mItemView.onUpdateToolbarSelectionState(2048);
            mSettingView.setSelectedToolbarItem(256);
        } else {
            mSettingView.setItemPenSettingInfo(penInfo);
            mItemView.onUpdateToolbarSelectionState(2);
            mSettingView.setSelectedToolbarItem(4);
        }
    }

    /**
     * The disableCrossing argument is stored as the align-letters option. The data and the view
     * are always updated, but the model and guideline change only while 131072 is in the selected
     * menu. Otherwise the values wait for setAssistance to apply them.
     */
    public void setAssistanceOptions(boolean guidelineEnabled, boolean disableCrossing, boolean fixLetters) {
        SettingAssistanceData settingAssist = getSettingInfoManager().getSettingAssistanceData();

        // main data
        settingAssist.setGuideLineEnable(guidelineEnabled);
        settingAssist.setAlignLettersEnabled(disableCrossing);
        settingAssist.setFixShapeLettersEnabled(fixLetters);

        // ui
        mSettingView.setAssistanceOptions(guidelineEnabled, disableCrossing, fixLetters);

        // model apply
        if (mItemView.getHwToolbarState().getSelectedMenu().contains(131072)) {
            mViewPresenter.setWritingGuideLineEnabled(guidelineEnabled);
            mWritingToolManager.setAssistanceOptions(disableCrossing, fixLetters);
        }
    }

    /**
     * Copies all four stored straighten flags into the model, so it reflects what
     * setAlignmentOptions last stored.
     */
    public void applyAlignmentOptions() {
        SettingStraightenData settingStraighten = getSettingInfoManager().getStraightenData();

        mWritingToolManager.setAlignmentOptions(
                settingStraighten.getStraightenEnabled(),
                settingStraighten.getAlignLettersEnabled(),
                settingStraighten.getEvenlySpaceWordsEnabled(),
                settingStraighten.getFixShapeLettersEnabled());
    }
}
