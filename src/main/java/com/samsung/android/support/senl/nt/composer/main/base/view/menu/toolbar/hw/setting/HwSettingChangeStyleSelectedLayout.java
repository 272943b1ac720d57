/*
 * Shows a change-style panel for strokes that are already selected, so the user can restyle them
 * and then confirm with Done or roll back with Cancel. restoreChangeStyleInfo snapshots the stored
 * selection type and blank-shape flag. The panel's listener writes every edit back into that
 * stored data. Cancel puts the snapshot back, while Done applies the edited info to the selection,
 * the style setting and the recent colors. While the panel is visible, its visibility listener
 * blocks the context menu and switches the action of tool type 2 to 1; hiding or close undoes
 * both. The view mode set in setViewMode is saved in toolbar state so the next show reopens in the
 * same mode.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.samsung.android.sdk.composer.pdf.DebugLogUtils;
import com.samsung.android.sdk.pen.SpenSettingUIChangeStyleInfo;
import com.samsung.android.sdk.pen.setting.SpenPopupLayout;
import com.samsung.android.sdk.pen.setting.SpenSettingChangeStyleLayout;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.LazyUpdateHelper;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.AnchorInfo;

public class HwSettingChangeStyleSelectedLayout extends HwSettingChangeStyleLayout {
    private static final String TAG = Logger.createTag("HwSettingChangeStyleSelectedLayout");
    /**
     * Anchor that updatePosition uses in place of the caller type and container when it is set;
     * hide clears it.
     */
    private AnchorInfo mAnchorInfo;
    private LazyUpdateHelper<SpenSettingUIChangeStyleInfo> mLazyUpdateHelper;
    /**
     * Snapshot taken by restoreChangeStyleInfo so Cancel can put the stored selection type and
     * blank-shape flag back; hide and Cancel reset it to null, and Cancel skips the restore while
     * it is null.
     */
    private SpenSettingUIChangeStyleInfo mPreviousChangeStyleInfo;
    /**
     * Action of tool type 2 saved when pen input is blocked; 0 means nothing has been saved yet,
     * so unblocking at that point leaves the action unchanged.
     */
    private int mLastToolTypeAction = 0;

    public HwSettingChangeStyleSelectedLayout() {
        super();
        // Clears the inherited eyedropper support flag for this panel.
        mIsSupportEyedropper = false;
    }

    @Override
    public void restoreChangeStyleInfo() {
        super.restoreChangeStyleInfo();
        // Builds a separate object from the restored info so later copy() calls into
        // mChangeStyleInfo do not change the snapshot; type and blank shape are then taken from
        // stored data, which the listener also writes.
        mPreviousChangeStyleInfo = new SpenSettingUIChangeStyleInfo(mChangeStyleInfo);
        mPreviousChangeStyleInfo.type = mSettingViewManager.getSettingInfoManager().getChangeStyleData().getSelectionType();
        mPreviousChangeStyleInfo.isBlankShape = mSettingViewManager.getSettingInfoManager().getChangeStyleData().isSelectionBlankShape();
    }

    /**
     * Commits the edited style: applies it to the selected objects, stores it as the current style
     * setting and adds its color to the recent colors. For type 1 the fill color is added after
     * the color and an extra analytics event is logged. A null argument is logged and ignored.
     */
    private void applyChangeStyleInfo(SpenSettingUIChangeStyleInfo infoToBeApplied) {
        if (infoToBeApplied == null) {
            LoggerBase.e(TAG, "applyChangeStyleInfo param is null");
            return;
        }

        mSettingViewManager.executeSelectedChangeStyle(infoToBeApplied);
        mSettingViewManager.getSettingInstance().setStyleSettingInfo(infoToBeApplied);

        mSettingViewManager.getSettingInstance().addRecentColor(infoToBeApplied.color);
        if (infoToBeApplied.type == 1) {
            NotesSamsungAnalytics.insertLog("411", "4330");
            mSettingViewManager.getSettingInstance().addRecentColor(infoToBeApplied.fillColor);
        }
        NotesSamsungAnalytics.insertLog("411", "4331", infoToBeApplied.isBlankShape ? "a" : "b");
    }

    /**
     * Switches between mode 1 (isOnSelected true) and mode 2 and resets the info's type and blank
     * shape to match. Mode 1 takes the type from stored selection data and refreshes the canvas
     * background; mode 2 forces type 0 and blank shape true. The mode also goes to toolbar state,
     * which show reads next time. mChangeStyleInfo must be non-null here.
     */
    public void setViewMode(boolean isOnSelected) {
        int viewMode;
        if (isOnSelected) {
            viewMode = 1;
            mChangeStyleInfo.type = mSettingViewManager.getSettingInfoManager()
                    .getChangeStyleData().getSelectionType();
            updateBackgroundThemeColor();
        } else {
            viewMode = 2;
            mChangeStyleInfo.type = 0;
        }
        restoreBlankShape(isOnSelected);
        mSpenSettingChangeStyleLayout.setViewMode(viewMode);
        mSettingViewManager.getHWToolbarState().setSelectionChangeStyleViewMode(viewMode);
        DebugLogUtils.logAppended(new StringBuilder("setViewMode# type : ").append(mChangeStyleInfo.type).append("  isBlankShape : "),
                mChangeStyleInfo.isBlankShape, TAG);
        // setInfo comes last so the layout receives the type and blank shape already adjusted
        // above, in the new view mode.
        mSpenSettingChangeStyleLayout.setInfo(mChangeStyleInfo);
    }

    @Override
    public boolean onTouchOutside() {
        return false;
    }

    @Override
    public void close() {
        // Both blocks are undone here as well as in the visibility listener, so closing releases
        // them whatever visibility was last reported.
        super.close();
        blockContextMenu(false);
        blockSpenInput(false);
    }

    @Override
    public void setInfoChangeListener() {
        super.setInfoChangeListener();
        // Mirrors every change made in the panel into mChangeStyleInfo and into the stored
        // selection blank shape and type; Cancel later rolls these stored values back from the
        // snapshot.
        mSpenSettingChangeStyleLayout.setChangeStyleInfoChangedListener(new SpenSettingChangeStyleLayout.ChangeStyleInfoChangedListener() {
            @Override
            public void onChangeStyleInfoChanged(SpenSettingUIChangeStyleInfo info) {
                // mChangeStyleInfo is null after Cancel until setChangeStyleInfo supplies a new
                // one, so callbacks arriving then are dropped.
                if (mChangeStyleInfo == null) {
                    LoggerBase.e(TAG, "onChangeStyleInfoChanged# mChangeStyleInfo is null ");
                    return;
                }

                mChangeStyleInfo.copy(info);
                mSettingViewManager.getSettingInfoManager().getChangeStyleData().setSelectionBlankShape(mChangeStyleInfo.isBlankShape);
                mSettingViewManager.getSettingInfoManager().getChangeStyleData().setSelectionType(mChangeStyleInfo.type);
            }
        });
    }

    /**
     * Adds Cancel and Done buttons to the Spen layout, with labels read through the floating
     * container's context; init calls this after the base init.
     */
    private void makeDialogButtons() {
        final Context context = mFloatingContainer.getContext();
        mSpenSettingChangeStyleLayout.addActionButton(context.getResources().getString(R.string.composer_string_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel rolls stored selection data back to the snapshot, drops the edited info,
                // hides and clears the stroke selection; nothing is applied to the strokes.
                if (mPreviousChangeStyleInfo != null) {
                    mSettingViewManager.getSettingInfoManager().getChangeStyleData().setSelectionBlankShape(mPreviousChangeStyleInfo.isBlankShape);
                    mSettingViewManager.getSettingInfoManager().getChangeStyleData().setSelectionType(mPreviousChangeStyleInfo.type);
                    mPreviousChangeStyleInfo = null;
                }

                mChangeStyleInfo = null;
                hide(true);
                mWritingToolManager.clearSelection();
            }
        });
        mSpenSettingChangeStyleLayout.addActionButton(context.getResources().getString(R.string.composer_string_done), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the edits, then hides; the stored selection data already holds the
                // edits, so nothing is rolled back.
                applyChangeStyleInfo(mChangeStyleInfo);
                hide(true);
            }
        });
    }

    /**
     * Sets the manager's context-menu block flag; blocking also clears any context menu already
     * open, while unblocking only lifts the flag.
     */
    private void blockContextMenu(boolean isBlock) {
        mSettingViewManager.setBlockContextMenu(isBlock);

        if (isBlock) {
            mSettingViewManager.clearContextMenu();
        }
    }

    /**
     * Blocking saves the current action of tool type 2 and sets it to 1, and unblocking writes the
     * saved action back. If nothing was ever saved (still 0), unblocking returns without a call.
     * The saved value is not reset after a restore, so a repeated unblock writes it again.
     */
    private void blockSpenInput(boolean isBlock) {
        int action;
        if (isBlock) {
            // remember the pen action so it can be restored when unblocked
            mLastToolTypeAction = mWritingToolManager.getToolTypeAction(2);
            action = 1;
        } else {
            action = mLastToolTypeAction;
            if (action == 0) {
                return;
            }
        }
        mWritingToolManager.setToolTypeAction(2, action);
    }

    /**
     * Forces full alpha on color and compares it with the color hsv already describes; if they
     * differ, hsv is overwritten from the opaque color. Example: hsv {0,0,0} gives opaque black
     * 0xFF000000, while color 0x00FFFFFF becomes 0xFFFFFFFF, so hsv is replaced with {0,0,1}.
     */
    private void colorCorrection(int color, float[] hsv) {
        int opaqueColor = color | 0xff000000;
        if (opaqueColor != Color.HSVToColor(hsv)) {
            LoggerBase.i(TAG, "Different with color and hsv");
            Color.colorToHSV(opaqueColor, hsv);
        }
    }

    @Override
    public void init() {
        super.init();
        makeDialogButtons();
    }

    /**
     * Outside selection mode blank shape is always true; in selection mode it follows the stored
     * selection flag.
     */
    private void restoreBlankShape(boolean isOnSelected) {
        mChangeStyleInfo.isBlankShape = !isOnSelected
                || mSettingViewManager.getSettingInfoManager().getChangeStyleData().isSelectionBlankShape();
    }

    private void updateBackgroundThemeColor() {
        // Starts from a zeroed hsv, so colorCorrection fills it from the theme color unless that
        // color is opaque black, in which case the zeros already match.
        float[] hsv = new float[3];
        colorCorrection(mSettingViewManager.getBackgroundThemeColor(), hsv);
        mSpenSettingChangeStyleLayout.setCanvasBackground(hsv);
    }

    @Override
    public void updatePosition(int callerType, View container, boolean isAnimation) {
        if (mAnchorInfo != null) {
            mSettingViewManager.updateLayoutParam(mAnchorInfo, mSpenSettingChangeStyleLayout);
        } else {
            mSettingViewManager.updateLayoutParam(callerType, container, mSpenSettingChangeStyleLayout);
        }
    }

    @Override
    public void hide(boolean isAnimation) {
        // Clears the snapshot and anchor after the base hide, so a later Cancel restores nothing
        // until restoreChangeStyleInfo runs again.
        super.hide(isAnimation);
        mPreviousChangeStyleInfo = null;
        mAnchorInfo = null;
    }

    @Override
    public void show(int callerType, View container, boolean isAnimation) {
        setCallerType(callerType);
        init();

        // if layout is already showing then no need to perform any action
        if (mSpenSettingChangeStyleLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        // Do not change style, when stroke is not selected.
        if (mWritingToolManager.getSelectedStrokeList().isEmpty()) {
            return;
        }

        setViewMode(mSettingViewManager.getHWToolbarState().getSelectionChangeStyleViewMode() == 1);

        inOutVI(mSpenSettingChangeStyleLayout, isAnimation);
        mSpenSettingChangeStyleLayout.setVisibility(View.VISIBLE);
        mSpenSettingChangeStyleLayout.requestFocus();
        settingVisible();

        updatePosition(callerType, container, isAnimation);
    }

    /**
     * Stores info by reference, so the type and blank-shape changes made by setViewMode also land
     * in the caller's object; init runs before setViewMode uses the layout.
     */
    public void setChangeStyleInfo(SpenSettingUIChangeStyleInfo info, boolean isOnSelected) {
        init();
        mChangeStyleInfo = info;
        setViewMode(isOnSelected);
    }

    public void setAnchoredInfo(final AnchorInfo anchorInfo) {
    }

    @Override
    public void setVisibilityChangeListener() {
        super.setVisibilityChangeListener();
        // On each visibility change, reports the show state, blocks or unblocks the context menu
        // and pen input, and turns focus on the selected objects on or off, all following whether
        // the panel is now visible.
        mSpenSettingChangeStyleLayout.setVisibilityChangedListener(new SpenPopupLayout.ViewListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                boolean isVisible = visibility == View.VISIBLE;
                mSettingViewManager.updateShowState(getCallerType(), getViewId(), isVisible);
                blockContextMenu(isVisible);
                blockSpenInput(isVisible);
                getSettingInstance().setFocusSelectedObjects(isVisible);
            }
        });
    }
}
