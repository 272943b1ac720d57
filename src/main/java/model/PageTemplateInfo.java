package model;

/** A page template that the user added, as pageTemplate.list of a backup holds it. */
public class PageTemplateInfo {
    public String uuid;
    public String data;
    public int size;
    public String displayName;
    public String title;
    public long createdAt;
    public long lastModifiedAt;
    public String mimeType;
    public int width;
    public int height;
    public int type;
}
