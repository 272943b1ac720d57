/*
 * Holds string keys in the companion object of an interface that has no other members. Constants
 * named TYPE_METHOD_ carry values starting md_brush_, and those named TYPE_ADAPTER_ carry values
 * starting ad_brush_. The code here only declares the values and nothing in it reads them.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel.common

interface IBrushVMCommand {
    companion object {
        // Brush MenuNView ViewModel TypeInfo.
        const val TYPE_METHOD_MAIN_VIEW_MODEL = "md_brush_mainVM"
        const val TYPE_METHOD_LAYOUT_VIEW_MODEL = "md_brush_layoutVM"
        const val TYPE_METHOD_SETTING_VIEW_MODEL = "md_brush_settingVM"
        const val TYPE_METHOD_MENU_HIDE_VIEW_MODEL = "md_brush_menuHideVM"
        const val TYPE_METHOD_PREVIEW_IMAGE_VIEW_MODEL = "md_brush_previewImageVM"
        const val TYPE_METHOD_SETTING_POPUP_LISTENER = "md_brush_settingPopupListener"
        const val TYPE_METHOD_PANNINGBAR_LISTENER = "md_brush_panningbarListener"
        const val TYPE_METHOD_PENUP_LISTENER = "md_brush_penupListener"
        const val TYPE_METHOD_MENU_INFO = "md_brush_menuInfo"
        const val TYPE_METHOD_ERASER_SELECTION = "md_brush_eraserSelection"

        /**
         * Adapter keys use the ad_brush_ prefix and the keys above use md_brush_. Every value in
         * this set is distinct, so comparing the strings can tell any two keys apart, and editing
         * one value changes which key it matches.
         */
        const val TYPE_ADAPTER_BRUSH_MENU_HIDE_ANIMATION = "ad_brush_menuHideAnimation"
        const val TYPE_ADAPTER_BRUSH_PREVIEW = "ad_brush_preview"

        const val TYPE_ADAPTER_ZOOM_TEXT_POSITION = "ad_brush_zoomTextPosition"
        const val TYPE_ADAPTER_ZOOM_MENU_POSITION = "ad_brush_zoomMenuPosition"

        const val TYPE_ADAPTER_DESK_TOP_MODE_ENABLE = "ad_brush_desktopModeEnable"

        const val TYPE_ADAPTER_BRUSH_IMAGE_ENABLE = "ad_brush_imageEnable"
        const val TYPE_ADAPTER_BRUSH_IMAGE_ENABLE_WITHOUT_EN_TINT = "ad_brush_imageEnable_without_enable_tint"
        const val TYPE_ADAPTER_BRUSH_DONE_BUTTON_SIZE = "ad_brush_doneButtonSize"
    }
}
