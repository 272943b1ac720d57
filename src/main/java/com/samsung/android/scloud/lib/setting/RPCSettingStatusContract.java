/*
 * Names and values for querying the status provider at the authority held in AUTHORITY: Method
 * gives its content Uri and call names, Parameter the key names, Value the status codes and Tag
 * the groups a status can be listed under.
 */
package com.samsung.android.scloud.lib.setting;

import android.net.Uri;

interface RPCSettingStatusContract {
    String AUTHORITY = "com.samsung.android.scloud.statusprovider";

    interface Method {
        /**
         * Built from the same string as AUTHORITY, so changing one without the other makes them
         * point at different providers.
         */
        Uri CONTENT_URI = Uri.parse("content://com.samsung.android.scloud.statusprovider");
        String GET_STATUS_BY_ID = "get_status_by_id";
        String GET_STATUS_IDS = "get_status_ids";
        String GET_STATUS_BY_TAG = "get_status_by_tag";
        String GET_STATUS_CHANGED_URI = "get_status_changed_uri";
    }

    interface Parameter {
            String TAG_ID = "tag_id";
            String STATUS_ID = "status_id";
            String STATUS_CHANGED_URI = "status_changed_uri";
            String STATUS_IDS = "status_ids";
            String STATUS_BY_ID = "status_by_id";
            String STATUS_BY_TAG = "status_by_tag";
    }
    interface Value {
            /**
             * Only the not-supported code is negative, so a value below zero can be told apart
             * from a plain off.
             */
            int NOT_SUPPORT = -1;
            int OFF = 0;
            int ON = 1;
    }
    interface Tag {
            String LINK = "link";
            String BACKUP = "backup";
            String SYNC = "sync";
    }
}
