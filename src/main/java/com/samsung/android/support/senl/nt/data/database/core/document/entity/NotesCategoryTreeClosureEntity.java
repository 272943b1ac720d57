/*
 * Holds one pair of category_tree UUIDs, an ancestor and a descendant, together with an int depth.
 * The pair is the composite primary key, so each pair can appear only once. Both columns are
 * foreign keys to category_tree.UUID with cascading update and delete. Changing a category's UUID
 * therefore rewrites its pairs, and deleting a category removes every pair that names it.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;

@Entity(tableName = "category_tree_closure", primaryKeys = {"ancestor", "descendant"}, foreignKeys = {
        @ForeignKey(entity = NotesCategoryTreeEntity.class, childColumns = "ancestor", parentColumns = "UUID", onUpdate = ForeignKey.CASCADE, onDelete = ForeignKey.CASCADE),
        @ForeignKey(entity = NotesCategoryTreeEntity.class, childColumns = "descendant", parentColumns = "UUID", onUpdate = ForeignKey.CASCADE, onDelete = ForeignKey.CASCADE),

})
public class NotesCategoryTreeClosureEntity {

    @NonNull
    @ColumnInfo(name = "ancestor", defaultValue = "")
    private String ancestor = "";

    @NonNull
    @ColumnInfo(name = "descendant", defaultValue = "")
    private String descendant = "";

    // The field has no initializer, so Java's default of 0 matches the column default.
    @ColumnInfo(name = "depth", defaultValue = "0")
    private int depth;

    public NotesCategoryTreeClosureEntity() {
    }

    @NonNull
    @Override
    public String toString() {
        return "NotesCategoryTreeClosureEntity{ancestor='" + ancestor + '\''
                + ", descendant='" + descendant + '\'' + ", depth="
                + depth + '}';
    }

    @NonNull
    public String getAncestor() {
        return this.ancestor;
    }

    public int getDepth() {
        return this.depth;
    }

    @NonNull
    public String getDescendant() {
        return this.descendant;
    }

    // Callers must pass a non-null value. The column is NOT NULL because the field is @NonNull, so
    // a null would fail when Room writes the row. The same applies to setDescendant.
    public void setAncestor(String ancestor) {
        this.ancestor = ancestor;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setDescendant(String descendant) {
        this.descendant = descendant;
    }

}
