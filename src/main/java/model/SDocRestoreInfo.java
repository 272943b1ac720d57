package model;

/**
 * One entry of a backup's lists: a note of sdoc.list with the state it is restored with, or a
 * note's link to a tag of hashtagContent.list.
 */
public class SDocRestoreInfo {
    public final String uuid;
    public String fileName;
    public long timestamp;
    public int deleteType;
    public long savedTime;
    public boolean favorite;
    public String categoryUuid;
    public long extraTimestamp;
    public int lockState;
    public long createdTime;
    public String restorePath;
    public String msSyncAccountId;
    public String msSyncDocumentId;
    public long msLastSyncTime;
    public String tagUuid;
    public long tagTimestamp;
    public long tagExtraTimestamp;
    public String tagExtraInfo;

    public SDocRestoreInfo(String uuid) {
        this.uuid = uuid;
    }

    public SDocRestoreInfo(int deleteType, long timestamp, String uuid, String fileName) {
        this.uuid = uuid;
        this.deleteType = deleteType;
        this.timestamp = timestamp;
        this.fileName = fileName;
    }
}
