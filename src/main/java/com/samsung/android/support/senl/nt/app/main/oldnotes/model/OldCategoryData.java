/*
 * Wraps one row of the old-notes category list: a view type plus, for item rows, the
 * document-count entry whose uuid, name, count and colour the holder displays. Getters fall back
 * to defaults when there is no entry, as for the description row. equals compares those values,
 * which lets the presenter tell whether a freshly built list differs from the one shown.
 */
package com.samsung.android.support.senl.nt.app.main.oldnotes.model;

import androidx.annotation.Nullable;

import java.util.Objects;

import com.samsung.android.support.senl.nt.data.database.core.document.entry.NotesDocumentCountEntry;

public class OldCategoryData {
    /**
     * These ints are also the RecyclerView view types. 0 is what the adapter reports for a missing
     * row.
     */
    public static final int VIEW_TYPE_NONE = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_DESCRIPTION = 2;
    /**
     * Returned as the colour when there is no entry; the holder replaces it with the uncategorised
     * colour.
     */
    public static final int CATEGORY_COLOR_NONE = -1;
    private final int mViewType;
    private NotesDocumentCountEntry mNotesDocumentCountEntry;

    /**
     * Used for rows without an entry, such as the description row.
     */
    public OldCategoryData(int viewType) {
        mViewType = viewType;
    }

    public OldCategoryData(int viewType, NotesDocumentCountEntry countEntry) {
        mViewType = viewType;
        mNotesDocumentCountEntry = countEntry;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Two description rows, having no entry, always match, because every getter returns the
        // same defaults for both.
        if (!(obj instanceof OldCategoryData)) {
            return false;
        }

        OldCategoryData userData = (OldCategoryData) obj;
        if (mViewType != userData.mViewType) {
            return false;
        }

        // Same-type rows are equal when uuid, document count, display name and colour match, or
        // when they are the same object. A changed count, name or colour alone makes the presenter rebind.
        return userData.getCategoryUuid().equals(getCategoryUuid()) &&
                userData.getDocumentCount() == getDocumentCount() &&
                Objects.equals(userData.getDisplayName(), getDisplayName()) &&
                userData.getDisplayNameColor() == getDisplayNameColor()
                || super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public int getViewType() {
        return mViewType;
    }

    public int getId() {
        // The description row's id is the constant 2. An item row must carry an entry, since its
        // id is the String hash of its uuid. Any other type gets 0.
        if (mViewType == VIEW_TYPE_DESCRIPTION) {
            return VIEW_TYPE_DESCRIPTION;
        } else if (mViewType == VIEW_TYPE_ITEM) {
            return mNotesDocumentCountEntry.getCategoryUuid().hashCode();
        }
        return VIEW_TYPE_NONE;
    }

    /**
     * Each getter below returns a fixed default when no entry is set, rather than reading the
     * entry.
     */
    public int getDocumentCount() {
        if (mNotesDocumentCountEntry == null) {
            return 0;
        }
        return mNotesDocumentCountEntry.getDocumentCount();
    }

    public String getDisplayName() {
        if (mNotesDocumentCountEntry == null) {
            return "";
        }
        return mNotesDocumentCountEntry.getDisplayName();
    }

    public String getCategoryUuid() {
        if (mNotesDocumentCountEntry == null) {
            return "";
        }
        return mNotesDocumentCountEntry.getCategoryUuid();
    }

    public int getDisplayNameColor() {
        if (mNotesDocumentCountEntry == null) {
            return CATEGORY_COLOR_NONE;
        }
        return mNotesDocumentCountEntry.getDisplayNameColor();
    }
}
