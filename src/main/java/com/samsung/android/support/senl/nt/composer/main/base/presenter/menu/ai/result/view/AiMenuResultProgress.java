/*
 * Drives the loading indicator of the AI result screen: a looping Lottie animation with a rotating
 * status line and an optional percent label, or, for type 0, only a plain progress bar.
 * startProgress picks the widgets and a per-type message list, shuffles it and starts two alpha
 * animations on the info text whose end listeners start each other, advancing a shared counter to
 * pick the next message. stopProgress cancels the animations and clears the remembered type, and
 * updateProgress runs stop then start to switch types. Text changes are posted to the views, so
 * they run on the UI thread.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.appcompat.widget.SeslProgressBar;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class AiMenuResultProgress {
    private static final String TAG = Logger.createTag("AiMenuResultProgress", "AMT");

    public LottieAnimationView mProgressBar;
    /**
     * Index of the message being shown; startProgress resets it to 0 and each finished fade-out
     * increments it, and readers take it modulo the list size, so it keeps cycling through the
     * messages as it grows.
     */
    protected final AtomicInteger mTranscribeVICount = new AtomicInteger(0);
    private final TextView mProgressPercentText;
    private final TextView mProgressInfoText;
    private final SeslProgressBar mSeslProgressBar;
    /**
     * Type given to the last startProgress call; null before any start and again after
     * stopProgress.
     */
    private Integer mLastType;
    List<String> loadingMessages;

    public AiMenuResultProgress(View root) {
        mProgressBar = root.findViewById(R.id.ai_menu_result_progress);
        mProgressInfoText = root.findViewById(R.id.ai_menu_result_progress_info_text);
        mProgressPercentText = root.findViewById(R.id.ai_menu_result_progress_percent);
        setAiProgressState(mProgressBar);
        mSeslProgressBar = root.findViewById(R.id.ai_menu_result_normal_progress);
    }

    /**
     * For Arabic and Persian default languages the number is formatted with the default locale, so
     * its digits follow that locale's rules; any other language gets plain concatenation, e.g. 45
     * becomes "45%".
     */
    private String formatPercentNumber(int number) {
        String localLanguage = Locale.getDefault().getLanguage();

        if ("ar".equals(localLanguage) || "fa".equals(localLanguage)) {
            return String.format(Locale.getDefault(), "%d", number) + "%";
        } else {
            return number + "%";
        }
    }

    /**
     * Types 2, 3 and 4, and 5 read string arrays (3 and 4 share one), type 7 depends on the stored
     * transcription language, and any other type yields an empty list, which makes startProgress
     * hide the info text. Each branch returns a new mutable ArrayList, so the caller can shuffle
     * it without touching the resource arrays.
     */
    private List<String> getLoadingMessageList(Context context, int type) {
        List<String> messageIdList;
        switch (type) {
            case 2:
                messageIdList = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.ai_progress_message_summarize)));
                break;
            case 3:
            case 4:
                messageIdList = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.ai_progress_message_auto_formatting)));
                break;
            case 5:
                messageIdList = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.ai_progress_message_correction_spelling)));
                break;
            case 7:
                // An empty stored language, also the default when the key is missing, selects the
                // generic fast-convert messages; otherwise two messages are built, the first
                // naming that language.
                String transcribeLanguage = SharedPreferencesCompat.getInstance("Settings")
                        .getString("settings_transcribe_auto_detected_language", "");
                if (transcribeLanguage.isEmpty()) {
                    messageIdList = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.ai_progress_message_stt_fast_convert)));
                } else {
                    messageIdList = new ArrayList<>(Arrays.asList(
                            context.getResources().getString(R.string.ai_stt_transcribing_into_language, transcribeLanguage),
                            context.getResources().getString(R.string.ai_stt_analyze_recording)
                    ));
                }
                break;
            default:
                messageIdList = new ArrayList<>();
                break;
        }
        return messageIdList;
    }

    private static void setAiProgressState(LottieAnimationView progressBar) {
        progressBar.setAnimation("cover_progress_icon.json");
        progressBar.setRepeatCount(LottieDrawable.INFINITE);
    }

    /**
     * Fade-out waits 1000 ms and lasts 2000 ms; when it ends the counter is incremented, the next
     * message is set, and fade-in waits 500 ms and lasts 1000 ms; when that ends, fade-out starts
     * again. The loop runs through the listeners rather than repeat counts, giving about 4.5 s per
     * message.
     */
    private void startTranscribeProgressTextVI(List<String> messages) {
        AlphaAnimation transcribeProgressTextFadeIn = new AlphaAnimation(0, 1);
        transcribeProgressTextFadeIn.setDuration(1000);
        transcribeProgressTextFadeIn.setStartOffset(500);

        AlphaAnimation transcribeProgressTextFadeOut = new AlphaAnimation(1, 0);
        transcribeProgressTextFadeOut.setDuration(2000);
        transcribeProgressTextFadeOut.setStartOffset(1000);

        transcribeProgressTextFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getProgressInfoText(AiMenuResultProgress.this).startAnimation(transcribeProgressTextFadeOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        transcribeProgressTextFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                updateTranscribeText(AiMenuResultProgress.this, messages, mTranscribeVICount.incrementAndGet());
                getProgressInfoText(AiMenuResultProgress.this).startAnimation(transcribeProgressTextFadeIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The current message is set before the first fade-out so text is visible as the cycle
        // begins.
        updateTranscribeProgressText(messages, mTranscribeVICount.get());
        mProgressInfoText.startAnimation(transcribeProgressTextFadeOut);
    }

    /**
     * Shows messages.get(viCount % size), e.g. two messages and count 3 give index 1. The list
     * must be non-empty, which startProgress checks and setProgressInfoText meets by always
     * building two entries.
     */
    private void updateTranscribeProgressText(List<String> messages, int viCount) {
        mProgressInfoText.post(new Runnable() {
            @Override
            public void run() {
                getProgressInfoText(AiMenuResultProgress.this).setText(messages.get(viCount % messages.size()));
            }
        });
    }

    public Integer getLastType() {
        return mLastType;
    }

    public static TextView getProgressInfoText(AiMenuResultProgress progress) {
        return progress.mProgressInfoText;
    }

    public static TextView getProgressPercentText(AiMenuResultProgress progress) {
        return progress.mProgressPercentText;
    }

    public static String formatPercent(AiMenuResultProgress progress, int percent) {
        return progress.formatPercentNumber(percent);
    }

    public static void updateTranscribeText(AiMenuResultProgress progress, List messages, int viCount) {
        progress.updateTranscribeProgressText(messages, viCount);
    }

    public void setProgressInfoText(String language, Context context) {
        loadingMessages = new ArrayList<>(Arrays.asList(
                context.getResources().getString(R.string.ai_stt_transcribing_into_language, language),
                context.getResources().getString(R.string.ai_stt_analyze_recording)
        ));
        startTranscribeProgressTextVI(loadingMessages);
    }

    /**
     * Type 0 shows only the plain bar; any other type shows the Lottie view and info text, plus
     * the percent label for type 7 when that label exists in the layout.
     */
    public void startProgress(int type) {
        LoggerBase.i(TAG, "startProgress# " + type);
        mLastType = type;
        if (type == 0) {
            mSeslProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mProgressInfoText.setVisibility(View.GONE);
        } else {
            if (mProgressPercentText != null) {
                if (type == 7) {
                    mProgressPercentText.setVisibility(View.VISIBLE);
                } else {
                    mProgressPercentText.setVisibility(View.GONE);
                }
            }

            mProgressBar.setVisibility(View.VISIBLE);
            mProgressInfoText.setVisibility(View.VISIBLE);
            setAiProgressState(mProgressBar);
            mProgressBar.playAnimation();

            List<String> loadingMessage = getLoadingMessageList(mProgressInfoText.getContext(), type);
            if (loadingMessage == null || loadingMessage.isEmpty()) {
                LoggerBase.i(TAG, "empty loading message, do not display progress info");
                mProgressInfoText.setVisibility(View.GONE);
            } else {
                mProgressInfoText.setVisibility(View.VISIBLE);
                // The order differs on each start; clearing the old animation and resetting the
                // counter first makes the new rotation begin at the first shuffled message.
                Collections.shuffle(loadingMessage);
                mProgressInfoText.clearAnimation();
                mTranscribeVICount.set(0);
                startTranscribeProgressTextVI(loadingMessage);
            }
        }
    }

    /**
     * Undoes the type-0 layout by hiding the plain bar and showing the Lottie view and info text
     * again, so a later non-zero start finds them in their usual state.
     */
    public void stopProgress() {
        LoggerBase.i(TAG, "stopProgress#");
        if (mSeslProgressBar.getVisibility() == View.VISIBLE) {
            mSeslProgressBar.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressInfoText.setVisibility(View.VISIBLE);
        }

        mProgressInfoText.clearAnimation();
        mProgressBar.cancelAnimation();
        mLastType = null;
    }

    /**
     * Ignored unless the percent label is visible, which startProgress sets only for type 7.
     */
    public void updatePercentProgress(int percent) {
        if (mProgressPercentText != null && mProgressPercentText.getVisibility() == View.VISIBLE) {
            mProgressPercentText.post(new Runnable() {
                @Override
                public void run() {
                    getProgressPercentText(AiMenuResultProgress.this).setText(formatPercent(AiMenuResultProgress.this, percent));
                }
            });
        }
    }

    /**
     * Stopping first restores the default visibilities and clears the old animations before the
     * new type is applied.
     */
    public void updateProgress(int type) {
        LoggerBase.i(TAG, "updateProgress#");
        stopProgress();
        startProgress(type);
    }
}
