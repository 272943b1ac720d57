/*
 * Builds intents that open the mobile service app's group detail screen, and checks whether that
 * app is installed. It also parses the picker's JSON result into a plain map. All group requests
 * go through one shared single-thread executor, so they run one at a time in the order they were
 * submitted.
 */
package app.soldanor;

import android.content.Intent;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Intents to the mobile service app that keeps the shared notebooks' groups and members, and the
 * executor that the group requests run on.
 */
public final class IntentHelper {
    private static final String MOBILE_SERVICE_PACKAGE = "com.samsung.android.mobileservice";
    private static final String ACTION_GROUP_DETAIL = "com.samsung.android.mobileservice.action.ACTION_GROUP_DETAIL";

    /**
     * executor is the same instance as executorService, exposed only as an Executor.
     */
    public static final ExecutorService executorService = Executors.newSingleThreadExecutor();
    public static final Executor executor = executorService;

    private IntentHelper() {
    }

    public static boolean hasSharedServicePackage(PackageManager packageManager) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, and
            // that becomes false.
            packageManager.getPackageInfo(MOBILE_SERVICE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The picker's JSON result as a map of its top-level fields, arrays (such as "ids" and
     * "optIds") as lists; null when it does not parse.
     */
    public static HashMap<String, Object> parseJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            HashMap<String, Object> map = new HashMap<>();
            // Only the top level is converted. Nested objects stay JSONObject, and arrays inside
            // arrays stay JSONArray.
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // JSONObject.get returns boxed numbers, Boolean, String or JSONObject.NULL. For
                // example, {"ids":["a","b"],"count":2} gives ids mapped to the list [a, b] and
                // count mapped to 2.
                Object value = object.get(key);
                if (value instanceof JSONArray) {
                    JSONArray array = (JSONArray) value;
                    ArrayList<Object> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.get(i));
                    }
                    value = list;
                }
                map.put(key, value);
            }
            return map;
        } catch (JSONException e) {
            // Malformed JSON gives null, the same as a null input, so callers must check for null.
            return null;
        }
    }

    public static Intent createLocalGroupIntent(String groupId, String groupName) {
        // Opens the same group detail screen as a member detail request, with is_leave false.
        return createMemberDetailIntent(groupId, groupName);
    }

    public static Intent createMemberDetailIntent(String groupId, String groupName) {
        return createMemberDetailIntent(groupId, groupName, false);
    }

    public static Intent createMemberDetailIntent(String groupId, String groupName, boolean isLeave) {
        Intent intent = new Intent(ACTION_GROUP_DETAIL);
        intent.setPackage(MOBILE_SERVICE_PACKAGE);
        intent.putExtra("group_id", groupId);
        intent.putExtra("group_name", groupName);
        intent.putExtra("is_leave", isLeave);
        // CLEAR_TOP together with SINGLE_TOP reuses an open detail screen. It finishes the
        // activities above that screen and delivers the new intent to it, rather than stacking a
        // second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static Intent getMemberManageIntent(String groupId, String groupName, boolean isLeave) {
        // Same intent as createMemberDetailIntent with the same three arguments.
        return createMemberDetailIntent(groupId, groupName, isLeave);
    }
}
