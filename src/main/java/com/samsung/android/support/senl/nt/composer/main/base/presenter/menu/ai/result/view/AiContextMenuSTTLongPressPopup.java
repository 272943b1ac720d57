/*
 * Shows a small popup at a touch point inside a root view. The constructor adds a transparent 1×1
 * anchor view at (x, y) to the root, because the popup is positioned relative to a view. show
 * wires item clicks and dismiss handling, measures the content, and drops the popup centred
 * horizontally above the anchor. Each dismissal removes the anchor from the root and notifies the
 * popup listener. A null root makes the constructor return before creating anything.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.composer.R;

public class AiContextMenuSTTLongPressPopup {
    private static final String TAG = "AiContextMenuSTTLongPressPopup";
    private static final int ELEVATION = 8;

    private View mPopupView;
    private PopupWindow mPopupWindow;
    private View mAnchorView;
    private ViewGroup mRootView;
    private OnItemClickListener mOnItemClickListener;
    private OnPopupListener mOnPopupListener;

    /**
     * x and y are in the root's coordinate space, since setX and setY position the anchor within
     * its parent.
     */
    public AiContextMenuSTTLongPressPopup(@Nullable ViewGroup rootView, float x, float y) {
        if (rootView == null) {
            return;
        }
        mRootView = rootView;
        mPopupView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.ai_menu_context_result_stt_long_press_popup_layout, null);
        // The last argument makes the window focusable.
        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Log.d(TAG, "root width : " + rootView.getWidth() + " / root height :" + rootView.getHeight());

        mAnchorView = new View(mRootView.getContext());
        mAnchorView.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        mAnchorView.setBackgroundColor(Color.TRANSPARENT);
        mRootView.addView(mAnchorView);
        mAnchorView.setX(x);
        mAnchorView.setY(y);
    }

    /**
     * Each direct child of the popup layout counts as one item. The listener field is read at
     * click time, so setting it after show still takes effect.
     */
    private void applyOnItemClickListener() {
        int childCount = ((ViewGroup) mPopupView).getChildCount();
        for (int i = 0; i < childCount; i++) {
            ((ViewGroup) mPopupView).getChildAt(i).setOnClickListener(view -> {
                if (mOnItemClickListener == null) {
                    return;
                }
                mOnItemClickListener.onItemClick(view);
            });
        }
    }

    private void applyOnPopupListener() {
        // The anchor's removal is tied to dismissal, so however the popup closes, the temporary
        // view leaves the root.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mRootView.removeView(mAnchorView);
                if (mOnPopupListener != null) {
                    mOnPopupListener.onDismiss();
                }
            }
        });
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public View getView() {
        return mPopupView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnPopupListener(OnPopupListener listener) {
        this.mOnPopupListener = listener;
    }

    public void show() {
        applyOnItemClickListener();
        applyOnPopupListener();

        // These positions are only logged. Placement comes from the anchor view itself.
        float x = mAnchorView.getX();
        float y = mAnchorView.getY();

        mPopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Log.d(TAG, "popupWindow: " + mPopupWindow.getContentView().getMeasuredWidth() + " / " + mPopupWindow.getContentView().getMeasuredHeight() +
                " x/y " + x + "/" + y);

        mPopupWindow.setElevation(ELEVATION);
        int anchorMarginPx = (int) ResourceUtils.convertDpToPixel(mAnchorView.getContext(), 12);
        // Centring uses integer division: an anchor width of 1 and a popup width of 300 give an x
        // offset of -149. The y offset lifts the popup above the anchor: a height of 200 with 12
        // dp = 36 px gives -236.
        mPopupWindow.showAsDropDown(mAnchorView, (mAnchorView.getWidth() - mPopupWindow.getContentView().getMeasuredWidth()) / 2,
                -mPopupWindow.getContentView().getMeasuredHeight() - anchorMarginPx);

        // onShow fires right after showAsDropDown returns.
        if (mOnPopupListener != null) {
            mOnPopupListener.onShow();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public interface OnPopupListener {
        void onDismiss();

        void onShow();
    }
}
