/*
 * Declares the callbacks a guide view receives: initial setup, configuration changes, teardown and
 * visibility updates.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.guide;

public interface GuideContract {

    interface IView {
        void init(int layoutVisibility, boolean isSupportAop);

        void onConfigurationChanged(int layoutVisibility, boolean isSupportAop);

        void onDestroy();

        void updateVisibility(int layoutVisibility);
    }
}
