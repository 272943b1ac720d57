/*
 * Full-screen first-use activity for in-app collaboration. On creation it fades in an animation
 * view, plays it, and four seconds later fades in a start button. Tapping the button fades both
 * views out and finishes with RESULT_OK after 400 ms. A touch that reaches the window's decor view
 * does the same but finishes with RESULT_CANCELED after 150 ms. mFinishPosted lets only the first
 * of these post a finish, and the bar colours are set on creation and again on every configuration
 * change.
 */
package com.samsung.android.support.senl.nt.composer.main.base.ftu.inapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.support.senl.nt.base.common.constants.FTUConstants;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.common.util.SystemUi;
import com.samsung.android.support.senl.nt.composer.R;

public class InAppCollaborationFTUActivity extends AppCompatActivity {

    /**
     * Milliseconds from the end of the animation fade-in, when playback starts, until the start
     * button begins to fade in.
     */
    private static final int DELAY_SHOW_START_BUTTON = 4000;
    /**
     * Finish delays in milliseconds: a button tap finishes 400 ms later, a dim touch 150 ms later,
     * against a 150 ms fade-out.
     */
    private static final int DELAY_FINISH_WITH_SUCCESS = 400;
    private static final int DELAY_FINISH_WITH_FAIL = 150;

    /**
     * Fade durations in milliseconds, shared by the animation view and the button.
     */
    private static final int DURATION_DISMISS = 150;
    private static final int DURATION_SHOW = 200;
    /**
     * Bound to the main looper, so the delayed show and finish runnables run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LottieAnimationView mLottie;
    private Button mStart;
    /**
     * Set by the first finish request and never reset, so later taps or touches cannot post a
     * second finish.
     */
    private boolean mFinishPosted = false;

    private final View.OnClickListener mOnStartClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissAllView();
            // Passing true selects RESULT_OK and the longer 400 ms delay.
            finishWithDelay(true);
        }
    };

    private final View.OnTouchListener mOnDimTouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            dismissAllView();
            finishWithDelay(false);
            // Returns false, so this listener does not consume the event; repeated calls only
            // restart the fade-outs, because finishWithDelay posts once.
            return false;
        }
    };

    /**
     * Fades both views out together; each helper skips a view that was never found.
     */
    private void dismissAllView() {
        dismissFTUVideo();
        dismissStartButton();
    }

    private void dismissFTUVideo() {
        if (mLottie == null) {
            return;
        }
        mLottie.animate()
                .alpha(0)
                .setDuration(DURATION_DISMISS)
                .setInterpolator(new LinearInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // INVISIBLE after the fade keeps the view's layout space, so the button
                        // does not shift.
                        mLottie.setVisibility(View.INVISIBLE);
                    }
                })
                .start();
    }

    private void dismissStartButton() {
        if (mStart == null) {
            return;
        }
        mStart.animate()
                .alpha(0)
                .setDuration(DURATION_DISMISS)
                .setInterpolator(new LinearInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mStart.setVisibility(View.INVISIBLE);
                    }
                })
                .start();
    }

    /**
     * Posts at most one finish: the first caller's doIt decides both the result and the delay, and
     * every later call returns at once.
     */
    private void finishWithDelay(boolean doIt) {
        if (mFinishPosted) {
            return;
        }
        mFinishPosted = true;
        Runnable finishRunnable = new Runnable() {
            @Override
            public void run() {
                if (doIt) {
                    finishWithSuccess();
                } else {
                    finishWithFail();
                }
            }
        };

        long delay;
        if (doIt) {
            delay = DELAY_FINISH_WITH_SUCCESS;
        } else {
            delay = DELAY_FINISH_WITH_FAIL;
        }
        mHandler.postDelayed(finishRunnable, delay);
    }

    private void finishWithFail() {
        // The result is set before finish so the caller receives RESULT_CANCELED; runOnUiThread
        // runs at once here, because the handler already delivers on the main thread.
        setResult(Activity.RESULT_CANCELED);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    private void finishWithSuccess() {
        // Same path as the cancel case, but reports RESULT_OK.
        setResult(Activity.RESULT_OK);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * The views are looked up in the layout set in onCreate, so this must run after
     * setContentView.
     */
    private void init() {
        mLottie = findViewById(R.id.lottie);
        mStart = findViewById(R.id.use_phone_as_toolbar);
        mStart.setOnClickListener(mOnStartClickListener);
        getWindow().getDecorView().setOnTouchListener(mOnDimTouchListener);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the bar colours so that a night-mode change while the screen is open updates
        // the light or dark bar styling.
        updateSystemColor();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.in_app_collaboration_ftu_activity);

        init();

        showFTUVideo();

        updateSystemColor();

        // Marked as used on every creation, including recreation, however the screen later
        // finishes.
        FTUConstants.setInAppFTUUsed();
    }

    private void showFTUVideo() {
        if (mLottie == null) {
            return;
        }
        mLottie.setVisibility(View.VISIBLE);
        // Alpha is reset to 0 after the view is made visible so the fade starts from transparent;
        // playback and the button timer begin only when the 200 ms fade ends, so the button starts
        // appearing about 4200 ms after creation.
        mLottie.setAlpha(0);
        mLottie.animate()
                .alpha(1)
                .setDuration(DURATION_SHOW)
                .setInterpolator(new LinearInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mLottie.playAnimation();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showStartButton();
                            }
                        }, DELAY_SHOW_START_BUTTON);
                    }
                })
                .start();
    }

    /**
     * Same 200 ms fade-in as the animation view, with no end action; the button then stays
     * visible.
     */
    private void showStartButton() {
        if (mStart == null) {
            return;
        }
        mStart.setVisibility(View.VISIBLE);
        mStart.setAlpha(0);
        mStart.animate()
                .alpha(1)
                .setDuration(DURATION_SHOW)
                .setInterpolator(new LinearInterpolator())
                .start();
    }

    private void updateSystemColor() {
        // The third argument is true outside night mode, so light bar styling is requested on a
        // light theme; both bars use the same background colour.
        SystemUi.setStatusBarTheme(this, getColor(R.color.in_app_collaboration_ftu_bg_color), ContextUtils.isNightMode(this) == false);
        SystemUi.setNavigationBarTheme(this, getColor(R.color.in_app_collaboration_ftu_bg_color), ContextUtils.isNightMode(this) == false);
    }
}
