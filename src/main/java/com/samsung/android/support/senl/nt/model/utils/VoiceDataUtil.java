/*
 * Merges a pending voice recording, described by the VoiceRecordingDataSource in a
 * DocumentDataSource, into a note's voice content, and looks up stored voice-recording content
 * files. The two setCachedVoiceRecordingPath overloads check the recorded index against an
 * SpenSDoc or an SpenWNote. Each keeps the recording only when its play time exceeds
 * RECORDING_MIN_TIME and otherwise removes that voice entry. The SpenSDoc path acts only on
 * recordings from the current process, while the SpenWNote path, through applyVoiceData, acts only
 * on those from another process.
 */
package com.samsung.android.support.senl.nt.model.utils;

import android.content.Context;
import android.os.Process;

import androidx.lifecycle.LiveData;

import com.samsung.android.sdk.composer.document.sdoc.SpenContentBase;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentVoice;
import com.samsung.android.sdk.composer.document.sdoc.SpenSDoc;
import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.data.common.utils.VoiceTimeDataUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.data.ContentFileData;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentDataSource;
import com.samsung.android.support.senl.nt.model.documents.data.VoiceRecordingDataSource;

import java.util.List;

public class VoiceDataUtil {
    /**
     * The play time is compared strictly against this value. That play time is divided by 1000 for
     * the seconds string, so it is treated as milliseconds here.
     */
    public static final int RECORDING_MIN_TIME = 1200;
    private static final String TAG = ModelLogger.createTag("VoiceDataUtil");

    private static void applyVoiceData(SpenWNote note, VoiceRecordingDataSource vInfo, int contentIndex, boolean isCoeditNote) {
        SpenVoiceData voiceData = note.getVoiceData(contentIndex);
        LoggerBase.d(TAG, "applyVoiceData# contentIndex:" + contentIndex + " voiceData: " + voiceData.getName() + ", " + voiceData.getAttachedFile() + ", " + voiceData.getRecordingTime());
        String voiceRecordingTempPath = vInfo.getFilePath();
        int playTime = VoiceTimeDataUtils.getPlayTime(voiceRecordingTempPath);
        LoggerBase.d(TAG, "applyVoiceData#  cachePath: " + voiceRecordingTempPath + ", playTime: " + playTime);
        boolean removeVoiceData = true;
        // Example: a play time of 1200 is not above the threshold and drops the entry, while 5300
        // keeps it with a 5-second string and a recording time of 5300. In a co-edit note even a
        // long recording is removed.
        if (playTime > RECORDING_MIN_TIME) {
            if (isCoeditNote) {
                LoggerBase.d(TAG, "applyVoiceData# isCoeditNote is true");
            } else {
                int playTime2 = playTime / 1000;
                removeVoiceData = false;
                voiceData.setPlayTime(VoiceTimeDataUtils.createTimeString(playTime2, false));
                voiceData.setRecordingTime(playTime);
                voiceData.attachFile(voiceRecordingTempPath);
            }
        }
        if (removeVoiceData) {
            LoggerBase.i(TAG, "applyVoiceData# removeVoiceData is true.");
            note.removeVoiceData(contentIndex);
        }
        // The temporary file is deleted on every path, including after attachFile has been given
        // its path.
        FileUtils.deleteFile(voiceRecordingTempPath);
    }

    public static void setCachedVoiceRecordingPath(DocumentDataSource dataSource, SpenSDoc spenSDoc) {
        if (dataSource != null) {
            if (spenSDoc != null) {
                VoiceRecordingDataSource vInfo = dataSource.getVoiceRecordingInfo();
                int currentPid = Process.myPid();
                LoggerBase.d(TAG, "setCachedVoiceRecordingPath, vInfo: " + vInfo + ", currentPid: " + currentPid);
                // Info that is absent, invalid or from another process returns without being
                // cleared. Every later exit clears it.
                if (vInfo != null && vInfo.isValid() && vInfo.getProcessId() == currentPid) {
                    if (spenSDoc.getContentCount() <= 0) {
                        dataSource.clearVoiceRecordingInfo();
                        return;
                    }
                    int contentIndex = vInfo.getContentIndex();
                    int size = spenSDoc.getContentCount();
                    // An index outside 0 to size-1, or one not pointing at voice content, is
                    // logged and the info is dropped without changing the document.
                    if (contentIndex < 0 || contentIndex >= size) {
                        LoggerBase.e(TAG, "setCachedVoiceRecordingPath# contentIndex is wrong. size:" + size + ", contentIndex:" + contentIndex);
                        dataSource.clearVoiceRecordingInfo();
                        return;
                    }
                    SpenContentBase contentBase = spenSDoc.getContent(contentIndex);
                    if (!(contentBase instanceof SpenContentVoice)) {
                        LoggerBase.e(TAG, "setCachedVoiceRecordingPath# contentBase is wrong. contentIndex:" + contentIndex);
                        dataSource.clearVoiceRecordingInfo();
                        return;
                    }
                    SpenContentVoice spenContentVoice = (SpenContentVoice) contentBase;
                    String filePath = vInfo.getFilePath();
                    LoggerBase.d(TAG, "setCachedVoiceRecordingPath# contentIndex:" + contentIndex + " voiceData: " + spenContentVoice.getAttachedFile() + ", " + spenContentVoice.getPlayTime() + " cachePath: " + filePath);
                    boolean removeVoiceData = true;
                    // If the recording file is missing, removeVoiceData stays true, so the voice
                    // content is removed just as for a too-short recording.
                    if (FileUtils.exists(vInfo.getFilePath())) {
                        int playTime = VoiceTimeDataUtils.getPlayTime(filePath);
                        androidx.room.util.ValueLogUtils.logValue("setCachedVoiceRecordingPath, playTime: ", playTime, TAG);
                        if (playTime > RECORDING_MIN_TIME) {
                            int playTime2 = playTime / 1000;
                            removeVoiceData = false;
                            spenContentVoice.setPlayTime(VoiceTimeDataUtils.createTimeString(playTime2, false));
                            spenContentVoice.attachFile(filePath);
                        }
                    }
                    if (removeVoiceData) {
                        spenSDoc.removeContent(spenContentVoice);
                    }
                    // Unlike applyVoiceData, this path sets no recording time and does not delete
                    // the file.
                    dataSource.clearVoiceRecordingInfo();
                }
            }
        }
    }

    public static void setCachedVoiceRecordingPath(DocumentDataSource dataSource, SpenWNote spenWNote, boolean isCoeditNote) {
        if (dataSource != null) {
            if (spenWNote != null) {
                VoiceRecordingDataSource vInfo = dataSource.getVoiceRecordingInfo();
                LoggerBase.d(TAG, "setCachedVoiceRecordingPath# vInfo: " + vInfo);
                // Absent or invalid info returns without being cleared. Every later exit clears
                // it.
                if (vInfo == null || !vInfo.isValid()) {
                    return;
                }
                if (spenWNote.getVoiceDataList() == null || spenWNote.getVoiceDataList().isEmpty()) {
                    dataSource.clearVoiceRecordingInfo();
                    return;
                }
                int contentIndex = vInfo.getContentIndex();
                int size = spenWNote.getVoiceDataList().size();
                if (contentIndex < 0 || contentIndex >= size) {
                    LoggerBase.e(TAG, "setCachedVoiceRecordingPath# contentIndex is wrong. size:" + size + ", contentIndex:" + contentIndex);
                    dataSource.clearVoiceRecordingInfo();
                    return;
                }
                int currentPid = Process.myPid();
                // The recording is applied only if its file exists and it came from a process
                // other than this one. Otherwise the info is dropped, and the note and the file
                // stay untouched.
                if (FileUtils.exists(vInfo.getFilePath()) && vInfo.getProcessId() != currentPid) {
                    applyVoiceData(spenWNote, vInfo, contentIndex, isCoeditNote);
                    dataSource.clearVoiceRecordingInfo();
                } else {
                    LoggerBase.e(TAG, "setCachedVoiceRecordingPath# vInfo is wrong. filePath:" + vInfo.getFilePath() + ", currentPid:" + currentPid);
                    dataSource.clearVoiceRecordingInfo();
                }
            }

        }
    }

    public static List<ContentFileData> getContentFileDataSearch(Context context, String query) {
        // A new repository is built from the context on each call, and only voice-recording
        // content files that match query are returned.
        return NotesDataRepositoryFactory.newInstance(context).createDocumentContentRepository().getContentFileDataByQuery("content/voice_recording", query);
    }

    public static LiveData<List<ContentFileData>> getLiveContentFileData(Context context) {
        return NotesDataRepositoryFactory.newInstance(context).createDocumentContentRepository().getLiveContentFileDataByMimeType("content/voice_recording");
    }

}
