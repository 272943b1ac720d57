/*
 * Base for one direct-write toolbar button wrapping its View. Subclasses supply onClicked, which
 * the click listener installed by init forwards to, and they use mPresenter, which stays null
 * until init runs. It also offers enabling with dimming, a horizontal center position for placing
 * the floating keyboard, and empty lifecycle hooks that subclasses may override.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.directwrite.item;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.directwrite.DwToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.util.CustomAccessibilityDelegate;

public abstract class DwMenuItem {
    private static final String TAG = Logger.createTag("DwMenuItem");

    /**
     * Alphas applied by setEnable: full opacity when enabled, 40 percent when disabled.
     */
    protected static final float ENABLED_ALPHA = 1.0F;
    protected static final float DISABLED_ALPHA = 0.4F;

    protected View mView;

    protected DwToolbarPresenter mPresenter;

    public static String getLogTag() {
        return TAG;
    }

    public int getColorTheme(int coeficient) {
        return 1;
    }

    public View getView() {
        return mView;
    }

    public void initAccessibilityDelegate() {
        Resources resources = mView.getResources();
        mView.setAccessibilityDelegate(new CustomAccessibilityDelegate(resources.getString(R.string.rich_text_font_color_popup_selected) + ", " + mView.getContentDescription(),
                resources.getString(R.string.rich_text_font_color_popup_not_selected) + ", " + mView.getContentDescription()));
    }

    /**
     * Window x of the view's center; a view at window x 100 with width 60 gives 100 + 60 / 2 =
     * 130.
     */
    public int getViewCenterPosition() {
        int[] position = new int[2];
        mView.getLocationInWindow(position);
        return position[0] + (mView.getWidth() / 2);
    }

    public void release() {
    }

    public DwMenuItem(View view) {
        mView = view;
    }

    public void setEnable(boolean enable) {
        // Returns early when the state is unchanged, so alpha is only touched on a real
        // transition.
        if (enable == mView.isEnabled()) {
            return;
        }
        mView.setEnabled(enable);
        mView.setAlpha(enable ? ENABLED_ALPHA : DISABLED_ALPHA);
    }

    /**
     * Must run before any click reaches onClicked, since subclasses call mPresenter there; the
     * tooltip copies the content description as it is at this moment.
     */
    public void init(DwToolbarPresenter dwToolbarPresenter) {
        mPresenter = dwToolbarPresenter;
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerBase.d(TAG, "onClick ");
                onClicked();
            }
        });
        ViewCompat.getInstance().setTooltipText(mView, mView.getContentDescription());
    }

    abstract public void onClicked();

    public boolean onBackPressed() {
        return false;
    }

    public void onUpdate() {
        // Nothing to do here
    }

    public void onDetach() {
        // Nothing to do here
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Nothing to do here
    }

    public void restore(@NonNull Bundle savedInstanceState) {
        // Nothing to do here
    }

}
