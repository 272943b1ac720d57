/*
 * Binds to CoeditService, waits synchronously for the binding outcome, and reports which of the
 * given notes are not in a running coedit session. Once connected, the anonymous connection
 * subscribes a fixed user id, filters the uuids through CoeditHandlerManager, passes the remaining
 * uuids to the callback, and completes a shared future with TRUE. A null binder, a null binding or
 * a failed bindService completes it with FALSE. The calling thread blocks on that future, then
 * unsubscribes and unbinds before returning the boolean.
 */
package com.samsung.android.support.senl.nt.coedit.caller.handler;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.samsung.android.sdk.scs.ai.asr_6_0.ParcelMapReader;
import com.samsung.android.support.senl.nt.coedit.caller.updownloader.CoeditServiceConnection;
import com.samsung.android.support.senl.nt.coedit.caller.updownloader.ExternalAccessCallback;
import com.samsung.android.support.senl.nt.coedit.common.CoeditConstants;
import com.samsung.android.support.senl.nt.coedit.control.CoeditHandlerManager;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.nt.coedit.service.CoeditService;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import futures.FutureWaiter;

public class ExternalAccessibleChecker {
    private static final String TAG = "ExternalAccessibleChecker";

    @SuppressLint("NewApi")
    public boolean requestExternalAccessibleNotes(Context context, ArrayList<String> notesUuids, ExternalAccessCallback callback) {
        // An empty list returns false at once, before any binding, so the callback is never
        // invoked.
        if (notesUuids.isEmpty()) {
            return false;
        }
        org.checkerframework.checker.i18nformatter.qual.FutureAndTileCalls.logWaitForCallback();
        final CompletableFuture<Boolean> future = org.checkerframework.checker.i18nformatter.qual.FutureAndTileCalls.newFuture();
        // The id built here is later passed to unsubscribe, so both calls use this exact string.
        final String userId = CoeditConstants.User.UpDownloader.name() + "_Access";
        final CoeditServiceConnection connection = new CoeditServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service != null) {
                    CoeditLogger.d(TAG, "requestExternalAccessibleNotes, onServiceConnected()");

                    // The cast assumes the service hands back its LocalBinder, and the obtained
                    // service is kept in the connection's mService.
                    CoeditService.LocalBinder binder = (CoeditService.LocalBinder) service;
                    mService = binder.getService();
                    mService.subscribe(userId);
                    ArrayList<String> filteredUuids = new ArrayList<>();
                    for (String uuid : notesUuids) {
                        // entered coedit scenario
                        if (CoeditHandlerManager.getInstance().isCoeditRunning(uuid)) {
                            continue;
                        } else {
                            filteredUuids.add(uuid);
                        }
                    }
                    // A null callback still lets the method return true, because the future is
                    // completed either way.
                    if (callback != null) {
                        callback.filtered(filteredUuids);
                    }
                    ParcelMapReader.complete(future, Boolean.TRUE);
                } else {
                    CoeditLogger.e(TAG, "requestExternalAccessibleNotes, onServiceConnected() CoeditService is unavailable");
                    ParcelMapReader.complete(future, Boolean.FALSE);
                }
            }

            @Override
            public void onNullBinding(ComponentName componentName) {
                CoeditLogger.e(TAG, "requestExternalAccessibleNotes, onNullBinding()");
                ParcelMapReader.complete(future, Boolean.FALSE);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                CoeditLogger.e(TAG, "requestExternalAccessibleNotes, onServiceDisconnected()");
                // Disconnection only clears the stored service and does not complete the future.
                mService = null;
            }
        };

        Intent intent = new Intent(context, CoeditService.class);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            CoeditLogger.e(TAG, "requestExternalAccessibleNotes, fail to bind!");
            // Completing here lets the wait below end with false without waiting for connection
            // callbacks that will not arrive.
            ParcelMapReader.complete(future, Boolean.FALSE);
        }

        // Stays false when the wait throws, so any failure or timeout is reported as false.
        boolean result = false;

        // Blocks the calling thread until the binding result arrives or the wait ends.
        try {
            // the helper may throw these without declaring them
            if (false) {
                throw (ExecutionException) null;
            }
            if (false) {
                throw (InterruptedException) null;
            }
            if (false) {
                throw (TimeoutException) null;
            }
            result = (Boolean) FutureWaiter.awaitResult(future, TimeUnit.MILLISECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            CoeditLogger.e(TAG, "requestExternalAccessibleNotes, e: " + e.getMessage());
        } finally {
            // Runs even when binding failed; CoeditConnectionUtils.unbindService absorbs the
            // resulting not-bound error.
            connection.unsubscribe(userId);
            CoeditConnectionUtils.unbindService(context, connection);
        }
        return result;
    }

}
