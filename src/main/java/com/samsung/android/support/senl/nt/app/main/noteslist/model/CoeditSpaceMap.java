/*
 * Keeps the co-edit data of the notes list in insertion-ordered maps and turns it into Common
 * display items. initCoeditMap splits one list of co-edit entries into spaces, notes and fake
 * entries, and initCoeditInvitationMap stores invitations newest first; each rebuild clears the
 * earlier contents. The init...DisplayData methods then append items from those maps onto lists
 * and maps that the caller passes in. The space variant also keeps its own copy of the resulting
 * list for position lookups and tells the document-map contract whether any space exists.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.model;

import androidx.annotation.Nullable;

import com.samsung.android.sdk.mobileservice.social.group.result.GroupInvitationListResult;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainCoeditLogger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.CoeditMainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.SpaceEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CoeditSpaceMap {
    private static final String TAG = "CoeditSpaceMap";
    /**
     * Spaces are keyed by space ID, notes and fake entries by note UUID, and invitations by group
     * ID. Each LinkedHashMap keeps the order in which entries arrived.
     */
    private final LinkedHashMap<String, SpaceEntry> mSpaceMap = new LinkedHashMap<>();
    private final LinkedHashMap<String, CoeditMainListEntry> mNoteDataMap = new LinkedHashMap<>();
    private final LinkedHashMap<String, CoeditMainListEntry> mFakeDataMap = new LinkedHashMap<>();
    private final LinkedHashMap<String, GroupInvitationListResult.GroupInvitation> mInvitationMap = new LinkedHashMap<>();
    private final DocumentMapContract.Coedit mDocMapContract;
    /**
     * Copy of the list built by the last initCoeditSpaceDisplayData call, taken before any
     * subheader is inserted.
     */
    private final List<Common> mSpaceDisplayList = new ArrayList<>();

    public CoeditSpaceMap(DocumentMapContract.Coedit docMapContract) {
        mDocMapContract = docMapContract;
    }

    private void initFakeDisplayData(Map<String, MainListEntry> displayMap, List<Common> commonDisplayList) {
        for (CoeditMainListEntry entry : mFakeDataMap.values()) {
            commonDisplayList.add(new Common.Coedit(entry));
            displayMap.put(entry.getMainListEntry().getUuid(), entry.getMainListEntry());
        }
    }

    public int getInvitationDisplayListSize() {
        return mInvitationMap.size();
    }

    /**
     * A fake entry wins over a real note with the same UUID, and null is returned when neither map
     * holds the key.
     */
    @Nullable
    public CoeditMainListEntry getNote(String key) {
        CoeditMainListEntry entry = mFakeDataMap.get(key);
        if (entry == null) {
            entry = mNoteDataMap.get(key);
        }
        return entry;
    }

    /**
     * Out-of-range positions, including negative ones, give null rather than throwing.
     */
    public Common getSpaceDisplayData(int position) {
        if (position >= 0 && mSpaceDisplayList.size() > position) {
            return mSpaceDisplayList.get(position);
        }
        return null;
    }

    public List<Common> getSpaceDisplayList() {
        return mSpaceDisplayList;
    }

    /**
     * Notes are appended first and fake entries after them. Because displayMap is keyed by UUID, a
     * fake entry with the same UUID as a note replaces that note's entry there, while both still
     * appear in the list.
     */
    public void initCoeditDisplayData(Map<String, MainListEntry> displayMap, List<Common> commonDisplayList) {
        for (CoeditMainListEntry entry : mNoteDataMap.values()) {
            commonDisplayList.add(new Common.Coedit(entry));
            displayMap.put(entry.getMainListEntry().getUuid(), entry.getMainListEntry());
        }

        initFakeDisplayData(displayMap, commonDisplayList);
        MainCoeditLogger.i(TAG, "initCoeditDisplayData# StandaloneMap : " + commonDisplayList.size());
    }

    public void initCoeditInvitationDisplayData(List<Common> commonDisplayList) {
        for (GroupInvitationListResult.GroupInvitation invitation : mInvitationMap.values()) {
            commonDisplayList.add(new Common.CoeditInvitation(invitation));
        }
        MainCoeditLogger.i(TAG, "initCoeditInvitationDisplayData# commonDisplayList : " + commonDisplayList.size());
    }

    public void initCoeditInvitationMap(List<GroupInvitationListResult.GroupInvitation> invitations) {
        MainCoeditLogger.i(TAG, "initCoeditInvitationMap# invitations : " + invitations.size());
        // Sorts the caller's list in place by requested time, newest first, so times 10, 30 and 20
        // come out as 30, 20 and 10.
        Collections.sort(invitations, new Comparator<GroupInvitationListResult.GroupInvitation>() {
            @Override
            public int compare(GroupInvitationListResult.GroupInvitation o1, GroupInvitationListResult.GroupInvitation o2) {
                return Long.compare(o2.getRequestedTime(), o1.getRequestedTime());
            }
        });
        mInvitationMap.clear();
        for (GroupInvitationListResult.GroupInvitation invitation : invitations) {
            // Only invitations with a positive expiry time are kept. A repeated group ID replaces
            // the stored value but keeps the position of the first one.
            if( invitation.getExpiredTime() > 0 ) {
                mInvitationMap.put(invitation.getGroupId(), invitation);
            }
        }
    }

    public void initCoeditMap(List<CoeditMainListEntry> list) {
        mSpaceMap.clear();
        mNoteDataMap.clear();
        mFakeDataMap.clear();

        // A raw map is used because space rows store their SpaceEntry while the other types store
        // the whole CoeditMainListEntry. A repeated key overwrites the earlier value.
        for (CoeditMainListEntry entry : list) {
            Object value = entry;
            LinkedHashMap map;
            String key;

            // type 0: note, type 1: space, otherwise: fake entry
            if (entry.getType() == 0) {
                map = mNoteDataMap;
                key = entry.getMainListEntry().getUuid();
            } else if (entry.getType() == 1) {
                map = mSpaceMap;
                key = entry.getSpaceEntry().getSpaceId();
                value = entry.getSpaceEntry();
            } else {
                map = mFakeDataMap;
                key = entry.getMainListEntry().getUuid();
            }
            map.put(key, value);
        }
        MainCoeditLogger.i(TAG, "[CS9] initCoeditMap# spaces: " + mSpaceMap.size() + ", notes: " + mNoteDataMap.size() + ", fake: " + mFakeDataMap.size());
    }

    public void initCoeditSpaceDisplayData(List<Common> commonDisplayList) {
        for (SpaceEntry entry : mSpaceMap.values()) {
            commonDisplayList.add(new Common.CoeditSpace(entry));
        }

        // The copy includes whatever the caller had already put in the list, not only the spaces
        // added above.
        mSpaceDisplayList.clear();
        mSpaceDisplayList.addAll(commonDisplayList);

        boolean hasSpace = mSpaceMap.size() > 0;
        // Holder info key 5 is set to whether at least one space exists.
        mDocMapContract.putHolderInfoMap(5, hasSpace);

        if (hasSpace) {
            // The header is inserted at index 0 after the copy is taken, so positions used with
            // getSpaceDisplayData are not shifted by it.
            commonDisplayList.add(0, new Common.SubHeader(-17L));
        }
        MainCoeditLogger.i(TAG, "initCoeditSpaceDisplayData# SpaceDisplayList : " + mSpaceDisplayList.size());
    }

    /**
     * groupId must not be null, since equals is called on it.
     */
    public void initCoeditSpaceModeDisplayData(Map<String, MainListEntry> displayMap, List<Common> commonDisplayList, String groupId) {
        for (CoeditMainListEntry entry : mNoteDataMap.values()) {

            // Only notes in the co-edit category whose space ID matches groupId become list items,
            // but every note is still added to displayMap.
            if (FolderConstants.Coedit.UUID.equals(entry.getMainListEntry().getCategoryUuid()) &&
                    groupId.equals(entry.getMainListEntry().getMdeSpaceId())) {
                commonDisplayList.add(new Common.Coedit(entry));
            }
            displayMap.put(entry.getMainListEntry().getUuid(), entry.getMainListEntry());
        }
        initFakeDisplayData(displayMap, commonDisplayList);
        MainCoeditLogger.i(TAG, "initCoeditSpaceModeDisplayData# commonDisplayList : " + commonDisplayList.size());
    }

    /**
     * Returns true only when an invitation with that group ID was present and removed; a null key
     * gives false.
     */
    public boolean removeCoeditInvitationMap(String uuid) {
        if (uuid != null) {
            return mInvitationMap.remove(uuid) != null;
        }
        return false;
    }
}
