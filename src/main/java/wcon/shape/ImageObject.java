package wcon.shape;

import attachment.AttachmentCache;

/**
 * A container of other objects ("container").
 */
public class ImageObject extends ObjectBase {
    public ImageObject(AttachmentCache attachmentCache) {
        super(4, attachmentCache);
    }
}
