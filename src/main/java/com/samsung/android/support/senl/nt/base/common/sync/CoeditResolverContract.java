/*
 * Declares what the co-edit layer offers for shared spaces and notes: session connect and
 * disconnect, member lookup through a callback, LiveData or a direct list, writer rename,
 * member-management intents, delete and leave requests, and space metadata queries. MemberInfo
 * carries one member's fields, and its authority string is tested for the READ_AUTHORITY and
 * WRITE_AUTHORITY markers.
 */
package com.samsung.android.support.senl.nt.base.common.sync;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LiveData;

import java.util.List;

@SuppressWarnings("unused")
public interface CoeditResolverContract {

    /**
     * The authority markers are matched as substrings, so an authority such as "RW" grants both
     * read and write.
     */
    String READ_AUTHORITY = "R";
    String WRITE_AUTHORITY = "W";

    void requestConnectSessionAsync(SesUiListener listener);

    void requestDisConnectSessionAsync(SesUiListener listener);

    boolean getMemberList(String folderId, CoeditCallback<List<MemberInfo>> callback);

    LiveData<List<MemberInfo>> getMemberListLiveData(Context context, String folderId);

    List<MemberInfo> getMemberList(String folderId);

    void updateWriterName(String folderId, String memberId, CoeditCallback<String> callback);

    Intent getCoeditMemberManageIntent(String folderId, String memberEmail, boolean canWrite);

    void requestDeleteCoeditNote(String docId, String connectionKey);

    void requestDeleteCoeditSpace(String xSpaceId, String connectionKey);

    void requestLeaveCoeditSpace(String xSpaceId, String connectionKey);

    UserInfo getCoeditNoteUserInfo(String noteId, String docId);

    String getCurrentUserOwnerId();

    String getLeaderId(String spaceId);

    Boolean isStandaloneSpace(String spaceId);

    String getSpaceName(Context context, String spaceId);

    /**
     * Interface definition for a callback to be invoked with a result
     * @param <T> type of the result
     */
    interface CoeditCallback<T> {
        void onResult(T result);
    }

    /**
     * Mutable holder for one member: every field can be set after construction, and each getter
     * returns the stored value as it is.
     */
    class MemberInfo {
        private String mMemberId;
        private String mUri;
        private String mMemberName;
        private String mOptionalId;
        private int mStatus;
        private String mAuthority;
        private long mExpireTime;

        /**
         * The parameter order differs from the field order: authority comes third and uri fourth.
         */
        public MemberInfo(String id, String name, String authority, String uri, long expireTime, int status, String optionalId) {
            this.mMemberId = id;
            this.mMemberName = name;
            this.mAuthority = authority;
            this.mUri = uri;
            this.mExpireTime = expireTime;
            this.mStatus = status;
            this.mOptionalId = optionalId;
        }

        public String getAuthority() {
            return mAuthority;
        }

        public long getExpireTime() {
            return mExpireTime;
        }

        public String getMemberId() {
            return mMemberId;
        }

        public String getMemberName() {
            return mMemberName;
        }

        public String getOptionalId() {
            return mOptionalId;
        }

        public int getStatus() {
            return mStatus;
        }

        public String getUri() {
            return mUri;
        }

        /**
         * A null authority means no access; otherwise any "R" in the string grants read, so "W"
         * gives false and "RW" gives true.
         */
        public boolean hasReadAuthority() {
            return mAuthority != null && mAuthority.contains(READ_AUTHORITY);
        }

        /**
         * Uses the same substring rule as read access, looking for "W" instead.
         */
        public boolean hasWriteAuthority() {
            return mAuthority != null && mAuthority.contains(WRITE_AUTHORITY);
        }

        public void setAuthority(String authority) {
            mAuthority = authority;
        }

        public void setExpireTime(long expireTime) {
            mExpireTime = expireTime;
        }

        public void setMemberId(String id) {
            mMemberId = id;
        }

        public void setMemberName(String name) {
            mMemberName = name;
        }

        public void setOptionalId(String optionalId) {
            mOptionalId = optionalId;
        }

        public void setStatus(int status) {
            mStatus = status;
        }

        public void setUri(String uri) {
            mUri = uri;
        }
    }

}
