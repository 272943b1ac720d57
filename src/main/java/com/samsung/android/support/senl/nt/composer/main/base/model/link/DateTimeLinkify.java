/*
 * Builds a calendar event-edit intent from a piece of text, taking the begin time, end time and
 * all-day flag from the first date or time found in it. The constructor picks one delegate for the
 * instance's lifetime. On Android S or newer, when the entity extractor reports support,
 * EntityExtractorImpl asks the extractor for date links. Otherwise DateTimeLinkifyDelegateImpl
 * runs regex patterns, tags each match with a scheme prefix, keeps the first link left after
 * pruning, and rewrites its text into a string that DateTimeLinkifyHelper.toDate can parse. The
 * extractor path falls back to the regex path whenever it finds nothing, and both paths start from
 * the intent built by getDateTimeIntent.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.link;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.URLSpan;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class DateTimeLinkify {
    private final Context mContext;
    private final Locale mLocale;
    /**
     * Set once in the constructor and never replaced, so the choice of extractor or regex parsing
     * is fixed when the object is built.
     */
    private final DateTimeLinkifyDelegate mImpl;

    /**
     * Stays null below Android S, because it is only assigned inside the SDK check in the
     * constructor.
     */
    private HyperTextEntityExtractor mHyperTextEntityExtractor;

    /**
     * Captures the default locale at construction time, so a later change to the default does not
     * affect this instance.
     */
    public DateTimeLinkify(Context context) {
        this(context, Locale.getDefault());
    }

    public DateTimeLinkify(Context context, Locale locale) {
        mContext = context;
        mLocale = locale;

        boolean useEntityExtractor = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mHyperTextEntityExtractor = HyperTextEntityExtractor.getInstance(mContext);
            // The locale is passed to the extractor before isSupported is asked, so support is
            // checked with the locale already applied.
            mHyperTextEntityExtractor.setLocale(locale);
            useEntityExtractor = mHyperTextEntityExtractor.isSupported();
        }

        mImpl = useEntityExtractor
                ? new EntityExtractorImpl()
                : new DateTimeLinkifyDelegateImpl();
    }

    /**
     * Returns null when no date or time is recognised. On the extractor path this happens only
     * through the regex fallback.
     */
    @Nullable
    public Intent getIntentForDate(final String text) {
        return mImpl.setIntentExtraForDate(text);
    }

    /**
     * These static accessors let the inner delegate classes reach the outer instance's state as
     * getX(DateTimeLinkify.this).
     */
    private static Context getContext(DateTimeLinkify instance) {
        return instance.mContext;
    }

    private static Locale getLocale(DateTimeLinkify instance) {
        return instance.mLocale;
    }

    private static HyperTextEntityExtractor getHyperTextEntityExtractor(DateTimeLinkify instance) {
        return instance.mHyperTextEntityExtractor;
    }

    /**
     * Each delegate turns text into a fully filled intent, or null, and shares the base intent
     * setup below.
     */
    private abstract class DateTimeLinkifyDelegate {
        public abstract Intent setIntentExtraForDate(final String text);

        @NonNull
        protected Intent getDateTimeIntent() {
            // The intent carries no data URI, only an action and the event item MIME type.
            // FLAG_ACTIVITY_NEW_TASK lets it be started from a context that is not an Activity.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            return intent;
        }
    }

    private class EntityExtractorImpl extends DateTimeLinkifyDelegate {

        @Override
        @Nullable
        public Intent setIntentExtraForDate(final String text) {
            if (getHyperTextEntityExtractor(DateTimeLinkify.this) == null) {
                return new DateTimeLinkifyDelegateImpl().setIntentExtraForDate(text);
            }

            // Only the first returned link is used, and it is cast to DateLinkSpec, so every entry
            // the extractor returns here must be a DateLinkSpec.
            ArrayList<CustomLinkSpec> links = getHyperTextEntityExtractor(DateTimeLinkify.this).addLinks(text, 16);
            if (!links.isEmpty()) {
                DateLinkSpec link = (DateLinkSpec) links.get(0);

                long beginTime = link.mStartDate.getTime();
                Intent intent = getDateTimeIntent();
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime);
                // When there is no end date, the event lasts one hour and is flagged all day. For
                // example, a begin of 10:00 gives an end of 11:00.
                if (link.mEndDate == null) {
                    intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, beginTime + DateUtils.HOUR_IN_MILLIS);
                    intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, Boolean.TRUE);
                } else {
                    long endTime;
                    // Check the beginTime is equal to endTime
                    if (beginTime == link.mEndDate.getTime()) {
                        // Set endTime to +1h
                        endTime = beginTime + DateUtils.HOUR_IN_MILLIS;
                    } else {
                        // Check whether the link from hypertext has allDay state mode or not
                        updateIntentEventAllDay(link, intent);
                        // When start and end differ, the extracted end is kept as is. The all-day
                        // extra is set only when updateIntentEventAllDay detects a whole-day span;
                        // otherwise no all-day extra is added.
                        endTime = link.mEndDate.getTime();
                    }
                    intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime);
                }
                return intent;
            } else {
                // When the extractor finds no link, the regex parser decides instead, and it may
                // return null.
                return new DateTimeLinkifyDelegateImpl().setIntentExtraForDate(text);
            }
        }

        /**
         * Both calendars use the default time zone, and seconds are ignored. A start at 00:00 with
         * an end at 23:59 marks the event all day. A start at 00:00 with an end at 23:58 leaves
         * the intent without any all-day extra.
         */
        private void updateIntentEventAllDay(final DateLinkSpec link, Intent intent) {
            Calendar startCal = Calendar.getInstance();
            startCal.setTime(link.mStartDate);
            Calendar endCal = Calendar.getInstance();
            endCal.setTime(link.mEndDate);
            if ((startCal.get(Calendar.HOUR_OF_DAY) == 0 &&
                    startCal.get(Calendar.MINUTE) == 0 && endCal.get(Calendar.HOUR_OF_DAY) == 23 && endCal.get(Calendar.MINUTE) == 59)) {
                intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, Boolean.TRUE);
            }
        }
    }

    private class DateTimeLinkifyDelegateImpl extends DateTimeLinkifyDelegate {
        @Override
        @Nullable
        public Intent setIntentExtraForDate(final String text) {
            // Every '-' and '.' becomes '/' before matching, including dots outside dates. This
            // lets "3-15" and "3.15" match the same slash-based patterns as "3/15".
            Pair<Long, Boolean> time = getTime(text.replace('-', '/').replace('.', '/'));
            if (time == null) {
                return null;
            }
            Intent intent = getDateTimeIntent();
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, time.first);
            // The end is always one hour after the begin, even for all-day results. The all-day
            // flag comes from getTime.
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, time.first + DateUtils.HOUR_IN_MILLIS);
            intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, time.second);

            return intent;
        }

        /**
         * Matches the text against every pattern set for the locale, prunes overlapping
         * candidates, and drops tel: spans that cover a date. It then marks the first remaining
         * link on the spannable and returns its scheme-prefixed URL, or null if nothing matched.
         */
        @Nullable
        private String addPrefix(Spannable text) {
            // Runs before any pattern is gathered, on every call.
            DateTimeString.setWesternDateTimeFormat(getContext(DateTimeLinkify.this));

            ArrayList<DateLinkSpec> links = new ArrayList();

            // Standard and English patterns always run; the French and Korean sets run only for
            // those locale languages. Gather order fixes the list order that pruneOverlaps then
            // works on.
            getherLinksStandard(text, links);
            getherLinksEnglish(text, links);
            String language = getLocale(DateTimeLinkify.this).getLanguage();
            // Only the exact language code "fr" enables the western patterns. Any language other
            // than French or Korean gets just the standard and English sets.
            if ("fr".equals(language)) {
                getherLinksWestern(text, links);
            } else if (language.equals(Locale.KOREAN.getLanguage())) { // only Korean
                getherLinksKorean(text, links);
            }

            DateLinkifyHelper.pruneOverlaps(links);

            // Runs after pruning, so only the surviving date links can remove tel: spans.
            removeSpanForTel(text, links);

            if (!links.isEmpty()) {
                DateLinkSpec link = links.get(0);
                DateTimeLinkifyHelper.applyLink(link.mUrl, link.start, link.end, text);
                return link.mUrl;
            }
            return null;
        }

        /**
         * For each date link, the scheme is cut off at "://" and all whitespace is removed. Each
         * tel: URLSpan overlapping the link is removed when its number appears inside that date
         * text, or when the span starts at or before the link start and ends at or after it. For
         * example, a span "tel:1234" is removed if the date text contains "1234".
         */
        private void removeSpanForTel(Spannable text, ArrayList<DateLinkSpec> links) {
            for (DateLinkSpec link : links) {
                int datetime_standard_start = link.start;
                String dateTimeText = link.mUrl.substring(link.mUrl.indexOf("://") + 3).replaceAll("\\p{Space}", "");
                URLSpan[] spans = text.getSpans(link.start, link.end, URLSpan.class);
                for (int sIndex = spans.length - 1; sIndex >= 0; sIndex--) {
                    String url = spans[sIndex].getURL();
                    if (url.startsWith("tel:")) {
                        int telStart = text.getSpanStart(spans[sIndex]);
                        int telEnd = text.getSpanEnd(spans[sIndex]);
                        if (dateTimeText.contains(url.substring(4))) {
                            text.removeSpan(spans[sIndex]);
                        } else if (telStart <= datetime_standard_start && datetime_standard_start <= telEnd) {
                            text.removeSpan(spans[sIndex]);
                        }
                    }
                }
            }
        }

        /**
         * Returns null when addPrefix finds no link. Otherwise it dispatches on the scheme prefix
         * to build sTime, then parses it with toDate, returning epoch milliseconds paired with the
         * all-day flag.
         */
        @Nullable
        private Pair<Long, Boolean> getTime(String text) {
            Spannable sp = new SpannableString(text);
            String sUrl = addPrefix(sp);
            if (TextUtils.isEmpty(sUrl)) {
                return null;
            }

            DateTimeData dateTimeData = new DateTimeData();
            // Input
            dateTimeData.modifiedTime = System.currentTimeMillis();
            // modifiedTime is the reference "now" used to fill in today's date for time-only or
            // keyword matches. sTime starts as the whole URL, so a scheme no branch handles is
            // parsed as the raw URL.
            dateTimeData.url = sUrl;
            // Output
            dateTimeData.sTime = sUrl;
            // Defaults to a timed event. Only branches that explicitly set isAllDay mark the
            // result all day.
            dateTimeData.isAllDay = false;

            // Every standard prefix is 23 characters long, which is why each standard branch uses
            // substring(23). A date-only match becomes "<date> 00:00" and is marked all day.
            if (sUrl.startsWith("standard_date_time_1://")) {
                dateTimeData.isAllDay = true;
                dateTimeData.sTime = sUrl.substring(23) + " 00:00";
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat(DateFormats.DATE_FORMAT);
                SimpleDateFormat sdfWeek = new SimpleDateFormat(DateFormats.DAY_FORMAT);

                // A time-only match gets today's date prepended. For example, "10:30" becomes
                // "<today in DATE_FORMAT> 10:30".
                if (sUrl.startsWith("standard_data_time_2://")) {
                    dateTimeData.sTime = sUrl.substring(23);
                    StringBuffer sbTemp = new StringBuffer(sdf.format(dateTimeData.modifiedTime));
                    sbTemp.append(' ');
                    sbTemp.append(dateTimeData.sTime);
                    dateTimeData.sTime = sbTemp.toString();
                } else if (sUrl.startsWith("standard_date_time_3://")) {
                    dateTimeData.sTime = sUrl.substring(23);
                } else if (sUrl.startsWith("standard_date_time_4://")) {
                    dateTimeData.sTime = sUrl.substring(23);
                    dateTimeData.sTime = dateTimeData.sTime.toLowerCase(Locale.US);
                    dateTimeData.sTime = dateTimeData.sTime.replace(" am", "am");
                    dateTimeData.sTime = dateTimeData.sTime.replace(" pm", "pm");
                    dateTimeData.sTime = dateTimeData.sTime.replace(",", " ");
                    dateTimeData.sTime = dateTimeData.sTime.trim().replaceAll("\\s+", " ");
                    String[] scheduleSchemeResult = dateTimeData.sTime.split(" ");
                    dateTimeData.sTime = scheduleSchemeResult[1] + " " + scheduleSchemeResult[0];
                } else {
                    // English is tried before Korean, and western runs only when neither
                    // recognises the prefix.
                    if (handleEnglishDateTime(dateTimeData, sdf, sdfWeek) ||
                            handleKoreanDateTime(dateTimeData, sdf, sdfWeek)) {
                        // do nothing
                    } else {
                        handleWesternDateTime(dateTimeData, sdf, sdfWeek);
                    }
                }
            }
            // The Pair holds epoch milliseconds from the parsed sTime and the all-day flag.
            return new Pair(DateTimeLinkifyHelper.toDate(getContext(DateTimeLinkify.this), dateTimeData.sTime).getTime(), dateTimeData.isAllDay);
        }

        /**
         * Returns true when the URL carries one of the English scheme prefixes, which is what
         * stops the dispatch chain in getTime.
         */
        private boolean handleEnglishDateTime(DateTimeData dateTimeData, SimpleDateFormat sdf, SimpleDateFormat sdfWeek) {
            if (dateTimeData.url.startsWith("english_date_time_1://")) {
                handleEngWesternDateTime1(dateTimeData, "english_date_time_1://", true);
            } else if (dateTimeData.url.startsWith("english_date_time_2://")) {
                dateTimeData.sTime = DateTimeScheme.englishDateTime2Scheme(dateTimeData.url);
            } else if (dateTimeData.url.startsWith("english_date_time_3://")) {
                dateTimeData.sTime = DateTimeScheme.englishDateTime3Scheme(dateTimeData.url);
            } else if (dateTimeData.url.startsWith("english_date_time_4://")) {
                // English prefixes are 22 characters long. The keyword form is handled by its
                // first word plus the words that follow it.
                dateTimeData.sTime = dateTimeData.url.substring(22);
                String[] split = dateTimeData.sTime.split(" ");
                if (dateTimeData.sTime.toLowerCase(Locale.US).startsWith("tomorrow")) {
                    // Moves the reference time forward by 86,400,000 ms (one day), so the date
                    // formatted below is tomorrow's.
                    dateTimeData.modifiedTime += (24 * 60 * 60 * 1000);
                }
                // A keyword on its own becomes the date at 8pm for "tonight", and otherwise
                // becomes an all-day date at midnight. With more words, the first word is replaced
                // by the date and the rest is kept. For example, "tomorrow 3pm" becomes
                // "<tomorrow's date> 3pm".
                if (split.length == 1) {
                    if (dateTimeData.sTime.toLowerCase(Locale.US).startsWith("tonight")) {
                        dateTimeData.sTime = sdf.format(dateTimeData.modifiedTime) + " 8pm";
                    } else {
                        dateTimeData.sTime = sdf.format(dateTimeData.modifiedTime) + " 00:00";
                        dateTimeData.isAllDay = true;
                        return true;
                    }
                } else {
                    dateTimeData.sTime = sdf.format(dateTimeData.modifiedTime);
                    StringBuffer sb = new StringBuffer(dateTimeData.sTime);
                    int splitLen = split.length;
                    for (int iCount = 1; iCount < splitLen; iCount++) {
                        sb.append(' ');
                        sb.append(split[iCount]);
                    }
                    dateTimeData.sTime = sb.toString();
                }
            } else if (dateTimeData.url.startsWith("english_date_time_5://")) {
                // This branch takes its reference time from
                // DateTimeLinkifyHelper.getModifiedTime(), not from dateTimeData.modifiedTime.
                dateTimeData.sTime = DateTimeScheme.englishDateTime5Scheme(dateTimeData.url, sdf, sdfWeek, DateTimeLinkifyHelper.getModifiedTime());
            } else {
                return false;
            }
            return true;
        }

        /**
         * Returns true when the URL carries one of the Korean scheme prefixes. Every Korean prefix
         * is 21 characters long.
         */
        private boolean handleKoreanDateTime(DateTimeData dateTimeData, SimpleDateFormat sdf, SimpleDateFormat sdfWeek) {
            if (dateTimeData.url.startsWith("korean_date_time_1://")) {
                dateTimeData.isAllDay = true;
                dateTimeData.sTime = dateTimeData.url.substring(21);
                // The first two escaped marker characters, each followed by a space, become '/',
                // and the third marker is dropped, which leaves a slash-separated date then
                // stamped at midnight.
                dateTimeData.sTime = dateTimeData.sTime.replace("\ub144 ", "/");
                dateTimeData.sTime = dateTimeData.sTime.replace("\uc6d4 ", "/");
                dateTimeData.sTime = dateTimeData.sTime.replace("\uc77c", "");
                dateTimeData.sTime = dateTimeData.sTime + " 00:00";
            } else if (dateTimeData.url.startsWith("korean_date_time_2://")) {
                // Same date rewrite as above. The third marker plus space becomes a space, the
                // fourth marker becomes ':', and the fifth is removed, which leaves "<date> h:m".
                dateTimeData.sTime = dateTimeData.url.substring(21);
                dateTimeData.sTime = dateTimeData.sTime.replace("\ub144 ", "/");
                dateTimeData.sTime = dateTimeData.sTime.replace("\uc6d4 ", "/");
                dateTimeData.sTime = dateTimeData.sTime.replace("\uc77c ", " ");
                dateTimeData.sTime = dateTimeData.sTime.replace("\uc2dc", ":");
                dateTimeData.sTime = dateTimeData.sTime.replace("\ubd84", "");
            } else if (dateTimeData.url.startsWith("korean_date_time_3://")) {
                dateTimeData.sTime = dateTimeData.url.substring(21);
                dateTimeData.sTime = dateTimeData.sTime.replace("\ub144 ", "/");
                dateTimeData.sTime = dateTimeData.sTime.replace("\uc6d4 ", "/");
                dateTimeData.sTime = dateTimeData.sTime.replace("\uc77c", " ");
                dateTimeData.sTime = dateTimeData.sTime.replace("\uc2dc", ":");
                dateTimeData.sTime = dateTimeData.sTime.replace("\ubd84", "");
                // The time comes before the date here. The code assumes a four-character year
                // directly before the first '/' with a separator character ahead of it, and moves
                // "YYYY/M/D..." to the front followed by the leading time, dropping that
                // separator.
                int startNum = dateTimeData.sTime.indexOf('/') - 4;
                dateTimeData.sTime = dateTimeData.sTime.substring(startNum, dateTimeData.sTime.length()) + " "
                        + dateTimeData.sTime.substring(0, startNum - 1);
            } else if (dateTimeData.url.startsWith("korean_date_time_4://")) {
                // The marker followed by a space is replaced before the bare marker, so an hour
                // and minute pair becomes "h:m" without a stray space.
                dateTimeData.sTime = dateTimeData.url.substring(21);
                dateTimeData.sTime = dateTimeData.sTime.replace("\uc2dc ", ":");
                dateTimeData.sTime = dateTimeData.sTime.replace("\ubd84", "");
                dateTimeData.sTime = dateTimeData.sTime.replace("\uc2dc", ":");
                String[] split = dateTimeData.sTime.split(" ");
                // The "tomorrow" keyword is compared exactly, using DateTimeString.mTomorrow.
                // Unlike the English and western forms, a lone keyword has no "tonight" case here.
                if (dateTimeData.sTime.startsWith(DateTimeString.mTomorrow)) {
                    dateTimeData.modifiedTime += (24 * 60 * 60 * 1000);
                }
                if (split.length == 1) {
                    dateTimeData.sTime = sdf.format(dateTimeData.modifiedTime) + " 00:00";
                    dateTimeData.isAllDay = true;
                    return true;
                }
                dateTimeData.sTime = sdf.format(dateTimeData.modifiedTime);
                StringBuilder temp = new StringBuilder();
                temp.append(dateTimeData.sTime);
                int splitLen = split.length;
                for (int iCount = 1; iCount < splitLen; iCount++) {
                    temp.append(' ');
                    temp.append(split[iCount]);
                }
                dateTimeData.sTime = temp.toString();
            } else if (dateTimeData.url.startsWith("korean_date_time_5://")) {
                // This scheme builder gets no weekday formatter, only the date formatter and the
                // helper's reference time.
                dateTimeData.sTime = DateTimeScheme.koreanDateTime5Scheme(dateTimeData.url, sdf, DateTimeLinkifyHelper.getModifiedTime());
            } else if (dateTimeData.url.startsWith("korean_date_time_6://")) {
                // A time-only match gets today's date, taken from modifiedTime, prepended once the
                // markers are converted to "h:m".
                dateTimeData.sTime = dateTimeData.url.substring(21);
                dateTimeData.sTime = dateTimeData.sTime.replace("\uc2dc ", ":");
                dateTimeData.sTime = dateTimeData.sTime.replace("\ubd84", "");
                dateTimeData.sTime = dateTimeData.sTime.replace("\uc2dc", ":");
                dateTimeData.sTime = sdf.format(dateTimeData.modifiedTime) + " " + dateTimeData.sTime;
            } else {
                return false;
            }
            return true;
        }

        /**
         * Handles the western schemes. An unrecognised prefix leaves sTime as the raw URL set in
         * getTime.
         */
        private void handleWesternDateTime(DateTimeData dateTimeData, SimpleDateFormat sdf, SimpleDateFormat sdfWeek) {
            if (dateTimeData.url.startsWith("western_date_time_1://")) {
                handleEngWesternDateTime1(dateTimeData, "western_date_time_1://", true);
            } else if (dateTimeData.url.startsWith("western_date_time_2://")) {
                dateTimeData.sTime = DateTimeScheme.westernDateTime2Scheme(dateTimeData.url);
            } else if (dateTimeData.url.startsWith("western_date_time_3://")) {
                dateTimeData.sTime = DateTimeScheme.westernDateTime3Scheme(dateTimeData.url);
            } else if (dateTimeData.url.startsWith("western_date_time_4://")) {
                dateTimeData.sTime = dateTimeData.url.substring(22);
                String[] split = dateTimeData.sTime.split(" ");
                // The keywords come from DateTimeString and are compared case-insensitively using
                // Locale.US lower-casing. The flow mirrors the English keyword branch.
                if (dateTimeData.sTime.toLowerCase(Locale.US).startsWith(DateTimeString.mTomorrow.toLowerCase(Locale.US))) {
                    dateTimeData.modifiedTime += (24 * 60 * 60 * 1000);
                }
                if (split.length == 1) {
                    if (dateTimeData.sTime.toLowerCase(Locale.US).startsWith(DateTimeString.mTonight.toLowerCase(Locale.US))) {
                        dateTimeData.sTime = sdf.format(dateTimeData.modifiedTime) + " 8pm";
                    } else {
                        dateTimeData.sTime = sdf.format(dateTimeData.modifiedTime) + " 00:00";
                        dateTimeData.isAllDay = true;
                        return;
                    }
                } else {
                    dateTimeData.sTime = sdf.format(dateTimeData.modifiedTime);
                    StringBuffer sb = new StringBuffer(dateTimeData.sTime);
                    int splitLen = split.length;
                    for (int iCount = 1; iCount < splitLen; iCount++) {
                        sb.append(' ');
                        sb.append(split[iCount]);
                    }
                    dateTimeData.sTime = sb.toString();
                }
            } else if (dateTimeData.url.startsWith("western_date_time_5://")) {
                dateTimeData.sTime = DateTimeScheme.westernDateTime5Scheme(dateTimeData.url, sdf, sdfWeek, DateTimeLinkifyHelper.getModifiedTime());
            } else {
                return;
            }
        }

        /**
         * Each gatherLinks call scans the whole text with one pattern and appends the matches
         * tagged with the given scheme. The scheme strings must match the prefixes tested in
         * getTime and its handlers.
         */
        private void getherLinksStandard(Spannable text, ArrayList<DateLinkSpec> links) {
            DateTimeLinkifyHelper.gatherLinks(links, text, DatePatterns.STANDARD_ONLY_DATE_PATTERN,
                    new String[]{"standard_date_time_1://"});
            DateTimeLinkifyHelper.gatherLinks(links, text, DatePatterns.STANDARD_ONLY_TIME_PATTERN,
                    new String[]{"standard_data_time_2://"});
            DateTimeLinkifyHelper.gatherLinks(links, text, DatePatterns.STANDARD_DATE_TIME_PATTERN,
                    new String[]{"standard_date_time_3://"});
            DateTimeLinkifyHelper.gatherLinks(links, text, DatePatterns.STANDARD_TIME_DATE_PATTERN,
                    new String[]{"standard_date_time_4://"});
        }

        private void getherLinksEnglish(Spannable text, ArrayList<DateLinkSpec> links) {
            DateTimeLinkifyHelper.gatherLinks(links, text, DatePatterns.ENGLISH_ONLY_DATE_PATTERN,
                    new String[]{"english_date_time_1://"});
            DateTimeLinkifyHelper.gatherLinks(links, text, DatePatterns.ENGLISH_DATE_TIME_PATTERN,
                    new String[]{"english_date_time_2://"});
            DateTimeLinkifyHelper.gatherLinks(links, text, DatePatterns.ENGLISH_TIME_DATE_PATTERN,
                    new String[]{"english_date_time_3://"});
            DateTimeLinkifyHelper.gatherLinks(links, text, DatePatterns.ENGLISH_DATE_KEYWORD_PATTERN,
                    new String[]{"english_date_time_4://"});
            DateTimeLinkifyHelper.gatherLinks(links, text, DatePatterns.ENGLISH_TIME_KEYWORD_PATTERN,
                    new String[]{"english_date_time_5://"});
        }

        private void getherLinksWestern(Spannable text, ArrayList<DateLinkSpec> links) {
            DateTimeLinkifyHelper.gatherLinks(links, text, DatePatterns.WESTERN_ONLY_DATE_PATTERN,
                    new String[]{"western_date_time_1://"});
            DateTimeLinkifyHelper.gatherLinks(links, text, DatePatterns.WESTERN_DATE_TIME_PATTERN,
                    new String[]{"western_date_time_2://"});
            DateTimeLinkifyHelper.gatherLinks(links, text, DatePatterns.WESTERN_TIME_DATE_PATTERN,
                    new String[]{"western_date_time_3://"});
            DateTimeLinkifyHelper.gatherLinks(links, text, DatePatterns.WESTERN_DATE_KEYWORD_PATTERN,
                    new String[]{"western_date_time_4://"});
            DateTimeLinkifyHelper.gatherLinks(links, text, DatePatterns.WESTERN_TIME_KEYWORD_PATTERN,
                    new String[]{"western_date_time_5://"});
        }

        private void getherLinksKorean(Spannable text, ArrayList<DateLinkSpec> links) {
            DateTimeLinkifyHelper.gatherLinks(links, text, DatePatterns.KOREAN_ONLY_DATE_PATTERN,
                    new String[]{"korean_date_time_1://"});
            DateTimeLinkifyHelper.gatherLinks(links, text, DatePatterns.KOREAN_DATE_TIME_PATTERN,
                    new String[]{"korean_date_time_2://"});
            DateTimeLinkifyHelper.gatherLinks(links, text, DatePatterns.KOREAN_TIME_DATE_PATTERN,
                    new String[]{"korean_date_time_3://"});
            DateTimeLinkifyHelper.gatherLinks(links, text, DatePatterns.KOREAN_DATE_KEYWORD_PATTERN,
                    new String[]{"korean_date_time_4://"});
            // The Korean set gathers the time-only pattern under the _6 scheme, which
            // handleKoreanDateTime turns into today's date plus the time.
            DateTimeLinkifyHelper.gatherLinks(links, text, DatePatterns.KOREAN_ONLY_TIME_PATTERN,
                    new String[]{"korean_date_time_6://"});
        }

        /**
         * The prefix h is cut off, and when hasComma is set, commas and dots are stripped. Of the
         * first two space-separated tokens, the one that getMonth maps to a positive number is
         * taken as the month and the other as the day. The third token is taken as the year. For
         * example, "<month name> 25th <year>" becomes "<year>/<n>/25 00:00", marked all day.
         */
        private boolean handleEngWesternDateTime1(DateTimeData dateTimeData, String h, boolean hasComma) {
            dateTimeData.isAllDay = true;
            dateTimeData.sTime = dateTimeData.url.substring(h.length());
            if (hasComma) {
                dateTimeData.sTime = dateTimeData.sTime.replace(",", "");
                dateTimeData.sTime = dateTimeData.sTime.replace(".", "");
            }
            String[] split = dateTimeData.sTime.split(" ");
            String tempDay = "";
            String tempMonth = "";
            for (int iCount = 0; iCount < 2; iCount++) {
                if (DateTimeString.getMonth(split[iCount]) > 0) {
                    tempMonth = Integer.toString(DateTimeString.getMonth(split[iCount]));
                    tempDay = split[Math.abs(iCount - 1)];
                    // Keeps only the digits of a longer day token, so "25th" becomes "25".
                    if (tempDay.length() >= 3) {
                        tempDay = tempDay.replaceAll("\\D", "");
                    }
                    break;
                }
            }
            dateTimeData.sTime = split[2] + "/" + tempMonth + "/" + tempDay + " 00:00";
            return true;
        }

        /**
         * Holds the per-call working values: the reference time and matched URL as inputs, and the
         * text for toDate and the all-day flag as outputs.
         */
        private class DateTimeData {
            // Input
            Long modifiedTime;
            String url;
            // Output
            String sTime;
            Boolean isAllDay;
        }
    }
}
