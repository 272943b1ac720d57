/*
 * Decides whether pen input can be used by requiring three things together: a display check, a
 * desktop-mode check, and a device check that needs both a pen model and pen activation. The
 * Activity overload gathers the first two checks and passes them to the boolean overload.
 */
package com.samsung.android.support.senl.nt.composer.main.base.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.samsung.android.support.senl.cm.base.common.util.SpenUtils;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;

public class ComposerSpenUtils {

    public static boolean canUseSpen(Activity activity) {
        return canUseSpen(SpenUtils.isSupportedSpenDisplay(activity),
                DesktopModeCompat.getInstance().isNotDexModeOrStandAloneMode(activity));
    }

    /**
     * The second argument comes from isNotDexModeOrStandAloneMode in the Activity overload.
     */
    public static boolean canUseSpen(boolean isSpenSupportDisplay, boolean isDesktopModeOrStandAloneMode) {
        return isSpenSupportDisplay && isDesktopModeOrStandAloneMode && isSpenActivated();
    }

    public static boolean isSpenActivated() {
        return DeviceUtils.isSpenModel() && SpenUtils.isSpenActivated();
    }

    public static boolean isSpenSupportChangeable() {
        return !SpenUtils.isBundledSpenSupported();
    }

    /**
     * Only a stored value of exactly 1 returns true. A missing setting counts as 0.
     */
    public static boolean isSpenHoverListener(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                "pen_hovering", 0) == 1;
    }
}
