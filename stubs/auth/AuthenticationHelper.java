// Stand-in for the Microsoft account link (notes synced to the user's Microsoft account through
// Microsoft Graph): Microsoft sign-in and its servers stand outside this host, so nobody signs in
// unless the state is set, and no request reaches a server.
package auth;

import android.app.Activity;
import android.content.Context;

import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplicationConfiguration;
import com.microsoft.identity.client.configuration.AccountMode;
import com.microsoft.identity.client.exception.MsalUiRequiredException;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the Microsoft client application, which the identity platform creates: here one in
 * single-account mode that holds no account, so silent sign-in asks for the user's input and
 * sign-in that needs it ends cancelled.
 */
public class AuthenticationHelper {
    private static AuthenticationHelper sInstance;

    public IPublicClientApplication publicClientApplication = new ISingleAccountPublicClientApplication() {
        @Override
        public PublicClientApplicationConfiguration getConfiguration() {
            return new PublicClientApplicationConfiguration(AccountMode.SINGLE);
        }

        @Override
        public void signOut(ISingleAccountPublicClientApplication.SignOutCallback callback) {
            callback.onSignOut();
        }
    };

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
