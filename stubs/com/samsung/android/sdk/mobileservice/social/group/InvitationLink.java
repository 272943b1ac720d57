/*
 * Stand-in for the mobile service (account social) SDK, whose agent app is not on this device: a
 * session never connects, so each request ends in a failure status and no item is shared.
 */
package com.samsung.android.sdk.mobileservice.social.group;

public class InvitationLink {
    private final String mUrl;

    public InvitationLink(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
