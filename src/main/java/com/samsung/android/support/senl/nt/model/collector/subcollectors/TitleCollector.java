/*
 * Joins the stored object recognition strings and the body text into one text and hands it to
 * TitleMiningExtractor to get recommended titles. The titles are stored in the repository, and the
 * finish notice is sent from the extractor's completion callback rather than from collect itself.
 * Support also depends on the key phrase feature flag.
 */
package com.samsung.android.support.senl.nt.model.collector.subcollectors;

import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.collector.common.CollectFeature;
import com.samsung.android.support.senl.nt.model.collector.common.CollectInfo;
import com.samsung.android.support.senl.nt.model.collector.common.mining.ICompleteListener;
import com.samsung.android.support.senl.nt.model.collector.common.mining.TitleMiningExtractor;
import com.samsung.android.support.senl.nt.model.collector.repository.ICollectRepository;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

import java.util.ArrayList;

public class TitleCollector extends AbsCollector {
    private static final String TAG = CollectLogger.createTag(TitleCollector.class.getSimpleName());
    /**
     * One extractor per collector, reused for every collect call made on it.
     */
    private final TitleMiningExtractor mTitleMiningExtractor = new TitleMiningExtractor();

    public TitleCollector(ICollectStateListener stateListener) {
        super(stateListener);
    }

    @Override
    public boolean collect(CollectInfo collectInfo, ICollectRepository repository) {
        if (isSupported() && isAvailable(collectInfo)) {
            if (isCanceled()) {
                TitleCollectListenerManager.getInstance().notifyOnCollectCanceled(collectInfo, repository);
            } else {
                TitleCollectListenerManager.getInstance().notifyOnCollectStarted(collectInfo);
                // Each piece is followed by one space, so recognition strings "cat" and "dog" with
                // body text "hi" give "cat dog hi ". With no recognition data and an empty body
                // text, an empty string is still passed to extract.
                StringBuilder sb = new StringBuilder();
                for (String objStr : repository.getEntireObjectRecognitionData()) {
                    sb.append(objStr);
                    sb.append(' ');
                }
                String bodyText = repository.getBodyTextData();
                if (!TextUtils.isEmpty(bodyText)) {
                    sb.append(bodyText);
                    sb.append(' ');
                }

                // There is no need to check support here
                // because CollectFeature.isKeyPhraseCollectSupported()
                // is already checked in the isSupported() method.
                mTitleMiningExtractor.extract(sb.toString(), new ICompleteListener() {
                    @Override
                    public void onCompleted(ArrayList<String> titleList) {
                        repository.setRecommendedTitleData(titleList);
                        TitleCollectListenerManager.getInstance().notifyOnCollectFinished(collectInfo, repository);
                    }
                });
            }
        } else {
            LoggerBase.d(TAG, "collect not executed, not supported or not available");
            TitleCollectListenerManager.getInstance().notifyOnCollectFailed(collectInfo, repository);
        }
        // Reached as soon as extract returns, so the next collector may run before onCompleted has
        // stored the titles.
        return collectNext(collectInfo, repository);
    }

    @Override
    public boolean fail(CollectInfo collectInfo, ICollectRepository repository) {
        TitleCollectListenerManager.getInstance().notifyOnCollectFailed(collectInfo, repository);
        return failNext(collectInfo, repository);
    }

    @Override
    public boolean isSupported() {
        // The feature flag is checked first, so super.isSupported is consulted only when key
        // phrase collection is on.
        return CollectFeature.isKeyPhraseCollectSupported() && super.isSupported();
    }
}
