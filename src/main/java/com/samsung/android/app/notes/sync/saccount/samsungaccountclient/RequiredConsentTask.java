package com.samsung.android.app.notes.sync.saccount.samsungaccountclient;

import com.samsung.android.support.senl.nt.base.common.sync.ConsentDataListener;
import com.samsung.android.support.senl.nt.base.common.sync.ResultConsentData;

import java.util.concurrent.CompletableFuture;

/**
 * Waits, on its own thread, for the account's answer about the consents the user must give, at
 * most timeoutSeconds, and tells the listener the answer or why there is none.
 */
public class RequiredConsentTask {
    public final CompletableFuture<ResultConsentData> waitForConsentData = new CompletableFuture<>();
    public final long timeoutSeconds;
    public final ConsentDataListener listener;

    public RequiredConsentTask(long timeoutSeconds, ConsentDataListener listener) {
        this.timeoutSeconds = timeoutSeconds;
        this.listener = listener;
    }
}
