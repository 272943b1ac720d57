/*
 * Shared names for the cloud sync provider: the authority and package it lives in, metadata keys,
 * call names and their key names, network option codes, sync state names and action strings. Only
 * constants appear here, and every field of an interface is implicitly public, static and final,
 * so callers read them without an instance.
 */
package com.samsung.android.scloud.lib.setting;

import android.net.Uri;

interface RPCSyncSettingContract {
    /**
     * Matches the authority inside Method.CONTENT_URI; RPCSyncSettingPublicContract hides both
     * with its own pair.
     */
    String AUTHORITY = "com.samsung.android.scloud.sync.rpc";
    String PACKAGE = "com.samsung.android.scloud";

    interface Authority {
        String Gallery = "media";
    }

    interface MetaData {
        /**
         * Metadata keys under which a provider authority can be declared, one for the library
         * provider and one for a standalone provider.
         */
        String SETTING_LIB_PROVIDER = "scloud_setting_lib_provider_authority";
        String SETTING_STANDALONE_PROVIDER = "scloud_setting_standalone_provider_authority";
    }

    interface Version {
        long EDP_SUPPORTED_VERSION = 20170L;
    }

    interface Method {
        /**
         * Parsed once when Method is initialized, so every caller shares the same Uri object.
         */
        Uri CONTENT_URI = Uri.parse("content://com.samsung.android.scloud.sync.rpc");
        String GET_PROFILE = "get_profile";
        /**
         * Here and in REQUEST_SYNC_BY_CONTENT_ID the constant name and its text differ; code that
         * matches on the text sees only the value, so renaming the constant is harmless but
         * editing the string is not.
         */
        String REQUEST_SYNC = "start_sync";
        String CANCEL_SYNC = "cancel_sync";
        String IS_SYNC_ACTIVE = "is_sync_active";
        String REQUEST_FAST_SYNC = "request_fast_sync";
        String REQUEST_SYNC_BY_CONTENT_ID = "start_sync_by_content_id";
        String GET_LAST_SUCCESS_TIME = "get_last_success_time";
        String IS_SUPPORTED = "is_supported";
        String IS_SYNC_IN_EDP_SUPPORTED = "is_sync_in_edp_supported";
        String GET_NETWORK_OPTION = "get_network_option";
        String GET_AUTO_SYNC = "get_auto_sync";
        String GET_EDP_STATE = "get_edp_state";
        String SET_NETWORK_OPTION = "set_network_option";
        String SET_AUTO_SYNC = "set_auto_sync";
        String SET_SUPPORTED = "set_supported";
        String NOTIFY_EDP_STATE = "notify_edp_state";
        String IS_PERMISSION_GRANTED = "is_permission_granted";
        String IS_SYNCABLE = "is_syncable";
        String GET_DENIED_PERMISSIONS = "get_denied_permissions";
        String SHOW_SETTING = "show_setting";
    }

    interface Parameter {
        /**
         * Same text as Method.IS_SYNC_ACTIVE, as are IS_PERMISSION_GRANTED and IS_SYNCABLE below,
         * so a call name and its key can be one string.
         */
        String IS_SYNC_ACTIVE = "is_sync_active";
        String LAST_SUCCESS_TIME = "last_success_time";
        String SUPPORTED = "supported";
        String AUTO_SYNC = "auto_sync";
        String NETWORK_OPTION = "network_option";
        String EDP_STATE = "edp_state";
        String PROFILE = "profile";
        String CALLBACK_URI = "callback_uri";
        String DENIED_PERMISSIONS = "denied_permissions";
        String CONTENT_ID = "content_id";
        String CONTENT_IDS = "content_ids";
        String STATUS_ID = "status_id";
        String FORCE_SYNC = "force_sync";

        String LIBRARY_VERSION = "library_version";
        String SERVICE_NAME = "service_name";
        String CLOUD_NAME = "cloud_name";
        String AUTHORITY = "authority";
        String PRECONDITION = "precondition";
        String IS_PERMISSION_GRANTED = "is_permission_granted";
        String IS_SYNCABLE = "is_syncable";
    }

    interface NetworkOption {
        int MOBILE_OR_WIFI = 0;
        int WIFI_ONLY = 1;
    }

    interface State {
        /**
         * Sync states are strings, not the int codes used elsewhere, so they must be compared with
         * equals.
         */
        String START = "start";
        String PROGRESS = "progress";
        String COMPLETE = "complete";
        String CANCEL = "cancel";
    }

    interface Action {
        String SHOW_GALLERY_SETTING = "com.samsung.android.scloud.GALLERY_SETTING";
        /**
         * An action string, distinct from Method.SHOW_SETTING, which is a call name.
         */
        String SHOW_SETTING = "com.samsung.android.scloud.app.activity.LAUNCH_OTHER_PHONE_DATA";
    }
}
