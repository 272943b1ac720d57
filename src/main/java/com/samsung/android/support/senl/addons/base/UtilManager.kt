/*
 * Groups helper setup and teardown for tool activities. onCreate runs post-launch base logic and
 * initializes the application, pen library and preference helpers, while onDestroy closes only the
 * preference and application helpers.
 */
package com.samsung.android.support.senl.addons.base

import android.content.Context
import com.samsung.android.support.senl.addons.base.utils.ApplicationUtils
import com.samsung.android.support.senl.addons.base.utils.PlatformUtil
import com.samsung.android.support.senl.addons.base.utils.PreferenceUtils
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager

object UtilManager {

    fun onCreate(context: Context) {
        PostLaunchManager.getInstance().executeBaseLogics()
        ApplicationUtils.initialize(context)
        PlatformUtil.initializePenLibrary()
        PreferenceUtils.initialize(context)
    }

    fun onDestroy() {
        PreferenceUtils.close()
        ApplicationUtils.close()
    }

}
