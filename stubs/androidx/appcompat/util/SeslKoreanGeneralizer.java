/*
 * Stand-in for the vendor androidx (SESL) Korean text naturalizer, which stock androidx lacks.
 * Korean strings write a particle that depends on the word before it as both forms, such as
 * "을(를)"; this picks the one that the preceding syllable takes (the first form after a final
 * consonant, the second after a vowel; "으로" also gives "로" after ㄹ). A particle after anything
 * but a Hangul syllable stays as written.
 */
package androidx.appcompat.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SeslKoreanGeneralizer {
    private static final String[][] PAIRS = {
            {"을", "를"}, {"이", "가"}, {"은", "는"}, {"과", "와"}, {"아", "야"}, {"으로", "로"}};
    private static final Pattern PARTICLE = Pattern.compile("(으로|로|을|를|이|가|은|는|과|와|아|야)\\((으로|로|을|를|이|가|은|는|과|와|아|야)\\)");
    private static final int HANGUL_FIRST = 0xAC00;
    private static final int HANGUL_LAST = 0xD7A3;
    private static final int FINAL_CONSONANTS = 28;
    private static final int FINAL_RIEUL = 8;

    public String naturalizeText(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = PARTICLE.matcher(text);
        StringBuilder result = new StringBuilder();
        int last = 0;
        while (matcher.find()) {
            String[] pair = pairOf(matcher.group(1), matcher.group(2));
            int start = matcher.start();
            char before = start > 0 ? text.charAt(start - 1) : 0;
            if (pair == null || before < HANGUL_FIRST || before > HANGUL_LAST) {
                continue;
            }
            int finalConsonant = (before - HANGUL_FIRST) % FINAL_CONSONANTS;
            boolean consonantForm = finalConsonant != 0 && !(pair[0].equals("으로") && finalConsonant == FINAL_RIEUL);
            result.append(text, last, start).append(consonantForm ? pair[0] : pair[1]);
            last = matcher.end();
        }
        return result.append(text.substring(last)).toString();
    }

    private static String[] pairOf(String first, String second) {
        for (String[] pair : PAIRS) {
            if ((pair[0].equals(first) && pair[1].equals(second)) || (pair[1].equals(first) && pair[0].equals(second))) {
                return pair;
            }
        }
        return null;
    }
}
