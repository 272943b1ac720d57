package wcon.shape;

import attachment.AttachmentCache;

/**
 * A text box (kind 1, type 2) or an image (kind 0, type 3) of a note document.
 */
public class NoteStyle extends ObjectBase {
    public NoteStyle(int kind, AttachmentCache attachmentCache) {
        super(kind == 1 ? 2 : 3, attachmentCache);
    }
}
