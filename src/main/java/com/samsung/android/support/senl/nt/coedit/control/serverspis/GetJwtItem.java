/*
 * Holds the outcome of a JWT token request: either an error code, or a JWT with its owner region
 * domain. Which one it holds depends on the constructor used.
 */
package com.samsung.android.support.senl.nt.coedit.control.serverspis;

public class GetJwtItem {

    public static final int ERROR_SERVER_UPDATE_XML_VERSION = 1;
    public static final int ERROR_SERVER_UPDATE_APP_VERSION = 2;
    public static final int ERROR_SERVER_MAINTENANCE = 3;
    public static final int ERROR_LOCAL_NO_GROUP_ID = 10;
    public static final int ERROR_LOCAL_NETWORK = 11;
    public static final int ERROR_LOCAL_ACCESS_TOKEN = 12;
    public static final int ERROR_LOCAL_AUTH_TOKEN_EXPIRED = 13;
    public static final int ERROR_LOCAL_AUTHORIZATION = 14;
    public static final int ERROR_ETC = 20;

    private String mJwt;
    private String mOwnerRegionDomain;
    private int mErrorCode;
    private final boolean mIsError;


    /**
     * Error form: mIsError is fixed true and mJwt and mOwnerRegionDomain stay null, so callers
     * must check isError() before reading them.
     */
    public GetJwtItem(int errorCode) {
        mIsError = true;
        mErrorCode = errorCode;
    }

    /**
     * Success form: mErrorCode stays at its default 0, which matches none of the ERROR_ constants.
     */
    public GetJwtItem(String jwt, String ownerRegionDomain) {
        mIsError = false;
        mJwt = jwt;
        mOwnerRegionDomain = ownerRegionDomain;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public boolean isError() {
        return mIsError;
    }

    public String getJwt() {
        return mJwt;
    }

    public String getOwnerRegionDomain() {
        return mOwnerRegionDomain;
    }
}
