package model;

/** A bookmarked page of a note, as bookMark.list of a backup holds it. */
public class BookmarkInfo {
    public long id;
    public String docUuid;
    public String pageUuid;
    public int index;
    public int favorite;
    public int isDeleted;
    public int isDirty;
}
