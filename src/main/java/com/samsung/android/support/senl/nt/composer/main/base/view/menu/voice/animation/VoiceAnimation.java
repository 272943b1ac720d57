/*
 * Drives the show and hide animations of the voice recording menu: a vertical slide of the record
 * menu container against the composer content, a horizontal switch between the voice menu and the
 * expand menu layout (voice_menu_expand_simple), button slides inside the voice menu, Lottie
 * indicator playback and a spring swipe of the minimized menu. Most flows first change a
 * RelativeLayout BELOW rule, visibilities or view tags, then call
 * TransitionManager.beginDelayedTransition so the next layout pass is animated, and start extra
 * ObjectAnimator or ViewPropertyAnimator motions from the transition's start callback. The
 * TagTransition flows share mIsRunningHorizonAnimation and mMoreAnimation: the flag is raised in
 * the start action and cleared in the end action, and addAnimation holds back one runnable until
 * then. Clickable ImageViews and Buttons are switched off through enableControls while a
 * transition runs and switched back on at its end.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.transition.ChangeBounds;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.view.floater.FloaterContainer;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.AbsToolbarContainerLayout;

/**
 * Stateful helper: one instance keeps the shared interpolator, the horizon-running flag and the
 * single deferred runnable, so every animation that must coordinate through addAnimation has to go
 * through the same instance.
 */
public class VoiceAnimation {

    /**
     * Empty implementations of every TransitionListener callback, so the anonymous listeners in
     * this class override only the one or two callbacks they need.
     */
    public static class TransitionListenerAdapter implements Transition.TransitionListener {
        @Override
        public void onTransitionStart(Transition transition) {
        }

        @Override
        public void onTransitionEnd(Transition transition) {
        }

        @Override
        public void onTransitionCancel(Transition transition) {
        }

        @Override
        public void onTransitionPause(Transition transition) {
        }

        @Override
        public void onTransitionResume(Transition transition) {
        }
    }

    private static final String TAG = Logger.createTag("VoiceAnimation");

    /**
     * Tag prefixes written on views; each tag set below is one of these prefixes followed by a
     * bracketed link or fade part, and the horizon prefix is also the type string given to each
     * TagTransition built here.
     */
    private static final String TAG_TRANSITION_TYPE_STRAIGHT = "voice_straight";
    private static final String TAG_TRANSITION_TYPE_HORIZON = "voice_horizon";

    /**
     * Suffixes appended to a prefix to form a whole tag; for example TAG_TRANSITION_TYPE_HORIZON +
     * TAG_TRANSITION_FADE_100 gives the tag "voice_horizon[fade:100]" that is put on the seek bar
     * when collapsing horizontally.
     */
    private static final String TAG_TRANSITION_LINK_IGNORE = "[link_ignore:name_root:horizon]";
    // [link_chasing:name_play_pause]
    private static final String TAG_TRANSITION_LINK_CHASING_PLAY_PAUSE = "[link_chasing:name_play_pause]";

    // [link_chasing:name_recording]
    private static final String TAG_TRANSITION_LINK_CHASING_RECORDING = "[link_chasing:name_recording]";
    // [link_target:name_recording]
    private static final String TAG_TRANSITION_LINK_TARGET_RECORDING = "[link_target:name_recording]";

    private static final String TAG_TRANSITION_LINK_CHASING_OPEN_CLOSE = "[link_chasing:name_open_close;fade:200]";

    private static final String TAG_TRANSITION_FADE_100 = "[fade:100]";
    private static final String TAG_TRANSITION_FADE_200_200 = "[fade:200:200]";


    /**
     * Durations in milliseconds as passed to setDuration: 200 for fade-ins, 100 for fade-outs, 400
     * for bounds changes and slides.
     */
    private static final int RECORDMENU_OPEN_ALPHA_DURATION = 200;

    private static final int RECORDMENU_CLOSE_ALPHA_DURATION = 100;
    private static final int RECORDMENU_EXPAND_COLLAPSE_DURATION = 400;

    /**
     * Timings for the expand menu flows; the 400 ms value is used by every TagTransition,
     * ChangeBounds and slide in those flows, and the 100 ms value by the recording fade-out.
     */
    private static final int RECORD_EXPAND_MENU_EXPAND_COLLAPSE_DURATION = 400;
    private static final int RECORD_EXPAND_MENU_EXPAND_B_ALPHA_DURATION = 200;
    private static final int RECORD_EXPAND_MENU_EXPAND_A_ALPHA_DURATION = 100;

    /**
     * Cubic Bezier easing with control points (0.40, 0.60) and (0.00, 1.00), shared by the
     * ChangeBounds transitions and the view slides so that motions started together follow the
     * same curve.
     */
    private PathInterpolator mCustomInterpolator = new PathInterpolator(0.40f, 0.60f, 0.00f, 1.00f);
    /**
     * At most one deferred runnable; a second addAnimation call during the same horizon animation
     * replaces the first, and the end actions run it once and set it back to null.
     */
    private Runnable mMoreAnimation;

    /**
     * Receives false when a vertical expand or collapse starts and true when it finishes, letting
     * the owner block toggle actions in between.
     */
    public interface UpdateViewAnimation {
        void onUpdateToggleActionAnimation(boolean enable);
    }

    private UpdateViewAnimation mUpdateViewAnimation;
    /**
     * True from a horizon TagTransition's start action until its end action; read by addAnimation
     * and isRunningHorizonAnimation.
     */
    private boolean mIsRunningHorizonAnimation = false;

    public VoiceAnimation(UpdateViewAnimation updateViewAnimation) {
        mUpdateViewAnimation = updateViewAnimation;
    }

    /**
     * Null-guarded entry point that forwards to collapseVerticalRecordExpandMenu with the same
     * arguments.
     */
    public void collapseVerticalExpandMenu(ViewGroup rootView, View view, boolean isTablet) {
        if (rootView == null) {
            return;
        }

        collapseVerticalRecordExpandMenu(rootView, view, isTablet);
    }

    /**
     * Hides the record menu container vertically: the composer content is re-anchored below
     * toolbar_divider, a ChangeBounds transition animates that layout change, and at transition
     * start the container slides up by its own height while the content's translation is driven
     * back to 0; the anchor to voice_record_menu_container_parent is restored when the content
     * animator ends.
     */
    public void collapseVerticalRecordExpandMenu(ViewGroup rootView, View menuView, boolean isTablet) {
        if (rootView == null) {
            return;
        }

        LoggerBase.d(TAG, "collapseVerticalRecordExpandMenu# ");
        // Toggle actions stay disabled until the transition end callback reports true.
        mUpdateViewAnimation.onUpdateToggleActionAnimation(false);

        View composerMain = rootView.findViewById(isTablet ? R.id.main_layout_container : R.id.composer_fragment_content);
        View expandLayout = rootView.findViewById(R.id.voice_record_menu_container);
        // Kept visible during the slide; it is set to GONE again when the menu slide ends and when
        // the transition ends.
        menuView.setVisibility(View.VISIBLE);

        // Read before the rule change so the offset uses the root's current measured height.
        int height = rootView.getMeasuredHeight();

        // Phone re-anchors composer_fragment_content, tablet re-anchors top_docker, in both cases
        // below toolbar_divider; this layout change is what the ChangeBounds transition animates.
        changeSimpleRule(rootView, true, isTablet);

        // Offsets the content by the root's full height; the offset lasts until the animator
        // started in the transition start callback, which runs translationY from 0 to 0, takes
        // over.
        composerMain.setTranslationY(height);

        // A set holding one ChangeBounds transition, which animates the bounds change caused by
        // the new BELOW anchor.
        TransitionSet transitionSet = new TransitionSet();
        Transition t1 = new ChangeBounds();
        t1.setDuration(RECORDMENU_EXPAND_COLLAPSE_DURATION);
        t1.setInterpolator(mCustomInterpolator);
        transitionSet.addTransition(t1);

        transitionSet.addListener(new TransitionListenerAdapter() {

            @Override
            public void onTransitionEnd(Transition transition) {
                // Both the menu view and the container's clickable children are handled only when
                // the container was found in the root.
                if (expandLayout != null) {
                    menuView.setVisibility(View.GONE);
                    enableControls(expandLayout, true);
                }

                // Runs whether or not the container was found, so the owner is always told the
                // toggle may run again once the transition ends.
                mUpdateViewAnimation.onUpdateToggleActionAnimation(true);
            }

            @Override
            public void onTransitionStart(Transition transition) {
                // The slides need both views; with either missing only the ChangeBounds motion
                // happens.
                if (composerMain != null && expandLayout != null) {
                    enableControls(expandLayout, false);

                    // Measured height read at transition start, used as the distance the container
                    // slides up.
                    int menuViewHeight = expandLayout.getMeasuredHeight();

                    ObjectAnimator composerMainAnimator = ObjectAnimator.ofFloat(composerMain, "translationY", 0, 0);
                    composerMainAnimator.setDuration(RECORDMENU_EXPAND_COLLAPSE_DURATION);
                    // use enter interpolator(fast out & slow in)
                    composerMainAnimator.setInterpolator(new PathInterpolator(0.22f, 0.25f, 0.0f, 1.0f));
                    // When the content animator ends, its translation is pinned to 0 and the
                    // anchor is put back below voice_record_menu_container_parent.
                    composerMainAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (composerMain != null) {
                                composerMain.setTranslationY(0);
                            }

                            changeSimpleRule(rootView, false, isTablet);
                        }
                    });
                    composerMainAnimator.start();

                    // Moves the container from 0 to minus its own height; with a 180 px container
                    // it ends 180 px above its slot.
                    ObjectAnimator menuAnimator = ObjectAnimator.ofFloat(expandLayout, "translationY", 0, -menuViewHeight);
                    menuAnimator.setDuration(RECORDMENU_EXPAND_COLLAPSE_DURATION);
                    // use enter interpolator(fast out & slow in)
                    menuAnimator.setInterpolator(new PathInterpolator(0.22f, 0.25f, 0.0f, 1.0f));
                    menuAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The translation is reset once the slide has moved the container out
                            // of sight, so it starts from its laid-out position the next time it
                            // is shown.
                            expandLayout.setTranslationY(0);
                            menuView.setVisibility(View.GONE);
                        }
                    });
                    menuAnimator.start();
                }
            }
        });

        // Captures the scene under rootView now and animates the differences produced by the next
        // layout pass, which includes the rule change made above.
        TransitionManager.beginDelayedTransition(rootView, transitionSet);
    }

    /**
     * Null-guarded entry point that forwards to expandVerticalRecordExpandMenu.
     */
    public void expandVerticalExpandMenu(ViewGroup rootView, boolean isTablet) {
        if (rootView == null) {
            return;
        }

        expandVerticalRecordExpandMenu(rootView, isTablet);
    }

    /**
     * Shows the record menu container vertically: the layout is re-anchored, and at transition
     * start the container slides from above its slot to 0 while the composer content slides down
     * by the same height, after which the content's translation is reset and the anchor below
     * voice_record_menu_container_parent is restored.
     */
    public void expandVerticalRecordExpandMenu(ViewGroup rootView, boolean isTablet) {
        if (rootView == null) {
            return;
        }

        LoggerBase.d(TAG, "expandVerticalExpandMenu# ");
        // Toggle actions are turned back on only when the container slide ends.
        mUpdateViewAnimation.onUpdateToggleActionAnimation(false);

        ViewGroup expandMenuLayout = rootView.findViewById(R.id.voice_menu_expand_simple);
        View composerMain = rootView.findViewById(isTablet ? R.id.main_layout_container : R.id.composer_fragment_content);
        // Used on phones to move the floating toolbar along with the content slide.
        FloaterContainer floaterContainer = rootView.findViewById(R.id.floating_layout_container);

        // Need to change rule to animate. If not, animation has no effect.
        changeSimpleRule(rootView, true, isTablet);

        // The container that slides into view; its measured height is the slide distance.
        View expandLayout = rootView.findViewById(R.id.voice_record_menu_container);
        TransitionSet transitionSet = new TransitionSet();
        Transition t1 = new ChangeBounds();
        t1.setDuration(RECORDMENU_EXPAND_COLLAPSE_DURATION);
        t1.setInterpolator(mCustomInterpolator);
        transitionSet.addTransition(t1);

        transitionSet.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionStart(Transition transition) {
                if (expandMenuLayout != null && composerMain != null) {
                    enableControls(expandMenuLayout, false);
                    // Read at transition start, when the container has been measured in its new
                    // position.
                    int expandLayoutHeight = expandLayout.getMeasuredHeight();

                    // Places the container one full height above its slot before the slide starts,
                    // so it does not show at its final position for a frame.
                    expandLayout.setTranslationY(-expandLayoutHeight);

                    // The content moves down by the container height in step with the container
                    // moving from -height to 0; for a 200 px container both cover 200 px over 400
                    // ms.
                    ObjectAnimator composerMainAnimator = ObjectAnimator.ofFloat(composerMain, "translationY", 0, expandLayoutHeight);
                    composerMainAnimator.setDuration(RECORDMENU_EXPAND_COLLAPSE_DURATION);
                    // use enter interpolator(fast out & slow in)
                    composerMainAnimator.setInterpolator(new PathInterpolator(0.22f, 0.25f, 0.0f, 1.0f));
                    composerMainAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                            // The current translationY of the content for this frame.
                            float value = (float) animation.getAnimatedValue("translationY");

                            // Looked up on every frame rather than once before the animation
                            // starts.
                            AbsToolbarContainerLayout absToolbarContainerLayout = rootView.findViewById(R.id.floating_layout);

                            // move floating toolbar to same slope as splitter for phone
                            if (!isTablet) {
                                if (floaterContainer != null) {
                                    // Only when getDockingType() returns 1 does the floater
                                    // follow, set to the negated content offset; at a value of 120
                                    // it is placed at -120.
                                    if (absToolbarContainerLayout.getDockingType() == 1) {
                                        floaterContainer.setTranslationY(-value);
                                    }
                                }
                            }
                        }
                    });

                    // On end the content and floater translations return to 0 and the anchor is
                    // restored, so the final position comes from layout alone.
                    composerMainAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (composerMain != null) {
                                composerMain.setTranslationY(0);
                            }

                            // remove floating toolbar slope animation for phone
                            if (!isTablet) {
                                if (floaterContainer != null) {
                                    floaterContainer.setTranslationY(0);
                                }
                            }

                            changeSimpleRule(rootView, false, isTablet);
                        }
                    });
                    composerMainAnimator.start();

                    // Slides the container from minus its height to 0, matching the content
                    // animator's distance and easing.
                    ObjectAnimator expandLayoutAnimator = ObjectAnimator.ofFloat(expandLayout, "translationY", -expandLayoutHeight, 0);
                    expandLayoutAnimator.setDuration(RECORDMENU_EXPAND_COLLAPSE_DURATION);
                    // use enter interpolator(fast out & slow in)
                    expandLayoutAnimator.setInterpolator(new PathInterpolator(0.22f, 0.25f, 0.0f, 1.0f));
                    expandLayoutAnimator.start();

                    // The container's end listener resets its translation and tells the owner that
                    // toggle actions may run again.
                    expandLayoutAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            expandLayout.setTranslationY(0);
                            mUpdateViewAnimation.onUpdateToggleActionAnimation(true);
                        }
                    });
                }
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // Clickable children of the expand menu layout are switched back on when the
                // ChangeBounds transition ends.
                if (expandMenuLayout != null) {
                    enableControls(expandMenuLayout, true);
                }
            }
        });

        // A transition started before the first layout has no start bounds to compare, so when the
        // layout is not laid out yet the start waits for the next global layout.
        if (expandMenuLayout.isLaidOut()) {
            TransitionManager.beginDelayedTransition(expandMenuLayout, transitionSet);
        } else {
            expandMenuLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself before starting the transition, so the
                    // transition begins at most once.
                    expandMenuLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    TransitionManager.beginDelayedTransition(expandMenuLayout, transitionSet);
                }
            });
        }
    }

    /**
     * Runs the runnable at once unless a horizon animation is in progress; in that case it is
     * stored and replaces any runnable already waiting.
     */
    public void addAnimation(Runnable runnable) {
        if (mIsRunningHorizonAnimation) {
            mMoreAnimation = runnable;
        } else {
            runnable.run();
        }
    }

    public boolean isRunningHorizonAnimation() {
        return mIsRunningHorizonAnimation;
    }

    /**
     * Ends any transitions running on the given view via TransitionManager.endTransitions; null
     * and non-ViewGroup views are ignored.
     */
    public void endAnimation(@Nullable View view) {
        if (view == null) {
            return;
        }

        if (!(view instanceof ViewGroup)) {
            return;
        }

        TransitionManager.endTransitions((ViewGroup) view);
    }

    /**
     * Loads the equalizer Lottie asset into the view and shows it through playMinimizeAnimation,
     * looping only when useAnimationLoop is true.
     */
    public void equalizerAnimation(LottieAnimationView vwAnimation, boolean useAnimationLoop) {
        vwAnimation.setAnimation("recording_equalizer.json");
        playMinimizeAnimation(vwAnimation, useAnimationLoop);
        LoggerBase.d(TAG, "equalizerAnimation# start");
    }

    /**
     * Loads the recording dot asset and always plays it in an endless loop.
     */
    public void blinkRecordingAnimation(LottieAnimationView vwAnimation) {
        vwAnimation.setAnimation("recording_dot.json");
        playMinimizeAnimation(vwAnimation, true);
        LoggerBase.d(TAG, "blinkRecordingAnimation# start");
    }

    /**
     * Cancels playback if running and hides the view with INVISIBLE, which keeps its layout space.
     */
    public void stopMinimizeAnimation(LottieAnimationView lottieAnimationView) {
        if (lottieAnimationView.isAnimating()) {
            lottieAnimationView.cancelAnimation();
        }

        if (lottieAnimationView.getVisibility() == View.VISIBLE) {
            lottieAnimationView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Pauses or resumes playback only for a visible view; hidden views are left untouched.
     */
    public void resumePauseMinimizeAnimation(LottieAnimationView lottieAnimationView, boolean resume) {
        if (lottieAnimationView.getVisibility() != View.VISIBLE) {
            return;
        }

        if (resume) {
            lottieAnimationView.resumeAnimation();
        } else {
            lottieAnimationView.pauseAnimation();
        }
    }

    /**
     * Shows or hides rootView only when isDockingType is true; otherwise the call does nothing.
     */
    public void updateFullScreenVisible(View rootView, boolean isDockingType, boolean isShow) {
        if (!isDockingType) {
            return;
        }

        rootView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Animates bounds under rootView for the next layout pass while leaving the children of
     * voice_record_list out of that transition.
     */
    public void playListChangeBounds(ViewGroup rootView) {
        Transition renameListTransition = new ChangeBounds();
        renameListTransition.excludeChildren(R.id.voice_record_list, true);
        renameListTransition.setDuration(RECORDMENU_EXPAND_COLLAPSE_DURATION);
        renameListTransition.setInterpolator(mCustomInterpolator);

        TransitionManager.beginDelayedTransition(rootView, renameListTransition);
    }

    /**
     * Makes the view visible and fades its alpha from 0 to 1 over 200 ms linearly; with
     * useAnimationLoop false no playAnimation call is made here, so playback depends on the view's
     * own state.
     */
    public void playMinimizeAnimation(LottieAnimationView minimizeAnimationView, boolean useAnimationLoop) {
        minimizeAnimationView.setVisibility(View.VISIBLE);
        if (useAnimationLoop) {
            minimizeAnimationView.setRepeatCount(ValueAnimator.INFINITE);
            minimizeAnimationView.playAnimation();
        }

        // Starting the alpha at 0 hides any jump when the view switches to VISIBLE.
        ObjectAnimator animator = ObjectAnimator.ofFloat(minimizeAnimationView, "alpha", 0, 1f);
        animator.setDuration(RECORDMENU_OPEN_ALPHA_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Collapses the voice menu: ChangeBounds moves the other children while the open button is
     * excluded from it, fades out in 100 ms and, in left-to-right layouts, slides left by its
     * width plus end margin.
     */
    public void collapseRecordMenu(View rootView) {
        ViewGroup voiceMenu = rootView.findViewById(R.id.voice_menu);
        View btnMenuOpen = rootView.findViewById(R.id.voice_record_menu_open);

        Transition t1 = new ChangeBounds();
        t1.setDuration(RECORDMENU_EXPAND_COLLAPSE_DURATION);
        t1.setInterpolator(mCustomInterpolator);
        t1.excludeTarget(btnMenuOpen, true);
        t1.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionStart(Transition transition) {
                // Clicks inside the voice menu are blocked until the transition ends.
                enableControls(voiceMenu, false);

                // The slide runs only in left-to-right mode; in RTL the button only fades.
                if (!LocaleUtils.isRTLMode()) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) btnMenuOpen.getLayoutParams();
                    int width = btnMenuOpen.getMeasuredWidth();
                    int endMargin = layoutParams.getMarginEnd();
                    // The slide distance is the button's width plus its end margin; a 48 px button
                    // with an 8 px margin moves to -56.
                    float moveX = -(width + endMargin);
                    btnMenuOpen.animate().translationX(moveX).setInterpolator(mCustomInterpolator).setDuration(RECORDMENU_EXPAND_COLLAPSE_DURATION).start();
                }
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // Clears the slide offset so the button sits at its laid-out position the next
                // time it is shown.
                btnMenuOpen.setTranslationX(0);
                enableControls(voiceMenu, true);
            }
        });

        // The open button fades on its own because it is excluded from the ChangeBounds
        // transition.
        Transition t2 = new Fade();
        t2.addTarget(btnMenuOpen);
        t2.setDuration(RECORDMENU_CLOSE_ALPHA_DURATION);

        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition(t1);
        transitionSet.addTransition(t2);
        // Bounds change and fade run at the same time rather than one after the other.
        transitionSet.setOrdering(TransitionSet.ORDERING_TOGETHER);

        TransitionManager.beginDelayedTransition(voiceMenu, transitionSet);
    }

    /**
     * Reverse of collapseRecordMenu: the open button starts one width plus end margin to the left
     * and slides back to 0 while fading in over 200 ms; voice_record_recording is also left out of
     * ChangeBounds.
     */
    public void expandRecordMenu(ViewGroup rootView) {
        ViewGroup voiceMenu = rootView.findViewById(R.id.voice_menu);
        View btnMenuOpen = rootView.findViewById(R.id.voice_record_menu_open);

        Transition t1 = new ChangeBounds();
        t1.setDuration(RECORDMENU_EXPAND_COLLAPSE_DURATION);
        t1.setInterpolator(mCustomInterpolator);
        t1.excludeTarget(btnMenuOpen, true);
        // The recording view is excluded from the bounds animation, so its own layout change is
        // not animated by this transition.
        t1.excludeTarget(R.id.voice_record_recording, true);
        t1.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionStart(Transition transition) {
                enableControls(voiceMenu, false);

                if (!LocaleUtils.isRTLMode()) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) btnMenuOpen.getLayoutParams();
                    int width = btnMenuOpen.getMeasuredWidth();
                    int endMargin = layoutParams.getMarginEnd();
                    float moveX = -(width + endMargin);
                    btnMenuOpen.setTranslationX(moveX);
                    btnMenuOpen.animate().setInterpolator(mCustomInterpolator).translationX(0).setDuration(RECORDMENU_EXPAND_COLLAPSE_DURATION).start();
                }
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                enableControls(voiceMenu, true);
            }
        });

        Transition t2 = new Fade();
        t2.addTarget(btnMenuOpen);
        t2.setDuration(RECORDMENU_OPEN_ALPHA_DURATION);

        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition(t1);
        transitionSet.addTransition(t2);
        transitionSet.setOrdering(TransitionSet.ORDERING_TOGETHER);

        TransitionManager.beginDelayedTransition(voiceMenu, transitionSet);
    }

    /**
     * Puts the sub menu into its final collapsed state: second line and list container GONE, first
     * list button visible, and the second line tagged with the straight prefix plus the
     * link_ignore part; when autoFillLayout is true nothing is changed.
     */
    private void endCollapseSubMenu(View rootView, boolean autoFillLayout) {
        if (autoFillLayout) {
            return;
        }

        View firstListButton = rootView.findViewById(R.id.voice_record_first_list_button);
        View secondMenuLine = rootView.findViewById(R.id.voice_record_second_menu_line);
        View listContainer = rootView.findViewById(R.id.voice_record_list_container);

        secondMenuLine.setTag(TAG_TRANSITION_TYPE_STRAIGHT + TAG_TRANSITION_LINK_IGNORE);
        secondMenuLine.setVisibility(View.GONE);
        listContainer.setVisibility(View.GONE);
        firstListButton.setVisibility(View.VISIBLE);
    }

    /**
     * Intermediate collapsed state used while the slide runs: second line and list container go
     * INVISIBLE, which keeps their space, the play time shows and the first list button is
     * removed; skipped when autoFillLayout is true.
     */
    private void collapseSubMenu(View rootView, boolean autoFillLayout) {
        if (autoFillLayout) {
            return;
        }

        View firstListButton = rootView.findViewById(R.id.voice_record_first_list_button);
        View secondMenuLine = rootView.findViewById(R.id.voice_record_second_menu_line);
        View firstPlayTime = rootView.findViewById(R.id.voice_record_first_play_time);
        View listContainer = rootView.findViewById(R.id.voice_record_list_container);

        secondMenuLine.setVisibility(View.INVISIBLE);
        listContainer.setVisibility(View.INVISIBLE);
        firstPlayTime.setVisibility(View.VISIBLE);
        firstListButton.setVisibility(View.GONE);
    }

    /**
     * readyToSwitchOver gives the expand layout the very same Drawable object as the menu
     * background view, so an alpha of 0 set during a collapse also applies to this view; it is
     * raised back to 255 here.
     */
    private void restoreBackgroundAlpha(View rootView) {
        View voiceMenuBackgroundView = rootView.findViewById(R.id.voice_record_menu_background);
        if (voiceMenuBackgroundView.getBackground().getAlpha() == 0) {
            voiceMenuBackgroundView.getBackground().setAlpha(255);
            voiceMenuBackgroundView.invalidate();
        }
    }

    private View getExpandMenuLayout(View rootView) {
        return rootView.findViewById(R.id.voice_menu_expand_simple);
    }

    /**
     * Prepares the background cross-fade: the expand layout's own background moves to the fake
     * view, the expand layout borrows the menu background drawable, and the starting alphas are
     * set; the returned original drawable must be handed to playToSwitchOver so it can be put
     * back.
     */
    private Drawable readyToSwitchOver(View rootView, boolean beExpand) {
        LoggerBase.i(TAG, "readyToSwitchOver " + beExpand);

        View voiceMenuBackgroundView = rootView.findViewById(R.id.voice_record_menu_background);
        View expandLayout = getExpandMenuLayout(rootView);
        View fakeBackgroundView = rootView.findViewById(R.id.fake_background);

        Rect rect = new Rect();
        // Padding is read from the original drawable before the swap, since setBackground takes
        // padding from the new drawable.
        expandLayout.getBackground().getPadding(rect);

        /*
          Transfer the original background to the fake view while the animation is running.
         */
        Drawable drawable = expandLayout.getBackground();
        expandLayout.setBackground(voiceMenuBackgroundView.getBackground());
        fakeBackgroundView.setBackground(drawable);

        // Collapse starts with the borrowed drawable at alpha 0 and the fake view at 1; expand
        // starts with the borrowed drawable at 255 and the fake view at 0.
        float alphaStartValue = 0;
        if (!beExpand) {
            expandLayout.getBackground().setAlpha(0);
            alphaStartValue = 1;
        } else {
            expandLayout.getBackground().setAlpha(255);
        }
        fakeBackgroundView.setAlpha(alphaStartValue);
        fakeBackgroundView.setVisibility(View.VISIBLE);

        /*
          Keep the padding of the original background after swapping it
          */
        expandLayout.setPadding(rect.left, rect.top, rect.right, rect.bottom);
        return drawable;
    }

    /**
     * Builds, without starting, a 400 ms animator that moves the borrowed drawable's alpha one way
     * and the fake view's alpha the other; expand runs 255 to 0 and 0 to 1, collapse runs 0 to 255
     * and 1 to 0, and at an eased fraction of 0.5 while expanding the drawable is at 127 and the
     * fake view at 0.5.
     */
    private Animator playToSwitchOver(View rootView, Drawable backgroundSource, boolean beExpand) {
        LoggerBase.i(TAG, "playToSwitchOver " + beExpand);

        View expandLayout = getExpandMenuLayout(rootView);
        View fakeBackgroundView = rootView.findViewById(R.id.fake_background);

        int start = beExpand ? 255 : 0;
        int end = beExpand ? 0 : 255;
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(RECORDMENU_EXPAND_COLLAPSE_DURATION);
        animator.setInterpolator(mCustomInterpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The int value follows the eased fraction between start and end; the float
                // fraction drives the fake view in the opposite direction.
                int realx = (int) animation.getAnimatedValue();
                float fakex = animation.getAnimatedFraction();
                expandLayout.getBackground().setAlpha(realx);
                if (beExpand) {
                    fakeBackgroundView.setAlpha(fakex);
                } else {
                    fakeBackgroundView.setAlpha(1 - fakex);
                }
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {

            // Sets the borrowed drawable back to 255, which also restores the menu background view
            // that holds the same object, returns the original background to the expand layout and
            // hides the fake view.
            private void init() {
                expandLayout.getBackground().setAlpha(255);
                expandLayout.setBackground(backgroundSource);
                fakeBackgroundView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LoggerBase.i(TAG, "playToSwitchOver# onAnimationEnd");
                init();
            }

            // Cancelling an Animator also reports end, so init runs on both paths and the
            // backgrounds are restored however the animation stops.
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                LoggerBase.i(TAG, "playToSwitchOver# onAnimationCancel");
                init();
            }
        });
        return animator;
    }

    /**
     * Anchors the main layout below top_docker, then offsets it down and the voice menu up by the
     * record menu container's measured height, so playToSlideUp can bring both back to 0.
     */
    private void readyToSlideUp(ViewGroup rootView) {
        View recordMenu = rootView.findViewById(R.id.voice_record_menu_container);
        View composerMain = rootView.findViewById(R.id.main_layout_container);
        View voiceMenu = rootView.findViewById(R.id.voice_menu);

        changeMainLayoutRule(rootView, true);
        int menuViewHeight = recordMenu.getMeasuredHeight();
        composerMain.setTranslationY(menuViewHeight);
        voiceMenu.setTranslationY(-menuViewHeight);
    }

    /**
     * Animates the offsets set by readyToSlideUp back to 0 over 400 ms with the shared
     * interpolator.
     */
    private void playToSlideUp(ViewGroup rootView) {
        View voiceMenu = rootView.findViewById(R.id.voice_menu);
        View composerMain = rootView.findViewById(R.id.main_layout_container);

        voiceMenu.animate().translationY(0).setDuration(RECORDMENU_EXPAND_COLLAPSE_DURATION).setInterpolator(mCustomInterpolator).start();
        composerMain.animate().translationY(0).setDuration(RECORDMENU_EXPAND_COLLAPSE_DURATION).setInterpolator(mCustomInterpolator).start();
    }

    /**
     * Recursively sets clickable on every ImageView and Button below v; RecyclerViews are not
     * entered, so list items keep their own state, and a v that is not a ViewGroup is ignored.
     */
    private void enableControls(View v, boolean enable) {
        if (!(v instanceof ViewGroup)) {
            return;
        }

        ViewGroup viewGroup = (ViewGroup) v;
        /* it is need to prevent user action during animations
         */
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child != null && (child instanceof ImageView || child instanceof Button)) {
                child.setClickable(enable);
            }

            if (child != null && child instanceof ViewGroup && !(child instanceof RecyclerView)) {
                enableControls(child, enable);
            }
        }
    }

    /**
     * Builds the horizon TagTransition for a straight collapse; the background swap is prepared at
     * once, while the start action raises the running flag, blocks clicks, starts the cross-fade,
     * sets the intermediate sub menu state and starts the slide, and the end action applies the
     * final state and releases waiting work.
     */
    private TagTransition getCollapseStraightTransition(ViewGroup rootView, final View xx, final boolean autoFillLayout,
                                                        final Runnable runAfterTransitionEnd) {
        // Runs when the transition is built, not when it starts, so the swapped backgrounds are in
        // place before the scene is captured.
        final Drawable backgroundFrom = readyToSwitchOver(rootView, false);

        final View voiceMenu = rootView.findViewById(R.id.voice_menu);


        TagTransition t2 = new TagTransition(TAG_TRANSITION_TYPE_HORIZON, true);
        // Adds the straight prefix as a second tag name, alongside the horizon type given to the
        // constructor.
        t2.addTagSourceName(TAG_TRANSITION_TYPE_STRAIGHT);
        t2.setInterpolator(mCustomInterpolator);
        t2.setDuration(RECORD_EXPAND_MENU_EXPAND_COLLAPSE_DURATION);

        t2.withStartAction(new Runnable() {
            @Override
            public void run() {
                mIsRunningHorizonAnimation = true;

                // when entering or exiting animation is performing, click lock
                enableControls(xx, false);

                playToSwitchOver(rootView, backgroundFrom, false).start();

                // Intermediate visibilities are set at start; the final ones come from
                // endCollapseSubMenu in the end action.
                collapseSubMenu(xx, autoFillLayout);
                playToSlideUp(rootView);
            }
        });

        t2.withEndAction(new Runnable() {
            @Override
            public void run() {
                endCollapseSubMenu(xx, autoFillLayout);

                // Shows the close and play/pause views again and retags them for the next horizon
                // transition.
                hideCollapseMenuItem(voiceMenu, xx, true);
                enableControls(xx, true);

                restoreBackgroundAlpha(rootView);


                // Cleared before the pending runnable runs, so an addAnimation call made from it
                // runs immediately instead of being stored again.
                mIsRunningHorizonAnimation = false;

                // Posting through a Handler on the current thread's looper runs the caller's
                // callback after this end action has returned.
                if (runAfterTransitionEnd != null) {
                    (new Handler()).post(runAfterTransitionEnd);
                }

                // The stored runnable runs once and is dropped.
                if (mMoreAnimation != null) {
                    mMoreAnimation.run();
                    mMoreAnimation = null;
                }
            }
        });
        return t2;
    }

    /**
     * Sets the close and play/pause views in the expand layout to VISIBLE or INVISIBLE; when
     * showing, it also retags play/pause and the recording view with horizon link tags and
     * replaces the stop view's tag.
     */
    private void hideCollapseMenuItem(View voiceMenu, View xx, boolean showBlinkRecording) {

        View t1_recordingClose = xx.findViewById(R.id.voice_record_close);
        View t1_playOrPause = xx.findViewById(R.id.voice_record_play_pause);
        View t1_recording = voiceMenu.findViewById(R.id.voice_record_recording);

        int visibleOrInvisible = (showBlinkRecording ? View.VISIBLE : View.INVISIBLE);
        t1_recordingClose.setVisibility(visibleOrInvisible);
        t1_playOrPause.setVisibility(visibleOrInvisible);

        if (showBlinkRecording) {
            t1_playOrPause.setTag(TAG_TRANSITION_TYPE_HORIZON + TAG_TRANSITION_LINK_CHASING_OPEN_CLOSE);
            t1_recording.setTag(TAG_TRANSITION_TYPE_HORIZON + TAG_TRANSITION_LINK_TARGET_RECORDING);
            voiceMenu.findViewById(R.id.voice_record_stop).setTag("");
        }
    }

    /**
     * Straight collapse of the expand layout in one TransitionSet: a fade on the second line, list
     * container and play time, a ChangeBounds, and the horizon TagTransition from
     * getCollapseStraightTransition; the offsets from readyToSlideUp are applied first.
     */
    public void collapseStraight(ViewGroup rootView, boolean cond, final Runnable runAfterTransitionEnd) {
        if (rootView == null) {
            return;
        }

        readyToSlideUp(rootView);

        TransitionSet transitionSet = new TransitionSet();

        Transition t1 = new Fade();
        t1.addTarget(R.id.voice_record_second_menu_line);
        t1.addTarget(R.id.voice_record_list_container);
        t1.addTarget(R.id.voice_record_first_play_time);
        t1.setDuration(RECORD_EXPAND_MENU_EXPAND_COLLAPSE_DURATION);

        transitionSet.addTransition(t1);

        Transition t2 = new ChangeBounds();
        t2.setDuration(RECORD_EXPAND_MENU_EXPAND_COLLAPSE_DURATION);
        t2.setInterpolator(mCustomInterpolator);

        transitionSet.addTransition(t2);

        // inside the expand menu

        View xx = getExpandMenuLayout(rootView);

        // playOrPause
        View xx_t1_playPause = xx.findViewById(R.id.voice_record_play_pause);
        View xx_secondLine = xx.findViewById(R.id.voice_record_second_menu_line);

        // cond chooses which link the play/pause view takes: the open_close link with a 200 ms
        // fade when true, the play_pause link when false.
        xx_t1_playPause.setTag(cond ? TAG_TRANSITION_TYPE_STRAIGHT + TAG_TRANSITION_LINK_CHASING_OPEN_CLOSE : TAG_TRANSITION_TYPE_STRAIGHT + TAG_TRANSITION_LINK_CHASING_PLAY_PAUSE);
        xx_secondLine.setTag("");


        // autoFillLayout is false here, so the collapse always applies the sub menu visibility
        // changes.
        TagTransition t2_t2 = getCollapseStraightTransition(rootView, xx, false, runAfterTransitionEnd);
        transitionSet.addTransition(t2_t2);

        TransitionManager.beginDelayedTransition(rootView, transitionSet);
    }

    /**
     * Horizontal collapse using a single horizon TagTransition: layout is re-anchored and offset,
     * backgrounds are prepared for a collapse, the seek bar is tagged with a 100 ms fade, and the
     * start action starts the slide and cross-fade.
     */
    public void collapseHorizonRecordExpandMenu(ViewGroup rootView, boolean cond, final Runnable runAfterTransitionEnd) {
        if (rootView == null) {
            return;
        }

        final View xx = getExpandMenuLayout(rootView);

        changeMainLayoutRule(rootView, true);

        readyToSlideUp(rootView);

        // compose the background
        final Drawable backgroundSource = readyToSwitchOver(rootView, false);

        TagTransition t2 = new TagTransition(TAG_TRANSITION_TYPE_HORIZON, true);

        t2.setInterpolator(mCustomInterpolator);
        t2.setDuration(RECORD_EXPAND_MENU_EXPAND_COLLAPSE_DURATION);

        // The seek bar gets the horizon prefix plus the 100 ms fade part.
        xx.findViewById(R.id.voice_record_seek_bar).setTag(TAG_TRANSITION_TYPE_HORIZON + TAG_TRANSITION_FADE_100);

        setTagToPlayPauseView(rootView, cond);

        t2.withStartAction(new Runnable() {
            @Override
            public void run() {
                mIsRunningHorizonAnimation = true;
                if (xx == null) {
                    return;
                }
                enableControls(xx, false);

                playToSlideUp(rootView);

                playToSwitchOver(rootView, backgroundSource, false).start();
            }
        });

        t2.withEndAction(new Runnable() {
            @Override
            public void run() {
                // The caller's callback is posted before the flag is cleared and the pending
                // runnable runs, so it executes after all of this end action.
                if (runAfterTransitionEnd != null) {
                    (new Handler()).post(runAfterTransitionEnd);
                }

                mIsRunningHorizonAnimation = false;

                if (mMoreAnimation != null) {
                    mMoreAnimation.run();
                    mMoreAnimation = null;
                }
                // Needed because the collapse set the shared background drawable's alpha to 0.
                restoreBackgroundAlpha(rootView);

                if (xx != null) {
                    enableControls(xx, true);
                }
            }
        });

        TransitionManager.beginDelayedTransition(rootView, t2);
    }

    /**
     * Horizontal expand: backgrounds are prepared for an expand, the seek bar is tagged with the
     * 200:200 fade, and at start the cross-fade begins while the main layout slides down by the
     * expand layout's height, after which its translation is reset and it is anchored below
     * voice_record_menu_container.
     */
    public void expandHorizonRecordExpandMenu(ViewGroup rootView, boolean cond, final Runnable runAfterTransitionEnd) {
        if (rootView == null) {
            return;
        }

        View composerMain = rootView.findViewById(R.id.main_layout_container);
        final View xx = getExpandMenuLayout(rootView);
        changeMainLayoutRule(rootView, true);
        // compose the background
        final Drawable backgroundSource = readyToSwitchOver(rootView, true);
        TagTransition t2 = new TagTransition(TAG_TRANSITION_TYPE_HORIZON, false);
        t2.setDuration(RECORD_EXPAND_MENU_EXPAND_COLLAPSE_DURATION);
        t2.setInterpolator(mCustomInterpolator);

        // Expanding uses the 200:200 fade tag on the seek bar, where collapsing uses the 100 ms
        // fade tag.
        xx.findViewById(R.id.voice_record_seek_bar).setTag(TAG_TRANSITION_TYPE_HORIZON + TAG_TRANSITION_FADE_200_200);

        setTagToPlayPauseView(rootView, cond);

        t2.withStartAction(new Runnable() {
            @Override
            public void run() {
                mIsRunningHorizonAnimation = true;
                playToSwitchOver(rootView, backgroundSource, true).start();


                if (xx != null && composerMain != null) {
                    // when entering or exiting animation is performing, click lock

                    enableControls(xx, false);
                    // The expand layout's measured height is the slide distance; a 240 px layout
                    // moves the main layout from 0 to 240 over 400 ms.
                    int menuViewHeight = xx.getMeasuredHeight();
                    composerMain.animate().translationY(menuViewHeight).setDuration(RECORD_EXPAND_MENU_EXPAND_COLLAPSE_DURATION).setInterpolator(mCustomInterpolator).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (composerMain != null) {
                                composerMain.setTranslationY(0);
                            }

                            // Once the layout anchor takes over the position, the translation is
                            // already 0, so the view does not jump.
                            changeMainLayoutRule(rootView, false);
                        }
                    }).start();
                }
            }
        });

        t2.withEndAction(new Runnable() {
            @Override
            public void run() {
                if (runAfterTransitionEnd != null) {
                    (new Handler()).post(runAfterTransitionEnd);
                }

                mIsRunningHorizonAnimation = false;

                if (mMoreAnimation != null) {
                    mMoreAnimation.run();
                    mMoreAnimation = null;
                }

                if (xx != null) {
                    enableControls(xx, true);
                }

            }
        });

        // The single TagTransition is wrapped in a TransitionSet before the delayed transition
        // starts.
        TransitionSet ts = new TransitionSet();
        ts.addTransition(t2);

        // start animation
        TransitionManager.beginDelayedTransition(rootView, ts);
    }

    /**
     * Collapses while recording: besides the straight collapse parts, the play/pause, recording
     * and close views fade out in 100 ms, plus speed, forward and backward when cond is true, and
     * at the end of that fade the close and play/pause views are made invisible.
     */
    public void collapseStraightRecording(final ViewGroup rootView, final boolean cond, final Runnable runnable) {

        if (rootView == null) {
            return;
        }

        readyToSlideUp(rootView);

        TransitionSet transitionSet = new TransitionSet();

        Transition t1 = new Fade();
        t1.addTarget(R.id.voice_record_second_menu_line);
        t1.addTarget(R.id.voice_record_list_container);
        t1.addTarget(R.id.voice_record_first_play_time);
        t1.setDuration(RECORD_EXPAND_MENU_EXPAND_COLLAPSE_DURATION);

        transitionSet.addTransition(t1);

        final View voiceMenu = rootView.findViewById(R.id.voice_menu);
        final View recordingClose = voiceMenu.findViewById(R.id.voice_record_stop);
        final View recordingClose_stopBtn = voiceMenu.findViewById(R.id.voice_record_recording);

        // Moves the recording target tag onto the stop view and clears the recording view's tag,
        // so the chasing link on play/pause points at the stop view.
        recordingClose.setTag(TAG_TRANSITION_TYPE_HORIZON + TAG_TRANSITION_LINK_TARGET_RECORDING);
        recordingClose_stopBtn.setTag("");

        final View xx = getExpandMenuLayout(rootView);
        final View xx_playPause = xx.findViewById(R.id.voice_record_play_pause);

        xx_playPause.setTag(TAG_TRANSITION_TYPE_HORIZON + TAG_TRANSITION_LINK_CHASING_RECORDING);

        // close, play/pause, recording, speed, backward, forward
        // hide close, play/pause and speeds menus

        Transition t21 = new Fade(Fade.OUT);
        t21.addTarget(xx_playPause);
        t21.addTarget(recordingClose_stopBtn);
        t21.addTarget(R.id.voice_record_close);
        // cond adds the speed and seek buttons to the fade-out; the same cond is passed as
        // autoFillLayout further down.
        if (cond) {
            t21.addTarget(R.id.voice_record_speed);
            t21.addTarget(R.id.voice_record_forward);
            t21.addTarget(R.id.voice_record_backward);
        }
        t21.setDuration(RECORD_EXPAND_MENU_EXPAND_A_ALPHA_DURATION);
        t21.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(Transition transition) {
                super.onTransitionEnd(transition);
                // Leaves close and play/pause INVISIBLE without retagging, since
                // showBlinkRecording is false.
                hideCollapseMenuItem(voiceMenu, xx, false);
            }
        });

        transitionSet.addTransition(t21);

        Transition t2 = new ChangeBounds();
        t2.setDuration(RECORD_EXPAND_MENU_EXPAND_COLLAPSE_DURATION);
        t2.setInterpolator(mCustomInterpolator);

        transitionSet.addTransition(t2);

        TagTransition t2_t1 = new TagTransition(TAG_TRANSITION_TYPE_HORIZON, true);

        t2_t1.addTagSourceName(TAG_TRANSITION_TYPE_STRAIGHT);


        View xx_secondLine = xx.findViewById(R.id.voice_record_second_menu_line);
        // The second line tag is cleared only when cond is false, the same case in which the sub
        // menu visibilities are changed.
        if (!cond) {
            xx_secondLine.setTag("");
        }


        // cond is passed as autoFillLayout: when true, collapseSubMenu and endCollapseSubMenu
        // leave the sub menu unchanged.
        TagTransition t2_t2 = getCollapseStraightTransition(rootView, xx, cond, runnable);
        transitionSet.addTransition(t2_t2);

        TransitionManager.beginDelayedTransition(rootView, transitionSet);

    }

    /**
     * Same as the three-argument form with a top margin of 0.
     */
    private void changeMainLayoutRule(ViewGroup rootView, boolean isFixedReady) {
        changeMainLayoutRule(rootView, isFixedReady, 0);
    }

    /**
     * Sets main_layout_container BELOW top_docker when isFixedReady is true, else below
     * voice_record_menu_container, and sets its top margin to moveTopY; addRule replaces the
     * previous BELOW anchor, and invalidate plus requestLayout apply it on the next pass.
     */
    private void changeMainLayoutRule(ViewGroup rootView, boolean isFixedReady, int moveTopY) {
        if (rootView == null) {
            return;
        }
        View composerMain = rootView.findViewById(R.id.main_layout_container);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) composerMain.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, isFixedReady ? R.id.top_docker : R.id.voice_record_menu_container);

        layoutParams.topMargin = moveTopY;
        composerMain.setLayoutParams(layoutParams);
        composerMain.invalidate();
        composerMain.requestLayout();
    }

    /**
     * Re-anchors the view above the slide area: composer_fragment_content on phones, top_docker on
     * tablets, below toolbar_divider when isFixedReady is true and below
     * voice_record_menu_container_parent otherwise.
     */
    private void changeSimpleRule(ViewGroup rootView, boolean isFixedReady, boolean isTablet) {
        if (rootView == null) {
            return;
        }
        if (!isTablet) {
            View composerMain = rootView.findViewById(R.id.composer_fragment_content);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) composerMain.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, isFixedReady ? R.id.toolbar_divider : R.id.voice_record_menu_container_parent);
            composerMain.setLayoutParams(layoutParams);
            composerMain.invalidate();
            composerMain.requestLayout();
        } else {
            View composerMain = rootView.findViewById(R.id.top_docker);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) composerMain.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, isFixedReady ? R.id.toolbar_divider : R.id.voice_record_menu_container_parent);
            composerMain.setLayoutParams(layoutParams);
            composerMain.invalidate();
            composerMain.requestLayout();
        }
    }

    /**
     * Tags the play/pause view found inside voice_record_first_sub_menu with the horizon prefix
     * and either the open_close link when playTrackChange is true or the play_pause link.
     */
    private void setTagToPlayPauseView(ViewGroup rootView, boolean playTrackChange) {
        View xx_playPause = rootView.findViewById(R.id.voice_record_first_sub_menu).findViewById(R.id.voice_record_play_pause);
        xx_playPause.setTag(playTrackChange ? TAG_TRANSITION_TYPE_HORIZON + TAG_TRANSITION_LINK_CHASING_OPEN_CLOSE : TAG_TRANSITION_TYPE_HORIZON + TAG_TRANSITION_LINK_CHASING_PLAY_PAUSE);
    }

    /**
     * Springs the voice menu's translationX to 0, or, when swipeToRight is true, to a position
     * where only the swipe width stays on screen; at rest it starts the blinking dot or the
     * equalizer and then runs endRun.
     */
    public void swipeRecordMenuAnimation(final View rootView, final boolean swipeToRight, final boolean isRecordingVisible,
                                         final boolean playOrPause, final Runnable endRun) {
        final View voiceMenu = rootView.findViewById(R.id.voice_menu);

        final LottieAnimationView animationView = voiceMenu.findViewById(R.id.voice_record_animation);
        // Wraps translationX as a float property so SpringAnimation can read and write it.
        SpringAnimation springAnimation = new SpringAnimation(voiceMenu, new FloatPropertyCompat<View>("translationX") {
            @Override
            public float getValue(View object) {
                return object.getTranslationX();
            }

            @Override
            public void setValue(View object, float value) {
                object.setTranslationX(value);
            }
        });

        int finalPosition = 0;
        if (swipeToRight) {
            int swipeWidth = rootView.getResources().getDimensionPixelSize(R.dimen.voice_recording_minimized_swipe_width);
            boolean isRTLMode = LocaleUtils.isRTLMode();
            int voiceMenuWidth = voiceMenu.getWidth();
            // With a 600 px menu and a 120 px swipe width the target is 480 in left-to-right mode
            // and -480 in RTL.
            finalPosition = isRTLMode ? swipeWidth - voiceMenuWidth : voiceMenuWidth - swipeWidth;
        }

        // The spring is created with a final position of 0; animateToFinalPosition then sets the
        // real target.
        SpringForce springForce = new SpringForce(0);
        springForce.setDampingRatio(0.78f);
        springForce.setStiffness(200);
        springAnimation.setSpring(springForce);

        // The end work runs whether or not the spring was canceled, since the canceled flag is not
        // checked.
        springAnimation.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                LoggerBase.i(TAG, "onAnimationEnd. " + isRecordingVisible + ", " + swipeToRight);
                // Only a swipe to the right starts an indicator: the looping dot when recording is
                // visible, otherwise the equalizer with playOrPause deciding the loop.
                if (swipeToRight) {
                    if (isRecordingVisible) {
                        blinkRecordingAnimation(animationView);
                    } else {
                        equalizerAnimation(animationView, playOrPause);
                    }
                }

                if(endRun != null) {
                    endRun.run();
                }
            }
        });
        LoggerBase.i(TAG, "swipeRecordMenuAnimation# " + finalPosition);
        // Starts the spring toward finalPosition, or moves the target if the spring is already
        // running.
        springAnimation.animateToFinalPosition(finalPosition);
    }

}
