package account;

import com.samsung.android.app.notes.sync.saccount.samsungaccountclient.SamsungAccountConsentClient;
import com.samsung.android.support.senl.nt.base.common.sync.ConsentDataListener;

import java.util.ArrayList;

/**
 * The account's required-consent requests: the listeners waiting for the answer (one request
 * serves them all; the list is the lock) and the client that asks the account service.
 */
public class ConsentListenerManager {
    public final ArrayList<ConsentDataListener> listeners = new ArrayList<>();
    public final SamsungAccountConsentClient consentClient = new SamsungAccountConsentClient();
}
