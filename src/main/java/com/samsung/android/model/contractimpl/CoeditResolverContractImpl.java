package com.samsung.android.model.contractimpl;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.samsung.android.app.notes.sync.coedit.deletecore.CoeditDeleteLocalSharedSdocTask;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditGroupReadResolver;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditShareReadResolver;
import com.samsung.android.app.notes.sync.contentsharing.sessession.SessionManager;
import com.samsung.android.sdk.mobileservice.common.result.BooleanResult;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.sync.CoeditResolverContract;
import com.samsung.android.support.senl.nt.base.common.sync.SesUiListener;
import com.samsung.android.support.senl.nt.base.common.sync.UserInfo;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.CoeditMemberListEntry;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

import java.util.Collections;
import java.util.List;

import account.AccountHelper;
import app.soldanor.CoeditNoteHelper;
import app.soldanor.IntentHelper;
import sesapi.GroupServiceManager;
import y.ShareRequestHelper;

/**
 * The editor's way to a co-edited note's space: the co-edit session with the social service agent,
 * the members and leader of the space's group, the space's name and whether it is stand-alone, the
 * note's creator, the group's member screen, and the note's or space's delete and the leave, which
 * drop this device's copies of the notes as the note list's session connector does.
 */
public class CoeditResolverContractImpl implements CoeditResolverContract {
    private static final String TAG = "CoeditResolverContractImpl";
    /** The editor's key among the co-edit session's users (the note list's connector uses 1). */
    private static final int SESSION_KEY = 2;
    /** The agent's code for a group that the account is no longer in. */
    private static final int GROUP_NOT_FOUND = 101;

    /** A session that is connected already is not connected again, so the listener is told here. */
    @Override
    public void requestConnectSessionAsync(SesUiListener listener) {
        SessionManager session = SessionManager.getInstance();
        boolean connected = session.isConnected();
        session.connect(SESSION_KEY, listener);
        if (connected && listener != null) {
            listener.onConnected();
        }
    }

    @Override
    public void requestDisConnectSessionAsync(SesUiListener listener) {
        SessionManager.getInstance().disconnect(SESSION_KEY, listener);
    }

    @Override
    public boolean getMemberList(String groupId, CoeditCallback<List<MemberInfo>> callback) {
        callback.onResult(getMemberList(groupId));
        return true;
    }

    @Override
    public LiveData<List<MemberInfo>> getMemberListLiveData(Context context, String groupId) {
        return Transformations.map(SesCoeditGroupReadResolver.getMemberListData(context, groupId), CoeditMemberListEntry::getMemberList);
    }

    @Override
    public List<MemberInfo> getMemberList(String groupId) {
        return SesCoeditGroupReadResolver.getInstance().getMemberInfoList(groupId);
    }

    /** The name that the writer (a member of the space's group) has now. */
    @Override
    public void updateWriterName(String groupId, String memberId, CoeditCallback<String> callback) {
        callback.onResult(SesCoeditGroupReadResolver.getInstance().getUserName(groupId, memberId));
    }

    /** The group's member screen; a leader who leaves picks the next leader there. */
    @Override
    public Intent getCoeditMemberManageIntent(String groupId, String spaceName, boolean isLeave) {
        return IntentHelper.getMemberManageIntent(groupId, spaceName, isLeave);
    }

    /** The note goes from its space, then from this device; the caller waits, off the main thread. */
    @Override
    public void requestDeleteCoeditNote(String spaceId, String uuid) {
        CoeditNoteHelper.deleteNotes(BaseUtils.getApplicationContext(), spaceId, Collections.singletonList(uuid), null);
    }

    /** A stand-alone note's space takes its title, then its group is deleted (only its leader can). */
    @Override
    public void requestDeleteCoeditSpace(String groupId, String title) {
        try {
            String spaceId = SesCoeditShareReadResolver.getInstance().getSpaceIdByGroupId(groupId);
            ShareRequestHelper.getShareApi().requestSpaceUpdate(spaceId, title, "", updated -> {
                try {
                    GroupServiceManager.getGroupApi().requestGroupDeletion(groupId,
                            deleted -> deleteLocalNotes(deleted, groupId, CoeditDeleteLocalSharedSdocTask.DeleteType.GROUP));
                } catch (Exception e) {
                    Debugger.e(TAG, "requestDeleteCoeditSpace() : " + e.getMessage());
                }
            });
        } catch (Exception e) {
            Debugger.e(TAG, "requestDeleteCoeditSpace() : " + e.getMessage());
        }
    }

    @Override
    public void requestLeaveCoeditSpace(String groupId, String spaceId) {
        try {
            GroupServiceManager.getGroupApi().requestLeave(groupId,
                    left -> deleteLocalNotes(left, groupId, CoeditDeleteLocalSharedSdocTask.DeleteType.GROUP_LEAVE));
        } catch (Exception e) {
            Debugger.e(TAG, "requestLeaveCoeditSpace() : " + e.getMessage());
        }
    }

    /** As the session connector: the group's notes here go once the group is gone for this account. */
    private static void deleteLocalNotes(BooleanResult result, String groupId, CoeditDeleteLocalSharedSdocTask.DeleteType type) {
        try {
            if (result.getResult()) {
                new CoeditDeleteLocalSharedSdocTask(type, groupId, null).execute();
            } else {
                GroupServiceManager.getGroupApi().requestGroup(groupId, group -> {
                    if (group.getStatus().getCode() == GROUP_NOT_FOUND) {
                        new CoeditDeleteLocalSharedSdocTask(type, groupId, null).execute();
                    }
                });
            }
        } catch (Exception e) {
            Debugger.e(TAG, "deleteLocalNotes() : " + e.getMessage());
        }
    }

    /** The note's creator, from its item in the space (the note keeps its item's id). */
    @Override
    public UserInfo getCoeditNoteUserInfo(String spaceId, String uuid) {
        Context context = BaseUtils.getApplicationContext();
        NotesDocumentEntity note = NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository().get(uuid);
        return note == null ? null : SesCoeditShareReadResolver.getInstance().getCoeditNoteUserInfo(context, spaceId, note.getMdeItemId());
    }

    /** Members are known by their account's guid. */
    @Override
    public String getCurrentUserOwnerId() {
        return AccountHelper.getInstance().getGuid();
    }

    @Override
    public String getLeaderId(String groupId) {
        return SesCoeditGroupReadResolver.getInstance().getLeaderId(groupId);
    }

    @Override
    public Boolean isStandaloneSpace(String spaceId) {
        return SesCoeditShareReadResolver.getInstance().getStandAlone(spaceId);
    }

    /** The title without the stand-alone prefix, as the note list shows it. */
    @Override
    public String getSpaceName(Context context, String spaceId) {
        return SesCoeditShareReadResolver.getInstance().getSpaceTitleWithPrefix(spaceId);
    }
}
