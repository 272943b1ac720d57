/*
 * Abstract service connection that holds the bound service and, on unsubscribe, passes the tag to
 * it and drops the reference.
 */
package com.samsung.android.support.senl.nt.coedit.caller.updownloader;

import android.content.ServiceConnection;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.coedit.service.CoeditService;

public abstract class CoeditServiceConnection implements ServiceConnection {

    protected CoeditService mService;

    public void unsubscribe(@NonNull final String tag) {
        if (mService != null) {
            mService.unsubscribe(tag);
            // Clearing the reference makes any later unsubscribe call do nothing.
            mService = null;
        }
    }
}
