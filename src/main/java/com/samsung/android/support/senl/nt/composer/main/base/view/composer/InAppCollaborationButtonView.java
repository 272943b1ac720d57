/*
 * Swaps the composer's toolbar for a compact row of buttons while in-app collaboration mode is on,
 * and switches back when the mode ends. Entering the mode hides the toolbar, then shows the row
 * and slides its buttons in one by one; leaving slides the row up, hides its container and shows
 * the toolbar again, with the status bar hidden or shown to match. init must run first, or every
 * click is ignored. onOptionsMenuPrepared copies a few toolbar menu items into the row, and their
 * clicks are passed back to the toolbar fragment as menu selections; the close button goes to the
 * listener given to init.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.composer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.TooltipCompat;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.view.toolbar.CustomToolbar;
import com.samsung.android.support.senl.nt.base.winset.view.toolbar.CustomToolbarFragment;
import com.samsung.android.support.senl.nt.base.winset.view.toolbar.ICustomToolbar;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class InAppCollaborationButtonView extends SystemUiControlView implements View.OnClickListener {
    private static final String TAG = Logger.createTag("InAppCollaborationButtonView");
    /**
     * Outer view whose visibility marks whether the button row is showing; the show and hide paths
     * both test it first.
     */
    private final LinearLayout mInAppCollaborationBtnContainer;
    private final LinearLayout mInAppCollaborationBtn;
    /**
     * Holds the buttons mirrored from the toolbar menu; code treats it as optional and checks it
     * for null before use.
     */
    private final LinearLayout mInAppCollaborationSpecificBtn;
    /**
     * Milliseconds for each button's slide-in and for the whole row's slide-out; replaced by 0
     * when the change is not animated.
     */
    private static final long ANIMATION_DURATION = 400;
    /**
     * Extra start delay per button, so with four buttons the last one to start waits 3 * 50 = 150
     * ms.
     */
    private static final long ANIMATION_EACH_VIEW_SHOW_DELAY = 50;
    private AppCompatActivity mActivity;
    private View.OnClickListener mClickListener;

    public InAppCollaborationButtonView(LinearLayout inAppCollaborationBtnContainer) {
        mInAppCollaborationBtnContainer = inAppCollaborationBtnContainer;
        mInAppCollaborationBtn = inAppCollaborationBtnContainer.findViewById(R.id.comp_in_app_collaboration_btn);
        mInAppCollaborationSpecificBtn = inAppCollaborationBtnContainer.findViewById(R.id.comp_in_app_collaboration_specific_btn);
    }

    /**
     * Stores the activity and the outer click listener, then wires the fixed more and close
     * buttons to this view's onClick.
     */
    public void init(AppCompatActivity activity, View.OnClickListener clickListener) {
        mActivity = activity;
        mClickListener = clickListener;

        initMoreBtn();
        initCloseBtn();
    }

    private void initMoreBtn() {
        View moreBtn = mInAppCollaborationBtn.findViewById(R.id.comp_in_app_collaboration_more_btn);
        moreBtn.setOnClickListener(this);
        // Reuses the content description as the tooltip, so changing one changes both.
        ViewCompat.getInstance().setTooltipText(moreBtn, moreBtn.getContentDescription());
    }

    private void initCloseBtn() {
        View closeBtn = mInAppCollaborationBtn.findViewById(R.id.comp_in_app_collaboration_close_btn);
        closeBtn.setOnClickListener(this);
        ViewCompat.getInstance().setTooltipText(closeBtn, closeBtn.getContentDescription());
    }

    @Override
    public void onClick(View v) {
        // Without a listener from init, no click is handled at all, not even menu-mirroring
        // buttons.
        if (mClickListener == null) {
            return;
        }
        int id = v.getId();
        // Only the close button reaches the outer listener; an analytics event is logged after it.
        if (id == R.id.comp_in_app_collaboration_close_btn) {
            LoggerBase.d(TAG, "onClick# onCloseBtnClicked");

            mClickListener.onClick(v);
            NotesSamsungAnalytics.insertLog("672", "6678");
        } else {
            // Other buttons need a live activity and the toolbar fragment, so they are dropped if
            // either is gone.
            if (CommonUtil.isNotAvailableActivity(mActivity)) {
                return;
            }

            FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
            CustomToolbarFragment toolbarFragment = (CustomToolbarFragment) fragmentManager.findFragmentByTag("Composer");
            if (toolbarFragment == null) {
                return;
            }
            CustomToolbar customToolbar = (CustomToolbar) toolbarFragment.getSupportedToolbar();

            // The more button opens the toolbar's overflow menu instead of selecting an item.
            if (id == R.id.comp_in_app_collaboration_more_btn) {
                customToolbar.showOverflowMenu();
                return;
            }
            // A mirrored button carries its menu item's id (set in onOptionsMenuPrepared), so
            // findItem maps the click back to that item.
            Menu menu = customToolbar.getMenu();
            MenuItem requestItem = menu.findItem(id);
            if (requestItem == null) {
                LoggerBase.e(TAG, "InAppCollaborationButtonView# unexpected view clicked ");
                return;
            }
            toolbarFragment.onOptionsItemSelected(requestItem);

        }
    }


    /**
     * Appends only direct AppCompatImageView children and makes each invisible, so a button shows
     * only when its own animator starts; other children keep their visibility.
     */
    private void getButtonViews(List<View> views, ViewGroup viewGroup) {
        int size = viewGroup.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof AppCompatImageView) {
                views.add(child);
                child.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Rebuilds the mirrored buttons from the toolbar menu each time the menu is prepared, and logs
     * what happened to each visible item.
     */
    public void onOptionsMenuPrepared() {
        if (mInAppCollaborationSpecificBtn == null) {
            return;
        }
        // Clearing first keeps repeated menu preparations from adding duplicate buttons.
        mInAppCollaborationSpecificBtn.removeAllViews();

        CustomToolbar toolbar = mActivity.findViewById(R.id.toolbar);
        Menu menu = toolbar.getMenu();
        StringBuilder stringBuilder = new StringBuilder("onOptionsMenuPrepared# ");
        stringBuilder.append("\n");
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            if (menuItem == null || !menuItem.isVisible()) {
                continue;
            }
            // Items in the more group are left to the overflow menu rather than given a button.
            if (menuItem.getGroupId() == R.id.action_more) {
                stringBuilder.append('[').append(menuItem.getTitle()).append("] is more menu").append("\n");
                continue;
            }
            int itemId = menuItem.getItemId();
            // Only these two item ids get a button; every other visible item is logged as unused
            // in this mode.
            if (itemId == R.id.action_tablet_sort_pages || itemId == R.id.action_add) {
                stringBuilder.append('[').append(menuItem.getTitle()).append("] is used").append("\n");
                ImageView view = (ImageView) LayoutInflater.from(mActivity).inflate(R.layout.comp_view_in_app_collaboration_btn, mInAppCollaborationSpecificBtn, false);
                view.setId(menuItem.getItemId());
                view.setImageDrawable(menuItem.getIcon());
                // Tints the copied menu icon with the composer icon color, whatever colors the
                // original drawable had.
                view.setColorFilter(view.getResources().getColor(R.color.composer_menu_icon_color, null), PorterDuff.Mode.SRC_IN);
                view.setContentDescription(menuItem.getTitle());
                TooltipCompat.setTooltipText(view, view.getContentDescription());
                view.setOnClickListener(this);
                mInAppCollaborationSpecificBtn.addView(view);
            } else {
                stringBuilder.append('[').append(menuItem.getTitle()).append("] is not used on in app mode").append("\n");
            }
        }
        LoggerBase.d(TAG, stringBuilder.toString());
    }

    /**
     * Brings the views in line with the mode without animation, and only when the toolbar
     * disagrees with it: mode on with the toolbar VISIBLE, or mode off with it not VISIBLE. For
     * example, mode on with the toolbar already hidden does nothing.
     */
    public void updateInAppCollaborationMode(Activity activity, boolean isInAppCollaborationMode) {
        ICustomToolbar customToolbar = getCustomAppToolbar(activity);
        if (customToolbar == null) {
            return;
        }
        boolean isNeedUpdate = (isInAppCollaborationMode && customToolbar.getVisibility() == View.VISIBLE)
                || (!isInAppCollaborationMode && customToolbar.getVisibility() != View.VISIBLE);
        if (isNeedUpdate) {
            updateViewByInAppCollaborationMode(activity, isInAppCollaborationMode, false);
        }
    }

    /**
     * A change of the mode is shown with animation.
     */
    public void onInAppCollaborationModeChanged(Activity activity, boolean isInAppCollaborationMode) {
        updateViewByInAppCollaborationMode(activity, isInAppCollaborationMode, true);
    }

    /**
     * Entering the mode starts from hiding the toolbar, and the button row appears after that;
     * leaving starts from hiding the row, and the toolbar appears after that.
     */
    private void updateViewByInAppCollaborationMode(Activity activity, boolean isInAppCollaborationMode, boolean animated) {
        if (isInAppCollaborationMode) {
            hideToolbar(activity, animated);
        } else {
            AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mInAppCollaborationBtnContainer.setVisibility(View.GONE);
                    showToolbar(activity, animated);
                }
            };
            hideInAppCollaborationBtn(activity, animated, animatorListenerAdapter);
        }
        ComposerLogger.logFlag("updateViewByInAppCollaborationMode isInAppCollaborationMode# ", isInAppCollaborationMode, TAG);
    }

    private void hideInAppCollaborationBtn(Activity activity, boolean animated, AnimatorListenerAdapter animatorListenerAdapter) {
        LoggerBase.d(TAG, "hideInAppCollaborationBtn# ");
        // If the row is showing, it slides up by the dimension's height and the toolbar comes back
        // only when that slide ends.
        if (mInAppCollaborationBtnContainer.getVisibility() == View.VISIBLE) {
            // The same distance is the start offset for the slide-in, so the row leaves the way
            // the buttons came in.
            int translateY = mInAppCollaborationBtn.getResources().getDimensionPixelSize(R.dimen.in_app_buttons_animation_translation_y);
            mInAppCollaborationBtn.animate()
                    .translationY(-1 * translateY)
                    .setDuration(animated ? ANIMATION_DURATION : 0)
                    .setInterpolator(new PathInterpolator(0.90f, 0.00f, 0.83f, 0.83f))
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mInAppCollaborationBtnContainer.setVisibility(View.GONE);
                            showToolbar(activity, animated);
                        }
                    })
                    .start();
        } else {
            // Row already hidden: restore the status bar and toolbar at once.
            updateToShowHideStatusBar(activity, false);
            mInAppCollaborationBtnContainer.setVisibility(View.GONE);
            showToolbar(activity, animated);
        }
    }

    /**
     * Hides the toolbar, then hides the status bar and shows the button row, either when the
     * toolbar's hide animation ends or, without animation, right away.
     */
    private void hideToolbar(Activity activity, boolean animated) {
        ICustomToolbar customToolbar = getCustomAppToolbar(activity);
        if (customToolbar == null) {
            return;
        }
        if (animated) {
            // The listener is set before hideToolbar so it is already in place when the hide
            // animation starts.
            customToolbar.setAnimationListener(new AnimatorListenerAdapter() {
                // Reset on each start, so a cancelled run does not block a later one that
                // completes.
                boolean isCanceled = false;

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isCanceled = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    isCanceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // A cancelled hide leaves the toolbar's state uncertain, so the row is not
                    // shown.
                    if (isCanceled) {
                        return;
                    }
                    updateToShowHideStatusBar(activity, true);
                    showInAppCollaborationBtn(animated);
                }
            });
        }
        customToolbar.hideToolbar(animated);
        if (!animated) {
            updateToShowHideStatusBar(activity, true);
            showInAppCollaborationBtn(animated);
        }
    }

    /**
     * Shows the container and slides each image button down from above into place, staggered by
     * ANIMATION_EACH_VIEW_SHOW_DELAY.
     */
    private void showInAppCollaborationBtn(boolean animated) {
        LoggerBase.d(TAG, "showInAppCollaborationBtn# ");
        // Already showing: return, so the buttons are not hidden and animated a second time.
        if (mInAppCollaborationBtnContainer.getVisibility() == View.VISIBLE) {
            return;
        }

        // Mirrored buttons are collected first and the fixed buttons after, which sets the order
        // for the reversed stagger below.
        List<View> views = new ArrayList<>();
        if (mInAppCollaborationSpecificBtn != null) {
            getButtonViews(views, mInAppCollaborationSpecificBtn);
        }
        getButtonViews(views, mInAppCollaborationBtn);

        mInAppCollaborationBtnContainer.setVisibility(View.VISIBLE);
        // Undoes the upward offset left by the row's slide-out, so only the per-button offsets
        // move things.
        mInAppCollaborationBtn.setTranslationY(0);

        int numOfChildren = views.size();
        int translateY = mInAppCollaborationBtn.getResources().getDimensionPixelSize(R.dimen.in_app_buttons_animation_translation_y);
        float startTranslationY = translateY * -1;

        // With four buttons, i = 0 animates the last button with no delay and i = 3 animates the
        // first one after 150 ms; without animation each duration is 0 but the delays still apply.
        for (int i = 0; i < numOfChildren; i++) {
            // reverse animation order
            final int idx = numOfChildren - i - 1;
            final View button = views.get(idx);
            ValueAnimator animator = ValueAnimator.ofFloat(startTranslationY, 0);
            animator.setDuration(animated ? ANIMATION_DURATION : 0);
            animator.setInterpolator(new PathInterpolator(0.22f, 0.25f, 0.0f, 1.0f));
            animator.setStartDelay(i * ANIMATION_EACH_VIEW_SHOW_DELAY);

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    button.setTranslationY((float) valueAnimator.getAnimatedValue());
                }
            });

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The button stays invisible through its start delay and turns visible when
                    // its slide begins.
                    button.setVisibility(View.VISIBLE);
                }
            });

            animator.start();
        }
    }

    /**
     * Shows the toolbar and restores the status bar, at the start of the show animation or at once
     * when not animated.
     */
    private void showToolbar(Activity activity, boolean animated) {
        ICustomToolbar customToolbar = getCustomAppToolbar(activity);
        if (customToolbar == null) {
            return;
        }
        if (animated) {
            customToolbar.setAnimationListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    updateToShowHideStatusBar(activity, false);
                }
            });
        } else {
            updateToShowHideStatusBar(activity, false);
        }
        customToolbar.showToolbar(animated);
    }
}
