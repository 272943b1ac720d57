/*
 * Base class for the action classes. It holds the ResponseCallback each action replies through and
 * decodes Base64 parameter values into text.
 */
package com.samsung.android.support.notes.bixby.bixby2.action;

import android.os.Build;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.bixby2.action.ResponseCallback;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

abstract class AbsBixbyAction {
    private static final String TAG = "AbsBixbyAction";

    /**
     * Reply target passed in by the handler; subclasses may reply through it directly, as the
     * delete action does.
     */
    ResponseCallback mCallback;

    public AbsBixbyAction(@NonNull ResponseCallback callback) {
        mCallback = callback;
    }

    /**
     * Decodes a Base64 value into a string. The bytes are read as CESU-8 on releases newer than O
     * and as UTF-8 otherwise; if CESU-8 is unsupported, the error is logged and an empty string is
     * returned.
     */
    public String decodeString(String value) {
        String decodedString = "";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            try {
                decodedString = new String(Base64.decode(value, Base64.DEFAULT), "CESU-8");
            } catch (UnsupportedEncodingException e) {
                LoggerBase.e(TAG, "decodeString() Error : " + e.getMessage());
            }
        } else {
            decodedString = new String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8);
        }
        return decodedString;
    }
}
