package com.samsung.android.app.notes.sync.db;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.support.senl.nt.base.common.TimeManager;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.tag.HashTagData;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabase;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesHashtagContentDAO.HashTagExtra;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesHashtagEntity;
import com.samsung.android.support.senl.nt.data.repository.tag.NotesTagRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Writes the hashtags of old (sdoc) notes: hashtag holds the tags by name, hashtagContent links a
 * tag to a note.
 */
public final class HashTagWriteResolver {
    private HashTagWriteResolver() {
    }

    /**
     * Gives the note the new tags in place of the old: links of tags only in the old list go, tags
     * only in the new list are linked (and made, when no tag has the name), and a note left with no
     * tag gets the no-tag marker. A change that does not come from sync asks for a sync.
     */
    public static void updateTags(Context context, List<HashTagData> oldTags, List<HashTagData> newTags,
            String sdocUuid, boolean fromSync) {
        long now = System.currentTimeMillis();
        long serverTime = TimeManager.getCurrentTime(context);
        NotesDatabase database = NotesDatabaseManager.getInstance();
        ArrayList<HashTagExtra> extras = new ArrayList<>();
        synchronized (NotesEntityFactory.lock) {
            for (HashTagData tag : oldTags) {
                if (!newTags.contains(tag)) {
                    extras.add(new HashTagExtra(HashTagExtra.DELETE,
                            NotesEntityFactory.createContentEntity(tag.getUUID(), sdocUuid, serverTime, 1, now, ""), null));
                }
            }
            for (HashTagData tag : newTags) {
                if (oldTags.contains(tag)) {
                    continue;
                }
                String tagUuid = database.notesHashtagDAO().getHashTagUuid(tag.getName(), false, false);
                NotesHashtagEntity tagEntity = null;
                if (TextUtils.isEmpty(tagUuid)) {
                    tagUuid = UUID.randomUUID().toString();
                    tagEntity = new NotesHashtagEntity();
                    tagEntity.setName(tag.getName());
                    tagEntity.setUuid(tagUuid);
                    tagEntity.setExtraInfo("");
                    tagEntity.setLastModifiedAt(now);
                    tagEntity.setServerTimestamp(serverTime);
                }
                extras.add(new HashTagExtra(HashTagExtra.INSERT,
                        NotesEntityFactory.createContentEntity(tagUuid, sdocUuid, serverTime, 1, now, ""), tagEntity));
            }
            if (extras.isEmpty()) {
                return;
            }
            if (!newTags.isEmpty()) {
                extras.add(new HashTagExtra(HashTagExtra.DELETE, NotesEntityFactory.createContentEntity(
                        NotesEntityFactory.NO_TAG, sdocUuid, serverTime, 1, now, ""), null));
            }
            database.notesHashtagContentDAO().updateHashTagsBySdocUuid(database.notesHashtagDAO(), extras);
            if (newTags.isEmpty()) {
                NotesEntityFactory.createNoTagEntity(sdocUuid, 1, serverTime, now, "");
            }
        }
        new NotesTagRepository(context).notifyTagBoard();
        if (!fromSync) {
            RequestToSyncManager.requestSyncByModification();
        }
    }
}
