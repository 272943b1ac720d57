/*
 * Finds date and time spans in text by running many regular expressions, choosing the
 * language-specific sets from a locale. All matches are collected and overlaps are pruned.
 * Existing spans whose type has bit 2 set are then dropped from the caller's list when they touch
 * a kept date. The locale is held in a static field that addLinks sets before gathering reads it.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.link;

import android.text.Spannable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateLinkify {

    /**
     * Shared static state: it is written by every addLinks call and read only by gatherAllLinks.
     */
    private static Locale mLocale = null;

    @NonNull
    public static ArrayList<DateLinkSpec> addLinks(
            Spannable text, ArrayList<CustomLinkSpec> existingSpans, Locale locale) {
        // Must be set before gatherAllLinks runs. A null locale makes getLanguage throw there.
        mLocale = locale;
        ArrayList<DateLinkSpec> links = new ArrayList<DateLinkSpec>();

        gatherAllLinks(text, links);

        // After pruning, the list is sorted by start and holds no overlapping pair of neighbours.
        DateLinkifyHelper.pruneOverlaps(links);
        if (links.isEmpty()) {
            return links;
        }

        // Delete any hyper links that overlap with date spans that were created
        for (DateLinkSpec date : links) {
            int start = date.start;
            int end = date.end;
            // Only spans that have a start or end within the date's inclusive range come back. The
            // caller's list is changed in place.
            ArrayList<CustomLinkSpec> hyperSpans = getHyperSpans(start, end, 2, existingSpans);
            for (int h = hyperSpans.size() - 1; h >= 0; --h) {
                int hStart = hyperSpans.get(h).getStart();
                int hEnd = hyperSpans.get(h).getEnd();
                // A hyperlink is dropped when it lies inside the date or when the date starts or
                // ends within it. One that encloses the date with neither end inside is never
                // returned by getHyperSpans, so it stays.
                if ((start <= hStart && hEnd <= end)
                        || (hStart <= start && start <= hEnd)
                        || (hStart <= end && end <= hEnd)) {
                    existingSpans.remove(hyperSpans.get(h));
                }
            }
        }
        return links;

    }

    /**
     * The numeric and English sets always run. French adds the western sets and Korean adds the
     * Korean sets. Any other language gets only the first nine patterns. Insertion order does not
     * decide the result, because pruning sorts first.
     */
    private static void gatherAllLinks(Spannable text, ArrayList<DateLinkSpec> links){
        gatherLinks(links, text, DatePatterns.STANDARD_ONLY_DATE_PATTERN);
        gatherLinks(links, text, DatePatterns.STANDARD_ONLY_TIME_PATTERN);
        gatherLinks(links, text, DatePatterns.STANDARD_DATE_TIME_PATTERN);
        gatherLinks(links, text, DatePatterns.STANDARD_TIME_DATE_PATTERN);

        gatherLinks(links, text, DatePatterns.ENGLISH_ONLY_DATE_PATTERN);
        gatherLinks(links, text, DatePatterns.ENGLISH_DATE_TIME_PATTERN);
        gatherLinks(links, text, DatePatterns.ENGLISH_TIME_DATE_PATTERN);

        gatherLinks(links, text, DatePatterns.ENGLISH_DATE_KEYWORD_PATTERN);
        gatherLinks(links, text, DatePatterns.ENGLISH_TIME_KEYWORD_PATTERN);

        // Compared against the lowercase language code, so a locale such as Korean with any
        // country still takes the Korean branch.
        String language = mLocale.getLanguage();

        if ("fr".equals(language)) {
            gatherLinks(links, text, DatePatterns.WESTERN_ONLY_DATE_PATTERN);
            gatherLinks(links, text, DatePatterns.WESTERN_DATE_TIME_PATTERN);
            gatherLinks(links, text, DatePatterns.WESTERN_TIME_DATE_PATTERN);

            gatherLinks(links, text, DatePatterns.WESTERN_DATE_KEYWORD_PATTERN);
            gatherLinks(links, text, DatePatterns.WESTERN_TIME_KEYWORD_PATTERN);

        } else if (language.equals(Locale.KOREAN.getLanguage())) {
            gatherLinks(links, text, DatePatterns.KOREAN_ONLY_DATE_PATTERN);
            gatherLinks(links, text, DatePatterns.KOREAN_DATE_TIME_PATTERN);
            gatherLinks(links, text, DatePatterns.KOREAN_TIME_DATE_PATTERN);

            gatherLinks(links, text, DatePatterns.KOREAN_DATE_KEYWORD_PATTERN);
            gatherLinks(links, text, DatePatterns.KOREAN_ONLY_TIME_PATTERN);

        }
    }


    /**
     * Each find resumes after the previous match, so one pattern yields no overlapping spans.
     * Matches from different patterns can overlap until pruned.
     */
    private static void gatherLinks(ArrayList<DateLinkSpec> links, Spannable s, Pattern pattern) {
        Matcher m = pattern.matcher(s);

        while (m.find()) {
            // Every gathered span gets type 6 and no dates.
            DateLinkSpec spec = new DateLinkSpec(6, m.start(), m.end());
            links.add(spec);
        }

    }

    private static ArrayList<CustomLinkSpec> getHyperSpans(int rangeStart, int rangeEnd, int spanTypeFlag, ArrayList<CustomLinkSpec> existingSpan) {
        ArrayList<CustomLinkSpec> hyperSpanList = new ArrayList<CustomLinkSpec>();
        Iterator<CustomLinkSpec> iterator = existingSpan.iterator();
        while(iterator.hasNext()){
            CustomLinkSpec spec = iterator.next();
            int spanMask = spec.getType();
            // The flag is a bit mask, so a span whose type sets any of the flag's bits qualifies.
            if ((spanMask & (spanTypeFlag)) != (0)) {
                int start = spec.getStart();
                int end = spec.getEnd();
                // Both bounds are inclusive. For a date 10–20, a span 5–12 is returned, while a
                // span 5–25 is not.
                if ((rangeStart <= start && start <= rangeEnd)
                        || (rangeStart <= end && end <= rangeEnd)) {
                    hyperSpanList.add(spec);
                }
            }
        }

        return hyperSpanList;
    }
}
