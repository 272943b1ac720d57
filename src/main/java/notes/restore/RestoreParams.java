package notes.restore;

/**
 * Where a whole restore of the notes reads its files from.
 */
public class RestoreParams {
    public String source;
    public String dataPath;
    public String primaryPath;
    public String secondaryPath;
    /** The restore request of a backup app: who asks, how many items, and how it ends. */
    public Object callback;
    public String appName;
    public String clientName;
    public String extraInfo;
    public int option;
    public int count;
    public boolean isCancelled;
    public android.content.Intent intent;
}
