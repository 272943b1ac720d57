/*
 * Passes type code 1 and the attachment cache up to ObjectBase.
 */
package wcon.shape;

import attachment.AttachmentCache;

/**
 * A pen stroke ("stroke").
 */
public class ObjectEntry extends ObjectBase {
    public ObjectEntry(AttachmentCache attachmentCache) {
        super(1, attachmentCache);
    }
}
