/*
 * Holds two separate member lists for a co-edit space, current members and pending ones, which
 * callers fill through the getters.
 */
package com.samsung.android.support.senl.nt.data.database.core.sync.entity;

import com.samsung.android.support.senl.nt.base.common.sync.CoeditResolverContract;

import java.util.ArrayList;
import java.util.List;

public class CoeditMemberListEntry {
    private final List<CoeditResolverContract.MemberInfo> mMemberList = new ArrayList<>();
    private final List<CoeditResolverContract.MemberInfo> mPendingList = new ArrayList<>();

    /**
     * Returns the live list rather than a copy, so callers add to and clear it in place.
     */
    public List<CoeditResolverContract.MemberInfo> getMemberList() {
        return mMemberList;
    }

    public List<CoeditResolverContract.MemberInfo> getPendingList() {
        return mPendingList;
    }
}
