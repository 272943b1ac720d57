/*
 * Moves a vertical view and fades a title text view and an optional extra view as an app bar
 * collapses or expands. Callers attach the views through the setters before scrolling. Each offset
 * callback first recomputes the fade thresholds from the bar's current height. It then translates
 * the vertical view and sets the alpha of the other two from how far the bar has moved off its
 * top. The text fade rewrites only the alpha byte of the text view's current color.
 */
package com.samsung.android.support.senl.nt.app.common.listener;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.appbar.AppBarLayout;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;

public class OffsetUpdateListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Fade thresholds as fractions of the app bar height: with height 1000 the fade is measured
     * from 130.3 px and scaled over 180 px.
     */
    static final float ALPHA_START_FACTOR = 0.1303F;
    static final float ALPHA_RANGE_FACTOR = 0.18F;
    /**
     * Sentinel meaning a threshold has not been computed yet.
     */
    static final float NOT_ASSIGN = -1F;
    final Context mContext;
    View mVerticalView;
    TextView mTextView;
    View mAdditionalView;
    /**
     * Extra pixels added to the vertical view's translation in every branch.
     */
    int mBaseOffset = 0;
    /**
     * When true, the vertical view follows the raw offset instead of the halved, keyboard-aware
     * one.
     */
    private boolean mIsKeepLayout = false;
    float mAlphaStart = NOT_ASSIGN;
    float mAlphaRange = NOT_ASSIGN;
    int mAppbarHeight = 0;

    public OffsetUpdateListener(Context context) {
        super();
        this.mContext = context;
    }

    public OffsetUpdateListener(Context context, TextView textView) {
        super();
        this.mContext = context;
        this.mTextView = textView;
    }

    public void setVerticalView(View view) {
        this.mVerticalView = view;
    }

    public void setVerticalView(View view, int base) {
        this.mVerticalView = view;
        this.mBaseOffset = base;
    }

    public void setVerticalView(View view, boolean isKeepLayout) {
        this.mVerticalView = view;
        this.mIsKeepLayout = isKeepLayout;
    }

    /**
     Define values related to Alpha value calculation
     **/
    private void defineAlphaValues(int height) {
        if (this.mAlphaStart == NOT_ASSIGN) {
            this.mAlphaStart = ((float) height * ALPHA_START_FACTOR);
            this.mAppbarHeight = height;
        }

        if (this.mAlphaRange == NOT_ASSIGN) {
            this.mAlphaRange = ((float) height * ALPHA_RANGE_FACTOR);
            this.mAppbarHeight = height;
        }

        // Recomputes both thresholds when the bar is resized, so a height change after the first
        // callback still rescales the fade.
        if (this.mAppbarHeight != height) {
            this.mAlphaStart = ((float) height * ALPHA_START_FACTOR);
            this.mAlphaRange = ((float) height * ALPHA_RANGE_FACTOR);
            this.mAppbarHeight = height;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        defineAlphaValues(appBarLayout.getHeight());
        Rect bounds = new Rect();
        appBarLayout.getWindowVisibleDisplayFrame(bounds);
        // Fading uses the bar's top position, while translation below uses the offset passed in.
        int curOffset = Math.abs(appBarLayout.getTop());
        int scrollRange = appBarLayout.getTotalScrollRange();
        int imeHeight = InputMethodCompat.getInstance().getInputMethodWindowVisibleHeight(this.mContext);

        if (this.mVerticalView != null && this.mVerticalView.getVisibility() == View.VISIBLE) {
            if (!this.mIsKeepLayout) {
                if (verticalOffset == 0 && scrollRange == 0) {
                    this.mVerticalView.setTranslationY(0);
                } else if (!WindowManagerCompat.getInstance().isFreeFormWindow((Activity) this.mContext) && ((bounds.height() * 2 / 3) >= (scrollRange + imeHeight))) {
                    this.mVerticalView.setTranslationY((float) ((Math.abs(verticalOffset) - scrollRange - imeHeight + mBaseOffset)) / 2);
                } else {
                    this.mVerticalView.setTranslationY(mBaseOffset);
                }
            } else {
                float offset = Math.abs(verticalOffset) - scrollRange + mBaseOffset;
                this.mVerticalView.setTranslationY(offset);
            }
        }

        if (this.mTextView != null && this.mTextView.getVisibility() == View.VISIBLE) {
            int textColor = this.mTextView.getCurrentTextColor();
            int alpha;

            // A range of zero or one pixel cannot scroll, so the text is drawn fully opaque.
            if (appBarLayout.getTotalScrollRange() <= 1) {
                alpha = 255;
                textColor = ColorUtils.setAlphaComponent(textColor, alpha);
                this.mTextView.setTextColor(textColor);
            } else {
                // With bar height 1000 the scale is 100/180. Below an offset of 130.3 px, value
                // exceeds 255 and alpha is 0. Between 130.3 px and about 359.8 px, alphaValue is
                // negative and the color is left unchanged. It then fades in from 0 to 255 by
                // about 589.3 px, and past that point value is negative and alpha is 255.
                float scaleFactor = 100.0F / this.mAlphaRange;
                double value = 255.0F - ((float) curOffset - this.mAlphaStart) * scaleFactor;
                if (value >= 0 && value <= 255) {
                    double alphaValue = 255 - (value * 2);
                    if (alphaValue >= 0 && alphaValue <= 255) {
                        alpha = (int) alphaValue;
                        textColor = ColorUtils.setAlphaComponent(textColor, alpha);
                        this.mTextView.setTextColor(textColor);
                    }
                } else {
                    if (value < 0) {
                        alpha = 255;
                    } else {
                        alpha = 0;
                    }
                    textColor = ColorUtils.setAlphaComponent(textColor, alpha);
                    this.mTextView.setTextColor(textColor);
                }
            }
        }

        updateAdditionalViewAlpha(appBarLayout, curOffset);
    }

    /**
     * Mirrors the text fade on a 0 to 1 view alpha, with the same thresholds and the same band
     * where alpha is left as it was.
     */
    private void updateAdditionalViewAlpha(AppBarLayout appBarLayout, int offsetValue) {
        if (this.mAdditionalView != null && this.mAdditionalView.getVisibility() == View.VISIBLE) {
            if (appBarLayout.getTotalScrollRange() <= 1) {
                this.mAdditionalView.setAlpha(1.0F);
            } else {
                float scaleFactor = 100.0F / this.mAlphaRange;
                double value = 255.0F - ((float) offsetValue - this.mAlphaStart) * scaleFactor;
                if (value >= 0 && value <= 255) {
                    double alpha = 255.0 - (value * 2);
                    if (alpha >= 0 && alpha <= 255) {
                        this.mAdditionalView.setAlpha((float) (alpha / 255));
                    }
                } else {
                    this.mAdditionalView.setAlpha(value < 0 ? 1F : 0);
                }
            }
        }
    }

    public void setAdditionalView(View view) {
        this.mAdditionalView = view;
    }

    public void setTextView(TextView textView) {
        this.mTextView = textView;
    }
}
