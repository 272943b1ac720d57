/*
 * Decides whether pop-over anchoring can be used. The platform must pass a version check, and the
 * current resources must mark the layout as supporting pop-overs.
 */
package com.samsung.android.support.senl.nt.base.winset.app.popover;

import android.content.Context;

import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.nt.base.R;

public class PopOverUtils {

    public static boolean canSupportSemSetAnchor() {
        return DeviceInfo.isSemDevice()
                && DeviceInfo.getSemPlatformVersionInt(0) >= 110500;
    }

    public static boolean isAbleToSetAnchor(Context context) {
        return canSupportSemSetAnchor() && isPopOverSupportLayout(context);
    }

    public static boolean isPopOverSupportLayout(Context context) {
        if (context != null) {
            // Read from resources, so the answer can differ by configuration; a null context gives
            // false.
            return context.getResources().getInteger(R.integer.isPopOverSupportLayout) == 1;
        }
        return false;
    }
}
