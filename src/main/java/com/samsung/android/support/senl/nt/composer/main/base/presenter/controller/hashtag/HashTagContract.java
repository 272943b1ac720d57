package com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.hashtag;

import android.content.Context;

import com.samsung.android.support.senl.nt.model.documents.data.TagData;

import java.util.List;

/**
 * Contract between the hash tag view and its presenter. The presenter asks the view to redraw only
 * through updateTagListView.
 */
public interface HashTagContract {

    /**
     * Implemented by the component that redraws the tag list after the stored list changes.
     */
    interface View {
        /**
         * Called when updating HashTagListView after changes bwtween the current DB tag list and some tag list;
         */
        void updateTagListView();
    }

    /**
     * Raw strings passed in here may be altered by filtering before they are stored, so the stored
     * name can differ from the input.
     */
    interface Presenter {

        /**
         * Set view of the HashTagController
         * @param view A view
         */
        void setView(View view);

        /**
         * Called when a HashTag is added
         * @param rawString This raw string which will be added after filtering. It means that this can be changed.
         */
        void onHashTagAdded(String rawString);

        /**
         * Called when a HashTag is edited
         * @param oldRawTag This raw tag what will be deleted after filtering.
         * @param newRawTag This raw tag what will be added after filtering.
         */
        void onHashTagRenamed(String oldRawTag, String newRawTag);

        /**
         * Called when a HashTag is removed
         * @param rawTag This raw tag what will be deleted.
         */
        void onHashTagRemoved(String rawTag);

        /**
         * Called when a HashTag is clicked
         * @param context
         * @param tagClicked A "Clicked" tag string
         */
        void onHashTagClicked(Context context, String tagClicked);

        /**
         * Get view
         * @return view
         */
        View getView();

        /**
         * Set a tag list to a note instance
         * @param tagStringList A string tag list
         */
        void setTagListToComposerView(List<String> tagStringList);

        /**
         * Save a list of tags to DB.
         */
        void saveTagList(List<TagData> tagList);

        /**
         * Get a tag list of the mHashTagListManager
         */
        List<String> getTagList();
    }
}
