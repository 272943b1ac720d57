/*
 * Drives a bottom bar, inflated into the activity's bottom cover container, that offers an
 * add-to-note action and slides and fades in and out. show() and hide() share one fade animator
 * and two slide animations, and cancel them before restarting so each transition starts fresh. The
 * container's visibility is the shown or hidden state that isShowing() reads. A tap on the bar
 * calls the supplied listener with a null view. showSubMenu() places an AI popup, built by
 * initSubMenu, above an anchor button. Its summarize and translate items dismiss the popup and
 * hide the bar before forwarding the click.
 */
package com.samsung.android.support.senl.nt.composer.main.pdfwriter.presenter.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.samsung.android.support.senl.cm.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class PwAddToNoteBottomView {
    private static final String TAG = Logger.createTag("PwAddToNoteBottomView");
    /**
     * Container found by id in the activity; the layout is inflated into it, and its visibility
     * and alpha are what the animations change.
     */
    private ViewGroup mAddToNoteBottomView;
    private View.OnClickListener mOnClickListener;
    private PopupWindow mPopupWindow;
    /**
     * Reused by show (0 to 1 over 200 ms) and hide (1 to 0 over 100 ms); values and duration are
     * reset before each start.
     */
    private ValueAnimator mFadeInOutAnimator;
    private Animation mSlideDownAnimation;
    private Animation mSlideUpAnimation;
    /**
     * Called after the popup is dismissed and the bar hidden; when null, the click only closes the
     * menu.
     */
    private View.OnClickListener mSummarizeOnClickListener;
    private View.OnClickListener mTranslateOnClickListener;

    public PwAddToNoteBottomView(final Activity act, View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        mAddToNoteBottomView = act.findViewById(R.id.comp_bottom_cover_container);
        // With attachToRoot true, inflate returns the root, so bottomView is the container itself
        // and the click listener below covers the whole bar.
        View bottomView = act.getLayoutInflater().inflate(R.layout.pdf_add_to_note_bottom, mAddToNoteBottomView, true);
        TextView toastText = bottomView.findViewById(R.id.toast_text);
        toastText.setText(act.getResources().getString(R.string.ai_action_add_to_note));

        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    // The listener receives null rather than the tapped view, so it must not rely
                    // on its argument.
                    mOnClickListener.onClick(null);
                }
            }
        });
        // Must run in the constructor because show, hide and isAnimationRunning call the animators
        // directly.
        initAnimation();
    }

    public void addClickListener(Activity activity, View.OnClickListener summarizeOnClickListener, View.OnClickListener translateOnClickListener, View.OnClickListener aiAssistOnClickListener) {
    }

    /**
     * Returns at once when the bar is not visible. When animated, it fades to 0 over 100 ms and
     * slides down over 330 ms, and the slide-down end callback sets GONE. Otherwise GONE is set
     * straight away.
     */
    public void hide(boolean isAnimate) {
        if (!isShowing()) {
            return;
        }

        if (mFadeInOutAnimator.isRunning()) {
            mFadeInOutAnimator.cancel();
        }

        if (isAnimate) {
            mFadeInOutAnimator.setFloatValues(1, 0);
            mFadeInOutAnimator.setDuration(100);
            mFadeInOutAnimator.start();
        }

        // Both slides are cancelled so a slide-up still in progress cannot keep running under the
        // new hide.
        mSlideUpAnimation.cancel();
        mSlideDownAnimation.cancel();
        if (isAnimate) {
            mAddToNoteBottomView.startAnimation(mSlideDownAnimation);
        } else {
            mAddToNoteBottomView.setVisibility(View.GONE);
        }
    }

    private void initAnimation() {
        // Y moves from 1.0 to 0 of the bar's own height; a 200 px bar starts 200 px lower and
        // rises to rest over 500 ms.
        mSlideUpAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1.0F,
                Animation.RELATIVE_TO_SELF, 0);
        mSlideUpAnimation.setDuration(500);
        mSlideUpAnimation.setInterpolator(new PathInterpolator(0.22F, 0.25F, 0F, 1F));

        // The reverse move: from rest down by the bar's full height over 330 ms, which takes it
        // out of view before it is removed.
        mSlideDownAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1.0F);
        mSlideDownAnimation.setDuration(330);
        mSlideDownAnimation.setInterpolator(new PathInterpolator(0.33F, 0F, 0.4F, 1.0F));
        // Only this end callback removes the bar after an animated hide, so isShowing() stays true
        // for the whole 330 ms.
        mSlideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mAddToNoteBottomView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mFadeInOutAnimator = new ValueAnimator();
        mFadeInOutAnimator.setInterpolator(new LinearInterpolator());
        mFadeInOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The cast holds because the animator is only ever given float values.
                mAddToNoteBottomView.setAlpha((float) animation.getAnimatedValue());
            }
        });
    }

    /**
     * Inflates the shared AI menu layout without a parent, hides three of its items and wires the
     * other two. It then wraps it in a focusable popup that closes on an outside touch and
     * overlaps its anchor.
     */
    private void initSubMenu(Context context) {
        ViewGroup subMenuLayout = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.ai_menu_context_style_layout, null, false);

        // hide the other AI menu items, only summarize and translate are shown
        subMenuLayout.findViewById(R.id.ai_menu_btn_autoformat).setVisibility(View.GONE);
        subMenuLayout.findViewById(R.id.ai_menu_btn_spelling_correction).setVisibility(View.GONE);
        subMenuLayout.findViewById(R.id.ai_stt_menu_btn).setVisibility(View.GONE);
        // The order is dismiss the popup, hide the bar with animation, then forward the click with
        // the menu item view.
        subMenuLayout.findViewById(R.id.ai_menu_btn_summarize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                PwAddToNoteBottomView.this.hide(true);
                if (mSummarizeOnClickListener != null) {
                    mSummarizeOnClickListener.onClick(view);
                }
            }
        });

        subMenuLayout.findViewById(R.id.ai_menu_btn_translate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                PwAddToNoteBottomView.this.hide(true);
                if (mTranslateOnClickListener != null) {
                    mTranslateOnClickListener.onClick(v);
                }
            }
        });

        // Wrap-content size; the real size is measured in showSubMenu before placing it.
        mPopupWindow = new PopupWindow(subMenuLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setClippingEnabled(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        // With overlap on, the popup's top starts at the anchor's top, which is what the negative
        // y offset in showSubMenu builds on.
        mPopupWindow.setOverlapAnchor(true);
        mPopupWindow.setBackgroundDrawable(context.getDrawable(R.drawable.ai_menu_toolbar_bg));
        mPopupWindow.setElevation(8);

        mPopupWindow.setAnimationStyle(R.style.MorePopupEnterExitAnimation);
    }

    /**
     * True while either slide has started but not ended, or while the fade animator runs.
     */
    public boolean isAnimationRunning() {
        if ((mSlideUpAnimation != null && mSlideUpAnimation.hasStarted() && !mSlideUpAnimation.hasEnded())
                || (mSlideDownAnimation != null && mSlideDownAnimation.hasStarted() && !mSlideDownAnimation.hasEnded())
                || mFadeInOutAnimator.isRunning()) {
            return true;
        }
        return false;
    }

    public boolean isShowing() {
        // VISIBLE counts as showing even during an animated hide, since GONE is applied only when
        // the slide-down ends.
        return mAddToNoteBottomView != null && mAddToNoteBottomView.getVisibility() == View.VISIBLE;
    }

    public void show() {
        LoggerBase.i(TAG, "show#");
        // Returns early only when visible and not in an unfinished slide-down. So a show() during
        // an animated hide reverses it instead of being ignored.
        if (isShowing() && !(mAddToNoteBottomView.getAnimation() == mSlideDownAnimation
                && !mSlideDownAnimation.hasEnded())) {
            return;
        }

        // Cancelling both slides before setting VISIBLE makes any end callback from an interrupted
        // slide-down run first, so its GONE cannot follow this VISIBLE.
        mSlideUpAnimation.cancel();
        mSlideDownAnimation.cancel();
        mAddToNoteBottomView.setVisibility(View.VISIBLE);
        mAddToNoteBottomView.startAnimation(mSlideUpAnimation);

        if (mFadeInOutAnimator.isRunning()) {
            mFadeInOutAnimator.cancel();
        }
        // Starts from 0 even if a hide had faded only part way, so the bar always fades in fully
        // over 200 ms.
        mFadeInOutAnimator.setFloatValues(0F, 1F);
        mFadeInOutAnimator.setDuration(200);
        mFadeInOutAnimator.start();
    }

    /**
     * Does nothing while the bar is hidden. It measures the popup content at its natural size so
     * the offsets can be computed before the popup is first shown.
     */
    public void showSubMenu(View aiAssistButton) {
        if (!isShowing()) {
            return;
        }
        mPopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);

        Rect offsetRect = new Rect();
        aiAssistButton.getGlobalVisibleRect(offsetRect);
        int yOffset = (int) ResourceUtils.convertDpToPixel(aiAssistButton.getContext(), 12f);
        // x centres the popup on the button: a 120 px button and a 300 px popup give (120 - 300) /
        // 2 = -90. y lifts it by its height plus 12 dp; at density 3, a 400 px popup gets -400 -
        // 36 = -436, leaving a 12 dp gap above the button.
        mPopupWindow.showAsDropDown(aiAssistButton,
                (aiAssistButton.getWidth() - mPopupWindow.getContentView().getMeasuredWidth()) / 2,
                -mPopupWindow.getContentView().getMeasuredHeight() - yOffset);
    }

}
