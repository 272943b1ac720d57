/*
 * Static helpers for the note composer: they start the pen SDK, keep the default page template in
 * the "Settings" shared preferences, scale font and line sizes, and check key codes and activity
 * or lock-task state. They also compare or convert pen, remover and selection settings. The
 * template methods share the keys settings_template_type and settings_page_template:
 * setDefaultTemplateData writes both, the getters read them with the same defaults, and the check
 * methods reset them before getDefaultTemplate maps them to a type and path pair.
 */
package com.samsung.android.support.senl.nt.composer.main.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Build;
import android.util.TypedValue;
import android.view.KeyEvent;

import androidx.annotation.AttrRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.sdk.pen.document.SpenObjectShapeBase;
import com.samsung.android.sdk.pen.pen.SpenPenUtil;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.constants.SettingsConstants;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;

import java.util.ArrayList;

public class CommonUtil {
    private static final String TAG = Logger.createTag("CommonUtil");

    public static final int INVALID_VALUE = -1;

    public static boolean initSpenSdk(Context context) {
        LoggerBase.d(TAG, "initSpenSdk");

        return SpenSdkInitializer.initialize(context);
    }

    /**
     * Writes type 1 with the default template value, the same pair the getters fall back to when a
     * key is missing.
     */
    public static void setDefaultTemplateData() {
        LoggerBase.i(TAG, "setDefaultTemplateData#");
        SharedPreferencesCompat prefs = SharedPreferencesCompat.getInstance("Settings");
        prefs.putInt("settings_template_type", 1);
        prefs.putString("settings_page_template",
                SettingsConstants.Default.SETTINGS_PAGE_TEMPLATE);
    }

    /**
     * Types 3, 5 and 7 are the ones whose settings_page_template value is checked as a file path,
     * so only these can be reset by the check methods.
     */
    private static boolean isTemplatePathType(int templateType) {
        return templateType == 3
                || templateType == 5
                || templateType == 7;
    }

    /**
     * Returns 70% of the font size when it is below the limit dimension, otherwise -1; for example
     * a 20 px font against a 30 px limit gives 14.0, while 30 against 30 gives -1.
     */
    public static float getFontSizeByPx(Resources resources, @DimenRes int fontSizeResId,
            @DimenRes int resId) {
        int fontSize = resources.getDimensionPixelSize(fontSizeResId);
        if (fontSize < resources.getDimensionPixelSize(resId)) {
            return fontSize * 0.7F;
        }

        return -1;
    }

    /**
     * Uses 80% and also triggers when the font is smaller than the paint's full text height
     * (bottom minus top of its metrics); for example a 20 px font with a 40 px limit returns 16.0.
     */
    public static float getFontSizeByPx(Resources resources, Paint textPaint, @DimenRes int fontSizeResId,
            @DimenRes int resId) {
        int fontSize = resources.getDimensionPixelSize(fontSizeResId);
        int maxHeight = resources.getDimensionPixelSize(resId);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        if (fontSize < maxHeight || fontSize < textHeight) {
            return fontSize * 0.8F;
        }

        return -1;
    }

    /**
     * Maps a line width in pixels to a level from 1 to 100 across the SDK's shape line-width
     * range. Pixels are divided by densityDpi / 160 to get density-independent units, clamped to
     * the range, then scaled; with min 1, max 11 and 320 dpi, 12 px becomes 6 and (6 - 1) / 10 *
     * 100 gives 50. A width at or below the minimum rounds to 0 and is raised to 1.
     */
    public static int convertLinePixelToSizeLevel(Context context, float linePixel) {
        float minLineWidth = SpenObjectShapeBase.getMinLineWidth();
        float maxLineWidth = SpenObjectShapeBase.getMaxLineWidth();
        float scale = context.getResources().getDisplayMetrics().densityDpi / 160.0f;
        double width = (double) linePixel / scale;

        double offset = -minLineWidth;
        double range = maxLineWidth - minLineWidth;
        int sizeLevel = (int) Math.round((Math.min(Math.max(width, minLineWidth), maxLineWidth) + offset) / range * 100.0);
        sizeLevel = Math.max(sizeLevel, 1);

        return sizeLevel;
    }

    /**
     * resolve attribute from theme
     * @param attrId attrId
     * @return TypedValue
     */
    public static TypedValue resolveAttribute(Activity activity, @AttrRes int attrId) {
        TypedValue value = new TypedValue();
        Resources.Theme theme = activity.getTheme();
        // Passing true follows references, so value holds the final resource data rather than
        // another attribute reference.
        theme.resolveAttribute(attrId, value, true);
        return value;
    }

    /**
     * True on any SDK above Android 11 (R), or on older builds when the DeviceInfo platform
     * version, defaulting to 0, is at least 130000.
     */
    public static boolean isSos() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.R
                ||
                DeviceInfo.getSemPlatformVersionInt(0)
                        >= 130000;
    }

    /**
     * Space, D-pad centre, Enter and keypad Enter count as confirming; every other key code
     * returns false.
     */
    public static final boolean isConfirmKey(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                return true;
        }
        return false;
    }

    public static String getTemplatePath() {
        return SharedPreferencesCompat.getInstance("Settings")
                .getString("settings_page_template", SettingsConstants.Default.SETTINGS_PAGE_TEMPLATE);
    }

    public static int getTemplateType() {
        return SharedPreferencesCompat.getInstance("Settings")
                .getInt("settings_template_type", 1);
    }

    /**
     * Validates first, so a missing template file is reset before it is read. For type 1 the path
     * key holds a number, which becomes the returned type with a null path; Integer.parseInt
     * throws NumberFormatException if that text is not an integer. Type 3 maps to 12, types 5 and
     * 7 map to 16 with the path kept, and any other type passes through unchanged.
     */
    public static Pair<Integer, String> getDefaultTemplate() {
        checkDefaultTemplateData();
        int templateType = getTemplateType();
        String templatePath = getTemplatePath();
        int type = templateType;
        String path = templatePath;
        if (type == 1) {
            type = Integer.parseInt(templatePath);
            path = null;
        } else if (type == 3) {
            type = 12;
        } else if (type == 5 || type == 7) {
            type = 16;
        }

        return new Pair<>(type, path);
    }

    /**
     * Restores the defaults and returns false when a path-type template names a file that no
     * longer exists; otherwise it changes nothing and returns true.
     */
    public static boolean checkDefaultTemplateData() {
        final int templateType = getTemplateType();
        final String templatePath = getTemplatePath();
        if (isTemplatePathType(templateType)
                && templatePath != null && !FileUtils.exists(templatePath)) {
            setDefaultTemplateData();
            return false;
        }

        return true;
    }

    /**
     * Resets and returns false when a path-type template equals the given path; templatePath must
     * not be null because equals is called on it.
     */
    public static boolean checkDefaultTemplateData(String templatePath) {
        final int templateType = getTemplateType();
        final String prefTemplatePath = getTemplatePath();
        if (isTemplatePathType(templateType)
                && prefTemplatePath != null && templatePath.equals(prefTemplatePath)) {
            setDefaultTemplateData();
            return false;
        }

        return true;
    }

    /**
     * Null, finishing and destroyed activities all count as unavailable, so callers need no
     * separate null check.
     */
    public static boolean isNotAvailableActivity(Activity activity) {
        return (activity == null || activity.isFinishing() || activity.isDestroyed());
    }

    public static boolean isAvailableActivity(Activity activity) {
        return !isNotAvailableActivity(activity);
    }

    public static boolean isLockTaskMode(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isLockTaskMode = activityManager.isInLockTaskMode();
        ComposerLogger.logBooleanWithTag("isLockTaskMode, isLockTaskMode: ", isLockTaskMode, TAG);

        return isLockTaskMode;
    }

    public static boolean isTaskRootAndLockTaskMode(Activity activity) {
        boolean ret = isLockTaskMode(activity) && activity.isTaskRoot();
        ComposerLogger.logBooleanWithTag("isTaskRootAndLockTaskMode, ret: ", ret, TAG);

        return ret;
    }

    public static boolean comparePenInfo(@NonNull SpenSettingUIPenInfo penInfo1, SpenSettingUIPenInfo penInfo2) {
        if (penInfo1.equals(penInfo2)) {
            return true;
        }

        return false;
    }

    /**
     * True only when each of the four fields in the first group equals its counterpart in the
     * second group.
     */
    public static boolean compare(int sizeLevel1, int defaultSize1, int controlValue1,
                                  int transparency1, int sizeLevel2, int defaultSize2, int controlValue2, int transparency2) {
        return (sizeLevel1 == sizeLevel2 && controlValue1 == controlValue2
                && defaultSize1 == defaultSize2 && transparency1 == transparency2);
    }

    /**
     * Only size, type and target are compared; any other remover fields are ignored.
     */
    public static boolean compareRemoverInfo(SpenSettingRemoverInfo removerInfo1, SpenSettingRemoverInfo removerInfo2) {
        if (removerInfo1.size == removerInfo2.size
                && removerInfo1.type == removerInfo2.type
                && removerInfo1.target == removerInfo2.target) {
            return true;
        }

        return false;
    }

    public static boolean compareSelectionInfo(SpenSettingSelectionInfo selectionInfo1, SpenSettingSelectionInfo selectionInfo2) {
        if ((selectionInfo1.type == selectionInfo2.type)
                && (selectionInfo1.includePartiallySelected == selectionInfo2.includePartiallySelected)) {
            return true;
        }

        return false;
    }

    /**
     * Recomputes each entry's sizeLevel from its stored size for the given note width and height,
     * changing the list's objects in place and leaving size untouched; each entry is logged before
     * and after.
     */
    public static void convertPenInfoSize(Context context, int width, int height,
                                          ArrayList<SpenSettingUIPenInfo> penInfoList) {
        LoggerBase.i(TAG, "convertPenInfoSize note width " + width + " height " + height);

        for (SpenSettingPenInfo info : penInfoList) {
            SepVersionLogger.logWithTag(new StringBuilder("previous penInfo ")
                            .append(info.size).append(" , ").append(info.sizeLevel).append(" , "),
                    info.name, TAG);
            info.sizeLevel = SpenPenUtil.convertSizeToSizeLevel(context,
                    info.name, info.size, width, height);
            SepVersionLogger.logWithTag(new StringBuilder("converted penInfo ")
                            .append(info.size).append(" , ").append(info.sizeLevel).append(" , "),
                    info.name, TAG);
        }
    }
}
