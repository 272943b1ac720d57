/*
 * Builds NotesContentEntity rows for one document from two sources: the files in the document's
 * "mainlist" page-cache directory, and the audio objects and voice recordings inside a SpenWNote.
 * Thumbnails become one image entity per directory entry. Voice items are first gathered as
 * VoiceContentInfo values, audio objects before recordings, then converted into entities whose
 * media data holds the play time. The only shared state is the context, which is used both to
 * resolve the cache directory and to generate the uuid of each entity.
 */
package com.samsung.android.support.senl.nt.data.repository.document.content;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.PageCacheUtils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.data.common.constants.DataConstants;
import com.samsung.android.support.senl.nt.data.common.utils.SpenWNoteObjectHelper;
import com.samsung.android.support.senl.nt.data.common.utils.VoiceTimeDataUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesContentEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContentDataCreator {

    /**
     * Fallback display names, used when an audio object has no title or a voice recording has no
     * name.
     */
    private static final String DEFAULT_AUDIO_CONTENT_TITLE = "Audio";
    private static final String DEFAULT_VOICE_CONTENT_TITLE = "Voice";

    private final Context mAppContext;

    /**
     * Immutable carrier for one audio or voice item on its way from the note to
     * createVoiceContentEntity; its accessors are static and take the instance as their argument.
     */
    public static class VoiceContentInfo {

        private final String mType;
        private final String mTitle;
        private final String mPlayTime;
        private final String mFilePath;

        public VoiceContentInfo(@DataConstants.MIME_TYPE String type, String title, String playTime,
                String filePath) {
            mType = type;
            mTitle = title;
            mPlayTime = playTime;
            mFilePath = filePath;
        }

        public static String getFilePath(VoiceContentInfo info) {
            return info.mFilePath;
        }

        public static String getPlayTime(VoiceContentInfo info) {
            return info.mPlayTime;
        }

        public static String getTitle(VoiceContentInfo info) {
            return info.mTitle;
        }

        public static String getType(VoiceContentInfo info) {
            return info.mType;
        }
    }

    public ContentDataCreator(@NonNull Context context) {
        mAppContext = context;
    }

    /**
     * Every entry that listFiles returns, including any subdirectory, becomes a "content/image"
     * entity with its own new uuid; the list order follows listFiles, which does not promise any
     * order.
     */
    public List<NotesContentEntity> createThumbnailEntities(@NonNull String docUuid) {
        ArrayList<NotesContentEntity> thumbnailEntities = new ArrayList<>();

        String directory = PageCacheUtils.getCacheDirectory(mAppContext, docUuid, "mainlist");

        File mainDir = new File(directory + File.separator);
        File[] pageArray = mainDir.listFiles();

        // listFiles returns null when the path is not a directory or cannot be read, so a document
        // with no cache yields an empty list instead of an exception.
        if (pageArray == null) {
            return thumbnailEntities;
        }

        for (File thumbnail : pageArray) {
            NotesContentEntity entity = new NotesContentEntity();
            entity.setUuid(UUIDUtils.newUUID(mAppContext));
            entity.setSdocUuid(docUuid);
            entity.setMimeType("content/image");
            entity.setMediaData(thumbnail.getAbsolutePath());
            entity.setSize(thumbnail.length());
            entity.setCreatedAt(thumbnail.lastModified());
            thumbnailEntities.add(entity);
        }

        return thumbnailEntities;
    }

    /**
     * The result holds one entity per item, with all audio objects first and then all voice
     * recordings; a note with neither returns an empty list.
     */
    public List<NotesContentEntity> createVoiceEntities(@NonNull SpenWNote note, @NonNull String docUuid) {
        ArrayList<NotesContentEntity> voiceEntities = new ArrayList<>();

        // audio : media, voice: voice memo
        ArrayList<VoiceContentInfo> infoList = new ArrayList<>();
        infoList.addAll(getAudioContents(note));
        infoList.addAll(getVoiceContents(note));

        for (VoiceContentInfo info : infoList) {
            // The raw play time from the Spen object is passed through the converter before it is
            // stored as media data.
            String playTime = VoiceTimeDataUtils.convertPlayTime(VoiceContentInfo.getPlayTime(info));

            NotesContentEntity entity = createVoiceContentEntity(docUuid,
                    VoiceContentInfo.getType(info),
                    VoiceContentInfo.getTitle(info),
                    playTime,
                    VoiceContentInfo.getFilePath(info));
            voiceEntities.add(entity);
        }

        return voiceEntities;
    }

    /**
     * Unlike thumbnail entities, media data here holds the play time and the file goes into the
     * file path; size and creation time stay unset when the path is null or the file does not
     * exist.
     */
    @NonNull
    private NotesContentEntity createVoiceContentEntity(String docUuid,
            @DataConstants.MIME_TYPE String mimeType, String displayName, String playTime,
            String path) {
        NotesContentEntity entity = new NotesContentEntity();

        entity.setUuid(UUIDUtils.newUUID(mAppContext));
        entity.setSdocUuid(docUuid);
        entity.setMimeType(mimeType);
        entity.setDisplayName(displayName);
        // String concatenation turns a null play time into the text "null" rather than a null
        // field.
        entity.setMediaData(playTime + "");
        entity.setFilePath(FileUtils.extractFile(path));

        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                entity.setSize(file.length());
                entity.setCreatedAt(file.lastModified());
            }
        }

        return entity;
    }

    private List<VoiceContentInfo> getAudioContents(@NonNull SpenWNote note) {
        ArrayList<VoiceContentInfo> infoList = new ArrayList<>();

        // The helper picks the note's objects by its type argument and returns them in its own
        // sorted order, which fixes the order of the audio entities.
        List<SpenObjectVoice> voiceList = new SpenWNoteObjectHelper<SpenObjectVoice>().getSortedObjectList(note,
                512);
        for (SpenObjectVoice voice : voiceList) {
            String title = (voice.getTitle() != null) ? voice.getTitle() : DEFAULT_AUDIO_CONTENT_TITLE;
            infoList.add(new VoiceContentInfo("content/audio", title, voice.getPlayTime(),
                    voice.getAttachedFile()));
        }

        return infoList;
    }

    private List<VoiceContentInfo> getVoiceContents(@NonNull SpenWNote note) {
        ArrayList<VoiceContentInfo> infoList = new ArrayList<>();

        // Voice recordings come from the note's voice data list, not from its objects, so they
        // keep that list's order.
        for (SpenVoiceData voiceData : note.getVoiceDataList()) {
            String title = (voiceData.getName() != null) ? voiceData.getName() : DEFAULT_VOICE_CONTENT_TITLE;
            infoList.add(new VoiceContentInfo("content/voice_recording", title, voiceData.getPlayTime(),
                    voiceData.getAttachedFile()));
        }

        return infoList;
    }
}
