/*
 * Relays a note's collection results to observers, but only for the document that is open in the
 * activity this listener is bound to. Call init before any callback arrives; it stores the
 * activity and composer model that every check reads, and release clears them. The cancel, fail
 * and finish callbacks each use getOpenedDoc to match the result's uuid against the open document
 * before notifying observers, so results for other notes are dropped. Stroke recognition data is
 * handed to the main looper and applied to the composer's pen document model there.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.collector.common.CollectInfo;
import com.samsung.android.support.senl.nt.model.collector.common.ICollectResult;
import com.samsung.android.support.senl.nt.model.collector.subcollectors.ICollectListener;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public abstract class AbsCollectListenerImpl extends Observable implements ICollectListener {
    private static final String TAG = Logger.createTag("AbsCollectListenerImpl");

    /**
     * Sentinel for mHashCode before init and after release.
     */
    private static final int NONE = -1;

    protected Activity mActivity;
    /**
     * The activity's hashCode, used only in log lines to tell one composer activity from another.
     */
    protected int mHashCode = NONE;
    protected ComposerModel mComposerModel;

    /**
     * A missing model, missing doc state, missing document or closed document all count as
     * invalid. The && chain stops at the first null, so later calls are never made on null.
     */
    private boolean isValidDoc() {
        return mComposerModel != null && mComposerModel.getDocState() != null
                && mComposerModel.getDocState().getDoc() != null
                && !mComposerModel.getDocState().getDoc().isClosed();
    }

    /**
     * After this, isValidDoc fails on the null model, so getOpenedDoc can no longer return a
     * document.
     */
    public void release() {
        mActivity = null;
        mHashCode = NONE;
        mComposerModel = null;
    }

    @Override
    public SpenWNote getOpenedDoc(CollectInfo collectInfo) {
        if (CommonUtil.isAvailableActivity(mActivity)
                && isValidDoc()
                && collectInfo.getUuid().equals(mComposerModel.getDocState().getUuid())) {
            return mComposerModel.getDoc();
        } else {
            return null;
        }
    }

    /**
     * The activity must be non-null because its hashCode is read at once.
     */
    public void init(@NonNull Activity activity, ComposerModel composerModel) {
        mActivity = activity;
        mHashCode = mActivity.hashCode();
        mComposerModel = composerModel;
    }

    @Override
    public void onCollectCanceled(CollectInfo collectInfo, ICollectResult iCollectResult) {
        LoggerBase.d(TAG, "onCollectCanceled# " + mHashCode + " " + collectInfo.getUuid());
        // Skips results for other notes, and those that arrive after the document closed or
        // release ran.
        if (getOpenedDoc(collectInfo) == null) {
            return;
        }

        LoggerBase.d(TAG, "onCollectCanceled# " + getClass().getSimpleName() + ", activity/uuid : "
                + mHashCode + "/" + collectInfo.getUuid());
        // Observable.notifyObservers does nothing unless the changed flag is set, and it clears
        // the flag afterwards, so each notification needs its own setChanged.
        setChanged();
        notifyObservers(iCollectResult);
    }

    @Override
    public void onCollectFailed(CollectInfo collectInfo, ICollectResult iCollectResult) {
        LoggerBase.d(TAG, "onCollectFailed# " + mHashCode + " " + collectInfo.getUuid());
        if (getOpenedDoc(collectInfo) == null) {
            return;
        }
        LoggerBase.d(TAG, "onCollectFailed# " + getClass().getSimpleName() + ", activity/uuid : "
                + mHashCode + "/" + collectInfo.getUuid());
        setChanged();
        notifyObservers(iCollectResult);
    }

    @Override
    public void onCollectFinished(CollectInfo collectInfo, ICollectResult iCollectResult) {
        if (getOpenedDoc(collectInfo) == null) {
            return;
        }
        LoggerBase.d(TAG, "onCollectFinished# " + getClass().getSimpleName() + ", activity/uuid : "
                + mHashCode + "/" + collectInfo.getUuid());
        setChanged();
        notifyObservers(iCollectResult);
    }

    /**
     * Only logs; observers are not told when a collection starts.
     */
    @Override
    public void onCollectStarted(CollectInfo collectInfo) {
        LoggerBase.d(TAG, "onCollectStarted# " + getClass().getSimpleName() + ", activity/uuid : "
                + mHashCode + "/" + collectInfo.getUuid());
    }

    @Override
    public void setStrokeRecognitionData(Map<String, ArrayList<SpenWPage.StrokeRecognitionData>> strokeRecognitionDataMap, List<String> resetPageIds, boolean clearChangedFlag) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (CommonUtil.isAvailableActivity(mActivity)
                        && checkValidDoc(AbsCollectListenerImpl.this)) {
                    // While the working state is reloading, the data is discarded, not queued for
                    // later.
                    if (mComposerModel.getComposerSaveModel().isReloadingWorkingState()) {
                        LoggerBase.d(getTag(), "setStrokeRecognitionData# WorkingState.RELOADING");
                        return;
                    }
                    mComposerModel.getComposerSpenDocModel()
                            .setStrokeRecognitionData(strokeRecognitionDataMap, resetPageIds, clearChangedFlag);
                }
            }
        });
    }

    /**
     * Static entry point so the anonymous Runnable can reach the private isValidDoc of the
     * enclosing instance.
     */
    public static boolean checkValidDoc(AbsCollectListenerImpl impl) {
        return impl.isValidDoc();
    }

    public static String getTag() {
        return TAG;
    }
}
