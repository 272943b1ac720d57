/*
 * Stand-in for the mobile service (account social) SDK, whose agent app is not on this device: a
 * session never connects, so each request ends in a failure status and no item is shared.
 */
package com.samsung.android.sdk.mobileservice.social.social;

import android.content.Context;
import android.content.Intent;

/** Intents for the agent app's own screens (recipient picker, invitation links). */
public class OpenSessionApi {
    public static final String ACTION_SOCIAL_PICKER = "com.samsung.android.mobileservice.action.ACTION_SOCIAL_PICKER";
    public static final String ACTION_SHARE_VIA_INVITATION_LINK = "com.samsung.android.mobileservice.action.ACTION_SHARE_VIA_INVITATION_LINK";
    public static final String ACTION_GROUP_INVITATION_LINK = "com.samsung.android.mobileservice.action.ACTION_GROUP_INVITATION_LINK";

    public Intent getIntentForSocialPicker(Context context, SocialPickerRequest request) {
        return new Intent(ACTION_SOCIAL_PICKER).putExtra("max_recipient_count", request.getMaxRecipientCount());
    }

    public Intent getIntentForShareViaInvitationLink(Context context, int appType, String title, String invitationLink) {
        return new Intent(ACTION_SHARE_VIA_INVITATION_LINK).putExtra("title", title).putExtra("link", invitationLink);
    }

    public Intent getIntentForGroupInvitationLink(Context context, String invitationLink, boolean isNoteLink) {
        return new Intent(ACTION_GROUP_INVITATION_LINK).putExtra("link", invitationLink);
    }
}
