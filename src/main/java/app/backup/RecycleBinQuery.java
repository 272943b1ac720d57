/*
 * Reads the notes that sit in the recycle bin from the notes database, through a document
 * repository made from the application context.
 */
package app.backup;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.data.common.constants.DeleteType;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

import java.util.List;

/** The notes in the recycle bin, which a whole backup takes with the others. */
public final class RecycleBinQuery {
    private RecycleBinQuery() {
    }

    public static List<NotesDocumentEntity> getAllRecycleBinDataList(boolean isDesc) {
        // Each call makes a new repository and asks it for entries of delete type TO_RECYCLE_BIN.
        // isDesc sets the sort direction, and the third argument is passed as true.
        return NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createDocumentDataRepository()
                .getAllDataList(DeleteType.TO_RECYCLE_BIN, isDesc, true);
    }
}
