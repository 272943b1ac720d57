/*
 * One call syncs the folder order in one direction, chosen by a dirty flag in the
 * CategoryOrderTime preferences. When the flag is set, it uploads the local order as a
 * uuid-to-order JSON file; otherwise it downloads the server's file, but only when that file's
 * timestamp is newer than the stored one. Either way the stored time becomes the file's timestamp,
 * which the next call compares against.
 */
package com.samsung.android.app.notes.sync.coedit.controllers;

import android.content.Context;

import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.network.networkutils.NetworkCancelSignal;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import autosync.AutoSyncManager;
import cancel.CancelToken;
import contract.AppContextHolder;
import o2.SyncContext;
import util.SyncUtils;

/**
 * The order of the old notes' folders: sent when the user reordered them here (the
 * "CategoryOrderTime" dirty mark), else taken from the server when its order is newer.
 */
public class CategoryOrderController {
    private static final String TAG = "SyncOldNote$CategoryOrder";
    private static final String FILE = "CategoryOrder.extra";
    public final SyncContext syncContext;
    public final CancelToken cancelToken;

    public CategoryOrderController(SyncContext syncContext, CancelToken cancelToken) {
        this.syncContext = syncContext;
        this.cancelToken = cancelToken;
    }

    public boolean syncCategoryOrder() throws SyncException {
        // A cancelled request returns false without touching preferences; every other completed
        // path returns true.
        if (((NetworkCancelSignal) cancelToken).isCancelled()) {
            return false;
        }
        Context context = syncContext.appContext;
        try {
            if (SyncUtils.getBooleanPreference("CategoryOrderTime", "CategoryOrderDirtyKey", false)) {
                // While uploads are blocked, the dirty flag stays set, so the order goes up on a
                // later call.
                if (AutoSyncManager.isUploadBlocked()) {
                    return true;
                }
                JSONObject order = new JSONObject();
                List<String> uuids = AppContextHolder.getInstance().sDocCategoryResolverContract.getCategoryUUIDList(context);
                for (String uuid : uuids) {
                    order.put(uuid, AppContextHolder.getInstance().sDocCategoryResolverContract.getCategoryOrder(context, uuid));
                }
                // The upload's timestamp is stored before the flag clears, so the time check skips
                // downloading this same file later.
                long timestamp = sync.oldnote.ExtraListSync.uploadJson(syncContext, FILE, order);
                SyncUtils.saveLongPreference(timestamp, "CategoryOrderTime", "CategoryOrderTimeKey");
                SyncUtils.saveBooleanPreference("CategoryOrderTime", "CategoryOrderDirtyKey", false);
                Debugger.i(TAG, "syncCategoryOrder() : sent " + order.length());
                return true;
            }
            JSONObject entry = new o2.SyncSession(syncContext).findServerFile(FILE);
            // Example: with 200 stored, a server timestamp of 200 or 150 returns, while 300
            // downloads; a missing timestamp reads as 0.
            if (entry == null || entry.optLong("timestamp") <= SyncUtils.getLongPreference("CategoryOrderTime", "CategoryOrderTimeKey")) {
                return true;
            }
            JSONObject order = sync.oldnote.ExtraListSync.downloadJson(syncContext, entry.optString("datakey"), FILE);
            HashMap<String, Integer> orderList = new HashMap<>();
            for (Iterator<String> keys = order.keys(); keys.hasNext(); ) {
                String uuid = keys.next();
                // A non-integer value makes getInt throw, which ends the call as SyncException
                // 304, like any other JSON failure.
                orderList.put(uuid, order.getInt(uuid));
            }
            AppContextHolder.getInstance().sDocCategoryResolverContract.setCategoryOrder(context, orderList, entry.optLong("timestamp"));
            SyncUtils.saveLongPreference(entry.optLong("timestamp"), "CategoryOrderTime", "CategoryOrderTimeKey");
            Debugger.i(TAG, "syncCategoryOrder() : took " + orderList.size());
            return true;
        } catch (JSONException e) {
            throw new SyncException(304, e);
        }
    }
}
