/*
 * Builds DocumentTag instances, either from a name with an optional color or from a list of tag
 * entities. Each result is returned typed as TagData.
 */
package com.samsung.android.support.senl.nt.model.repository.data.tag;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesTagEntity;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.documents.data.TagData;

import java.util.ArrayList;
import java.util.List;

public class DocumentTagFactory {

    private static final String TAG = ModelLogger.createTag("DocumentTagFactory");

    public static TagData create(@NonNull String name) {
        LoggerBase.i(TAG, "create, tagName : " + DataLogger.getEncode(name));
        // A tag created from a name alone gets color 0.
        return create(name, 0);
    }

    public static TagData create(@NonNull String name, @ColorInt int color) {
        return new DocumentTag()
                .setName(name)
                .setColor(color);
    }

    /**
     * Produces one tag per entity in input order, using only the display name, so every tag gets
     * color 0; an empty input gives an empty list.
     */
    public static List<TagData> createTagDataFromEntities(@NonNull List<NotesTagEntity> entities) {
        ArrayList<TagData> tags = new ArrayList<>();
        for (NotesTagEntity entity : entities) {
            tags.add(create(entity.getDisplayName()));
        }
        return tags;
    }
}
