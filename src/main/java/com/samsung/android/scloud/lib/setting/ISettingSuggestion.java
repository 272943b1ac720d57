/*
 * Package-private lookup of status values by id or by tag, and of the Uri tied to a status change.
 */
package com.samsung.android.scloud.lib.setting;

import android.net.Uri;

import java.util.ArrayList;

interface ISettingSuggestion {
    int getStatus(String statusId);
    int getStatusByTag(String tagId);
    ArrayList<String> getStatusIds(String tagId);
    Uri getStatusChangedUri(String statusId);
}
