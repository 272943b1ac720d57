package app.backup;

import android.content.Intent;

/**
 * What a whole backup of the notes is asked for (by the backup app's intent) and where its files
 * go.
 */
public class BackupParams {
    public Intent intent;
    public String source;
    public String token;
    public String accountId;
    public String accountManagerName;
    public int encryptionMode;
    public String encryptionKey;
    public String backupPath;
    public String backupDir;
    public String bnrPath;
    public String contentRootPath;
    public String coverSourcePath;
    public String coverBackupPath;
    public String databasePath;
    public String databaseRestorePath;
    public String noteFolderPath;
    public String widgetIdFolderPath;
    public String noteDir;
    public String addedTemplateDir;
    public String dataPath;
    public String extraPath;
    public String sdocBnrDir;
    public String sswlDir;
    public String restoreDbDir;
    public String pageTemplateDir;
    public String primaryPath;
    public String secondaryPath;
}
