package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

/**
 * Outlined handler of the summary-style item of the recording page's menu. The popup keeps that
 * item hidden on the recording page (the summary page opens its own style dialog), so a click is
 * only logged.
 */
final class Layer {
    private static final String TAG = Logger.createTag("AiMenuResultViewSTT");

    private Layer() {
    }

    static void handleSummaryStyleClick(AiContextMenuSTTPopup.OnClickListener listener) {
        LoggerBase.d(TAG, "onClickSummaryStyle# offered on the summary page only");
    }
}
