/*
 * Stores rows shaped by NotesTagEntity in a separate table, auto_tag_list.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.entity;

import androidx.room.Entity;

@Entity(tableName = "auto_tag_list")
public class NotesAutoTagEntity extends NotesTagEntity {
}
