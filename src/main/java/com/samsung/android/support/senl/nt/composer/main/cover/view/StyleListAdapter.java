/*
 * Displays background style swatches and tracks the selected index. The starting index comes from
 * matching a key, ignoring spaces and case. Each swatch uses a select or unselect layer list, with
 * one layer tinted by the colour resolved for its key. A click sets the key as the shared preview
 * view's tag and redraws the swatch as selected. It then calls through a per-bind Contract into
 * the adapter, which rebinds the old index, stores the new one and passes the key to
 * PreviewContract. That contract must be set before the first click.
 */
package com.samsung.android.support.senl.nt.composer.main.cover.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.cover.presenter.CoverEditorUtils;

import java.util.List;

public class StyleListAdapter extends RecyclerView.Adapter<StyleListAdapter.StyleViewHolder> {
    private static final String TAG = Logger.createCoverTag(StyleListAdapter.class.getSimpleName());

    private final List<Pair<String, Integer>> mColorList;
    /**
     * Stays 0 when the constructor gets a null key or one that matches no key.
     */
    private int mSelectedPosition = 0;
    /**
     * One preview view shared by every holder; a click stores the tapped key in its tag.
     */
    private final View mPreview;
    private PreviewContract mPreviewContract;

    public interface PreviewContract {
        void onSelectBackground(String backgroundKey);
    }

    public StyleListAdapter(List<Pair<String, Integer>> colorList, String backgroundKey, View preview) {
        mColorList = colorList;
        mPreview = preview;
        initSelectedPosition(backgroundKey);
    }

    @NonNull
    @Override
    public StyleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.cover_style_item_view, parent, false);
        return new StyleViewHolder(view, mPreview);
    }

    @Override
    public void onBindViewHolder(@NonNull StyleViewHolder holder, int position) {
        // A fresh Contract on each bind keeps a recycled holder pointed at this adapter.
        holder.setContract(new StyleViewHolder.Contract() {
            @Override
            public void setSelectBackground(int preColorPosition, String colorId) {
                LoggerBase.d(TAG, "setSelectBackground# position : " + preColorPosition + ", mSelectedPosition : " + mSelectedPosition);
                if (mSelectedPosition != RecyclerView.NO_POSITION) {
                    // The old swatch rebinds on a later layout pass, after mSelectedPosition holds
                    // the new index, so it is drawn unselected. The clicked swatch is not
                    // notified, because onClick already redrew it.
                    notifyItemChanged(mSelectedPosition);
                }
                mSelectedPosition = preColorPosition;
                mPreviewContract.onSelectBackground(colorId);
            }
        });
        holder.setImageResource(mColorList.get(position), position, mSelectedPosition);
    }

    @Override
    public int getItemCount() {
        return mColorList.size();
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setPreviewContract(PreviewContract previewContract) {
        this.mPreviewContract = previewContract;
    }

    /**
     * Update the selected Holder
     *
     * @param backgroundKey new selected background key to change in the current ViewHolder
     */
    public void updateSelectedHolder(String backgroundKey) {
        // Notifying before and after the lookup rebinds both the old and the new swatch. With no
        // match, the same index is notified twice.
        notifyItemChanged(mSelectedPosition);
        initSelectedPosition(backgroundKey);
        notifyItemChanged(mSelectedPosition);
    }

    private void initSelectedPosition(String colorId) {
        if (colorId == null) {
            return;
        }
        // Spaces are removed only from the argument, and the first key matching it
        // case-insensitively wins.
        colorId = colorId.replaceAll(" ", "");
        for (int i = 0; i < mColorList.size(); i++) {
            if (mColorList.get(i).first.equalsIgnoreCase(colorId)) {
                mSelectedPosition = i;
                break;
            }
        }
    }

    public static class StyleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final View mPreview;
        private Contract mContract;
        /**
         * Key and position from the last bind; onClick reports these stored values.
         */
        String mColorId;
        ImageView mImageView;
        private int mPosition;


        public StyleViewHolder(@NonNull View itemView, View preview) {
            super(itemView);
            ImageView styleViewHolder = itemView.findViewById(R.id.style_view_holder);
            mImageView = styleViewHolder;
            mPreview = preview;
            styleViewHolder.setOnClickListener(this);
        }

        public interface Contract {
            void setSelectBackground(int position, String colorId);
        }

        public void setContract(Contract contract) {
            this.mContract = contract;
        }

        public void setImageResource(Pair<String, Integer> item, int position, int selectedPosition) {
            final int backgroundColor = CoverEditorUtils.getBackgroundColor(itemView.getContext(), item.first);

            if (position != selectedPosition) {
                mImageView.setBackground(getUnselectedBackground(backgroundColor));
                mImageView.setSelected(false);
            } else {
                mImageView.setBackground(getSelectedBackground(backgroundColor));
                mImageView.setSelected(true);
            }
            // The tag holds the resolved colour int, which onClick casts back to Integer to redraw
            // the swatch without resolving it again.
            mImageView.setTag(backgroundColor);
            mColorId = item.first;
            mPosition = position;

            mImageView.setContentDescription(itemView.getResources().getString(item.second));
            ViewCompat.getInstance().setTooltipText(mImageView);
        }

        public Drawable getSelectedBackground(@ColorInt int backgroundColor) {
            // Mutating gives this swatch its own drawable state, so the tint does not reach other
            // swatches loaded from the same resource.
            LayerDrawable layerDrawable = (LayerDrawable) itemView.getResources().getDrawable(R.drawable.cover_editor_style_item_bg_select, null).mutate();
            layerDrawable.findDrawableByLayerId(R.id.cover_style_bg_layer).setTint(backgroundColor);
            return layerDrawable;
        }

        public Drawable getUnselectedBackground(@ColorInt int backgroundColor) {
            LayerDrawable layerDrawable = (LayerDrawable) itemView.getResources().getDrawable(R.drawable.cover_editor_style_item_bg_unselect, null).mutate();
            layerDrawable.findDrawableByLayerId(R.id.cover_style_bg_layer).setTint(backgroundColor);
            return layerDrawable;
        }

        @Override
        public void onClick(View v) {
            // The preview's tag receives the background key, not the colour int stored on the
            // swatch.
            mPreview.setTag(mColorId);
            // The swatch shows the select background at once. Its selected state is only updated
            // on a later bind.
            v.setBackground(getSelectedBackground((Integer) v.getTag()));
            mContract.setSelectBackground(mPosition, mColorId);
        }
    }
}
