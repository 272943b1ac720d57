/*
 * Drives the title bar's add-member icon for co-edited notes. The constructor finds the icon
 * inside the parent view. init sets its alpha, wires the click, and hides it unless the presenter
 * reports a co-edit note in stand-alone mode. attachView can later make it visible under the same
 * two conditions. A click opens the presenter's member management and logs an analytics event
 * whose first code depends on edit mode.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.title.coedit;

import android.view.View;
import android.widget.ImageView;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.title.TitleEditorPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class TitleCoeditAddMember {
    private static final String TAG = Logger.createTag(TitleCoeditAddMember.class.getSimpleName());

    // View
    private final ImageView mView;

    private final TitleEditorPresenter mPresenter;

    public TitleCoeditAddMember(View parentView, TitleEditorPresenter presenter) {
        mView = parentView.findViewById(R.id.comp_title_coedit_add_member);
        mPresenter = presenter;
    }

    public void attachView() {
        // attachView only ever turns the icon on and never hides it, so hiding it for other notes
        // relies on init having run.
        if (mPresenter.isCoeditNote()) {
            if (mPresenter.isStandAlone()) {
                mView.setVisibility(View.VISIBLE);
            }
        }
    }

    public View getView() {
        return mView;
    }

    /**
     * The alpha stays on the view and is read again at click time, so any value below 1 makes the
     * icon ignore taps until alpha is set back to 1.
     */
    public void init(float alpha) {
        mView.setAlpha(alpha);

        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is an exact comparison with 1f, so any fade (for example 0.5 while the
                // title is hidden) turns the click into a no-op.
                if (mView.getAlpha() != 1f) {
                    LoggerBase.d(TAG, "onClick# The title is being hidden. skip group member click event.");
                    return;
                }
                LoggerBase.i(TAG, "onClick#");
                mPresenter.showCoeditMemberManage();
                NotesSamsungAnalytics.insertLog(mPresenter.isEditMode() ? "683" : "682", "7555");
            }
        });

        if (!mPresenter.isCoeditNote() || !mPresenter.isStandAlone()) {
            mView.setVisibility(View.GONE);
        }
    }

    public void setEnable(boolean enable) {
        mView.setEnabled(enable);
    }
}
