package model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A category (folder) of the old notes as their sync compares it: here from the database, or from
 * an entry of the server's file list ("<uuid>.category").
 */
public class CategoryItem {
    public final String uuid;
    public final String fileName;
    public final String name;
    public final int color;
    public final boolean deleted;
    public long timestamp;

    public CategoryItem(int color, String uuid, String fileName, long timestamp, String name, boolean deleted) {
        this.color = color;
        this.uuid = uuid;
        this.fileName = fileName;
        this.timestamp = timestamp;
        this.name = name;
        this.deleted = deleted;
    }

    /** An entry of the server's file list: its file path, time stamp and deleted flag. */
    public CategoryItem(JSONObject fileInfo) throws JSONException {
        this(-1, stripExtension(fileInfo.getString("filepath")), fileInfo.getString("filepath"),
                fileInfo.optLong("timestamp"), "", fileInfo.optBoolean("deleted"));
    }

    static String stripExtension(String filePath) {
        int dot = filePath.lastIndexOf('.');
        return dot > 0 ? filePath.substring(0, dot) : filePath;
    }

    /** What the upload tells the server of the item besides its file. */
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("filepath", fileName).put("timestamp", timestamp).put("deleted", deleted);
    }
}
