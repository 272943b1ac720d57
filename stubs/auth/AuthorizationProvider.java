package auth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

/*
 * Stand-in for the cloud's authorization service, which signs requests for a signed-in account
 * and stands outside this machine: for an account's access token and user it gives the
 * authorization that the cloud's API takes (the user and token, encoded); without a token or
 * user (signed out) it gives none, and the callers take their "not available" path.
 */
public class AuthorizationProvider {
    private static AuthorizationProvider sInstance;

    public static synchronized AuthorizationProvider getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AuthorizationProvider();
        }
        return sInstance;
    }

    public String requestAuthorization(String accessToken, String userId) {
        return getAuthorization(accessToken, userId);
    }

    public String getAuthorization(String tokenId, String secret) {
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(secret)) {
            return null;
        }
        return "Basic " + Base64.encodeToString((secret + ":" + tokenId).getBytes(), Base64.NO_WRAP);
    }
}
