/*
 * Title-bar button for the AI cover feature, built on AbsAiCoverMenu, whose view, icon and
 * presenter fields it uses. Constructing it binds the presenter and registers this button with it
 * as the title view. Its state follows the presenter: the button is hidden when a cover is applied
 * and the feature is enabled; otherwise it shows the manual cover icon.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.title;

import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.cover.AbsAiCoverMenu;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.cover.AiCoverMenuViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class TitleAiCoverBtn extends AbsAiCoverMenu {
    private static final String TAG = Logger.createTag("TitleAiCoverBtn");

    public TitleAiCoverBtn(View parent, AiCoverMenuViewPresenter presenter) {
        mView = parent.findViewById(R.id.ai_menu_cover_image_btn);
        ViewCompat.getInstance().setTooltipText(mView);
        setPresenter(presenter);
    }

    public void init() {
        initView(mView);
        initChildren(mView);
    }

    /**
     * Dark mode picks the dark icon colour. The tint is skipped while mIconView is null.
     */
    public void setCoverAIIconColor(boolean isDarkMode) {
        int color = isDarkMode
                ? mView.getContext().getResources().getColor(R.color.ai_menu_icon_color_dark, null)
                : mView.getContext().getResources().getColor(R.color.ai_menu_icon_color, null);

        if (mIconView != null) {
            mIconView.setColorFilter(color);
        }
    }

    public void setDisable() {
        LoggerBase.i(TAG, "setDisable#");
        mView.setVisibility(View.GONE);
    }

    private void setNoDataState() {
        LoggerBase.d(TAG, "setNoDataState#");
        mIconView.setImageResource(R.drawable.ic_ai_menu_cover_manual);
    }

    @Override
    public void applyCurrentState() {
        LoggerBase.d(getTag(), "applyCurrentState# isEnabled : " + mPresenter.isCoverEnabled() + ", isApplied : " + mPresenter.isApplied());
        // Both flags must be true to hide the button. For example, a cover that is applied but
        // disabled still shows the manual icon.
        if (mPresenter.isApplied() && mPresenter.isCoverEnabled()) {
            setDisable();
        } else {
            setNoDataState();
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void hide() {
        LoggerBase.d(getTag(), "hide");
        applyCurrentState();
    }

    public void initShowStateOnTitle() {
        applyCurrentState();
    }

    @Override
    public void onClickButton() {
        mPresenter.onClickButton();
    }


    @Override
    public void setPresenter(AiCoverMenuViewPresenter presenter) {
        super.setPresenter(presenter);
        // Registers this button back with the presenter. This runs during construction, so the
        // presenter passed in must be non-null.
        presenter.setViewOnTitle(this);
    }
}
