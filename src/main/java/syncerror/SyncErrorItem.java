package syncerror;

/**
 * A sync error of a given type with nothing more to tell.
 */
public class SyncErrorItem extends SyncErrorInfo {
    public SyncErrorItem(int type) {
        super(type);
    }
}
