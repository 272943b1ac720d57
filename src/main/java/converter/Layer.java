package converter;

/**
 * Hears how an outside conversion request goes: each converted file as it is done, then the
 * counts once the whole batch has ended.
 */
public interface Layer {
    void onProgressed(int progressCount, String path);

    void onEnd(int totalCount, int successCount, int failedCount);
}
