/*
 * Runs one of two lab test actions as a Runnable, chosen by its type value.
 */
package com.samsung.android.support.senl.nt.app.labs;

import android.content.Context;

import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;

public final class TaskRunnable2 implements Runnable {
    public final int type;
    public final Object target;
    public final Object argument;

    public TaskRunnable2(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int type = this.type;
        Object argument = this.argument;
        Object target = this.target;
        // Type 0 runs DatabaseTester.runArrange with a Context, and any other value runs
        // DocumentTest.runGenAIAutoTest with a progress dialog. The target and argument must match
        // the chosen branch, or the casts throw ClassCastException.
        switch (type) {
            case 0:
                DatabaseTester.runArrange((DatabaseTester) target, (Context) argument);
                return;
            default:
                DocumentTest.runGenAIAutoTest((DocumentTest) target, (DialogUtils.ProgressDialog) argument);
                return;
        }
    }
}
