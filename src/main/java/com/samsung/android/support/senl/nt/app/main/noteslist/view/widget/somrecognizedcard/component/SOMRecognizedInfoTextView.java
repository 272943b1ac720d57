/*
 * Extends a TextView so that ClickableSpans in its text fire when a touch is released, while a
 * long press stops that click. When the text has a layout, every touch event goes to a
 * GestureDetector whose long-press callback sets mIsLongPressed through markLongPressed.
 * dispatchTouchEvent then maps the pointer to a character offset and, on release, clicks the first
 * span there unless the flag is set. Any release or cancel clears the flag, and the normal
 * TextView dispatch still runs for every event.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.widget.somrecognizedcard.component;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SOMRecognizedInfoTextView extends TextView {

    private static final String TAG = "SOMRecognizedInfoTextView";

    private GestureDetector mGestureDetector;
    /**
     * Set by a detected long press; it blocks the span click for the rest of that gesture.
     */
    private boolean mIsLongPressed = false;

    public SOMRecognizedInfoTextView(Context context) {
        super(context);
        init(context);
    }

    public SOMRecognizedInfoTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SOMRecognizedInfoTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(@NonNull MotionEvent e) {
                super.onLongPress(e);
                markLongPressed(SOMRecognizedInfoTextView.this);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final Layout layout = this.getLayout();
        // Without a layout there are no lines to map the pointer onto, so the event goes straight
        // to the default dispatch and the detector never sees it.
        if (event == null || layout == null) {
            return super.dispatchTouchEvent(event);
        }
        mGestureDetector.onTouchEvent(event);
        CharSequence text = this.getText();
        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            // View coordinates are shifted by the total top and left padding and by the scroll
            // offset to get layout coordinates, then resolved to a line and a character offset on
            // that line.
            int line = layout.getLineForVertical((int) (event.getY() - getTotalPaddingTop() + getScrollY()));
            int off = layout.getOffsetForHorizontal(line, event.getX() - getTotalPaddingLeft() + getScrollX());
            // A zero-length range at the offset returns every span covering that character; only
            // the first one is clicked.
            ClickableSpan[] spans = spanned.getSpans(off, off, ClickableSpan.class);
            // 212 is a vendor-specific release action code
            boolean actionUpOrButtonActionPrimary = event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == 212;
            if (spans.length > 0 && !mIsLongPressed && actionUpOrButtonActionPrimary) {
                clearFocus();
                spans[0].onClick(SOMRecognizedInfoTextView.this);
                mIsLongPressed = false;
                // The event is still dispatched normally after the click, so the TextView's own
                // handling of the release also runs.
                return super.dispatchTouchEvent(event);
            }
            // Any release or cancel clears the flag, even with no span under the pointer, so the next
            // gesture starts unmarked.
            if (actionUpOrButtonActionPrimary || event.getAction() == MotionEvent.ACTION_CANCEL) {
                mIsLongPressed = false;
            }
            return super.dispatchTouchEvent(event);
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    /**
     * Sets the flag that suppresses the span click; dispatchTouchEvent clears it on the next
     * release or cancel.
     */
    public static void markLongPressed(SOMRecognizedInfoTextView view) {
        view.mIsLongPressed = true;
    }
}
