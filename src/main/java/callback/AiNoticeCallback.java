package callback;

/**
 * A listener of the cloud sync switch: told when sync is turned on or off, and whether the user
 * turned it.
 */
public interface AiNoticeCallback {
    void onUpdate(boolean isEnable, boolean byUser);
}
