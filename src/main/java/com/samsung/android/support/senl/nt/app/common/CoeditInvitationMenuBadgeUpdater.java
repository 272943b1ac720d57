/*
 * Keeps a persisted set of co-edit room ids that carry an invitation badge in the
 * "SharedCoeditInvitation" preferences, and switches on the co-edit badge while that set holds an
 * entry; clearing drops the whole set key.
 */
package com.samsung.android.support.senl.nt.app.common;

import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.app.common.badge.BadgeHelper;
import com.samsung.android.support.senl.nt.app.common.log.MainCoeditLogger;

import java.util.HashSet;
import java.util.Set;

public class CoeditInvitationMenuBadgeUpdater {
    private static final String TAG = "CoeditInvitationMenuBadgeUpdater";

    public static void clearInvitationListHasBadgePref() {
        MainCoeditLogger.d(TAG, "clearInvitationListHasBadgePref#");
        SharedPreferencesCompat.getInstance("SharedCoeditInvitation").remove("key_invitation_list");
    }

    public static void setInvitationListHasBadgePref(String sRoomId, boolean bHasBadge) {
        MainCoeditLogger.d(TAG, "setInvitationListHasBadgePref# groupId: " + sRoomId + ", hasBadge: " + bHasBadge);
        Set<String> invitationSet;
        // Empty or null ids are ignored, so this method never adds a blank entry to the set.
        if (TextUtils.isEmpty(sRoomId)) return;
        invitationSet = SharedPreferencesCompat.getInstance("SharedCoeditInvitation").getStringSet("key_invitation_list", new HashSet<String>());
        if (invitationSet == null) return;
        // Adding an id already present or removing one that is absent leaves the set unchanged,
        // though it is still written back.
        if (bHasBadge)
            invitationSet.add(sRoomId);
        else
            invitationSet.remove(sRoomId);
        MainCoeditLogger.d(TAG, "setInvitationListHasBadgePref# size: " + invitationSet.size());
        SharedPreferencesCompat.getInstance("SharedCoeditInvitation").putStringSet("key_invitation_list", invitationSet);
        // The badge is only turned on here; emptying the set does not turn it off.
        if (invitationSet.size() > 0) {
            BadgeHelper.setCoeditHasBadge(true);
        }
    }
}
