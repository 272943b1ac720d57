/*
 * Contract for a registry that holds listeners of type T and relays collect events to them. The
 * terminal notify methods take the repository so that a result object can be built, while started
 * carries only the collect info.
 */
package com.samsung.android.support.senl.nt.model.collector.subcollectors;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.nt.model.collector.common.CollectInfo;
import com.samsung.android.support.senl.nt.model.collector.repository.ICollectRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface ICollectListenerManager<T> {
    void addListener(T t);

    void removeListener(T t);

    /**
     * Resolves an open document by asking the registered listeners.
     */
    SpenWNote getOpenedDoc(CollectInfo collectInfo);

    void notifyOnCollectCanceled(CollectInfo collectInfo, ICollectRepository iCollectRepository);

    void notifyOnCollectFailed(CollectInfo collectInfo, ICollectRepository iCollectRepository);

    void notifyOnCollectFinished(CollectInfo collectInfo, ICollectRepository iCollectRepository);

    void notifyOnCollectStarted(CollectInfo collectInfo);

    void setStrokeRecognitionData(Map<String, ArrayList<SpenWPage.StrokeRecognitionData>> dataMap, List<String> uuid, boolean isIncrease);
}
