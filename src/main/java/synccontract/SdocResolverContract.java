/*
 * Declares the note operations that sync calls, covering files, server times, dirty, deleted and
 * favourite states. The flag values are read through getSdocContractYes and getSdocContractNo
 * rather than fixed in the callers, which pass them back as isDirty arguments and compare them
 * with getNoteDeleted and the dirty getters.
 */
package synccontract;

import android.content.Context;
import java.util.HashMap;
import java.util.List;

/**
 * What sync needs of the app's notes: their files, times, dirty and deleted states.
 */
public interface SdocResolverContract {
    /**
     * With no arguments, the note pass uses it as the parent folder for a newly downloaded note's
     * file.
     */
    String getNoteFilePath();
    long getNoteSaveTime(Context context, String uuid);
    boolean isExistNote(Context context, String uuid);
    void restoreSDoc(Context context, String uuid, boolean isNoteInSync);
    void setNoteDirty(Context context, String uuid, int isDirty);
    String getNoteFilePath(Context context, String uuid);
    boolean convertTo32bitEncrypt(Context context, String itemFilePath);
    void deleteSDoc(Context context, String uuid, int deleteType, boolean isNoteInSync);
    /**
     * The note passes call this with dirty false after deleting on the server, or after a
     * server-side delete is applied here.
     */
    void deleteSDocSync(Context context, String uuid, boolean dirty, String path);
    int getDirtyCountOfNoteExtraInfo(Context context);
    int getNoteDeleted(Context context, String uuid);
    long getNoteServerTime(Context context, String uuid);
    int getSdocContractLockTypeNone();
    int getSdocContractLockTypeSdoc();
    int getSdocContractNo();
    int getSdocContractToRecycleBin();
    int getSdocContractYes();
    List<String> getUUIDList(Context context);
    List<String> getUUIDListByCategoryDirty(Context context, int isDirty);
    List<String> getUUIDListByDirty(Context context, int isDirty);
    List<String> getUUIDListByDirtyForExtraInfo(Context context, int isDirty);
    List<String> getUUIDListByLocked(Context context, boolean isLocked);
    HashMap<String, Long> getUuidAndNoteTimeList(Context context);
    void recoverySDoc(Context context, String uuid, long lastModifiedTime, int isDirty);
    void recycleBinResolverUpdateTimeMoved(Context context, String uuid, long currentTime);
    int setNoteFavorite(Context context, String uuid, boolean isFavorite, boolean isIgnoreRefreshTime);
    void setNoteServerTime(Context context, String uuid, long modifyTimeFromServer);
    /**
     * Used after an upload or download to store the server's time stamp and the "no" dirty value
     * together.
     */
    void setNoteServerTimeAndDirty(Context context, String uuid, long noteTimeForHistory, int isDirty);
}
