/*
 * Abstract callback that receives a status code, a callback id, the response body and the request
 * body, for either success or failure.
 */
package com.sec.android.diagmonagent.common.util.executor;

public abstract class AsyncTaskCallback {
    public abstract void onSuccess(int code, String callbackId, String responseBody, String requestBody);
    public abstract void onFail(int code, String callbackId, String responseBody, String requestBody);
}
