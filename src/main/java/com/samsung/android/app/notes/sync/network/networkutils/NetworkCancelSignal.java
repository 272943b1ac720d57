package com.samsung.android.app.notes.sync.network.networkutils;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.sync.IServerNoteInfoListener;

import cancel.CancelToken;

/**
 * The cancel signal of one sync or restore run (its type code tells which), and the home-screen
 * widget settings that a restore carries over: each widget's note uuid and look, kept in the
 * "widget_restore" preferences by widget id.
 */
public class NetworkCancelSignal implements CancelToken, com.samsung.android.app.notes.sync.network.SyncApi.Callback {
    public static final String WIDGET_PREF = "widget_restore";
    public final int type;
    public IServerNoteInfoListener listener;
    private volatile boolean mCancelled;
    /** Of a note save (type 21): the server's copy that was saved, and the note it went into. */
    public wdoc.WDocData wDocData;
    public syncdao.AccountDeleteDao documentInfo;
    /** The note the sync saved last. */
    public static volatile syncdao.AccountDeleteDao sLastSavedDocument;

    public NetworkCancelSignal(int type) {
        this.type = type;
    }

    /** The signal of an upload (type 11: the lock settings) that also hears the server's answer. */
    public NetworkCancelSignal(Object owner, int type) {
        this(type);
    }

    public void setWDocData(wdoc.WDocData wDocData) {
        this.wDocData = wDocData;
    }

    public void setDocumentInfo(syncdao.AccountDeleteDao documentInfo) {
        this.documentInfo = documentInfo;
    }

    public static void bindDocumentInfo(syncdao.AccountDeleteDao documentInfo) {
        sLastSavedDocument = documentInfo;
    }

    @Override
    public void onResponse(org.json.JSONObject response) {
        Debugger.i("NetworkCancelSignal", "onResponse() : type " + type + ", timestamp " + response.optLong("timestamp"));
    }

    @Override
    public boolean isCancelled() {
        return mCancelled;
    }

    @Override
    public void cancel() {
        mCancelled = true;
    }

    /** The request could not go on: tell the listener, if one is set, why. */
    public void onError(int errorCode) {
        if (listener != null) {
            listener.onFailed(errorCode);
        }
    }

    private static SharedPreferences widgetPreferences() {
        Context context = BaseUtils.getApplicationContext();
        return context == null ? null : context.getSharedPreferences(WIDGET_PREF, Context.MODE_PRIVATE);
    }

    /** The note that a restored widget shows, or null. */
    public static String getWidgetUuid(int widgetId) {
        SharedPreferences preferences = widgetPreferences();
        return preferences == null ? null : preferences.getString(widgetId + "_uuid", null);
    }

    /** A setting of a restored widget (transparency, background color, dark mode), 0 when unset. */
    public static int getWidgetValue(int widgetId, String key) {
        SharedPreferences preferences = widgetPreferences();
        return preferences == null ? 0 : preferences.getInt(widgetId + "_" + key, 0);
    }
}
