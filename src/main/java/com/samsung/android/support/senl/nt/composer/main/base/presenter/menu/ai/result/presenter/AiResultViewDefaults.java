package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter;

/**
 * Callers using this default never treat a result view as unavailable.
 */
public abstract class AiResultViewDefaults {
    // Every result view is treated as available.
    public static boolean isAvailable(AiMenuContract.IAiActionResultView resultView) {
        return true;
    }
}
