/*
 * Base view for the AI cover button. Show and hide both go through setVisibility, which asks the
 * presenter before it changes the button, and a click is passed to the presenter through
 * AiCommonUtil.executeAction. Subclasses supply applyCurrentState and getTag. setPresenter and
 * initView must run before any visibility change or click, because mView and mPresenter are used
 * without null checks. A failure whose code is AiCoverDataCreator.USER_CANCEL brings the button
 * back, and any other failure hides it.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.cover;

import android.view.View;
import android.widget.ImageView;

import androidx.room.util.ValueLogUtils;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;

/**
 *  배경 이미지 생성 버튼 및 이미지가 생성된 이후 표시되는 배경 이미지 생성 메뉴 관련 동작을 담당한다.
 */
public abstract class AbsAiCoverMenu implements AiCoverContract.IView {

    protected ImageView mIconView;
    protected AiCoverMenuViewPresenter mPresenter;

    protected View mView;

    /**
     * 버튼 아이템 표시 여부를 설정한다.
     *
     * @param visibility [View.VISIBLE/View.INVISIBLE/View.GONE]
     */
    public void setVisibility(int visibility) {
        // When the presenter reports the cover menu as disabled, the view is forced to GONE
        // whatever was requested. This check comes before the equality test, so the requested
        // value never matters in that state.
        if (!mPresenter.isCoverMenuEnabled()) {
            mView.setVisibility(View.GONE);
            return;
        }

        if (visibility == mView.getVisibility()) {
            return;
        }

        // A VISIBLE request is dropped while a cover is enabled and already present, so show()
        // cannot bring the button back then. INVISIBLE and GONE requests still pass.
        if (visibility == View.VISIBLE && mPresenter.isCoverEnabled() && mPresenter.hasCover()) {
            return;
        }

        ValueLogUtils.logValue("setVisibility# " + "visibility : ", visibility, getTag());
        mView.setVisibility(visibility);
    }

    /**
     * 현재 상태 코드값에 따른 UI 설정
     */
    public abstract void applyCurrentState();

    /**
     * View 의 TAG 를 반환한다.
     *
     * @return String
     */
    public abstract String getTag();

    @Override
    public void hide() {
        LoggerBase.d(getTag(), "hide");
        setVisibility(View.GONE);
    }

    /**
     * 자식 View 들 초기화
     *
     * @param view 뷰
     */
    public void initChildren(View view) {
        mIconView = view.findViewById(R.id.ai_menu_cover_image_view);
    }

    /**
     * View 의 이벤트리스너를 등록
     *
     * @param view 대응하는 View
     */
    public void initView(View view) {
        mView = view;

        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerBase.d(getTag(), "onClick# create cover");
                onClickButton();
            }
        });
    }

    public void onClickButton() {
        AiCommonUtil.executeAction(mPresenter.getActivity(), new Runnable() {
            @Override
            public void run() {
                mPresenter.onClickButton();
            }
        });
    }

    @Override
    public void onFailed(String errorCode) {
        if (AiCoverDataCreator.USER_CANCEL.equals(errorCode)) {
            show();
        } else {
            hide();
        }
    }

    public void setPresenter(AiCoverMenuViewPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void show() {
        LoggerBase.d(getTag(), "show#");
        // The subclass sets up the UI for the current state before the visibility change. This
        // runs even when setVisibility then declines.
        applyCurrentState();
        setVisibility(View.VISIBLE);
    }

}
