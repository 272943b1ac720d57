/*
 * Builds the notes-assist popup and anchors it to the toolbar's notes-assist button, offering only
 * summarize and translate. showPopup hands the work to AiCommonUtil.executeActionAiNotice as a
 * callback, which then inflates the layout, creates the PopupWindow and positions it. mPopupWindow
 * is the shared state: initSubMenu creates it and hidePopup dismisses and nulls it. Picking an
 * item closes the popup before the presenter runs the action.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.option;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuNotesAssistPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.option.common.OptionMenuPopupWindowHelper;

public class OptionMenuNotesAssist {
    private PopupWindow mPopupWindow;
    private final OptionMenuNotesAssistPresenter mPresenter;

    public OptionMenuNotesAssist(OptionMenuPresenter presenter) {
        mPresenter = presenter.getOptionMenuNotesAssistPresenter();
    }

    private int getXOffset(View notesAssistBtn) {
        // Measuring with zero specs (UNSPECIFIED) gives the content's natural size; getYOffset
        // relies on this measurement having happened.
        mPopupWindow.getContentView().measure(0, 0);
        boolean rtl = LocaleUtils.isRTLMode();
        int m = notesAssistBtn.getWidth();
        // Example with button width 100 and content 300: RTL gives -200 (right edges aligned),
        // otherwise (100-300)/2 = -100, which centers the popup on the button.
        if (rtl) {
            return m - mPopupWindow.getContentView().getMeasuredWidth();
        } else {
            return (m - mPopupWindow.getContentView().getMeasuredWidth()) / 2;
        }
    }

    private int getYOffset(View notesAssistBtn) {
        int popupMenuHeight = mPopupWindow.getContentView().getMeasuredHeight();
        Rect rootRect = new Rect();
        notesAssistBtn.getRootView().getGlobalVisibleRect(rootRect);

        Rect notesAssistBtnRect = new Rect();
        notesAssistBtn.getGlobalVisibleRect(notesAssistBtnRect);

        // With 12dp as 12px, popup height 200 and button height 48, the results are -212 (above)
        // or 60 (below).
        int margin = (int) ResourceUtils.convertDpToPixel(notesAssistBtn.getContext(), 12);
        int bottom = notesAssistBtn.getHeight() + margin;
        int top = (popupMenuHeight + margin) * -1;

        // A button whose top lies below the vertical midpoint of the root view gets the popup
        // above it; otherwise the popup goes below.
        if (rootRect.top + (rootRect.height() / 2) < notesAssistBtnRect.top) {
            return top;
        } else {
            return bottom;
        }
    }

    private void initSubMenu(Context context) {
        // Inflated with a null parent because the view becomes a PopupWindow's content. Three of
        // the layout's buttons are hidden, so only summarize and translate stay wired.
        final ViewGroup aiMenuStyle = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.ai_menu_context_style_layout, null, false);

        aiMenuStyle.findViewById(R.id.ai_menu_btn_autoformat).setVisibility(View.GONE);
        aiMenuStyle.findViewById(R.id.ai_menu_btn_spelling_correction).setVisibility(View.GONE);
        aiMenuStyle.findViewById(R.id.ai_stt_menu_btn).setVisibility(View.GONE);
        aiMenuStyle.findViewById(R.id.ai_menu_btn_summarize).setOnClickListener(v -> this.hideAndSummarize(v));
        aiMenuStyle.findViewById(R.id.ai_menu_btn_translate).setOnClickListener(v -> this.hideAndTranslate(v));

        mPopupWindow = new PopupWindow(aiMenuStyle, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        OptionMenuPopupWindowHelper.setDefaultState(mPopupWindow, aiMenuStyle.getContext());
    }

    private void hideAndSummarize(View v) {
        // The popup is dismissed and nulled before the presenter acts, so the action runs with the
        // menu already gone.
        hidePopup();
        mPresenter.summarize();
    }

    private void hideAndTranslate(View v) {
        hidePopup();
        mPresenter.translate();
    }

    private void initSubMenuAndShow(Activity activity) {
        initSubMenu(activity);

        View notesAssistBtn = OptionMenuPopupWindowHelper.getAnchorViewInToolbar(activity, R.id.action_notes_assist);
        showSubMenu(notesAssistBtn);
    }

    public void showPopup(Activity activity) {
        AiCommonUtil.executeActionAiNotice(activity, () -> this.initSubMenuAndShow(activity), null);
    }

    public void showSubMenu(View notesAssistBtn) {
        // X must be computed before Y because getXOffset performs the measure that getYOffset
        // reads. mPopupWindow must already exist, as set by initSubMenu.
        mPresenter.hideAiResultView();
        int xOffset = getXOffset(notesAssistBtn);
        int yOffset = getYOffset(notesAssistBtn);
        mPopupWindow.showAsDropDown(notesAssistBtn, xOffset, yOffset);
    }

    public void hidePopup() {
        // Can be called repeatedly. After it runs, showSubMenu needs initSubMenu again because the
        // window reference is gone.
        if (null != mPopupWindow) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

}
