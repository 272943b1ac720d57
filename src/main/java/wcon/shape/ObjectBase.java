package wcon.shape;

import attachment.AttachmentCache;

/**
 * One object of a note document page in the WDoc format (stroke, text box, image, shape ...): its
 * type code and the attachment cache of the document it belongs to.
 */
public abstract class ObjectBase {
    public final int type;
    public final AttachmentCache attachmentCache;
    public String uuid;

    protected ObjectBase(int type, AttachmentCache attachmentCache) {
        this.type = type;
        this.attachmentCache = attachmentCache;
    }
}
