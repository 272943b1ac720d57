/*
 * Public variant of the sync contract that hides AUTHORITY and Method with its own values, so only
 * CONTENT_URI is reachable through its Method, while Parameter and the other nested interfaces are
 * inherited.
 */
package com.samsung.android.scloud.lib.setting;

import android.net.Uri;

interface RPCSyncSettingPublicContract extends RPCSyncSettingContract {
    String AUTHORITY = "com.samsung.android.scloud.sync.rpc.public";
    interface Method {
        Uri CONTENT_URI = Uri.parse("content://com.samsung.android.scloud.sync.rpc.public");
    }
}
