/*
 * Declares the callbacks a scroll view must implement so the scroll presenter can set it up, pass
 * on configuration changes, change its visibility and tear it down.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.scroll;

public interface ScrollContract {
    interface IView {
        void init(int scrollUpVisibility, boolean onFocused);
        void onConfigurationChanged(int orientation, boolean isFolded);
        void onDestroy();
        void updateVisibility(int visibility, int duration);
    }
}
