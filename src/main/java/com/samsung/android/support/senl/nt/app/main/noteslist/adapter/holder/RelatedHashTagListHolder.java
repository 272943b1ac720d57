/*
 * Shows hash tags in a HashTagListLayout and serves as that layout's contract. decorate loads
 * every tag in use when no tag is selected, otherwise the tags related to the selected set, and
 * reloads the layout. Selection lives in the adapter's set; tapping a tag toggles it there and
 * reports the whole set back.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.main.common.adapter.AdapterContract;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolder;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.app.main.common.hashtag.HashTagListLayout;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.Common;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.StateInfo;

import java.util.List;
import java.util.Set;

/**
 * {@link HashTagListLayout} 를 담은 view holder
 */
public class RelatedHashTagListHolder extends CommonHolder implements HashTagListLayout.Contract {

    private static final String TAG = "RelatedHashTagListHolder";

    private final HashTagListLayout mHashTagListLayout;

    // =============================================================================================
    // Create and Destroy
    // =============================================================================================

    /**
     * constructor
     *
     * @param itemView view holder 에 사용될 view
     * @param viewMode view mode index
     */
    public RelatedHashTagListHolder(@NonNull View itemView, int viewMode) {
        super(itemView, viewMode);
        mHolderType = 2048;
        mHashTagListLayout = itemView.findViewById(R.id.hash_tag_list_container);
        // The layout calls back into this holder to check selection and to report taps.
        mHashTagListLayout.setContract(this);
    }

    @Override
    public void decorate(Common common, StateInfo stateInfo) {
        // An empty selection shows all tags in use; otherwise only tags related to the selected
        // ones are listed.
        List hashTagEntityList = stateInfo.getSelectedTags().isEmpty() ?
                DataManager.getInstance().getHashTagRepository().getAllTagsInUse() :
                DataManager.getInstance().getHashTagRepository().getRelatedTags(stateInfo.getSelectedTags());

        MainLogger.d(TAG, "decorate# tag size : " + hashTagEntityList.size());

        mHashTagListLayout.reloadTags(hashTagEntityList);
    }

    @Override
    public boolean isSelectedTag(String tag) {
        // Without an adapter contract no tag counts as selected.
        if (mAdapterContract == null) {
            return false;
        }

        Set<String> selectedTags = mAdapterContract.getSelectedTags();
        return selectedTags.contains(tag);
    }

    @Override
    public void onTagSelected(String tag) {
        if (mAdapterContract == null) {
            return;
        }

        // The adapter's set is changed in place and then passed back, so tapping the same tag
        // twice restores the earlier selection.
        Set<String> selectedTags = mAdapterContract.getSelectedTags();

        if (selectedTags.contains(tag)) {
            selectedTags.remove(tag);
        } else {
            selectedTags.add(tag);
        }

        mAdapterContract.onHashTagSelected(selectedTags);
    }
}
