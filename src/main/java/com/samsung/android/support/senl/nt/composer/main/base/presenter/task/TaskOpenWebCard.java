/*
 * Turns a web object in a note into an Intent on a single worker thread. If the object has an
 * attached HTML file, a scrapbook viewer intent is built, using the note's page cache directory.
 * Otherwise an ACTION_VIEW intent is built for the URL made from the object's URI. The task
 * callback, if set, gets onSuccess with the intent. It gets onError(null) when no intent results
 * or anything throws.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.sdk.pen.document.SpenObjectWeb;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.PageCacheUtils;
import com.samsung.android.support.senl.nt.composer.main.base.external.scrapbook.ScrapBookViewer;
import com.samsung.android.support.senl.nt.composer.main.base.model.link.UriLinkHelper;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.concurrent.Executors;

public class TaskOpenWebCard extends SingleThreadTask<TaskOpenWebCard.InputValues, TaskOpenWebCard.ResultValues> {
    private static final String TAG = Logger.createTag("TaskOpenWebCard");

    /**
     * uuid only selects the page cache directory passed to the scrapbook viewer.
     */
    public static class InputValues implements Task.InputValues {
        private Context context;
        private SpenObjectWeb objectWeb;
        private String uuid;

        public InputValues(Context context, SpenObjectWeb objectWeb, String uuid) {
            this.context = context;
            this.objectWeb = objectWeb;
            this.uuid = uuid;
        }
    }

    public static class ResultValues implements Task.ResultValues {
        private Intent intent;

        public ResultValues(Intent intent) {
            this.intent = intent;
        }

        public Intent getIntent() {
            return intent;
        }
    }

    @Override
    public void executeTask(final InputValues inputValues) {
        mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent;
                    String uriFromObjectWeb = inputValues.objectWeb.getUri();
                    String htmlFilePath = inputValues.objectWeb.getAttachedHTMLFile();
                    // An attached HTML file takes precedence: its viewer intent is built even when
                    // the object also has a URI.
                    if (!TextUtils.isEmpty(htmlFilePath)) {
                        String cacheDirectory = PageCacheUtils.getCacheDirectory(inputValues.context, inputValues.uuid);
                        intent = ScrapBookViewer.getIntentForScrapbook(inputValues.context, htmlFilePath, uriFromObjectWeb, cacheDirectory);
                    } else {
                        intent = getIntentForWeb(uriFromObjectWeb);
                    }
                    // The intent is null only when getIntentForWeb finds no usable URL. The
                    // callback is invoked on the worker thread, not the caller's.
                    if (null != intent) {
                        if (getTaskCallback() != null) {
                            getTaskCallback().onSuccess(new ResultValues(intent));
                        }
                    } else {
                        if (getTaskCallback() != null) {
                            getTaskCallback().onError(null);
                        }
                    }
                } catch (Exception e) {
                    LoggerBase.e(TAG, e.getMessage(), e);
                    if (getTaskCallback() != null) {
                        getTaskCallback().onError(null);
                    }
                }
            }
        });
    }

    /**
     * Returns null when makeUrl yields a null or empty string, so no intent is built for an
     * unusable URI.
     */
    private Intent getIntentForWeb(String uriFromObjectWeb) {
        String url = UriLinkHelper.makeUrl(uriFromObjectWeb);
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // NEW_TASK lets the intent be started from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }
        return null;
    }
}
