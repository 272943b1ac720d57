// Stand-in for the Microsoft identity library (MSAL): Microsoft sign-in is an outside service
// that this host has none of, so its client application holds no account and nobody signs in.
package com.microsoft.identity.client;

import com.microsoft.identity.client.configuration.AccountMode;

public class PublicClientApplicationConfiguration {
    private final AccountMode mAccountMode;

    public PublicClientApplicationConfiguration(AccountMode accountMode) {
        mAccountMode = accountMode;
    }

    public AccountMode getAccountMode() {
        return mAccountMode;
    }
}
