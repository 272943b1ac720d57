/*
 * Starts in-app collaboration with a nearby device chosen from a map keyed by device id string.
 * With exactly one device it starts at once; with more it shows an alert dialog anchored to the
 * toolbar that lists display names. Tapping a row starts collaboration with that row's key and
 * closes the dialog. An empty map does nothing. The most recently created dialog is kept in
 * mDialog so dismiss can close it.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.nt.base.common.inapp.common.InAppLogger;
import com.samsung.android.support.senl.nt.base.common.inapp.model.NearbyMyDevicesModel;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.app.popover.AlertDialogWrapper;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.Map;
import java.util.Set;

public class InAppDialogPresenter {
    private static final String TAG = Logger.createTag("InAppDeviceListDialogPresenter");

    private final DialogContract.IParent mMenuParent;

    /**
     * Replaced each time showDeviceListDialog builds a dialog; null until the first one.
     */
    private AlertDialog mDialog;

    public InAppDialogPresenter(DialogContract.IParent menuParent) {
        mMenuParent = menuParent;
    }

    private View getView(Activity activity, Map<String, NearbyMyDevicesModel.NearbyDevice> nearbyDeviceMap) {
        Set<String> btMACSet = nearbyDeviceMap.keySet();
        // Keys and names are taken from keySet and values of the same unmodified map, which
        // iterate in matching order. So index i pairs a name with its key; with two devices, row 1
        // shows the second value's name and a click passes btMacs[1].
        String[] btMacs = btMACSet.toArray(new String[0]);
        String[] deviceNames = new String[btMacs.length];

        int i = 0;
        for (NearbyMyDevicesModel.NearbyDevice nearbyDevice : nearbyDeviceMap.values()) {
            deviceNames[i++] = nearbyDevice.getDisplayName();
        }

        ArrayAdapter deviceNameArrayAdapter = new ArrayAdapter<String>(activity, R.layout.in_app_device_list_item, deviceNames) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // A recycled row view is reused; one is inflated only when none is supplied.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.in_app_device_list_item, null);
                }

                ((TextView)convertView.findViewById(R.id.in_app_device_name)).setText(getItem(position));

                return convertView;
            }
        };

        // create dialogView
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.in_app_device_list_dialog_layout, null);

        // bind dialogView
        ListView deviceListView = dialogView.findViewById(R.id.in_app_device_list_view);
        deviceListView.setAdapter(deviceNameArrayAdapter);
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InAppLogger.d(TAG, "showDeviceListDialog# onClick position " + position);

                // position indexes btMacs directly, valid because the adapter holds deviceNames,
                // which has the same length.
                mMenuParent.startInAppCollaboration(btMacs[position]);
                // Closes through mDialog, the dialog this view was placed in.
                dismiss();
            }
        });

        return dialogView;
    }

    private void showDeviceListDialog(Activity activity, Map<String, NearbyMyDevicesModel.NearbyDevice> nearbyDeviceMap) {
        AlertDialogBuilderForAppCompat builder = new AlertDialogBuilderForAppCompat(activity);

        builder.setTitle(R.string.in_app_device_list_dialog_title);
        builder.setView(getView(activity, nearbyDeviceMap));
        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The reference is stored before show so a row click or dismiss() can close this dialog.
        mDialog = builder.create();
        // The dialog is positioned relative to the activity's toolbar view.
        AlertDialogWrapper.setAnchorView(mDialog, activity.findViewById(R.id.toolbar), AlertDialogWrapper.AnchorType.TOOLBAR);
        mDialog.show();
        InAppLogger.d(TAG, "showDeviceListDialog# show");
        NotesSamsungAnalytics.insertLog("748", "7065");

        // The width is overridden after show with a fixed dimension. getWindow can return null, in
        // which case the default size stays.
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = activity.getResources().getDimensionPixelSize(R.dimen.in_app_device_list_dialog_width);
            window.setAttributes(layoutParams);
        }
    }

    public void dismiss() {
        // This does nothing if no dialog was ever shown or it is already closed, so repeated calls
        // are harmless.
        if (mDialog != null && mDialog.isShowing()) {
            InAppLogger.d(TAG, "dismissDeviceListDialog#");
            mDialog.dismiss();
        }
    }

    public void show(Activity activity, Map<String, NearbyMyDevicesModel.NearbyDevice> nearbyDeviceMap) {
        // One device skips the dialog: its single key is started directly. Size 0 matches neither
        // branch and nothing happens.
        if (nearbyDeviceMap.size() == 1) {
            String[] btMacs = nearbyDeviceMap.keySet().toArray(new String[0]);
            mMenuParent.startInAppCollaboration(btMacs[0]);
        } else if (nearbyDeviceMap.size() > 1) {
            showDeviceListDialog(activity, nearbyDeviceMap);
        }
    }
}
