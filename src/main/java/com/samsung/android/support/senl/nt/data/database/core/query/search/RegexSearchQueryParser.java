/*
 * Turns a lowercased Finder query into the token array that RegexSearchQuery reads. With parser
 * version 1, the default when the feature is unset, each bracketed block becomes a token with its
 * brackets removed, and the blocks "&" and "|" become the words AND and OR. With any other
 * version, leading characters matched by the special-character class are dropped and the rest is
 * split on newlines.
 */
package com.samsung.android.support.senl.nt.data.database.core.query.search;

import com.samsung.android.support.senl.cm.base.framework.feature.FloatingFeature;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A class for discriminating regular expression search query use Notes Finder.
 */
public class RegexSearchQueryParser {

    private static final String TAG = DataLogger.createTag("RegexSearchQueryParser");

    private static final String REGEX_SUBSTITUTION_SPECIAL_CHARACTER = "[^\u00c0-\u1eff\u3131-\u3163\uac00-\ud7a3xfe0-9a-zA-Z\\s]";

    /**
     * The "[" is followed by one or more non-"[" characters, so "[a][&][b]" gives the three
     * matches "[a]", "[&]" and "[b]".
     */
    private static final String REGEX_BLOCK_START_END = "\\[([^\\[]+)\\]";
    /**
     * Only the first "[" and the last "]" of a match are removed, so inner "]" characters stay in
     * the token.
     */
    private static final String REGEX_START_END = "^\\[|\\]$";
    private static final String AND = "AND";
    private static final String OR = "OR";
    private static final String QUERY_AND = "&";
    private static final String QUERY_OR = "|";

    /**
     * Returns the suffix that starts at the first character not matched by the class, so "##abc"
     * gives "abc". If every character matches, or the query is empty, the query comes back
     * unchanged.
     */
    public String findUnspecifiedString(String query){
        int len = query.length();
        String result = query;
        for(int i = 0; i < len; i ++) {
            String c = String.valueOf(query.charAt(i));
            if(!Pattern.matches(REGEX_SUBSTITUTION_SPECIAL_CHARACTER, c)) {
                result = query.substring(i);
                break;
            }
        }
        return result;

    }

    public String[] regexParser(String query) {
        if (FloatingFeature.getInstance().getInt("SEC_FLOATING_FEATURE_SFINDER_CONFIG_QUERY_PARSER_VERSION", 1) == 1) {
            Pattern pattern = Pattern.compile(REGEX_BLOCK_START_END);
            Matcher matcher = pattern.matcher(query);
            ArrayList<String> tokenList = new ArrayList<>();
            StringBuilder logBuilder = new StringBuilder();
            String bInput;

            while (matcher.find()) {
                bInput = matcher.group();
                logBuilder.append("regexParser b : ").append(DataLogger.getEncode(bInput)).append('\n');

                String input = bInput.replaceAll(REGEX_START_END, "");
                if (QUERY_AND.equals(input)) {
                    tokenList.add(AND);
                } else if (QUERY_OR.equals(input)) {
                    tokenList.add(OR);
                } else {
                    tokenList.add(input);
                }
                logBuilder.append("token : ").append(DataLogger.getEncode(input)).append('\n');
            }
            LoggerBase.d(TAG, "regexParser: " + logBuilder.toString());
            // A query with no bracketed block gives an empty array, not null.
            return tokenList.toArray(new String[]{});
        } else {
            query = findUnspecifiedString(query);

            // Each line becomes one token, and no AND or OR words are inserted.
            String[] unspecifiedStrings = query.split("\n");
            for(String s : unspecifiedStrings) {
            }
            return unspecifiedStrings;
        }
    }

}
