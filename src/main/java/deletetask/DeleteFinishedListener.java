package deletetask;

/**
 * Hears that a task removing the local copies of shared notes has finished.
 */
public interface DeleteFinishedListener {
    void onDeleteLocalSharedSdocFinished();
}
