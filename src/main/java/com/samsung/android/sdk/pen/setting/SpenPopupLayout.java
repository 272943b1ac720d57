/*
 * Builds a vertical popup in code: a header row with a title that takes the spare width and a
 * close button at its end, then a frame that holds one content view at a time. Subclasses can put
 * extra header views ahead of the close button and set the close action. hideAnimation fades the
 * whole popup out, hides it and restores its alpha. close clears the visibility listener and
 * removes the popup from its parent.
 */
package com.samsung.android.sdk.pen.setting;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A setting popup: a header with the title, extra buttons and the close button, over the content
 * view. Its visibility changes are reported to the view listener.
 */
public class SpenPopupLayout extends LinearLayout {
    public interface ViewListener {
        void onVisibilityChanged(int visibility);
    }

    /**
     * Fade length in milliseconds for hideAnimation.
     */
    private static final long HIDE_DURATION = 200;

    private final LinearLayout mHeader;
    private final TextView mTitle;
    private final Button mCloseButton;
    private final FrameLayout mContent;
    private ViewListener mVisibilityChangedListener;

    public SpenPopupLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mHeader = new LinearLayout(context);
        // The header gets a fixed resource id, so code holding the popup can find it with
        // findViewById.
        mHeader.setId(com.samsung.android.spen.R.id.popup_title);
        mTitle = new TextView(context);
        // Zero width with weight 1 makes the title fill the row to the left of the close button.
        mHeader.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mCloseButton = new Button(context);
        mCloseButton.setText("×");
        // The button's text is a symbol, so screen readers get the platform's cancel string
        // instead.
        mCloseButton.setContentDescription(context.getString(android.R.string.cancel));
        mHeader.addView(mCloseButton);
        addView(mHeader);
        mContent = new FrameLayout(context);
        addView(mContent);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitleText(CharSequence title) {
        mTitle.setText(title);
    }

    public void setTitleText(int titleId) {
        mTitle.setText(titleId);
    }

    public void setCloseButtonDescription(String description) {
        mCloseButton.setContentDescription(description);
    }

    public void setHeaderVisibility(boolean visible) {
        mHeader.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Adds a view (a button) to the header, before the close button. */
    protected void addHeaderView(View view) {
        // Inserting at the close button's index keeps it last. With title at 0 and close at 1, the
        // new view goes to 1 and close moves to 2.
        mHeader.addView(view, mHeader.indexOfChild(mCloseButton));
    }

    protected void setCloseButtonInfo(View.OnClickListener listener) {
        mCloseButton.setOnClickListener(listener);
    }

    public void hideCloseButton() {
        mCloseButton.setVisibility(GONE);
    }

    /** Fades the popup out and hides it, then runs endAction (when given). */
    public void hideAnimation(Runnable endAction) {
        animate().alpha(0f).setDuration(HIDE_DURATION).withEndAction(() -> {
            setVisibility(GONE);
            // Alpha is reset after hiding, so the popup is opaque when it is next shown.
            setAlpha(1f);
            if (endAction != null) {
                endAction.run();
            }
        });
    }

    public void setContentView(View view) {
        // Earlier content is removed first, so the frame never holds more than one view.
        mContent.removeAllViews();
        mContent.addView(view);
    }

    public void setVisibilityChangedListener(ViewListener listener) {
        mVisibilityChangedListener = listener;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Visibility changes of ancestors also arrive here; only changes of the popup itself are
        // reported.
        if (changedView == this && mVisibilityChangedListener != null) {
            mVisibilityChangedListener.onVisibilityChanged(visibility);
        }
    }

    public void close() {
        mVisibilityChangedListener = null;
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
    }
}
