// Stand-in for the Microsoft account link (notes synced to the user's Microsoft account through
// Microsoft Graph): Microsoft sign-in and its servers stand outside this host, so nobody signs in
// unless the state is set, and no request reaches a server.
package auth;

import com.microsoft.identity.client.IMultipleAccountPublicClientApplication;

/**
 * Removes one account of a multiple-account client; with no client application there is nothing
 * left to remove.
 */
public class SignOutRunnable implements Runnable {
    private final IMultipleAccountPublicClientApplication.RemoveAccountCallback mCallback;

    public SignOutRunnable(AuthenticationHelper authenticationHelper, IMultipleAccountPublicClientApplication.RemoveAccountCallback callback, String accountId) {
        mCallback = callback;
    }

    @Override
    public void run() {
        mCallback.onRemoved();
    }
}
