/*
 * Binds one favourite pen to a list row. It finds the pen view, delete button and round background
 * by the ids given, then fills the pen view and the row's content description from a
 * SpenSettingUIPenInfo. It also forwards selection and visibility changes. Any of the three views
 * may be missing from the row, and each setter then skips it.
 */
package com.samsung.android.sdk.pen.setting.favoritepen;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.sdk.pen.setting.handwriting.SpenPenResource;

/** The holder of one favourite pen in the list: the pen, its delete button and its round background. */
public class SpenFavoriteViewHolder extends RecyclerView.ViewHolder {
    protected SpenFavoritePenBaseView mFavoritePenView;
    protected View mDeleteButton;
    protected View mRoundBackground;
    protected View mContainer;

    public SpenFavoriteViewHolder(View itemView, int favoritePenViewId, int deleteButtonId, int roundBgViewId) {
        super(itemView);
        mContainer = itemView;
        View penView = itemView.findViewById(favoritePenViewId);
        // A view with that id that is not a SpenFavoritePenBaseView counts as missing, which
        // leaves the pen field null.
        mFavoritePenView = penView instanceof SpenFavoritePenBaseView ? (SpenFavoritePenBaseView) penView : null;
        mDeleteButton = itemView.findViewById(deleteButtonId);
        mRoundBackground = itemView.findViewById(roundBgViewId);
    }

    /** Shows the pen, in the colour given (the themed one), named with the colour's name. */
    public void setInfo(SpenSettingUIPenInfo penInfo, int penColor, String colorName) {
        if (mFavoritePenView == null) {
            return;
        }
        mFavoritePenView.setPenInfo(penInfo.name, penColor, penInfo.sizeLevel, penInfo.particleSize,
                penInfo.isFixedWidth);
        String penName = itemView.getResources().getString(SpenPenResource.getPenDescriptionID(penInfo.name));
        // The description is the pen's name string, with the colour name after a comma when one is
        // given. Names that SpenPenResource doesn't know fall back to the plain pen string.
        mContainer.setContentDescription(colorName == null ? penName : penName + ", " + colorName);
    }

    public void setSelected(boolean selected, boolean needAnimation) {
        if (mFavoritePenView != null) {
            mFavoritePenView.setSelected(selected, needAnimation);
        }
    }

    public void setDeleteButtonVisibility(int visibility, boolean needAnimation) {
        if (mDeleteButton != null) {
            mDeleteButton.setVisibility(visibility);
        }
    }

    public void setRoundBackgroundVisibility(int visibility, boolean needAnimation) {
        if (mRoundBackground != null) {
            mRoundBackground.setVisibility(visibility);
        }
    }

    /** Lets go of the holder's views. */
    @Override
    public void finalize() {
        mFavoritePenView = null;
        mDeleteButton = null;
        mRoundBackground = null;
    }
}
