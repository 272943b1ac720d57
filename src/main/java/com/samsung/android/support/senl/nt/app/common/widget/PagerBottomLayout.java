/*
 * A bottom bar for a paged screen that holds a back control, a next button whose text and colours
 * switch on the last page, and a TabLayout page indicator between them. Every constructor goes
 * through init, which inflates the children, reads the styled attributes and draws the first-page
 * state. Callers call updateLayout when the page changes, and onLayout calls updateIndicator when
 * the bounds change. updateIndicator hides the indicator when it would touch a visible button or
 * when there is at most one page. The two buttons report clicks to this view, which passes them on
 * to the single listener stored by setOnClickListener.
 */
package com.samsung.android.support.senl.nt.app.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;

public class PagerBottomLayout extends LinearLayout implements View.OnClickListener {

    private View mBackButton;
    private Button mNextButton;
    private TabLayout mIndicator;

    public interface Contract {
        void onClick(View view);
    }

    /**
     * Colours are resolved once in init and reused by every updateLayout call; "Last" values apply
     * on the final page and "Default" values on the others.
     */
    private int mLastPageButtonTextColor;
    private int mDefaultPageButtonTextColor;
    private int mLastPageButtonBackgroundColor;
    private int mDefaultPageButtonBackgroundColor;

    /**
     * String resource ids, not text, so setText resolves them in the current locale on each page
     * change.
     */
    private int mLastPageButtonRes;
    private int mDefaultPageButtonRes;

    /**
     * Kept separately because setOnClickListener is overridden; this layout is the real listener
     * on both buttons.
     */
    private View.OnClickListener mOnClickListener;

    public PagerBottomLayout(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public PagerBottomLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public PagerBottomLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public PagerBottomLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The layout is inflated with attachToRoot true, so findViewById below finds the children
     * inside this view.
     */
    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.pager_indicator_layout, this, true);

        // Attributes from XML, then defStyleAttr, then defStyleRes, are merged through the theme;
        // an attribute that is not set falls back to the app resource given as the default.
        TypedArray array = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.PagerBottomLayoutAttribute,
                defStyleAttr, defStyleRes);

        try {
            mLastPageButtonRes = array.getResourceId(R.styleable.PagerBottomLayoutAttribute_lastPageButtonText, R.string.pager_start);
            mDefaultPageButtonRes = array.getResourceId(R.styleable.PagerBottomLayoutAttribute_defaultPageButtonText, R.string.pager_next);

            mLastPageButtonTextColor = array.getColor(R.styleable.PagerBottomLayoutAttribute_lastPageButtonTextColor, getResources().getColor(R.color.pager_start_button_text_color, null));
            mDefaultPageButtonTextColor = array.getColor(R.styleable.PagerBottomLayoutAttribute_defaultPageButtonTextColor, getResources().getColor(R.color.pager_default_button_text_color, null));
            mLastPageButtonBackgroundColor = array.getColor(R.styleable.PagerBottomLayoutAttribute_lastPageButtonBackgroundColor, getResources().getColor(R.color.pager_start_button_background_color, null));
            mDefaultPageButtonBackgroundColor = array.getColor(R.styleable.PagerBottomLayoutAttribute_defaultPageButtonBackgroundColor, getResources().getColor(R.color.pager_default_button_background_color, null));
        } finally {
            // The finally block makes sure the TypedArray is recycled even if reading an attribute
            // throws.
            array.recycle();
        }

        mBackButton = findViewById(R.id.pager_back_button);
        mNextButton = findViewById(R.id.pager_next_button);
        mIndicator = findViewById(R.id.pager_indicator);
        // Both buttons share this view's onClick, so one outside listener gets both clicks and
        // must tell them apart by the view passed in.
        mBackButton.setOnClickListener(this);
        mNextButton.setOnClickListener(this);

        // Rotation for RTL
        mBackButton.setRotation(LocaleUtils.isRTLMode() ? 180 : 0);
        // Starts in the first-page state: the back button is INVISIBLE, so it keeps its space, and
        // the next button shows its default text and colours.
        updateLayout(true, false);
    }

    private void updateIndicator() {
        int count = mIndicator.getTabCount();
        // The minimum width grows with the number of pages, e.g. 5 tabs with a 12px size give
        // 60px.
        mIndicator.setMinimumWidth(getResources().getDimensionPixelSize(R.dimen.pager_indicator_size) * count);

        Rect indicatorRect = new Rect();
        // Global on-screen rectangles are used so the edges of the indicator and the buttons can
        // be compared in one coordinate space.
        mIndicator.getGlobalVisibleRect(indicatorRect);

        boolean isRTL = LocaleUtils.isRTLMode();

        /**
         * It assumes there is left and right button and indicator and the position is as below.
         *
         * | left | indicator | right |
         */

        if (mBackButton.getVisibility() == VISIBLE) {
            Rect leftRect = new Rect();
            mBackButton.getGlobalVisibleRect(leftRect);

            float indicatorPoint;
            float leftPoint;

            // isRTL : indicator's right + right padding
            if (isRTL) {
                // The edges are widened by padding on both sides; in LTR the back button sits at
                // the left, so the indicator's left edge is compared with the button's right edge,
                // and RTL mirrors this.
                indicatorPoint = indicatorRect.right + mIndicator.getPaddingRight();
            } else {
                indicatorPoint = indicatorRect.left - mIndicator.getPaddingLeft();
            }

            // isRTL : left button's left - left padding
            if (isRTL) {
                leftPoint = leftRect.left - mBackButton.getPaddingLeft();
            } else {
                leftPoint = leftRect.right + mBackButton.getPaddingRight();
            }

            // Check left button and indicator is overlapped
            if ((!isRTL && indicatorPoint <= leftPoint) || (isRTL && indicatorPoint >= leftPoint)) {
                mIndicator.setVisibility(INVISIBLE);
                // Returning early skips the page-count check, so the indicator stays hidden
                // however many pages exist.
                return;
            }
        }

        // Mirror of the back-button check, using the indicator's far edge and the next button's
        // near edge.
        if (mNextButton.getVisibility() == VISIBLE) {
            Rect rightRect = new Rect();
            mNextButton.getGlobalVisibleRect(rightRect);

            float indicatorPoint;
            float rightPoint;

            // isRTL : indicator's left - left padding
            if (isRTL) {
                indicatorPoint = indicatorRect.left - mIndicator.getPaddingLeft();
            } else {
                indicatorPoint = indicatorRect.right + mIndicator.getPaddingRight();
            }

            // isRTL : right button's right + right padding
            if (isRTL) {
                rightPoint = rightRect.right + mNextButton.getPaddingRight();
            } else {
                rightPoint = rightRect.left - mNextButton.getPaddingLeft();
            }

            if ((!isRTL && rightPoint <= indicatorPoint) || (isRTL && rightPoint >= indicatorPoint)) {
                mIndicator.setVisibility(INVISIBLE);
                return;
            }
        }

        // With zero or one page there is nothing to indicate; INVISIBLE keeps the indicator's
        // space so the buttons do not move.
        if (count <= 1) {
            mIndicator.setVisibility(View.INVISIBLE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Redraws the indicator without rechecking its visibility or width.
     */
    public void invalidateIndicator() {
        if (mIndicator == null) {
            return;
        }

        mIndicator.invalidate();
    }

    /**
     * Ties the tabs to the pager's pages; this does not call updateIndicator, so visibility is
     * refreshed by the next updateLayout or layout change.
     */
    public void setupWithViewPager(ViewPager viewPager, boolean autoRefresh) {
        if (mIndicator == null) {
            return;
        }

        mIndicator.setupWithViewPager(viewPager, autoRefresh);
    }

    public void updateLayout(boolean isFirstPage, boolean isLastPage) {
        mBackButton.setVisibility(isFirstPage ? INVISIBLE : VISIBLE);

        if (isLastPage) {
            mNextButton.setText(mLastPageButtonRes);
            mNextButton.setTextColor(mLastPageButtonTextColor);
            // SRC_IN replaces the background's colour while keeping its shape and alpha.
            mNextButton.getBackground().setColorFilter(new PorterDuffColorFilter(mLastPageButtonBackgroundColor, PorterDuff.Mode.SRC_IN));
        } else {
            mNextButton.setText(mDefaultPageButtonRes);
            mNextButton.setTextColor(mDefaultPageButtonTextColor);
            mNextButton.getBackground().setColorFilter(new PorterDuffColorFilter(mDefaultPageButtonBackgroundColor, PorterDuff.Mode.SRC_IN));
        }

        CharUtils.applyTextSizeUntilLargeSize(getContext(), mNextButton, 15);

        // Runs after the text change because a longer or shorter label changes the button's edges
        // used in the overlap test.
        updateIndicator();
    }

    @Override
    public void onClick(View v) {
        if (mOnClickListener == null) {
            return;
        }

        mOnClickListener.onClick(v);
    }

    /**
     * The listener is only stored, not passed to super, so it receives the buttons' clicks and not
     * clicks on the layout itself.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        mOnClickListener = l;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Runs only when the bounds changed, so the global rectangles used by updateIndicator
        // match the new layout.
        if (changed) {
            updateIndicator();
        }
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);

        // The null check covers calls that come before init has found the back button; the
        // 180-degree rotation mirrors the back arrow in RTL.
        if (mBackButton != null) {
            mBackButton.setRotation(LocaleUtils.isRTLMode() ? 180 : 0);
        }
    }

}
