/*
 * Recognises a fixed tap sequence: each touch release is classified into one cell of a 3x3 grid
 * over the view, and the cell is fed into a shift register that tracks how much of an 18-step cell
 * sequence has just been entered. When the whole sequence arrives within six seconds, the listener
 * fires. setViewSize must be called with the real size first, because the grid is computed from
 * those fields.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.view.MotionEvent;

import java.util.Arrays;

public class SpenWritingOptionPatternDetector {

    private static final String TAG = "OptionPatternDetector";

    public enum PatternElement {
        LeftTop, Top, RightTop, Left, Center, Right, LeftBottom, Bottom, RightBottom,
    }

    public interface Listener {
        void onPatternMatched();
    }

    /**
     * The cell sequence to detect is one nine-cell path entered twice in a row; its length sets
     * the size of both tracking arrays.
     */
    private static PatternElement[] mPattern = new PatternElement[] {
            PatternElement.LeftTop,
            PatternElement.Right,
            PatternElement.Top,
            PatternElement.Left,
            PatternElement.RightBottom,
            PatternElement.Center,
            PatternElement.LeftBottom,
            PatternElement.Bottom,
            PatternElement.RightTop,

            PatternElement.LeftTop,
            PatternElement.Right,
            PatternElement.Top,
            PatternElement.Left,
            PatternElement.RightBottom,
            PatternElement.Center,
            PatternElement.LeftBottom,
            PatternElement.Bottom,
            PatternElement.RightTop,
    };

    private static final long PATTERN_EXPIRED_TIME = 6000;
    private int mViewWidth = 0;
    private int mViewHeight = 0;

    /**
     * Entry i is true when the last i+1 elements fed to matchPattern equal mPattern[0..i].
     */
    private final boolean[] mPatternMatchingData;
    /**
     * Entry i holds the time of the element fed i calls ago, so the last entry is the start time
     * of a candidate full match.
     */
    private final long[] mPatternStartTime;
    private Listener mListener;

    @SuppressWarnings("static-access")
    public SpenWritingOptionPatternDetector(Context context, Listener listener) {
        mPatternMatchingData = new boolean[mPattern.length];
        mPatternStartTime = new long[mPattern.length];

        mListener = listener;

        Arrays.fill(mPatternMatchingData, false);
        Arrays.fill(mPatternStartTime, 0);
    }

    public void close() {
        mListener = null;
    }

    /**
     * Each axis is split at 33% and 66% of the view size. For example, with width 900 an x of 296
     * is left, 500 is middle, and 594 or more is right. With a size of 0, every non-negative
     * position falls into RightBottom.
     */
    public PatternElement checkPatternElement(MotionEvent event) {
        float xPos = event.getX();
        float yPos = event.getY();

        if (xPos < (mViewWidth * 0.33)) {
            if (yPos < (mViewHeight * 0.33)) {
                return PatternElement.LeftTop;
            } else if (yPos < (mViewHeight * 0.66)) {
                return PatternElement.Left;
            } else {
                return PatternElement.LeftBottom;
            }
        } else if (xPos < (mViewWidth * 0.66)) {
            if (yPos < (mViewHeight * 0.33)) {
                return PatternElement.Top;
            } else if (yPos < (mViewHeight * 0.66)) {
                return PatternElement.Center;
            } else {
                return PatternElement.Bottom;
            }
        } else {
            if (yPos < (mViewHeight * 0.33)) {
                return PatternElement.RightTop;
            } else if (yPos < (mViewHeight * 0.66)) {
                return PatternElement.Right;
            } else {
                return PatternElement.RightBottom;
            }
        }
    }

    public boolean matchPattern(PatternElement element) {
        // The loop walks downward so each entry reads its predecessor's value from before this
        // call; walking upward would let one element advance a match several steps.
        for (int i = mPattern.length - 1; i > 0; --i) {
            mPatternMatchingData[i] = mPatternMatchingData[i - 1] && (element == mPattern[i]);
            mPatternStartTime[i] = mPatternStartTime[i - 1];
        }

        if (mPattern.length > 0) {
            long current = System.currentTimeMillis();
            mPatternStartTime[0] = current;
            mPatternMatchingData[0] = (element == mPattern[0]);
            // Start times begin at 0, so no match can be reported until mPattern.length elements
            // have been fed. For example, an 18th tap 5000 ms after the first counts, since 5000 <
            // 6000; at 6000 ms it is rejected.
            if (current - mPatternStartTime[mPattern.length - 1] >= PATTERN_EXPIRED_TIME) {
                return false;
            }
            if (mPatternMatchingData[mPattern.length - 1]) {
                return true;
            }
        }

        return false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Only releases count as taps, and false is always returned, so the event is never
        // consumed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            PatternElement elem = checkPatternElement(event);
            if (matchPattern(elem)) {
                mListener.onPatternMatched();
            }
        }
        return false;
    }

    public void setViewSize(int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
    }

}
