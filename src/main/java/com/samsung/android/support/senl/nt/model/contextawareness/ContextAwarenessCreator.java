/*
 * Builds one SuggestionInfo from an intent by running SuggestionInfoFactory on this instance's own
 * background thread. The intent reaches the callable through the mIntent field, and the caller
 * blocks until the factory returns. The result is the first entry of the factory's list, or null
 * when the list is empty or the task fails.
 */
package com.samsung.android.support.senl.nt.model.contextawareness;

import android.content.Intent;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.CALogger;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.SuggestionInfo;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.SuggestionInfoFactory;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ContextAwarenessCreator {
    private static final String TAG = CALogger.createTag(ContextAwarenessCreator.class.getSimpleName());
    private final ExecutorService mExecutor;
    /**
     * Written by createSuggestionInfo just before submitting and read by the callable on the
     * executor thread.
     */
    private Intent mIntent;

    public ContextAwarenessCreator() {
        mExecutor = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
    }

    public SuggestionInfo createSuggestionInfo(Intent intent) {
        mIntent = intent;

        SuggestionInfo result = null;
        try {
            Future<List<SuggestionInfo>> ret = mExecutor.submit(new SuggestionInfoCreatorCallable());
            // Blocks until the factory finishes; a factory exception arrives as ExecutionException
            // and an interrupt as InterruptedException, and both are logged and leave the result
            // null.
            List<SuggestionInfo> list = ret.get();
            if (!list.isEmpty()) {
                result = list.get(0);
            }
        } catch (ExecutionException | InterruptedException e) {
            LoggerBase.e(TAG, "createSuggestionInfo# " + e);
        }
        return result;
    }

    private class SuggestionInfoCreatorCallable implements Callable<List<SuggestionInfo>> {
        @Override
        public List<SuggestionInfo> call() {
            return SuggestionInfoFactory.getInstance().makeSuggestionInfo(mIntent);
        }
    }
}
