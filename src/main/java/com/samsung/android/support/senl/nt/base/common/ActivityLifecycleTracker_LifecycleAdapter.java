/*
 * Dispatches lifecycle events to ActivityLifecycleTracker.onStateEvent for an observed lifecycle.
 * The tracker's method runs only on the ON_ANY pass. When a MethodCallsLogger is given, it runs
 * only if the logger approves the call.
 */
package com.samsung.android.support.senl.nt.base.common;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ActivityLifecycleTracker_LifecycleAdapter implements GeneratedAdapter {
    final ActivityLifecycleTracker mReceiver;

    public ActivityLifecycleTracker_LifecycleAdapter(ActivityLifecycleTracker receiver) {
        this.mReceiver = receiver;
    }

    @Override // androidx.lifecycle.GeneratedAdapter
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = true;
        // A null logger means no approval check, so the call goes through on every ON_ANY pass.
        if (!onAny || (logger != null && !logger.approveCall("onStateEvent", 4))) {
            hasLogger = false;
        }
        if (hasLogger) {
            this.mReceiver.onStateEvent(owner, event);
        }
    }
}
