/*
 * Wraps the suggestion SDK's SuggestionView in a FrameLayout that every constructor builds hidden.
 * The inner view's click, expiry and dismiss callbacks are forwarded to listeners the host sets at
 * any time; while a listener is null, its callback is only logged. Callers push content through
 * updateSuggestionView, which builds a view config from a context-awareness result and remote
 * views. They show or hide the view through setSuggestionViewVisibility, or use setGoneState,
 * which also releases the config.
 */
package com.samsung.android.support.senl.nt.model.contextawareness;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.app.sdk.deepsky.contract.suggestion.SuggestionData;
import com.samsung.android.app.sdk.deepsky.suggestion.view.SuggestionView;
import com.samsung.android.app.sdk.deepsky.suggestion.view.SuggestionViewConfig;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.CALogger;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.IContextAwarenessResult;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.SuggestionInfo;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.SuggestionInfoFactory;

import java.util.List;

public class SuggestionViewWrapper extends FrameLayout {
    private static final String TAG = CALogger.createTag(SuggestionViewWrapper.class.getSimpleName());
    /**
     * Created once in init and never replaced, so every method below can use it without a null
     * check.
     */
    private SuggestionView mSuggestionView;
    private OnButtonClickListener mOnButtonClickListener;
    private OnExpiredListener mOnExpiredListener;
    private OnSwipeDismissListener mOnSwipeDismissListener;

    public interface OnExpiredListener {
        void onExpired(@NonNull String onDismissed);
    }

    public interface OnButtonClickListener {
        void onClick(SuggestionInfo info, int position);
    }

    public interface OnSwipeDismissListener {
        void onDismiss();
    }

    /**
     * Each constructor passes its arguments to the matching FrameLayout constructor and then runs
     * init, so the inner view exists before any public method can be called.
     */
    public SuggestionViewWrapper(@NonNull Context context) {
        super(context);
        init();
    }

    public SuggestionViewWrapper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SuggestionViewWrapper(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SuggestionViewWrapper(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Builds the inner view and hooks its three SDK callbacks to the wrapper's listener fields.
     * The fields are read when a callback fires, not when it is hooked, so listeners set later
     * still receive events.
     */
    private void init() {
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        // The inner view starts GONE, so nothing shows until a caller sets it VISIBLE, even after
        // a config is applied.
        mSuggestionView = new SuggestionView(getContext());
        mSuggestionView.setVisibility(View.GONE);
        addView(mSuggestionView, lp);

        mSuggestionView.setOnClickListener(new SuggestionView.OnSuggestionClickListener() {
            @Override
            public void onClick(@NonNull SuggestionData data, int buttonIndex) {
                LoggerBase.d(TAG, "onClick# " + data);
                if (mOnButtonClickListener != null) {
                    // The SDK data is converted to a SuggestionInfo only when a listener exists.
                    // The SDK's buttonIndex is passed on unchanged as the listener's position
                    // argument.
                    SuggestionInfo info = SuggestionInfoFactory.getInstance().makeSuggestionInfo(data);
                    mOnButtonClickListener.onClick(info, buttonIndex);
                }
            }
        });

        mSuggestionView.setOnExpiredListener(new SuggestionView.OnExpiredListener() {
            @Override
            public void onExpired(@NonNull String suggestionId) {
                ComposerLogger.log("onExpired# ", suggestionId, TAG);
                if (mOnExpiredListener != null) {
                    mOnExpiredListener.onExpired(suggestionId);
                }
            }
        });

        // Fired on a swipe dismiss, which updateSuggestionView enables in every config it builds.
        mSuggestionView.setOnDismissedListener(new SuggestionView.OnDismissedListener() {
            @Override
            public void onDismissed() {
                LoggerBase.d(TAG, "onDismissed# ");
                if (mOnSwipeDismissListener != null) {
                    mOnSwipeDismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * Reports on the inner view only; the wrapper's own visibility is not consulted.
     */
    public boolean isSuggestionViewVisible() {
        return (mSuggestionView.getVisibility() == VISIBLE);
    }

    /**
     * Unlike setSuggestionViewVisibility(GONE), this also drops the current config before hiding.
     * Callers that only want to hide the view temporarily should use the plain visibility setter.
     */
    public void setGoneState() {
        mSuggestionView.releaseViewConfig();
        setSuggestionViewVisibility(GONE);
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        mOnButtonClickListener = onButtonClickListener;
    }

    public void setOnExpiredListener(OnExpiredListener l) {
        mOnExpiredListener = l;
    }

    public void setOnSwipeDismissListener(OnSwipeDismissListener l) {
        mOnSwipeDismissListener = l;
    }

    public void setSuggestionViewVisibility(int visibility) {
        mSuggestionView.setVisibility(visibility);
    }

    /**
     * The result must be non-null because getSuggestionItem is called on it directly. The id lists
     * go to the builder as given.
     */
    public void updateSuggestionView(IContextAwarenessResult result,
                                     RemoteViews remoteViews,
                                     List<Integer> clickableIds,
                                     List<String> includedDataIds,
                                     List<String> excludedDataIds,
                                     int suggestionType) {
        // The config caps the view at one suggestion with one visible list item and turns on swipe
        // dismiss, which reaches OnSwipeDismissListener through the dismissed callback above.
        SuggestionViewConfig viewConfig = new SuggestionViewConfig.Builder(result.getSuggestionItem(), remoteViews, suggestionType)
                .addClickableId(clickableIds)
                .setMaxSuggestionCount(1)
                .setMaxListItemVisibleCount(1)
                .enableSwipeDismiss(true)
                .setIncludedDataId(includedDataIds)
                .setExcludedDataId(excludedDataIds)
                .build();

        // Applying a config does not change visibility; a hidden view stays hidden until
        // setSuggestionViewVisibility(VISIBLE).
        mSuggestionView.setViewConfig(viewConfig);
    }
}
