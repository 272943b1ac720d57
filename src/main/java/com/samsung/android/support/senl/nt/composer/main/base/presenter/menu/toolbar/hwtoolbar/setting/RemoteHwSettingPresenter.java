/*
 * Mirrors handwriting-toolbar setting changes to a peer by wrapping the inherited setting
 * presenter and routing calls through a remote function presenter. Most overrides run the
 * inherited behavior, then pass this class's name, a function name and the arguments to
 * remoteFunctionSync or remoteFunctionCall. A few forward first, or only forward and leave the
 * local change to a receive method named in the RemoteReceiverFunctionName annotation. When
 * isRemotedFunctionCall() is true, several setters also push the info into the setting view. Some
 * branches depend on getRemoteType() returning 2 or 4.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;
import com.samsung.android.sdk.pen.SpenSettingUIChangeStyleInfo;
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenterImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.remotefunction.RemoteConstant;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.remotefunction.RemoteFunctionContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.remotefunction.RemoteQuickColorInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarConstants;
import com.samsung.android.support.senl.nt.model.collector.util.RecognitionUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RemoteHwSettingPresenter extends HwSettingPresenter implements RemoteFunctionContract.TargetClassContract {
    private static final String TAG = Logger.createTag("RemoteHwSettingPresenter");
    /**
     * Sent as the class identifier with every remote call. It is a fixed literal rather than taken
     * from getClass(), so the reflectively copied instance reports the same name.
     */
    private final String mClassName = "RemoteHwSettingPresenter";

    /**
     * Set only by the copying constructor, so it stays null when the three-argument constructor is
     * used.
     */
    private HwSettingPresenter mSuperClass;
    private final RemoteFunctionContract.PresenterContract mRemoteFunctionPresenter;
    /**
     * Written only through setSinglePageMode, which syncInitToolbarMenuInfo invokes by name, and
     * read back through isSinglePageMode().
     */
    private boolean mIsSinglePageMode;
    /**
     * Starts at the number of QUICK_COLOR constants and keeps that value until
     * setQuickColorUseCount replaces it; the quick-size count below follows the same rule with
     * QUICK_SIZE.
     */
    private int mQuickColorUseCount = HwToolbarConstants.QUICK_COLOR.values().length;
    private int mQuickSizeUseCount = HwToolbarConstants.QUICK_SIZE.values().length;

    /**
     * Cached by onBeautifierLanguage and returned in place of the inherited values only while the
     * remote type is 2.
     */
    private String mBeautifierLanguage;
    private boolean mIsBeautifierSupported;

    /**
     * Normal construction: the inherited presenter wiring comes from super, and mSuperClass is
     * left null.
     */
    public RemoteHwSettingPresenter(ComposerViewContract.IPresenter composerViewPresenter, HwToolbarPresenterImpl toolbarPresenter, RemoteFunctionContract.PresenterContract remoteFunctionPresenter) {
        super(composerViewPresenter, toolbarPresenter);
        mRemoteFunctionPresenter = remoteFunctionPresenter;
    }

    /**
     * Only logs and stores the flag; it does not change the writing tool manager, which
     * syncInitToolbarMenuInfo reads to produce the value.
     */
    @RemoteConstant.RemoteSenderType(4)
    @RemoteConstant.RemoteFunctionName("setSinglePageMode")
    public void setSinglePageMode(boolean isSinglePageMode) {
        ComposerLogger.logValue("setSinglePageMode ", isSinglePageMode, TAG);
        mIsSinglePageMode = isSinglePageMode;
    }

    /**
     * Builds a wrapper around an existing presenter by copying, through reflection, every field
     * declared directly by superClass's runtime class onto this object. Fields inherited by that
     * class from its own ancestors are not returned by getDeclaredFields and so are not copied.
     */
    public RemoteHwSettingPresenter(HwSettingPresenter superClass, RemoteFunctionContract.PresenterContract remoteFunctionPresenter) {
        // The no-argument super constructor leaves the inherited fields at their defaults until
        // the loop below overwrites them.
        super();
        for (Field field : superClass.getClass().getDeclaredFields()) {
            try {
                field.setAccessible(true);
                // Field.set copies reference values, so this object and superClass end up sharing
                // the same managers and views rather than holding copies. A field that cannot be
                // written raises IllegalAccessException, which is logged before the loop moves on.
                field.set(this, field.get(superClass));
            } catch (IllegalAccessException e) {
                LoggerBase.e(TAG, "construct error " + e.getMessage());
            }
        }
        mRemoteFunctionPresenter = remoteFunctionPresenter;
        mSuperClass = superClass;
    }

    @RemoteConstant.RemoteFunctionName("toolbarSynchronization")
    public void toolbarSynchronization() {
        // Sends the batch in a fixed order: menu flags and counts, unsupported addons, the
        // serialized setting info, then the selected menus.
        syncInitToolbarMenuInfo();
        syncNotSupportedToolbarAddons();
        syncSettingInfo();
        syncToolbarSelectedMenu();
    }

    @RemoteConstant.RemoteSenderType(4)
    private void syncInitToolbarMenuInfo() {
        // Undo and redo are reported as true only when the toolbar has the undo/redo menu. For
        // example, a disabled menu with isRedoable() true still sends false for onRedoable.
        boolean hasUndoRedoMenu = mToolbarPresenter.isEnableUndoRedoMenu();
        mRemoteFunctionPresenter.remoteFunctionCall(mClassName, "onRedoable", hasUndoRedoMenu && mToolbarPresenter.isRedoable());
        mRemoteFunctionPresenter.remoteFunctionCall(mClassName, "onUndoable", hasUndoRedoMenu && mToolbarPresenter.isUndoable());
        mRemoteFunctionPresenter.remoteFunctionCall(mClassName, "setSinglePageMode", mWritingToolManager.isSinglePageMode());

        // When quick color is disabled, the stored use count is ignored and the fixed value 3 is
        // sent instead. Quick size below likewise falls back to 1.
        int quickColorUseCount = mSettingInfoManager.getToolbarItemData().isEnableQuickColor() ?
                mSettingInfoManager.getToolbarItemData().getQuickColorUseCount() : 3;
        mRemoteFunctionPresenter.remoteFunctionCall(mClassName, "setQuickColorUseCount", quickColorUseCount);

        int quickSizeUseCount = mSettingInfoManager.getToolbarItemData().isEnableQuickSize() ?
                mSettingInfoManager.getToolbarItemData().getQuickSizeUseCount() : 1;
        mRemoteFunctionPresenter.remoteFunctionCall(mClassName, "setQuickSizeUseCount", quickSizeUseCount);

        mRemoteFunctionPresenter.remoteFunctionCall(mClassName, "setSinglePageMode", mWritingToolManager.isSinglePageMode());
        // Takes its values from the overridden getters, so with remote type 2 this sends the
        // cached fields rather than the inherited values.
        mRemoteFunctionPresenter.remoteFunctionCall(mClassName, "onBeautifierLanguage", getBeautifierLanguage(), isBeautifierSupportedLanguage());
    }

    /**
     * sync remote setting information
     */
    @RemoteConstant.RemoteSenderType(4)
    @RemoteConstant.RemoteFunctionName("syncSettingInfo")
    @RemoteConstant.RemoteReceiverFunctionName("receiveSyncSettingInfo")
    public void syncSettingInfo() {
        // Serializes the whole setting info through getSettingInfoMessage() and sends it as a
        // single string; receiveSyncSettingInfo is the annotated receiver that applies it.
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "syncSettingInfo", mSettingInfoManager.getSettingInfoMessage());
    }

    @RemoteConstant.RemoteFunctionName("receiveSyncSettingInfo")
    public void receiveSyncSettingInfo(String settingInfo) {
        // Save operation is switched off before the received string replaces the setting info.
        // updateSettingInfo runs after the replacement so that the refresh and the quick-item
        // redraw see the received values.
        mSettingInfoManager.setSaveOperation(false);
        mSettingInfoManager.replaceSettingInfo(settingInfo);
        updateSettingInfo();
        mItemView.onUpdateToolbarQuickItem();
    }

    @RemoteConstant.RemoteFunctionName("receiveSyncNotSupportedToolbarAddons")
    public void receiveSyncNotSupportedToolbarAddons(List<Integer> supports) {
        LoggerBase.i(TAG, "receiveSyncNotSupportedToolbarAddons# " + supports);
        // The received ids are passed with false, so each listed item is hidden.
        mItemView.updateVisible(false, supports);
    }

    @RemoteConstant.RemoteSenderType(4)
    @RemoteConstant.RemoteFunctionName("syncNotSupportedToolbarAddons")
    public void syncNotSupportedToolbarAddons() {
        // Builds the ids to hide. All five are added when recognition is unsupported. Only 131072
        // is added when recognition works but handwriting help is off. The list stays empty
        // otherwise, and in that case nothing is sent.
        boolean isSupported = RecognitionUtil.isSupported(getActivity());
        List<Integer> supports = new ArrayList<>();
        if (!isSupported) {
            supports.add(32);
            supports.add(64);
            supports.add(128);
            supports.add(8192);
            supports.add(131072);
        } else if (!FeatureInfo.isHandwritingHelpEnabled(getActivity())) {
            supports.add(131072);
        }
        if (supports.isEmpty()) {
            return;
        }
        LoggerBase.i(TAG, "do not support toolbar addons menu that require recognition engine");
        mRemoteFunctionPresenter.remoteFunctionCall(mClassName, "receiveSyncNotSupportedToolbarAddons", supports);
    }

    @RemoteConstant.RemoteSenderType(4)
    @RemoteConstant.RemoteFunctionName("syncToolbarSelectedMenu")
    @RemoteConstant.RemoteReceiverFunctionName("receiveSyncToolbarSelectedMenu")
    public void syncToolbarSelectedMenu() {
        // Sends the current selected-menu list; receiveSyncToolbarSelectedMenu writes it into the
        // toolbar state and restores the view from it.
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "syncToolbarSelectedMenu", mItemView.getHwToolbarState().getSelectedMenu());
    }

    @RemoteConstant.RemoteFunctionName("receiveSyncToolbarSelectedMenu")
    public void receiveSyncToolbarSelectedMenu(List<Integer> selectMenuList) {
        // The list is stored in the same state object that is then passed to
        // restoreHwToolbarState, so the restore reflects the received selection.
        mItemView.getHwToolbarState().setSelectMenu(selectMenuList);
        mItemView.restoreHwToolbarState(mItemView.getHwToolbarState());
    }

    @RemoteConstant.RemoteSenderType(4)
    @Override
    @RemoteConstant.RemoteFunctionName("updateTextMode")
    public void updateTextMode(boolean mode) {
        // Turning text mode on also calls the overridden setEasyWritingPad(false), which forwards
        // its own message. Mode true therefore sends setEasyWritingPad and then updateTextMode,
        // while mode false sends only updateTextMode.
        mItemView.updateTextMode(mode);
        if (mode) {
            setEasyWritingPad(false);
        }
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "updateTextMode", mode);
    }

    @Override
    @RemoteConstant.RemoteSenderType(6)
    @RemoteConstant.RemoteFunctionName("changeTextMode")
    public void changeTextMode() {
        // Mode switches run locally first and are then forwarded without arguments;
        // changeWritingMode below does the same.
        super.changeTextMode();
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "changeTextMode");
    }

    @Override
    @RemoteConstant.RemoteSenderType(6)
    @RemoteConstant.RemoteFunctionName("changeWritingMode")
    public void changeWritingMode() {
        super.changeWritingMode();
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "changeWritingMode");
    }

    @Override
    @RemoteConstant.RemoteSenderType(6)
    @RemoteConstant.RemoteFunctionName("addSelectedMenu")
    @RemoteConstant.RemoteReceiverFunctionName("receiveAddedSelectMenu")
    public void addSelectedMenu(int menuId) {
        // Does not call super; the selection change happens only where receiveAddedSelectMenu, the
        // annotated receiver, is invoked.
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "addSelectedMenu", menuId);
    }

    @RemoteConstant.RemoteFunctionName("receiveAddedSelectMenu")
    public void receiveAddedSelectMenu(int menuId) {
        // Updates the selection state, marks the item selected and records it. Any convert-to-text
        // is then cancelled and the color spoid hidden, so adding a menu ends both.
        mItemView.onUpdateToolbarSelectionState(menuId);
        mItemView.updateStateSelected(menuId, true);
        mItemView.setSelectMenu(menuId, true);

        // cancel convert to text
        cancelConvertToText();
        hideColorSpoid();
    }

    @Override
    @RemoteConstant.RemoteSenderType(6)
    @RemoteConstant.RemoteFunctionName("removeSelectedMenu")
    @RemoteConstant.RemoteReceiverFunctionName("receiveRemovedSelectMenu")
    public void removeSelectedMenu(int menuId) {
        // Like addSelectedMenu, this only forwards; receiveRemovedSelectMenu does the view work.
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "removeSelectedMenu", menuId);
    }

    @RemoteConstant.RemoteFunctionName("receiveRemovedSelectMenu")
    public void receiveRemovedSelectMenu(int menuId) {
        // Removal only clears the selected mark and record; unlike adding, it leaves
        // convert-to-text and the spoid alone.
        mItemView.updateStateSelected(menuId, false);
        mItemView.setSelectMenu(menuId, false);
    }

    @Override
    @RemoteConstant.RemoteSenderType(6)
    @RemoteConstant.RemoteFunctionName("setHighlighterSettingInfo")
    public boolean setHighlighterSettingInfo(SpenSettingUIPenInfo info) {
        // If the inherited setter rejects the info, the method returns false before forwarding, so
        // rejected info is never sent.
        if (!super.setHighlighterSettingInfo(info)) {
            return false;
        }
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "setHighlighterSettingInfo", info);
        // Only on the remote-call path is the received info also written into the setting view's
        // highlighter item and the favorite button updated with false; the pen variant below does
        // the same for the pen item.
        if (mRemoteFunctionPresenter.isRemotedFunctionCall()) {
            mSettingView.setItemHighlighterSettingInfo(info);
            mSettingView.onUpdateFavoriteButton(false);
        }
        return true;
    }

    @Override
    @RemoteConstant.RemoteSenderType(6)
    @RemoteConstant.RemoteFunctionName("setPenSettingInfo")
    public boolean setPenSettingInfo(SpenSettingUIPenInfo info) {
        // Same flow as the highlighter setter: reject means no forward; otherwise forward, and on
        // a remote call also refresh the pen item and favorite button.
        if (!super.setPenSettingInfo(info)) {
            return false;
        }
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "setPenSettingInfo", info);
        if (mRemoteFunctionPresenter.isRemotedFunctionCall()) {
            mSettingView.setItemPenSettingInfo(info);
            mSettingView.onUpdateFavoriteButton(false);
        }
        return true;
    }

    @Override
    @RemoteConstant.RemoteSenderType(6)
    @RemoteConstant.RemoteFunctionName("updateHighlighterSettingInfo")
    public void updateHighlighterSettingInfo() {
        super.updateHighlighterSettingInfo();
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "updateHighlighterSettingInfo");
        // On a remote call the setting view also selects toolbar item 256; updatePenSettingInfo
        // below selects 4 the same way.
        if (mRemoteFunctionPresenter.isRemotedFunctionCall()) {
            mSettingView.setSelectedToolbarItem(256);
        }
    }

    @Override
    @RemoteConstant.RemoteSenderType(6)
    @RemoteConstant.RemoteFunctionName("setAllTypePenSettingInfo")
    public void setAllTypePenSettingInfo(SpenSettingUIPenInfo info) {
        // Applies and forwards the info but, unlike the single-type setters, never touches the
        // setting view on a remote call.
        super.setAllTypePenSettingInfo(info);
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "setAllTypePenSettingInfo", info);
    }

    @Override
    @RemoteConstant.RemoteSenderType(6)
    @RemoteConstant.RemoteFunctionName("updatePenSettingInfo")
    public void updatePenSettingInfo() {
        LoggerBase.i(TAG, "updatePenSettingInfo");
        super.updatePenSettingInfo();
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "updatePenSettingInfo");
        if (mRemoteFunctionPresenter.isRemotedFunctionCall()) {
            mSettingView.setSelectedToolbarItem(4);
        }
    }

    @Override
    @RemoteConstant.RemoteSenderType(6)
    @RemoteConstant.RemoteFunctionName("updateChangeStyleSettingInfo")
    public void updateChangeStyleSettingInfo() {
        // Change-style, remover and selection refreshes follow the plain pattern: run the
        // inherited refresh, then forward the call with no arguments.
        super.updateChangeStyleSettingInfo();
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "updateChangeStyleSettingInfo");
    }

    @Override
    @RemoteConstant.RemoteSenderType(6)
    @RemoteConstant.RemoteFunctionName("updateRemoverSettingInfo")
    public void updateRemoverSettingInfo() {
        super.updateRemoverSettingInfo();
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "updateRemoverSettingInfo");
    }

    @Override
    @RemoteConstant.RemoteSenderType(6)
    @RemoteConstant.RemoteFunctionName("updateSelectionSettingInfo")
    public void updateSelectionSettingInfo() {
        super.updateSelectionSettingInfo();
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "updateSelectionSettingInfo");
    }

    @Override
    @RemoteConstant.RemoteSenderType(6)
    @RemoteConstant.RemoteFunctionName("setRemoverSettingInfo")
    public void setRemoverSettingInfo(SpenSettingRemoverInfo info) {
        // On a remote call the received remover info is also pushed into the setting view; the
        // selection setter below mirrors this.
        super.setRemoverSettingInfo(info);
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "setRemoverSettingInfo", info);
        if (mRemoteFunctionPresenter.isRemotedFunctionCall()) {
            mSettingView.setRemoverSettingInfo(info);
        }
    }

    @Override
    @RemoteConstant.RemoteSenderType(6)
    @RemoteConstant.RemoteFunctionName("setSelectionSettingInfo")
    public void setSelectionSettingInfo(@NonNull SpenSettingSelectionInfo info) {
        super.setSelectionSettingInfo(info);
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "setSelectionSettingInfo", info);
        if (mRemoteFunctionPresenter.isRemotedFunctionCall()) {
            mSettingView.setSelectionSettingInfo(info);
        }
    }

    @Override
    @RemoteConstant.RemoteSenderType(6)
    @RemoteConstant.RemoteFunctionName("addFavoritePenInfo")
    public void addFavoritePenInfo(SpenSettingUIPenInfo info) {
        // Favorite changes are forwarded before the inherited method runs, which is the reverse of
        // most overrides here; removal and change below keep the same order.
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "addFavoritePenInfo", info);
        super.addFavoritePenInfo(info);
    }

    @Override
    @RemoteConstant.RemoteSenderType(6)
    @RemoteConstant.RemoteFunctionName("removeFavoritePenInfo")
    public void removeFavoritePenInfo(SpenSettingUIPenInfo info) {
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "removeFavoritePenInfo", info);
        super.removeFavoritePenInfo(info);
    }

    @Override
    @RemoteConstant.RemoteSenderType(6)
    @RemoteConstant.RemoteFunctionName("changeFavoritePenInfo")
    public void changeFavoritePenInfo(SpenSettingUIPenInfo oldInfo, SpenSettingUIPenInfo newInfo) {
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "changeFavoritePenInfo", oldInfo, newInfo);
        super.changeFavoritePenInfo(oldInfo, newInfo);
    }

    @Override
    @RemoteConstant.RemoteSenderType(6)
    @RemoteConstant.RemoteFunctionName("setFavoriteInfoList")
    public void setFavoriteInfoList(List<SpenSettingUIPenInfo> infoList) {
        // The whole list is applied and forwarded; on a remote call only the favorite button is
        // refreshed.
        super.setFavoriteInfoList(infoList);
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "setFavoriteInfoList", infoList);
        if (mRemoteFunctionPresenter.isRemotedFunctionCall()) {
            mSettingView.onUpdateFavoriteButton(false);
        }
    }

    @Override
    @RemoteConstant.RemoteSenderType(6)
    @RemoteConstant.RemoteFunctionName("setStyleSettingInfo")
    public void setStyleSettingInfo(SpenSettingUIChangeStyleInfo info) {
        // On a remote call the change-style item in the setting view also receives the info.
        super.setStyleSettingInfo(info);
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "setStyleSettingInfo", info);
        if (mRemoteFunctionPresenter.isRemotedFunctionCall()) {
            mSettingView.setItemChangeStyleInfo(info);
        }
    }

    @Override
    @RemoteConstant.RemoteSenderType(2)
    @RemoteConstant.RemoteFunctionName("setEasyWritingPad")
    public void setEasyWritingPad(boolean isShow) {
        // Called both directly and from updateTextMode, so every call here forwards
        // setEasyWritingPad whatever the previous state was.
        super.setEasyWritingPad(isShow);
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "setEasyWritingPad", isShow);
    }

    @Override
    @RemoteConstant.RemoteSenderType(2)
    @RemoteConstant.RemoteFunctionName("setDirectWrite")
    public void setDirectWrite(boolean isShow) {
        // Computed before super so it compares against the state before the change, and the call
        // is forwarded only on a real change. For example, direct write already in use with isShow
        // true sends nothing.
        boolean bChanged = mItemView.isDirectWriteUsing() != isShow;
        super.setDirectWrite(isShow);
        if (bChanged) {
            mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "setDirectWrite", isShow);
        }
    }

    @Override
    @RemoteConstant.RemoteSenderType(2)
    @RemoteConstant.RemoteFunctionName("setAssistance")
    public void setAssistance(boolean isShow) {
        // Assistance and its options are applied locally and then forwarded unconditionally.
        super.setAssistance(isShow);
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "setAssistance", isShow);
    }

    @Override
    @RemoteConstant.RemoteSenderType(6)
    @RemoteConstant.RemoteFunctionName("setAssistanceOptions")
    public void setAssistanceOptions(boolean isShowLeft, boolean isShowTop, boolean isShowRight) {
        super.setAssistanceOptions(isShowLeft, isShowTop, isShowRight);
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "setAssistanceOptions", isShowLeft, isShowTop, isShowRight);
    }

    @Override
    @RemoteConstant.RemoteSenderType(2)
    @RemoteConstant.RemoteFunctionName("setAlignment")
    public void setAlignment(boolean isShow) {
        // The inherited alignment runs only when the remote type is 4, and showing it there also
        // hides the setting view and direct write. The message is forwarded for every remote type.
        if (mRemoteFunctionPresenter.getRemoteType() == 4) {
            super.setAlignment(isShow);
            if (isShow) {
                mSettingView.hide();
                mItemView.hideDirectWrite();
            }
        }
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "setAlignment", isShow);
    }

    @Override
    @RemoteConstant.RemoteSenderType(6)
    @RemoteConstant.RemoteFunctionName("setAlignmentOptions")
    public void setAlignmentOptions(boolean isShowLeft, boolean isShowTop, boolean isShowRight, boolean isShowBottom) {
        // Alignment options, unlike alignment itself, are applied for every remote type before
        // forwarding.
        super.setAlignmentOptions(isShowLeft, isShowTop, isShowRight, isShowBottom);
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "setAlignmentOptions", isShowLeft, isShowTop, isShowRight, isShowBottom);
    }

    @Override
    @RemoteConstant.RemoteSenderType(6)
    @RemoteConstant.RemoteFunctionName("applyQuickColor")
    @RemoteConstant.RemoteReceiverFunctionName("receiveApplyQuickColor")
    public void applyQuickColor(float[] hsv) {
        super.applyQuickColor(hsv);
        // Index -1 is a placeholder so the hsv can travel in a RemoteQuickColorInfo;
        // receiveApplyQuickColor reads only the hsv.
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "applyQuickColor", new RemoteQuickColorInfo(-1, hsv));
    }

    @RemoteConstant.RemoteFunctionName("receiveApplyQuickColor")
    public void receiveApplyQuickColor(RemoteQuickColorInfo quickColorInfo) {
        // Calls super directly rather than the override, so applying a received color does not
        // forward it again.
        super.applyQuickColor(quickColorInfo.getHsvColor());
    }

    @Override
    @RemoteConstant.RemoteSenderType(6)
    @RemoteConstant.RemoteFunctionName("setQuickColorInfo")
    @RemoteConstant.RemoteReceiverFunctionName("receiveQuickColorInfo")
    public void setQuickColorInfo(int quickColorIndex, float[] hsv) {
        super.setQuickColorInfo(quickColorIndex, hsv);
        // Index and hsv travel together in one RemoteQuickColorInfo, which receiveQuickColorInfo
        // unpacks.
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "setQuickColorInfo", new RemoteQuickColorInfo(quickColorIndex, hsv));
    }

    @RemoteConstant.RemoteFunctionName("receiveQuickColorInfo")
    public void receiveQuickColorInfo(RemoteQuickColorInfo quickColorInfo) {
        // Uses super directly, so no re-forwarding occurs, then also shows the received color in
        // the setting view.
        super.setQuickColorInfo(quickColorInfo.getIndex(), quickColorInfo.getHsvColor());
        mSettingView.setQuickColorSettingInfo(quickColorInfo.getHsvColor());
    }

    @Override
    @RemoteConstant.RemoteSenderType(6)
    @RemoteConstant.RemoteFunctionName("applyQuickSize")
    public void applyQuickSize(int quickSizeLevel) {
        // Quick size is applied and then forwarded by level only.
        super.applyQuickSize(quickSizeLevel);
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "applyQuickSize", quickSizeLevel);
    }

    @Override
    @RemoteConstant.RemoteSenderType(6)
    @RemoteConstant.RemoteFunctionName("setQuickSizeInfo")
    public void setQuickSizeInfo(int quickSizeIndex, int quickSizeLevel) {
        // On a remote call the setting view receives only the level, not the index.
        super.setQuickSizeInfo(quickSizeIndex, quickSizeLevel);
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "setQuickSizeInfo", quickSizeIndex, quickSizeLevel);
        if (mRemoteFunctionPresenter.isRemotedFunctionCall()) {
            mSettingView.setQuickSizeInfo(quickSizeLevel);
        }
    }

    @Override
    @RemoteConstant.RemoteSenderType(4)
    @RemoteConstant.RemoteFunctionName("notifyRecentColorChanged")
    public void notifyRecentColorChanged() {
        // With remote type 4 the recent-color data is serialized and sent to
        // receiveReplaceSettingInfo, followed by the notify. With type 2 the setting view is
        // refreshed from the local recent colors instead. Any other type runs only the inherited
        // notify.
        super.notifyRecentColorChanged();
        if (mRemoteFunctionPresenter.getRemoteType() == 4) {
            mRemoteFunctionPresenter.remoteFunctionCall(mClassName, "receiveReplaceSettingInfo",
                    mSettingInfoManager.getSettingInfoMessage(mSettingInfoManager.getColorRecentData()));
            mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "notifyRecentColorChanged");
        } else if (mRemoteFunctionPresenter.getRemoteType() == 2) {
            mSettingView.notifyChangedRecentColor(getSettingInfoManager().getColorRecentData().getRecentColors());
        }
    }

    @RemoteConstant.RemoteFunctionName("receiveReplaceSettingInfo")
    public void receiveReplaceSettingInfo(String settingInfo) {
        // Unlike receiveSyncSettingInfo, this neither disables save operation nor refreshes any
        // view after replacing.
        mSettingInfoManager.replaceSettingInfo(settingInfo);
    }

    @Override
    @RemoteConstant.RemoteSenderType(2)
    @RemoteConstant.RemoteFunctionName("setShapeRecognition")
    public void setShapeRecognition(boolean isShow) {
        // Shape recognition and zoom lock and state are applied locally and then forwarded with
        // their flag.
        super.setShapeRecognition(isShow);
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "setShapeRecognition", isShow);
    }

    @Override
    @RemoteConstant.RemoteSenderType(2)
    @RemoteConstant.RemoteFunctionName("setZoomLock")
    public void setZoomLock(boolean isOn) {
        super.setZoomLock(isOn);
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "setZoomLock", isOn);
    }

    @Override
    @RemoteConstant.RemoteSenderType(2)
    @RemoteConstant.RemoteFunctionName("setZoomState")
    public void setZoomState(boolean isOn) {
        super.setZoomState(isOn);
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "setZoomState", isOn);
    }

    @Override
    @RemoteConstant.RemoteSenderType(4)
    @RemoteConstant.RemoteFunctionName("onObjectChanged")
    public void onObjectChanged() {
        // Object-change, undoable and redoable notifications run the inherited handler and then
        // forward the same call with its flag.
        super.onObjectChanged();
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "onObjectChanged");
    }

    @Override
    @RemoteConstant.RemoteSenderType(4)
    @RemoteConstant.RemoteFunctionName("onUndoable")
    public void onUndoable(boolean isUndoable) {
        super.onUndoable(isUndoable);
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "onUndoable", isUndoable);
    }

    @Override
    @RemoteConstant.RemoteSenderType(4)
    @RemoteConstant.RemoteFunctionName("onRedoable")
    public void onRedoable(boolean isRedoable) {
        super.onRedoable(isRedoable);
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "onRedoable", isRedoable);
    }

    @Override
    @RemoteConstant.RemoteSenderType(6)
    @RemoteConstant.RemoteFunctionName("onPaletteChanged")
    public void onPaletteChanged(List<Integer> colors) {
        // The palette color list is applied and then forwarded as is.
        super.onPaletteChanged(colors);
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "onPaletteChanged", colors);
    }

    @Override
    @RemoteConstant.RemoteSenderType(2)
    @RemoteConstant.RemoteFunctionName("redo")
    public void redo() {
        // Undo and redo are executed locally first and then forwarded without arguments.
        super.redo();
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "redo");
    }

    @Override
    @RemoteConstant.RemoteSenderType(2)
    @RemoteConstant.RemoteFunctionName("undo")
    public void undo() {
        super.undo();
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "undo");
    }

    @Override
    @RemoteConstant.RemoteFunctionName("init")
    @RemoteConstant.RemoteReceiverFunctionName("toolbarSynchronization")
    @RemoteConstant.RemoteSenderType(2)
    public void init() {
        // Only forwards; the annotation names toolbarSynchronization as the receiver, which sends
        // the full initial state back.
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "init");
    }

    @Override
    @RemoteConstant.RemoteFunctionName("reloadHwToolbarState")
    public void reloadHwToolbarState() {
        // The correction is computed before the inherited reload. Only when something was
        // corrected and the toolbar is not in text mode is the last pen-type selection state
        // refreshed.
        boolean isCorrected = mItemView.correctSelectionMenu(mItemView.getHwToolbarState());
        super.reloadHwToolbarState();
        if (isCorrected && !mToolbarPresenter.isTextMode()) {
            LoggerBase.i(TAG, "selection menu corrected");
            mItemView.updateLastPenTypeSelectionState();
        }
    }

    @Override
    @RemoteConstant.RemoteSenderType(2)
    @RemoteConstant.RemoteFunctionName("executeEraseAllOnAllPages")
    public void executeEraseAllOnAllPages() {
        // Erasing runs locally before the request is forwarded; the current-page variant also
        // forwards the page index.
        super.executeEraseAllOnAllPages();
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "executeEraseAllOnAllPages");
    }

    @Override
    @RemoteConstant.RemoteSenderType(2)
    @RemoteConstant.RemoteFunctionName("executeEraseAllOnCurrentPage")
    public void executeEraseAllOnCurrentPage(int pageIndex) {
        super.executeEraseAllOnCurrentPage(pageIndex);
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "executeEraseAllOnCurrentPage", pageIndex);
    }

    @Override
    @RemoteConstant.RemoteSenderType(2)
    @RemoteConstant.RemoteFunctionName("executeConvertToText")
    public void executeConvertToText() {
        // Conversion runs only when the remote type is 4, hiding the setting view and direct write
        // there. The message is forwarded for every remote type.
        if (mRemoteFunctionPresenter.getRemoteType() == 4) {
            super.executeConvertToText();
            mSettingView.hide();
            mItemView.hideDirectWrite();
        }
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "executeConvertToText");
    }

    @Override
    @RemoteConstant.RemoteSenderType(4)
    @RemoteConstant.RemoteFunctionName("onBeautifierLanguage")
    public void onBeautifierLanguage(String language, boolean isSupported) {
        // Cached before the inherited call so that, with remote type 2, getBeautifierLanguage and
        // isBeautifierSupportedLanguage return these values.
        mBeautifierLanguage = language;
        mIsBeautifierSupported = isSupported;
        super.onBeautifierLanguage(language, isSupported);
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "onBeautifierLanguage", language, isSupported);
    }

    /**
     * Returns the count last received through setQuickColorUseCount, or the QUICK_COLOR constant
     * count if none was received.
     */
    public int getQuickColorUseCount() {
        return mQuickColorUseCount;
    }

    @RemoteConstant.RemoteFunctionName("setQuickColorUseCount")
    @RemoteConstant.RemoteSenderType(4)
    public void setQuickColorUseCount(int quickColorUseCount) {
        // Target of the count that syncInitToolbarMenuInfo sends, which is 3 when quick color is
        // disabled.
        mQuickColorUseCount = quickColorUseCount;
    }

    public int getQuickSizeUseCount() {
        return mQuickSizeUseCount;
    }

    @RemoteConstant.RemoteFunctionName("setQuickSizeUseCount")
    @RemoteConstant.RemoteSenderType(4)
    public void setQuickSizeUseCount(int quickSizeUseCount) {
        // Target of the count that syncInitToolbarMenuInfo sends, which is 1 when quick size is
        // disabled.
        mQuickSizeUseCount = quickSizeUseCount;
    }

    public HwSettingPresenter getSuperClass() {
        // Returns the presenter passed to the copying constructor, or null after the
        // three-argument constructor.
        return mSuperClass;
    }

    public boolean isSinglePageMode() {
        // Reports the flag last received through setSinglePageMode, false until then.
        return mIsSinglePageMode;
    }

    @Override
    public String getBeautifierLanguage() {
        // With remote type 2 this returns the cached language, which is null until
        // onBeautifierLanguage has run; other types use the inherited value.
        if (mRemoteFunctionPresenter.getRemoteType() == 2) {
            return mBeautifierLanguage;
        } else {
            return super.getBeautifierLanguage();
        }
    }

    @Override
    public boolean isBeautifierSupportedLanguage() {
        // Same split as the language getter: the cached flag for remote type 2, otherwise the
        // inherited answer.
        if (mRemoteFunctionPresenter.getRemoteType() == 2) {
            return mIsBeautifierSupported;
        } else {
            return super.isBeautifierSupportedLanguage();
        }
    }
}
