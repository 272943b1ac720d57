/*
 * Stand-in for the social service agent app (package com.samsung.android.mobileservice) and its
 * server, which this host lacks. It serves the Samsung account on the device (none: a session
 * does not connect) and keeps, for this device, the group invitations sent to the account and the
 * shared notebooks (spaces) of the groups it joined. An invitation comes from another member
 * through the server; here receiveInvitation places it, and the agent pushes it on as the real
 * one does. Accepting joins the group, whose notebook then lists; declining drops it. The items
 * shared to each notebook, with their note files, stay here until a member deletes them; a
 * download copies an item's file where the app asks. The account can also make a group of its own
 * (it leads it) with a notebook in it, rename or delete its notebooks, delete the group, hand its
 * lead to another member (the agent's member screen), or leave a group it joined; the members of
 * each group stay here with it.
 */
package com.samsung.android.sdk.mobileservice;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.sdk.mobileservice.social.group.GroupMember;
import com.samsung.android.sdk.mobileservice.social.group.result.GroupInvitationListResult.GroupInvitation;
import com.samsung.android.sdk.mobileservice.social.share.ShareApi;
import com.samsung.android.sdk.mobileservice.social.share.SharedItem;
import com.samsung.android.sdk.mobileservice.social.share.Space;
import com.samsung.android.sdk.mobileservice.social.share.result.ContentDownloadResult;
import com.samsung.android.sdk.mobileservice.social.share.result.ItemListResult;
import com.samsung.android.sdk.mobileservice.social.share.result.SharedItemListResult;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public final class SeMobileServiceAgent {
    public static final String ACCOUNT_TYPE = "com.osp.app.signin";
    /** The agent's provider of the shared notebooks; it tells of each change under it. */
    public static final Uri SHARE_CONTENT_URI = Uri.parse("content://com.samsung.android.mobileservice.social.share");
    /** The agent's push of a new group invitation. */
    public static final String ACTION_GROUP_INVITE = "com.samsung.android.mobileservice.social.ACTION_GROUP_INVITE_WITH_FEATURE_ID_PUSH";
    private static final long INVITATION_LIFETIME_SECONDS = 7 * 24 * 3600L;

    /** One agent a device: its data goes with the device's application. */
    private static final Map<Context, SeMobileServiceAgent> sAgents = new WeakHashMap<>();

    private final Context mContext;
    private final List<GroupInvitation> mInvitations = new ArrayList<>();
    /** The joined groups' notebooks. */
    private final List<Space> mSpaces = new ArrayList<>();
    /** The items of each notebook, by space id. */
    private final Map<String, List<SharedItem>> mItems = new HashMap<>();
    /** The members of each group the account leads or joined, by group id; the leader first. */
    private final Map<String, List<GroupMember>> mGroups = new HashMap<>();
    /** The agent's copy of each item's note file, by item id. */
    private final Map<String, File> mContents = new HashMap<>();
    /** The server's code for an item that the space does not hold (already removed). */
    private static final long ERROR_ITEM_NOT_FOUND = 112601L;

    private SeMobileServiceAgent(Context context) {
        mContext = context;
    }

    public static synchronized SeMobileServiceAgent get() {
        Context context = BaseUtils.getApplicationContext();
        SeMobileServiceAgent agent = sAgents.get(context);
        if (agent == null) {
            agent = new SeMobileServiceAgent(context);
            sAgents.put(context, agent);
        }
        return agent;
    }

    /** The id (GUID) of the Samsung account on the device that the agent works for; null without one. */
    public String getAccountId() {
        android.accounts.Account[] accounts = AccountManager.get(mContext).getAccountsByType(ACCOUNT_TYPE);
        return accounts.length == 0 ? null : AccountManager.get(mContext).getUserData(accounts[0], "guid");
    }

    /** The agent works for the Samsung account on the device, if there is one. */
    boolean hasAccount() {
        return mContext != null && AccountManager.get(mContext).getAccountsByType(ACCOUNT_TYPE).length > 0;
    }

    /** Another member invited this account to the group's shared notebook: the server hands it on. */
    public static void receiveInvitation(String groupId, String groupName, String requesterId, String requesterName) {
        SeMobileServiceAgent agent = get();
        synchronized (agent) {
            agent.mInvitations.add(new GroupInvitation(groupId, groupName, "", requesterId, requesterName, null, null, null,
                    System.currentTimeMillis(), INVITATION_LIFETIME_SECONDS));
        }
        agent.mContext.sendBroadcast(new Intent(ACTION_GROUP_INVITE));
    }

    public synchronized List<GroupInvitation> getInvitations() {
        return new ArrayList<>(mInvitations);
    }

    private GroupInvitation removeInvitation(String groupId) {
        for (GroupInvitation invitation : mInvitations) {
            if (TextUtils.equals(invitation.getGroupId(), groupId)) {
                mInvitations.remove(invitation);
                return invitation;
            }
        }
        return null;
    }

    /** Joins the invited group: its notebook, owned by the member who invited, becomes this account's too. */
    public boolean accept(String groupId) {
        synchronized (this) {
            GroupInvitation invitation = removeInvitation(groupId);
            if (invitation == null) {
                return false;
            }
            mSpaces.add(new Space("space-" + groupId, groupId, invitation.getGroupName(), invitation.getRequesterId()));
            List<GroupMember> members = new ArrayList<>();
            members.add(new GroupMember(invitation.getRequesterId(), invitation.getRequesterName(), true));
            members.add(me(false));
            mGroups.put(groupId, members);
        }
        notifySpacesChanged();
        return true;
    }

    public synchronized boolean decline(String groupId) {
        return removeInvitation(groupId) != null;
    }

    private void notifySpacesChanged() {
        mContext.getContentResolver().notifyChange(SHARE_CONTENT_URI, null);
    }

    /** The device's Samsung account as a group member: its guid and its name. */
    private GroupMember me(boolean leader) {
        AccountManager accountManager = AccountManager.get(mContext);
        for (android.accounts.Account account : accountManager.getAccountsByType(ACCOUNT_TYPE)) {
            return new GroupMember(accountManager.getUserData(account, "guid"), account.name, leader);
        }
        return new GroupMember(null, null, leader);
    }

    private boolean isLeader(String groupId) {
        List<GroupMember> members = mGroups.get(groupId);
        return members != null && !members.isEmpty() && members.get(0).isLeader()
                && TextUtils.equals(members.get(0).getId(), me(true).getId());
    }

    /** A new group that the account leads; the invited people join when they accept. */
    public synchronized String createGroup() {
        String groupId = "UNM1-" + UUID.randomUUID();
        List<GroupMember> members = new ArrayList<>();
        members.add(me(true));
        mGroups.put(groupId, members);
        return groupId;
    }

    /** The group's members, or null when the account is in no such group. */
    public synchronized List<GroupMember> getMembers(String groupId) {
        List<GroupMember> members = mGroups.get(groupId);
        return members == null ? null : new ArrayList<>(members);
    }

    /** Someone the account invited joined its group: the server hands the new member on. */
    public static void receiveMember(String groupId, String memberId, String memberName) {
        SeMobileServiceAgent agent = get();
        synchronized (agent) {
            agent.mGroups.get(groupId).add(new GroupMember(memberId, memberName, false));
        }
    }

    /** The agent's member screen: the leader hands the group's lead to another member. */
    public synchronized boolean assignLeader(String groupId, String memberId) {
        List<GroupMember> members = mGroups.get(groupId);
        if (!isLeader(groupId)) {
            return false;
        }
        for (GroupMember member : members) {
            if (TextUtils.equals(member.getId(), memberId)) {
                GroupMember me = members.remove(0);
                members.remove(member);
                members.add(0, new GroupMember(member.getId(), member.getName(), true));
                members.add(new GroupMember(me.getId(), me.getName(), false));
                return true;
            }
        }
        return false;
    }

    /** The leader removes a member from the group. */
    public synchronized boolean removeMember(String groupId, String memberId) {
        List<GroupMember> members = mGroups.get(groupId);
        return isLeader(groupId) && !TextUtils.equals(memberId, me(true).getId())
                && members.removeIf(member -> TextUtils.equals(member.getId(), memberId));
    }

    /** Drops the group with its notebooks and their items from this account. */
    private void dropGroup(String groupId) {
        mGroups.remove(groupId);
        for (Space space : new ArrayList<>(mSpaces)) {
            if (TextUtils.equals(space.getGroupId(), groupId)) {
                mSpaces.remove(space);
                mItems.remove(space.getSpaceId());
            }
        }
    }

    /** Only the leader deletes a group: its notebooks and their items go with it. */
    public boolean deleteGroup(String groupId) {
        synchronized (this) {
            if (!isLeader(groupId)) {
                return false;
            }
            dropGroup(groupId);
        }
        notifySpacesChanged();
        return true;
    }

    /** The account leaves a group it joined; the leader can't leave its own group. */
    public boolean leave(String groupId) {
        synchronized (this) {
            if (!mGroups.containsKey(groupId) || isLeader(groupId)) {
                return false;
            }
            dropGroup(groupId);
        }
        notifySpacesChanged();
        return true;
    }

    public synchronized List<Space> getSpaces() {
        return new ArrayList<>(mSpaces);
    }

    public synchronized Space getSpace(String spaceId) {
        for (Space space : mSpaces) {
            if (TextUtils.equals(space.getSpaceId(), spaceId)) {
                return space;
            }
        }
        return null;
    }

    /** A new notebook in a group of the account, owned by the group's leader; null without the group. */
    public Space createSpace(String groupId, String title) {
        Space space;
        synchronized (this) {
            List<GroupMember> members = mGroups.get(groupId);
            if (members == null || members.isEmpty()) {
                return null;
            }
            space = new Space("space-" + UUID.randomUUID(), groupId, title, members.get(0).getId());
            mSpaces.add(space);
        }
        notifySpacesChanged();
        return space;
    }

    /** Renames the notebook; null when the account holds no such notebook. */
    public Space renameSpace(String spaceId, String title) {
        Space space = getSpace(spaceId);
        if (space == null) {
            return null;
        }
        synchronized (this) {
            space.setTitle(title);
        }
        notifySpacesChanged();
        return space;
    }

    /** Only the group's leader deletes a notebook: its items go with it. */
    public boolean deleteSpace(String spaceId) {
        synchronized (this) {
            Space space = getSpace(spaceId);
            if (space == null || !isLeader(space.getGroupId())) {
                return false;
            }
            mSpaces.remove(space);
            mItems.remove(spaceId);
        }
        notifySpacesChanged();
        return true;
    }

    /** A member shared an item to the space: the server hands it on. */
    public static void receiveItem(SharedItem item) {
        SeMobileServiceAgent agent = get();
        synchronized (agent) {
            agent.mItems.computeIfAbsent(item.getSpaceId(), id -> new ArrayList<>()).add(item);
        }
        agent.mContext.getContentResolver().notifyChange(SHARE_CONTENT_URI, null);
    }

    /** A member shared a note file to the space: the agent keeps its own copy of the file with the item. */
    public static void receiveItem(SharedItem item, File content) throws IOException {
        SeMobileServiceAgent agent = get();
        File copy = new File(agent.mContext.getDir("mobileservice_share", Context.MODE_PRIVATE), item.getItemId());
        Files.copy(content.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        synchronized (agent) {
            agent.mContents.put(item.getItemId(), copy);
        }
        receiveItem(item);
    }

    /** This device shared the note file at the uri to the space: the agent reads it and keeps its own copy with the item. */
    public static void receiveItem(SharedItem item, Uri content) throws IOException {
        SeMobileServiceAgent agent = get();
        File copy = new File(agent.mContext.getDir("mobileservice_share", Context.MODE_PRIVATE), item.getItemId());
        try (InputStream in = agent.mContext.getContentResolver().openInputStream(content)) {
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        synchronized (agent) {
            agent.mContents.put(item.getItemId(), copy);
        }
        receiveItem(item);
    }

    /**
     * Copies the files of the space's items into the folder, each under its item's title; an item
     * the space does not hold, or holds without a file, is not in the success list.
     */
    public ContentDownloadResult downloadContents(String spaceId, List<String> itemIds, String folder) {
        List<ContentDownloadResult.DownloadedContent> downloaded = new ArrayList<>();
        for (String itemId : itemIds) {
            SharedItem held = null;
            File content;
            synchronized (this) {
                for (SharedItem item : mItems.getOrDefault(spaceId, new ArrayList<>())) {
                    if (TextUtils.equals(item.getItemId(), itemId)) {
                        held = item;
                    }
                }
                content = mContents.get(itemId);
            }
            if (held == null || content == null) {
                continue;
            }
            File file = new File(folder, held.getTitle());
            try {
                Files.copy(content.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                continue;
            }
            downloaded.add(new ContentDownloadResult.DownloadedContent(spaceId, itemId, Uri.fromFile(file), null));
        }
        return new ContentDownloadResult(new com.samsung.android.sdk.mobileservice.common.result.CommonResultStatus(1, ""), downloaded);
    }

    /**
     * Replaces the space's items that the requests name with their new title, metadata and file (read
     * from the request's uri); a request for an item that the space does not hold fails.
     */
    public SharedItemListResult updateItems(String spaceId, List<? extends ShareApi.SharedItemRequest> requests) {
        List<SharedItem> updated = new ArrayList<>();
        List<ShareApi.SharedItemRequest> failed = new ArrayList<>();
        for (ShareApi.SharedItemRequest request : requests) {
            SharedItem held = null;
            synchronized (this) {
                for (SharedItem item : mItems.getOrDefault(spaceId, new ArrayList<>())) {
                    if (TextUtils.equals(item.getItemId(), request.getItemId())) {
                        held = item;
                    }
                }
            }
            Uri uri = request instanceof ShareApi.SharedItemWithUriRequest ? ((ShareApi.SharedItemWithUriRequest) request).getUri() : null;
            File copy = new File(mContext.getDir("mobileservice_share", Context.MODE_PRIVATE), request.getItemId());
            try {
                if (held == null) {
                    throw new IOException("no item " + request.getItemId());
                }
                if (uri != null) {
                    try (InputStream in = mContext.getContentResolver().openInputStream(uri)) {
                        Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            } catch (IOException | RuntimeException e) {
                failed.add(request);
                continue;
            }
            SharedItem item = new SharedItem(held.getItemId(), spaceId, request.getTitle(), held.getMemo(), held.getLeaderId(),
                    held.getResourceId(), held.getCreatedTime(), System.currentTimeMillis(), request.getMetaData());
            synchronized (this) {
                List<SharedItem> items = mItems.get(spaceId);
                items.set(items.indexOf(held), item);
                if (uri != null) {
                    mContents.put(item.getItemId(), copy);
                }
            }
            updated.add(item);
        }
        if (!updated.isEmpty()) {
            mContext.getContentResolver().notifyChange(SHARE_CONTENT_URI, null);
        }
        return new SharedItemListResult(new com.samsung.android.sdk.mobileservice.common.result.CommonResultStatus(1, ""), updated, failed);
    }

    public synchronized List<SharedItem> getItems(String spaceId) {
        return new ArrayList<>(mItems.getOrDefault(spaceId, new ArrayList<>()));
    }

    /** Removes the space's items; an item it does not hold is refused as already removed. */
    public ItemListResult<ItemListResult.SharedItemListSuccessResult, ItemListResult.SharedItemListFailureResult> deleteItems(
            String spaceId, List<String> itemIds) {
        List<ItemListResult.SharedItemListSuccessResult> deleted = new ArrayList<>();
        List<ItemListResult.SharedItemListFailureResult> refused = new ArrayList<>();
        synchronized (this) {
            List<SharedItem> items = mItems.getOrDefault(spaceId, new ArrayList<>());
            for (String itemId : itemIds) {
                if (items.removeIf(item -> TextUtils.equals(item.getItemId(), itemId))) {
                    mContents.remove(itemId);
                    deleted.add(new ItemListResult.SharedItemListSuccessResult(itemId));
                } else {
                    refused.add(new ItemListResult.SharedItemListFailureResult(itemId, ERROR_ITEM_NOT_FOUND));
                }
            }
        }
        if (!deleted.isEmpty()) {
            mContext.getContentResolver().notifyChange(SHARE_CONTENT_URI, null);
        }
        return new ItemListResult<>(new com.samsung.android.sdk.mobileservice.common.result.CommonResultStatus(1, ""), deleted, refused);
    }
}
