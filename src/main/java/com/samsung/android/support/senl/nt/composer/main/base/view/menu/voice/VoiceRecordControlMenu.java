/*
 * Wires the voice playback control strip found inside the given menu view (play time, total time,
 * speed button, seek bar, forward and backward buttons) and sends user actions to the presenter as
 * seeks and speed changes. The presenter pushes state back through setPlayTime, setPlayProgress,
 * setTotalTime and setPlaySpeed. Time and progress updates are skipped while the user drags the
 * seek bar, so the thumb is not pulled away mid-drag. Holding forward or backward sets a flag and
 * starts AutoMoveUpdate on the shared Handler. It keeps stepping 10 s until the button's touch
 * listener clears the flag on release or cancel. Subclasses supply how the play time is displayed
 * and the logging hooks called after drags and held skips.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SeslSeekBar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice.VoiceRecordMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.voice.VoiceUtil;

abstract class VoiceRecordControlMenu {

    /**
     * Milliseconds between auto-repeat steps while a skip button is held, and also the delay
     * before the follow-up seek to 0 in moveForward.
     */
    private static final int DELAY_LONG_CLICK = 100;

    Activity mActivity;

    TextView mPlayTime;
    SeslSeekBar mSeekBar;

    TextView mTotalTime;
    Button mSpeed;

    ImageButton mForward;
    ImageButton mBackward;
    VoiceRecordMenuPresenter mPresenter;
    /**
     * True while the user drags the seek bar. It is set in onStartTrackingTouch and cleared only
     * after the final seek in onStopTrackingTouch.
     */
    boolean mIsStartTrack = false;
    /**
     * Auto-repeat flags, set by a long press and cleared on that button's ACTION_UP or
     * ACTION_CANCEL; clearing them is what ends the AutoMoveUpdate chain.
     */
    private boolean mAutoForward = false;
    private boolean mAutoBackward = false;
    private Handler mHandler;
    View mVoiceMenu;

    public VoiceRecordControlMenu(Activity activity, VoiceRecordMenuPresenter presenter, View voiceMenu) {
        this.mActivity = activity;
        this.mPresenter = presenter;
        this.mVoiceMenu = voiceMenu;
        // Order matters: initControlMenu finds mSpeed, mPlayTime and mTotalTime, which
        // setMaxFontSize reads, and initPlayControlMenu creates mHandler, which moveForward uses.
        initControlMenu();
        initPlayControlMenu();
        setMaxFontSize();
    }

    /**
     * Static accessors through which the anonymous listeners and AutoMoveUpdate read the handler
     * and read or change the auto-repeat flags.
     */
    public static Handler getHandler(VoiceRecordControlMenu voiceRecordControlMenu) {
        return voiceRecordControlMenu.mHandler;
    }

    public static boolean getAutoForward(VoiceRecordControlMenu voiceRecordControlMenu) {
        return voiceRecordControlMenu.mAutoForward;
    }

    public static boolean getAutoBackward(VoiceRecordControlMenu voiceRecordControlMenu) {
        return voiceRecordControlMenu.mAutoBackward;
    }

    public static void setAutoForward(VoiceRecordControlMenu voiceRecordControlMenu, boolean autoForward) {
        voiceRecordControlMenu.mAutoForward = autoForward;
    }

    public static void setAutoBackward(VoiceRecordControlMenu voiceRecordControlMenu, boolean autoBackward) {
        voiceRecordControlMenu.mAutoBackward = autoBackward;
    }

    private void initControlMenu() {
        // Returning true consumes every touch on the menu itself, so taps on its empty areas stop
        // here instead of reaching what lies behind it.
        mVoiceMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mPlayTime = mVoiceMenu.findViewById(R.id.voice_record_play_time);
        // Each time accessibility queries the node, the label's current text is turned into a
        // spoken duration description.
        mPlayTime.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host,
                                                          AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                String description = VoiceUtil.createTimeDescription(mPlayTime.getResources(),
                        mPlayTime.getText().toString());
                info.setContentDescription(description);
            }
        });

        mTotalTime = mVoiceMenu.findViewById(R.id.voice_record_total_time);
        mTotalTime.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host,
                                                          AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                String description = VoiceUtil.createTimeDescription(mTotalTime.getResources(),
                        mTotalTime.getText().toString());
                info.setContentDescription(description);
            }
        });

        mSpeed = mVoiceMenu.findViewById(R.id.voice_record_speed);
        mSeekBar = mVoiceMenu.findViewById(R.id.voice_record_seek_bar);

        mSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.changeSpeed();
            }
        });
        mSeekBar = mVoiceMenu.findViewById(R.id.voice_record_seek_bar);
        mSeekBar.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host,
                                                          AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Progress is in milliseconds, and integer division truncates to whole seconds,
                // e.g. 75900 ms becomes 75 s before formatting.
                String seekBarTime = VoiceUtil.createTimeString(mSeekBar.getProgress() / 1000);
                String description = VoiceUtil.createTimeDescription(mSeekBar.getResources(), seekBarTime);
                info.setContentDescription(description);
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeslSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeslSeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for programmatic setProgress alike, so the play time
                // label always follows the thumb.
                String seekBarTime = VoiceUtil.createTimeString(progress / 1000);
                setPlayTimeView(seekBarTime);
            }

            @Override
            public void onStartTrackingTouch(SeslSeekBar seekBar) {
                mIsStartTrack = true;
            }

            @Override
            public void onStopTrackingTouch(SeslSeekBar seekBar) {
                // Seeking happens once, with the final thumb position, when the finger lifts. The
                // drag flag is cleared afterwards so presenter updates resume.
                mPresenter.seekTo(seekBar.getProgress());
                mIsStartTrack = false;
                insertSALog();
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initPlayControlMenu() {
        // Handler bound to the constructing thread's looper; it drives the auto-repeat steps and
        // the delayed seek in moveForward.
        mHandler = new Handler();
        mForward = mVoiceMenu.findViewById(R.id.voice_record_forward);
        mForward.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the click and long-click listeners still receive the event.
                // Only a release or cancel that ends an active long press stops auto-repeat and
                // logs, once.
                if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                        && getAutoForward(VoiceRecordControlMenu.this)) {
                    setAutoForward(VoiceRecordControlMenu.this, false);
                    moveForwardSALog();
                }
                return false;
            }
        });
        mForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveForward();
            }
        });
        mForward.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Starts auto-repeat at once. Returning true means Android performs no click on
                // release, so no extra 10 s step is added.
                setAutoForward(VoiceRecordControlMenu.this, true);
                getHandler(VoiceRecordControlMenu.this).post(new AutoMoveUpdate());
                return true;
            }
        });
        mBackward = mVoiceMenu.findViewById(R.id.voice_record_backward);
        mBackward.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                        && getAutoBackward(VoiceRecordControlMenu.this)) {
                    setAutoBackward(VoiceRecordControlMenu.this, false);
                    moveBackwardSALog();
                }
                return false;
            }
        });
        mBackward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveRewind();
            }
        });
        mBackward.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setAutoBackward(VoiceRecordControlMenu.this, true);
                getHandler(VoiceRecordControlMenu.this).post(new AutoMoveUpdate());
                return true;
            }
        });
    }

    /**
     * Hooks subclasses implement: logging after a held forward or backward ends, display of the
     * play time string, and logging after a seek-bar drag.
     */
    public abstract void moveForwardSALog();

    public abstract void moveBackwardSALog();

    public abstract void setPlayTimeView(String time);

    public abstract void insertSALog();

    /**
     * Applies the speed and time size limits from integer resources through CharUtils; it needs
     * the views found by initControlMenu.
     */
    private void setMaxFontSize() {
        int speedMaxFontSize = mActivity.getResources().getInteger(R.integer.voice_record_speed_text_size);
        int maxFontSize = mActivity.getResources().getInteger(R.integer.voice_record_text_size);
        CharUtils.applyTextSizeUntilLargeSize(mActivity, mSpeed, speedMaxFontSize);
        CharUtils.applyTextSizeUntilLargeSize(mActivity, mPlayTime, maxFontSize);
        CharUtils.applyTextSizeUntilLargeSize(mActivity, mTotalTime, maxFontSize);
    }

    public void setPlaySpeed(String speed) {
        mSpeed.setText(speed);
    }

    public void setPlayTime(String time) {
        // Ignored during a drag so the label keeps the time set by onProgressChanged from the
        // thumb.
        if (mIsStartTrack != true) {
            VoiceUtil.updateTimeEms(mPlayTime, time);
        }
    }

    public void setPlayProgress(int progress) {
        // Ignored during a drag so playback updates do not move the thumb under the user's finger.
        if (mIsStartTrack != true) {
            mSeekBar.setProgress(progress);
        }
    }

    public void setTotalTime(String time) {
        VoiceUtil.updateTimeEms(mTotalTime, time);
    }

    public void moveForward() {
        // Example: progress 55000 with max 60000 gives 65000, which is clamped to 60000. A seek to
        // 60000 happens now and a seek to 0 follows 100 ms later. Landing exactly on the max also
        // takes this path.
        int fastForwardTime = mSeekBar.getProgress() + (10 * 1000);
        int forwardMaxLimit = mSeekBar.getMax();
        if (fastForwardTime >= forwardMaxLimit) {
            final Runnable updateUI = new Runnable() {
                @Override
                public void run() {
                    mPresenter.seekTo(0);
                }
            };
            mHandler.postDelayed(updateUI, DELAY_LONG_CLICK);
            fastForwardTime = forwardMaxLimit;
        }
        mPresenter.seekTo(fastForwardTime);
    }

    public void moveRewind() {
        // Clamped at the start, e.g. progress 4000 gives -6000, which becomes a seek to 0.
        int rewindTime = mSeekBar.getProgress() - (10 * 1000);
        if (rewindTime < 0) {
            rewindTime = 0;
        }
        mPresenter.seekTo(rewindTime);
    }

    /**
     * Update Background image and icon image color.
     */
    @SuppressLint("RestrictedApi")
    public void updateBackground(int playbackTimeTextColor, boolean isDarkMode, int totalTimeTextColor) {
        mPlayTime.setTextColor(playbackTimeTextColor);
        mSpeed.setTextColor(playbackTimeTextColor);
        mForward.setColorFilter(playbackTimeTextColor);
        mBackward.setColorFilter(playbackTimeTextColor);
        // Total time uses the given color with alpha set to 128 of 255, roughly half opacity.
        mTotalTime.setTextColor(ColorUtils.setAlphaComponent(totalTimeTextColor, 128));

        int borderColor = ContextCompat.getColor(mActivity, R.color.composer_voice_menu_border_button_color);
        int progressTintColor = ContextCompat.getColor(mActivity, R.color.composer_voice_seek_bar_progress_and_thumb);

        if (isDarkMode) {
            borderColor =
                    ContextCompat.getColor(mActivity, R.color.composer_voice_menu_dark_border_button_color);
            progressTintColor =
                    ContextCompat.getColor(mActivity, R.color.composer_voice_seek_bar_progress_and_thumb_dark_color);
        }

        // update speed button
        GradientDrawable bg = (GradientDrawable) mSpeed.getBackground();
        bg.setStroke(mActivity.getResources().getDimensionPixelSize(R.dimen.voice_recording_divider_height), borderColor);

        // Progress and thumb share one tint, picked by isDarkMode above.
        mSeekBar.setProgressTintList(ColorStateList.valueOf(progressTintColor));
        mSeekBar.setThumbTintList(ColorStateList.valueOf(progressTintColor));
    }

    /**
     * Each run steps 10 s in the direction whose flag is set, forward checked first, and schedules
     * the next run 100 ms later; when neither flag is set it stops.
     */
    public class AutoMoveUpdate implements Runnable {
        @Override
        public void run() {
            if (getAutoForward(VoiceRecordControlMenu.this)) {
                moveForward();
            } else if (getAutoBackward(VoiceRecordControlMenu.this)) {
                moveRewind();
            } else {
                return;
            }
            // Reached only after a step. Each run posts a fresh instance, so the chain ends on the
            // first run that finds both flags false.
            getHandler(VoiceRecordControlMenu.this).postDelayed(new AutoMoveUpdate(), DELAY_LONG_CLICK);
        }
    }
}
