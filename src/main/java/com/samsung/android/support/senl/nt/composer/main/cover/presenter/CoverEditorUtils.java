/*
 * Static helpers for a note cover editor that turn string ids ending in ":///" (colors, color
 * sets, templates, categories, illustrations, patterns) into color ints, drawables, picker lists
 * and short label strings. Rendering runs through savePreviewJpg, which inflates the cover_preview
 * layout and fills it through setLayoutPreview, badge and setBackgroundTemplate. It then renders
 * the same view twice: first a portrait JPEG to the grid cache path, then a square JPEG to the
 * cover cache path. getCoverPath picks between those two paths by thumbnail type, and the exists,
 * load and delete helpers all resolve files through it.
 */
package com.samsung.android.support.senl.nt.composer.main.cover.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.constructor.JavaInstanceConstructor;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.ImageUtils;
import com.samsung.android.support.senl.nt.base.common.util.PageCacheUtils;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.cover.CoverCreator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoverEditorUtils {
    /**
     * Log tag shared by every log call in this class.
     */
    private static final String TAG = Logger.createCoverTag("CoverEditorUtils");
    /**
     * Sentinel compared against the float from getSummaryTextHeight, which returns -1.0f when no
     * line-height correction should be made.
     */
    private static final int TEXT_LINE_SPACING_NOT_NEEDED = -1;

    /**
     * Returns true only when the path for this page and thumbnail type is non-empty and a file
     * exists there; an empty path returns false without logging, a missing file is logged and
     * returns false.
     */
    public static boolean getExistCapturedFile(Context context, String pageId, CoverCreator.ThumbnailType thumbnailType) {
        String coverPath = getCoverPath(context, pageId, thumbnailType);
        if (TextUtils.isEmpty(coverPath)) {
            return false;
        }

        if (!ExceptionLogger.isFileExist(coverPath)) {
            ComposerLogger.logConcat("getExistCapturedFile# file not exist : ", coverPath, TAG);
        } else {
            return true;
        }
        return false;
    }

    public static String getRandomColor() {
        String[] colorList = {
                "SKY_BLUE:///",
                "LAVENDER:///",
                "CORAL:///",
                "ORANGE:///",
                "YELLOW:///",
                "BEIGE:///",
                "GREEN:///",
                "VIVID_BLUE:///",
                "VIVID_PURPLE:///",
                "VIVID_CORAL:///",
                "VIVID_ORANGE:///",
                "VIVID_YELLOW:///",
                "VIVID_GREEN:///",
                "NAVY:///"
        };
        // The bound 14 must equal colorList.length: a larger bound can index past the array, a
        // smaller one leaves the last colors unreachable.
        int index = (JavaInstanceConstructor.getSecureRandom().nextInt(14));
        androidx.room.util.ValueLogUtils.logValue("getRandomColor# index : ", index, TAG);
        return colorList[index];
    }

    /**
     * Picks one of the first five text templates; BASIC_STYLE_6 to BASIC_STYLE_8 from
     * createTextList are never returned.
     */
    public static String getRandomTemplate() {
        String[] templateList = {
                "BASIC_STYLE_1:///",
                "BASIC_STYLE_2:///",
                "BASIC_STYLE_3:///",
                "BASIC_STYLE_4:///",
                "BASIC_STYLE_5:///",
        };
        int index = (int) ((Math.random() * 10) % templateList.length);
        androidx.room.util.ValueLogUtils.logValue("getRandomTemplate# index : ", index, TAG);
        return templateList[index];
    }

    /**
     * Renders the filled preview at the preview width and 1.41 times that height, tightens summary
     * line spacing if the exact size squeezes the text, and writes it as a JPEG to the grid cache
     * path for pageId. It must run before measurePreviewSquare, which changes guidelines and max
     * lines on the same view.
     */
    private static void measurePreview(Context context, View previewLayout, String pageId) {
        // The natural per-line height is read before the exact-size measure below, so the two
        // heights can be compared afterwards.
        TextView textSummary = previewLayout.findViewById(R.id.text_summary);
        float summaryLineHeight = getSummaryTextHeight(textSummary);

        // E.g. a 300 px dimension gives a 300 x 423 px bitmap, since 300 * 1.41 = 423.
        int size = context.getResources().getDimensionPixelSize(R.dimen.cover_editor_preview_width);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        // Preview height is the width scaled by 1.41
        previewLayout.measure(widthSpec, View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(widthSpec) * 1.41f), View.MeasureSpec.EXACTLY));

        // Skipped when the summary is GONE or already reports maxLines lines, i.e. when
        // getSummaryTextHeight returned the sentinel.
        if (summaryLineHeight != TEXT_LINE_SPACING_NOT_NEEDED) {
            // Line height the exact measure actually gave: the measured summary height shared
            // across maxLines lines.
            float curSummaryLineHeight = (float) textSummary.getMeasuredHeight() / (float) textSummary.getMaxLines();
            // A negative extra spacing equal to the shortfall pulls lines closer, e.g. natural 40
            // px and available 36 px gives setLineSpacing(-4, 1.0f).
            if (curSummaryLineHeight < summaryLineHeight) {
                textSummary.setLineSpacing(curSummaryLineHeight - summaryLineHeight, 1.0f);
            }
        }

        int width = previewLayout.getMeasuredWidth();
        int height = previewLayout.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The view is never attached to a window, so layout must be called by hand before draw or
        // the children would have no positions.
        previewLayout.layout(0, 0, width, height);
        previewLayout.draw(canvas);

        // Quality 100 here, versus 70 for the square copy; getCoverPath returns this same path for
        // non-SQUARE thumbnail types.
        String path = PageCacheUtils.getCoverGridCacheDirectory(context, pageId);
        boolean result = ImageUtils.makeJpg(bitmap, path, 100, true);

        ComposerLogger.logAppend(new StringBuilder("measurePreview# uuid : ").append(pageId)
                .append(", result : ").append(result).append(", path : ").append(path)
                .append(", previewWidth : ").append(width).append(", previewHeight : "), height, TAG);
    }

    /**
     * Reuses the view already filled and drawn by measurePreview: moves the badge and summary
     * guidelines, caps the summary at four lines, measures it as a square of the preview width and
     * saves a quality-70 JPEG to the cover cache path, which getCoverPath returns for SQUARE.
     */
    private static void measurePreviewSquare(Context context, View previewLayout, String pageId) {

        // The guideline change is applied only when the root is a ConstraintLayout; clone copies
        // the current constraints so only the two guideline percentages change when applied back.
        if (previewLayout instanceof ConstraintLayout) {
            ConstraintSet set = new ConstraintSet();
            ConstraintLayout layout = ((ConstraintLayout) previewLayout);
            set.clone(layout);
            set.setGuidelinePercent(R.id.badge_top_guideline, 0.04f);
            set.setGuidelinePercent(R.id.summary_top_guideline, 0.4f);
            set.applyTo(layout);
        }

        TextView textSummary = previewLayout.findViewById(R.id.text_summary);
        textSummary.setMaxLines(4);

        // The same exact spec for both dimensions makes the output square, e.g. 300 x 300 px.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(context.getResources().getDimensionPixelSize(R.dimen.cover_editor_preview_width), View.MeasureSpec.EXACTLY);
        previewLayout.measure(widthSpec, widthSpec);
        int width = previewLayout.getMeasuredWidth();
        int height = previewLayout.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        previewLayout.layout(0, 0, width, height);
        previewLayout.draw(canvas);

        String path = PageCacheUtils.getCoverCacheDirectory(context, pageId);
        boolean result = ImageUtils.makeJpg(bitmap, path, 70, true);

        ComposerLogger.logAppend(new StringBuilder("measurePreviewSquare# uuid : ").append(pageId)
                .append(", result : ").append(result).append(", path : ").append(path)
                .append(", previewWidth : ").append(width).append(", previewHeight : "), height, TAG);
    }

    /**
     * Pairs each picker color id with a string resource id, six color sets first and then the
     * fourteen solid colors in getRandomColor's order. A new mutable list is built on every call.
     */
    public static List<Pair<String, Integer>> createColorList() {
        return new ArrayList<>(Arrays.asList(
                new Pair<>("SET_1:///", R.string.cover_color_set_1_tts),
                new Pair<>("SET_2:///", R.string.cover_color_set_2_tts),
                new Pair<>("SET_3:///", R.string.cover_color_set_3_tts),
                new Pair<>("SET_4:///", R.string.cover_color_set_4_tts),
                new Pair<>("SET_5:///", R.string.cover_color_set_5_tts),
                new Pair<>("SET_6:///", R.string.cover_color_set_6_tts),
                new Pair<>("SKY_BLUE:///", R.string.cover_color_sky_blue_tts),
                new Pair<>("LAVENDER:///", R.string.cover_color_lavender_tts),
                new Pair<>("CORAL:///", R.string.cover_color_coral_tts),
                new Pair<>("ORANGE:///", R.string.cover_color_orange_tts),
                new Pair<>("YELLOW:///", R.string.cover_color_yellow_tts),
                new Pair<>("BEIGE:///", R.string.cover_color_beige_tts),
                new Pair<>("GREEN:///", R.string.cover_color_green_tts),
                new Pair<>("VIVID_BLUE:///", R.string.cover_color_vivid_blue_tts),
                new Pair<>("VIVID_PURPLE:///", R.string.cover_color_vivid_purple_tts),
                new Pair<>("VIVID_CORAL:///", R.string.cover_color_vivid_coral_tts),
                new Pair<>("VIVID_ORANGE:///", R.string.cover_color_vivid_orange_tts),
                new Pair<>("VIVID_YELLOW:///", R.string.cover_color_vivid_yellow_tts),
                new Pair<>("VIVID_GREEN:///", R.string.cover_color_vivid_green_tts),
                new Pair<>("NAVY:///", R.string.cover_color_navy_tts)
        ));
    }

    /**
     * Twelve illustration ids, each matched by a case in getIllustDrawable; a new mutable list per
     * call.
     */
    public static List<String> createIllustList() {
        return new ArrayList<>(Arrays.asList(
                "ILLUST_1:///",
                "ILLUST_2:///",
                "ILLUST_3:///",
                "ILLUST_4:///",
                "ILLUST_5:///",
                "ILLUST_6:///",
                "ILLUST_7:///",
                "ILLUST_8:///",
                "ILLUST_9:///",
                "ILLUST_10:///",
                "ILLUST_11:///",
                "ILLUST_12:///"));
    }

    /**
     * Twelve pattern ids, each matched by a case in getPatternDrawable; a new mutable list per
     * call.
     */
    public static List<String> createPatternList() {
        return new ArrayList<>(Arrays.asList(
                "PATTERN_1:///",
                "PATTERN_2:///",
                "PATTERN_3:///",
                "PATTERN_4:///",
                "PATTERN_5:///",
                "PATTERN_6:///",
                "PATTERN_7:///",
                "PATTERN_8:///",
                "PATTERN_9:///",
                "PATTERN_10:///",
                "PATTERN_11:///",
                "PATTERN_12:///"));
    }

    /**
     * One starting template per template type, in the same order as createTypeList, so position i
     * here belongs to type index i from getTemplateTypeIndex.
     */
    public static ArrayList<String> createSelectedTemplateList() {
        return new ArrayList<>(Arrays.asList(
                "DEFAULT:///",
                "PATTERN_1:///",
                "ILLUST_1:///",
                "BASIC_STYLE_1:///"));
    }

    public static List<String> createStickerList() {
        return new ArrayList<>(Arrays.asList(
                "NONE:///",
                "TRAVEL:///",
                "INFORMATION:///",
                "DIARY:///",
                "PLANNER:///",
                "RECIPE:///",
                "TODO:///",
                "STUDY:///",
                "SHOPPING:///",
                "CASHBOOK:///",
                "WORKOUT:///",
                "WORK:///"));
    }

    public static Map<String, List<String>> createTemplateMap() {
        Map<String, List<String>> templateTypeMap = new HashMap<>();
        templateTypeMap.put("DEFAULT:///", createPatternList());
        templateTypeMap.put("PATTERN", createPatternList());
        templateTypeMap.put("ILLUST", createIllustList());
        templateTypeMap.put("BASIC_STYLE", createTextList());
        return templateTypeMap;
    }

    public static List<String> createTextList() {
        return new ArrayList<>(Arrays.asList(
                "BASIC_STYLE_1:///",
                "BASIC_STYLE_2:///",
                "BASIC_STYLE_6:///",
                "BASIC_STYLE_3:///",
                "BASIC_STYLE_4:///",
                "BASIC_STYLE_7:///",
                "BASIC_STYLE_5:///",
                "BASIC_STYLE_8:///"));
    }

    /**
     * Type keys in the index order used by getTemplateTypeIndex, getTemplateTypeUuid and
     * getTemplateTypeText (0 DEFAULT, 1 PATTERN, 2 ILLUST, 3 BASIC_STYLE). Only DEFAULT keeps the
     * ":///" suffix, matching what getTemplateType returns.
     */
    public static List<String> createTypeList() {
        return new ArrayList<>(Arrays.asList(
                "DEFAULT:///",
                "PATTERN",
                "ILLUST",
                "BASIC_STYLE"
        ));
    }

    /**
     * Deletes the cached file for every thumbnail type; since every non-SQUARE type resolves to
     * the same grid path, that path can be passed to deleteFile more than once.
     */
    public static void deleteCapturedImage(Context context, String pageId) {
        for (CoverCreator.ThumbnailType type : CoverCreator.ThumbnailType.values()) {
            FileUtils.deleteFile(getCoverPath(context, pageId, type));
        }
    }

    @ColorInt
    public static int getBackgroundColor(Context context, String colorUuid) {
        int colorResId;

        switch (colorUuid.replaceAll(" ", "")) {
            case "DEFAULT:///":
            case "SKY_BLUE:///":
            default:
                colorResId = R.color.cover_color_sky_blue;
                break;
            case "LAVENDER:///":
                colorResId = R.color.cover_color_lavender;
                break;
            case "CORAL:///":
                colorResId = R.color.cover_color_coral;
                break;
            case "ORANGE:///":
                colorResId = R.color.cover_color_orange;
                break;
            case "YELLOW:///":
                colorResId = R.color.cover_color_yellow;
                break;
            case "BEIGE:///":
                colorResId = R.color.cover_color_beige;
                break;
            case "GREEN:///":
                colorResId = R.color.cover_color_green;
                break;
            case "VIVID_BLUE:///":
                colorResId = R.color.cover_color_vivid_blue;
                break;
            case "VIVID_PURPLE:///":
                colorResId = R.color.cover_color_vivid_purple;
                break;
            case "VIVID_CORAL:///":
                colorResId = R.color.cover_color_vivid_coral;
                break;
            case "VIVID_ORANGE:///":
                colorResId = R.color.cover_color_vivid_orange;
                break;
            case "VIVID_YELLOW:///":
                colorResId = R.color.cover_color_vivid_yellow;
                break;
            case "VIVID_GREEN:///":
                colorResId = R.color.cover_color_vivid_green;
                break;
            case "NAVY:///":
                colorResId = R.color.cover_color_navy;
                break;
            case "BROWN:///":
                colorResId = R.color.cover_work_bg_color;
                break;
            case "LIGHT_BLUE:///":
                colorResId = R.color.cover_info_bg_color;
                break;
            case "DARK_GREEN:///":
                colorResId = R.color.cover_cashbook_bg_color;
                break;
            case "PURPLE:///":
                colorResId = R.color.cover_news_bg_color;
                break;
        }
        return ContextCompat.getColor(context, colorResId);
    }

    /**
     * Decodes the cached cover at full size (sample size 1) in ARGB_8888. BitmapFactory.decodeFile
     * returns null when the file is missing or undecodable, and that null is what the
     * BitmapDrawable is built from, so callers can check getExistCapturedFile first.
     */
    public static Drawable getCapturedPreview(Context context, String pageId, CoverCreator.ThumbnailType thumbnailType) {
        String coverPath = getCoverPath(context, pageId, thumbnailType);
        LoggerBase.d(TAG, "getCapturedPreview# coverPath : " + coverPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = 1;
        Bitmap bitmap = BitmapFactory.decodeFile(coverPath, options);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Drawable getCategoryDrawable(Context context, String category) {
        if (category == null) {
            category = getDefaultCategory();
        }

        int resId = R.drawable.cover_none_0;

        switch (category.replaceAll(" ", "")) {
            case "NEWS:///":
                resId = R.drawable.cover_news_12;
                break;
            case "RECIPE:///":
                resId = R.drawable.cover_recipe_11;
                break;
            case "CASHBOOK:///":
                resId = R.drawable.cover_cashbook_10;
                break;
            case "WORKOUT:///":
                resId = R.drawable.cover_workout_9;
                break;
            case "DIARY:///":
                resId = R.drawable.cover_diary_8;
                break;
            case "TRAVEL:///":
                resId = R.drawable.cover_travel_7;
                break;
            case "PLANNER:///":
                resId = R.drawable.cover_planner_6;
                break;
            case "SHOPPING:///":
                resId = R.drawable.cover_shopping_5;
                break;
            case "INFORMATION:///":
                resId = R.drawable.cover_info_4;
                break;
            case "STUDY:///":
                resId = R.drawable.cover_study_3;
                break;
            case "WORK:///":
                resId = R.drawable.cover_work_2;
                break;
            case "TODO:///":
                resId = R.drawable.cover_todo_1;
                break;
            case "NONE:///":
            default:
                resId = R.drawable.cover_none_0;
                break;
        }

        return context.getDrawable(resId);
    }

    /**
     * Maps a color-set id to three color resource ids in a fixed order: index 0 is used as the
     * label color, 1 as the strap color and 2 as the background color by getTextColorDrawable, and
     * getSummaryColor takes index 2 as the summary text color.
     */
    public static int[] getColorSet(String uuid) {
        int index;

        switch (uuid) {
            case "SET_2:///":
                index = 0;
                break;
            case "SET_3:///":
                index = 1;
                break;
            case "SET_4:///":
                index = 2;
                break;
            case "SET_5:///":
                index = 3;
                break;
            case "SET_6:///":
                index = 4;
                break;
            case "SET_1:///":
                index = 5;
                break;
            default:
                index = -1;
        }

        switch (index) {
            case 0:
                return new int[]{
                        R.color.cover_color_set_2_first,
                        R.color.cover_color_set_2_second,
                        R.color.cover_color_set_2_third
                };
            case 1:
                return new int[]{
                        R.color.cover_color_set_3_first,
                        R.color.cover_color_set_3_second,
                        R.color.cover_color_set_3_third
                };
            case 2:
                return new int[]{
                        R.color.cover_color_set_4_first,
                        R.color.cover_color_set_4_second,
                        R.color.cover_color_set_4_third
                };
            case 3:
                return new int[]{
                        R.color.cover_color_set_5_first,
                        R.color.cover_color_set_5_second,
                        R.color.cover_color_set_5_third
                };
            case 4:
                return new int[]{
                        R.color.cover_color_set_6_first,
                        R.color.cover_color_set_6_second,
                        R.color.cover_color_set_6_third
                };
            case 5:
            default:
                return new int[]{
                        R.color.cover_color_set_1_first,
                        R.color.cover_color_set_1_second,
                        R.color.cover_color_set_1_third
                };
        }
    }

    /**
     * SQUARE reads the file measurePreviewSquare writes; every other thumbnail type reads the
     * portrait file measurePreview writes.
     */
    public static String getCoverPath(Context context, String pageId, CoverCreator.ThumbnailType thumbnailType) {
        if (thumbnailType == CoverCreator.ThumbnailType.SQUARE) {
            return PageCacheUtils.getCoverCacheDirectory(context, pageId);
        } else {
            return PageCacheUtils.getCoverGridCacheDirectory(context, pageId);
        }
    }

    public static String getDefaultBackgroundColor() {
        return "DEFAULT:///";
    }

    public static String getDefaultCategory() {
        return "NONE:///";
    }

    public static String getDefaultNewTemplate() {
        return "DEFAULT:///";
    }

    public static String getDefaultTemplate() {
        return "DEFAULT:///";
    }

    public static Drawable getIllustDrawable(Context context, String illustId) {
        int drawableId;
        switch (illustId) {
            case "ILLUST_2:///":
                drawableId = R.drawable.cover_editor_type_illust_2;
                break;
            case "ILLUST_3:///":
                drawableId = R.drawable.cover_editor_type_illust_3;
                break;
            case "ILLUST_4:///":
                drawableId = R.drawable.cover_editor_type_illust_4;
                break;
            case "ILLUST_5:///":
                drawableId = R.drawable.cover_editor_type_illust_5;
                break;
            case "ILLUST_6:///":
                drawableId = R.drawable.cover_editor_type_illust_6;
                break;
            case "ILLUST_7:///":
                drawableId = R.drawable.cover_editor_type_illust_7;
                break;
            case "ILLUST_8:///":
                drawableId = R.drawable.cover_editor_type_illust_8;
                break;
            case "ILLUST_9:///":
                drawableId = R.drawable.cover_editor_type_illust_9;
                break;
            case "ILLUST_10:///":
                drawableId = R.drawable.cover_editor_type_illust_10;
                break;
            case "ILLUST_11:///":
                drawableId = R.drawable.cover_editor_type_illust_11;
                break;
            case "ILLUST_12:///":
                drawableId = R.drawable.cover_editor_type_illust_12;
                break;
            case "ILLUST_1:///":
            default:
                drawableId = R.drawable.cover_editor_type_illust_1;
                break;
        }

        return context.getDrawable(drawableId);
    }

    public static Drawable getPatternDrawable(Context context, String patternId) {
        int drawableId;
        switch (patternId) {
            case "PATTERN_2:///":
                drawableId = R.drawable.cover_editor_type_pattern_2;
                break;
            case "PATTERN_3:///":
                drawableId = R.drawable.cover_editor_type_pattern_3;
                break;
            case "PATTERN_4:///":
                drawableId = R.drawable.cover_editor_type_pattern_4;
                break;
            case "PATTERN_5:///":
                drawableId = R.drawable.cover_editor_type_pattern_5;
                break;
            case "PATTERN_6:///":
                drawableId = R.drawable.cover_editor_type_pattern_6;
                break;
            case "PATTERN_7:///":
                drawableId = R.drawable.cover_editor_type_pattern_7;
                break;
            case "PATTERN_8:///":
                drawableId = R.drawable.cover_editor_type_pattern_8;
                break;
            case "PATTERN_9:///":
                drawableId = R.drawable.cover_editor_type_pattern_9;
                break;
            case "PATTERN_10:///":
                drawableId = R.drawable.cover_editor_type_pattern_10;
                break;
            case "PATTERN_11:///":
                drawableId = R.drawable.cover_editor_type_pattern_11;
                break;
            case "PATTERN_12:///":
                drawableId = R.drawable.cover_editor_type_pattern_12;
                break;
            case "PATTERN_1:///":
            default:
                drawableId = R.drawable.cover_editor_type_pattern_1;
                break;
        }

        return context.getDrawable(drawableId);
    }

    public static String getSACategoryDetail(String category) {
        if (category == null) {
            category = getDefaultCategory();
        }

        switch (category) {
            case "TRAVEL:///":
                return "h";
            case "INFORMATION:///":
                return "e";
            case "DIARY:///":
                return "i";
            case "PLANNER:///":
                return "g";
            case "RECIPE:///":
                return "l";
            case "TODO:///":
                return "b";
            case "STUDY:///":
                return "d";
            case "SHOPPING:///":
                return "f";
            case "CASHBOOK:///":
                return "k";
            case "WORKOUT:///":
                return "j";
            case "WORK:///":
                return "c";
            case "NEWS:///":
                return "m";
            case "NONE:///":
            default:
                return "a";
        }
    }

    public static String getSAColorDetail(String colorUuid) {
        if (colorUuid == null) {
            colorUuid = getDefaultBackgroundColor();
        }

        switch (colorUuid) {
            case "SKY_BLUE:///":
                return "Color 1";
            case "LAVENDER:///":
                return "Color 2";
            case "CORAL:///":
                return "Color 3";
            case "ORANGE:///":
                return "Color 4";
            case "YELLOW:///":
                return "Color 5";
            case "BEIGE:///":
                return "Color 6";
            case "GREEN:///":
                return "Color 7";
            case "VIVID_BLUE:///":
                return "Color 8";
            case "VIVID_PURPLE:///":
                return "Color 9";
            case "VIVID_CORAL:///":
                return "Color 10";
            case "VIVID_ORANGE:///":
                return "Color 11";
            case "VIVID_YELLOW:///":
                return "Color 12";
            case "VIVID_GREEN:///":
                return "Color 13";
            case "NAVY:///":
                return "Color 14";
            default:
                return "Color 1";
        }
    }

    public static String getSATemplateDetail(String uuid) {
        if (uuid == null) {
            uuid = getDefaultTemplate();
        }

        int index;

        switch (uuid) {
            case "BASIC_STYLE_2:///":
                index = 0;
                break;
            case "BASIC_STYLE_3:///":
                index = 1;
                break;
            case "BASIC_STYLE_4:///":
                index = 2;
                break;
            case "BASIC_STYLE_5:///":
                index = 3;
                break;
            case "BASIC_STYLE_1:///":
                index = 4;
                break;
            default:
                index = -1;
        }

        switch (index) {
            case 0:
                return "Category 2";
            case 1:
                return "Category 3";
            case 2:
                return "Category 4";
            case 3:
                return "Category 5";
            case 4:
            default:
                return "Category 1";
        }
    }

    @ColorInt
    public static Pair<Integer, Integer> getSummaryColor(Context context, String colorUuid, String templateUuid) {
        int textColorResId = R.color.cover_summary_text_color;
        int hintColorResId = R.color.cover_summary_text_hint_color;

        // contains rather than equals, so an id with spaces or extra text still matches; colorUuid
        // must be non-null.
        if (colorUuid.contains("SET_")) {
            textColorResId = getColorSet(colorUuid)[2];
        } else if (colorUuid.contains("VIVID_")) {
            if (("BASIC_STYLE_1:///".equals(templateUuid) || "BASIC_STYLE_2:///".equals(templateUuid)) &&
                    !colorUuid.equals("VIVID_YELLOW:///")) {
                textColorResId = R.color.cover_summary_white_text_color;
                hintColorResId = R.color.cover_summary_white_text_hint_color;
            }
        }

        return new Pair<>(ContextCompat.getColor(context, textColorResId), ContextCompat.getColor(context, hintColorResId));
    }

    /**
     * Returns the summary's unconstrained height per line, or -1.0f when the view is GONE or its
     * line count equals maxLines, in which case no spacing correction is attempted.
     */
    private static float getSummaryTextHeight(TextView summary) {
        if (summary.getVisibility() != View.GONE && summary.getLineCount() != summary.getMaxLines()) {
            // A measure spec of 0 is UNSPECIFIED with size 0, so the text is measured at its
            // natural size with no width or height limit.
            summary.measure(0, 0);
            float summaryTextHeight = (float) summary.getMeasuredHeight() / summary.getLineCount();
            return summaryTextHeight;
        }

        return -1.0f;
    }

    /**
     * Dispatches on the type derived by getTemplateType: text templates are built and tinted with
     * colorUuid, illustration and pattern ids go to their own lookups, and anything else gets the
     * cover_editor_type_none drawable.
     */
    public static Drawable getTemplateDrawable(Context context, String uuid, String colorUuid) {
        Drawable drawable;
        switch (getTemplateType(uuid)) {
            case "BASIC_STYLE":
                drawable = getTextDrawable(context, uuid, colorUuid);
                break;
            case "ILLUST":
                drawable = getIllustDrawable(context, uuid);
                break;
            case "PATTERN":
                drawable = getPatternDrawable(context, uuid);
                break;
            case "DEFAULT:///":
            default:
                drawable = AppCompatResources.getDrawable(context, R.drawable.cover_editor_type_none);
                break;
        }

        return drawable;
    }

    public static String getTemplateType(String uuid) {
        if (uuid.contains("_")) {
            uuid = uuid.substring(0, uuid.lastIndexOf("_"));
        }

        switch (uuid) {
            case "BASIC_STYLE":
                return "BASIC_STYLE";
            case "ILLUST":
                return "ILLUST";
            case "PATTERN":
                return "PATTERN";
            case "DEFAULT:///":
            default:
                return "DEFAULT:///";
        }
    }

    /**
     * Index of the template's type in createTypeList order; DEFAULT and unrecognised ids give 0.
     */
    public static int getTemplateTypeIndex(String uuid) {
        String type = getTemplateType(uuid);
        switch (type) {
            case "BASIC_STYLE":
                return 3;
            case "ILLUST":
                return 2;
            case "PATTERN":
                return 1;
            case "DEFAULT:///":
            default:
                return 0;
        }
    }

    /**
     * Display label for a type index; BASIC_STYLE is labelled "Text", and any index outside 1 to 3
     * gives "None".
     */
    public static String getTemplateTypeText(int index) {
        switch (index) {
            case 1:
                return "Pattern";
            case 2:
                return "Illust";
            case 3:
                return "Text";
            case 0:
            default:
                return "None";
        }
    }

    public static String getTemplateTypeUuid(int index) {
        switch (index) {
            case 1:
                return "PATTERN";
            case 2:
                return "ILLUST";
            case 3:
                return "BASIC_STYLE";
            case 0:
            default:
                return "DEFAULT:///";
        }
    }

    /**
     * Tints the layers of a text-template LayerDrawable for the given template and color.
     * Color-set ids use the set's three colors; any other id uses fixed label, strap and shape
     * colors plus getBackgroundColor as the background. The template picks which layers get
     * tinted, so each layer id used for that template must exist in the drawable or
     * findDrawableByLayerId yields null.
     */
    public static Drawable getTextColorDrawable(Context context, Drawable drawable, String uuid, String colorUuid) {

        int labelColor;
        int strapColor;
        int background;
        int shapeColor;
        int index;
        // The cast requires a LayerDrawable; getTextDrawable supplies one of the
        // cover_editor_type_text resources.
        LayerDrawable layerDrawable = (LayerDrawable) drawable;
        // mutate gives this drawable its own state, so the tints below do not carry over to other
        // drawables loaded from the same resource.
        layerDrawable.mutate();

        if (colorUuid.contains("SET_")) {
            int[] colorSet = getColorSet(colorUuid);
            labelColor = ContextCompat.getColor(context, colorSet[0]);
            strapColor = ContextCompat.getColor(context, colorSet[1]);
            background = ContextCompat.getColor(context, colorSet[2]);

            // Same id-to-index table as the solid-color branch; BASIC_STYLE_2 maps to 7 and
            // unknown ids to -1, and both reach the default case together with BASIC_STYLE_1.
            switch (uuid) {
                case "BASIC_STYLE_2:///":
                    index = 7;
                    break;
                case "BASIC_STYLE_3:///":
                    index = 1;
                    break;
                case "BASIC_STYLE_4:///":
                    index = 2;
                    break;
                case "BASIC_STYLE_5:///":
                    index = 4;
                    break;
                case "BASIC_STYLE_6:///":
                    index = 0;
                    break;
                case "BASIC_STYLE_7:///":
                    index = 3;
                    break;
                case "BASIC_STYLE_8:///":
                    index = 5;
                    break;
                case "BASIC_STYLE_1:///":
                    index = 6;
                    break;
                default:
                    index = -1;
            }

            switch (index) {
                case 0:
                    layerDrawable.findDrawableByLayerId(R.id.cover_thumbnail_bg_layer).setTint(strapColor);
                    layerDrawable.findDrawableByLayerId(R.id.cover_thumbnail_bg_line).setTint(background);
                    break;
                case 1:
                case 2:
                    layerDrawable.findDrawableByLayerId(R.id.cover_thumbnail_bg_shape).setTint(strapColor);
                    layerDrawable.findDrawableByLayerId(R.id.cover_thumbnail_bg_layer).setTint(background);
                    layerDrawable.findDrawableByLayerId(R.id.cover_thumbnail_bg_label).setTint(labelColor);
                    break;
                case 3:
                    layerDrawable.findDrawableByLayerId(R.id.cover_thumbnail_bg_layer).setTint(background);
                    layerDrawable.findDrawableByLayerId(R.id.cover_thumbnail_bg_label).setTint(labelColor);
                    break;
                case 4:
                    layerDrawable.findDrawableByLayerId(R.id.cover_thumbnail_bg_layer).setTint(strapColor);
                    layerDrawable.findDrawableByLayerId(R.id.cover_thumbnail_bg_label).setTint(labelColor);
                    break;
                case 5:
                    layerDrawable.findDrawableByLayerId(R.id.cover_thumbnail_bg_shape).setTint(strapColor);
                    layerDrawable.findDrawableByLayerId(R.id.cover_thumbnail_bg_layer).setTint(background);
                    layerDrawable.findDrawableByLayerId(R.id.cover_thumbnail_bg_strap).setTint(strapColor);
                    layerDrawable.findDrawableByLayerId(R.id.cover_thumbnail_bg_label).setTint(labelColor);
                    break;
                case 6:
                default:
                    // Color sets tint the base layer with the first color of the set
                    layerDrawable.findDrawableByLayerId(R.id.cover_thumbnail_bg_layer).setTint(labelColor);
                    break;
            }
        } else {
            // Solid colors: label, strap and shape come from fixed resources, and only the base
            // layer and line layer follow the chosen color; strapColor is used only for
            // BASIC_STYLE_8 (index 5).
            labelColor = context.getColor(R.color.cover_color_label);
            strapColor = context.getColor(R.color.cover_color_strap);
            shapeColor = context.getColor(R.color.cover_color_shape);
            background = getBackgroundColor(context, colorUuid);
            switch (uuid) {
                case "BASIC_STYLE_2:///":
                    index = 7;
                    break;
                case "BASIC_STYLE_3:///":
                    index = 1;
                    break;
                case "BASIC_STYLE_4:///":
                    index = 2;
                    break;
                case "BASIC_STYLE_5:///":
                    index = 4;
                    break;
                case "BASIC_STYLE_6:///":
                    index = 0;
                    break;
                case "BASIC_STYLE_7:///":
                    index = 3;
                    break;
                case "BASIC_STYLE_8:///":
                    index = 5;
                    break;
                case "BASIC_STYLE_1:///":
                    index = 6;
                    break;
                default:
                    index = -1;
            }

            switch (index) {
                case 0:
                    layerDrawable.findDrawableByLayerId(R.id.cover_thumbnail_bg_layer).setTint(labelColor);
                    layerDrawable.findDrawableByLayerId(R.id.cover_thumbnail_bg_line).setTint(background);
                    break;
                case 1:
                case 2:
                    layerDrawable.findDrawableByLayerId(R.id.cover_thumbnail_bg_shape).setTint(shapeColor);
                    layerDrawable.findDrawableByLayerId(R.id.cover_thumbnail_bg_label).setTint(labelColor);
                    layerDrawable.findDrawableByLayerId(R.id.cover_thumbnail_bg_layer).setTint(background);
                    break;
                case 3:
                    layerDrawable.findDrawableByLayerId(R.id.cover_thumbnail_bg_layer).setTint(background);
                    layerDrawable.findDrawableByLayerId(R.id.cover_thumbnail_bg_label).setTint(labelColor);
                    break;
                case 4:
                    layerDrawable.findDrawableByLayerId(R.id.cover_thumbnail_bg_label).setTint(labelColor);
                    layerDrawable.findDrawableByLayerId(R.id.cover_thumbnail_bg_layer).setTint(background);
                    break;
                case 5:
                    layerDrawable.findDrawableByLayerId(R.id.cover_thumbnail_bg_shape).setTint(shapeColor);
                    layerDrawable.findDrawableByLayerId(R.id.cover_thumbnail_bg_label).setTint(labelColor);
                    layerDrawable.findDrawableByLayerId(R.id.cover_thumbnail_bg_layer).setTint(background);
                    layerDrawable.findDrawableByLayerId(R.id.cover_thumbnail_bg_strap).setTint(strapColor);
                    break;
                case 6:
                default:
                    layerDrawable.findDrawableByLayerId(R.id.cover_thumbnail_bg_layer).setTint(background);
                    break;
            }
        }

        return layerDrawable;
    }

    public static Drawable getTextDrawable(Context context, String templateUuid, String colorUuid) {
        int drawableId;
        switch (templateUuid) {
            case "BASIC_STYLE_2:///":
                drawableId = R.drawable.cover_editor_type_text_2;
                break;
            case "BASIC_STYLE_3:///":
                drawableId = R.drawable.cover_editor_type_text_4;
                break;
            case "BASIC_STYLE_4:///":
                drawableId = R.drawable.cover_editor_type_text_5;
                break;
            case "BASIC_STYLE_5:///":
                drawableId = R.drawable.cover_editor_type_text_7;
                break;
            case "BASIC_STYLE_6:///":
                drawableId = R.drawable.cover_editor_type_text_3;
                break;
            case "BASIC_STYLE_7:///":
                drawableId = R.drawable.cover_editor_type_text_6;
                break;
            case "BASIC_STYLE_8:///":
                drawableId = R.drawable.cover_editor_type_text_8;
                break;
            case "BASIC_STYLE_1:///":
            default:
                drawableId = R.drawable.cover_editor_type_text_1;
                break;
        }

        Drawable drawable = AppCompatResources.getDrawable(context, drawableId);
        return getTextColorDrawable(context, drawable, templateUuid, colorUuid);
    }

    public static boolean needToApplyWhiteColor(String colorUuid, String templateUuid) {
        if (TextUtils.isEmpty(colorUuid)) {
            return false;
        }

        boolean isTemplateForWhiteColor = "DEFAULT:///".equals(templateUuid) ||
                "BASIC_STYLE_1:///".equals(templateUuid) ||
                "BASIC_STYLE_2:///".equals(templateUuid);

        // Spaces are removed before matching, as in getBackgroundColor, so both lookups agree on
        // spaced ids.
        switch (colorUuid.replaceAll(" ", "")) {
            case "VIVID_BLUE:///":
            case "VIVID_PURPLE:///":
            case "VIVID_CORAL:///":
            case "VIVID_ORANGE:///":
            case "VIVID_GREEN:///":
            case "NAVY:///":
                return isTemplateForWhiteColor;
            default:
                return false;
        }
    }

    /**
     * Builds an off-screen cover preview from the given values and writes both cached JPEGs for
     * pageUuid. The order is required: setLayoutPreview fills the view, measurePreview draws the
     * portrait copy, and measurePreviewSquare then alters the same view for the square copy.
     */
    public static void savePreviewJpg(Context context, String summary, String category, String template, String colorUuid, String pageUuid) {
        // A null context falls back to the application context, so the layout is inflated with
        // that context's resources.
        Context curContext = context == null ? BaseUtils.getApplicationContext() : context;
        // Inflated with no parent, so the view is never attached and is measured, laid out and
        // drawn entirely by the helpers below.
        View previewLayout = LayoutInflater.from(curContext).inflate(R.layout.cover_preview, null);

        // Makes the off-screen view follow the locale's direction, so right-to-left locales mirror
        // the rendered cover.
        previewLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);

        setLayoutPreview(curContext, previewLayout, summary, category, template, colorUuid);
        measurePreview(curContext, previewLayout, pageUuid);
        measurePreviewSquare(curContext, previewLayout, pageUuid);
    }

    /**
     * Builds the cover background for a template and color and applies it and matching summary
     * text colors to baseLayout. A null context leaves the view unchanged. templateUuid and
     * colorId must be non-null: the string switch and getBackgroundColor both throw on null.
     */
    public static void setBackgroundTemplate(Context context, View baseLayout, String templateUuid, String colorId) {
        if (context == null) {
            return;
        }
        // The layered background resource is loaded and mutated so the layer swaps, alpha and tint
        // below stay on this copy.
        LayerDrawable background = (LayerDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.cover_thumbnail_background, null);
        background.mutate();

        // Only BASIC_STYLE_2 uses the second line drawable; every other template, including
        // DEFAULT, uses the first.
        background.setDrawableByLayerId(R.id.cover_thumbnail_bg_line,
                "BASIC_STYLE_2:///".equals(templateUuid) ?
                        ResourcesCompat.getDrawable(context.getResources(), R.drawable.cover_thumbnail_bg_line_2, null) :
                        ResourcesCompat.getDrawable(context.getResources(), R.drawable.cover_thumbnail_bg_line_1, null));

        // The strap layer is fully opaque only for BASIC_STYLE_5 and fully transparent otherwise.
        int strapColorAlpha = "BASIC_STYLE_5:///".equals(templateUuid) ? 255 : 0;
        background.findDrawableByLayerId(R.id.cover_thumbnail_bg_strap).setAlpha(strapColorAlpha);

        // Shape and label visibility per template: styles 3 and 4 swap in their own shape drawable
        // and show shape and label, style 5 shows only the label, and styles 1, 2 and DEFAULT hide
        // both.
        switch (templateUuid) {
            case "BASIC_STYLE_3:///":
                background.setDrawableByLayerId(R.id.cover_thumbnail_bg_shape,
                        ResourcesCompat.getDrawable(context.getResources(), R.drawable.cover_thumbnail_bg_shape_1, null));
                background.findDrawableByLayerId(R.id.cover_thumbnail_bg_shape).setAlpha(255);
                background.findDrawableByLayerId(R.id.cover_thumbnail_bg_label).setAlpha(255);
                break;
            case "BASIC_STYLE_4:///":
                background.setDrawableByLayerId(R.id.cover_thumbnail_bg_shape,
                        ResourcesCompat.getDrawable(context.getResources(), R.drawable.cover_thumbnail_bg_shape_2, null));
                background.findDrawableByLayerId(R.id.cover_thumbnail_bg_shape).setAlpha(255);
                background.findDrawableByLayerId(R.id.cover_thumbnail_bg_label).setAlpha(255);
                break;
            case "BASIC_STYLE_5:///":
                background.findDrawableByLayerId(R.id.cover_thumbnail_bg_shape).setAlpha(0);
                background.findDrawableByLayerId(R.id.cover_thumbnail_bg_label).setAlpha(255);
                break;
            case "BASIC_STYLE_1:///":
            case "BASIC_STYLE_2:///":
            case "DEFAULT:///":
                background.findDrawableByLayerId(R.id.cover_thumbnail_bg_shape).setAlpha(0);
                background.findDrawableByLayerId(R.id.cover_thumbnail_bg_label).setAlpha(0);
                break;
            // Other ids, such as BASIC_STYLE_6 to 8, leave shape and label at the alpha they were
            // loaded with.
            default:
                break;
        }

        LoggerBase.d(TAG, "setBackgroundTemplate# colorId : " + colorId + ", templateUuid : " + templateUuid);

        // Only the base layer takes the chosen color; a color-set id resolves to sky blue here
        // through getBackgroundColor's fallback.
        int backgroundColor = getBackgroundColor(context, colorId);
        background.findDrawableByLayerId(R.id.cover_thumbnail_bg_layer).setTint(backgroundColor);

        ConstraintLayout editPreview = baseLayout.findViewById(R.id.edit_preview);
        editPreview.setBackground(background);
        // Both the editable and the static summary get the same text color, so the rendered
        // preview matches the editor.
        boolean needToApplyWhiteColor = needToApplyWhiteColor(colorId, templateUuid);
        int summaryTextColor = context.getColor(needToApplyWhiteColor ? R.color.cover_summary_white_text_color : R.color.cover_summary_text_color);
        EditText summary = baseLayout.findViewById(R.id.edit_summary);
        summary.setTextColor(summaryTextColor);
        summary.setHintTextColor(context.getColor(needToApplyWhiteColor ? R.color.cover_summary_white_text_hint_color : R.color.cover_summary_text_hint_color));
        TextView textSummary = baseLayout.findViewById(R.id.text_summary);
        textSummary.setTextColor(summaryTextColor);
    }

    private static void setBadgeBackground(View baseLayout, String category) {
        ConstraintLayout editPreview = baseLayout.findViewById(R.id.edit_preview);
        View container = editPreview.findViewById(R.id.badge_container);
        container.setVisibility(category.equals("NONE:///") ? View.GONE : View.VISIBLE);
    }

    /**
     * Fills the preview with the summary text, the category badge, the badge container visibility
     * and the template background. setBadgeBackground receives the caller's category unchanged, so
     * a null category throws there even though getCategoryDrawable accepts null.
     */
    private static void setLayoutPreview(Context context, View baseLayout, String summary, String category, String templateUuid, String colorUuid) {
        TextView textView = baseLayout.findViewById(R.id.text_summary);
        textView.setText(summary);

        ImageView badge = baseLayout.findViewById(R.id.edit_badge);
        badge.setImageDrawable(getCategoryDrawable(context, category));

        setBadgeBackground(baseLayout, category);

        setBackgroundTemplate(context, baseLayout, templateUuid, colorUuid);

        // The preview shows only the static text_summary; the editable summary is hidden so it
        // does not appear in the rendered JPEGs.
        View editSummary = baseLayout.findViewById(R.id.edit_summary);
        editSummary.setVisibility(View.GONE);
    }

    private static void setStickerBackground(View baseLayout, String category) {
        View container = baseLayout.findViewById(R.id.sticker_container);
        if (category.equals("NONE:///")) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            container.setBackground(AppCompatResources.getDrawable(baseLayout.getContext(), R.drawable.cover_sticker_shadow));
        }
    }
}
