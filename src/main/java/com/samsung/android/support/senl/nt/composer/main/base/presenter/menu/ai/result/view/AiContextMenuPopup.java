/*
 * Builds and places a floating menu of AI actions: auto format, spelling correction, summarize and
 * translate. init must run first: it inflates the layout, wires each button to the supplied
 * OnClickListener, and creates the PopupWindow. Before that, hide and show do nothing and
 * isShowing returns false. Auto format is gated by checkLimitationAutoFormat and opens a second
 * list window, created lazily on first use, where choosing Meeting or any other type calls the
 * matching callback. After each action's callback, the popup is hidden. show places the popup so
 * its right edge lines up with the anchor's right edge plus a margin, starting above the anchor's
 * top.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AutoFormat;

public class AiContextMenuPopup {
    PopupWindow mPopupWindow;
    /**
     * Created on the first permitted auto-format click and reused afterwards, so its item listener
     * is bound only once.
     */
    @Nullable AutoFormatTypeListWindow mListPopupWindow;
    OnClickListener mClickListener;

    /**
     * checkLimitationAutoFormat returning false stops the auto-format list from opening at all.
     */
    public interface OnClickListener {
        boolean checkLimitationAutoFormat();
        void onClickAutoFormatMeeting();
        void onClickAutoFormatNormal();
        void onClickSpellingCorrection();
        void onClickSummarize();
        void onClickTranslate();
    }

    /**
     * Only the top padding of the first view and the bottom padding of the last view change. When
     * both are the same single view, it gets both. A null top view means no child was visible, so
     * nothing changes.
     */
    private static void updateTopBottomPadding(View topView, View bottomView) {
        if (topView == null) {
            return;
        }
        Resources resources = topView.getResources();
        int paddingTopBottom = resources.getDimensionPixelSize(R.dimen.ai_menu_context_top_bottom_padding);
        topView.setPadding(topView.getPaddingLeft(), paddingTopBottom, topView.getPaddingRight(), topView.getPaddingBottom());
        if (bottomView != null) {
            bottomView.setPadding(bottomView.getPaddingLeft(), bottomView.getPaddingTop(), bottomView.getPaddingRight(), paddingTopBottom);
        }
    }

    /**
     * The first visible child becomes the top view and the last visible child becomes the bottom
     * view. For example, with children A (gone), B, C, D (gone), B gets the top padding and C gets
     * the bottom padding.
     */
    public static void updateTopBottomPadding(ViewGroup container) {
        if (container == null) {
            return;
        }
        int count = container.getChildCount();
        View topView = null;
        View bottomView = null;
        for (int i = 0; i < count; i++) {
            View childView = container.getChildAt(i);
            if (childView.getVisibility() == View.VISIBLE) {
                if (topView == null) {
                    topView = childView;
                }
                bottomView = childView;
            }
        }
        updateTopBottomPadding(topView, bottomView);
    }

    private void initView(@NonNull ViewGroup parentView) {
        parentView.findViewById(R.id.ai_menu_btn_autoformat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mClickListener.checkLimitationAutoFormat()) {
                    return;
                }
                if (mListPopupWindow == null) {
                    mListPopupWindow = new AutoFormatTypeListWindow(true);
                    // The list is built against the first clicked button v and keeps that binding
                    // for later shows.
                    mListPopupWindow.initAutoFormatTypeListWindow(v, new AutoFormatTypeListWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(AutoFormat.FormatType type) {
                            if (type.equals(AutoFormat.FormatType.Meeting)) {
                                mClickListener.onClickAutoFormatMeeting();
                            } else {
                                mClickListener.onClickAutoFormatNormal();
                            }
                            // Choosing a format also closes the main menu, not only the list.
                            hide();
                        }
                    });
                }
                mListPopupWindow.show(null);
            }
        });
        parentView.findViewById(R.id.ai_menu_btn_spelling_correction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onClickSpellingCorrection();
                hide();
            }
        });
        parentView.findViewById(R.id.ai_menu_btn_summarize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onClickSummarize();
                hide();
            }
        });
        parentView.findViewById(R.id.ai_menu_btn_translate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onClickTranslate();
                hide();
            }
        });
        // Runs once at init, using the visibility each child has just after inflation.
        updateTopBottomPadding((ViewGroup) parentView.findViewById(R.id.ai_context_inner_container));
    }

    private void initWindow(Context context, @NonNull View contentView) {
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setClippingEnabled(true);
        // Focusable together with outside-touchable lets a touch outside the window dismiss it.
        // INPUT_METHOD_NOT_NEEDED keeps the soft keyboard from being involved.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        mPopupWindow.setOverlapAnchor(true);
        mPopupWindow.setBackgroundDrawable(context.getDrawable(R.drawable.ai_menu_toolbar_bg));
        mPopupWindow.setElevation(8f);
        mPopupWindow.setAnimationStyle(R.style.MorePopupEnterExitAnimation);

    }

    public void hide() {
        if (mPopupWindow == null) {
            return;
        }
        mPopupWindow.dismiss();
    }

    public void init(Context context, OnClickListener listener) {
        mClickListener = listener;
        // Inflated with no parent, so the popup window itself owns the root view.
        ViewGroup parentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.ai_menu_context_style_layout, null, false);
        initView(parentView);
        initWindow(context, parentView);
    }

    public boolean isShowing() {
        if (mPopupWindow == null) {
            return false;
        }
        return mPopupWindow.isShowing();
    }

    public void show(View anchorView) {
        if (mPopupWindow == null) {
            return;
        }
        // Measured with unspecified specs so the natural width is known before the window is
        // placed.
        mPopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int contentMeasuredWidth = mPopupWindow.getContentView().getMeasuredWidth();
        Rect targetRect = new Rect();
        anchorView.getGlobalVisibleRect(targetRect);
//      convert dp to pixel
        int yTopMargin = (int) ResourceUtils.convertDpToPixel(anchorView.getContext(), 12);
        int xMarginFromEndEdge = (int) ResourceUtils.convertDpToPixel(anchorView.getContext(), 10);
        // Global coordinates are used. For example, with anchor right 1000, a 10 dp margin of 30
        // px at density 3, and a content width of 400, x = 630. The popup top sits 12 dp (36 px)
        // above the anchor top.
        mPopupWindow.showAtLocation(anchorView.getRootView(), Gravity.NO_GRAVITY,
                targetRect.right + xMarginFromEndEdge - contentMeasuredWidth,
                targetRect.top - yTopMargin);

    }
}
