/*
 * Base web-login screen. It inflates the login layout with a close button that finishes the
 * activity, tears down the web view on destroy, and builds the login URL from the region server,
 * service id and default locale. Subclasses assign webView and set mIsGetToken once a token
 * arrives.
 */
package com.samsung.android.support.senl.nt.app.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.region.RegionUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;

import java.util.Locale;

public class SamsungAccountLoginActivity extends Activity {
    private static final String TAG = "SA/SamsungAccountLoginActivity";
    /**
     * Being static final, this is resolved once when the class initializes and kept for the
     * process lifetime.
     */
    private static final String SAMSUNG_ACCOUNT_URL_SERVER = RegionUtils.getAccountServerURL();
    protected static final String TRUE = "true";
    protected WebView webView;

    /**
     * Set by subclasses when a token is received. onDestroy logs a user cancel only while it is
     * still false.
     */
    protected boolean mIsGetToken = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sync_weblogin);

        Button mCancelButton = findViewById(R.id.sync_weblogin_close);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        Debugger.i(TAG, "[SA] onDestroy()");
        if (!mIsGetToken) {
            Debugger.i(TAG, "User cancel to log in!");
        }

        if (webView != null) {
            // The clients are detached before destroy so WebView callbacks cannot reach a
            // finishing activity. Any exception is logged so super.onDestroy still runs.
            try {
                webView.setWebViewClient(null);
                webView.setWebChromeClient(null);
                webView.clearHistory();
                webView.clearCache(true);
                webView.destroy();
                webView = null;
            } catch (Exception e) {
                ComposerLogger.logErrorException("[SA] onDestroy() : fail to clear webView, ", e, TAG);
            }
        }

        super.onDestroy();
    }

    public String getLoginUri() {
        // Example: with locale en_US the URL ends in countryCode=US&languageCode=en, after the
        // server address and service id.
        Locale mLocale = Locale.getDefault();

        StringBuilder sb = new StringBuilder();
        sb.append(SAMSUNG_ACCOUNT_URL_SERVER);
        sb.append("/mobile/account/check.do?accessToken=Y&serviceID=");
        sb.append(CommonUtils.getAppServiceId());
        sb.append("&actionID=StartOAuth2&countryCode=");
        sb.append(mLocale.getCountry());
        sb.append("&languageCode=");
        sb.append(mLocale.getLanguage());
        return sb.toString();
    }
}
