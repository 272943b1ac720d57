/*
 * Runs the web sign-in for the lock flow and returns its outcome to the caller. Without a data
 * network it finishes at once with RESULT_CANCELED and error flag 1. Otherwise it loads the login
 * URL in a JavaScript-enabled WebView whose client watches each page. A finished page carrying the
 * success marker and an access token yields RESULT_OK with the userId extra, and a page with
 * close=true ends the activity.
 */
package com.samsung.android.support.senl.nt.app.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import util.SyncUtils;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

public class SamsungAccountLoginForLockActivity extends SamsungAccountLoginActivity {

    private static final String TAG = "SA/SamsungAccountLoginForLockActivity";
    /**
     * These extra keys and flag values are public so callers can read the returned Intent. Only
     * the network flag is set in this class.
     */
    public static final String SAMSUNG_ACCOUNT_USER_ID = "userId";
    public static final String ERROR_FLAG_NAME = "error_flag";
    public static final int ERROR_NO_ERROR_CODE_FLAG = 0;
    public static final int ERROR_NETWORK_ERROR_CODE_FLAG = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent inflates the layout and close button before the network check, so content
        // views exist even when finishing early.
        super.onCreate(savedInstanceState);

        // The result was already set inside handleNetworkState, so finishing here returns
        // RESULT_CANCELED with the network flag.
        if (!handleNetworkState()) {
            Debugger.e(TAG, "[SA] onCreate() : No network connection!");
            finish();
            return;
        }

        // The layout is shown now and hidden again when a success redirect is seen.
        ViewGroup mLayoutScreen = findViewById(R.id.sync_weblogin_layout);
        mLayoutScreen.setVisibility(View.VISIBLE);

        webView = findViewById(R.id.sync_weblogin_webview);
        webView.setWebViewClient(new LoginWebViewClient());

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        webView.setHorizontalScrollBarEnabled(true);
        String mUri = getLoginUri();
        webView.loadUrl(mUri);
    }

    private boolean handleNetworkState() {
        if (!SyncUtils.isDataNetworkAvailable(this)) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra(ERROR_FLAG_NAME, ERROR_NETWORK_ERROR_CODE_FLAG);
            setResult(RESULT_CANCELED, resultIntent);
            ToastHandler.show(this, R.string.network_error_check_your_network_connection_and_try_again, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    public class LoginWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            String mClosedActionValue = uri.getQueryParameter("closedAction");
            if (uri.toString().contains("signInSuccessOAuth2") && "signInSuccess".equals(mClosedActionValue)) {
                Debugger.s(TAG, "shouldOverrideUrlLoading : signInSuccess");
                ViewGroup mLayoutScreen = findViewById(R.id.sync_weblogin_layout);
                mLayoutScreen.setVisibility(View.INVISIBLE);
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Debugger.s(TAG, url);
            Uri uri = Uri.parse(url);
            String mAccessTokenValue = uri.getQueryParameter("access_token");
            String mCloseValue = uri.getQueryParameter("close");

            // Success needs both the marker in the URL and an access_token parameter. The token
            // itself is not returned; only the userId extra is, and it may be null if absent.
            if (url.contains("signInSuccessOAuth2") && mAccessTokenValue != null) {
                String userId = uri.getQueryParameter(SAMSUNG_ACCOUNT_USER_ID);
                Debugger.i(TAG, "[SA] userId = " + Debugger.pii(userId));

                Intent resultIntent = new Intent();
                resultIntent.putExtra(SAMSUNG_ACCOUNT_USER_ID, userId);
                setResult(RESULT_OK, resultIntent);

                mIsGetToken = true;
            }

            // A close=true page ends the activity. If no token came first, the result becomes
            // RESULT_CANCELED with an empty Intent carrying no error flag, and the error
            // parameters are only logged.
            if (TRUE.equals(mCloseValue)) {
                if (!mIsGetToken) {
                    setResult(RESULT_CANCELED, new Intent());

                    String errorCode = uri.getQueryParameter("error_code");
                    String errorDescription = uri.getQueryParameter("error")
                            + uri.getQueryParameter("error_description");
                    Debugger.e(TAG, "[SA] fail to log in : error_code = "
                            + errorCode + ", error_description = " + errorDescription);
                }
                finish();
            }
            // The superclass call still runs after finish(), which only schedules the activity to
            // close.
            super.onPageFinished(view, url);
        }
    }
}
