/*
 * Builds Marketing objects from push payloads in two stages. parseAppData reads the app-data JSON,
 * picks a subclass parser from the concrete Marketing type, and lets parseUserData validate and
 * store the schedule, TTL, filter, channel and frequency fields. Later, parseResource reads the
 * downloaded text file, selects the block for the device locale and passes it to the subclass's
 * text and image parsers, then marks the marketing as resource-parsed. parseResourceUrl separately
 * chooses which resource URL to download, using a stored contents-type policy or else the device
 * contents type, and builds a per-locale URL when a locale list is present. No state is kept
 * between calls; language and locale are read from DeviceInfoUtil on each call.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.samsung.android.sdk.smp.common.constants.MarketingConstants;
import com.samsung.android.sdk.smp.common.exception.InternalException;
import com.samsung.android.sdk.smp.common.preference.PrefManager;
import com.samsung.android.sdk.smp.common.util.DeviceInfoUtil;
import com.samsung.android.sdk.smp.common.util.FileIOUtil;
import com.samsung.android.sdk.smp.common.util.FilePathUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.common.util.TimeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply only text and image parsing. getParser decides which subclass handles a
 * Marketing, so a new Marketing subclass needs a branch there before any parse path accepts it.
 */
abstract class MarketingParser {

    protected static final String TAG = "MarketingParser";

    public MarketingParser() {}

    /**
     * Lightweight parse that returns null instead of throwing, both for empty input and for
     * invalid JSON. Missing keys become null fields because every optString call is given a null
     * fallback; for example {"mid":"m1"} gives an AppData with mid "m1" and null type and
     * userdata.
     */
    public static AppData parseAppData(String appData) {
        if(TextUtils.isEmpty(appData)) {
            SmpLog.e(TAG, "appdata is null");
            return null;
        }

        // parse appdata
        try {
            JSONObject obj = new JSONObject(appData);
            String mid = obj.optString("mid", null);
            String type = obj.optString("type", null);
            String userdata = obj.optString("userdata", null);

            return new AppData(mid, type, userdata);
        } catch (JSONException e) {
            SmpLog.e(TAG, "invalid appdata. " + e.toString());
            return null;
        }
    }

    /**
     * Requires non-null id, type and app data and a non-negative updatedVersion. The marketingType
     * key is mandatory: a missing key makes getString throw, and that JSONException is reported as
     * WrongMarketingDataException.
     */
    public static Marketing parseAppData(Context context, String messageId, String messageType, String appData, int updatedVersion)
            throws InternalException.NotSupportedTypeException,
                    InternalException.WrongMarketingDataException {
        if(messageId == null || messageType == null || appData == null || updatedVersion < 0) {
            SmpLog.e(TAG, messageId, "invalid appdata");
            throw new InternalException.WrongMarketingDataException();
        }

        try {
            // parse userdata
            JSONObject obj = new JSONObject(appData);
            String marketingType = obj.getString("marketingType");

            // get parser
            Marketing marketing = Marketing.getMarketingByMarketingType(context, messageId, messageType, marketingType, updatedVersion);
            // getParser throws NotSupportedTypeException when the factory returned neither a
            // NotificationMarketing nor a PopupMarketing.
            MarketingParser marketingParser = getParser(marketing);
            marketingParser.parseUserData(context, marketing, obj);

            // Checked only after parseUserData has run, so broken userdata is reported as
            // WrongMarketingDataException even when the type is also unsupported.
            if(!marketing.isSupportType()) {
                throw new InternalException.NotSupportedTypeException();
            }
            return marketing;
        } catch (JSONException e) {
            SmpLog.e(TAG, messageId, "invalid appdata. " + e.toString());
            throw new InternalException.WrongMarketingDataException();
        }
    }

    /**
     * The instanceof order matters only if one class extends the other; any other Marketing type
     * is rejected.
     */
    private static MarketingParser getParser(Marketing marketing) throws InternalException.NotSupportedTypeException {
        if(marketing instanceof NotificationMarketing) {
            return new NotificationMarketingParser();
        } else if(marketing instanceof PopupMarketing) {
            return new PopupMarketingParser();
        }

        throw new InternalException.NotSupportedTypeException();
    }

    /**
     * Returns the first key, in iterator order, that starts with the device language (for example
     * "ko" matches "ko_KR"). Returns null when the language is empty or no key matches.
     */
    private static String getSubLocale(Iterator<String> locales) {
        String lang = DeviceInfoUtil.getLanguage();
        if(TextUtils.isEmpty(lang)) return null;

        while(locales.hasNext()) {
            String locale  = locales.next();
            if(locale.startsWith(lang)) {
                return locale;
            }
        }

        return null;
    }

    /**
     * Same prefix match as the iterator version, scanning the array in index order.
     */
    private static String getSubLocale(JSONArray locales) throws JSONException {
        String lang = DeviceInfoUtil.getLanguage();
        if(TextUtils.isEmpty(lang)) return null;

        for(int i = 0; i < locales.length(); ++i) {
            String locale = locales.getString(i);
            if(locale.startsWith(lang)) {
                return locale;
            }
        }

        return null;
    }

    /**
     * mapping contents type to its locale type
     */
    private static String getLocaleConstants(String contentsType) {
        // Maps a contents type to the key of its locale list. Unknown types give null.
        // contentsType must be non-null, because a switch on a null String throws
        // NullPointerException.
        switch (contentsType) {
            case "type1":
                return "lang1";
            case "type2":
                return "lang2";
            case "type3":
                return "lang3";
            default:
                return null;
        }
    }

    /**
     * The contentsType key itself is mandatory, because getString throws when it is absent. Once a
     * locale list exists, bURL and fname become mandatory too. The returned pair is (url,
     * contentsType).
     */
    private static Pair<String, String> getResourceUrl(JSONObject contents, String contentsType) throws JSONException {
        String defaultResourceUrl = contents.getString(contentsType);

        // find locale list for contents type
        JSONArray localeArray = contents.optJSONArray(getLocaleConstants(contentsType));
        if(localeArray == null) {
            // there are no locale info. use default resourceUrl to download
            return new Pair<>(defaultResourceUrl, contentsType);
        }

        // find proper resourceUrl in array
        String bURL = contents.getString("bURL");
        String fname = contents.getString("fname");
        // This can be null when locale resolution fails on a bad array entry, which leaves a pair
        // with a null URL.
        String resourceUrl = getResourceUrlByLocale(contentsType, bURL, fname, localeArray, defaultResourceUrl);
        return new Pair<>(resourceUrl, contentsType);
    }

    /**
     * Priority: exact device locale, then a language-prefix entry, then the default URL. Example:
     * device locale "ko_KR" and array ["en_US","ko"]: there is no exact match, "ko" starts with
     * "ko", so the result is bURL + "/type1/ko/" + fname.
     */
    private static String getResourceUrlByLocale(String contentsType, String bURL, String fname, JSONArray localeArray, String defaultResourceUrl) {
        if(contentsType == null || bURL == null || fname == null || localeArray == null || defaultResourceUrl == null) {
            SmpLog.e(TAG, "fail to get res url by locale. invalid params");
            return null;
        }

        String locale = DeviceInfoUtil.getLocale();

        try {
            String res = null;

            // check locale is defined in locale array
            for(int index=0; index<localeArray.length(); index++) {
                String definedLocale = localeArray.getString(index);
                if(locale.equals(definedLocale)) {
                    res = locale;
                    break;
                }
            }

            if(res == null) {
                // in case of sub locale such as "ko" => "ko_KR"
                res = getSubLocale(localeArray);
                SmpLog.d(TAG, "use sub locale : " + res);
            }

            if(res == null) {
                // there are invalid locale or it is not applicable now. use default resourceUrl to download
                SmpLog.d(TAG, "cannot get resource locale:" + locale + ". use default url");
                return defaultResourceUrl;
            }

            // The path segments are the base URL, the contents type, the matched locale and the
            // file name, joined with slashes.
            return bURL + "/" + contentsType + "/" + res + "/" + fname;
        } catch (JSONException e) {
            SmpLog.e(TAG, "fail to get res url by locale." + e.toString());
            return null;
        }
    }

    /**
     * Null contents gives (null, null). A non-empty stored policy always wins over the
     * device-reported contents type.
     */
    public static Pair<String, String> parseResourceUrl(Context context, JSONObject contents) throws JSONException {
        if(contents == null) return new Pair<>(null, null);

        String contentsTypePolicy = PrefManager.getInstance(context).getContentsTypePolicy();
        if(!TextUtils.isEmpty(contentsTypePolicy)) {
            return parseResourceUrlByPolicy(context, contents, contentsTypePolicy);
        }

        // parse url by contents type in device
        return parseResourceUrlForType(DeviceInfoUtil.getContentsType(context), contents);
    }

    /**
     * Only "type1", "type2" and "resolution" are accepted as policies. Anything else, including
     * "type3", logs the value and yields (null, null).
     */
    private static Pair<String, String> parseResourceUrlByPolicy(Context context, JSONObject contents, String contentsTypePolicy) throws JSONException {
        SmpLog.i(TAG, "contents type policy: " + contentsTypePolicy);

        // validate type policy
        switch(contentsTypePolicy) {
            case "type1": // fall through
            case "type2":
                return getResourceUrl(contents, contentsTypePolicy);
            case "resolution":
                // The resolution-derived type goes through getLocaleConstants, which switches on
                // it, so it must be non-null.
                return getResourceUrl(contents, DeviceInfoUtil.getContentsTypeByResolution(context));
        }

        SmpLog.i(TAG, "invalid contents type policy: " + contentsTypePolicy);
        return new Pair<>(null, null);
    }


    /**
     * Decision table. A "type1" device uses type1 only, or (null, null) if it is absent. A "type3"
     * device requires the type3 key, otherwise getString throws. Any other type prefers type2,
     * falls back to type1, and otherwise gives (null, null). optString returns an empty string for
     * a missing key, so isEmpty covers absence.
     */
    private static Pair<String, String> parseResourceUrlForType(String contentsType, JSONObject contents) throws JSONException {
        // split contents type ("type1", "type2", "type3")
        Pair<String, String> resourceUrlPair;

        // parse type1 & type2
        String type1Contents = contents.optString("type1");
        String type2Contents = contents.optString("type2");

        if ("type1".equals(contentsType)) {
            // check type1
            resourceUrlPair = (TextUtils.isEmpty(type1Contents)) ?
                    new Pair<>(null, null)
                    : getResourceUrl(contents, "type1");
        } else if ("type3".equals(contentsType)) {
            // check type3
            resourceUrlPair = getResourceUrl(contents, "type3");
        } else {
            // check type1 and type2
            if(TextUtils.isEmpty(type2Contents)) {
                // there are only type1
                resourceUrlPair = (TextUtils.isEmpty(type1Contents)) ?
                        new Pair<>(null, null)
                        : getResourceUrl(contents, "type1");
            } else {
                resourceUrlPair = getResourceUrl(contents, "type2");
            }
        }

        return resourceUrlPair;
    }

    /**
     * Picks the text block by exact locale, then by the first key with the device language as
     * prefix, then by "en_US" (Locale.US language "en" and country "US"). No match throws
     * LocaleNotMatchException. A matched key whose value is not an object becomes
     * WrongMarketingDataException.
     */
    private static JSONObject getTextResourceByLanguage(JSONObject textResource) throws InternalException.LocaleNotMatchException,
            InternalException.WrongMarketingDataException{
        try {
            // first priority is to check exact locale
            String locale = DeviceInfoUtil.getLocale();
            if(!textResource.has(locale)) {
                // second priority is to check device language
                locale = getSubLocale(textResource.keys());
                if(!TextUtils.isEmpty(locale)) {
                    SmpLog.d(TAG, "use sub locale : " + locale);
                } else {
                    // last priority is to check default language, "en_US"
                    locale = Locale.US.getLanguage() + "_" + Locale.US.getCountry();
                    if(!textResource.has(locale)) {
                        // no proper locale
                        throw new InternalException.LocaleNotMatchException();
                    } else {
                        SmpLog.d(TAG, "use default locale");
                    }
                }
            }

            return textResource.getJSONObject(locale);
        } catch (JSONException e) {
            SmpLog.e(TAG, "invalid text resource. " + e.toString());
            throw new InternalException.WrongMarketingDataException();
        }
    }

    /**
     * Must run after the text file for this mid has been written to the path given by
     * FilePathUtil. The text is parsed before the images.
     */
    public static void parseResource(Context context, Marketing marketing) throws InternalException.InvalidArgumentException,
            InternalException.InvalidReferrerException,
            InternalException.LocaleNotMatchException,
            InternalException.NotSupportedTypeException,
            InternalException.WrongMarketingDataException,
            IOException {
        // parse text
        try {
            // read json text content
            String filePath = FilePathUtil.getTxtFilePath(context, marketing.getMid());
            String jsonText = FileIOUtil.readFile(filePath);
            // Keeps only the span from the first '{' to the last '}', so leading or trailing bytes
            // around the JSON are dropped; "x{...}\n" becomes "{...}". Text with no brace makes
            // substring throw, which the catch below maps to WrongMarketingDataException.
            jsonText = jsonText.substring(jsonText.indexOf('{'), jsonText.lastIndexOf('}') + 1);

            JSONObject textResource = new JSONObject(jsonText);

            // pick text resource for current locale
            textResource = getTextResourceByLanguage(textResource);

            MarketingParser marketingParser = getParser(marketing);

            marketingParser.parseTextContents(context, marketing, textResource);
            marketingParser.parseImageContents(context, marketing);

            // Reached only when both subclass steps finish without throwing.
            marketing.setToResourceParsed();
        } catch (IndexOutOfBoundsException | JSONException e) {
            SmpLog.e(TAG, marketing.getMid(), "invalid resource. " + e.toString());
            throw new InternalException.WrongMarketingDataException();
        }
    }

    public abstract void parseTextContents(Context context, Marketing marketing, JSONObject json) throws InternalException.InvalidArgumentException,
            InternalException.InvalidReferrerException,
            InternalException.WrongMarketingDataException;

    public abstract void parseImageContents(Context context, Marketing marketing) throws InternalException.InvalidArgumentException,
            InternalException.WrongMarketingDataException;

    /**
     * \p{Space} matches POSIX whitespace (space, tab, newline and others), so "9, 21" becomes
     * "9,21".
     */
    private static String replaceWhiteSpace(String info) {
        return info.replaceAll("\\p{Space}", "");
    }

    /**
     * Catches every Exception, including NumberFormatException and NullPointerException, and
     * rethrows it as WrongMarketingDataException. The time fields are validated before any setter
     * except setStyle, but a failure in the later steps (contents, filter, freq) leaves the
     * marketing partly populated.
     */
    public void parseUserData(Context context, Marketing marketing, JSONObject userData) throws InternalException.WrongMarketingDataException {
        try {
            marketing.setStyle(userData.getJSONObject("st"));

            MarketingDisplayTime marketingDisplayTime = parseMarketingDisplayTime(marketing.getMid(), userData);

            // A missing or zero clearTime falls back to the TTL end, which isValidTime then
            // accepts because the clear time may equal the TTL end.
            long clearTimeMillis = userData.optLong("clearTime", 0L);
            if(clearTimeMillis == 0L) {
                SmpLog.i(TAG, marketing.getMid(), "replace clearTime to ttl end");
                clearTimeMillis = marketingDisplayTime.ttlEndMillis;
            }

            // Defaults when a key is absent: random 60, cctime 0, screenOnTime 0, and
            // feedbackDispersion [1, 10].
            int randomMinutes = userData.optInt("random", 60);
            int cctimeMinutes = userData.optInt("cctime", 0);
            int screenOnTimeMinutes = userData.optInt("screenOnTime", 0);
            int[] feedbackDispersion = parseFeedbackDispersion(userData.optJSONArray("feedbackDispersion"));

            if(!isValidTime(marketing.getMid(), marketingDisplayTime, randomMinutes, cctimeMinutes, clearTimeMillis,
                    screenOnTimeMinutes, feedbackDispersion)) {
                throw new InternalException.WrongMarketingDataException();
            }

            marketing.setFeedbackDispersionMin(feedbackDispersion[0]);
            marketing.setFeedbackDispersionMax(feedbackDispersion[1]);

            marketing.setTimeBase(marketingDisplayTime.timeBase);
            marketing.setDisplayTimeStart(marketingDisplayTime.displayTimeStart);
            marketing.setDisplayTimeEnd(marketingDisplayTime.displayTimeEnd);
            marketing.setDoNotDisturbTimeStart(marketingDisplayTime.doNotDisturbTimeStart);
            marketing.setDoNotDisturbTimeEnd(marketingDisplayTime.doNotDisturbTimeEnd);

            marketing.setTtlStartMillis(marketingDisplayTime.ttlStartMillis);
            marketing.setTtlEndMillis(marketingDisplayTime.ttlEndMillis);
            marketing.setClearTimeMillis(clearTimeMillis);
            marketing.setRandomMinutes(randomMinutes);
            marketing.setCctimeMinutes(cctimeMinutes);

            marketing.setPLink(userData.optBoolean("pLink", false));

            // set smartScreen minute
            if(DeviceInfoUtil.isSamsungPushService(context)) {
                marketing.setScreenOnTimeMinutes(screenOnTimeMinutes);
            }

            // set contents url
            marketing.setContentsUrl(userData.getJSONObject("contents"));

            // notification channel type
            int chanType = userData.optInt("chan", 2);
            // A missing chan gives 2, and any value other than 1 or 2 is forced to 1; for example
            // 5 becomes 1.
            chanType = (chanType == 1 || chanType == 2) ? chanType : 1;
            marketing.setChannelType(chanType);

            // parse filter
            if(userData.has("filter")) {

                MarketingFilter filter = new MarketingFilter();
                // If filter exists but is not an object, this is null and the next line throws,
                // which the catch turns into WrongMarketingDataException.
                JSONObject filterData = userData.optJSONObject("filter");

                JSONObject install = filterData.optJSONObject("install");
                if(install != null) {
                    // Once install is present, both its pkg array and its count are mandatory.
                    filter.setInstallPkg(install.getJSONArray("pkg"));
                    filter.setInstallCount(install.getInt("count"));
                }

                JSONObject notInstall = filterData.optJSONObject("notInstall");
                if(notInstall != null) {
                    filter.setNotInstallPkg(notInstall.getJSONArray("pkg"));
                    filter.setNotInstallCount(notInstall.getInt("count"));
                }

                // Rejects filters whose counts are not positive or exceed their package list
                // sizes.
                if(!isValidFilter(filter)) {
                    throw new InternalException.WrongMarketingDataException();
                }

                marketing.setFilter(filter);
            }

            // parse freqCapping
            JSONArray freq = userData.optJSONArray("freq");
            // Without freq, all four caps are -1. With freq, the array must hold at least four
            // integers, or getInt throws.
            if(freq == null) {
                marketing.setFreqCapping(-1, -1, -1, -1);

            } else {
                marketing.setFreqCapping(freq.getInt(0),
                        freq.getInt(1),
                        freq.getInt(2),
                        freq.getInt(3));

            }
        } catch (Exception e) {
            SmpLog.e(TAG, marketing.getMid(), "invalid userdata. " + e.toString());
            throw new InternalException.WrongMarketingDataException();
        }
    }

    /**
     * cardDisplayTime and ttl are mandatory; the minute lists fall back to
     * MarketingConstants.DEFAULT_TIME_MIN. Each value is a "start,end" pair: for example ttl
     * "1000,2000" gives ttlStart 1000 and ttlEnd 2000. A missing timeBase defaults to "local".
     */
    public static MarketingDisplayTime parseMarketingDisplayTime(String messageId, JSONObject userData) throws InternalException.WrongMarketingDataException, JSONException {
        String timeBase = userData.optString("timeBase", "local");

        List<Integer> cardDisplayTimeList = parseTimeList(messageId, userData, "cardDisplayTime", Integer.class);
        List<Integer> cardDisplayTimeMinList = parseTimeList(messageId, userData, "cardDisplayTimeMin", Integer.class, MarketingConstants.DEFAULT_TIME_MIN);
        List<Long> ttlList = parseTimeList(messageId, userData, "ttl", Long.class);

        List<Integer> doNotDisturbTimeList;
        List<Integer> doNotDisturbTimeMinList;
        if ("local".equals(timeBase)) {
            // no do-not-disturb time for local time base
            doNotDisturbTimeList = Arrays.asList(-1, -1);
            doNotDisturbTimeMinList = MarketingConstants.DEFAULT_TIME_MIN;
        } else {
            doNotDisturbTimeList = parseTimeList(messageId, userData, "doNotDisturbTime", Integer.class, MarketingConstants.DEFAULT_DO_NOT_DISTURB_TIME);
            doNotDisturbTimeMinList = parseTimeList(messageId, userData, "doNotDisturbTimeMin", Integer.class, MarketingConstants.DEFAULT_TIME_MIN);
        }

        TimeUtil.Time displayTimeStart = new TimeUtil.Time(cardDisplayTimeList.get(0), cardDisplayTimeMinList.get(0));
        TimeUtil.Time displayTimeEnd = new TimeUtil.Time(cardDisplayTimeList.get(1), cardDisplayTimeMinList.get(1));
        TimeUtil.Time doNotDisturbTimeStart = new TimeUtil.Time(doNotDisturbTimeList.get(0), doNotDisturbTimeMinList.get(0));
        TimeUtil.Time doNotDisturbTimeEnd = new TimeUtil.Time(doNotDisturbTimeList.get(1), doNotDisturbTimeMinList.get(1));

        return new MarketingDisplayTime(timeBase, ttlList.get(0), ttlList.get(1), displayTimeStart, displayTimeEnd, doNotDisturbTimeStart, doNotDisturbTimeEnd);
    }

    /**
     * A do-not-disturb range with both hours at -1 counts as disabled and valid. Otherwise hours
     * and minutes must pass TimeUtil's checks and start must differ from end: 9:00 to 9:00 fails.
     * No start-before-end order is required, so a range such as 22:00 to 6:00 passes.
     */
    private boolean isValidTimeRange(String notiIdString, TimeUtil.Time start, TimeUtil.Time end, boolean isDoNotDisturb) {
        if(isDoNotDisturb && start.getHour() == -1
                && end.getHour() == -1) {
            return true;
        }

        String invalidMessage;

        if(TimeUtil.isInvalidHour(start.getHour()) || TimeUtil.isInvalidHour(end.getHour())) {
            invalidMessage = "invalid time range : hour";
        } else if(TimeUtil.isInvalidMinute(start.getMin()) || TimeUtil.isInvalidMinute(end.getMin())) {
            invalidMessage = "invalid time range : min";
        } else if(start.getHour() == end.getHour() && start.getMin() == end.getMin()) {
            invalidMessage = "invalid time range : start and end time are same";
        } else {
            return true;
        }

        SmpLog.e(TAG, notiIdString, invalidMessage);

        return false;
    }

    /**
     * Checks run in order and stop at the first failure. timeBase must be "utc0" or "local". TTL
     * start and end must be non-negative, with start strictly less than end, so ttl "2000,1000"
     * fails. random must lie in 0..1440 inclusive and cctime must be at least -1. clearTime must
     * lie in 0..ttlEnd, screenOnTime must not be negative, and the feedback minimum must not
     * exceed the maximum.
     */
    private boolean isValidTime(String notiIdString, MarketingDisplayTime marketingDisplayTime,
                                       int randomMinutes, int cctimeMinutes, long clearTimeMillis, int smartScreenMinutes, int[] feedbackDispersion) {

        if(!"utc0".equals(marketingDisplayTime.timeBase) &&
                !"local".equals(marketingDisplayTime.timeBase)) {
            SmpLog.e(TAG, "invalid timeBase");
            return false;
        }

        // check time
        if(!isValidTimeRange(notiIdString, marketingDisplayTime.displayTimeStart, marketingDisplayTime.displayTimeEnd, false)) {
            SmpLog.e(TAG, notiIdString, "invalid displayTime");
            return false;
        }

        // check dnd
        if(!isValidTimeRange(notiIdString, marketingDisplayTime.doNotDisturbTimeStart, marketingDisplayTime.doNotDisturbTimeEnd, true)) {
            SmpLog.e(TAG, notiIdString, "invalid doNotDisturbTime");
            return false;
        }

        // check ttl
        if(marketingDisplayTime.ttlStartMillis < 0 || marketingDisplayTime.ttlEndMillis < 0 || marketingDisplayTime.ttlStartMillis >= marketingDisplayTime.ttlEndMillis) {
            SmpLog.e(TAG, notiIdString, "invalid ttl");
            return false;
        }


        // random
        if( !(randomMinutes >= 0 && randomMinutes <= 1440) ) {
            SmpLog.e(TAG, notiIdString, "invalid random");
            return false;
        }

        // cctime
        if( cctimeMinutes < -1) {
            SmpLog.e(TAG, notiIdString, "invalid cctime");
            return false;
        }

        // check clearTime
        if(clearTimeMillis < 0 || clearTimeMillis > marketingDisplayTime.ttlEndMillis) {
            SmpLog.e(TAG, notiIdString, "invalid clearTime");
            return false;
        }

        if(smartScreenMinutes < 0) {
            SmpLog.e(TAG, notiIdString, "invalid screenOnTime");
            return false;
        }

        if(feedbackDispersion[0] > feedbackDispersion[1]) {
            SmpLog.e(TAG, "invalid feedbackDispersion");
            return false;
        }

        return true;
    }

    /**
     * The value at key is mandatory. After whitespace is removed it must split into exactly two
     * parts: "9,21,23" gives three and "9," gives one (split drops trailing empty strings), and
     * both throw. Non-numeric parts raise NumberFormatException, which is not caught here. Types
     * other than Integer and Long keep the raw strings.
     */
    private static <T> List<T> parseTimeList(String messageId, JSONObject userData, String key, Class<T> type) throws InternalException.WrongMarketingDataException, JSONException {
        String timeString = replaceWhiteSpace(userData.getString(key));
        String[] array = timeString.split(",");

        if (array.length != 2) {
            SmpLog.e(TAG, messageId, "invalid " + key);
            throw new InternalException.WrongMarketingDataException();
        }

        List<T> targetList = new ArrayList<>();

        for (String time : array) {
            Object value = time;

            if(Integer.class.equals(type)) {
                value = Integer.parseInt(time);
            } else if(Long.class.equals(type)) {
                value = Long.parseLong(time);
            }

            targetList.add(type.cast(value));
        }

        return targetList;
    }

    /**
     * An absent key returns the given default list itself, not a copy, so callers must not modify
     * it.
     */
    private static <T> List<T> parseTimeList(String messageId, JSONObject userData, String key, Class<T> type, List<T> defaultValue) throws InternalException.WrongMarketingDataException, JSONException {
        if(!userData.has(key)) {
            SmpLog.i(TAG, key + " not found. set to default");
            return defaultValue;
        }

        return parseTimeList(messageId, userData, key, type);
    }

    /**
     * Fills the array as [min, max]. A supplied array must have exactly two entries, and each must
     * be readable as an int.
     */
    private int[] parseFeedbackDispersion(JSONArray feedbackDispersionArray) throws InternalException.WrongMarketingDataException, JSONException {
        int[] feedbackDispersion = new int[2]; // min/max

        if(feedbackDispersionArray == null) {
            // default feedback dispersion
            feedbackDispersion[0] = 1;
            feedbackDispersion[1] = 10;
            return feedbackDispersion;
        }

        if(feedbackDispersionArray.length() != 2) {
            throw new InternalException.WrongMarketingDataException();
        }

        feedbackDispersion[0] = feedbackDispersionArray.getInt(0);
        feedbackDispersion[1] = feedbackDispersionArray.getInt(1);
        return feedbackDispersion;
    }

    /**
     * Each package list that is present needs a count that is positive and no larger than the list
     * length: a pkg list of 2 with count 3 fails, and so does count 0. Absent lists always pass.
     */
    private boolean isValidFilter(MarketingFilter filter) {
        JSONArray install = filter.getInstallPkg();
        int installCount = filter.getInstallCount();
        if(install != null) {
            if(install.length() < installCount || installCount <= 0) {
                return false;
            }
        }

        JSONArray notInstall = filter.getNotInstallPkg();
        int notInstallCount = filter.getNotInstallCount();
        return notInstall == null || (notInstall.length() >= notInstallCount && notInstallCount > 0);
    }


    /**
     * Mutable carrier that takes the parsed schedule from parseMarketingDisplayTime to isValidTime
     * and then to the Marketing setters.
     */
    public static class MarketingDisplayTime {
        public String timeBase;
        public long ttlStartMillis;
        public long ttlEndMillis;

        public TimeUtil.Time displayTimeStart;
        public TimeUtil.Time displayTimeEnd;

        public TimeUtil.Time doNotDisturbTimeStart;
        public TimeUtil.Time doNotDisturbTimeEnd;

        public MarketingDisplayTime(String timeBase, long ttlStartMillis, long ttlEndMillis,
                                    TimeUtil.Time displayTimeStart, TimeUtil.Time displayTimeEnd,
                                    TimeUtil.Time doNotDisturbTimeStart, TimeUtil.Time doNotDisturbTimeEnd) {
            this.timeBase = timeBase;
            this.ttlStartMillis = ttlStartMillis;
            this.ttlEndMillis = ttlEndMillis;
            this.displayTimeStart = displayTimeStart;
            this.displayTimeEnd = displayTimeEnd;
            this.doNotDisturbTimeStart = doNotDisturbTimeStart;
            this.doNotDisturbTimeEnd = doNotDisturbTimeEnd;
        }
    }

    public String applyLRMUnicode(String text, boolean isHtml) {
        // return empty text as is
        if(TextUtils.isEmpty(text)) return text;

        // apply LRM character at the start and after every line separator
        String lineSeparator = isHtml ? "<br>" : "\n";
        String newLineUnicodeDirection = lineSeparator + "\u200e";

        text = "\u200e" + text.replaceAll("(?i)" + lineSeparator, newLineUnicodeDirection);

        return text;
    }

    /**
     * Result of the lenient parseAppData; any of the three fields may be null.
     */
    public static class AppData {
        final String mid;
        final String msgType;
        final String userdata;

        public AppData(String mid, String msgType, String userdata) {
            this.mid = mid;
            this.msgType = msgType;
            this.userdata = userdata;
        }
    }
}
