/*
 * Holds one co-edit member's id, display name and URI string, which are fixed at construction,
 * plus leader and writer flags that start false and change only through their setters.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.title.coedit;

public class TitleCoeditMemberInfo {

    public static final String ADD_MEMBER = "AddMember";

    private String mMemberId;
    private String mMemberName;
    private String mUri;
    /**
     * The two role flags are independent, so nothing here stops a member from being both leader
     * and writer.
     */
    private boolean mLeader;
    private boolean mWriter;

    public TitleCoeditMemberInfo(String id, String name, String uri) {
        mMemberId = id;
        mMemberName = name;
        mUri = uri;
    }

    public String getMemberId() {
        return mMemberId;
    }

    public String getMemberName() {
        return mMemberName;
    }

    public String getUri() {
        return mUri;
    }

    public boolean isLeader() {
        return mLeader;
    }

    public boolean isWriter() {
        return mWriter;
    }

    public void setLeader(boolean value) {
        mLeader = value;
    }

    public void setWriter(boolean value) {
        mWriter = value;
    }
}
