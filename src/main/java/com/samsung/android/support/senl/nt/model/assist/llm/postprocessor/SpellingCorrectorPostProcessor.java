/*
 * Cleans a language model's spelling-corrected reply by stripping echoed prompt tags and
 * Markdown-style asterisks that the user's own input did not contain. getResult first strips tags
 * and then strips asterisks from what remains. For tags: if the reply contains an output tag, only
 * the text after its last occurrence is kept; otherwise a leading input tag is cut off. Both the
 * input and the reply are fixed at construction and read by every step.
 */
package com.samsung.android.support.senl.nt.model.assist.llm.postprocessor;

import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class SpellingCorrectorPostProcessor {
    private static final String TAG = "Ai$" + SpellingCorrectorPostProcessor.class.getSimpleName();

    /**
     * Wrappers tried around each tag, in this order, and the first wrapped form found wins: plain,
     * bold, then bold-italic, e.g. "[output]", "**[output]**", "***[output]***".
     */
    private static final String TAG_SYMBOLS[] = new String[]{"", "**", "***"};
    private static final String DOUBLE_ASTERISKS = "**";
    private static final String TRIPLE_ASTERISKS = "***";
    private static final String TAG_INPUT = "[input]";
    private static final String TAG_OUTPUT = "[output]";

    private final String mInput;
    private final String mResult;

    public SpellingCorrectorPostProcessor(String input, String result) {
        this.mInput = input;
        this.mResult = result;
    }

    private String removeTag() {
        String removedResult = findContainedOutputTag();
        if (!TextUtils.isEmpty(removedResult)) {
            return extractOutputResult(removedResult);
        }
        return removeInputTag();
    }

    /**
     * Returns the wrapped output tag including its trailing newline, e.g. "**[output]**\n", or ""
     * when no form appears; matching runs on the lowercased reply, so "[OUTPUT]" is found as well.
     */
    private String findContainedOutputTag() {
        for (final String seperator : TAG_SYMBOLS) {
            String outputTag = seperator + TAG_OUTPUT + seperator + "\n";
            if (mResult.toLowerCase().contains(outputTag)) {
                return outputTag;
            }
        }

        return "";
    }

    private String extractOutputResult(String outputTag) {
        // lastIndexOf keeps only what follows the final tag, e.g. "[input]\nteh cat\n[output]\nthe
        // cat" yields "the cat"; the index comes from the lowercased copy but is applied to the
        // original reply.
        int startIndex = mResult.toLowerCase().lastIndexOf(outputTag);
        return mResult.substring(startIndex + outputTag.length());
    }

    /**
     * Returns the trimmed reply minus a leading wrapped input tag, or the untrimmed reply when no
     * form matches.
     */
    private String removeInputTag() {
        String modifiedResultText = mResult.trim();

        String modifiedInputText = mInput.toLowerCase().trim();
        String modifiedResultTextLower = mResult.toLowerCase().trim();

        // Possibility exist that model can return user input tag in the result
        for (String seperator : TAG_SYMBOLS) {
            String inputTag = seperator + TAG_INPUT + seperator + "\n";
            // A wrapped form that the user's input itself begins with is skipped, so a tag the
            // user typed is not taken as an echo.
            if (modifiedInputText.startsWith(inputTag)) {
                continue;
            }
            if (modifiedResultTextLower.startsWith(inputTag)) {
                // The cut uses the length of the lowercased tag on the trimmed original, so the
                // reply's own case is kept in what remains.
                return modifiedResultText.substring(inputTag.length());
            }
        }

        return mResult;
    }

    // detect double asterisks then remove them from the start and the end of the result
    private String removeAsterisks(String removedTagsResult) {
        // verify if the original text has Double asterisks for bullet while model might return them all together
        if (!mInput.contains(TRIPLE_ASTERISKS)) {
            // Triple asterisks go first; removing "**" first would leave a stray "*" from every
            // "***", e.g. "***word***" must become "word".
            removedTagsResult = removedTagsResult.replace(TRIPLE_ASTERISKS, "");
        }

        if (!mInput.contains(DOUBLE_ASTERISKS)) {
            removedTagsResult = removedTagsResult.replace(DOUBLE_ASTERISKS, "");
        }


        // replace CR + LF to LF
        removedTagsResult = removedTagsResult.replace("\r\n", "\n");

        // split with LF
        String[] resultLines = removedTagsResult.split("\\n");

        // Wrapper length of the current line, set anew for every line that is processed.
        Integer skipTagSize = null;
        // check each line contains Asterisks tag on the beginning and the end of it
        for (String line : resultLines) {
            line = line.trim();
            // Lines shorter than three characters, or present verbatim in the input, are left as
            // the user wrote them.
            if (line.length() < TRIPLE_ASTERISKS.length() ||
                    mInput.contains(line)) {
                continue;
            }

            // Triple is tested before double because a line such as "***a***" also starts and ends
            // with "**".
            if (line.startsWith(TRIPLE_ASTERISKS) && line.endsWith(TRIPLE_ASTERISKS)) {
                skipTagSize = TRIPLE_ASTERISKS.length();
            } else if (line.startsWith(DOUBLE_ASTERISKS) && line.endsWith(DOUBLE_ASTERISKS)) {
                skipTagSize = DOUBLE_ASTERISKS.length();
            } else {
                skipTagSize = null;
                continue;
            }

            // remove Asterisks tag from the start and the end of each line
            final int startIndex = skipTagSize;
            final int endIndex = line.length() - startIndex;
            // A line made only of asterisks, e.g. "****" with start 2 and end 2, has nothing
            // between its wrappers, so it is logged and left alone.
            if (startIndex >= endIndex) {
                String message = "removeDoubleAsterisks, [s/e]: [" + startIndex + "/" + endIndex + "] ";
                LoggerBase.e(TAG, message);
                continue;
            }

            String modified = line.substring(startIndex, endIndex);
            // replace swaps every occurrence of the trimmed line in the whole text, so repeated
            // identical lines are all unwrapped at once.
            removedTagsResult = removedTagsResult.replace(line, modified);
        }
        return removedTagsResult;
    }

    public String getResult() {
        // An empty or null input is returned as is, before the reply is read.
        if (TextUtils.isEmpty(mInput)) {
            return mInput;
        }

        String removedAsteriskString = removeTag();
        return removeAsterisks(removedAsteriskString);
    }
}
