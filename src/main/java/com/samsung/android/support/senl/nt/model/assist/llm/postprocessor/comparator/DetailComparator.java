/*
 * Matches sentences from a model's output against detail sentences and grows a detail when the
 * source sentence holds text the detail lacks. compare first gates each pair with isComparable:
 * lengths within 100 characters, not already matched, and not covered by a longer matched
 * sentence. It then branches on equal text, a longer detail, or a detail contained in the source.
 * A match sets the source sentence's mask, 100 when the detail text is kept and 101 when it is
 * rewritten, and records the source on the detail. init and initDetailList fill the lookup lists
 * that the existence and count checks read.
 */
package com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.comparator;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.components.DetailSentence;
import com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.components.MatchableSentence;
import com.samsung.android.support.senl.nt.model.assist.llm.strings.Sentence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DetailComparator extends BaseComparator {

    private static final String TAG = "Ai$DetailComparator";
    private final List<DetailSentence> mDetailList = new ArrayList<>();

    public DetailComparator() {
    }

    /**
     * Returns true at once for plain containment or for details of at most five words; otherwise
     * the share of source words found inside some detail word, over the detail's word count, must
     * reach 30% for 12 or more words, 50% for 10–11 and 70% for 6–9, e.g. 4 of 12 gives 0.33,
     * which passes.
     */
    public static boolean isSourceSentenceContainedInDetail(Sentence detail, Sentence sourceSentence) {
        float validPercentage;

        if (detail.getText().contains(sourceSentence.getText())) {
            return true;
        } else {
            if (detail.getWordCount() <= 5) {
                return true;
            } else if (detail.getWordCount() >= 12) {
                validPercentage = 0.3f;
            } else if (detail.getWordCount() >= 10) {
                validPercentage = 0.5f;
            } else {
                validPercentage = 0.7f;
            }

            ArrayList<String> containedItemList = new ArrayList<>();
            ArrayList<String> sourceSentenceWordList = new ArrayList<>(Arrays.asList(detail.getWords()));
            boolean isContained;

            for (String s : sourceSentence.getWords()) {
                // go through all words of sourceSentence and get whether it is contained in sourceSentenceWordList, then remove it.
                isContained = false;
                for (String word : sourceSentenceWordList) {
                    if (word.contains(s)) {
                        containedItemList.add(s);
                        isContained = true;
                        break;
                    }
                }

                if (isContained) {
                    // remove drops an entry equal to the source word, so when the word only
                    // matched as a substring of a longer detail word, nothing is removed.
                    sourceSentenceWordList.remove(s);
                }
            }

            float percentage = (float) containedItemList.size() / (float) detail.getWordCount();

            return Float.compare(percentage, validPercentage) >= 0;
        }
    }

    public static boolean containsFirstNWords(Sentence sentence, Sentence lineSentenceText) {
        // N is 40% of the word count rounded up and capped at 8, e.g. 10 words give 4 and 30 words
        // give 8; below 3 words N is 1 and the check fails.
        int numberOfMaxWords = (int) Math.ceil(lineSentenceText.getWordCount() * 0.4f); // 40% of total words
        numberOfMaxWords = Math.min(numberOfMaxWords, 8); // max 8 words

        String firstNWords = "";
        if (numberOfMaxWords > 1) {
            String[] words = lineSentenceText.getWords();
            StringBuilder sb = new StringBuilder();
            sb.append(words[0]);
            for (int i = 1; i < numberOfMaxWords; i++) {
                // Words are rejoined with single spaces, so text whose original spacing differs
                // will not be found.
                sb.append(' ').append(words[i]);
            }

            firstNWords = sb.toString();
        }

        // at least 2 leading words are needed, otherwise the relationship cannot be verified
        if (!firstNWords.isEmpty() && BaseComparator.contains(sentence.getText(), firstNWords)) {
            return true;
        }

        return false;
    }

    /**
     * Compares words position by position over the shorter sentence and needs at least 90%, e.g. 9
     * of 10 positions; one inserted word shifts every later position and usually fails the test.
     */
    public static boolean containsMostWords(Sentence summary, Sentence lineSentence) {
        // short items may not be mentioned in the detail, thus skip short items.
        if (summary.getWordCount() < 10 || lineSentence.getWordCount() < 10) {
            return false;
        }

        int minWordCount = Math.min(summary.getWordCount(), lineSentence.getWordCount());
        int countMatchedWords = 0;
        for (int i = 0; i < minWordCount; i++) {
            if (summary.getWords()[i].equals(lineSentence.getWords()[i])) {
                countMatchedWords++;
            }
        }

        float percentage = (float) countMatchedWords / (float) minWordCount;
        return Float.compare(percentage, 0.9f) >= 0;
    }

    /**
     * Rebuilds the detail around the shared text, taking the longer lead and the longer tail from
     * either sentence, e.g. detail "X Y", source "W X", shared "X" gives "W X Y".
     */
    private String createUnmissedDetailText(DetailSentence dtlSentence, MatchableSentence sourceSentence, String containedSentence) {
        final String dtlText = dtlSentence.getText();
        final String sourceText = sourceSentence.getText();
        int dtlIndex = dtlText.indexOf(containedSentence);
        int sourceIndex = sourceText.indexOf(containedSentence);
        String prefix = "";

        if (sourceIndex > 0 && sourceIndex > dtlIndex) {
            prefix = sourceText.substring(0, sourceIndex);
        } else if (dtlIndex > 0) {
            prefix = dtlText.substring(0, dtlIndex);
        }

        String suffix = "";
        int srcTextLength = sourceSentence.getLength() - (sourceIndex + containedSentence.length());
        int dtlTextLength = dtlSentence.getLength() - (dtlIndex + containedSentence.length());
        if (srcTextLength > dtlTextLength) {
            suffix = sourceText.substring(sourceIndex + containedSentence.length());
        } else {
            suffix = dtlText.substring(dtlIndex + containedSentence.length());
        }

        return prefix + containedSentence + suffix;
    }

    /**
     * Tries the whole source text, then splitDtl, then splitSrc, and returns "" when none is found
     * in the detail.
     */
    private String getContainedText(DetailSentence dtlSentence, MatchableSentence sourceSentence, String splitDtl, String splitSrc) {
        // verify on complete sentences
        String containedSentence = "";
        if (BaseComparator.contains(dtlSentence.getText(), sourceSentence.getText())) {
            // a single-word source sentence is ignored when the words already exist as separate sentences,
            // it should be a different single word so this case will be verified later
            if (sourceSentence.getWordCount() != 1 || dtlSentence.getWordCount() == 1
                || (!existsInSrcSentences(dtlSentence.getText())
                && !existsInLineSentences(sourceSentence.getText()))) {
                containedSentence = sourceSentence.getText();
            }

        } else if (!splitDtl.isEmpty() && BaseComparator.contains(dtlSentence.getText(), splitDtl)) {
            containedSentence = splitDtl;
        } else if (!splitSrc.isEmpty() && BaseComparator.contains(dtlSentence.getText(), splitSrc)) {
            // the relationship between source sentence and detail sentence should be clear
            if (!existsInSrcSentences(dtlSentence.getText())) {
                containedSentence = splitSrc;
            }
        }
        return containedSentence;
    }

    private boolean isComparableLength(final DetailSentence dtlSentence, final MatchableSentence lineSentence) {
        // Details with zero length are never compared, and lengths may differ by at most 100
        // characters.
        return dtlSentence.getLength() > 0 && Math.abs(dtlSentence.getLength() - lineSentence.getLength()) <= 100;
    }

    public boolean isComparable(final DetailSentence dtl, final MatchableSentence sourceSentence) {
        boolean ret = isComparableLength(dtl, sourceSentence);
        if (ret) {
            if (dtl.existsInMatchedSentences(sourceSentence.getText())) {
                // skip already matched sentence
                ret = false;
            } else {
                ret = isMatchableSentence(dtl.getMatchedSentences(), sourceSentence);
            }
        }
        return ret;
    }

    // Item A and item A,B are generated, the preference is item A,B
    private boolean isMatchableSentence(List<MatchableSentence> matchedSentences, MatchableSentence sentence) {
        // Rejects a sentence when an already matched sentence is longer, contains it, and the
        // sentence is itself a line sentence, e.g. with "A,B" matched, a line sentence "A" is
        // refused.
        boolean ret = true;

        for (MatchableSentence matchedSentence : matchedSentences) {
            if (matchedSentence.getText().contains(sentence.getText())
                    && matchedSentence.getLength() > sentence.getLength()) {
                if (existsInLineSentences(sentence.getText())) {
                    ret = false;
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * Counts the source sentences equal to the text and the details with exactly that text, then
     * subtracts each such detail that already holds it; true when both counts agree and some
     * remain unmatched, e.g. source "Yes" twice, two "Yes" details, one matched gives true.
     */
    private boolean isNonInclusive(final String sourceSentence) {
        int totalCount = 0;
        int countOfNonContains = 0;

        for (MatchableSentence sentence : mSourceSentences) {
            if (sentence.getText().equals(sourceSentence)) {
                totalCount++;
            }
        }

        int remainingCount = totalCount;
        for (DetailSentence detailSentence:mDetailList) {
            if (detailSentence.getText().equals(sourceSentence)) {
                ++countOfNonContains;
                if (detailSentence.existsInMatchedSentences(sourceSentence)) {
                    // check total count of this sentence in detail and how many of them is contained
                    --remainingCount;
                }
            }
        }

        // If they are same count and non-inclusive count is positive, it's needed to add this sentence.
        return totalCount == countOfNonContains && remainingCount > 0;
    }

    public Result compare(DetailSentence dtlSentence, MatchableSentence sourceSentence, String splitDtl, String splitSrc) {
        boolean isResult = isComparable(dtlSentence, sourceSentence);
        if (!isResult) {
            // CONTINUE here means the pair failed the length, already-matched or preference gate.
            return Result.CONTINUE;
        }

        if (dtlSentence.getText().equals(sourceSentence.getText())) {
            LoggerBase.d(TAG, "getMissingSentences, equals: ["
                    + dtlSentence.getLength() + "] and [" + sourceSentence.getLength() + "]");
            sourceSentence.setMask(100);
            dtlSentence.getMatchedSentences().add(sourceSentence);
        } else if (dtlSentence.getLength() > sourceSentence.getLength()) {
            // When there are multiple entries of the same detail, there is a case which sourceSentence is empty.
            // in this case it is matched to previous detail item then missing sentence will be empty.
            String containedSentence = getContainedText(dtlSentence, sourceSentence, splitDtl, splitSrc);
            // Shared text made only of non-breaking, zero-width or ordinary spaces is treated as
            // no match.
            if (!TextUtils.isEmpty(containedSentence.replace("\u00A0", " ").replace("\u200B", "").trim())) {
                // verify combined words of sourceSentence contains in the detail
                if (isSourceSentenceContainedInDetail(dtlSentence, sourceSentence)) {

                    // Make scarce detail sentences more by checking all of detail
                    String newSentence = createUnmissedDetailText(dtlSentence, sourceSentence, containedSentence);
                    // The merged text must still contain the old detail and be longer; otherwise
                    // the detail is kept and the source is only recorded against it.
                    if (newSentence.contains(dtlSentence.getText())
                            && (newSentence.length() > dtlSentence.getLength())) {
                        // the new sentence should contain the original detail sentence.

                        // replace detail sentence
                        LoggerBase.d(TAG, "getMissingSentences, apply new detail: ["
                                + dtlSentence.getLength() + "] -> [" + newSentence.length() + "]");

                        dtlSentence.setText(newSentence);
                        sourceSentence.setMask(101);
                    } else {
                        // A sentence that still has an unmatched equal-text detail is left for
                        // that detail, with CONTINUE.
                        if (isNonInclusive(sourceSentence.getText())) {
                            return Result.CONTINUE;
                        }
                        LoggerBase.d(TAG, "getMissingSentences, #exists in detail: [" + dtlSentence.getLength()
                                + "] contains [" + sourceSentence.getLength() + "]");
                        sourceSentence.setMask(100);
                    }
                    dtlSentence.getMatchedSentences().add(sourceSentence);

                    // BREAK is returned only from the longer-detail branch after a recorded match;
                    // failed checks there fall through to NONE.
                    return Result.BREAK;
                }
            }
        } else if (isDetailContainedInSourceSentence(sourceSentence, dtlSentence)) {
            // if detail text is contained in the line sentence except the first word
            // replace with newly generated line sentence
            if (sourceSentence.getLength() > dtlSentence.getLength()) {
                // it needs to add which is not included in previous sentences
                if (!dtlSentence.existsInMatchedSentences(dtlSentence.getText())) {
                    LoggerBase.d(TAG, "getMissingSentences, replace detail: ["
                            + dtlSentence.getLength() + "] with [" + sourceSentence.getLength() + "]");
                    dtlSentence.setText(sourceSentence.getText());
                    sourceSentence.setMask(101);
                    dtlSentence.getMatchedSentences().add(sourceSentence);
                }
            } else {
                if (isNonInclusive(sourceSentence.getText())) {
                    return Result.CONTINUE;
                }
                LoggerBase.d(TAG, "getMissingSentences, ##exists in detail: ["
                        + dtlSentence.getLength() + "] contains [" + sourceSentence.getLength() + "]");
                sourceSentence.setMask(100);
                dtlSentence.getMatchedSentences().add(sourceSentence);
            }
        }

        // NONE covers both a match in the equal or contained branches and no match at all.
        return Result.NONE;
    }

    public void initDetailList(@NonNull List<DetailSentence> dtlSentenceList) {
        mDetailList.addAll(dtlSentenceList);
    }

    /**
     * Three tests run in order until one passes: plain containment, unless the detail has under
     * three words and is a source sentence; its first words, unless it is a source sentence; then
     * most words by position.
     */
    public boolean isDetailContainedInSourceSentence(final Sentence sourceSentence, final Sentence detailSentence) {
        boolean res = false;

        if (detailSentence.getWordCount() < 3 && existsInSrcSentences(detailSentence.getText())) {
            res = false;
        } else {
            res = BaseComparator.contains(sourceSentence.getText(), detailSentence.getText());
        }

        if (!res) {
            if (existsInSrcSentences(detailSentence.getText())) {
                // a detail that already appears in the source sentences is not matched by its first words
                res = false;
            } else {
                res = containsFirstNWords(sourceSentence, detailSentence);
            }
        }

        if (!res) {
            res = containsMostWords(sourceSentence, detailSentence);
        }

        return res;
    }

    /**
     * Outcome handed back to the caller for each detail and source pair.
     */
    public enum Result {
        NONE,
        CONTINUE,
        BREAK
    }
}
