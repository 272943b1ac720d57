/*
 * Models one row of the notes list, where the int type decides which of the public fields carry
 * data, and the nested subclasses set the type code and fill the matching fields. equals
 * dispatches on that type so that two rows can be compared for the same content. Notes compare
 * their listed attributes, and co-edit notes add co-edit state on top. Spaces compare counts and
 * names, invitations compare their group ID, sort bars compare their settings, tag rows compare
 * their selection and subheaders compare their id. Any other type compares folder arrays.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.model;

import androidx.annotation.Nullable;

import com.samsung.android.sdk.mobileservice.social.group.result.GroupInvitationListResult;
import com.samsung.android.support.senl.nt.app.common.NotesConstants;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.CoeditMainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.SpaceEntry;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class Common {
    public final int type;
    public MainListEntry notes;
    public CoeditMainListEntry coeditNotes;
    public SpaceEntry space;
    public GroupInvitationListResult.GroupInvitation invitation;
    public long id = 0;
    public String uuid;
    public NotesFolder[] folders;
    /**
     * The sort-bar fields start at -1 and false and are set only by SortBar, while selectedTags is
     * set only by HashTag.
     */
    int sortType = -1;
    int orderType = -1;
    boolean isPinToFavorites = false;
    Set<String> selectedTags;

    public Common(int type) {
        this.type = type;
    }

    /**
     * equals calls this only when both co-edit entries are non-null. It compares the display
     * content arrays by length and element, then the snapshot flag, saved change point,
     * first-opened time and member count, and finally also requires the plain note fields to
     * match.
     */
    private boolean equalsCoeditNote(CoeditMainListEntry a, CoeditMainListEntry b,
                                     MainListEntry ma, MainListEntry mb) {
        boolean result = true;
        if (a != null && b != null) {
            result = Objects.equals(ma.getDisplayContent().length, mb.getDisplayContent().length)
                    && Arrays.equals(ma.getDisplayContent(), mb.getDisplayContent())
                    && a.isSnapShotUpdateRequired() == b.isSnapShotUpdateRequired()
                    && a.getClientSavedChangePoint() == b.getClientSavedChangePoint()
                    && a.getMainListEntry().getFirstOpendAt() == b.getMainListEntry().getFirstOpendAt()
                    && a.getMemberCount() == b.getMemberCount();
        }
        return result && equalsNote(ma, mb);
    }

    /**
     * Returns false when either array is null. Elements are compared pairwise until the first null
     * on either side, where comparison stops and the arrays count as equal, so [f1, null] and [f1,
     * f2] match.
     */
    private boolean equalsFolders(NotesFolder[] a, NotesFolder[] b) {
        if (a != null && b != null) {
            if (a.length != b.length) {
                return false;
            }

            for (int i = 0; i < a.length; i++) {
                NotesFolder af = a[i];
                if (af == null) {
                    break;
                }
                NotesFolder bf = b[i];
                if (bf == null) {
                    break;
                }

                if (!af.equals(bf)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Two notes are equal when all these flags, times, colors, IDs, titles, paths and stroke
     * values match; fields not listed here do not affect the result.
     */
    private boolean equalsNote(MainListEntry a, MainListEntry b) {
        return a.getIsDeleted() == b.getIsDeleted()
                && a.getCorrupted() == b.getCorrupted()
                && a.getLastModifiedAt() == b.getLastModifiedAt()
                && a.getIsFavorite() == b.getIsFavorite()
                && a.getIsLock() == b.getIsLock()
                && a.getBackgroundColor() == b.getBackgroundColor()
                && a.getBackgroundColorInverted() == b.getBackgroundColorInverted()
                && Objects.equals(a.getUuid(), b.getUuid())
                && Objects.equals(a.getContentUuid(), b.getContentUuid())
                && Objects.equals(a.getCategoryUuid(), b.getCategoryUuid())
                && Objects.equals(a.getTitle(), b.getTitle())
                && Objects.equals(a.getVrUuid(), b.getVrUuid())
                && Objects.equals(a.getStrokeUuid(), b.getStrokeUuid())
                && Objects.equals(a.getStrokeRatio(), b.getStrokeRatio())
                && Objects.equals(a.getFilePath(), b.getFilePath())
                && Objects.equals(a.getRecommendedTitle(), b.getRecommendedTitle());
    }

    private boolean equalsSpace(SpaceEntry a, SpaceEntry b) {
        return a.getMemberCount() == b.getMemberCount()
                && a.getUnReadCount() == b.getUnReadCount()
                && Objects.equals(a.getGroupId(), b.getGroupId())
                && Objects.equals(a.getSpaceId(), b.getSpaceId())
                && Objects.equals(a.getTitle(), b.getTitle())
                && Objects.equals(a.getThumbnailIds(), b.getThumbnailIds());
    }

    @Override
    public boolean equals(@Nullable Object obj) {

        if (obj instanceof Common) {
            Common b = (Common) obj;
            // Rows of different types are never equal, so each branch below can assume both sides
            // share one type.
            if (this.type != b.type) {
                return false;
            }

            if (this.type == 32) {

                MainListEntry a = this.notes;
                MainListEntry ob = b.notes;
                // A note row that lacks its entry on either side is never equal to anything.
                if (a == null || ob == null) {
                    return false;
                }
                CoeditMainListEntry ob2 = coeditNotes;
                CoeditMainListEntry b2 = b.coeditNotes;
                // Co-edit comparison applies only when both rows carry co-edit data; otherwise the
                // plain note fields decide.
                if (ob2 != null && b2 != null) {
                    return equalsCoeditNote(ob2, b2, a, ob);
                }
                return equalsNote(a, ob);


            } else if (this.type == 128) {
                return this.sortType == b.sortType
                        && this.orderType == b.orderType
                        && this.isPinToFavorites == b.isPinToFavorites;
            } else if (this.type == 2048) {
                // Returns false when this row has no tag set, even if the other row also has none.
                return this.selectedTags != null && this.selectedTags.equals(b.selectedTags);
            } else if (this.type == 64) {
                return this.id == b.id;
            } else if (this.type == 256) {
                return equalsSpace(space, b.space);
            } else if (this.type == 4096) {
                // Invitations are equal when their group IDs match, whatever their other fields
                // hold.
                return Objects.equals(invitation.getGroupId(), b.invitation.getGroupId());
            } else if (this.type == 8192) {
                return true; // it's empty item
            }
            // Every remaining type, such as the rows built by Folder, is compared by its folder
            // arrays.
            return equalsFolders(folders, b.folders);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public static class CoeditInvitation extends Common {
        public CoeditInvitation(GroupInvitationListResult.GroupInvitation invitation) {
            super(4096);
            this.invitation = invitation;
        }
    }

    public static class CoeditSpace extends Common {

        public CoeditSpace(SpaceEntry space) {
            super(256);
            this.space = space;
        }
    }

    public static class HashTag extends Common {

        public HashTag(long id, Set<String> selectedTags) {
            super(2048);
            this.id = id;
            // Copies the caller's set, so later changes to that set do not alter this row or its
            // equality.
            this.selectedTags = new HashSet<>(selectedTags);
        }
    }

    public static class SortBar extends Common {

        public SortBar(int sortType, int orderType, boolean isPinToFavorites) {
            super(128);
            this.sortType = sortType;
            this.orderType = orderType;
            this.isPinToFavorites = isPinToFavorites;
        }
    }

    public static class SubHeader extends Common {

        public SubHeader(long id) {
            super(64);
            this.id = id;
        }
    }

    /**
     * Extends Note, so it gets type 32 and the note UUID, and it also keeps the co-edit entry that
     * equals uses.
     */
    public static class Coedit extends Note {

        public Coedit(CoeditMainListEntry entry) {
            super(entry.getMainListEntry());
            this.coeditNotes = entry;
        }
    }

    public static class Note extends Common {

        public Note(MainListEntry entry) {
            super(32);
            this.notes = entry;
            this.uuid = entry.getUuid();
        }
    }

    public static class SOMRecognizedCard extends Common {
        public SOMRecognizedCard() {
            super(8192);
        }
    }

    public static class Folder extends Common {
        /**
         * The type code comes from NotesConstants for the given span value, so folder rows can
         * have different types.
         */
        public Folder(NotesFolder[] entry, int space) {
            super(NotesConstants.getFolderSpanHolderType(space));
            this.folders = entry;
            this.uuid = "";
            // uuid joins the UUIDs of the non-null folders in order. Folders "a", null and "b"
            // give "ab", and all-null entries leave it as the empty string.
            for (NotesCategoryTreeEntity e : entry) {
                if (e != null) {
                    this.uuid = this.uuid.concat(e.getUuid());
                }
            }
        }
    }
}
