/*
 * Answers locale questions by reading the default Locale on every call, so a language change is
 * seen without restarting. Most checks compare only the ISO language code and ignore the country.
 * isSimplifiedChineseLanguage and isUSEnglishLanguage also depend on the country. getTitleTime
 * uses isKoreaLanguage to choose between a fixed month-day pattern and the locale's best month-day
 * pattern.
 */
package com.samsung.android.support.senl.cm.base.common.util;

import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class LocaleUtils {
    public static String convertToArabicNumber(int n) {
        // Formats with the default locale, so the digits produced are those of that locale's
        // number format.
        return String.format(Locale.getDefault(), "%d", n);
    }


    private static String getDefaultCountry() {
        return Locale.getDefault().getCountry();
    }


    private static String getDefaultLanguage() {
        return Locale.getDefault().getLanguage();
    }


    public static Locale getLocale(Configuration configuration) {
        // From API 24, Configuration holds a LocaleList whose first entry is the primary locale.
        // Older versions expose a single locale field.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? configuration.getLocales().get(0)
                : configuration.locale;
    }


    public static String getTitleTime(long createTime) {
        if (isKoreaLanguage()) {
            // Fixed pattern with month then day and no separator, so the fifth of March gives
            // 0305. It uses the default locale and time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMdd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(createTime);

            return simpleDateFormat.format(calendar.getTime());
        } else {
            // Lets the locale choose the order of month and day and the separators between them.
            String bestPattern = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMdd");
            SimpleDateFormat sdf = new SimpleDateFormat(bestPattern, Locale.getDefault());
            return sdf.format(createTime);
        }
    }


    public static boolean isArabicLanguage() {
        //Arabic language
        return "ar".equals(getDefaultLanguage());
    }


    public static boolean isBurmeseLanguage() {
        //Burmese language
        return "my".equals(getDefaultLanguage());
    }


    public static boolean isCambodianLanguage() {
        //Cambodian language
        return "km".equals(getDefaultLanguage());
    }


    public static boolean isChinaLanguage() {
        // Locale.CHINA has the language zh, so any Chinese locale matches whatever its country,
        // just as with isChineseLanguage.
        return getDefaultLanguage().equals(Locale.CHINA.getLanguage());
    }


    public static boolean isChineseLanguage() {
        return getDefaultLanguage().equals(Locale.CHINESE.getLanguage());
    }

    /**
     * Danish language
     *
     * @return true if language is danish
     */
    public static boolean isDanishLanguage() {
        return "da".equals(getDefaultLanguage());
    }

    /**
     * English Language
     *
     * @return yes for english, no otherwise
     */
    public static boolean isEnglishLanguage() {
        // Only the language is compared, so en_GB matches as well as en_US.
        return getDefaultLanguage().equals(Locale.ENGLISH.getLanguage());
    }

    /**
     * Farsi language [Iran (Persian)]
     *
     * @return true if language is farsi
     */
    public static boolean isFarsiLanguage() {
        return "fa".equals(getDefaultLanguage());
    }

    /**
     * Finnish language
     *
     * @return true if language is finnish
     */
    public static boolean isFinnishLanguage() {
        return "fi".equals(getDefaultLanguage());
    }

    /**
     * German language
     */
    public static boolean isGermanLanguage() {
        // German
        return "de".equals(getDefaultLanguage());
    }

    /**
     * Greek language
     *
     * @return true if language is greek
     */
    public static boolean isGreekLanguage() {
        return "el".equals(getDefaultLanguage());
    }

    /**
     * Only the code iw matches. A default locale that reports he does not.
     */
    public static boolean isHebrewLanguage() {
        // Hebrew
        return "iw".equals(getDefaultLanguage());
    }

    public static boolean isJapaneseLanguage() {
        // Locale.JAPAN has the language ja, and the country is ignored.
        return getDefaultLanguage().equals(Locale.JAPAN.getLanguage());
    }

    public static boolean isKannadaLanguage() {
        //Kannada language
        return "kn".equals(getDefaultLanguage());
    }


    public static boolean isKoreaLanguage() {
        // Only the language ko is compared. getTitleTime relies on this check to pick its fixed
        // pattern.
        return getDefaultLanguage().equals(Locale.KOREA.getLanguage());
    }


    public static boolean isMalayLanguage() {
        // Malay language
        return "ms".equals(getDefaultLanguage());
    }


    public static boolean isMalayalamLanguage() {
        //Malayalam language
        return "ml".equals(getDefaultLanguage());
    }


    /**
     * Only nb matches; the codes no and nn do not.
     */
    public static boolean isNorwegianLanguage() {
        //Norwegian language
        return "nb".equals(getDefaultLanguage());
    }


    public static boolean isRTLMode() {
        // True for locales laid out right to left, such as Arabic.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }


    public static boolean isSimplifiedChineseLanguage() {
        // Needs both the language zh and the country CN, so zh_TW or plain zh returns false.
        return getDefaultLanguage().equals(Locale.SIMPLIFIED_CHINESE.getLanguage()) && getDefaultCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry());
    }


    public static boolean isSwedishLanguage() {
        //Swedish language
        return "sv".equals(getDefaultLanguage());
    }


    public static boolean isThaiLanguage() {
        //Thai language
        return "th".equals(getDefaultLanguage());
    }

    public static boolean isUSEnglishLanguage() {
        // Compares the whole locale string, so en_US matches but en, en_GB, or en_US carrying a
        // script or extensions do not.
        return Locale.getDefault().toString().equals(Locale.US.toString());
    }


    public static boolean isUrduLanguage() {
        // Urdu language
        return "ur".equals(getDefaultLanguage());
    }


    public static boolean isVietnameseLanguage() {
        //Vietnamese language
        return "vi".equals(getDefaultLanguage());
    }
}
