package synccontract;

import android.content.Context;

/** The app's saving of a note that sync brought; false when it could not be saved. */
public interface SaveNoteResolverContract {
    boolean saveDoc(Context context, SaveRequest saveRequest);
}
