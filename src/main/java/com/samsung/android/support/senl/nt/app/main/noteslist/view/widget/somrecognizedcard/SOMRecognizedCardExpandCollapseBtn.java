/*
 * Shows a button that rotates to mark whether a card is opened or closed, and swaps it for a
 * progress view while recognition runs. The owner sets a Contract to receive clicks. It calls
 * animateExpandCollapseBtn or updateExpandCollapseBtn to set the rotation and accessibility text,
 * and updateRunningState to switch between the button and the progress view.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.widget.somrecognizedcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.app.R;

public class SOMRecognizedCardExpandCollapseBtn extends FrameLayout implements View.OnClickListener {
    private static final long BUTTON_ROTATE_DURATION = 300;

    private View mExpandCollapseBtn;
    private View mProgressView;

    private Contract mContract;

    private ViewPropertyAnimator mExpandCollapseBtnAnimator;
    /**
     * Starts as true so that the updateRunningState(false) call in init passes the equality check
     * and sets the visibility of both views; starting at false would make that call return early.
     */
    private boolean mIsRecognizeRunning = true;

    public interface Contract {
        void onClicked();
    }

    public SOMRecognizedCardExpandCollapseBtn(Context context) {
        super(context);
        init(context);
    }

    public SOMRecognizedCardExpandCollapseBtn(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SOMRecognizedCardExpandCollapseBtn(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.som_recognized_card_expand_collapse_btn, this, true);

        mExpandCollapseBtn = findViewById(R.id.expand_collapse_btn);
        mProgressView = findViewById(R.id.progress_view);

        mExpandCollapseBtn.setOnClickListener(this);

        updateRunningState(false);
    }

    /**
     * An opened card gets the R.string.expand text and a closed card gets R.string.collapse; the
     * same text is used for the content description and the tooltip.
     */
    private void updateDescription(boolean cardOpened) {
        String contentDescription = getResources().getString(cardOpened ? R.string.expand : R.string.collapse);
        mExpandCollapseBtn.setContentDescription(contentDescription);
        ViewCompat.getInstance().setTooltipText(mExpandCollapseBtn, contentDescription);
    }

    /**
     * Cancels any running rotation first so that two animators never drive the same view, then
     * rotates over 300 ms to 180 degrees when opened or 0 when closed.
     */
    public void animateExpandCollapseBtn(boolean cardOpened) {
        if (mExpandCollapseBtnAnimator != null) {
            mExpandCollapseBtnAnimator.cancel();
        }

        mExpandCollapseBtnAnimator = mExpandCollapseBtn.animate()
                .setInterpolator(PathInterpolatorCompat
                        .create(0.22f, 0.25f, 0.0f, 1.0f))
                .setDuration(BUTTON_ROTATE_DURATION)
                .rotation(cardOpened ? 180 : 0);
        mExpandCollapseBtnAnimator.start();

        updateDescription(cardOpened);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped until setContract has been called.
        if (mContract == null) {
            return;
        }
        mContract.onClicked();
    }

    public void setContract(Contract contract) {
        mContract = contract;
    }

    /**
     * Sets the same end rotation and text as animateExpandCollapseBtn, but at once and without
     * animation.
     */
    public void updateExpandCollapseBtn(boolean cardOpened) {
        mExpandCollapseBtn.setRotation(cardOpened ? 180 : 0);
        updateDescription(cardOpened);
    }

    public void updateRunningState(boolean running) {
        // Does nothing when the state is unchanged, so repeated calls cost nothing.
        if (mIsRecognizeRunning == running) {
            return;
        }
        mIsRecognizeRunning = running;
        if (mIsRecognizeRunning) {
            mProgressView.setVisibility(View.VISIBLE);
            mExpandCollapseBtn.setVisibility(View.GONE);
        } else {
            mProgressView.setVisibility(View.GONE);
            mExpandCollapseBtn.setVisibility(View.VISIBLE);
        }
    }
}
