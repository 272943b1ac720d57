/*
 * Hosts the pen mini settings layout and wires its callbacks to an IPenMiniContract supplied by
 * initialize. initialize must run before anything reads mIContract: it stores the contract, loads
 * the highlighter, pen, recent color and palette data from the contract's setting presenter, and
 * then registers the listeners. Pen changes from the layout pass through mLazyUpdateHelper, whose
 * callback hands them to applyPenInfo. Palette buttons open the color picker or a setting view,
 * view mode changes record analytics events, and the close button disables the mini menu and runs
 * the hiding animation.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.mini;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.sdk.pen.setting.SpenSettingPenMiniLayout;
import com.samsung.android.sdk.pen.setting.colorpalette.OnActionButtonListener;
import com.samsung.android.sdk.pen.setting.colorpalette.SpenHSVColor;
import com.samsung.android.sdk.pen.setting.pencommon.PenInfoChangedListener;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting.HwSettingPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.LazyUpdateHelper;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to provide pen mini setting ui
 * Provide SPenSettingPenMiniLayout and proper contract
 */
class HwSettingPenMiniView extends SpenSettingPenMiniLayout {
    private static final String TAG = Logger.createTag("HwSettingPenMiniView");
    /**
     * Anchor view for the color picker and for one of the setting views; it is set only by
     * initialize.
     */
    View mContainer;
    /**
     * Callbacks the view needs from its owner: the setting presenter, the animations, the touch
     * state, and the place where chosen pen settings are applied.
     */
    public interface IPenMiniContract {
        HwSettingPresenter getSettingInstance();
        View.OnClickListener getToggleModeClickListener();
        void runHidingVI();

        void applyPenInfo(SpenSettingUIPenInfo info);

        boolean isTouchDownConsumed();

        void runReboundVI();

        void beginDelayedRestrictOutOfBounds();
    }

    IPenMiniContract mIContract;

    public HwSettingPenMiniView(@NonNull Context context, @NonNull List<Integer> strokeSizes, @NonNull List<SpenHSVColor> colors, @NonNull boolean visible, List<String> sizeUnits, int openType) {
        super(context, strokeSizes, colors, visible, sizeUnits, openType);
    }

    /**
     * This field initializer runs after the superclass constructor returns. Every value that
     * reaches onLazyUpdate is passed to mIContract.applyPenInfo, so the contract must be set by
     * then.
     */
    private final LazyUpdateHelper<SpenSettingUIPenInfo> mLazyUpdateHelper = new LazyUpdateHelper<>(new LazyUpdateHelper.Callback<SpenSettingUIPenInfo>() {
        @Override
        public void onLazyUpdate(SpenSettingUIPenInfo info) {
            LoggerBase.i(TAG, "onLazyUpdate pen size"+ info.size);
            mIContract.applyPenInfo(info);
        }
    });

    public void initialize(View container,IPenMiniContract iContract) {
        mContainer = container;
        mIContract = iContract;
        // Must come after mIContract is assigned, because setAllPenInfo reads all of its data
        // through the contract.
        setAllPenInfo();
        setDisallowSliderLabel(false);
        setChangeViewModeButtonListener(mIContract.getToggleModeClickListener());
        setPaletteActionButtonListener(new OnActionButtonListener() {
            @Override
            public void onButtonClick(int buttonId) {
                LoggerBase.i(TAG, "onButtonClick " + buttonId + " isTouchDownConsumed : " + mIContract.isTouchDownConsumed());
                // A button press is dropped while the contract reports the touch-down as consumed.
                if (mIContract.isTouchDownConsumed()) {
                    return;
                }
                if (1 == buttonId) {
                    final SpenSettingUIPenInfo info = getInfo();
                    // With no current info there is no color to start from, so the picker is not
                    // opened.
                    if (info != null) {
                        // show color picker
                        mIContract.getSettingInstance().showColorPicker(0, mContainer, info.hsv);
                    }
                } else if (2 == buttonId) {
                    // visible child menu dialog
                    setViewMode(1);
                    // The view mode is switched before this setting view opens. This view is
                    // anchored to the container's parent, while button 3 anchors to the container
                    // itself.
                    mIContract.getSettingInstance().showSettingView(0, 4096, (View) container.getParent());
                } else if (3 == buttonId) {
                    // visible child menu dialog
                    mIContract.getSettingInstance().showSettingView(0, 2048, mContainer);
                }

            }
        });

        setViewModeChangedListener(new OnViewModeChangedListener() {
            @Override
            public void onViewModeChanged(int mode) {
                ComposerLogger.i("onViewModeChanged ",mode,TAG);
                // Runs for every mode change before any analytics are sent; modes other than 2, 8
                // and 4 log nothing.
                mIContract.beginDelayedRestrictOutOfBounds();
                if (2 == mode) {
                    NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "8204");
                    NotesSamsungAnalytics.insertStatusLog("8222", "c");
                } else if (8 == mode) {
                    NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "8205");
                    NotesSamsungAnalytics.insertStatusLog("8222", "d");
                } else if (4 == mode) {
                    NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "8206");
                    NotesSamsungAnalytics.insertStatusLog("8222", "e");
                }
            }
        });

        setPenInfoChangedListener(new PenInfoChangedListener() {
            @Override
            public void onPenInfoChanged(final SpenSettingUIPenInfo info) {
                ComposerLogger.log("onPenInfoChanged ",info == null ? "null" : info.toString(),TAG);
                mLazyUpdateHelper.updateValue(info);
            }
        });

        setOnButtonClickListener(new OnButtonClickListener() {
            @Override
            public void onCloseButtonClick() {
                LoggerBase.i(TAG,"onCloseButtonClick");
                // The mini menu is marked disabled in the shared setting data before the hiding
                // animation starts.
                mIContract.getSettingInstance().getSettingInfoManager().getPenMiniMenuData().setEnable(false);
                mIContract.runHidingVI();
                NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "8207");
            }
        });
    }

    /**
     * Rebuilds the list from the current setting data on each call. Highlighter entries are added
     * ahead of pen entries, so they come first in the list handed to setPenInfoList.
     */
    public void setAllPenInfo() {
        ArrayList<SpenSettingUIPenInfo> penInfoList = new ArrayList<>();
        penInfoList.addAll(mIContract.getSettingInstance().getSettingInfoManager().getHighlighterData().getSettingHighlighterInfoList());
        penInfoList.addAll(mIContract.getSettingInstance().getSettingInfoManager().getPenInfoData().getSettingPenInfoList());
        setPenInfoList(penInfoList);
        setRecentColor(mIContract.getSettingInstance().getSettingInfoManager().getColorRecentData().getRecentColors());
        setPalette((mIContract.getSettingInstance().getSettingInfoManager().getColorPaletteData().getSelectList()));
    }
}
