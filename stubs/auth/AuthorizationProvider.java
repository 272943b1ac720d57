package auth;

import android.content.Context;

/*
 * Stand-in for the cloud's authorization service, which signs requests for a signed-in account.
 * That service can't be reached from this machine, so no authorization is given and the callers
 * take their "not available" path.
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
        return null;
    }

    public String getAuthorization(String tokenId, String secret) {
        return null;
    }
}
