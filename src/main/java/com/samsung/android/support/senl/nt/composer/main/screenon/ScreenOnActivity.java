/*
 * Hosts the screen-on composer fragment and records the window's freeform bounds so that a later
 * launch can reuse them. A decor-view layout listener caches the window's screen position and size
 * while the window is freeform. When a configuration change reports that the window has left
 * freeform, those cached freeform bounds are saved, because the live window no longer holds them.
 * On destroy the listener is removed and ScreenOnUtils saves the current bounds, which it does
 * only in freeform. Launch options are built by ScreenOnUtils from those saved values.
 */
package com.samsung.android.support.senl.nt.composer.main.screenon;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.composer.main.base.BaseComposerActivity;
import com.samsung.android.support.senl.nt.composer.main.base.view.BaseComposerFragment;
import com.samsung.android.support.senl.nt.composer.main.screenon.util.ScreenOnUtils;
import com.samsung.android.support.senl.nt.composer.main.screenon.view.ScreenOnFragment;

public class ScreenOnActivity extends BaseComposerActivity {
    /**
     * Starts true so that layouts before the first configuration change are cached. Only
     * onConfigurationChanged changes it.
     */
    private boolean mIsFreeForm = true;
    private final int[] mLocation = new int[2];
    private int mDecorViewWidth = 0;
    private int mDecorViewHeight = 0;
    private View mDecorView;
    private View.OnLayoutChangeListener mOnLayoutChangeListener;

    public static ActivityOptions getScreenOnNoteActivityOptions(Context context) {
        return ScreenOnUtils.getScreenOnInfo(context);
    }

    @Override
    public BaseComposerFragment createFragment() {
        return new ScreenOnFragment();
    }

    @Override
    public void initialize() {
        addFragment();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // mIsFreeForm is cleared here before the non-freeform layout pass runs, so the listener
        // stops updating the cache. The values saved below are therefore the last freeform bounds,
        // not the new full-window size.
        mIsFreeForm = WindowManagerCompat.getInstance().isFreeFormWindow(this);
        if (!mIsFreeForm) {
            ScreenOnUtils.saveScreenInfo(this, mDecorViewWidth, mDecorViewHeight, mLocation[0],
                    mLocation[1]);
        }
        super.onConfigurationChanged(config);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDecorView = getWindow().getDecorView();

        mOnLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Outside freeform the cache is left as it is, so it keeps the bounds to save. The
                // size comes from the layout bounds: left 0 and right 800 give a width of 800.
                if (mIsFreeForm) {
                    mDecorView.getLocationOnScreen(mLocation);
                    mDecorViewWidth = right - left;
                    mDecorViewHeight = bottom - top;
                }
            }
        };

        mDecorView.addOnLayoutChangeListener(mOnLayoutChangeListener);
    }

    @Override
    public void onDestroy() {
        // The listener is removed before saving, so no layout callback runs during teardown.
        // saveScreenInfo(Activity) returns at once unless the window is still freeform.
        mDecorView.removeOnLayoutChangeListener(mOnLayoutChangeListener);
        ScreenOnUtils.saveScreenInfo(this);
        super.onDestroy();
    }
}
