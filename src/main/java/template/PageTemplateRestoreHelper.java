package template;

/** The log tag of restoring a backup's page templates. */
public final class PageTemplateRestoreHelper {
    public static final String TAG = "PageTemplateRestoreHelper";

    private PageTemplateRestoreHelper() {
    }
}
