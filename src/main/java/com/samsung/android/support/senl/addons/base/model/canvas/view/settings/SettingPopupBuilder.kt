/*
 * Builds read-only ISettingPopup values, each pairing a show flag with a type code and optional
 * data. The factory methods fix the code for each popup kind, and SettingPopupInfo only stores
 * what it is given.
 */
package com.samsung.android.support.senl.addons.base.model.canvas.view.settings

class SettingPopupBuilder {
    companion object Factory {

        /**
         * Type 0, not shown, and no data.
         */
        fun createNonePopup(): ISettingPopup {
            return SettingPopupInfo()
        }

        /**
         * Type codes are distinct powers of two (1, 2, 4 up to 64, and 65536 for recreate), so
         * they can be combined with or, e.g. pen or gradation = 5.
         */
        fun createPenPopup(show: Boolean): ISettingPopup {
            return SettingPopupInfo(show, 1)
        }

        fun createErasePopup(show: Boolean): ISettingPopup {
            return SettingPopupInfo(show, 2)
        }

        /**
         * Only the gradation and color pallet factories pass data; the others leave it null.
         */
        fun createGradationPopup(show: Boolean, data: Any?): ISettingPopup {
            return SettingPopupInfo(show, 4, data)
        }

        fun createColorPickerPopup(show: Boolean): ISettingPopup {
            return SettingPopupInfo(show, 8)
        }

        fun createSelectionPopup(show: Boolean): ISettingPopup {
            return SettingPopupInfo(show, 16)
        }

        fun createColorPalletPopup(show: Boolean, data: Any?): ISettingPopup {
            return SettingPopupInfo(show, 32, data)
        }

        fun createAttachSheetPopup(show: Boolean): ISettingPopup {
            return SettingPopupInfo(show, 64)
        }

        /**
         * Always shown; callers cannot pass false.
         */
        fun createRecreatePopup(): ISettingPopup {
            return SettingPopupInfo(true, 65536)
        }
    }

    class SettingPopupInfo @JvmOverloads constructor(
        private var mIsShow: Boolean = false, private var mType: Int = 0
    ) : ISettingPopup {
        private var mData: Any? = null

        /**
         * Only this constructor sets data; the others leave it null.
         */
        constructor(isShow: Boolean, type: Int, data: Any?) : this(isShow, type) {
            mData = data
        }

        override fun getData(): Any? {
            return mData
        }

        override fun getType(): Int {
            return mType
        }

        override fun isShow(): Boolean {
            return mIsShow
        }
    }
}
