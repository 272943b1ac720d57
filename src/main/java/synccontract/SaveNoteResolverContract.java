package synccontract;

import android.content.Context;

/**
 * The app's saving of a note that sync brought in.
 */
public interface SaveNoteResolverContract {
    boolean saveDoc(Context context, SaveRequest saveRequest);
}
