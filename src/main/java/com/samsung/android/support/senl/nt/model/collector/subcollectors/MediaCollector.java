/*
 * Indexes a note's voice recordings and voice objects as searchable text entries. collect first
 * checks support, storage and cancel state. It then clears the note's old entries, tells media
 * listeners that collection started, builds entity lists into the repository, and inserts them in
 * postCollect before reporting finished. Every path, including failure and cancellation, ends in
 * collectNext, so later collectors in the chain still run.
 */
package com.samsung.android.support.senl.nt.model.collector.subcollectors;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesStrokeSearchEntity;
import com.samsung.android.support.senl.nt.model.collector.common.CollectInfo;
import com.samsung.android.support.senl.nt.model.collector.common.CollectResolver;
import com.samsung.android.support.senl.nt.model.collector.repository.ICollectRepository;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

import java.util.ArrayList;

public class MediaCollector extends AbsCollector {
    private static final String TAG = CollectLogger.createTag(MediaCollector.class.getSimpleName());

    public MediaCollector(ICollectStateListener collectStateListener) {
        super(collectStateListener);
    }

    @Override
    public boolean collect(CollectInfo collectInfo, ICollectRepository iCollectRepository) {
        // Support and storage are checked before cancellation, so a collector that is both
        // canceled and unsupported reports failed, not canceled. Neither early path touches
        // existing index entries.
        if (!isSupported() || !isAvailable(collectInfo)) {
            LoggerBase.d(TAG, "collect not executed, not supported or not available");
            MediaCollectListenerManager.getInstance().notifyOnCollectFailed(collectInfo, iCollectRepository);
            return collectNext(collectInfo, iCollectRepository);
        } else if (isCanceled()) {
            MediaCollectListenerManager.getInstance().notifyOnCollectCanceled(collectInfo, iCollectRepository);
            return collectNext(collectInfo, iCollectRepository);
        }

        LoggerBase.d(TAG, "collect");
        // preCollect runs before the started notification, so the note's old entries are already
        // deleted when listeners hear of the start.
        preCollect(collectInfo, iCollectRepository);
        MediaCollectListenerManager.getInstance().notifyOnCollectStarted(collectInfo);
        // An exception here skips postCollect, so nothing partial or stale is inserted, and
        // listeners are told failed, not finished.
        try {
            collectVoiceRecordingData(collectInfo, iCollectRepository);
            collectAudioData(collectInfo, iCollectRepository);
        } catch (Exception e) {
            LoggerBase.e(TAG, "collect, exception: " + e.getMessage());
            // This path still advances the chain, so a media error does not stop later collectors.
            MediaCollectListenerManager.getInstance().notifyOnCollectFailed(collectInfo, iCollectRepository);
            return collectNext(collectInfo, iCollectRepository);
        }
        postCollect(collectInfo, iCollectRepository);

        // Finished is sent only after the inserts in postCollect have returned.
        MediaCollectListenerManager.getInstance().notifyOnCollectFinished(collectInfo, iCollectRepository);
        return collectNext(collectInfo, iCollectRepository);
    }

    private void collectVoiceRecordingData(CollectInfo collectInfo, ICollectRepository repository) {
        // Builds one type 4 entry per voice data item, keyed only by document uuid and holding the
        // item's name as text. An empty list is still handed to the repository.
        ArrayList<NotesStrokeSearchEntity> mediaEntities = new ArrayList<>();

        ArrayList<SpenVoiceData> voiceDataList = collectInfo.getWNote().getVoiceDataList();
        if (voiceDataList != null && !voiceDataList.isEmpty()) {
            for (SpenVoiceData voiceData : voiceDataList) {
                NotesStrokeSearchEntity audioEntity = new NotesStrokeSearchEntity();
                audioEntity.setType(4);
                audioEntity.setDocUuid(collectInfo.getUuid());
                String title = voiceData.getName();
                audioEntity.setText(title);
                mediaEntities.add(audioEntity);
            }
        }
        repository.setVoiceRecordingData(mediaEntities);
    }

    private void collectAudioData(CollectInfo collectInfo, ICollectRepository repository) {
        ArrayList<NotesStrokeSearchEntity> audioEntities = new ArrayList<>();

        // WNote, voice objects
        ArrayList<SpenObjectBase> bodyObjectList = collectInfo.getWNote().getBodyObjectList(512);
        // Each element is cast to SpenObjectVoice. Any exception raised here is caught in collect
        // and reported as a failure.
        if (bodyObjectList != null && !bodyObjectList.isEmpty()) {
            for (SpenObjectBase audioObject : bodyObjectList) {
                SpenObjectVoice voiceObject = (SpenObjectVoice) audioObject;
                NotesStrokeSearchEntity audioEntity = new NotesStrokeSearchEntity();
                audioEntity.setType(5);
                audioEntity.setDocUuid(collectInfo.getUuid());
                String title = voiceObject.getTitle();
                audioEntity.setText(title);
                audioEntities.add(audioEntity);
            }
        }

        // WPage, voice objects
        for (SpenWPage page : collectInfo.getWNote().getPageList()) {
            ArrayList<SpenObjectBase> audioObjectList = page.getObjectList(512);
            if (audioObjectList != null && !audioObjectList.isEmpty()) {
                for (SpenObjectBase audioObject : audioObjectList) {
                    SpenObjectVoice voiceObject = (SpenObjectVoice) audioObject;
                    NotesStrokeSearchEntity audioEntity = new NotesStrokeSearchEntity();
                    audioEntity.setType(5);
                    audioEntity.setDocUuid(collectInfo.getUuid());
                    audioEntity.setPageUuid(page.getId());
                    String title = voiceObject.getTitle();
                    audioEntity.setText(title);
                    audioEntities.add(audioEntity);
                }
            }
        }
        // Body and page entries are stored together as one list.
        repository.setAudioData(audioEntities);
    }

    @Override
    public void preCollect(CollectInfo collectInfo, ICollectRepository iCollectRepository) {
        LoggerBase.d(TAG, "preCollect");
        // The types removed below, 4 and 5, are exactly the types written by
        // collectVoiceRecordingData and collectAudioData. A rerun therefore replaces this note's
        // entries rather than duplicating them.
        collectInfo.setPageInfo(4);
        // remove existing entities before re-indexing

        // voice recording
        CollectResolver.removeStrokeSearchEntitiesWithTypes(collectInfo.getUuid(), 4);

        // audio data
        CollectResolver.removeStrokeSearchEntitiesWithTypes(collectInfo.getUuid(), 5);
    }

    @Override
    public void postCollect(CollectInfo collectInfo, ICollectRepository iCollectRepository) {
        // Reads back the lists set during collect, so it must follow collectVoiceRecordingData and
        // collectAudioData on the same repository.
        LoggerBase.d(TAG, "postCollect");
        // voice recording
        CollectResolver.insertStrokeSearchEntities(iCollectRepository.getVoiceRecordingData());
        // audio data
        CollectResolver.insertStrokeSearchEntities(iCollectRepository.getAudioData());
    }
}
