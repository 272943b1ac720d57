package notes.restore;

/**
 * Where a whole restore of the notes reads its files from.
 */
public class RestoreParams {
    public String source;
    public String dataPath;
    public String primaryPath;
    public String secondaryPath;
}
