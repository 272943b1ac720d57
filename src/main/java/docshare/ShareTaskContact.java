package docshare;

/**
 * What a share run asks of the task that runs it: whether the task was cancelled, and where to
 * report each note that it saved from the server.
 */
public interface ShareTaskContact {
    boolean isCancelled();

    void onItemDownloaded(String uuid);
}
