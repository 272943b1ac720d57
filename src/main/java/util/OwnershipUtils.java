package util;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

import account.AccountManager;

/** Whose a shared note is: its owner id, kept with the note, against the signed-in user's. */
public final class OwnershipUtils {
    private OwnershipUtils() {
    }

    /** A note with no owner id is not shared, and is the user's own. */
    public static boolean isOwner(Context context, String uuid) {
        NotesDocumentEntity entity = NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository().get(uuid);
        if (entity == null || TextUtils.isEmpty(entity.getMdeOwnerId())) {
            return true;
        }
        return entity.getMdeOwnerId().equals(AccountManager.getInstance().getUserId());
    }
}
