/*
 * Per-document outcome listener: ConvertTask's TaskCallback calls onSuccess after each successful
 * sub task and onFailed on any failed step.
 */
package com.samsung.android.support.senl.nt.model.converter.task;

import com.samsung.android.support.senl.nt.model.converter.task.common.IConvertInfo;
import com.samsung.android.support.senl.nt.model.converter.task.common.IConvertResult;

public interface IConvertTaskCallback {
    void onSuccess(IConvertInfo info, IConvertResult result);

    // task failed, error will have been on convertResult
    void onFailed(IConvertInfo info, IConvertResult result);
}
