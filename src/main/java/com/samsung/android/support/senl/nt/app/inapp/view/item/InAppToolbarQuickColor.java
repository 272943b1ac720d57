/*
 * Implements a toolbar item for one quick-color slot. A tap on an unselected slot selects it,
 * switching to the pen first when needed. A tap on the selected slot opens or closes the color
 * picker in setting container 512, seeded with the HSV stored for that slot. Picker changes flow
 * back through mColorPickerChangedListener, which stores the new HSV for the slot, applies it, and
 * refreshes toolbar selection. updateUIColor paints the slot's round swatch from a theme color.
 */
package com.samsung.android.support.senl.nt.app.inapp.view.item;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.samsung.android.sdk.pen.setting.colorpicker.SpenColorPickerPopup;
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtil;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.inapp.view.setting.InAppColorPickerLayout;
import com.samsung.android.support.senl.nt.app.inapp.view.setting.InAppSettingViewManager;
import com.samsung.android.support.senl.nt.base.common.inapp.common.InAppLogger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarConstants;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarItem;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarItemContract;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting.HwSettingLayout;

public class InAppToolbarQuickColor extends HwToolbarItem {
    private static final String TAG = "InAppToolbarQuickColor";
    private final HwToolbarItemContract mInAppToolbarItemManager;
    private final InAppSettingViewManager mInAppSettingViewManager;
    /**
     * One listener instance is reused by every showColorPicker call. It works out the slot ordinal
     * from getViewId() when a color changes, instead of capturing it when the picker opens.
     */
    private final SpenColorPickerPopup.ColorPickerChangedListener mColorPickerChangedListener =
            new SpenColorPickerPopup.ColorPickerChangedListener() {
                @Override
                public void onColorChanged(int quickPanelColorType, float[] hsv) {
                    int ordinal = HwToolbarConstants.QUICK_COLOR.getOrdinal(getViewId());
                    InAppLogger.i(TAG, "onColorChanged " + ordinal + " " + hsv[0] + " / "
                            + hsv[1] + " / " + hsv[2]);
                    // The new HSV is stored in the slot before it is applied as the current color.
                    // The toolbar is refreshed last, so it reflects both updates.
                    getInAppToolbarItemManager().getSettingInstance().setQuickColorInfo(ordinal, hsv);
                    getInAppToolbarItemManager().getSettingInstance().applyQuickColor(hsv);
                    getInAppSettingViewManager().updateToolbarSelectionState();
                }

                @Override
                public void onViewModeChanged(int i) {
                }
            };

    public InAppToolbarQuickColor(View view, HwToolbarItemContract toolbarItemManager) {
        super(view, toolbarItemManager);
        mInAppToolbarItemManager = toolbarItemManager;
        // The manager's setting view manager must be an InAppSettingViewManager, or this cast
        // throws during construction.
        mInAppSettingViewManager = (InAppSettingViewManager) toolbarItemManager.getHwSettingViewManager();
    }

    @Override
    public void functionEnable(boolean enable) {
        InAppLogger.i(TAG, "functionEnable " + enable);
    }

    private InAppSettingViewManager getInAppSettingViewManager() {
        return mInAppSettingViewManager;
    }

    private HwToolbarItemContract getInAppToolbarItemManager() {
        return mInAppToolbarItemManager;
    }

    @Override
    public void onClick() {
        InAppLogger.d(TAG, "onClick# ");
        // A second tap on an already selected slot toggles the picker: it hides when container 512
        // is showing, otherwise it opens.
        if (mView.isSelected()) {
            if (getInAppSettingViewManager().isShownSettingViews(512)) {
                getInAppSettingViewManager().hide();
            } else {
                int viewId = getViewId();
                int ordinal = HwToolbarConstants.QUICK_COLOR.getOrdinal(viewId);
                // The picker starts from the HSV stored for this slot's ordinal, not from the
                // current pen color.
                float[] quickHSVColor = getInAppToolbarItemManager().getSettingInstance().
                        getSettingInfoManager().getQuickColorData().getQuickHSVColor(ordinal);
                showColorPicker(viewId, quickHSVColor);
            }
        } else {
            // switch to the pen first unless the pen or the free point eraser is already selected
            if (!getInAppToolbarItemManager().isSelected(2) &&
                    !getInAppToolbarItemManager().isSelected(2048)) {
                getInAppToolbarItemManager().onSelected(2);
            }
            // Open setting views are hidden before this slot becomes the selection, and the
            // toolbar state is refreshed afterwards.
            getInAppSettingViewManager().hide();
            getInAppToolbarItemManager().onSelected(getViewId());
            getInAppSettingViewManager().updateToolbarSelectionState();
        }
    }

    private void showColorPicker(int viewID, float[] currentColor) {
        InAppSettingViewManager inAppSettingViewManager = getInAppSettingViewManager();
        // The container is initialised before its layout is fetched. show runs last, so the picker
        // opens already holding the listener and the slot's color.
        inAppSettingViewManager.init(512);
        HwSettingLayout settingLayout = inAppSettingViewManager.getHwSettingLayout(512);
        // If the layout is not an InAppColorPickerLayout, container 512 is still shown, but with
        // no listener and no starting color.
        if (settingLayout instanceof InAppColorPickerLayout) {
            InAppColorPickerLayout colorPickerLayout = (InAppColorPickerLayout) settingLayout;
            colorPickerLayout.setPickerColorChangedListener(mColorPickerChangedListener);
            colorPickerLayout.setCurrentColor(currentColor);
        }
        inAppSettingViewManager.show(viewID, 512);
    }

    @Override
    public boolean setSelected(boolean selected) {
        // A false result from the base means the state did not change, so the quick color is not
        // reapplied.
        if (!super.setSelected(selected)) {
            return false;
        }
        if (selected) {
            // Each time the slot becomes selected, the manager is asked to apply this view's quick
            // color.
            getInAppToolbarItemManager().updateQuickColor(getViewId());
        }
        return true;
    }

    public void updateUIColor(int colorTheme) {
        int color = getInAppToolbarItemManager().getColorTheme(colorTheme);
        // Expects mView to be a ViewGroup whose first child is an ImageView with a
        // GradientDrawable background; any other layout fails these casts.
        ViewGroup viewGroup = (ViewGroup) mView;
        ImageView curColorImage = (ImageView) viewGroup.getChildAt(0);
        GradientDrawable gradientDrawable = (GradientDrawable) curColorImage.getBackground();

        gradientDrawable.setColor(ColorStateList.valueOf(color));

        int strokeColor = color;
        // Normally the fill and the 1-pixel outline use the same color. When SpenSettingUtil
        // reports the color as adaptive, the outline switches to the composer_quick_color_stroke
        // resource instead.
        if (SpenSettingUtil.isAdaptiveColor(mView.getContext(), color)) {
            strokeColor = mView.getContext().getResources().getColor(R.color.composer_quick_color_stroke, null);
        }
        gradientDrawable.setStroke(1, strokeColor);
    }
}
