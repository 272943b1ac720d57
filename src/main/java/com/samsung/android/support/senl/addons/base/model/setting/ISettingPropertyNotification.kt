package com.samsung.android.support.senl.addons.base.model.setting

interface ISettingPropertyNotification : ISettingShow {
    /**
     * get Pen Setting Layout Show flag
     *
     * @return true or false
     */
    fun getPenSettingVisibility(): Boolean
    fun setPenSettingVisibility(visibility: Boolean)


    /**
     * get Eraser Setting Layout Show flag
     *
     * @return true or false
     */
    fun getEraserSettingVisibility(): Boolean
    fun setEraserSettingVisibility(visibility: Boolean)


    /**
     * get Selection Setting Layout Show flag
     *
     * @return true or false
     */
    fun getSelectionSettingVisibility(): Boolean
    fun setSelectionSettingVisibility(visibility: Boolean)


    fun getColorGradationVisibility(): Boolean
    fun setColorGradationVisibility(visibility: Boolean)


    fun getColorPickerVisibility(): Boolean
    fun setColorPickerVisibility(visibility: Boolean)


    fun getPaletteSettingVisibility(): Boolean
    fun setPaletteSettingVisibility(visibility: Boolean)


    fun getAttachSheetVisibility(): Boolean
    fun setAttachSheetVisibility(visibility: Boolean)


    /**
     * The IDs run consecutively from 0x1F5 to 0x1FE and are all distinct. The first seven map
     * one-to-one, in declaration order, to the seven visibility properties. The last three are
     * notifications, not visibility properties. A new ID must not reuse any of these values.
     */
    companion object {
        const val OBSV_PROPERTY_PEN_SETTING_SHOW: Int = 0x1F5
        const val OBSV_PROPERTY_ERASER_SETTING_SHOW: Int = 0x1F6
        const val OBSV_PROPERTY_SELECTION_SETTING_SHOW: Int = 0x1F7
        const val OBSV_PROPERTY_GRADATION_SHOW: Int = 0x1F8
        const val OBSV_PROPERTY_COLOR_PICKER_SHOW: Int = 0x1F9
        const val OBSV_PROPERTY_PALLET_SETTING_SHOW: Int = 0x1FA
        const val OBSV_PROPERTY_ATTACH_SHEET_SHOW: Int = 0x1FB

        /**
         * notify store setting information to active editor.
         * This message is used when settings will change or used by the internal Default setting.
         *
         *
         * example) real store is editor, it need to notify Default setting to editor that active from current Activity
         */
        const val OBSV_PROPERTY_POPUP_SETTING_STORE: Int = 0x1FC

        /**
         * notify to make over settings to new active editor. The setting has to notified by previous editor.
         */
        const val OBSV_PROPERTY_POPUP_SETTING_RECREATE: Int = 0x1FD

        /**
         * notify to clear popup visibility.
         */
        const val OBSV_PROPERTY_CLEAR_POPUP_VISIBILITY: Int = 0x1FE
    }
}
