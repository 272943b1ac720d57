/*
 * Supplies a side-panel helper for AI results that does nothing. create ignores its version
 * argument and returns a new AiResultViewOnSidePanelCompatPureImpl each time, and that class's
 * init and closeSidePanel have empty bodies.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.view;

import android.app.Activity;
import android.view.View;

public class AbsAiResultViewOnSidePanelCompatImplFactory {
    public interface IAiResultViewOnSidePanelCompatImpl {

        void init(Activity activity, View targetView);

        void closeSidePanel();
    }

    public IAiResultViewOnSidePanelCompatImpl create(int AiResuilVersion) {
        return new AiResultViewOnSidePanelCompatPureImpl();
    }

    /**
     * AI 결과 관련 Util
     */
    public static class AiResultViewOnSidePanelCompatPureImpl implements IAiResultViewOnSidePanelCompatImpl {
        /**
         * The private constructor lets only the enclosing factory create instances.
         */
        private AiResultViewOnSidePanelCompatPureImpl() {
        }

        @Override
        public void init(Activity activity, View targetView) {
        }

        @Override
        public void closeSidePanel() {
        }

    }
}
