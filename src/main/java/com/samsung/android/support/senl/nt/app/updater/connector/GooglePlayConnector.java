/*
 * Gets the newest version code of this package by scraping its Google Play details page with Jsoup
 * and reports it to a listener. checkNewVersionOnMarket stores the listener and starts a plain
 * thread that reads the installed and market version codes. It then hands the market value to the
 * listener while holding this object's lock. Unlike the other connector, it does not wait on a
 * device id or read the cached market version before fetching.
 */
package com.samsung.android.support.senl.nt.app.updater.connector;

import android.content.Context;

import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.updater.UpdateManager;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class GooglePlayConnector implements IMarketConnector {

    public static final int RESULT_CODE_NOT_AVAILABLE = 0;
    public static final int RESULT_CODE_NO_NETWORK = 3;
    private static final String TAG = "GooglePlayConnector";

    private INewVersionCheckResetListener mListener;

    public static INewVersionCheckResetListener getListener(GooglePlayConnector googlePlayConnector) {
        return googlePlayConnector.mListener;
    }

    public static int queryCurrentVersionCode(GooglePlayConnector googlePlayConnector) {
        return googlePlayConnector.getCurrentVersionCode();
    }

    /**
     * Returns the installed version code of this package, with zero or negative values mapped to
     * 0.
     */
    private int getCurrentVersionCode() {
        Context context = BaseUtils.getApplicationContext();

        PackageManagerCompat packageManager = PackageManagerCompat.getInstance();

        int versionCode = packageManager.getVersionCode(context, context.getPackageName());

        if (versionCode > 0) {
            return versionCode;
        }

        return 0;
    }

    @Override
    public void checkNewVersionOnMarket(INewVersionCheckResetListener listener) {
        mListener = listener;

        // Runs the market check on a separate thread.
        new Thread() {
            @Override
            public void run() {
                // The installed version code is only logged; the listener receives only the market
                // value, which is 0 when scraping fails.
                int currentVersionCode = queryCurrentVersionCode(GooglePlayConnector.this);
                int marketVersionCode = GooglePlayConnector.this.getMargetVersion();

                MainLogger.i(TAG, "currentVersionCode:" + currentVersionCode);
                MainLogger.i(TAG, "marketVersionCode:" + marketVersionCode);

                synchronized (GooglePlayConnector.this) {
                    if (null != getListener(GooglePlayConnector.this)) {
                        getListener(GooglePlayConnector.this).getResult(marketVersionCode);
                    }
                }
            }
        }.start();
    }

    /**
     * Loads the English details page with a 30 second timeout, picks one element by its CSS
     * position, and parses that element's own text as an int. For example, text "1234" gives 1234.
     * A missing element (null dereference), text such as "4.5.1", or any network error throws, is
     * swallowed, and the method returns 0.
     */
    public int getMargetVersion()  {
        try {
            String packageName = BaseUtils.getApplicationContext().getPackageName();
            Document doc = Jsoup.connect("https://play.google.com/store/apps/details?id=" + packageName + "&hl=en")
                    .timeout(30000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get();

            Element version = doc.select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)").first();
            return Integer.parseInt(version.ownText());
        } catch (Exception ignored) {
        }
        return 0;
    }

    @Override
    public void initLastCheckedMarketVersionCode() {
        UpdateManager.getInstance()
                .initLastCheckedMarketVersionCode();
    }

    @Override
    public void moveToMarket() {
        UpdateManager.getInstance()
                .goToGooglePlayStore();
    }

    @Override
    public void setLastCheckedMarketVersionCode(int marketVersionCode) {
        // Code 3 is not stored, so a no-network result is never cached as a version.
        if (marketVersionCode == RESULT_CODE_NO_NETWORK) {
            return;
        }
        UpdateManager.getInstance()
                .setLastCheckedMarketVersionCode(marketVersionCode);
    }

    @Override
    public void setListener (INewVersionCheckResetListener listener) {
        mListener = listener;
    }
}
