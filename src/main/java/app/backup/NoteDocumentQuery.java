package app.backup;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

import java.util.ArrayList;
import java.util.List;

/** The notes that a whole backup takes, read from the notes database. */
public final class NoteDocumentQuery {
    private NoteDocumentQuery() {
    }

    public static List<String> getAllPathList() {
        return NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createDocumentDataRepository()
                .getAllPathList();
    }

    /** A list that takes addAll: the recycle bin's notes join it. */
    public static List<NotesDocumentEntity> getAllDataList(boolean isDesc, boolean excepts) {
        return new ArrayList<>(NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext())
                .createDocumentDataRepository().getAllDataList(isDesc, excepts));
    }
}
