// Stand-in for the cloud storage quota that the vendor's cloud reports for a signed-in account:
// the cloud stands outside this host, so every request ends with code 4 (the size could not be
// calculated), which the screens show as such.
package com.samsung.android.app.notes.sync.quota;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the cloud for the account's usage (type 1) or for the size of old memo (0) or scrapbook (2)
 * data to import, and tells every listener the answer. Listeners are guarded by the
 * QuotaListener class lock.
 */
public class QuotaHelper {
    private static final int CODE_CALCULATION_FAILED = 4;
    private static final QuotaHelper sInstance = new QuotaHelper();

    public final List<QuotaListener> listeners = new ArrayList<>();

    public static QuotaHelper getInstance() {
        return sInstance;
    }

    public void initialize(Context context) {
    }

    /**
     * The usage row is shown only for an account whose cloud reports a quota.
     */
    public boolean isQuotaRequired(Activity activity) {
        return false;
    }

    public void addListener(QuotaListener listener) {
        synchronized (QuotaListener.class) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void registerListener(QuotaListener listener) {
        addListener(listener);
    }

    public void removeListener(QuotaListener listener) {
        synchronized (QuotaListener.class) {
            listeners.remove(listener);
        }
    }

    public void requestQuota(int type) {
        List<QuotaListener> current;
        synchronized (QuotaListener.class) {
            current = new ArrayList<>(listeners);
        }
        for (QuotaListener listener : current) {
            listener.onUpdate(CODE_CALCULATION_FAILED, 0L, 0L);
        }
    }

    public void cancelGetQuota() {
    }
}
