/*
 * Drives the group invitation screen. It asks the group service for the user's pending
 * invitations, keeps the ones to show in a RecyclerView adapter, and sends accept or reject
 * requests for a tapped row. Each request first checks the data network and the SES session.
 * Service results come back through callbacks and are applied on the main thread, where the
 * adapter list is replaced or one row is removed and the empty view is toggled. The adapter must
 * be attached with initializeListAdapter. Taps flow from the adapter back to onItemSelected, which
 * asks the view to show a join dialog.
 */
package com.samsung.android.support.senl.nt.app.main.invitation.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.room.util.LogUtils;

import com.samsung.android.app.notes.sync.constants.ShareConstants;
import com.samsung.android.app.notes.sync.contentsharing.sessession.SesSession;
import com.samsung.android.app.notes.sync.modelerror.ShareException;
import com.samsung.android.sdk.mobileservice.common.result.BooleanResult;
import com.samsung.android.sdk.mobileservice.social.group.GroupApi;
import com.samsung.android.sdk.mobileservice.social.group.result.GroupInvitationListResult;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.main.invitation.adapter.AdapterContract;
import com.samsung.android.support.senl.nt.app.main.invitation.adapter.GcsInvitationAdapter;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

import util.SyncUtils;
import sesapi.GroupApiHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GcsInvitationPresenter {
    private static final String TAG = "GcsInvitationPresenter";

    private final Context mContext;
    private final ViewContract.IView mView;
    private final ViewContract.IRecyclerView mRecyclerView;
    private final GcsInvitationAdapter mAdapter;

    public GcsInvitationPresenter(Context context, ViewContract.IView view, ViewContract.IRecyclerView recyclerView) {
        mContext = context;
        mView = view;
        mRecyclerView = recyclerView;
        // The anonymous callback forwards taps to the private onItemSelected, so that method stays
        // out of the public surface.
        mAdapter = new GcsInvitationAdapter(context, new AdapterContract.IPresenter() {
            @Override
            public void onItemSelected(int position, GroupInvitationListResult.GroupInvitation groupInvitation) {
                GcsInvitationPresenter.this.onItemSelected(position, groupInvitation);
            }
        });
    }

    public int getInvitationsCount() {
        return mAdapter.getItemCount();
    }

    public void initializeListAdapter() {
        mRecyclerView.setAdapter(mAdapter);
    }

    public void requestInvitationList() {
        // Stays -1 unless the API call is made. Any value other than 1, including the -1 left by a
        // failed check or an exception, shows the empty view at once. The list itself arrives
        // later through GroupCallback.
        int errorCode = -1;
        try {
            if (checkNetworkConnection() && SesSession.getInstance().isSessionReady()) {
                // GroupCallback holds the presenter only weakly, so a pending request does not
                // keep the presenter reachable.
                GroupCallback groupAPICallback = new GroupCallback(this);
                errorCode = GroupApiHolder.getGroupApi().requestMyInvitationList(groupAPICallback);
            } else {
                MainLogger.e(TAG, "[CS2-2] requestInvitationList() invalid connection!");
            }
        } catch (Exception e) {
            LogUtils.logException(e, new StringBuilder("requestInvitationList() Exception : "), TAG);
        }

        if (errorCode != 1) {
            MainLogger.i(TAG, "[CS2-2] requestInvitationList() Failed to request my invitation list.");
            mView.setNoInvitationViewVisibility(true);
        }
    }

    public void requestInvitationAcceptance(int position, String groupId) {
        try {
            if (checkNetworkConnection() && SesSession.getInstance().isSessionReady()) {
                GroupApi.GroupResultCallback<BooleanResult> resultCallback = new GroupApi.GroupResultCallback<BooleanResult>() {
                    @Override
                    public void onResult(final BooleanResult result) {
                        final boolean mIsSuccess = result.getResult();
                        MainLogger.i(TAG, "requestInvitationAcceptance() onResult " + mIsSuccess);
                        // The toast and adapter change are posted to the main looper because views
                        // and the adapter must be touched on the UI thread. The row is removed
                        // both when acceptance succeeds and when the invitation had expired.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ToastHandler.show(mContext, mIsSuccess ? R.string.gcs_invitations_success_message : R.string.gcs_invitations_already_expired, Toast.LENGTH_LONG);
                                updateInviteList(position);
                            }
                        });
                    }
                };
                GroupApiHolder.acceptInvitation(groupId, resultCallback);
            }
        } catch (ShareException e) {
            showWifiSyncOnlyToast(e);
        } catch (Exception e) {
            LogUtils.logException(e, new StringBuilder("requestInvitationAcceptance() Exception : "), TAG);
        }

    }

    public void requestInvitationRejection(int position, String groupId) {
        try {
            if (checkNetworkConnection() && SesSession.getInstance().isSessionReady()) {
                GroupApi.GroupResultCallback<BooleanResult> resultCallback = new GroupApi.GroupResultCallback<BooleanResult>() {
                    @Override
                    public void onResult(final BooleanResult result) {
                        boolean mIsSuccess = result.getResult();
                        LogUtils.logWithValue("requestInvitationRejection() onResult ", mIsSuccess, TAG);
                        // Unlike acceptance, a failed rejection leaves the row in place.
                        if (mIsSuccess) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    updateInviteList(position);
                                }
                            });
                        }
                    }
                };
                GroupApiHolder.rejectInvitation(groupId, resultCallback);
            }
        } catch (ShareException e) {
            showWifiSyncOnlyToast(e);
        } catch (Exception e) {
            LogUtils.logException(e, new StringBuilder("requestInvitationRejection() Exception : "), TAG);
        }

    }

    /**
     * When no data network is available, it shows the network failure toast through the main
     * looper and returns false, and callers then skip the request.
     */
    private boolean checkNetworkConnection() {
        if (!SyncUtils.isDataNetworkAvailable(mContext)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastHandler.show(mContext, R.string.gcs_invitations_network_fail, Toast.LENGTH_LONG);
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Called from GroupCallback with the service result. It copies the matching invitations into a
     * separate ArrayList that removeInvitationItemByPosition later mutates. A null invitation list
     * gives an empty list, which shows the empty view.
     */
    private void initInvitationList(GroupInvitationListResult result) {
        MainLogger.i(TAG, "initInvitationList()");
        List<GroupInvitationListResult.GroupInvitation> GroupInvitationList = result.getInvitationList();
        ArrayList<GroupInvitationListResult.GroupInvitation> InvitationList = new ArrayList<>();

        if (GroupInvitationList != null) {
            for (GroupInvitationListResult.GroupInvitation invitation :
                    GroupInvitationList) {
                // keep only invitations whose group id has the "UNM" prefix
                String groupId = invitation.getGroupId();
                if (groupId != null && groupId.startsWith("UNM")) {
                    InvitationList.add(invitation);
                }
            }
        }

        // The list is set, notified and the empty view updated on the main thread, together, so a
        // layout never sees the new list before the notify.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mAdapter.setInvitationList(InvitationList);
                mAdapter.notifyDataSetChanged();
                mView.setNoInvitationViewVisibility(mAdapter.getItemCount() == 0);
            }
        });
    }

    private void onItemSelected(int position, GroupInvitationListResult.GroupInvitation groupInvitation) {
        // When UserInputSkipper does not accept the event, the tap is ignored. Otherwise a 1000 ms
        // holding time is set on the Default tag, an analytics event is logged, and the view is
        // asked for the join dialog.
        if (!UserInputSkipper.isValidSingleActionEvent(false, UserInputSkipper.Tag.Default)) {
            return;
        }

        UserInputSkipper.setHoldingSingleActionEventTime(1000L, UserInputSkipper.Tag.Default);
        CommonSamsungAnalytics.insertLog("663", "6607");
        mView.showInvitationJoinDialog(position, groupInvitation.getGroupId());
    }

    private void showWifiSyncOnlyToast(ShareException e) {
        if (e.getExceptionCode() == ShareConstants.ResultCode.FAIL_WIFI_ONLY_EXCEPTION) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastHandler.show(mContext, R.string.sync_network_dialog_wifi_not_available_body, Toast.LENGTH_LONG);
                }
            });
        }
    }

    /**
     * The list is shortened before notifyItemRemoved so RecyclerView sees the new count, and the
     * empty view appears once the last row is gone. The position comes from the earlier tap, so
     * the row is expected to still sit at that index when the result arrives.
     */
    private void updateInviteList(int position) {
        mAdapter.removeInvitationItemByPosition(position);
        mAdapter.notifyItemRemoved(position);
        mView.setNoInvitationViewVisibility(mAdapter.getItemCount() == 0);
    }

    /**
     * Receives the invitation list result and forwards it to the presenter if the presenter is
     * still reachable. The reference is cleared after the first result, so one callback serves one
     * request.
     */
    public static class GroupCallback implements GroupApi.GroupResultCallback<GroupInvitationListResult> {
        private WeakReference<GcsInvitationPresenter> mPresenter;

        public GroupCallback(GcsInvitationPresenter presenter) {
            mPresenter = new WeakReference<>(presenter);
        }

        @Override
        public void onResult(GroupInvitationListResult groupInvitationListResult) {
            GcsInvitationPresenter presenter = mPresenter.get();
            if (presenter != null) {
                presenter.initInvitationList(groupInvitationListResult);
            }
            mPresenter = null;
        }
    }
}
