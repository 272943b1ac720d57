/*
 * Gathers the open note's text as source data for an AI cover on a background thread, and keeps
 * the per-document suggested-cover entity in the creator manager in step with each run.
 * collectData first requires the presenter's cover menu to be enabled and canCollect to pass,
 * which happens only when there is no entity or its state is 0 or -2. Accepted runs go to a single
 * worker thread: extract the text, set the entity to state 0 if it is missing or at -2, then hand
 * the text to the stored listener and to the per-call listener. The stored listener from
 * setResultListener is called on every run, so it needs to be set before collectData is used.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.cover;

import androidx.annotation.WorkerThread;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.SuggestedCoverEntity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AiCoverDataSrcCollector {
    private static final String TAG = Logger.createTag("AiCoverDataSrcCollector");
    ComposerViewPresenter mComposerViewPresenter;
    AiCoverMenuViewPresenter mAiCoverMenuViewPresenter;
    /**
     * A single-thread executor runs the queued extraction jobs one at a time, in the order
     * collectData submits them.
     */
    ExecutorService mExecutorService;
    ResultListener mResultListener;

    public AiCoverDataSrcCollector(ComposerViewPresenter composerViewPresenter, AiCoverMenuViewPresenter aiCoverMenuViewPresenter) {
        mComposerViewPresenter = composerViewPresenter;
        mAiCoverMenuViewPresenter = aiCoverMenuViewPresenter;
        mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
    }

    /**
     * Reads the suggested-cover entity for the current document's uuid, so the answer follows
     * whatever state the creator manager holds right now.
     */
    public boolean canCollect() {
        String docUuid = mComposerViewPresenter.getComposerModel().getDocInfo().getUuid();
        SuggestedCoverEntity coverInfo = AiCoverDataCreatorManager.getInstance().getSuggestedCoverEntity(docUuid);
        return coverInfo == null
                || coverInfo.getState() == 0
                || coverInfo.getState() == -2;
    }

    /**
     * Returns with nothing queued when the menu is disabled or canCollect refuses, and then
     * neither listener is called.
     */
    public void collectData(ResultListener resultListener) {
        if (!mAiCoverMenuViewPresenter.isCoverMenuEnabled()) {
            return;
        }
        LoggerBase.d(TAG, "collectData#");

        final String uuid = mComposerViewPresenter.getComposerModel().getDocInfo().getUuid();
        if (!canCollect()) {
            final SuggestedCoverEntity entity = AiCoverDataCreatorManager.getInstance().getSuggestedCoverEntity(uuid);
            if (entity != null && entity.getState() == 0) {
                AiCoverDataCreatorManager.getInstance().updateSuggestedCoverEntity(uuid, -2);
            }
            return;
        }

        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                LoggerBase.d(TAG, "collectData# start");
                String docPath = mComposerViewPresenter.getComposerModel().getDocInfo().getDocPath();
                String dataSrc = new AiCoverSrcExtractor().extractText(mComposerViewPresenter.getActivity(), mComposerViewPresenter.getDoc(), docPath);

                // The entity is read again after extraction rather than relying on the earlier
                // canCollect check.
                final SuggestedCoverEntity entity = AiCoverDataCreatorManager.getInstance().getSuggestedCoverEntity(uuid);
                if (entity == null || entity.getState() == -2) {
                    AiCoverDataCreatorManager.getInstance().updateSuggestedCoverEntity(uuid, 0);
                }

                // Both listeners run on the executor's worker thread, which is why the interface
                // method is marked @WorkerThread.
                mResultListener.onFinished(dataSrc);
                if (resultListener != null) {
                    resultListener.onFinished(dataSrc);
                }
            }
        });
    }

    public void setResultListener(ResultListener resultListener) {
        mResultListener = resultListener;
    }

    public interface ResultListener {
        @WorkerThread
        void onFinished(final String dataSrc);
    }
}
