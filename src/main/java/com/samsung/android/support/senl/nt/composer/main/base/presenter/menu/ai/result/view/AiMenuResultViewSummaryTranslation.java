/*
 * Translation page for a translated summary. It reuses the general translation page unchanged and
 * only adds an accessor that casts the held translation to SummaryTranslation.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.SummaryTranslation;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.Translation;

public class AiMenuResultViewSummaryTranslation extends AiMenuResultViewTranslation {
    public AiMenuResultViewSummaryTranslation(Translation translation, AiMenuResultCommonViews commonViewSet, Contract contract) {
        super(translation, commonViewSet, contract);
    }

    /**
     * Throws ClassCastException if the page was built with a plain Translation.
     */
    private SummaryTranslation getSummaryTranslation() {
        return (SummaryTranslation) mTranslation;
    }
}
