/*
 * Shows or hides the new-item dot on the invitations menu action view and rewrites its
 * accessibility description to match. When no state is passed, the badge state is read from a
 * boolean in the "SharedInvitation" preferences. Setting that preference to true also turns on the
 * drawer and more-menu badges.
 */
package com.samsung.android.support.senl.nt.app.common;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.badge.BadgeHelper;

public class GcsInvitationMenuBadgeUpdater {
    public static void updateBadge(Context context, MenuItem invitationListMenuItem) {
        // Only the context is checked here; a null menu item is handled by the overload.
        if (context == null) return;

        boolean hasBadge = getInvitationListHasBadgePref();
        updateBadge(context, invitationListMenuItem, hasBadge);
    }

    public static void updateBadge(Context context, MenuItem invitationListMenuItem, boolean hasBadge) {
        if (context == null || invitationListMenuItem == null) return;

        View actionView = invitationListMenuItem.getActionView();
        // Without a custom action view there is nothing to update.
        if (actionView == null) return;

        SepVersionLogger.logBoolean("updateBadge() hasBadge : ", hasBadge, "GcsInvitationMenuBadgeUpdater");

        View menuLayout = actionView.findViewById(R.id.action_invitation_list_menu_layout);
        if (menuLayout != null) {
            // Built as the label, a comma and a space, the optional new-item text with its own
            // comma and space, then the button word; with the badge the spoken text has three
            // parts, without it two.
            String menuDescription = context.getString(R.string.gcs_invitations)
                    + context.getString(R.string.string_comma) + " "
                    + (hasBadge ? context.getString(R.string.drawer_new_item_added_description) + context.getString(R.string.string_comma) + " " : "")
                    + context.getString(R.string.button_string_button);

            menuLayout.setContentDescription(menuDescription);
        }

        View newBadgeView = actionView.findViewById(R.id.action_invitation_list_new_badge);
        if (newBadgeView != null) {
            newBadgeView.setVisibility(hasBadge ? View.VISIBLE : View.GONE);
        }
    }

    public static boolean getInvitationListHasBadgePref() {
        return SharedPreferencesCompat.getInstance("SharedInvitation")
                .getBoolean("key_invitation_list_has_badge", false);
    }

    public static void setInvitationListHasBadgePref(boolean hasBadge) {
        // Only true raises the drawer and more badges; storing false leaves them as they are.
        if (hasBadge) {
            BadgeHelper.setGcsHasDrawerBadge(true);
            BadgeHelper.setGcsHasMoreBadge(true);
        }
        SharedPreferencesCompat.getInstance("SharedInvitation")
                .putBoolean("key_invitation_list_has_badge", hasBadge);

    }
}
