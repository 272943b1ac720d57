package com.samsung.android.app.notes.sync.contentsharing.sesdb;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.app.notes.sync.contentsharing.sessession.SessionManager;
import com.samsung.android.sdk.mobileservice.social.group.GroupApi;
import com.samsung.android.sdk.mobileservice.social.group.GroupMember;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.sync.CoeditResolverContract;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.CoeditMemberListEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the members of co-edit groups that the social service agent holds: who they are, who
 * leads. Each read holds the agent's session, as the share reads do; when it can't connect there
 * are none.
 */
public class SesCoeditGroupReadResolver {
    private static final String TAG = "SesCoeditGroupReadResolver";
    private static SesCoeditGroupReadResolver sInstance;

    public static synchronized SesCoeditGroupReadResolver getInstance() {
        if (sInstance == null) {
            sInstance = new SesCoeditGroupReadResolver();
        }
        return sInstance;
    }

    public List<GroupMember> getMembers(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return new ArrayList<>();
        }
        SessionManager.getInstance().connect(3, null);
        try {
            return new GroupApi(SessionManager.getInstance().getSession()).getGroupMemberList(groupId);
        } catch (Exception e) {
            Debugger.e(TAG, "getMembers() : " + e.getMessage());
            return new ArrayList<>();
        } finally {
            SessionManager.getInstance().disconnect(3, null);
        }
    }

    public List<CoeditResolverContract.MemberInfo> getMemberInfoList(String groupId) {
        List<CoeditResolverContract.MemberInfo> list = new ArrayList<>();
        for (GroupMember member : getMembers(groupId)) {
            // Every member of a co-edit group reads and writes its notes (the editor's write
            // permission is "R/W"); who leads is told by getLeaderId.
            list.add(new CoeditResolverContract.MemberInfo(member.getId(), member.getName(), "R/W",
                    null, 0L, 0, null));
        }
        return list;
    }

    /** The group's members, read off the main thread and posted when they are in. */
    public static LiveData<CoeditMemberListEntry> getMemberListData(Context context, String groupId) {
        MutableLiveData<CoeditMemberListEntry> data = new MutableLiveData<>();
        new Thread(() -> {
            CoeditMemberListEntry entry = new CoeditMemberListEntry();
            entry.getMemberList().addAll(getInstance().getMemberInfoList(groupId));
            data.postValue(entry);
        }, TAG).start();
        return data;
    }

    public int getGroupCount(String groupId) {
        return getMembers(groupId).size();
    }

    public String getLeaderId(String groupId) {
        for (GroupMember member : getMembers(groupId)) {
            if (member.isLeader()) {
                return member.getId();
            }
        }
        return null;
    }

    public boolean isGroupLeaderByMemberId(String groupId, String memberId) {
        return memberId != null && memberId.equals(getLeaderId(groupId));
    }

    public String getUserName(String groupId, String userId) {
        for (GroupMember member : getMembers(groupId)) {
            if (TextUtils.equals(member.getId(), userId)) {
                return member.getName();
            }
        }
        return null;
    }
}
