/*
 * Wraps one NeuralTranslator result delivery as a Runnable so it can run wherever it is posted.
 * The mode given at construction picks how the stored text is dispatched.
 */
package com.samsung.android.support.senl.nt.model.assist.llm;

public final class NeuralTranslatorTask implements Runnable {
    public final int mode;
    public final NeuralTranslator translator;
    public final String text;

    public NeuralTranslatorTask(NeuralTranslator translator, String text, int mode) {
        this.mode = mode;
        this.translator = translator;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            // Only mode 0 dispatches a failure; any other value, such as 1, dispatches a success.
            case 0:
                NeuralTranslator.dispatchFailed(this.translator, this.text);
                return;
            default:
                NeuralTranslator.dispatchSuccess(this.translator, this.text);
                return;
        }
    }
}
