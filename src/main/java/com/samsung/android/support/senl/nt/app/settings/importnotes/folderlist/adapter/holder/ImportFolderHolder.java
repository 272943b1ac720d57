/*
 * Holds the views of one import list row, found by id in the inflated layout, plus a flag telling
 * whether its folder container has accessibility focus.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.adapter.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.app.R;

public class ImportFolderHolder extends RecyclerView.ViewHolder {
    public final TextView mName;
    public final TextView mTime;
    public final CheckBox mCheckBox;
    public final ImageView mIcon;
    public final LinearLayout mContainer;
    public final LinearLayout mItemContainer;
    /**
     * Set by the adapter's container accessibility delegate and read when a folder is clicked;
     * starts false.
     */
    public boolean mAccessibilityFocused;

    public ImportFolderHolder(View itemView) {
        super(itemView);
        this.mName = itemView.findViewById(R.id.name);
        this.mTime = itemView.findViewById(R.id.time);
        this.mCheckBox = itemView.findViewById(R.id.checkbox);
        // Clears the checkbox background, skipped when the layout has no view with that id.
        if (mCheckBox != null) {
            this.mCheckBox.setBackground(null);
        }
        this.mIcon = itemView.findViewById(R.id.icon);
        this.mContainer = itemView.findViewById(R.id.file_picker_item_container);
        this.mItemContainer = itemView.findViewById(R.id.item_container);
        this.mAccessibilityFocused = false;
    }
}
