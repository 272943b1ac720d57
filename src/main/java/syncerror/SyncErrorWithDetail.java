package syncerror;

/**
 * A sync error that carries a detail value from the server (a count or a limit) beside its type.
 */
public class SyncErrorWithDetail extends SyncErrorInfo {
    public final int detail;

    public SyncErrorWithDetail(int detail, int type) {
        super(type);
        this.detail = detail;
    }
}
