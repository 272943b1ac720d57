package model;

/** A tag of the old notes, as hashtag.list of a backup holds it, with the list it came from. */
public class HashTagInfo {
    public final String tagUuid;
    public final String listPath;
    public final String name;
    public final boolean isDeleted;
    public final long timestamp;
    public final String extraInfo;

    public HashTagInfo(String tagUuid, String listPath, String name, boolean isDeleted, long timestamp, String extraInfo) {
        this.tagUuid = tagUuid;
        this.listPath = listPath;
        this.name = name;
        this.isDeleted = isDeleted;
        this.timestamp = timestamp;
        this.extraInfo = extraInfo;
    }
}
