package com.samsung.android.support.senl.nt.base.common.sync;

import android.content.Context;

/**
 * Session and writer-name operations for global spaces, keyed by space id.
 */
@SuppressWarnings("unused")
public interface GcsResolverContract {

    /**
     * Connect to current session asynchronously
     *
     * @param listener   callback
     */
    void requestConnectSessionAsync(SesUiListener listener);

    /**
     * Disconnect to session asynchronously
     *
     * @param listener   callback
     */
    void requestDisConnectSessionAsync(SesUiListener listener);

    /**
     * update global space writer name
     * @param spaceId   space Id
     * @param newName new name of global space writer
     */
    void updateWriterName(String spaceId, String newName, GcsCallback<String> callback);

    /**
     * Get space name
     * @param spaceId   space Id
     * @return space name
     */
    String getSpaceName(Context context, String spaceId);

    /**
     * Single-result callback, the same shape as CoeditCallback; updateWriterName reports through
     * it.
     */
    interface GcsCallback<T> {
        void onResult(T result);
    }

}
