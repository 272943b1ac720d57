package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter;

/**
 * Tells whether the bottom menu (add, copy, overwrite ...) of the result panel applies to a page:
 * only to a page that shows a result on which its action can be done.
 */
public class BottomMenuSupport {
    public static boolean isSupported(AiMenuContract.IAiActionResultView resultView) {
        AiMenuContract.IAiAction action = resultView.getAction();
        return action != null && action.canDoAction();
    }
}
