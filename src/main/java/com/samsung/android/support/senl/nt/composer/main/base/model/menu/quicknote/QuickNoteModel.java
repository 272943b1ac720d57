/*
 * Observer that keeps the latest context-awareness result and hands it to a single listener by
 * request kind. DRAW_SUGGESTION goes to onSuggested and ATTACH_CONTENT goes to onReceivedData.
 * hasResult and isEmptyResult query the kept result, and clear drops it. SuggestedData pairs a
 * result with its own copy of the suggestion list and a set of excluded ids.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.quicknote;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.IContextAwarenessResult;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.SuggestionInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

public class QuickNoteModel implements Observer {
    private static final String TAG = Logger.createTag("QuickNoteModel");

    private OnUpdateListener mOnUpdateListener;

    private IContextAwarenessResult mResult;

    public void clear() {
        mResult = null;
    }

    public IContextAwarenessResult getResult() {
        return mResult;
    }

    /**
     * True only when both the result and its suggestion list are non-null.
     */
    public boolean hasResult() {
        return mResult != null && mResult.getSuggestionInfoList() != null;
    }

    /**
     * True for no result, a null list or an empty list. The short-circuit keeps isEmpty from being
     * called on a null list.
     */
    public boolean isEmptyResult() {
        return !hasResult() || mResult.getSuggestionInfoList().isEmpty();
    }

    public void setOnUpdateListener(OnUpdateListener l) {
        mOnUpdateListener = l;
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString() + "(" + mResult + ")";
    }

    @Override
    public void update(Observable o, Object arg) {
        // arg must be a non-null IContextAwarenessResult, or the cast or the log line throws. The
        // result is stored before the checks below, so it is kept even when dispatch is skipped
        // for a null request or list.
        mResult = (IContextAwarenessResult) arg;
        LoggerBase.d(TAG, "update# isResponseSuccess " + mResult.isResponseSuccess());

        IContextAwarenessResult.Request request = mResult.getRequest();
        if (request == null) {
            LoggerBase.e(TAG, "update# request is null");
            return;
        }

        if (mResult.getSuggestionInfoList() == null) {
            LoggerBase.e(TAG, "update# list is null");
            return;
        }

        LoggerBase.d(TAG, "update# request " + request.toString() + " | " + mResult.hashCode());

        // Other request kinds are stored but not dispatched. With no listener set, the result is
        // only stored.
        switch (request) {
            case DRAW_SUGGESTION:
                if (mOnUpdateListener != null) {
                    mOnUpdateListener.onSuggested(mResult);
                }
                break;
            case ATTACH_CONTENT:
                if (mOnUpdateListener != null) {
                    mOnUpdateListener.onReceivedData(mResult);
                }
                break;
            default:
                break;
        }
    }

    public interface OnUpdateListener {
        void onSuggested(IContextAwarenessResult result);

        void onReceivedData(IContextAwarenessResult result);
    }

    public static class SuggestedData {
        IContextAwarenessResult mResult;
        List<SuggestionInfo> mSuggestionInfoList;
        Set<String> mExcludedIds;

        public SuggestedData(IContextAwarenessResult result) {
            mResult = result;
            // Copies the list so callers can change it without altering the result's own list. A
            // null suggestion list makes the ArrayList constructor throw NullPointerException.
            mSuggestionInfoList = new ArrayList<>(result.getSuggestionInfoList());
            mExcludedIds = new HashSet<>();
        }

        public void addExcludedIds(List<String> ids) {
            // Excluded ids collect in a set, so a repeated id is kept once.
            mExcludedIds.addAll(ids);
        }

        /**
         * Returns the live set, not a copy, so callers' changes show up here.
         */
        public Set<String> getExcludedIds() {
            return mExcludedIds;
        }

        public IContextAwarenessResult getResult() {
            return mResult;
        }

        public List<SuggestionInfo> getSuggestionInfoList() {
            return mSuggestionInfoList;
        }
    }
}
