/*
 * Passes type code 11 and the attachment cache up to ObjectBase.
 */
package wcon.shape;

import attachment.AttachmentCache;

/**
 * A table ("table").
 */
public class TableObject extends ObjectBase {
    public TableObject(AttachmentCache attachmentCache) {
        super(11, attachmentCache);
    }
}
