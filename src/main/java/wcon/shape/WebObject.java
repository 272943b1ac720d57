/*
 * Passes type code 12 and the attachment cache up to ObjectBase.
 */
package wcon.shape;

import attachment.AttachmentCache;

/**
 * A web card ("web").
 */
public class WebObject extends ObjectBase {
    public WebObject(AttachmentCache attachmentCache) {
        super(12, attachmentCache);
    }
}
