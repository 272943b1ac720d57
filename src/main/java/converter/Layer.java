package converter;

/**
 * Hears how an external conversion of old notes goes: each note done, and the counts at the end.
 */
public interface Layer {
    void onProgressed(int progressCount, String path);

    void onEnd(int totalCount, int successCount, int failedCount);
}
