package attachment;

/**
 * The attachments (images, voice, files) of one note document being synced, kept in a work folder,
 * and the running count of the document's objects.
 */
public class AttachmentCache {
    public final String workPath;
    public int objectCount;

    public AttachmentCache(String workPath) {
        this.workPath = workPath;
    }

    public String getFilePath(String fileName) {
        return workPath + "/" + fileName;
    }
}
