/*
 * Finds linkable spans in plain text and returns them as CustomLinkSpec ranges chosen by a
 * Linkify-style bitmask. getInstance picks one strategy per locale and caches it in static fields.
 * On API level S and later it uses the HyperTextEntityExtractor strategy when the extractor
 * reports support, otherwise the framework Linkify one. Older releases get a pattern-based one.
 * addLinks hands the text to that strategy, whose addLinks methods chain through super so each
 * level adds its kinds. The base level adds calculator formulas last, and pruneOverlaps then sorts
 * the spans and drops overlapping ones.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.link;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.core.util.PatternsCompat;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("JavadocReference")
public class CustomLinkify {
    private static final String TAG = Logger.createTag(CustomLinkify.class.getSimpleName());

    /**
     * Shared cache of the instance, the extractor and the locale they were built for; getInstance
     * resets all three together.
     */
    private static CustomLinkify mInstance;

    private static HyperTextEntityExtractor mHyperTextEntityExtractor;
    private static Locale mLocale;

    private final CustomLinkifyImpl mImpl;

    /**
     * A phone match is accepted only once this many digits have been counted in its span.
     */
    private static final int PHONE_NUMBER_MINIMUM_DIGITS = 9;
    /**
     * Map search runs only when the whole text has at least this many characters, whatever those
     * characters are.
     */
    private static final int MAP_LENGTH_MINIMUM_DIGITS = 10;

    @SuppressWarnings("SameParameterValue")
    public interface MatchFilter {
        /**
         * Examines the character span matched by the pattern and determines if the match
         * should be turned into an actionable link.
         *
         * @param s The body of text against which the pattern was matched
         * @param start The index of the first character in s that was matched by the pattern.
         * @param end The index just past the last character in s that was matched.
         * @return Whether this match should be turned into a link.
         */
        boolean acceptMatch(CharSequence s, int start, int end);
    }

    /**
     * Accepts a phone number match only once it has the minimum number of digits.
     */
    private static final Linkify.MatchFilter sPhoneNumberOnlyCountMatchFilter = new Linkify.MatchFilter() {
        // Accepts as soon as the digit count reaches 9. For example, "010-1234-5678" is accepted
        // at its ninth digit, while "12--345" is rejected at the second hyphen. Any span with
        // fewer than 9 digits ends in false.
        public boolean acceptMatch(CharSequence s, int start, int end) {
            int digitCount = 0;
            boolean hyphenFlag = false;  // rejects two non-digit characters in a row

            for (int i = start; i < end; i++) {
                if (Character.isDigit(s.charAt(i))) {
                    if (++digitCount >= PHONE_NUMBER_MINIMUM_DIGITS) {
                        return true;
                    }
                    hyphenFlag = false; // reset when getting a digit
                } else {
                    if (hyphenFlag) {
                        return false;
                    }
                    hyphenFlag = true;
                }
            }
            return false;
        }
    };

    /**
     * Orders spans by start ascending; for equal starts the longer span (larger end) comes first,
     * so [2,10) sorts before [2,5).
     */
    Comparator<CustomLinkSpec> mCustomLinkSpecComparator = (o1, o2) -> {
        // Sort priority: start position
        if (o1.start < o2.start) {
            return -1;
        } else if (o1.start > o2.start) {
            return 1;
        } else {
            // Tie breaker: end position
            if (o1.end < o2.end) {
                return 1;
            } else if (o1.end > o2.end) {
                return -1;
            } else {
                return 0;
            }
        }
    };

    /**
     * Uses the current default locale, so a changed default rebuilds the cached instance on the
     * next call.
     */
    public synchronized static CustomLinkify getInstance(Context context) {
        return getInstance(context, Locale.getDefault());
    }

    /**
     * A non-null locale that differs from the cached one discards the instance and the extractor
     * so both are rebuilt. A null locale keeps whatever is cached. Being static and synchronized
     * keeps the three static fields consistent across threads.
     */
    public synchronized static CustomLinkify getInstance(Context context, Locale locale) {
        if ((locale != null) && !locale.equals(mLocale)) {
            mLocale = locale;
            mInstance = null;
            mHyperTextEntityExtractor = null;
        }

        if (mInstance != null) {
            return mInstance;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (mHyperTextEntityExtractor == null) {
                mHyperTextEntityExtractor = HyperTextEntityExtractor.getInstance(context);
                mHyperTextEntityExtractor.setLocale(mLocale);
            }

            // The extractor is created once per locale and given that locale. Its isSupported
            // answer chooses between the extractor strategy and framework Linkify.
            if (mHyperTextEntityExtractor.isSupported()) {
                mInstance = new CustomLinkify(new EntityExtractorImpl());
            } else {
                mInstance = new CustomLinkify(new CustomLinkifyFrameworkImpl(context));
            }
        } else {
            mInstance = new CustomLinkify(new CustomLinkifyCustomImpl(context));
        }

        return mInstance;
    }

    private CustomLinkify(CustomLinkifyImpl impl) {
        mImpl = impl;
    }

    public static String getTag() {
        return TAG;
    }

    public static HyperTextEntityExtractor getHyperTextEntityExtractor() {
        return mHyperTextEntityExtractor;
    }

    public static Locale getLocale() {
        return mLocale;
    }

    public static Linkify.MatchFilter getPhoneNumberOnlyCountMatchFilter() {
        return sPhoneNumberOnlyCountMatchFilter;
    }

    /**
     * Works in place on the sorted list and compares neighbours only. For an overlapping pair, the
     * later span is removed if it ends inside the earlier one or is shorter. The earlier span is
     * removed if the later one runs past it and is longer, and crossing spans of equal length are
     * both kept. After a removal the index stays put so the new neighbour is checked. For example,
     * [0,5),[3,12),[4,6) loses [0,5) and then [4,6), leaving [3,12).
     */
    private void pruneOverlaps(List<CustomLinkSpec> links) {
        if ((links == null) || links.isEmpty()) {
            return;
        }

        Collections.sort(links, mCustomLinkSpecComparator);

        int len = links.size();
        int i = 0;

        while (i < len - 1) {
            CustomLinkSpec a = links.get(i);
            CustomLinkSpec b = links.get(i + 1);
            int remove = -1;

            if ((a.start <= b.start)) {
                if (a.end > b.start) {
                    if ((b.end <= a.end) || ((a.end - a.start) > (b.end - b.start))) {
                        remove = i + 1;
                    } else if ((b.end > a.end)) {
                        if ((a.end - a.start) < (b.end - b.start)) {
                            remove = i;
                        }
                    }

                    if (remove != -1) {
                        links.remove(remove);
                        len--;
                        continue;
                    }
                }
            }

            i++;
        }
    }

    @NonNull
    public ArrayList<CustomLinkSpec> addLinks(String text, int linkifyMask) {
        ArrayList<CustomLinkSpec> links = new ArrayList<CustomLinkSpec>();
        // A zero mask returns an empty list without calling the strategy.
        if (linkifyMask == 0) {
            return links;
        }

        mImpl.addLinks(links, text, linkifyMask);
        pruneOverlaps(links);

        return links;
    }

    public static class CustomLinkifyImpl {
        /**
         * Examines the matched text and determines if it is actually a calculator formula.
         * Ignore false-positives of Patterns#CALCULATOR_FORMULA
         * pattern like 'a + b = c = exp(2)', especially 'title =' and 'xxx ='
         */
        private final MatchFilter sCalculatorFormulaMatchFilter = (s, start, end) -> {
            // must end with '='
            if (s.charAt(end - 1) != '=') {
                return false;
            }

            // A close parenthesis before its matching open makes the balance negative and rejects
            // at once. For example, "(1+2)=" is accepted, while "1)+(2=" is rejected at the ')'.
            int parenthesisBalance = 0; // should be 0
            boolean hasOperator = false; // should be true at least 1
            char c = ' ';

            for (int i = start; i < end; i++) {
                c = s.charAt(i);
                if (c == '(') {
                    parenthesisBalance++;
                } else if (c == ')') {
                    parenthesisBalance--;
                }
                if (parenthesisBalance < 0) {
                    return false;
                }

                if (!hasOperator && ((c == '+') || (c == '-') || (c == '*') || (c == '/')
                || (c == '\u00F7') || (c == '\u00D7'))) {
                    hasOperator = true;
                }
            }

            return (parenthesisBalance == 0) && hasOperator;
        };

        private CustomLinkifyImpl() {
        }

        public void gatherLinks(List<CustomLinkSpec> links, String text,
                                   Pattern pattern, CustomLinkify.MatchFilter matchFilter, int type) {
            // Each match goes to the optional filter, and accepted ones become a span of the given
            // type code at the matcher's own start and end.
            Matcher m = pattern.matcher(text);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                if ((matchFilter != null) && !matchFilter.acceptMatch(text, start, end)) {
                    continue;
                }
                CustomLinkSpec spec = new CustomLinkSpec(type, start, end);
                links.add(spec);
            }
        }

        public void addLinks(ArrayList<CustomLinkSpec> links, String text, int linkifyMask) {
            // link: Calculate
            if ((linkifyMask & 0x20) != 0) {
                gatherLinks(links, text, Patterns.CALCULATOR_FORMULA,
                        sCalculatorFormulaMatchFilter, 7);
            }
        }
    }

    public static class CustomLinkifyFrameworkImpl extends CustomLinkifyCommonImpl {
        @SuppressWarnings({"deprecation", "RedundantSuppression"})
        private void gatherLinksByFramework(List<CustomLinkSpec> links, String text, int linkifyMask, int type) {
            try {
                // Runs platform Linkify on a copy and turns each URLSpan it produced back into a
                // range. An exception is logged, and spans added before it stay in the list.
                SpannableString linkifiedStr = new SpannableString(text);
                Linkify.addLinks(linkifiedStr, linkifyMask);
                URLSpan[] span = linkifiedStr.getSpans(0, linkifiedStr.length(), URLSpan.class);
                int size = span.length;

                for (int i = 0; i < size; i++) {
                    CustomLinkSpec spec = new CustomLinkSpec(
                            type, linkifiedStr.getSpanStart(span[i]), linkifiedStr.getSpanEnd(span[i]));
                    links.add(spec);
                }

            } catch (Exception ex) {
                LoggerBase.e(getTag(),
                        "gatherLinksByFramework error=" + linkifyMask + "/" + type + " ex =" + ex);
            }
        }

        public CustomLinkifyFrameworkImpl(Context context) {
            super(context);
        }

        @Override
        public void addLinks(ArrayList<CustomLinkSpec> links, String text, int linkifyMask) {
            // link: WebUrl
            if ((linkifyMask & Linkify.WEB_URLS) != 0) {
                // Web URLs are searched in a Locale.US lower-cased copy, and their spans are
                // tagged with type code 3.
                gatherLinksByFramework(links, text.toLowerCase(Locale.US), Linkify.WEB_URLS, 3);
            }

            // link: Mail
            if ((linkifyMask & Linkify.EMAIL_ADDRESSES) != 0) {
                gatherLinksByFramework(links, text, Linkify.EMAIL_ADDRESSES, 1);
            }

            // link: Map
            if ((linkifyMask & Linkify.MAP_ADDRESSES) != 0) {
                int length = text.length();

                if (length >= MAP_LENGTH_MINIMUM_DIGITS) {
                    gatherLinksByFramework(links, text, Linkify.MAP_ADDRESSES, 5);
                }
            }

            // The common step then adds phone and date spans, and the base step adds formulas.
            super.addLinks(links, text, linkifyMask);
        }
    }

    public static class CustomLinkifyCustomImpl extends CustomLinkifyCommonImpl {
        private final MatchFilter sUrlMatchFilter = (s, start, end) -> {
            if (start == 0) {
                return true;
            }

            return (s.charAt(start - 1) != '@');
        };

        public CustomLinkifyCustomImpl(Context context) {
            super(context);
        }

        @SuppressWarnings("JavaExistingMethodCanBePulledUp")
        private boolean gatherMapLinks(List<CustomLinkSpec> links, String text) {
            // offset counts the characters cut off so far, which shifts each span back to original
            // positions. If the first address is at [3,20), the text is cut at 20 and offset
            // becomes 20, so a second address found at [5,15) in the rest is recorded as [25,35).
            // Anything thrown stops the search but keeps the spans already added.
            int originalLength = links.size();
            String workingText = text;
            int offset = 0;

            try {
                String addr;
                while ((addr = WebView.findAddress(workingText)) != null) {
                    int start = workingText.indexOf(addr);
                    if (start < 0) {
                        break;
                    }
                    int end = start + addr.length();
                    CustomLinkSpec spec = new CustomLinkSpec(5,
                            start + offset, end + offset);
                    offset += end;
                    workingText = workingText.substring(end);

                    // matched address which user input
                    links.add(spec);
                }
            } catch (Error | Exception ignored) {
                // do nothing
            }

            return links.size() > originalLength;
        }

        @SuppressLint("RestrictedApi")
        @Override
        public void addLinks(ArrayList<CustomLinkSpec> links, String text, int linkifyMask) {
            // link: WebUrl
            if ((linkifyMask & Linkify.WEB_URLS) != 0) {
                // Unlike the framework strategy, this lower-cases with the default locale.
                gatherLinks(links, text.toLowerCase(), PatternsCompat.AUTOLINK_WEB_URL, sUrlMatchFilter, 3);
            }

            // link: Mail
            if ((linkifyMask & Linkify.EMAIL_ADDRESSES) != 0) {
                gatherLinks(links, text, android.util.Patterns.EMAIL_ADDRESS, null, 1);
            }

            // link: Map
            if ((linkifyMask & Linkify.MAP_ADDRESSES) != 0) {
                int length = text.length();
                if (length >= MAP_LENGTH_MINIMUM_DIGITS) {
                    gatherMapLinks(links, text);
                }
            }

            super.addLinks(links, text, linkifyMask);
        }
    }

    public static class CustomLinkifyCommonImpl extends CustomLinkifyImpl {
        @SuppressWarnings({"unused", "CommentedOutCode"})
        private boolean gatherPhoneLinks(List<CustomLinkSpec> links, String text) {
            SpannableString str = new SpannableString(text);
            // Platform Linkify with the phone pattern and the digit-count filter marks candidates.
            // A candidate lying fully inside a span that was already in the list on entry is
            // dropped. Phone spans added during this call are not checked against each other.
            Linkify.addLinks(str, android.util.Patterns.PHONE, "tel:", getPhoneNumberOnlyCountMatchFilter(), null);
            int originalLength = links.size();
            URLSpan[] span = str.getSpans(0, str.length(), URLSpan.class);
            int size = span.length;

            for (int i = 0; i < size; i++) {
                int start = str.getSpanStart(span[i]);
                int end = str.getSpanEnd(span[i]);
                boolean isMatched = false;

                for (int j = originalLength - 1; j >= 0; j--) {
                    if ((links.get(j).start <= start) && (end <= links.get(j).end)) {
                        isMatched = true;
                        break;
                    }
                }

                if (!isMatched) {
                    CustomLinkSpec ns = new CustomLinkSpec(2, start, end);
                    links.add(ns);
                }
            }

            return links.size() > originalLength;
        }

        public CustomLinkifyCommonImpl(Context context) {
            // Configures DateTimeString from the context once, when the strategy is built, before
            // any date step runs.
            DateTimeString.setWesternDateTimeFormat(context);
        }

        @Override
        public void addLinks(ArrayList<CustomLinkSpec> links, String text, int linkifyMask) {
            // Phone spans are gathered before the dates, so they are checked against the spans the
            // subclass has already added.
            if (((linkifyMask & Linkify.PHONE_NUMBERS) != 0)) {
                gatherPhoneLinks(links, text);
            }

            // link: Date
            if ((linkifyMask & 0x10) != 0) {
                // DateLinkify receives the spans gathered so far and the locale cached by
                // getInstance, and the spans it returns are appended.
                SpannableStringBuilder dateSpan = new SpannableStringBuilder(text);
                links.addAll(DateLinkify.addLinks(dateSpan, links, CustomLinkify.getLocale()));
            }

            super.addLinks(links, text, linkifyMask);
        }
    }

    public static class EntityExtractorImpl extends CustomLinkifyImpl {
        private EntityExtractorImpl() {
        }

        @Override
        public synchronized void addLinks(ArrayList<CustomLinkSpec> links, String text, int linkifyMask) {
            links.addAll(CustomLinkify.getHyperTextEntityExtractor().addLinks(text, linkifyMask));
            super.addLinks(links, text, linkifyMask);
        }
    }
}
