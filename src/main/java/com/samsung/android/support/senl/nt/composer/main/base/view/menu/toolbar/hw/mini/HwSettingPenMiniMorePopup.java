/*
 * Builds a small pop-up menu with add, delete and rotate entries. The menu is inflated once into
 * the given container, brought to the front and kept hidden until show is called. show chooses
 * which of add and delete appear and animates the popup in. Each entry click goes to the single
 * OnClickListener set through setOnClickListener and then closes the popup. Showing and hiding
 * both run inOutVI before the visibility change so that the transition captures it; the rotate
 * entry skips that step and hides without animation.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.mini;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.transition.TransitionManager;

import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.common.HwInOutVI;

class HwSettingPenMiniMorePopup {

    View mHwSettingPopup;
    ViewGroup mPopupContainer;
    View mAddView;
    View mDeleteView;
    View mRotateView;
    ViewGroup mContainer;
    /**
     * Receives the entry clicks. While it is null, clicks do nothing and the popup stays open.
     */
    OnClickListener mOnClickListener;

    public interface OnClickListener {
        void onAddClick(View view);

        void onDeleteClick(View view);

        void onRotateClick(View view);
    }

    public HwSettingPenMiniMorePopup(@NonNull ViewGroup container) {
        mContainer = container;
        init();
    }

    public View getView() {
        return mHwSettingPopup;
    }

    /**
     * Returns at once when the popup already exists, so repeated calls never inflate a second copy
     * or add it to the container again.
     */
    public void init() {
        if (mHwSettingPopup != null) {
            return;
        }

        // Inflated with no parent. It joins mContainer only at the end of this method, after every
        // entry has its click handler.
        mHwSettingPopup = LayoutInflater.from(mContainer.getContext()).inflate(R.layout.comp_hw_setting_popup, null);
        mPopupContainer = mHwSettingPopup.findViewById(R.id.popup_container);

        mAddView = mHwSettingPopup.findViewById(R.id.add);
        mAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onAddClick(v);
                    hide();
                }
            }
        });

        mDeleteView = mHwSettingPopup.findViewById(R.id.delete);
        mDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onDeleteClick(v);
                    hide();
                }
            }
        });

        mRotateView = mHwSettingPopup.findViewById(R.id.rotate);
        mRotateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onRotateClick(v);
                    // Unlike add and delete, rotate closes the popup through the static path with
                    // animation turned off.
                    hideImmediately(HwSettingPenMiniMorePopup.this);
                }
            }
        });

        mContainer.addView(mHwSettingPopup);
        mHwSettingPopup.bringToFront();
        // Starts hidden; show makes it visible.
        mHwSettingPopup.setVisibility(View.GONE);
    }

    public void show(boolean enableAdd, boolean enableDelete) {
        mAddView.setVisibility(enableAdd ? View.VISIBLE : View.GONE);
        mDeleteView.setVisibility(enableDelete ? View.VISIBLE : View.GONE);
        inOutVI();
        mHwSettingPopup.setVisibility(View.VISIBLE);
    }

    public boolean hide() {
        return internalHide(true);
    }

    public static void hideImmediately(HwSettingPenMiniMorePopup instance) {
        instance.internalHide(false);
    }

    private boolean internalHide(boolean animation) {
        // isShown is false when this view or any of its ancestors is not visible, so hiding an
        // already hidden popup returns false and changes nothing.
        if (!mHwSettingPopup.isShown()) {
            return false;
        }

        if (animation) {
            inOutVI();
        }

        mHwSettingPopup.setVisibility(View.GONE);
        return true;
    }

    private void inOutVI() {
        // Ends any transition still running on the container, so a quick show followed by a hide
        // starts from a settled state.
        TransitionManager.endTransitions(mPopupContainer);
        if (mPopupContainer.isLaidOut()) {
            // When the container has been laid out, the delayed transition animates the visibility
            // change that the caller makes right after this call.
            TransitionManager.beginDelayedTransition(mPopupContainer, new HwInOutVI());
        } else {
            // Before the first layout there is nothing to transition from, so the animator is
            // started on the next pre-draw instead. The listener removes itself first, so it runs
            // only once.
            mPopupContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mPopupContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                    new HwInOutVI(1).getAnimator(mPopupContainer).start();
                    return true;
                }
            });
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }
}
