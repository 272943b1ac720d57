/*
 * Carries the outcome of one context-awareness request: which request ran, its response code, and
 * the SuggestionItem or donated app intent it produced. makeSuggestionInfo converts the item (for
 * DRAW_SUGGESTION) or the intent (for ATTACH_CONTENT) into SuggestionInfo objects through the
 * factory singleton, then replaces the stored list. The list object itself is never replaced; it
 * is only cleared and refilled.
 */
package com.samsung.android.support.senl.nt.model.contextawareness.common.result;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.samsung.android.app.sdk.deepsky.contract.suggestion.SuggestionItem;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.CALogger;

import java.util.ArrayList;
import java.util.List;

public class ContextAwarenessResult implements IContextAwarenessResult {
    private static final String TAG = CALogger.createTag(ContextAwarenessResult.class.getSimpleName());

    private Request mRequest;
    private Response mResponse;
    private SuggestionItem mSuggestionItem;
    private Intent mDonatedAppIntent;
    /**
     * getSuggestionInfoList returns this live list, so a caller holding it sees later refills.
     */
    private final List<SuggestionInfo> mSuggestionInfoList = new ArrayList<>();

    @Override
    public Intent getDonatedAppIntent() {
        return mDonatedAppIntent;
    }

    @Override
    public Request getRequest() {
        return mRequest;
    }

    @Override
    public Response getResponse() {
        return mResponse;
    }

    @Override
    public List<SuggestionInfo> getSuggestionInfoList() {
        return mSuggestionInfoList;
    }

    @Override
    public SuggestionItem getSuggestionItem() {
        return mSuggestionItem;
    }

    @Override
    public boolean isResponseSuccess() {
        // Relies on the Response declaration order, where NONE is 0 and each request has SUCCESS
        // then FAIL. For example, DRAW_SUGGESTION_SUCCESS (3) is a success, DRAW_SUGGESTION_FAIL
        // (4) is not, and NONE (0) is not.
        return (null != mResponse) && (mResponse.ordinal() % 2 != 0);
    }

    @Override
    public void makeSuggestionInfo(Request request) {
        List<SuggestionInfo> data;

        // A null request throws here. Requests other than the two below only log, leaving the list
        // as it was.
        switch (request) {
            case DRAW_SUGGESTION:
                data = SuggestionInfoFactory.getInstance().makeSuggestionInfo(getSuggestionItem());
                break;
            case ATTACH_CONTENT:
                data = SuggestionInfoFactory.getInstance().makeSuggestionInfo(getDonatedAppIntent());
                break;
            default:
                LoggerBase.d(TAG, "makeSuggestionInfo invalid request");
                return;
        }
        setSuggestionInfoList(data);
    }

    @Override
    public void setDonatedAppIntent(Intent donatedAppIntent) {
        mDonatedAppIntent = donatedAppIntent;
    }

    @Override
    public void setRequest(Request request) {
        mRequest = request;
    }

    @Override
    public void setResponse(Response response) {
        mResponse = response;
    }

    @Override
    public void setSuggestionInfoList(List<SuggestionInfo> infoList) {
        // Clears first, so passing null throws from addAll only after the old entries are already
        // gone.
        mSuggestionInfoList.clear();
        mSuggestionInfoList.addAll(infoList);
    }

    @Override
    public void setSuggestionItem(SuggestionItem suggestionItem) {
        mSuggestionItem = suggestionItem;
    }

    @NonNull
    @Override
    public String toString() {
        return mSuggestionInfoList.toString();
    }
}
