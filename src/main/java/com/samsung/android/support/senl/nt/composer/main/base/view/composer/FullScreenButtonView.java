/*
 * Switches the composer in and out of full screen mode. Entering hides the custom toolbar and the
 * status bar and fades in a floating button; leaving does the reverse and fades the button out.
 * changeFullScreenMode toggles with animation and stores the new flag in ComposerState, while
 * updateFullScreen applies a given state without animation and only when the toolbar disagrees
 * with it. With animation, the status bar and button changes are deferred to the toolbar's
 * animator listener; without it they run right after the toolbar call. mIsHiding is true while the
 * button's fade-out runs, so a show request can cancel it.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.composer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.base.winset.view.toolbar.ICustomToolbar;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerState;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class FullScreenButtonView extends SystemUiControlView {
    private static final String TAG = Logger.createTag("FullScreenButtonView");
    private static final int DURATION = 333;

    private final View mFullScreenBtn;
    private View.OnClickListener mClickListener;
    private boolean mIsHiding;

    public FullScreenButtonView(View fullScreenBtn) {
        mFullScreenBtn = fullScreenBtn;
    }

    /**
     * Update TTS message corresponding to full screen button status (hide or show)
     */
    private void announceFullScreenMode(boolean isHide) {
        // Builds the spoken text as the full screen label, a period and the on or off string. The
        // button appears with "on" and disappears with "off".
        String textMsg = mFullScreenBtn.getResources().getString(R.string.composer_opt_full_screen) + ". ";
        if (isHide) {
            textMsg += mFullScreenBtn.getResources().getString(R.string.composer_tts_on);
        } else {
            textMsg += mFullScreenBtn.getResources().getString(R.string.composer_tts_off);
        }
        mFullScreenBtn.announceForAccessibility(textMsg);
    }

    /**
     * Show or hide the custom toolbar by full screen mode
     *
     * @param isHide Whether to hide or show
     */
    private void updateViewByFullScreenMode(Activity activity, boolean isHide, boolean withAnimation) {
        if (isHide) {
            hideToolbar(activity, withAnimation);
        } else {
            showToolbar(activity, withAnimation);
        }
        ComposerLogger.logBoolean("updateFullScreenMode IsFullScreenMode# ", isHide, TAG);
    }

    public void changeFullScreenMode(Activity activity, ComposerState composerState) {
        // The new mode is the opposite of the stored one. Views are updated first and the flag is
        // stored afterwards.
        boolean isHideMode = !composerState.isFullScreenMode();
        updateViewByFullScreenMode(activity, isHideMode, true);
        composerState.setIsFullScreenMode(isHideMode);
    }

    private void hideToolbar(Activity activity, boolean withAnimation) {
        ICustomToolbar toolbar = getCustomAppToolbar(activity);
        if (toolbar == null) {
            return;
        }
        if (withAnimation) {
            // The listener is set before hideToolbar so it catches the end of this animation. The
            // status bar is hidden and the button shown only once the toolbar has finished hiding.
            toolbar.setAnimationListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    updateToShowHideStatusBar(activity, true);
                    showFullScreenBtn(withAnimation);
                }
            });
        }
        toolbar.hideToolbar(withAnimation);
        // No listener is set on this path, so the follow-up steps run here directly.
        if (!withAnimation) {
            updateToShowHideStatusBar(activity, true);
            showFullScreenBtn(withAnimation);
        }
    }

    public void hideFullScreenBtn(Activity activity, boolean withAnimation) {
        // Skips the announcement and the fade when the button is already hidden or a fade-out is
        // running. The indicator bar is updated in every case.
        if (mFullScreenBtn.getVisibility() == View.VISIBLE && !mIsHiding) {
            announceFullScreenMode(false);
            runHideAnimation(withAnimation);
        }
        WindowManagerCompat.getInstance().controlIndicatorBar(activity);
    }

    private void runHideAnimation(boolean withAnimation) {
        // Without animation the duration is 0, but the listener still runs, so setting GONE and
        // resetting mIsHiding happen in the callbacks either way.
        mFullScreenBtn.animate().alpha(0.f).setDuration(withAnimation ? DURATION : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mFullScreenBtn.setVisibility(View.GONE);
                mIsHiding = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mFullScreenBtn.setVisibility(View.GONE);
                mIsHiding = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                mIsHiding = true;
            }
        }).start();
    }

    public void init(View.OnClickListener listener) {
        mClickListener = listener;
        ViewCompat.getInstance().setTooltipText(mFullScreenBtn, mFullScreenBtn.getContentDescription());
        mFullScreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls whichever listener init stored last, since mClickListener is read at click
                // time.
                mClickListener.onClick(v);
            }
        });
    }

    public void showFullScreenBtn(boolean withAnimation) {
        // Cancelling a running fade-out fires onAnimationCancel, which sets the button GONE and
        // clears mIsHiding. The visibility check below then passes and the button fades back in.
        if (mIsHiding) {
            mFullScreenBtn.animate().cancel();
        }
        if (mFullScreenBtn.getVisibility() != View.VISIBLE) {
            mFullScreenBtn.setVisibility(View.VISIBLE);
            announceFullScreenMode(true);
            runShowAnimation(withAnimation);
        }
    }

    private void runShowAnimation(boolean withAnimation) {
        // setListener(null) drops the hide listener left on the view's animator; otherwise the end
        // of this fade-in would set the button GONE.
        mFullScreenBtn.animate().alpha(1.f).setDuration(withAnimation ? DURATION : 0).setListener(null).start();
    }

    private void showToolbar(Activity activity, boolean withAnimation) {
        ICustomToolbar toolbar = getCustomAppToolbar(activity);
        if (toolbar == null) {
            return;
        }
        if (withAnimation) {
            // Unlike hiding, these steps run when the toolbar starts appearing, so the status bar
            // returns and the button fades out alongside it.
            toolbar.setAnimationListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    updateToShowHideStatusBar(activity, false);
                    hideFullScreenBtn(activity, withAnimation);
                }
            });
        }
        toolbar.showToolbar(withAnimation);
        if (!withAnimation) {
            updateToShowHideStatusBar(activity, false);
            hideFullScreenBtn(activity, withAnimation);
        }
    }

    /**
     * Syncs the toolbar, status bar and button with the given full screen state
     */
    public void updateFullScreen(Activity activity, boolean isFullScreen) {
        ICustomToolbar toolbar = getCustomAppToolbar(activity);
        if (toolbar == null) {
            return;
        }
        // Acts only when the toolbar disagrees with the requested state. isFullScreen true with a
        // visible toolbar hides it, and false with a hidden toolbar shows it; otherwise nothing
        // changes.
        if ((isFullScreen && toolbar.getVisibility() == View.VISIBLE)
                || (!isFullScreen && toolbar.getVisibility() != View.VISIBLE)) {
            updateViewByFullScreenMode(activity, isFullScreen, false);
            updateStatusBarAndButton(activity, isFullScreen);
        }
    }

    private void updateStatusBarAndButton(Activity activity, boolean isFullScreen) {
        updateToShowHideStatusBar(activity, isFullScreen);
        if (isFullScreen) {
            showFullScreenBtn(false);
        } else {
            hideFullScreenBtn(activity, false);
        }
    }
}
