/*
 * Completes an account sign-in inside a WebView: onCreate loads the login URL supplied by the
 * parent class, and LoginWebViewClient inspects the URL of every finished page. When the URL
 * carries signInSuccessOAuth2 and an access_token, the query parameters are stored in the shared
 * AccountManager's auth info store, the result is set to OK and mIsGetToken is marked. A later
 * page with close=true ends the activity, and it reports RESULT_CANCELED only if no token was
 * received.
 */
package com.samsung.android.support.senl.nt.app.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import account.AccountManager;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

public class SamsungAccountPrimaryLoginActivity extends SamsungAccountLoginActivity {
    private static final String TAG = "SA/SamsungAccountPrimaryLoginActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // webView and mIsGetToken are inherited fields; webView must be assigned here before the
        // client and settings are applied to it.
        webView = findViewById(R.id.sync_weblogin_webview);
        webView.setWebViewClient(new LoginWebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.loadUrl(getLoginUri());
    }

    public class LoginWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            Debugger.s(TAG, url);

            Uri uri = Uri.parse(url);

            String access_token = uri.getQueryParameter("access_token");
            String close = uri.getQueryParameter("close");

            // Both tests are needed: a URL with the success marker but no access_token query
            // parameter is ignored.
            if (url.contains("signInSuccessOAuth2") && access_token != null ) {

                String userId = uri.getQueryParameter("userId");
                String access_token_expires_in = uri.getQueryParameter("access_token_expires_in");
                String refresh_token = uri.getQueryParameter("refresh_token");
                String refresh_token_expires_in = uri.getQueryParameter("refresh_token_expires_in");
                String api_server_url = uri.getQueryParameter("api_server_url");
                String auth_server_url = uri.getQueryParameter("auth_server_url");
                String email = uri.getQueryParameter("inputEmailID");

                Debugger.s(TAG, "uri = " + uri);
                Debugger.s(TAG, "uid = " + userId + " expire = "
                        + access_token_expires_in + " inputEmailID = "
                        + email + " " + auth_server_url);
                Debugger.s(TAG, "refreshToken = " + refresh_token
                        + " expire = " + refresh_token_expires_in);

                // Blanks the page body and, at the end of this branch, hides the view, so the page
                // that carried the tokens is no longer shown.
                view.evaluateJavascript("document.body.innerHTML = '';", null);
                setResult(RESULT_OK, new Intent());

                AccountManager accountManager = AccountManager.getInstance();
                // A missing expiry parameter becomes -1. Long.decode accepts decimal, hex or octal
                // text, so "3600" gives 3600 and "0x10" gives 16; non-numeric text throws
                // NumberFormatException.
                long accessExpiresIn = access_token_expires_in == null ? -1 : Long.decode(access_token_expires_in);
                long refreshExpiresIn = refresh_token_expires_in == null ? -1 : Long.decode(refresh_token_expires_in);
                accountManager.authInfoStore.setAuthInfo(access_token, userId, accessExpiresIn, refreshExpiresIn, email, refresh_token, auth_server_url);
                // save() comes after setAuthInfo so the values just set are the ones stored.
                accountManager.authInfoStore.save();
                Debugger.e("SAccountManager", "[SA] onAuthInfoReceived() : account web!");
                // Set after saving so the close branch below does not replace RESULT_OK with
                // RESULT_CANCELED.
                mIsGetToken = true;
                view.setVisibility(View.GONE);
            }
            if ("true".equals(close)) {
                if (!mIsGetToken) {
                    setResult(RESULT_CANCELED, new Intent());
                    String code = uri.getQueryParameter("error_code");
                    String msg = uri.getQueryParameter("error");
                    String msgDesc = uri.getQueryParameter("error_description");
                    // When the error parameter is absent, msg is null and the concatenation
                    // produces "null" followed by the description.
                    msg += msgDesc;
                    Debugger.e(TAG, "fail to log in : error_code = " + code
                            + ", error_description = " + msg);
                }
                // finish() runs on close=true whether or not sign-in succeeded.
                finish();
            }
            super.onPageFinished(view, url);
        }
    }

}
