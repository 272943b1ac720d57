package app.sync.task;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.network.networkutils.NetworkCancelSignal;
import com.samsung.android.app.notes.sync.network.networkutils.ServerRequest;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.sync.IServerNoteInfoListener;
import com.samsung.android.support.senl.nt.base.common.sync.ServerNoteInfo;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

import org.json.JSONException;
import org.json.JSONObject;

import app.soldanor.ServerResponse;
import serverurl.ServerUrlProvider;

/**
 * Asks the notes server what it holds of one note (its server id, times and the device that saved
 * it last) and tells the signal's listener; a failure, or a note the server never changed, is
 * reported as failure 8.
 */
public class NoteInfoRequestTask implements Runnable {
    private static final String TAG = "NoteInfoRequestTask";
    private final NetworkCancelSignal mSignal;
    private final Context mContext;
    private final String mUuid;

    public NoteInfoRequestTask(NetworkCancelSignal signal, Context context, String uuid) {
        mSignal = signal;
        mContext = context;
        mUuid = uuid;
    }

    @Override
    public void run() {
        IServerNoteInfoListener listener = mSignal.listener;
        ServerNoteInfo info = null;
        try {
            String serverId = mUuid == null ? "" : NotesDataRepositoryFactory.newInstance(mContext).createSyncNoteDataRepository().getServerId(mUuid);
            if (!TextUtils.isEmpty(serverId)) {
                ServerRequest request = new ServerRequest(ServerUrlProvider.getInstance().buildUrl("/samsungnotes/v1/notes/" + serverId));
                request.apiName = "getNoteInfo";
                request.setRequestType("ND");
                request.setRequestFlag(1024);
                request.init();
                ServerResponse response = request.sendRequest();
                if (response.statusCode == 200) {
                    JSONObject json = new JSONObject(response.body);
                    info = new ServerNoteInfo(mUuid);
                    info.setServerId(serverId);
                    info.setModifiedTime(json.optLong("modifiedTime"));
                    info.setSyncModifiedTime(json.optLong("syncModifiedTime"));
                    info.setModelName(json.optString("modelName", null));
                    info.setIsExists(!json.optBoolean("deleted", false));
                }
            }
        } catch (SyncException | JSONException | RuntimeException e) {
            Debugger.e(TAG, "run() : " + e);
        }
        if (listener == null) {
            return;
        }
        if (info == null || info.getModifiedTime() == 0L) {
            listener.onFailed(8);
        } else {
            listener.onReceived(info);
        }
    }
}
