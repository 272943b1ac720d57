package converter;

/** Hears how a conversion of old documents goes: each converted file, then the counts at the end. */
public interface Layer {
    void onProgressed(int progressCount, String path);

    void onEnd(int totalCount, int successCount, int failedCount);
}
