/*
 * Decides whether the navigation drawer button should carry a "new" badge, and keeps the badge
 * flags in named preference stores. Four sources are read from their own stores and gated by
 * feature checks: settings reasons, GCS invitations, co-edit invitations and SOM folders.
 * checkDrawerIconNewBadge combines them, and updateDrawerIconWithBadge uses the result to swap the
 * toolbar icon and its spoken description. Setters write the flags, sometimes deriving them from
 * unread counts or modified-time maps. For each of the four stores, a mutex-guarded static set of
 * caller listeners shares one dispatcher. That dispatcher is registered on the store while the set
 * is non-empty and forwards changes to the relevant badge keys.
 */
package com.samsung.android.support.senl.nt.app.common.badge;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.somrecognize.common.SOMRecognizeUtil;
import com.samsung.android.support.senl.nt.app.settings.common.utils.SettingsMenuUtils;
import com.samsung.android.support.senl.nt.app.updater.UpdateManager;
import com.samsung.android.support.senl.nt.base.common.ai.common.Features;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BadgeHelper {
    private static final String TAG = "BadgeHelper";
    /**
     * The Settings dispatcher also watches this key, so writes made through setNoteAssistNewBadge
     * reach listeners added with registerSettingBadgeChangeListener.
     */
    public static final String KEY_SETTINGS_NOTES_ASSIST_HAS_BADGE = "key_settings_notes_assist_has_badge";

    /**
     * Each group of three fields serves one preference store. The mutex guards both the set and
     * the dispatcher, the set holds callers' listeners, and the dispatcher is the single listener
     * actually registered on the store. The set and the dispatcher are null whenever no caller is
     * registered.
     */
    private static final Object mGCSMutex = new Object();
    private static Set<OnSharedPreferenceChangeListener> mGCSSharedPreferenceChangeListeners;
    private static OnSharedPreferenceChangeListener mGCSBadgePreferenceChangeListener;

    /**
     * Same pattern for the "SharedCoeditInvitation" store.
     */
    private static final Object mCoeditMutex = new Object();
    private static Set<OnSharedPreferenceChangeListener> mCoeditSharedPreferenceChangeListeners;
    private static OnSharedPreferenceChangeListener mCoeditBadgePreferenceChangeListener;

    /**
     * Same pattern for the "FolderInfo" store; its register and unregister calls do nothing when
     * the SOM feature is unsupported.
     */
    private static final Object mSOMMutex = new Object();
    private static Set<OnSharedPreferenceChangeListener> mSOMSharedPreferenceChangeListeners;
    private static OnSharedPreferenceChangeListener mSOMBadgePreferenceChangeListener;

    /**
     * Same pattern for the "Settings" store, whose dispatcher watches two keys.
     */
    private static final Object mSettingMutex = new Object();
    private static Set<OnSharedPreferenceChangeListener> mSettingSharedPreferenceChangeListeners;
    private static OnSharedPreferenceChangeListener mSettingBadgePreferenceChangeListener;

    /**
     * Each check is stored in a local before combining rather than in one short-circuit
     * expression, so all four run and are logged even when an earlier one is already positive.
     * Example: zero settings reasons, MDE false, co-edit true and SOM false give true.
     */
    public static boolean checkDrawerIconNewBadge() {
        int numOfSettingsNewBadgeReason = getNumOfSettingsNewBadgeReason();
        boolean mdeNewBadge = checkMDENewBadge();
        boolean isCoeditBadge = checkCoeditNewBadge();
        boolean somFolderBadge = checkSOMFolderNewBadge();

        MainLogger.i(TAG, "checkDrawerIconNewBadge# "
                + "numOfSettingsNewBadgeReason: " + numOfSettingsNewBadgeReason
                + ", mdeNewBadge : " + mdeNewBadge
                + ", coeditNewBadge : " + isCoeditBadge
                + ", somFolderNewBadge : " + somFolderBadge
        );

        return numOfSettingsNewBadgeReason > 0 || mdeNewBadge || isCoeditBadge || somFolderBadge;
    }

    /**
     * The result is 0, 1 or 2, with one count each for an update badge and a pending Notes Assist
     * badge.
     */
    public static int getNumOfSettingsNewBadgeReason() {
        boolean updateBadge = UpdateManager.getInstance().hasBadge();
        boolean noteAssistNewBadge = hasNoteAssistNewBadge();

        MainLogger.i(TAG, "getNumOfSettingsNewBadgeReason#"
                + " updateBadge: " + updateBadge
                + ", noteAssistNewBadge: " + noteAssistNewBadge
        );

        int count = 0;
        if (updateBadge) {
            count++;
        }

        if (noteAssistNewBadge) {
            count++;
        }

        return count;
    }

    /**
     * The GCS drawer flag only counts while the MDE feature is enabled, so a flag left set while
     * the feature is off never lights the drawer.
     */
    public static boolean checkMDENewBadge() {
        return NotesUtils.isMDEFeatureEnabled() && hasGcsDrawerBadge();
    }

    public static boolean checkSOMFolderNewBadge() {
        return SOMRecognizeUtil.isFeatureSupported("checkSOMFolderNewBadge") && hasSOMFolderNewBadge();
    }

    /**
     * Gated by the co-edit feature check on the application context, in the same way as the MDE
     * and SOM checks.
     */
    public static boolean checkCoeditNewBadge() {
        return NotesUtils.isCoeditFeatureEnabled(BaseUtils.getApplicationContext()) &&
                hasCoeditBadge();
    }

    private static boolean hasCoeditBadge() {
        return SharedPreferencesCompat.getInstance("SharedCoeditInvitation")
                .getBoolean("key_coedit_has_badge", false);
    }

    private static boolean hasGcsDrawerBadge() {
        return SharedPreferencesCompat.getInstance("SharedInvitation")
                .getBoolean("key_gcs_drawer_has_badge", false);
    }

    /**
     * This flag is separate from the drawer flag. setGcsUnReadCount sets both together, but only
     * the drawer flag feeds checkDrawerIconNewBadge.
     */
    public static boolean hasGcsMoreBadge() {
        return SharedPreferencesCompat.getInstance("SharedInvitation")
                .getBoolean("key_gcs_more_has_badge", false);
    }

    /**
     * Returns false when AI functions are unsupported or the Notes Assist menu is hidden.
     * Otherwise the stored flag defaults to true, so the badge shows until setNoteAssistNewBadge
     * writes false.
     */
    public static boolean hasNoteAssistNewBadge() {
        if (!Features.isSupportAiFunction()) {
            return false;
        }
        if (!SettingsMenuUtils.isNotesAssistVisible()) {
            return false;
        }
        return SharedPreferencesCompat.getInstance("Settings")
                .getBoolean(KEY_SETTINGS_NOTES_ASSIST_HAS_BADGE, true);
    }

    private static boolean hasSOMFolderNewBadge() {
        return SharedPreferencesCompat.getInstance("FolderInfo")
                .getBoolean("key_som_folder_has_badge", false);
    }

    public static Object getGCSMutex() {
        return mGCSMutex;
    }

    /**
     * Dispatchers call this while holding getGCSMutex(); the result is null when no listener is
     * registered.
     */
    public static Set getGCSSharedPreferenceChangeListeners() {
        return mGCSSharedPreferenceChangeListeners;
    }

    /**
     * Adds the listener to a HashSet, so registering the same listener twice keeps one entry and
     * one unregister removes it. Only on the first registration is the dispatcher created and
     * registered on "SharedInvitation". Later calls return right after the add because the
     * dispatcher already exists.
     */
    public static void registerGCSBadgeChangeListener(OnSharedPreferenceChangeListener listener) {
        synchronized (mGCSMutex) {
            if (mGCSSharedPreferenceChangeListeners == null) {
                mGCSSharedPreferenceChangeListeners = new HashSet<>();
            }

            mGCSSharedPreferenceChangeListeners.add(listener);

            if (mGCSBadgePreferenceChangeListener != null) {
                return;
            }

            mGCSBadgePreferenceChangeListener = new OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences preferences, @Nullable String key) {
                    // Only the drawer flag is forwarded; changes to the more-menu flag or to the
                    // unread count stop here.
                    if (!"key_gcs_drawer_has_badge".equals(key)) {
                        return;
                    }

                    // Takes the same mutex as register and unregister, so other threads wait until
                    // the fan-out ends; listener callbacks run while this lock is held.
                    synchronized (BadgeHelper.getGCSMutex()) {
                        // A final unregister may have nulled the set between the preference change
                        // and this callback.
                        if (getGCSSharedPreferenceChangeListeners() == null) {
                            return;
                        }

                        for (OnSharedPreferenceChangeListener listener : (Set<OnSharedPreferenceChangeListener>) getGCSSharedPreferenceChangeListeners()) {
                            listener.onSharedPreferenceChanged(preferences, key);
                        }
                    }
                }
            };

            SharedPreferencesCompat.getInstance("SharedInvitation")
                    .registerOnSharedPreferenceChangeListener(mGCSBadgePreferenceChangeListener);
        }
    }

    /**
     * Removing a listener that is not in the set changes nothing. When the set becomes empty, the
     * dispatcher is unregistered from the store and both fields return to null, so the next
     * register builds a new dispatcher.
     */
    public static void unregisterGCSBadgeChangeListener(OnSharedPreferenceChangeListener listener) {
        synchronized (mGCSMutex) {
            if (mGCSSharedPreferenceChangeListeners == null) {
                return;
            }

            mGCSSharedPreferenceChangeListeners.remove(listener);

            if (mGCSSharedPreferenceChangeListeners.isEmpty() && mGCSBadgePreferenceChangeListener != null) {
                SharedPreferencesCompat.getInstance("SharedInvitation")
                        .unregisterOnSharedPreferenceChangeListener(mGCSBadgePreferenceChangeListener);
                mGCSBadgePreferenceChangeListener = null;
            }

            // The set is nulled separately from the dispatcher check, so an empty set is dropped
            // even when the dispatcher was already null.
            if(mGCSSharedPreferenceChangeListeners.isEmpty()){
                mGCSSharedPreferenceChangeListeners = null;
            }
        }
    }

    public static Object getCoeditMutex() {
        return mCoeditMutex;
    }

    public static Set getCoeditSharedPreferenceChangeListeners() {
        return mCoeditSharedPreferenceChangeListeners;
    }

    /**
     * Same lifecycle as registerGCSBadgeChangeListener, on "SharedCoeditInvitation", forwarding
     * only key_coedit_has_badge.
     */
    public static void registerCoeditBadgeChangeListener(OnSharedPreferenceChangeListener listener) {
        synchronized (mCoeditMutex) {
            if (mCoeditSharedPreferenceChangeListeners == null) {
                mCoeditSharedPreferenceChangeListeners = new HashSet<>();
            }

            mCoeditSharedPreferenceChangeListeners.add(listener);

            if (mCoeditBadgePreferenceChangeListener != null) {
                return;
            }

            mCoeditBadgePreferenceChangeListener = new OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences preferences, @Nullable String key) {
                    if (!"key_coedit_has_badge".equals(key)) {
                        return;
                    }

                    synchronized (BadgeHelper.getCoeditMutex()) {
                        if (getCoeditSharedPreferenceChangeListeners() == null) {
                            return;
                        }

                        for (OnSharedPreferenceChangeListener listener : (Set<OnSharedPreferenceChangeListener>) getCoeditSharedPreferenceChangeListeners()) {
                            listener.onSharedPreferenceChanged(preferences, key);
                        }
                    }
                }
            };

            SharedPreferencesCompat.getInstance("SharedCoeditInvitation")
                    .registerOnSharedPreferenceChangeListener(mCoeditBadgePreferenceChangeListener);
        }
    }

    /**
     * Mirrors unregisterGCSBadgeChangeListener for the co-edit store.
     */
    public static void unregisterCoeditBadgeChangeListener(OnSharedPreferenceChangeListener listener) {
        synchronized (mCoeditMutex) {
            if (mCoeditSharedPreferenceChangeListeners == null) {
                return;
            }

            mCoeditSharedPreferenceChangeListeners.remove(listener);

            if (mCoeditSharedPreferenceChangeListeners.isEmpty() && mCoeditBadgePreferenceChangeListener != null) {
                SharedPreferencesCompat.getInstance("SharedCoeditInvitation")
                        .unregisterOnSharedPreferenceChangeListener(mCoeditBadgePreferenceChangeListener);
                mCoeditBadgePreferenceChangeListener = null;
            }

            if(mCoeditSharedPreferenceChangeListeners.isEmpty()){
                mCoeditSharedPreferenceChangeListeners = null;
            }
        }
    }

    /**
     * Does nothing when the toolbar or its current navigation icon is missing, so it only replaces
     * an icon already shown. With a badge, a LayerDrawable stacks the drawer icon under a
     * DrawerBadgeIcon; without one, the plain drawer icon is set.
     */
    public static void updateDrawerIconWithBadge(Toolbar toolbar) {
        if (toolbar == null || toolbar.getNavigationIcon() == null) {
            return;
        }

        boolean newBadge = BadgeHelper.checkDrawerIconNewBadge();

        // If a resource lookup throws NotFoundException, it is logged, and the icon and content
        // description stay as they were if the failure comes before they are set.
        try {
            Context context = BaseUtils.getApplicationContext();


            if (newBadge) {
                LayerDrawable drawer = new LayerDrawable(new Drawable[]{
                        ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_drawer, null),
                        new DrawerBadgeIcon(context)
                });

                toolbar.setNavigationIcon(drawer);
            } else {
                toolbar.setNavigationIcon(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_drawer, null));
            }

            // Keeps the accessibility text matched to whichever icon was just set.
            toolbar.setNavigationContentDescription(getDrawerButtonContentDescription(newBadge));
        } catch (Resources.NotFoundException e) {
            MainLogger.e(TAG, "updateDrawerIconWithBadge# NotFoundException : " + e.getMessage());
        }
    }

    /**
     * When badged, appends the comma string, a space and the new-item text to the drawer
     * description; otherwise it returns the plain drawer description.
     */
    public static String getDrawerButtonContentDescription(boolean newBadge) {
        Resources resources = BaseUtils.getApplicationContext().getResources();
        String description = resources.getString(R.string.drawer_description);

        if (newBadge) {
            description = new StringBuilder(description)
                    .append(resources.getString(R.string.string_comma)).append(' ')
                    .append(resources.getString(R.string.drawer_new_item_added_description))
                    .toString();
        }

        return description;
    }

    public static void setCoeditHasBadge(boolean badge) {
        MainLogger.d(TAG, "setCoeditHasBadge# hasBadge: " + badge);

        SharedPreferencesCompat.getInstance("SharedCoeditInvitation")
                .putBoolean("key_coedit_has_badge", badge);
    }

    /**
     * The previous count is read before it is overwritten. Zero clears the badge, a rise sets it,
     * and a drop to a non-zero value leaves it unchanged. Example: stored 3 and new 5 sets the
     * badge; a later 2 leaves it and stores 2, so a following 4 sets it again.
     */
    public static void setCoeditUnReadCount(int count) {
        int prevCount = SharedPreferencesCompat.getInstance("SharedCoeditInvitation")
                .getInt("key_coedit_unread_count", 0);
        if (count == 0) {
            setCoeditHasBadge(false);
        } else if (count > prevCount) {
            setCoeditHasBadge(true);
        }

        SharedPreferencesCompat.getInstance("SharedCoeditInvitation")
                .putInt("key_coedit_unread_count", count);
    }

    public static void setGcsHasMoreBadge(boolean badge) {
        MainLogger.d(TAG, "setGcsHasMoreBadge# hasBadge: " + badge);

        SharedPreferencesCompat.getInstance("SharedInvitation")
                .putBoolean("key_gcs_more_has_badge", badge);
    }

    public static void setGcsHasDrawerBadge(boolean badge) {
        MainLogger.d(TAG, "setGcsHasDrawerBadge# hasBadge: " + badge);

        SharedPreferencesCompat.getInstance("SharedInvitation")
                .putBoolean("key_gcs_drawer_has_badge", badge);
    }

    /**
     * Same rule as setCoeditUnReadCount, but the drawer and more-menu flags both follow it.
     * Example: stored 0 and new 1 sets both flags, and a later 0 clears both.
     */
    public static void setGcsUnReadCount(int count) {
        int prevCount = SharedPreferencesCompat.getInstance("SharedInvitation")
                .getInt("PREF_KEY_GCS_UNREAD_COUNT", 0);

        if (count == 0) {
            setGcsHasDrawerBadge(false);
            setGcsHasMoreBadge(false);
        } else if (count > prevCount) {
            setGcsHasDrawerBadge(true);
            setGcsHasMoreBadge(true);
        }

        SharedPreferencesCompat.getInstance("SharedInvitation")
                .putInt("PREF_KEY_GCS_UNREAD_COUNT", count);
    }

    /**
     * The from argument is only logged, recording which caller changed the flag.
     */
    public static void setNoteAssistNewBadge(boolean badge, String from) {
        MainLogger.d(TAG, "setNoteAssistNewBadge, caller: " + from + ", hasBadge: " + badge);

        SharedPreferencesCompat.getInstance("Settings").putBoolean(KEY_SETTINGS_NOTES_ASSIST_HAS_BADGE, badge);
    }


    public static Set getSOMSharedPreferenceChangeListeners() {
        return mSOMSharedPreferenceChangeListeners;
    }

    public static Object getSOMMutex() {
        return mSOMMutex;
    }

    /**
     * Returns before touching any state when the SOM feature is unsupported. Otherwise it has the
     * GCS lifecycle on "FolderInfo", forwarding only key_som_folder_has_badge.
     */
    public static void registerSOMBadgeChangeListener(OnSharedPreferenceChangeListener listener) {
        if (!SOMRecognizeUtil.isFeatureSupported("registerSOMBadgeChangeListener")) {
            return;
        }

        synchronized (mSOMMutex) {
            if (mSOMSharedPreferenceChangeListeners == null) {
                mSOMSharedPreferenceChangeListeners = new HashSet<>();
            }

            mSOMSharedPreferenceChangeListeners.add(listener);

            if (mSOMBadgePreferenceChangeListener != null) {
                return;
            }

            mSOMBadgePreferenceChangeListener = new OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences preferences, @Nullable String key) {
                    if (!"key_som_folder_has_badge".equals(key)) {
                        return;
                    }

                    synchronized (BadgeHelper.getSOMMutex()) {
                        if (getSOMSharedPreferenceChangeListeners() == null) {
                            return;
                        }

                        for (OnSharedPreferenceChangeListener listener : (Set<OnSharedPreferenceChangeListener>) getSOMSharedPreferenceChangeListeners()) {
                            listener.onSharedPreferenceChanged(preferences, key);
                        }
                    }
                }
            };

            SharedPreferencesCompat.getInstance("FolderInfo")
                    .registerOnSharedPreferenceChangeListener(mSOMBadgePreferenceChangeListener);
        }
    }

    /**
     * Applies the same feature gate as registration, then mirrors unregisterGCSBadgeChangeListener
     * for "FolderInfo".
     */
    public static void unregisterSOMBadgeChangeListener(OnSharedPreferenceChangeListener listener) {
        if (!SOMRecognizeUtil.isFeatureSupported("unregisterSOMBadgeChangeListener")) {
            return;
        }

        synchronized (mSOMMutex) {
            if (mSOMSharedPreferenceChangeListeners == null) {
                return;
            }

            mSOMSharedPreferenceChangeListeners.remove(listener);

            if (mSOMSharedPreferenceChangeListeners.isEmpty() && mSOMBadgePreferenceChangeListener != null) {
                SharedPreferencesCompat.getInstance("FolderInfo")
                        .unregisterOnSharedPreferenceChangeListener(mSOMBadgePreferenceChangeListener);
                mSOMBadgePreferenceChangeListener = null;
            }

            if(mSOMSharedPreferenceChangeListeners.isEmpty()){
                mSOMSharedPreferenceChangeListeners = null;
            }
        }
    }

    /**
     * Listeners added through registerSOMBadgeChangeListener are forwarded changes to this key.
     */
    public static void setSOMFolderHasNewBadge(boolean hasBadge, String from) {
        MainLogger.d(TAG, "setSOMFolderHasNewBadge, caller: " + from + ", hasBadge: " + hasBadge);

        SharedPreferencesCompat.getInstance("FolderInfo")
                .putBoolean("key_som_folder_has_badge", hasBadge);
    }

    public static Set getSettingSharedPreferenceChangeListeners() {
        return mSettingSharedPreferenceChangeListeners;
    }

    public static Object getSettingMutex() {
        return mSettingMutex;
    }

    /**
     * Same lifecycle on the "Settings" store. Unlike the other dispatchers, this one forwards two
     * keys: has_new_version_badge and the Notes Assist badge key.
     */
    public static void registerSettingBadgeChangeListener(OnSharedPreferenceChangeListener listener) {
        synchronized (mSettingMutex) {
            if (mSettingSharedPreferenceChangeListeners == null) {
                mSettingSharedPreferenceChangeListeners = new HashSet<>();
            }

            mSettingSharedPreferenceChangeListeners.add(listener);

            if (mSettingBadgePreferenceChangeListener != null) {
                return;
            }

            mSettingBadgePreferenceChangeListener = new OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences preferences, @Nullable String key) {
                    // A change to either key passes; every other Settings key is dropped.
                    if (!"has_new_version_badge".equals(key) && !KEY_SETTINGS_NOTES_ASSIST_HAS_BADGE.equals(key)) {
                        return;
                    }

                    synchronized (BadgeHelper.getSettingMutex()) {
                        if (getSettingSharedPreferenceChangeListeners() == null) {
                            return;
                        }

                        for (OnSharedPreferenceChangeListener listener : (Set<OnSharedPreferenceChangeListener>) getSettingSharedPreferenceChangeListeners()) {
                            listener.onSharedPreferenceChanged(preferences, key);
                        }
                    }
                }
            };

            SharedPreferencesCompat.getInstance("Settings")
                    .registerOnSharedPreferenceChangeListener(mSettingBadgePreferenceChangeListener);
        }
    }

    public static void unregisterSettingBadgeChangeListener(OnSharedPreferenceChangeListener listener) {
        synchronized (mSettingMutex) {
            if (mSettingSharedPreferenceChangeListeners == null) {
                return;
            }

            mSettingSharedPreferenceChangeListeners.remove(listener);

            if (mSettingSharedPreferenceChangeListeners.isEmpty() && mSettingBadgePreferenceChangeListener != null) {
                SharedPreferencesCompat.getInstance("Settings")
                        .unregisterOnSharedPreferenceChangeListener(mSettingBadgePreferenceChangeListener);
                mSettingBadgePreferenceChangeListener = null;
            }

            if(mSettingSharedPreferenceChangeListeners.isEmpty()){
                mSettingSharedPreferenceChangeListeners = null;
            }
        }
    }


    /**
     * Reads the folder-to-time map stored as JSON. When that JSON parses to null, an empty HashMap
     * is returned instead, so callers never get null and can add to the result.
     */
    public static Map<String, Long> getLastSOMRecognizeModifiedTimes(){
        String jsonStr = SharedPreferencesCompat.getInstance("FolderInfo")
                .getString("key_som_modified_time", "");

        Map<String, Long> map = new Gson().fromJson(jsonStr, new TypeToken<Map<String, Long>>() {}.getType());

        if(map == null){
            map = new HashMap<>();
        }

        return map;
    }

    /**
     * With checkBadge, sets the SOM badge if any key in the new map is missing from the stored map
     * or has a different time. Keys present only in the stored map are ignored, and the badge is
     * never cleared here. Example: stored {a:10} and new {a:10, b:5} finds b missing, sets the
     * badge and saves {a:10, b:5}.
     */
    public static void updateSOMRecognizedTimes(Map<String, Long> map, boolean checkBadge, String from) {
        Gson gson = new Gson();
        if(checkBadge){
            boolean hasBadge = false;
            Map<String, Long> lastTimes = getLastSOMRecognizeModifiedTimes();

            for(Map.Entry<String, Long> entrySet : map.entrySet()){
                Long lastModified = lastTimes.get(entrySet.getKey());
                // The values are boxed Longs, so they are compared with equals rather than by
                // reference.
                if(lastModified == null || !lastModified.equals(map.get(entrySet.getKey()))){
                    hasBadge = true;
                    // One difference is enough to set the badge, so the scan stops.
                    break;
                }
            }

            if(hasBadge){
                setSOMFolderHasNewBadge(true, "setSOMUnRecognizedCount, caller: " + from);
            }
        }

        // The new map replaces the stored JSON whole, whatever checkBadge is. This runs after the
        // comparison, so the check above sees the previous times.
        SharedPreferencesCompat.getInstance("FolderInfo").putString("key_som_modified_time", gson.toJson(map));
    }
}
