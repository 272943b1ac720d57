package sync.document;

import android.content.Context;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import syncdao.AccountDeleteDao;

/**
 * One run of the cloud sync: when it started, the state it talks to the server with, the server's
 * file lists it read, which items it is limited to, and whether its parts went through.
 */
public class SyncSession {
    public final Context context;
    public final AccountDeleteDao serverInfo;
    public final long syncStartTime;
    public final List<JSONObject> serverFileLists = new ArrayList<>();
    /** When set, only these categories or tags sync, not the dirty ones. */
    public List<String> categoryUuidList;
    public List<String> tagUuidList;
    public volatile boolean syncSuccess = true;
    public volatile boolean categorySyncSuccess = true;
    public volatile boolean tagSyncSuccess = true;

    public SyncSession(Context context, AccountDeleteDao serverInfo, long syncStartTime) {
        this.context = context.getApplicationContext();
        this.serverInfo = serverInfo;
        this.syncStartTime = syncStartTime;
    }

    /** The folder where the sync's files wait for upload or after download, with a closing separator. */
    public static String getTempDirPath() {
        File dir = new File(BaseUtils.getApplicationContext().getCacheDir(), "sync");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Debugger.e("SyncSession", "getTempDirPath() : failed to make the folder");
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
