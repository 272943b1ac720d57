package token;

/**
 * The access token that cloud requests carry. It is dropped when the server says it expired, so
 * that the next request asks the account for a new one.
 */
public final class AccessTokenHolder {
    private static String sToken;
    private static String sExpiredToken;

    private AccessTokenHolder() {
    }

    public static synchronized String getToken() {
        return sToken;
    }

    public static synchronized void setToken(String token) {
        sToken = token;
    }

    public static synchronized void reset() {
        sToken = null;
    }

    /** Remembers the token the server refused, and drops it if it is the one held. */
    public static synchronized void markExpired(String token) {
        sExpiredToken = token;
        if (token != null && token.equals(sToken)) {
            sToken = null;
        }
    }

    public static synchronized boolean isExpired(String token) {
        return token != null && token.equals(sExpiredToken);
    }
}
