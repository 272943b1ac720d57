/*
 * Draws a TextView's text along a straight Path turned by 0, 90, 180 or 270 degrees, wrapping
 * words onto several lines when they do not fit. onMeasure calls setSplitText, which fills
 * mAllTextBounds with the bounds of the whole text and mSplitText with the wrapped lines. It then
 * sizes the view with measureWidth and measureHeight, swapping which axis each one serves by
 * rotation. onDraw reads the same two fields, so it draws whatever the last measure pass left. One
 * line goes through drawSingleLineText and several through drawMultiLineText; with no lines
 * nothing is drawn, because the TextView's own drawing is never called.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VerticalTextView extends TextView {

    private static final String TAG = SOLogger.createTag("VerticalTextView");

    private static final int ROTATION_0 = 0;
    private static final int ROTATION_90 = 90;
    private static final int ROTATION_180 = 180;
    private static final int ROTATION_270 = 270;

    /**
     * The first two constructors keep this default and only the degree constructor replaces it, so
     * mDegree always holds one of the four ROTATION values.
     */
    private int mDegree = 90; // default rotation is 90 degree (clock wise)
    private final Rect mAllTextBounds = new Rect();
    private final Rect mLineTextBounds = new Rect();
    private final Path mPath = new Path();
    private final List<String> mSplitText = new ArrayList<>();

    public VerticalTextView(Context context) {
        super(context);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        requestLayout();
        invalidate();
    }

    public VerticalTextView(Context context, int degree) {
        super(context);

        // Any other value falls back to 0, so 45 becomes an unrotated view.
        switch (degree) {
            case ROTATION_0:
            case ROTATION_90:
            case ROTATION_180:
            case ROTATION_270:
                mDegree = degree;
                break;

            default:
                mDegree = ROTATION_0;
                break;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // When setSplitText fails, the plain TextView measure is used. mSplitText has already been
        // cleared by then, so onDraw draws nothing.
        if (!setSplitText(getText().toString(),
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec))) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // measureWidth returns a size from the line height and measureHeight one from the text
        // width. At 0 and 180 the view's width therefore follows the text length, and at 90 and
        // 270 its height does.
        switch (mDegree) {
            case ROTATION_0: // fall through
            case ROTATION_180:
                setMeasuredDimension(measureHeight(widthMeasureSpec),
                        measureWidth(heightMeasureSpec));
                break;

            case ROTATION_90: // fall through
            case ROTATION_270:
                setMeasuredDimension(measureWidth(widthMeasureSpec),
                        measureHeight(heightMeasureSpec));
                break;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {

        int lineSize = mSplitText.size();

        if (lineSize > 1) {
            drawMultiLineText(canvas);

        } else if (lineSize == 1) {
            drawSingleLineText(canvas);
        }
    }

    /**
     * Fills mSplitText and returns false if the limits are below one letter. Empty text gives an
     * average letter size of zero.
     */
    private boolean setSplitText(String text, int limitWidth, int limitHeight) {
        // The bounds of the whole text are kept in mAllTextBounds for measuring and for centering
        // a single line.
        getPaint().getTextBounds(text, 0, text.length(), mAllTextBounds);
        mSplitText.clear();

        // LetterSize is average size.
        int letterSize = Math.min((mAllTextBounds.width() / Math.max(1, text.length())), mAllTextBounds.height());

        // Example: text "abcd" with bounds 80 by 20 gives min(80 / 4, 20) = 20, so both limits
        // must be at least 20 px. Math.max keeps an empty text from dividing by zero.
        if (limitWidth < letterSize || limitHeight < letterSize) {
            LoggerBase.e(TAG, "setSplit text fail. " + limitWidth + "x" + limitHeight + ", " + letterSize);
            return false;
        }

        // At 90 and 270 a line runs along the view's height, so the height becomes the length
        // limit for each line.
        if (mDegree == ROTATION_90 || mDegree == ROTATION_270) {
            limitWidth = limitHeight;
        } else if (mDegree != ROTATION_0 && mDegree != ROTATION_180) {
            limitWidth = 0;
        }

        // IF. check the necessity to make two or more lines
        StringBuilder sb = new StringBuilder();

        // Words are split on single spaces, and makeWordList cuts any word too long for a line
        // into pieces before lines are built.
        String[] splitedWords = text.split(" ");
        List<String> limitWords = makeWordList(splitedWords, limitWidth);

        for (int i = 0; i < limitWords.size(); i++) {
            if (i > 0) {
                sb.append(' ');
            }

            sb.append(limitWords.get(i));
            Rect rectBounds = new Rect();
            getPaint().getTextBounds(sb.toString(), 0, sb.length(), rectBounds);

            // When adding a word pushes the line past the limit, the line without that word is
            // stored and the buffer is cleared. i is then stepped back so that word starts the
            // next line.
            if (rectBounds.width() > limitWidth) {
                mSplitText.add(splitSubText(sb, limitWords.get(i)));
                --i; // word 를 이동해야하므로
                sb.setLength(0);
            }
        }
        // Whatever is left in the buffer becomes the last line, so a successful call always leaves
        // at least one line.
        mSplitText.add(sb.toString());
        sb.setLength(0);

        LoggerBase.d(TAG, "setSplitText. line: " + mSplitText.size());
        return true;
    }

    private String splitSubText(StringBuilder sb, String word) {
        // Removes the last word and, when the buffer holds a space, the space before it. Example:
        // "hello world" with word "world" gives 11 - 5 - 1 = 5, leaving "hello".
        int index = sb.length() - word.length();
        if (sb.toString().contains(" ")) {
            index = index - 1;
        }

        return sb.toString().substring(0, index);
    }

    private List<String> makeWordList(String[] splitedWords, int limitWidth) {
        List<String> wordList = new ArrayList<>();
        // The space width is truncated to an int, so one is added. The break point keeps two such
        // blanks of room; for example, a limit of 200 and a blank of 6 give 188.
        int blankSize = ((int) getPaint().measureText(" ")) + 1; // add 1. measureText 의 결과값이 짤림 방지
        int defaultRight = limitWidth - blankSize * 2;

        for (String str : splitedWords) {
            Rect rectBounds = new Rect();

            getPaint().getTextBounds(str, 0, str.length(), rectBounds);
            // An over-long word is cut by growing the range [start, count) one character at a
            // time. Once its width reaches defaultRight, the piece up to count - 1 is stored and
            // the next piece starts at that character. The tail left after the loop is added below
            // like a normal word.
            if (rectBounds.width() >= defaultRight) {
                int count = 1;
                int start = 0;
                while (count < str.length()) {
                    getPaint().getTextBounds(str, start, count, rectBounds);

                    if (rectBounds.width() >= defaultRight) {
                        wordList.add(str.substring(start, count - 1));
                        start = count - 1;
                    }
                    count += 1;
                }

                str = str.substring(start);
            }

            wordList.add(str);
        }

        LoggerBase.d(TAG, "makeWordList. size: " + wordList.size());
        return wordList;
    }

    private void drawSingleLineText(Canvas canvas) {
        canvas.save();
        getPaint().setColor(getCurrentTextColor());
        mPath.reset();

        // startX & Y, endX & Y
        int startX = 0, startY = 0, endX = 0, endY = 0;
        String country = Locale.getDefault().getCountry();
        // Each rotation sets the path's ends so the text runs in its reading direction and is
        // centered, halving with >> 1. At 90 degrees, a 100 by 300 view with 200 by 20 text bounds
        // gives a vertical path at x = 60, running from y = 250 up to y = 50, so the text reads
        // bottom to top.
        if (mDegree == ROTATION_0) {
            // adjust bottom padding
            startX = (getWidth() - mAllTextBounds.width()) >> 1;
            // For locales with country IN or SG, the baseline is raised by a separate padding
            // resource.
            if (country.equals("IN") || country.equals("SG")) {
                startY = ((getHeight() + mAllTextBounds.height()) >> 1) -
                        getContext().getResources().getDimensionPixelSize(R.dimen.screenoff_region_custom_toast_vertical_text_padding_bottom);
            } else {
                startY = ((getHeight() + mAllTextBounds.height()) >> 1) -
                        getContext().getResources().getDimensionPixelSize(R.dimen.screenoff_custom_toast_vertical_text_padding_bottom);
            }
            endX = (getWidth() + mAllTextBounds.width()) >> 1;
            if (country.equals("IN") || country.equals("SG")) {
                endY = ((getHeight() + mAllTextBounds.height()) >> 1) -
                        getContext().getResources().getDimensionPixelSize(R.dimen.screenoff_region_custom_toast_vertical_text_padding_bottom);
            } else {
                endY = ((getHeight() + mAllTextBounds.height()) >> 1) -
                        getContext().getResources().getDimensionPixelSize(R.dimen.screenoff_custom_toast_vertical_text_padding_bottom);
            }
        } else if (mDegree == ROTATION_90) {
            startX = (getWidth() + mAllTextBounds.height()) >> 1;
            startY = (getHeight() + mAllTextBounds.width()) >> 1;
            endX = (getWidth() + mAllTextBounds.height()) >> 1;
            endY = (getHeight() - mAllTextBounds.width()) >> 1;

        } else if (mDegree == ROTATION_180) {
            startX = (getWidth() + mAllTextBounds.width()) >> 1;
            startY = (getHeight() - mAllTextBounds.height()) >> 1;
            endX = (getWidth() - mAllTextBounds.width()) >> 1;
            endY = (getHeight() - mAllTextBounds.height()) >> 1;

        } else if (mDegree == ROTATION_270) { // ROTATION_270
            startX = (getWidth() - mAllTextBounds.height()) >> 1;
            startY = (getHeight() - mAllTextBounds.width()) >> 1;
            endX = (getWidth() - mAllTextBounds.height()) >> 1;
            endY = (getHeight() + mAllTextBounds.width()) >> 1;

        }

        mPath.moveTo(startX, startY);
        mPath.lineTo(endX, endY);

        // The whole getText() is drawn here rather than the stored line.
        canvas.drawTextOnPath(getText().toString(), mPath, 0, 0, getPaint());
        canvas.restore();
    }

    private void drawMultiLineText(Canvas canvas) {
        canvas.save();
        getPaint().setColor(getCurrentTextColor());

        // startX & Y, endX & Y
        int startX = 0;
        int startY = 0;
        int endX = 0;
        int endY = 0;

        int lineSize = mSplitText.size();
        int charGap = getWidth() / lineSize;
        int lineGap = getHeight() / lineSize;

        for (int line = 0; line < lineSize; ++line) {
            mPath.reset();
            getPaint().getTextBounds(mSplitText.get(line), 0, mSplitText.get(line).length(), mLineTextBounds);

            if (mDegree == ROTATION_0) {
                startX = getPaddingStart();
                // Each baseline sits at its band's center, pushed down by half the line's text
                // height.
                startY = (lineGap * line) + (lineGap >> 1) + (mLineTextBounds.height() >> 1);
                endX = getWidth();
                endY = startY;

            } else if (mDegree == ROTATION_90) {
                startX = (charGap * line) + (charGap >> 1) + (mLineTextBounds.height() >> 1);
                startY = getHeight();
                endX = startX;
                endY = getPaddingTop();

            } else if (mDegree == ROTATION_180) {
                startX = getWidth();
                startY = getHeight() - (lineGap * line) - (lineGap >> 1) - (mLineTextBounds.height() >> 1);
                endX = getPaddingStart();
                endY = startY;

            } else if (mDegree == ROTATION_270) {
                // At 270 degrees the bands are counted from the right and the path runs top to
                // bottom, mirroring the 90-degree case.
                startX = getWidth() - (charGap * line) - (charGap >> 1) - (mLineTextBounds.height() >> 1);
                startY = getPaddingBottom();
                endX = startX;
                endY = getHeight();
            }

            mPath.moveTo(startX, startY);
            mPath.lineTo(endX, endY);
            canvas.drawTextOnPath(mSplitText.get(line), mPath, 0, 0, getPaint());
        }

        canvas.restore();
    }

    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int result = MeasureSpec.getSize(measureSpec);

        if (mode != MeasureSpec.EXACTLY) {
            // The size comes from one font line plus padding, with 1 added for the truncated
            // float. Under AT_MOST it is multiplied by the line count and capped by the spec: a
            // line of 25 and padding of 10 give 35, three lines give 105, and an 80 px spec caps
            // that to 80. UNSPECIFIED keeps the single-line value.
            int lineHeight = (int) (getPaint().descent() - getPaint().ascent()) + 1;
            int desired = lineHeight + getPaddingTop() + getPaddingBottom();

            if (mode == MeasureSpec.AT_MOST) {
                int splitSize = mSplitText.size();
                if (splitSize > 1) {
                    desired = desired * splitSize;
                }
                result = Math.min(desired, result);

            } else {
                result = desired;
            }
        }

        return result;
    }

    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int result = MeasureSpec.getSize(measureSpec);

        if (mode != MeasureSpec.EXACTLY) {
            // Uses the full unwrapped text width plus start and end padding. Under AT_MOST this is
            // multiplied by the line count and capped by the spec; under UNSPECIFIED it is left
            // unmultiplied.
            int textWidth = mAllTextBounds.width();
            int desired = textWidth + getPaddingStart() + getPaddingEnd();

            if (mode == MeasureSpec.AT_MOST) {
                int splitSize = mSplitText.size();
                if (splitSize > 1) {
                    desired = desired * splitSize;
                }
                result = Math.min(desired, result);

            } else {
                result = desired;
            }
        }

        return result;
    }
}
