/*
 * Passes type code 13 and the attachment cache up to ObjectBase.
 */
package wcon.shape;

import attachment.AttachmentCache;

/**
 * A painting ("painting").
 */
public class PaintingObject extends ObjectBase {
    public PaintingObject(AttachmentCache attachmentCache) {
        super(13, attachmentCache);
    }
}
