/*
 * Web page suggestion that adds the page URL, read from the Intent's "url" extra, and shows that
 * URL in encoded form in toString.
 */
package com.samsung.android.support.senl.nt.model.contextawareness.common.result;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.samsung.android.app.sdk.deepsky.contract.suggestion.SuggestionData;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.CALogger;

public class WebPageSuggestionInfo extends SuggestionInfo {
    private static final String TAG = CALogger.createTag(WebPageSuggestionInfo.class.getSimpleName());
    /**
     * Has no initializer, so the value assigned by setSuggestionInfo during super(intent) survives
     * the subclass field initialization, whereas an initializer here would reset it. Stays null
     * when built from SuggestionData.
     */
    private String mUrl;

    public WebPageSuggestionInfo(Intent intent) {
        super(intent);
        SepVersionLogger.logInfo(new StringBuilder("SuggestionInfo from intent - url : "), mUrl, TAG);
    }

    public WebPageSuggestionInfo(SuggestionData suggestionData) {
        super(suggestionData);
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public boolean isValidExecution() {
        return true;
    }

    @Override
    public void setSuggestionInfo() {
        mUrl = mIntent.getStringExtra("url");
    }

    @NonNull
    @Override
    public String toString() {
        return "WebPageSuggestionInfo{" +
                "mUrl='" + LoggerBase.getEncode(mUrl) + '\'' +
                '}';
    }
}
