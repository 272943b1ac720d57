package tagsync;

import android.content.Context;
import com.samsung.android.support.senl.nt.base.common.sync.TagContentItem;
import java.util.HashMap;
import java.util.List;

/**
 * What sync needs of the app's tags and the tags of each note.
 */
public interface TagDao {
    int getNoteTagDeleted(String str, String str2);
    String getNoteTagExtraInfo(String str, String str2);
    long getNoteTagModifiedTime(String str, String str2);
    long getNoteTagServerTimestamp(String str);
    List<String> getNoteTagUUIDList(String str);
    List<String> getSDocUUIDListByTag(String str, boolean z10);
    HashMap<String, Long> getSDocUuidAndNoteTagTimeList();
    int getTagDeleted(String str);
    String getTagExtraInfo(String str);
    long getTagLastModifiedTime(String str);
    String getTagName(String str);
    long getTagServerTimestamp(String str);
    String getTagUUID(String str, boolean z10);
    List<String> getTagUUIDList();
    List<String> getTagUUIDListByDeleted(boolean z10);
    List<String> getTagUUIDListByDirty(int i10);
    boolean isExistTag(String str);
    Object synchronizeTag();
    String addTag(Context context, String str, String str2, boolean z10);
    void deleteTag(Context context, String str, long j10, int i10, boolean z10);
    void deleteTagSync(String str);
    int getDirtyCountOfNoteTag();
    void recoveryTag(Context context, String str, long j10, int i10);
    void setNoteTag(Context context, String str, String str2, String str3);
    void setNoteTagContent(Context context, String str, String str2, int i10, long j10, long j11, String str3, int i11);
    int setNoteTagContentList(Context context, String str, List<TagContentItem> list, int i10);
    void setNoteTagDirty(String str, int i10);
    void setTagDirty(String str, int i10);
    void setTagModifiedAndServerTimestampAndExtraInfo(String str, long j10, long j11, String str2);
    void setTagServerTimestamp(String str, long j10);
    void updateTagName(String str, String str2);
    long getNoteTagServerTimestamp(String str, String str2);
}
