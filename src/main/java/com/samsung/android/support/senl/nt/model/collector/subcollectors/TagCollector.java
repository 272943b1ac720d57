/*
 * Mines tags from a note's text and replaces the note's stored auto tags with the result. collect
 * joins the repository's object recognition texts and body text into one space-separated string,
 * and passes the title separately to a TagMiningExtractor that lives as long as the collector. A
 * completion callback rewrites the tag rows, stores the display names in the repository and
 * notifies TagCollectListenerManager. isSupported depends on a constant flag, and while that flag
 * is true collect reports failure and returns collectNext's result.
 */
package com.samsung.android.support.senl.nt.model.collector.subcollectors;

import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesAutoTagEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesTagEntity;
import com.samsung.android.support.senl.nt.model.collector.common.CollectInfo;
import com.samsung.android.support.senl.nt.model.collector.common.CollectResolver;
import com.samsung.android.support.senl.nt.model.collector.common.mining.ICompleteListener;
import com.samsung.android.support.senl.nt.model.collector.common.mining.TagMiningExtractor;
import com.samsung.android.support.senl.nt.model.collector.repository.ICollectRepository;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

import java.util.ArrayList;

/**
 * Class for tag mining
 */
public class TagCollector extends AbsCollector {
    private static final String TAG = CollectLogger.createTag("TagCollector");

    private static final boolean FEATURE_DISABLE = true;

    /**
     * Shared across collect calls, so state set on it carries over between notes. For example, an
     * empty title does not clear a title set by an earlier call.
     */
    private final TagMiningExtractor mTagMiningExtractor;

    public TagCollector(ICollectStateListener callback) {
        super(callback);
        mTagMiningExtractor = new TagMiningExtractor();
    }

    @Override
    public boolean isSupported() {
        return !FEATURE_DISABLE;
    }

    @Override
    public boolean collect(CollectInfo collectInfo, ICollectRepository collectRepository) {
        if (!isSupported() || !isAvailable(collectInfo)) {
            LoggerBase.d(TAG, "collect not executed, not supported or not available");
            TagCollectListenerManager.getInstance().notifyOnCollectFailed(collectInfo, collectRepository);
            return collectNext(collectInfo, collectRepository);
        }

        if (isCanceled()) {
            TagCollectListenerManager.getInstance().notifyOnCollectCanceled(collectInfo, collectRepository);
            return collectNext(collectInfo, collectRepository);
        }

        TagCollectListenerManager.getInstance().notifyOnCollectStarted(collectInfo);

        // Each piece gets a trailing space: recognition texts "cat" and "dog" with body "hello"
        // give "cat dog hello ". Empty or null body text is left out.
        StringBuilder sb = new StringBuilder();
        for (String objectRecognitionData : collectRepository.getEntireObjectRecognitionData()) {
            sb.append(objectRecognitionData).append(' ');
        }
        String bodyTextData = collectRepository.getBodyTextData();
        if (!TextUtils.isEmpty(bodyTextData)) {
            sb.append(bodyTextData).append(' ');
        }

        String titleData = collectRepository.getTitleData();
        // The title is kept out of the joined text and handed to the extractor on its own, and
        // only when it is non-empty.
        if (!TextUtils.isEmpty(titleData)) {
            mTagMiningExtractor.setExtraTitle(titleData);
        }

        // collect returns collectNext's result as soon as extract returns. The finished
        // notification is sent only from onCompleted.
        mTagMiningExtractor.extract(sb.toString(), new ICompleteListener() {
            @Override
            public void onCompleted(ArrayList<String> result) {
                // An empty result keeps the note's existing tags and leaves the repository's tag
                // data unchanged, but finished is still notified.
                if (!result.isEmpty()) {
                    ArrayList<String> displayNames = new ArrayList<>();
                    ArrayList<NotesAutoTagEntity> entityList = new ArrayList<>();
                    for (String content : result) {
                        NotesAutoTagEntity tagEntity = new NotesAutoTagEntity();
                        // The normalized name is the lowercase form, so "Paris" is stored as
                        // "paris" with display name "Paris". Duplicates are not merged: "Cat" and
                        // "cat" give two rows, both normalized to "cat".
                        tagEntity.setNormalizeName(content.toLowerCase());
                        tagEntity.setDisplayName(content);
                        tagEntity.setDocUuid(collectInfo.getUuid());

                        entityList.add(tagEntity);
                        displayNames.add(content);
                    }
                    // Every tag of the note is removed before the insert, so the new list replaces
                    // the old one rather than adding to it.
                    CollectResolver.removeTagEntities(collectInfo.getUuid());
                    CollectResolver.insertTagEntities(entityList);

                    collectRepository.setTagData(displayNames);
                }

                TagCollectListenerManager.getInstance().notifyOnCollectFinished(collectInfo, collectRepository);
            }
        });

        return collectNext(collectInfo, collectRepository);
    }

    @Override
    public boolean fail(CollectInfo collectInfo, ICollectRepository collectRepository) {
        TagCollectListenerManager.getInstance().notifyOnCollectFailed(collectInfo, collectRepository);
        return failNext(collectInfo, collectRepository);
    }
}
