/*
 * Static helpers for the composer: device and settings probes that cache their answers in static
 * fields, keyword search and highlighting over page text, word-boundary lookup, and image display
 * sizing. Search and highlighting split a keyword on spaces and build a case-insensitive regex for
 * each word with createSearchHightlightPattern. Each regex match is then widened over zero-width
 * entries of a width array and over halant code units, so combined script clusters are covered
 * whole. searchTextWithPattern collects the widened ranges as SearchInfo objects, while
 * highlightMessage marks them in an int array. getImageViewSize and calculateDefaultRatioOnScreen
 * call each other: a negative ratio asks for a default, which is computed by sizing the image once
 * with a non-negative ratio.
 */
package com.samsung.android.sdk.composer.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.RectF;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.composer.document.sdoc.SpenContentText;
import com.samsung.android.spen.libwrapper.FloatingFeatureWrapper;
import com.samsung.android.spen.libwrapper.SystemPropertiesWrapper;
import com.samsung.android.spen.libwrapper.ViewWrapper;
import com.samsung.android.spen.libwrapper.utils.PlatformException;
import com.samsung.android.spen.libwrapper.utils.PlatformUtils;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class SpenComposerUtil {
    /**
     * Factor applied to the resize ratio when an image is shown in the done state.
     * calculateEditedResizeRatioOnScreen divides it back out when isBeamed is set.
     */
    private static float TASK_STATUS_DONE_RATIO = 0.7f;
    private static int IMAGE_MIN_SIZE = 74; // dp
    private static int IMAGE_RESIZE_MIN_WIDTH = 180; // dp
    private static int VIEW_LEFT_RIGHT_MARGIN = 24; // dp
    /**
     * Height limit in pixels. calculateDefaultRatioOnScreen lowers the default ratio when the
     * sized image would be taller than this.
     */
    private static int MAX_TEXTURE_SIZE = 8192;
    private static final String TAG = "ComposerUtil";
    /**
     * Tri-state caches: -1 means not yet computed, 0 means false and 1 means true.
     */
    private static int mIsWifiOnlyModel = -1;
    private static int mIsOtherCorpDevice = -1;

    /**
     * Half-open [start, end) character range of one search hit, as built by searchTextWithPattern
     * after widening.
     */
    public static class SearchInfo {
        int start;
        int end;

        public SearchInfo(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Computes the answer once and caches it in mIsOtherCorpDevice. It is false when PlatformUtils
     * reports the platform; otherwise it is false only if a specific recorder class can be loaded
     * by name. Catching Error as well as Exception also covers the linkage and initializer errors
     * that Class.forName can throw.
     */
    public static boolean isOtherCorpDevice() {
        if (mIsOtherCorpDevice == -1) {
            if (isSemDevice()) {
                /* Samsung Device */
                mIsOtherCorpDevice = 0;
            } else {
                /* Check whether the Samsung media recorder class is present */
                try {
                    Class.forName("com.sec.android.secmediarecorder.SecMediaRecorder");
                    mIsOtherCorpDevice = 0;
                } catch (Exception | Error e) {
                    mIsOtherCorpDevice = 1;
                }
            }
        }
        return mIsOtherCorpDevice == 1;
    }

    public static boolean isSemDevice() {
        return PlatformUtils.isSemDevice();
    }

    /**
     * Caches whether the telephony system feature is missing, which counts as Wi-Fi only. If
     * getPackageManager returns null, nothing is cached and the method returns false, so a later
     * call tries again.
     */
    public static boolean isWifiOnlyModel(Context context) {
        if (mIsWifiOnlyModel == -1) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                mIsWifiOnlyModel = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) ? 0 : 1;
            }
        }
        return mIsWifiOnlyModel == 1;
    }

    /**
     * Allocates one flag per character of keyword, which is the string that gets scanned, and
     * fills it through the public overload.
     */
    private static int[] setHighlightText(String keyword, String text, float[] widths) {
        int[] hightlightInfoList = new int[keyword.length()];
        setHighlightText(keyword, text, widths, hightlightInfoList);
        return hightlightInfoList;
    }

    /**
     * Splits text on single spaces and builds a pattern for each piece, then marks every match
     * found in keyword by writing 1 into output over the widened range. Entries are only ever set
     * to 1, never cleared, so output accumulates across words and calls. An empty piece, such as
     * one produced by a double space, yields a null pattern, which highlightMessage ignores.
     */
    public static void setHighlightText(String keyword, String text, float[] widths, int[] output) {

        if (TextUtils.isEmpty(text)) {
            return;
        }

        String[] searchWords = text.split(" ");
        for (String word : searchWords) {
            Pattern pattern = createSearchHightlightPattern(word);
            highlightMessage(pattern, keyword, word, widths, output);
        }
    }

    /**
     * Turns one search word into a case-insensitive regex. Regex metacharacters are escaped, and
     * for words longer than one char, optional whitespace is allowed between characters. Example:
     * "a.b" becomes a[\s]{0,}\.[\s]{0,}b, so "A . b" matches. Null or empty input returns null.
     */
    private static Pattern createSearchHightlightPattern(String pattern) {

        if (TextUtils.isEmpty(pattern)) {
            return null;
        }

        String strPattern = pattern.trim().replaceAll(" ", "");
        boolean dependsOnWidth = true;
        if (strPattern.length() == 1) {
            dependsOnWidth = false;
        }

        Pattern escapeCharacterPattern = Pattern.compile("[$*()+|<>?{}\\[\\]\\{\\}\\^\\\\\\.]");
        StringBuilder builtPattern = new StringBuilder(strPattern);
        // Walking from the end keeps index k pointing at the same char in builtPattern, because
        // insertions only shift text at or after k.
        for (int k = strPattern.length() - 1; k >= 0; --k) {
            // Tests the single char at k against the class. Inserting the backslash at k places it
            // directly before that char.
            Matcher matcher = escapeCharacterPattern.matcher(strPattern.subSequence(k, k + 1));
            if (matcher.find()) {
                builtPattern.insert(k, "\\"); // insert escape char
            }

            if (dependsOnWidth == false) {
                continue;
            }

            // No gap goes before a low surrogate, so a surrogate pair stays adjacent in the
            // pattern. No gap goes before the first char either.
            if (!Character.isLowSurrogate(strPattern.charAt(k)) && k != 0) {
                builtPattern.insert(k, "[\\s]{0,}"); // allow whitespace between characters
            }
        }

        return Pattern.compile(builtPattern.toString(), Pattern.CASE_INSENSITIVE);
    }

    /**
     * Returns true only when every space-separated word of pattern has a match somewhere in
     * pageText, in any order. An empty word, as from a double space or an empty pattern, yields a
     * null regex and makes the result false.
     */
    private static boolean findHighlightText(String pageText, String pattern) {
        String[] searchWords = pattern.split(" ");
        Pattern searchPattern;

        for (String word : searchWords) {
            searchPattern = createSearchHightlightPattern(word);
            Log.d(TAG, "findHighlightText : " + pageText + ", " + searchPattern + ", " + word);
            if (null == searchPattern) {
                return false;
            }
            boolean ret;
            try {
                Matcher matcher = searchPattern.matcher(pageText);
                ret = matcher.find();
            } catch (java.lang.IllegalArgumentException ie) {
                Log.e(TAG, "IllegalArgumentException");
                return false;
            }

            if (!ret) {
                return false;
            }
        }
        return true;
    }

    /**
     * Bytes available on the data partition: the available block count times the block size. Both
     * are longs, so large volumes do not overflow an int.
     */
    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return availableBlocks * blockSize;
    }

    /**
     * True when isLDUModel or isShopDemo is true. isLDUModel is evaluated first and short-circuits
     * the other check.
     */
    public static boolean isShopDemoDevice(Context context) {
        boolean result = false;
        if (isLDUModel(context) || isShopDemo(context) == true) {
            result = true;
        }
        Log.d(TAG, "isShopDemoDevice : " + result);
        return result;
    }

    /**
     * Always false when isSemDevice is false. Otherwise it is true if the floating feature flag is
     * set or the sales code is one of the three listed codes. A PlatformException from either
     * wrapper yields false.
     */
    public static boolean isLDUModel(Context context) {
        if (isSemDevice() == false) {
            return false;
        }

        try {
            if (FloatingFeatureWrapper.create(context).getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_UNPACK")) {
                return true;
            }

            boolean result = false;
            String salesCode = SystemPropertiesWrapper.create(context).getSalesCode();
            if (!TextUtils.isEmpty(salesCode) && ("PAP".equals(salesCode) || "FOP".equals(salesCode) || "LDU".equals(salesCode))) {
                result = true;
            }
            return result;
        } catch (PlatformException e) {
            return false;
        }
    }

    public static boolean isShopDemo(Context context) {
        // The read defaults to 0, so a missing setting counts as off; only the value 1 means on.
        int shop_demo_on = Settings.Secure.getInt(context.getContentResolver(), "shopdemo", 0);
        return (shop_demo_on == 1) ? true : false;
    }

    /**
     * False for a null context or when isOtherCorpDevice is true. Otherwise it is true only if the
     * system setting equals 1. A missing setting, or an IllegalArgumentException, counts as 0.
     */
    public static boolean isUPSM(@NonNull Context context) {
        boolean ret = false;
        if (context != null && !SpenComposerUtil.isOtherCorpDevice()) {
            int powerSavingState = 0;
            try {
                powerSavingState = Settings.System.getInt(context.getContentResolver(),
                        "ultra_powersaving_mode", 0);
            } catch (IllegalArgumentException e) {
                powerSavingState = 0;
                Log.e(TAG, "IllegalArgumentException UPSM");
            }
            if (powerSavingState == 1) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Returns {start, end} of the word-break segment around charOffset. Before API level N it uses
     * the java.text BreakIterator; from N on it uses the ICU one, with the same steps. A null
     * content, null text, or an offset outside [0, length] gives {0, 0}.
     */
    public static int[] getWord(SpenContentText t, int charOffset) {
        int[] result = new int[2];
        if (t == null || t.getText() == null || charOffset < 0 || charOffset > t.getText().length()) {
            result[0] = 0;
            result[1] = 0;
            return result;
        }

        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N){
            BreakIterator iterator = BreakIterator.getWordInstance();
            iterator.setText(t.getText());
            // following moves to the first boundary after charOffset. previous then steps back to
            // the boundary at or before it, and next returns to the far one. Example: "hello
            // world" at offset 2 gives following 5, previous 0 and next 5, so {0, 5}. Offset 5
            // gives {5, 6}, the space.
            iterator.following(charOffset);
            result[0] = iterator.previous();
            result[1] = iterator.next();
        } else {
            android.icu.text.BreakIterator iterator = android.icu.text.BreakIterator.getWordInstance();
            iterator.setText(t.getText());
            iterator.following(charOffset);
            result[0] = iterator.previous();
            result[1] = iterator.next();
        }

        return result;
    }

    /**
     * Masking with 0xfc00 keeps the top six bits, so only high surrogates (0xD800 to 0xDBFF) pass;
     * low surrogates do not.
     */
    private static boolean isSurrogate(char codeUnit) {
        return (codeUnit & 0xfc00) == 0xd800;
    }

    private static boolean isIndianChar(char codeUnit) {
        return (codeUnit >= '\u0900' && codeUnit < '\u0DFF');
    }

    private static boolean isKhmerChar(char codeUnit) {
        return codeUnit >= '\u1780' && codeUnit <= '\u17F9';
    }

    private static boolean isMyanmarChar(char codeUnit) {
        return codeUnit >= '\u1000' && codeUnit <= '\u1097';
    }

    private static boolean isLaoChar(char codeUnit) {
        return (codeUnit >= '\u0e81' && codeUnit <= '\u0edd') || (codeUnit >= '\ue001' && codeUnit <= '\ue018');
    }

    private static boolean isThaiChar(char codeUnit) {
        return codeUnit >= '\u0e01' && codeUnit < '\u0e5b';
    }

    /**
     * True for a high surrogate or for a code unit in any range tested by the helpers above.
     * Search treats a keyword containing such a unit as needing match widening.
     */
    public static boolean isCombinedCode(char codeUnit) {
        return isSurrogate(codeUnit) || (isIndianChar(codeUnit) || isThaiChar(codeUnit) || isKhmerChar(codeUnit) || isMyanmarChar(codeUnit) || isLaoChar(codeUnit));
    }

    /**
     * Compares against a fixed set of code unit values. The widening loops use it to decide
     * whether a cluster continues across a character.
     */
    private static boolean isHalant(char c) {
        if(c == 2381 || c == 2509|| c == 2637 || c == 2765 || c == 3021 || c == 3149 || c == 3277 || c == 3405 || c == 3551 || c == 2893)
            return true;
        return false;
    }

    /**
     * Splits keyword on spaces and appends the hits for each word to infoArray, then returns the
     * list's total size, which includes any entries it already held. Hits for different words are
     * neither merged nor sorted. An empty keyword returns 0 without touching infoArray.
     */
    private static int searchText(String pageText, String keyword, float[] widthArray, ArrayList<SearchInfo> infoArray) {
        if (TextUtils.isEmpty(keyword)) {
            return 0;
        }

        String[] searchWords = keyword.split(" ");

        Pattern pattern;
        for (String word : searchWords) {
            pattern = createSearchHightlightPattern(word);
            searchTextWithPattern(pattern, word, pageText, widthArray, infoArray);
        }
        return infoArray.size();
    }

    /**
     * Adds one SearchInfo per regex match of pattern in text. If anchor, with spaces removed, has
     * no combined code unit, the raw match range is used. Otherwise the match is widened backwards
     * and forwards, as explained below. widthArray is indexed by text position and needs an entry
     * for every index the loops reach.
     */
    private static void searchTextWithPattern(Pattern pattern, String anchor, String text, float[] widthArray, ArrayList<SearchInfo> infoArray) {
        if (pattern == null || anchor == null || text == null || infoArray == null)
            return;

        try {
            anchor = anchor.trim().replaceAll(" ", "");

            char[] keywordUnicodes = anchor.toCharArray();
            char[] pageTextUnicodes = text.toCharArray();
            int length = pageTextUnicodes.length;
            boolean dependsOnWidth = false;
            int firstCombinedCodeIdx = 0;
            int preEndSearchedPosition = 0;

            // Only the first combined code unit of the anchor is recorded; its index is where the
            // scan of each match begins.
            for (int i = 0; i < keywordUnicodes.length; ++i) { // check keyword
                if (isCombinedCode(keywordUnicodes[i])) {
                    dependsOnWidth = true;
                    firstCombinedCodeIdx = i;
                    break;
                }
            }

            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                if (dependsOnWidth == false) {
                    infoArray.add(new SearchInfo(matcher.start(), matcher.end()));
                    continue;
                }

                int start, end = 0;

                char[] matchedUnicodes = matcher.group().toCharArray();
                // Searches the match for a combined code unit, starting at the keyword's first
                // combined index. A match can be longer than the keyword when whitespace was
                // absorbed, so the scan runs to the end of the match. A match without such a unit
                // is skipped and not added.
                int k = firstCombinedCodeIdx;
                for (; k < matchedUnicodes.length; ++k) {
                    if (isCombinedCode(matchedUnicodes[k])) {
                        break;
                    }
                }

                if (k >= matchedUnicodes.length) {
                    Log.e(TAG, "highlightMessage:: it is not combined.");
                    continue;
                }

                if (isIndianChar(matchedUnicodes[k])) { // k is the first combined code in the match
                    start = matcher.start();
                    // Steps back two chars for each halant directly before start, so a halant at
                    // start - 1 pulls in the consonant before it. If stepping overshoots below
                    // preEndSearchedPosition, the unwidened match start is restored.
                    while (start > preEndSearchedPosition && isHalant(pageTextUnicodes[start - 1])) { // check Halant
                        start = start - 2;
                    }
                    if (start < preEndSearchedPosition) {
                        Log.e(TAG, "highlightMessage:: pre pos halant is smaller than min.");
                        start = matcher.start();
                    }
                } else { // not indian
                    start = matcher.start();
                    // Moves start back while the char at start has zero width, so the hit begins
                    // on the nearest visible glyph at or before the match. It never goes below
                    // preEndSearchedPosition.
                    while (start > preEndSearchedPosition && widthArray[start] == 0.0) {
                        --start;
                    }
                }

                end = matcher.end();
                // Extends end while the char at end has zero width, or the char just before end is
                // a halant, stopping at the text length. This pulls trailing marks, and the char
                // after a halant, into the hit.
                while (end < length && (widthArray[end] == 0.0 || isHalant(pageTextUnicodes[end - 1]))) {
                    ++end;

                }
                // Becomes the lower bound that backward widening of later matches stops at.
                preEndSearchedPosition = end - 1;

                infoArray.add(new SearchInfo(start, end));
            }
        } catch (java.lang.IllegalArgumentException ie) {
            Log.e(TAG, "IllegalArgumentException");
        }
        return;
    }

    /**
     * Same matching and widening as searchTextWithPattern, but each final range is marked by
     * writing 1 into infoArray rather than being collected.
     */
    private static void highlightMessage(Pattern pattern, String pageText, String anchor, float[] widthArray, int[] infoArray) {
        if (pattern == null || anchor == null || pageText == null || infoArray == null)
            return;

        try {
            anchor = anchor.trim().replaceAll(" ", "");

            char[] keywordUnicodes = anchor.toCharArray();
            char[] pageTextUnicodes = pageText.toCharArray();
            int length = pageTextUnicodes.length;
            boolean dependsOnWidth = false;
            int firstCombinedCodeIdx = 0;
            int preEndSearchedPosition = 0;

            for (int i = 0; i < keywordUnicodes.length; ++i) { // check keyword
                if (isCombinedCode(keywordUnicodes[i])) {
                    dependsOnWidth = true;
                    firstCombinedCodeIdx = i;
                    break;
                }
            }

            Matcher matcher = pattern.matcher(pageText);

            while (matcher.find()) {
                if (dependsOnWidth == false) {
                    setArray(infoArray, matcher.start(), matcher.end(), 1);
                    continue;
                }

                int start, end = 0;

                char[] matchedUnicodes = matcher.group().toCharArray();
                int k = firstCombinedCodeIdx;
                for (; k < matchedUnicodes.length; ++k) {
                    if (isCombinedCode(matchedUnicodes[k])) {
                        break;
                    }
                }

                if (k >= matchedUnicodes.length) {
                    Log.e(TAG, "highlightMessage:: it is not combined.");
                    continue;
                }

                if (isIndianChar(matchedUnicodes[k])) { // k is the first combined code in the match
                    start = matcher.start();
                    while (start > preEndSearchedPosition && isHalant(pageTextUnicodes[start - 1])) { // check Halant
                        start = start - 2;
                    }
                    if (start < preEndSearchedPosition) {
                        Log.e(TAG, "highlightMessage:: pre pos halant is smaller than min.");
                        start = matcher.start();
                    }
                } else { // not indian
                    start = matcher.start();
                    while (start > preEndSearchedPosition && widthArray[start] == 0.0) {
                        --start;
                    }
                }

                end = matcher.end();
                while (end < length && (widthArray[end] == 0.0 || isHalant(pageTextUnicodes[end - 1]))) {
                    ++end;

                }
                preEndSearchedPosition = end - 1;

                setArray(infoArray, start, end, 1);
            }
        } catch (java.lang.IllegalArgumentException ie) {
            Log.e(TAG, "IllegalArgumentException");
        }
        return;
    }

    /**
     * Fills [start, end) with val, clipping end to the array length. start is not clipped, so it
     * must lie within the array.
     */
    private static void setArray(int[] arrayToSet, int start, int end, int val) {
        if (end > arrayToSet.length) {
            end = arrayToSet.length;
        }

        for (int i = start; i < end; i++) {
            arrayToSet[i] = val;
        }
    }

    /**
     * Reads the enabled accessibility services setting. Returns true if the setting matches any of
     * the three service class names, case-insensitively. A null context or a null setting gives
     * false.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        if (context == null) {
            return false;
        }
        boolean isEnabled = false;
        // Look for a TalkBack service
        String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (services == null) {
            return false;
        }
        try {
            if (!((services.matches("(?i).*com.samsung.android.app.talkback.TalkBackService.*")) || (services.matches("(?i).*com.samsung.android.marvin.talkback.TalkBackService.*")) || (services.matches("(?i).*com.google.android.marvin.talkback.TalkBackService.*")))) {
            } else {
                isEnabled = true;
            }
        } catch (PatternSyntaxException e) {
            Log.e(TAG, "isAccessibilityEnabled() error:" + e.toString());
        }
        return isEnabled;
    }

    /**
     * Returns the on-screen size of an image as a RectF at the origin. The width runs linearly by
     * the ratio from a minimum to the smaller of maximumWidthInPixel and the screen width minus
     * margins; the height follows the image's aspect. Example: density 2, screen 1080, image
     * 1000x500, ratio 0.5, max width 2000, not done. The minimum is 148, scaled to 296 for
     * landscape, and maxImgW is 1032. The width is 296 + 736 * 0.5 = 664, and the height is 332.
     */
    public static RectF getImageViewSize(int screenWidthPixel, float resolutionInDpi, int imageWidthInPixel, int imageHeightInPixel, float resizeRatio, int maximumWidthInPixel,
                                         boolean isDone) {
        Log.d(TAG, "getImageViewSize screenWidthPixel:" + screenWidthPixel + ",density:" + resolutionInDpi + "bitmap W:" + imageWidthInPixel + ",H:" + imageHeightInPixel + ", resizeRatio:"
                + resizeRatio + ", maxWidth:" + maximumWidthInPixel + ", done?" + isDone);

        int minimumWidthInPixel = (int) (IMAGE_MIN_SIZE * resolutionInDpi);
        float resizeRatioToApply;
        // A negative ratio requests the default. calculateDefaultRatioOnScreen derives it by
        // calling back into this method with a non-negative ratio, so the recursion stops after
        // one level.
        if (resizeRatio < 0) {
            resizeRatioToApply = calculateDefaultRatioOnScreen(resolutionInDpi, screenWidthPixel, imageWidthInPixel, imageHeightInPixel);
        } else {
            resizeRatioToApply = resizeRatio;
        }

        if (resizeRatioToApply > 1) {
            resizeRatioToApply = 1.0f;
        }

        // For landscape images, the minimum width is scaled by width/height, so an image at
        // minimum size is IMAGE_MIN_SIZE dp tall.
        if (imageWidthInPixel > imageHeightInPixel) {
            minimumWidthInPixel = (int) (minimumWidthInPixel * ((float) imageWidthInPixel / imageHeightInPixel));
        }

        RectF result = new RectF();
        // A zero image width gives ratio 0, and so zero height, instead of a division by zero.
        float heightWidthRatio = (imageWidthInPixel != 0) ? ((float) imageHeightInPixel / imageWidthInPixel) : 0;

        if (isDone) {
            // Done items are drawn smaller, for example a ratio of 0.5 becomes 0.35.
            resizeRatioToApply = resizeRatioToApply * TASK_STATUS_DONE_RATIO;
        }

        // Screen width minus the left and right margin. resolutionInDpi acts as a density
        // multiplier that turns dp into pixels.
        int oldW = (screenWidthPixel - (int) (VIEW_LEFT_RIGHT_MARGIN * resolutionInDpi));
        int maxImgW = (maximumWidthInPixel < oldW) ? maximumWidthInPixel : oldW;

        Log.d(TAG, "getImageViewSize oldW:" + oldW + ", maxImgW:" + maxImgW);

        int imageFinalWidthPixel;
        // When the minimum already reaches the maximum, the minimum wins, so the width can exceed
        // maxImgW.
        if (minimumWidthInPixel >= maxImgW) {
            imageFinalWidthPixel = minimumWidthInPixel;
        } else {
            imageFinalWidthPixel = minimumWidthInPixel + (int) ((maxImgW - minimumWidthInPixel) * resizeRatioToApply);
        }

        int imageFinalHeightPixel = (int) (heightWidthRatio * imageFinalWidthPixel);

        result.set(0f, 0f, imageFinalWidthPixel, imageFinalHeightPixel);
        Log.d(TAG, "getImageViewSize result - W:" + imageFinalWidthPixel + ",H:" + imageFinalHeightPixel + ", ratio:" + resizeRatioToApply);
        return result;
    }

    /**
     * Picks the ratio that shows the image at its own pixel width within the screen width. If the
     * resulting height would exceed MAX_TEXTURE_SIZE, it targets the width at which the image is
     * exactly that tall, but no less than IMAGE_RESIZE_MIN_WIDTH dp. Non-positive image
     * dimensions, or a non-positive available width, give 1.
     */
    private static float calculateDefaultRatioOnScreen(float resolutionInDpi, int screenWidthPixel, int imageWidthInPixel, int imageHeightInPixel) {
        if (imageWidthInPixel <= 0 || imageHeightInPixel <= 0) {
            return 1.0f;
        }

        float heightWidthRatio = ((float) imageHeightInPixel / imageWidthInPixel);
        int maxImgW = (screenWidthPixel - (int) (VIEW_LEFT_RIGHT_MARGIN * resolutionInDpi));
        if (maxImgW <= 0) {
            return 1.0f;
        }
        float ratio = calculateEditedResizeRatioOnScreen(resolutionInDpi, imageWidthInPixel, heightWidthRatio, maxImgW, false);
        RectF imgSize = getImageViewSize(screenWidthPixel, resolutionInDpi, imageWidthInPixel, imageHeightInPixel, ratio, maxImgW, false);
        // Shrinks only when the current width exceeds the resize minimum. Example: a 1000x20000
        // image targets width 409 (8192000 / 20000, truncated), or the minimum width if that is
        // larger.
        if (imgSize.height() > MAX_TEXTURE_SIZE) { // too tall for the max texture size
            int minWidth = (int) (IMAGE_RESIZE_MIN_WIDTH * resolutionInDpi);
            if (imgSize.width() > minWidth) {
                int width = (int) ((float) imageWidthInPixel * MAX_TEXTURE_SIZE / imageHeightInPixel);
                width = width < minWidth ? minWidth : width;
                ratio = calculateEditedResizeRatioOnScreen(resolutionInDpi, width, heightWidthRatio, maxImgW, false);
            }
        }

        Log.d(TAG, "calculateDefaultRatioOnScreen result - resizeRatio:" + ratio);
        return ratio;
    }

    /**
     * Inverts the width formula of getImageViewSize and clamps the result at 1. It uses the same
     * minimum, scaled for landscape and capped at maxImgW. Example: density 2 gives a minimum of
     * 148; with maxImgW 1032 and a portrait image 590 wide, the ratio is (590 - 148) / (1032 -
     * 148) = 0.5. isBeamed divides by the done factor before the clamp.
     */
    private static float calculateEditedResizeRatioOnScreen(float resolutionInDpi, int imageWidthPixel, float heightWidthRatio, int maxImgW, boolean isBeamed) {
        int minWidth = (int) (IMAGE_MIN_SIZE * resolutionInDpi);
        if (heightWidthRatio < 1.0) {
            minWidth = (int) (minWidth / heightWidthRatio);
        }
        minWidth = (minWidth > maxImgW) ? maxImgW : minWidth;

        float imageResizeRatio;
        if (maxImgW <= imageWidthPixel) {
            imageResizeRatio = 1.0f;
        } else if (imageWidthPixel <= minWidth) {
            imageResizeRatio = 0.0f;
        } else {
            imageResizeRatio = (float) (imageWidthPixel - minWidth) / (maxImgW - minWidth);
        }
        if (isBeamed) {
            imageResizeRatio /= TASK_STATUS_DONE_RATIO;
        }

        if (imageResizeRatio > 1.0f) {
            imageResizeRatio = 1.0f;
        }
        Log.d(TAG, "calculateEditedResizeRatioOnScreen result - ratio:" + imageResizeRatio);
        return imageResizeRatio;
    }

    /**
     * view must be non-null, since its context is read first. A PlatformException is swallowed, so
     * the call then does nothing.
     */
    public static void performHapticFeedback(View view, int feedbackConstant) {
        try {
            ViewWrapper wrapper = ViewWrapper.create(view.getContext(), view);
            wrapper.performHapticFeedback(feedbackConstant);
        } catch (PlatformException e) {
        }
    }
}
