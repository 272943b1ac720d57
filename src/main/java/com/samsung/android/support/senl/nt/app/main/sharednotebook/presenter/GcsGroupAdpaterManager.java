/*
 * Shows the shared-notebook list in a vertical RecyclerView, fed by a CursorLoader over the
 * shared-content URI. The owner passes its LoaderManager to setLoader or restartLoader. The loader
 * then calls onCreateLoader, and each finished query hands its cursor to the adapter in
 * onLoadFinished, which also sets the empty-list state. onResume and onConfigurationChanged
 * refresh the list's bottom padding, and onResume also writes an analytics log.
 */
package com.samsung.android.support.senl.nt.app.main.sharednotebook.presenter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesShareReadResolver;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.penrecyclerview.PenRecyclerView;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.app.main.sharednotebook.view.GcsGroupAdapter;
import com.samsung.android.support.senl.nt.app.main.sharednotebook.view.GcsGroupHolder;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;

import org.jetbrains.annotations.NotNull;

import app.soldanor.SyncServiceUtil;

public class GcsGroupAdpaterManager implements LoaderManager.LoaderCallbacks<Cursor> {
    public static final String TAG = "GcsGroupAdpaterManager";

    /**
     * Both setLoader and restartLoader use this one id, so they always act on the same loader and
     * never create a second one.
     */
    private static final int LOADER_ID = 100;
    private final PenRecyclerView mSharedNotebookRecyclerView;
    private final GcsGroupAdapter mAdapter; // RecyclerAdapter to show shared NB list

    public GcsGroupAdpaterManager(@NonNull View view, GcsGroupHolder.GcsGroupHolderContract iGroupViewContract) {
        // init RecyclerView
        mSharedNotebookRecyclerView = view.findViewById(R.id.shared_notebook_recyclerview);
        mAdapter = new GcsGroupAdapter(iGroupViewContract);
        mSharedNotebookRecyclerView.setAdapter(mAdapter);
        mSharedNotebookRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()), RecyclerView.VERTICAL);
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public void onConfigurationChanged(Activity a) {
        ViewModeUtils.updateRecyclerViewPaddingBottom(a, mSharedNotebookRecyclerView, false);
    }

    @Override
    @NotNull
    public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
        String order = "createTime DESC";
        return new CursorLoader(mSharedNotebookRecyclerView.getContext(), SesShareReadResolver.getInstance().getSharedContentUri(), null, null, null, order);
    }

    @Override
    public void onLoadFinished(@NotNull Loader<Cursor> arg0, Cursor cursor) {
        // A null or closed cursor is logged and dropped, so the adapter keeps the cursor it
        // already had instead of reading from a dead one.
        if (cursor == null || cursor.isClosed()) {
            MainLogger.e(TAG, "onLoadFinished# cursor is null or already closed");
            return;
        }
        mAdapter.changeCursor(cursor);
        // The flag is true when at least one row exists. For example, 3 rows give true and an
        // empty cursor gives false.
        mAdapter.setNoNoteInVisible(mAdapter.getItemCount() > 0);
    }

    @Override
    public void onLoaderReset(@NotNull Loader<Cursor> arg0) {
        // Detaches the cursor the loader is releasing, so the adapter stops reading from it.
        mAdapter.changeCursor(null);
    }

    public void onResume(Activity a) {
        CommonSamsungAnalytics.insertLog("662");
        ViewModeUtils.updateRecyclerViewPaddingBottom(a, mSharedNotebookRecyclerView, false);
    }

    public void restartLoader(LoaderManager loaderManager) {
        // Forces a fresh query even when the loader already exists; onCreateLoader ignores the
        // empty Bundle.
        loaderManager.restartLoader(LOADER_ID, new Bundle(), this);
    }

    public void setLoader(LoaderManager loaderManager) {
        Context context = mSharedNotebookRecyclerView.getContext();
        // In desktop mode the list loads only once the shared sync service reports ready. An
        // exception from that check counts as not ready, so the method returns without starting a
        // loader.
        if (DesktopModeCompat.getInstance().isDexMode(context)) {
            boolean isReadyToUseSharedService = false;
            try {
                isReadyToUseSharedService = SyncServiceUtil.isReadyToUseSharedService2();
            } catch (Exception e) {
                //do nothing
            }
            if (!isReadyToUseSharedService) {
                return;
            }
        }

        // The first call creates the loader; later calls restart it, so the query runs again with
        // this object as callback.
        if (loaderManager.getLoader(LOADER_ID) == null) {
            MainLogger.i(TAG, "setLoader call initLoader");
            loaderManager.initLoader(LOADER_ID, null, this);
        } else {
            MainLogger.i(TAG, "setLoader call restartLoader");
            loaderManager.restartLoader(LOADER_ID, null, this);
        }
    }
}
