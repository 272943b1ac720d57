/*
 * Room entity for the stroke table, where each row ties searchable content of a document, with its
 * file path and page UUID, to recognized text, optional action-link data, a bounding box of left,
 * top, right and bottom, a page width, a visual-cue flag and a recognizer version. The type column
 * tells the kinds of content apart through the TYPE_ constants declared here.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * sdocUUID leads the composite index, so queries that filter by document alone, or by document and
 * type together, can use it, while a filter on type alone cannot.
 */
@Entity(tableName = "stroke", indices = {@Index({"sdocUUID", "type"})})
public class NotesStrokeSearchEntity {
    // Codes for the type column; the six values 0 to 5 are distinct, and the column default 0
    // equals TYPE_TEXT_BOX.
    public static final int TYPE_ACTIONLINK = 2;
    public static final int TYPE_AUDIO = 5;
    public static final int TYPE_PDF_TEXT = 3;
    public static final int TYPE_STROKE = 1;
    public static final int TYPE_TEXT_BOX = 0;
    public static final int TYPE_VOICE_RECORDING = 4;
    @ColumnInfo(name = "actionLinkData", defaultValue = "")
    private String actionLinkData;
    // The box coordinates, page width and visual-cue flag are boxed Integers, so any of them can
    // be null and the getters return that null unchanged; unboxing one without a check throws
    // NullPointerException.
    @ColumnInfo(name = "bottom", defaultValue = "0")
    private Integer bottom;
    @NonNull
    @ColumnInfo(name = "sdocUUID")
    private String docUuid = "";
    @NonNull
    @ColumnInfo(name = "filePath")
    private String filePath = "";
    @ColumnInfo(name = "hasVisualCue", defaultValue = "0")
    private Integer hasVisualCue;
    // A null id makes Room generate a key on insert.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private Long id;
    @ColumnInfo(name = "left", defaultValue = "0")
    private Integer left;
    @ColumnInfo(name = "pageUuid", defaultValue = "")
    private String pageUuid = "";
    @ColumnInfo(name = "pageWidth", defaultValue = "0")
    private Integer pageWidth;
    // Stored as a String, not a number, and it starts as "0" to match the schema default.
    @NonNull
    @ColumnInfo(name = "recognizerDBVersion", defaultValue = "0")
    private String recognizerDBVersion = "0";
    @ColumnInfo(name = "right", defaultValue = "0")
    private Integer right;
    @ColumnInfo(name = "text", defaultValue = "")
    private String text;
    @ColumnInfo(name = "top", defaultValue = "0")
    private Integer top;
    @ColumnInfo(name = "type", defaultValue = "0")
    private int type;

    public String getActionLinkData() {
        return this.actionLinkData;
    }

    public Integer getBottom() {
        return this.bottom;
    }

    @NonNull
    public String getDocUuid() {
        return this.docUuid;
    }

    @NonNull
    public String getFilePath() {
        return this.filePath;
    }

    public Integer getHasVisualCue() {
        return this.hasVisualCue;
    }

    public Long getId() {
        return this.id;
    }

    public Integer getLeft() {
        return this.left;
    }

    public String getPageUuid() {
        return this.pageUuid;
    }

    public Integer getPageWidth() {
        return this.pageWidth;
    }

    public String getRecognizerDBVersion() {
        return this.recognizerDBVersion;
    }

    public Integer getRight() {
        return this.right;
    }

    public String getText() {
        return this.text;
    }

    public Integer getTop() {
        return this.top;
    }

    public int getType() {
        return this.type;
    }

    public void setActionLinkData(String actionLinkData) {
        this.actionLinkData = actionLinkData;
    }

    public void setBottom(Integer bottom) {
        this.bottom = bottom;
    }

    public void setDocUuid(@NonNull String docUuid) {
        this.docUuid = docUuid;
    }

    public void setFilePath(@NonNull String filePath) {
        this.filePath = filePath;
    }

    public void setHasVisualCue(Integer hasVisualCue) {
        this.hasVisualCue = hasVisualCue;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLeft(Integer left) {
        this.left = left;
    }

    public void setPageUuid(String pageUuid) {
        this.pageUuid = pageUuid;
    }

    public void setPageWidth(Integer pageWidth) {
        this.pageWidth = pageWidth;
    }

    public void setRecognizerDBVersion(String recognizerDBVersion) {
        this.recognizerDBVersion = recognizerDBVersion;
    }

    public void setRight(Integer right) {
        this.right = right;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTop(Integer top) {
        this.top = top;
    }

    public void setType(int type) {
        this.type = type;
    }
}
