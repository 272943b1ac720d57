package app.soldanor;

/**
 * A note to upload again to its shared item: the note's uuid and the item's id.
 */
public class UploadItem {
    public final String uuid;
    public final String itemId;

    public UploadItem(String uuid, String itemId) {
        this.uuid = uuid;
        this.itemId = itemId;
    }
}
