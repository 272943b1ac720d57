/*
 * Adapts one NotesLockDocumentRepository and a fixed list into the Function and CountFunction
 * shapes that SplitTaskExecutor accepts. Each call forwards to a static
 * NotesLockDocumentRepository method, passing the repository, the stored list and the call's
 * input, in that order.
 */
package com.samsung.android.support.senl.nt.data.repository.document;

import androidx.arch.core.util.Function;

import com.samsung.android.support.senl.nt.data.database.core.query.common.SplitTaskExecutor;

import java.util.Collection;
import java.util.List;

public final class LockDocumentFunction implements Function, SplitTaskExecutor.CountFunction {
    // Selects which repository call apply() forwards to.
    public final int functionType;
    public final NotesLockDocumentRepository repository;
    public final List list;

    public LockDocumentFunction(NotesLockDocumentRepository notesLockDocumentRepository, List list, int i) {
        this.functionType = i;
        this.repository = notesLockDocumentRepository;
        this.list = list;
    }

    @Override // androidx.arch.core.util.Function
    public final Object apply(Object obj) {
        // Type 0 gets entities, type 1 gets locked entities with excluded types, and any other
        // value gets locked note UUIDs. The input is cast to List, so a non-List input throws
        // ClassCastException.
        switch (this.functionType) {
            case 0:
                return NotesLockDocumentRepository.forwardGetEntities(this.repository, this.list, (List) obj);
            case 1:
                return NotesLockDocumentRepository.forwardLockedEntitiesWithExcludeTypes(this.repository, this.list, (List) obj);
            default:
                return NotesLockDocumentRepository.forwardLockedNoteUuidsWithExcludeTypes(this.repository, this.list, (List) obj);
        }
    }

    @Override // com.samsung.android.support.senl.nt.data.database.core.query.common.SplitTaskExecutor.CountFunction
    public final int applyAsInt(Object obj) {
        // Counting ignores functionType, and the input here only needs to be a Collection.
        return NotesLockDocumentRepository.forwardLockNoteCount(this.repository, this.list, (Collection) obj);
    }
}
