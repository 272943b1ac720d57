/*
 * Displays cover colour swatches and tracks the selected index. Each entry is a Pair of a colour
 * id and a content-description string resource. The starting index comes from matching a colour id
 * against the keys, ignoring spaces and case. A click redraws the tapped swatch as selected, then
 * its per-bind Contract rebinds the old index, stores the new one and passes position and id to
 * the ColorContract, which must be set before any click. Ids containing "SET_" are drawn from a
 * three-colour set. Other ids tint a single layer.
 */
package com.samsung.android.support.senl.nt.composer.main.cover.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.cover.presenter.CoverEditorUtils;

import java.util.List;

public class ColorListAdapter extends RecyclerView.Adapter<ColorListAdapter.ColorViewHolder> {

    private static final String TAG = "ColorListAdapter";
    private final List<Pair<String, Integer>> mColorList;
    /**
     * Stays 0 when the constructor gets a null id or one that matches no key.
     */
    private int mSelectedPosition = 0;
    private ColorContract mColorContract;

    public interface ColorContract {
        void onSelectColor(int position, String colorId);
    }

    public ColorListAdapter(List<Pair<String, Integer>> colorList, String colorId) {
        mColorList = colorList;
        initSelectedPosition(colorId);
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.cover_editor_new_color_list_item, parent, false);

        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        // A new Contract is set on every bind, so a recycled holder always calls back into this
        // adapter.
        ColorViewHolder.bindContract(holder, new ColorViewHolder.Contract() {
            @Override
            public void setSelectColor(int preColorPosition, String color) {
                // The old index is notified before it is overwritten. The rebind runs later and
                // finds the new mSelectedPosition, so the old swatch is drawn unselected.
                notifyItemChanged(mSelectedPosition);
                mSelectedPosition = preColorPosition;
                mColorContract.onSelectColor(preColorPosition, color);
            }
        });
        ColorViewHolder.bindColorBackground(holder, position, mSelectedPosition);
    }

    @Override
    public int getItemCount() {
        return mColorList.size();
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setColorContract(ColorContract mColorContract) {
        this.mColorContract = mColorContract;
    }

    private void initSelectedPosition(String colorId) {
        if (colorId == null) {
            return;
        }
        // Spaces are removed only from the argument, and case is ignored. The first matching key
        // is used.
        colorId = colorId.replaceAll(" ", "");
        for (int i = 0; i < mColorList.size(); i++) {
            if (mColorList.get(i).first.equalsIgnoreCase(colorId)) {
                mSelectedPosition = i;
                break;
            }
        }
    }

    /**
     * Inner (non-static) holder so it can read the adapter's mColorList directly for key and
     * description lookups.
     */
    public class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView mColorView;
        private static final String TAG = "ColorViewHolder";
        private Contract mContract;

        public interface Contract {
            void setSelectColor(int position, String colorId);
        }

        private void setContract(Contract contract) {
            this.mContract = contract;
        }

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            mColorView = itemView.findViewById(R.id.cover_editor_color_item_image_view);
            mColorView.setOnClickListener(this);
        }

        public static void bindColorBackground(ColorViewHolder holder, int position, int selectedPosition) {
            holder.setColorBackground(position, selectedPosition);
        }

        public static void bindContract(ColorViewHolder holder, Contract contract) {
            holder.setContract(contract);
        }

        private void setColorBackground(int position, int selectedPosition) {
            String colorId = mColorList.get(position).first;

            // The select or unselect background is chosen by comparing the bound position with the
            // adapter's selected index as it was passed in.
            mColorView.setBackground(setSelectedBackground(position, colorId, position == selectedPosition));
            mColorView.setContentDescription(itemView.getResources().getString(mColorList.get(position).second));

            ViewCompat.getInstance().setTooltipText(mColorView);
        }

        /**
         * Builds a new select or unselect layer list on each call, tinted for colorId, so swatches
         * never share a background instance.
         */
        public Drawable setSelectedBackground(int position, String colorId, boolean isSelected) {
            LayerDrawable layerDrawable = (LayerDrawable) itemView.getResources().getDrawable(
                    isSelected ? R.drawable.cover_editor_new_color_item_bg_select : R.drawable.cover_editor_new_color_item_bg_unselect,
                    null);

            // Drawables loaded from the same resource share state. Without mutate, tinting one
            // swatch would change the others.
            layerDrawable.mutate();

            Drawable drawable;
            int color;

            // A "SET_" id gives three colour resource ids. Entries 0 and 1 tint the first two
            // layers here, and entry 2 is applied to the third layer by the shared setTint below.
            if (!colorId.contains("SET_")) {
                drawable = layerDrawable.findDrawableByLayerId(R.id.cover_color_bg_layer);
                color = CoverEditorUtils.getBackgroundColor(itemView.getContext(), colorId);
            } else {
                int[] colorSet = CoverEditorUtils.getColorSet(colorId);
                LayerDrawable colorDrawable = (LayerDrawable) layerDrawable.findDrawableByLayerId(R.id.cover_color_bg_layer);
                colorDrawable.findDrawableByLayerId(R.id.cover_color_set_first).setTint(
                        ContextCompat.getColor(itemView.getContext(), colorSet[0]));
                colorDrawable.findDrawableByLayerId(R.id.cover_color_set_second).setTint(
                        ContextCompat.getColor(itemView.getContext(), colorSet[1]));
                drawable = colorDrawable.findDrawableByLayerId(R.id.cover_color_set_third);
                color = ContextCompat.getColor(itemView.getContext(), colorSet[2]);
            }
            // Tints whichever layer the branch above chose: the single colour layer, or the third
            // layer of a set.
            drawable.setTint(color);
            return layerDrawable;
        }

        @Override
        public void onClick(View v) {
            // The key is looked up by the layout position at click time, not by a position stored
            // at bind time.
            String colorId = mColorList.get(getLayoutPosition()).first;
            // The swatch switches to the select background at once, without waiting for a rebind.
            mColorView.setBackground(setSelectedBackground(getLayoutPosition(), colorId, true));
            mContract.setSelectColor(getLayoutPosition(), colorId);

        }
    }
}
