/*
 * Drives the toolbar action item that starts in-app collaboration. A Lottie icon fades in and
 * plays when the item becomes visible, fades out before the item is hidden, and swaps places with
 * a progress view while a connection is in progress. mIsShowing holds the state from the previous
 * updateMenuView call, so showMenu and hideMenu animate only on a change. While progress shows, a
 * transparent full-size view added to the main container swallows every touch;
 * replaceMenuToProgress adds it and the hide path of updateMenuView removes it. updateMenuView
 * must run first, since it caches the MenuItem that hideMenu and replaceMenuToProgress use.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.option;

import android.app.Activity;
import android.graphics.Color;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.common.inapp.common.InAppLogger;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.accessibility.VoiceAssistAsButton;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.BackgroundColorUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

class OptionMenuInApp {
    private static final String TAG = Logger.createTag("OptionMenuInApp");
    /**
     * The fade-out takes half as long as the fade-in.
     */
    private static final int HIDE_DURATION = 100; // ms
    private static final int SHOW_DURATION = 200; // ms

    private final Activity mActivity;
    /**
     * Visibility as of the last updateMenuView call; showMenu and hideMenu compare against it
     * before it is updated at the end of that call.
     */
    private boolean mIsShowing;
    /**
     * While true, the progress view is shown in place of the Lottie icon.
     */
    private boolean mIsProgressing;
    private MenuItem mMenuItem;
    private View mContainerLockView;

    public OptionMenuInApp(Activity activity, boolean menuShowing) {
        mActivity = activity;
        mIsShowing = menuShowing;
        initLockView();
    }

    public void updateMenuView(OptionMenuParam inAppParam, boolean menuShowing, int backgroundColor, View.OnClickListener onClickListener) {
        InAppLogger.d(TAG, "updateMenuView# mIsShowing : " + mIsShowing + ", show : " + menuShowing);

        // The Menu arrives as the param's target, and the item found here is cached for hideMenu,
        // replaceMenuToProgress and release.
        mMenuItem = ((Menu) inAppParam.getTarget()).findItem(R.id.action_start_in_app_collaboration);
        if (mMenuItem == null) {
            InAppLogger.d(TAG, "updateMenuView# action_start_in_app_collaboration is null");
            return;
        }

        View customView = mMenuItem.getActionView();
        if (customView == null) {
            InAppLogger.d(TAG, "updateMenuView# ActionView is null");
            return;
        }

        LottieAnimationView lottieView = customView.findViewById(R.id.in_app_action_menu_lottie_view);
        // The icon is hidden either when the menu is hidden or when the progress view takes its
        // place.
        lottieView.setVisibility((menuShowing && !mIsProgressing) ? View.VISIBLE : View.GONE);
        if (menuShowing) {
            customView.findViewById(R.id.in_app_action_menu_progress).setVisibility(mIsProgressing ? View.VISIBLE : View.GONE);
            customView.setOnClickListener(onClickListener);
            customView.setAccessibilityDelegate(new VoiceAssistAsButton());
            ViewCompat.getInstance().setTooltipText(customView, customView.getResources().getString(R.string.in_app_menu));

            // On the black background color the icon is tinted with
            // composer_default_button_color_dark; other backgrounds get no filter here.
            if (backgroundColor == BackgroundColorUtil.getBlackColor(mActivity)) {
                lottieView.setColorFilter(ContextCompat.getColor(mActivity, R.color.composer_default_button_color_dark));
            }
            showMenu(lottieView);
        } else {
            // Hiding also removes the touch lock and ends the progress state, so a hidden menu
            // does not leave the container blocked.
            updateLockViewVisibility(false);
            hideMenu(lottieView);
            mIsProgressing = false;
        }
        // Recorded only after showMenu or hideMenu has run, so both compare against the previous
        // state.
        mIsShowing = menuShowing;
    }

    private void showMenu(LottieAnimationView lottieView) {
        // If the item was already visible on the last call, the fade and animation are not
        // replayed on each menu refresh.
        if (mIsShowing) {
            return;
        }
        // If the Lottie animation is still playing, it is cancelled, and the fade-in below starts
        // it again.
        if (lottieView.isAnimating()) {
            lottieView.cancelAnimation();
        }
        lottieView.setVisibility(View.VISIBLE);
        lottieView.setAlpha(0);
        lottieView.setAnimation("In_app_collaboration_icon.json");
        // A repeat count of 3 makes Lottie play the animation once and then repeat it three more
        // times, four runs in all.
        lottieView.setRepeatCount(3);
        lottieView.animate()
                .alpha(1)
                .setDuration(OptionMenuInApp.SHOW_DURATION)
                .setInterpolator(new LinearInterpolator())
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        lottieView.playAnimation();
                    }
                }).start();
        NotesSamsungAnalytics.insertLog("673", "6695");
    }

    private void hideMenu(LottieAnimationView lottieView) {
        // If the item was already hidden, there is nothing to fade and it is hidden at once.
        if (!mIsShowing) {
            mMenuItem.setVisible(false);
            return;
        }
        lottieView.setAlpha(1);
        lottieView.animate()
                .alpha(0)
                .setDuration(OptionMenuInApp.HIDE_DURATION)
                .setInterpolator(new LinearInterpolator())
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        lottieView.setVisibility(View.VISIBLE);
                    }
                }).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mMenuItem.setVisible(false);
                    }
                })
                .start();
    }

    private void initLockView() {
        // Built once per instance and attached only while progress is shown.
        mContainerLockView = new View(mActivity);
        mContainerLockView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mContainerLockView.setBackgroundColor(Color.TRANSPARENT);
        mContainerLockView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    InAppLogger.d(TAG, "onTouch# block touch while connecting");
                }
                // Returning true consumes every touch event, so views under the overlay receive
                // none; only ACTION_DOWN is logged, so a gesture produces one log line.
                return true;
            }
        });
    }

    private void updateLockViewVisibility(boolean show) {
        ViewGroup parent = (ViewGroup) mContainerLockView.getParent();
        // The parent check makes adding and removing idempotent: adding while attached, or
        // removing while detached, does nothing.
        if (show && parent == null) {
            InAppLogger.d(TAG, "updateLockViewVisibility# add Lock View");
            // The overlay is added with match-parent size to main_container, covering that
            // container.
            ViewGroup rootView = mActivity.getWindow().getDecorView().findViewById(R.id.main_container);
            rootView.addView(mContainerLockView);
        } else if (!show && parent != null) {
            InAppLogger.d(TAG, "updateLockViewVisibility# remove Lock View");
            parent.removeView(mContainerLockView);
        }
    }

    public boolean replaceMenuToProgress(boolean progress) {
        if (mMenuItem == null) {
            InAppLogger.d(TAG, "replaceMenuToProgress# menu item is null");
            return false;
        }

        InAppLogger.d(TAG, "replaceMenuToProgress# Progressing : " + progress + " / mIsProgressing : " + mIsProgressing);
        // Returns false and changes nothing when the state would stay the same; true means a
        // UI-thread update was queued.
        if (mIsProgressing == progress) {
            return false;
        }
        // The flag change and the view swap are posted to the UI thread, so callers on other
        // threads can use this method.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIsProgressing = progress;
                if (mMenuItem.getActionView() != null) {
                    // The progress and icon views always get opposite visibility.
                    mMenuItem.getActionView().findViewById(R.id.in_app_action_menu_progress).setVisibility(progress ? View.VISIBLE : View.GONE);
                    mMenuItem.getActionView().findViewById(R.id.in_app_action_menu_lottie_view).setVisibility(progress ? View.GONE : View.VISIBLE);
                }
                updateLockViewVisibility(progress);
            }
        });
        return true;
    }

    /**
     * After release, replaceMenuToProgress returns false because mMenuItem is null.
     */
    public void release() {
        mMenuItem = null;
        mContainerLockView = null;
    }
}
