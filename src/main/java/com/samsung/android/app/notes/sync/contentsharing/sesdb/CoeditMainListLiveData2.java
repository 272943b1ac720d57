package com.samsung.android.app.notes.sync.contentsharing.sesdb;

import android.content.Context;

import com.samsung.android.sdk.mobileservice.social.share.Space;
import com.samsung.android.support.senl.nt.data.database.core.query.param.SortParam;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.CoeditMainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.SpaceEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The co-edit spaces that the social service agent holds for this account (one space entry each,
 * stand-alone spaces left out), followed by the co-edited notes kept on this device.
 */
public class CoeditMainListLiveData2 extends CoeditMainListLiveData {
    public CoeditMainListLiveData2(Context context, SortParam sortParam) {
        super(context, sortParam);
    }

    @Override
    protected List<CoeditMainListEntry> load() {
        List<CoeditMainListEntry> list = spaceEntries();
        list.addAll(super.load());
        return list;
    }

    /** One space entry for each co-edit space (notebook) that the agent holds, stand-alone ones left out. */
    static List<CoeditMainListEntry> spaceEntries() {
        List<CoeditMainListEntry> list = new ArrayList<>();
        for (Space space : SesCoeditShareReadResolver.getInstance().requestSpaceList()) {
            String title = space.getTitle();
            if (title != null && title.startsWith(SesCoeditShareReadResolver.STANDALONE_PREFIX)) {
                continue;
            }
            SpaceEntry spaceEntry = new SpaceEntry(space.getGroupId(), space.getSpaceId(), 0);
            spaceEntry.setTitle(title);
            spaceEntry.setMembers(SesCoeditGroupReadResolver.getInstance().getMemberInfoList(space.getGroupId()));
            spaceEntry.setStandAlone(false);
            CoeditMainListEntry entry = new CoeditMainListEntry();
            entry.setType(CoeditMainListEntry.TYPE_SPACE);
            entry.setSpaceEntry(spaceEntry);
            list.add(entry);
        }
        return list;
    }
}
