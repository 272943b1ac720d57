/*
 * Packages one Operator result delivery as a Runnable so it runs wherever it is posted. Mode 0
 * dispatches the stored text as a failure, and any other mode dispatches it as a success.
 */
package com.samsung.android.support.senl.nt.model.assist.llm;

public final class OperatorTask implements Runnable {
    public final int mode;
    public final Operator operator;
    public final String text;

    public OperatorTask(Operator operator, String text, int mode) {
        this.mode = mode;
        this.operator = operator;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                Operator.dispatchFailed(this.operator, this.text);
                return;
            default:
                Operator.dispatchSuccess(this.operator, this.text);
                return;
        }
    }
}
