package snapblock;

import java.util.concurrent.ConcurrentSkipListSet;

import app.soldanor.CoeditNoteHelper;

/**
 * Notes that an external snapshot (upload, download or start from outside the editor) must not
 * touch now: those blocked by their caller, and those being shared, updated or deleted.
 */
public final class ExternalSnapBlocker {
    private static final ConcurrentSkipListSet<String> sBlocked = new ConcurrentSkipListSet<>();

    private ExternalSnapBlocker() {
    }

    public static void block(String uuid) {
        if (uuid != null) {
            sBlocked.add(uuid);
        }
    }

    public static void unblock(String uuid) {
        if (uuid != null) {
            sBlocked.remove(uuid);
        }
    }

    public static boolean isBlocked(String uuid) {
        return uuid != null && (sBlocked.contains(uuid) || CoeditNoteHelper.isDeleteRestricted(uuid));
    }
}
