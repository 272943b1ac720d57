package com.samsung.android.scloud.rpc;

import android.os.Bundle;

/**
 * Receives the states of a sync that the cloud settings asked for: started, in progress, done with
 * a result bundle ("rcode"), or cancelled.
 */
public interface SamsungCloudRPCStatusObserver {
    void onStart();

    void onProgress();

    void onComplete(Bundle result);

    void onCancel();
}
