/*
 * Holds the inputs for one context-awareness request: the activity, caller code, intent,
 * suggestion info and request type. The constructor is private, so instances come only from the
 * nested builder. Each builder setter writes straight into the builder's single object and returns
 * the builder, and build() hands that same object back. Every instance reports the same subscribe
 * id constant, and toString turns the type into a label for logging.
 */
package com.samsung.android.support.senl.nt.model.contextawareness.common.param;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.model.contextawareness.common.result.SuggestionInfo;

public class ContextAwarenessParam {
    private Activity mActivity;
    private int mCaller;
    private Intent mIntent;
    private SuggestionInfo mSuggestionInfo;
    private IContextAwarenessParam.Type mType;

    /**
     * Shared by every instance; getSubscribeId returns it no matter which fields were set.
     */
    private static final int SUBSCRIBE_ID = 11312251;

    private ContextAwarenessParam() {
    }

    public int getSubscribeId() {
        return SUBSCRIBE_ID;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public int getCaller() {
        return mCaller;
    }

    public Intent getIntent() {
        return mIntent;
    }

    public SuggestionInfo getSuggestionInfo() {
        return mSuggestionInfo;
    }

    public IContextAwarenessParam.Type getType() {
        return mType;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setCaller(int caller) {
        mCaller = caller;
    }

    public void setIntent(Intent intent) {
        mIntent = intent;
    }

    public void setSuggestionInfo(SuggestionInfo suggestionInfo) {
        mSuggestionInfo = suggestionInfo;
    }

    public void setType(IContextAwarenessParam.Type type) {
        mType = type;
    }

    @NonNull
    @Override
    public String toString() {
        String type;
        // Switching on a null enum throws NullPointerException, so mType must be set before
        // toString is called. NONE and REQUEST_SUGGESTION have no case here, so both fall to
        // default; for example, a REQUEST_SUGGESTION param prints type='NONE'.
        switch (mType) {
            case SUBSCRIBE_SUGGESTION:
                type = "SUBSCRIBE_SUGGESTION";
                break;
            case DRAW_SUGGESTION:
                type = "DRAW_SUGGESTION";
                break;
            case EXECUTE_ACTION:
                type = "EXECUTE_ACTION";
                break;
            case ATTACH_CONTENT:
                type = "ATTACH_CONTENT";
                break;
            case UNSUBSCRIBE_SUGGESTION:
                type = "UNSUBSCRIBE_SUGGESTION";
                break;
            default:
                type = "NONE";
                break;
        }
        return "ContextAwarenessParam{" +
                "subScribeId='" + SUBSCRIBE_ID + '\'' +
                ", caller='" + mCaller + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    // Builder Pattern
    public static class ContextAwarenessParamBuilder {
        /**
         * Created with the builder, and build() returns it without copying. Calling a setter on
         * the builder after build() therefore changes the object that was already returned, and a
         * second build() returns that same object.
         */
        private final ContextAwarenessParam mContextAwarenessParam = new ContextAwarenessParam();

        public ContextAwarenessParam build() {
            return mContextAwarenessParam;
        }

        public ContextAwarenessParamBuilder setActivity(Activity activity) {
            mContextAwarenessParam.setActivity(activity);
            return this;
        }

        public ContextAwarenessParamBuilder setCaller(int caller) {
            mContextAwarenessParam.setCaller(caller);
            return this;
        }

        public ContextAwarenessParamBuilder setIntent(Intent intent) {
            mContextAwarenessParam.setIntent(intent);
            return this;
        }

        public ContextAwarenessParamBuilder setSuggestionInfo(SuggestionInfo suggestionInfo) {
            mContextAwarenessParam.setSuggestionInfo(suggestionInfo);
            return this;
        }

        public ContextAwarenessParamBuilder setType(IContextAwarenessParam.Type type) {
            mContextAwarenessParam.setType(type);
            return this;
        }
    }
}
