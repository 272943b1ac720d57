/*
 * Holds precompiled regular expressions that find dates and times in free text. They cover numeric
 * dates, English month-name dates, Korean dates written with unit characters, and times in
 * 24-hour, 12-hour or am/pm form, each alone or joined to a date in either order. Some patterns
 * splice in earlier Pattern objects through toString, which returns the source regex. Because
 * static fields initialise in textual order, those sources must stay declared above their users.
 * The public non-final fields set to null are assignable, and using one before it is set throws
 * NullPointerException.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.link;

import java.util.regex.Pattern;

/**
 * All members are static, so nothing here depends on an instance.
 */
public class DatePatterns {
    // Normal date format : YYYY/MM/DD, YYYY-MM-DD, MM/DD/YYYY, DD/MM/YYYY
    public static final Pattern STANDARD_ONLY_DATE_PATTERN = Pattern.compile(
            "(((18|19|20|21)\\d{2}(\\/|\\-|\\.)([1][0-2]|[1-9]|[0][1-9])(\\/|\\-|\\.)([1-2][0-9]|[3][0-1]|[1-9]|[0][1-9]))" +
                    "|(([1][0-2]|[1-9]|[0][1-9])(\\/|\\-|\\.)([1-2][0-9]|[3][0-1]|[1-9]|[0][1-9])(\\/|\\-|\\.)(18|19|20|21)\\d{2})" +
                    "|(([1-2][0-9]|[3][0-1]|[1-9]|[0][1-9])(\\/|\\-|\\.)([1][0-2]|[1-9]|[0][1-9])(\\/|\\-|\\.)(18|19|20|21)\\d{2}))");

    /*
    H00:mm(24h)
    H00:mm am/pm(12h)
    HH(am/pm)(1 or 2 numbers)
     */
    // Normal time format
    public static final Pattern STANDARD_ONLY_TIME_PATTERN = Pattern.compile(
            "(((([1][3-9])|([2][0-4]))[\\:]([0-5][0-9]|[1-9]))|(([0-1][0-9]|[1-9])[ ]?[aApP][mM])|(([0-1][0-9]|[1-9])[\\:]([0-5][0-9]|[1-9])([ ]?[aApP][mM])?))");

    /**
     * A date in any of the three numeric orders, then one space or comma, an optional space, and a
     * time in any standard form. The date and time regexes are copied inline rather than
     * concatenated, so edits to the two constants above do not carry over here. Example:
     * "2024-03-05, 9 am" takes the year-first branch, then ", ", then the am/pm branch.
     */
    public static final Pattern STANDARD_DATE_TIME_PATTERN = Pattern.compile("(((18|19|20|21)\\d{2}(\\/|\\-|\\.)([1][0-2]|[1-9]|[0][1-9])(\\/|\\-|\\.)([1-2][0-9]|[3][0-1]|[1-9]|[0][1-9])[ \\,][ ]?(((([1][3-9])|([2][0-4]))[\\:]([0-5][0-9]|[1-9]))|(([0-1][0-9]|[1-9])[ ]?[aApP][mM])|(([0-1][0-9]|[1-9])[\\:]([0-5][0-9]|[1-9])([ ]?[aApP][mM])?)))|(([1][0-2]|[1-9]|[0][1-9])(\\/|\\-|\\.)([1-2][0-9]|[3][0-1]|[1-9]|[0][1-9])(\\/|\\-|\\.)(18|19|20|21)\\d{2}[ \\,][ ]?(((([1][3-9])|([2][0-4]))[\\:]([0-5][0-9]|[1-9]))|(([0-1][0-9]|[1-9])[ ]?[aApP][mM])|(([0-1][0-9]|[1-9])[\\:]([0-5][0-9]|[1-9])([ ]?[aApP][mM])?)))|(([1-2][0-9]|[3][0-1]|[1-9]|[0][1-9])(\\/|\\-|\\.)([1][0-2]|[1-9]|[0][1-9])(\\/|\\-|\\.)(18|19|20|21)\\d{2}[ \\,][ ]?(((([1][3-9])|([2][0-4]))[\\:]([0-5][0-9]|[1-9]))|(([0-1][0-9]|[1-9])[ ]?[aApP][mM])|(([0-1][0-9]|[1-9])[\\:]([0-5][0-9]|[1-9])([ ]?[aApP][mM])?))))");
    /**
     * Same pieces with the time first. Example: "14:30 12/25/2023" uses the 24-hour branch, which
     * accepts 13 to 24 before the colon. The year-first date fails because 12 is not 18, 19, 20 or
     * 21, so the month-first date matches.
     */
    public static final Pattern STANDARD_TIME_DATE_PATTERN = Pattern.compile("(((((([1][3-9])|([2][0-4]))[\\:]([0-5][0-9]|[1-9]))|(([0-1][0-9]|[1-9])[ ]?[aApP][mM])|(([0-1][0-9]|[1-9])[\\:]([0-5][0-9]|[1-9])([ ]?[aApP][mM])?))[ \\,][ ]?(18|19|20|21)\\d{2}(\\/|\\-|\\.)([1][0-2]|[1-9]|[0][1-9])(\\/|\\-|\\.)([1-2][0-9]|[3][0-1]|[1-9]|[0][1-9]))|((((([1][3-9])|([2][0-4]))[\\:]([0-5][0-9]|[1-9]))|(([0-1][0-9]|[1-9])[ ]?[aApP][mM])|(([0-1][0-9]|[1-9])[\\:]([0-5][0-9]|[1-9])([ ]?[aApP][mM])?))[ \\,][ ]?([1][0-2]|[1-9]|[0][1-9])(\\/|\\-|\\.)([1-2][0-9]|[3][0-1]|[1-9]|[0][1-9])(\\/|\\-|\\.)(18|19|20|21)\\d{2})|((((([1][3-9])|([2][0-4]))[\\:]([0-5][0-9]|[1-9]))|(([0-1][0-9]|[1-9])[ ]?[aApP][mM])|(([0-1][0-9]|[1-9])[\\:]([0-5][0-9]|[1-9])([ ]?[aApP][mM])?))[ \\,][ ]?([1-2][0-9]|[3][0-1]|[1-9]|[0][1-9])(\\/|\\-|\\.)([1][0-2]|[1-9]|[0][1-9])(\\/|\\-|\\.)(18|19|20|21)\\d{2}))");

    // English month and day in either order, followed by the year
    public static final Pattern ENGLISH_ONLY_DATE_PATTERN = Pattern.compile("(((((J(anuary|uly)|Ma(rch|y)|August|(Octo|Decem)ber)|((J(an|ul)|Ma(r|y)|Aug|Oct|Dec)[\\.\\,]?)) (0[1-9]|([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|[1][0-9](th)?|[2]([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|3(0(th)?|1(st)?))|((April|June|(Sept|Nov)ember)|((Apr|Jun|Sep|Nov)[\\.\\,]?)) (0[1-9]|([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|[1][0-9](th)?|[2]([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|30(th)?)|(February|Feb[\\.\\,]?) (0[1-9]|([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|[1][0-9](th)?|2([1](st)?|[2](nd)?|[3](rd)?|[4-80](th)?))|(February|Feb[\\.\\,]?) 29(th)?(?= ((0[48]|[2468][048]|[13579][26])00|[0-9]{2}(0[48]|[2468][048]|[13579][26]))))|((0[1-9]|([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|[1][0-9](th)?|[2]([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|3(0(th)?|1(st)?)) ((J(anuary|uly)|Ma(rch|y)|August|(Octo|Decem)ber)|((J(an|ul)|Ma(r|y)|Aug|Oct|Dec)[\\.\\,]?))|(0[1-9]|([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|[1][0-9](th)?|[2]([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|30(th)?) ((April|June|(Sept|Nov)ember)|((Apr|Jun|Sep|Nov)[\\.\\,]?))|(0[1-9]|([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|[1][0-9](th)?|2([1](st)?|[2](nd)?|[3](rd)?|[4-80](th)?)) (February|Feb[\\.\\,]?)|29(th)? (February|Feb[\\.\\,]?)(?= ((0[48]|[2468][048]|[13579][26])00|[0-9]{2}(0[48]|[2468][048]|[13579][26]))))) (18|19|20|21)\\d{2})");

    /**
     * An English date as in ENGLISH_ONLY_DATE_PATTERN, then a separator and a numeric time.
     * Example: "Dec. 3rd 2024, 10:15 pm" takes the abbreviated month with its optional period and
     * the ordinal day "3rd". The time "10:15 pm" falls to the 12-hour branch with optional suffix,
     * since 10 is outside the 13 to 24 branch.
     */
    public static final Pattern ENGLISH_DATE_TIME_PATTERN = Pattern.compile("(((((J(anuary|uly)|Ma(rch|y)|August|(Octo|Decem)ber)|((J(an|ul)|Ma(r|y)|Aug|Oct|Dec)[\\.\\,]?)) (0[1-9]|([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|[1][0-9](th)?|[2]([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|3(0(th)?|1(st)?))|((April|June|(Sept|Nov)ember)|((Apr|Jun|Sep|Nov)[\\.\\,]?)) (0[1-9]|([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|[1][0-9](th)?|[2]([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|30(th)?)|(February|Feb[\\.\\,]?) (0[1-9]|([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|[1][0-9](th)?|2([1](st)?|[2](nd)?|[3](rd)?|[4-80](th)?))|(February|Feb[\\.\\,]?) 29(th)?(?= ((0[48]|[2468][048]|[13579][26])00|[0-9]{2}(0[48]|[2468][048]|[13579][26]))))|((0[1-9]|([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|[1][0-9](th)?|[2]([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|3(0(th)?|1(st)?)) ((J(anuary|uly)|Ma(rch|y)|August|(Octo|Decem)ber)|((J(an|ul)|Ma(r|y)|Aug|Oct|Dec)[\\.\\,]?))|(0[1-9]|([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|[1][0-9](th)?|[2]([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|30(th)?) ((April|June|(Sept|Nov)ember)|((Apr|Jun|Sep|Nov)[\\.\\,]?))|(0[1-9]|([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|[1][0-9](th)?|2([1](st)?|[2](nd)?|[3](rd)?|[4-80](th)?)) (February|Feb[\\.\\,]?)|29(th)? (February|Feb[\\.\\,]?)(?= ((0[48]|[2468][048]|[13579][26])00|[0-9]{2}(0[48]|[2468][048]|[13579][26]))))) (18|19|20|21)\\d{2}[ \\,][ ]?(((([1][3-9])|([2][0-4]))[\\:]([0-5][0-9]|[1-9]))|(([0-1][0-9]|[1-9])[ ]?[aApP][mM])|(([0-1][0-9]|[1-9])[\\:]([0-5][0-9]|[1-9])([ ]?[aApP][mM])?)))");
    /**
     * The time comes before the English date here. February 29 passes only when a lookahead sees a
     * leap-style year: its last two digits fit 0[48], [2468][048] or [13579][26], or it ends in 00
     * and its first two digits do. For "7pm Feb 29 2028", 28 fits [2468][048], so it matches. For
     * 2000, 20 passes the century rule. For 1900, 19 fails the century rule, and 00 fails the
     * two-digit rule, so it is rejected.
     */
    public static final Pattern ENGLISH_TIME_DATE_PATTERN = Pattern.compile("((((([1][3-9])|([2][0-4]))[\\:]([0-5][0-9]|[1-9]))|(([0-1][0-9]|[1-9])[ ]?[aApP][mM])|(([0-1][0-9]|[1-9])[\\:]([0-5][0-9]|[1-9])([ ]?[aApP][mM])?))[ \\,][ ]?((((J(anuary|uly)|Ma(rch|y)|August|(Octo|Decem)ber)|((J(an|ul)|Ma(r|y)|Aug|Oct|Dec)[\\.\\,]?)) (0[1-9]|([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|[1][0-9](th)?|[2]([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|3(0(th)?|1(st)?))|((April|June|(Sept|Nov)ember)|((Apr|Jun|Sep|Nov)[\\.\\,]?)) (0[1-9]|([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|[1][0-9](th)?|[2]([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|30(th)?)|(February|Feb[\\.\\,]?) (0[1-9]|([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|[1][0-9](th)?|2([1](st)?|[2](nd)?|[3](rd)?|[4-80](th)?))|(February|Feb[\\.\\,]?) 29(th)?(?= ((0[48]|[2468][048]|[13579][26])00|[0-9]{2}(0[48]|[2468][048]|[13579][26]))))|((0[1-9]|([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|[1][0-9](th)?|[2]([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|3(0(th)?|1(st)?)) ((J(anuary|uly)|Ma(rch|y)|August|(Octo|Decem)ber)|((J(an|ul)|Ma(r|y)|Aug|Oct|Dec)[\\.\\,]?))|(0[1-9]|([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|[1][0-9](th)?|[2]([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|30(th)?) ((April|June|(Sept|Nov)ember)|((Apr|Jun|Sep|Nov)[\\.\\,]?))|(0[1-9]|([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|[1][0-9](th)?|2([1](st)?|[2](nd)?|[3](rd)?|[4-80](th)?)) (February|Feb[\\.\\,]?)|29(th)? (February|Feb[\\.\\,]?)(?= ((0[48]|[2468][048]|[13579][26])00|[0-9]{2}(0[48]|[2468][048]|[13579][26]))))) (18|19|20|21)\\d{2})");

    /**
     * Matches today, tonight or tomorrow, with case free only on the first letter, so "TODAY"
     * fails. A space or comma and a standard time may follow, as in "tomorrow, 8:30". The time
     * regex is spliced in by toString, so STANDARD_ONLY_TIME_PATTERN must be initialised above
     * this field.
     */
    public static final Pattern ENGLISH_DATE_KEYWORD_PATTERN = Pattern.compile(
            "(([tT](onight|oday|omorrow))([ \\,][ ]?" + STANDARD_ONLY_TIME_PATTERN + ")?)"
    );

    /**
     * A weekday name and a separator, then either a standard time or a period word with an hour
     * limited to that part of the day. Morning takes 6 to 11, afternoon 1 to 5 or 12, evening 6 to
     * 10 and night 8 to 12, each needing a colon and minutes. "Friday evening 7:45" matches, but
     * "Friday evening 11:00" does not.
     */
    public static final Pattern ENGLISH_TIME_KEYWORD_PATTERN = Pattern.compile(
            "((([sS](unday|aturday))|([mM]onday)|([tT](uesday|hursday))|([wW]ednesday)|([fF]riday))[ \\,][ ]?" +
                    "(" + STANDARD_ONLY_TIME_PATTERN + "|" + "((([mM]orning) ([0][6-9]|[1][0-1]|[6-9])(\\:)([0-5][0-9]|[1-9]))" +
                    "|" + "(([aA]fternoon) ([0][1-5]|[1][2]|[1-5])(\\:)([0-5][0-9]|[1-9]))" +
                    "|" + "(([eE]vening) ([0][6-9]|[1][0]|[6-9])(\\:)([0-5][0-9]|[1-9]))" +
                    "|" + "(([nN]ight) ([0][8-9]|[1][0-2]|[8-9])(\\:)([0-5][0-9]|[1-9])))" +
                    "))");

    /**
     * A year from 1800 to 2199, a month from 1 to 12 and a day from 1 to 31, each followed by the
     * literal character shown and separated by single spaces. There is no per-month day limit, so
     * day 31 is accepted for any month.
     */
    public static final Pattern KOREAN_ONLY_DATE_PATTERN = Pattern.compile("((18|19|20|21)\\d{2}년 ([1][0-2]|[1-9]|[0][1-9])월 ([1-2][0-9]|[3][0-1]|[1-9]|[0][1-9])일)");

    /**
     * The numeric year, month and day, each followed by an escaped character, then a separator and
     * a time. The time is either an hour from 0 to 24 plus an escaped character, with optional
     * minutes and their own escaped character, or any standard numeric time.
     */
    public static final Pattern KOREAN_DATE_TIME_PATTERN = Pattern.compile("((18|19|20|21)\\d{2}\ub144 ([1][0-2]|[1-9]|[0][1-9])\uc6d4 ([1-2][0-9]|[3][0-1]|[1-9]|[0][1-9])\uc77c[ \\,][ ]?(((([0-1][0-9]|[1-9]|([2][0-4]))\uc2dc)[ ]?(([0-5][0-9]|[1-9])\ubd84)?)|(((([1][3-9])|([2][0-4]))[\\:]([0-5][0-9]|[1-9]))|(([0-1][0-9]|[1-9])[ ]?[aApP][mM])|(([0-1][0-9]|[1-9])[\\:]([0-5][0-9]|[1-9])([ ]?[aApP][mM])?))))");
    /**
     * Same alternatives as the previous pattern in reverse order, with the time first, then a
     * separator, then the year, month and day with their escaped characters.
     */
    public static final Pattern KOREAN_TIME_DATE_PATTERN = Pattern.compile("((((([0-1][0-9]|[1-9]|([2][0-4]))\uc2dc)[ ]?(([0-5][0-9]|[1-9])\ubd84)?)|(((([1][3-9])|([2][0-4]))[\\:]([0-5][0-9]|[1-9]))|(([0-1][0-9]|[1-9])[ ]?[aApP][mM])|(([0-1][0-9]|[1-9])[\\:]([0-5][0-9]|[1-9])([ ]?[aApP][mM])?)))[ \\,][ ]?(18|19|20|21)\\d{2}\ub144 ([1][0-2]|[1-9]|[0][1-9])\uc6d4 ([1-2][0-9]|[3][0-1]|[1-9]|[0][1-9])\uc77c)");

    /**
     * Starts null; any match attempt through this field before it is assigned throws
     * NullPointerException.
     */
    public static Pattern KOREAN_DATE_KEYWORD_PATTERN = null;
    // Korean day keyword followed by a time, or an optional day keyword followed by a relative date keyword
    public static Pattern KOREAN_TIME_KEYWORD_PATTERN = Pattern.compile("((" + DateFormats.KOREAN_DAY_KEYWORD_FORMAT
            + "[ \\,][ ]?(((([1][3-9])|([2][0-4]))[\\:]([0-5][0-9]|[1-9]))|(([0-1][0-9]|[1-9])[ ]?[aApP][mM])|(([0-1][0-9]|[1-9])[\\:]([0-5][0-9]|[1-9])([ ]?[aApP][mM])?)))|(("
            + DateFormats.KOREAN_DAY_KEYWORD_FORMAT + "[ \\,][ ]?)?" + DateFormats.KOREAN_TIME_KEYWORD_FORMAT + ")|("
            + DateFormats.KOREAN_DAY_KEYWORD_FORMAT
            + "[ \\,][ ]?((([0-1][0-9]|[1-9]|([2][0-4]))\uc2dc)[ ]?(([0-5][0-9]|[1-9])\ubd84)?)))");
    /**
     * An hour from 0 to 24 (00 to 19, 1 to 9, or 20 to 24) with the literal character shown. It
     * may be followed by an optional space and minutes from 0 to 59 with their own character.
     */
    public static final Pattern KOREAN_ONLY_TIME_PATTERN = Pattern.compile(
            "(((([0-1][0-9]|[1-9]|([2][0-4]))시)[ ]?(([0-5][0-9]|[1-9])분)?))");

    /**
     * Starts null like the fields below it; none of them is final, and each must be assigned
     * before use.
     */
    public static Pattern WESTERN_ONLY_DATE_PATTERN = null;
    public static Pattern WESTERN_DATE_TIME_PATTERN = null;
    public static Pattern WESTERN_DATE_KEYWORD_PATTERN = null;

    public static Pattern WESTERN_TIME_DATE_PATTERN = null;
    public static Pattern WESTERN_TIME_KEYWORD_PATTERN = null;

}
