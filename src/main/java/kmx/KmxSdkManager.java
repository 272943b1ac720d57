package kmx;

import android.content.Context;

import app.sync.misc.MultiTypeHolder;

import com.samsung.android.kmxservice.sdk.e2ee.KmxE2EEManager;
import com.samsung.android.kmxservice.sdk.e2ee.common.KmxSdk;

/**
 * The key management service's end-to-end encryption for sync data, made once for the app.
 */
public class KmxSdkManager {
    public static KmxSdkManager instance;
    public final KmxE2EEManager sdk;

    public KmxSdkManager(Context context) {
        // The signed-in account's GUID keys the service: signed out, the manager stays null.
        KmxSdk.initialize(context, MultiTypeHolder.getInstance());
        KmxE2EEManager manager;
        try {
            manager = KmxE2EEManager.getInstance();
        } catch (Exception e) {
            manager = null;
        }
        sdk = manager;
    }
}
