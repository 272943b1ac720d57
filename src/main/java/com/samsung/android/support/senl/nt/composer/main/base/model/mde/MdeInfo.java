/*
 * Holds the co-edit state of one shared note for the current user: space, group, owner, leader and
 * own ids, account type, member list and the current permission string. Permission starts from
 * setData ("R" for account type 2, "R/W" otherwise), is looked up from the user's own member entry
 * when the member list arrives for account type 2, and is pinned to "R" while
 * setFixedReadPermission(true) holds. Registered observers are told, in registration order, about
 * member list, creator name, leader and permission changes. setMyId should run before the member
 * list arrives, since both the permission lookup and isBanished match members against the own id.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.mde;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.sync.CoeditResolverContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class MdeInfo {
    private static final String TAG = Logger.createTag("MdeInfo");
    public static final String PERMISSION_READ = "R";
    public static final String PERMISSION_WRITE = "R/W";

    /**
     * isCreator checks for 1 and isMde for nonzero, while 2 selects the "R" default in setData and
     * the member-list lookup.
     */
    private int mAccountType;
    private boolean mIsBanished;
    private boolean mIsStandAlone;
    /**
     * Set by setFixedReadPermission; while true, setPermission ignores every change.
     */
    private boolean mIsReadOnly;
    private String mCreatorName;
    private String mGroupId;
    private String mLeaderId;
    private String mMyId;
    private String mOwnerId;
    private String mPermission;
    private String mSpaceId;
    private String mSpaceName;

    private List<CoeditResolverContract.MemberInfo> mCoeditMemberList;

    private final List<Observer> mObserverList = new ArrayList<>();

    private void setPermission(String permission) {
        // Guards apply in order: a fixed read-only state, then an empty value, then no change;
        // observers are notified only for a real change. mPermission is not null here because
        // setData always sets it.
        if (this.mIsReadOnly) {
            LoggerBase.i(TAG, "setPermission# read only");
        } else if (TextUtils.isEmpty(permission)) {
            ComposerLogger.logMissing("setPermission# empty: ", permission, TAG);
        } else if (!this.mPermission.equals(permission)) {
            ComposerLogger.logChanged("setPermission# ", permission, TAG);
            this.mPermission = permission;
            for (Observer observer : this.mObserverList) {
                observer.onPermissionChanged(this);
            }
        }
    }

    public void setCoeditMemberList(List<CoeditResolverContract.MemberInfo> list) {
        SepVersionLogger.appendAndLog(new StringBuilder("setCoeditMemberList# "),
                list == null ? "null" : String.valueOf(list.size()), TAG);
        this.mCoeditMemberList = list;
        // Only account type 2 derives permission from the list; others keep what setData or
        // setFixedReadPermission gave. Observers get the list even when it is null.
        if (2 == this.mAccountType) {
            updatePermission();
        }
        for (Observer observer : this.mObserverList) {
            observer.onCoeditMemberListChanged(list);
        }
    }

    public void setFixedReadPermission(boolean fixed) {
        if (this.mIsReadOnly != fixed) {
            ComposerLogger.logFlag("setFixedReadPermission: ", fixed, TAG);
            // setPermission runs before mIsReadOnly is set, because afterwards setPermission would
            // refuse the change.
            if (fixed) {
                setPermission(PERMISSION_READ);
                this.mIsReadOnly = true;
                return;
            }
            // Unpinning recomputes from the member list; if the list is null or lacks the own id,
            // the permission stays "R".
            this.mIsReadOnly = false;
            updatePermission();
        }
    }

    /**
     * No observer can be registered yet, so no change events fire during construction.
     */
    public MdeInfo(String spaceId, String groupId, String ownerId, String creatorName, int accountType) {
        setData(spaceId, groupId, ownerId, accountType);
        this.mCreatorName = creatorName;
    }

    private void updatePermission() {
        // The member list may not have been received yet.
        if (this.mCoeditMemberList == null) {
            return;
        }
        // The first member whose id equals mMyId decides; a null mMyId never matches, so the
        // permission is left as is.
        for (CoeditResolverContract.MemberInfo memberInfo : this.mCoeditMemberList) {
            if (memberInfo.getMemberId().equals(this.mMyId)) {
                setPermission(memberInfo.getAuthority());
                return;
            }
        }
    }

    public interface Observer {
        void onCoeditMemberListChanged(List<CoeditResolverContract.MemberInfo> list);

        void onCreatorNameChanged(String creatorName);

        void onLeaderChanged();

        void onPermissionChanged(MdeInfo mdeInfo);
    }

    /**
     * Empty defaults so an observer overrides only the events it needs.
     */
    public static abstract class ObserverAdapter implements Observer {
        public void onCoeditMemberListChanged(List<CoeditResolverContract.MemberInfo> list) {
        }

        public void onCreatorNameChanged(String creatorName) {
        }

        public void onLeaderChanged() {
        }

        public void onPermissionChanged(MdeInfo mdeInfo) {
        }
    }

    public void addObserver(Observer observer) {
        // Duplicates by equals are ignored, so an observer is notified once per event.
        if (!this.mObserverList.contains(observer)) {
            this.mObserverList.add(observer);
        }
    }

    public int getAccountType() {
        return this.mAccountType;
    }

    @Nullable
    public List<CoeditResolverContract.MemberInfo> getCoeditMemberList() {
        return this.mCoeditMemberList;
    }

    public String getCreatorName() {
        return this.mCreatorName;
    }

    public String getGroupId() {
        return this.mGroupId;
    }

    public String getLeaderId() {
        return this.mLeaderId;
    }

    public String getMyId() {
        return this.mMyId;
    }

    public String getOwnerId() {
        return this.mOwnerId;
    }

    public String getSpaceId() {
        return this.mSpaceId;
    }

    public String getSpaceName() {
        return this.mSpaceName;
    }

    public boolean hasWritePermission() {
        return "R/W".equals(this.mPermission);
    }

    /**
     * Sticky: once true it stays true. A null list gives false; a list without the own id,
     * including an empty one, marks the user banished. Example: list [a, b] with mMyId c returns
     * true, and later calls return true even with [c].
     */
    public boolean isBanished(List<CoeditResolverContract.MemberInfo> list) {
        if (this.mIsBanished) {
            return true;
        }
        if (list == null) {
            return false;
        }
        for (CoeditResolverContract.MemberInfo memberInfo : list) {
            if (memberInfo.getMemberId().equals(this.mMyId)) {
                return false;
            }
        }
        this.mIsBanished = true;
        return true;
    }

    public boolean isCreator() {
        return 1 == this.mAccountType;
    }

    public boolean isFixedReadPermission() {
        return this.mIsReadOnly;
    }

    public boolean isLeader() {
        // An empty or null own id never counts as leader, even when the leader id is also unset.
        if (TextUtils.isEmpty(this.mMyId)) {
            return false;
        }
        return this.mMyId.equals(getLeaderId());
    }

    public boolean isMde() {
        return this.mAccountType != 0;
    }

    public boolean isStandAlone() {
        return this.mIsStandAlone;
    }

    /**
     * Unlike setData, this leaves the permission untouched.
     */
    public void setAccountType(int accountType) {
        this.mAccountType = accountType;
    }

    public void setCreatorName(String creatorName) {
        LoggerBase.d(TAG, "setCreatorName#");
        this.mCreatorName = creatorName;
        for (Observer observer : this.mObserverList) {
            observer.onCreatorNameChanged(creatorName);
        }
    }

    public void setData(String spaceId, String groupId, String ownerId, int accountType) {
        this.mSpaceId = spaceId;
        this.mGroupId = groupId;
        this.mOwnerId = ownerId;
        this.mAccountType = accountType;
        // Resets permission and leader id, so data for a new space starts from the account-type
        // default and the next setLeaderId is silent.
        this.mPermission = accountType == 2 ? "R" : "R/W";
        this.mLeaderId = null;
    }

    public void setLeaderId(String leaderId) {
        // The first leader id after a reset is stored without notice; later different values
        // notify onLeaderChanged. Setting null over a value notifies too, and the value after that
        // is again silent.
        String currentLeaderId = this.mLeaderId;
        if (currentLeaderId == null) {
            this.mLeaderId = leaderId;
        } else if (!currentLeaderId.equals(leaderId)) {
            this.mLeaderId = leaderId;
            for (Observer observer : this.mObserverList) {
                observer.onLeaderChanged();
            }
        }
    }

    public void setMyId(String myId) {
        this.mMyId = myId;
    }

    public void setSpaceName(String spaceName) {
        this.mSpaceName = spaceName;
    }

    public void setStandAlone(boolean standAlone) {
        this.mIsStandAlone = standAlone;
    }
}
