package shareevents;

/**
 * Hears when work on a shared space (its import or delete) starts and ends, with an error code
 * (-1 for none).
 */
public interface GcsSpaceProgressListener {
    void onStarted(String spaceId);

    void onEnded(String spaceId, int errorCode);
}
