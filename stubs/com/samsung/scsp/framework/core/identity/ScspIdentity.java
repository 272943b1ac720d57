package com.samsung.scsp.framework.core.identity;

/*
 * Stand-in for the cloud platform's identity (its sign-in service). No account is signed in on
 * this machine, so there is no token unless a test sets one.
 */
public final class ScspIdentity {
    private static String sToken;

    private ScspIdentity() {
    }

    public static synchronized String getToken() {
        return sToken;
    }

    public static synchronized void setToken(String token) {
        sToken = token;
    }
}
