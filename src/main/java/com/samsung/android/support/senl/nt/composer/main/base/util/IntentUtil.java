/*
 * Starts an activity from any context and turns launch failures into log entries, showing a short
 * toast when no activity can handle the intent.
 */
package com.samsung.android.support.senl.nt.composer.main.base.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;

/**
 * This class is a util class for intent.
 */
public class IntentUtil {
    private static final String TAG = Logger.createTag("IntentUtil");

    public static boolean startActivity(Context context, @Nullable Intent intent) {
        if (intent == null) {
            return false;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) { // no matched activity exist
            LoggerBase.e(TAG, "startActivity# ActivityNotFoundException " + e.getMessage());
            ToastHandler.show(context, context.getString(R.string.composer_unable_to_perform_this_action), Toast.LENGTH_SHORT);
        } catch (Exception e) {
            ComposerLogger.logException(e, new StringBuilder("startActivity# "), TAG, e);
        }
        // Returns false only for a null intent; after a launch attempt it returns true whether or
        // not an exception was caught above.
        return true;
    }

}
