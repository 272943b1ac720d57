// Stand-in for the Microsoft account link (notes synced to the user's Microsoft account through
// Microsoft Graph): Microsoft sign-in and its servers stand outside this host, so nobody signs in
// unless the state is set, and no request reaches a server.
package http;

import com.microsoft.identity.client.IAccount;

/**
 * The Graph access token of the signed-in account.
 */
public class AccessTokenStore {
    private static final AccessTokenStore sInstance = new AccessTokenStore();
    private String mAccessToken;
    private IAccount mAccount;

    public static AccessTokenStore getInstance() {
        return sInstance;
    }

    public synchronized void setAccessToken(String accessToken, IAccount account) {
        mAccessToken = accessToken;
        mAccount = account;
    }
}
