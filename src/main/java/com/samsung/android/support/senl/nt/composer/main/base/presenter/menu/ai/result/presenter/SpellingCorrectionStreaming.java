package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter;

import android.graphics.Color;
import android.os.Build;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.Alignment;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiViewUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.assist.llm.SpellingCorrector;

import java.util.ArrayList;
import java.util.Optional;

public class SpellingCorrectionStreaming extends SpellingCorrection {
    private static final String TAG = Logger.createTag("SpellingCorrectionStreaming", "AMT");
    private static final int PARALLEL_DELAY_MILLIS = 1000;
    private int mDefaultFontSize = 17;
    private int mDefaultFontColor = Color.parseColor("#252528");
    private StreamingCharManager mStreamingCharManager;
    /**
     * These two lists are indexed by task index and sized in initList.
     */
    private ArrayList<Boolean> mIsResultsCompleted = new ArrayList<>();  // 각 서브 분할 텍스트의 연산 완료 여부 저장 리스트
    private ArrayList<Boolean> mIsResultStreamingBegin = new ArrayList<>();  // 각 서브 분할 텍스트의 스트리밍 시작 여부 저장 리스트
    private int mResultCompletedCount = 0;  // resultCompleted 된 태스크 수
    private StringBuilder mAllResult = new StringBuilder();  // 분할된 Task 들의 전체 결과 저장
    private boolean isParallelCancel = false;  // cancel 되었는지 여부

    public SpellingCorrectionStreaming(SrcContentInfo srcContentInfo, ComposerViewPresenter composerViewPresenter) {
        super(srcContentInfo, composerViewPresenter);
        mIsSupportedContinues = false;
    }

    public static String getTag() {
        return TAG;
    }

    private void initStreamingChar() {
        // Created once and shared by every parallel task. Later calls from executeInternal keep
        // the same manager and its result lists.
        if (mStreamingCharManager != null) {
            return;
        }

        // The flag captured here is passed to every streamed update as makeStreamingResult's
        // isCompleted argument. Source font color and default alignment are therefore applied only
        // when mSrcType is 2.
        boolean isFigureSubNoteMode = 2 == mSrcContentInfo.mSrcType;
        mStreamingCharManager = new StreamingCharManager(result -> postStreamingResult(isFigureSubNoteMode, result));
        mStreamingCharManager.addOnCharPostCompleteListener(this::postResultCompleted);
    }

    private void runCharPostComplete() {
        // Read before the manager reference is cleared below.
        String result = mStreamingCharManager.getFullContent();
        ComposerLogger.log("#onCharPostComplete: ", result, TAG);
        // Clearing these makes any callback arriving after completion return early in onSuccess.
        synchronized (this) {
            mSpellingCorrector = null;
            mStreamingCharManager = null;
        }

        makeResult(result);
        if (mResultListener != null) {
            mResultListener.onCompleted(true);
        }
    }

    public class CallbackStreamingImpl extends CallbackImpl {
        private int mResultIndex;

        // 전체 분할된 Task 수
        private int mExecuteResultTotalCount = mSrcContentInfo.getInputList().size();

        public CallbackStreamingImpl(int resultIndex) {
            super();
            this.mResultIndex = resultIndex;

            initList();
        }

        @Override
        public void onSuccess(@NonNull String result, boolean isCompleted) {
            LoggerBase.d(TAG, "onCompleted# isCompleted: " + isCompleted + ", mResultIndex = " + mResultIndex + ", result length = " + result.length());
            synchronized (SpellingCorrectionStreaming.this) {
                if ((mSpellingCorrector == null) || (mStreamingCharManager == null)) {
                    if (!isParallelCancel) {
                        LoggerBase.e(TAG, "null error");
                    }
                    return;
                }

                if (isCompleted) {
                    mSrcContentInfo.setCompletedIndex(mSrcContentInfo.getCompletedIndex() + 1);
                }

                if (mExecuteResultTotalCount > 1) {  // 분할 된 Task 수가 1개보다 많을 경우
                    if (isCompleted) {  // 해당 Task(ResultCallback 1개)의 결과가 최종적으로 도달한 경우
                        // The final text is appended only if no partial text reached this slot. A task
                        // reporting once, on completion, still contributes to the merge, while
                        // streamed partials are never doubled.
                        if ("".equals(mStreamingCharManager.getResultContentList().get().get(mResultIndex).toString())) {
                            mStreamingCharManager.getResultContentList().get().get(mResultIndex).append(result);
                        }

                        LoggerBase.e(TAG, "mResultIndex = " + mResultIndex);
                        LoggerBase.e(TAG, "result = " + mStreamingCharManager.getResultContentList().get().get(mResultIndex).toString());
                        onStreamingMergeResult();
                    } else {
                        // 해당 Task(ResultCallback 1개)의 스트리밍 결과를 ResultContentList 에 추가
                        mStreamingCharManager.getResultContentList().get().get(mResultIndex).append(result);

                        // 0번째 Task 의 결과는 바로 스트리밍 시작
                        if (mResultIndex == 0) {
                            mIsResultStreamingBegin.set(0, true);
                            mStreamingCharManager.onResult(result, isCompleted);
                            return;
                        }

                        // Until task 0 completes, partials from later tasks only accumulate in their
                        // own builder and nothing of them is streamed.
                        if (mIsResultsCompleted.get(0)) {  // 0번째 Task 는 맨 처음 스트리밍 시작 하는 큐 이므로 맨 처음에만 체크해주면 됨
                            // 0번째 Task 의 스트리밍이 이미 시작된 경우 Task 순서에 따라 처리
                            if (mIsResultStreamingBegin.get(0)) {
                                onStreamingResult(result);
                            }
                            // 0번째 Task 가 완료되었지만 스트리밍이 시작되지 않은 경우 그 결과부터 스트리밍
                            else {
                                // Task 0 finished without streaming, so its whole accumulated text is
                                // forwarded at once.
                                mIsResultStreamingBegin.set(0, true);
                                mStreamingCharManager.onResult(mStreamingCharManager.getResultContentList().get().get(0).toString(), false);
                            }

                        }
                    }
                } else {  // 단일 Task 인 경우
                    // With one task its own completion flag is passed through unchanged.
                    mStreamingCharManager.onResult(result, isCompleted);
                }
            }
        }

        private void initList() {
            // All callbacks share these lists, so only the first one sizes them, with one slot per
            // input unit.
            if ((mStreamingCharManager.getResultContentList() != null)
                    && !mStreamingCharManager.getResultContentList().get().isEmpty()) {
                // 이미 initList 되었을 경우 패스
                return;
            }

            // multi task 의 ResultCallback 수 만큼 결과를 취합할 StringBuilder 배열 생성
            mStreamingCharManager.setResultContentSize();
            for (int i = 0; i < mExecuteResultTotalCount; i++) {
                mStreamingCharManager.getResultContentList().get().add(new StringBuilder());
                mIsResultsCompleted.add(false);
                mIsResultStreamingBegin.add(false);
            }
        }

        // N 이전의 Task 들이 모두 스트리밍 시작 상태인지 여부 체크
        private boolean isAllBeginBeforeN(int n) {
            for (int i = 0; i < n; i++) {
                if (!mIsResultStreamingBegin.get(i)) {
                    return false;
                }
            }
            return true;
        }

        // N 이전의 Task 결과가 모두 completed 상태인지 여부 체크
        private boolean isAllCompletedBeforeN(int n) {
            for (int i = 0; i < n; i++) {
                if (!mIsResultsCompleted.get(i)) {
                    return false;
                }
            }
            return true;
        }

        // 분할된 Task 하나가 completed 될 때 호출, 모두 completed 되면 결과를 합침
        private void onStreamingMergeResult() {
            // The merge fires only when this count equals the task count. Each task must report
            // completion exactly once.
            mResultCompletedCount += 1;
            mIsResultsCompleted.set(mResultIndex, true);  // 해당 Task 완료 상태로 변경

            // 모든 분할 태스크가 Completed 될 때까지 Merge 결과를 출력하지 않음
            // ResultContentList 에 있는 모든 결과를 스트링빌더에 append 한 후 StreamingCharManager 에 Merge 결과 전달
            if (mResultCompletedCount == mExecuteResultTotalCount) {  // 모든 작업이 완료되었을 경우(분할 Task 수 만큼)
                // Merges in task order, not completion order. If three tasks finish 2, 0, 1, the
                // result is still slot 0 + slot 1 + slot 2.
                for (int i = 0; i < mExecuteResultTotalCount; i++) {
                    mAllResult.append(mStreamingCharManager.getResultContentList().get().get(i).toString());
                }

                mStreamingCharManager.onStreamingMergeResult(mAllResult.toString(), true);
            }
        }

        // Task 순서에 따라서 각자 스트리밍 결과 처리 진행
        private void onStreamingResult(String result) {
            // Starts at 1 because task 0 streams directly. Each path that streams ends the loop,
            // so one callback forwards at most one chunk. For i = 1 both "before" checks cover no
            // tasks and are true.
            for (int i = 1; i < mExecuteResultTotalCount; i++) {
                // i-1 번째 큐 이전까지 completed 상태일 때
                if (isAllCompletedBeforeN(i - 1)) {
                    // i 번째 큐가 completed 상태가 아닐 때 큐 별로 스트리밍 처리 구분
                    if (!mIsResultsCompleted.get(i)) {
                        // i 번째 큐가 이미 스트리밍 중이고 현재 결과가 i 번째 큐의 것이면 바로 스트리밍
                        if (mIsResultStreamingBegin.get(i) && (mResultIndex == i)) {
                            mStreamingCharManager.onResult(result, false);
                            break;
                        }
                        // 그 외에는 대기 중이던 i 번째 큐의 결과를 스트리밍 시작할 수 있는지 확인
                        else {
                            // 현재 큐 전 큐들이 모두 스트리밍 시작이 되었을 때 현재 큐를 스트리밍 시작으로 처리해야 함
                            if (isAllBeginBeforeN(i - 1) && !mIsResultStreamingBegin.get(i)) {
                                mIsResultStreamingBegin.set(i, true);
                                mStreamingCharManager.onResult(mStreamingCharManager.getResultContentList().get().get(i).toString(), false);
                            }
                            break;
                        }
                    }
                }
                // i 번째 큐의 작업이 completed 상태일 때
                if (mIsResultsCompleted.get(i)) {
                    // 앞의 Task 들이 모두 스트리밍 시작된 경우에만 i 번째 Task 스트리밍 시작
                    if (isAllBeginBeforeN(i - 1) && !mIsResultStreamingBegin.get(i)) {
                        mIsResultStreamingBegin.set(i, true);
                        mStreamingCharManager.onResult(mStreamingCharManager.getResultContentList().get().get(i).toString(), false);
                        break;
                    }
                }
            }
        }
    }

    private void runExecuteInternal() {
        boolean isFirstInit = false;
        executeInternal(mSrcContentInfo.getNextInput(), isFirstInit);
    }

    private void handleStreamingResult(String result, boolean isCompleted) {
        makeStreamingResult(result, isCompleted);
        if (mResultListener != null) {
            mResultListener.onCompleted(false);
        }
    }

    private void postStreamingResult(boolean isCompleted, String result) {
        // Posted so note and view updates run on the handler's thread, not the callback's.
        mHandler.post(() -> handleStreamingResult(result, isCompleted));
    }

    private void postResultCompleted(Void v) {
        mHandler.post(() -> runCharPostComplete());
    }

    @Override
    public void cancel() {
        super.cancel();
        LoggerBase.d(TAG, "cancel");
        synchronized (this) {
            // Optional needs API 24, so older devices skip this step and rely on the cancel below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Optional.ofNullable(mStreamingCharManager).ifPresent(new StreamingCancelConsumer(3));
            }
            // cancel 이후에도 resultCallback 이 호출될 수 있으므로 cancel 여부를 표시
            isParallelCancel = true;
            if (mStreamingCharManager != null) {
                // Nulling the manager makes later task callbacks return quietly, since the cancel flag
                // is already set.
                mStreamingCharManager.cancel();
                mStreamingCharManager = null;
            }
        }
    }

    @Override
    public void executeInternal(String text, boolean isFirstInit) {
        LoggerBase.d(TAG, "executeInternal# length = " + text.length());

        // Must run before the callback is built, because initList dereferences the shared manager.
        initStreamingChar();

        mSpellingCorrector = new SpellingCorrector(text, true);
        // The index must fall within the lists built by initList. Input index 1 maps to slot 0.
        mSpellingCorrector.registerCallback(new CallbackStreamingImpl(mSrcContentInfo.getInputIndex() - 1));
        mSpellingCorrector.execute();

        // 다음 입력 단위가 있으면 일정 시간 후 병렬로 실행
        if (mSrcContentInfo.hasNextInputUnit()) {
            // Each run schedules the next, so units start about one second apart: three units
            // start near 0 s, 1 s and 2 s.
            mHandler.postDelayed(() -> runExecuteInternal(), PARALLEL_DELAY_MILLIS);
        }
    }

    private void makeStreamingResult(String streamingResult, boolean isCompleted) {
        // The viewer note and its font values are set up once. A non-positive source font size
        // falls back to the viewer default.
        if ((mViewerNote == null) || (mViewerNote.getBodyText() == null)) {
            mViewerNote = ResultNoteManager.makeNote(mComposerViewPresenter.getActivity(), mSrcContentInfo.mSrcNote);
            mDefaultFontSize = AiViewUtils.getDefViewerSpFontSize(mComposerViewPresenter.getActivity());
            if (isCompleted && (mSrcContentInfo.mSrcNote.getBodyText() != null)) {
                mDefaultFontSize = (int) mSrcContentInfo.mSrcNote.getBodyText().getFontSize();
                if (mDefaultFontSize <= 0) {
                    mDefaultFontSize = AiViewUtils.getDefViewerSpFontSize(mComposerViewPresenter.getActivity());
                }
                mDefaultFontColor = mSrcContentInfo.mSrcNote.getBodyText().getTextColor();
            }
        }

        SpenObjectTextBox newText = mComposerViewPresenter.getObjectManager().getNewBodyText();
        newText.setFontSize(mDefaultFontSize);
        if (isCompleted) {
            newText.setTextAlignment(Alignment.getDefaultAlign());
            newText.setTextColor(mDefaultFontColor);
        }
        // Every update builds a fresh body text and replaces the shown one instead of appending to
        // it.
        newText.insertText(streamingResult, 0);

        ResultNoteManager.replaceStreamingResultText(mViewerNote, newText);
        updateResult(newText, false);
    }
}
