/*
 * Builds and rebuilds the in-app collaboration screen around four child views (floating, toolbar,
 * sub toolbar, add-ons flow) that are inflated once and then moved into each new root layout. The
 * constructor captures the configuration, inflates those views, calls createView, and only then
 * creates the toolbar manager on the resulting root. createView can run again later: it detaches
 * the kept views from the previous root, inflates a fresh root, reattaches them, and reapplies
 * padding, dim state and the close button. needViewChange compares a new configuration against the
 * cached layout, window and UI-mode values, and mCloseButtonVisibility carries the close button
 * state across rebuilds.
 */
package com.samsung.android.support.senl.nt.app.inapp.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.inapp.view.dialog.DisconnectDialogFragment;
import com.samsung.android.support.senl.nt.base.common.inapp.ContinuityClientManager;
import com.samsung.android.support.senl.nt.base.common.inapp.common.InAppLogger;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;

public class InAppView {
    private static final String TAG = "InAppView";

    /**
     * The content layout is set through the contract first, so fragment_container,
     * android.R.id.content and the close button looked up below come from that freshly set layout.
     */
    public void createView(@NonNull Activity activity) {
        mActivityContract.setContentView(R.layout.in_app_collaboration_activity);

        // On a rebuild the kept views still have the old root as parent, and a View with a parent
        // cannot be added again (addView throws IllegalStateException), so they are removed first;
        // on the first call mRootView is null and this is skipped.
        if (mRootView != null) {
            ((ViewGroup) mRootView.findViewById(R.id.layout_toolbar_container)).removeView(mToolbarView);
            ((ViewGroup) mRootView.findViewById(R.id.layout_sub_toolbar_container)).removeView(mSubToolbarView);
            ((ViewGroup) mRootView.findViewById(R.id.layout_add_ons_toolbar_container)).removeView(mAddOnsToolbarFlowView);
            ((ViewGroup) mRootView.findViewById(R.id.inapp_toolbar_root_view)).removeView(mFloatingView);
            // The add-ons view keeps the layout params from its old container after removal; they
            // are overwritten with full width and content height before it is re-added.
            ViewGroup.LayoutParams addOnsLp = mAddOnsToolbarFlowView.getLayoutParams();
            addOnsLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            addOnsLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mAddOnsToolbarFlowView.setLayoutParams(addOnsLp);
        }

        ViewGroup rootViewGroup = activity.findViewById(R.id.fragment_container);
        // Inflated with a null parent, so it is attached to fragment_container explicitly below.
        mRootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.in_app_collaboration_view, null);

        ((ViewGroup) mRootView.findViewById(R.id.layout_toolbar_container)).addView(mToolbarView);
        ((ViewGroup) mRootView.findViewById(R.id.layout_sub_toolbar_container)).addView(mSubToolbarView);
        ((ViewGroup) mRootView.findViewById(R.id.layout_add_ons_toolbar_container)).addView(mAddOnsToolbarFlowView);
        ((ViewGroup) mRootView.findViewById(R.id.inapp_toolbar_root_view)).addView(mFloatingView);

        rootViewGroup.addView(mRootView);

        View contentRootView = activity.findViewById(android.R.id.content);
        // The floating sub-container's visibility value (VISIBLE, INVISIBLE or GONE) is copied as
        // is onto the action-bar dim view, so the dim shows exactly when that container does.
        int floatingViewLayoutContainer = mFloatingView.findViewById(R.id.floating_layout_container_for_sub).getVisibility();
        View dimView = contentRootView.findViewById(R.id.in_app_collaboration_dim_background_for_action_bar);
        dimView.setVisibility(floatingViewLayoutContainer);
        // A closed fold state uses the sub-display margin; mIsFoldStateClosed is set in the
        // constructor and updated by needViewChange.
        int paddingToolbarContainer = mIsFoldStateClosed ? activity.getResources().getDimensionPixelSize(R.dimen.in_app_toolbar_container_margin_start_end_for_sub_display) :
                activity.getResources().getDimensionPixelSize(R.dimen.in_app_toolbar_container_margin_start_end);
        mRootView.findViewById(R.id.in_app_layout_container).setPadding(paddingToolbarContainer, 0, paddingToolbarContainer, 0);
        invalidateToolbarLayout(activity);
        initCloseButton(contentRootView);
        // During the constructor's call mToolbarManager is still null because it is assigned after
        // createView returns, so only later rebuilds trigger a reflow here.
        if (mToolbarManager != null) {
            mToolbarManager.invalidateFlow();
        }
    }

    /**
     * Checks run in order and return at the first difference, so one call reports at most one kind
     * of change. Layout and window mode are stored when they change, but mUiMode is the value
     * captured at construction and is not updated here.
     */
    public boolean needViewChange(@NonNull Configuration newConfig) {
        // Reads through mRootView's context, so this needs createView to have run, which the
        // constructor guarantees.
        boolean isLargerHandsetLayout = ResourceUtils.isLargeHandsetLayout(mRootView.getContext());
        if (mIsLargeHandsetLayout != isLargerHandsetLayout) {
            // The two values differ here, so negating equals storing the new value.
            mIsLargeHandsetLayout = !mIsLargeHandsetLayout;
            InAppLogger.d(TAG, "needViewChange() change to LargeHandsetLayout " + mIsLargeHandsetLayout);
            // Example: on a foldable model, switching from large to non-large layout gives true &&
            // !false, so the fold is treated as closed.
            mIsFoldStateClosed = mIsFoldableModel && !mIsLargeHandsetLayout;
            return true;
        }

        int multiWindowMode = WindowManagerCompat.getInstance().getMultiWindowMode(newConfig);
        if (mMultiWindowMode != multiWindowMode) {
            mMultiWindowMode = multiWindowMode;
            InAppLogger.d(TAG, "needViewChange() change to windowMode " + mMultiWindowMode);
            return true;
        }

        if (mUiMode != newConfig.uiMode) {
            return true;
        }

        return false;
    }

    /**
     * Requires a fully constructed instance, since mToolbarManager is only set at the end of the
     * constructor.
     */
    public void receiveData(byte[] data) {
        mToolbarManager.receiveData(data);
    }

    /**
     * Lets this view replace the activity content and finish the activity without depending on a
     * specific Activity subclass.
     */
    public interface ActivityContract {
        void setContentView(@LayoutRes int layoutResID);

        void finishActivity();
    }

    private final ActivityContract mActivityContract;
    private final View mFloatingView;
    private final View mToolbarView;
    private final View mSubToolbarView;
    private final View mAddOnsToolbarFlowView;
    private final InAppToolbarManager mToolbarManager;
    private int mMultiWindowMode;
    private boolean mIsLargeHandsetLayout;
    private final int mUiMode;
    private final boolean mIsFoldableModel;
    private boolean mIsFoldStateClosed;
    private ViewGroup mRootView;
    private View mCloseButton;
    /**
     * Kept separately because mCloseButton is looked up again on each createView; starts GONE
     * until showCloseButton is called.
     */
    private int mCloseButtonVisibility = View.GONE;

    /**
     * Order matters: the cached values must be set before createView reads mIsFoldStateClosed, and
     * the kept views must be inflated before createView attaches them.
     */
    public InAppView(Activity activity, ActivityContract contract) {
        mActivityContract = contract;
        final Configuration configuration = activity.getResources().getConfiguration();
        mMultiWindowMode = WindowManagerCompat.getInstance().getMultiWindowMode(configuration);
        mIsLargeHandsetLayout = ResourceUtils.isLargeHandsetLayout(activity);
        mUiMode = configuration.uiMode;

        mIsFoldableModel = DeviceUtils.isFoldableModel();
        mIsFoldStateClosed = mIsFoldableModel && !mIsLargeHandsetLayout;

        mFloatingView = LayoutInflater.from(activity).inflate(R.layout.in_app_collaboration_floating_layout, null);
        mToolbarView = LayoutInflater.from(activity).inflate(R.layout.in_app_collaboration_toolbar_container, null);
        mSubToolbarView = LayoutInflater.from(activity).inflate(R.layout.in_app_collaboration_sub_toolbar_container, null);
        mAddOnsToolbarFlowView = LayoutInflater.from(activity).inflate(R.layout.in_app_collaboration_add_ons_toolbar_flow, null);

        createView(activity);
        // Created after createView so the manager receives the root that already contains the
        // toolbar views.
        mToolbarManager = new InAppToolbarManager(activity, mRootView);
    }

    public void detachedView() {
        // Release runs before close on the same manager.
        mToolbarManager.release();
        mToolbarManager.close();
    }

    private void initCloseButton(View contentRootView) {
        // Looked up in the activity content rather than mRootView, then given the stored
        // visibility so a button shown before a rebuild stays shown.
        mCloseButton = contentRootView.findViewById(R.id.action_close_button);
        mCloseButton.setVisibility(mCloseButtonVisibility);
        mCloseButton.setOnClickListener(v -> onClickClose());
        ViewCompat.getInstance().setTooltipText(mCloseButton);
    }

    private void onClickClose() {
        InAppLogger.d(TAG, "onClickClose()");
        // When the collaboration client does not handle the close (returns false), the activity is
        // finished directly; the analytics log is written in both cases.
        if (!ContinuityClientManager.getInstance().closeInAppCollaboration()) {
            mActivityContract.finishActivity();
        }
        CommonSamsungAnalytics.insertLog("671", "6638");
    }

    private void invalidateToolbarLayout(Activity activity) {
        Resources resources = activity.getResources();
        View toolbarRootView = mRootView.findViewById(R.id.in_app_toolbar_container);
        int horizontalPadding = resources.getDimensionPixelSize(R.dimen.in_app_toolbar_container_padding_start_end);
        toolbarRootView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
    }

    public void setDimView() {
        mToolbarManager.closeColorPopups();
    }

    public void showCloseButton() {
        mCloseButtonVisibility = View.VISIBLE;
        // Needs createView to have run so mCloseButton is set; the stored value keeps the button
        // visible after later rebuilds.
        mCloseButton.setVisibility(View.VISIBLE);
    }

    public void showDisconnectDialog(FragmentManager fragmentManager, DisconnectDialogFragment.Contract contract) {
        // Shown under the fragment's TAG, followed by an analytics log entry.
        new DisconnectDialogFragment(contract).show(fragmentManager, DisconnectDialogFragment.TAG);
        CommonSamsungAnalytics.insertLog("750", "7067");
    }
}
