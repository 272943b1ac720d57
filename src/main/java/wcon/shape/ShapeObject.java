/*
 * Passes type code 7 and the attachment cache to ObjectShapeBase.
 */
package wcon.shape;

import attachment.AttachmentCache;

/**
 * A shape ("shape").
 */
public class ShapeObject extends ObjectShapeBase {
    public ShapeObject(AttachmentCache attachmentCache) {
        super(7, attachmentCache);
    }
}
