/*
 * Extends the stored category tree row with the depth and document count columns, plus in-memory
 * tree state that Room ignores: a parent link, a child list, an id and view flags.
 * DocumentCategoryTree fills the parent and children as folders are added, and the root test
 * combines that link, the parent UUID and the depth.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.folder;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Ignore;

import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;

import java.util.ArrayList;
import java.util.List;

public class NotesFolder extends NotesCategoryTreeEntity {
    /**
     * Returned directly by getChildren, so sorting and addChild both change this same list.
     */
    @Ignore
    private final List<NotesFolder> children = new ArrayList<>();
    @ColumnInfo(name = "depth")
    private int depth;
    @ColumnInfo(name = "documentCount")
    private int documentCount;
    @Ignore
    private boolean expanded;
    @Ignore
    private long id;
    @Ignore
    private NotesFolder parent;
    @Ignore
    private int viewType;

    public NotesFolder(@NonNull String uuid, String parentUuid, @NonNull String displayName, @Nullable String absolutePath) {
        super(uuid, parentUuid, displayName, absolutePath);

        // The id is the UUID's int hash widened to long, so two UUIDs with the same hash share an
        // id until setId changes it.
        id = uuid.hashCode();
    }

    public void addChild(NotesFolder child) {
        children.add(child);
    }

    @Override
    @NonNull
    public List<NotesFolder> getChildren() {
        return children;
    }

    public int getDepth() {
        return depth;
    }

    public int getDocumentCount() {
        return documentCount;
    }

    public long getId() {
        return id;
    }

    public NotesFolder getParent() {
        return parent;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean hasChild() {
        return children.size() > 0;
    }

    /**
     * True if a parent object is linked or a non-empty parent UUID is set, even when that parent
     * was never found.
     */
    public boolean hasParent() {
        return getParent() != null || !TextUtils.isEmpty(getParentUuid());
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public boolean isRootCategory() {
        return !hasParent() && getDepth() <= 0;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setDocumentCount(int documentCount) {
        this.documentCount = documentCount;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setParent(NotesFolder parent) {
        this.parent = parent;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
