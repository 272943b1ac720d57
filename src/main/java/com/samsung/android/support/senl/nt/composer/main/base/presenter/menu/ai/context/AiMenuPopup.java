/*
 * Shows a floating AI context menu beside an anchor view and forwards each button tap to a
 * caller-supplied OnClickListener. init must run before show, because building the window queries
 * the presenter and every tap calls the listener. Each show call dismisses any open menu, inflates
 * a fresh layout and PopupWindow, and sets which buttons are visible for the given page. It then
 * measures the content to centre the menu horizontally on the anchor and to place it below or
 * above. Every button handler, and the auto-format type choice, closes the menu after notifying
 * the listener.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.context;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.samsung.android.support.senl.cm.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AutoFormat;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view.AutoFormatTypeListWindow;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.option.common.OptionMenuPopupWindowHelper;

public class AiMenuPopup {
    private static final String TAG = Logger.createTag("AiMenuPopup", "AMT");

    /**
     * Replaced on every show. It is null until the first show, which isShowing treats as not
     * showing.
     */
    private PopupWindow mPopupWindow;
    private AiContextMenuPresenter mPresenter;
    private OnClickListener mClickListener;

    private View mAutoFormatButton;
    private View mSummarizeButton;
    private View mSpellingButton;
    private View mTranslateButton;
    private View mAiDrawingButton;
    /**
     * Secondary list for picking an auto-format type, created anew on each tap of the auto-format
     * button.
     */
    private AutoFormatTypeListWindow mListPopupWindow;

    public interface OnClickListener {
        void onClickAiDrawing(View v);

        void onClickAutoFormatMeeting(View v);

        void onClickAutoFormatNormal(View v);

        void onClickSummarize(View v);

        void onClickSpellingCorrection(View v);

        void onClickTranslate(View v);

        void onClickSTT(View v);
    }

    public void init(AiContextMenuPresenter presenter, OnClickListener clickListener) {
        mPresenter = presenter;
        mClickListener = clickListener;
    }

    public boolean isShowing() {
        if (null == mPopupWindow) {
            return false;
        }
        return mPopupWindow.isShowing();
    }

    /**
     * Does nothing before the first show or once the window is already gone.
     */
    public void hide() {
        if (!isShowing()) {
            return;
        }
        mPopupWindow.dismiss();
    }

    /**
     * Inflates the layout without a parent, wires each button, and wraps the result in a
     * WRAP_CONTENT PopupWindow. mPresenter must already be set, because AI drawing visibility is
     * decided here.
     */
    private void initWindow(Context context) {
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.ai_menu_context_style_layout, null, false);

        mAutoFormatButton = contentView.findViewById(R.id.ai_menu_btn_autoformat);
        mAutoFormatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListPopupWindow = new AutoFormatTypeListWindow(true);
                mListPopupWindow.initAutoFormatTypeListWindow(
                        v,
                        new AutoFormatTypeListWindow.OnItemClickListener() {
                            @Override
                            public void onItemClick(AutoFormat.FormatType formatType) {
                                // Meeting goes to its own callback, and every other format type
                                // goes to onClickAutoFormatNormal. Both callbacks receive the
                                // auto-format button as the view, not the list item.
                                if (formatType.equals(AutoFormat.FormatType.Meeting)) {
                                    mClickListener.onClickAutoFormatMeeting(v);
                                } else {
                                    mClickListener.onClickAutoFormatNormal(v);
                                }
                                hide();
                            }
                        });
                mListPopupWindow.show(null);
            }
        });

        mSummarizeButton = contentView.findViewById(R.id.ai_menu_btn_summarize);
        mSummarizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onClickSummarize(v);
                hide();
            }
        });

        mSpellingButton = contentView.findViewById(R.id.ai_menu_btn_spelling_correction);
        mSpellingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onClickSpellingCorrection(v);
                hide();
            }
        });

        mTranslateButton = contentView.findViewById(R.id.ai_menu_btn_translate);
        mTranslateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onClickTranslate(v);
                hide();
            }
        });

        mAiDrawingButton = contentView.findViewById(R.id.ai_menu_btn_drawing);
        if (mPresenter.canShowAiDrawingMenu()) {
            mAiDrawingButton.setVisibility(View.VISIBLE);
            mAiDrawingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickListener.onClickAiDrawing(v);
                    hide();
                }
            });
        } else {
            mAiDrawingButton.setVisibility(View.GONE);
        }

        mPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        OptionMenuPopupWindowHelper.setDefaultState(
                mPopupWindow,
                contentView.getContext());
    }

    /**
     * Decides visibility per page. When canStartForPdf is true, auto-format and spelling are
     * hidden. Otherwise auto-format shows, and spelling shows only outside writing mode and when
     * the page has body text. Spelling starts hidden so every branch leaves it in a defined state.
     */
    private void initMenuState(int pageIndex) {
        mSpellingButton.setVisibility(View.GONE);

        if (mPresenter.canStartForPdf(pageIndex)) {
            mAutoFormatButton.setVisibility(View.GONE);
        } else {
            mAutoFormatButton.setVisibility(View.VISIBLE);
            if (!mPresenter.isWritingMode() && mPresenter.hasBodyText(pageIndex)) {
                mSpellingButton.setVisibility(View.VISIBLE);
            }
        }

        if (mPresenter.canShowAiDrawingMenu()) {
            mAiDrawingButton.setVisibility(View.VISIBLE);
        } else {
            mAiDrawingButton.setVisibility(View.GONE);
        }
    }

    public void show(View anchorView, int pageIndex) {
        hide();
        initWindow(anchorView.getContext());
        initMenuState(pageIndex);

        // Measuring with UNSPECIFIED gives the content's natural size before the window is shown,
        // which both offsets below depend on.
        mPopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // Centres the menu on the anchor. A 200 px anchor with 300 px content gives (200 - 300) /
        // 2 = -50, shifting the menu 50 px left; a wider anchor gives a positive shift.
        int xOff = (anchorView.getWidth() - mPopupWindow.getContentView().getMeasuredWidth()) / 2;

        Rect rootViewRect = new Rect();
        anchorView.getRootView().getGlobalVisibleRect(rootViewRect);

        Rect anchorViewRect = new Rect();
        anchorView.getGlobalVisibleRect(anchorViewRect);

        // The gap between anchor and menu, for example 36 px at a density of 3.
        int dp12 = (int) ResourceUtils.convertDpToPixel(anchorView.getContext(), 12);

        // Below the anchor by default, above it when the anchor sits in the lower half of the root view
        int yOff = anchorView.getHeight() + dp12;
        // Example: a root rect with top 0 and height 2000 has its midpoint at 1000. An anchor
        // whose top is 1200 takes this branch, and with 400 px content and a 36 px gap yOff
        // becomes -436. An anchor at top 600 keeps yOff at anchor height plus gap.
        if (rootViewRect.top + rootViewRect.height() / 2 < anchorViewRect.top) {
            yOff = -1 * (mPopupWindow.getContentView().getMeasuredHeight() + dp12);
        }

        mPopupWindow.showAsDropDown(anchorView, xOff, yOff);
    }
}
