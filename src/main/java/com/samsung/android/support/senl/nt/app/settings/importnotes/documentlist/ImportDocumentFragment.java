/*
 * Hosts the screen that lists documents to import from one source, passing each lifecycle step
 * (creation, view creation, configuration change, menu preparation, destruction) on to an
 * ImportDocumentView built in onCreate with this fragment as both of its contracts. The source
 * arrives as an int in the arguments bundle and is turned into a DocTypeConstants value by
 * ordinal. Menu taps close the hosting activity: done first lets the view act and then returns to
 * the note list with an import action, while cancel only finishes. newInstance must be used so
 * that the arguments exist before onCreate runs.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.settings.importnotes.common.view.ImportViewContract;
import com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.view.ImportDocumentView;
import com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.view.ImportDocumentViewContract;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;

/**
 * class for Import Document Fragment
 */
public class ImportDocumentFragment extends Fragment implements ImportViewContract, ImportDocumentViewContract {

    public static final String TAG = "ST$ImportDocumentFragment";

    /**
     * Import source chosen in onCreate; it also decides whether dismissHoverPopup reaches the
     * view.
     */
    private DocTypeConstants mImportType;
    /**
     * Created in onCreate, so every later callback assumes it is non-null.
     */
    private ImportDocumentView mView;


    /**
     * getting Instance
     *
     * @param importType
     */
    public static ImportDocumentFragment newInstance(int importType) {
        // The int is stored rather than the enum, and onCreate reads it back as an ordinal, so it
        // must lie within DocTypeConstants.values(); for example 0 maps to the first constant.
        ImportDocumentFragment fragment = new ImportDocumentFragment();

        Bundle args = new Bundle();
        args.putInt("import_type", importType);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and so mView, across activity recreation; onConfigurationChanged
        // then forwards the change to the existing view.
        setRetainInstance(true);
        MainLogger.i(TAG, "onCreate()");

        int importFileType = getArguments().getInt("import_type");
        // Indexes values() by ordinal, so a value outside its range throws
        // ArrayIndexOutOfBoundsException, and a fragment created without arguments fails on
        // getArguments().
        mImportType = DocTypeConstants.values()[importFileType];
        mView = new ImportDocumentView(mImportType, this, this);
        mView.onCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MainLogger.i(TAG, "onConfigurationChanged()");
        mView.onConfigurationChanged();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.import_document_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView.onViewCreated();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.import_item, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides the edit group from the inflated import_item menu before the view adjusts the
        // remaining items.
        menu.setGroupVisible(R.id.edit_app_bar_group, false);
        mView.onPrepareOptionsMenu();
    }

    @Override
    public void onDestroy() {
        MainLogger.i(TAG, "onDestroy()");
        super.onDestroy();
        mView.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        MainLogger.i(TAG, "onStart()");
    }

    @Override
    public void onStop() {
        super.onStop();
        MainLogger.i(TAG, "onStop()");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When the skipper call returns false the tap is dropped and reported as not handled, so
        // neither branch runs.
        if (!UserInputSkipper.setDefaultSkipEventTime(true)) {
            return false;
        }

        final int itemId = item.getItemId();
        if (itemId == R.id.action_done) {
            // The view is told first, before the intent is sent and the activity is finished.
            mView.onActionDoneOptionsItemSelected();
            Intent intent = new Intent();
            intent.setAction("action_import_notes");
            NotesUtils.backToNoteList(getActivity(), intent);
            if (getActivity() != null) {
                getActivity().finish();
            }
            CommonSamsungAnalytics.insertLog("555", "5522");
        } else if (itemId == R.id.action_cancel) {
            // Cancel only closes the activity, and its analytics entry is logged only when an
            // activity is attached, unlike the done branch, which logs regardless.
            if (getActivity() != null) {
                getActivity().finish();
                CommonSamsungAnalytics.insertLog("555", "5525");
            }
        }

        // Both branches still fall through to the default handling, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    public void dismissHoverPopup() {
        // Only the two memo sources forward the dismissal; for any other source the call does
        // nothing.
        if (mImportType == DocTypeConstants.MEMO_LOCAL || mImportType == DocTypeConstants.MEMO_SCLOUD) {
            MainLogger.i(TAG, "dismissHoverPopup()");
            mView.dismissHoverPopup();
        }
    }

    @Override
    public void activityFinish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public boolean isFragmentAdded() {
        // Reports the fragment's added state to the view through the contract.
        return isAdded();
    }
}
