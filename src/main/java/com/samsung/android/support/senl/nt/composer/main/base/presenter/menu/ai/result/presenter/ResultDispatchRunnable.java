/*
 * Packs a type code, a target object and a text into one Runnable, so a single class can deliver a
 * text to one of five result handlers. run casts the target according to the code and passes the
 * text to that handler's method.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter;

public final class ResultDispatchRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final String text;

    public ResultDispatchRunnable(int type, Object target, String text) {
        this.type = type;
        this.target = target;
        this.text = text;
    }

    @Override
    public final void run() {
        int type = this.type;
        String text = this.text;
        Object target = this.target;
        // Each code expects a matching target class, and a target of any other class makes the
        // cast throw ClassCastException. Only codes 0 to 3 are matched. Any other value, such as 4
        // or -1, falls to the default case, which treats the target as SummarizationStreaming.
        switch (type) {
            case 0:
                ((AutoFormat.AbsFormat) target).notifyFailed(text);
                return;
            case 1:
                ((AutoFormatStreaming.MeetingFormatStreaming) target).handleCompleted(text);
                return;
            case 2:
                ((AutoFormatStreaming.NormalFormatStreaming) target).handleCompleted(text);
                return;
            case 3:
                ((STTSummarizationStreaming) target).onStreamingComplete(text);
                return;
            default:
                ((SummarizationStreaming) target).onStreamingComplete(text);
                return;
        }
    }
}
