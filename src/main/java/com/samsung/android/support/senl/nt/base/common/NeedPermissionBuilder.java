/*
 * Collects permission pairs and builds the list of normal permissions that still need asking for.
 * A pair is left out when its normal permission is granted, or when its privileged alternative is
 * given and granted.
 */
package com.samsung.android.support.senl.nt.base.common;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;

import java.util.ArrayList;

public class NeedPermissionBuilder {

    /**
     * Holds one requested permission and an optional privileged permission that satisfies it
     * instead; either may be null.
     */
    public static class permissionData {
        String normalPermission;
        String privilegedPermission;

        public permissionData(String normalPermission, String privilegedPermission) {
            this.normalPermission = normalPermission;
            this.privilegedPermission = privilegedPermission;
        }
    }

    private ArrayList<permissionData> mList;

    public NeedPermissionBuilder() {
        mList = new ArrayList<>();
    }

    public NeedPermissionBuilder add(String normalPermission) {
        mList.add(new permissionData(normalPermission, null));
        return this;
    }

    public NeedPermissionBuilder add(String normalPermission, String privilegedPermission) {
        mList.add(new permissionData(normalPermission, privilegedPermission));
        return this;
    }

    /**
     * Returns an empty list for a null context or no entries; the list keeps the add order, and
     * duplicates added twice appear twice.
     */
    public ArrayList<String> build(Context context) {
        ArrayList<String> permissionList = new ArrayList<>();

        if (context == null || mList.isEmpty()) {
            return permissionList;
        }

        for (permissionData data : mList) {
            if (PermissionHelper.isPermissionGrantedWithoutNotice(context, data.normalPermission)) {
                continue;
            }

            // An empty or null privileged permission is skipped, so a one-argument add depends on
            // its normal permission alone.
            if (!TextUtils.isEmpty(data.privilegedPermission) && PermissionHelper.isPermissionGrantedWithoutNotice(context, data.privilegedPermission)) {
                continue;
            }

            permissionList.add(data.normalPermission);
        }

        return permissionList;
    }


}
