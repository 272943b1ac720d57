/*
 * Turns a JSON-like reply that lays out a note as title, subheading and details keys into a
 * structured result, checked against the note's own source text. getResult runs
 * executePostProcess. splitLine (with preProcess) and parseServerResult fill mResult, neighbouring
 * equal subheadings are merged, and handleMissingSentences splits the source into sentences. It
 * marks each sentence that the comparators match to the title, a subheading or a detail with a
 * non-zero mask, then re-inserts the unmatched ones beside the sentence before them. Cleanup
 * passes drop duplicated, unmatched, empty or repeated items and strip list markers before
 * applyJsonFormat renders mResult. The parse keys depend on QUOTES, which splitLine may switch
 * before they are built.
 */
package com.samsung.android.support.senl.nt.model.assist.llm.postprocessor;

import android.util.Pair;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ai.common.StringUtils;
import com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.comparator.BaseComparator;
import com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.comparator.DetailComparator;
import com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.comparator.SubheadingComparator;
import com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.comparator.TitleComparator;
import com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.components.DetailSentence;
import com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.components.MatchableSentence;
import com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.components.SubContent;
import com.samsung.android.support.senl.nt.model.assist.llm.strings.Sentence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * State built during getResult, such as the entries in mSourceSentences and a switched QUOTES,
 * stays on the instance after it returns.
 */
public class StructuredAutoFormatPostProcessor extends AbsStructuredFormatPostProcessor {
    private static final String TAG = "Ai$StructuredAutoFormatPostProcessor";
    /**
     * The reply text to parse; preProcess replaces it with its rewritten form before it is split
     * into lines.
     */
    private String mInputText;
    /**
     * Not final: splitLine may switch it to a plain quote. The switch holds only for this
     * instance.
     */
    private String QUOTES = "\\\"";

    /**
     * Non-blank source sentences in source order, filled by initSrcSentenceMap; a mask still 0
     * after matching means the sentence is missing from the reply.
     */
    private final List<MatchableSentence> mSourceSentences = new ArrayList<>();
    /**
     * Source text split on newline characters, handed to both comparators so whole lines can be
     * matched as well as sentences.
     */
    private final List<String> mLineSentences;

    private final SubheadingComparator mSubheadingComparator = new SubheadingComparator();
    private final DetailComparator mDetailComparator = new DetailComparator();

    /**
     * Return codes of handleMissingSentences: go on with cleanup, render the parsed reply without
     * cleanup, or fail.
     */
    private final int EXECUTE_POSTPROCESSOR = 0;
    private final int RETURN_ORIGINAL_JSON = 1;
    private final int ERROR = 2;

    /**
     * Places each missing sentence in source order and records how through masks: 1 when the title
     * already contains it, 11 when it becomes a subheading, 1000 when added after a detail. Index
     * 0, and index 1 or 2 while addedMissingTheFirst is set, go to the front of the first section.
     * The last source sentence goes to the end of the last section. Any other sentence is put
     * after the nearest earlier sentence found in a subheading or detail.
     */
    private void addMissingSentences(Collection<MatchableSentence> missingSentences) {
        boolean addedMissingTheFirst = false;
        int lastIdx = mSourceSentences.size() - 1;
        int subContentsSize = mResult.mSubContents.size();
        Iterator<MatchableSentence> iterator = missingSentences.iterator();
        while (iterator.hasNext()) {
            MatchableSentence sentence = iterator.next();
            // title 에 포함되면 add 하지 않음
            if (sentence.getIndex() < 3 && mResult.mTitle.getText().contains(sentence.getText())) {
                LoggerBase.d(TAG, "addMissingSentences, skip!, contained in title: " + sentence.getLength());
                sentence.setMask(1);
                mResult.mTitle.mMatchedSentences.add(sentence);
                addedMissingTheFirst = true;
            } else if (sentence.getIndex() != 0 && (sentence.getIndex() >= 3 || !addedMissingTheFirst)) {
                if (sentence.getIndex() != lastIdx){
                    int idx = mSourceSentences.indexOf(sentence);
                    // A sentence not found in mSourceSentences is skipped without being placed.
                    if (idx < 0) {
                        LoggerBase.d(TAG, "addMissingSentences, sentence does not exist: " + sentence.getLength());
                        continue;
                    }

                    // 바로 이전 문장을 찾으면서 앞에 만들어진 문장도 조건에 포함함
                    boolean isHandledSentence = false;
                    // Walks back from the sentence's own position, skipping entries whose index is
                    // larger. If a predecessor is matched in no section, the next one back is
                    // tried, so the first hit is the closest earlier sentence placed somewhere.
                    for (int i = idx - 1; i >= 0; i--) {
                        MatchableSentence prevSentence = mSourceSentences.get(i);
                        if (prevSentence.getIndex() > sentence.getIndex()) {
                            continue;
                        }
                        for (SubContent subContent : mResult.mSubContents) {
                            // Rebuilt for each section: when the predecessor matched this
                            // section's subheading, the missing sentence goes first and the old
                            // details are copied after it.
                            List<DetailSentence> detailSentences = new ArrayList<>();
                            if (isPrevIndex(prevSentence.getIndex(), subContent.mMatchedSentences)) {
                                DetailSentence missingSentence = new DetailSentence(sentence);
                                missingSentence.getMatchedSentences().add(sentence);
                                detailSentences.add(missingSentence);
                                LoggerBase.d(TAG, "addMissingSentences, add [" + sentence.getLength() + "] after subheading [" + subContent.getHeaderLength() + "]");
                                isHandledSentence = true;
                            }
                            String nextSubHeader;
                            int nextSubContentIndex = mResult.mSubContents.indexOf(subContent) + 1;

                            if (nextSubContentIndex < subContentsSize) {
                                nextSubHeader = mResult.mSubContents.get(nextSubContentIndex).getHeader();
                            } else {
                                nextSubHeader = "";
                            }
                            // Copies every detail in order and inserts the missing sentence right
                            // after the first detail whose matches hold the predecessor. Once
                            // isHandledSentence is true the rest are only copied, so no detail is
                            // lost or inserted twice.
                            for (DetailSentence detailSentence : subContent.mDetails) {
                                detailSentences.add(detailSentence);
                                if (!isHandledSentence && isPrevIndex(prevSentence.getIndex(), detailSentence.getMatchedSentences())) {
                                    boolean isSentenceAddedToDetails = false;
                                    int lastIndexOfDetails = subContent.mDetails.size() - 1;
                                    // Special case when the predecessor sits in this section's
                                    // last detail and a next section with a non-empty heading
                                    // exists: the sentence may belong to that heading instead of
                                    // becoming a detail.
                                    if (!nextSubHeader.isEmpty() && lastIndexOfDetails == subContent.mDetails.indexOf(detailSentence)) {
                                        // details 에 missing sentence 를 추가하지 않음.
                                        if (BaseComparator.contains(nextSubHeader, sentence.getText()) && !BaseComparator.contains(mSrcText, nextSubHeader)) {
                                            // Here the next heading holds the sentence and the
                                            // heading itself is absent from the source text, so
                                            // the sentence is only recorded as a match of that
                                            // heading and its mask is left unchanged.
                                            mResult.mSubContents.get(nextSubContentIndex).mMatchedSentences.add(sentence);
                                            isSentenceAddedToDetails = true;
                                            LoggerBase.d(TAG, "addMissingSentences, skip! changed to subHeading: " + sentence.getLength());
                                        }else if (BaseComparator.contains(sentence.getText(), nextSubHeader)) { // sentence 에 subheading 이 포함된 대표적인 형식
                                            String[] words = nextSubHeader.split(" ");

                                            // A sentence longer than the heading replaces it; for
                                            // example, getLength 20 against a heading of length 6.
                                            // Otherwise the sentence is kept out of the details
                                            // only when the heading has at most two words and
                                            // getLength is at most 3. Either way it joins the next
                                            // section's matches.
                                            if (sentence.getLength() > nextSubHeader.length()) {
                                                // next subheading 이 sentence 보다 작을 때만 replace
                                                mResult.mSubContents.get(nextSubContentIndex).setHeader(sentence.getText());
                                                sentence.setMask(11);
                                                LoggerBase.d(TAG, "addMissingSentences, replace next sub header with: " + sentence.getLength());
                                                isSentenceAddedToDetails = true;
                                            }else {
                                                boolean isSkipContent = words.length <= 2 && sentence.getLength() <= 3;
                                                LoggerBase.d(TAG, "addMissingSentences, skip: " + isSkipContent + ", len: " + words.length + "/" + sentence.getLength());
                                                isSentenceAddedToDetails = isSkipContent;
                                            }
                                            mResult.mSubContents.get(nextSubContentIndex).mMatchedSentences.add(sentence);
                                        }
                                    }
                                    // Default outcome: a new detail right after the predecessor's
                                    // detail, with mask 1000.
                                    if (!isSentenceAddedToDetails) {
                                        DetailSentence missingSentence = new DetailSentence(sentence);
                                        missingSentence.getMatchedSentences().add(sentence);
                                        sentence.setMask(1000);
                                        detailSentences.add(missingSentence);
                                        LoggerBase.d(TAG, "addMissingSentences, add sentence [" + missingSentence.getLength()
                                                + "] after [" + detailSentence.getLength() + "]");
                                    }
                                    isHandledSentence = true;
                                }
                            }
                            // Only the section that took the sentence gets its rebuilt list; the
                            // others keep theirs, and the search stops.
                            if (isHandledSentence) {
                                subContent.mDetails = detailSentences;
                                break;
                            }
                        }
                        if (isHandledSentence) {
                            break; // for
                        }
                    }
                    // No earlier sentence was found placed in any section, so this sentence stays
                    // unplaced.
                    if (!isHandledSentence) {
                        LoggerBase.w(TAG, "addMissingSentences, fail to add: " + sentence.getLength());
                    }
                }else{
                    // The last source sentence is appended as the final detail of the last
                    // section, in a new copy of its detail list.
                    int subIdx = mResult.mSubContents.size() - 1;
                    List<DetailSentence> detailSentences = new ArrayList<>(mResult.mSubContents.get(subIdx).mDetails);
                    DetailSentence missingSentence = new DetailSentence(sentence);
                    missingSentence.getMatchedSentences().add(sentence);
                    detailSentences.add(missingSentence);
                    mResult.mSubContents.get(subIdx).mDetails = detailSentences;
                    LoggerBase.d(TAG, "addMissingSentences, add at the last: " + sentence.getLength());
                }
            }else{
                // 첫번째 subheading 이 sentence 에 포함되면서 sentence 보다 작으면 sentence 로 replace
                String subHeading = mResult.mSubContents.get(0).getHeader();
                // For example, a first heading "Goals" inside the longer missing sentence "Goals
                // for the week" becomes that sentence; clearing addedMissingTheFirst sends a later
                // index 1 or 2 sentence through the nearest-predecessor branch.
                if (BaseComparator.contains(sentence.getText(), subHeading) && sentence.getLength() > subHeading.length()) {
                    mResult.mSubContents.get(0).setHeader(sentence.getText());
                    sentence.setMask(11);
                    LoggerBase.d(TAG, "addMissingSentences, replace first subheading with first miss: " + sentence.getLength());
                    addedMissingTheFirst = false;
                    continue;
                }
                // Otherwise the sentence becomes the first detail of the first section, ahead of
                // the existing details, and addedMissingTheFirst is cleared as above.
                List<DetailSentence> detailSentences = new ArrayList<>();
                DetailSentence missingSentence = new DetailSentence(sentence);
                missingSentence.getMatchedSentences().add(sentence);
                detailSentences.add(missingSentence);
                detailSentences.addAll(mResult.mSubContents.get(0).mDetails);
                mResult.mSubContents.get(0).mDetails = detailSentences;
                addedMissingTheFirst = false;
                LoggerBase.d(TAG, "addMissingSentences, add at the first: " + sentence.getLength());
            }
        }
    }

    /**
     * src is the source note text handed to the base class, and lineText is the reply parsed by
     * parseServerResult. The regex "\\n" splits src on real newline characters.
     */
    public StructuredAutoFormatPostProcessor(String src, String lineText) {
        super(src);
        mInputText = lineText;

        mLineSentences =  new ArrayList<>(Arrays.asList(src.split("\\n")));
    }

    /**
     * Too many are missing when at least 30% are missing with 50 or more source sentences, or at
     * least 70% at any size. For 60 sentences, 18 missing gives 18 >= 18.0, which is true; for 40
     * sentences, 27 missing gives 27 < 28.0, which is false. With no source sentences, 0 >= 0
     * holds, so an empty source counts as excessive.
     */
    private boolean checkExcessiveMissingSentences(int missingSentencesSize) {
        return mSourceSentences.size() >= 50 && Float.compare(missingSentencesSize, mSourceSentences.size() * 0.3f) >= 0
                || Float.compare(missingSentencesSize, mSourceSentences.size() * 0.7f) >= 0;
    }

    /**
     * The steps depend on this order: matching needs the parsed and merged sections, and cleanup
     * assumes missing sentences are already placed. Only ERROR returns false; RETURN_ORIGINAL_JSON
     * returns true before cleanup, so the parsed sections are rendered without the cleanup passes.
     */
    private boolean executePostProcess() {
        parseServerResult();
        mergeSameSubheadings();
        int resultCode = handleMissingSentences();
        if (resultCode == ERROR) {
            return false;
        }else if (resultCode == RETURN_ORIGINAL_JSON) {
            return true;
        }

        removeDetailsSameWithSubHeading();
        removeEmptySubheadings();
        removeUnexpectedCharsOfSentences();

        return true;
    }

    /**
     * Exact String.equals test of the detail's text against every sentence matched to the
     * section's heading.
     */
    private boolean existsSameTextInMatchedSentences(DetailSentence detailSentence, SubContent subContent) {
        boolean result = false;
        for (MatchableSentence matchedSentence : subContent.mMatchedSentences) {
            if (matchedSentence.getText().equals(detailSentence.getText())) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Builds the word prefix and suffix handed to the comparators. n is 40% of the space-separated
     * word count rounded up and capped at 8, and both stay empty when n is 1 or less. With "a b
     * c", n is ceil(1.2) = 2, giving "a b" and " b c"; the suffix starts with a space because each
     * word is prefixed by one. Two words give n = 1, so both strings are empty.
     */
    private Pair<String, String> getFirstNWordsAndLastNWords(String sentenceText) {
        String[] words = sentenceText.split(" ");
        String firstNWord = "";
        String lastNWord = "";

        // 한 단어일 때는 필요 없음
        if (words.length > 1) {
            // 단어개수의 40%, 최대 8 단어
            int n = Math.min((int) Math.ceil(words.length * 0.4f), 8);
            if (n > 1) {
                StringBuilder sb = new StringBuilder();
                sb.append(words[0]);
                for (int i = 1; i < n; i++) {
                    sb.append(' ');
                    sb.append(words[i]);
                }
                firstNWord = sb.toString();

                sb = new StringBuilder();
                for (int i = words.length - n; i < words.length; i++) {
                    sb.append(' ');
                    sb.append(words[i]);
                }
                lastNWord = sb.toString();
            }
        }

        return new Pair<>(firstNWord, lastNWord);
    }

    /**
     * The first source sentence that TitleComparator accepts replaces the title text with mask 2,
     * and no later sentence can. Every other sentence is tried against each section's heading,
     * then its details. A heading match keeps the longer text as heading, with mask 11 when
     * replaced and 10 when kept. Sentences still at mask 0 are returned as missing.
     */
    private Collection<MatchableSentence> getMissingSentences() {
        boolean bReplacedTitle = false;
        for (MatchableSentence srcSentence : mSourceSentences) {
            // sentence at top can be posted to title
            if (!bReplacedTitle && TitleComparator.compare(mResult.mTitle, srcSentence)) {
                LoggerBase.d(TAG, "getMissingSentences, replace title: [" + mResult.mTitle.getLength() + "] with [" + srcSentence.getLength() + "]");
                mResult.mTitle.setText(srcSentence.getText());
                srcSentence.setMask(2);
                mResult.mTitle.mMatchedSentences.add(srcSentence);
                bReplacedTitle = true;
                continue;
            }

            Pair<String, String> pair = getFirstNWordsAndLastNWords(srcSentence.getText());
            String firstNWords = pair.first;
            String lastNWords = pair.second;
            for (SubContent subContent : mResult.mSubContents) {
                if (mSubheadingComparator.compare(subContent, srcSentence, firstNWords)) {
                    int mask;
                    // 더 긴 쪽을 subheading 으로 사용
                    if (srcSentence.getLength() > subContent.getHeaderLength()) {
                        LoggerBase.d(TAG, "getMissingSentences, replace subheading: [" + subContent.getHeaderLength() + "] with [" + srcSentence.getLength() + "]");
                        subContent.setHeader(srcSentence.getText());
                        mask = 11;
                    } else {
                        LoggerBase.d(TAG, "getMissingSentences, exists in subheading: [" + subContent.getHeaderLength() + "] has [" + srcSentence.getLength() + "]");
                        mask = 10;
                    }
                    srcSentence.setMask(mask);
                    subContent.mMatchedSentences.add(srcSentence);
                    break;
                } else {
                    // CONTINUE tries the next detail and BREAK stops. A non-zero mask left on the
                    // source sentence after a comparison also ends the scan.
                    for (DetailSentence detailSentence : subContent.mDetails) {
                        DetailComparator.Result result = mDetailComparator.compare(detailSentence, srcSentence, firstNWords, lastNWords);
                        if (result == DetailComparator.Result.CONTINUE) {
                            continue;
                        } else if (result == DetailComparator.Result.BREAK || srcSentence.getMask() > 0) {
                            break;
                        }
                    }
                }
                // Stops at the first section that claimed the sentence, so later sections are not
                // tried.
                if (srcSentence.getMask() > 0) {
                    break;
                }
            }
        }

        return returnMissingSentences();
    }

    /**
     * Returns ERROR when the reply produced no sections. The source sentences are built before
     * initComparators, which hands them to the comparators.
     */
    private int handleMissingSentences() {
        if (mResult.mSubContents.isEmpty()) {
            return ERROR;
        }

        initSrcSentenceMap();
        initComparators();
        Collection<MatchableSentence> missingSentences = getMissingSentences();
        LoggerBase.i(TAG, "handleMissingSentences, sentences/missing: " + mSourceSentences.size() + "/" + missingSentences.size());

        // When too many are missing, only a source of fewer than 3 sentences that are all missing
        // keeps the parsed reply. For example, 2 sentences with both missing returns
        // RETURN_ORIGINAL_JSON, while 40 with 30 missing returns ERROR.
        if (checkExcessiveMissingSentences(missingSentences.size())) {
            return (mSourceSentences.size() < 3 && mSourceSentences.size() == missingSentences.size()) ? RETURN_ORIGINAL_JSON : ERROR;
        }

        // Placement runs before the duplicate and unmatched passes, so those passes see the
        // inserted details and their matches.
        addMissingSentences(missingSentences);

        removeDuplicatedDetails();
        removeUnmatchedSentences();

        LoggerBase.i(TAG, "handleMissingSentences, end");
        return EXECUTE_POSTPROCESSOR;
    }

    /**
     * Gathers the details of all sections into one list for the detail comparator; both
     * comparators also receive the source sentences and the source lines.
     */
    private void initComparators() {
        List<DetailSentence> detailSentences = new ArrayList<>();
        for (SubContent subContent : mResult.mSubContents) {
            detailSentences.addAll(subContent.mDetails);
        }
        mSubheadingComparator.init(mSourceSentences, mLineSentences);
        mDetailComparator.init(mSourceSentences, mLineSentences);
        mDetailComparator.initDetailList(detailSentences);
    }

    /**
     * Builds mSourceSentences from splitSrcTextByNewLineAndDot. A piece is skipped when it is
     * blank once no-break spaces become spaces and zero-width spaces are removed; kept sentences
     * keep their original text.
     */
    private void initSrcSentenceMap() {
        // \u00a0 -> &nbsp;, \u200b -> zero width
        List<Sentence> lst = splitSrcTextByNewLineAndDot();
        for (Sentence sentence : lst) {
            String text = sentence.getText();
            if (text.replace("\u00a0", " ").replace("\u200B", "").trim().isEmpty()) {
                continue;
            }
            mSourceSentences.add(new MatchableSentence(sentence));
        }
    }

    /**
     * True when any matched sentence carries the given source index.
     */
    private boolean isPrevIndex(int index, List<MatchableSentence> matchedSentences) {
        boolean result = false;
        for (MatchableSentence sentence : matchedSentences) {
            if (index == sentence.getIndex()) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Walks from the end so that a run of equal neighbouring headings collapses into its first one
     * with details in order. For headings A, A, A, the third's details go to the second, then the
     * second's combined list goes to the first. Only neighbours are compared, and the match is
     * exact.
     */
    private void mergeSameSubheadings() {
        LoggerBase.d(TAG, "mergeSameSubheadings, before size: " + mResult.mSubContents.size());
        if (mResult.mSubContents.size() < 2) {
            return;
        }

        List<SubContent> removedContents = new ArrayList<>();
        for (int idx = mResult.mSubContents.size() - 1; idx >= 1; idx--) {
            SubContent subContent = mResult.mSubContents.get(idx);
            SubContent prevSubContent = mResult.mSubContents.get(idx - 1);
            if (subContent.getHeader().equals(prevSubContent.getHeader())) {
                prevSubContent.mDetails.addAll(subContent.mDetails);
                removedContents.add(subContent);
            }
        }
        mResult.mSubContents.removeAll(removedContents);
        LoggerBase.d(TAG, "mergeSameSubheadings, after size: " + mResult.mSubContents.size());
    }

    /**
     * Reads one details array starting at sep[i], the line holding the details key, and returns
     * the index of the last line it consumed; the caller's loop steps past it. A ']' on the key
     * line means an empty array, so nothing is added.
     */
    private int parseSentence(List<DetailSentence> detailSentences, String[] sep, int i) {
        String sentenceStr = sep[i];
        int idx = sentenceStr.indexOf(']'); // 빈 details 도 있음
        if (idx >= 0) {
            LoggerBase.d(TAG, "parseSentence# empty");
            return i;
        }
        // Each later line up to the closing bracket becomes one detail with index -1. When no line
        // closes the array, the rest of sep is consumed and sep.length is returned.
        for (int j = i + 1; j < sep.length; j++) {
            sentenceStr = sep[j];
            int idx2 = sentenceStr.indexOf(']');
            // ']' 뒤에 '"' 가 없으면 details 의 끝
            if (idx2 > -1) {
                // A ']' with a quote somewhere after it is read as part of a detail's text. The
                // line that ends the list is not itself parsed as a detail.
                int idx3 = sentenceStr.indexOf('\"', idx2);
                if (idx3 == -1) {
                    return j;
                }
            }

            String detailStr = sentenceStr.trim();

            if (detailStr.isEmpty()) {
                continue;
            }

            // Keeps the text between the first and last QUOTES, so with escaped quotes \"Buy
            // milk\", becomes Buy milk. With no quote, start is 0 and end is -1; with one quote,
            // end lies before start. In both cases end falls back to the line length and the rest
            // of the line is kept.
            int start = detailStr.indexOf(QUOTES) < 0 ? 0 : detailStr.indexOf(QUOTES) + QUOTES.length();
            int end = detailStr.lastIndexOf(QUOTES);
            if (start > end) {
                end = detailStr.length();
            }
            detailStr = detailStr.substring(start, end);
            detailSentences.add(new DetailSentence(-1, detailStr));
        }
        return sep.length;
    }

    /**
     * splitLine must run first because it may switch QUOTES, and the three keys are built from its
     * current value. A section is emitted once both a subheading and a details array have been
     * seen, in either order. A subheading with no details is overwritten by the next one and never
     * emitted.
     */
    private void parseServerResult() {
        String[] sep = splitLine();
        String title = QUOTES + "title" + QUOTES;
        String subheading = QUOTES + "subheading" + QUOTES;
        String details = QUOTES + "details" + QUOTES;

        List<DetailSentence> detailSentences = new ArrayList<>();

        boolean isSubheading = false;
        boolean isDetails = false;
        String subheadingStr = "";
        for (int i = 0; i < sep.length; i++) {
            String text = sep [i];
            // A line is tested for the title key first, so a line holding several keys is read
            // only as a title; a later title line overwrites the earlier one.
            if (text.contains(title)) {
                String titleStr = parseValueFromKeyValue(text);
                mResult.mTitle.setText(titleStr);
            } else if (text.contains(subheading)) {
                subheadingStr = parseValueFromKeyValue(text);
                isSubheading = true;
            } else if (text.contains(details)) {
                i = parseSentence(detailSentences, sep, i);
                isDetails = true;
            }

            if (isSubheading && isDetails) {
                SubContent subContent = new SubContent();
                subContent.setHeader(subheadingStr);
                subContent.mDetails.addAll(detailSentences);
                mResult.mSubContents.add(subContent);
                // for next lookup
                detailSentences.clear();
                isSubheading = false;
                isDetails = false;
                subheadingStr = "";
            }
        }
    }

    /**
     * Reads the quoted value after the first colon of a key-value line.
     */
    private String parseValueFromKeyValue(String s) {
        return parseValueFromValue(s, s.indexOf(':'));
    }

    /**
     * For \"title\": \"My note\", the colon is at 9 and the next QUOTES at 11, so start is 13; the
     * closing QUOTES is at 20, giving My note. When no closing quote follows, the value runs to
     * the end of the line.
     */
    private String parseValueFromValue(String s, int offset) {
        int start = s.indexOf(QUOTES, offset) + QUOTES.length();
        int end = s.indexOf(QUOTES, start);
        if (start > end) {
            end = s.length();
        }
        return s.substring(start, end);
    }

    /**
     * Rebuilds mInputText, passing each quoted span through StringUtils.convertUnexpectedChars and
     * copying the text between spans unchanged. Any '"' opens a span, but only a '"' not preceded
     * by a backslash closes one, so escaped quotes inside an open span stay in it. The scan starts
     * at index 1, so a quote at index 0 is never seen.
     */
    private void preProcess() {
        StringBuilder stringBuilder = new StringBuilder(mInputText.length());
        int startIndex = 0;
        Integer quoteIndex = null;

        for (int i = 1; i < mInputText.length(); i++) {
            char prevChar = mInputText.charAt(i - 1);
            char curChar = mInputText.charAt(i);

            if (curChar != '"') {
                continue;
            }

            if (quoteIndex == null) {
                quoteIndex = i;
                stringBuilder.append(mInputText.substring(startIndex, i));
            } else if (prevChar != '\\') {
                // A span runs from its opening quote up to, but not including, its closing quote;
                // that closing quote then begins the next copied chunk because startIndex moves to
                // it.
                String substring = mInputText.substring(quoteIndex, i);
                substring = StringUtils.convertUnexpectedChars(substring);
                stringBuilder.append(substring);
                quoteIndex = null;
            }
            else {
                continue;
            }
            // startIndex moves on every opening and closing quote, so text after an unclosed
            // opening quote also reaches the tail step below.
            startIndex = i;
        }

        // 마지막 문장
        if(startIndex != mInputText.length() - 1) {
            String substring = mInputText.substring(startIndex);
            substring = StringUtils.convertUnexpectedChars(substring);
            stringBuilder.append(substring);
        }
        mInputText = stringBuilder.toString();
    }

    // remove details that are the same as the subheading
    private void removeDetailsSameWithSubHeading() {
        for (SubContent subContent : mResult.mSubContents) {
            if (subContent.mDetails.size() <= 1) {
                continue;
            }
            List<DetailSentence> detailSentences = new ArrayList<>();
            for (DetailSentence detailSentence : subContent.mDetails) {
                if (subContent.getHeader().equals(detailSentence.getText().replace("\\\"", "\""))) {
                    LoggerBase.d(TAG, "removeDetailsSameWithSubHeading, detail: " + detailSentence.getLength());
                    continue;
                }
                detailSentences.add(detailSentence);
            }
            if (detailSentences.isEmpty()) {
                detailSentences.add(subContent.mDetails.get(0));
            }
            subContent.mDetails = detailSentences;
        }
    }

    /**
     * First sets each detail's existsInSourceText flag to 1 or -1. Then, for each section, it
     * repeats removeNextDuplicatedDetails until a pass removes nothing. The one-element array
     * carries the resume index between passes, and size is re-read after each removal.
     */
    private void removeDuplicatedDetails() {
        setExistsInSourceSentences();

        for (SubContent subContent : mResult.mSubContents) {
            int startIdx = 0;
            int size = subContent.mDetails.size();
            int[] m = { startIdx };
            while (removeNextDuplicatedDetails(subContent, m, size)) {
                size = subContent.mDetails.size();
            }
        }
    }

    // subheadings of server result can be empty ("details":[]})
    private void removeEmptySubheadings() {
        // A heading without details and without matched sentences is dropped. With matches, its
        // text becomes a detail carrying them. With no kept heading before it, the text goes to
        // the front of the next heading's details; otherwise to the end of the last kept heading's.
        int subContentsSize = mResult.mSubContents.size();
        // Holds the kept sections in order. A heading folded into the next section leaves that
        // section with details, so it is kept when the loop reaches it.
        List<SubContent> subContents = new ArrayList<>();
        for (int i = 0; i < subContentsSize; i++) {
            SubContent subContent = mResult.mSubContents.get(i);
            if (subContent.mDetails.isEmpty()) {// LLM 서브제목 목록생성 오류. 서브제목만 노출된경우
                if (subContent.mMatchedSentences.isEmpty()) {
                    LoggerBase.d(TAG, "removeEmptySubheadings, remove: " + subContent.getHeaderLength());
                } else {
                    if (subContents.isEmpty()) {
                        List<DetailSentence> detailSentences = new ArrayList<>();
                        DetailSentence detail = new DetailSentence(-1, subContent.getHeader());
                        detail.getMatchedSentences().addAll(subContent.mMatchedSentences);
                        detailSentences.add(detail);
                        if (i + 1 < subContentsSize) {
                            SubContent nextSubContent = mResult.mSubContents.get(i + 1);
                            detailSentences.addAll(nextSubContent.mDetails);
                            nextSubContent.mDetails = detailSentences;
                            LoggerBase.d(TAG, "removeEmptySubheadings, change subheading to detail in next subheading: " + subContent.getHeaderLength());
                        } else {
                            // With no kept section before it and none after it, the heading stays
                            // and its own text becomes its only detail.
                            subContent.mDetails = detailSentences;
                            subContents.add(subContent);
                            LoggerBase.d(TAG, "removeEmptySubheadings, add dummy detail: " + subContent.getHeaderLength());
                        }
                    }else{
                        SubContent prevSubContent = subContents.get(subContents.size() - 1);
                        DetailSentence detail = new DetailSentence(-1, subContent.getHeader());
                        detail.getMatchedSentences().addAll(subContent.mMatchedSentences);
                        prevSubContent.mDetails.add(detail);
                        LoggerBase.d(TAG, "removeEmptySubheadings, change subheading to detail in prev subheading: " + subContent.getHeaderLength());
                    }
                }
            } else {
                subContents.add(subContent);
            }
        }
        mResult.mSubContents = subContents;
    }

    // when details come with similar sentences, it removes the next duplicated.
    private boolean removeNextDuplicatedDetails(SubContent subContent, int[] subArr, int size) {
        Set<DetailSentence> removedDetails = new HashSet<>();
        for (int i = subArr[0]; i < size; i++) {
            DetailSentence detail1 = subContent.mDetails.get(i);
            for (int j = i + 1; j < size; j++) {
                DetailSentence detail2 = subContent.mDetails.get(j);
                if (detail1.getText().contains(detail2.getText())) {
                    // 두 문장 중 한쪽만 source text 에 있을 때 제거
                    if (detail2.getExistsInSourceText() == -1 && detail1.getExistsInSourceText() == 1
                            || detail2.getExistsInSourceText() == 1 && detail1.getExistsInSourceText() == -1
                                && !mDetailComparator.existsInLineSentences(detail1.getText())
                    ) {
                        detail1.getMatchedSentences().addAll(detail2.getMatchedSentences());
                        LoggerBase.d(TAG, "removeNextDuplicatedDetails: [" + detail2.getLength() + "]");
                        removedDetails.add(detail2);
                    }
                }
            }

            if (!removedDetails.isEmpty()) {
                subContent.mDetails.removeAll(removedDetails);
                subArr[0] = i + 1; // set start index for next turn(while loop)
                break;
            }
        }
        return !removedDetails.isEmpty();
    }
    /*
    * server result json text can contain \u2022 and \uFFFD
     */
    private void removeUnexpectedCharsOfSentences() {
        for (SubContent subContent : mResult.mSubContents) {
            String sentence = subContent.getHeader().trim();
            int lastIdx = Math.min(sentence.length(), 5);
            String head = sentence.substring(0, lastIdx); // 1.A 대응
            // Only the first five characters are tested. "1.Intro" has head "1.Int" and becomes
            // "Intro", and "12. Plan" becomes "Plan" because a space is a non-digit. "1.5 kg" is
            // kept because '5' is a digit, and "123456.A" is kept because its dot lies past the
            // first five characters.
            if (head.matches("^\\d+\\.\\D.*")) { // 1.AB 대응
                LoggerBase.d(TAG, "removeHeadersOfSentences, remove head of header: [" + sentence.length() + "]");
                subContent.setHeader(sentence.substring(sentence.indexOf(".") + 1).trim());
            }

            for (DetailSentence detail : subContent.mDetails) {
                sentence = detail.getText().trim();
                if (sentence.startsWith("\u2022")) {
                    char headChar = sentence.charAt(0);
                    LoggerBase.d(TAG, "removeHeadersOfSentences(" + headChar + "): [" + detail.getLength() + "]");
                    sentence = sentence.substring(1).trim();
                }
                sentence = sentence.replace("\uFFFD", "");

                detail.setText(sentence);
            }
        }
    }

    /**
     * Drops details of length 0 and keeps any detail with matched sentences. An unmatched detail
     * is kept only if it has fewer than two words, differs from every sentence matched to the
     * heading, and appears in the source sentences or source lines; every other detail is removed.
     */
    private void removeUnmatchedSentences() {
        for (SubContent subContent : mResult.mSubContents) {
            Set<DetailSentence> removedDetails = new HashSet<>();
            for (DetailSentence detail : subContent.mDetails) {
                if (detail.getLength() == 0) {
                    removedDetails.add(detail);
                    LoggerBase.d(TAG, "removeUnmatchedSentences, empty detail");
                    continue;
                }

                // matched sentence 가 없으면 single word 이면서 본문에 있는 경우만 유지
                if (!detail.getMatchedSentences().isEmpty()
                        || detail.getWordCount() < 2
                                && !existsSameTextInMatchedSentences(detail, subContent)
                                && (mDetailComparator.existsInSrcSentences(detail.getText())
                                        || mDetailComparator.existsInLineSentences(detail.getText()))) {
                    continue;
                }
                removedDetails.add(detail);
                LoggerBase.d(TAG, "removeUnmatchedSentences, detail: " + detail.getLength());
            }
            subContent.mDetails.removeAll(removedDetails);
        }
    }

    /**
     * Source sentences left at mask 0 after matching, in source order.
     */
    private List<MatchableSentence> returnMissingSentences() {
        List<MatchableSentence> missingSentences = new ArrayList<>();
        for (MatchableSentence srcSentence : mSourceSentences) {
            if (srcSentence.getMask() == 0) {
                LoggerBase.d(TAG, "returnMissingSentences, missing:[" + srcSentence.getLength() + "]");
                missingSentences.add(srcSentence);
            }
        }
        return missingSentences;
    }

    private void setExistsInSourceSentences() {
        for (SubContent subContent : mResult.mSubContents) {
            for (DetailSentence detail : subContent.mDetails) {
                boolean b = mDetailComparator.existsInSrcSentences(detail.getText());
                detail.setExistsInSourceText(b ? 1 : -1);
            }
        }
    }

    /**
     * Calls preProcess, turns each two-character \n escape into a real newline, and splits on
     * newlines. The first line with a colon decides the quote form: if its key part has no escaped
     * quote, QUOTES becomes a plain quote for this instance. Lines without a colon are skipped.
     */
    private String[] splitLine() {
        preProcess();
        String temp = mInputText.replace("\\n", "\n");
        String[] sep = temp.split("\n");
        // key 에 escape 된 quote 가 없으면 일반 quote 사용
        for (String line : sep) {
            int idx = line.indexOf(":");
            if (idx == -1) {
                continue;
            }
            String key = line.substring(0, idx);
            if (!key.contains(QUOTES)) {
                LoggerBase.w(TAG, "parse# quotes is changed");
                QUOTES = "\"";
            }
            break;
        }

        return sep;
    }

    /**
     * Returns a fixed error marker string when processing fails; otherwise returns the JSON that
     * applyJsonFormat builds from mResult.
     */
    public String getResult() {
        if (!executePostProcess()) {
            return "AUTO_FORMAT_ERROR_MANUAL_FORMATTING_REQUIRED";
        }
        return applyJsonFormat();
    }
}
