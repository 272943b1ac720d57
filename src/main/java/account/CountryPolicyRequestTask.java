/*
 * Turns the policy client's answer, or its failure, into callbacks for the listeners queued on the
 * CountryPolicyManager. A JSON error or a failed item parse is routed to onError, so both paths
 * end in the same drain of the shared listener list. Each listener taken in a drain gets one of
 * the two callbacks, and one that registers after the drain waits for the next request.
 */
package account;

import com.samsung.android.app.notes.sync.contentsharing.controllers.CountryPolicyManager;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.sync.CountryPolicyItem;
import com.samsung.android.support.senl.nt.base.common.sync.CountryPolicyListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One country-policy request: the policy client hands it the account server's policy, which it
 * parses into a CountryPolicyItem for every listener that waits on its manager.
 */
public class CountryPolicyRequestTask {
    private static final String TAG = "CountryPolicyController";
    private final CountryPolicyManager mManager;
    private final int mRequestId;

    public CountryPolicyRequestTask(CountryPolicyManager manager, int requestId) {
        mManager = manager;
        mRequestId = requestId;
    }

    public void onReceived(String policy) {
        CountryPolicyItem item;
        try {
            item = new CountryPolicyItem(new JSONObject(policy));
        } catch (JSONException e) {
            // The exception's toString carries its class and message, which become the error text
            // the listeners see.
            onError("PARSE_ERROR", e.toString());
            return;
        }
        // Well-formed JSON can still fail here, and it is reported with the same PARSE_ERROR code
        // as malformed text.
        if (!item.parse()) {
            onError("PARSE_ERROR", "the country policy has no entry for this country");
            return;
        }
        Debugger.i(TAG, "[SA] onReceived() : request " + mRequestId);
        for (CountryPolicyListener listener : takeListeners()) {
            listener.onReceived(item);
        }
    }

    public void onError(String errorCode, String errorMessage) {
        Debugger.e(TAG, "[SA] onError() : request " + mRequestId + ", " + errorCode + " " + errorMessage);
        for (CountryPolicyListener listener : takeListeners()) {
            listener.onError(errorCode, errorMessage);
        }
    }

    /** The listeners waiting now; the list is emptied for the next request. */
    private ArrayList<CountryPolicyListener> takeListeners() {
        // Copying and clearing under the list's lock lets the callbacks run outside it, so a
        // listener that touches the list from its callback doesn't hold up other threads.
        synchronized (mManager.listeners) {
            ArrayList<CountryPolicyListener> waiting = new ArrayList<>(mManager.listeners);
            mManager.listeners.clear();
            return waiting;
        }
    }
}
