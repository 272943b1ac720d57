/*
 * Single-method contract for anything that takes an AsyncTaskClient and executes it.
 */
package com.sec.android.diagmonagent.common.util.executor;

public interface Executor {
    void execute(AsyncTaskClient asyncTaskClient);
}
