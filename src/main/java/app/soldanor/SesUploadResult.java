package app.soldanor;

import java.util.ArrayList;

/**
 * What an upload of notes to a shared space came to: the uuids that were shared and those that
 * failed.
 */
public class SesUploadResult {
    public final ArrayList<String> successUuids = new ArrayList<>();
    public final ArrayList<String> successList = successUuids;
    public final ArrayList<String> failedUuids = new ArrayList<>();

    public void addFailure(String uuid) {
        if (uuid != null && !failedUuids.contains(uuid)) {
            failedUuids.add(uuid);
        }
    }
}
