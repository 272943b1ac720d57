/*
 * Passes type code 9 and the attachment cache up to ObjectBase.
 */
package wcon.shape;

import attachment.AttachmentCache;

/**
 * A voice recording ("voice").
 */
public class VoiceObject extends ObjectBase {
    public VoiceObject(AttachmentCache attachmentCache) {
        super(9, attachmentCache);
    }
}
