package com.samsung.android.support.senl.nt.base.winset.builder;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.nt.base.R;

/**
 * AlertDialog Builder class for AppCompat
 */
public class AlertDialogBuilderForAppCompat extends AlertDialog.Builder {
    /**
     * Shares its tag with AlertDialogBuilder, so the logs of both builders appear under one name.
     */
    private static final String TAG = "AlertDialogBuilder";

    /**
     * @param context Context
     */
    public AlertDialogBuilderForAppCompat(Context context) {
        this(context, R.style.NoteAlertDialogThemeForAppCompat);
    }

    /**
     * @param context Context
     * @param themeId A style resource indicating the color scheme, layout, and
     *            related visual attributes to use for dialogs created from this
     *            builder.
     */
    public AlertDialogBuilderForAppCompat(Context context, int themeId) {
        super(context, themeId);
        Log.d(TAG, "AlertDialogBuilder(Context context, int theme)");
    }

    @NonNull
    @Override
    public AlertDialog create() {
        Log.d(TAG, "create");
        AlertDialog dialog = super.create();
        // The window can be null. The bottom gravity is applied only when it exists, and the width
        // is left at the theme default.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }
}
