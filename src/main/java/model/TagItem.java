package model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tag of the old notes as their sync compares it: here from the database, or from an entry of
 * the server's file list ("<uuid>.tag").
 */
public class TagItem {
    public final String uuid;
    public final String fileName;
    public final String name;
    public final boolean deleted;
    public final String extraInfo;
    public long timestamp;
    public long lastModifiedTime;

    public TagItem(String uuid, String fileName, String name, boolean deleted, long timestamp, String extraInfo) {
        this.uuid = uuid;
        this.fileName = fileName;
        this.name = name;
        this.deleted = deleted;
        this.timestamp = timestamp;
        this.extraInfo = extraInfo;
    }

    /** An entry of the server's file list: its file path, time stamp and deleted flag. */
    public TagItem(JSONObject fileInfo) throws JSONException {
        this(CategoryItem.stripExtension(fileInfo.getString("filepath")), fileInfo.getString("filepath"), "",
                fileInfo.optBoolean("deleted"), fileInfo.optLong("timestamp"), "");
    }

    /** What the upload tells the server of the item besides its file. */
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("filepath", fileName).put("timestamp", timestamp).put("deleted", deleted);
    }
}
