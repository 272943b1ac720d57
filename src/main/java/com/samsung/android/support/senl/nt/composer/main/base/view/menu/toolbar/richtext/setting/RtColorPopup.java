/*
 * Shows a rich-text color popup anchored to a toolbar view, hosting a color palette and opening
 * color picker and color setting sub-popups on request. init inflates the layout, fills the
 * palette from the setting presenter, sizes the title, wires the buttons and builds the
 * PopupWindow; show, update, dismiss and isShowing rely on that window and container, so init must
 * run first. Colors chosen in the picker or palette flow back through notifyChangedColor and
 * notifyChangedPaletteId to the OnColorChangedListener. Every dismissal closes both sub-popups and
 * reports GONE to the visibility listener, while release also closes the picker and drops the
 * activity, container and anchor references.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.setting;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.richtext.RtToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.richtext.setting.RtSettingPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu.ToolbarUtil;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu.setting.color.ColorContract;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu.setting.color.ColorPalette;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu.setting.color.ColorPicker;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu.setting.color.ColorSetting;

import java.util.List;

/**
 * Acts as click handler for its own buttons and as the callback target for both the picker and the
 * palette, so their events all route through this object.
 */
public class RtColorPopup implements View.OnClickListener, ColorContract.IColorPicker, ColorContract.IColorPalette {

    private static final String TAG = Logger.createTag("RtColorPopup");

    /**
     * Upper bound on the system font scale applied to the title text by getMaxTextSize.
     */
    private static final float MAX_FONT_SCALE = 1.3f;
    /**
     * Set to null by release, together with the container and anchor view.
     */
    private Activity mActivity;
    private PopupWindow mPopupWindow;
    private View mDialogContainer;
    private View mParentView;
    private ColorPopupViewListener mColorPopupVisibilityListener;
    private RtToolbarPresenter mPresenter;
    private RtSettingPresenter mRtSettingPresenter;
    private boolean mIsTabletLayout;

    public interface OnColorChangedListener {
        void onSetChangedColor(int color);

        void setChangePaletteId(int paletteId);
    }

    /**
     * Supplies the anchor position that show and update pass to ToolbarUtil.getOffset.
     */
    public Contract mContract;

    private ColorPicker mColorPicker;
    private final ColorSetting mColorSetting;
    private final ColorPalette mColorPalette;

    private OnColorChangedListener mOnColorChangedListener;
    /**
     * Runs on every dismissal path, both explicit dismiss calls and outside touches, so sub-popup
     * cleanup and the GONE notification live here.
     */
    private PopupWindow.OnDismissListener mOnDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            LoggerBase.i(TAG, "onDismiss()");

            dismissSubPopup();

            if (mColorPopupVisibilityListener != null) {
                mColorPopupVisibilityListener.onVisibilityChanged(View.GONE);
            }
        }
    };

    /**
     * Builds the picker, setting and palette helpers right away, but no views or window exist
     * until init is called.
     */
    public RtColorPopup(Activity activity, View anchorView, Contract contract) {
        this.mActivity = activity;
        this.mParentView = anchorView;
        this.mColorPicker = new ColorPicker(this.mActivity, anchorView, this);
        this.mColorSetting = new ColorSetting(this.mActivity);
        this.mColorPalette = new ColorPalette(this.mActivity, this);
        this.mContract = contract;
    }

    private void dismissSubPopup() {
        this.mColorPicker.dismissColorPicker();
        this.mColorSetting.dismissColorSetting();
    }

    /**
     * Reads mPopupWindow without a null check, so it requires a prior init.
     */
    public boolean isShowing() {
        boolean isShowing = mPopupWindow.isShowing();
        ComposerLogger.log("isShowing() : ", isShowing, TAG);
        return isShowing;
    }

    /**
     * Focusable plus outside-touchable lets touches outside close the window; clipping is disabled
     * so it may extend past screen edges, and the soft keyboard is kept out of its way.
     */
    private void initPopupWindow(PopupWindow popup) {
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.setClippingEnabled(false);
        popup.setFocusable(true);
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popup.setBackgroundDrawable(
                new ColorDrawable(ContextCompat.getColor(mActivity, android.R.color.transparent)));
        popup.setOnDismissListener(mOnDismissListener);
    }

    /**
     * Sub-popups are closed first; the window dismissal then triggers mOnDismissListener, which
     * reports GONE.
     */
    public void dismiss() {
        LoggerBase.i(TAG, "dismiss()");

        dismissSubPopup();
        mPopupWindow.dismiss();
    }

    @Override
    public int getBackgroundColor() {
        return mPresenter.getBackgroundColor();
    }

    /**
     * Divides out the current font scale and reapplies the capped one. Example: fontScale 1.5,
     * maxScale 1.3, defaultSize 30px gives 30 / 1.5 * 1.3 = 26px; at fontScale 1.0 the 30px is
     * returned unchanged, and a size of zero or less returns 0.
     */
    public float getMaxTextSize(Context context, float maxScale, float defaultSize) {
        if (defaultSize <= 0) {
            return 0;
        }
        float originScale = context.getResources().getConfiguration().fontScale;
        return originScale > maxScale ? defaultSize / originScale * maxScale : defaultSize;
    }

    /**
     * Must be called once before show; it creates the window that most other methods dereference.
     */
    public void init(int colorId, int paletteId, boolean isPaletteSupported,
            RtToolbarPresenter toolbarPresenter, boolean tabletLayout) {
        mDialogContainer = ((LayoutInflater) this.mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.comp_rt_font_color_popup, null);
        // Measured without constraints so the container has measured dimensions before it is ever
        // attached to a window.
        mDialogContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        this.mPresenter = toolbarPresenter;
        this.mRtSettingPresenter = mPresenter.getRtSettingPresenter();
        this.mIsTabletLayout = tabletLayout;

        // The palette list is only fetched when palettes are supported; otherwise the palette
        // receives null.
        mColorPalette.init(mDialogContainer,
                isPaletteSupported ? mRtSettingPresenter.getPaletteList() : null, colorId, paletteId,
                isPaletteSupported);

        View scrollView = mDialogContainer.findViewById(R.id.comp_rt_text_setting_scroll_view);
        ViewCompat.getInstance().setShadowAlpha(scrollView, 0.5f);

        TextView title = mDialogContainer.findViewById(R.id.dialog_title);
        // The title's pixel size is capped so large system font scales cannot grow it beyond
        // MAX_FONT_SCALE.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getMaxTextSize(this.mActivity, MAX_FONT_SCALE, title.getTextSize()));

        View doneButton = mDialogContainer.findViewById(R.id.done_button);
        doneButton.setOnClickListener(this);
        ToolbarUtil.setTooltipText(doneButton, doneButton.getContentDescription());
        ToolbarUtil.setRippleToolbar(doneButton);

        View colorSettingsButton = mDialogContainer.findViewById(R.id.color_settings_button);
        colorSettingsButton.setOnClickListener(this);
        ToolbarUtil.setTooltipText(colorSettingsButton, colorSettingsButton.getContentDescription());
        ToolbarUtil.setRippleToolbar(colorSettingsButton);

        // Without palette support there is no palette list for the setting popup to edit, so its
        // button is hidden.
        if(!isPaletteSupported) {
            colorSettingsButton.setVisibility(View.GONE);
        }

        // The popup height is fixed from two dimension resources, dialog height plus margin, while
        // the width wraps the content.
        int popupTablePadding = this.mActivity.getResources()
                .getDimensionPixelSize(R.dimen.composer_colorpicker_dialog_height)
                + this.mActivity.getResources()
                .getDimensionPixelSize(R.dimen.comp_rt_popup_text_style_dialog_margin);
        int popupHeight = popupTablePadding;

        this.mPopupWindow = new PopupWindow(mDialogContainer, WindowManager.LayoutParams.WRAP_CONTENT,
                popupHeight);
        this.initPopupWindow(this.mPopupWindow);
    }

    @Override
    public boolean isComposerViewDarkTheme() {
        return this.mPresenter.isComposerViewDarkTheme();
    }

    /**
     * Without a registered listener the change is silently dropped.
     */
    @Override
    public void notifyChangedColor(int colorId) {
        if (mOnColorChangedListener != null) {
            mOnColorChangedListener.onSetChangedColor(colorId);
        }
    }

    @Override
    public void notifyChangedPaletteId(int paletteId) {
        if (mOnColorChangedListener != null) {
            mOnColorChangedListener.setChangePaletteId(paletteId);
        }
    }

    /**
     * Done releases rather than only dismissing, so the popup cannot be shown again without a new
     * init.
     */
    @Override
    public void onClick(View v) {
        int listId = v.getId();
        String tabId;
        if (listId == R.id.done_button) {
            release();
        } else if (listId == R.id.color_settings_button) {
            showColorSettingPopup();

            // The first analytics argument depends on whether the current note is co-edited.
            tabId = mPresenter.isCoeditNote() ? "683" : "401";
            NotesSamsungAnalytics.insertLog(tabId, "4322");
        }
    }

    /**
     * The listener is notified first, then the palette is told so its selection matches the picked
     * color.
     */
    @Override
    public void onColorChangedByPicker(int colorId) {
        notifyChangedColor(colorId);
        mColorPalette.onColorChangedByPicker(colorId);
    }

    public void onOrientationChanged(int oritentation) {
        mColorPicker.setOrientationMode(oritentation);
    }

    /**
     * The list must be non-null since it is logged via toString before being applied.
     */
    public void onPaletteListChanged(List<Integer> paletteList) {
        LoggerBase.i(TAG, "onPaletteListChanged " + paletteList.toString());
        mColorPalette.changeTable(paletteList);
    }

    /**
     * Closes the window if open, then closes and clears the picker; after this,
     * showColorPickerPopup and the picker branch of update do nothing.
     */
    @Override
    public void release() {

        if (this.mPopupWindow != null && this.mPopupWindow.isShowing()) {
            this.dismiss();
        }

        if (mColorPicker != null) {
            mColorPicker.close();
            mColorPicker = null;
        }

        this.mDialogContainer = null;
        this.mActivity = null;
        this.mParentView = null;
    }

    public void setColorPickerVisibilityListener(
            ColorPicker.ColorPickerViewListener colorPickerVisibilityListener) {
        this.mColorPicker.setColorPickerVisibilityListener(colorPickerVisibilityListener);
    }

    public void setColorPopupVisibilityListener(
            ColorPopupViewListener colorPopupVisibilityListener) {
        this.mColorPopupVisibilityListener = colorPopupVisibilityListener;
    }

    public void setColorSettingVisibilityListener(
            ColorSetting.ColorSettingViewListener colorSettingViewListener) {
        this.mColorSetting.setColorSettingViewListener(colorSettingViewListener);
    }

    /**
     * Returns whatever the palette reports for applying the color.
     */
    public boolean setCurrentColor(int colorId) {
        return this.mColorPalette.setCurrentColor(colorId);
    }

    public void setOnTextColorChangedListener(OnColorChangedListener changedColorListener) {
        this.mOnColorChangedListener = changedColorListener;
    }

    public void setPaletteActionListener(
            ColorPalette.OnPaletteActionListener paletteActionListener) {
        mColorPalette.setPaletteActionListener(paletteActionListener);
    }

    public void setSelectedColor(int colorId, int paletteId, boolean isEditable) {
        this.mColorPalette.setSelectedColor(colorId, paletteId, isEditable);
    }

    public void setTitle(@StringRes int title) {
        TextView textView = mDialogContainer.findViewById(R.id.dialog_title);
        textView.setText(title);
    }

    /**
     * If the palette has no data the popup releases itself instead of showing an empty window.
     */
    public void show() {
        LoggerBase.d(TAG, "show()");

        if (!mColorPalette.checkColorPaletteData()) {
            LoggerBase.d(TAG, "show# mColorPaletteData is null or size is 0. release PopupWindow");
            release();
            return;
        }

        // The offset is computed from the anchor, the measured container and the contract's anchor
        // position, then applied relative to the anchor.
        Point offsetPoint = ToolbarUtil.getOffset(mParentView, mDialogContainer,
                mContract.getAnchorPosition(), mIsTabletLayout);
        mPopupWindow.showAsDropDown(mParentView, offsetPoint.x, offsetPoint.y);
        mPopupWindow.update();

        if (mColorPopupVisibilityListener != null) {
            mColorPopupVisibilityListener.onVisibilityChanged(View.VISIBLE);
        }

        View container = mPopupWindow.getContentView().getRootView();
        // The root view gets a single non-breaking space as its content description before focus
        // moves to the content.
        container.setContentDescription("\u00A0");
        mPopupWindow.getContentView().requestFocus();
    }

    /**
     * Opens the picker only if it exists and is not already showing, so repeated taps do not stack
     * pickers.
     */
    public void showColorPickerPopup(int colorId) {
        if (mColorPicker != null && !mColorPicker.isShowingColorPicker()) {
            mColorPicker.showColorPickerPopup(mDialogContainer, colorId, getBackgroundColor(),
                    mPresenter.getColorTheme(), false);
        }
    }

    /**
     * Same guard as the picker: an already visible setting popup is not reopened.
     */
    public void showColorSettingPopup() {
        if(this.mColorSetting != null && !this.mColorSetting.isShowingColorSetting()) {
            this.mColorSetting.showColorSettingPopup(this.mRtSettingPresenter.getPaletteList(), this.mPresenter.getColorTheme());
        }
    }

    /**
     * Repositions the window when it is showing, keeping its size since -1 leaves width and height
     * unchanged. When the window is hidden but the picker is still showing, only the picker's
     * orientation is refreshed; with neither visible it returns at once.
     */
    public void update() {
        LoggerBase.d(TAG, "update()");

        if (this.mPopupWindow != null && this.isShowing()) {
            Point offsetPoint = ToolbarUtil.getOffset(mParentView, mDialogContainer,
                    mContract.getAnchorPosition(), mIsTabletLayout);
            this.mPopupWindow.update(mParentView, offsetPoint.x, offsetPoint.y, -1, -1);
        } else if (mColorPicker == null || !mColorPicker.isShowingColorPicker()) {
            return;
        }
        this.mColorPicker
                .setOrientationMode(this.mActivity.getResources().getConfiguration().orientation);
    }

    /**
     * Lets the owner report where the anchor sits, which drives the popup offset.
     */
    public interface Contract {
        int getAnchorPosition();
    }

    /**
     * Receives View.VISIBLE from show and View.GONE from the dismiss listener.
     */
    public interface ColorPopupViewListener {
        void onVisibilityChanged(int visibility);
    }
}
