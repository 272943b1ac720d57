package converter;

/**
 * Hears how far a memo conversion has come.
 */
public interface TMemoProgressListener {
    void onProgress(int progress, int max);
}
