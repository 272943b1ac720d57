package items;

/**
 * A bookmark of a synced note document (WDoc "bookmark" item).
 */
public class BookmarkItem {
    public String uuid;
    public int pageIndex;
    /** The bookmarked page ("page_uuid" in the sync's bookmark list). */
    public String pageUuid;

    public BookmarkItem() {
    }

    public BookmarkItem(String pageUuid) {
        this.pageUuid = pageUuid;
    }
}
