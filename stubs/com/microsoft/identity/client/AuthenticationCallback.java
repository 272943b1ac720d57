// Stand-in for the Microsoft identity library (MSAL): Microsoft sign-in is an outside service
// that this host has none of, so its client application holds no account and nobody signs in.
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

public interface AuthenticationCallback {
    void onSuccess(IAuthenticationResult authenticationResult);

    void onError(MsalException exception);

    void onCancel();
}
