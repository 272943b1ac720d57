/*
 * Runs the overlay shown while covers are generated: an animation, plus rotating shuffled messages
 * when started with startProgress. While the generating flag is set, the overlay consumes touches
 * so views beneath get none. stopProgress cancels the timer, stops the animation, hides the
 * overlay and clears the flag. startProgressWithoutText shows the animation with no text and
 * leaves the flag as it was, so touches are not blocked by it.
 */
package com.samsung.android.support.senl.nt.app.main.cover.presenter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CoverGeneratingProgress implements View.OnTouchListener {
    private static final String TAG = "CoverGeneratingProgress";

    private static final int LOADING_MESSAGE_PERIOD_MS = 3000;
    private final View mProgressView;
    private final TextView mProgressText;
    private final LottieAnimationView mLoadingView;
    /**
     * Set only by startProgress and cleared only by stopProgress; onTouch and isGenerating read
     * it.
     */
    private boolean mIsGenerating;
    /**
     * At most one timer runs; startProgress cancels any earlier one before creating a new one.
     */
    private Timer mTimer;

    public CoverGeneratingProgress(View view) {
        mProgressView = view.findViewById(R.id.cover_chooser_progress_view);
        mLoadingView = view.findViewById(R.id.cover_progress_view);
        mProgressText = view.findViewById(R.id.cover_progress_text);
        mProgressView.setOnTouchListener(this);
    }

    private void releaseTimer() {
        LoggerBase.i(TAG, "releaseTimer#");
        if (mTimer == null) {
            return;
        }
        mTimer.cancel();
        mTimer = null;
    }

    public boolean isGenerating() {
        return mIsGenerating;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes the touch, which happens only on the overlay itself while
        // generating.
        if (view.getId() != R.id.cover_chooser_progress_view) {
            return false;
        }
        return mIsGenerating;
    }

    public void startProgressWithoutText() {
        LoggerBase.i(TAG, "startProgressWithoutText#");
        mProgressView.setVisibility(View.VISIBLE);
        mLoadingView.playAnimation();
        mProgressText.setVisibility(View.GONE);
    }

    public void startProgress(boolean multi) {
        ComposerLogger.logWithFlag("startProgress# ", multi, TAG);
        mIsGenerating = true;
        mProgressView.setVisibility(View.VISIBLE);
        mLoadingView.playAnimation();

        final List<String> messageList;
        if (multi) {
            // Arrays.asList gives a fixed-size list backed by the array, which Collections.shuffle
            // can still reorder in place.
            messageList = Arrays.asList(mProgressText.getResources().getStringArray(R.array.ai_progress_message_multi_generating_cover));
        } else {
            messageList = Arrays.asList(mProgressText.getResources().getStringArray(R.array.ai_progress_message_generating_cover));
        }

        mProgressText.setVisibility(View.VISIBLE);
        // Cancelling the old timer first keeps repeated starts from running two message tasks at
        // once.
        releaseTimer();
        mTimer = new Timer();
        TimerTask infoTask = new ProgressInfoTask(mProgressText, messageList);
        // The first message appears at once (delay 0) and the next one every 3000 ms after that.
        mTimer.schedule(infoTask, 0, LOADING_MESSAGE_PERIOD_MS);
    }

    public void stopProgress() {
        LoggerBase.i(TAG, "stopProgress#");
        releaseTimer();

        mLoadingView.cancelAnimation();
        mProgressView.setVisibility(View.GONE);
        mIsGenerating = false;
    }

    public static class ProgressInfoTask extends TimerTask {

        private int index;
        private final TextView infoTextView;
        private final List<String> loadingMessages;

        public ProgressInfoTask(TextView infoTextView, List<String> messages) {
            this.infoTextView = infoTextView;
            // The given list is shuffled in place, so each start shows the messages in a new
            // order.
            Collections.shuffle(messages);
            this.loadingMessages = messages;
            this.index = 0;
        }

        @Override
        public void run() {
            // Timer tasks run on the timer's own thread, so the text change is posted to the
            // view's UI thread.
            infoTextView.post(new Runnable() {
                @Override
                public void run() {
                    StringBuilder builder = new StringBuilder("ProgressInfoTask# update Loading Message ")
                            .append(index).append("/");
                    SepVersionLogger.logWithListSize(loadingMessages, builder, TAG);
                    infoTextView.setText(loadingMessages.get(index++));
                    // The index wraps to 0 after the last message; with 4 messages the order is 0,
                    // 1, 2, 3, then 0 again.
                    if (index == loadingMessages.size()) {
                        index = 0;
                    }
                }
            });
        }
    }
}
