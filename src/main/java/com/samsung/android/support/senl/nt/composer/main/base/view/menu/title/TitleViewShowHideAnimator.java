/*
 * Animates the switch between a toolbar title and an editable title field by moving, scaling and
 * cross-fading the title container and a copy of the toolbar title along one shared path. Callers
 * first pass the title container's start and end positions to initAnimationValueTitleView. They
 * then call initShowState or initHideState, which copy the toolbar title's text and geometry into
 * the copy view and fix the start and end values. Each animation frame calls updateViewByFraction
 * while the matching alpha AnimatorSet plays. Both views travel from the copy view's starting spot
 * to the title's end position, scaled in opposite directions.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.title;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.title.TitleEditorPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

class TitleViewShowHideAnimator {
    private static final String TAG = Logger.createTag("TitleViewShowHideAnimator");
    private final Contract mContract;
    private final View mTitleTextContainer;
    private final EditText mTitleView;
    private final TextView mToolbarTitleCopyView;
    private final TitleRecommendViewManager mTitleRecommendCueViewManager;
    private final View mTitleFolderContainer;

    /**
     * Start and end pairs for scale and position are filled by initAnimationValue and
     * initAnimationValueTitleView and read on every frame by the fraction-driven updates.
     */
    private float mTitleScaleStart;
    private float mTitleScaleEnd;
    private float mToolbarScaleStart;
    private float mToolbarScaleEnd;
    private float mToolbarLeftStart;
    private float mToolbarLeftEnd;
    private float mToolbarTopStart;
    private float mToolbarTopEnd;
    private int mTitleLeftStart;
    private int mTitleLeftEnd;
    private int mTitleTopStart;
    private int mTitleTopEnd;
    /**
     * Stays null until initShowState or initHideState runs, and initToolbarTitleCopyView reads it,
     * so one of those must run before any copy view setup.
     */
    private AppCompatTextView mToolbarTitle;

    public TitleViewShowHideAnimator(final ViewGroup titleTextContainer, final EditText titleView, final TextView toolbarTitleCopyView,
                              final ViewGroup titleFolderContainer, final TitleRecommendViewManager titleRecommendViewManager,
                              final Contract contract) {
        mContract = contract;
        mTitleTextContainer = titleTextContainer;
        mTitleView = titleView;
        mToolbarTitleCopyView = toolbarTitleCopyView;
        mTitleRecommendCueViewManager = titleRecommendViewManager;
        mTitleFolderContainer = titleFolderContainer;

        // Returning true marks every hover event on the copy view as handled.
        mToolbarTitleCopyView.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * The end values become the target of both views in initAnimationValue, so this must be called
     * before initShowState or initHideState.
     */
    public void initAnimationValueTitleView(int titleLeftStart, int titleLeftEnd, int titleTopStart, int titleTopEnd) {
        mTitleLeftStart = titleLeftStart;
        mTitleLeftEnd = titleLeftEnd;
        mTitleTopStart = titleTopStart;
        mTitleTopEnd = titleTopEnd;
    }

    /**
     * Initializes views before hiding the title edit mode
     */
    public void initHideState(AppCompatTextView toolbarTitle, int titleWidth, int toolbarCopyWidth) {
        LoggerBase.d(TAG, "initHideState#");
        mToolbarTitle = toolbarTitle;
        mContract.onHide();

        // Must run before initAnimationValue, which takes the copy view's X and Y just set here as
        // the animation's start position.
        initToolbarTitleCopyView(toolbarCopyWidth);
        // A fraction of 1 yields exactly titleWidth, since (titleWidth - 0) * 1 + 0 = titleWidth.
        updateWidth(0, titleWidth, 1f);
        // Passing true sets the copy view's alpha to 0, so getHideAlphaAnimator can fade it in
        // from nothing.
        initAnimationValue(true);

        // Moves the cursor to the start and disables editing so the field cannot be typed into
        // while it shrinks away.
        mTitleView.setSelection(0);
        mTitleView.setEnabled(false);

        mTitleRecommendCueViewManager.setCueVisibility(View.GONE);
        mTitleRecommendCueViewManager.setCueProgressVisibility(View.GONE);
        mTitleRecommendCueViewManager.hideRecommendedList();
        // Cancels any pending recommended-title request so the list cannot come back after it has
        // been hidden.
        mContract.getPresenter().cancelRecommendedTitleList();
    }

    /**
     * Initializes views before showing the title edit mode
     */
    public void initShowState(AppCompatTextView toolbarTitle, int titleWidth, int toolbarCopyWidth, int titleHeight) {
        LoggerBase.d(TAG, "initShowState#");
        mToolbarTitle = toolbarTitle;
        mContract.onShow();

        initToolbarTitleCopyView(toolbarCopyWidth);

        updateHeight(titleHeight);
        updateWidth(0, titleWidth, 1f);
        // With fraction 1 this places the container directly at (mTitleLeftEnd, mTitleTopEnd).
        updateTitleLeftTop(mTitleLeftStart, mTitleTopStart, mTitleLeftEnd, mTitleTopEnd, 1F);
        // Passing false sets the title view's alpha to 0, so getShowAlphaAnimator can fade it in.
        initAnimationValue(false);
        updateFolderContainerWidth(titleWidth);

        // The field stays disabled here, so input is not accepted while the transition runs.
        mTitleView.setEnabled(false);

        // The recommendation cue is enabled only when the composer model is not empty.
        mTitleRecommendCueViewManager.setEnabled(!mContract.getPresenter().getComposerModel().isEmpty());
    }

    /**
     * The title fades in after an 80 ms delay over 253 ms, ending at 333 ms. The copy fades out
     * over the first 200 ms and is then set to GONE. The copy view becomes VISIBLE as soon as this
     * set is built, not when it starts.
     */
    public AnimatorSet getShowAlphaAnimator() {
        ValueAnimator titleAlpha = ValueAnimator.ofFloat(0f, 1f);
        titleAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mTitleView.setAlpha((float) animation.getAnimatedValue());
            }
        });
        titleAlpha.setStartDelay(80);
        titleAlpha.setDuration(253);

        mToolbarTitleCopyView.setVisibility(View.VISIBLE);
        ValueAnimator toolbarTitleAlpha = ValueAnimator.ofFloat(1f, 0f);
        toolbarTitleAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mToolbarTitleCopyView.setAlpha((float) animation.getAnimatedValue());
            }
        });
        toolbarTitleAlpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mToolbarTitleCopyView.setVisibility(View.GONE);
            }
        });
        toolbarTitleAlpha.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(titleAlpha, toolbarTitleAlpha);
        return animatorSet;
    }

    /**
     * Mirrors the show timing: the title fades out over 200 ms while the copy fades in from 80 ms
     * to 333 ms. The copy is left visible at the end.
     */
    public AnimatorSet getHideAlphaAnimator() {
        ValueAnimator titleAlpha = ValueAnimator.ofFloat(1f, 0f);
        titleAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mTitleView.setAlpha((float) animation.getAnimatedValue());
            }
        });

        titleAlpha.setDuration(200);

        mToolbarTitleCopyView.setVisibility(View.VISIBLE);
        ValueAnimator toolbarTitleAlpha = ValueAnimator.ofFloat(0f, 1f);
        toolbarTitleAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mToolbarTitleCopyView.setAlpha((float) animation.getAnimatedValue());
            }
        });
        toolbarTitleAlpha.setStartDelay(80);
        toolbarTitleAlpha.setDuration(253);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(titleAlpha, toolbarTitleAlpha);
        return animatorSet;
    }

    /**
     * With revert, the fraction is mirrored. For example, 0.25 drives both views as if it were
     * 0.75, so one forward animator can play the motion backwards.
     */
    public void updateViewByFraction(float fraction, boolean revert) {
        if (revert) {
            fraction = 1f - fraction;
        }
        animateTitleViewByFraction(fraction);
        animateToolbarTitleCopyViewByFraction(fraction);
    }

    /**
     * The copy view scales from 1.0 to 1.575. Scaling happens around the default centre pivot, so
     * adding half the size change keeps the visual left and top edges on the interpolated
     * position. For example, width 200 at scale 1.5 gives widthDiff 100, which shifts X by 50.
     */
    private void animateToolbarTitleCopyViewByFraction(float fraction) {
        float scale = getAnimatedValue(mToolbarScaleStart, mToolbarScaleEnd, fraction);
        float width = mToolbarTitleCopyView.getMeasuredWidth();
        float height = mToolbarTitleCopyView.getMeasuredHeight();
        float widthDiff = width * scale - width;
        float heightDiff = height * scale - height;
        mToolbarTitleCopyView.setX(getAnimatedValue(mToolbarLeftStart, mToolbarLeftEnd, fraction) + widthDiff / 2);
        mToolbarTitleCopyView.setY(getAnimatedValue(mToolbarTopStart, mToolbarTopEnd, fraction) + heightDiff / 2);
        mToolbarTitleCopyView.setScaleX(scale);
        mToolbarTitleCopyView.setScaleY(scale);
    }

    /**
     * The container scales from 0.6 to 1.0 but follows the toolbar copy's left and top path, so
     * both views stay aligned at every fraction. For example, width 300 at scale 0.6 gives
     * widthDiff -120, which shifts X by -60.
     */
    private void animateTitleViewByFraction(float fraction) {
        float scale = getAnimatedValue(mTitleScaleStart, mTitleScaleEnd, fraction);
        float width = mTitleTextContainer.getMeasuredWidth();
        float height = mTitleTextContainer.getMeasuredHeight();
        float widthDiff = width * scale - width;
        float heightDiff = height * scale - height;
        mTitleTextContainer.setX(getAnimatedValue(mToolbarLeftStart, mToolbarLeftEnd, fraction) + widthDiff / 2);
        mTitleTextContainer.setY(getAnimatedValue(mToolbarTopStart, mToolbarTopEnd, fraction) + heightDiff / 2);
        mTitleTextContainer.setScaleX(scale);
        mTitleTextContainer.setScaleY(scale);
    }

    /**
     * Makes the copy match the real toolbar title in text, pixel text size, height and position.
     * The width is at least the toolbar title's current width. getLeft and getTop are relative to
     * the toolbar title's parent.
     */
    private void initToolbarTitleCopyView(int toolbarCopyWidth) {
        mToolbarTitleCopyView.setText(mToolbarTitle.getText());
        ViewGroup.LayoutParams layoutParams = mToolbarTitleCopyView.getLayoutParams();
        layoutParams.width = Math.max(toolbarCopyWidth, mToolbarTitle.getWidth());
        layoutParams.height = mToolbarTitle.getHeight();
        mToolbarTitleCopyView.setLayoutParams(layoutParams);
        mToolbarTitleCopyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mToolbarTitle.getTextSize());

        mToolbarTitleCopyView.setX(mToolbarTitle.getLeft());
        mToolbarTitleCopyView.setY(mToolbarTitle.getTop());
    }

    /**
     * The scale constants are fixed for both directions, and direction comes from the revert flag
     * in updateViewByFraction. The start position is read from the copy view, so
     * initToolbarTitleCopyView must run first.
     */
    private void initAnimationValue(boolean isInit) {
        mTitleScaleStart = 0.6f;
        mTitleScaleEnd = 1.0f;
        mToolbarScaleStart = 1.0f;
        mToolbarScaleEnd = 1.575f;
        mToolbarLeftStart = mToolbarTitleCopyView.getX();
        mToolbarLeftEnd = mTitleLeftEnd;
        mToolbarTopStart = mToolbarTitleCopyView.getY();
        mToolbarTopEnd = mTitleTopEnd;
        if (isInit) {
            mToolbarTitleCopyView.setAlpha(0f);
        } else {
            mTitleView.setAlpha(0f);
        }
    }

    /**
     * Sets the container's layout width by linear interpolation, truncated to int.
     */
    private void updateWidth(float start, float end, float fraction) {
        View view = mTitleTextContainer;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = (int) getAnimatedValue(start, end, fraction);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Subtracts the margin from the given width. If what is left is narrower than the folder icon,
     * the width collapses to 1 px. For example, width 100 with a 40 px margin leaves 60, and with
     * a 72 px icon that becomes 1.
     */
    public void updateFolderContainerWidth(int width) {
        int folderWidth = width
                - mTitleFolderContainer.getResources().getDimensionPixelSize(R.dimen.comp_title_folder_container_margin);
        if (folderWidth < mTitleFolderContainer.getResources().getDimensionPixelSize(R.dimen.comp_title_folder_icon_size)) {
            folderWidth = 1;
        }

        LoggerBase.d(TAG, "updateFolderContainerWidth# folderWidth = " + folderWidth);
        setLayoutWidth(folderWidth, mTitleFolderContainer);
    }

    /**
     * Places the container by setX and setY, which bypass layout params and survive relayout
     * through translation.
     */
    private void updateTitleLeftTop(int startX, int startY, int endX, int endY, float fraction) {
        View view = mTitleTextContainer;
        view.setX(getAnimatedValue(startX, endX, fraction));
        view.setY(getAnimatedValue(startY, endY, fraction));
    }

    private void updateHeight(int titleHeight) {
        View view = mTitleTextContainer;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = titleHeight;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Linear interpolation: fraction 0 gives start and fraction 1 gives end. Values outside 0 to 1
     * extrapolate. For example, start 10, end 30 and fraction 0.5 give 20.
     */
    private float getAnimatedValue(float start, float end, float fraction) {
        return (end - start) * fraction + start;
    }

    /**
     * Applies a new size directly without animation and keeps the folder container width in step
     * with the title width.
     */
    public void updateWidth(int width, int titleHeight) {
        setLayoutHeight(titleHeight, mTitleTextContainer);
        setLayoutWidth(width, mTitleTextContainer);

        updateFolderContainerWidth(width);
    }

    private void setLayoutHeight(int height, View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    private void setLayoutWidth(int width, View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Adds the title view's layout-param height, not its measured height, to the end top position.
     */
    public int getBottom() {
        return mTitleTopEnd + mTitleView.getLayoutParams().height;
    }

    /**
     * Implemented by the owner, which supplies the presenter and receives the onShow and onHide
     * calls made at the start of each transition setup.
     */
    public interface Contract {
        AppCompatActivity getActivity();

        TitleEditorPresenter getPresenter();

        void onHide();

        void onShow();
    }
}
