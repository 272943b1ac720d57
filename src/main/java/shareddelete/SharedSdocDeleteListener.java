package shareddelete;

/**
 * Hears when a delete of shared notes has ended.
 */
public interface SharedSdocDeleteListener {
    void onDeleteLocalSharedSdocFinished();
}
