/*
 * Defines the logging codes for the brush screen as compile-time String and Int constants inside
 * an interface's companion object. The String values are a screen ID, event IDs and detail values
 * that qualify some events. The Int values are selectors for the picker, the settings-popup close
 * cause and the seek bar. Nothing here runs at runtime; the codes only mean something to whatever
 * records the events.
 */
package com.samsung.android.support.senl.addons.brush.util

interface SystemLogConstants {
    companion object {
        /**
         * The screen ID has three digits, while every event ID below has four.
         */
        const val SCREEN_BRUSH: String = "421"
        /**
         * Phone event IDs are not listed in numeric order, so scan the whole block for a clash
         * before adding or renumbering one.
         */
        const val EVENT_BRUSH_TYPE: String = "4201"
        const val EVENT_BRUSH_COLOR: String = "4205"
        const val EVENT_BRUSH_DONE: String = "4203"
        const val EVENT_BRUSH_COLOR_PALETTE: String = "4202"
        const val EVENT_BRUSH_ERASER_SETTINGS: String = "4206"
        const val EVENT_BRUSH_UNDO: String = "4207"
        const val EVENT_BRUSH_REDO: String = "4208"
        const val EVENT_BRUSH_PENUP: String = "4209"
        const val EVENT_BRUSH_PEN_SETTINGS: String = "4210"
        const val EVENT_BRUSH_PEN_SIZE: String = "4211"
        const val EVENT_BRUSH_PEN_ALPAH: String = "4212"
        const val EVENT_BRUSH_COLOR_SWIPE_L: String = "4213"
        const val EVENT_BRUSH_COLOR_SWIPE_R: String = "4214"
        const val EVENT_BRUSH_ZOOM_IN: String = "4215"
        const val EVENT_BRUSH_ZOOM_OUT: String = "4216"
        const val EVENT_BRUSH_SELECT_COLOR_SETS: String = "4217"
        const val EVENT_BRUSH_SHOW_BRUSHES: String = "4225"
        const val EVENT_BRUSH_HIDE_BRUSHES: String = "4226"
        const val EVENT_BRUSH_ERASER_SIZE: String = "4222"
        const val EVENT_BRUSH_ERASER_OPACITY: String = "4223"
        const val EVENT_BRUSH_ERASE_ALL: String = "4224"
        const val EVENT_BRUSH_COLOR_GRADATION_SETTING_CLOSE: String = "4220"
        /**
         * The gradation codes jump from 4220 to 4296–4299, so their numbers are not contiguous
         * with the rest of the 42xx range.
         */
        const val EVENT_BRUSH_COLOR_GRADATION_VIEW_MODE_CHANGE: String = "4296"
        const val EVENT_BRUSH_COLOR_GRADATION_SELECT_GRADATION: String = "4297"
        const val EVENT_BRUSH_COLOR_GRADATION_SELECT_SEEK_BAR: String = "4298"
        const val EVENT_BRUSH_COLOR_GRADATION_SELECT_COLOR_ITEM: String = "4299"
        const val EVENT_BRUSH_COLOR_SPUIT_TOUCH_EYE_DROPPER: String = "4253"
        const val EVENT_BRUSH_COLOR_PICKER_POPUP_DONE: String = "4255"
        const val EVENT_BRUSH_SELECT_COLOR_SETS_POPUP_DONE: String = "4257"
        const val EVENT_BRUSH_EYE_DROPPER_TOOL_OPEN: String = "4258"
        const val EVENT_BRUSH_EYE_DROPPER_TOOL_MOVE: String = "4259"
        const val EVENT_BRUSH_EYE_DROPPER_TOOL_CLOSE: String = "4260"

        /**
         * From here on, an event is followed by the detail strings that qualify it. Detail values
         * such as "1" and "2" repeat across events, so a detail means something only together with
         * its event ID.
         */
        const val EVENT_EDIT_BRUSH_PEN_UP_POSTING: String = "9939"
        const val DETAIL_EDIT_BRUSH_PEN_UP_POSITING_DONE: String = "1"
        const val DETAIL_EDIT_BRUSH_PEN_UP_POSITING_CANCEL: String = "2"

        const val EVENT_EDIT_BRUSH_COLOR_PICKER_USAGE: String = "9945"
        const val DETAIL_EDIT_BRUSH_PICKER_CUSTOMIZE: String = "1"
        const val DETAIL_EDIT_BRUSH_PICKER_RECENT: String = "2"

        /**
         * The brush-type details use each of "1" through "9" exactly once, but not in declaration
         * order. For example, the watercolor pen is "1" and the crayon is "9".
         */
        const val DETAIL_EDIT_BRUSH_TYPE_OIL_BRUSH: String = "2"
        const val DETAIL_EDIT_BRUSH_TYPE_CALI_BRUSH: String = "3"
        const val DETAIL_EDIT_BRUSH_TYPE_COLORED_PENCIL: String = "5"
        const val DETAIL_EDIT_BRUSH_TYPE_PENCIL: String = "4"
        const val DETAIL_EDIT_BRUSH_TYPE_SMUDGE_BRUSH: String = "6"
        const val DETAIL_EDIT_BRUSH_TYPE_WATERCOLOR_PEN: String = "1"
        const val DETAIL_EDIT_BRUSH_TYPE_AIR_BRUSH: String = "7"
        const val DETAIL_EDIT_BRUSH_TYPE_MARKER_PEN: String = "8"
        const val DETAIL_EDIT_BRUSH_TYPE_CRAYON: String = "9"

        const val EVENT_EDIT_BRUSH_TYPE_SELECTED: String = "9941"
        const val EVENT_EDIT_BRUSH_ERASER_SETTINGS_OPEN_AND_CLOSE: String = "9942"
        /**
         * These two details are grouped with the eraser settings open-and-close event that
         * precedes them.
         */
        const val DETAIL_BRUSH_SELECT_ERASER: String = "1"
        const val DETAIL_BRUSH_OPEN_ERASER_SETTINGS: String = "2"

        const val EVENT_EDIT_BRUSH_TYPE_SETTINGS_OPEN: String = "9944"

        const val EVENT_EDIT_BRUSH_TYPE_SETTINGS_CLOSE: String = "9943"
        /**
         * The pen settings close details and the eraser close details below use the same three
         * strings, "1", "2" and "3", for the close button, a canvas touch and other causes.
         */
        const val DETAIL_EDIT_BRUSH_TYPE_SETTINS_CLOSE_CLOSE_BUTTON: String = "1"
        const val DETAIL_EDIT_BRUSH_TYPE_SETTINS_CLOSE_CANVAS_TOUCH: String = "2"
        const val DETAIL_EDIT_BRUSH_TYPE_SETTINS_CLOSE_OTHERS: String = "3"

        const val DETAIL_EDIT_BRUSH_ERASER_SETTINS_CLOSE_CLOSE_BUTTON: String = "1"
        const val DETAIL_EDIT_BRUSH_ERASER_SETTINS_CLOSE_CANVAS_TOUCH: String = "2"
        const val DETAIL_EDIT_BRUSH_ERASER_SETTINS_CLOSE_OTHERS: String = "3"

        /**
         * These are Int selectors, not String codes, and their 0 and 1 overlap with the popup and
         * seek-bar Int values below. A bare number therefore does not say which group it belongs
         * to.
         */
        const val TYPE_CUSTOMIZE: Int = 0
        const val TYPE_RECENT: Int = 1


        //Settings close buttons constants - START #########################################################################################################
        //Close type constants, used for Pen and Eraser settings
        const val SETTING_POPUP_CLOSE_BUTTON: Int = 0
        /**
         * These Int close causes run 0 to 2 in the same order as the "1" to "3" close detail
         * strings above, which puts them one lower. For example, a canvas touch is 1 here and "2"
         * there.
         */
        const val SETTING_POPUP_TOUCH_CANVAS: Int = 1
        const val SETTING_POPUP_CLOSE_OTHER: Int = 2

        //Seek bar type constants
        const val SETTING_POPUP_SEEK_BAR_SIZE: Int = 0
        /**
         * The seek-bar selectors reuse 0 for size and 1 for opacity.
         */
        const val SETTING_POPUP_SEEK_BAR_OPACITY: Int = 1

        /**
         * Tablet event IDs are in the 80xx range, and only part of the phone event names has a
         * tablet twin here. Like the phone IDs, they are not in numeric order.
         */
        const val EVENT_TABLET_BRUSH_DONE: String = "8040"
        const val EVENT_TABLET_BRUSH_COLOR_PALETTE: String = "8032"
        const val EVENT_TABLET_BRUSH_ERASER_SETTINGS: String = "8037"
        const val EVENT_TABLET_BRUSH_UNDO: String = "8038"
        const val EVENT_TABLET_BRUSH_REDO: String = "8039"
        const val EVENT_TABLET_BRUSH_PENUP: String = "8036"
        const val EVENT_TABLET_BRUSH_PEN_SETTINGS: String = "8028"
        const val EVENT_TABLET_BRUSH_PEN_SIZE: String = "8034"
        const val EVENT_TABLET_BRUSH_PEN_ALPAH: String = "8035"
        const val EVENT_TABLET_BRUSH_COLOR_SWIPE_L: String = "8030"
        const val EVENT_TABLET_BRUSH_COLOR_SWIPE_R: String = "8031"
        const val EVENT_TABLET_BRUSH_SELECT_COLOR_SETS: String = "8033"
        const val EVENT_TABLET_BRUSH_COLOR: String = "8029"
    }
}
