/*
 * Keeps the Android device id in the "Composer" shared preferences, Base64-encoded, and reads it
 * back. It also checks and requests READ_PHONE_STATE through PermissionHelper. getAndroidId
 * returns null until saveAndroidId has stored a value, so hasAndroidId tells whether a save has
 * succeeded.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.quicknote;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.provider.SettingsCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.Base64Utils;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.UnsupportedEncodingException;

public class MsgPermissionAction {
    private static final String TAG = Logger.createTag("MsgPermissionAction");

    public void saveAndroidId(Context context) {
        String value = SettingsCompat.getInstance().getAndroidDeviceId(context);
        // A null or empty id is logged and nothing is written, so any value saved earlier stays in
        // place.
        if (TextUtils.isEmpty(value)) {
            ComposerLogger.logMessage("saveAndroidId# fail ", value, TAG);
            return;
        }

        try {
            // If encoding throws UnsupportedEncodingException, nothing is stored and only an error
            // is logged.
            value = Base64Utils.encodeBase64(value);
            SharedPreferencesCompat.getInstance("Composer").putString("android_id",
                    value);
        } catch (UnsupportedEncodingException e) {
            LoggerBase.e(TAG, "saveAndroidId# " + e.getMessage());
        }
    }

    /**
     * Returns the encoded form, not the raw id, under key android_id; this encoded value is what
     * LinkCardFactory puts into the card JSON.
     */
    public String getAndroidId() {
        return SharedPreferencesCompat.getInstance("Composer")
                .getString("android_id", null);
    }

    public boolean hasAndroidId() {
        return getAndroidId() != null;
    }

    public boolean hasPermission(Context context) {
        return PermissionHelper.isPermissionGrantedWithoutNotice(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * The callback and request code are passed through unchanged, and the permission asked for is
     * the same one hasPermission checks.
     */
    public void requestPermissions(Fragment fragment, int requestCode, Runnable callback) {
        PermissionHelper.requestPermissions(fragment, requestCode, false, callback, Manifest.permission.READ_PHONE_STATE);
    }
}
