/*
 * Applies the system's button-shape choice to view backgrounds, dialog buttons and menu items.
 * isShowButtonShapeEnabled decides the choice, and each setBackground overload picks either the
 * shaped or the borderless background, given as a resource id or a Drawable. Callers supply both
 * variants and this class chooses between them at call time.
 */
package com.samsung.android.support.senl.nt.base.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.cm.base.framework.provider.SettingsCompat;
import com.samsung.android.support.senl.nt.base.R;

public class ButtonBackgroundUtils {
    private static final String TAG = "ButtonBackgroundUtils";

    public static boolean isShowButtonShapeEnabled(final Context context) {
        try {
            final Configuration conf = context.getResources().getConfiguration();
            final Class<?> confCls = conf.getClass();
            // Reflection reads the static SEM_BUTTON_SHAPE_ENABLED constant, where the object
            // passed to getInt is ignored, and compares it with this configuration's
            // semButtonShapeEnabled value; equal values mean shapes are on.
            return confCls.getField("SEM_BUTTON_SHAPE_ENABLED").getInt(confCls)
                    == confCls.getField("semButtonShapeEnabled").getInt(conf);
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException ex) {
            // When the Configuration class lacks those fields or they cannot be read, the setting
            // comes from SettingsCompat instead.
            return SettingsCompat.getInstance().isShowButtonBackground(context);
        }
    }

    public static void setBackground(Context context, View view, int resIdShapedDrawable, int resIdBorderlessDrawable) {
        if (isShowButtonShapeEnabled(context)) {
            view.setBackgroundResource(resIdShapedDrawable);
        } else {
            view.setBackgroundResource(resIdBorderlessDrawable);
        }
    }

    public static void setBackground(Context context, View view, int resIdShapedDrawable, Drawable borderlessDrawable) {
        if (isShowButtonShapeEnabled(context)) {
            view.setBackgroundResource(resIdShapedDrawable);
        } else {
            view.setBackground(borderlessDrawable);
        }
    }

    public static void setBackground(Context context, View view, Drawable shapedDrawable, int resIdBorderlessDrawable) {
        if (isShowButtonShapeEnabled(context)) {
            view.setBackground(shapedDrawable);
        } else {
            view.setBackgroundResource(resIdBorderlessDrawable);
        }
    }

    public static void setBackground(Context context, View view, Drawable shapedDrawable, Drawable borderlessDrawable) {
        if (isShowButtonShapeEnabled(context)) {
            view.setBackground(shapedDrawable);
        } else {
            view.setBackground(borderlessDrawable);
        }
    }

    public static void setBackground(Context context, AlertDialog dialog) {
        // The platform AlertDialog button constants come from DialogInterface, which the androidx
        // dialog shares, so they select the same buttons. getButton returns null for a button the
        // dialog does not have, hence each null check below.
        android.widget.Button buttonPositive = dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
        android.widget.Button buttonNegative = dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);
        android.widget.Button buttonNeutral = dialog.getButton(android.app.AlertDialog.BUTTON_NEUTRAL);
        Log.d(TAG, "onShow, , " + buttonPositive + ", " + buttonNegative + ", " + buttonNeutral);
        // All three buttons get the same drawable, shaped or borderless, so a dialog never mixes
        // the two styles.
        if (isShowButtonShapeEnabled(context)) {
            if (buttonPositive != null) {
                buttonPositive.setBackgroundResource(R.drawable.dialog_btn_border_material);
            }
            if (buttonNegative != null) {
                buttonNegative.setBackgroundResource(R.drawable.dialog_btn_border_material);
            }
            if (buttonNeutral != null) {
                buttonNeutral.setBackgroundResource(R.drawable.dialog_btn_border_material);
            }
        } else {
            if (buttonPositive != null) {
                buttonPositive.setBackgroundResource(R.drawable.dialog_btn_borderless_material);
            }
            if (buttonNegative != null) {
                buttonNegative.setBackgroundResource(R.drawable.dialog_btn_borderless_material);
            }
            if (buttonNeutral != null) {
                buttonNeutral.setBackgroundResource(R.drawable.dialog_btn_borderless_material);
            }
        }
    }

    public static void updateMenuItemTextColor(MenuItem item, int match) {
        SpannableString spannableString = new SpannableString((item.getTitle()));
        // match is used as a color int; the span covers the whole title with no flags, and setting
        // the spanned string replaces the plain title.
        spannableString.setSpan(
                new ForegroundColorSpan(match),
                0,
                spannableString.length(),
                0
        );
        item.setTitle(spannableString);
    }
}
