// Stand-in for the on-device AI service SDK (SCS): called when a task has its result or failure.
package com.samsung.android.sdk.scs.base.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
