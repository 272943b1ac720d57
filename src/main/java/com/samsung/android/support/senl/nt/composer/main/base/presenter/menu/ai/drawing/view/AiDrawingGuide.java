/*
 * Shows a full-size overlay guide on top of a view group supplied by the contract, sliding it up
 * from below in show() and fading it out in dismiss(). init() must run first: it stores the
 * handler that both operations post to, inflates the layout and wires the cancel button to the
 * contract's release call. Two flags stop a second show while one is queued or animating, and stop
 * a show from starting while a dismiss is pending or fading. Touches are consumed by the overlay,
 * reported to the contract when the finger lifts, and passed on to the root view.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.drawing.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;

public class AiDrawingGuide extends FrameLayout {
    private static final String TAG = "AiDrawingGuide";

    /**
     * Callbacks into the owner: the view group the guide is added to, the action run on cancel,
     * and the handler for each lifted touch.
     */
    public interface Contract {
        ViewGroup getView();

        void releaseAiDrawing();

        void onTouchUp(MotionEvent event);
    }

    private Contract mContract;
    private View mGuideMessageContainer;
    private TextView mMessage;
    private View mCancel;
    /**
     * Set only while show() has the guide attached; dismiss() clears it after removing the view,
     * and while it is null dismiss() and touch forwarding skip their work.
     */
    private ViewGroup mRootView;
    private Handler mHandler;
    /**
     * Last message accepted by setGuideMessageRes(), kept so show() can apply it once the guide is
     * attached.
     */
    @StringRes
    private int mMessageRes;
    /**
     * True from the moment show() passes its checks until the slide-in animation ends.
     */
    private boolean mIsShowRequested = false;
    /**
     * True from dismiss() posting its fade until the fade ends or the posted check finds nothing
     * to remove; show() refuses to start while it is set.
     */
    private boolean mIsDismissRequested = false;

    public AiDrawingGuide(@NonNull Context context) {
        super(context);
    }

    public AiDrawingGuide(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AiDrawingGuide(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The contract is null until init(), so touches before then go nowhere.
     */
    private void onTouchUp(MotionEvent event) {
        if (mContract == null) {
            return;
        }
        mContract.onTouchUp(event);
    }

    private void releaseAiDrawing() {
        if (mContract == null) {
            return;
        }
        mContract.releaseAiDrawing();
    }

    public void dismiss(Runnable endAction) {
        // With nothing attached the end action still runs at once, so the caller's follow-up
        // happens either way.
        if (mRootView == null || getParent() == null) {
            if (endAction != null) {
                endAction.run();
            }
            return;
        }

        mIsDismissRequested = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again because the guide may have been removed between the post and this
                // run; the flag is cleared here since no fade will clear it.
                if (mRootView == null || getParent() == null) {
                    mIsDismissRequested = false;
                    if (endAction != null) {
                        endAction.run();
                    }
                    return;
                }
                animate().alpha(0f)
                        .setDuration(200)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // The root reference is dropped after removal, so a later show()
                                // fetches the container again and dismiss() sees the guide as
                                // gone.
                                if (mRootView != null) {
                                    mRootView.removeView(AiDrawingGuide.this);
                                    mRootView = null;
                                }
                                mIsDismissRequested = false;
                                if (endAction != null) {
                                    endAction.run();
                                }
                            }
                        })
                        .start();
            }
        });
    }

    public int getGuideMessageRes() {
        return mMessageRes;
    }

    /**
     * Must be called before show(), since the handler, contract and inflated children stored here
     * are used there.
     */
    public void init(Handler handler, Contract contract) {
        mHandler = handler;
        mContract = contract;
        LayoutInflater.from(getContext()).inflate(R.layout.ai_drawing_guide, this, true);
        mMessage = findViewById(R.id.ai_drawing_guide_message);
        mCancel = findViewById(R.id.ai_drawing_cancel_btn);
        mGuideMessageContainer = findViewById(R.id.ai_drawing_guide_message_container);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseAiDrawing();
                NotesSamsungAnalytics.insertLog("812", "8380");
            }
        });
        setTag(TAG);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // A lifted finger goes to the contract; dragging across the visible message hides it, and
        // it only reappears through setGuideMessageRes().
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onTouchUp(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (mGuideMessageContainer.getVisibility() == View.VISIBLE) {
                // Raw coordinates are screen-based, matching the global rect, so a drag at raw
                // (300, 900) hides the message only if its on-screen box covers that point.
                Rect mGuideMessageContainerRect = new Rect();
                mGuideMessageContainer.getGlobalVisibleRect(mGuideMessageContainerRect);
                if (mGuideMessageContainerRect.contains(
                        (int) event.getRawX(),
                        (int) event.getRawY()
                )) {
                    mGuideMessageContainer.setVisibility(View.GONE);
                }
            }
        }
        // Every event also reaches the root view, and returning true keeps the rest of the gesture
        // coming to this overlay.
        if (mRootView != null) {
            mRootView.onTouchEvent(event);
        }
        return true;
    }

    public void setGuideMessageRes(int messageRes) {
        // Zero or negative ids are ignored and the previous message stays.
        if (messageRes <= 0) {
            return;
        }
        mMessageRes = messageRes;
        // Before the guide is attached the id is only stored for show() to apply.
        if (getParent() == null || mMessage == null || mGuideMessageContainer == null) {
            return;
        }

        mMessage.setText(mMessageRes);
        mGuideMessageContainer.setVisibility(View.VISIBLE);
    }


    public void show() {
        // Ignored when already attached or when a show is already queued or animating.
        if (getParent() != null) {
            LoggerBase.d(TAG, "show, ignore already added");
            return;
        } else if (mIsShowRequested) {
            LoggerBase.d(TAG, "show, ignore already requested");
            return;
        }
        mIsShowRequested = true;
        // A dismiss in progress wins; the request flag is rolled back so a later show() can try
        // again.
        if (mIsDismissRequested) {
            LoggerBase.d(TAG, "show, ignore dismiss requested");
            mIsShowRequested = false;
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                // Checked again at run time because dismiss() may have been called after this was
                // posted.
                if (mIsDismissRequested) {
                    LoggerBase.d(TAG, "show runnable, ignore dismiss requested");
                    mIsShowRequested = false;
                    return;
                }

                mRootView = mContract.getView();

                // Kept invisible while it is added and positioned, so it is not drawn at its final
                // place first.
                setVisibility(INVISIBLE);

                mMessage.setText(mMessageRes);

                mRootView.addView(AiDrawingGuide.this, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));
                // The start offset is the root's drawing-rect bottom plus this view's top; with no
                // scrolling, a root 2000 px tall starts the guide 2000 px down, just below the
                // visible area, before it slides to 0.
                Rect parentRect = new Rect();
                AiDrawingGuide.this.getDrawingRect(parentRect);
                Rect rootRect = new Rect();
                mRootView.getDrawingRect(rootRect);
                AiDrawingGuide.this.setTranslationY((float) rootRect.bottom + parentRect.top);

                // An earlier dismiss() leaves the alpha at 0 from its fade-out.
                setAlpha(1f);
                setVisibility(VISIBLE);
                AiDrawingGuide.this.animate().translationY(0)
                        .setDuration(450)
                        .setInterpolator(new PathInterpolator(0.22f, 0.25f, 0.5f, 1f))
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // Cleared here rather than at post time, so repeat show() calls
                                // are refused through the whole 450 ms slide.
                                mIsShowRequested = false;
                            }
                        })
                        .start();
            }
        });

    }


}
