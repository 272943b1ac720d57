/*
 * Base for each rich-text toolbar button: it wraps one View and forwards work to an
 * RtToolbarPresenter and an IRtToolbarMenu. The constructor only stores the view, so init must run
 * next to attach the presenter and menu, install the click listener and read the layout type. A
 * click is ignored unless the presenter is idle. Otherwise onClicked runs, whose base part closes
 * every popup and the AI menu, and then the presenter marks the menu dirty. The save, restore,
 * update, detach and release hooks do nothing here and exist for subclasses to override.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.SpanStates;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.richtext.RtToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.richtext.setting.RtSettingPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.IToolbarMenu;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu.ToolbarUtil;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.util.CustomAccessibilityDelegate;

public abstract class RtMenuItem {
    protected static final long SIP_DELAY_TIME = 300;
    private static final String TAG = Logger.createTag("RtMenuItem");

    /**
     * Both stay null until init, so getColorTheme, hideAiMenu, onClicked and
     * isSkipUpdateDuringDirectWriteRecognizing must not run before it.
     */
    protected IRtToolbarMenu mRtToolbarMenu;
    protected RtToolbarPresenter mPresenter;
    protected View mView;
    /**
     * Filled once by init from the view's context and not refreshed afterwards.
     */
    protected boolean mIsTabletLayout;

    public static String getTag() {
        return TAG;
    }

    public int getColorTheme(int color) {
        return mRtToolbarMenu.getColorTheme(color);
    }

    public int[] getHorizonOnScreen(int horizon) {
        return ToolbarUtil.getHorizonOnScreen(mView, horizon);
    }

    public View getView() {
        return mView;
    }

    public int getViewCenterPosition() {
        return ToolbarUtil.getViewCenterPosition(mView);
    }

    /**
     * Builds two spoken descriptions in the same way: the selected or not-selected resource text
     * written by appendResourceString with a ", " separator, followed by the view's current
     * content description. The delegate receives both texts.
     */
    public void initAccessibilityDelegate() {
        Resources res = mView.getResources();
        View v = mView;
        StringBuilder sb = new StringBuilder();
        SepVersionLogger.appendResourceString(res, R.string.rich_text_font_color_popup_selected, sb, ", ");
        String selectStr = sb.append(mView.getContentDescription()).toString();
        // A fresh builder keeps the first text out of the second.
        sb = new StringBuilder();
        SepVersionLogger.appendResourceString(res, R.string.rich_text_font_color_popup_not_selected, sb, ", ");
        String unSelectStr = sb.append(mView.getContentDescription()).toString();
        v.setAccessibilityDelegate(new CustomAccessibilityDelegate(selectStr, unSelectStr));
    }

    public RtMenuItem(View view) {
        mView = view;
    }

    public void hideAiMenu() {
        mPresenter.hideAiMenu(false);
    }

    /**
     * Default reports that nothing was hidden; items with their own popup override it.
     */
    public boolean hidePopup() {
        return false;
    }

    public void init(RtToolbarPresenter presenter, IRtToolbarMenu rtToolbarMenu) {
        mPresenter = presenter;
        mRtToolbarMenu = rtToolbarMenu;

        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerBase.i(getTag(), "onClicked " + v.getContentDescription());

                // When the presenter is busy, neither onClicked nor setMenuDirty runs, so the
                // click leaves no trace except a log line.
                if (!mPresenter.isIdleWorkingState()) {
                    LoggerBase.d(getTag(), "Not IdleWorkingState");
                    return;
                }

                onClicked();
                // Runs after onClicked so the dirty mark follows whatever the subclass changed.
                mPresenter.setMenuDirty();
            }
        });
        ViewCompat.getInstance().setTooltipText(mView, mView.getContentDescription());
        mIsTabletLayout = ResourceUtils.isTabletLayout(mView.getContext());
    }

    /**
     * Lets subclasses leave their button unchanged while the toolbar menu reports direct-write
     * recognition, and logs each skip.
     */
    public boolean isSkipUpdateDuringDirectWriteRecognizing() {
        if (mRtToolbarMenu.isDirectWriteRecognizing()) {
            LoggerBase.i(TAG, "skip update cause STT recognizing");
            return true;
        }
        return false;
    }

    /**
     * Overrides must call super, which hides all popups through the toolbar menu and then hides
     * the AI menu.
     */
    @CallSuper
    public void onClicked() {
        mRtToolbarMenu.hideAllPopup();
        hideAiMenu();
    }

    public void onDetach() {
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    public void onUpdate() {
    }

    public void release() {
    }

    public void restore(@NonNull Bundle savedInstanceState) {
    }

    public void setSelected(boolean selected) {
        mView.setSelected(selected);
    }

    public void updateState(SpanStates span) {
    }


    public interface IRtToolbarMenu extends IToolbarMenu {
        boolean hideAllPopup();
        int getColorTheme(int colorBrush);

        void setDirectWrite(boolean isShow);

        void showDirectWrite();

        void hideDirectWrite();

        boolean isDirectWriteRecognizing();

        boolean isDirectWriteUsing();

        RtSettingPresenter getRtSettingPresenter();
    }
}
