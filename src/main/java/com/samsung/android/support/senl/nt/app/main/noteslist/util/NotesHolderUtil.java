/*
 * Turns a note's stored display content into styled text for the notes list, and supplies the
 * list's color, thumbnail-dim and fade-out helpers. getDisplayContent unpacks and shortens the
 * stored bytes. getDisplaySpan then rewrites that text: it optionally inverts existing color
 * spans, walks the TaskSpans in start order and adds check-box, bullet, numbering, dimming and
 * direction-mark decorations, and finally adds a size span over everything. The private color
 * helpers share one fallback chain: dark mode or a note background picks the plain content color,
 * and otherwise a note whose background equals the dark composer background gets its own color.
 * Direction marks are inserted into the text, so positions are re-read from the spans after each
 * insertion.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sdk.pen.util.color.SpenColorThemeUtil;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.common.util.ResourcesUtils;
import com.samsung.android.support.senl.nt.app.main.common.exception.DisplayDataException;
import com.samsung.android.support.senl.nt.app.main.common.view.CustomImageMarginSpan;
import com.samsung.android.support.senl.nt.app.main.common.view.CustomImageSpan;
import com.samsung.android.support.senl.nt.app.main.common.view.CustomNumberingSpan;
import com.samsung.android.support.senl.nt.base.common.displaydata.ContentUtils;
import com.samsung.android.support.senl.nt.base.common.displaydata.DisplayData;
import com.samsung.android.support.senl.nt.base.common.displaydata.DisplayDataHelper;
import com.samsung.android.support.senl.nt.base.common.displaydata.TaskSpan;
import com.samsung.android.support.senl.nt.base.common.util.HighlightTextUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;

import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotesHolderUtil {
    private static final String TAG = "NotesHolderUtil";

    /**
     * Returns a new SpannableString with the list decorations added; null text gives null, and
     * empty text gives the empty Editable itself rather than a SpannableString.
     */
    public static Spannable getDisplaySpan(Context context, CharSequence text, boolean hasBackgroundColor, @ColorInt int bgColor, boolean isNotesThemeInverse, boolean isDarkMode) {
        if (text == null) {
            return null;
        }
        // Working copy: every mark and span added below goes into this Editable, not into the text
        // passed in.
        Editable editableText = Editable.Factory.getInstance().newEditable(text);
        if (TextUtils.isEmpty(editableText)) {
            return editableText;
        }

        TaskSpan[] spans = editableText.getSpans(0, editableText.length(), TaskSpan.class);
        // Sorting puts the TaskSpans in text order, so each task range is handled from first to
        // last.
        Arrays.sort(spans, new Comparator<TaskSpan>() {
            @Override
            public int compare(TaskSpan o1, TaskSpan o2) {
                int startLineO1 = editableText.getSpanStart(o1);
                int startLineO2 = editableText.getSpanStart(o2);

                if (startLineO1 > startLineO2) {
                    return 1;
                } else if (startLineO1 < startLineO2) {
                    return -1;
                }
                return 0;
            }
        });

        // Inversion runs first, so the inverted color spans already exist when the task loop below
        // scans the foreground spans of each range.
        if (isDarkMode && isNotesThemeInverse) {
            applyInverseColorSpan(context, editableText);
        }
        // Custom TaskSpan
        boolean isRTL = LocaleUtils.isRTLMode();
        // Start and end are read again for each span because direction marks inserted for earlier
        // spans shift the positions of later ones.
        for (TaskSpan span : spans) {
            int start = editableText.getSpanStart(span);
            int end = editableText.getSpanEnd(span);
            Drawable drawable = null;
            // Drawables are opaque by default; only status 4 clears this.
            int alpha = 0xFF;
            switch (span.getTaskStatus()) {
                // Status 8 gets an image span over its own range instead of a margin drawable, so
                // drawable stays null and the block after the switch is skipped.
                case 8: {
                    applyTaskEmpty(context, editableText, span);
                    break;
                }
                case 1:
                    // Statuses 1 and 2 take their tint from the text color at the task start (see
                    // setTintCheckBox); status 2 then falls through into the dimming it shares
                    // with status 6.
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_text_check_off, null);
                    setTintCheckBox(context, drawable, editableText, start, end, span.getTaskStatus(), hasBackgroundColor, bgColor, isDarkMode);
                    break;
                case 2:
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_text_check_on, null);
                    setTintCheckBox(context, drawable, editableText, start, end, span.getTaskStatus(), hasBackgroundColor, bgColor, isDarkMode);
                    // No break, dim the done task text as well.
                case 6:
                    // Status 6 and the fallen-through status 2 dim the range's text to alpha 0x66;
                    // status 6 adds no drawable.
                    applyDimAlphaMaskColor(context, editableText, start, end, hasBackgroundColor, bgColor, isDarkMode);
                    break;
                case 4: {
                    // Alpha 0 makes the bullet drawable invisible while it is still passed into
                    // the margin span below.
                    alpha = 0;
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_text_bullet, context.getTheme());
                    break;
                }
                case 20: {
                    // The bullet tint follows the text color at the start of the task range and
                    // falls back to a theme color.
                    int color = getColorBulletPoint(context, editableText, start, end, hasBackgroundColor, bgColor, isDarkMode);
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_text_bullet, null);
                    // This tint does not go through setTintCheckBox, so the bullet keeps the
                    // scanned text color even when the note has a background.
                    drawable.setTint(color);
                    break;
                }
                case 10: {
                    int color = getColorBulletPoint(context, editableText, start, end, hasBackgroundColor, bgColor, isDarkMode);
                    // The direction mark goes in at start before the numbering span is set over
                    // start to end.
                    applyRTL(isRTL, editableText, start);
                    editableText.setSpan(new CustomNumberingSpan(
                            context.getResources().getDimensionPixelSize(R.dimen.noteslist_display_content_numbering_gap_size),
                            context.getResources().getDimensionPixelSize(R.dimen.noteslist_display_content_numbering_lead_size),
                            ContentUtils.convertToArabicNumber(span.getNumber()),
                            color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                }
                case 40: {
                    // No drawable or span here; only direction marks are inserted, one per line in
                    // RTL mode.
                    addTextAlignSpan(isRTL, editableText, start, end);
                    break;
                }
            }

            // Only statuses 1, 2, 4 and 20 reach here with a drawable; the span runs to end + 1,
            // so it also covers the character right after the task range.
            if (drawable != null) {
                applyRTL(isRTL, editableText, start);
                drawable.setAlpha(alpha);
                editableText.setSpan(new CustomImageMarginSpan(start, drawable,
                                (int) context.getResources().getDimension(R.dimen.noteslist_display_content_task_todo_padding_right),
                                (int) context.getResources().getDimension(R.dimen.noteslist_display_content_checkbox_size), true),
                        start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Always set the text size span.
        editableText.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.notes_grid_item_text_content_size)),
                0, editableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The copy is immutable, so the caller gets a fixed snapshot of the text and all its
        // spans.
        return new SpannableString(editableText);
    }

    /**
     * Inserts Unicode direction marks. In RTL mode it puts a right-to-left mark after every
     * newline in the range and one at start; otherwise it puts a single left-to-right mark at
     * start. Newlines are searched backwards from end - 1 in a snapshot string, so each insertion
     * lies after every index still to be visited and does not shift it. Example: for "ab\ncd" with
     * start 0 and end 5 it finds the newline at 2 and inserts at 3, then finds none at or before 1
     * and inserts at 0.
     */
    private static void addTextAlignSpan(boolean isRTL, Editable editableText, int start, int end) {
        if (isRTL) { // for rtl
            String spannable = editableText.toString();
            int lineStart = end - 1;
            while (true) {
                lineStart = spannable.lastIndexOf('\n', lineStart);
                if (lineStart >= start) {
                    // Inserting at lineStart + 1 puts the mark at the beginning of the following
                    // line.
                    editableText.insert(lineStart + 1, String.valueOf('\u200F'));
                    --lineStart;
                } else {
                    editableText.insert(start, String.valueOf('\u200F'));
                    break;
                }
            }
        } else { // for ltr
            editableText.insert(start, String.valueOf('\u200E'));
        }
    }

    /**
     * Inserts one mark at start that matches the layout direction: U+200F for RTL, U+200E
     * otherwise.
     */
    private static void applyRTL(boolean isRTL, Editable editableText, int start) {
        if (isRTL) {
            editableText.insert(start, String.valueOf('\u200F'));
        } else {
            editableText.insert(start, String.valueOf('\u200E'));
        }
    }

    /**
     * Picks the color of the foreground span in effect at the task start. Among spans touching the
     * range that begin at or before start, the last one in array order wins, and an empty span
     * stops the scan. A result of 0 means no such span was found, so the fallback chain below
     * supplies a theme color.
     */
    private static int getColorBulletPoint(Context context, Editable editableText, int start, int end, boolean hasBackgroundColor, @ColorInt int bgColor, boolean isDarkMode) {
        int color = 0;
        ForegroundColorSpan[] foregroundColorSpans = editableText.getSpans(start, end, ForegroundColorSpan.class);
        // More than 512 spans returns 0 at once, so both the scan and the fallback are skipped.
        if (foregroundColorSpans.length > 512) {
            return 0;
        }

        for (ForegroundColorSpan foregroundColorSpan : foregroundColorSpans) {
            int spanStart = editableText.getSpanStart(foregroundColorSpan);
            int spanEnd = editableText.getSpanEnd(foregroundColorSpan);
            // Spans that begin after start color later text, not the bullet.
            if (spanStart > start) {
                continue;
            }
            // An empty span at or before start ends the scan and keeps the color found so far.
            if (spanStart == spanEnd) {
                break;
            }
            color = foregroundColorSpan.getForegroundColor();
        }

        // A color of exactly 0 (fully transparent black) is treated the same as no span.
        if (color == 0) {
            if (isDarkMode || hasBackgroundColor) {
                color = context.getResources().getColor(R.color.noteslist_item_text_content_color, null);
            } else {
                int grayBgColor = context.getResources().getColor(R.color.composer_main_background_dark, null);
                // This is an exact match against the dark composer background color; any other
                // note background takes the has-background color.
                if (bgColor==grayBgColor) {
                    color = context.getResources().getColor(R.color.noteslist_item_text_content_color_black_bg_note, null);
                } else {
                    color = context.getResources().getColor(R.color.noteslist_item_text_content_color_has_bg_note, null);
                }
            }
        }
        return color;
    }

    /**
     * Resolves the card background in priority order. Inverse theme or dark mode uses the list
     * item color; next, a record color equal to the dark composer background uses the black card
     * color; next, auto color uses the record color itself; otherwise the default background is
     * used. Both theme resource ids go through NotesUtils.getAntiGreenisFilteredColor first.
     * Example: in dark mode any colorOnRecord is ignored and the list item color is returned.
     */
    @ColorInt
    public static int getNoteBackgroundColor(Resources resources, boolean isAutoColor, boolean isNotesThemeInverse, boolean isDarkMode, @ColorInt int colorOnRecord) {
        int originBgColor;
        if (isNotesThemeInverse || isDarkMode) {
            originBgColor = resources.getColor(NotesUtils.getAntiGreenisFilteredColor(R.color.basic_list_item_bg_color), null);
        } else if (colorOnRecord == resources.getColor(R.color.composer_main_background_dark, null)) { // Black Background
            originBgColor = resources.getColor(NotesUtils.getAntiGreenisFilteredColor(R.color.noteslist_card_view_bg_color_black), null);
        } else if (isAutoColor) {
            originBgColor = colorOnRecord;
        } else {
            originBgColor = ResourcesUtils.getDefaultBackgroundColor(resources);
        }
        return originBgColor;
    }

    /**
     * Uses the same fallback chain as the bullet color, except that an inverse theme also selects
     * the plain content color.
     */
    @ColorInt
    public static int getTextContentsColor(Context context, boolean hasBackgroundColor, boolean isNotesThemeInverse, boolean isDarkMode, int bgColor) {
        int color;
        if (hasBackgroundColor || isNotesThemeInverse || isDarkMode) {
            color = context.getResources().getColor(R.color.noteslist_item_text_content_color, null);
        } else {
            int grayBgColor = context.getResources().getColor(R.color.composer_main_background_dark, null);
            if (bgColor==grayBgColor) {
                color = context.getResources().getColor(R.color.noteslist_item_text_content_color_black_bg_note, null);
            } else {
                color = context.getResources().getColor(R.color.noteslist_item_text_content_color_has_bg_note, null);
            }
        }
        return color;
    }

    /**
     * Dims one task range. Every foreground span inside the range is re-added with its own RGB at
     * alpha 0x66, and the uncovered gaps get the fallback content color at alpha 0x66; the
     * original spans are not removed. Example: a range 10..30 with a red span at 15..20 yields the
     * dimmed base color on 10..15, dimmed red on 15..20 and the dimmed base color on 20..30.
     */
    private static void applyDimAlphaMaskColor(Context context, Editable editableText, int start, int end, boolean hasBackgroundColor, @ColorInt int bgColor, boolean isDarkMode) {
        int colorContentLight;
        if (isDarkMode || hasBackgroundColor) {
            colorContentLight = context.getResources().getColor(R.color.noteslist_item_text_content_color, null);
        } else {
            int grayBgColor = context.getResources().getColor(R.color.composer_main_background_dark, null);
            if (bgColor==grayBgColor) {
                colorContentLight = context.getResources().getColor(R.color.noteslist_item_text_content_color_black_bg_note, null);
            } else {
                colorContentLight = context.getResources().getColor(R.color.noteslist_item_text_content_color_has_bg_note, null);
            }
        }
        // 0x66 is 102 of 255, about 40% opacity.
        colorContentLight = ColorUtils.setAlphaComponent(colorContentLight, 0x66);
        int previousPosition = start;

        ForegroundColorSpan[] foregroundColorSpans = editableText.getSpans(start, end, ForegroundColorSpan.class);
        // With more than 512 spans the range is left undimmed.
        if (foregroundColorSpans.length > 512) {
            return;
        }
        // Sorting by start lets previousPosition move left to right, so each gap lies between
        // consecutive spans.
        Arrays.sort(foregroundColorSpans, new Comparator<ForegroundColorSpan>() {
            @Override
            public int compare(ForegroundColorSpan o1, ForegroundColorSpan o2) {
                int startLineO1 = editableText.getSpanStart(o1);
                int startLineO2 = editableText.getSpanStart(o2);

                if (startLineO1 > startLineO2) {
                    return 1;
                } else if (startLineO1 < startLineO2) {
                    return -1;
                }
                return 0;
            }
        });

        // Loop all ForegroundColor Span in a Task region and set their alpha value to 0x66.
        // Text between these spans gets the dimmed base content color.
        try {
            for (ForegroundColorSpan foregroundColorSpan : foregroundColorSpans) {
                int spanStart = editableText.getSpanStart(foregroundColorSpan);
                int spanEnd = editableText.getSpanEnd(foregroundColorSpan);
                // Empty spans at or before start cover nothing in the range and are skipped; an
                // empty span after start still moves previousPosition.
                if (spanStart == spanEnd && spanStart <= start) {
                    continue;
                }
                // Clamping keeps the new spans inside the task range even when the original span
                // reaches beyond it.
                spanStart = spanStart < start ? start : spanStart;
                spanEnd = spanEnd > end ? end : spanEnd;
                int dimColor = Color.argb(0x66, Color.red(foregroundColorSpan.getForegroundColor()), Color.green(foregroundColorSpan.getForegroundColor()), Color.blue(foregroundColorSpan.getForegroundColor()));
                editableText.setSpan(new ForegroundColorSpan(dimColor), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (previousPosition < spanStart) { // Set leading content color to base content color
                    editableText.setSpan(new ForegroundColorSpan(colorContentLight), previousPosition, spanStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                previousPosition = spanEnd;
            }
            if (previousPosition < end) { // Set rest content
                editableText.setSpan(new ForegroundColorSpan(colorContentLight), previousPosition, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            // A failure while setting spans is logged, and the spans already added stay in place.
            MainLogger.e(TAG, "applyDimAlphaMaskColor Exception " + e.getMessage());
        }
    }

    /**
     * Maps every foreground and background color span through SpenColorThemeUtil set to theme 1,
     * and adds a span with the mapped color over the same range; the original spans stay. When the
     * text has no color spans it returns early and creates no theme util.
     */
    private static void applyInverseColorSpan(Context context, Editable editableText) {
        MainLogger.i(TAG, "applyInverseColorSpan# inverse applied");
        ForegroundColorSpan[] foregroundColorSpans = editableText.getSpans(0, editableText.length(), ForegroundColorSpan.class);
        BackgroundColorSpan[] backgroundColorSpans = editableText.getSpans(0, editableText.length(), BackgroundColorSpan.class);
        if (foregroundColorSpans.length <= 0 && backgroundColorSpans.length <= 0) { //color span does not exists
            return;
        } else {
            SpenColorThemeUtil spenColorThemeUtil = new com.samsung.android.sdk.pen.setting.color.SpenColorThemeUtil(context);
            spenColorThemeUtil.setColorTheme(1);

            for (ForegroundColorSpan foregroundColorSpan : foregroundColorSpans) {
                int start = editableText.getSpanStart(foregroundColorSpan);
                int end = editableText.getSpanEnd(foregroundColorSpan);
                int orgColor = foregroundColorSpan.getForegroundColor();
                int inverseColor = spenColorThemeUtil.getColor(orgColor);
                editableText.setSpan(new ForegroundColorSpan(inverseColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (BackgroundColorSpan backgroundColorSpan : backgroundColorSpans) {
                int start = editableText.getSpanStart(backgroundColorSpan);
                int end = editableText.getSpanEnd(backgroundColorSpan);
                int orgColor = backgroundColorSpan.getBackgroundColor();
                int inverseColor = spenColorThemeUtil.getColor(orgColor);
                editableText.setSpan(new BackgroundColorSpan(inverseColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The util is closed only after both loops have used it.
            spenColorThemeUtil.close();
        }
    }

    private static void setTintCheckBox(Context context, Drawable drawable, Editable editableText, int start, int end, int taskStatus, boolean hasBackgroundColor, @ColorInt int bgColor, boolean isDarkMode) {
        int color = 0;
        ForegroundColorSpan[] foregroundColorSpans = editableText.getSpans(start, end, ForegroundColorSpan.class);
        if (foregroundColorSpans.length > 512) {
            return;
        }

        for (ForegroundColorSpan foregroundColorSpan : foregroundColorSpans) {
            int spanStart = editableText.getSpanStart(foregroundColorSpan);
            int spanEnd = editableText.getSpanEnd(foregroundColorSpan);
            if (spanStart > start) {
                continue;
            }
            if (spanStart == spanEnd) {
                break;
            }
            color = foregroundColorSpan.getForegroundColor();
        }
        if (hasBackgroundColor || color == 0) {
            if (isDarkMode || hasBackgroundColor) {
                int color_id = taskStatus == 2 ?
                        R.color.noteslist_display_content_task_done_color :
                        R.color.noteslist_display_content_task_todo_color;
                color = context.getResources().getColor(color_id, null);
            } else {
                int grayBgColor = context.getResources().getColor(R.color.composer_main_background_dark, null);
                if (bgColor==grayBgColor) {
                    color = context.getResources().getColor(R.color.noteslist_item_text_content_color_black_bg_note, null);
                } else {
                    color = context.getResources().getColor(R.color.noteslist_display_content_task_done_color_has_bg, null);
                }
            }
        }
        drawable.setTint(color);
    }

    /**
     * Drops leading newlines, tabs and spaces but never goes below one character, so "  " becomes
     * " " and "\nab" becomes "ab".
     */
    private static SpannableString addTrimTextContent(CharSequence text) {
        while (text != null && text.length() >= 2 &&
                (text.charAt(0) == '\n' || text.charAt(0) == '\t' || text.charAt(0) == ' ')) {
            text = text.subSequence(1, text.length());
        }
        return new SpannableString(text);
    }

    /**
     * Puts an image span over the status 8 range. It is tinted with the done-empty color when any
     * TaskSpan touching that range has status 2 or 6, and with the empty color otherwise. The span
     * itself has status 8, so it never matches its own check.
     */
    private static void applyTaskEmpty(Context context, Editable editableText, TaskSpan span) {
        int start = editableText.getSpanStart(span);
        int end = editableText.getSpanEnd(span);
        boolean isNextColored = false;
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.note_ic_image, null);
        TaskSpan[] spans = editableText.getSpans(start, end, TaskSpan.class);
        for (TaskSpan childSpan : spans) {
            if (childSpan.getTaskStatus() == 2 || childSpan.getTaskStatus() == 6) {
                isNextColored = true;
                break;
            }
        }
        int colorId = isNextColored ? R.color.noteslist_display_content_task_done_empty_color : R.color.noteslist_display_content_empty_color;
        drawable.setTint(context.getResources().getColor(colorId, null));
        CustomImageSpan imageSpan = new CustomImageSpan(drawable, (int) context.getResources().getDimension(R.dimen.noteslist_display_content_checkbox_size));
        editableText.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Returns the display content, cut to 300 characters and with leading whitespace trimmed.
     */
    public static CharSequence getDisplayContent(byte[] displayData) throws DisplayDataException {
        // Null bytes or empty content give null, and an unmarshall failure becomes a
        // DisplayDataException carrying the message or an empty string. Cutting happens before
        // trimming, so a 310-character text with 2 leading spaces is cut to 300 and then trimmed
        // to 298.
        try {
            CharSequence content = null;
            if (displayData != null) {
                try {
                    content = DisplayDataHelper.unmarshall(displayData, DisplayData.CREATOR).getContent();
                } catch (Exception e) {
                    throw new DisplayDataException(e.getMessage() != null ? e.getMessage() : "");
                }
            } else {
                return null;
            }
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            if (content.length() > 300) {
                MainLogger.i(TAG, "getDisplayContent# displayContent subSequence");
                content = content.subSequence(0, 300);
            }
            return addTrimTextContent(content);
        } catch (Throwable thrown) {
            // The outer catch rethrows the same throwable unchanged through sneakyThrow; the throw
            // keyword here only ends the path.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the content, with the favorite label appended for favorite notes.
     */
    public static CharSequence getDisplayContentAndExtra(Context context, MainListEntry entry) throws DisplayDataException {
        // The content is read straight from the entry and must be non-null; like getDisplayContent
        // it is cut to 300 characters, but nothing is unmarshalled or trimmed.
        CharSequence data = entry.getContent();
        if (data.length() > 300) {
            MainLogger.i(TAG, "getDisplayContentAndExtra# Content subSequence");
            data = data.subSequence(0, 300);
        }
        // A favorite value of 1 appends a comma and the favorite label, so "Memo" becomes "Memo,"
        // followed by that string.
        if (entry.getIsFavorite() == 1) {
            return TextUtils.concat(data, ",", context.getString(R.string.notes_icon_favorite));
        } else {
            return data;
        }
    }

    public static CharSequence removeZeroWidthSpace(CharSequence result) {
        Pattern pattern = Pattern.compile("\u200B", Pattern.UNICODE_CASE);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(result);
        Matcher matcher = pattern.matcher(result);
        int movePos = 0;
        while (matcher.find()) {
            stringBuilder.delete(matcher.start() - movePos, matcher.end() - movePos);
            movePos++;
        }
        return stringBuilder;
    }

    /**
     * Removes all strikethrough spans from the text.
     */
    public static CharSequence removeStrikethroughSpan(CharSequence text) {
        // Works on a copy, so the caller's text keeps its strikethrough spans.
        SpannableString str = new SpannableString(text);
        StrikethroughSpan[] spans = str.getSpans(0, str.length(), StrikethroughSpan.class);
        for (StrikethroughSpan span : spans) {
            str.removeSpan(span);
        }
        return str;
    }

    /**
     * Recolors the dim layer of the thumbnail's foreground with an SRC_IN filter, which keeps that
     * layer's shape and alpha but replaces its color with filterColor. The foreground must be a
     * LayerDrawable; a missing layer is only logged, and a null view does nothing.
     */
    public static void applyTextOnlyThumbnailFgDim(View thumbnailView, @ColorInt int filterColor) {
        if (thumbnailView == null) {
            return;
        }

        LayerDrawable thumbnailFg = (LayerDrawable) thumbnailView.getForeground();

        Drawable foregroundDim = thumbnailFg.findDrawableByLayerId(R.id.notes_grid_ratio_view_text_only_fg_dim);
        if (foregroundDim == null) {
            MainLogger.e(TAG, "can not find foregroundDim Drawable");
        } else {
            foregroundDim.setColorFilter(new PorterDuffColorFilter(filterColor, PorterDuff.Mode.SRC_IN));
        }
    }

    public static void applyTextOnlyThumbnailFgDim(View thumbnailView, boolean darken, @ColorInt int filterColor) {
        // Passing darken as false uses Color.TRANSPARENT, which under SRC_IN makes the dim layer
        // invisible.
        applyTextOnlyThumbnailFgDim(thumbnailView, darken ? filterColor : Color.TRANSPARENT);
    }


    /**
     * Fades the holder's item view from opaque to transparent over 300 ms and runs endAction when
     * the animation ends. A null holder runs endAction at once, so the caller's follow-up still
     * happens. fillAfter is not set, so after the animation the view draws fully opaque again
     * unless endAction hides or removes it.
     */
    public static void animateHolderFadeOut(RecyclerView.ViewHolder viewHolder, Runnable endAction) {
        if (viewHolder == null) {
            if (endAction != null) endAction.run();
            return;
        }

        Animation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setStartOffset(0);
        alphaAnimation.setDuration(300);

        // False tells the set to let each child keep its own interpolator rather than share one.
        AnimationSet transitionAnimationSet = new AnimationSet(false);
        transitionAnimationSet.addAnimation(alphaAnimation);

        transitionAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //no-op
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (endAction != null) endAction.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //no-op
            }
        });

        viewHolder.itemView.startAnimation(transitionAnimationSet);
    }

    /**
     * A null textView returns text as given; otherwise highlighting uses the view's paint and the
     * search highlight color.
     */
    public static SpannableString setHighlightText(TextView textView, SpannableString text, final String query) {
        if (textView != null) {
            @ColorInt int color = textView.getContext().getResources().getColor(R.color.search_highlight_color, null);
            return HighlightTextUtils.setHighlightText(text, query, textView.getPaint(), color);
        }
        return text;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so any throwable, checked or not, leaves here undeclared;
        // the RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
