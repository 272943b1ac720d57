/*
 * Turns hashtag objects into a set of names and replaces a document's stored tags with a new list.
 * It reads the current tags from a NotesTagRepository that the data repository factory creates,
 * then hands the old and new name sets to that repository.
 */
package com.samsung.android.support.senl.nt.data.repository.converter;

import android.content.Context;

import com.samsung.android.support.senl.nt.base.common.tag.HashTagData;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesTagEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.tag.NotesTagRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HashtagDataConverter {

    /**
     * Public string key exposed for other code; it is not read anywhere in this class.
     */
    public static final String ADDONS_DOCUMENT_DATA_HASHTAG = "addons_document_data_hashtag";

    /**
     * A null collection gives an empty set, and duplicate names collapse; for example, names "a",
     * "a", "b" give {"a", "b"}.
     */
    public Set<String> convert(Collection<HashTagData> data) {
        HashSet<String> hashSet = new HashSet<>();
        if (data != null) {
            for (HashTagData tag : data) {
                hashSet.add(tag.getName());
            }
        }
        return hashSet;
    }

    public void updateHashtag(Context context, String docUuid, List<HashTagData> newHashtags) {
        Set<String> newHashtag = convert(newHashtags);

        // A new repository is built from the context on every call.
        NotesTagRepository repository = NotesDataRepositoryFactory.newInstance(context).createDocumentTagRepository();
        List<NotesTagEntity> refTags = repository.getTagListByDocUuid(docUuid);
        // A null tag list from the repository is treated as "no existing tags", so every new name
        // is passed as an addition.
        if (refTags == null) {
            refTags = new ArrayList<>();
        }

        HashSet<String> oldHashTags = new HashSet<>();
        for (NotesTagEntity tag : refTags) {
            // Old tags are keyed by display name, while new tags are keyed by getName, so the two
            // sets line up only when those values match.
            oldHashTags.add(tag.getDisplayName());
        }

        repository.updateTagsByDocUuid(oldHashTags, newHashtag, docUuid, false);
    }
}
