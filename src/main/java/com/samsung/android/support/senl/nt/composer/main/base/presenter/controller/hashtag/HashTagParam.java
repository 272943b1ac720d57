/*
 * Carries the inputs for hashtag selection and recommendation as one immutable value: the tags
 * already chosen, a cap on how many may be chosen, an image URI, and text gathered from a note's
 * title, body, attachment names, numbered, bullet and to-do lists and handwriting. The private
 * constructor means every instance comes from Builder.build(), which copies each builder field
 * once, so setter calls made on the builder afterwards only affect instances built after them.
 * Unset strings stay null and the cap defaults to 10.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.hashtag;

import java.util.ArrayList;

public class HashTagParam {

    /**
     * Holds the builder's own copy, not the caller's list, and is null when setSelectedTags was
     * never called.
     */
    private final ArrayList<String> mSelectedTags;
    private final String mRecognitionImgUri;
    private final String mTitleForRecommendation;
    private final String mTextContentsForRecommendation;
    private final String mAttachmentFileNameForRecommendation;
    private final String mNumberListTextForRecommendation;
    private final String mBulletListTextForRecommendation;
    private final String mTodoListTextForRecommendation;

    /**
     * Not checked here, so zero, negative or values above
     * HashTagConstants.MAX_SELECTABLE_TAGS_COUNT (30) pass through unchanged.
     */
    private final int mMaxSelectableTagCount;

    private final String mHandwritingForRecommendation;

    /**
     * Copies references only, so two instances built from one builder share the same selected-tags
     * list.
     */
    private HashTagParam(Builder builder) {
        mSelectedTags = builder.mSelectedTags;
        mRecognitionImgUri = builder.mRecognitionImgUri;
        mMaxSelectableTagCount = builder.mMaxSelectableTagCount;
        mTitleForRecommendation = builder.mTitleForRecommendation;
        mTextContentsForRecommendation = builder.mTextContentsForRecommendation;
        mAttachmentFileNameForRecommendation = builder.mAttachmentFileNameForRecommendation;
        mNumberListTextForRecommendation = builder.mNumberListTextForRecommendation;
        mBulletListTextForRecommendation = builder.mBulletListTextForRecommendation;
        mTodoListTextForRecommendation = builder.mTodoListTextForRecommendation;
        mHandwritingForRecommendation = builder.mHandwritingForRecommendation;
    }

    public String getAttachmentFileNameForRecommendation() {
        return mAttachmentFileNameForRecommendation;
    }

    public String getBulletListTextForRecommendation() {
        return mBulletListTextForRecommendation;
    }

    public String getHandwritingForRecommendation() {
        return mHandwritingForRecommendation;
    }

    public int getMaxSelectableTagCount() {
        return mMaxSelectableTagCount;
    }

    public String getNumberListTextForRecommendation() {
        return mNumberListTextForRecommendation;
    }

    public String getRecognitionImgUri() {
        return mRecognitionImgUri;
    }

    /**
     * Returns the held list itself, so a caller that edits it changes what every other holder of
     * this instance sees, and also what any sibling built from the same builder sees.
     */
    public ArrayList<String> getSelectedTags() {
        return mSelectedTags;
    }

    public String getTextContentsForRecommendation() {
        return mTextContentsForRecommendation;
    }

    public String getTitleForRecommendation() {
        return mTitleForRecommendation;
    }

    public String getTodoListTextForRecommendation() {
        return mTodoListTextForRecommendation;
    }

    @Override
    public String toString() {
        // Prints one field per line, each after a newline and the "-@" marker, so the text begins
        // with a line break; null fields print as "null" and the tag list prints in ArrayList's
        // bracketed form, e.g. "[a, b]".
        return "\n-@    mSelectedTags: " + mSelectedTags +
                "\n-@    mRecognitionImgUri: " + mRecognitionImgUri +
                "\n-@    mTitleForRecommendation: " + mTitleForRecommendation +
                "\n-@    mTextContentsForRecommendation: " + mTextContentsForRecommendation +
                "\n-@    mAttachmentFileNameForRecommendation: " +
                mAttachmentFileNameForRecommendation +
                "\n-@    mNumberListTextForRecommendation: " + mNumberListTextForRecommendation +
                "\n-@    mBulletListTextForRecommendation: " + mBulletListTextForRecommendation +
                "\n-@    mTodoListTextForRecommendation: " + mTodoListTextForRecommendation +
                "\n-@    mMaxSelectableTagCount: " + mMaxSelectableTagCount +
                "\n-@    mHandwritingForRecommendation: " + mHandwritingForRecommendation;
    }

    /**
     * Fluent builder: each setter stores its argument and returns this, so calls chain in any
     * order before build(), and a setter called twice keeps its last value.
     */
    public static class Builder {
        /**
         * This default of 10 applies unless setMaxSelectableTagCount is called; it does not follow
         * HashTagConstants.MAX_SELECTABLE_TAGS_COUNT.
         */
        private int mMaxSelectableTagCount = 10;

        // Tags the users have selected
        private ArrayList<String> mSelectedTags;

        // Parameters for recommendation list
        private String mRecognitionImgUri;
        private String mTitleForRecommendation;
        private String mTextContentsForRecommendation;
        private String mAttachmentFileNameForRecommendation;
        private String mNumberListTextForRecommendation;
        private String mBulletListTextForRecommendation;
        private String mTodoListTextForRecommendation;
        private String mHandwritingForRecommendation;

        public Builder setAttachmentFileNameForRecommendation(String attachmentFileNameForRecommendation) {
            mAttachmentFileNameForRecommendation = attachmentFileNameForRecommendation;
            return this;
        }

        public Builder setBulletListTextForRecommendation(String bulletListTextForRecommendation) {
            mBulletListTextForRecommendation = bulletListTextForRecommendation;
            return this;
        }

        public Builder setHandwritingForRecommendation(String handwritingForRecommendation) {
            mHandwritingForRecommendation = handwritingForRecommendation;
            return this;
        }

        public Builder setMaxSelectableTagCount(int maxSelectableTagCount) {
            mMaxSelectableTagCount = maxSelectableTagCount;
            return this;
        }

        public Builder setNumberListTextForRecommendation(String numberListTextForRecommendation) {
            mNumberListTextForRecommendation = numberListTextForRecommendation;
            return this;
        }

        public Builder setRecognitionImgUri(String recognitionImgUri) {
            mRecognitionImgUri = recognitionImgUri;
            return this;
        }

        public Builder setSelectedTags(ArrayList<String> selectedTags) {
            // Copies the list so later edits to the caller's list don't reach the built param; a
            // null argument makes the ArrayList constructor throw NullPointerException.
            mSelectedTags = new ArrayList<>(selectedTags);
            return this;
        }

        public Builder setTextContentsForRecommendation(String textContentsForRecommendation) {
            mTextContentsForRecommendation = textContentsForRecommendation;
            return this;
        }

        public Builder setTitleForRecommendation(String titleForRecommendation) {
            mTitleForRecommendation = titleForRecommendation;
            return this;
        }

        public Builder setTodoListTextForRecommendation(String todoListTextForRecommendation) {
            mTodoListTextForRecommendation = todoListTextForRecommendation;
            return this;
        }

        /**
         * May be called repeatedly; each call yields a new instance reflecting the builder's state
         * at that moment.
         */
        public HashTagParam build() {
            return new HashTagParam(this);
        }
    }
}
