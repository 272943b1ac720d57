/*
 * Adds key repeat to the backspace button: a tap requests one backspace through the presenter and
 * logs an analytics event. A long press sets mIsLongClick and starts a self-reposting runnable on
 * a Handler, which requests another backspace every 100 ms. A touch listener clears the flag on
 * release or cancel, which stops the chain at its next run.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.directwrite.item;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.directwrite.DwToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;

public class DwMenuBackspace extends DwMenuItem {

    private static final int LONG_CLICK_DELAY_TIME = 100; // 100 ms

    private boolean mIsLongClick = false;
    private Handler mHandler;

    public DwMenuBackspace(View v) {
        super(v);
        // Handler() binds to the looper of the constructing thread, where the repeats then run.
        mHandler = new Handler();
    }

    @Override
    public void init(DwToolbarPresenter presenter) {
        super.init(presenter);
        mView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mIsLongClick = true;
                // The first repeat is posted without delay; returning true consumes the long click
                // so no extra click fires on release.
                mHandler.post(new BackSpaceRunnable());
                return true;
            }
        });
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (mIsLongClick && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                    mIsLongClick = false;
                }
                // Returns false so the view's own click and long-click handling still receives
                // every event.
                return false;
            }
        });
    }

    @Override
    public void onClicked() {
        mPresenter.requestDirectWritingActionBackspace();
        NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "4713");
    }

    public class BackSpaceRunnable implements Runnable {
        private BackSpaceRunnable() {
        }

        @Override
        public void run() {
            // Once the flag is cleared, the pending run does nothing and does not repost, ending
            // the chain.
            if (mIsLongClick) {
                mPresenter.requestDirectWritingActionBackspace();
                mHandler.postDelayed(new BackSpaceRunnable(), LONG_CLICK_DELAY_TIME);
            }
        }
    }
}
