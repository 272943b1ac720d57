package shareitem;

/**
 * One note of a shared space as a share run compares it, on this device or on the server: the
 * space it belongs to, its uuid and file name, the timestamp that decides which side is newer, the
 * server's item id once it has one, and whether it has local changes not yet uploaded.
 */
public class SyncItem {
    public final String spaceId;
    public final String fileName;
    public final long createdAt;
    public final long lastModifiedAt;
    public String itemId;
    public boolean isDirty;
    private final String mUuid;
    private final long mTimestamp;

    public SyncItem(String spaceId, String uuid, String fileName, long timestamp, long createdAt, long lastModifiedAt) {
        this.spaceId = spaceId;
        this.mUuid = uuid;
        this.fileName = fileName;
        this.mTimestamp = timestamp;
        this.createdAt = createdAt;
        this.lastModifiedAt = lastModifiedAt;
    }

    public String getUuid() {
        return mUuid;
    }

    public long getTimestamp() {
        return mTimestamp;
    }
}
