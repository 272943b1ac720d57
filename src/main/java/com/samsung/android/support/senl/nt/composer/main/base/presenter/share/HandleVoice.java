/*
 * Turns voice attachments into share URIs and appends each one to a list the caller supplies.
 * Every URI is built by the ShareUriHelper given at construction, with the "audio/mp4" type. A pen
 * voice object is shared straight from its attached file and title. Word-document voice data is
 * checked against cached speech-to-text results first. When that data lacks texts or times, a
 * rewritten copy is written to the share directory and shared instead.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.share;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.framework.provider.ShareFileProvider;
import com.samsung.android.support.senl.nt.stt.base.filedata.M4aSerializableAtomHelper;
import com.samsung.android.support.senl.nt.stt.base.model.SpenVoiceTextDataReader;
import com.samsung.android.support.senl.nt.stt.base.model.SpenVoiceTextDataReaderCache;
import com.samsung.android.support.senl.nt.stt.common.Logger;

import java.io.File;
import java.util.ArrayList;

public class HandleVoice {
    private static final String TAG = LoggerBase.createTag(HandleVoice.class.getSimpleName());
    private ShareUriHelper mShareUriHelper;

    public HandleVoice(ShareUriHelper helper) {
        mShareUriHelper = helper;
    }

    /**
     * A null URI from the helper is dropped, so the list may gain no entry for this object.
     */
    public void handleVoiceContent(Context context, ArrayList<Uri> uriArrayList, SpenObjectVoice voiceContent, boolean isForShare) {
        String tempPath = voiceContent.getAttachedFile();
        String voiceTitle = voiceContent.getTitle();
        Uri uri = mShareUriHelper.getContextShareUri(isForShare, context, tempPath, voiceTitle, "audio/mp4");
        if (uri != null) {
            uriArrayList.add(uri);
        }
    }

    public void handleVoiceData(Context context, ArrayList<Uri> uriArrayList, SpenVoiceData voiceData, boolean isForShare) {
        String path = voiceData.getAttachedFile();
        String fileName = voiceData.getName();
        // The reader comes from a shared cache keyed by the voice data, so repeated shares of one
        // recording reuse the same parsed speech-to-text state.
        SpenVoiceTextDataReader stt = SpenVoiceTextDataReaderCache.getInstance().get(voiceData);

        Uri uri;
        // Both texts and times must be present to share the attached file unchanged; if either is
        // null, the else branch rewrites the file.
        if (stt.getVoiceTexts() != null && stt.getVoiceTimes() != null) {
            Logger.d(TAG, "STT data already exists on " + fileName);
            uri = mShareUriHelper.getContextShareUri(isForShare, context, path, fileName, "audio/mp4");
            if (uri != null) {
                uriArrayList.add(uri);
            }
        } else {
            Logger.d(TAG, "STT data not exists, writing recording mode for " + fileName);
            File tempFolderPath = ShareFileProvider.getShareDir(context);
            String tempFileName = "temp_" + fileName;
            String src = path;
            // The copy is named "temp_" plus the voice name, keeps the source file's extension,
            // and gets a unique path so an earlier share file is not overwritten.
            String dst = FileUtils.generateUniqueFilePath(tempFolderPath.getAbsolutePath(), tempFileName, FileUtils.getFileExt(src));
            M4aSerializableAtomHelper atom = new M4aSerializableAtomHelper(path);
            // If writing the copy fails, src keeps the original attached path, so the original
            // file is still shared.
            if (!atom.makeFileForVoiceRecordingApp(dst)) {
                Logger.e(TAG, "failed to make file VoiceRecordingCompat");
            } else {
                src = dst;
            }
            // The shared display name stays the voice name, not the "temp_" file name.
            uri = mShareUriHelper.getContextShareUri(isForShare, context, src, fileName, "audio/mp4");
            if (uri != null) {
                uriArrayList.add(uri);
            }
        }
    }
}
