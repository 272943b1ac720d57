/*
 * Runs collection for one PDF. It builds and checks the document, reports start with the ready
 * flag always false, and fails if cancelled by then. Otherwise it links one PDF search
 * sub-collector behind a DummyCollector and starts collection. Unlike the note task it uses no
 * exception or working lists, and every task compares equal.
 */
package com.samsung.android.support.senl.nt.model.collector.manager.task;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.collector.common.CollectInfo;
import com.samsung.android.support.senl.nt.model.collector.common.CollectParam;
import com.samsung.android.support.senl.nt.model.collector.common.ICollectParam;
import com.samsung.android.support.senl.nt.model.collector.repository.CollectRepository;
import com.samsung.android.support.senl.nt.model.collector.subcollectors.AbsCollector;
import com.samsung.android.support.senl.nt.model.collector.subcollectors.CollectorClassConverter;
import com.samsung.android.support.senl.nt.model.collector.subcollectors.DummyCollector;
import com.samsung.android.support.senl.nt.model.collector.subcollectors.ICollectStateListener;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

public class PdfCollectTask extends AbsCollectTask implements Comparable<PdfCollectTask> {
    private static final String TAG = CollectLogger.createTag("PdfCollectTask");

    @Override
    public int compareTo(@NonNull PdfCollectTask pdfCollectTask) {
        // All PDF tasks compare equal, so a priority queue gives them no order among themselves.
        return 0;
    }

    @Override
    public void run() {
        this.mCollectInfo.createDocument();
        if (!this.mCollectInfo.isValid()) {
            LoggerBase.d(TAG, "run, failed");
            progressFail();
            return;
        }

        // Passes false for the ready state rather than the param's value, as NoteCollectTask does.
        this.mCollectStateListener.onCollectStarted(this.mCollectInfo, false);
        if (this.mCanceled) {
            LoggerBase.d(TAG, "run, canceled");
            progressFail();
            return;
        }

        this.mCollector = new DummyCollector(this.mCollectStateListener);
        // Exceptions here, including reflection ones, are logged and reported as a failure.
        try {
            // Here mCollector becomes what linkWith returns, so collect runs on that result rather
            // than on the DummyCollector.
            this.mCollector = this.mCollector.linkWith((AbsCollector) CollectorClassConverter.convertToClass(ICollectParam.LinkWith.PDF_SEARCH.getValue())
                    .getConstructor(new Class[]{ICollectStateListener.class}).newInstance(this.mCollectStateListener));
            this.mCollector.collect(this.mCollectInfo, new CollectRepository());
        } catch (Exception e) {
            LoggerBase.e(TAG, "run, exception " + e.getMessage());
            progressFail();
        }
    }

    public PdfCollectTask(@NonNull CollectParam collectParam, @NonNull ICollectStateListener listener) {
        super(collectParam, CollectInfo.TaskType.PDF, listener);
    }
}
