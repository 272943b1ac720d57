/*
 * Lists the operations RequestToSCloudManager forwards to: looking up a server URL by type,
 * fetching an authorization string from an access token and user id, and checking the network.
 */
package com.samsung.android.support.senl.nt.base.common.sync;

public interface RequestSCloudContract {
    String getServerUrl(String type);

    String getAuthorizationSync(String apiServerAccessToken, String userId);

    boolean isDataNetworkAvailable();

    boolean isWiFiAvailable();
}
