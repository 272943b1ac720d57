package group;

import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditShareReadResolver;

/**
 * The group that a co-edit space belongs to.
 */
public final class CoeditGroupHelper {
    private CoeditGroupHelper() {
    }

    public static String getGroupId(String spaceId) {
        return SesCoeditShareReadResolver.getInstance().getGroupId(spaceId);
    }
}
