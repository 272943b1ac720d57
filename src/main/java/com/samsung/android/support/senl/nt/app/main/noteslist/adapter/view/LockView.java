/*
 * Manages a note row's lock indicator: a lock icon, and a progress view that replaces it while the
 * note is being unlocked. inflateLockView obtains the container on first call, using a different
 * layout id in simple view mode, and caches the icon and progress views. setLockState then swaps
 * which of the two is shown. In grid view mode, touches on the lock icon are forwarded to the
 * OnHolderTouchListener passed on that first call. setVisibility resets to the locked state before
 * applying a visibility to the whole indicator.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.adapter.view;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.base.common.displaydata.ContentUtils;

public class LockView {

    private final View mItemView;
    private final int mViewMode;
    private View mLockContainer;
    private View mLockIcon;
    private View mUnlockProgress;

    public LockView(@NonNull final View view, final int viewMode) {
        mItemView = view;
        mViewMode = viewMode;
    }

    /**
     * Runs only from the first-inflation branch, so listeners are attached once. They are attached
     * only in grid mode, and only when the layout provided a lock_icon view.
     */
    private void setTouchListener(final OnHolderTouchListener onHolderTouchListener) {
        if (ContentUtils.isGridViewMode(mViewMode) && mLockIcon != null) {
            mLockIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHolderTouchListener.onClick();
                }
            });
            mLockIcon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return onHolderTouchListener.onLongClick();
                }
            });
            mLockIcon.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onHolderTouchListener.onTouch(event);
                }
            });
            mLockIcon.setOnContextClickListener(new View.OnContextClickListener() {
                @Override
                public boolean onContextClick(View v) {
                    return onHolderTouchListener.onContextClick();
                }
            });
        }
    }

    public void inflateLockView(final boolean isUnlocking,
                                final OnHolderTouchListener onHolderTouchListener) {
        if (mLockContainer == null) {
            if (ContentUtils.isSimpleViewMode(mViewMode)) {
                mLockContainer = ViewModeUtils.getInflatedView(mItemView, R.id.lock_container, R.id.inflate_lock_container);
            } else {
                mLockContainer = ViewModeUtils.getInflatedView(mItemView, R.id.lock_icon_view, R.id.inflate_lock_icon_view);
            }

            mLockIcon = mLockContainer.findViewById(R.id.lock_icon);
            // The listener is captured only on the first call; listeners passed to later
            // inflateLockView calls are ignored.
            setTouchListener(onHolderTouchListener);
            ViewCompat.getInstance().setTooltipText(mLockIcon, mItemView.getResources().getString(R.string.locked_notes));

            mUnlockProgress = mLockContainer.findViewById(R.id.progress_converting);
        }

        mLockContainer.setVisibility(View.VISIBLE);
        // Runs on every call, including repeated ones, so the icon or progress state always
        // matches the latest isUnlocking.
        setLockState(isUnlocking);
    }

    /**
     * The null checks make this a no-op before inflateLockView has run, which setVisibility relies
     * on.
     */
    public void setLockState(final boolean isUnlocking) {
        if (isUnlocking) {
            if (mLockIcon != null) {
                mLockIcon.setVisibility(View.GONE);
            }
            if (mUnlockProgress != null) {
                mUnlockProgress.setVisibility(View.VISIBLE);
            }
        } else {
            if (mLockIcon != null) {
                mLockIcon.setVisibility(View.VISIBLE);
            }
            if (mUnlockProgress != null) {
                mUnlockProgress.setVisibility(View.GONE);
            }
        }
    }

    public void setVisibility(final int visibility) {
        // The locked state is restored before the visibility is applied. When the container was
        // never inflated, this call does nothing and the method ends.
        setLockState(false);
        if (mLockContainer != null) {
            mLockContainer.setTag(null);
            mLockContainer.setVisibility(visibility);
            mLockIcon.setVisibility(visibility);
            mUnlockProgress.setVisibility(visibility);
        }
    }
}
