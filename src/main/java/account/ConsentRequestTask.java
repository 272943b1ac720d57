package account;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.sync.ConsentDataListener;
import com.samsung.android.support.senl.nt.base.common.sync.ResultConsentData;

import java.util.ArrayList;

/**
 * One required-consent request: the consent client hands it the account service's answer, which
 * it parses into a ResultConsentData for every listener that waits on its manager.
 */
public class ConsentRequestTask {
    private static final String TAG = "RequestRequiredConsentController";
    private final ConsentListenerManager mManager;
    private final int mRequestId;

    public ConsentRequestTask(ConsentListenerManager manager, int requestId) {
        mManager = manager;
        mRequestId = requestId;
    }

    /** The consent records, a JSON array; none or empty means the user has none. */
    public void onReceived(String consentInfo) {
        ResultConsentData data = new ResultConsentData(consentInfo);
        if (!data.parse()) {
            onError("PARSE_ERROR", "the consent records can't be read");
            return;
        }
        Debugger.i(TAG, "[SA] onReceived() : request " + mRequestId + ", # of consents = " + data.getConsentList().size());
        for (ConsentDataListener listener : takeListeners()) {
            listener.onReceived(data);
        }
    }

    public void onError(String errorCode, String errorMessage) {
        Debugger.e(TAG, "[SA] onError() : request " + mRequestId + ", " + errorCode + " " + errorMessage);
        for (ConsentDataListener listener : takeListeners()) {
            listener.onError(errorCode, errorMessage);
        }
    }

    /** The listeners waiting now; the list is emptied for the next request. */
    private ArrayList<ConsentDataListener> takeListeners() {
        synchronized (mManager.listeners) {
            ArrayList<ConsentDataListener> waiting = new ArrayList<>(mManager.listeners);
            mManager.listeners.clear();
            return waiting;
        }
    }
}
