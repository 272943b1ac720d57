/*
 * Obtains the signed-in account's GUID for a caller and reports it through OnRequestGUIDListener,
 * prompting sign-in when needed. requestGUID stores the listener, then either answers at once from
 * AccountManager, requests auth info, or launches account confirmation with request code 31. The
 * hosting activity must forward its onActivityResult here so that a successful confirmation moves
 * on to the auth-info request. While auth info is pending, a progress view sits over the
 * activity's decor view and is removed when a reply arrives. Error SAC_0402 leads back to the
 * login request; other errors show a toast and report failure.
 */
package com.samsung.android.support.senl.nt.app.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import account.AccountManager;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.sync.IAuthInfoReqListener;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

public class GUIDManager {
    private static final String TAG = "GUIDManager";

    /**
     * Request code shared by confirmSamsungAccount and the switch in onActivityResult. It must not
     * clash with other request codes the host activity uses.
     */
    static private final int ACTIVITY_REQUEST_CODE_ACCOUNT_LOG_IN = 31;

    public interface OnRequestGUIDListener {
        void onSuccess(String guid);

        void onFail();
    }

    /**
     * Replaced on each requestGUID call. onActivityResult and the notify methods dereference it
     * without a check, so requestGUID must run first.
     */
    private OnRequestGUIDListener mListener;

    /**
     * Non-null only between inflation and removal. showOverlayProgress inflates only when it is
     * null, so repeated calls do not stack views.
     */
    private View mProgressView;

    public boolean isGuidReceived(Context context) {
        // The context argument is unused. A null or empty GUID gives false.
        String guid = AccountManager.getInstance().getGuid();
        return !TextUtils.isEmpty(guid);
    }

    public void requestGUID(Activity activity, OnRequestGUIDListener listener) {
        LoggerBase.d(TAG, "requestGUID");

        mListener = listener;

        // There are three outcomes: a stored GUID answers synchronously, a valid account without a
        // GUID fetches auth info, and an invalid account goes to login.
        if (AccountManager.getInstance().isValidAccount()) {
            if (isGuidReceived(activity)) {
                listener.onSuccess(AccountManager.getInstance().getGuid());
            } else {
                requestAndWaitGuidReceived(activity);
            }
        } else {
            requestAccountLogin(activity);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        ComposerLogger.logValues("onActivityResult requestCode/resultCode ", requestCode, "/", resultCode, TAG);
        // Only request code 31 is handled. Any result other than RESULT_OK, including a user
        // cancel, reports failure.
        switch (requestCode) {
            case ACTIVITY_REQUEST_CODE_ACCOUNT_LOG_IN:
                if (resultCode == Activity.RESULT_OK) {
                    requestAndWaitGuidReceived(activity);
                } else {
                    mListener.onFail();
                }
                break;
            default:
                break;
        }
    }

    private void requestAndWaitGuidReceived(Activity activity) {
        LoggerBase.d(TAG, "requestAndWaitGuidReceived");

        Runnable guidSuccessTask = this::notifySuccessListener;
        Runnable guidErrorTask = this::notifyFailListener;
        // The login task re-runs confirmation, so a SAC_0402 error loops into a fresh login and
        // back here through onActivityResult.
        Runnable logInTask = () -> loginOnUi(activity);
        requestAndWaitGuidReceived(activity, guidSuccessTask, guidErrorTask, logInTask);
    }

    private void requestAndWaitGuidReceived(Activity activity, Runnable successTask, Runnable errorTask, Runnable logInTask) {
        LoggerBase.d(TAG, "requestAndWaitGuidReceived");

        showOverlayProgress(activity);

        // Each UI effect in these callbacks is posted through runOnUiThread, so they work
        // whichever thread delivers them.
        AccountManager.getInstance().requestAuthInfo(new IAuthInfoReqListener() {
            @Override
            public void onReceived(String userId, String lastName) {
                LoggerBase.d(TAG, "requestAndWaitGuidReceived# received");
                hideOverlayProgress(activity);
                if (null != successTask) {
                    activity.runOnUiThread(successTask);
                }
            }

            @Override
            public void onError(String errorCode, String result) {
                ComposerLogger.logErrorMessage("requestAndWaitGuidReceived# error ", errorCode, TAG);
                if (activity == null) {
                    return;
                }

                hideOverlayProgress(activity);
                // This code sends the user back to login instead of showing an error toast or
                // calling onFail.
                if ("SAC_0402".equals(errorCode)) {
                    activity.runOnUiThread(logInTask);
                } else {
                    // error
                    String errorMsg = getErrorMsg(activity, errorCode);
                    // The message is resolved before posting. The toast is queued ahead of the
                    // error task, so it appears before the listener hears of the failure.
                    activity.runOnUiThread(() -> showToastMessage(activity, errorMsg));
                    if (null != errorTask) {
                        activity.runOnUiThread(errorTask);
                    }
                }
            }
        });
    }

    private static void showToastMessage(Activity activity, String errorMsg) {
        ToastHandler.show(activity, errorMsg, Toast.LENGTH_LONG);
    }

    private void inflateProgressView(Activity activity) {
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        Context context = rootView.getContext();
        // attachToRoot true adds the inflated layout straight into the decor view, over the
        // content, which is why findViewById on the root then finds the progress bar.
        LayoutInflater.from(context).inflate(R.layout.notes_progress_circle, rootView, true);
        mProgressView = rootView.findViewById(R.id.progress_bar);
    }

    private void showOverlayProgress(Activity activity) {
        if (mProgressView == null) {
            inflateProgressView(activity);
        }
        if (null != activity) {
            activity.runOnUiThread(this::showProgressView);
        }
    }

    private void hideOverlayProgress(Activity activity) {
        if (null != activity) {
            activity.runOnUiThread(() -> hideProgressView(activity));
        }
    }

    private void showProgressView() {
        if (mProgressView != null) {
            mProgressView.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressView(Activity activity) {
        removeProgressFromView(activity);
    }

    private void removeProgressFromView(Activity activity) {
        if (mProgressView != null) {
            ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
            // The view is removed rather than hidden. Nulling the field makes the next
            // showOverlayProgress inflate a fresh one.
            rootView.removeView(mProgressView);
            mProgressView = null;
        }
    }

    private void notifySuccessListener() {
        mListener.onSuccess(AccountManager.getInstance().getGuid());
    }

    private void notifyFailListener() {
        mListener.onFail();
    }

    private void requestAccountLogin(Activity activity) {
        LoggerBase.d(TAG, "requestAccountLogin");

        // The toast text is chosen by the CSC brand flag. The confirmation result comes back
        // through onActivityResult with code 31.
        ToastHandler.show(activity, CscFeature.getInstance().isSecBrandAsGalaxy() ? R.string.need_login_first_jpn : R.string.need_login_first, Toast.LENGTH_LONG);
        AccountHelper.confirmSamsungAccount(activity, ACTIVITY_REQUEST_CODE_ACCOUNT_LOG_IN);
    }

    private void loginOnUi(Activity activity) {
        requestAccountLogin(activity);
    }

    private String getErrorMsg(Context context, String errorCode) {
        // SAC_0301 maps to the network error text; any other code, null included, gets the generic
        // login failure text.
        int msgId = "SAC_0301".equals(errorCode) ? R.string.network_error : R.string.cannot_login_samsung_account;
        return context.getString(msgId);
    }
}
