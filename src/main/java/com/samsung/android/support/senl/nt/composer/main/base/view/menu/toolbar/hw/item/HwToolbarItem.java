/*
 * Base class for the handwriting toolbar buttons. It wraps one View and takes its collaborators
 * from an HwToolbarItemContract. Every click goes through one shared listener, which clears state
 * and then hands off to the subclass's onClick. Selection state lives on the View and is reported
 * back to the contract. It also manages an optional smart-tip popup shown after a short delay, and
 * builds the state-based background drawable.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item;

import android.content.res.Resources;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.winset.accessibility.VoiceAssistAsButton;
import com.samsung.android.support.senl.nt.base.winset.accessibility.VoiceAssistantTTS;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu.ToolbarUtil;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting.HwSettingViewManager;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.util.SmartTipPopup;

public abstract class HwToolbarItem {
    /**
     * Alpha values applied by setEnable: full opacity when enabled, 40% when disabled.
     */
    protected static final float ENABLED_ALPHA = 1.0f;
    protected static final float DISABLED_ALPHA = 0.4f;
    private static final String TAG = Logger.createTag("HwToolbarItem");

    /**
     * These three collaborators are fixed in the constructor and are used directly by subclasses.
     */
    HwToolbarItemContract mHwToolbarItemManager;
    WritingToolManager mWritingToolManager;
    HwSettingViewManager mHwSettingViewManager;
    /**
     * True from construction until release. Checked both before and inside the delayed smart-tip
     * runnable, so a released item never shows a tip.
     */
    protected boolean mIsActive;

    protected View mView;
    private int mViewId;
    /**
     * Created lazily by setSmartTipPopup. Reset to null by dismissSmartTipPopup, so the next show
     * builds a fresh popup.
     */
    protected SmartTipPopup mSmartTipPopup = null;

    public HwToolbarItem(View toolbarItem, HwToolbarItemContract item) {
        mView = toolbarItem;
        mIsActive = true;
        this.mHwToolbarItemManager = item;
        mWritingToolManager = mHwToolbarItemManager.getWritingToolManager();
        mHwSettingViewManager = mHwToolbarItemManager.getHwSettingViewManager();
        // init runs from the superclass constructor, before any subclass constructor body. When
        // mView is null, no listener or background is set.
        init();
    }

    private void init() {
        if (mView == null) {
            return;
        }

        setRippleHWToolbar(false);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled view that still receives a click is logged and ignored.
                if (!v.isClickable()) {
                    LoggerBase.e(TAG, "onClick# in disable state");
                    return;
                }

                // Only subclasses that return true from hasInputSkipper are gated. A click the
                // Menu tag rejects is dropped; an accepted one records the hold time.
                if (hasInputSkipper()) {
                    if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Menu)) {
                        return;
                    }
                    UserInputSkipper.setHoldingEventTime(UserInputSkipper.Tag.Menu);
                }
                LoggerBase.d(TAG, "onClick# " + String.valueOf(v.getContentDescription()));
                // Before the subclass handler runs, these steps close the colour spoid and clear
                // context menus, selection and controls. onPreClick's return value is ignored
                // here.
                mHwSettingViewManager.hideColorSpoid();
                clearControl();

                mHwToolbarItemManager.onPreClick();

                // Logging and setMenuDirty run after the subclass handler, using the view id that
                // was set through setViewId.
                HwToolbarItem.this.onClick();
                mHwToolbarItemManager.onItemClickSALogging(HwToolbarItem.this.getViewId());
                mHwToolbarItemManager.setMenuDirty();
            }
        });
        mView.setAccessibilityDelegate(new VoiceAssistAsButton());
        ViewCompat.getInstance().setTooltipText(mView);
    }

    public static String getTag() {
        return TAG;
    }

    public View getView() {
        return mView;
    }

    public int getViewId() {
        return mViewId;
    }

    /**
     * Until this is called the id is 0. The id is the key used for onSelected, updateStateSelected
     * and logging.
     */
    public void setViewId(int toolbarMenuId) {
        this.mViewId = toolbarMenuId;
    }

    public abstract void onClick();


    public void setEnable(boolean isEnable) {
        // Skips the call when the state is unchanged, so alpha is only reset when the enabled
        // state actually flips.
        if (isEnable == mView.isEnabled()) {
            return;
        }

        mView.setEnabled(isEnable);
        mView.setAlpha(isEnable ? ENABLED_ALPHA : DISABLED_ALPHA);
    }

    public abstract void functionEnable(boolean isEnable);

    /**
     * Select / deselect hw toolbar menu
     */
    public boolean setSelected(boolean isSelect) {
        // Returning false when nothing changed lets subclass overrides skip their follow-up work.
        // Deselecting also hides the setting views before the view state changes.
        if (isSelect == mView.isSelected()) {
            return false;
        }
        if (!isSelect) {
            mHwSettingViewManager.hide();
        }
        mView.setSelected(isSelect);
        mHwToolbarItemManager.updateStateSelected(mViewId, isSelect);
        return true;
    }

    /**
     * Unlike setSelected(false), this does not hide the setting views and reports no result.
     */
    public void unselect() {
        if (!mView.isSelected()) {
            return;
        }
        mView.setSelected(false);
        mHwToolbarItemManager.updateStateSelected(this.getViewId(), false);
    }

    public boolean hasInputSkipper() {
        return false;
    }

    public boolean isSelected() {
        return mView.isSelected();
    }

    public String getSmartTipString() {
        return "";
    }

    public boolean hasToShowSmartTip() {
        return false;
    }

    public void showSmartTipPopup() {
        if (mView == null || mView.getVisibility() != View.VISIBLE || !mIsActive) {
            return;
        }

        // The preference defaults to true when unset. On a non-tablet layout, a true value stops
        // the tip; on a tablet layout this check never blocks.
        if (SharedPreferencesCompat.getInstance("Composer")
                .getBoolean("intro_vi_toolbar_shown", true) && !mHwSettingViewManager.isTabletLayout()) {
            return;
        }

        if (!hasToShowSmartTip()) {
            return;
        }

        // The toolbar is moved to this view before the popup is created and shown.
        mHwToolbarItemManager.toolbarMovePosition(mView);
        if (mSmartTipPopup == null) {
            setSmartTipPopup();
        }

        // After the 300 ms delay the view may be hidden or the item released, so visibility and
        // mIsActive are checked again.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mView == null || mView.getVisibility() != View.VISIBLE) {
                    return;
                }
                if (!mIsActive) {
                    return;
                }
                if (mSmartTipPopup != null) {
                    boolean showing = mSmartTipPopup.show();
                    ComposerLogger.logWithBoolean("showSmartTipPopupForConvertText isShowing : ", showing, TAG);
                    if (showing) {
                        // While the tip shows, the background is swapped for the smart-tip
                        // drawable. The dismiss listener set in setSmartTipPopup restores the
                        // ripple background.
                        mView.setBackgroundResource(R.drawable.comp_hw_toolbar_ic_smart_tip);
                        doneShownSmartTip();
                    }
                }
            }
        }, 300);
    }

    public void doneShownSmartTip() {

    }

    public void updateSmartTipShowCondition() {

    }

    public boolean isShowingSmartTipPopup() {
        if (mSmartTipPopup == null) {
            return false;
        }
        return mSmartTipPopup.isShowing();
    }

    public void dismissSmartTipPopup() {
        // A popup that exists but is not showing is kept, not reset.
        if (mSmartTipPopup != null && mSmartTipPopup.isShowing()) {
            LoggerBase.d(TAG, "dismissSmartTipPopup");
            mSmartTipPopup.dismiss();
            mSmartTipPopup = null;
        }
    }

    public void setSmartTipPopup() {
        if (mSmartTipPopup != null) {
            return;
        }
        String text = getSmartTipString();
        try {
            // If construction throws InstantiationException, mSmartTipPopup stays null and the
            // delayed runnable shows nothing.
            mSmartTipPopup = new SmartTipPopup(mView, text);
            mSmartTipPopup.setOnDismissListener(new SmartTipPopup.OnDismissListener() {
                @Override
                public void onDismissed() {
                    LoggerBase.d(TAG, "mSmartTipPopup onDismissed");
                    if (mView != null) {
                        mView.setBackground(setRippleHWToolbar(false));
                    }
                }
            });
        } catch (InstantiationException e) {
            LoggerBase.e(TAG, "setSmartTipPopup " + e.getMessage());
        }
    }

    public void clearControl() {
        mHwToolbarItemManager.clearContextMenu();
        mWritingToolManager.clearSelection();
        mWritingToolManager.clearControl();
    }

    /**
     * Clearing mIsActive also blocks a smart-tip runnable that was already posted but has not yet
     * run.
     */
    public void release(){
        mIsActive = false;
        if (mView != null) {
            mView.setOnClickListener(null);
        }
        dismissSmartTipPopup();
    }

    public int[] getHorizonOnScreen(int size) {
        return ToolbarUtil.getHorizonOnScreen(mView, size);
    }

    public int getViewCenterPosition() {
        return ToolbarUtil.getViewCenterPosition(mView);
    }

    /**
     * Dismisses and rebuilds the popup so it picks up the current getSmartTipString text, then
     * runs the usual show checks.
     */
    public void updateSmartTipPopup() {
        LoggerBase.d(TAG, "updateSmartTipPopup");
        dismissSmartTipPopup();
        setSmartTipPopup();
        showSmartTipPopup();
    }

    public StateListDrawable setRippleHWToolbar(boolean isHighContrast) {
        if (null == mView) {
            return null;
        }
        int focus = R.drawable.editor_hw_toolbar_pressed;
        int select = R.drawable.editor_hw_toolbar_selected;
        // High contrast uses the adaptive drawable. Otherwise the dex variant is chosen only when
        // the context is neither "not DeX or standalone" nor in night mode, which means DeX mode
        // in a light theme. Example: high contrast off, DeX on, day theme gives
        // editor_hw_toolbar_selected_dex.
        if (isHighContrast) {
            select = R.drawable.editor_hw_toolbar_selected_adaptive;
        } else if (!(DesktopModeCompat.getInstance().isNotDexModeOrStandAloneMode(mView.getContext()) || ContextUtils.isNightMode(mView.getContext()))) {
            select = R.drawable.editor_hw_toolbar_selected_dex;
        }

        // StateListDrawable uses the first state set that matches, so the selected drawable is
        // checked before the enabled one.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_selected},
                ResourcesCompat.getDrawable(mView.getResources(), select, mView.getContext().getTheme()));
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled},
                ResourcesCompat.getDrawable(mView.getResources(), focus, mView.getContext().getTheme()));
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                ResourcesCompat.getDrawable(mView.getResources(), focus, mView.getContext().getTheme()));
        stateListDrawable.addState(new int[]{android.R.attr.state_focused},
                ResourcesCompat.getDrawable(mView.getResources(), select, mView.getContext().getTheme()));
        mView.setBackground(stateListDrawable);
        return stateListDrawable;
    }

    public void talkback() {
        // Speaks the "not selected" message only when voice assistant is on and this item is not
        // selected.
        if (mView == null || !VoiceAssistantTTS.isVoiceAssistantEnabled(mView.getContext()) || isSelected()) {
            return;
        }
        Resources resources = mView.getContext().getResources();
        String message = resources.getString(R.string.rich_text_font_color_popup_not_selected);
        VoiceAssistantTTS.getInstance().sendTalkBackMessage(message);
    }
}
