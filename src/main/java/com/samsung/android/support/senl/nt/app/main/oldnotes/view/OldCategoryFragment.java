/*
 * Shows the list of old-format note categories that can be upgraded, with an OldCategoryPresenter
 * supplying the list. The fragment hands itself to the presenter once its views exist. It then
 * gets the adapter and item counts back through the presenter's Contract callbacks, and releases
 * the presenter when the view is destroyed. Category picks, the converted-notes menu item and the
 * convert-all request are all passed on to a host Contract set through setContract. The menu item
 * is shown or hidden on every menu preparation, depending on whether the presenter reports
 * converted old data.
 */
package com.samsung.android.support.senl.nt.app.main.oldnotes.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.penrecyclerview.PenRecyclerView;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsFragment;
import com.samsung.android.support.senl.nt.app.main.oldnotes.adpater.OldCategoryAdapter;
import com.samsung.android.support.senl.nt.app.main.oldnotes.presenter.OldCategoryPresenter;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;

public class OldCategoryFragment extends AbsFragment implements OldCategoryPresenter.Contract {

    public static final String TAG = "OldCategoryFragment";
    private final OldCategoryPresenter mPresenter = new OldCategoryPresenter();

    private PenRecyclerView mRecyclerView;
    private Contract mContract;

    public interface Contract {
        void onCategorySelected(String categoryName);
        void startConvertAllNotes();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework would never call onCreateOptionsMenu or onPrepareOptionsMenu,
        // so the converted-notes item would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.old_category_list_select, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        MainLogger.d(TAG, "onCreateView# ");
        return inflater.inflate(R.layout.old_category_list_fragment, container, false);
    }

    @Override
    public void onDataChanged(int categoryCount) {
        View view = getView();
        if (view != null) {
            view.findViewById(R.id.no_note).setVisibility((categoryCount > 0) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing here ties the presenter's lifetime to the view, matching the init call in
        // onViewCreated.
        mPresenter.release();
    }

    @Override
    public void onItemSelected(String categoryName) {
        // Picks are dropped silently when no host contract has been set.
        if (mContract != null) {
            mContract.onCategorySelected(categoryName);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_converted_notes) {
            // The converted-notes item reuses the category path with the fixed name
            // "old_converted_notes", so the host receives it like any other category name.
            onItemSelected("old_converted_notes");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);

        final MenuItem item = menu.findItem(R.id.action_converted_notes);
        // Guards against a menu that lacks this item, in which case there is nothing to show or
        // hide.
        if (item == null) {
            return;
        }
        item.setVisible(mPresenter.isOldConvertedDataExist());
    }

    @Override
    public void onResume() {
        super.onResume();
        CommonSamsungAnalytics.insertLog("535");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The collapsing toolbar may be missing from the hosting activity's layout, so the title
        // and cleared subtitle are applied only when it is found; the plain toolbar title is
        // always set.
        CollapsingToolbarLayout collapsingToolbar = getActivity().findViewById(R.id.collapsing_toolbar);
        if (collapsingToolbar != null) {
            collapsingToolbar.setTitle(getString(R.string.upgradable_notes));
            collapsingToolbar.seslSetSubtitle(null);
        }
        ((Toolbar) getActivity().findViewById(R.id.toolbar)).setTitle(R.string.upgradable_notes);

        mRecyclerView = view.findViewById(R.id.old_note_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()), 33);

        // The presenter is initialised only after mRecyclerView is assigned, because setAdapter
        // ignores any adapter delivered while the recycler is still null.
        mPresenter.init(this);
    }

    @Override
    public void setAdapter(OldCategoryAdapter adapter) {
        // An adapter arriving before onViewCreated, or with no recycler, is ignored rather than
        // stored for later.
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerView.setAdapter(adapter);
    }

    public void setContract(Contract contract) {
        mContract = contract;
    }

    @Override
    public void startConvertAllNotes() {
        if (mContract != null) {
            mContract.startConvertAllNotes();
        }
    }
}
