/*
 * Shows the list of received invitations and sends the user's decisions to a presenter. onCreate
 * builds the presenter with view callbacks that toggle the empty view and open the join dialog,
 * plus a recycler callback that sets the list adapter. It then reattaches the result listener to a
 * restored dialog and registers a broadcast receiver. onActivityCreated finds the views in the
 * activity and has the presenter set up the adapter. The list is requested again when an
 * invitation broadcast arrives and when the activity forwards a session connection. Accept and
 * decline from the dialog go back to the presenter with the adapter position and group id.
 */
package com.samsung.android.support.senl.nt.app.main.invitation.View;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.samsung.android.app.notes.sync.contentsharing.sessession.SesInviteReceivedReceiver;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.GcsInvitationMenuBadgeUpdater;
import com.samsung.android.support.senl.nt.app.common.listener.OffsetUpdateListener;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.penrecyclerview.PenRecyclerView;
import com.samsung.android.support.senl.nt.app.main.invitation.View.dialog.InvitationJoinDialogFragment;
import com.samsung.android.support.senl.nt.app.main.invitation.adapter.GcsInvitationAdapter;
import com.samsung.android.support.senl.nt.app.main.invitation.presenter.GcsInvitationPresenter;
import com.samsung.android.support.senl.nt.app.main.invitation.presenter.ViewContract;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;

public class GcsInvitationFragment extends Fragment {
    public static final String TAG = "GcsInvitationFragment";

    /**
     * Both views are found through the activity in initLayout and stay null until it has run.
     */
    private PenRecyclerView mInvitationList;
    private TextView mNoInviteView;

    /**
     * Created in onCreate; every request path and view callback goes through this presenter.
     */
    private GcsInvitationPresenter mPresenter;
    /**
     * Created on first show and reused afterwards; a dialog restored after recreation is not
     * stored here.
     */
    private InvitationJoinDialogFragment mInvitationJoinDialog;

    /**
     * Passes the position and group id the dialog was given back to the presenter. The same
     * instance is reattached to a restored dialog, so choices made after recreation still reach
     * the presenter.
     */
    private final InvitationJoinDialogFragment.IInvitationJoinDialogResultListener mInvitationJoinDialogResultListener = new InvitationJoinDialogFragment.IInvitationJoinDialogResultListener() {
        @Override
        public void onAccept(int adapterPosition, final String groupId) {
            mPresenter.requestInvitationAcceptance(adapterPosition, groupId);
        }

        @Override
        public void onDecline(int adapterPosition, String groupId) {

            mPresenter.requestInvitationRejection(adapterPosition, groupId);
        }
    };

    /**
     * Registered in onCreate and unregistered in onDestroy; each invitation event reloads the
     * list.
     */
    private final SesInviteReceivedReceiver receivedReceiver = new SesInviteReceivedReceiver() {
        @Override
        public void onGroupInvitationReceived() {
            MainLogger.i(TAG, "[CS2] onGcsInvitationReceived");
            onGcsInvitationReceived();
        }
    };

    /**
     * 초대 없음 뷰 노출 함수.
     */
    private void setNoInvitationViewVisibility(boolean isShow) {
        // Presenter callbacks can arrive after onCreate but before initLayout has found the view;
        // in that case nothing changes.
        if (mNoInviteView == null) {
            return;
        }
        MainLogger.i(TAG, "setNoInvitationViewVisibility " + isShow);
        mNoInviteView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void initInvitationJoinDialog() {

        mInvitationJoinDialog = new InvitationJoinDialogFragment();
        mInvitationJoinDialog.setOnResultListener(mInvitationJoinDialogResultListener);
    }

    private void initLayout() {
        // Views are looked up in the activity rather than in this fragment's root, so they must
        // already be attached when this runs, which is why it is called from onActivityCreated.
        mNoInviteView = getActivity().findViewById(R.id.nonote);

        AppBarLayout appbarLayout = getActivity().findViewById(R.id.appbar_layout);
        // The offset listener is added only when the activity layout has an app bar.
        if (appbarLayout != null) {
            OffsetUpdateListener listener = new OffsetUpdateListener(getContext());
            listener.setVerticalView(mNoInviteView);
            appbarLayout.addOnOffsetChangedListener(listener);
        }

        mInvitationList = getActivity().findViewById(R.id.recyclerview_invitationlist);
        mInvitationList.setLayoutManager(new LinearLayoutManager(getContext()), 1);
        mInvitationList.seslSetGoToTopEnabled(true);
        // Must run after mInvitationList is assigned, because the recycler callback passed to the
        // presenter sets the adapter on that field.
        mPresenter.initializeListAdapter();

        // For example, a count of 0 shows the empty view and a count of 3 hides it.
        setNoInvitationViewVisibility(mPresenter.getInvitationsCount() == 0);
    }

    private void onGcsInvitationReceived() {
        mPresenter.requestInvitationList();
    }

    private void onRestoreInstanceState() {
        // The dialog's listener is not part of its saved state, so a dialog restored by the child
        // manager needs it set again.
        InvitationJoinDialogFragment dialog = (InvitationJoinDialogFragment) getChildFragmentManager().findFragmentByTag(InvitationJoinDialogFragment.TAG);
        if (dialog != null) {
            dialog.setOnResultListener(mInvitationJoinDialogResultListener);
        }
    }

    private void showInvitationJoinDialog(int adapterPosition, String groupId) {
        if (mInvitationJoinDialog == null) {
            initInvitationJoinDialog();
        }

        // Showing the same instance twice, such as after a double tap, would add an already added
        // fragment, so the second request is ignored.
        if (mInvitationJoinDialog.isAdded()) {
            return;
        }
        MainLogger.i(TAG, "showInvitationJoinDialog()");
        try {
            // Position and id are stored before the dialog is added; the button handlers read them
            // when clicked.
            mInvitationJoinDialog.setGroupId(adapterPosition, groupId);
            mInvitationJoinDialog.showAllowingStateLoss(getChildFragmentManager(), InvitationJoinDialogFragment.TAG);
        } catch (IllegalStateException e) {
            MainLogger.e(TAG, "IllegalStateException :" + e.getMessage());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initLayout();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPresenter = new GcsInvitationPresenter(getContext(), new ViewContract.IView() {
            @Override
            public void setNoInvitationViewVisibility(boolean isShow) {
                GcsInvitationFragment.this.setNoInvitationViewVisibility(isShow);
            }

            @Override
            public void showInvitationJoinDialog(int adapterPosition, String groupId) {
                GcsInvitationFragment.this.showInvitationJoinDialog(adapterPosition, groupId);
            }
        }, new ViewContract.IRecyclerView() {
            @Override
            public void setAdapter(GcsInvitationAdapter adapter) {
                mInvitationList.setAdapter(adapter);
            }
        });

        // Runs in onCreate so that a dialog restored together with this fragment gets its listener
        // back.
        onRestoreInstanceState();

        SesInviteReceivedReceiver.registerReceiver(getContext(), receivedReceiver);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gcs_invitation_list_fragment, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The badge flag is cleared here as well as in onResume.
        GcsInvitationMenuBadgeUpdater.setInvitationListHasBadgePref(false);
        SesInviteReceivedReceiver.unregisterReceiver(getContext(), receivedReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        GcsInvitationMenuBadgeUpdater.setInvitationListHasBadgePref(false);
        CommonSamsungAnalytics.insertLog("663");
    }

    public void onSesSessionConnected() {
        // Takes the same reload path as the broadcast receiver, once the activity reports a
        // connected session.
        mPresenter.requestInvitationList();
    }
}
