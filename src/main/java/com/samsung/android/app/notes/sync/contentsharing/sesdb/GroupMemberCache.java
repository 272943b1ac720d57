package com.samsung.android.app.notes.sync.contentsharing.sesdb;

import com.samsung.android.sdk.mobileservice.social.group.GroupMember;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of one co-edit group, read once from the social service agent, to name the
 * members by their account ids.
 */
public class GroupMemberCache {
    private final String groupId;
    private final List<GroupMember> members = new ArrayList<>();

    public GroupMemberCache(String groupId, int flags) {
        this.groupId = groupId;
    }

    /** Reads the group's members; false when the agent gives none. */
    public boolean cacheGroupMemberInfo() {
        members.clear();
        members.addAll(SesCoeditGroupReadResolver.getInstance().getMembers(groupId));
        return !members.isEmpty();
    }

    /** The name of the member of that account id; empty when none is. */
    public String getUserNameByOwnerGuid(String ownerGuid) {
        for (GroupMember member : members) {
            if (ownerGuid.equals(member.getId())) {
                return member.getName() == null ? "" : member.getName();
            }
        }
        return "";
    }
}
