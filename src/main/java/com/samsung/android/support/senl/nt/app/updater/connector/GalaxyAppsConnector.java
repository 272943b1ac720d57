/*
 * Checks the app store for the newest version code of this package and passes it to a listener.
 * checkNewVersionOnMarket stores the listener and lets TargetInfo prepare the device id. On
 * success a worker thread reads the installed and market version codes and hands the market value
 * to the listener while holding this object's lock. getMarketVersionCode returns the value cached
 * in UpdateManager when one exists; otherwise it checks connectivity, builds a query from device
 * and carrier values, and parses the XML reply. setListener(null) releases the device id binding,
 * and setLastCheckedMarketVersionCode never caches the no-network code.
 */
package com.samsung.android.support.senl.nt.app.updater.connector;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.addons.stub.StubUtil;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.AppUpdateUtil;
import com.samsung.android.support.senl.nt.app.updater.UpdateManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GalaxyAppsConnector implements IMarketConnector {

    /**
     * These result codes travel through the same int as real version codes; getMarketVersionCode
     * returns RESULT_CODE_NO_NETWORK (3) directly, and 0 matches RESULT_CODE_NOT_AVAILABLE when
     * the lookup fails.
     */
    public static final int RESULT_CODE_NOT_AVAILABLE = 0;
    public static final int RESULT_CODE_NOT_NECESSARY_TO_UPDATE = 1;
    public static final int RESULT_CODE_UPDATE_AVAILABLE = 2;
    public static final int RESULT_CODE_NO_NETWORK = 3;
    public static final int MINIMUM_EXPECTED_NOTES_VERSION = 10;

    private static final String TAG = "GalaxyAppsConnector";
    /**
     * Tags read from the reply; only versionCode changes the result, and the other listed tags are
     * only logged.
     */
    private static final String XML_TAG_APP_ID = "appId";
    private static final String XML_TAG_RESULT_CODE = "resultCode";
    private static final String XML_TAG_RESULT_MSG = "resultMsg";
    private static final String XML_TAG_VERSION_CODE = "versionCode";
    private static final String XML_TAG_VERSION_NAME = "versionName";

    private static final String DEFAULT_MCC = "";
    private static final String DEFAULT_MCC_PD = "";
    private static final String DEFAULT_MNC = "";
    private static final String STUB_UPDATE_CHECK_URL = "https://vas.samsungapps.com/stub/stubUpdateCheck.as";

    /**
     * Written by checkNewVersionOnMarket and setListener; the worker thread reads it while holding
     * this object's lock, which setListener also takes.
     */
    private INewVersionCheckResetListener mListener;

    /**
     * These static accessors let the anonymous Runnable in checkNewVersionOnMarket reach private
     * members.
     */
    public static INewVersionCheckResetListener getListener(GalaxyAppsConnector galaxyAppsConnector) {
        return galaxyAppsConnector.mListener;
    }

    public static int queryCurrentVersionCode(GalaxyAppsConnector galaxyAppsConnector) {
        return galaxyAppsConnector.getCurrentVersionCode();
    }

    public static int queryMarketVersionCode(GalaxyAppsConnector galaxyAppsConnector) {
        return galaxyAppsConnector.getMarketVersionCode();
    }

    /**
     * Reads the installed version code of this package from the package manager.
     */
    private int getCurrentVersionCode() {
        Context context = BaseUtils.getApplicationContext();

        PackageManagerCompat packageManager = PackageManagerCompat.getInstance();

        int versionCode = packageManager.getVersionCode(context, context.getPackageName());

        // Negative results are clamped to 0, for example -1 becomes 0.
        return Math.max(0, versionCode);
    }

    /**
     * Asks the Galaxy Apps stub update check for the latest version code of this package.
     * Returns a cached value if one was stored, RESULT_CODE_NO_NETWORK without a usable connection.
     *
     * @return version code
     */
    private int getMarketVersionCode() {
        // Any positive cached value skips the network entirely, so 0 means nothing has been cached
        // yet.
        int marketVersionCode = UpdateManager.getInstance()
                .getLastCheckedMarketVersionCode();
        if (marketVersionCode > 0) {
            return marketVersionCode;
        }

        int versionCode = 0;
        int currentVersion = getCurrentVersionCode();
        String model = Build.MODEL;
        // replaceFirst removes only the first occurrence, wherever it appears in the model string.
        if (model.contains("SAMSUNG-")) {
            model = model.replaceFirst("SAMSUNG-", "");
        }

        Context context = BaseUtils.getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns 3 before any request is built, and the listener receives 3 as the result.
        if (networkInfo == null || !networkInfo.isConnected()) {
            MainLogger.i(TAG, "Connection failed");
            return RESULT_CODE_NO_NETWORK;
        }

        // According to connected network type, set mnc and mcc
        String mnc = DEFAULT_MNC;
        String mcc = DEFAULT_MCC;

        // Mobile and mobile DUN connections send the carrier mcc and mnc; Wi-Fi, Ethernet, WiMAX
        // and Bluetooth keep the defaults; any other type is treated as no network.
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                mcc = AppUpdateUtil.getMcc();
                mnc = AppUpdateUtil.getMnc();
                break;
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_ETHERNET:
            case ConnectivityManager.TYPE_WIMAX:
            case ConnectivityManager.TYPE_BLUETOOTH:
                mnc = DEFAULT_MNC;
                mcc = DEFAULT_MCC;
                break;
            case ConnectivityManager.TYPE_MOBILE_DUN:
                mcc = AppUpdateUtil.getMcc();
                mnc = AppUpdateUtil.getMnc();
                break;
            default:
                MainLogger.i(TAG, "Connection failed");
                return RESULT_CODE_NO_NETWORK;
        }

        // With the QA server flag on, DEFAULT_MCC_PD replaces the mcc chosen above in the query.
        final String mccPd = AppUpdateUtil.isQaServerEnabled() ? DEFAULT_MCC_PD : mcc;

        try {
            MainLogger.i(TAG, "checkUpdate# ");

            // appendQueryParameter encodes each value, so a model containing spaces or symbols
            // still yields a valid URL.
            Uri.Builder builder = Uri.parse(STUB_UPDATE_CHECK_URL).buildUpon();
            builder.appendQueryParameter("appId", context.getPackageName()).
                    appendQueryParameter("callerId", context.getPackageName()).
                    appendQueryParameter("versionCode", String.valueOf(currentVersion)).
                    appendQueryParameter("deviceId", model).
                    appendQueryParameter("mcc", mccPd).
                    appendQueryParameter("mnc", mnc).
                    appendQueryParameter("csc", AppUpdateUtil.getCsc()).
                    appendQueryParameter("cc", AppUpdateUtil.getISO3Country()).
                    appendQueryParameter("sdkVer", AppUpdateUtil.getSdkVer()).
                    appendQueryParameter("systemId", AppUpdateUtil.getSystemId()).
                    appendQueryParameter("abiType", AppUpdateUtil.getAbiType()).
                    appendQueryParameter("extuk", StubUtil.getExtuk()).
                    appendQueryParameter("pd", AppUpdateUtil.getPd()).
                    appendQueryParameter("updateType", "self");

            // The URL is logged only in the form produced by MainLogger.getEncode.
            MainLogger.i(TAG, MainLogger.getEncode(builder.toString()));

            URL url = new URL(builder.toString());
            // Any failure here, such as a malformed URL or a parse error, is caught below and the
            // method returns 0.
            versionCode = getVersionCodeFromURL(url);
        } catch (Throwable throwable) {
            MainLogger.e(TAG, "getMarketVersionCode", throwable);
        }
        return versionCode;
    }

    // Reads the stub update check response and returns the value of its versionCode tag
    private int getVersionCodeFromURL(URL url) {
        int versionCode = 0;
        InputStream inputStream = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory
                    .newInstance();
            XmlPullParser parser = factory.newPullParser();
            inputStream = url.openStream();
            // A null encoding lets the parser detect the charset from the stream.
            parser.setInput(inputStream, null);
            int parserEvent = parser.getEventType();

            StringBuilder builder = new StringBuilder();
            while (parserEvent != XmlPullParser.END_DOCUMENT) {
                switch (parserEvent) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        // Calling next() here consumes the event after the start tag; when that
                        // event is not text, the loop's own next() skips past it unexamined.
                        if (XmlPullParser.TEXT == parser.next()) {
                            if (XML_TAG_APP_ID.equals(tagName)
                                    || XML_TAG_RESULT_CODE.equals(tagName)
                                    || XML_TAG_RESULT_MSG.equals(tagName)
                                    || XML_TAG_VERSION_NAME.equals(tagName)) {
                                builder.append(tagName).append(": ").append(parser.getText())
                                        .append('\n');
                            } else if (XML_TAG_VERSION_CODE.equals(tagName)) {
                                // A reply containing versionCode 1234 yields 1234; text that is
                                // not a number throws, is logged below, and leaves the earlier
                                // value (0 unless an earlier versionCode tag was read); if several
                                // versionCode tags appear, the last one wins.
                                versionCode = Integer.valueOf(parser.getText());
                                builder.append(tagName).append(": ").append(parser.getText())
                                        .append('\n');
                            }
                        }
                        break;
                }
                parserEvent = parser.next();
            }
            // Logs the collected tag and value lines as a single entry.
            MainLogger.i(TAG, builder.toString());
        } catch (Throwable throwable) {
            MainLogger.e(TAG, "getVersionCodeFromURL", throwable);
        } finally {
            // The stream is closed on every path, and a failure while closing does not change the
            // result.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ioe) {
                    // Ignore it
                }
            }
        }
        return versionCode;
    }

    @Override
    public void checkNewVersionOnMarket(INewVersionCheckResetListener listener) {
        mListener = listener;

        // TargetInfo calls success only after the device id is ready or not needed; in
        // disaster-net mode it sends 3 straight to the listener instead.
        TargetInfo.setOnDeviceIdHelperForSamsungNotes(mListener, new TargetInfo.OnDeviceIdListener() {
            @Override
            public void success() {
                // The market lookup may hit the network, so it runs on its own thread.
                new SenlThreadFactory(TAG).newThread(new Runnable() {
                    @Override
                    public void run() {
                        // The installed version code is only logged here; the listener receives
                        // only the market value.
                        int currentVersionCode = queryCurrentVersionCode(GalaxyAppsConnector.this);
                        int marketVersionCode = queryMarketVersionCode(GalaxyAppsConnector.this);

                        MainLogger.i(TAG, "currentVersionCode:" + currentVersionCode);
                        MainLogger.i(TAG, "marketVersionCode:" + marketVersionCode);

                        // Holding the lock stops setListener(null) from clearing the listener
                        // between the null check and the call.
                        synchronized (GalaxyAppsConnector.this) {
                            if (null != getListener(GalaxyAppsConnector.this)) {
                                // The value passed on may be a real version code, 0 after a failed
                                // lookup, or 3 when there is no network.
                                getListener(GalaxyAppsConnector.this).getResult(marketVersionCode);
                            }
                        }
                    }
                }).start();
            }
        });
    }

    @Override
    public void initLastCheckedMarketVersionCode() {
        UpdateManager.getInstance()
                .initLastCheckedMarketVersionCode();
    }

    @Override
    public void moveToMarket() {
        UpdateManager.getInstance()
                .goToGalaxyAppStore();
    }

    @Override
    public void setLastCheckedMarketVersionCode(int marketVersionCode) {
        // Skipping 3 matters because getMarketVersionCode returns any positive cached value, so a
        // cached 3 would block every later network check.
        if (marketVersionCode == RESULT_CODE_NO_NETWORK) {
            return;
        }
        UpdateManager.getInstance()
                .setLastCheckedMarketVersionCode(marketVersionCode);
    }

    @Override
    public synchronized void setListener (INewVersionCheckResetListener listener) {
        if (listener == null) {
            TargetInfo.release();
        }
        mListener = listener;
    }
}
