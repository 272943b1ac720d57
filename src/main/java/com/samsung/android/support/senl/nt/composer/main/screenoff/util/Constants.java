/*
 * Holds the string keys, intent actions and extras, external package and class names, preference
 * keys, timeouts and close-reason codes shared across screen-off mode. Most members are
 * compile-time constants grouped in nested classes. CloseReason also maps its integer codes to
 * readable names.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.util;

public class Constants {

    /**
     * Column name and content URI used to query the pinned-content provider of the AOD service.
     */
    public static class ExternalProviderInformation {
        public static final String SCREEN_OFF_PINNED_DATA_COLUMN_NAME = "AOD_PINNED_CONTENT_INFO_STR_DATA";

        /**
         * The two literals join into a single content URI string at compile time.
         */
        public static final String AOD_PINNED_CONTENT_INFO_URI = "content://com.samsung.android.app.aodservice" +
                ".provider/settings/aod_pinned_content_info";
    }

    /**
     * This meta-data name has the same value as ExternalClassName.AOD_PINNED_PREVIEW_SERVICE and
     * IntentAction.AOD_PINNED_PREVIEW_SERVICE. They are separate constants, so changing one leaves
     * the others unchanged.
     */
    public static class ExternalPackageMetaDataName {
        public static final String AOD_SERVICE_META_DATA = "com.samsung.android.app.aodservice.settings.AODPinnedPreviewService";
        public static final String AOD_PINNED_PREVIEW_VERSION_META_DATA = "aod_pinned_preview_version";
    }

    public static class ExternalPackageName {
        public static final String AOD_SERVICE = "com.samsung.android.app.aodservice";
    }

    public static class ExternalClassName {
        public static final String AOD_PINNED_PREVIEW_SERVICE = "com.samsung.android.app.aodservice.settings.AODPinnedPreviewService";
    }

    /**
     * Action strings for intents. Only BLACK_MEMO and AOD_PINNED_PREVIEW_SERVICE are fully
     * qualified; the rest are short bare names.
     */
    public static class IntentAction {
        public static final String NOTIFY_EXECUTION = "NOTIFY_EXECUTION";
        public static final String BLACK_MEMO = "com.sec.android.intent.action.BLACK_MEMO";
        public static final String SCREEN_OFF = "SCREEN_OFF";
        public static final String PIN = "PIN";
        public static final String AOD_PINNED_PREVIEW_SERVICE = "com.samsung.android.app.aodservice.settings.AODPinnedPreviewService";

        public static final String EXPOSE_SCREEN_OFF = "EXPOSE_SCREEN_OFF";
    }

    /**
     * Extra keys put on or read from intents. Some keys differ only in form, such as IS_EDITED
     * "isEdited" and EDITED "edited", so the exact key matters.
     */
    public static class IntentExtraName {
        public static final String STATE = "state";
        public static final String URI = "uri";
        public static final String PIN_URI = "pinUri";
        public static final String PIN_IMAGE_PATH = "pinImagePath";
        public static final String IS_EDITED = "isEdited";
        public static final String TARGET = "target";
        public static final String VERSION = "version";
        public static final String EDITED = "edited";
        public static final String TYPE = "type";
        public static final String AOD_CONTENT_VIEW_ACTION = "aod_content_view_action";
        public static final String AOD_CONTENT_VIEW_PACKAGE_NAME = "aod_content_view_package_name";
        public static final String AOD_CONTENT_VIEW_ACTIVITY_NAME = "aod_content_view_activity_name";
        public static final String AOD_CONTENT_VIEW_DATA = "aod_content_view_data";
    }

    /**
     * Values carried by the extras above. The pin_com_load value equals
     * StringExtraKey.AOD_INTENT_PIN_COM_LOAD.
     */
    public static class IntentExtraValue {
        public static final String AOD_CONTENT_VIEW_ACTION_VALUE_PIN_COM_LOAD = "pin_com_load";

        public static final String NONE = "none";
        public static final String SHOW = "show";
        public static final String CLOSE = "close";
        public static final String TARGET_VALUE_MEMO = "memo";
    }

    /**
     * Values for string extras, such as the execute type (service or activity) and pen or home-key
     * events.
     */
    public static class StringExtra {
        public static final String EXECUTE_TYPE_SERVICE = "service";
        public static final String EXECUTE_TYPE_ACTIVITY = "activity";
        public static final String PEN_BUTTON_HOVER_TAP = "pen_doubletab";
        public static final String PEN_ATTACH = "pen_attach";
        public static final String PEN_DETACH = "pen_detach";
        public static final String HOME_KEY = "homekey";
    }

    /**
     * Keys for string extras. EXECUTE_TYPE pairs with the EXECUTE_TYPE_SERVICE and
     * EXECUTE_TYPE_ACTIVITY values above.
     */
    public static class StringExtraKey {
        public static final String EXECUTE_TYPE = "execute_type";
        public static final String AOD_INTENT_PIN_RESULT_APPLY = "pin_result_apply";
        public static final String AOD_INTENT_PIN_RESULT_REJECT = "pin_result_reject";
        public static final String AOD_INTENT_PIN_RESULT_BACK = "pin_result_back";
        public static final String AOD_INTENT_PIN_RESULT_PAUSE = "pin_result_pause";
        public static final String AOD_INTENT_PIN_RESULT_LCD_OFF = "pin_result_lcd_off";
        public static final String AOD_INTENT_PIN_RESULT_HOME = "pin_result_home";
        public static final String PEN_INTENT_COM = "pen_intent_com";
        public static final String AOD_INTENT_PIN_PRE_RESULT = "pin_pre_result";
        public static final String AOD_INTENT_PIN_COM_LOAD = "pin_com_load";
        public static final String AOD_INTENT_PIN_COM_DELETE = "pin_com_delete";
        public static final String DO_NOT_UPDATE_WINDOW_FLAG = "do_not_update_window_flag";
        public static final String ACTION_CLOSE_SYSTEM_DIALOGS_REASON = "reason";
    }

    /**
     * Keys for boolean extras.
     */
    public static class BooleanExtraKey {
        public static final String PRE_INITIALIZED_COM = "pre_initialized";
        public static final String CONTROL_SERVICE = "control_service";
    }

    /**
     * Key under which a parcelable state is delivered. It has the same value, "state", as
     * IntentExtraName.STATE.
     */
    public static class DeliveryParcelableKey {
        public static final String STATE = "state";
    }

    public static class Document {
        /**
         * Fixed page count for the screen-off document.
         */
        public static final int PAGE_COUNT = 100;
    }

    /**
     * Timeouts passed to wake-lock and DVFS boost requests. ScrollPresenter passes
     * DVFS_BOOST_TIMEOUT to DVFSHandler.requestDVFSBoost.
     */
    public static class TimeDefinition {
        public static final int ACQUIRE_WAKE_LOCK_TIMEOUT = 3000;
        public static final int DVFS_BOOST_TIMEOUT = 3000;
    }

    /**
     * Integer codes for why the screen-off session closed. NONE is -1 and the rest run from 0 to
     * 9.
     */
    public static class CloseReason {
        public static final int NONE = -1;
        public static final int PEN_ATTACH = 0;
        public static final int KEY_BACK = 1;
        public static final int DIALOG_DISCARD = 2;
        public static final int DIALOG_SAVE = 3;
        public static final int BUTTON_SAVE = 4;
        public static final int PIN_APPLY = 5;
        public static final int HOME = 6;
        public static final int INTERRUPT = 7;
        public static final int FOLDED = 8;
        public static final int EXCEPTION = 9;

        /**
         * Returns the constant's name for codes 0 to 9. Any other value, including NONE (-1) or an
         * out-of-range code such as 10, falls to the default case and yields "NONE".
         */
        public static String toStringCloseReason(int reason) {
            String name;
            switch (reason) {
                case PEN_ATTACH:
                    name = "PEN_ATTACH";
                    break;
                case KEY_BACK:
                    name = "KEY_BACK";
                    break;
                case DIALOG_DISCARD:
                    name = "DIALOG_DISCARD";
                    break;
                case DIALOG_SAVE:
                    name = "DIALOG_SAVE";
                    break;
                case BUTTON_SAVE:
                    name = "BUTTON_SAVE";
                    break;
                case PIN_APPLY:
                    name = "PIN_APPLY";
                    break;
                case HOME:
                    name = "HOME";
                    break;
                case INTERRUPT:
                    name = "INTERRUPT";
                    break;
                case FOLDED:
                    name = "FOLDED";
                    break;
                case EXCEPTION:
                    name = "EXCEPTION";
                    break;
                default:
                    name = "NONE";
            }
            return name;
        }
    }

    /**
     * Simple name of the internal screen-off service.
     */
    public static class InternalServiceName {
        public static final String SCREEN_OFF_MEMO_SERVICE = "ScreenOffMemoService";
    }

    public static class PackageNameSuffix {
        public static final String SCREEN_OFF_MEMO = "screenoffmemo";
    }

    /**
     * Declared as an interface, so every field is implicitly public static final. It names the
     * shared-preference files and the keys stored in them.
     */
    public interface Preference {
        String SCREEN_OFF_COMMON_PREF = "ScreenOffMemoPref";
        String PREF_KEY_PINNED_URI = "pinned_uri";
        String PREF_KEY_PINNED_NOTE_SCROLL_PAN_Y = "pinned_note_scroll_pan_y";
        String PREF_KEY_PEN_SIZE = "KEY_SETTING_PEN_INFO";
        String PREF_KEY_PEN_COLOR = "KEY_SETTING_PEN_INFO_COLOR";
        String PREF_KEY_PEN_SIZE_LEVEL = "KEY_SETTING_PEN_INFO_SIZE_LEVEL";
        String PREF_KEY_SAVED_PAIRED_COLOR_CODE = "SavedPairedColorCode";
        String PREF_KEY_ACTIVITY_STATE = "ActivityState";
        String SCREEN_OFF_SAVE_PREF = "_save_screenoffmemo_v0";
        String SCREEN_OFF_SPEN_SETTINGS_PREF = "_spensettings_screenoffmemo_v0";
        String PREF_KEY_CACHED_NOTE_PATH = "PREF_KEY_CACHED_NOTE_PATH";
        String PREF_KEY_CACHED_NOTE_UUID = "PREF_KEY_CACHED_NOTE_UUID";
        String PREF_KEY_FIRST_EXECUTED = "FirstExecuted";
        String PREF_KEY_NOTIFY_EXECUTION_REFRESH = "Notify_Execution_Refresh";
    }

    /**
     * Code stored when no paired color is saved.
     */
    public static class PairedColorCode {
        public static final String DEFAULT = "DEF";
    }
}
