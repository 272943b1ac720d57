/*
 * Passes type code 14 and the attachment cache up to ObjectBase.
 */
package wcon.shape;

import attachment.AttachmentCache;

/**
 * A link card ("link").
 */
public class LinkObject extends ObjectBase {
    public LinkObject(AttachmentCache attachmentCache) {
        super(14, attachmentCache);
    }
}
