/*
 * Fills the title area's info block with the note's created time, modified time and creator text,
 * all read from the presenter through the Contract. updateInfoContainer decides visibility: the
 * whole block, the pair of time views and the creator line each hide when their presenter value is
 * null.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.title;

import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.title.TitleEditorPresenter;

class NoteInfoViewManager {
    private final TextView mModifiedTimeView;
    private final TextView mCreatedTimeView;
    private final TextView mCreatorView;
    private final Contract mContract;
    private final View mContainer;

    public interface Contract {
        AppCompatActivity getActivity();

        TitleEditorPresenter getPresenter();
    }

    public NoteInfoViewManager(View container, Contract contract) {
        mContract = contract;
        mContainer = container;
        mModifiedTimeView = container.findViewById(R.id.comp_title_modified_time_text);
        mCreatedTimeView = container.findViewById(R.id.comp_title_created_time_text);
        mCreatorView = container.findViewById(R.id.comp_title_mde_creator);
    }

    /**
     * Unlike the setters, this assumes both time views exist in the layout.
     */
    public void initInfoTextViews() {
        mModifiedTimeView.setText(mContract.getPresenter().getModifiedTime());
        mCreatedTimeView.setText(mContract.getPresenter().getCreatedTime());
    }

    public void setCreatedTime(String time) {
        if (mCreatedTimeView != null) {
            mCreatedTimeView.setText(time);
        }
    }

    public void setModifiedTime(String time) {
        if (mModifiedTimeView != null) {
            mModifiedTimeView.setText(time);
        }
    }

    public void updateCreator() {
        // Views may only be touched on the main thread, so a call from another thread posts the
        // update to the creator view's queue. The text is read when the post runs, not when it is
        // queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mCreatorView.setText(mContract.getPresenter().getCreatorText());
        } else {
            mCreatorView.post(new Runnable() {
                @Override
                public void run() {
                    mCreatorView.setText(mContract.getPresenter().getCreatorText());
                }
            });
        }
    }

    public void updateInfoContainer() {
        // The time texts are refreshed only when the presenter's initTimeDataOnShow returns true.
        if (mContract.getPresenter().initTimeDataOnShow()) {
            mCreatedTimeView.setText(mContract.getPresenter().getCreatedTime());
            mModifiedTimeView.setText(mContract.getPresenter().getModifiedTime());
        }
        String time = mContract.getPresenter().getCreatedTime();
        String creator = mContract.getPresenter().getCreatorText();
        if (time == null && creator == null) {
            mContainer.setVisibility(View.GONE);
        } else {
            mContainer.setVisibility(View.VISIBLE);
            // Only the created time decides whether both time views are shown. A null modified
            // time on its own hides nothing.
            if (time == null) {
                mCreatedTimeView.setVisibility(View.GONE);
                mModifiedTimeView.setVisibility(View.GONE);
            } else {
                mCreatedTimeView.setVisibility(View.VISIBLE);
                mModifiedTimeView.setVisibility(View.VISIBLE);
            }

            if (creator == null) {
                mCreatorView.setVisibility(View.GONE);
            } else {
                mCreatorView.setVisibility(View.VISIBLE);
                // An empty creator keeps the line visible but leaves its previous text in place,
                // such as text set earlier by updateCreator.
                if (!TextUtils.isEmpty(creator)) {
                    mCreatorView.setText(creator);
                }
            }
        }
    }
}
