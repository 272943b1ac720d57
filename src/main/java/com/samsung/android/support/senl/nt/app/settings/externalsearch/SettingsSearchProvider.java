/*
 * Publishes the notes app's settings entries to an external settings search through the overridden
 * provider queries. onCreate fills five maps, each linking a preference key to a title string
 * resource, and queryRawData turns every map entry into one indexable row tagged with a
 * breadcrumb, fragment and activity. queryNonIndexableKeys runs feature and device checks at query
 * time and returns the keys to hide, so a key is searchable only if a map holds it and no check
 * lists it. querySiteMapPairs tells the search which detail screens sit under the main screen, and
 * secQueryAvailability reports on the screen-off memo keys alone. The maps are read by
 * queryRawData without being refilled, so onCreate must have run before any query.
 */
package com.samsung.android.support.senl.nt.app.settings.externalsearch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.samsung.android.settings.search.provider.SecSearchIndexablesContract;
import com.samsung.android.settings.search.provider.SecSearchIndexablesProvider;
import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.biometrics.fingerprint.FingerprintApi;
import com.samsung.android.support.senl.nt.app.biometrics.iris.IrisApi;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.settings.SettingsMainActivity;
import com.samsung.android.support.senl.nt.app.settings.common.utils.SettingsMenuUtils;
import com.samsung.android.support.senl.nt.app.settings.detail.SettingsDetailActivity;
import com.samsung.android.support.senl.nt.app.settings.detail.SettingsImportPrefFragment;
import com.samsung.android.support.senl.nt.app.settings.detail.SettingsPasswordAndBiometricsFragment;
import com.samsung.android.support.senl.nt.app.settings.detail.SettingsScreenOffMemoStyleFragment;
import com.samsung.android.support.senl.nt.app.settings.main.SettingsMainFragment;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

public class SettingsSearchProvider extends SecSearchIndexablesProvider {
    private static final String TAG = "SettingsSearchProvider";

    /**
     * Key of the single top-level row that addSettingMainMenu adds ahead of the main-screen items,
     * and the only row given an icon.
     */
    private static final String TOP_LEVEL_SETTINGS_MAIN_SCREEN = "top_level_settings_main_screen";

    /**
     * Serves as both fragment and activity name for the alias row and as the child entry of the
     * last site-map pair.
     */
    private static final String SETTINGS_DETAIL_ALIAS_ACTIVITY_NAME = "com.samsung.android.app.notes.app.settings.detail.SettingsDetailAliasActivity";
    private static final String GLOBAL_SETTINGS_INTELLIGENCE_SERVICE = "com.samsung.android.settings.usefulfeature.intelligenceservice.IntelligenceServiceSettings";

    /**
     * Each map goes from preference key to title string resource id. They are filled once in
     * onCreate and read on every queryRawData, so conditions checked during filling are fixed at
     * provider creation. Being HashMaps, their rows reach the cursor in no set order.
     */
    private final Map<String, Integer> mSettingsMainScreenMenus = new HashMap<>();
    private final Map<String, Integer> mSettingsImportScreenMenus = new HashMap<>();
    private final Map<String, Integer> mSettingsScreenOffMemoStyleScreenMenus = new HashMap<>();
    private final Map<String, Integer> mSettingsLockScreenMenus = new HashMap<>();
    private final Map<String, Integer> mSettingsGlobalIntelligenceScreenMenus = new HashMap<>();

    @Override
    public boolean onCreate() {
        MainLogger.d(TAG, "onCreate# ");

        // Each init method writes only its own map, so their relative order does not matter. The
        // import map may stay empty when import is not offered.
        initMainScreenMenus();
        initImportScreenMenus();
        initScreenOffMemoStyleMenus();
        initLockScreenMenus();
        initGlobalIntelligenceMenu();

        return false;
    }

    private void initMainScreenMenus() {
        MainLogger.d(TAG, "initMainScreenMenus# ");
        // The title resource comes from a helper that takes the context, so it is chosen once at
        // creation and not per query.
        mSettingsMainScreenMenus.put("settings_samsung_cloud_sync", SettingsMenuUtils.getSamsungCloudSyncMenuTitleRes(getContext()));
        mSettingsMainScreenMenus.put("settings_sync_to_microsoft", R.string.settings_sync_to_ms);
        mSettingsMainScreenMenus.put("settings_coedit_note_sync_type", R.string.settings_coedit_note_sync_type);
        // This main-screen key is hidden together with its three sub-keys when screen-off memo
        // style is unsupported or not visible.
        mSettingsMainScreenMenus.put("settings_pen_color_for_saved_notes", R.string.settings_screen_off_memo_style);
        mSettingsMainScreenMenus.put("settings_default_note_style", R.string.settings_default_note_style);
        mSettingsMainScreenMenus.put("settings_password_and_biometrics", R.string.settings_password_and_biometrics);
        mSettingsMainScreenMenus.put("settings_convert_your_notes", R.string.settings_convert_your_notes);
        mSettingsMainScreenMenus.put("settings_import_notes", R.string.settings_import_notes);
        mSettingsMainScreenMenus.put("settings_auto_save_notes", R.string.settings_auto_save_notes);
        mSettingsMainScreenMenus.put("settings_notes_assist", R.string.settings_notes_assist);
        mSettingsMainScreenMenus.put("settings_show_links_in_notes", R.string.settings_show_links_in_notes);
        mSettingsMainScreenMenus.put("settings_show_web_previews", R.string.settings_show_web_previews);
        mSettingsMainScreenMenus.put("settings_clipping_options", R.string.settings_clipping_options);
        mSettingsMainScreenMenus.put("settings_action_icons", R.string.settings_action_icons);
        mSettingsMainScreenMenus.put("settings_hide_scroll_bar_when_editing", R.string.settings_hide_scroll_bar_while_editing);
        mSettingsMainScreenMenus.put("settings_hide_navigation_bar_when_writing", R.string.settings_hide_navigation_bar_while_writing);
        mSettingsMainScreenMenus.put("settings_block_back_key_while_editing", R.string.settings_block_back_key_while_editing);
        mSettingsMainScreenMenus.put("settings_handwriting_recognition_language", R.string.settings_handwriting_recognition);
        mSettingsMainScreenMenus.put("settings_show_option_to_move_pen_tools", R.string.settings_use_phone_as_toolbar);
        mSettingsMainScreenMenus.put("settings_privacy_notice", R.string.settings_privacy_notice);
        mSettingsMainScreenMenus.put("settings_permissions", R.string.settings_permissions);
        mSettingsMainScreenMenus.put("settings_about_notes", SettingsMenuUtils.getAboutSamsungNotesTitleRes());
        mSettingsMainScreenMenus.put("settings_contact_us", R.string.settings_contact_us);
    }

    private void initScreenOffMemoStyleMenus() {
        MainLogger.d(TAG, "initScreenOffMemoStyleMenus# ");
        mSettingsScreenOffMemoStyleScreenMenus.put("settings_pen_color_for_saved_notes_same_as_screen_off_memo", R.string.settings_screen_off_memo_style_original_pen_on_black_background);
        mSettingsScreenOffMemoStyleScreenMenus.put("settings_pen_color_for_saved_notes_pen_color_on_white_bg", R.string.settings_screen_off_memo_style_original_pen_on_white_background);
        mSettingsScreenOffMemoStyleScreenMenus.put("settings_pen_color_for_saved_notes_black_color_on_white_bg", R.string.settings_screen_off_memo_style_black_pen_on_white_background);
    }

    private void initImportScreenMenus() {
        // Any one of these three conditions leaves the whole import map empty, so no import rows
        // are indexed at all, while the main-screen key settings_import_notes is filtered
        // separately by queryGeneralMenuNonIndexableKeys.
        if (DeviceUtils.isSupportedPlatform(getContext()) || DeviceInfo.isVSTModel() ||
                !SettingsMenuUtils.isImportDataSupported(getSearchContext())) {
            MainLogger.d(TAG, "initImportScreenMenus# ignore do not support import");
            return;
        }
        MainLogger.d(TAG, "initImportScreenMenus# ");
        // Several keys share a title resource here and differ only by key, so search can show
        // identical titles for them.
        mSettingsImportScreenMenus.put("settings_import_notes_from_phone", SettingsMenuUtils.getImportFromDeviceTitleRes());
        mSettingsImportScreenMenus.put("settings_import_snote_from_phone", SettingsMenuUtils.getImportFromDeviceTitleRes());
        mSettingsImportScreenMenus.put("settings_import_snote_from_samsung_account", SettingsMenuUtils.getImportFromSamsungAccountTitleRes());
        // On China models the Google Drive key never enters the map; elsewhere
        // queryImportMenuNonIndexableKeys can still hide it per query.
        if (!SystemPropertiesCompat.getInstance().isChinaModel()) {
            mSettingsImportScreenMenus.put("settings_import_snote_from_google_drive", R.string.settings_import_google_drive);
        }
        mSettingsImportScreenMenus.put("settings_import_memos_from_phone", SettingsMenuUtils.getImportFromDeviceTitleRes());
        mSettingsImportScreenMenus.put("settings_import_memos_from_samsung_account", SettingsMenuUtils.getImportFromSamsungAccountTitleRes());
        mSettingsImportScreenMenus.put("settings_import_scrapbooks_from_samsung_account", SettingsMenuUtils.getImportFromSamsungAccountTitleRes());
    }

    /**
     * The password key is always added, but the iris and fingerprint keys only when the device
     * supports them. queryGeneralMenuNonIndexableKeys can still hide all three when lock access is
     * off.
     */
    private void initLockScreenMenus() {
        MainLogger.d(TAG, "initLockScreenMenus# ");
        Context context = getContext();
        mSettingsLockScreenMenus.put(
                "settings_lock_create_change_password",
                SettingsMenuUtils.getLockNotesSetPasswordTitleRes(getContext()));
        if (SettingsMenuUtils.isIrisDeviceSupported(context, new IrisApi())) {
            mSettingsLockScreenMenus.put("settings_lock_biometrics_iris", R.string.settings_iris);
        }
        if (SettingsMenuUtils.isFingerprintDeviceSupported(context, new FingerprintApi())) {
            mSettingsLockScreenMenus.put("settings_lock_biometrics_fingerprints", R.string.settings_fingerprint);
        }
    }

    private void initGlobalIntelligenceMenu() {
        MainLogger.d(TAG, "initGlobalIntelligenceMenu# ");
        // Alias key listed under the global intelligence screen;
        // queryGlobalIntelligenceMenuNonIndexableKeys hides it under the same condition that hides
        // settings_notes_assist.
        mSettingsGlobalIntelligenceScreenMenus.put("sec_alias_group_settings_notes_assist", R.string.settings_notes_assist);
    }

    @Override
    public Cursor queryXmlResources(String[] strings) {
        MainLogger.d(TAG, "queryXmlResources# " + Arrays.toString(strings));
        // No XML resources are offered; every searchable entry comes from queryRawData instead.
        return null;
    }

    @Override
    public Cursor queryNonIndexableKeys(String[] strings) {
        // A set collapses duplicate keys, so each hidden key yields one cursor row even if two
        // helpers add it. Every helper only adds keys, so helper order does not change the result.
        HashSet<String> nonIndexableKeys = new HashSet<>();
        querySyncMenuNonIndexableKeys(nonIndexableKeys);
        queryScreenOffMemoMenuNonIndexableKeys(nonIndexableKeys);
        queryGeneralMenuNonIndexableKeys(nonIndexableKeys);
        queryAdvancedMenuNonIndexableKeys(nonIndexableKeys);
        queryPermissionsMenuNonIndexableKeys(nonIndexableKeys);
        queryContactUsMenuNonIndexableKeys(nonIndexableKeys);
        queryImportMenuNonIndexableKeys(nonIndexableKeys);
        queryGlobalIntelligenceMenuNonIndexableKeys(nonIndexableKeys);

        // One row per hidden key, built by getNonIndexableTuple with only the key column filled.
        MatrixCursor cursor = new MatrixCursor(SecSearchIndexablesContract.NON_INDEXABLES_KEYS_COLUMNS);
        for (String key : nonIndexableKeys) {
            cursor.addRow(getNonIndexableTuple(key));
        }
        // Keys are passed through the logger's encoder before logging, and the same set is then
        // handed to SettingsSearchIndexingManager before the cursor is returned.
        MainLogger.d(TAG, "queryNonIndexableKeys# " + MainLogger.getEncode(Arrays.toString(nonIndexableKeys.toArray())));
        SettingsSearchIndexingManager.saveLastNonIndexableKeys(nonIndexableKeys);
        return cursor;
    }

    private void querySyncMenuNonIndexableKeys(HashSet<String> nonIndexableKeys) {
        if (!SettingsMenuUtils.isSamsungCloudSyncSupported()) {
            nonIndexableKeys.add("settings_samsung_cloud_sync");
        }
        if (!SettingsMenuUtils.isMicrosoftSyncSupported()) {
            nonIndexableKeys.add("settings_sync_to_microsoft");
        }
        if (!SettingsMenuUtils.isSharedNotesSyncSupported(getContext())) {
            nonIndexableKeys.add("settings_coedit_note_sync_type");
        }
    }

    private void queryScreenOffMemoMenuNonIndexableKeys(HashSet<String> nonIndexableKeys) {
        // Parent and all three style sub-keys are hidden together, so search never offers a style
        // option without its parent screen.
        if (!SettingsMenuUtils.isScreenOffMemoStyleSupported(getContext()) || !SettingsMenuUtils.isScreenOffMemoStyleVisible()) {
            nonIndexableKeys.add("settings_pen_color_for_saved_notes");
            nonIndexableKeys.add("settings_pen_color_for_saved_notes_same_as_screen_off_memo");
            nonIndexableKeys.add("settings_pen_color_for_saved_notes_pen_color_on_white_bg");
            nonIndexableKeys.add("settings_pen_color_for_saved_notes_black_color_on_white_bg");
        }
    }

    private void queryGeneralMenuNonIndexableKeys(HashSet<String> nonIndexableKeys) {
        Context context = getContext();
        // When lock notes is unsupported the main-screen entry is hidden, yet the lock sub-keys
        // depend only on the access check below.
        if (!SettingsMenuUtils.isLockNotesSupported(context)) {
            nonIndexableKeys.add("settings_password_and_biometrics");
        }

        // With lock access enabled, only a biometric the device cannot use for locking is hidden;
        // with it disabled, all three lock keys are hidden. For example, access disabled on a
        // fingerprint device still hides settings_lock_biometrics_fingerprints.
        if (SettingsMenuUtils.isLockNotesAccessEnabled(context)) {
            if (!SettingsMenuUtils.isLockNotesUsingIrisSupported(context, new IrisApi())) {
                nonIndexableKeys.add("settings_lock_biometrics_iris");
            }
            if (!SettingsMenuUtils.isLockNotesUsingFingerprintSupported(context, new FingerprintApi())) {
                nonIndexableKeys.add("settings_lock_biometrics_fingerprints");
            }
        } else {
            nonIndexableKeys.add("settings_lock_create_change_password");
            nonIndexableKeys.add("settings_lock_biometrics_iris");
            nonIndexableKeys.add("settings_lock_biometrics_fingerprints");
        }

        if (!SettingsMenuUtils.isConvertYourNoteVisible(context)) {
            nonIndexableKeys.add("settings_convert_your_notes");
        }

        // Uses the same support check that initImportScreenMenus applies, here to hide the
        // main-screen import entry.
        if (!SettingsMenuUtils.isImportDataSupported(context)) {
            nonIndexableKeys.add("settings_import_notes");
        }
    }

    private void queryAdvancedMenuNonIndexableKeys(HashSet<String> nonIndexableKeys) {
        Context context = getContext();
        // Same two-part condition as queryGlobalIntelligenceMenuNonIndexableKeys, so the in-app
        // and alias notes assist entries appear or vanish together.
        if (!SettingsMenuUtils.isNotesAssistSupported() || !SettingsMenuUtils.isNotesAssistVisible()) {
            nonIndexableKeys.add("settings_notes_assist");
        }

        if (!SettingsMenuUtils.isClippingOptionsSupported() || !SettingsMenuUtils.isClippingOptionsEnabled()) {
            nonIndexableKeys.add("settings_clipping_options");
        }

        if (!SettingsMenuUtils.isActionIconsSupported(context)) {
            nonIndexableKeys.add("settings_action_icons");
        }

        if (!SettingsMenuUtils.isHideScrollBarWhileEditingSupported()) {
            nonIndexableKeys.add("settings_hide_scroll_bar_when_editing");
        }

        if (!SettingsMenuUtils.isHideNavigationBarWhileWritingSupported()) {
            nonIndexableKeys.add("settings_hide_navigation_bar_when_writing");
        }

        if (!SettingsMenuUtils.isHandWritingRecognitionLanguageSupported(context)) {
            nonIndexableKeys.add("settings_handwriting_recognition_language");
        }

        // The option stays searchable only when it is both supported and visible for this context.
        if (!SettingsMenuUtils.isUsePhoneAsToolbarSupported() || !SettingsMenuUtils.isUsePhoneAsToolbarVisible(context)) {
            nonIndexableKeys.add("settings_show_option_to_move_pen_tools");
        }
    }

    private void queryPermissionsMenuNonIndexableKeys(HashSet<String> nonIndexableKeys) {
        if (!SettingsMenuUtils.isPermissionsSupported()) {
            nonIndexableKeys.add("settings_permissions");
        }
    }

    private void queryContactUsMenuNonIndexableKeys(HashSet<String> nonIndexableKeys) {
        if (!SettingsMenuUtils.isContactUsSupported(getContext())) {
            nonIndexableKeys.add("settings_contact_us");
        }
    }

    private void queryImportMenuNonIndexableKeys(HashSet<String> nonIndexableKeys) {
        Context context = getContext();
        // These checks run per query, on top of the conditions that decided whether the import map
        // was filled at creation.
        if (!SettingsMenuUtils.isImportNotesSupported()) {
            nonIndexableKeys.add("settings_import_notes_from_phone");
        }

        if (!SettingsMenuUtils.isImportSNotesFromGoogleDriveSupported(context)) {
            nonIndexableKeys.add("settings_import_snote_from_google_drive");
        }

        if (!SettingsMenuUtils.isImportMemosFromPhoneSupported(context)) {
            nonIndexableKeys.add("settings_import_memos_from_phone");
        }
    }

    private void queryGlobalIntelligenceMenuNonIndexableKeys(HashSet<String> nonIndexableKeys) {
        // Matches the notes assist check in queryAdvancedMenuNonIndexableKeys, keeping the alias
        // key in step with the main-screen key.
        if (!SettingsMenuUtils.isNotesAssistSupported() || !SettingsMenuUtils.isNotesAssistVisible()) {
            MainLogger.d(TAG, "updateGlobalIntelligenceMenuNonIndexableKeys# remove alias menu");
            nonIndexableKeys.add("sec_alias_group_settings_notes_assist");
        }
    }

    @Override
    public Cursor queryRawData(String[] strings) {
        MainLogger.d(TAG, "queryRawData# " + Arrays.toString(strings));
        // The main-screen rows, led by the top-level row, go in first, then one group of rows per
        // detail screen.
        MatrixCursor cursor = new MatrixCursor(SecSearchIndexablesContract.INDEXABLES_RAW_COLUMNS);
        addSettingMainMenu(cursor);
        addSettingImportMenu(cursor);
        addSettingScreenOffMemoStyleMenu(cursor);
        addSettingLockMenu(cursor);
        addGlobalIntelligenceMenu(cursor);
        return cursor;
    }

    private void addGlobalIntelligenceMenu(@NonNull MatrixCursor cursor) {
        // The breadcrumb here is the app label instead of a settings screen title, and the alias
        // activity name fills both the fragment and class columns.
        addSettingMenus(cursor, mSettingsGlobalIntelligenceScreenMenus,
                getContext().getString(SettingsMenuUtils.getSamsungNotesAppLabelRes()),
                SETTINGS_DETAIL_ALIAS_ACTIVITY_NAME, SETTINGS_DETAIL_ALIAS_ACTIVITY_NAME);
    }

    private void addSettingLockMenu(@NonNull MatrixCursor cursor) {
        // Every lock row gets the password-and-biometrics title as breadcrumb and opens the detail
        // activity on that fragment.
        addSettingMenus(cursor, mSettingsLockScreenMenus, getContext().getString(R.string.settings_password_and_biometrics), SettingsPasswordAndBiometricsFragment.class.getName(), SettingsDetailActivity.class.getName());
    }

    private void addSettingScreenOffMemoStyleMenu(@NonNull MatrixCursor cursor) {
        addSettingMenus(cursor, mSettingsScreenOffMemoStyleScreenMenus, getContext().getString(R.string.settings_screen_off_memo_style), SettingsScreenOffMemoStyleFragment.class.getName(), SettingsDetailActivity.class.getName());
    }

    private void addSettingImportMenu(@NonNull MatrixCursor cursor) {
        addSettingMenus(cursor, mSettingsImportScreenMenus, getContext().getString(R.string.settings_import_notes), SettingsImportPrefFragment.class.getName(), SettingsDetailActivity.class.getName());
    }

    private void addSettingMainMenu(@NonNull MatrixCursor cursor) {
        // The same resource id is the top-level row's title and, resolved to text, the breadcrumb
        // of every main-screen item below it.
        int settingTitleRes = SettingsMenuUtils.getSamsungNotesSettingTitleRes();
        String settingTitle = getContext().getString(settingTitleRes);
        // Resolves to the overload that takes an icon, so this is the only row whose icon column
        // is set.
        cursor.addRow(getIndexableTuple(TOP_LEVEL_SETTINGS_MAIN_SCREEN, settingTitleRes, R.drawable.ic_notes,
                settingTitle, SettingsMainFragment.class.getName(), SettingsMainActivity.class.getName()));
        addSettingMenus(cursor, mSettingsMainScreenMenus, settingTitle, SettingsMainFragment.class.getName(), SettingsMainActivity.class.getName());
    }

    private void addSettingMenus(@NonNull MatrixCursor cursor, Map<String, Integer> menus, String group, String topic, String clazz) {
        // The callers shown pass final fields created at construction, so this guard does not
        // trigger for them.
        if (menus == null) {
            return;
        }
        for (Map.Entry<String, Integer> obj : menus.entrySet()) {
            // With a String in third place this picks the icon-less overload: breadcrumb is group,
            // fragment is topic, class is clazz and group is also passed as the single keyword.
            // For a lock row the keyword column therefore holds the password-and-biometrics title.
            cursor.addRow(getIndexableTuple(obj.getKey(), obj.getValue(), group, topic, clazz, group));
        }
    }

    @Override
    public Cursor querySiteMapPairs() {
        MainLogger.d(TAG, "querySiteMapPairs# ");
        MatrixCursor cursor = new MatrixCursor(SecSearchIndexablesContract.SITE_MAP_COLUMNS);
        // Parent title shared by the three detail-screen pairs below.
        String settingTitle = getContext().getString(SettingsMenuUtils.getSamsungNotesSettingTitleRes());
        // Each pair names the main fragment with its title as parent and one detail fragment with
        // its title as child.
        cursor.addRow(getSiteMapPairTuple(SettingsMainFragment.class.getName(), settingTitle, SettingsImportPrefFragment.class.getName(), getContext().getString(R.string.settings_import_notes)));
        cursor.addRow(getSiteMapPairTuple(SettingsMainFragment.class.getName(), settingTitle, SettingsScreenOffMemoStyleFragment.class.getName(), getContext().getString(R.string.settings_screen_off_memo_style)));
        cursor.addRow(getSiteMapPairTuple(SettingsMainFragment.class.getName(), settingTitle, SettingsPasswordAndBiometricsFragment.class.getName(), getContext().getString(R.string.settings_password_and_biometrics)));
        // The two-argument form fills only the parent and child name columns, leaving both title
        // columns null.
        cursor.addRow(getSiteMapPairTuple(GLOBAL_SETTINGS_INTELLIGENCE_SERVICE, SETTINGS_DETAIL_ALIAS_ACTIVITY_NAME));
        return cursor;
    }

    @Override
    public int secQueryAvailability(Bundle bundle) {
        // A missing key gives null, which matches none of the four keys below, so the result is 0.
        String keyValue = bundle.getString("preference_key");
        // Only the four screen-off memo style keys can report 1; any other key, such as
        // settings_notes_assist, returns 0 without further checks.
        boolean isAvailable = "settings_pen_color_for_saved_notes".equals(keyValue) ||
                "settings_pen_color_for_saved_notes_black_color_on_white_bg".equals(keyValue) ||
                "settings_pen_color_for_saved_notes_pen_color_on_white_bg".equals(keyValue) ||
                "settings_pen_color_for_saved_notes_same_as_screen_off_memo".equals(keyValue);
        if (isAvailable) {
            // For those keys the result is 1 exactly when the style is unsupported or not visible,
            // the same condition under which queryNonIndexableKeys hides them.
            isAvailable = !SettingsMenuUtils.isScreenOffMemoStyleSupported(getContext()) || !SettingsMenuUtils.isScreenOffMemoStyleVisible();
        }
        MainLogger.d(TAG, "prefKey: " + keyValue + ", isAvailable: " + (isAvailable ? 1 : 0));
        if (isAvailable) {
            // A result of 1 also asks SettingsSearchIndexingManager for indexing before returning.
            SettingsSearchIndexingManager.requestIndexing();
        }
        return isAvailable ? 1 : 0;
    }

    @SuppressLint("ResourceType")
    @NonNull
    private Object[] getIndexableTuple(String keyValue, @StringRes int keyResId, @DrawableRes int iconResId, String breadCrumb, String fragmentName, String className, String action, String... keywords) {
        MainLogger.d(TAG, "getIndexableTuple# keyValue: " + MainLogger.getEncode(keyValue));
        // Positions follow SecSearchIndexablesContract.INDEXABLES_RAW_COLUMNS
        Object[] tuple = new Object[SecSearchIndexablesContract.INDEXABLES_RAW_COLUMNS.length];
        tuple[12] = keyValue;
        // Keywords are joined with the separator " ,"; when a single keyword is passed it is
        // stored as that one string.
        tuple[5] = CharUtils.arrayJoin(" ,", keywords);
        // Above API 30 the title column holds the resource id as a decimal string; on API 30 and
        // below it holds the resolved text in the current locale.
        tuple[1] = Build.VERSION.SDK_INT > Build.VERSION_CODES.R ? String.valueOf(keyResId) : getContext().getString(keyResId);
        tuple[6] = breadCrumb;
        tuple[7] = fragmentName;
        // The package column always carries this app's own package name, whatever class name is
        // passed.
        tuple[10] = getContext().getPackageName();
        tuple[11] = className;
        tuple[9] = action;
        // An icon id of 0, as the icon-less overload passes, leaves the icon column null.
        if (iconResId > 0) {
            tuple[8] = iconResId;
        }
        return tuple;
    }

    @NonNull
    private Object[] getIndexableTuple(String keyValue, @StringRes int keyResId, String breadCrumb, String fragmentName, String className, String... keywords) {
        // With icon 0 and keywords as an array, this resolves to the overload at the next method,
        // which supplies the view action.
        return getIndexableTuple(keyValue, keyResId, 0, breadCrumb, fragmentName, className, keywords);
    }

    @SuppressLint("ResourceType")
    @NonNull
    private Object[] getIndexableTuple(String keyValue, @StringRes int keyResId, @DrawableRes int iconResId, String breadCrumb, String fragmentName, String className, String... keywords) {
        // Every row built without an explicit action gets Intent.ACTION_VIEW in the action column.
        return getIndexableTuple(keyValue, keyResId, iconResId, breadCrumb, fragmentName, className, Intent.ACTION_VIEW, keywords);
    }

    @NonNull
    private Object[] getNonIndexableTuple(String keyValue) {
        MainLogger.d(TAG, "getNonIndexableTuple# keyValue: " + MainLogger.getEncode(keyValue));
        Object[] tuple = new Object[SecSearchIndexablesContract.NON_INDEXABLES_KEYS_COLUMNS.length];
        // Only the key column is set; every other column of the non-indexable row stays null.
        tuple[0] = keyValue;
        return tuple;
    }

    @NonNull
    private Object[] getSiteMapPairTuple(String parentFragmentName, String parentFragmentName1, String childFragmentName, String childFragmentName1) {
        MainLogger.d(TAG, "getSiteMapPairTuple# parent: " + MainLogger.getEncode(parentFragmentName) + ", child: " + MainLogger.getEncode(childFragmentName));
        Object[] tuple = new Object[SecSearchIndexablesContract.SITE_MAP_COLUMNS.length];
        tuple[0] = parentFragmentName;
        tuple[1] = parentFragmentName1;
        tuple[2] = childFragmentName;
        tuple[3] = childFragmentName1;
        return tuple;
    }

    @NonNull
    private Object[] getSiteMapPairTuple(String parentFragmentName, String childFragmentName) {
        MainLogger.d(TAG, "getSiteMapPairTuple# parent: " + MainLogger.getEncode(parentFragmentName) + ", child: " + MainLogger.getEncode(childFragmentName));
        Object[] tuple = new Object[SecSearchIndexablesContract.SITE_MAP_COLUMNS.length];
        tuple[0] = parentFragmentName;
        // Columns 1 and 3 stay null, so this pair carries names only and no titles.
        tuple[2] = childFragmentName;
        return tuple;
    }

    @Override
    @NonNull
    public String secQueryGetFingerprint() {
        MainLogger.d(TAG, "secQueryGetFingerprint# ");
        // The value is the version info text followed directly by the default locale, for example
        // ending in "en_US", so it changes when either the app version or the default locale
        // changes.
        return PackageManagerCompat.getInstance().getVersionInfo(getContext()) + Locale.getDefault().toString();
    }

    @Override
    public Cursor secQueryNonIndexableKeys(String[] projection, Bundle bundle) {
        try {
            // The superclass handles the query; only an ExceptionInInitializerError it throws is
            // intercepted here.
            return super.secQueryNonIndexableKeys(projection, bundle);
        } catch (ExceptionInInitializerError e) {
            MainLogger.e(TAG, "ExceptionInInitializerError, e: " + e.getMessage());
            // Falls back to an empty cursor with the normal non-indexable columns, so the caller
            // receives zero hidden keys instead of the error.
            MatrixCursor cursor = new MatrixCursor(SecSearchIndexablesContract.NON_INDEXABLES_KEYS_COLUMNS);
            return cursor;
        }
    }
}
