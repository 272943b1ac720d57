/*
 * Shows the original note a summary was made from, using the shared origin page base. The
 * constructor asks the summarization to build its origin note at once, so the action must be
 * non-null. initView runs the base setup, then loads that original note with the source's
 * background-inversion flag. It sizes the layout from the measured result stub and ties scroll
 * restoration to the action's handler.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import android.content.res.Configuration;
import android.view.View;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AiMenuContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.Summarization;

public class AiMenuResultViewSummaryOrigin extends AiMenuResultViewOriginAbs {
    private final Summarization mSummarization;

    public AiMenuResultViewSummaryOrigin(Summarization summarization, boolean isLargeScreen) {
        super(isLargeScreen);
        mSummarization = summarization;
        mSummarization.makeOriginNote();
    }

    @Override
    public AiMenuContract.IAiAction getAction() {
        return mSummarization;
    }

    @Override
    public SpenWNote getReferenceNote() {
        return mSummarization.getOriginalNote();
    }

    @Override
    public void initView(View rootView, View contentView, AiMenuResultCommonViews commonViewSet) {
        super.initView(rootView, contentView, commonViewSet);

        setNote(mSummarization.getOriginalNote(), mSummarization.getSrcContentInfo().mIsBGColorInverted);
        boolean isLandscape = rootView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        View stubView = rootView.findViewById(R.id.ai_menu_result_layout);
        // Measured sizes are 0 if the stub has not been measured yet.
        updateLayout(isLandscape, stubView.getMeasuredWidth(), stubView.getMeasuredHeight());

        mRestoreSpenEditViewScroll = new AbsAiActionResultView.RestoreSpenEditViewScroll(mSimpleEditView, mSummarization.getHandler());
    }
}
