/*
 * Regular-expression fragments and date patterns for spotting dates and times written in numeric,
 * English, or Korean form. The fragments are plain strings, grouped by language, with separators,
 * year, month, day and time pieces kept apart. The English fragments encode month lengths, and
 * February 29 is accepted only when a leap year follows.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.link;

public class DateFormats {

    /**
     * Matches a space or comma followed by at most one more space, as in "Monday, 9:00".
     */
    static final String SEPERATOR_FORMAT = "[ \\,][ ]?";
    /**
     * Matches one of slash, hyphen or dot between numeric date parts, as in "2024-05-01".
     */
    static final String DATE_SEPERATOR = "(\\/|\\-|\\.)";

    /**
     * These are date-format style patterns rather than regular expressions, and unlike the
     * fragments they are not final.
     */
    static String DATE_FORMAT = "yyyy/MM/dd";
    static String DAY_FORMAT = "EEE";


    // default time : ko_kr
    static final String KOREAN_TIME_FORMAT = "((([0-1][0-9]|[1-9]|([2][0-4]))시)[ ]?(([0-5][0-9]|[1-9])분)?)";

    /**
     * Month 1–12 and day 1–31, each with an optional leading zero, as in "2024년 5월 1일". The year
     * is limited to 1800–2199.
     */
    static final String KOREAN_DATE_FORMAT = "(18|19|20|21)\\d{2}년 ([1][0-2]|[1-9]|[0][1-9])월 ([1-2][0-9]|[3][0-1]|[1-9]|[0][1-9])일";
    static String KOREAN_DATE_KEYWORD_FORMAT;
    static String KOREAN_DAY_KEYWORD_FORMAT;
    static String KOREAN_TIME_KEYWORD_FORMAT;

    // English time
    static final String STANDARD_TIME_FORMAT = "(((([1][3-9])|([2][0-4]))[\\:]([0-5][0-9]|[1-9]))|(([0-1][0-9]|[1-9])[ ]?[aApP][mM])|" +
            "(([0-1][0-9]|[1-9])[\\:]([0-5][0-9]|[1-9])([ ]?[aApP][mM])?))";

    // English date
    static final String STANDARD_YEAR_FORMAT = "(18|19|20|21)\\d{2}";
    /**
     * Alternatives are tried in order, so two-digit forms such as "12" are tried before a single
     * digit.
     */
    static final String STANDARD_MONTH_FORMAT = "([1][0-2]|[1-9]|[0][1-9])";
    static final String STANDARD_DAY_FORMAT = "([1-2][0-9]|[3][0-1]|[1-9]|[0][1-9])";


    static String WESTERN_MONTH_DAY_FORMAT;
    static String WESTERN_DAY_MONTH_FORMAT;
    static String WESTERN_DATE_KEYWORD_FORMAT;
    static String WESTERN_DAY_KEYWORD_FORMAT;
    static String WESTERN_TIME_KEYWORD_FORMAT;


    // English date
    static final String ENGLISH_MONTH_DAY_FORMAT = "(((J(anuary|uly)|Ma(rch|y)|August|(Octo|Decem)ber)|((J(an|ul)|Ma(r|y)|Aug|Oct|Dec)[\\.\\,]?)) (0[1-9]|([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|[1][0-9](th)?|[2]([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|3(0(th)?|1(st)?))|((April|June|(Sept|Nov)ember)|((Apr|Jun|Sep|Nov)[\\.\\,]?)) (0[1-9]|([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|[1][0-9](th)?|[2]([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|30(th)?)|(February|Feb[\\.\\,]?) (0[1-9]|([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|[1][0-9](th)?|2([1](st)?|[2](nd)?|[3](rd)?|[4-80](th)?))|(February|Feb[\\.\\,]?) 29(th)? ((0[48]|[2468][048]|[13579][26])00|[0-9]{2}(0[48]|[2468][048]|[13579][26])))";
    /**
     * Same rules as the month-first form, with the day first, as in "29th Feb 2024".
     */
    static final String ENGLISH_DAY_MONTH_FORMAT = "((0[1-9]|([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|[1][0-9](th)?|[2]([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|3(0(th)?|1(st)?)) ((J(anuary|uly)|Ma(rch|y)|August|(Octo|Decem)ber)|((J(an|ul)|Ma(r|y)|Aug|Oct|Dec)[\\.\\,]?))|(0[1-9]|([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|[1][0-9](th)?|[2]([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|30(th)?) ((April|June|(Sept|Nov)ember)|((Apr|Jun|Sep|Nov)[\\.\\,]?))|(0[1-9]|([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|[1][0-9](th)?|2([1](st)?|[2](nd)?|[3](rd)?|[4-80](th)?)) (February|Feb[\\.\\,]?)|29(th)? (February|Feb[\\.\\,]?) ((0[48]|[2468][048]|[13579][26])00|[0-9]{2}(0[48]|[2468][048]|[13579][26])))";
    static final String ENGLISH_DATE_KEYWORD_FORMAT = "([tT](onight|oday|omorrow))";
    static final String ENGLISH_DAY_KEYWORD_FORMAT = "(([sS](unday|aturday))|([mM]onday)|([tT](uesday|hursday))|([wW]ednesday)|([fF]riday))";
    /**
     * Each period bounds its hour: morning 6–11, afternoon 12 or 1–5, evening 6–10 and night 8–12.
     * Minutes are always required, as in "evening 7:30".
     */
    static final String ENGLISH_TIME_KEYWORD_FORMAT = "((([mM]orning) ([0][6-9]|[1][0-1]|[6-9])(\\:)([0-5][0-9]|[1-9]))|" +
            "(([aA]fternoon) ([0][1-5]|[1][2]|[1-5])(\\:)([0-5][0-9]|[1-9]))|" +
            "(([eE]vening) ([0][6-9]|[1][0]|[6-9])(\\:)([0-5][0-9]|[1-9]))|" +
            "(([nN]ight) ([0][8-9]|[1][0-2]|[8-9])(\\:)([0-5][0-9]|[1-9])))";

}
