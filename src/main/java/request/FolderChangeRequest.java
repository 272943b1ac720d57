/*
 * Builds one call to the folders endpoint, sends it, and turns the JSON answer into a
 * FolderChange. Type 0 reads the changes after mChangePoint. Any other type posts folderNodes, one
 * JSON object per node, so folderNodes must be set before executeAndParseResponse. A status other
 * than 200 goes to handleCommonResponse2. If that returns, the body is parsed anyway. The shared
 * state's currentCall is cleared when the call ends, whether it succeeds or fails.
 */
package request;

import android.content.Context;

import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.items.WDoc;
import com.samsung.android.app.notes.sync.network.networkutils.ServerRequest;
import app.soldanor.ServerResponse;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.data.database.core.sync.FolderNodeItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import app.soldanor.SyncServiceUtil;
import syncdao.AccountDeleteDao;
import serverurl.ServerUrlProvider;

/**
 * The folder changes on the notes server since a change point (type 0), or the local folder
 * changes sent up to it (type 1, with the folder nodes given); both answer the new change point.
 */
public class FolderChangeRequest {
    private static final String TAG = "FolderChangeRequest";
    private static final String PATH = "/samsungnotes/v2/folders";
    private final AccountDeleteDao mState;
    private final Context mContext;
    private final String mChangePoint;
    private final int mType;
    /** The folder nodes that a type 1 request sends. */
    public List<FolderNodeItem> folderNodes;

    public FolderChangeRequest(AccountDeleteDao state, Context context, String changePoint, int type) {
        mState = state;
        mContext = context;
        mChangePoint = changePoint;
        mType = type;
    }

    public WDoc.FolderChange executeAndParseResponse() throws SyncException {
        ServerRequest request = new ServerRequest(mState, mContext);
        try {
            // Only type 0 is a read; every other value, not only 1, takes the upload branch.
            if (mType == 0) {
                request.apiName = "getFolderChanges";
                request.url = ServerUrlProvider.getInstance().buildUrl(PATH + "/changes?changePoint=" + mChangePoint);
            } else {
                JSONArray nodes = new JSONArray();
                for (FolderNodeItem item : folderNodes) {
                    // Each field goes under the key the server reads. JSONObject.put with a null
                    // value removes the key, so a null name or restorePath leaves that key out of
                    // the node.
                    nodes.put(new JSONObject().put("uuid", item.uUid).put("type", item.type).put("name", item.name)
                            .put("parentFolderNodeId", item.parentFolderNodeId).put("state", item.state)
                            .put("syncModifiedTime", item.syncModifiedTime).put("createdTime", item.createdTime)
                            .put("lastModifiedTime", item.lastModifiedTime).put("recycleBinMovedTime", item.recycleBinMovedTime)
                            .put("restorePath", item.restorePath).put("isSyncWithMS", item.isSyncWithMS)
                            .put("displayNameColor", item.displayNameColor).put("reorder", item.reorder));
                }
                request.apiName = "updateFolders";
                request.method = "POST";
                request.url = ServerUrlProvider.getInstance().buildUrl(PATH);
                // The upload URL has no query; the change point travels in the body, next to the
                // node array.
                request.body = new JSONObject().put("changePoint", mChangePoint).put("folderNodes", nodes).toString();
            }
            ServerResponse response = request.prepare().sendPrepared();
            if (response.statusCode != 200) {
                // Whether this throws is up to handleCommonResponse2; if it returns, the body
                // below is still parsed.
                SyncServiceUtil.handleCommonResponse2(mContext, response);
            }
            // A null or empty body parses as {}, which gives an empty changePoint from optString
            // and a null folderNodes array rather than a JSONException.
            JSONObject body = new JSONObject(response.body == null || response.body.isEmpty() ? "{}" : response.body);
            Debugger.i(TAG, request.apiName + " : " + body.optJSONArray("folderNodes"));
            return new WDoc.FolderChange(body.optString("changePoint"), body.optJSONArray("folderNodes"));
        } catch (JSONException e) {
            // Malformed JSON, whether in the answer or while building the upload, becomes
            // SyncException code 304.
            throw new SyncException(304, e);
        } finally {
            // Runs on every exit path, so currentCall is reset even when a SyncException escapes.
            mState.currentCall = null;
        }
    }
}
