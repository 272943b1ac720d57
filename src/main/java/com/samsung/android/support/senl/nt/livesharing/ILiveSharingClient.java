package com.samsung.android.support.senl.nt.livesharing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ILiveSharingClient {
    /**
     * Result of a wrapper request. NONE means the request was passed to the delegate, not that it
     * succeeded; the outcome arrives through Callback.
     */
    enum ErrorState {
        NONE,
        ALREADY_CONNECTED,
        NOT_CONNECTED,
        ALREADY_CO_DOING,
        NOT_CO_DOING,
        OVER_SIZE_DATA
    }

    interface Callback<R> {
        String ERR_NO_RESULT = "no result";

        void onSuccess(R result);

        void onFailure(@NonNull Throwable error);
    }

    interface CoDoingDelegate {
        /**
         * Called when shared data is received from another live-sharing client.
         *
         * @param state shared data
         */
        void onStateChanged(LiveSharingData state);

        /**
         * Called when another live-sharing client wants to know this client's data.
         *
         * @return shared data, or null
         */
        @Nullable
        LiveSharingData onStateQuery();
    }
}
