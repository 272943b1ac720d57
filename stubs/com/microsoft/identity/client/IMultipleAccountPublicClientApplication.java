// Stand-in for the Microsoft identity library (MSAL): Microsoft sign-in is an outside service
// that this host has none of, so its client application holds no account and nobody signs in.
package com.microsoft.identity.client;

import androidx.annotation.NonNull;

import com.microsoft.identity.client.exception.MsalException;

public interface IMultipleAccountPublicClientApplication extends IPublicClientApplication {
    interface RemoveAccountCallback {
        void onRemoved();

        void onError(@NonNull MsalException exception);
    }
}
