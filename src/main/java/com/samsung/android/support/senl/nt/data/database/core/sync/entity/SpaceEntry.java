/*
 * Holds one co-edit space: group and space ids, title, creation time, ownership, unread count, a
 * stand-alone flag and its member list. It also builds a thumbnail id string from the first few
 * members.
 */
package com.samsung.android.support.senl.nt.data.database.core.sync.entity;

import android.text.TextUtils;

import com.samsung.android.support.senl.nt.base.common.sync.CoeditResolverContract;

import java.util.ArrayList;
import java.util.List;

public class SpaceEntry {
    private String mGroupId;
    private String mSpaceId;
    private String mTitle;
    /**
     * Final and owned by this object; setMembers replaces its contents instead of the reference,
     * so lists returned earlier by getMembers stay current.
     */
    private final List<CoeditResolverContract.MemberInfo> mMembers = new ArrayList<>();

    private long mCreatedTime;
    private boolean mIsOwnedByMe;
    private int mUnReadCount;
    private boolean mIsStandAlone = false;

    public SpaceEntry(String groupId, String spaceId, long createdTime) {
        mGroupId = groupId;
        mSpaceId = spaceId;
        mCreatedTime = createdTime;
    }

    public long getCreatedTime() {
        return mCreatedTime;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public int getMemberCount() {
        return mMembers.size();
    }

    /**
     * Returns the internal list itself, so changes by the caller alter the member count.
     */
    public List<CoeditResolverContract.MemberInfo> getMembers() {
        return mMembers;
    }

    public String getSpaceId() {
        return mSpaceId;
    }

    public boolean getStandAlone() {
        return mIsStandAlone;
    }

    /**
     * Takes up to the first 4 members and for each appends the first character of a non-empty
     * name, then the uri, then ';'. For example, members named "Xy" with uri "u1" and unnamed with
     * uri "u2" give "Xu1;u2;". It returns "" when there are no members.
     */
    public String getThumbnailIds() {
        if (getMemberCount() == 0) {
            return "";
        }

        final int maxCount = 4;
        int count = Math.min(getMemberCount(), maxCount);

        StringBuilder thumbnailIds = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (!TextUtils.isEmpty(mMembers.get(i).getMemberName())) {
                thumbnailIds.append(mMembers.get(i).getMemberName().substring(0, 1));
            }
            thumbnailIds.append(mMembers.get(i).getUri());
            thumbnailIds.append(";");
        }

        return thumbnailIds.toString();
    }

    public String getTitle() {
        return mTitle;
    }

    public int getUnReadCount() {
        return mUnReadCount;
    }

    public boolean isOwnedByMe() {
        return mIsOwnedByMe;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    /**
     * Copies the given elements in, so later changes to the caller's list do not reach this space.
     */
    public void setMembers(List<CoeditResolverContract.MemberInfo> members) {
        mMembers.clear();
        mMembers.addAll(members);
    }

    public void setOwnedByMe(boolean ownedByMe) {
        mIsOwnedByMe = ownedByMe;
    }

    public void setSpaceId(String spaceId) {
        mSpaceId = spaceId;
    }

    public void setStandAlone(boolean isStandAlone) {
        mIsStandAlone = isStandAlone;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setUnReadCount(int unReadCount) {
        mUnReadCount = unReadCount;
    }
}
