package pending;

import java.util.HashMap;

/**
 * The notes whose copy from the server could not be saved because the editor was busy with them,
 * by uuid, with the count of retries; a later save of the note takes it off.
 */
public final class PendingSaveRegistry {
    public static final HashMap<String, Integer> pendingCounts = new HashMap<>();

    private PendingSaveRegistry() {
    }
}
