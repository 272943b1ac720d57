package serverurl;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;

/**
 * Where the notes cloud server is. The address is a setting ("Settings" preferences,
 * "key_server_url"), so that a run points it at a server on this machine; with none set there is
 * no server and each request fails to connect.
 */
public class ServerUrlProvider {
    public static final String PREF_NAME = "Settings";
    public static final String KEY_SERVER_URL = "key_server_url";
    private static ServerUrlProvider sInstance;
    public Context context = BaseUtils.getApplicationContext();
    /** The staging server ("SYNC_PREF" isStaging) is in use: its address is "key_server_url_staging". */
    public boolean staging = context != null && context.getSharedPreferences("SYNC_PREF", 0).getBoolean("isStaging", false);
    /** The server was switched while the program runs. */
    public boolean changed;

    public static synchronized ServerUrlProvider getInstance() {
        if (sInstance == null) {
            sInstance = new ServerUrlProvider();
        }
        return sInstance;
    }

    public String getServerUrl() {
        Context context = BaseUtils.getApplicationContext();
        android.content.SharedPreferences prefs = context == null ? null : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String url = prefs == null ? null : prefs.getString(staging ? KEY_SERVER_URL + "_staging" : KEY_SERVER_URL, null);
        if (TextUtils.isEmpty(url) && staging && prefs != null) {
            url = prefs.getString(KEY_SERVER_URL, null);
        }
        return TextUtils.isEmpty(url) ? "http://localhost" : url;
    }

    /** The server of one kind of request ("coedit", "snap" ...): the setting "key_server_url_" + type, else the main server. */
    public String getServerUrl(String type) {
        Context context = BaseUtils.getApplicationContext();
        String url = context == null || type == null ? null
                : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_SERVER_URL + "_" + type, null);
        return TextUtils.isEmpty(url) ? getServerUrl() : url;
    }

    public boolean isStaging() {
        return staging;
    }

    public String buildUrl(String path) {
        String server = getServerUrl();
        return server.endsWith("/") ? server.substring(0, server.length() - 1) + path : server + path;
    }
}
