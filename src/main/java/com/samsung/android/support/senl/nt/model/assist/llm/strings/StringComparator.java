/*
 * Computes a word-level diff between an original text and a result text and turns it into a list
 * of edits with character offsets in the original. getDiff picks the splitter: whitespace and
 * punctuation tokens in DiffBase, or single characters in CNStyleDiff. The DiffBase constructor
 * normalizes the result, splits both texts, runs the difflib diff and drops changes that differ
 * only by zero-width spaces. When any delta remains, getDiff builds DeltaInfo entries, merges
 * related insert, delete and change entries, then trims trailing spaces, each step working on the
 * list left by the one before. Callers read the outcome through hasEffectiveDiff, isEmpty, getSize
 * and getDeltaInfoAt.
 */
package com.samsung.android.support.senl.nt.model.assist.llm.strings;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ai.common.StringUtils;

import difflib.Chunk;
import difflib.Delta;
import difflib.DiffUtils;
import difflib.Patch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class StringComparator {
    private static final String TAG = "Ai$Comparator";

    /**
     * Holds both texts, their token arrays, the raw difflib deltas and the derived DeltaInfo list;
     * everything is computed in the constructor except the DeltaInfo list, which stays null until
     * getDiff builds it.
     */
    public static class DiffBase {
        private static final int OPTIMIZE_SIZE = 2;
        private static final String NBSP = "\u00A0";
        private static final String ZWSP = "\u200B";
        private static final String WORD_SPLIT_EXCEPT_PATTERN = "[0-9]";
        /**
         * Each space, line break, NBSP, ideographic full stop, fullwidth comma or single digit
         * becomes its own token when split; digits also match WORD_SPLIT_EXCEPT_PATTERN, so
         * combineDelimiter keeps them as words rather than delimiters.
         */
        private static final String WORD_SPLIT_PATTERN = " |\n|" + NBSP + "|\r?\n|"
                + "\u3002|\uFF0C|" + WORD_SPLIT_EXCEPT_PATTERN;
        private static final String WORD_MERGE_PATTERN = "-";
        // WITH_DELIMITER: Regex for splitting string along with the delimiter
        private static final String WITH_DELIMITER = "((?<=%1$s)|(?=%1$s))";
        private static final String DOUBLE_NEW_LINE = "\n\n";

        /**
         * Raw deltas from DiffUtils in original-text order; removeZWSPDelta removes entries from
         * this list in place.
         */
        private List<Delta> mDeltaList;
        /**
         * Null until makeDeltaInfoList runs, so getSize and getDeltaInfoAt are only usable when
         * isEmpty is false.
         */
        private List<DeltaInfo> mDeltaInfoList;
        String mOrigin; // golden text
        String mResult; // result text
        String[] mOriginWords; // golden text words
        String[] mResultWords; // result text words
        /**
         * Stays false when getDiff returns early on an empty delta list.
         */
        private boolean mHasEffectiveDiff = false;

        public boolean hasEffectiveDiff() {
            return mHasEffectiveDiff;
        }

        public String getOriginal() {
            return mOrigin;
        }

        public String[] getOriginalWords() {
            return mOriginWords;
        }

        public boolean isEmpty() {
            return mDeltaInfoList == null || mDeltaInfoList.isEmpty();
        }

        public int getSize() {
            return mDeltaInfoList.size();
        }

        public DeltaInfo getDeltaInfoAt(int i) {
            return mDeltaInfoList.get(i);
        }

        /**
         * Order matters: splitWords reads mOrigin and mResult set by postProcessRawString, and
         * diff needs both word arrays. splitWords is overridable, so a subclass override runs
         * here, before the subclass constructor body.
         */
        public DiffBase(String original, String result) {
            postProcessRawString(original, result);
            splitWords();
            diff();
        }

        public void splitWords() {
            // NBSP becomes a plain space before splitting; both have length one, so the tokens
            // still sum to the original character count, which makeDeltaInfoList relies on for
            // offsets.
            ArrayList<String> list = combineDelimiter(mOrigin.replace(NBSP, " "));
            mOriginWords = list.toArray(mOriginWords = new String[list.size()]);

            list = combineDelimiter(mResult.replace(NBSP, " "));
            mResultWords = list.toArray(mResultWords = new String[list.size()]);

            LoggerBase.d(TAG, "makeResult# word size: " + mOriginWords.length + " / " + mResultWords.length);
        }

        private ArrayList<String> combineDelimiter(String origin) {
            // The lookbehind/lookahead pair splits at the boundaries around each delimiter without
            // consuming it, so concatenating the tokens gives back the input; for example "Hi
            // there" yields "Hi", " ", " ", "there".
            String[] split = origin.split(String.format(WITH_DELIMITER, WORD_SPLIT_PATTERN));
            boolean hasDelimiter = false;
            ArrayList<String> wordAndDelimiterList = new ArrayList<>();
            int splitLength = split.length;

            for (int i = 0; i < splitLength; i++) {
                String word = split[i];
                // Runs of adjacent delimiters are folded into one token, so the two spaces above
                // end up as a single "  " word.
                if (word.matches(WORD_SPLIT_PATTERN) && !word.matches(WORD_SPLIT_EXCEPT_PATTERN)) {
                    if (!hasDelimiter) {
                        wordAndDelimiterList.add(word);
                        hasDelimiter = true;
                    } else { // hasDelimiter==true
                        int index = wordAndDelimiterList.size() - 1;
                        String str = wordAndDelimiterList.get(index) + word;
                        wordAndDelimiterList.set(index, str);
                    }
                } else {
                    String d;
                    // A lone hyphen swallows the following single-space tokens and then the next
                    // non-space token: "a - b" becomes "a", " ", "- b". The inner loop advances i,
                    // so the outer increment skips the token already appended; if the input ends
                    // first, d is empty and only the spaces are added.
                    if (word.matches(WORD_MERGE_PATTERN)) {
                        d = "";
                        for (i++; i < splitLength; i++) {
                            d = split[i];
                            if (!d.equals(" ")) {
                                break;
                            }
                            word += d;
                            d = "";
                        }
                        word += d;
                    }
                    wordAndDelimiterList.add(word);
                    hasDelimiter = false;
                }
            }

            return wordAndDelimiterList;
        }

        private void diff() {
            // difflib compares the token lists element by element, so each delta's chunk positions
            // are token indices, not character offsets.
            Patch patch = DiffUtils.diff(
                    Arrays.asList(mOriginWords), Arrays.asList(mResultWords));
            mDeltaList = patch.getDeltas();
            removeUnexpectedResultDelta();
        }

        private void removeUnexpectedResultDelta() {
            if (mDeltaList.isEmpty()) {
                return;
            }

            removeZWSPDelta();
        }

        private void removeZWSPDelta() {
            if (mDeltaList.isEmpty()) {
                return;
            }

            Iterator<Delta> iterator = mDeltaList.iterator();
            while (iterator.hasNext()) {
                Delta delta = iterator.next();
                if (!Delta.TYPE.CHANGE.equals(delta.getType())) {
                    continue;
                }

                String original = (String) delta.getOriginal().getLines().get(0);
                String revised = (String) delta.getRevised().getLines().get(0);

                if (null == original || null == revised) {
                    continue;
                }

                if (original.contains(ZWSP) || revised.contains(ZWSP)) {
                    String noZWSPOriginal = original.replace(ZWSP, "");
                    String noZWSPRevised = revised.replace(ZWSP, "");
                    if (noZWSPOriginal.equals(noZWSPRevised)) {
                        iterator.remove();
                    }
                }
            }
        }

        /**
         * Converts token positions to character offsets in mOrigin: start accumulates the lengths
         * of the origin tokens before each delta. E.g. tokens "Hi", " ", "wrld" and a change at
         * token 2 give start 3.
         */
        private void makeDeltaInfoList() {
            mDeltaInfoList = new ArrayList<>(mDeltaList.size());
            DeltaInfo deltaInfo;
            int start = 0, lastPosition = mOrigin.length();
            int wordIndex = 0;

            for (Delta delta : mDeltaList) {
                LoggerBase.d(TAG, "diff# " + delta.getType());
                for (; wordIndex < delta.getOriginal().getPosition(); wordIndex++) {
                    start += mOriginWords[wordIndex].length();
                }

                start = start > lastPosition ? lastPosition : start;
                deltaInfo = new DeltaInfo(delta, start);
                // Changes whose two sides are only whitespace are dropped without advancing start
                // or wordIndex; the catch-up loop for the next delta adds those tokens' lengths
                // instead, giving the same offset.
                if (deltaInfo.isChange()
                        && deltaInfo.mOriginalWords.matches("\\s*")
                        && deltaInfo.mCorrectedWords.matches("\\s*")) {
                    continue;
                }
                mDeltaInfoList.add(deltaInfo);

                // Inserts consume no origin tokens; other deltas skip past their original chunk so
                // the catch-up loop does not count those tokens twice.
                if (delta.getType() != Delta.TYPE.INSERT) {
                    start += deltaInfo.mOriginalWords.length();
                    wordIndex += delta.getOriginal().size();
                }

                // Latches true on the first kept delta whose original words
                // StringUtils.isAllLineFeeds rejects, and is never reset.
                if (!mHasEffectiveDiff) {
                    mHasEffectiveDiff = !StringUtils.isAllLineFeeds(deltaInfo.mOriginalWords);
                }
            }
        }

        /**
         * Adjusts only the result text; the origin is stored unchanged.
         */
        private void postProcessRawString(String golden, String result) {
            mOrigin = golden;

            // remove a leading space that the result has but the origin does not
            if (!mOrigin.isEmpty() && !result.isEmpty()
                    && mOrigin.charAt(0) != result.charAt(0) && result.charAt(0) == ' ') {
                // Only when the origin's first character differs, so "Hi" against " Hi" loses the
                // space but " Hi" against " Hi" keeps it.
                result = result.substring(1);
                LoggerBase.d(TAG, "postProcessRawString# remove first space ");
            }

            // collapse double new lines in the result when the origin has none
            if (!mOrigin.contains(DOUBLE_NEW_LINE) && result.contains(DOUBLE_NEW_LINE)) {
                // String.replace works left to right without overlap, so "\n\n\n" becomes "\n\n",
                // not "\n".
                result = result.replace(DOUBLE_NEW_LINE, "\n");
            }

            mResult = result;
        }

        /**
         * Drops the trailing space of the corrected words when the original words do not end with a space
         * but the origin text already has a space right after them.
         */
        private void cleanEndOfDeltaInfo() {
            int clearNum = 0;

            for (DeltaInfo delta : mDeltaInfoList) {
                // Expect keep space in the end of corrected Words.
                // when the \s is deleted, we need to delete \s in corrected word,
                if (delta.mCorrectedWords.endsWith(" ") && !delta.mOriginalWords.endsWith(" ")) {
                    // Example: origin "cat dog", original words "cat" at 0 and corrected "cats ":
                    // index 3 holds a space, so corrected becomes "cats" and the replacement text
                    // keeps a single space.
                    int nextIndexAfterOriginWord = delta.mStart + delta.getOriginalWords().length();
                    // nextIndexAfterOriginWord < length to avoid substring out of range Exception
                    if (nextIndexAfterOriginWord < mOrigin.length()
                            && " ".equals(mOrigin.substring(nextIndexAfterOriginWord, nextIndexAfterOriginWord + 1))) {
                        delta.mCorrectedWords = delta.mCorrectedWords.substring(0, delta.mCorrectedWords.length() - 1);
                        clearNum++;
                    }
                }
            }

            LoggerBase.d(TAG, "cleanEndDeltaInfo: " + clearNum);
        }

        /**
         * Merges DeltaInfo entries in place. Merged-away entries go into removeList and are
         * removed only after the loop, so indices and the captured size stay valid for the whole
         * pass, and entries already in removeList are skipped. Index 0 is never the current delta,
         * only a merge target or neighbour.
         */
        private void optimizeDeltaInfoList() {
            int size = mDeltaInfoList.size();
            int index;
            DeltaInfo preDelta, delta;
            ArrayList<DeltaInfo> removeList = new ArrayList<>();
            ArrayList<DeltaInfo> removeToTempList = new ArrayList<>();
            boolean isChinaCountry = CscFeature.getInstance().isChinaAiFeature();

            // merge change delta when [delete -> insert] present
            for (int i = 1; i < size; i++) {
                delta = mDeltaInfoList.get(i);
                if (removeList.contains(delta)) {
                    continue;
                }

                if (delta.isInsert() || delta.isDelete()) {
                    // An INSERT or DELETE whose text matches one of the two previous entries is
                    // folded into that entry together with every entry between them;
                    // findMergeTarget returns i itself when nothing matches.
                    int backIndex = findMergeTarget(i, delta.mType);
                    if (backIndex >= i || (isChinaCountry && i == size - 1)) {
                        continue; // do not merge without a target, or the last delta on China AI feature devices
                    }

                    DeltaInfo temp = mDeltaInfoList.get(backIndex);
                    StringBuilder orgBuilder = new StringBuilder(temp.getOriginalWords());
                    StringBuilder crtBuilder = new StringBuilder(temp.getCorrectedWords());
                    removeToTempList.clear();
                    // Each merged entry is joined with a space; an empty original is skipped but
                    // the corrected side always gets the space, so a DELETE adds a trailing space
                    // that cleanEndOfDeltaInfo may later trim.
                    for (int j = backIndex + 1; j <= i; j++) {
                        preDelta = mDeltaInfoList.get(j);
                        String orWords = TextUtils.isEmpty(preDelta.getOriginalWords())
                                ? "" : " " + preDelta.getOriginalWords();
                        orgBuilder.append(orWords);
                        crtBuilder.append(" ").append(preDelta.getCorrectedWords());
                        removeToTempList.add(preDelta);
                    }

                    int orgDStart = delta.getStartPosition();
                    int tempDStart = temp.getStartPosition();
                    // Character gap between the target and this delta, minus a DELETE target's own
                    // length. Example: DELETE "the" at 4 and INSERT "the" at 8 give 8-4-3 = 1, not
                    // above the merged length 4 (" the"), so they merge into one CHANGE.
                    int distance = orgDStart - tempDStart - (temp.isDelete() ? temp.getOriginalWords().length() : 0);

                    int length = Math.max(orgBuilder.length(), crtBuilder.length());
                    if (distance > length) {
                        LoggerBase.d(TAG, "optimizeDeltaInfoList# denied merge " + distance + " > " + length);
                        continue;
                    }
                    temp.mOriginalWords = orgBuilder.toString();
                    temp.mCorrectedWords = crtBuilder.toString();

                    removeList.addAll(removeToTempList);
                    LoggerBase.d(TAG, "optimizeDeltaInfoList# accepted merge @" + backIndex + "/" + temp.mType.toString());
                    // The target now stands for the whole range, but its mDelta is unchanged, so
                    // getOriginalPosition and getOriginalSize still describe only its first delta.
                    temp.mType = Delta.TYPE.CHANGE;
                } else if (delta.isChange()) {
                    // preDelta starts as the previous entry, which the second case below uses.
                    preDelta = mDeltaInfoList.get(i - 1);
                    // origin string: 'ABC DE'
                    if (delta.mOriginalWords.startsWith(delta.mCorrectedWords)
                            && (index = i + 1) < size) { // suggestion string: 'ABC'
                        // here preDelta holds the next delta
                        preDelta = mDeltaInfoList.get(index);
                        // Requires the next entry to be a CHANGE whose corrected tokens occur
                        // within, or are similar to, this entry's original.
                        if (isContainNextWord(delta, preDelta.mDelta.getRevised().getLines()) && preDelta.isChange()) {
                            // case: origin string contains more than one suggestion word and next word is change.
                            if (index + 1 < size) {
                                DeltaInfo nextDelta = mDeltaInfoList.get(index + 1);
                                if (nextDelta.isInsert()) { // case: return more than one suggestion word, will continue concat next Insert delta.
                                    preDelta.mCorrectedWords = preDelta.mCorrectedWords + " " + nextDelta.mCorrectedWords;
                                    removeList.add(nextDelta);
                                }
                                delta.mOriginalWords = delta.mOriginalWords + " " + preDelta.mOriginalWords;
                                delta.mCorrectedWords = delta.mCorrectedWords + " " + preDelta.mCorrectedWords;
                            } else {
                                // Without an entry after the next one, nothing is merged.
                                continue;
                            }
                        } else {
                            continue;
                        }
                        removeList.add(preDelta);
                    } else if (preDelta.isChange()) { // case: delta2 is contains delta1, need to remove delta1.
                        String deltaOriginWords = preDelta.mOriginalWords + delta.mOriginalWords;
                        if (deltaOriginWords.equals(preDelta.mCorrectedWords)) {
                            delta.mOriginalWords = preDelta.mOriginalWords + " " + delta.mOriginalWords;
                            delta.mCorrectedWords = preDelta.mCorrectedWords + " " + delta.mCorrectedWords;
                            delta.mStart = preDelta.mStart;
                            removeList.add(preDelta);
                        }
                    }
                }
            }

            if (!removeList.isEmpty()) {
                LoggerBase.d(TAG, "optimizeDeltaInfoList# " + removeList.size());
            }

            mDeltaInfoList.removeAll(removeList);
        }

        /**
         * Returns the index of the entry an INSERT or DELETE at start should merge into, or start
         * itself when none fits or the type is CHANGE. An INSERT wants an earlier entry whose
         * original held the inserted text but whose correction lacks it; a DELETE wants one whose
         * correction holds the deleted text but whose original lacks it;
         * StringUtils.isSimilarStrings is accepted as an alternative match.
         */
        private int findMergeTarget(int start, Delta.TYPE type) {
            Chunk chunk;
            if (Delta.TYPE.INSERT.equals(type)) {
                chunk = mDeltaInfoList.get(start).mDelta.getRevised();
            } else if (Delta.TYPE.DELETE.equals(type)) {
                chunk = mDeltaInfoList.get(start).mDelta.getOriginal();
            } else {
                return start;
            }

            List<String> lines = chunk.getLines();
            ArrayList<String> processedLines = new ArrayList<>();

            for (String line : lines) {
                String processedLine = line.replaceAll("\\s*", "");
                if (!TextUtils.isEmpty(processedLine)) {
                    processedLines.add(processedLine);
                }
            }

            int mergeTarget = start;
            int maxRange = 2;
            // Lower bound of the search: start 5 checks entries 4 and 3; start 1 checks only 0.
            start = start - maxRange >= 0 ? start - maxRange : 0;
            // Lines are tried in order and the first match of any line wins; lines empty after
            // stripping were already dropped.
            for (String processedLine : processedLines) {
                if (processedLine.matches("\\s+")) {
                    continue;
                }
                for (int i = mergeTarget - 1; i >= start; i--) {
                    DeltaInfo delta = mDeltaInfoList.get(i);
                    String target = "";
                    String except = "";

                    if (Delta.TYPE.INSERT.equals(type)) {
                        target = delta.getOriginalWords().replaceAll("\\s*", "");
                        except = delta.getCorrectedWords().replaceAll("\\s*", "");
                    } else if (Delta.TYPE.DELETE.equals(type)) {
                        target = delta.getCorrectedWords().replaceAll("\\s*", "");
                        except = delta.getOriginalWords().replaceAll("\\s*", "");
                    } else {
                        continue;
                    }

                    // An entry with nothing on the target side, such as an INSERT's original,
                    // cannot be a target.
                    if (TextUtils.isEmpty(target)) {
                        continue;
                    }

                    if (target.contains(processedLine) && !except.contains(processedLine)) {
                        mergeTarget = i;
                        return mergeTarget;
                    }

                    if (StringUtils.isSimilarStrings(target, processedLine)) {
                        mergeTarget = i;
                        return mergeTarget;
                    }
                }
            }

            return mergeTarget;
        }

        /**
         * Returns true when any revised token of the next delta, whitespace removed, is contained
         * in or similar to preDeltaInfo's original words with whitespace removed. A token made
         * only of whitespace strips to an empty string, which every string contains, so it alone
         * gives true.
         */
        private boolean isContainNextWord(@NonNull DeltaInfo preDeltaInfo, @NonNull List<String> rNextOriginWords) {
            ArrayList<String> processRNextOriginWords = new ArrayList<>();
            for (String nextOriginWord : rNextOriginWords) {
                String processedOrigin = nextOriginWord.replaceAll("\\s*", "");
                processRNextOriginWords.add(processedOrigin);
            }
            for (String nextOrigin : processRNextOriginWords) {
                String realOrigin = preDeltaInfo.mOriginalWords.replaceAll("\\s*", "");
                if (realOrigin.contains(nextOrigin)) {
                    return true;
                }
                if (StringUtils.isSimilarStrings(realOrigin, nextOrigin)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Pairs a difflib Delta with the concatenated text of its two sides and the character offset
     * in the origin where it starts. DiffBase rewrites the words, type and start while merging,
     * whereas mDelta keeps the original chunks.
     */
    public static class DeltaInfo {
        @VisibleForTesting
        Delta mDelta;
        private String mOriginalWords = "";
        private String mCorrectedWords = "";
        private Delta.TYPE mType;
        private int mStart;

        @NonNull
        public String getOriginalWords() {
            return mOriginalWords;
        }

        @NonNull
        public String getCorrectedWords() {
            return mCorrectedWords;
        }

        public int getOriginalPosition() {
            return mDelta.getOriginal().getPosition();
        }

        public int getOriginalSize() {
            return mDelta.getOriginal().size();
        }

        public boolean isInsert() {
            return Delta.TYPE.INSERT.equals(mType);
        }

        public boolean isChange() {
            return Delta.TYPE.CHANGE.equals(mType);
        }

        public boolean isDelete() {
            return Delta.TYPE.DELETE.equals(mType);
        }

        public int getStartPosition() {
            return mStart;
        }

        public DeltaInfo(@NonNull Delta delta, int start) {
            mDelta = delta;
            mType = delta.getType();
            mStart = start;

            // An INSERT keeps "" as its original and a DELETE keeps "" as its correction, so the
            // getters return an empty string for the missing side.
            if (!isInsert()) {
                List<String> lines = delta.getOriginal().getLines();
                mOriginalWords = combineWords(lines);
            }
            if (!isDelete()) {
                List<String> lines = delta.getRevised().getLines();
                mCorrectedWords = combineWords(lines);
            }
        }

        @NonNull
        private String combineWords(@NonNull List<String> words) {
            StringBuilder sb = new StringBuilder();
            for (String word : words) {
                sb.append(word);
            }

            return sb.toString();
        }

        @Override
        @NonNull
        public String toString() {
            return "DeltaInfo{" +
                    "mStart=" + mStart +
                    '}';
        }
    }

    public static class CNStyleDiff extends DiffBase {

        public CNStyleDiff(String original, String result) {
            super(original, result);
        }

        /**
         * Splits by UTF-16 char, so a character outside the Basic Multilingual Plane becomes two
         * one-char tokens.
         */
        private String[] convertCharStringArray(String text) {
            int length = text.length();
            String[] src = new String[length];

            for (int i = 0; i < length; i++) {
                char c = text.charAt(i);
                src[i] = String.valueOf(c);
            }
            return src;
        }

        @Override
        public void splitWords() {
            mOriginWords = convertCharStringArray(mOrigin);
            mResultWords = convertCharStringArray(mResult);
        }
    }

    /**
     * isCnStyle selects character-level diffing. U+FFFC in the result is replaced by a space
     * before any comparison; the origin is left as is.
     */
    public static DiffBase getDiff(String origin, String result, boolean isCnStyle) {
        String processResult = result.replaceAll(String.valueOf('\uFFFC'), " ");
        DiffBase diffBase;
        if (isCnStyle) {
            diffBase = new CNStyleDiff(origin, processResult);
        } else {
            diffBase = new DiffBase(origin, processResult);
        }

        // No deltas left after ZWSP filtering: the DeltaInfo list stays null, so isEmpty is true
        // and hasEffectiveDiff false.
        if (diffBase.mDeltaList.isEmpty()) {
            return diffBase;
        }

        diffBase.makeDeltaInfoList();
        diffBase.optimizeDeltaInfoList();
        diffBase.cleanEndOfDeltaInfo();
        return diffBase;
    }
}
