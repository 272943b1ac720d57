/*
 * Installs a PlatformUtilImpl built on the application context as PlatformUtil's delegate, so
 * later PlatformUtil calls are routed to it.
 */
package com.samsung.android.support.senl.nt.app.addons;

import com.samsung.android.support.senl.addons.base.utils.PlatformUtil;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;

public class AddonInitializer {
    public static void initialize() {
        PlatformUtil.setDelegate(new PlatformUtilImpl(BaseUtils.getApplicationContext()));
    }
}
