/*
 * Returns a new Google Play connector when DeviceUtils reports a supported platform, and a new
 * GalaxyAppsConnector otherwise.
 */
package com.samsung.android.support.senl.nt.app.updater.connector;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;

public class MarketConnectorFactory {
    public static IMarketConnector createMarketConnector() {
        if (DeviceUtils.isSupportedPlatform(BaseUtils.getApplicationContext())) {
            return new GooglePlayConnector();
        } else {
            return new GalaxyAppsConnector();
        }
    }
}
