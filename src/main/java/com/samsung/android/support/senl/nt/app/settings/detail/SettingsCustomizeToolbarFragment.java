/*
 * A fragment that hosts toolbar customization through a ToolbarPresenter. The presenter is created
 * and attached to the activity in onCreate, and it receives its two list views in onViewCreated.
 * It is detached in onDestroyView and destroyed in onDestroy. The reset menu item is enabled only
 * when a list has left its default state. Each pause saves the order, and each stop refreshes the
 * add-on preference.
 */
package com.samsung.android.support.senl.nt.app.settings.detail;

import android.os.Bundle;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.settings.common.utils.SettingToolbarPreferenceUtils;
import com.samsung.android.support.senl.nt.app.settings.detail.customizetoolbar.presenter.ToolbarPresenter;
import com.samsung.android.support.senl.nt.app.settings.detail.customizetoolbar.view.CandidateToolbarListView;
import com.samsung.android.support.senl.nt.app.settings.detail.customizetoolbar.view.ToolbarListView;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarItemHelper;

public class SettingsCustomizeToolbarFragment extends Fragment {
    private ToolbarPresenter mToolbarPresenter;
    private CandidateToolbarListView mCandidateView;
    private ToolbarListView mListView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs before the presenter is constructed and attached.
        HwToolbarItemHelper.reflectNewItem();
        mToolbarPresenter = new ToolbarPresenter();
        mToolbarPresenter.onAttachView(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.customize_toolbar_menu, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requesting the menu here ensures onCreateOptionsMenu and onPrepareOptionsMenu are called
        // for this fragment.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.settings_customize_toolbar_fragment, container, false);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Both views are null until onViewCreated, so until then reset keeps the enabled state it
        // has in the menu XML.
        if (mCandidateView != null && mListView != null) {
            MenuItem reset = menu.findItem(R.id.reset);
            if (reset != null) {
                // Reset is enabled when either list differs from its default. For example, if both
                // lists are in their default state, reset is disabled.
                reset.setEnabled(!mCandidateView.isDefaultState() || !mListView.isDefaultState());
            }
        }
    }

    @Override
    public void onDestroy() {
        // This pairs with the presenter created in onCreate. onDestroyView has already detached it
        // by the time this runs.
        mToolbarPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The views are detached before super tears down the view hierarchy. They are rebuilt in
        // onViewCreated if the view is recreated.
        mToolbarPresenter.onDetachView();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both views are built from the same root, and the presenter receives them only after both
        // exist.
        mCandidateView = new CandidateToolbarListView(mToolbarPresenter, view);
        mListView = new ToolbarListView(mToolbarPresenter, view);
        mToolbarPresenter.setView(mListView, mCandidateView);

        // Returning true for every event, including ACTION_DRAG_STARTED, makes the root keep
        // receiving drag events across its whole area.
        view.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.reset) {
            mToolbarPresenter.reset();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The order is saved with false on each pause. updateOtherPreference saves with true.
        mToolbarPresenter.saveOrderList(false);

        super.onPause();
    }

    /**
     * Saves the order with true and then refreshes the add-on preference, in that order.
     */
    public void updateOtherPreference() {
        mToolbarPresenter.saveOrderList(true);

        SettingToolbarPreferenceUtils.updateAddonsPreference();
    }

    @Override
    public void onStop() {
        // This runs on each stop, including stops that never reach onDestroy.
        SettingToolbarPreferenceUtils.updateAddonsPreference();
        super.onStop();
    }
}
