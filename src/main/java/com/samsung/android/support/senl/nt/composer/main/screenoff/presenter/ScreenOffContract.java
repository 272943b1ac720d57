/*
 * Declares the screen-off composer view. On top of the base view it accepts covered, guide, scroll
 * and menu-bar presenters through attach methods, and it can be asked for a new layout pass.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.presenter;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.CompContract;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.covered.CoveredPresenter;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.guide.GuidePresenter;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.menubar.MenuBarPresenter;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.scroll.ScrollPresenter;

public interface ScreenOffContract extends CompContract {
    interface IScreenOffView extends CompContract.IView {
        void attachCovered(CoveredPresenter coveredPresenter);

        void attachGuide(GuidePresenter guidePresenter);

        void attachScroll(ScrollPresenter scrollPresenter);

        /**
         * Takes no arguments, so callers only trigger a new layout pass and pass in no sizes.
         */
        void requestRelayout();

        void attachMenuBar(MenuBarPresenter menuBarPresenter);
    }
}
