/*
 * Callback contract for observers of one collector's progress. Observers get started, then one
 * terminal event (canceled, failed or finished) together with a result. The contract also has a
 * query for an already opened document and a hook that receives stroke recognition data.
 */
package com.samsung.android.support.senl.nt.model.collector.subcollectors;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.nt.model.collector.common.CollectInfo;
import com.samsung.android.support.senl.nt.model.collector.common.ICollectResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface ICollectListener {
    void onCollectCanceled(CollectInfo collectInfo, ICollectResult collectResult);

    void onCollectFailed(CollectInfo collectInfo, ICollectResult collectResult);

    void onCollectFinished(CollectInfo collectInfo, ICollectResult collectResult);

    void onCollectStarted(CollectInfo collectInfo);

    /**
     * Returning null means this listener has no open document, and the manager then asks the next
     * listener.
     */
    SpenWNote getOpenedDoc(CollectInfo collectInfo);

    void setStrokeRecognitionData(Map<String, ArrayList<SpenWPage.StrokeRecognitionData>> dataMap, List<String> uuid, boolean isIncrease);
}
