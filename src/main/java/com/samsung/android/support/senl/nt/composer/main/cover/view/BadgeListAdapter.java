/*
 * Displays a list of category badges and tracks which one is selected. Each entry is a Pair of a
 * category key and a string resource id used as the content description. The starting selection
 * comes from matching a category string against the keys. A click on a badge copies its drawable
 * and key into the shared preview ImageView. It then goes through a per-bind Contract back to the
 * adapter, which rebinds the old selection, stores the new index and passes the key to the
 * PreviewContract. That contract must be set before the first click. setAnimOption decides whether
 * bound items slide in, slide out or stay still.
 */
package com.samsung.android.support.senl.nt.composer.main.cover.view;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.PathInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.cover.presenter.CoverEditorUtils;

import java.util.List;

public class BadgeListAdapter extends RecyclerView.Adapter<BadgeListAdapter.BadgeViewHolder> {
    private static final String TAG = Logger.createCoverTag(BadgeListAdapter.class.getSimpleName());

    /**
     * Values for mAnimOption: onBindViewHolder plays the slide-in for SHOW_ANIM, the slide-out for
     * HIDE_ANIM, and nothing for NONE_ANIM or any other value.
     */
    public static final int NONE_ANIM = -1;
    public static final int SHOW_ANIM = 1;
    public static final int HIDE_ANIM = 2;

    private final List<Pair<String, Integer>> mCategoryList;
    /**
     * Index into mCategoryList of the highlighted badge. It stays 0 when the constructor gets a
     * null category or one that matches no key.
     */
    private int mSelectedPosition = 0;
    /**
     * One preview image shared by every holder; each click writes the tapped badge's drawable and
     * key into it.
     */
    private final ImageView mPreview;
    private int mAnimOption = NONE_ANIM;
    private PreviewContract mPreviewContract;

    public interface PreviewContract {
        void onSelectPosition(String category);
    }

    public BadgeListAdapter(List<Pair<String, Integer>> categoryList, String category, View preView) {
        mCategoryList = categoryList;
        mPreview = (ImageView) preView;
        initSelectedPosition(category);
    }

    @NonNull
    @Override
    public BadgeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.cover_badge_item_view, parent, false);
        return new BadgeViewHolder(view, mPreview);
    }

    @Override
    public void onBindViewHolder(@NonNull BadgeViewHolder holder, int position) {
        // A fresh Contract is set on each bind, so a recycled holder always reports clicks to this
        // adapter.
        holder.setContract(new BadgeViewHolder.Contract() {
            @Override
            public void setSelectPosition(int position) {
                LoggerBase.d(TAG, "setSelectPosition# position : " + position + ", mSelectedPosition : " + mSelectedPosition);
                if (mSelectedPosition != RecyclerView.NO_POSITION) {
                    // The rebind runs on a later layout pass, after mSelectedPosition holds the
                    // new index, so the old badge is drawn unselected. The clicked badge is not
                    // notified, because its holder already set the select background in onClick.
                    notifyItemChanged(mSelectedPosition);
                }
                mSelectedPosition = position;
                mPreviewContract.onSelectPosition(mCategoryList.get(position).first);
            }
        });
        holder.setImageResource(mCategoryList.get(position), position, mSelectedPosition);

        // The option applies to every bind while it is set, including binds caused by scrolling or
        // notifyItemChanged.
        if (mAnimOption == SHOW_ANIM) {
            holder.showAnimation(position);
        } else if (mAnimOption == HIDE_ANIM) {
            holder.hideAnimation(position);
        }
    }

    @Override
    public int getItemCount() {
        return mCategoryList.size();
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setAnimOption(int animOption) {
        this.mAnimOption = animOption;
    }

    public void setPreviewContract(PreviewContract contract) {
        this.mPreviewContract = contract;
    }

    /**
     * Update the selected Holder
     *
     * @param category new selected category to change in the current ViewHolder
     */
    public void updateSelectedHolder(String category) {
        // The old index is notified before initSelectedPosition can change it, and the new one
        // after, so both badges rebind. If no key matches, the index stays the same and that one
        // badge is notified twice.
        notifyItemChanged(mSelectedPosition);
        initSelectedPosition(category);
        notifyItemChanged(mSelectedPosition);
    }

    private void initSelectedPosition(String category) {
        if (category == null) {
            return;
        }
        // Spaces are removed only from the argument, and case is ignored. For example, "Work Note"
        // matches a key "worknote". The first matching key wins.
        category = category.replaceAll(" ", "");
        for (int i = 0; i < mCategoryList.size(); i++) {
            if (mCategoryList.get(i).first.equalsIgnoreCase(category)) {
                mSelectedPosition = i;
                break;
            }
        }
    }

    /**
     * Static holder that draws one badge and forwards clicks. It reaches the adapter only through
     * the Contract set on bind.
     */
    public static class BadgeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private static final int TRANSITION_DURATION = 400;
        private final ImageView mPreview;
        private Contract mContract;
        /**
         * Position from the last bind; onClick reports this stored value instead of asking the
         * holder for its current position.
         */
        private int mCurrentPosition;
        ImageView mImageView;


        public BadgeViewHolder(@NonNull View itemView, ImageView preview) {
            super(itemView);
            ImageView badgeViewHolder = itemView.findViewById(R.id.badge_view_holder);
            mImageView = badgeViewHolder;
            mPreview = preview;
            badgeViewHolder.setOnClickListener(this);
        }

        public interface Contract {
            void setSelectPosition(int position);
        }

        public void setContract(Contract contract) {
            this.mContract = contract;
        }

        public void setImageResource(Pair<String, Integer> item, int position, int selectedPosition) {
            mImageView.setImageDrawable(
                    CoverEditorUtils.getCategoryDrawable(itemView.getContext(), item.first)
            );

            if (position != selectedPosition) {
                mImageView.setBackgroundResource(R.drawable.cover_editor_badge_item_unselect);
                mImageView.setSelected(false);
            } else {
                mImageView.setBackgroundResource(R.drawable.cover_editor_badge_item_select);
                mImageView.setSelected(true);
            }
            // item.second is a string resource id, resolved here as the accessibility description.
            mImageView.setContentDescription(itemView.getResources().getString(item.second));
            // The tag carries the category key, which onClick copies into the preview.
            mImageView.setTag(item.first);

            mCurrentPosition = position;
        }

        @Override
        public void onClick(View view) {
            if (view instanceof ImageView) {
                mPreview.setImageDrawable(((ImageView) view).getDrawable());
            }
            // The preview's tag becomes the selected category key, read from the tag set in
            // setImageResource.
            mPreview.setTag((String) view.getTag());
            // The clicked badge shows the select background at once. Its selected state is only
            // updated on a later bind.
            mImageView.setBackgroundResource(R.drawable.cover_editor_badge_item_select);

            mContract.setSelectPosition(mCurrentPosition);
        }

        public void showAnimation(int position) {
            // The start offset grows by 100 px per position, so farther badges travel further.
            // Position 3 starts at -300 and ends at 0. Position 0 uses -50 instead of 0 so it
            // still moves. In RTL the sign flips, giving +300.
            int distance = position * -100;
            if (position == 0) {
                distance = -50;
            }
            if (LocaleUtils.isRTLMode()) {
                distance = -distance;
            }
            TranslateAnimation animation = new TranslateAnimation(distance, 0f, 0f, 0f);
            animation.setDuration(TRANSITION_DURATION);
            // Cubic Bezier easing with control points (0.22, 0.25) and (0, 1), running for 400 ms.
            PathInterpolator pathInterpolator = new PathInterpolator(0.22f, 0.25f, 0f, 1);
            animation.setInterpolator(pathInterpolator);
            mImageView.setAnimation(animation);
            animation.start();
        }

        public void hideAnimation(int position) {
            int distance = position * -100;
            if (position == 0) {
                distance = -50;
            }
            if (LocaleUtils.isRTLMode()) {
                distance = -distance;
            }
            // The reverse of showAnimation: it moves from 0 out to the same offset. Without
            // fillAfter, the badge returns to its place once the animation ends.
            TranslateAnimation animation = new TranslateAnimation(0, distance, 0f, 0f);
            animation.setDuration(TRANSITION_DURATION);
            PathInterpolator pathInterpolator = new PathInterpolator(0.22f, 0.25f, 0f, 1);
            animation.setInterpolator(pathInterpolator);
            mImageView.setAnimation(animation);
            animation.start();
        }

    }
}
