package items;

/**
 * A bookmark of a synced note document (WDoc "bookmark" item).
 */
public class BookmarkItem {
    public String uuid;
    public int pageIndex;
}
