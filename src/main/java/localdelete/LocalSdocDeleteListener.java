package localdelete;

/**
 * Hears when the local copies of shared notes have been deleted.
 */
public interface LocalSdocDeleteListener {
    void onDeleteLocalSharedSdocFinished();
}
