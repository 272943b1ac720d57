/*
 * Shows the bundled legal/NOTICE asset text inside a WebView with a toolbar back arrow. onCreate
 * runs the shared base logic, inflates the layout, sets up the toolbar and then builds the page.
 * initLayout reads the asset through readTextFromAsset, wraps the text in an HTML page coloured
 * from a resource, and loads it as URL-encoded data with zoom settings. onDestroy detaches and
 * destroys the WebView before the activity itself is torn down.
 */
package com.samsung.android.support.senl.nt.app.settings.about;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OpenSourceLicenseActivity extends AppCompatActivity {
    private final String TAG = "ST$OpenSourceLicenseActivity";

    private WebView mWebView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainLogger.i(TAG, "onCreate()");

        PostLaunchManager.getInstance().executeBaseLogics();

        setContentView(R.layout.open_source_license_activity);
        initToolbar();
        initLayout();

        WindowManagerCompat.getInstance().controllIndicatorBar(this, getResources().getConfiguration().orientation);
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // The view is removed from its parent before it is stopped and destroyed, and the
            // field is cleared so nothing uses it after destroy.
            final ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        mWebView = null;
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves exactly like the back key.
        onBackPressed();
        return true;
    }

    private void initToolbar() {
        MainLogger.i(TAG, "initToolbar()");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Relies on the toolbar installed on the line above as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initLayout() {
        MainLogger.i(TAG, "initLayout()");
        mWebView = findViewById(R.id.licenseweb);
        try {
            // Masking with 0x00ffffff drops the alpha byte so the value is usable as a CSS colour,
            // e.g. 0xFF333333 becomes "#333333".
            String colorVal = "#" + Integer.toHexString(ContextCompat.getColor(getApplicationContext(), R.color.open_source_license_text_color) & 0x00ffffff);
            // The pre block keeps the notice's line breaks; the body centres an inline-block while
            // the text inside it stays left-aligned.
            String html = String.format("<html><head></head><meta name='viewport' content='width=device-width, user-scalable=yes'/><body style='color:"
                    + colorVal
                    + ";text-align:center;'><div style='display: inline-block; text-align:left;'><br></br><pre>%s</pre><br></br></div></body></html>", readTextFromAsset("legal/NOTICE"));
            // URLEncoder writes spaces as '+', which loadData would not read back as spaces, so
            // each '+' is turned into %20; e.g. "a b" becomes "a+b" and then "a%20b".
            mWebView.loadData(URLEncoder.encode(html, "utf-8").replaceAll("\\+", "%20"), "text/html", "utf-8");
            mWebView.setBackgroundColor(Color.TRANSPARENT);
            // Wide viewport with overview mode fits the page to the screen width at first, and
            // pinch zoom works while the on-screen zoom buttons stay hidden.
            WebSettings settings = mWebView.getSettings();
            settings.setDefaultTextEncodingName("utf-8");
            settings.setUseWideViewPort(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            settings.setLoadWithOverviewMode(true);
            settings.setDefaultFontSize(13);
        } catch (UnsupportedEncodingException e) {
            MainLogger.e(TAG, "onCreate. UnsupportedEncodingException occurred. " + e.getMessage());
        }
    }

    /**
     * Every line is preceded by '\n', so the result begins with a newline and each line ending is
     * normalised; on an IOException whatever was read so far is returned, possibly an empty
     * string.
     */
    private String readTextFromAsset(String fileName) {
        StringBuffer buffer = new StringBuffer();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open(fileName), "UTF-8"))) {
            String str;
            while ((str = reader.readLine()) != null) {
                buffer.append('\n');
                buffer.append(str);
            }
        } catch (IOException e) {
            MainLogger.e(TAG, "readTextFromAsset. IOException occurred. " + e.getMessage());
        }
        return buffer.toString();
    }
}
