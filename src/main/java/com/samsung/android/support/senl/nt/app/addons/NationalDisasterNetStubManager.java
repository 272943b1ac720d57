/*
 * Stub manager that checks through StubUtil whether the add-on exists, but answers false to every
 * update, install and app update query. Its dialog methods only log, its save, restore and
 * listener hooks do nothing, and onActivityResult just logs the codes.
 */
package com.samsung.android.support.senl.nt.app.addons;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.app.addons.stub.IStubManager;
import com.samsung.android.support.senl.nt.app.addons.stub.StubUtil;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;

public class NationalDisasterNetStubManager implements IStubManager {
    private static final String TAG = "NationalDisasterNetStubManager";
    /**
     * Used only by isAddonExist, and fixed for the object's lifetime.
     */
    protected final FragmentActivity mActivity;

    public NationalDisasterNetStubManager(FragmentActivity activity) {
        mActivity = activity;
    }

    @Override
    public boolean isAddonExist() {
        return StubUtil.isAddonExist(mActivity);
    }

    @Override
    public boolean isNeedAddonsUpdate() {
        return false;
    }

    @Override
    public boolean isSupportedAddonsUpdate() {
        return false;
    }

    @Override
    public boolean isInstallableAddons() {
        return false;
    }

    @Override
    public boolean isNeedSamsungNotesUpdate() {
        return false;
    }

    @Override
    public void showAddonsInstallDialog(boolean isChecked, boolean isProgressOn) {
        // Only logs the flag; no dialog is created.
        MainLogger.d(TAG, "showAddonsInstallDialog isUpdate# " + isChecked);
    }

    @Override
    public void showSamsungNotesUpdateDialog() {
        MainLogger.i(TAG, "showSamsungNotesUpdateDialog");
    }

    /*******************************
     * Event
     ***************************************/
    @Override
    public void onViewChangeSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onViewChangeRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onRestoreDialogListener() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs the request and result codes and ignores the data intent.
        SepVersionLogger.logValues("onActivityResult requestCode# " , requestCode , " resultCode# " , resultCode , TAG);
    }

    @Override
    public void release() {
    }
}
