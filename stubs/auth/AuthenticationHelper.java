// Stand-in for the Microsoft account link (notes synced to the user's Microsoft account through
// Microsoft Graph): Microsoft sign-in and its servers stand outside this host, so nobody signs in
// unless the state is set, and no request reaches a server.
package auth;

import android.app.Activity;
import android.content.Context;

import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.configuration.AccountMode;
import com.microsoft.identity.client.exception.MsalUiRequiredException;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the Microsoft client application, which the identity platform creates; here it never
 * comes, so sign-in that needs the user's input ends cancelled and silent sign-in asks for it.
 */
public class AuthenticationHelper {
    private static AuthenticationHelper sInstance;

    public IPublicClientApplication publicClientApplication;

    /**
     * Run once the client application exists.
     */
    public final List<Runnable> pendingRunnables = new ArrayList<>();

    public static synchronized AuthenticationHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AuthenticationHelper();
        }
        return sInstance;
    }

    public static AccountMode getConfiguredAccountMode(Context context) {
        return AccountMode.SINGLE;
    }

    public boolean acquireTokenInteractive(Activity activity, AuthenticationCallback callback) {
        callback.onCancel();
        return false;
    }

    public boolean acquireTokenSilent(AuthenticationCallback callback) {
        callback.onError(new MsalUiRequiredException("no_account_found", "no Microsoft account is signed in"));
        return false;
    }
}
