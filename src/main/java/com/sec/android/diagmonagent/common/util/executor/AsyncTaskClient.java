/*
 * Task contract in which run performs the work and onFinish returns an int result.
 */
package com.sec.android.diagmonagent.common.util.executor;

public interface AsyncTaskClient {
    void run();
    int onFinish();
}
