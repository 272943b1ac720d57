/*
 * Groups a list of TextData items into paragraphs. Each finished paragraph goes to
 * Callback.onUpdate, and the last one goes to onResult. start passes each item with non-null text,
 * in order, to collectParagraph. collectParagraph closes the current paragraph before adding the
 * item when the speaker changes, the paragraph grows too long, it already holds enough sentences,
 * or the silence since the previous item is too long. The running state lives in atomic holders so
 * the stream lambda can update it.
 */
package com.samsung.android.support.senl.nt.stt.base.model;

import android.os.Build;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.stt.summarize.SentenceEndMatcher;
import com.samsung.android.support.senl.nt.stt.common.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class AiTextDataTask {
    private static final String TAG = "AiTextDataTask";

    /**
     * Endings tested through SentenceEndMatcher to decide whether an item closes a sentence.
     */
    public static final String[] SENTENCE_SEPARATORS = {". ", "! ", "? ", "。", "！", "？", "\n"};
    public static final int LIMITED_SENTENCE_COUNT = 3;
    public static final int LIMITED_PARAGRAPH_MAXIMUM_LENGTH = 1000;
    /**
     * A gap above this between one item's end and the next item's start begins a new paragraph.
     */
    public static final long LIMITED_SPEECH_BLANK_INTERVAL = 10000;
    public static final int LIMITED_STRING_LENGTH = 500;

    private final Callback mCallback;
    private final List<TextData> mSttData;

    public AiTextDataTask(List<TextData> sttData, Callback callback) {
        mSttData = sttData;
        mCallback = callback;
    }

    /**
     * Null or empty input returns without calling either callback. Below API 24 the stream is
     * skipped, so onResult gets an empty list.
     */
    public void start() {
        if (mSttData == null || 0 == mSttData.size()) {
            Logger.e(TAG, "mSttData == null || mSttData.size() == 0");
            return;
        }
        Logger.i(TAG, "sttDataList size : " + mSttData.size());
        ArrayList<TextData> paragraph = new ArrayList<>();
        AtomicInteger lastSpeakerId = new AtomicInteger(Integer.MIN_VALUE);
        AtomicLong paragraphStartTime = new AtomicLong(Long.MIN_VALUE); // end time of the previous item, used for the blank interval
        AtomicBoolean isEndWithEndMark = new AtomicBoolean(); // check whether a sentence ends with mark
        AtomicInteger sentenceCount = new AtomicInteger(0);
        AtomicLong paragraphLength = new AtomicLong(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mSttData.stream().filter(obj -> obj.getText() != null)
                    .forEachOrdered(textData -> collectParagraph(paragraphStartTime, lastSpeakerId,
                            paragraphLength, isEndWithEndMark, sentenceCount, paragraph, textData));
        }
        Logger.d(TAG, "Final paragraph size : " + paragraph.size());
        // Sends a copy of the last, still open paragraph, which is empty if no item had text.
        mCallback.onResult(new ArrayList<>(paragraph));
    }

    // Whether the item carries text
    public static boolean hasText(final TextData text) {
        return text.getText() != null;
    }

    // Falls back to the item's speaker id while no speaker has been set yet
    public static int resolveSpeakerId(final TextData item, final int speakerId) {
        return speakerId == Integer.MIN_VALUE?item.getSpeakerId():speakerId;
    }

    private void collectParagraph(AtomicLong startTime,
            AtomicInteger statSpeakerId,
            AtomicLong paragraphLength,
            AtomicBoolean isEndWithEndMark,
            AtomicInteger sentenceCount,
            List<TextData> paragraph,
            TextData textData) {

        String sttText = textData.getText();

        final long textStartTime = textData.getStartTime();
        // Only the first call replaces the sentinel, so the first item sees a gap of 0.
        startTime.compareAndSet(Long.MIN_VALUE, textStartTime);
        // The sentinel resolves to this item's own id, so the first item never counts as a speaker
        // change.
        boolean isSpeakerChanged = statSpeakerId.updateAndGet(speakerId -> resolveSpeakerId(textData, speakerId))
                != textData.getSpeakerId();
        // The length includes this item. For example, a first item of 300 characters that matched
        // as a sentence end, followed by one of 250, gives 550. That is above 500 after an end
        // mark, so the first item is sent alone and the length restarts at 250.
        long length = paragraphLength.addAndGet(sttText.length());
        long spaceTime = textStartTime - startTime.get();
        // isEndWithEndMark and sentenceCount still describe the earlier items here, so the
        // 500-character rule applies only when the previous item ended a sentence.
        boolean isLimitCountReached = (isSpeakerChanged ||
                (LIMITED_STRING_LENGTH < length && isEndWithEndMark.get()) ||
                LIMITED_PARAGRAPH_MAXIMUM_LENGTH <= length ||
                LIMITED_SENTENCE_COUNT <= sentenceCount.get() ||
                LIMITED_SPEECH_BLANK_INTERVAL < spaceTime);
        // An empty paragraph is never flushed, so every paragraph sent holds at least one item.
        if (isLimitCountReached && !paragraph.isEmpty()) {
            // send the finished paragraph and start a new one
            ArrayList<TextData> toSend = new ArrayList<>(paragraph);
            mCallback.onUpdate(toSend);
            paragraph.clear();
            // reset sentence count, and start the length with this item
            paragraphLength.set(sttText.length());
            sentenceCount.set(0);
        }
        // Record this item's speaker and end time for the next call's comparisons.
        statSpeakerId.set(textData.getSpeakerId());
        startTime.set(textData.getEndTime());
        final boolean isNowEndWithEndMark =
                Arrays.stream(SENTENCE_SEPARATORS).anyMatch(new SentenceEndMatcher(sttText, 1));
        isEndWithEndMark.set(isNowEndWithEndMark);
        if (isEndWithEndMark.get()) {
            sentenceCount.incrementAndGet();
        }
        paragraph.add(textData);
    }

    public interface Callback {
        void onResult(ArrayList<TextData> result);

        void onUpdate(ArrayList<TextData> result);
    }
}
