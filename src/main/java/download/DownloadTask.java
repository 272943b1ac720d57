package download;

import android.content.Context;

import com.samsung.android.app.notes.sync.contentsharing.controllers.CountryPolicyClient;
import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.items.WDoc;
import com.samsung.android.app.notes.sync.network.networkutils.ServerRequest;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.sync.ServerNoteInfo;

import org.json.JSONException;
import org.json.JSONObject;

import app.soldanor.ServerResponse;
import app.sync.misc.MultiTypeHolder;

/**
 * The down sync of one note by its server id: the task of its download (mode 0, create), or the
 * server's information of the note (mode 1, execute).
 */
public class DownloadTask {
    private static final String TAG = "DownloadTask";
    private final ServerRequest mRequest;
    private final Context mContext;
    private final String mServerId;
    private final int mMode;

    public DownloadTask(ServerRequest request, Context context, String serverId, int mode) {
        mRequest = request;
        mContext = context;
        mServerId = serverId;
        mMode = mode;
    }

    /** The task whose item is the note to download; its uuid comes with the note's data. */
    public CountryPolicyClient create() {
        WDoc.WDocSyncInfo info = new WDoc.WDocSyncInfo(mServerId);
        CountryPolicyClient task = new CountryPolicyClient();
        task.item = info;
        return task;
    }

    /** Asks the server about the note; the holder's value is its ServerNoteInfo. */
    public MultiTypeHolder execute() throws SyncException {
        Debugger.i(TAG, "execute() : mode " + mMode + ", " + mServerId);
        mRequest.url = mRequest.url + "/" + mServerId;
        ServerResponse response = mRequest.prepare().sendPrepared();
        if (response.statusCode != 200) {
            throw new SyncException(response.statusCode, "getServerNoteInfo : " + response.statusCode);
        }
        MultiTypeHolder holder = new MultiTypeHolder(19);
        ServerNoteInfo info = (ServerNoteInfo) holder.value;
        try {
            JSONObject body = new JSONObject(response.body);
            info.setServerId(mServerId);
            info.setModifiedTime(body.optLong("modifiedTime"));
            info.setSyncModifiedTime(body.optLong("syncModifiedTime"));
            info.setModelName(body.optString("modelName"));
            info.setIsExists(!body.optBoolean("deleted"));
        } catch (JSONException e) {
            throw new SyncException(304, e);
        }
        return holder;
    }
}
