/*
 * Frame layout that plays a Lottie animation and fades tagged text messages in and out over it in
 * step with the animation. Construction calls the subclass initialize hook, then inflates the
 * layout and finds the container. setLottieAnimation must run before play and cancel do anything;
 * its listener starts the message fades on each start and repeat and cancels them on cancel. On a
 * changed layout the subclass sizes the container, a one-shot listener reports the container's top
 * and bottom to the Contract, and message padding is recomputed from the animation's measured
 * size.
 */
package com.samsung.android.support.senl.nt.base.winset.view.lottie;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.R;
import com.samsung.android.support.senl.nt.base.winset.view.lottie.LottieResource.MessageInfo;

import java.util.HashMap;
import java.util.Map;

public abstract class LottieWithMessageLayout extends FrameLayout {
    private static final String TAG = "LottieWithMessageLayout";
    /**
     * mMessageTextColor is applied to new message views, and onMeasure reads mMessageTextSize and
     * mDefaultLottieWidth.
     */
    @ColorInt
    protected int mMessageTextColor;
    protected float mMessageTextSize;
    protected float mDefaultLottieWidth;
    protected float mDefaultLottieHeight;
    protected float mLottieWidthRatio;
    protected float mLottieHeightRatio;
    private Contract mContract;
    private LottieAnimationView mLottieAnimationView;
    protected FrameLayout mLottieContainer;
    /**
     * Keyed by tag, so adding a message with an existing tag replaces it; stays null until the
     * first addMessageInfo.
     */
    private Map<String /* tag */, MessageInfo> mMessageInfos;

    public LottieWithMessageLayout(Context context) {
        super(context);
        init(context);
    }

    public LottieWithMessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LottieWithMessageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Fades the message from 0 to 1 after showDelay over showDuration. Unless dismissDelay is
     * negative, it then fades back to 0 after dismissDelay over dismissDuration and hides the
     * view. With 500, 300, 2000 and 300, the text is fully shown at 800 ms, starts fading at 2800
     * ms and turns invisible at 3100 ms.
     */
    private void animateMessageView(@NonNull final TextView messageView, @NonNull final MessageInfo messageInfo) {
        LoggerBase.d(TAG, "animateMessageView# show: " + messageInfo.tag);
        // Resetting alpha first restarts the fade from nothing when a repeat reuses a view that is
        // already visible.
        messageView.setAlpha(0f);
        messageView.setVisibility(VISIBLE);
        messageView.animate().alpha(1f).
                setStartDelay(messageInfo.showDelay).
                setDuration(messageInfo.showDuration).
                setInterpolator(new LinearInterpolator()).
                withEndAction(new Runnable() {
            @Override
            public void run() {
                // A negative delay leaves the message on screen until the next start, repeat or
                // cancel.
                if (messageInfo.dismissDelay < 0) {
                    return;
                }
                LoggerBase.d(TAG, "animateMessageView# dismiss: " + messageInfo.tag);
                messageView.animate().alpha(0f).
                        setStartDelay(messageInfo.dismissDelay).
                        setDuration(messageInfo.dismissDuration).
                        setInterpolator(new LinearInterpolator()).
                        withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // INVISIBLE rather than GONE keeps the view's space in the container.
                        messageView.setVisibility(INVISIBLE);
                    }
                }).start();
            }
        }).start();
    }

    private void cancelTextAnimation() {
        if (mMessageInfos == null) {
            return;
        }

        for (Map.Entry<String, MessageInfo> entry : mMessageInfos.entrySet()) {
            MessageInfo messageInfo = entry.getValue();
            cancelTextViewAnimation(messageInfo.tag);
        }
    }

    private void cancelTextViewAnimation(String tag) {
        TextView messageView = findViewWithTag(tag);
        if (messageView == null) {
            return;
        }
        // A cancelled ViewPropertyAnimator skips its end action, so a cancelled fade-in never
        // starts the fade-out and the text keeps its current alpha.
        messageView.animate().cancel();
    }

    /**
     * Returns the existing view for the tag if one is in this layout's tree, so each tag gets one
     * TextView that is reused across repeats. Otherwise it inflates a view, using this layout as
     * parent only for layout params, and adds it to the container.
     */
    @Nullable
    private TextView getMessageView(Context context, MessageInfo messageInfo) {
        if (mLottieContainer == null) {
            return null;
        }

        TextView messageView = findViewWithTag(messageInfo.tag);
        if (messageView != null) {
            return messageView;
        }

        messageView = (TextView) LayoutInflater.from(context).
                inflate(R.layout.lottie_msg_view, this, false);
        messageView.setTag(messageInfo.tag);
        messageView.setText(messageInfo.stringRes);
        messageView.setTextColor(mMessageTextColor);
        // Forced to left-to-right so view-end alignment always means the right side, and the
        // left-side flag keeps its meaning under RTL locales.
        messageView.setLayoutDirection(LAYOUT_DIRECTION_LTR);
        messageView.setTextAlignment(messageInfo.isLeftSideOfLottie ?
                TEXT_ALIGNMENT_VIEW_END : TEXT_ALIGNMENT_VIEW_START);
        mLottieContainer.addView(messageView);

        return messageView;
    }

    /**
     * initialize runs before inflation, so the container and the animation view are still null
     * inside it.
     */
    private void init(Context context) {
        // Init abstract
        initialize();

        // Inflate layout
        LayoutInflater.from(context).inflate(R.layout.lottie_with_message_layout, this, true);

        mLottieContainer = findViewById(R.id.lottie_container);
    }

    private void initTextAnimations() {
        if (mMessageInfos == null) {
            return;
        }

        for (Map.Entry<String, MessageInfo> entry : mMessageInfos.entrySet()) {
            MessageInfo messageInfo = entry.getValue();
            initTextViewAnimation(getContext(), messageInfo);
        }
    }

    private void initTextViewAnimation(Context context, MessageInfo messageInfo) {
        if (context == null || messageInfo == null) {
            return;
        }

        TextView messageView = getMessageView(context, messageInfo);
        if (messageView == null) {
            return;
        }

        animateMessageView(messageView, messageInfo);
    }

    /**
     * The listener is added before the subclass resizes the container, so it catches the layout
     * pass that the resize triggers. It removes itself after the first callback, which reports the
     * container's visible top and bottom in global coordinates.
     */
    private void updateLottieContainer(float width, float height) {
        if (mLottieContainer == null || height <= 0 || width <= 0) {
            return;
        }

        mLottieContainer.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v,
                                       int left,
                                       int top,
                                       int right,
                                       int bottom,
                                       int oldLeft,
                                       int oldTop,
                                       int oldRight,
                                       int oldBottom) {
                if (mContract != null) {
                    Rect lottieRect = new Rect();
                    v.getGlobalVisibleRect(lottieRect);
                    mContract.onLottieContainerLayoutChange(lottieRect.top, lottieRect.bottom);
                }
                mLottieContainer.removeOnLayoutChangeListener(this);
            }
        });
        updateLottieContainerSize(width, height);
    }

    private void updateMessageView(Context context, final MessageInfo messageInfo) {
        if (context == null || messageInfo == null) {
            return;
        }

        final TextView messageView = getMessageView(context, messageInfo);
        if (messageView == null) {
            return;
        }

        // Posted so padding is computed after the animation view has been measured. It reads
        // mLottieAnimationView, which setLottieAnimation assigns. With a 400 px wide view and
        // startRatio 0.25, the start padding is 100 px.
        messageView.post(new Runnable() {
            @Override
            public void run() {
                int paddingRelativeStart = (int) (mLottieAnimationView.getMeasuredWidth() *
                        messageInfo.startRatio);
                int paddingRelativeEnd = (int) (mLottieAnimationView.getMeasuredWidth() *
                        messageInfo.endRatio);
                int paddingTop = (int) (mLottieAnimationView.getMeasuredHeight() *
                        messageInfo.topRatio);
                messageView.setPaddingRelative
                        (paddingRelativeStart, paddingTop,
                                paddingRelativeEnd, messageView.getPaddingBottom());
            }
        });
    }

    private void updateMessageViews() {
        if (mMessageInfos == null) {
            return;
        }

        for (Map.Entry<String, MessageInfo> entry : mMessageInfos.entrySet()) {
            MessageInfo messageInfo = entry.getValue();
            updateMessageView(getContext(), messageInfo);
        }
    }

    /**
     * Only stores the message; it is shown on the next animation start or repeat.
     */
    public void addMessageInfo(@NonNull MessageInfo item) {
        if (mMessageInfos == null) {
            mMessageInfos = new HashMap<>();
        }
        mMessageInfos.put(item.tag, item);
    }

    public void cancelLottieAnimation() {
        if (mLottieAnimationView == null) {
            return;
        }
        mLottieAnimationView.cancelAnimation();
    }

    public abstract float getDefaultLottieHeight();

    public abstract float getDefaultLottieWidth();

    public abstract float getLottieHeightRatio();

    public abstract float getLottieWidthRatio();

    public abstract void initialize();

    @Override
    public void onLayout(boolean changed,
                         int left,
                         int top,
                         int right,
                         int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Sizes and padding are recomputed only when this layout's bounds changed.
        if (!changed) {
            return;
        }

        updateLottieContainer(Math.abs(left - right), Math.abs(top - bottom));
        updateMessageViews();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // textSize = defaultTextSize * lottie container width / default lottie semantic width * density
        if (mLottieContainer == null) {
            return;
        }
        // With text size 12, density 2, container width 540 and default width 360, this gives 12 ×
        // 2 × 540 / 360 = 36 px.
        float textSize = mMessageTextSize * mLottieContainer.getResources().getDisplayMetrics().density
                * mLottieContainer.getMeasuredWidth() / mDefaultLottieWidth;
        int childCount = mLottieContainer.getChildCount();
        for (int idx = 0; idx < childCount; idx++) {
            View childView = mLottieContainer.getChildAt(idx);
            if (childView instanceof TextView) {
                TextView textView = (TextView) childView;
                // Comparing whole pixels skips setTextSize when the size is unchanged, since
                // setting it requests another layout.
                if ((int) textSize != (int) textView.getTextSize()) {
                    LoggerBase.d(TAG, "onMeasure# idx :" + idx + " textSize: " + textSize);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
            }
        }
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);

        // Relative padding depends on the layout direction, so it is reapplied when the direction
        // changes.
        updateMessageViews();
    }

    public void playLottieAnimation() {
        if (mLottieAnimationView == null) {
            return;
        }
        mLottieAnimationView.playAnimation();
    }

    public void setContract(Contract contract) {
        mContract = contract;
    }

    public void setLottieAnimation(String animationFile, int repeatCount) {
        // The animation view is looked up here, so play and cancel do nothing until this method
        // has run.
        mLottieAnimationView = findViewById(R.id.lottie);

        mLottieAnimationView.setRepeatCount(repeatCount);
        mLottieAnimationView.setAnimation(animationFile);
        mLottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Start and repeat both run the fades, so the messages replay with each loop.
                initTextAnimations();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                cancelTextAnimation();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                initTextAnimations();
            }
        });
    }

    /**
     * Subclasses set the container's layout params here from the available width and height, which
     * are always positive when updateLottieContainer calls this method.
     */
    public abstract void updateLottieContainerSize(float width, float height);

    /**
     * Receives the container's visible top and bottom after the first layout change that follows
     * each changed layout of this view.
     */
    public interface Contract {
        void onLottieContainerLayoutChange(int top, int bottom);
    }
}
