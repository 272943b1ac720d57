package syncerror;

/**
 * No sync error: the card that clears the one shown.
 */
public class SyncErrorEmpty extends SyncErrorInfo {
    public static final int TYPE_NONE = -1;

    public SyncErrorEmpty() {
        super(TYPE_NONE);
    }
}
