/*
 * Passes type code 8 and the attachment cache to ObjectShapeBase.
 */
package wcon.shape;

import attachment.AttachmentCache;

/**
 * A line ("line").
 */
public class LineObject extends ObjectShapeBase {
    public LineObject(AttachmentCache attachmentCache) {
        super(8, attachmentCache);
    }
}
