/*
 * Hosts the horizontal RecyclerView of co-edit members in the title area. It also serves as the
 * adapter's contract, forwarding each query and the click action to TitleEditorPresenter. init
 * must run first: it finds the list view, creates the adapter with the presenter's current member
 * list, and sets a horizontal LinearLayoutManager. Every other method except isShowing and
 * getHeight depends on the fields init sets. updateCoeditMemberListView re-reads the presenter's
 * list, hides the view when the list is empty, and otherwise shows it and reloads the adapter.
 * getHeight reports the space the list takes for layout.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.title.coedit;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.title.coedit.TitleCoeditMemberInfo;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.title.TitleEditorPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

public class TitleCoeditMemberListView implements TitleCoeditMemberListAdapter.TitleCoeditMemberListAdapterContract {
    private static final String TAG = Logger.createTag(TitleCoeditMemberListView.class.getSimpleName());

    // View
    private RecyclerView mRecyclerView;
    private TitleCoeditMemberListAdapter mTitleCoeditMemberListAdapter;

    private TitleEditorPresenter mPresenter;

    /**
     * Returns 0 while hidden; otherwise returns the top margin plus the list height. measure(0, 0)
     * passes UNSPECIFIED in both directions, so the list reports its natural size. If that size is
     * 0, the fixed member-height dimension is used instead. For example, a 12px margin with a 0
     * measurement and a 40px dimension gives 52.
     */
    public int getHeight() {
        if (!isShowing()) {
            return 0;
        } else {
            Resources res = mRecyclerView.getResources();
            int topMargin = res.getDimensionPixelSize(R.dimen.comp_title_coedit_member_top_margin);
            mRecyclerView.measure(0, 0);
            int recyclerViewHeight = mRecyclerView.getMeasuredHeight();

            //top margin + recyclerview height
            return topMargin + (recyclerViewHeight > 0 ? recyclerViewHeight
                    : res.getDimensionPixelSize(R.dimen.comp_title_coedit_member_height));
        }
    }

    public View getView() {
        return (View) mRecyclerView;
    }

    public void init(ViewGroup parentView, TitleEditorPresenter presenter) {
        mPresenter = presenter;
        mRecyclerView = parentView.findViewById(R.id.comp_title_coedit_member_list);
        mTitleCoeditMemberListAdapter = new TitleCoeditMemberListAdapter(this);
        // The adapter receives the presenter's list at creation, so getItemCount works before the
        // first update call.
        mTitleCoeditMemberListAdapter.setCoeditMemberList(mPresenter.getTitleCoeditMemberListPresenter().getCoeditMemberList());
        mRecyclerView.setAdapter(mTitleCoeditMemberListAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(parentView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public boolean isBackgroundDarkTheme() {
        return mPresenter.isBackgroundDarkTheme();
    }

    @Override
    public boolean isEditMode() {
        return mPresenter.isEditMode();
    }

    public boolean isShowing() {
        return (mRecyclerView != null) && (mRecyclerView.getVisibility() == View.VISIBLE);
    }

    @Override
    public boolean isStandAlone() {
        return mPresenter.isStandAlone();
    }

    public void setAlpha(float alpha) {
        mRecyclerView.setAlpha(alpha);
    }

    public void setBackgroundColor(int color) {
        mTitleCoeditMemberListAdapter.setBackgroundColor(color);
    }

    /**
     * A note that is not co-edited always forces GONE, whatever visibility is requested.
     */
    public void setVisibility(int visibility) {
        if (!mPresenter.isCoeditNote()) {
            mRecyclerView.setVisibility(View.GONE);
            LoggerBase.i(TAG, "setVisibility# CoeditMode is off");
            return;
        }
        mRecyclerView.setVisibility(visibility);
    }

    @Override
    public void showCoeditMemberManage() {
        mPresenter.showCoeditMemberManage();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateCoeditMemberListView() {
        List<TitleCoeditMemberInfo> memberList = mPresenter.getTitleCoeditMemberListPresenter().getCoeditMemberList();
        if (memberList == null || memberList.isEmpty()) {
            LoggerBase.i(TAG, "updateCoeditMemberListView# memberList is empty");
            // Hides the list directly rather than through setVisibility, so an empty list hides it
            // whatever the note type.
            mRecyclerView.setVisibility(View.GONE);
        } else {
            LoggerBase.i(TAG, "updateCoeditMemberListView# " + memberList.size());
            // Goes through setVisibility, so a note that is not co-edited stays hidden even with
            // members, while the adapter is still refreshed.
            setVisibility(View.VISIBLE);
            if (mTitleCoeditMemberListAdapter != null) {
                mTitleCoeditMemberListAdapter.setCoeditMemberList(memberList);
                // The presenter may hand back a different list each time, so the whole list is
                // rebound rather than updated per item.
                mTitleCoeditMemberListAdapter.notifyDataSetChanged();
            }
        }
    }
}
