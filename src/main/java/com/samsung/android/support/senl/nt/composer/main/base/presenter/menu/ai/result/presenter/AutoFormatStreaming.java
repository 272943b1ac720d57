/*
 * Runs AI auto-formatting in streaming mode and draws partial server results into a separate
 * result note while requests are still running. formatting picks a meeting or a normal streaming
 * formatter. That formatter sends the current input unit and, when more units remain, schedules
 * the next one a second later on the handler, so several requests overlap. One outer
 * mStreamingCharManager serves every request: callbacks buffer each unit's chunks per index,
 * release them for display in index order, and merge the finished pieces into one JSON text.
 * Partial texts the manager hands back are parsed and drawn into the streaming note, and its end
 * signal completes the base AutoFormat flow.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.util.UnicodeUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.Alignment;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.format.ServerResultParser;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.assist.llm.MeetingAutoFormatter;
import com.samsung.android.support.senl.nt.model.assist.llm.Operator;
import com.samsung.android.support.senl.nt.model.assist.llm.StructuredAutoFormatter;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Optional;

public class AutoFormatStreaming extends AutoFormat {
    private static final String TAG = Logger.createTag("AutoFormatStreaming", "AMT");

    /**
     * Style number passed to ServerResultParser.applyFormat for every partial render in
     * makeStreamingNote.
     */
    public static final int STREAMING_STYLE_NUM = 999;
    /**
     * Shared by both inner formatters and by all parallel requests. Cancel, completion and failure
     * set it to null while holding the lock on this outer instance, and null means no streaming
     * run is active.
     */
    private StreamingCharManager mStreamingCharManager;
    /**
     * Receives each partial render. It is created lazily in makeStreamingNote and reused while it
     * still has a body text.
     */
    private SpenWNote mStreamingResultNote;
    /**
     * Delay before the next input unit is sent, so requests overlap instead of waiting for the
     * previous one to finish.
     */
    private static final int PARALLEL_DELAY_MILLIS = 1000;

    /**
     * Used by updateResult to build the quoted contents key it searches for.
     */
    private final String QUOTA = "\"";
    /**
     * Four characters long (closing bracket, newline, closing brace, newline), the same count that
     * changeResultContent trims from a piece.
     */
    private final String END_SYMBOL = "]\n}\n";

    public AutoFormatStreaming(SrcContentInfo srcContentInfo, ComposerViewPresenter composerViewPresenter) {
        super(srcContentInfo, composerViewPresenter);

        // Keeps a handler the base class may already have set. Otherwise all posted work,
        // including delayed next-input requests and manager callbacks, runs on the main looper.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Set by cancel. It lets onSuccess drop late callbacks from requests still running in parallel
     * without logging them as failures.
     */
    private boolean isParallelCancel = false;

    @Override
    public void cancel() {
        LoggerBase.d(TAG, "cancel");
        super.cancel();
        // The manager is cancelled and cleared under the same lock that onSuccess holds for its
        // whole body, so a callback either works with the live manager throughout or sees null and
        // returns.
        synchronized (this) {
            // Nothing runs when no streaming is active; otherwise the consumer receives the
            // manager itself.
            Optional.ofNullable(mStreamingCharManager).ifPresent(new StreamingCancelConsumer(2));
            mStreamingCharManager = null;
        }
        isParallelCancel = true;

    }

    @Override
    public void formatting(String content, FormatType formatType) {
        LoggerBase.d(TAG, "formatting# " + formatType);
        // A new inner formatter is built on each call, so its result buffers, flags and completion
        // counter start empty for every run.
        mAbsFormat = formatType.equals(FormatType.Meeting) ? new MeetingFormatStreaming()
                : new NormalFormatStreaming();

        // If an earlier streaming note exists and has a body text, that body text is handed to a
        // StreamingCancelConsumer built with 1. Optional.map yields empty when the getter returns
        // null, so nothing runs then.
        Optional.ofNullable(mStreamingResultNote).map(new BodyTextGetter()).ifPresent(new StreamingCancelConsumer(1));

        content = UnicodeUtils.removeUnicodeFromText("\uFFFC", content);
        mAbsFormat.formatting(content);
    }

    /**
     * Returns null until makeStreamingNote has run for the first time.
     */
    public SpenWNote getStreamingNote() {
        return mStreamingResultNote;
    }

    // drops the last four characters of the result content at idx
    private void changeResultContent(int idx) {
        // Worked example: a piece of length 20 ending in ]\n}\n gives start 16 and end 20, so the
        // array's closing bracket and the object's closing brace are removed and the next piece
        // can continue the same array. The builder must hold at least four characters.
        int start = mStreamingCharManager.getResultContentList().get().get(idx).length()-4;
        int end = mStreamingCharManager.getResultContentList().get().get(idx).length();

        mStreamingCharManager.getResultContentList().get().get(idx).delete(start, end);
    }

    /**
     * Meeting variant. It sends each unit through MeetingAutoFormatter and, after the manager
     * signals that all characters were shown, runs language identification on the full content
     * before finishing. All parallel requests share one instance because formatNextInput calls
     * formatting on it again.
     */
    public class MeetingFormatStreaming extends MeetingFormat {
        private Integer mDefaultFontSize;
        /**
         * One flag per input unit, set when that unit's request reports completion.
         */
        private ArrayList<Boolean> mIsResultsCompleted = new ArrayList<>();
        /**
         * One flag per input unit, set once any of that unit's text has been sent to the manager
         * for display.
         */
        private ArrayList<Boolean> mIsResultStreamingBegin = new ArrayList<>();
        /**
         * Number of units whose request has completed. The merge runs when it reaches the input
         * count.
         */
        private int mResultCompletedCount = 0;
        /**
         * Builds the merged JSON: unit 0 with its header but without its last four characters,
         * then each later unit with its header stripped by updateResult.
         */
        private StringBuilder mAllResult = new StringBuilder();

        private MeetingFormatStreaming() {
        }

        private void initStreamingCharManager() {
            // Only the first request of a run creates the manager, so later parallel requests
            // share its buffers. The manager reports parsed partial text through
            // handleCharComplete and the end of output through handleCharPostComplete.
            if(mStreamingCharManager != null) return;

            mStreamingCharManager = new StreamingCharManager(json -> handleCharComplete(json));
            mStreamingCharManager.addOnCharPostCompleteListener(o -> handleCharPostComplete(o));
        }

        @Override
        public void formatting(String content) {
            LoggerBase.d(TAG, "MeetingFormatStreaming formatting# " + content.length());
            // Reset so makeStreamingNote reads the font size again for this request.
            mDefaultFontSize = null;

            initStreamingCharManager();

            mIdentifiedLocale = Locale.SIMPLIFIED_CHINESE;
            mMeetingFormatter = new MeetingAutoFormatter(content, true);

            // The callback's index is getInputIndex() minus one. It selects this unit's slot in
            // the shared buffers and flag lists.
            mMeetingFormatter.registerCallback(new MeetingFormatCallbackStreamingImpl(mSrcContentInfo.getInputIndex() - 1));
            mMeetingFormatter.execute();

            // When more units remain, the next request is scheduled a second later rather than
            // after this one finishes. formatNextInput calls formatting again, which chains until
            // no unit is left.
            if (mSrcContentInfo.hasNextInputUnit()) {
                mHandler.postDelayed(() -> formatNextInput(), PARALLEL_DELAY_MILLIS);
            }
        }

        @Override
        public void onCompleted(String resultJson, boolean isCompleted) {
            // Deliveries that arrive after cancel, failure or completion find the manager null and
            // are ignored.
            if (mStreamingCharManager == null) {
                LoggerBase.w(TAG, "MeetingFormatStreaming# onCompleted streaming: process end, return: " + mMeetingFormatter + " " + mStreamingCharManager);
                return;
            }

            if (isCompleted) {
                LoggerBase.d(TAG, "MeetingFormatStreaming# isCompleted");
                // Clearing both under the lock makes any later onSuccess or queued handler work
                // return early before the final result goes to the base class.
                synchronized (AutoFormatStreaming.this) {
                    mMeetingFormatter = null;
                    mStreamingCharManager = null;
                }
                super.onCompleted(resultJson, true);
            } else {
                parseResult(resultJson);
                // When the parser rejects the partial JSON, nothing is drawn and the listener is
                // not notified.
                if (!mServerResultParser.checkParseResult()) return;

                makeStreamingNote();
                if(mResultListener != null) {
                    mResultListener.onResult(false);
                }
            }
        }

        /**
         * Rebuilds the whole formatted body from the latest parse into a fresh text box and puts
         * it into the streaming note, so each render is built from the full parse rather than only
         * the new chunk.
         */
        public void makeStreamingNote() {
            // A new note is made only when none exists or its body text is gone.
            if (mStreamingResultNote == null || mStreamingResultNote.getBodyText() == null) {
                mStreamingResultNote = ResultNoteManager.makeNote(mComposerViewPresenter.getActivity(), mComposerViewPresenter.getDoc());
            }

            // The font size is read once per request and reused for every partial render.
            if(mDefaultFontSize == null) {
                mDefaultFontSize = getFontSize();
            }

            final SpenObjectTextBox newBodyText = mComposerViewPresenter.getObjectManager().getNewBodyText();
            mServerResultParser.applyFormat(STREAMING_STYLE_NUM, newBodyText, mDefaultFontSize);

            // source type 2 uses the default text alignment
            if(mSrcContentInfo != null && mSrcContentInfo.mSrcType == 2) {
                newBodyText.setTextAlignment(Alignment.getDefaultAlign());
            }

            ResultNoteManager.replaceStreamingResultText(mStreamingResultNote, newBodyText);
        }

        /**
         * Receives one unit's server output. With a single unit, chunks go straight to the
         * manager. With several units, chunks are buffered per unit and released in index order,
         * so the display reads unit 0, then unit 1, and so on, even though the requests run in
         * parallel.
         */
        public class MeetingFormatCallbackStreamingImpl implements Operator.Callback {
            private int mResultIndex;

            public MeetingFormatCallbackStreamingImpl(int resultIndex) {
                mResultIndex = resultIndex;

                initResultContent();
            }

            private void initResultContent() {
                // The first callback of a run fills the shared list with one empty builder per
                // input unit and adds two false flags per unit. Later callbacks find the list
                // filled and reuse those slots.
                if(mStreamingCharManager.getResultContentList() == null || mStreamingCharManager.getResultContentList().get().isEmpty()) {
                    mStreamingCharManager.setResultContentSize();

                    for (int idx = 0; idx < mSrcContentInfo.getInputList().size(); idx++) {
                        mStreamingCharManager.getResultContentList().get().add(new StringBuilder());
                        mIsResultsCompleted.add(false);
                        mIsResultStreamingBegin.add(false);
                    }
                }
            }

            @Override
            public void onRetry(Runnable runnable) {
                AiCommonUtil.executeRetryAction(runnable);
            }

            @Override
            public void onSuccess(@NonNull String result, boolean isCompleted) {
                // Holds the outer lock for the whole body so cancel, completion or failure cannot
                // clear the manager midway.
                synchronized (AutoFormatStreaming.this) {
                    if (mStreamingCharManager == null) {
                        // After cancel, late results from parallel requests are dropped without a
                        // warning.
                        if(isParallelCancel) return;

                        LoggerBase.w(TAG, "MeetingFormatStreaming# onSuccess failed");
                        return;
                    }

                    if(isCompleted) {
                        // Counts finished units in the shared source info.
                        mSrcContentInfo.setCompletedIndex(mSrcContentInfo.getCompletedIndex() + 1);
                    }

                    if (mSrcContentInfo.getInputList().size() > 1) {
                        LoggerBase.d(TAG, "MeetingFormatStreaming# isCompleted: "+ isCompleted + ", mResultIndex = " + mResultIndex + ", result length = " + result.length());

                        if (isCompleted) {
                            // If no partial chunk was ever stored for this unit, the completed
                            // callback's text becomes the unit's piece. Otherwise the buffered
                            // chunks are kept and this text is not appended.
                            if("".equals(mStreamingCharManager.getResultContentList().get().get(mResultIndex).toString())) {
                                mStreamingCharManager.getResultContentList().get().get(mResultIndex).append(result);
                            }
                            onStreamingMergeResult();
                        } else {
                            // Every chunk is buffered, even when it is also shown, because the
                            // merge later reads the buffers.
                            mStreamingCharManager.getResultContentList().get().get(mResultIndex).append(result);

                            // Unit 0 is always shown live. A later unit shows nothing until unit 0
                            // has completed, and until then its chunks are only buffered.
                            if (mResultIndex == 0) {
                                mIsResultStreamingBegin.set(0, true);
                                mStreamingCharManager.onResult(result, false);
                            } else if (mIsResultsCompleted.get(0)){
                                if(mIsResultStreamingBegin.get(0)) {
                                    matchResult(result);
                                } else {
                                    // Unit 0 completed without ever being shown, so its whole
                                    // buffer is shown first. This chunk stays in its own unit's
                                    // buffer for later.
                                    mIsResultStreamingBegin.set(0, true);
                                    mStreamingCharManager.onResult(mStreamingCharManager.getResultContentList().get().get(0).toString(), false);
                                }
                            }
                        }
                    } else {
                        LoggerBase.d(TAG, "MeetingFormatStreaming# onSuccess: " + result.length());
                        // With one unit there is nothing to order or merge, so each chunk and the
                        // completion flag go straight to the manager.
                        mStreamingCharManager.onResult(result, isCompleted);
                    }
                }
            }

            /**
             * Decides whether this chunk, or a buffered unit, may be shown now, acting on the
             * first unit from 1 that is in line. A running unit in line either shows this chunk
             * (when it is the caller's unit and has already started) or starts by showing its
             * whole buffer. A completed unit that has not started is shown in full. Every text
             * passes through updateResult so only the array items are appended.
             */
            private void matchResult(String result) {
                for(int idx = 1; idx< mSrcContentInfo.getInputList().size(); idx++) {
                    // Example for unit 2: isAllCompletedBeforeN(1) checks only unit 0, because the
                    // helpers test indices below n, so unit 1 need not have completed.
                    if (isAllCompletedBeforeN(idx-1) && !mIsResultsCompleted.get(idx)) {
                        if(mIsResultStreamingBegin.get(idx) && mResultIndex == idx) {
                            mStreamingCharManager.onResult(updateResult(result), false);
                        } else if (isAllBeginBeforeN(idx-1) && !mIsResultStreamingBegin.get(idx)){
                            mIsResultStreamingBegin.set(idx, true);
                            mStreamingCharManager.onResult(updateResult(mStreamingCharManager.getResultContentList().get().get(idx).toString()), false);
                        }
                        // Stops at the first running unit in line, so the units after it stay
                        // buffered.
                        break;
                    } else if (mIsResultsCompleted.get(idx)){
                        if(isAllBeginBeforeN(idx-1) && !mIsResultStreamingBegin.get(idx)) {
                            mIsResultStreamingBegin.set(idx, true);
                            mStreamingCharManager.onResult(updateResult(mStreamingCharManager.getResultContentList().get().get(idx).toString()), false);
                            break;
                        }
                    }
                }
            }

            /**
             * True when units 0 to n-1 have all completed. An n of 0 or less gives true, as for
             * unit 1.
             */
            private boolean isAllCompletedBeforeN(int n) {
                for (int idx = 0; idx < n; idx++) {
                    if (mIsResultsCompleted.get(idx)) continue;
                    return false;
                }
                return true;
            }

            /**
             * True when units 0 to n-1 have all started showing. An n of 0 or less gives true.
             */
            private boolean isAllBeginBeforeN(int n) {
                for (int idx = 0; idx < n; idx++) {
                    if (mIsResultStreamingBegin.get(idx)) continue;
                    return false;
                }
                return true;
            }

            /**
             * Marks this unit complete and, once every unit has completed, joins all pieces into
             * one JSON text for the manager.
             */
            private void onStreamingMergeResult() {
                mResultCompletedCount++;

                mIsResultsCompleted.set(mResultIndex, true);

                // Unit 0 is appended as soon as it completes, so it always heads mAllResult even
                // if it finishes last, because the final loop runs after this step in the same
                // call.
                if(mResultIndex == 0) {
                    changeResultContent(mResultIndex);
                    mAllResult.append(mStreamingCharManager.getResultContentList().get().get(mResultIndex).toString());
                }

                if (mResultCompletedCount == mSrcContentInfo.getInputList().size()) {
                    // Example with three units: unit 1 is trimmed and stripped to a comma, a
                    // newline and its items. Unit 2, the last, is stripped but not trimmed, so its
                    // closing ]\n}\n ends the merged array.
                    for(int idx = 1; idx<mResultCompletedCount; idx++) {
                        if(idx != mResultCompletedCount -1) {
                            changeResultContent(idx);
                        }
                        mAllResult.append(updateResult(mStreamingCharManager.getResultContentList().get().get(idx).toString()));
                    }

                    mStreamingCharManager.onStreamingMergeResult(mAllResult.toString(), true);
                }
            }

            @Override
            public boolean onFailed(@NonNull String message) {
                // Clears the formatter and the shared manager so later deliveries stop, then turns
                // the server message into a display message and reports it through the enclosing
                // format. It always returns true.
                mMeetingFormatter = null;
                synchronized (AutoFormatStreaming.this) {
                    mStreamingCharManager = null;
                }
                message = AutoFormatStreaming.this.getErrorMessage(message);
                MeetingFormatStreaming.this.onFailed(message);
                return true;
            }
        }

        /**
         * Runs when the manager reports that all characters were shown, and moves the work onto
         * the handler's thread.
         */
        private void handleCharPostComplete(Void o) {
            mHandler.post(() -> handleIdentifyLanguage());
        }

        /**
         * Sends the next unit through this same instance, which checks for a further unit again
         * and schedules it in turn.
         */
        private void formatNextInput() {
            String next = mSrcContentInfo.getNextInput();
            formatting(next);
        }

        void handleCompleted(String json) {
            onCompleted(json, false);
        }

        /**
         * Manager callback for each parsed partial text. It posts the text so onCompleted runs on
         * the handler's thread.
         */
        private void handleCharComplete(String json) {
            mHandler.post(() -> handleCompleted(json));
        }

        private void handleIdentifyLanguage() {
            // Skipped if the run ended meanwhile. Otherwise the manager's full content is
            // language-checked and then delivered as the final result.
            if (mMeetingFormatter == null || mStreamingCharManager == null) return;
            String content = mStreamingCharManager.getFullContent();

            identifyLanguage(content, v -> onCompleted(content, true));
        }


    }

    /**
     * Normal variant. It follows the meeting flow but uses StructuredAutoFormatter with the Note
     * style, creates its own ServerResultParser, and finishes directly with the manager's full
     * content without a language step.
     */
    public class NormalFormatStreaming extends NormalFormat {
        private Integer mDefaultFontSize;
        private ArrayList<Boolean> mIsResultsCompleted = new ArrayList<>();
        private ArrayList<Boolean> mIsResultStreamingBegin = new ArrayList<>();
        private int mResultCompletedCount = 0;
        private StringBuilder mAllResult = new StringBuilder();

        private NormalFormatStreaming() {
        }

        private void initStreamingCharManager() {
            // Same sharing rule as the meeting variant: only the first request of a run creates
            // the manager.
            if(mStreamingCharManager != null) return;

            mStreamingCharManager = new StreamingCharManager(json -> handleCharComplete(json));
            mStreamingCharManager.addOnCharPostCompleteListener(o -> handleCharPostComplete(o));
        }

        @Override
        public void formatting(String content) {
            LoggerBase.d(TAG, "NormalFormatStreaming formatting# " + content.length());
            mDefaultFontSize = null;

            initStreamingCharManager();

            mStructuredFormatter = new StructuredAutoFormatter(content, StructuredAutoFormatter.Style.Note, true);

            mStructuredFormatter.registerCallback(new NormalFormatCallbackStreamingImpl(mSrcContentInfo.getInputIndex() - 1));
            mStructuredFormatter.execute();

            // Chains the remaining units with the same one-second overlap as the meeting variant.
            if (mSrcContentInfo.hasNextInputUnit()) {
                mHandler.postDelayed(() -> formatNextInput(), PARALLEL_DELAY_MILLIS);
            }
        }

        @Override
        public void onCompleted(String resultJson, boolean isCompleted) {
            // Unlike the meeting variant, a cleared formatter also ends processing.
            if (mStructuredFormatter == null || mStreamingCharManager == null) {
                LoggerBase.w(TAG, "NormalFormatStreaming# onCompleted streaming: process end, return");
                return;
            }

            if (isCompleted) {
                LoggerBase.d(TAG, "NormalFormatStreaming# isCompleted");
                synchronized (AutoFormatStreaming.this) {
                    mStructuredFormatter = null;
                    mStreamingCharManager = null;
                }
                super.onCompleted(resultJson, true);
            } else {
                parseResult(resultJson);
                // A partial JSON the parser rejects is neither drawn nor reported.
                if (!mServerResultParser.checkParseResult()) return;

                makeStreamingNote();
                if(mResultListener != null) {
                    mResultListener.onResult(false);
                }
            }
        }

        private void makeStreamingNote() {
            // Same lazy note creation and once-per-request font size as the meeting variant.
            if (mStreamingResultNote == null || mStreamingResultNote.getBodyText() == null) {
                mStreamingResultNote = ResultNoteManager.makeNote(mComposerViewPresenter.getActivity(), mComposerViewPresenter.getDoc());
            }

            if(mDefaultFontSize == null) {
                mDefaultFontSize = getFontSize();
            }

            final SpenObjectTextBox newBodyText = mComposerViewPresenter.getObjectManager().getNewBodyText();
            mServerResultParser.applyFormat(STREAMING_STYLE_NUM, newBodyText, mDefaultFontSize);

            // source type 2 uses the default text alignment
            if(mSrcContentInfo != null && mSrcContentInfo.mSrcType == 2) {
                newBodyText.setTextAlignment(Alignment.getDefaultAlign());
            }

            ResultNoteManager.replaceStreamingResultText(mStreamingResultNote, newBodyText);
        }

        /**
         * Same per-unit buffering and ordered release as the meeting callback, using this
         * variant's own flag lists and counter.
         */
        public class NormalFormatCallbackStreamingImpl implements Operator.Callback {
            private int mResultIndex;

            public NormalFormatCallbackStreamingImpl(int resultIndex) {
                mResultIndex = resultIndex;

                initResultContent();
            }

            private void initResultContent() {
                if(mStreamingCharManager.getResultContentList() == null || mStreamingCharManager.getResultContentList().get().isEmpty()) {
                    mStreamingCharManager.setResultContentSize();

                    for(int idx=0; idx < mSrcContentInfo.getInputList().size(); idx++) {
                        mStreamingCharManager.getResultContentList().get().add(new StringBuilder());
                        mIsResultsCompleted.add(false);
                        mIsResultStreamingBegin.add(false);
                    }
                }
            }

            @Override
            public void onRetry(Runnable runnable) {
                AiCommonUtil.executeRetryAction(runnable);
            }

            @Override
            public void onSuccess(@NonNull String result, boolean isCompleted) {
                // The lock is held for the whole body, as in the meeting callback.
                synchronized (AutoFormatStreaming.this) {
                    if (mStreamingCharManager == null) {
                        if(isParallelCancel) return;

                        LoggerBase.w(TAG, "NormalFormatStreaming# onSuccess failed");
                        return;
                    }

                    if(isCompleted) {
                        mSrcContentInfo.setCompletedIndex(mSrcContentInfo.getCompletedIndex() + 1);
                    }

                    if (mSrcContentInfo.getInputList().size() > 1) {
                        LoggerBase.d(TAG, "NormalFormatStreaming# isCompleted: "+ isCompleted + ", mResultIndex = " + mResultIndex + ", result length = " + result.length());
                        if (isCompleted) {
                            // Uses the completed text only when no chunk was buffered for this
                            // unit.
                            if("".equals(mStreamingCharManager.getResultContentList().get().get(mResultIndex).toString())) {
                                mStreamingCharManager.getResultContentList().get().get(mResultIndex).append(result);
                            }
                            onStreamingMergeResult();
                        } else {
                            mStreamingCharManager.getResultContentList().get().get(mResultIndex).append(result);

                            // Only unit 0 shows live until it completes, and later units wait in
                            // their buffers.
                            if (mResultIndex == 0) {
                                mIsResultStreamingBegin.set(0, true);
                                mStreamingCharManager.onResult(result, false);
                            } else if (mIsResultsCompleted.get(0)){
                                if(mIsResultStreamingBegin.get(0)) {
                                    matchResult(result);
                                } else {
                                    mIsResultStreamingBegin.set(0, true);
                                    mStreamingCharManager.onResult(mStreamingCharManager.getResultContentList().get().get(0).toString(), false);
                                }
                            }
                        }
                    } else {
                        LoggerBase.d(TAG, "NormalFormatStreaming# onSuccess: " + result.length());
                        mStreamingCharManager.onResult(result, isCompleted);
                    }
                }
            }

            /**
             * Same in-line selection as the meeting variant, with updateResult applied to every
             * shown text.
             */
            private void matchResult(String result) {
                for(int idx = 1; idx< mSrcContentInfo.getInputList().size(); idx++) {
                    if (isAllCompletedBeforeN(idx-1) && !mIsResultsCompleted.get(idx)) {
                        if(mIsResultStreamingBegin.get(idx) && mResultIndex == idx) {
                            mStreamingCharManager.onResult(updateResult(result), false);
                        } else if (isAllBeginBeforeN(idx-1) && !mIsResultStreamingBegin.get(idx)){
                            mIsResultStreamingBegin.set(idx, true);
                            mStreamingCharManager.onResult(updateResult(mStreamingCharManager.getResultContentList().get().get(idx).toString()), false);
                        }
                        break;
                    } else if (mIsResultsCompleted.get(idx)){
                        if(isAllBeginBeforeN(idx-1) && !mIsResultStreamingBegin.get(idx)) {
                            mIsResultStreamingBegin.set(idx, true);
                            mStreamingCharManager.onResult(updateResult(mStreamingCharManager.getResultContentList().get().get(idx).toString()), false);
                            break;
                        }
                    }
                }
            }

            private boolean isAllCompletedBeforeN(int n) {
                for (int idx = 0; idx < n; idx++) {
                    if (mIsResultsCompleted.get(idx)) continue;
                    return false;
                }
                return true;
            }

            private boolean isAllBeginBeforeN(int n) {
                for (int idx = 0; idx < n; idx++) {
                    if (mIsResultStreamingBegin.get(idx)) continue;
                    return false;
                }
                return true;
            }

            /**
             * Unit 0 is appended at its own completion, and the rest are appended in index order
             * once all are complete.
             */
            private void onStreamingMergeResult() {
                mResultCompletedCount++;

                mIsResultsCompleted.set(mResultIndex, true);

                if(mResultIndex == 0) {
                    changeResultContent(mResultIndex);
                    mAllResult.append(mStreamingCharManager.getResultContentList().get().get(mResultIndex).toString());
                }

                if (mResultCompletedCount == mSrcContentInfo.getInputList().size()) {
                    for(int idx = 1; idx<mResultCompletedCount; idx++) {
                        if(idx != mResultCompletedCount -1) {
                            changeResultContent(idx);
                        }
                        mAllResult.append(updateResult(mStreamingCharManager.getResultContentList().get().get(idx).toString()));
                    }

                    mStreamingCharManager.onStreamingMergeResult(mAllResult.toString(), true);
                }
            }

            @Override
            public boolean onFailed(@NonNull String message) {
                // Stops the run on failure in the same way as the meeting callback, and always
                // returns true.
                mStructuredFormatter = null;
                synchronized (AutoFormatStreaming.this) {
                    mStreamingCharManager = null;
                }
                message = AutoFormatStreaming.this.getErrorMessage(message);
                NormalFormatStreaming.this.onFailed(message);
                return true;
            }
        }

        @Override
        public void parseResult(String resultJson) {
            // Every delivery, partial or final, gets a new parser built with the flag true.
            mServerResultParser = new ServerResultParser(resultJson, true);
            mServerResultParser.parse();
        }

        private void handleCharPostComplete(Void o) {
            mHandler.post(() -> handleStructuredCompletion());
        }

        private void formatNextInput() {
            String next = mSrcContentInfo.getNextInput();
            formatting(next);
        }

        void handleCompleted(String json) {
            onCompleted(json, false);
        }

        private void handleCharComplete(String json) {
            mHandler.post(() -> handleCompleted(json));
        }

        /**
         * Ends the run with the manager's full content only while the formatter and manager are
         * still set.
         */
        private void handleStructuredCompletion() {
            if (mStructuredFormatter == null || mStreamingCharManager == null) return;
            onCompleted(mStreamingCharManager.getFullContent(), true);
        }

    }

    /**
     * Strips everything up to and including the first [ after the quoted contents key, then turns
     * the first newline of the rest into a comma plus newline, so the items can follow an earlier
     * array. Example: {"contents":[\nX\n gives ,\nX\n. Text without the key is returned unchanged.
     */
    public String updateResult(String result) {
        int index = result.indexOf(QUOTA + "contents" + QUOTA);
        if(index < 0) return result;

        String subResult = result.substring(index, result.length());

        index = subResult.indexOf("[");
        if(index < 0) {
            // The key has arrived but the array has not started, so nothing is shown yet.
            return "";
        } else{
            return subResult.substring(index + 1, subResult.length()).replaceFirst("\n", ",\n");
        }
    }
}
