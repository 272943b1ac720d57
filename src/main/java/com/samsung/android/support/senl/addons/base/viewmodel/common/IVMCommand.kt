/*
 * Holds String key constants grouped by prefix: pr_ for data, action_ for actions, md_ for methods
 * and ad_ for adapters. Each key is built by joining a prefix with a name. Every view model
 * inherits these keys through IBaseViewModel.
 */
package com.samsung.android.support.senl.addons.base.viewmodel.common

interface IVMCommand {
    companion object {
        const val TYPE_NONE = "none"

        /**
         * Data keys resolve as prefix plus name, so TYPE_DATA_TEXT becomes pr_text and
         * TYPE_DATA_BUTTON_CONTENT_DESCRIPTION becomes pr_button_content.
         */
        const val TYPE_DATA_PREFIX = "pr_"

        const val TYPE_DATA_TEXT = TYPE_DATA_PREFIX + "text"

        const val TYPE_DATA_VISIBILITY = TYPE_DATA_PREFIX + "visibility"

        const val TYPE_DATA_CLICKABLE = TYPE_DATA_PREFIX + "clickable"

        const val TYPE_DATA_PROGRESS = TYPE_DATA_PREFIX + "progress"

        const val TYPE_DATA_CONTENT_DESCRIPTION = TYPE_DATA_PREFIX + "content"

        const val TYPE_DATA_BUTTON_CONTENT_DESCRIPTION = TYPE_DATA_PREFIX + "button_content"

        /**
         * Unlike the other key constants, this value carries no group prefix and starts with an
         * underscore.
         */
        const val TYPE_POSTFIX_EXECUTE_TYPE: String = "_pending"

        /**
         * Action keys resolve under this prefix, so TYPE_ACTION_LONG_CLICK becomes
         * action_long_click.
         */
        const val TYPE_ACTION_PREFIX: String = "action_"

        const val TYPE_ACTION_CLICK: String = TYPE_ACTION_PREFIX + "click"

        const val TYPE_ACTION_LONG_CLICK: String = TYPE_ACTION_PREFIX + "long_click"

        const val TYPE_ACTION_TOUCH: String = TYPE_ACTION_PREFIX + "touch"

        const val TYPE_ACTION_PROGRESS = TYPE_ACTION_PREFIX + "onProgress"

        const val TYPE_ACTION_LAYOUT_CHANGE = TYPE_ACTION_PREFIX + "layoutChange"

        /**
         * Method keys resolve under md_, so TYPE_METHOD_INFLATED becomes md_inflated.
         */
        const val TYPE_METHOD_PREFIX = "md_"

        const val TYPE_METHOD_SETTING_POPUP_LISTENER = TYPE_METHOD_PREFIX + "settingPopupListener"
        const val TYPE_METHOD_SETTING_POPUP_DATASTORE = TYPE_METHOD_PREFIX + "pupupDataStore"
        const val TYPE_METHOD_INFLATED = TYPE_METHOD_PREFIX + "inflated"
        const val TYPE_METHOD_TRANSPARENCY = TYPE_METHOD_PREFIX + "transparency"

        const val TYPE_ADAPTER_PREFIX = "ad_"

        /**
         * Adapter view keys append a capitalized name to ad_base_view, so TYPE_ADAPTER_VIEW_WIDTH
         * is ad_base_viewWidth. Only keys in this group start with that string, so a prefix test
         * on it separates them from the other ad_ keys.
         */
        const val TYPE_ADAPTER_VIEW_PREFIX = TYPE_ADAPTER_PREFIX + "base_view"

        const val TYPE_ADAPTER_VIEW_WIDTH = TYPE_ADAPTER_VIEW_PREFIX + "Width"

        const val TYPE_ADAPTER_VIEW_WEIGHT = TYPE_ADAPTER_VIEW_PREFIX + "Weight"

        const val TYPE_ADAPTER_VIEW_SELECTED = TYPE_ADAPTER_VIEW_PREFIX + "Selected"

        const val TYPE_ADAPTER_VIEW_FOCUSABLE = TYPE_ADAPTER_VIEW_PREFIX + "Focusable"

        const val TYPE_ADAPTER_VIEW_HEIGHT = TYPE_ADAPTER_VIEW_PREFIX + "Height"

        const val TYPE_ADAPTER_VIEW_ENABLED = TYPE_ADAPTER_VIEW_PREFIX + "Enabled"

        const val TYPE_ADAPTER_VIEW_MARGIN_START = TYPE_ADAPTER_VIEW_PREFIX + "MarginStart"

        const val TYPE_ADAPTER_VIEW_MARGIN_TOP = TYPE_ADAPTER_VIEW_PREFIX + "MarginTop"

        const val TYPE_ADAPTER_VIEW_MARGIN_END = TYPE_ADAPTER_VIEW_PREFIX + "MarginEnd"

        const val TYPE_ADAPTER_VIEW_MARGIN_BOTTOM = TYPE_ADAPTER_VIEW_PREFIX + "MarginBottom"

        /**
         * Built on the margin-bottom key rather than on the prefix, giving
         * ad_base_viewMarginBottomResId.
         */
        const val TYPE_ADAPTER_VIEW_MARGIN_BOTTOM_RES_ID = TYPE_ADAPTER_VIEW_MARGIN_BOTTOM + "ResId"

        const val TYPE_ADAPTER_VIEW_PADDING_END = TYPE_ADAPTER_VIEW_PREFIX + "PaddingEnd"

        const val TYPE_ADAPTER_VIEW_GRAVITY_BY_DIRECTION = TYPE_ADAPTER_VIEW_PREFIX + "GravityByDirection"

        /**
         * The remaining adapter keys use ad_base_ plus a lower camel name, such as
         * ad_base_hoverPopup, and none of them is built from TYPE_ADAPTER_VIEW_PREFIX.
         */
        const val TYPE_ADAPTER_HOVER_POPUP = TYPE_ADAPTER_PREFIX + "base_hoverPopup"

        const val TYPE_ADAPTER_VISIBLE_GONE_WITH_ANIMATION = TYPE_ADAPTER_PREFIX + "base_visibleGoneWithAnimation"

        const val TYPE_ADAPTER_VISIBLE_GONE = TYPE_ADAPTER_PREFIX + "base_visibleGone"

        const val TYPE_ADAPTER_VISIBLE_HIDE = TYPE_ADAPTER_PREFIX + "base_visibleHide"

        const val TYPE_ADAPTER_SETTING_POPUP = TYPE_ADAPTER_PREFIX + "base_settingPopup"

        const val TYPE_ADAPTER_HIDE_ANIMATION_BY_TOUCH = TYPE_ADAPTER_PREFIX + "base_hideAnimationByTouch"

        const val TYPE_ADAPTER_FONT = TYPE_ADAPTER_PREFIX + "base_font"

        const val TYPE_ADAPTER_BG_DRAWABLE = TYPE_ADAPTER_PREFIX + "base_drawableBackground"

        const val TYPE_ADAPTER_BG_COLOR = TYPE_ADAPTER_PREFIX + "base_colorBackground"

        const val TYPE_ADAPTER_ROTATION_EXTRA = TYPE_ADAPTER_PREFIX + "base_rotationExtra"

        const val TYPE_ADAPTER_RTL_FLIPPING = TYPE_ADAPTER_PREFIX + "base_rtlFlipping"

        const val TYPE_ADAPTER_BACKGROUND_RIPPLE = TYPE_ADAPTER_PREFIX + "base_backgroundRipple"

        const val TYPE_ADAPTER_BGCOLOR_ALPHA = TYPE_ADAPTER_PREFIX + "base_setBackgroundColorAlpha"

        const val TYPE_ADAPTER_CONSUME_HOVER = TYPE_ADAPTER_PREFIX + "base_consumeHover"

        const val TYPE_ADAPTER_BITMAP_SRC = TYPE_ADAPTER_PREFIX + "base_bitmapSrc"

        const val TYPE_ADAPTER_ZOOM_RATIO_TEXT = TYPE_ADAPTER_PREFIX + "base_zoomRatioText"

        /**
         * Last adapter key, resolving to ad_base_transparent. It shares its wording with
         * md_transparency but belongs to the ad_ group.
         */
        const val TYPE_ADAPTER_TRANSPARENT = TYPE_ADAPTER_PREFIX + "base_transparent"
    }
}
