/*
 * Text helpers for the note UI. The main path caps a TextView's text size at a chosen step of the
 * system font-size setting. It reads the current step from the global font setting, or from the
 * desktop-mode font scale, and compares it with the index of the wanted step. When the current
 * step is higher, it applies that step's scale itself. Other helpers turn Android character and
 * bullet spans in a SpannableStringBuilder into Spen spans and paragraphs on a text box, and
 * format numbers, HTML and cut text. Step indexes and scales come as string arrays from the
 * settings package and are cached in static fields and maps for the life of the process.
 */
package com.samsung.android.support.senl.nt.base.common.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.icu.text.NumberFormat;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.textspan.SpenBackgroundColorSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenBoldSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenBulletParagraph;
import com.samsung.android.sdk.pen.document.textspan.SpenFontSizeSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenForegroundColorSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenItalicSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenStrikethroughSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenTextParagraphBase;
import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;
import com.samsung.android.sdk.pen.document.textspan.SpenUnderlineSpan;
import com.samsung.android.sdk.scs.ai.asr.HtmlHelper;
import com.samsung.android.spen.libsdl.PaintHelper;
import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.provider.SettingsCompat;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.text.TextUtilsCompat;
import com.samsung.scsp.common.LocaleHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * This class contains charactor utility methods
 */
public class CharUtils {
    private static final String TAG = "CharUtils";
    private static final String SETTINGS_PACKAGE = "com.android.settings";
    public static final String SDOCX_CRLF_REGEX = "\\r|\\n";

    /**
     * Cached index of the large step, with -1 meaning it has not been looked up yet; once set,
     * later calls skip the settings lookup entirely.
     */
    private static int mLargeFontIndex = -1;
    private static int mMediumFontIndex = -1;
    private static int mSmallFontIndex = -1;
    /**
     * Step index to scale, filled lazily one index at a time by getFontScale.
     */
    private static Map<Integer, Float> mFontScales = new HashMap<>();
    /**
     * Scale to step index, filled all at once on first use by getFontIndex; while it stays empty,
     * each call tries to load it again.
     */
    private static Map<Float, Integer> mFontIndex = new HashMap<>();

    public static char[] getPrefixCharForSpan(TextPaint p, CharSequence src, char[] dest) {
        // Callers must handle null: it is returned on devices where isSemDevice is false, and also
        // when the platform method is missing at runtime, in which case the NoSuchMethodError is
        // caught and logged.
        if (!DeviceInfo.isSemDevice()) {
            return null;
        }

        try {
            return TextUtilsCompat.semGetPrefixCharForSpan(p, src, dest);
        } catch (NoSuchMethodError e) {
            LoggerBase.d(TAG, "highlightMessage: NoSuchMethodError] " + e);
        }
        return null;
    }
    public static void applyTextSizeUntilLargeSize(Context context, TextView textView, float textSize) {
        applyTextSizeUntilSpecificSize(context, textView, textSize, getLargeFontIndex(context));
    }

    public static void applyTextSizeUntilMediumSize(Context context, TextView textView, float textSize) {
        applyTextSizeUntilSpecificSize(context, textView, textSize, getMediumFontIndex(context));
    }

    public static void applyTextSizeUntilSmallSize(Context context, TextView textView, float textSize) {
        applyTextSizeUntilSpecificSize(context, textView, textSize, getSmallFontIndex(context));
    }

    /**
     * When the current step is at or below specificSizeIndex, textSize is set in sp and the system
     * scale applies as usual. Above it, the capped step's scale is multiplied in by hand and the
     * size is set in px, so the system scale is not applied a second time. Example: textSize 16,
     * current step 5, cap step 4 with scale 1.3 and density 3 give 16 × 1.3 × 3 = 62.4 px.
     */
    private static void applyTextSizeUntilSpecificSize(Context context, TextView textView, float textSize, int specificSizeIndex) {
        if (null == context || null == textView) {
            return;
        }
        // No capping is done on devices where isOtherCorpDevice is true.
        if (DeviceInfo.isOtherCorpDevice()) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            return;
        }
        int fontSizeIndex;
        if (DesktopModeCompat.getInstance().isDexMode(context)) {
            // In desktop mode the step is found by mapping the desktop font scale back to an
            // index, with 0 passed as the default scale; elsewhere the global setting already
            // holds the index.
            float fontScale = DesktopModeCompat.getInstance().getDexFontScale(context, 0f);
            fontSizeIndex = getFontIndex(context, fontScale);
        } else {
            fontSizeIndex = SettingsCompat.getInstance().getGlobalFontSize(context);
        }
        if (fontSizeIndex <= specificSizeIndex) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        } else {
            float realTextSize = textSize * getFontScale(context, specificSizeIndex);
            float density = context.getResources().getDisplayMetrics().density;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, realTextSize * density);
        }
    }

    /**
     * Puts str between elements but not after the last one. A null or empty array gives an empty
     * string, and a null element appends as "null".
     */
    public static String arrayJoin(String str, String[] array) {
        if (array == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            sb.append(array[i]);
            if (i < (array.length - 1)) {
                sb.append(str);
            }
        }
        return sb.toString();
    }

    /**
     * Walks builder up to the text limit in runs where the set of CharacterStyle spans does not
     * change. For each run it adds one Spen span per supported style, covering exactly that run,
     * to the box's existing span list. It then adds each BulletSpan as a bullet paragraph on the
     * line where the span starts.
     */
    public static void convertSpannablerToSpen(SpannableStringBuilder builder, SpenObjectTextBox spenTextBox) {
        ArrayList<SpenTextSpanBase> spenSpanList = spenTextBox.getTextSpan() != null
                ? spenTextBox.getTextSpan()
                : new ArrayList<>();
        SpenTextSpanBase spenSpan;
        int start, end;
        // Text past the box's text limit gets no spans; the clamp below makes the last run stop
        // exactly at the limit.
        int limit = Math.min(builder.length(), spenTextBox.getTextLimit());
        for (start = 0; start < limit; start = end) {
            // nextSpanTransition gives the next offset where any CharacterStyle span begins or
            // ends, so one span crossed by others becomes several Spen spans. Example: bold over
            // 0–10 and underline over 5–8 yield runs 0–5, 5–8 and 8–10, each with a bold span, and
            // 5–8 also gets an underline span.
            end = builder.nextSpanTransition(start, builder.length(), CharacterStyle.class);
            end = limit < end ? limit : end;

            CharacterStyle[] spans = builder.getSpans(start, end, CharacterStyle.class);
            for (CharacterStyle span : spans) {
                if (span instanceof StrikethroughSpan) {
                    spenSpan = new SpenStrikethroughSpan(start, end, 2, true);
                    spenSpanList.add(spenSpan);
                } else if (span instanceof UnderlineSpan) {
                    spenSpan = new SpenUnderlineSpan(start, end, 2, true);
                    spenSpanList.add(spenSpan);
                } else if (span instanceof ForegroundColorSpan) {
                    // Foreground text color
                    int color = ((ForegroundColorSpan) span).getForegroundColor();
                    spenSpan = new SpenForegroundColorSpan(start, end, 2, color);
                    spenSpanList.add(spenSpan);
                } else if (span instanceof BackgroundColorSpan) {
                    // Background text color
                    int color = ((BackgroundColorSpan) span).getBackgroundColor();
                    spenSpan = new SpenBackgroundColorSpan(start, end, 2, color);
                    spenSpanList.add(spenSpan);
                } else if (span instanceof AbsoluteSizeSpan) {
                    float size = ((AbsoluteSizeSpan) span).getSize();
                    spenSpan = new SpenFontSizeSpan(start, end, 2, size);
                    spenSpanList.add(spenSpan);
                } else if (span instanceof RelativeSizeSpan) {
                    float size = ((RelativeSizeSpan) span).getSizeChange();
                    // Relative sizes are resolved against the box's own font size, so 1.5 on a box
                    // of size 20 gives an absolute 30.
                    float realTextScale = spenTextBox.getFontSize() * size;
                    spenSpan = new SpenFontSizeSpan(start, end, 2, realTextScale);
                    spenSpanList.add(spenSpan);
                } else if (span instanceof StyleSpan) {
                    int style = ((StyleSpan) span).getStyle();
                    // BOLD_ITALIC sets both bits, so it adds two spans over the same run.
                    if ((style & Typeface.BOLD) != 0) {
                        spenSpan = new SpenBoldSpan(start, end, 2, true);
                        spenSpanList.add(spenSpan);
                    }
                    if ((style & Typeface.ITALIC) != 0) {
                        spenSpan = new SpenItalicSpan(start, end, 2, true);
                        spenSpanList.add(spenSpan);
                    }
                } else {
                    // Unsupported styles are dropped after this log line.
                    LoggerBase.i(TAG, "convertSpannablerToSpen#CharacterStyle It is not supported. " + span);
                }
            }
        }
        spenTextBox.setTextSpan(spenSpanList);

        // Bullet
        ArrayList<SpenTextParagraphBase> spenParaList = spenTextBox.getTextParagraph() != null
                ? spenTextBox.getTextParagraph()
                : new ArrayList<SpenTextParagraphBase>();
        SpenTextParagraphBase spenPara;
        BulletSpan[] spans = builder.getSpans(0, builder.length(), BulletSpan.class);
        for (BulletSpan span : spans) {
            // The paragraph index is the count of newline characters before the span's start. A
            // bullet that starts after two newlines therefore lands on paragraph 2, covering range
            // 2 to 3.
            String text = builder.toString().substring(0, builder.getSpanStart(span));
            int offset = text.length() - text.replace("\n", "").length();
            spenPara = new SpenBulletParagraph(offset, offset + 1, 8);
            spenParaList.add(spenPara);
        }
        spenTextBox.setTextParagraph(spenParaList);
    }

    /**
     * On API 23 and lower the value is formatted with %d in the default locale, which adds no
     * grouping separators. Above that, only the language of the first configured locale builds the
     * NumberFormat, so any country-specific variant is dropped.
     */
    public static String convertToLocalNumberString(Context c, int value) {
        String valueTextString;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            valueTextString = String.format(Locale.getDefault(), "%d", value);
        } else {
            Locale locale = LocaleHelper.getFirstLocale(c.getResources().getConfiguration().getLocales());
            NumberFormat numberFormat = NumberFormat.getInstance(new Locale(locale.getLanguage()));
            valueTextString = numberFormat.format(value);
        }
        return valueTextString;
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static CharSequence cutText(CharSequence text, int start, int end, int maxWidth, @Nullable Paint paint) {
        int textLength = text.length();
        // When the range is more than ten characters longer than maxWidth, text is shortened to
        // its first end characters before measuring.
        if ((end - start) > (maxWidth + 10)) {
            text = text.subSequence(0, start + (end - start));
            textLength = text.length();
        }
        float[] characterWidths = new float[textLength];
        char[] characters = new char[textLength];
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        TextUtils.getChars(text, 0, end - start, characters, 0);
        // Fills characterWidths with the advance of each character using paint, or with a new
        // anti-aliased Paint when paint is null.
        PaintHelper.getTextRunAdvances(paint, characters, end - start, end - start, characterWidths);
        int i = 0;
        int lastWidthIndex = 0;
        int previousIndex = 0;
        // Tracks the last index with a non-zero advance. Once previousIndex is past maxWidth and a
        // visible character follows a zero-advance entry, it cuts just before that visible
        // character.
        while (i < textLength) {
            if (characterWidths[i] != 0f) {
                if (lastWidthIndex != previousIndex && maxWidth < previousIndex) {
                    return text.subSequence(start, lastWidthIndex - 1);
                }
                lastWidthIndex = i;
            }
            previousIndex = i++;
        }
        // With no earlier cut, maxWidth counts characters rather than pixels. start + maxWidth
        // must not exceed the text length, or subSequence throws.
        return text.subSequence(start, maxWidth + start);
    }

    public static Spanned fromHtml(String source) {
        // From API 24 on this uses HtmlHelper; on older versions it uses the platform
        // Html.fromHtml, and toHtml below follows the same split.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return HtmlHelper.fromHtml(source);
        } else {
            return Html.fromHtml(source);
        }
    }

    /**
     * Builds mFontIndex from the settings scale array on first use. A scale that is not listed
     * falls back to the index of 1f, and to 0 when 1f is missing too. Example: entries "0.8",
     * "0.9", "1.0", "1.1" map 1.1 to 3 and 1.25 to 2. Keys are Float values compared exactly, so
     * 1.1000001 does not match 1.1.
     */
    private static int getFontIndex(Context context, float fontScale) {
        if (mFontIndex.isEmpty()) {
            String[] fontScales = getSystemFontScale(context);

            if (fontScales != null) {
                for (int i = 0; i < fontScales.length; i++) {
                    mFontIndex.put(Float.parseFloat(fontScales[i]), i);
                }
            }
        }

        if (!mFontIndex.containsKey(fontScale) && !mFontIndex.containsKey(1f)) {
            return 0;
        }

        return mFontIndex.get(mFontIndex.containsKey(fontScale)? fontScale : 1f);
    }

    /**
     * An index past the array's end is clamped to the last entry, and the value is cached under
     * the clamped index. When the array cannot be read, 1 is cached, which means no scaling.
     */
    private static float getFontScale(Context context, int fontSizeIndex) {
        if (!mFontScales.containsKey(fontSizeIndex)) {
            String[] fontScales = getSystemFontScale(context);
            if (fontScales != null) {
                if (fontSizeIndex >= fontScales.length) {
                    fontSizeIndex = fontScales.length - 1;
                }
                mFontScales.put(fontSizeIndex, Float.parseFloat(fontScales[fontSizeIndex]));
            } else {
                mFontScales.put(fontSizeIndex, 1f);
            }
        }

        Float result = mFontScales.get(fontSizeIndex);
        if (result == null) {
            mFontScales.remove(fontSizeIndex);
            return 1f;
        }

        return result;
    }

    /**
     * Before API 28 it looks for the entry "Large" in the label array; from API 28 it looks for
     * "1.3" in the scale array. The first match is cached and returned. When nothing matches or
     * the array is unavailable, 4 is used, and that fallback is cached too.
     */
    private static int getLargeFontIndex(Context context) {
        if (mLargeFontIndex > -1) {
            return mLargeFontIndex;
        }

        String[] entryString = getSystemFontIndex(context);

        String zoomEffect = Build.VERSION.SDK_INT < Build.VERSION_CODES.P ? "Large" : "1.3";

        // Get large font index and return it
        if (entryString != null) {
            final int len = entryString.length;
            for (int i = 0; i < len; i++) {
                if (zoomEffect.equals(entryString[i])) {
                    mLargeFontIndex = i;
                    return i;
                }
            }
        }

        mLargeFontIndex = 4;
        return 4;
    }

    /**
     * Same search as getLargeFontIndex, using "Medium" or "1.1", with a cached fallback of 3.
     */
    private static int getMediumFontIndex(Context context) {
        if (mMediumFontIndex > -1) {
            return mMediumFontIndex;
        }

        String[] entryString = getSystemFontIndex(context);

        String zoomEffect = Build.VERSION.SDK_INT < Build.VERSION_CODES.P ? "Medium" : "1.1";

        // Get medium font index and return it
        if (entryString != null) {
            final int len = entryString.length;
            for (int i = 0; i < len; i++) {
                if (zoomEffect.equals(entryString[i])) {
                    mMediumFontIndex = i;
                    return i;
                }
            }
        }

        mMediumFontIndex = 3;
        return 3;
    }

    /**
     * Same search as getLargeFontIndex, using "Small" or "1.0", with a cached fallback of 2.
     */
    private static int getSmallFontIndex(Context context) {
        if (mSmallFontIndex > -1) {
            return mSmallFontIndex;
        }

        String[] entryString = getSystemFontIndex(context);

        String zoomEffect = Build.VERSION.SDK_INT < Build.VERSION_CODES.P ? "Small" : "1.0";

        // Get small font index and return it
        if (entryString != null) {
            final int len = entryString.length;
            for (int i = 0; i < len; i++) {
                if (zoomEffect.equals(entryString[i])) {
                    mSmallFontIndex = i;
                    return i;
                }
            }
        }

        mSmallFontIndex = 2;
        return 2;
    }

    /**
     * From API 28 this reads the same array as getSystemFontScale, which is why the step searches
     * above compare against scale strings on those versions.
     */
    private static String[] getSystemFontIndex(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return PackageManagerCompat.getInstance().getStringArrayFromPackage(context, SETTINGS_PACKAGE, "entry_7_step_font_size");
        } else {
            return PackageManagerCompat.getInstance().getStringArrayFromPackage(context, SETTINGS_PACKAGE, "sec_entryvalues_8_step_font_size");
        }
    }

    private static String[] getSystemFontScale(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return PackageManagerCompat.getInstance().getStringArrayFromPackage(context, SETTINGS_PACKAGE, "entryvalues_7_step_font_size");
        } else {
            return PackageManagerCompat.getInstance().getStringArrayFromPackage(context, SETTINGS_PACKAGE, "sec_entryvalues_8_step_font_size");
        }
    }

    /**
     * Returns false when the character of newText at position text.length() − 1 is one of the two
     * listed characters. The index comes from text, so newText must be at least as long as text;
     * an empty text always returns true.
     */
    public static boolean isValidByteSymbol(CharSequence text, CharSequence newText) {
        if (text.length() > 0) {
            char lastAddedChar = newText.charAt((text.length() - 1));
            if (lastAddedChar == '\u262A' || lastAddedChar == '\u271D') {
                return false;
            }
        }
        return true;
    }

    public static String toHtml(Spanned src) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return HtmlHelper.toHtml(src);
        } else {
            return Html.toHtml(src);
        }
    }

}
