/*
 * Builds the long-press popup menu for a notes list item, choosing a layout from the presenter's
 * current mode and trimming items by the note's lock, favorite, document type and co-edit
 * permissions. create computes an anchor view from the touch position, then hands it to exactly
 * one builder. Each builder looks the item up by uuid in the presenter's document map and returns
 * null when nothing is found, so callers must handle a null menu. The co-edit and space builders
 * also ask the account helper and shared-data resolvers who the current user is and whether that
 * user may delete.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.popupmenu;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditGroupReadResolver;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditShareReadResolver;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.NotesPresenter;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.base.winset.util.AnchorViewUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.CoeditMainListEntry;
import com.samsung.android.support.senl.nt.model.securefolder.common.SecureFolderUtils;

import app.soldanor.CoeditNoteHelper;
import app.soldanor.SamsungAccountHelper;

public class PopupMenuFactory {

    private static final String TAG = "PopupMenuFactory";

    public static PopupMenu create(View owner, MenuInflater menuInflater, NotesPresenter presenter, CommonHolderInfo info) {
        // No owner view means no menu.
        if (owner == null) {
            return null;
        }

        int modeIndex = presenter.getStateInfo().getModeIndex();
        // The anchor is computed before the mode is checked and passed to every builder as its
        // owner, so each PopupMenu is attached to the anchor, not to the original owner.
        View anchorView = getAnchorView(owner, info);
        PopupMenu popupMenu;
        // Mode checks run in this order, so a mode matching several predicates goes to the first
        // builder that accepts it; any unmatched mode gets the base menu.
        if (FeatureUtils.isOldMode(modeIndex)) {
            popupMenu = createOldNotePopupMenu(anchorView, menuInflater, presenter, info);
        } else if (FeatureUtils.isRecyclebinMode(modeIndex)) {
            popupMenu = createRecycleBinNotePopupMenu(anchorView, menuInflater, presenter, info);
        } else if (FeatureUtils.isGcsSpaceMode(modeIndex)) {
            popupMenu = createSpaceNotePopupMenu(anchorView, menuInflater, presenter, info);
        } else if (FeatureUtils.isCoeditMode(modeIndex)
                || FeatureUtils.isCoeditSpaceMode(modeIndex)
                || FeatureUtils.isCoeditSearchMode(modeIndex)) {
            // Only the coedit search mode reads the note from the regular document map
            boolean isSearch = !FeatureUtils.isCoeditMode(modeIndex) && !FeatureUtils.isCoeditSpaceMode(modeIndex);
            popupMenu = createCoeditNotePopupMenu(anchorView, menuInflater, presenter, info, isSearch);
        } else {
            popupMenu = createBasePopupMenu(anchorView, menuInflater, presenter, info);
        }

        return popupMenu;
    }

    @Nullable
    private static PopupMenu createBasePopupMenu(View owner, MenuInflater menuInflater, @NonNull NotesPresenter presenter, @NonNull CommonHolderInfo info) {
        String uuid = info.getUuid();
        // The uuid is looked up both as a note and as a folder; a note match takes precedence, and
        // a match on neither yields null.
        MainListEntry noteData = presenter.getDocumentMap().getNoteData(uuid);
        NotesCategoryTreeEntity folderData = presenter.getDocumentMap().getFolderData(uuid);
        if (noteData == null && folderData == null) {
            return null;
        }

        PopupMenu popupMenu = new PopupMenu(owner.getContext(), owner, Gravity.START);
        if (noteData != null) {
            // Locked notes get the reduced old-style menu: other locked document types lose share
            // and convert, and locked sdoc notes lose only share. Unlocked sdoc notes keep the
            // whole old menu.
            if (LockUtils.isLockedOtherDocType(noteData.getIsLock())) {
                menuInflater.inflate(R.menu.noteslist_old_popup_menu, popupMenu.getMenu());
                popupMenu.getMenu().removeItem(R.id.share);
                popupMenu.getMenu().removeItem(R.id.convert);
            } else if (LockUtils.isLockedSdocType(noteData.getIsLock())) {
                menuInflater.inflate(R.menu.noteslist_old_popup_menu, popupMenu.getMenu());
                popupMenu.getMenu().removeItem(R.id.share);
            } else if (noteData.isSdoc()) {
                menuInflater.inflate(R.menu.noteslist_old_popup_menu, popupMenu.getMenu());
            } else {
                menuInflater.inflate(R.menu.noteslist_popup_menu, popupMenu.getMenu());
                Menu menu = popupMenu.getMenu();

                // Only one of lock or unlock is kept; a locked note also cannot be duplicated.
                if (noteData.getIsLock() == 0) {
                    menu.removeItem(R.id.unlock);
                } else {
                    menu.removeItem(R.id.lock);
                    menu.removeItem(R.id.duplicate);
                }

                // An empty menu name removes the secure folder item; otherwise that name becomes
                // the item's title.
                String menuName = SecureFolderUtils.getMenuName(owner.getContext());
                if (menuName.isEmpty()) {
                    menu.removeItem(R.id.secure_folder);
                } else {
                    menu.findItem(R.id.secure_folder).setTitle(menuName);
                }
            }

            // Applies to every note branch above and keeps only the favorites item that matches
            // the note's current favorite state.
            if (noteData.getIsFavorite() == 1) {
                popupMenu.getMenu().removeItem(R.id.action_add_to_favorites);
            } else {
                popupMenu.getMenu().removeItem(R.id.action_remove_from_favorites);
            }
        } else {
            // The screen-off memo folder gets no popup menu.
            if (FolderConstants.ScreenOffMemo.UUID.equals(folderData.getUuid())) {
                return null;
            }
            menuInflater.inflate(R.menu.folderlist_popup_menu, popupMenu.getMenu());
        }

        return popupMenu;
    }

    @Nullable
    private static PopupMenu createCoeditNotePopupMenu(View owner, MenuInflater menuInflater, @NonNull NotesPresenter presenter, @NonNull CommonHolderInfo info, boolean isSearched) {
        String uuid = info.getUuid();
        // In search mode the note comes from the regular document map, but the co-edit entry is
        // still read so the fake-note check below can use it.
        CoeditMainListEntry entry = presenter.getDocumentMap().getCoeditNoteData(uuid);
        MainListEntry noteData = isSearched
                ? presenter.getDocumentMap().getNoteData(uuid)
                : entry != null ? entry.getMainListEntry() : null;
        // Without note data no menu is built, even if a co-edit entry exists.
        if (noteData == null) {
            return null;
        }

        PopupMenu popupMenu = new PopupMenu(owner.getContext(), owner, Gravity.START);
        // Entries of type 2 are treated as fake notes. They get their own menu layout and are the
        // only ones that keep the switch-to-notebook item.
        boolean isFakeNote = entry != null && entry.getType() == 2;
        menuInflater.inflate(isFakeNote ? R.menu.notelist_coedit_edit_menu_fake_note : R.menu.notelist_coedit_edit_menu, popupMenu.getMenu());

        Menu menu = popupMenu.getMenu();
        boolean isStandAloneSpace = SesCoeditShareReadResolver.getInstance().getStandAlone(noteData.getMdeSpaceId());
        // When deletion is not allowed, a standalone space swaps delete for leave-shared-note, a
        // fake note shows delete disabled, and any other note drops delete.
        if (checkCanNotDelete(owner.getContext(), noteData, isStandAloneSpace)) {
            if (isStandAloneSpace) {
                menu.findItem(R.id.action_leave_shared_note).setVisible(true);
                menu.removeItem(R.id.action_delete);
            } else if (isFakeNote) {
                menu.findItem(R.id.action_delete).setEnabled(false);
            } else {
                menu.removeItem(R.id.action_delete);
            }
        }

        if (!isFakeNote) {
            menu.removeItem(R.id.action_switch_to_notebook);
        }
        return popupMenu;
    }

    /**
     * Returns true when the current user may not delete the note. No signed-in user id blocks
     * deletion, an empty item id allows it, and a restricted uuid blocks it. Otherwise deletion is
     * allowed only for the creator outside a standalone space, or for the group leader. Example: a
     * creator in a standalone space who is not the group leader gets true, so the caller shows
     * leave instead of delete.
     */
    private static boolean checkCanNotDelete(Context context, MainListEntry noteData, boolean isStandAloneSpace) {
        String remoteUserId = SamsungAccountHelper.getInstance().getUserId();
        if (remoteUserId == null) {
            return true;
        }

        if (TextUtils.isEmpty(noteData.getMdeItemId())) {
            return false;
        }

        if (CoeditNoteHelper.isDeleteRestricted(noteData.getUuid())) {
            return true;
        }

        String noteCreatorId = SesCoeditShareReadResolver.getInstance().getCoeditNoteCreatorId(context, noteData.getMdeSpaceId(), noteData.getMdeItemId());
        return !((remoteUserId.equals(noteCreatorId) && !isStandAloneSpace)
                || SesCoeditGroupReadResolver.getInstance().isGroupLeaderByMemberId(noteData.getMdeGroupId(), remoteUserId));
    }

    @Nullable
    private static PopupMenu createOldNotePopupMenu(View owner, MenuInflater menuInflater, @NonNull NotesPresenter presenter, @NonNull CommonHolderInfo info) {
        String uuid = info.getUuid();
        MainListEntry noteData = presenter.getDocumentMap().getNoteData(uuid);
        if (noteData == null) {
            return null;
        }

        PopupMenu popupMenu = new PopupMenu(owner.getContext(), owner, Gravity.START);
        menuInflater.inflate(R.menu.noteslist_popup_menu, popupMenu.getMenu());
        Menu menu = popupMenu.getMenu();

        // This mode keeps only part of the regular menu: move, lock, unlock, save, duplicate and
        // secure folder are removed for every note.
        menu.removeItem(R.id.move);
        menu.removeItem(R.id.lock);
        menu.removeItem(R.id.unlock);
        menu.removeItem(R.id.save);
        menu.removeItem(R.id.duplicate);
        menu.removeItem(R.id.secure_folder);

        // Any nonzero lock value hides share.
        if (noteData.getIsLock() != 0) {
            menu.removeItem(R.id.share);
        }

        if (noteData.getIsFavorite() == 1) {
            menu.removeItem(R.id.action_add_to_favorites);
        } else {
            menu.removeItem(R.id.action_remove_from_favorites);
        }

        return popupMenu;
    }

    @Nullable
    private static PopupMenu createRecycleBinNotePopupMenu(View owner, MenuInflater menuInflater, @NonNull NotesPresenter presenter, @NonNull CommonHolderInfo info) {
        String uuid = info.getUuid();
        MainListEntry noteData = presenter.getDocumentMap().getNoteData(uuid);
        NotesFolder folderData = presenter.getDocumentMap().getFolderData(uuid);
        if (noteData == null && folderData == null) {
            return null;
        }

        PopupMenu popupMenu = new PopupMenu(owner.getContext(), owner, Gravity.START);
        // Notes and folders get the same recycle bin menu; the lookups only decide whether a menu
        // is built at all.
        menuInflater.inflate(R.menu.notelist_recyclebin_edit, popupMenu.getMenu());
        return popupMenu;
    }

    @Nullable
    private static PopupMenu createSpaceNotePopupMenu(View owner, MenuInflater menuInflater, @NonNull NotesPresenter presenter, @NonNull CommonHolderInfo info) {
        String uuid = info.getUuid();
        MainListEntry noteData = presenter.getDocumentMap().getNoteData(uuid);
        if (noteData == null) {
            return null;
        }

        PopupMenu popupMenu = new PopupMenu(owner.getContext(), owner, Gravity.START);
        menuInflater.inflate(R.menu.gcs_spacelist_edit, popupMenu.getMenu());

        // Delete is removed only when a user id is known and differs from the note's owner id;
        // with no signed-in user the item stays.
        String remoteUserId = SamsungAccountHelper.getInstance().getUserId();
        if (remoteUserId != null && !remoteUserId.equals(noteData.getMdeOwnerId())) {
            Menu menu = popupMenu.getMenu();
            menu.removeItem(R.id.action_delete);
        }
        return popupMenu;
    }

    @NonNull
    private static View getAnchorView(View owner, @NonNull CommonHolderInfo info) {
        // The touch position array supplies x at index 0 and y at index 1. Both owner and the root
        // card view are cast to ViewGroup, so both must be view groups.
        float[] pos = info.getTouchPos();
        View anchorView = AnchorViewUtils.getAnchorView((ViewGroup) owner, (ViewGroup) info.getRootCardView(), pos[0], pos[1]);
        MainLogger.d(TAG, "getAnchorView " + info.getUuid() + " has anchorView x# " + pos[0] + " y# " + pos[1]);
        return anchorView;
    }
}
