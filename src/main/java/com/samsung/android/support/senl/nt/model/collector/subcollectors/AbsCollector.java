/*
 * Base link in a chain of collectors. Each collector does its own work and then passes the same
 * CollectInfo and repository to its successor through collectNext. linkWith sets the successor and
 * returns it, so a chain can be built as a.linkWith(b).linkWith(c). The link with no successor
 * dumps the repository results for the uuid, reports finish to the state listener and releases the
 * CollectInfo. cancel and fail travel down the chain in the same way.
 */
package com.samsung.android.support.senl.nt.model.collector.subcollectors;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.common.util.StorageUtils;
import com.samsung.android.support.senl.nt.model.collector.common.CollectInfo;
import com.samsung.android.support.senl.nt.model.collector.repository.ICollectRepository;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

import java.io.File;

public abstract class AbsCollector implements ICollector {
    private static final String TAG = CollectLogger.createTag(AbsCollector.class.getSimpleName());

    /**
     * Receives onCollectFinished once the chain reaches a link with no successor.
     */
    private final ICollectStateListener mCollectStateListener;
    private ICollector mNext;
    /**
     * Set by cancel and never cleared, because the field is private and nothing here resets it. A
     * canceled instance therefore stays canceled.
     */
    private boolean mCanceled;

    public AbsCollector(ICollectStateListener collectStateListener) {
        mCollectStateListener = collectStateListener;
    }

    @Override
    public boolean isSupported() {
        // Collection reports itself as unsupported while the device is in power manage mode.
        return !DeviceUtils.isPowerManageMode(BaseUtils.getApplicationContext());
    }

    @Override
    public boolean isCanceled() {
        return mCanceled;
    }

    @Override
    public boolean isAvailable(CollectInfo collectInfo) {
        try {
            // There are two storage checks: a general free-memory threshold for new notes, then
            // free internal memory must exceed the note file's length. For example, 50 MB free
            // with a 60 MB note file returns false. A missing file has length 0, so in that case
            // only the first check matters.
            if (!StorageUtils.isAvailableMemoryForNewMemo()) {
                LoggerBase.d(TAG, "isAvailable, not available memory for new note: " + StorageUtils.getAvailableInternalMemorySize());
                return false;
            }

            File file = new File(collectInfo.getNotePath());
            long uncompressedSize = file.length();
            if (StorageUtils.getAvailableInternalMemorySize() <= uncompressedSize) {
                LoggerBase.d(TAG, "isAvailable, not available uncompressedSize: " + uncompressedSize);
                return false;
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "isAvailable, exception: " + e.getMessage());
        }

        return true;
    }

    @Override
    public boolean cancel() {
        LoggerBase.d(TAG, "cancel " + this.getClass().getSimpleName());
        // The flag is set before forwarding, so this link reports canceled whatever the later
        // links return. The return value comes from further down the chain.
        mCanceled = true;
        return cancelNext();
    }

    @Override
    public void preCollect(CollectInfo collectInfo, ICollectRepository iCollectRepository) {

    }

    @Override
    public boolean collect(CollectInfo collectInfo, ICollectRepository iCollectRepository) {
        // The default collect returns true without calling collectNext.
        return true;
    }

    @Override
    public void postCollect(CollectInfo collectInfo, ICollectRepository iCollectRepository) {

    }

    @Override
    public boolean collectNext(CollectInfo collectInfo, ICollectRepository iCollectRepository) {
        // Tail of the chain: results are dumped and the listener is told before release, because
        // both of them use collectInfo. After this returns, no link may use the released
        // CollectInfo.
        if (mNext == null) {
            iCollectRepository.dumpCollectResults(collectInfo.getUuid());
            mCollectStateListener.onCollectFinished(collectInfo);
            collectInfo.release();
            return true;
        }
        return mNext.collect(collectInfo, iCollectRepository);
    }

    @Override
    public boolean fail(CollectInfo collectInfo, ICollectRepository iCollectRepository) {
        // Base fail does no work of its own and only forwards down the chain.
        return failNext(collectInfo, iCollectRepository);
    }

    @Override
    public boolean failNext(CollectInfo collectInfo, ICollectRepository iCollectRepository) {
        // True at the tail; otherwise the result is whatever the successor's fail returns.
        return mNext == null || mNext.fail(collectInfo, iCollectRepository);
    }

    @Override
    public boolean cancelNext() {
        return mNext == null || mNext.cancel();
    }

    @Override
    public ICollector linkWith(ICollector next) {
        // Returning next rather than this lets calls be chained to append one link after another.
        mNext = next;
        return next;
    }
}
