/*
 * Passes type code 10 and the attachment cache up to ObjectBase.
 */
package wcon.shape;

import attachment.AttachmentCache;

/**
 * A formula ("formula").
 */
public class FormulaObject extends ObjectBase {
    public FormulaObject(AttachmentCache attachmentCache) {
        super(10, attachmentCache);
    }
}
