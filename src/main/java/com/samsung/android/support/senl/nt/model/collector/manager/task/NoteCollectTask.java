/*
 * Runs collection for one note. A note on the exception list fails at once; otherwise it is marked
 * as working, its document is built and checked, and start is reported. If no cancel came, a
 * DummyCollector head gets one sub-collector for each bit of the param's link mask except PDF
 * search, and collection starts at that head. Every failure goes through progressFail, and each
 * exit after the note enters the working list removes it again. compareTo orders tasks by
 * descending priority for priority queues.
 */
package com.samsung.android.support.senl.nt.model.collector.manager.task;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.collector.common.CollectInfo;
import com.samsung.android.support.senl.nt.model.collector.common.CollectParam;
import com.samsung.android.support.senl.nt.model.collector.common.ICollectParam;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.ExceptionFileManager;
import com.samsung.android.support.senl.nt.model.collector.repository.CollectRepository;
import com.samsung.android.support.senl.nt.model.collector.subcollectors.AbsCollector;
import com.samsung.android.support.senl.nt.model.collector.subcollectors.CollectorClassConverter;
import com.samsung.android.support.senl.nt.model.collector.subcollectors.DummyCollector;
import com.samsung.android.support.senl.nt.model.collector.subcollectors.ICollectStateListener;
import com.samsung.android.support.senl.nt.model.collector.subcollectors.ICollector;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

public class NoteCollectTask extends AbsCollectTask implements Comparable<NoteCollectTask> {
    private static final String TAG = CollectLogger.createTag("NoteCollectTask");

    public NoteCollectTask(@NonNull CollectParam collectParam, @NonNull ICollectStateListener listener) {
        super(collectParam, CollectInfo.TaskType.NOTE, listener);
    }

    /**
     * Equality means the same task instance, matching hashCode; priority ordering is left to
     * compareTo.
     */
    @Override
    public boolean equals(@Nullable Object object) {
        if (!(object instanceof NoteCollectTask)) {
            return false;
        }
        return this == object;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public void run() {
        int linkWithParam;
        Context context = BaseUtils.getApplicationContext();
        String uuid = getUuid();

        // A note on the exception list fails before it enters the working list, so no removal is
        // needed here.
        if (ExceptionFileManager.isExistInExceptList(context, uuid)) {
            LoggerBase.d(TAG, "run, failed, exist in ExceptList");
            progressFail();
            return;
        }

        // Each exit below, early return or the finally block, removes this entry again.
        ExceptionFileManager.addFileInWorkingList(context, uuid);

        this.mCollectInfo.createDocument();
        if (!this.mCollectInfo.isValid()) {
            LoggerBase.d(TAG, "run, failed, not valid");
            ExceptionFileManager.removeFileInWorkingList(context, uuid);
            progressFail();
            return;
        }

        // Start is reported before the cancel check, so a cancel that arrived earlier still yields
        // a start followed by a failure.
        this.mCollectStateListener.onCollectStarted(this.mCollectInfo, mCollectParam.getInReadyState());

        if (this.mCanceled) {
            LoggerBase.d(TAG, "run, canceled");
            ExceptionFileManager.removeFileInWorkingList(context, uuid);
            progressFail();
            return;
        }

        // mCollector keeps this head, on which collect is called, while the local collector moves
        // to what each linkWith returns.
        this.mCollector = new DummyCollector(this.mCollectStateListener);

        // Walks single-bit flags from TEXT_SEARCH's value up to ALL's value by doubling.
        linkWithParam = ICollectParam.LinkWith.TEXT_SEARCH.getValue();
        try {
            ICollector collector = this.mCollector;
            // Chain a sub-collector for every requested link flag except PDF search
            while (linkWithParam <= ICollectParam.LinkWith.ALL.getValue()) {
                if (linkWithParam != ICollectParam.LinkWith.PDF_SEARCH.getValue()) {
                    // A flag is chosen when the mask holds its bit; for a mask with bits 1 and 4,
                    // (mask & 1) == 1 and (mask & 4) == 4 pass, while (mask & 2) is 0 and is
                    // skipped.
                    if (linkWithParam == (mCollectParam.getLinkWith() & linkWithParam)) {
                        // The converter gives a class, which is built through its constructor
                        // taking the listener; any reflection error falls into the catch below.
                        collector = collector.linkWith((AbsCollector) CollectorClassConverter.convertToClass(linkWithParam)
                                .getConstructor(new Class[]{ICollectStateListener.class}).newInstance(this.mCollectStateListener));
                    }
                }
                linkWithParam <<= 1;
            }
            this.mCollector.collect(this.mCollectInfo, new CollectRepository());
        } catch (Exception e) {
            LoggerBase.e(TAG, "run, exception " + e.getMessage());
            progressFail();
        } finally {
            ExceptionFileManager.removeFileInWorkingList(context, uuid);
        }
    }

    @Override
    public int compareTo(NoteCollectTask another) {
        // The arguments are swapped so higher priority sorts first: with this at 5 and another at
        // 2, Integer.compare(2, 5) is -1, so this comes first.
        return Integer.compare(another.getCollectParam().getPriority(), this.mCollectParam.getPriority());
    }
}
