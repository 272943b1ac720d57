/*
 * Drives the compact voice-recording bar: a toggle button in a normal and a full-screen variant, a
 * looping Lottie hint animation for each variant, and a recording group that holds a stop button
 * and the elapsed-time text. The presenter supplies the view state (hide, init, record,
 * showing-recording), the mode (full-screen and search both use the full-screen variant) and the
 * background colours. The public methods read that state and choose which variant is visible.
 * Clicks go back to the presenter. Opening and closing the recording group is animated with
 * AnimatorSets that share the mAnimation and mIsRecording flags, so only one such animation runs
 * at a time and none starts while recording is flagged.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.voice.VoiceViewState;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice.VoiceRecordMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.BackgroundColorUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice.animation.VoiceAnimation;

/**
 * Implements VoiceAnimation.UpdateViewAnimation so the animation driver can turn toggle-button
 * clicks on and off through onUpdateToggleActionAnimation.
 */
class VoiceRecordSimpleMenu implements VoiceAnimation.UpdateViewAnimation {
    private static final String TAG = Logger.createTag("VoiceRecordSimpleMenu");

    /**
     * Durations in milliseconds: 400 for width, scale and slide animations, 200 for the fade-in of
     * the recording group and 100 for its fade-out.
     */
    private int ANIMATION_SHOW_DURATION = 400;
    private int ANIMATION_SHOW_DURATION_ALPHA = 200;
    private int ANIMATION_HIDE_DURATION_ALPHA = 100;

    private final VoiceRecordMenuPresenter mPresenter;
    public final View mVoiceSimpleMenu;
    private final ImageView mBtnStop;
    private final ImageView mMenuToggleBtn;
    private ImageView mMenuToggleBtnFullScreen;
    private TextView mTimeView;
    private TextView mTimeViewFullScreen;
    private View mRecordingGroup;
    private View mRecordingGroupFullScreen;
    private Activity mActivity;
    private View mRecordingBg;
    private View mSimpleView;
    private ForegroundColorSpan mRecordingColorSpan;
    /**
     * Time text longer than TIME_LENGTH characters is drawn at the smaller TIME_TEXT_MAX_SIZE (12)
     * instead of TIME_TEXT_SIZE (14); see updateTimeView.
     */
    private static final int TIME_LENGTH = 5;
    private static final float TIME_TEXT_SIZE = 14;
    private static final float TIME_TEXT_MAX_SIZE = 12;
    /**
     * True while showRecordingAnimation or hideAnimationRecording is running; either method
     * returns at once while it is set, and it is cleared in their end listeners.
     */
    private boolean mAnimation = false;

    private LottieAnimationView mLottieAnimationView;
    private LottieAnimationView mLottieAnimationViewFullScreen;
    private ImageView mBtnStopFullScreen;
    /**
     * Set only through updateStatusAnimation; while true, both recording-group animations are
     * skipped.
     */
    private boolean mIsRecording = false;

    /**
     * Looks up every child by id under the given root, then wires the listeners. initListener
     * dereferences the buttons, the Lottie views and the simple view, so the layout must contain
     * all of them.
     */
    public VoiceRecordSimpleMenu(Activity activity, View view,
            VoiceRecordMenuPresenter presenter) {
        mActivity = activity;
        mPresenter = presenter;
        mVoiceSimpleMenu = view;
        mBtnStop = view.findViewById(R.id.voice_recording_btn);
        mBtnStopFullScreen = view.findViewById(R.id.voice_recording_btn_full_screen);
        mRecordingBg = view.findViewById(R.id.voice_recording_group_background);
        mLottieAnimationView = view.findViewById(R.id.voice_record_menu_toggle_btn_animation);
        mLottieAnimationViewFullScreen = view.findViewById(R.id.voice_record_menu_toggle_btn_animation_full_screen);
        mTimeView = view.findViewById(R.id.voice_record_time);
        mTimeViewFullScreen = view.findViewById(R.id.voice_record_time_full_screen);
        mRecordingGroup = view.findViewById(R.id.recording_group);
        mRecordingGroupFullScreen = view.findViewById(R.id.recording_group_full_screen);
        mMenuToggleBtn = view.findViewById(R.id.voice_record_menu_toggle_btn);
        mMenuToggleBtnFullScreen = view.findViewById(R.id.voice_record_menu_toggle_btn_full_screen);
        mSimpleView = view.findViewById(R.id.comp_voice_simple_menu);
        initListener();
    }

    /**
     * Sizes mRecordingGroup to its final width at once, then squares the background (width =
     * height) and returns an unstarted animator that widens only the background. For example, with
     * a 40 px high background and bgWidth 200, it animates from 40 to 200 over 400 ms.
     */
    private ValueAnimator createBackgroundValueAnimator(final float bgWidth) {
        onAnimationUpdateWidthGroup(bgWidth, mRecordingGroup);
        final ConstraintLayout.LayoutParams mLayoutParams = (ConstraintLayout.LayoutParams) mRecordingBg.getLayoutParams();
        mLayoutParams.width = mLayoutParams.height;
        mRecordingBg.setLayoutParams(mLayoutParams);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(mLayoutParams.width, bgWidth);
        valueAnimator.setInterpolator(new PathInterpolator(0.22f, 0.25f, 0.0f, 1.0f));
        valueAnimator.setDuration(ANIMATION_SHOW_DURATION);
        valueAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float value = (float) valueAnimator.getAnimatedValue();
                        onAnimationUpdateWidthGroup(value, mRecordingBg);
                    }
                });

        return valueAnimator;
    }

    /**
     * Returns true only when the click should be handled: false if UserInputSkipper rejects the
     * VoiceRecorder single action; otherwise it sets a 300 hold on further VoiceRecorder actions
     * and accepts this one.
     */
    private boolean isUserSkip() {
        UserInputSkipper.Tag tag = UserInputSkipper.Tag.VoiceRecorder;
        if (!UserInputSkipper.isValidSingleActionEvent(false, tag)) {
            return false;
        }
        UserInputSkipper.setHoldingSingleActionEventTime(300, tag);
        return true;
    }

    /**
     * Truncates to int, so 123.7 becomes 123 px. The view's layout params must be
     * ConstraintLayout.LayoutParams or the cast throws.
     */
    private void onAnimationUpdateWidthGroup(float value, View layout) {
        ConstraintLayout.LayoutParams mLayoutParams = (ConstraintLayout.LayoutParams) layout.getLayoutParams();
        mLayoutParams.width = (int) value;
        layout.setLayoutParams(mLayoutParams);
    }

    private void showSimpleMenu() {
        if (mVoiceSimpleMenu.getVisibility() != VISIBLE) {
            mVoiceSimpleMenu.setVisibility(VISIBLE);
        }
    }

    /**
     * Order matters: make the root visible, collapse the recording group, refresh descriptions,
     * then choose a variant. In hide state both toggles are hidden. Otherwise the variant for the
     * current mode is shown, the other is hidden, and that variant's hint animation is stopped if
     * it is running.
     */
    private void showToggleBtn() {
        showSimpleMenu();
        hideRecordingView();
        updateToggleBtnIcon();
        if (mPresenter.getViewState().isHideState()) {
            mMenuToggleBtn.setVisibility(GONE);
            mMenuToggleBtnFullScreen.setVisibility(GONE);
        } else {
            if (mPresenter.isFullScreenMode() || mPresenter.isSearchMode()) {
                mMenuToggleBtn.setVisibility(GONE);
                mMenuToggleBtnFullScreen.setVisibility(VISIBLE);
                if (mLottieAnimationViewFullScreen.getVisibility() == VISIBLE) {
                    hideAniFullScreen();
                }
            } else {
                mMenuToggleBtn.setVisibility(VISIBLE);
                mMenuToggleBtnFullScreen.setVisibility(GONE);
                if (mLottieAnimationView.getVisibility() == VISIBLE) {
                    hideAni();
                }
            }
            updateMenuToggleBtnImage();
        }
    }

    /**
     * Tints the static toggle and forces every layer ("**" key path) of the normal-mode Lottie to
     * the same solid colour with SRC mode. The full-screen animation is recoloured separately in
     * updateBgRecording.
     */
    private void updateButtonColor(int buttonColor) {
        mMenuToggleBtn.setColorFilter(buttonColor);
        mLottieAnimationView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER,
                new SimpleLottieValueCallback<ColorFilter>() {
                    @Override
                    public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                        return new PorterDuffColorFilter(buttonColor,
                                PorterDuff.Mode.SRC);
                    }
                });
    }

    /**
     * Makes the stop button for the current mode visible; the other mode's stop button is left as
     * it is.
     */
    private void updateStopPauseIcon() {
        ImageView btnStopPause = mPresenter.isFullScreenMode() || mPresenter.isSearchMode() ? mBtnStopFullScreen : mBtnStop;
        btnStopPause.setVisibility(VISIBLE);
    }

    /**
     * The span is cached for updateTimeView. It stays null until updateBackground calls this.
     */
    private void updateTextColor() {
        mRecordingColorSpan = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.composer_voice_simple_menu_play_text_color, null));
    }

    /**
     * Both branches set the same image, since updateMenuToggleBtnImage decides by init state. Only
     * the accessibility text differs: "collapse" while the recording state is shown, "expand"
     * otherwise. Tooltips are copied from the descriptions so the two always match.
     */
    private void updateToggleBtnIcon() {
        LoggerBase.d(TAG, "updateToggleBtnIcon#");
        Resources resources = mVoiceSimpleMenu.getResources();
        if (mPresenter.getViewState().isShowingRecordingState()) {
            LoggerBase.d(TAG, "updateToggleBtnIcon# isShowingRecordingState");
            updateMenuToggleBtnImage();
            mMenuToggleBtnFullScreen.setContentDescription(resources.getString(R.string.change_template_collapse));
            mMenuToggleBtn.setContentDescription(resources.getString(R.string.change_template_collapse));
        } else {
            LoggerBase.d(TAG, "updateToggleBtnIcon# isShowingRecordingState rotate");
            updateMenuToggleBtnImage();
            mMenuToggleBtnFullScreen.setContentDescription(resources.getString(R.string.change_template_expand));
            mMenuToggleBtn.setContentDescription(resources.getString(R.string.change_template_expand));
        }
        ViewCompat.getInstance().setTooltipText(mMenuToggleBtn, mMenuToggleBtn.getContentDescription());
        ViewCompat.getInstance().setTooltipText(mMenuToggleBtnFullScreen, mMenuToggleBtnFullScreen.getContentDescription());
    }

    /**
     * Stop buttons go to mClickRecordingBtn; the simple view and both toggles go to
     * mClickExpendMenu; both Lottie views go to mAnimationToggleBtn.
     */
    private void initListener() {
        mBtnStop.setOnClickListener(mClickRecordingBtn);
        mBtnStopFullScreen.setOnClickListener(mClickRecordingBtn);
        mSimpleView.setOnClickListener(mClickExpendMenu);
        mMenuToggleBtn.setOnClickListener(mClickExpendMenu);
        mMenuToggleBtnFullScreen.setOnClickListener(mClickExpendMenu);
        mLottieAnimationViewFullScreen.setOnClickListener(mAnimationToggleBtn);
        mLottieAnimationView.setOnClickListener(mAnimationToggleBtn);
    }

    /**
     * If stopRecording reports false, the click falls back to playPause(true). In both cases the
     * selection is cleared and the record/play view is expanded.
     */
    private final View.OnClickListener mClickRecordingBtn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!mPresenter.stopRecording()) {
                mPresenter.playPause(true);
            }
            mPresenter.clearSelectionObject();
            mPresenter.expendRecordPlayView();
        }
    };

    /**
     * Debounced through isUserSkip. In NORMAL_PLAY the click only stops playback. In VOICEINIT
     * with a hint animation visible, it stops the animation for the current mode and re-runs
     * show(true) without toggling the panel. Every other case toggles the voice panel.
     */
    private final View.OnClickListener mClickExpendMenu = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isUserSkip()) {
                return;
            }

            updateMenuToggleBtnImage();
            if (mPresenter.getViewStateType() == VoiceViewState.Type.NORMAL_PLAY) {
                mPresenter.stopAudioPlaying();
                return;
            }
            if (mPresenter.getViewStateType() == VoiceViewState.Type.VOICEINIT &&
                    (mLottieAnimationViewFullScreen.getVisibility() == VISIBLE
                            || mLottieAnimationView.getVisibility() == VISIBLE)) {
                if (mPresenter.isFullScreenMode() || mPresenter.isSearchMode()) {
                    hideAniFullScreen();
                } else {
                    hideAni();
                }
                show(true);
                updateMenuToggleBtnImage();
                return;
            }
            mPresenter.toggleExpendVoicePanel();
        }
    };

    /**
     * Cancels and hides both animations whatever the mode, shows the static toggle only for the
     * current mode, then expands the record/play view.
     */
    private final View.OnClickListener mAnimationToggleBtn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mLottieAnimationView.cancelAnimation();
            mLottieAnimationView.setVisibility(GONE);
            mLottieAnimationViewFullScreen.cancelAnimation();
            mLottieAnimationViewFullScreen.setVisibility(GONE);
            if (mPresenter.isFullScreenMode() || mPresenter.isSearchMode()) {
                mMenuToggleBtnFullScreen.setVisibility(VISIBLE);
            } else {
                mMenuToggleBtn.setVisibility(VISIBLE);
            }
            mPresenter.expendRecordPlayView();
            updateMenuToggleBtnImage();
        }
    };

    /**
     * Only the normal-mode group is animated closed; the full-screen group is hidden at once.
     * Because of the else-if, one group is handled per call.
     */
    private void hideRecordingView() {
        if (mRecordingGroup.getVisibility() == VISIBLE) {
            hideAnimationRecording(mMenuToggleBtn, mRecordingGroup, mRecordingBg);
        } else if (mRecordingGroupFullScreen.getVisibility() == VISIBLE) {
            mRecordingGroupFullScreen.setVisibility(GONE);
        }
    }

    /**
     * Hides both toggle variants; the animations and recording groups are left as they are.
     */
    private void hideToggleView() {
        mMenuToggleBtn.setVisibility(GONE);
        mMenuToggleBtnFullScreen.setVisibility(GONE);
    }

    /**
     * Restores full opacity. The recording group may be left at alpha 0 by the fade in
     * showRecordingAnimation or the fade-out in hideAnimationRecording.
     */
    private void updateWidthRecording() {
        mRecordingGroup.setAlpha(1.0f);
    }

    public View getView() {
        return mVoiceSimpleMenu;
    }

    /**
     * Hides only the root, so child visibility is kept for the next showSimpleMenu.
     */
    public void hideAll() {
        LoggerBase.d(TAG, "hideAll#");
        mVoiceSimpleMenu.setVisibility(GONE);
    }

    /**
     * Stops the looping normal-mode hint and shows the static toggle in its place.
     */
    public void hideAni() {
        mLottieAnimationView.cancelAnimation();
        mLottieAnimationView.setVisibility(GONE);
        mMenuToggleBtn.setVisibility(VISIBLE);
    }

    /**
     * Full-screen counterpart of hideAni.
     */
    public void hideAniFullScreen() {
        mLottieAnimationViewFullScreen.cancelAnimation();
        mLottieAnimationViewFullScreen.setVisibility(GONE);
        mMenuToggleBtnFullScreen.setVisibility(VISIBLE);

    }

    /**
     * Skipped while another recording-group animation runs or recording is flagged. Runs four
     * animators together: the group fades from its current alpha to 0 in 100 ms; the background
     * and group widths shrink from the background's current width to 1 px over 400 ms; and the
     * toggle scales from 0 to 1 on both axes.
     */
    public void hideAnimationRecording(final ImageView btnToggle, final View recordingGroup, final View bgView) {
        if (mAnimation || mIsRecording) {
            return;
        }
        LoggerBase.d(TAG, "hideAnimationRecording#");
        mAnimation = true;
        ObjectAnimator alphaAni = ObjectAnimator
                .ofFloat(recordingGroup, "alpha", recordingGroup.getAlpha(), 0.0f);
        alphaAni.setDuration(ANIMATION_HIDE_DURATION_ALPHA);

        // Saved so the end listener can restore the background's width once the shrink is done.
        final float widthFrom = ((ConstraintLayout.LayoutParams) bgView.getLayoutParams()).width;
        final float widthTo = 1.0f;

        ValueAnimator bottomNavAnimation = ValueAnimator.ofFloat(widthFrom, widthTo);
        bottomNavAnimation.setInterpolator(new PathInterpolator(0.22f, 0.25f, 0.0f, 1.0f));
        bottomNavAnimation.setDuration(ANIMATION_SHOW_DURATION);
        bottomNavAnimation
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float value = (float) valueAnimator.getAnimatedValue();
                        onAnimationUpdateWidthGroup(value, bgView);
                        onAnimationUpdateWidthGroup(value, recordingGroup);
                    }
                });

        final ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(btnToggle, "scaleX", 0.0f, 1.0f);
        scaleAnimX.setDuration(ANIMATION_SHOW_DURATION);
        scaleAnimX.setInterpolator(new PathInterpolator(0.2f, 0.2f, 0.0f, 1.2f));

        final ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(btnToggle, "scaleY", 0.0f, 1.0f);
        scaleAnimY.setDuration(ANIMATION_SHOW_DURATION);
        scaleAnimY.setInterpolator(new PathInterpolator(0.2f, 0.2f, 0.0f, 1.2f));

        AnimatorSet set = new AnimatorSet();
        set.playTogether(alphaAni, bottomNavAnimation, scaleAnimX, scaleAnimY);
        set.start();
        // Attached after start(), but the end callback only comes on later frames, so it is still
        // received. It hides mRecordingGroup (the field, not the parameter) and resets the
        // background width.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                LoggerBase.d(TAG, "hideAnimationRecording# onAnimationEnd");
                mRecordingGroup.setVisibility(GONE);
                onAnimationUpdateWidthGroup(widthFrom, bgView);
                clearAnimationFlag();
            }
        });
    }

    private void clearAnimationFlag() {
        mAnimation = false;
    }

    /**
     * isStop true makes both toggles clickable; false blocks taps while the driver's animation
     * runs.
     */
    @Override
    public void onUpdateToggleActionAnimation(boolean isStop) {
        mMenuToggleBtn.setClickable(isStop);
        mMenuToggleBtnFullScreen.setClickable(isStop);
    }

    /**
     * Forwards to updateTimeView, the same as setRecordingTime.
     */
    public void setRecordTime(String time) {
        updateTimeView(time);
    }

    public void setRecordingTime(String time) {
        updateTimeView(time);
    }

    /**
     * Record state always goes to showSuspendView. Otherwise showAni is true only when show is
     * true and the presenter is not showing the recording menu. In that case every toggle,
     * animation and group is hidden, then the hint for the current mode starts looping. For
     * example, show(false) outside record state gives showAni false and goes to showToggleBtn.
     */
    public void show(boolean show) {
        LoggerBase.i(TAG, "show# " + show + "  ViewState " + mPresenter.getViewStateType().name());

        boolean showAni = !mPresenter.isShowingRecordingMenu() && show;
        if (mPresenter.getViewState().isRecordState()) {
            showSuspendView();
        } else if (showAni) {
            mLottieAnimationViewFullScreen.setVisibility(GONE);
            mMenuToggleBtnFullScreen.setVisibility(GONE);
            mLottieAnimationView.setVisibility(GONE);
            mMenuToggleBtn.setVisibility(GONE);
            mRecordingGroup.setVisibility(GONE);
            mRecordingGroupFullScreen.setVisibility(GONE);
            if (mPresenter.isFullScreenMode() || mPresenter.isSearchMode()) {
                if (show) {
                    showAniFullScreen();
                } else {
                    hideAniFullScreen();
                }
            } else {
                if (show) {
                    showAni();
                } else {
                    hideAni();
                }
            }
        } else {
            showToggleBtn();
        }
    }

    /**
     * INFINITE repeat keeps the hint looping until cancelAnimation is called in hideAni,
     * mAnimationToggleBtn or showSuspendView.
     */
    public void showAni() {
        mLottieAnimationView.setVisibility(VISIBLE);
        // repeat indefinitely
        mLottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
        mLottieAnimationView.playAnimation();
        mMenuToggleBtn.setVisibility(GONE);
    }

    public void showAniFullScreen() {
        mLottieAnimationViewFullScreen.setVisibility(VISIBLE);
        // repeat indefinitely
        mLottieAnimationViewFullScreen.setRepeatCount(ValueAnimator.INFINITE);
        mLottieAnimationViewFullScreen.playAnimation();
        mMenuToggleBtnFullScreen.setVisibility(GONE);
    }

    /**
     * Null-guarded hides of the normal group and both toggles; the stop buttons and the
     * full-screen group are not touched.
     */
    public void showOnlyRecordButton() {
        LoggerBase.d(TAG, "showOnlyRecordButton");
        if (mRecordingGroup != null) {
            mRecordingGroup.setVisibility(GONE);
        }
        if (mMenuToggleBtn != null) {
            mMenuToggleBtn.setVisibility(GONE);
        }
        if (mMenuToggleBtnFullScreen != null) {
            mMenuToggleBtnFullScreen.setVisibility(GONE);
        }
    }

    /**
     * Same guards and flag as hideAnimationRecording. measure(0, 0) passes an UNSPECIFIED spec, so
     * the measured width is the group's natural width and becomes the target width.
     */
    public void showRecordingAnimation() {
        if (mAnimation || mIsRecording) {
            return;
        }
        LoggerBase.d(TAG, "showRecordingAnimation#");
        mAnimation = true;
        mRecordingGroup.measure(0, 0);
        mTimeView.measure(0, 0);
        float bgWidth = mRecordingGroup.getMeasuredWidth();
        LoggerBase.d(TAG, "showRecordingAnimation# bgWidth " + bgWidth + " / " + mTimeView.getMeasuredWidth());
        // Starting at alpha 0 gives alphaAni a 0→1 fade over 200 ms.
        mRecordingGroup.setAlpha(0.0f);
        ObjectAnimator alphaAni = ObjectAnimator
                .ofFloat(mRecordingGroup, "alpha", mRecordingGroup.getAlpha(), 1.0f);
        alphaAni.setDuration(ANIMATION_SHOW_DURATION_ALPHA);

        // The stop button and time text slide on X from pixelSize to 0 over 400 ms while the
        // background widens from a square, so the content appears to come out of the circle.
        int pixelSize = mSimpleView.getContext().getResources().getDimensionPixelSize(R.dimen.voice_recording_animation_trans);
        final ObjectAnimator transYAniBottom = ObjectAnimator
                .ofFloat(mBtnStop, "translationX", pixelSize, 0.0f);
        transYAniBottom.setDuration(ANIMATION_SHOW_DURATION);
        transYAniBottom.setInterpolator(new PathInterpolator(0.22f, 0.25f, 0.0f, 1.0f));
        ObjectAnimator alphaItemAniText = ObjectAnimator
                .ofFloat(mTimeView, "translationX", pixelSize, 0.0f);
        alphaItemAniText.setDuration(ANIMATION_SHOW_DURATION);
        alphaItemAniText.setInterpolator(new PathInterpolator(0.22f, 0.25f, 0.0f, 1.0f));
        ValueAnimator bottomNavAnimation = createBackgroundValueAnimator(bgWidth);

        final AnimatorSet set = new AnimatorSet();
        set.playTogether(alphaAni, transYAniBottom, alphaItemAniText, bottomNavAnimation);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(@NonNull Animator animation, boolean isReverse) {
                LoggerBase.d(TAG, "showRecordingAnimation# onAnimationEnd");
                clearAnimationFlag();
            }
        });
    }

    /**
     * Shows the root and hides both toggles. In full-screen or search mode, the full-screen group
     * replaces the animation. Otherwise the normal group is shown: it appears at full opacity
     * without replaying if the previous state was RECORD, and animates in otherwise. The stop icon
     * and background are refreshed last.
     */
    public void showSuspendView() {
        showSimpleMenu();
        hideToggleView();
        if (mPresenter.isFullScreenMode() || mPresenter.isSearchMode()) {
            mLottieAnimationViewFullScreen.cancelAnimation();
            mLottieAnimationViewFullScreen.setVisibility(GONE);
            mRecordingGroup.setVisibility(GONE);
            mRecordingGroupFullScreen.setVisibility(VISIBLE);

        } else {
            mLottieAnimationView.cancelAnimation();
            mLottieAnimationView.setVisibility(GONE);
            mRecordingGroupFullScreen.setVisibility(GONE);
            if (mPresenter.getPreviousViewStateType() == VoiceViewState.Type.RECORD) {
                mRecordingGroup.setVisibility(VISIBLE);
                updateWidthRecording();
            } else {
                mRecordingGroup.setVisibility(VISIBLE);
                showRecordingAnimation();
            }
        }

        updateStopPauseIcon();
        updateBgRecording();
    }

    /**
     * Arrays whose length is not exactly 3 change nothing. Entry 1 gets alpha 0xE6 (230 of 255):
     * for example, 0xFF336699 becomes 0xE6336699 before it is applied to the toggle and the
     * normal-mode animation.
     */
    public void updateBackground(int[] themeArray) {
        if (themeArray.length != 3) {
            return;
        }
        updateBgRecording();
        int buttonColor = ColorUtils.setAlphaComponent(themeArray[1], 0xE6);
        updateButtonColor(buttonColor);
        updateTextColor();
    }

    /**
     * The full-screen animation is painted solid in the recording colour on every layer.
     */
    public void updateBgRecording() {
        mLottieAnimationViewFullScreen.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER,
                new SimpleLottieValueCallback<ColorFilter>() {
                    @Override
                    public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                        return new PorterDuffColorFilter(mActivity.getResources().getColor(R.color.voice_recording_btn_recording),
                                PorterDuff.Mode.SRC);
                    }
                });
        // Entry 2 of the theme table equal to 1 marks a background that needs dark foreground.
        int[] colorArray = BackgroundColorUtil.getBackgroundThemeColorTable(mActivity, mPresenter.getBackgroundColor(),
                mPresenter.isBackgroundColorInverted(), mPresenter.hasBackgroundImage());
        boolean isForegroundDarkBackground = colorArray[2] == 1;
        boolean isDarkTheme = ContextUtils.isNightMode(mActivity.getApplicationContext());
        final Resources resources = mSimpleView.getResources();
        final Resources.Theme theme = mSimpleView.getContext().getTheme();
        // The background drawable is reloaded from resources on each call, then given its colour
        // and alpha below.
        mRecordingBg.setBackground(resources.getDrawable(R.drawable.voice_recording_simple_menu_background, theme));
        if (mRecordingBg.getBackground() instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) mRecordingBg.getBackground();
            if (gradientDrawable != null) {
                // Base alpha is 51 (255 × 0.2) in night mode and 204 (255 × 0.8) otherwise.
                gradientDrawable.setAlpha((int) (isDarkTheme ? 255 * 0.2 : 255 * 0.8));
                int lightModeAlphaCompositeColor;
                // Three cases. Dark foreground in light mode uses the composite alpha colour. A
                // non-inverted background without dark foreground in night mode uses the dark
                // colour with alpha lowered to 25. Every other case uses the default button colour
                // with the base alpha.
                if (isForegroundDarkBackground && !isDarkTheme) {
                    lightModeAlphaCompositeColor = resources.getColor(R.color.composer_voice_menu_composite_alpha_background, null);
                    gradientDrawable.setColor(lightModeAlphaCompositeColor);
                } else if (!mPresenter.isBackgroundColorInverted() && !isForegroundDarkBackground && isDarkTheme) {
                    lightModeAlphaCompositeColor = resources.getColor(R.color.composer_voice_menu_dark_background, theme);
                    gradientDrawable.setColor(lightModeAlphaCompositeColor);
                    gradientDrawable.setAlpha(25);
                } else {
                    lightModeAlphaCompositeColor = resources.getColor(R.color.voice_recording_simple_menu_btn_background, theme);
                    gradientDrawable.setColor(lightModeAlphaCompositeColor);
                }
            }
        }
        mBtnStopFullScreen.setBackground(resources.getDrawable(R.drawable.voice_record_stop_simple_menu));
        mRecordingBg.invalidate();
    }

    /**
     * Init state uses the record_done drawables, and every other state uses the selected ones. The
     * full-screen toggle takes its drawable as a background, while the normal toggle takes it as
     * image content.
     */
    public void updateMenuToggleBtnImage() {
        Resources.Theme theme = mVoiceSimpleMenu.getContext().getTheme();
        if (mPresenter.getViewState().isInitState()) {
            mMenuToggleBtnFullScreen.setBackground(mActivity.getResources().getDrawable(R.drawable.record_done_full_screen));
            mMenuToggleBtn.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.record_done, theme));
        } else {
            mMenuToggleBtnFullScreen.setBackground(mActivity.getResources().getDrawable(R.drawable.record_done_selected_full_screen));
            mMenuToggleBtn.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.record_done_selected, theme));
        }
    }

    /**
     * Moves what is visible to the full-screen variants. Record state shows the full-screen group.
     * In a non-hide state, a visible normal group is swapped for the full-screen group; otherwise
     * a running normal hint moves to full screen; otherwise, if no full-screen hint is running,
     * the full-screen toggle is shown. Hide state changes no visibility, but the stop background
     * and toggle image are still refreshed.
     */
    public void updateRecordBgDecorView() {
        if (mPresenter.getViewState().isRecordState()) {
            mRecordingGroup.setVisibility(GONE);
            mRecordingGroupFullScreen.setVisibility(VISIBLE);
        } else if (!mPresenter.getViewState().isHideState()) {
            if (mRecordingGroup.getVisibility() == VISIBLE) {
                mRecordingGroup.setVisibility(GONE);
                mRecordingGroupFullScreen.setVisibility(VISIBLE);
            } else {
                if (mLottieAnimationView.getVisibility() == VISIBLE) {
                    hideAni();
                    showAniFullScreen();
                    // hideAni has just shown the normal toggle, so both toggles are hidden again
                    // to leave only the moved animation.
                    mMenuToggleBtnFullScreen.setVisibility(GONE);
                    mMenuToggleBtn.setVisibility(GONE);
                } else if (mLottieAnimationViewFullScreen.getVisibility() != VISIBLE) {
                    mMenuToggleBtn.setVisibility(GONE);
                    mMenuToggleBtnFullScreen.setVisibility(VISIBLE);
                }
            }
        }
        mBtnStopFullScreen.setBackground(mActivity.getResources().getDrawable(R.drawable.voice_record_stop_simple_menu));
        updateMenuToggleBtnImage();
    }

    /**
     * Reverse of updateRecordBgDecorView, with no view-state checks: each full-screen element that
     * is visible is swapped for its normal counterpart, and the background colours are reapplied.
     */
    public void updateRecordBgSimpleView() {
        if (mRecordingGroupFullScreen.getVisibility() == VISIBLE) {
            mRecordingGroupFullScreen.setVisibility(GONE);
            mRecordingGroup.setVisibility(VISIBLE);
            updateWidthRecording();
        }
        if (mMenuToggleBtnFullScreen.getVisibility() == VISIBLE) {
            mMenuToggleBtnFullScreen.setVisibility(GONE);
            mMenuToggleBtn.setVisibility(VISIBLE);
        }
        updateBgRecording();
        if (mLottieAnimationViewFullScreen.getVisibility() == VISIBLE) {
            hideAniFullScreen();
            showAni();
            // hideAniFullScreen has just shown the full-screen toggle, so both toggles are hidden
            // again to leave only the normal animation.
            mMenuToggleBtnFullScreen.setVisibility(GONE);
            mMenuToggleBtn.setVisibility(GONE);
        }
    }

    /**
     * Only stores the flag; an animation already running is not stopped.
     */
    public void updateStatusAnimation(boolean isRecording) {
        mIsRecording = isRecording;
    }

    /**
     * Both time views get the same text with the cached colour span and a base colour. The size
     * depends on the length after setText: "12:34" (5 characters) gets 14, while "1:23:45" (7
     * characters) gets 12, each passed through CharUtils.applyTextSizeUntilMediumSize.
     */
    public void updateTimeView(String recordingTime) {
        SpannableString spanText = new SpannableString(recordingTime);
        spanText.setSpan(mRecordingColorSpan, 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTimeView.setText(spanText);
        mTimeView.setTextColor(mActivity.getResources().getColor(R.color.composer_voice_playing_simple_menu));

        mTimeViewFullScreen.setText(spanText);
        mTimeViewFullScreen.setTextColor(mActivity.getResources().getColor(R.color.composer_voice_playing_simple_menu));

        Context context = mVoiceSimpleMenu.getContext();
        float textSize;

        textSize = mTimeView.length() > TIME_LENGTH ? TIME_TEXT_MAX_SIZE : TIME_TEXT_SIZE;
        CharUtils.applyTextSizeUntilMediumSize(context, mTimeView, textSize);

        textSize = mTimeViewFullScreen.length() > TIME_LENGTH ? TIME_TEXT_MAX_SIZE : TIME_TEXT_SIZE;
        CharUtils.applyTextSizeUntilMediumSize(context, mTimeViewFullScreen, textSize);
    }

    /**
     * Hides the whole bar for a co-edit note with no voice data. Any other state leaves visibility
     * unchanged.
     */
    public void updateView() {
        if (mPresenter.isCoedit() && mPresenter.getDataVoiceListSize() == 0) {
            hideAll();
        }
    }
}
