package app.soldanor;

import java.util.List;

/**
 * Told when a request to delete shared notes has finished, with the uuids of the notes it deleted.
 */
public interface DeleteCallback {
    void onFinished(List<String> list);
}
