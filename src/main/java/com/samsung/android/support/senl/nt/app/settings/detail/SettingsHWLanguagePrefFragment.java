/*
 * Shows a handwriting-language settings list whose contents and data loading belong to
 * HWLanguagePresenter, which is built with this fragment as its PresenterContract callback. The
 * presenter is initialised in onCreate. In onViewCreated it receives saved state and the caller
 * and filter arguments before its adapter is attached to the list. When loading ends, it calls
 * onDataLoadFinished back to switch the fast scroller. Resume, state saving and destroy are
 * forwarded to it.
 */
package com.samsung.android.support.senl.nt.app.settings.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.settings.detail.hwlanguage.presenter.HWLanguagePresenter;
import com.samsung.android.support.senl.nt.app.settings.detail.hwlanguage.presenter.PresenterContract;
import com.samsung.android.support.senl.nt.app.settings.detail.hwlanguage.view.HWRecyclerviewDividerDecoration;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;

public class SettingsHWLanguagePrefFragment extends PreferenceFragmentCompat implements PresenterContract {
    private static final String TAG = "ST$" + SettingsHWLanguagePrefFragment.class.getSimpleName();
    /**
     * Threshold compared against checkedItemSize: 69 leaves the fast scroller off, 70 or more
     * turns it on.
     */
    private static final int FAST_SCROLLER_ENABLED = 70;

    private final HWLanguagePresenter mHWLanguagePresenter = new HWLanguagePresenter(this);
    private RecyclerView mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MainLogger.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        mHWLanguagePresenter.init();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        MainLogger.i(TAG, "onCreatePreferences");
        // Preferences from the XML below are stored in the shared preferences file named
        // "Settings", not the default one.
        getPreferenceManager().setSharedPreferencesName("Settings");
        addPreferencesFromResource(R.xml.settings_handwriting_language_preference);
    }

    @Override
    public RecyclerView onCreateRecyclerView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        RecyclerView recyclerView = super.onCreateRecyclerView(inflater, parent, savedInstanceState);
        recyclerView.seslSetLastRoundedCorner(false);
        recyclerView.seslSetGoToTopEnabled(true);
        // The listener only records an analytics event and returns false, so it does not report
        // the click as handled.
        recyclerView.seslSetOnGoToTopClickListener(new RecyclerView.SeslOnGoToTopClickListener() {
            @Override
            public boolean onGoToTopClick(RecyclerView recyclerView) {
                CommonSamsungAnalytics.insertLog("581", "5830");
                return false;
            }
        });
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        MainLogger.i(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(getResources().getColor(NotesUtils.getAntiGreenisFilteredColor(R.color.settings_list_background_color), null));

        if (mHWLanguagePresenter == null) {
            return;
        }

        // On first creation savedInstanceState is null and is passed through unchanged; otherwise
        // it holds what onSaveInstanceState added.
        mHWLanguagePresenter.onRestoreInstanceState(savedInstanceState);
        // Without an arguments bundle neither setter runs; when keys are missing the defaults
        // "callee_settings" and an empty filter are used.
        if (getArguments() != null) {
            mHWLanguagePresenter.setCaller(getArguments().getString("key_callee", "callee_settings"));
            mHWLanguagePresenter.setLanguageListFilter(getArguments().getString("key_language_list_filter", ""));
        }
        initRecyclerView(view);
    }

    private void initRecyclerView(@NonNull View view) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        // The presenter supplies the adapter, so list rows and their updates come from it rather
        // than from the preference XML.
        mRecyclerView.setAdapter(mHWLanguagePresenter.getHWLanguageAdapter());
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new HWRecyclerviewDividerDecoration(mRecyclerView.getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        mHWLanguagePresenter.onResume();
    }

    // Fast scroller is enabled only when the list is long enough.
    @Override
    public void onDataLoadFinished(int checkedItemSize) {
        setFastScrollerEnabled(checkedItemSize >= FAST_SCROLLER_ENABLED);
    }

    private void setFastScrollerEnabled(boolean enabled) {
        // A load finishing before initRecyclerView has set the list is ignored, not remembered, so
        // the fast scroller keeps its current state.
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerView.seslSetFastScrollerEnabled(enabled);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The presenter writes its entries into the same bundle after the superclass, and
        // onViewCreated hands them back on recreation.
        super.onSaveInstanceState(outState);
        if (mHWLanguagePresenter != null) {
            mHWLanguagePresenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released only after the fragment's own teardown has finished.
        mHWLanguagePresenter.onDestroy();
    }
}
