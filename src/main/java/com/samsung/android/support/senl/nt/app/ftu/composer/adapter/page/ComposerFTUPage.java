/*
 * Configures a lottie-with-message page for the composer first-use screens: initialize fills the
 * inherited size, ratio, text size and text color fields, and the four getters hand those fields
 * back to the base layout. Ratios are fixed numbers, while default sizes, text size and color come
 * from resources.
 */
package com.samsung.android.support.senl.nt.app.ftu.composer.adapter.page;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.winset.view.lottie.LottieWithMessageLayoutImpl;

public class ComposerFTUPage extends LottieWithMessageLayoutImpl {
    public ComposerFTUPage(Context context) {
        super(context);
    }

    public ComposerFTUPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComposerFTUPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public float getDefaultLottieHeight() {
        return mDefaultLottieHeight;
    }

    @Override
    public float getDefaultLottieWidth() {
        return mDefaultLottieWidth;
    }

    @Override
    public float getLottieHeightRatio() {
        return mLottieHeightRatio;
    }

    /**
     * The stored width ratio is used only in landscape; portrait and any other orientation get the
     * full ratio of 1.
     */
    @Override
    public float getLottieWidthRatio() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return mLottieWidthRatio;
        }
        return 1f;
    }

    @Override
    public void initialize() {
        // initialize must run before the getters are read, since they only return these fields.
        mLottieWidthRatio = 0.625f;
        mLottieHeightRatio = 0.5f;
        mDefaultLottieWidth = getResources().getDimension(R.dimen.ftu_composer_lottie_default_width);
        mDefaultLottieHeight = getResources().getDimension(R.dimen.ftu_composer_lottie_default_height);
        mMessageTextSize = getResources().getDimension(R.dimen.ftu_composer_msg_text_size);
        mMessageTextColor = getResources().getColor(R.color.ftu_msg_text_color, null);
    }
}
