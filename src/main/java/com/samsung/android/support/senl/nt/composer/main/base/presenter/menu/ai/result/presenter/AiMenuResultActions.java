/*
 * Holds four static hooks that take an AI result container and return without using it. Any call,
 * even one with a null container, has no effect and needs no particular order.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter;

public abstract class AiMenuResultActions {
    // Intentionally does nothing.
    public static void setActionsVisible(AiMenuContract.IAiActionResultContainer viewPager, boolean isVisible) {
    }

    // Intentionally does nothing.
    public static void clearActions(AiMenuContract.IAiActionResultContainer viewPager) {
    }

    // Intentionally does nothing.
    public static void updateContinuesResultState(AiMenuContract.IAiActionResultContainer viewPager, boolean isFinish) {
    }

    // Intentionally does nothing.
    public static void updateStreamingState(AiMenuContract.IAiActionResultContainer viewPager) {
    }
}
