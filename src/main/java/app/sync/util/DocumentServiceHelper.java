package app.sync.util;

import sharing.ContentSharingManager;

/**
 * Shared handles of the document sync service.
 */
public class DocumentServiceHelper {
    public static final ContentSharingManager contentSharingManager = ContentSharingManager.getInstance();
}
