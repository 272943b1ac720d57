package coeditevents;

import java.util.ArrayList;

/**
 * Hears a delete (or import) task of shared notes: its start, its end, and its errors.
 */
public interface DeleteTaskListener {
    void onStart();

    void notifyEnded(String id);

    void onError2(String id, ArrayList errors);

    /** The task ended for this space. */
    default void onEnd(String spaceId) {
        notifyEnded(spaceId);
    }
}
