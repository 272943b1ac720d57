package com.samsung.android.sdk.mobileservice.social.share;

/*
 * Stand-in for the device's social service SDK (the sharing agent app), which is not installed
 * here; see SeMobileServiceSession.
 */
public class SharedItemWithUriList extends SharedItem {
    public SharedItemWithUriList(String spaceId, String itemId, String title) {
        super(spaceId, itemId, title);
    }
}
