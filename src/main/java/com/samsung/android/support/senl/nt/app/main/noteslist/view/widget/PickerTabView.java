/*
 * Builds and manages a two-tab bar in the host activity for switching between all notes and my
 * folders. setBottomTab creates the tabs on its first call with a visibility other than GONE and
 * selects the tab that matches the folder. Later calls only toggle visibility and the list's
 * bottom margin. setTabContract must be called before the tabs are built or changed, because both
 * paths call back through it.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.widget;

import android.content.Context;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsFragment;

public class PickerTabView {
    private TabLayout mTabs;

    /**
     * 0 for all notes and 1 for my folders, matching the order in which the tabs are added.
     */
    private int mCurrentPage;
    private final AbsFragment mFragment;
    private TabViewContract mTabViewContract;

    public PickerTabView(AbsFragment fragment) {
        mFragment = fragment;
    }

    private final TabLayout.OnTabSelectedListener mTabSelectedListener = new TabLayout.OnTabSelectedListener() {

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int selectedPage = tab.getPosition();
            // Reports only a real page change: selecting tab 1 while on page 0 stores 1 and sends
            // the my-folders uuid.
            if (mCurrentPage != selectedPage) {
                mCurrentPage = selectedPage;
                mTabViewContract.onTabSelected(mCurrentPage == 0 ? FolderConstants.AllNotes.UUID : FolderConstants.MyFolders.UUID);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    public void setBottomTab(int visibility, String folderUuid) {
        // Once the tabs exist, later calls only change visibility. The margin becomes 0 when the
        // tabs are hidden and the navigation height resource otherwise, and nothing is reported
        // when the visibility is unchanged.
        if (mTabs != null) {
            if (mTabs.getVisibility() != visibility) {
                mTabs.setVisibility(visibility);
                mTabViewContract.setNotesListBottomViewMargin(visibility == View.GONE ?
                        0
                        : R.dimen.bottom_navigation_text_view_height);
            }
            return;
        }

        // A hide request before creation leaves the tabs unbuilt.
        if (visibility == View.GONE) {
            return;
        }

        Context context = mFragment.getContext();

        boolean isAllNotes = FolderConstants.AllNotes.UUID.equals(folderUuid);
        // Any folder other than all notes starts on the my-folders tab.
        mCurrentPage = isAllNotes ? 0 : 1;
        mTabs = mFragment.getActivity().findViewById(R.id.tab_layout);
        if (mTabs == null) {
            return;
        }

        mTabs.removeAllTabs();
        mTabs.addTab(mTabs.newTab().setText(context.getResources().getString(R.string.all_notes)));
        mTabs.addTab(mTabs.newTab().setText(context.getResources().getString(R.string.settings_my_folders)));
        TabLayout.Tab selectedTab = mTabs.getTabAt(mCurrentPage);
        if (selectedTab != null) {
            selectedTab.select();
        }

        // The listener is added after the initial selection, so that selection sends no callback.
        mTabs.addOnTabSelectedListener(mTabSelectedListener);
        mTabViewContract.setNotesListBottomViewMargin(R.dimen.bottom_navigation_text_view_height);
    }

    public void setTabContract(TabViewContract tabViewContract) {
        mTabViewContract = tabViewContract;
    }

    public interface TabViewContract {
        void onTabSelected(String folderUuid);

        void setNotesListBottomViewMargin(int sizeResourceId);
    }
}
