/*
 * Stores a vision runner's result in the first slot of an array the caller passes in, so the
 * caller can read it afterwards; a failure writes an empty string there.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task.actionsend;

import com.samsung.android.support.senl.nt.base.common.ai.gemini.GeminiProVisionRunner;

class ActionSendResultCallback implements GeminiProVisionRunner.ResultCallback {
    final ActionSendHelperMultiple owner;
    final String[] resultText;

    public ActionSendResultCallback(ActionSendHelperMultiple owner, String[] resultText) {
        this.owner = owner;
        this.resultText = resultText;
    }

    @Override
    public void onFailure() {
        this.resultText[0] = "";
    }

    @Override
    public void onSuccess(String result) {
        this.resultText[0] = result;
    }
}
