/*
 * Declares the tag store that sync reads and writes. Tags are keyed by tag uuid, and note-tag
 * links by a note's sdoc uuid plus a tag uuid. Getters return single fields (deleted flag, extra
 * info, modified and server times, name) or uuid lists. Writers set dirty flags, timestamps and
 * link content, and add, delete, recover or rename tags. Most writers that change rows take a
 * Context; the plain setters do not.
 */
package tagsync;

import android.content.Context;
import com.samsung.android.support.senl.nt.base.common.sync.TagContentItem;
import java.util.HashMap;
import java.util.List;

/**
 * What sync needs of the app's tags and the tags of each note.
 */
public interface TagDao {
    int getNoteTagDeleted(String sdocUuid, String tagUuid);
    String getNoteTagExtraInfo(String sdocUuid, String tagUuid);
    long getNoteTagModifiedTime(String sdocUuid, String tagUuid);
    /**
     * Overload keyed by the note alone; the last method of the interface takes the note and a tag
     * uuid.
     */
    long getNoteTagServerTimestamp(String sdocUuid);
    List<String> getNoteTagUUIDList(String sdocUuid);
    List<String> getSDocUUIDListByTag(String tagUuid, boolean includeDeleted);
    /**
     * Maps note uuids to Long values; since HashMap keys are unique, each note appears at most
     * once.
     */
    HashMap<String, Long> getSDocUuidAndNoteTagTimeList();
    int getTagDeleted(String tagUuid);
    String getTagExtraInfo(String tagUuid);
    long getTagLastModifiedTime(String tagUuid);
    String getTagName(String tagUuid);
    long getTagServerTimestamp(String tagUuid);
    String getTagUUID(String tagName, boolean includeDeleted);
    List<String> getTagUUIDList();
    List<String> getTagUUIDListByDeleted(boolean includeDeleted);
    List<String> getTagUUIDListByDirty(int isDirty);
    boolean isExistTag(String tagUuid);
    Object synchronizeTag();
    String addTag(Context context, String tagUuid, String tagName, boolean z10);
    void deleteTag(Context context, String tagUuid, long serverTimestamp, int isDirty, boolean z10);
    void deleteTagSync(String tagUuid);
    int getDirtyCountOfNoteTag();
    void recoveryTag(Context context, String tagUuid, long serverTimestamp, int isDirty);
    void setNoteTag(Context context, String sdocUuid, String contentUuid, String tagUuid);
    void setNoteTagContent(Context context, String sdocUuid, String tagUuid, int isDeleted, long lastModifiedAt, long serverTimestamp, String extraInfo, int isDirty);
    /**
     * Unlike the single-link setNoteTagContent, which returns nothing, this list form returns an
     * int.
     */
    int setNoteTagContentList(Context context, String sdocUuid, List<TagContentItem> list, int isDirty);
    void setNoteTagDirty(String sdocUuid, int isDirty);
    void setTagDirty(String tagUuid, int isDirty);
    void setTagModifiedAndServerTimestampAndExtraInfo(String tagUuid, long lastModifiedAt, long serverTimestamp, String extraInfo);
    void setTagServerTimestamp(String tagUuid, long serverTimestamp);
    void updateTagName(String tagUuid, String tagName);
    long getNoteTagServerTimestamp(String sdocUuid, String tagUuid);
}
