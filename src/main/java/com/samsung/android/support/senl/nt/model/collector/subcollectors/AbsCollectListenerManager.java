/*
 * Keeps a list of collect listeners and sends collection lifecycle events to each of them.
 * Collectors call notifyOnCollectStarted first, then one of the finished, failed or canceled
 * methods. Each of those wraps the repository in a new CollectResult that carries the matching
 * result code. getOpenedDoc asks listeners in registration order and stops at the first one that
 * has a document.
 */
package com.samsung.android.support.senl.nt.model.collector.subcollectors;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.collector.common.CollectInfo;
import com.samsung.android.support.senl.nt.model.collector.common.CollectResult;
import com.samsung.android.support.senl.nt.model.collector.common.ICollectResult;
import com.samsung.android.support.senl.nt.model.collector.repository.ICollectRepository;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbsCollectListenerManager implements ICollectListenerManager<ICollectListener> {
    private static final String TAG = CollectLogger.createTag(AbsCollectListenerManager.class.getSimpleName());

    /**
     * CopyOnWriteArrayList makes the loops below iterate over a snapshot. A listener that adds or
     * removes itself during a callback does not cause ConcurrentModificationException, and the
     * change takes effect from the next notification.
     */
    protected final List<ICollectListener> mListenerList = new CopyOnWriteArrayList<>();

    @Override
    public void addListener(ICollectListener listener) {
        // Null is ignored, and a listener that is already registered is not added a second time.
        if (listener != null && !mListenerList.contains(listener)) {
            mListenerList.add(listener);
        }
    }

    @Override
    public void removeListener(ICollectListener listener) {
        if (listener != null && mListenerList.contains(listener)) {
            mListenerList.remove(listener);
        }
    }

    @Override
    public SpenWNote getOpenedDoc(CollectInfo collectInfo) {
        // Returns at the first listener that gives a non-null document, so later listeners are not
        // asked. Returns null when the list is empty or no listener has one.
        for (ICollectListener listener : mListenerList) {
            SpenWNote spenWNote = listener.getOpenedDoc(collectInfo);
            if (spenWNote != null) {
                return spenWNote;
            }
        }
        return null;
    }

    @Override
    public void notifyOnCollectCanceled(CollectInfo collectInfo, ICollectRepository iCollectRepository) {
        // With no listeners the method returns before the log line reads collectInfo. Otherwise
        // collectInfo must be non-null for the uuid lookup.
        if (mListenerList.isEmpty()) {
            return;
        }

        LoggerBase.d(TAG, "notifyOnCollectCanceled, uuid: " + collectInfo.getUuid());
        for (ICollectListener listener : mListenerList) {
            // Each listener gets its own CollectResult instance, and every instance wraps the same
            // repository.
            listener.onCollectCanceled(collectInfo, new CollectResult(ICollectResult.Result.CANCELED.getValue(), iCollectRepository));
        }
    }

    @Override
    public void notifyOnCollectFailed(CollectInfo collectInfo, ICollectRepository iCollectRepository) {
        if (mListenerList.isEmpty()) {
            return;
        }

        LoggerBase.d(TAG, "notifyOnCollectFailed, uuid: " + collectInfo.getUuid());
        for (ICollectListener listener : mListenerList) {
            listener.onCollectFailed(collectInfo, new CollectResult(ICollectResult.Result.FAILED.getValue(), iCollectRepository));
        }
    }

    @Override
    public void notifyOnCollectFinished(CollectInfo collectInfo, ICollectRepository iCollectRepository) {
        if (mListenerList.isEmpty()) {
            return;
        }

        LoggerBase.d(TAG, "notifyOnCollectFinished, uuid: " + collectInfo.getUuid());
        for (ICollectListener listener : mListenerList) {
            listener.onCollectFinished(collectInfo, new CollectResult(ICollectResult.Result.FINISHED.getValue(), iCollectRepository));
        }
    }

    @Override
    public void notifyOnCollectStarted(CollectInfo collectInfo) {
        if (mListenerList.isEmpty()) {
            return;
        }

        LoggerBase.d(TAG, "notifyOnCollectStarted, uuid: " + collectInfo.getUuid());
        for (ICollectListener listener : mListenerList) {
            listener.onCollectStarted(collectInfo);
        }
    }

    @Override
    public void setStrokeRecognitionData(Map<String, ArrayList<SpenWPage.StrokeRecognitionData>> dataMap, List<String> uuid, boolean isIncrease) {
        // Unlike the notify methods, this forwards with no empty check and no logging.
        for (ICollectListener listener : mListenerList) {
            listener.setStrokeRecognitionData(dataMap, uuid, isIncrease);
        }
    }
}
