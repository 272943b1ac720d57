package importer;

/**
 * Hears how an import, download or delete of shared notes goes: started, progress, ended (with an
 * error code, -1 for none).
 */
public interface ImportCallback {
    void onStarted(String id);

    void onProgress(int current, int total);

    void onEnded(String id, int errorCode);
}
