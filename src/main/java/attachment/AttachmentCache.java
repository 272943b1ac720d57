package attachment;

import content.ObjectCounter;

/**
 * The attachments (images, voice, files) of one note document being synced, kept in a work folder,
 * and the running count of the document's objects.
 */
public class AttachmentCache {
    public final String workPath;
    public int objectCount;
    public final ContentFileManager fileManager = new ContentFileManager();
    public final ObjectCounter objectCounter = new ObjectCounter();
    public ObjectCache objectCache = new ObjectCache();

    public AttachmentCache(String workPath) {
        this.workPath = workPath;
    }

    public String getFilePath(String fileName) {
        return workPath + "/" + fileName;
    }
}
