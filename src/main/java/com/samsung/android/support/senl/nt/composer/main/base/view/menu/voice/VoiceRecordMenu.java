/*
 * Drives the floating voice-recording menu of the composer: it finds the menu's views under a
 * given parent and wires their clicks, swipes and accessibility text to a presenter. It switches
 * the menu between an idle playback layout, a recording layout and a minimized state that slides
 * most of the menu off-screen. The presenter's view state decides which layout applies and is
 * written back after each switch, while a VoiceAnimation object runs the visible transitions and
 * calls back when they end. The constructor runs initMenu, then initButton, then updateDisable,
 * which uses views from both. While minimized, a layout-change listener stays attached so the
 * offset follows width changes.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.feature.FloatingFeature;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.voice.VoiceViewState;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice.VoiceRecordMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.voice.VoiceUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.composer.ZoomView;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice.animation.VoiceAnimation;

/**
 * Holds view references and the minimized-state listeners; all state changes go through the
 * presenter or the shared VoiceAnimation.
 */
class VoiceRecordMenu {
    private static final String TAG = Logger.createTag("VoiceRecordMenu");

    private final Activity mActivity;
    private final VoiceRecordMenuPresenter mPresenter;
    private final VoiceAnimation mVoiceAnimation;

    /**
     * Outer container that is shown, hidden, faded and shifted horizontally when minimized.
     */
    private ViewGroup mVoiceMenuContainer;
    private View mVoiceMenu;
    private ImageButton mExpandButton;
    private ImageButton mStopButton;
    private ImageButton mRecording;
    private ImageButton mPlayPause;
    private ImageButton mMinimize;
    private TextView mTimeView;
    /**
     * Looked up with the same id as mStopButton, so both fields refer to one view; this one is
     * used for visibility switches.
     */
    private View mVoiceStop;
    private ImageButton mSTTButton;
    private LottieAnimationView mAnimationView;
    private ZoomView mZoomView;
    private View mFullScreen;

    /**
     * Strip that is visible only while minimized; a tap or a horizontal fling on it restores the
     * full menu.
     */
    private View mSwipeArea;
    /**
     * Created lazily on first use and then reused, so a pending registration can be removed before
     * it is added again.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    private View.OnLayoutChangeListener mOnLayoutChangeListener;
    /**
     * Last playing state passed to setPlayPauseIcon; it feeds the minimize and equalizer
     * animations and the analytics label.
     */
    private boolean mPlay = false;

    public VoiceRecordMenu(Activity activity, VoiceRecordMenuPresenter presenter, View parent, VoiceAnimation animation) {
        mActivity = activity;
        mPresenter = presenter;
        // initMenu only creates listeners that use mVoiceAnimation when clicked, so assigning the
        // animation afterwards is enough.
        initMenu(parent);
        mVoiceAnimation = animation;
        initButton(parent);
        updateDisable();
    }

    private void initMenu(View parent) {
        mZoomView = parent.findViewById(R.id.comp_zoom_view);
        mFullScreen = parent.findViewById(R.id.comp_full_screen_btn);
        mVoiceMenuContainer = parent.findViewById(R.id.voice_menu);
        mVoiceMenu = parent.findViewById(R.id.voice_record_menu_background);
        // Returning true consumes every touch on the menu background, so it does not pass through
        // to views behind the menu.
        mVoiceMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mStopButton = mVoiceMenu.findViewById(R.id.voice_record_stop);
        mStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the click while an earlier voice-recorder action's hold period is still
                // active, then starts a new hold of 1000 so repeated taps cannot stop twice.
                if (!UserInputSkipper.isValidSingleActionEvent(false, UserInputSkipper.Tag.VoiceRecorder)) {
                    return;
                }
                UserInputSkipper.setHoldingSingleActionEventTime(1000, UserInputSkipper.Tag.VoiceRecorder);

                mPresenter.stopRecording();
                // After stopping, the selection is cleared and the stop view is hidden at once
                // rather than waiting for a state callback.
                mPresenter.clearSelectionObject();
                mVoiceStop.setVisibility(View.GONE);
                NotesSamsungAnalytics.insertLog("506", "3582");
            }
        });
        initExpandButton();

        mVoiceStop = mVoiceMenu.findViewById(R.id.voice_record_stop);

        mRecording = mVoiceMenu.findViewById(R.id.voice_record_recording);
        mRecording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserInputSkipper.isValidSingleActionEvent(false, UserInputSkipper.Tag.VoiceRecorder)) {
                    return;
                }
                UserInputSkipper.setHoldingSingleActionEventTime(1000, UserInputSkipper.Tag.VoiceRecorder);
                mPresenter.startNewRecording();
                NotesSamsungAnalytics.insertLog("506", "3584");
            }
        });
        mPlayPause = mVoiceMenu.findViewById(R.id.voice_record_play_pause);
        mPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.playPause(true);
            }
        });
        // Play/pause starts hidden; showInitView or changeMode(false) reveals it.
        mPlayPause.setVisibility(View.GONE);

        mTimeView = mVoiceMenu.findViewById(R.id.voice_record_play_time);
        // The spoken description is built from the displayed text each time the node is created,
        // so it follows every time update.
        mTimeView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                CharSequence text = mTimeView.getText();
                info.setContentDescription(VoiceUtil.createTimeDescription(mTimeView.getResources(), text.toString()));
            }
        });
        CharUtils.applyTextSizeUntilLargeSize(parent.getContext(), mTimeView, parent.getResources().getInteger(R.integer.voice_record_text_size));

        // The container stays hidden until showInitView or showRecordingView makes it visible.
        mVoiceMenuContainer.setVisibility(View.GONE);
        mOnLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a change of left or right edge recomputes the minimized offset; for
                // example, a width going from 300 to 360 moves right and triggers it, while a
                // height-only change does not.
                if (left != oldLeft || right != oldRight) {
                    LoggerBase.d(TAG, "VoiceRecordMenu addOnLayoutChangeListener#"
                            + " curr =" + left + " / " + top + " / " + right + " / " + bottom
                            + " / old = " + oldLeft + " / " + oldTop + " / " + oldRight + " / " + oldBottom + " / ");

                    translationXVoiceMenu();
                }
            }
        };
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initButton(View parent) {
        mMinimize = parent.findViewById(R.id.voice_record_minimize_btn);
        mMinimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserInputSkipper.isValidSingleActionEvent(false, UserInputSkipper.Tag.VoiceRecorder)) {
                    return;
                }
                // Minimize uses a shorter hold of 500 than stop and record.
                UserInputSkipper.setHoldingSingleActionEventTime(500, UserInputSkipper.Tag.VoiceRecorder);

                // Captured before the animation so the end callback and the analytics label use
                // the state at click time.
                final boolean isRecord = mPresenter.getViewState().isRecordState();
                LoggerBase.d(TAG, "onClick minimize#");

                // The true argument selects the minimizing direction; when it ends, the view state
                // becomes a minimized type, the swipe area appears and the layout listener is
                // attached.
                mVoiceAnimation.swipeRecordMenuAnimation(parent, true, isRecord, mPlay, new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.setViewStateType(isRecord ? VoiceViewState.Type.RECORD_MINIMIZED : VoiceViewState.Type.VOICEINIT_MINIMIZED);

                        mSwipeArea.setVisibility(View.VISIBLE);
                        setOnLayoutChangeListenerToVoiceMenu(true);
                    }
                });
                // The last label is "a" while recording, "b" while playing and "c" otherwise.
                NotesSamsungAnalytics.insertLog(mPresenter.isEditMode() ? "506" : "303",
                        mPresenter.isEditMode() ? "3599" : "3319",
                        isRecord ? "a" : (mPlay ? "b" : "c"));
            }
        });

        // Only the left fling maximizes in left-to-right layouts and only the right fling in
        // right-to-left layouts; the other direction is ignored.
        SwipeLeftTouchListener swipeLeftTouchListener = new SwipeLeftTouchListener(mActivity) {
            @Override
            public void onSwipeRight() {
                if (!LocaleUtils.isRTLMode()) {
                    return;
                }
                LoggerBase.d(TAG, "onSwipeRight#");
                maximizeRecordMenu(parent);
            }

            @Override
            public void onSwipeLeft() {
                if (LocaleUtils.isRTLMode()) {
                    return;
                }
                LoggerBase.d(TAG, "onSwipeLeft#");
                maximizeRecordMenu(parent);
            }
        };
        mAnimationView = parent.findViewById(R.id.voice_record_animation);
        mSwipeArea = parent.findViewById(R.id.voice_record_maximize_swipe_area);
        mSwipeArea.setOnTouchListener(swipeLeftTouchListener);
        mSwipeArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maximizeRecordMenu(parent);
            }
        });
        // Click is removed from the node and it reports not clickable, while the description tells
        // the user to double tap to expand.
        mSwipeArea.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                info.setClickable(false);
                info.setContentDescription(host.getResources().getString(R.string.voice_record_minimized)
                        + ", " + host.getResources().getString(R.string.voice_record_minimized_double_tap_to_expand));
            }
        });
    }

    private void initExpandButton() {
        mExpandButton = mVoiceMenu.findViewById(R.id.voice_record_menu_open);
        // In right-to-left layouts the expand icon is rotated 180 degrees so it points the
        // mirrored way.
        if (LocaleUtils.isRTLMode()) {
            mExpandButton.setRotation(180);
        }
        mExpandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserInputSkipper.isValidSingleActionEvent(false, UserInputSkipper.Tag.VoiceRecorder)) {
                    return;
                }
                UserInputSkipper.setHoldingSingleActionEventTime(500, UserInputSkipper.Tag.VoiceRecorder);

                expandVoicePanel();
                NotesSamsungAnalytics.insertLog(mPresenter.isEditMode() ? "506" : "303",
                        mPresenter.isEditMode() ? "3585" : "3306",
                        "1");
            }
        });
    }

    /**
     * Optional: updateBackground skips tinting this button while it is still null. The button
     * starts hidden.
     */
    public void initSTTButton(View.OnClickListener listener) {
        mSTTButton = mVoiceMenuContainer.findViewById(R.id.voice_record_stt);
        mSTTButton.setVisibility(View.GONE);
        mSTTButton.setOnClickListener(listener);
    }

    public void changeMode(boolean isExpand) {
        // Ends any running horizontal animation on the main container first, then swaps buttons:
        // expanded shows record, otherwise play/pause.
        if (mVoiceAnimation.isRunningHorizonAnimation()) {
            mVoiceAnimation.endAnimation(mActivity.findViewById(R.id.main_layout_container_parent));
        }
        if (isExpand) {
            mPlayPause.setVisibility(View.GONE);
            mRecording.setVisibility(View.VISIBLE);
        } else {
            mRecording.setVisibility(View.GONE);
            mPlayPause.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the wide expand animation and fades the small menu out at once with alpha 0; the end
     * action hides it, restores alpha 1 for the next show, shows the full-screen button again and
     * unblocks zoom.
     */
    public void expandVoicePanel() {
        mPresenter.setMenuDirty();
        ViewGroup root = mActivity.findViewById(R.id.main_layout_container_parent);
        Runnable endAction = new Runnable() {
            @Override
            public void run() {
                if (mVoiceMenuContainer != null) {
                    mVoiceMenuContainer.setAlpha(1.0f);
                    mVoiceMenuContainer.setVisibility(View.GONE);
                }

                mVoiceAnimation.updateFullScreenVisible(mFullScreen, mPresenter.isFullScreenMode(), true);
                mZoomView.setBlock(false);
            }
        };
        // Zoom input stays blocked from here until the end action runs, so the page cannot be
        // zoomed during the transition.
        mZoomView.setBlock(true);
        mVoiceAnimation.expandHorizonRecordExpandMenu(root, mPresenter.isEditMode(), endAction);
        mPresenter.showRecordingPlayView(false);
        mVoiceAnimation.updateFullScreenVisible(mFullScreen, mPresenter.isFullScreenMode(), false);
        mPresenter.clearSelectionObject();
        mVoiceMenuContainer.setAlpha(0.0f);
    }

    public void hide() {
        mVoiceMenuContainer.setVisibility(View.GONE);
    }

    public void showInitView(boolean isRecording, boolean isExpand) {
        mVoiceAnimation.stopMinimizeAnimation(mAnimationView);
        // Expand animation only when requested and not minimized; otherwise any leftover
        // expand-button offset is reset to 0.
        if (isExpand && !isMinimize()) {
            mVoiceAnimation.expandRecordMenu(mVoiceMenuContainer);
        } else if (mExpandButton.getTranslationX() != 0) {
            //init ui
            mExpandButton.setTranslationX(0);
        }

        // True when the expand button was hidden before, as after recording; the container's width
        // then changes, so minimizing must wait for the next layout.
        boolean changed = mExpandButton.getVisibility() != View.VISIBLE;
        mExpandButton.setVisibility(View.VISIBLE);

        mPlayPause.setVisibility(View.VISIBLE);
        mRecording.setVisibility(View.GONE);
        mVoiceMenuContainer.setVisibility(View.VISIBLE);
        mTimeView.setVisibility(View.VISIBLE);
        mVoiceStop.setVisibility(View.GONE);

        // While minimized, the offset is refreshed, the equalizer animation follows mPlay and the
        // state is stored as the minimized init type.
        if (isMinimize()) {
            updateMinimizeMenu(changed);
            mVoiceAnimation.equalizerAnimation(mAnimationView, mPlay);
            mPresenter.setViewStateType(VoiceViewState.Type.VOICEINIT_MINIMIZED);
        }
        updateTextColor();
    }

    /**
     * Applies only in the init state; recording uses its own fixed color. colors[1] gets alpha 230
     * of 255, about 90 percent opaque.
     */
    private void updateTextColor() {
        VoiceViewState viewState = mPresenter.getViewState();
        if (viewState.isInitState()) {
            int[] colors = mPresenter.getBackgroundThemeColorTable();
            mTimeView.setTextColor(ColorUtils.setAlphaComponent(colors[1], 230));
        }
    }

    /**
     * Besides icon and description it records mPlay, resumes or pauses the minimized animation,
     * and dims the button to 0.4 alpha when the recording is deleted.
     */
    public void setPlayPauseIcon(boolean isPlaying) {
        Resources resources = mActivity.getResources();
        if (isPlaying) {
            mPlayPause.setImageDrawable(resources.getDrawable(R.drawable.voice_record_pause, mActivity.getTheme()));
            mPlayPause.setContentDescription(resources.getString(R.string.voice_notification_voice_ass_pause));
        } else {
            mPlayPause.setImageDrawable(resources.getDrawable(R.drawable.voice_record_play, mActivity.getTheme()));
            mPlayPause.setContentDescription(resources.getString(R.string.voice_notification_voice_ass_play));
        }
        mPlay = isPlaying;
        mVoiceAnimation.resumePauseMinimizeAnimation(mAnimationView, isPlaying);
        mPlayPause.setAlpha(mPresenter.isDeleted() ? 0.4f : 1f);
    }

    public void setRecordTime(String time) {
        VoiceUtil.updateTimeEms(mTimeView, time);
    }

    public void setRecordingTime(String time) {
        VoiceUtil.updateTimeEms(mTimeView, time);
    }

    /**
     * Expects exactly three entries, index 1 the foreground color and index 2 a dark flag equal to
     * 1; any other length is ignored. For example, {c0, 0xFF000000, 1} tints icons 0xE6000000 and
     * takes the dark background path.
     */
    public void updateBackground(int[] colors) {
        if (colors.length != 3) {
            return;
        }
        boolean isDark = (colors[2] == 1);
        Resources resources = mVoiceMenu.getResources();
        int col = ColorUtils.setAlphaComponent(colors[1], 230);
        mPlayPause.setColorFilter(col);
        mStopButton.setColorFilter(col);
        mExpandButton.setColorFilter(col);
        mMinimize.setColorFilter(col);
        if (mSTTButton != null) {
            mSTTButton.setColorFilter(col);
        }
        updateTextColor();

        Drawable drawable = mVoiceMenu.getBackground();
        // Requires the background to be a LayerDrawable with a GradientDrawable layer under
        // voice_record_background; any other drawable fails the casts.
        LayerDrawable layerDrawable = (LayerDrawable) drawable;
        GradientDrawable backgroundShape = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.voice_record_background);
        int targetColor;
        if (isDark) {
            targetColor = resources.getColor(R.color.composer_voice_menu_dark_background, null);
            // In night mode the dark background uses FloatingFeature.getAntiGreenishColor instead
            // of the resource color.
            if (ContextUtils.isNightMode(mActivity)) {
                targetColor = FloatingFeature.getAntiGreenishColor();
            }
        } else {
            int backgroundColor = mPresenter.getBackgroundColor();
            // Light themes blend the overlay resource color over the presenter's background color,
            // so the menu follows the note color.
            targetColor = ColorUtils.compositeColors(resources.getColor(R.color.composer_voice_menu_composite_alpha_background, null), backgroundColor);
        }
        backgroundShape.setColor(targetColor);

        // The same layer drawable is set again and invalidated so the changed shape color is
        // redrawn.
        mVoiceMenu.setBackground(layerDrawable);
        mVoiceMenu.invalidate();
    }

    /**
     * Deletion takes precedence: it disables play/pause, expand and minimize; only when not
     * deleted does unsupported recording disable just the record button through CoeditState.
     */
    public void updateDisable() {
        if (mPresenter.isDeleted()) {
            mPlayPause.setEnabled(false);
            mExpandButton.setEnabled(false);
            mMinimize.setEnabled(false);
        } else if (mPresenter.isNotSupportedRecording()) {
            CoeditState.setDisable(mRecording);
        }
    }

    /**
     * With animation the switch is queued on mVoiceAnimation and runs after collapsing the menu;
     * otherwise it happens immediately.
     */
    public void showRecordingView(boolean animation) {
        if (animation) {
            mVoiceAnimation.addAnimation(new Runnable() {
                @Override
                public void run() {
                    mVoiceAnimation.collapseRecordMenu(mVoiceMenuContainer);
                    showRecordingView();
                }
            });
        } else {
            showRecordingView();
        }
    }

    private void showRecordingView() {
        // True when the expand button was visible, because hiding it narrows the container and the
        // minimized offset must be measured after relayout.
        boolean changed = mExpandButton.getVisibility() == View.VISIBLE;
        mRecording.setVisibility(View.GONE);
        mPlayPause.setVisibility(View.GONE);
        mExpandButton.setVisibility(View.GONE);
        mVoiceStop.setVisibility(View.VISIBLE);
        mVoiceMenuContainer.setVisibility(View.VISIBLE);

        // Recording uses a fixed text color resource rather than the theme table used by
        // updateTextColor.
        mTimeView.setTextColor(mTimeView.getResources().getColor(R.color.composer_voice_menu_record_text_color, null));
        // Minimized recording refreshes the offset, blinks the animation view and stores
        // RECORD_MINIMIZED; otherwise RECORD.
        if (isMinimize()) {
            updateMinimizeMenu(changed);
            mVoiceAnimation.blinkRecordingAnimation(mAnimationView);
            mPresenter.setViewStateType(VoiceViewState.Type.RECORD_MINIMIZED);
        } else {
            mPresenter.setViewStateType(VoiceViewState.Type.RECORD);
        }
    }

    /**
     * Unchanged width allows minimizing now; otherwise it waits one global layout so the width
     * reflects the new button visibility.
     */
    private void updateMinimizeMenu(boolean changed) {
        ComposerLogger.logFlag("updateMinimizeMenu# ", changed, TAG);
        if (!changed) {
            minimizeVoiceMenu();
        } else {
            if (mOnGlobalLayoutListener == null) {
                mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so it fires for one layout pass only.
                        mVoiceMenuContainer.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
                        minimizeVoiceMenu();
                    }
                };
            }
            // Removing before adding keeps at most one registration when this runs twice before a
            // layout.
            mVoiceMenuContainer.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
            mVoiceMenuContainer.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
    }

    private void minimizeVoiceMenu() {
        translationXVoiceMenu();
        mAnimationView.setVisibility(View.VISIBLE);
        mSwipeArea.setVisibility(View.VISIBLE);
        setOnLayoutChangeListenerToVoiceMenu(true);
    }

    /**
     * Uses the laid-out width, or an unspecified measure when the view has none yet. The offset is
     * width minus the swipe strip width, so only the strip stays on screen; width 400 and strip 48
     * give 352, negated in right-to-left layouts.
     */
    private void translationXVoiceMenu() {
        float menuWidth = mVoiceMenuContainer.getWidth();
        if (menuWidth <= 0) {
            mVoiceMenuContainer.measure(0, 0);
            menuWidth = mVoiceMenuContainer.getMeasuredWidth();
        }
        float menuTranslationX = menuWidth - mActivity.getResources().getDimensionPixelSize(R.dimen.voice_recording_minimized_swipe_width);
        float translationX = mVoiceMenuContainer.getTranslationX();
        // The translation is set only when the computed value differs from the current one, which
        // avoids redundant updates on each layout change.
        if (Float.compare(menuTranslationX, translationX) != 0) {
            LoggerBase.d(TAG, "minimizeVoiceMenu# translationX: " + translationX + " -> " + menuTranslationX);
            mVoiceMenuContainer.setTranslationX(LocaleUtils.isRTLMode() ? -menuTranslationX : menuTranslationX);
        }
    }

    /**
     * Stops the minimized animation, then slides the menu back with playing passed as false; when
     * done, the state becomes RECORD or VOICEINIT, the swipe area hides and the layout listener is
     * removed.
     */
    private void maximizeRecordMenu(View parent) {
        mVoiceAnimation.stopMinimizeAnimation(mAnimationView);

        final boolean isRecord = mPresenter.getViewState().isRecordState();
        mVoiceAnimation.swipeRecordMenuAnimation(parent, false, isRecord, false, new Runnable() {
            @Override
            public void run() {
                mPresenter.setViewStateType(isRecord ? VoiceViewState.Type.RECORD : VoiceViewState.Type.VOICEINIT);
                mSwipeArea.setVisibility(View.GONE);
                setOnLayoutChangeListenerToVoiceMenu(false);
            }
        });
    }

    /**
     * Always removes first, so enabling twice registers once and disabling leaves none.
     */
    private void setOnLayoutChangeListenerToVoiceMenu(boolean enable) {
        mVoiceMenuContainer.removeOnLayoutChangeListener(mOnLayoutChangeListener);
        if (enable) {
            mVoiceMenuContainer.addOnLayoutChangeListener(mOnLayoutChangeListener);
        }
    }

    private boolean isMinimize() {
        return mPresenter.getViewState().isMinimized();
    }

    /**
     * Passes every touch to a GestureDetector; subclasses choose what a left or right fling does.
     */
    public static abstract class SwipeLeftTouchListener implements View.OnTouchListener {
        private final GestureDetector mGestureDetector;

        public SwipeLeftTouchListener(Context context) {
            this.mGestureDetector = new GestureDetector(context, new SwipeListener());
        }

        public abstract void onSwipeLeft();

        public abstract void onSwipeRight();

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return mGestureDetector.onTouchEvent(event);
        }

        private class SwipeListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
                // Start x minus end x: starting at 300 and ending at 100 gives 200, a left swipe;
                // 0 calls neither callback.
                float distanceX = event1.getX() - event2.getX();

                if (distanceX > 0) {
                    onSwipeLeft();
                } else if (distanceX < 0) {
                    onSwipeRight();
                }
                // Returns the base SimpleOnGestureListener result, false, after running the
                // callback.
                return super.onFling(event1, event2, velocityX, velocityY);
            }
        }
    }

}
