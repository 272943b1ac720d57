/*
 * An animation resource that also carries the title, message and icon ids shown for one
 * introduction page. The setters return the same object, so one page can be configured in a single
 * chain. Any id that is never set stays 0.
 */
package com.samsung.android.support.senl.nt.app.ftu.composer.ai.adapter.resource;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.samsung.android.support.senl.nt.base.winset.view.lottie.LottieResource;

public class ComposerAIFTUResource extends LottieResource {

    @StringRes
    private int mTitleRes;

    @StringRes
    private int mMessageRes;

    @DrawableRes
    private int mIconRes;

    public int getIconRes() {
        return mIconRes;
    }

    public int getMessageRes() {
        return mMessageRes;
    }

    public int getTitleRes() {
        return mTitleRes;
    }

    public ComposerAIFTUResource setIconRes(int iconRes) {
        this.mIconRes = iconRes;
        return this;
    }

    public ComposerAIFTUResource setMessageRes(int messageRes) {
        this.mMessageRes = messageRes;
        return this;
    }

    public ComposerAIFTUResource setTitleRes(int titleRes) {
        this.mTitleRes = titleRes;
        return this;
    }

}
