/*
 * Mutable holder for an owner ID, a creator ID and a creator name. The constructor sets all three,
 * and each has its own setter and getter. No field is validated, so any of them may be null.
 */
package com.samsung.android.support.senl.nt.base.common.sync;

public class UserInfo {
    private String mOwnerId;
    private String mCreatorId;
    private String mCreatorName;

    public UserInfo(String ownerId, String creatorId, String creatorName) {
        mOwnerId = ownerId;
        mCreatorId = creatorId;
        mCreatorName = creatorName;
    }

    public String getCreatorId() {
        return mCreatorId;
    }

    public String getCreatorName() {
        return mCreatorName;
    }

    public String getOwnerId() {
        return mOwnerId;
    }

    public void setCreatorId(String creatorId) {
        this.mCreatorId = creatorId;
    }

    public void setCreatorName(String creatorName) {
        this.mCreatorName = creatorName;
    }

    public void setOwnerId(String ownerId) {
        this.mOwnerId = ownerId;
    }
}
