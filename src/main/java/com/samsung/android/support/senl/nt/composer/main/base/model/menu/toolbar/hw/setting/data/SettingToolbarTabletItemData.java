/*
 * Tablet variant, which counts a feature as enabled when its item name appears in the toolbar
 * order string stored under "Settings". All enablement queries go through one regex check against
 * that string. The string is reread on every call, and a missing or empty value enables every
 * item. Quick color and quick size use counts are stored separately as ints, defaulting to 3 and
 * 1.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data;

import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.constants.DefaultItemOrder;

import java.util.regex.Pattern;

public class SettingToolbarTabletItemData extends SettingToolbarItemData{
    private static final String CATEGORY_NAME = "Settings";
    private static final String ITEM_ORDER_KEY = "settings_toolbar_item_order";
    private static final String CUSTOMIZE_QUICK_COLOR_USE_COUNT = "settings_customize_toolbar_quick_color_use_count";
    private static final String CUSTOMIZE_QUICK_SIZE_USE_COUNT = "settings_customize_toolbar_quick_size_use_count";

    /**
     * Returns "" when the key is absent, which isEnableFunction treats the same as an explicitly
     * empty value.
     */
    private String getOrderData() {
        return SharedPreferencesCompat.getInstance(CATEGORY_NAME).getString(ITEM_ORDER_KEY, "");
    }

    /**
     * A missing or empty order string enables every item. The name must appear as a whole token,
     * so a name found only inside another listed name does not count as present.
     */
    private boolean isEnableFunction(String itemName) {
        String orderData = getOrderData();

        if (TextUtils.isEmpty(orderData)) {
            return true;
        }

        // Pattern.quote makes the name literal, and the lookarounds reject a letter, digit or
        // underscore on either side. For example, with order "QuickColor,QuickSize" the name
        // "Color" finds no match, while "QuickSize" matches because a comma precedes it. The
        // pattern is compiled anew on each call.
        return Pattern.compile("(?<![A-Za-z0-9_])" + Pattern.quote(itemName) + "(?![A-Za-z0-9_])")
                .matcher(orderData).find();
    }

    @Override
    public boolean isEnabledAssistance() {
        return isEnableFunction(DefaultItemOrder.ItemInfo.Assistance.name());
    }

    @Override
    public boolean isEnabledPenStyle() {
        return isEnableFunction(DefaultItemOrder.ItemInfo.Style.name());
    }

    @Override
    public boolean isEnabledEasyWritingPad() {
        return isEnableFunction(DefaultItemOrder.ItemInfo.EasyWritePad.name());
    }

    @Override
    public boolean isEnabledConvertToText() {
        return isEnableFunction(DefaultItemOrder.ItemInfo.ConvertText.name());
    }

    @Override
    public boolean isEnabledCleanUpAndConvertText() {
        return isEnableFunction(DefaultItemOrder.ItemInfo.CleanUpAndConvertText.name());
    }

    @Override
    public boolean isEnabledLockCanvas() {
        return isEnableFunction(DefaultItemOrder.ItemInfo.LockCanvas.name());
    }

    @Override
    public boolean isEnabledStraighten() {
        // Keyed to the Align item. Likewise, auto-fix shapes uses Shape and S Pen to text uses
        // DirectWrite, so these enum names, not the method names, must appear in the order string.
        return isEnableFunction(DefaultItemOrder.ItemInfo.Align.name());
    }

    @Override
    public boolean isEnabledAutoFixShapes() {
        return isEnableFunction(DefaultItemOrder.ItemInfo.Shape.name());
    }

    @Override
    public boolean isEnabledSpenToText() {
        return isEnableFunction(DefaultItemOrder.ItemInfo.DirectWrite.name());
    }

    @Override
    public boolean isEnableQuickColor() {
        return isEnableFunction(DefaultItemOrder.ItemInfo.QuickColor.name());
    }

    @Override
    public int getQuickColorUseCount() {
        // Falls back to 3 when no count has been stored, the same value the phone variant returns.
        return SharedPreferencesCompat.getInstance(CATEGORY_NAME).getInt(CUSTOMIZE_QUICK_COLOR_USE_COUNT, 3);
    }

    @Override
    public boolean isEnableQuickSize() {
        return isEnableFunction(DefaultItemOrder.ItemInfo.QuickSize.name());
    }

    @Override
    public int getQuickSizeUseCount() {
        return SharedPreferencesCompat.getInstance(CATEGORY_NAME).getInt(CUSTOMIZE_QUICK_SIZE_USE_COUNT, 1);
    }
}
