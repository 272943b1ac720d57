/*
 * Defers one of two Operator.RetryHandler actions as a Runnable. Mode 0 runs the retry callback on
 * the stored handler, and any other mode runs the retry execution.
 */
package com.samsung.android.support.senl.nt.model.assist.llm;

public final class OperatorCallbackTask implements Runnable {
    public final int mode;
    public final Operator.RetryHandler handler;

    public OperatorCallbackTask(Operator.RetryHandler handler, int mode) {
        this.mode = mode;
        this.handler = handler;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                Operator.RetryHandler.runRetryCallback(this.handler);
                return;
            default:
                Operator.RetryHandler.runExecuteRetry(this.handler);
                return;
        }
    }
}
