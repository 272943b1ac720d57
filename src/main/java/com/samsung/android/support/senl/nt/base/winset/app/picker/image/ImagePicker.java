/*
 * Offers a chooser of installed apps that can supply an image, either camera capture apps or
 * gallery-style pickers, and launches the chosen one for a result. show() queries the package
 * manager, orders the apps by a persisted most-recently-used list and then a fixed package
 * preference, and then either launches a sole app directly or shows a grid dialog anchored to a
 * view. Clicking an entry starts that app with REQUEST_CODE_GALLERY or REQUEST_CODE_CAMERA, asking
 * for storage permission first for the camera, and reports the request code and any PendingData to
 * the listener. release() runs when the dialog is dismissed or show() ends without one; it drops
 * the activity, fragment and views and saves the recent list. The caller later passes results back
 * through getUrisFromResult and onRequestPermissionsResult.
 */
package com.samsung.android.support.senl.nt.base.winset.app.picker.image;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.emergencymode.EmergencyManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.os.PermissionCompat;
import com.samsung.android.support.senl.cm.base.framework.os.UserHandleCompat;
import com.samsung.android.support.senl.cm.base.framework.provider.SettingsCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.R;
import com.samsung.android.support.senl.nt.base.framework.support.PolicyManager;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.base.winset.app.popover.AlertDialogWrapper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImagePicker {
    private static final String TAG = "ImagePicker";

    /**
     * Request codes used when starting the picked app; the camera code also tags the storage
     * permission request, and onRequestPermissionsResult acts only on that code.
     */
    public static final int REQUEST_CODE_GALLERY = 30000;
    public static final int REQUEST_CODE_CAMERA = 30001;

    /**
     * Extra keys read by getUrisFromResult when a result carries no ClipData: a positive count
     * means the URI list is taken from the items extra.
     */
    private static final String GALLERY_SELECTED_COUNT = "selectedCount";
    private static final String GALLERY_SELECTED_ITEMS = "selectedItems";

    /**
     * Package names that get fixed leading positions in sortAppList after any recently used apps:
     * gallery first, then camera, then MY_FILES_PACKAGE_NAME.
     */
    private static final String MY_FILES_PACKAGE_NAME = "com.sec.android.app.myfiles";
    private static final String CAMERA_PACKAGE_NAME = "com.sec.android.app.camera";
    private static final String GALLERY_PACKAGE_NAME = "com.sec.android.gallery3d";
    /**
     * Set alongside EXTRA_ALLOW_MULTIPLE when several images may be picked.
     */
    private static final String GALLERY_MULTI_PICK = "multi-pick";

    /**
     * Preference keys for the recent list: the count is stored under the NUM key and each package
     * under the prefix plus its index, e.g. lastPickerSelectedPackage_0 for the most recent.
     */
    private static final String LAST_PICKER_SELECTED_PACKAGE = "lastPickerSelectedPackage_";
    private static final String LAST_PICKER_SELECTED_PACKAGE_NUM = "lastPickerSelectedPackageNum";

    private Activity mActivity;
    private AlertDialog mDialog;
    private Fragment mFragment;
    /**
     * Apps offered by the current show() call; rebuilt by setupAppList and cleared by release, and
     * read by position in the adapter and in onItemClick.
     */
    private List<AppInfo> mAppList;
    private boolean mIsMultiple;
    private GridView mGridView;
    private AttachMenuAdapter mAdapter;
    private OnItemClickedListener mOnItemClickedListener;
    /**
     * Package names, most recent first; reloaded from preferences before sorting, updated on each
     * successful launch and written back by saveRecentAppList. Unlike the other fields, release()
     * does not clear it.
     */
    private List<String> mRecentList;
    private OnDismissListener mOnDismissListener;

    /**
     * onItemClicked follows every click that camera policy does not block, setRequestCode receives
     * the launched request code or -1 when the launch fails, and printMemory runs just before a
     * camera launch.
     */
    public interface OnItemClickedListener {
        void onItemClicked(int request_code, @Nullable PendingData data);
        void setRequestCode(int requestCode);
        void printMemory();
    }

    /**
     * Delegates to the full overload with a null selectableAppType.
     */
    public boolean show(Fragment fragment, View anchorView, int type, boolean isMultiple, @Nullable OnItemClickedListener itemClicked, @Nullable OnDismissListener dismissListener) {
        return show(fragment, anchorView, type, isMultiple, null, itemClicked, dismissListener);
    }

    /**
     * Returns true only when the dialog is shown; launching the sole app directly, finding no
     * apps, or failing to build the dialog each return false after release(). type picks the app
     * set: AppInfo.APP_CAMERA loads camera apps, and any other value loads gallery apps, plus
     * ACTION_PICK handlers in secure folder mode.
     */
    public boolean show(Fragment fragment, View anchorView, int type, boolean isMultiple, Integer selectableAppType, @Nullable OnItemClickedListener itemClicked, @Nullable OnDismissListener dismissListener) {
        // An earlier dialog is dismissed and released here, before the fields below are
        // reassigned. Its dismiss listener is detached and its work done directly, because the
        // dialog would otherwise run it later and wipe the new activity and fragment.
        if (mDialog != null && mDialog.isShowing()) {
            AlertDialog oldDialog = mDialog;
            oldDialog.setOnDismissListener(null);
            oldDialog.dismiss();
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss(oldDialog);
            }
            release();
        }

        // The activity comes from the fragment, so the fragment must be attached; the fragment
        // itself is kept so the camera permission request can be issued through it.
        mFragment = fragment;
        mActivity = fragment.getActivity();
        mOnItemClickedListener = itemClicked;
        mOnDismissListener = dismissListener;
        mIsMultiple = isMultiple;
        initAppList(type);
        // With no apps, a toast explaining why appears only when isUPSM or emergency mode holds;
        // in any other case nothing is shown.
        if (mAppList.isEmpty()) {
            if (SettingsCompat.getInstance().isUPSM(mActivity)) {
                String text = mActivity.getResources().getString(R.string.app_chooser_upsm_mode_add_gallery_or_camera_to_the_home_screen,
                        mActivity.getString(R.string.gallery_title),
                        mActivity.getString(R.string.camera_title));
                ToastHandler.show(mActivity, text, Toast.LENGTH_LONG);
            } else if (EmergencyManagerCompat.getInstance().isEmergencyMode(mActivity)) {
                String text = mActivity.getResources().getString(R.string.app_chooser_emergency_mode_unable_to_use_attach,
                        mActivity.getString(R.string.app_chooser_attach));
                ToastHandler.show(mActivity, text, Toast.LENGTH_LONG);
            }
        } else if (mAppList.size() == 1) {
            // A single app is launched without a dialog; control then falls through to release(),
            // which persists the recent list that the launch just updated.
            onItemClick(0);
        } else if (showDialog(anchorView)) {
            LoggerBase.i(TAG, "show# success!!");
            return true;
        }

        // Reached in every case without a visible dialog, so state is dropped here instead of in
        // the dismiss listener.
        release();
        return false;
    }

    /**
     * Builds the query intent for an app type; each matching app's launch intent is later cloned
     * from it. Unknown types return null, so loadApplicationList adds nothing for them.
     */
    private Intent getAppIntent(int type) {
        if (type == AppInfo.APP_CAMERA) {
            return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        } else if (type == AppInfo.APP_GALLERY) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");

            // Both extras are set, so a multi-selection result may arrive as ClipData or as the
            // selected-items extra, and getUrisFromResult reads either.
            if (mIsMultiple) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.putExtra(GALLERY_MULTI_PICK, true);
            }
            return intent;

        } else if (type == AppInfo.APP_MORE_APPS) {
            return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }

        return null;
    }

    private void initAppList(int selectableAppType) {
        // set up AppList
        setupAppList(selectableAppType);
        // sort AppList
        sortAppList();
    }

    /**
     * Queries activities that can handle the type's intent and passes each one to addAppList,
     * which appends it to mAppList.
     */
    private void loadApplicationList(int type) {
        Intent intent = getAppIntent(type);
        if (intent == null) {
            return;
        }

        PackageManager pm = mActivity.getPackageManager();
        List<ResolveInfo> applications = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // ACTION_PICK handlers are stored as gallery apps, so clicking one uses
        // REQUEST_CODE_GALLERY and the same result handling.
        if (type == AppInfo.APP_MORE_APPS) {
            type = AppInfo.APP_GALLERY;
        }
        for (ResolveInfo info : applications) {
            addAppList(type, intent, pm, info);
        }
    }

    /**
     * Add AppInfo.
     */
    private void addAppList(int type, Intent intent, PackageManager pm, ResolveInfo info) {
        String packageName = info.activityInfo.packageName;
        // Cloned so each app gets its own explicit component and package without altering the
        // shared query intent.
        Intent appIntent = (Intent) intent.clone();
        appIntent.setComponent(new ComponentName(packageName, info.activityInfo.name));
        appIntent.setPackage(packageName);

        Drawable appIcon = PackageManagerCompat.getInstance().getApplicationIconForIconTray(mActivity, packageName, info);
        // An app without an icon is left out of the chooser entirely.
        if (appIcon == null) {
            LoggerBase.e(TAG, "fail getApplicationIconForIconTray: " + packageName);
            return;
        }

        AppInfo app = new AppInfo(String.valueOf(info.loadLabel(pm)), appIcon, appIntent, type, packageName);
        // An app found by both the gallery and the ACTION_PICK query is kept once, as judged by
        // AppInfo equality; the entry added first stays.
        if (!mAppList.contains(app)) {
            mAppList.add(app);
        }
    }

    /**
     * Dispatch an intent to start.
     */
    private void startApplication(Activity activity, Intent intent, int requestCode, PendingData data) {
        LoggerBase.d(TAG, "startApplication, code: " + requestCode);
        // Any exception from the launch, including ActivityNotFoundException, lands in the catch:
        // a prepared camera file is deleted, the PendingData is emptied and the listener's request
        // code is reset to -1.
        try {
            if (requestCode == REQUEST_CODE_CAMERA && mOnItemClickedListener != null) {
                mOnItemClickedListener.printMemory();
            }

            activity.startActivityForResult(intent, requestCode);
            if (mOnItemClickedListener != null) {
                mOnItemClickedListener.setRequestCode(requestCode);
            }
            // Only launches that went through are recorded as recent; every intent built by
            // addAppList has an explicit component.
            ComponentName component = intent.getComponent();
            if (component != null) {
                addRecentList(component.getPackageName());
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "startApplication, exception." + e);
            if (data != null) {
                data.deleteFileForTakePicture();
                data.clear();
            }
            if (mOnItemClickedListener != null) {
                mOnItemClickedListener.setRequestCode(-1);
            }
        }
    }

    /**
     * Uses mActivity, so it works only before release() clears it; onRequestPermissionsResult
     * calls the other overload because the picker may already be released by then.
     */
    private void startApplication(Intent intent, int requestCode, PendingData data) {
        startApplication(mActivity, intent, requestCode, data);
    }

    /**
     * Runs once per show() cycle, either from the dismiss listener or at the end of show();
     * mAppList must already exist, which initAppList guarantees. The recent list is kept and only
     * persisted.
     */
    private void release() {
        LoggerBase.i(TAG, "release#");
        if (mGridView != null) {
            mGridView.setAdapter(null);
            mGridView = null;
        }

        mAdapter = null;
        mDialog = null;
        mFragment = null;
        mActivity = null;
        mAppList.clear();

        saveRecentAppList();
    }

    /**
     * Returns null for a non-OK result or when no URI is found; otherwise it returns the picked
     * URIs in result order, and data must be non-null. ClipData is read first, then the
     * selected-items extra when the count is positive, then getData() as a single entry. For
     * example, ClipData with three items gives a three-element list, and null items are skipped.
     */
    public List<Uri> getUrisFromResult(Intent data, int currentState) {
        if (currentState != Activity.RESULT_OK) {
            return null;
        }

        List<Uri> uris = null;

        if (data.getClipData() != null) {
            ClipData clipData = data.getClipData();
            LoggerBase.d(TAG, "getUrisFromResult# " + clipData.getItemCount());
            uris = new ArrayList<>(clipData.getItemCount());
            for (int i = 0; i < clipData.getItemCount(); i++) {
                ClipData.Item item = clipData.getItemAt(i);
                if (item != null) {
                    uris.add(item.getUri());
                }
            }

        } else {
            int selectedCount = data.getIntExtra(GALLERY_SELECTED_COUNT, 0);
            LoggerBase.d(TAG, "getUrisFromResult# selectedCount: " + selectedCount);
            if (selectedCount > 0) {
                // Taken directly from the intent, so it is null if the extra is absent.
                uris = data.getParcelableArrayListExtra(GALLERY_SELECTED_ITEMS);
            } else {
                Uri uri = data.getData();
                if (uri != null) {
                    uris = new ArrayList<>(1);
                    uris.add(uri);
                }
            }
        }

        return uris;
    }

    // Dialog implementation ---------------------------------------------------------------------
    private boolean showDialog(View anchorView) {
        // Inflates the grid layout, wires item clicks and dismissal, then shows the dialog; it
        // returns false only when no inflater is available.
        final LayoutInflater inflater = LayoutInflater.from(mActivity);
        if (inflater == null) {
            return false;
        }

        View dialogView = inflater.inflate(R.layout.image_picker_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setView(dialogView);

        mAdapter = new AttachMenuAdapter();
        mGridView = dialogView.findViewById(R.id.app_chooser);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                LoggerBase.d(TAG, "onItemClick# " + position);
                // The click is handled before dismiss(), because dismissal runs release(), which
                // clears the mAppList and mActivity that onItemClick reads.
                ImagePicker.this.onItemClick(position);
                mDialog.dismiss();
            }
        });

        View emptyText = dialogView.findViewById(R.id.no_item_text);
        mGridView.setVisibility(mAppList.isEmpty() ? (View.INVISIBLE) : (View.VISIBLE));
        emptyText.setVisibility(mAppList.isEmpty() ? (View.VISIBLE) : (View.INVISIBLE));

        mDialog = builder.create();
        // Every dismissal, whether by a click, by hide() or by the user, notifies the caller's
        // listener and then releases the picker.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LoggerBase.d(TAG, "onDismiss#");
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss(dialog);
                }
                release();
            }
        });

        // Anchored to anchorView as a toolbar popover unless isDexMode reports true, in which case
        // the dialog keeps its default placement.
        if (!DesktopModeCompat.getInstance().isDexMode(mActivity.getApplicationContext())) {
            AlertDialogWrapper.setAnchorView(mDialog, anchorView, AlertDialogWrapper.AnchorType.TOOLBAR);
        }

        mDialog.show();
        return true;
    }

    /**
     * Serves mAppList entries to the grid, one cell per app showing its label and icon; it reads
     * the outer list live, so cells follow the sorted order.
     */
    public class AttachMenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mAppList == null ? 0 : mAppList.size();
        }

        @Override
        public Object getItem(int n) {
            if (mAppList != null) {
                return mAppList.get(n);
            }
            return null;
        }

        @Override
        public long getItemId(int n) {
            return n;
        }

        @Override
        public View getView(final int n, View view, final ViewGroup parent) {
            AppItemViewHolder holder = null;
            // A new cell stores a holder as its view tag, and a recycled cell reuses that holder
            // instead of looking its views up again.
            if (view == null) {
                final LayoutInflater from = LayoutInflater.from(parent.getContext());
                view = from.inflate(R.layout.image_picker_item_layout, parent, false);
                holder = new AppItemViewHolder();
                holder.icon = view.findViewById(R.id.icon);
                holder.name = view.findViewById(R.id.name);
                view.setTag(holder);
            } else {
                holder = (AppItemViewHolder) view.getTag();
            }
            AppInfo appInfo = mAppList.get(n);
            if (appInfo != null) {
                holder.name.setText(appInfo.getTitleString());
                holder.icon.setImageDrawable(appInfo.getIconDrawable());
            } else {
                LoggerBase.e(TAG, "AttachMenuAdapter#getView# appInfo is null. getCount:" + getCount() + ", position:" + n);
            }
            return view;
        }

        public class AppItemViewHolder {
            public ImageView icon;
            public TextView name;
        }
    }

    /**
     * Dismissing fires the dismiss listener, so hide() also releases the picker.
     */
    public void hide() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * A gallery entry launches at once, while a camera entry needs storage permission first.
     * Without that permission, the intent is parked in a new PendingData and permission is
     * requested through mFragment; the caller must keep that PendingData for
     * onRequestPermissionsResult. If policy disables the camera, the method returns without
     * notifying the listener. Otherwise the listener receives the request code, or -1 for an
     * unhandled type, and the PendingData, which is null for gallery.
     */
    public void onItemClick(int position) {
        int requestCode = -1;
        PendingData pendingData = null;
        try {
            AppInfo info = mAppList.get(position);
            if (info.getAppType() == AppInfo.APP_GALLERY) {
                Intent intent = info.getIntent();
                requestCode = REQUEST_CODE_GALLERY;
                startApplication(intent, requestCode, pendingData);

            } else if (info.getAppType() == AppInfo.APP_CAMERA) {
                if (PolicyManager.getCameraDisabled(mActivity)) {
                    return;
                }
                final Intent intent = info.getIntent();
                requestCode = REQUEST_CODE_CAMERA;
                pendingData = new PendingData();

                String[] requestPermissions = PermissionCompat.getStoragePermissions(8);
                if (PermissionHelper.isPermissionGrantedWithoutNotice(mActivity, requestPermissions)) {
                    // The output URI is prepared before launch so the camera writes to a known
                    // path, which PendingData can delete if the launch fails.
                    Uri uri = pendingData.getTakePictureUri(mActivity);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startApplication(intent, requestCode, pendingData);
                } else {
                    pendingData.setPendingIndent(intent);
                    PermissionHelper.requestPermissions(mFragment, requestCode, requestPermissions);
                }
            }
        } catch (ActivityNotFoundException activityNotFoundException) {
            LoggerBase.e(TAG, "onItemClick ActivityNotFoundException : " + activityNotFoundException.getMessage());
        }
        if (mOnItemClickedListener != null) {
            mOnItemClickedListener.onItemClicked(requestCode, pendingData);
        }
    }

    /**
     * Reuses the list object across calls; the camera type loads only camera apps, and any other
     * type loads gallery apps and, in secure folder mode, ACTION_PICK handlers too.
     */
    private void setupAppList(int selectableAppType) {
        LoggerBase.i(TAG, "setupAppList# start:" + selectableAppType);

        if (mAppList == null) {
            mAppList = new ArrayList<>();
        } else {
            mAppList.clear();
        }

        if (selectableAppType == AppInfo.APP_CAMERA) {
            loadApplicationList(AppInfo.APP_CAMERA);
        } else {
            loadApplicationList(AppInfo.APP_GALLERY);
            if (UserHandleCompat.getInstance().isSecureFolderMode()) {
                loadApplicationList(AppInfo.APP_MORE_APPS);
            }
        }

        LoggerBase.i(TAG, "setupAppList# end, App count : " + mAppList.size());
    }

    /**
     * Moves pkgName to the front and drops duplicates: [A, B, C] with B gives [B, A, C], and with
     * D gives [D, A, B, C]. An empty list is first reloaded from preferences, so earlier entries
     * survive in a fresh instance.
     */
    private void addRecentList(String pkgName) {
        LoggerBase.i(TAG, "addRecentList# packageName:" + pkgName);
        if (mRecentList == null || mRecentList.isEmpty()) {
            initRecentAppList();
        }

        if (mRecentList.isEmpty()) {
            mRecentList.add(pkgName);
        } else {
            List newList = new ArrayList();
            newList.add(pkgName);
            for (String pkgInfo : mRecentList) {
                if (!newList.contains(pkgInfo)) {
                    newList.add(pkgInfo);
                }
            }
            mRecentList = newList;
        }
    }

    /**
     * Set the order list of image picker.
     */
    private void sortAppList() {
        // Sorting is skipped for zero or one app, so the recent list is reloaded here only when
        // there is a choice to order.
        if (mAppList != null && mAppList.size() > 1) {
            // Init Recent mRecentList
            initRecentAppList();
            // Designated App order
            Collections.sort(mAppList, new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo o1, AppInfo o2) {
                    // Apps that are both in the recent list compare by their index there, and a
                    // recent app sorts before a non-recent one. With recent [X, gallery], X comes
                    // before gallery because index 0 minus index 1 is negative.
                    if (o2 == null) {
                        LoggerBase.e(TAG, "sortAppList# compare o2 is null");
                        return 0;
                    }
                    if (!mRecentList.isEmpty()) {
                        if (mRecentList.contains(o1.getPackageName())
                                && mRecentList.contains(o2.getPackageName())) {
                            int ix1 = mRecentList.indexOf(o1.getPackageName());
                            int ix2 = mRecentList.indexOf(o2.getPackageName());
                            return ix1 - ix2;
                        } else if (mRecentList.contains(o1.getPackageName()) && !mRecentList.contains(o2.getPackageName())) {
                            return -1;
                        } else if (!mRecentList.contains(o1.getPackageName()) && mRecentList.contains(o2.getPackageName())) {
                            return 1;
                        }
                    }

                    // When recency doesn't decide, o1's package is checked: gallery returns -1,
                    // camera returns 1 only against gallery, and MY_FILES_PACKAGE_NAME returns 1
                    // only against those two. Any other package falls through to the app-type
                    // difference.
                    switch (o1.getPackageName()) {
                        case GALLERY_PACKAGE_NAME:
                            return -1;
                        case CAMERA_PACKAGE_NAME:
                            if (GALLERY_PACKAGE_NAME.equals(o2.getPackageName())) {
                                return 1;
                            }
                            return -1;
                        case MY_FILES_PACKAGE_NAME:
                            if (GALLERY_PACKAGE_NAME.equals(o2.getPackageName())
                                    || CAMERA_PACKAGE_NAME.equals(o2.getPackageName())) {
                                return 1;
                            }
                            return -1;
                    }

                    int ix1 = o1.getAppType();
                    int ix2 = o2.getAppType();
                    return ix1 - ix2;
                }
            });
        }
    }

    /**
     * Replaces the in-memory list with the persisted one, reading as many indexed entries as the
     * stored count; a missing count yields an empty list.
     */
    private void initRecentAppList() {
        if (mRecentList == null) {
            mRecentList = new ArrayList<>();
        } else {
            mRecentList.clear();
        }

        int num = SharedPreferencesCompat.getInstance(TAG).getInt(LAST_PICKER_SELECTED_PACKAGE_NUM, 0);
        for (int i = 0; i < num; i++) {
            String temp = SharedPreferencesCompat.getInstance(TAG).getString(LAST_PICKER_SELECTED_PACKAGE + i, null);
            mRecentList.add(temp);
        }
        LoggerBase.i(TAG, "initRecentAppList# RecentList:" + mRecentList.size());
    }

    /**
     * Writes the count and each indexed package; an empty or never-loaded list leaves preferences
     * untouched. Reads stop at the stored count, so keys beyond it are ignored.
     */
    private void saveRecentAppList() {
        if (mRecentList == null || mRecentList.isEmpty()) {
            return;
        }
        LoggerBase.i(TAG, "saveRecentAppList# RecentList:" + mRecentList.size());
        SharedPreferencesCompat.getInstance(TAG).putInt(LAST_PICKER_SELECTED_PACKAGE_NUM, mRecentList.size());
        for (int i = 0; i < mRecentList.size(); i++) {
            SharedPreferencesCompat.getInstance(TAG).putString(LAST_PICKER_SELECTED_PACKAGE + i, mRecentList.get(i));
        }
    }

    /**
     * Acts only on REQUEST_CODE_CAMERA and returns true for it whether or not permission was
     * granted. On grant, the parked intent gets an output URI, is launched on the given activity,
     * and the recent list is saved, since release() has usually already run. On denial, any
     * prepared file is deleted and the PendingData is emptied.
     */
    public boolean onRequestPermissionsResult(@NonNull Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, PendingData pendingData) {
        if (requestCode != REQUEST_CODE_CAMERA) {
            return false;
        }

        String[] requestPermissions = permissions;

        if (PermissionHelper.verifyRequestResult(activity, grantResults, requestPermissions)) {
            if (pendingData != null) {
                // Skips preparing a file when a URI is already present, for example one restored
                // through setTakenPictureFileUri.
                if (pendingData.getTakenPictureUri() == null) {
                    Uri takePictureUri = pendingData.getTakePictureUri(activity);
                    Intent pendingIntent = pendingData.getPendingIntent();
                    pendingIntent.putExtra(MediaStore.EXTRA_OUTPUT, takePictureUri);
                }
                startApplication(activity, pendingData.getPendingIntent(), REQUEST_CODE_CAMERA, pendingData);
                saveRecentAppList();
            }
        } else if (pendingData != null) {
            pendingData.deleteFileForTakePicture();
            pendingData.clear();
        }
        return true;
    }
}
