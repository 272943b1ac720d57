/*
 * Declares operations for fetching a token, reporting identity and snap state, reporting upload
 * errors, reconnecting, and pausing or resuming concurrency, each keyed by a requesting id where
 * one is taken. getJWT returns the token together with a region domain in a JwtResultItem.
 */
package com.samsung.android.support.senl.nt.coedit.control.controller.grpc.contract;

public interface ConnectionControllerContract {
    JwtResultItem getJWT(String requestingId, String workspaceId, String sessionKey, String domain);

    int getJwtMode(String requestingId);

    String getUuid();

    boolean isAlreadySnapReleased();

    void onContentFileUploadError(int errorCode);

    void reconnect(String requestingId);

    int pauseConcurrency(String requestingId);

    int resumeConcurrency(String requestingId);

    class JwtResultItem {
        /**
         * Both fields are final and package-private, so the pair cannot change after construction,
         * and code in this package may read them without the getters.
         */
        final String mJwt;
        final String mRegionDomain;

        public JwtResultItem(String jwt, String regionDomain) {
            mJwt = jwt;
            mRegionDomain = regionDomain;
        }

        public String getJwt() {
            return mJwt;
        }

        public String getRegionDomain() {
            return mRegionDomain;
        }
    }
}
