/*
 * Three static hooks for an STT result container (show, progress and hide), each with an empty
 * body, so calling them has no side effects.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter;

public abstract class SttSummarizeContainerDefaults {
    public static void onShow(AiMenuContract.IAiActionSTTResultContainer viewPager) {
    }

    public static void onProgress(AiMenuContract.IAiActionSTTResultContainer viewPager, int length) {
    }

    public static void onHide(AiMenuContract.IAiActionSTTResultContainer viewPager) {
    }
}
