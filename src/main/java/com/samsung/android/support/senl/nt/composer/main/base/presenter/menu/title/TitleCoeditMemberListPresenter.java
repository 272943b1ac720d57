/*
 * Keeps an ordered map of co-edit members for the title menu. The map is rebuilt from the model's
 * member list and then marked with per-member writer flags from device reports.
 * updateCoeditMemberList builds the entries, starting in the constructor, and
 * updateCoeditWriterInfo only changes flags on entries that already exist. After a non-empty
 * rebuild or a writer update, the writer count plus one for the local user is pushed to the Mde
 * manager as the co-edit maximum. The map may hold a null leader placeholder and, in stand-alone
 * mode, a trailing add-member entry.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.title;

import android.app.Activity;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.sync.CoeditResolverContract;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.title.coedit.TitleCoeditMemberInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.ntnl.coedit.CoeditDeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TitleCoeditMemberListPresenter {
    private static final String TAG = Logger.createTag("TitleCoeditMemberListPresenter");

    private static final String MEMBER_ID_ADD_MEMBER = "AddMember";

    private final ComposerModel mComposerModel;

    private Map<String, TitleCoeditMemberInfo> mCoeditMemberInfoMap;
    /**
     * Stays empty until onAttachView, so entries built in the constructor get no suffix, and
     * labels change only on the next updateCoeditMemberList call.
     */
    private String mYouWord = "";

    public TitleCoeditMemberListPresenter(ComposerModel model) {
        mComposerModel = model;
        mCoeditMemberInfoMap = new LinkedHashMap<>();

        updateCoeditMemberList();
    }

    public void onAttachView(Activity activity) {
        Resources resources = activity.getResources();
        mYouWord = resources.getString(R.string.coedit_edit_you_or_me);
    }

    public void updateCoeditMemberList() {
        List<CoeditResolverContract.MemberInfo> coeditMemberList =
                mComposerModel.getMdeInfo().getCoeditMemberList();

        // An empty or missing list clears the map and returns before the maximum count is pushed.
        if (coeditMemberList == null || coeditMemberList.isEmpty()) {
            LoggerBase.i(TAG, "updateCoeditMemberList# coeditMemberList is empty");
            mCoeditMemberInfoMap.clear();
            return;
        }

        // Sorts the returned list in place by name, ascending, with null names last; for example
        // "Cy", null, "Al" becomes "Al", "Cy", null.
        Collections.sort(coeditMemberList, new Comparator<CoeditResolverContract.MemberInfo>() {
            @Override
            public int compare(CoeditResolverContract.MemberInfo info1,
                    CoeditResolverContract.MemberInfo info2) {
                if (info1.getMemberName() == null) {
                    return (info2.getMemberName() == null) ? 0 : 1;
                }

                if (info2.getMemberName() == null) {
                    return -1;
                }

                return info1.getMemberName().compareTo(info2.getMemberName());
            }
        });

        Map<String, TitleCoeditMemberInfo> memberInfoMap = new LinkedHashMap<>();
        String leaderId = mComposerModel.getMdeInfo().getLeaderId();
        String myId = mComposerModel.getMdeInfo().getMyId();

        // reserves the first position of the insertion order for the leader
        memberInfoMap.put(leaderId, null);
        // Putting the leader's id again replaces the null but keeps the first slot, because
        // LinkedHashMap keeps insertion order on re-insert; if the leader is not in the list, the
        // null value stays. With leader "Cy", the order above becomes Cy, Al, then the member with
        // no name.
        for (CoeditResolverContract.MemberInfo memberInfo : coeditMemberList) {
            String name = memberInfo.getMemberName();
            // Only the local user's entry gets the suffix, name + "(" + word + ")"; a null name
            // turns into the text "null" before the suffix.
            if (myId != null && myId.equals(memberInfo.getMemberId()) && !mYouWord.isEmpty()) {
                name += "(" + mYouWord + ")";
            }
            TitleCoeditMemberInfo coeditMemberInfo = new TitleCoeditMemberInfo(
                    memberInfo.getMemberId(), name, memberInfo.getUri());
            coeditMemberInfo.setLeader(leaderId != null && leaderId.equals(memberInfo.getMemberId()));

            // Writer flags come only from device reports, so a member already present keeps its
            // previous flag across rebuilds.
            if (mCoeditMemberInfoMap.containsKey(memberInfo.getMemberId())) {
                TitleCoeditMemberInfo preMemberInfo = mCoeditMemberInfoMap.get(memberInfo.getMemberId());
                coeditMemberInfo.setWriter(preMemberInfo != null && preMemberInfo.isWriter());
            }
            memberInfoMap.put(memberInfo.getMemberId(), coeditMemberInfo);
        }

        // The add-member entry goes after all real members.
        if (mComposerModel.getMdeInfo().isStandAlone()) {
            TitleCoeditMemberInfo addMemberInfo = getAddMemberInfo();
            memberInfoMap.put(addMemberInfo.getMemberId(), addMemberInfo);
        }
        // Building a new map instead of editing the old one lets the loop above read the previous
        // writer flags.
        mCoeditMemberInfoMap = memberInfoMap;
        mComposerModel.getMdeManager().setMaximumCountOnCoedit(getCoeditMemberCountOnDoing());
        LoggerBase.i(TAG, "updateCoeditMemberList#" + mCoeditMemberInfoMap.size());
    }

    @NonNull
    private TitleCoeditMemberInfo getAddMemberInfo() {
        TitleCoeditMemberInfo addMemberInfo =
                new TitleCoeditMemberInfo(MEMBER_ID_ADD_MEMBER, "", null);
        return addMemberInfo;
    }

    public void updateCoeditWriterInfo(List<CoeditDeviceInfo> deviceList) {
        if (mCoeditMemberInfoMap == null || mCoeditMemberInfoMap.isEmpty()) {
            LoggerBase.i(TAG, "updateCoeditWriterInfo# mCoeditMemberInfoMap is empty");
            return;
        }
        if (deviceList == null || deviceList.isEmpty()) {
            LoggerBase.i(TAG, "updateCoeditWriterInfo# deviceList is empty");
            return;
        }
        LoggerBase.i(TAG, "updateCoeditWriterInfo#" + deviceList.size());

        String myId = mComposerModel.getMdeInfo().getMyId();
        TitleCoeditMemberInfo info;
        Set<String> seenUserIds = new HashSet<>();
        // Devices are matched by user id; ids that are not in the map are skipped, and members
        // with no device in this list keep their old flag.
        for (CoeditDeviceInfo coeditDeviceInfo : deviceList) {
            info = mCoeditMemberInfoMap.get(coeditDeviceInfo.getUserId());
            if (info == null) {
                continue;
            }
            // own device is never marked as a writer
            boolean isConnected = !coeditDeviceInfo.getUserId().equals(myId) &&
                    coeditDeviceInfo.isConnected();
            // A user's first device overwrites the stale flag, and later devices OR into it, so a
            // user is a writer if any device is connected: [off, on] gives false then true, and
            // [on, off] gives true then true.
            if (!seenUserIds.add(coeditDeviceInfo.getUserId())) {
                isConnected = isConnected || info.isWriter();
            }
            info.setWriter(isConnected);
        }

        mComposerModel.getMdeManager().setMaximumCountOnCoedit(getCoeditMemberCountOnDoing());
    }

    private int getCoeditMemberCountOnDoing() {
        // With two other members marked as writers, the result is 3; null leader placeholders are
        // skipped.
        int count = 1;  // self is writer
        for (TitleCoeditMemberInfo coeditMemberInfo : mCoeditMemberInfoMap.values()) {
            if (coeditMemberInfo != null && coeditMemberInfo.isWriter()) {
                count++;
            }
        }
        return count;
    }

    public int getCoeditMemberCount() {
        // The add-member entry is not a person, so it is left out; a null leader placeholder is
        // still counted.
        if (mCoeditMemberInfoMap.containsKey(MEMBER_ID_ADD_MEMBER)) {
            return mCoeditMemberInfoMap.size() - 1;
        }
        return mCoeditMemberInfoMap.size();
    }

    public List<TitleCoeditMemberInfo> getCoeditMemberList() {
        // Returns a fresh list in map order, which can contain the null placeholder and the
        // add-member entry.
        return new ArrayList<>(mCoeditMemberInfoMap.values());
    }

    public boolean hasWriterMember() {
        for (TitleCoeditMemberInfo coeditMemberInfo : mCoeditMemberInfoMap.values()) {
            if (coeditMemberInfo != null && coeditMemberInfo.isWriter()) {
                return true;
            }
        }
        return false;
    }
}
