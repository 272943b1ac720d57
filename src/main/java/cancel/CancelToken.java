package cancel;

/**
 * Lets a running sync be told to stop; the sync checks it between steps.
 */
public interface CancelToken {
    boolean isCancelled();

    void cancel();
}
