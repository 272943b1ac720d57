/*
 * Shows the original, uncorrected note beside the spelling-correction result, using
 * SpellingCorrection as the data source for the shared origin view. The constructor asks the
 * presenter to build the origin note. initView then loads that note, lays out from the result
 * layout's measured size, and on tablet layouts adds scroll restore.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import android.content.res.Configuration;
import android.view.View;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AiMenuContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.SpellingCorrection;

public class AiMenuResultViewCorrectionOrigin extends AiMenuResultViewOriginAbs {
    private final SpellingCorrection mSpellingCorrection;

    public AiMenuResultViewCorrectionOrigin(SpellingCorrection spellingCorrection, boolean isTabletLayout) {
        super(isTabletLayout);
        mSpellingCorrection = spellingCorrection;
        // Runs at construction so the original note has been built before getReferenceNote or
        // initView read it.
        mSpellingCorrection.makeOriginNote();
    }

    @Override
    public AiMenuContract.IAiAction getAction() {
        return mSpellingCorrection;
    }

    @Override
    public SpenWNote getReferenceNote() {
        return mSpellingCorrection.getOriginalNote();
    }

    @Override
    public void initView(View container, View rootView, AiMenuResultCommonViews commonViews) {
        super.initView(container, rootView, commonViews);

        setNote(mSpellingCorrection.getOriginalNote(), mSpellingCorrection.getSrcContentInfo().mIsBGColorInverted);
        // The measured sizes are 0 if the result layout has not been measured yet.
        final boolean isLandscape = container.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        final View rootLayoutView = container.findViewById(R.id.ai_menu_result_layout);
        updateLayout(isLandscape, rootLayoutView.getMeasuredWidth(), rootLayoutView.getMeasuredHeight());
        // Scroll restore is set up only for tablet layouts.
        if (mIsTabletLayout) {
            mRestoreSpenEditViewScroll = new RestoreSpenEditViewScroll(mSimpleEditView, mSpellingCorrection.getHandler());
        }
    }
}
