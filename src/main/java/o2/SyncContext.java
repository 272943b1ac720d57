package o2;

import android.content.Context;

import com.samsung.android.support.senl.nt.base.common.TimeManager;

import java.util.ArrayList;
import java.util.List;

import sync.document.SyncSession;
import syncdao.AccountDeleteDao;
import t2.SyncRequest;

/**
 * One run of the old notes' (SDoc) sync: the request that asked for it, the server's time, and the
 * dirty lists and server changes that its passes work through. The passes of the category and tag
 * files take it as their sync session.
 */
public class SyncContext extends SyncSession {
    public final Context appContext;
    /** The state the run talks to the server with. */
    public final AccountDeleteDao networkClient;
    public final SyncRequest syncMsg;
    public long serverTime;
    public List dirtyNoteList;
    public List dirtyTagList;
    public List dirtyCategoryList;
    public List dirtyExtraInfoList;
    /** The server's entries that changed since the last run of the old notes' sync. */
    public List serverChangeList = new ArrayList();

    public SyncContext(Context context, AccountDeleteDao networkClient, SyncRequest syncMsg) {
        super(context, networkClient, TimeManager.getCurrentTime());
        this.appContext = this.context;
        this.networkClient = networkClient;
        this.syncMsg = syncMsg;
        this.syncRequest = syncMsg;
    }
}
