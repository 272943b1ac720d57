package app.backuplist;

import android.content.Context;

/** What the lists of a whole backup are written for, and where. */
public class BackupListRequest {
    public Context context;
    public String accountId;
    public String docDataPath;
    public String widgetIdFolderPath;
}
