/*
 * Hosts the co-edit space picker inside an activity and returns the chosen space through the
 * activity result. Tapping an existing space finishes at once. Tapping the add row opens a name
 * dialog, and the entered name goes to the session connector's social picker while a progress
 * circle is shown. The create callback either hides the progress on failure or finishes with the
 * new group and space ids. A flag recording whether the picker was opened from the list survives
 * recreation through saved state and only changes which analytics value is logged.
 */
package com.samsung.android.support.senl.nt.app.main.coedit.spacepicker.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SeslProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainCoeditLogger;
import com.samsung.android.support.senl.nt.app.main.coedit.spacepicker.adapter.CoeditSpaceAdapter;
import com.samsung.android.support.senl.nt.app.main.coedit.spacepicker.adapter.SpacePickerSelectListener;
import com.samsung.android.support.senl.nt.app.main.coedit.spacepicker.presenter.CoeditSpacePresenter;
import com.samsung.android.support.senl.nt.app.main.common.coedit.CoeditPickerInfo;
import com.samsung.android.support.senl.nt.app.main.common.coedit.CoeditSessionConnector;
import com.samsung.android.support.senl.nt.app.main.common.dialog.NameDialogFragment;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog.CoeditNameDialogFragment;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.app.dialog.IEditDialogResult;

import account.AccountHelper;

public class CoeditSpacePickerFragment extends Fragment implements SpacePickerSelectListener {

    public static final String TAG = "CoeditSpacePickerFragment";

    /**
     * Set only by the create flow. finishActivityWithResult reads its invitation link, so it stays
     * null when an existing space is picked.
     */
    private CoeditPickerInfo mCoeditCreateInfo;
    /**
     * Must be set through setCoeditSessionConnector before a name is confirmed, because the dialog
     * result calls it directly.
     */
    private CoeditSessionConnector mSessionConnector;
    private RecyclerView mSpaceList;
    private CoeditSpacePresenter mPresenter;
    /**
     * Looked up on first use and cleared in onDestroy.
     */
    private SeslProgressBar mProgressCircle;
    private boolean mIsOpenedByList;

    private static final String KEY_OPENED_BY_LIST = "key_opened_by_list";

    /**
     * onFail hides the progress so the list can be used again; onSuccess finishes with the ids of
     * the new space.
     */
    private final CoeditSessionConnector.CoeditCreateResult mCoeditCreateResult = new CoeditSessionConnector.CoeditCreateResult() {
        @Override
        public void onFail() {
            MainCoeditLogger.d(TAG, "CoeditCreateResult# onFail#");
            setProgressVisibility(View.GONE);
        }

        @Override
        public void onSuccess(String groupId, String spaceId, boolean invitationFlag) {
            MainCoeditLogger.d(TAG, "CoeditCreateResult# onSuccess#");
            finishActivityWithResult(groupId, spaceId);
        }
    };
    private final IEditDialogResult mEditDialogResultListener = new IEditDialogResult() {
        @Override
        public void onEditDialogResult(int resultCode, String tag, String str, int pos) {
            // Keeps the create request so its invitation link can be read when creation succeeds.
            mCoeditCreateInfo = new CoeditPickerInfo.CreateSpace(str).setResultCallback(mCoeditCreateResult);

            mSessionConnector.launchSocialPicker(mCoeditCreateInfo);
            setProgressVisibility(View.VISIBLE);
        }

        @Override
        public void onEditDialogDismiss() {
        }
    };

    @Override
    public void onSpaceSelected(String groupId, String spaceId) {
        MainCoeditLogger.d(TAG, "onSpaceSelected");
        finishActivityWithResult(groupId, spaceId);

        // Logs an analytics event whose second value depends on whether the picker was opened from
        // the list.
        CommonSamsungAnalytics.insertLog("685", mIsOpenedByList ? "7705" : "7505");
    }

    private void finishActivityWithResult(String groupId, String spaceId) {
        MainCoeditLogger.d(TAG, "finishActivityWithResult# groupId: " + groupId + ", spaceId: " + spaceId);

        Intent resultIntent = new Intent();
        resultIntent.putExtra("mde_group_id", groupId);
        resultIntent.putExtra("mde_space_id", spaceId);
        resultIntent.putExtra("mde_owner_id", AccountHelper.getInstance().getAccountId());

        // The invite URL is added only when a created space produced an invitation link.
        if (mCoeditCreateInfo != null && mCoeditCreateInfo.getInvitationLink() != null) {
            resultIntent.putExtra("mde_coedit_invite_url", mCoeditCreateInfo.getInvitationLink().getUrl());
        }

        getActivity().setResult(Activity.RESULT_OK, resultIntent);
        getActivity().finish();
    }

    @Override
    public void createNewSpace() {
        MainCoeditLogger.d(TAG, "createNewSpace");
        final CoeditNameDialogFragment coeditNameDialogFragment = new CoeditNameDialogFragment();
        // The dialog tag below must match the lookup in onViewStateRestored, which reattaches the
        // result listener.
        coeditNameDialogFragment.setAnchorViewId(R.id.action_create_notebook);
        coeditNameDialogFragment.setEditDialogResultListener(mEditDialogResultListener);
        coeditNameDialogFragment.show(getChildFragmentManager(), "add_notebook_dialog");

        CommonSamsungAnalytics.insertLog("685", mIsOpenedByList ? "7704" : "7504");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.coedit_space_picker_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved state takes priority over arguments, so a recreated fragment keeps the flag it
        // started with. With neither present, the flag stays false.
        if (savedInstanceState != null) {
            mIsOpenedByList = savedInstanceState.getBoolean(KEY_OPENED_BY_LIST, false);
        } else {
            Bundle args = getArguments();
            if (args != null) {
                mIsOpenedByList = args.getBoolean(KEY_OPENED_BY_LIST, false);
            }
        }

        // The layout must exist before the presenter, whose constructor immediately calls
        // setAdapter on mSpaceList.
        initLayout(view);
        mPresenter = new CoeditSpacePresenter(this, this, new CoeditSpacePresenter.ViewContract.IRecyclerView() {
            @Override
            public void setAdapter(CoeditSpaceAdapter adapter) {
                mSpaceList.setAdapter(adapter);
            }
        });
    }

    private void initLayout(View view) {
        mSpaceList = view.findViewById(R.id.coedit_invite_space_list);
        mSpaceList.setLayoutManager(new LinearLayoutManager(getContext()));
        mSpaceList.seslSetGoToTopEnabled(true);
    }

    private void initProgressView() {
        // A ViewStub can be inflated only once. When the stub is no longer in the hierarchy, the
        // progress bar is looked up by id instead.
        ViewStub compProgressView = getActivity().findViewById(R.id.comp_progress_circle);

        if (compProgressView != null) {
            View inflate = compProgressView.inflate();
            mProgressCircle = (SeslProgressBar) inflate;
        } else {
            mProgressCircle = getActivity().findViewById(R.id.progress_bar);
        }
        mProgressCircle.setBackgroundColor(Color.TRANSPARENT);
    }

    private void setProgressVisibility(int visibility) {
        // Builds the progress view on first need, including after onDestroy has cleared it.
        if (mProgressCircle == null) {
            initProgressView();
        }
        MainCoeditLogger.i(TAG, "setProgressVisibility# " + visibility);
        mProgressCircle.setVisibility(visibility);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // A dialog recreated by the child fragment manager does not carry the listener over, so it
        // is reattached here.
        NameDialogFragment dialogFragment = (CoeditNameDialogFragment) getChildFragmentManager().findFragmentByTag("add_notebook_dialog");
        if (dialogFragment != null) {
            dialogFragment.setEditDialogResultListener(mEditDialogResultListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Detaches the LiveData observer so no further updates reach the adapter after
            // destruction.
            mPresenter.removeObserver();
        }
        mProgressCircle = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the flag that onViewCreated reads back.
        outState.putBoolean(KEY_OPENED_BY_LIST, mIsOpenedByList);
    }

    public void setCoeditSessionConnector(CoeditSessionConnector sessionConnector) {
        mSessionConnector = sessionConnector;
    }
}
