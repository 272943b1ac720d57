package synccontract;

import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;

/**
 * A note that sync brought in, to be saved: whether it is new, and its entry with its file path.
 */
public class SaveRequest {
    public final boolean clientInfo;
    public final NotesDocumentEntity documentInfo;

    public SaveRequest(boolean isNew, NotesDocumentEntity documentInfo) {
        this.clientInfo = isNew;
        this.documentInfo = documentInfo;
    }
}
