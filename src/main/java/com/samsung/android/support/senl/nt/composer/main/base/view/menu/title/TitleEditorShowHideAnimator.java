/*
 * Drives the animated switch between the compact toolbar title and the expanded title editor
 * panel. initShowState or initHideState first sets up the views and stores start and end container
 * heights and toolbar alphas in fields. animate then runs a ValueAnimator from a given fraction up
 * to 1, and each frame calls updateAllViewByFraction to interpolate height, title, lock view,
 * navigation rotation and several alphas. When the run finishes, updateExtendedState or
 * updateHideState sets the final visibility and focus, and a separate fade set handles the info
 * rows and tags. mIsExtending and mIsHiding mark a transition in progress.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.title;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.samsung.android.spr.drawable.animation.interpolator.SineInOut33;
import com.samsung.android.spr.drawable.animation.interpolator.SineInOut70;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.title.TitleEditorPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class TitleEditorShowHideAnimator {
    private static final String TAG = Logger.createTag("TitleEditorShowHideAnimator");
    private final Contract mContract;
    private final TitleEditorViewSet mViewSet;
    /**
     * Main transition set, replaced on every animate call; cancel and release only reach the most
     * recent one.
     */
    private AnimatorSet mAnimatorSetGeneral;
    /**
     * Fade of info rows and tag list; any running one is cancelled before a new one starts so two
     * fades never write the same views' alpha.
     */
    private AnimatorSet mAnimatorSetForDataAndTag;
    /**
     * Set in initShowState and cleared in updateExtendedState; mIsHiding is set in initHideState
     * and cleared in updateHideState.
     */
    private boolean mIsExtending;
    private boolean mIsHiding;

    // Animator Params
    private int mToolbarTitleMaxWidth;
    /**
     * Alpha range for the toolbar action buttons; updateAllViewByFraction passes it swapped to the
     * toolbar cover, so the cover fades opposite to the buttons.
     */
    private float mAlphaStart;
    private float mAlphaEnd;
    /**
     * Title container height at fraction 0 and 1, consumed by updateTitleContainerHeight on every
     * frame.
     */
    private int mTitleContainerHStart;
    private int mTitleContainerHEnd;
    private SineInOut33 mSineInOut33;
    private SineInOut70 mSineInOut70;
    /**
     * True when an AI cover exists and is enabled; it selects the end margin and title height, so
     * it must be refreshed before those getters are read.
     */
    private boolean mIsCoverShowing;

    /**
     * Logs each callback; subclasses in animate check for a live activity and then call super
     * before acting.
     */
    public static class TitleEditorAnimatorListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationCancel(Animator animation) {
            LoggerBase.d(TAG, "onAnimationCancel# ");
        }

        @Override
        public void onAnimationStart(Animator animation) {
            LoggerBase.d(TAG, "onAnimationStart# ");
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            LoggerBase.d(TAG, "onAnimationEnd# ");
        }
    }

    /**
     * Alpha equals fraction when showing and 1 - fraction when reversing, e.g. fraction 0.25
     * reversed gives 0.75.
     */
    public void updateCoeditAddMemberView(float fraction, boolean isReverse) {
        float endAlpha = isReverse ? 1 - fraction : fraction;
        mViewSet.getCoeditAddMember().getView().setAlpha(endAlpha);
    }

    /**
     * Host access; a null activity makes the animation callbacks skip their work.
     */
    public interface Contract {
        AppCompatActivity getActivity();

        TitleEditorPresenter getPresenter();
    }

    public TitleEditorShowHideAnimator(TitleEditorViewSet viewSet, Contract contract) {
        this.mViewSet = viewSet;
        this.mContract = contract;
    }

    public boolean isHiding() {
        return mIsHiding;
    }

    /**
     * True from the start of show or hide setup until the matching final-state method runs.
     */
    public boolean isAnimating() {
        return mIsExtending || mIsHiding;
    }

    /**
     * Initialize the views for slide-down (appear) of the TitleEditor.
     */
    public void initShowState() {
        // Do not initDate when shown.
        if (mViewSet.getTitleContainer().getVisibility() == View.VISIBLE) {
            return;
        }
        // The toolbar title may not be found yet; search once and abort before any flag or view is
        // changed if it is still missing.
        if (mViewSet.getToolbarTitle() == null) {
            mViewSet.findViewOnToolbar();
        }
        if (mViewSet.getToolbarTitle() == null) {
            LoggerBase.d(TAG, "not found title");
            return;
        }
        // Computed before the margin and height getters run, because they switch resources on this
        // flag.
        mIsCoverShowing = mContract.getPresenter().getAiCoverMenuViewPresenter().hasCover() && mContract.getPresenter().getAiCoverMenuViewPresenter().isCoverEnabled();
        mContract.getPresenter().getAiMenuManager().releaseAiDrawing();
        LoggerBase.d(TAG, "initShowState# mIsCoverShowing : " + mIsCoverShowing);

        mToolbarTitleMaxWidth = mViewSet.calculateTitleMaxWidth();
        // Stays true until updateExtendedState runs at the end of the show animation.
        mIsExtending = true;

        mViewSet.attachNaviUpButton();
        mViewSet.getNaviUpView().setVisibility(View.VISIBLE);
        mViewSet.getTitleContainer().setVisibility(View.VISIBLE);
        mViewSet.getParentLockView().setVisibility(View.VISIBLE);
        mViewSet.getParentView().setVisibility(View.VISIBLE);
        mViewSet.getFolderViewManager().updateFolderInfo();
        mViewSet.getNoteInfoViewManager().updateInfoContainer();

        // Starts invisible; the info fade in updateExtendedState brings it to full alpha together
        // with the other info rows.
        mViewSet.getTitleCoeditMemberListView().setAlpha(0);
        mViewSet.getTitleCoeditMemberListView().updateCoeditMemberListView();
        // disable bottom Docker animation when open TitleComposer
        mViewSet.updateBottomDockerLockedState(true);

        // update the Title View
        AppCompatTextView toolbarTitle = mViewSet.getToolbarTitle();
        // The toolbar title is hidden while the title view moves from the toolbar title's left
        // edge to getLeftEnd and from top 0 to the top margin.
        toolbarTitle.setAlpha(0);
        TitleViewManager titleViewManager = mViewSet.getTitleView();
        titleViewManager.setToolbarTitle(toolbarTitle);
        titleViewManager.initAnimationValueTitleView(toolbarTitle.getLeft(), getLeftEnd(), 0, getTopEnd());
        titleViewManager.initShowState(getTitleWidth(), mToolbarTitleMaxWidth, getTitleHeight());
        // With a cover, the title's cover button is put in its gone state; otherwise the cover
        // view is hidden and the title view shown.
        if (mIsCoverShowing) {
            mViewSet.getTitleView().setAiCoverBtnGoneState();
        } else {
            mViewSet.getAiNoteCoverView().hide();
            mViewSet.getTitleView().getView().setVisibility(View.VISIBLE);
        }

        // initialize the NaviUp Button View
        mViewSet.getToolbarNaviUp().setAlpha(0);

        mViewSet.getTagListView().setEditable(mContract.getPresenter().isEditMode());
        mViewSet.getTagListView().updateTagListView();

        mViewSet.getNaviUpView().requestFocus();

        View toolbarView = mViewSet.getToolbarView();
        toolbarView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // Hides the main layout and its children from accessibility while the editor covers it;
        // initHideState sets both views back to YES.
        mViewSet.getMainLayoutContainerParent().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

        mViewSet.initShowState();

        // initialize the values for Animation
        Resources resources = mViewSet.getResources();
        // Container grows from the toolbar height to the extended height, which depends on whether
        // a cover is shown.
        initAnimationValueContainer(toolbarView.getHeight(), mViewSet.getExtendedTitleHeight(resources, mIsCoverShowing));
        // Toolbar buttons go from 1 to 0, and the cover, using the swapped pair, goes from 0 to 1.
        initAnimationValueAlpha(1, 0);

        // Applies the fraction-0 frame at once so the views match the collapsed look before
        // animate starts.
        updateAllViewByFraction(0, false);
        mViewSet.updateFocusNavigationTraversal();
        mViewSet.updateAccessibilityTraversal();
    }


    /**
     * The mIsHiding guard makes a repeated call during a running hide a no-op.
     */
    public void initHideState() {
        if (mIsHiding) {
            return;
        }
        if (mViewSet.getToolbarTitle() == null) {
            mViewSet.findViewOnToolbar();
        }
        if (mViewSet.getToolbarTitle() == null) {
            LoggerBase.d(TAG, "not found title");
            return;
        }
        LoggerBase.d(TAG, "initHideState#");
        mToolbarTitleMaxWidth = mViewSet.calculateTitleMaxWidth();

        mIsHiding = true;
        mViewSet.attachNaviUpButton();

        // Saves the edited title and moves focus back to the composer before collapsing.
        mContract.getPresenter().setTitle(mViewSet.getTitleView().getTitleText(), true);
        mContract.getPresenter().setFocusToComposer();

        mViewSet.getTitleContainer().setVisibility(View.VISIBLE);

        // Heights reverse the show run: from the current container height down to the toolbar
        // height.
        initAnimationValueContainer(mViewSet.getTitleContainer().getHeight(), mViewSet.getToolbarView().getHeight());
        // update the Title View
        TitleViewManager titleViewManager = mViewSet.getTitleView();
        titleViewManager.setToolbarTitle(mViewSet.getToolbarTitle());
        titleViewManager.initAnimationValueTitleView(mViewSet.getToolbarTitle().getLeft(), getLeftEnd(), 0, getTopEnd());
        titleViewManager.initHideState(getTitleWidth(), mToolbarTitleMaxWidth);

        // Buttons fade from 0 to 1 and the cover from 1 to 0; fraction 0 with isReverse true
        // renders the expanded start frame.
        initAnimationValueAlpha(0, 1);
        updateAllViewByFraction(0, true);
        // Stops a show fade that may still be running so the 150 ms hide fade does not compete
        // with it.
        if (mAnimatorSetForDataAndTag != null) {
            mAnimatorSetForDataAndTag.cancel();
        }

        AnimatorSet dataAnimatorSet = new AnimatorSet();
        Animator infoAlphaAnimator = getInfoAlphaAnimator(1, 0, 150, getSineInOut33());
        Animator tagHideAnimator = mViewSet.getTagListView().getHideAnimator();
        dataAnimatorSet.playTogether(infoAlphaAnimator, tagHideAnimator);

        // An interpolator set on an AnimatorSet is applied to its child animators, replacing the
        // one given to getInfoAlphaAnimator.
        dataAnimatorSet.setInterpolator(getSineInOut33());
        dataAnimatorSet.start();
        mAnimatorSetForDataAndTag = dataAnimatorSet;

        mViewSet.getToolbarView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        mViewSet.getMainLayoutContainerParent().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }


    /**
     * Final collapsed state: toolbar controls fully opaque, editor views gone, bottom docker
     * unlocked and mIsHiding cleared, then the presenter is notified.
     */
    public void updateHideState() {
        mViewSet.getToolbarNaviUp().setAlpha(1);
        mViewSet.getToolbarTitle().setAlpha(1);
        mViewSet.getTitleContainer().setVisibility(View.GONE);
        mViewSet.getParentLockView().setVisibility(View.GONE);
        mViewSet.getParentView().setVisibility(View.GONE);
        mViewSet.getOtherContainer().setVisibility(View.GONE);
        mViewSet.getNaviUpView().setVisibility(View.GONE);

        mViewSet.updateBottomDockerLockedState(false);

        mIsHiding = false;

        mContract.getPresenter().onHide(mViewSet.getTitleView().getView());
    }

    /**
     * Continues from fraction up to 1, and the duration scales with the part left, e.g. fraction
     * 0.4 gives (long)(333 * 0.6) = 199 ms and fraction 1 gives 0 ms.
     */
    public void animate(float fraction, boolean isExtending) {
        // A new set is built on each call; a set already running is not cancelled here.
        mAnimatorSetGeneral = new AnimatorSet();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(fraction, 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mContract.getActivity() == null) {
                    return;
                }
                // A collapse runs with isExtending false, so updates use the reversed mapping.
                updateAllViewByFraction((float) animation.getAnimatedValue(), !isExtending);
            }
        });
        valueAnimator.setDuration((long) (333 * (1 - fraction)));
        if (isExtending) {
            valueAnimator.addListener(new TitleEditorAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mContract.getActivity() == null) {
                        return;
                    }
                    super.onAnimationEnd(animation);
                    updateExtendedState();
                }
            });
            mAnimatorSetGeneral.playTogether(mViewSet.getTitleView().getShowAlphaAnimator());
        } else {
            // Both end and cancel finish the hide, so a cancelled collapse still reaches the
            // hidden state.
            valueAnimator.addListener(new TitleEditorAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mContract.getActivity() == null) {
                        return;
                    }
                    super.onAnimationEnd(animation);
                    updateHideState();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (mContract.getActivity() == null) {
                        return;
                    }
                    super.onAnimationCancel(animation);
                    updateHideState();
                }
            });
            mAnimatorSetGeneral.playTogether(mViewSet.getTitleView().getHideAlphaAnimator());
        }
        // Joins the value animator to the title alpha animator; the SineInOut70 interpolator set
        // next applies to both.
        mAnimatorSetGeneral.playTogether(valueAnimator);
        mAnimatorSetGeneral.setInterpolator(getSineInOut70());
        // Starting is deferred until the title container has been laid out.
        postAnimationAfterLaidOut();
    }

    /**
     * Runs when the show animation ends: reveals and positions the other container, fades in info
     * and tags, and clears mIsExtending.
     */
    private void updateExtendedState() {
        mContract.getPresenter().onShow();
        mViewSet.getOtherContainer().setVisibility(View.VISIBLE);
        // Placed after becoming visible, because its Y is derived from the title text or cover
        // bottom.
        updateOtherContainer("updateExtendedState");

        mViewSet.getTitleView().updateCuePosition(false);

        if (mAnimatorSetForDataAndTag != null) {
            mAnimatorSetForDataAndTag.cancel();
        }
        AnimatorSet dataAnimatorSet = new AnimatorSet();

        // Fade in takes 200 ms, compared with 150 ms for the fade out in initHideState.
        Animator infoAlphaAnimator = getInfoAlphaAnimator(0, 1, 200, getSineInOut33());
        Animator tagShowAnimator = mViewSet.getTagListView().getShowAnimator();
        dataAnimatorSet.playTogether(infoAlphaAnimator, tagShowAnimator);
        dataAnimatorSet.start();
        mAnimatorSetForDataAndTag = dataAnimatorSet;

        mIsExtending = false;
        mViewSet.getTitleView().getView().setEnabled(true);

        // Only edit mode moves focus into the title and opens the keyboard.
        if (mContract.getPresenter().isEditMode()) {
            mViewSet.getTitleView().getView().requestFocus();
            mContract.getPresenter().showSoftInput(mViewSet.getTitleView().getView());

        }
    }

    /**
     * One animator drives the alpha of five views together; a null interpolator keeps the
     * ValueAnimator default.
     */
    private Animator getInfoAlphaAnimator(float startAlpha, float endAlpha, int duration, Interpolator interpolator) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startAlpha, endAlpha);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                mViewSet.getAiNoteContainer().setAlpha(alpha);
                mViewSet.getOtherContainerFirstLine().setAlpha(alpha);
                mViewSet.getOtherContainerFirstLineDivider().setAlpha(alpha);
                mViewSet.getInfoContainer().setAlpha(alpha);
                mViewSet.getTitleCoeditMemberListView().setAlpha(alpha);
            }
        });
        valueAnimator.setDuration(duration);
        if (interpolator != null) {
            valueAnimator.setInterpolator(interpolator);
        }
        return valueAnimator;
    }

    /**
     * If the container has not been laid out, the start is posted to its queue so it runs later;
     * the field is read at that time, so a newer set stored by another animate call would be the
     * one started.
     */
    private void postAnimationAfterLaidOut() {
        if (mViewSet.getTitleContainer().isLaidOut()) {
            mAnimatorSetGeneral.start();
        } else {
            mViewSet.getTitleContainer().post(new Runnable() {
                @Override
                public void run() {
                    mAnimatorSetGeneral.start();
                }
            });
        }
    }

    private void initAnimationValueContainer(int heightStart, int heightEnd) {
        mTitleContainerHEnd = heightEnd;
        mTitleContainerHStart = heightStart;
    }

    private void initAnimationValueAlpha(float alphaStart, float alphaEnd) {
        mAlphaStart = alphaStart;
        mAlphaEnd = alphaEnd;
    }

    /**
     * Per-frame update shared by setup and the running animation; each helper maps the same
     * fraction onto its own views.
     */
    private void updateAllViewByFraction(float fraction, boolean isReverse) {
        updateTitleContainerHeight(mTitleContainerHStart, mTitleContainerHEnd, fraction);
        mViewSet.getTitleView().updateViewByFraction(fraction, isReverse);
        mViewSet.updateScreenLockView(fraction, isReverse);
        updateNaivButton(fraction, isReverse);
        updateToolbarButtons(mAlphaStart, mAlphaEnd, fraction);
        // Arguments are swapped on purpose, so the cover alpha moves opposite to the toolbar
        // buttons.
        updateToolbarCover(mAlphaEnd, mAlphaStart, fraction);
        updateFavoriteView(fraction, isReverse);
        updateCoeditAddMemberView(fraction, isReverse);
    }

    /**
     * Does nothing while the favorite view is gone; otherwise it refreshes its state and fades it
     * like the add-member view.
     */
    public void updateFavoriteView(float fraction, boolean isReverse) {
        if (mViewSet.getFavorite().getView().getVisibility() == View.GONE) {
            return;
        }

        mViewSet.getFavorite().updateState();

        float endAlpha = isReverse ? 1 - fraction : fraction;
        mViewSet.getFavorite().getView().setAlpha(endAlpha);
    }

    /**
     * Rotates the up button by up to 90 degrees, negative in RTL, e.g. fraction 0.5 showing gives
     * 45 and fraction 0.25 reversed gives 67.5.
     */
    private void updateNaivButton(float fraction, boolean isReverse) {
        float endAlpha = isReverse ? 1 - fraction : fraction;
        int rotation = LocaleUtils.isRTLMode() ? -90 : 90;
        mViewSet.getNaviUpView().setRotation(endAlpha * rotation);
    }

    private void updateTitleContainerHeight(int heightStart, int heightEnd, float fraction) {
        ViewGroup.LayoutParams layoutParams = mViewSet.getTitleContainer().getLayoutParams();
        // Linear height with the int cast truncating, e.g. start 168, end 600, fraction 0.5 gives
        // 384; setting the params each frame triggers a relayout.
        layoutParams.height = (int) (heightStart + (heightEnd - heightStart) * fraction);
        mViewSet.getTitleContainer().setLayoutParams(layoutParams);
    }

    private void updateToolbarButtons(float alphaStart, float alphaEnd, float fraction) {
        // The action buttons view may be absent, in which case only the other updates run.
        if (mViewSet.getToolbarActionBtns() != null) {
            mViewSet.getToolbarActionBtns().setAlpha(alphaStart + (alphaEnd - alphaStart) * fraction);
        }
    }

    private void updateToolbarCover(float alphaStart, float alphaEnd, float fraction) {
        mViewSet.getToolbarCoverView().setAlpha(alphaStart + (alphaEnd - alphaStart) * fraction);
    }

    /**
     * Places the other container just under the title text, or under the cover plus twice the
     * cover margin when a cover shows, plus a fixed 10 px offset.
     */
    private void updateOtherContainer(String from) {
        int otherContainerY = mViewSet.getTitleView().getTitleTextContainerBottom();

        if (mIsCoverShowing) {
            otherContainerY = mViewSet.getAiNoteCoverView().getBottom()
                    + mViewSet.getResources().getDimensionPixelSize(R.dimen.comp_title_note_cover_view_height_margin) * 2;
        }
        mViewSet.getOtherContainer().setY(otherContainerY + 10);
        LoggerBase.d(TAG, "updateOtherContainer# caller : " + from + ", getY : " + mViewSet.getOtherContainer().getY() + ", IsCoverShowing : " + mIsCoverShowing);
    }

    /**
     * Switches an open editor into cover layout when a cover has newly become present and enabled;
     * it returns early if the cover is already shown or the composer state does not support AI
     * covers.
     */
    public void updateNoteCover() {
        if (mIsCoverShowing || !mContract.getPresenter().getComposerModel().getComposerState().isSupportedAiCover()) {
            return;
        }

        mIsCoverShowing = mContract.getPresenter().getAiCoverMenuViewPresenter().hasCover() && mContract.getPresenter().getAiCoverMenuViewPresenter().isCoverEnabled();
        if (!mIsCoverShowing) {
            return;
        }
        Resources resources = mViewSet.getResources();
        int extendedTitleHeight = mViewSet.getExtendedTitleHeight(resources, mIsCoverShowing);

        mViewSet.getTitleView().setAiCoverBtnGoneState();

        mViewSet.getAiNoteCoverView().show();
        mViewSet.getTitleView().getTitleViewShowHideAnimator().updateWidth(getTitleWidth(), getTitleHeight());
        // With fraction 1.0 the start value drops out and the height equals extendedTitleHeight.
        updateTitleContainerHeight(0, extendedTitleHeight, 1.0f);
        updateOtherContainer("updateNoteCover");
    }


    /**
     * Reverses updateNoteCover once the cover is no longer present or enabled; the flag is
     * refreshed first and the method returns if a cover still shows.
     */
    public void hideNoteCover() {
        mIsCoverShowing = mContract.getPresenter().getAiCoverMenuViewPresenter().hasCover() && mContract.getPresenter().getAiCoverMenuViewPresenter().isCoverEnabled();
        if (mIsCoverShowing) {
            return;
        }
        Resources resources = mViewSet.getResources();

        mViewSet.getAiNoteCoverView().hide();
        // Called after the flag turns false, so the width and height use the no-cover margin and
        // height resources.
        updateTitleWidth();
        updateTitleContainerHeight(0, mViewSet.getExtendedTitleHeight(resources, mIsCoverShowing), 1.0f);
        updateOtherContainer("hideNoteCover");
        mViewSet.getTitleContainer().setVisibility(View.VISIBLE);
        mViewSet.getTitleView().getView().setVisibility(View.VISIBLE);
        mViewSet.getTitleView().initCoverShowStatOneTitle();
    }

    public void updateTitleWidth() {
        mViewSet.getTitleView().getTitleViewShowHideAnimator().updateWidth(getTitleWidth(), getTitleHeight());
    }

    private int getTopEnd() {
        return mViewSet.getResources().getDimensionPixelSize(R.dimen.comp_title_text_top_margin);
    }

    private int getLeftEnd() {
        // The end position is 0 in LTR and the end margin in RTL.
        return LocaleUtils.isRTLMode() ? getEndMargin() : 0;
    }

    private int getEndMargin() {
        return mViewSet.getResources().getDimensionPixelSize(mIsCoverShowing ? R.dimen.comp_title_margin_end_with_cover :  R.dimen.comp_title_text_end_margin);
    }

    private int getTitleHeight() {
        return mViewSet.getResources().getDimensionPixelSize(mIsCoverShowing ? R.dimen.comp_title_text_container_height_with_cover:R.dimen.comp_title_text_container_height);
    }

    private int getTitleWidth() {
        // Title width is the toolbar width minus the end margin chosen by mIsCoverShowing.
        return mViewSet.getToolbarView().getWidth() - getEndMargin();
    }

    /**
     * Stops only a running main set; the info and tag fade set is left untouched, as it is in
     * release.
     */
    public void cancel() {
        if (mAnimatorSetGeneral != null && mAnimatorSetGeneral.isRunning()) {
            mAnimatorSetGeneral.cancel();
        }
    }

    public void release() {
        // Cancels the main set without checking whether it is running.
        if (mAnimatorSetGeneral != null) {
            mAnimatorSetGeneral.cancel();
        }
    }

    /**
     * Created on first use and reused by every later call.
     */
    private SineInOut33 getSineInOut33() {
        if (mSineInOut33 == null) {
            mSineInOut33 = new SineInOut33();
        }
        return mSineInOut33;
    }

    private SineInOut70 getSineInOut70() {
        if (mSineInOut70 == null) {
            mSineInOut70 = new SineInOut70();
        }
        return mSineInOut70;
    }
}
