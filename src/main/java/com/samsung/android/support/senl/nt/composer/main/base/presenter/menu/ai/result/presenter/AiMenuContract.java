/*
 * Groups the interfaces for an AI result menu: a view that is shown, resized and hidden,
 * containers told about result state, result pages that inflate and lay out their own views,
 * actions that copy, overwrite or add a result, and listeners for progress, completion and
 * failure. Only declarations live here, and each default method in the container interfaces has an
 * empty body.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view.AiMenuResultCommonViews;

public interface AiMenuContract {
    /**
     * Contract for the menu window; the two-argument show overload adds an animation flag and a
     * width that callers may pass as null.
     */
    interface IView {
        void show(Activity activity);

        void show(Activity activity, boolean withAnim, Integer width);

        void expandView();

        void minimizeView();

        void hide();

        boolean isShowing();

        void setEnableReplace(boolean isEnabled);

        void setDisableSettingBtn();

        void updateNewAiAction();

        int getCurrentPageIndex();

        void onSaveInstanceState(@NonNull Bundle outState);

        void showNormalProgress();

        void hideNormalProgress();
    }

    /**
     * Receives result and error flags from result pages; the streaming and continuous-result hooks
     * default to no-ops, so only containers that need them override them.
     */
    interface IAiActionResultContainer {
        void updateResultState(boolean hasResult, boolean hasError);

        default void updateStreamingState() {
        }

        default void updateContinuesResultState(boolean hasResult) {
        }

        Activity getActivity();
    }

    /**
     * A single result page: inflateView creates its views, initView binds them to the shared
     * content, bottom menu and common views, and updateLayout sizes it from the given minimum and
     * maximum heights.
     */
    interface IAiActionResultView {
        void initView(View contentView, View bottomMenuView, AiMenuResultCommonViews commonViews);

        void updateLayout(boolean visible, int contentMinimumHeight, int recyclerViewMaxHeight);

        void setTitle(TextView title, View container);

        int getContentHeight();

        void onPageSelected();

        IAiAction getAction();

        boolean isInitialized();

        void clear();

        boolean isBottomMenuSupported();

        View inflateView(ViewGroup parent);

        void onOrientationChanged(int orientation);
    }

    /**
     * Operations on one result; getResultToCopy hands back the result text box, and restoreState
     * rebuilds state from a Bundle together with the source content info.
     */
    interface IAiAction {
        void addTo(ResultOperation.AddTo addTo);

        void copy();

        boolean canDoAction();

        String getDetailSAAiType();

        void onSaveInstanceState(@NonNull Bundle outState);

        void overwrite();

        SpenObjectTextBox getResultToCopy();

        SrcContentInfo getSrcContentInfo();

        void restoreState(Bundle outState, SrcContentInfo srcContentInfo);
    }

    /**
     * Extends the result container with speech-to-text hooks; only executeSummarize must be
     * implemented, and the others default to no-ops.
     */
    interface IAiActionSTTResultContainer extends IAiActionResultContainer {
        default void executeTranscribeAgain() {
        }

        default void onVoiceInfoChanged() {
        }

        void executeSummarize(boolean isSummarized);

        default void onTabSelected(int index) {
        }
    }

    /**
     * Callbacks for a request's lifecycle; onCompleted and onNextCompleted each report success as
     * a boolean, while onFailed carries a message.
     */
    interface ResultListener {
        void onProgressing();

        void onCompleted(boolean isSuccess);

        void onNextCompleted(boolean isSuccess);

        void onFailed(String errorMessage);
    }

    interface STTTranslateResultListener {
        void onTranslateCompleted(boolean hasResult, int resultCount);

        void onTranslateFailed(String errorMessage);
    }
}
