/*
 * Picks a device feature profile once and caches it. getFeature builds it on first call: the
 * factory name is read only when the brand check passes, the model name is used otherwise, the
 * text is padded and its first three characters are dropped, and Factory(name) maps what is left
 * to a profile. Only FoldSupportHideNavigationBar turns the hide-navigation-bar flag on.
 */
package com.samsung.android.support.senl.addons.base.utils

import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo

class ModelFeature {
    companion object {
        private const val TAG = "ModelFeature"
        /**
         * Set once by getFeature and never cleared, so the device lookup runs only on the first
         * call.
         */
        private var mFeature: Feature? = null

        private fun Factory(): Feature {
            val modelName = getSubModelName()
            Logger.i(TAG, "getFeature# $modelName")
            return Factory(modelName)
        }

        /**
         * Checks run in order: under four characters gives a plain Feature, a leading 'F' with no
         * "F90" anywhere gives the fold profile, and anything else is plain; e.g. "F711" is fold
         * and "F90A" is plain.
         */
        fun Factory(name: String): Feature {
            return if (name.length < 4) {
                Feature()
            } else if (name[0] == 'F' && !name.contains("F90")) {
                FoldSupportHideNavigationBar()
            } else {
                Feature()
            }
        }

        private fun getSubModelName(): String {
            val nameBuilder = StringBuilder()
            if (CscFeature.getInstance().isSecBrandAsGalaxy()) {
                nameBuilder.append(SystemPropertiesCompat.getInstance().factoryName)
            }
            if (nameBuilder.isEmpty()) {
                nameBuilder.append(DeviceInfo.getModelName())
            }
            // Padding to six characters keeps substring(3) from throwing; an empty name becomes
            // "@@@@@@" and then "@@@", which Factory treats as too short.
            while(nameBuilder.length < 6) {
                nameBuilder.append("@")
            }
            return nameBuilder.substring(3)
        }

        /**
         * Synchronized so that concurrent first calls build only one instance; after the first
         * call the result is never null.
         */
        @Synchronized
        fun getFeature(): Feature? {
            if (mFeature == null) {
                mFeature = Factory()
            }
            return mFeature
        }
    }

    open class Feature {
        var mIsFoldSupportHideNavigationBar = false

        open fun isFoldSupportHideNavigationBar(): Boolean {
            return mIsFoldSupportHideNavigationBar
        }
    }

    class FoldSupportHideNavigationBar : Feature() {
        init {
            mIsFoldSupportHideNavigationBar = true
        }
    }
}
