/*
 * A floating bar with a convert button and a close button labelled "Clear", whose clicks go to an
 * optional ActionListener. setRect gives the rectangle the bar belongs to and sizes the inner view
 * to its width. On each layout pass, onLayout places the bar above that rectangle, or otherwise
 * inside or below it, centres it horizontally, and then setInParent pulls it back inside the
 * parent's height. setToolbarRect is a separate way to place the bar next to a toolbar. The
 * positioning code casts getParent() to View, so the bar must be attached to a parent view.
 */
package com.samsung.android.sdk.pen.recoguifeature.math.floating;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.samsung.android.spen.R;

public class FloatingButtons extends RelativeLayout {
    private static final String TAG = "FloatingButtons";
    private ActionListener mActionListener;
    private RelativeLayout mInnerView;
    /**
     * Set by setRect; while it is null, onLayout skips positioning and only clamps the current
     * position.
     */
    private RectF mWindowRect;

    public interface ActionListener {
        void onClose();

        void onConvert();
    }

    /**
     * Used by the click handlers; it returns null when setListener has not been called, and the
     * handlers check for that.
     */
    public static ActionListener getActionListener(FloatingButtons floatingButtons) {
        return floatingButtons.mActionListener;
    }

    public FloatingButtons(Context context) {
        super(context);
        init(context);
    }

    public FloatingButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatingButtons(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.mInnerView = (RelativeLayout) RelativeLayout.inflate(context, R.layout.sdk_floating_math_buttons, null);
        addView(this.mInnerView);
        // Returning true consumes every touch and hover event on the inner view, so these events
        // do not reach views behind the bar.
        this.mInnerView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        this.mInnerView.setOnHoverListener(new OnHoverListener() {
            public boolean onHover(View view, MotionEvent event) {
                return true;
            }
        });
        ((Button) this.mInnerView.findViewById(R.id.preview_convert_btn)).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Log.d(FloatingButtons.TAG, "FloatingButtons::onClick() Convert btn clicked.");
                if (FloatingButtons.getActionListener(FloatingButtons.this) != null) {
                    FloatingButtons.getActionListener(FloatingButtons.this).onConvert();
                }
            }
        });
        Button closeButton = this.mInnerView.findViewById(R.id.preview_close_btn);
        // The close button's label is set here in code, replacing whatever text the layout gives
        // it.
        closeButton.setText("Clear");
        closeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Log.d(FloatingButtons.TAG, "FloatingButtons::onClick() Close btn clicked.");
                if (FloatingButtons.getActionListener(FloatingButtons.this) != null) {
                    FloatingButtons.getActionListener(FloatingButtons.this).onClose();
                }
            }
        });
    }

    public void setListener(ActionListener listener) {
        this.mActionListener = listener;
    }

    /**
     * windowRect must not be null because isEmpty is called on it. An empty rect keeps the
     * previous layout params. Otherwise the width becomes the rect width truncated to an int
     * (300.7 gives 300), and the height stays wrap-content (-2).
     */
    public void setRect(RectF windowRect) {
        Log.d(TAG, "FloatingMathEditor::setRect() windowRect:" + windowRect);
        this.mWindowRect = windowRect;
        if (!this.mWindowRect.isEmpty()) {
            LayoutParams layoutParams = new LayoutParams((int) this.mWindowRect.width(), -2);
            this.mInnerView.setLayoutParams(layoutParams);
        }
    }

    public void setToolbarRect(Rect toolbarRect) {
        if (toolbarRect != null && !toolbarRect.isEmpty()) {
            int parentWidth = ((View) getParent()).getWidth();
            int parentHeight = ((View) getParent()).getHeight();
            // The bar goes on the side with more room. For a parent 1000 high and a toolbar
            // spanning 700 to 760, 700 is greater than 240, so the bar sits above the toolbar at y
            // = 700 - h.
            boolean bTop = toolbarRect.top > parentHeight - toolbarRect.bottom;
            int h = getHeight();
            // Before the first measure the height is 0, so the toolbar height is used as an
            // estimate of the bar's height.
            if (h == 0) {
                h = toolbarRect.height();
            }
            setY((float) (bTop ? toolbarRect.top - h : toolbarRect.bottom));
            setX(((float) (parentWidth - getWidth())) / 2.0f);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.d(TAG, "onLayout left: " + left + ", right : " + right + ", bottom:" + bottom + ", top : " + top);
        Log.d(TAG, "onLayout w: " + (right - left) + ", h:" + (bottom - top));
        RectF windowRect = this.mWindowRect;
        if (windowRect != null) {
            // Prefer placing the buttons above the window rect
            float y = (int) windowRect.top - getContext().getResources()
                    .getDimensionPixelSize(R.dimen.sdk_floating_convert_text_preview_vertical_margin) - getHeight();
            Log.d(TAG, "onLayout y: " + y);
            if (y < 0.0f) {
                // No room above: place inside the frame if it fits, otherwise below it
                int handleSize = getContext().getResources()
                        .getDimensionPixelSize(R.dimen.sdk_convert_text_handle_height);
                int margin = getContext().getResources()
                        .getDimensionPixelSize(R.dimen.sdk_floating_convert_text_preview_vertical_margin);
                float frameTop = this.mWindowRect.top;
                // A rect that starts above the parent is clipped to y = 0 so that only its visible
                // part counts.
                RectF frameRect = new RectF(this.mWindowRect.left, frameTop > 0.0f ? frameTop : 0.0f,
                        this.mWindowRect.right, this.mWindowRect.bottom);
                // Room is reserved for a handle plus a margin at both the top and the bottom. A
                // 400-high frame with a 20 handle and a 10 margin leaves 340, so a bar shorter
                // than 340 goes at frame top + 30.
                int frameHeight = (int) frameRect.height() - (handleSize + margin) * 2;
                Log.d(TAG, "onLayout handleSize : " + handleSize + ",margin : " + margin + ",frameHeight : "
                        + frameHeight + ", getHeight() : " + getHeight());
                if (frameHeight > getHeight()) {
                    y = frameRect.top + handleSize + margin;
                } else {
                    int parentHeight = ((View) getParent()).getHeight();
                    int belowTop = (int) frameRect.bottom + margin;
                    // The bar moves below the frame only if it fits completely; otherwise y stays
                    // negative and is clamped to 0 below.
                    if (getHeight() + belowTop < parentHeight) {
                        y = (int) frameRect.bottom + margin;
                    }
                }
            }
            setY(y > 0.0f ? y : 0.0f);
            // The value is negative when the bar is wider than its parent, and it is then clamped
            // to 0.
            float x = (((View) getParent()).getWidth() - getWidth()) / 2.0f;
            setX(x > 0.0f ? x : 0.0f);
        }
        setInParent();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void setInParent() {
        // Both checks use the y read before either setY call. The bottom overflow is fixed first,
        // and then a negative starting y is forced to 0.
        int parentHeight = ((View) getParent()).getHeight();
        Log.d(TAG, "FloatingButtons::setInParent nHeight: " + parentHeight);
        float currentY = getY();
        if (((float) getHeight()) + currentY > ((float) parentHeight)) {
            setY((float) (parentHeight - getHeight()));
        }
        if (currentY < 0.0f) {
            setY(0.0f);
        }
    }

    /**
     * Removes the inner view and its buttons; the action listener and window rect remain set.
     */
    public void close() {
        removeAllViews();
    }
}
