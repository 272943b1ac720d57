/*
 * Binds one user-added template (image or PDF) into the item layout inherited from
 * EssentialItemViewHolder, reusing its views, image loading and page-count detail. onBind ignores
 * the delete-limited flag and switches on the item's mode. Mode 0 makes the image selectable and,
 * for type 5, shows the detail view. Any other mode disables the image and shows a delete button
 * that reports to the listener.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.adapter.holder;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.item.Item;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.listener.OnItemActionListener;

import java.io.File;

public class AddedItemViewHolder extends EssentialItemViewHolder {
    private static final String TAG = CTLogger.createTag("TemplateItemViewHolder");

    public AddedItemViewHolder(View itemView, int viewType, OnItemActionListener listener) {
        super(itemView, viewType, listener);
    }

    public static String getLogTag() {
        return TAG;
    }

    private void onBindAddedItem(Item item) {
        Resources resources = mTemplateImage.getContext().getResources();
        mTemplateImage.setContentDescription(resources.getString(R.string.change_template_added_menu));
        mTemplateImage.setSelected(item.getSelected());
        mTemplateImage.setBackgroundColor(resources.getColor(R.color.change_template_added_item_bg_color, null));

        // The path is checked both for emptiness and for an existing file before loading; on
        // failure the log writes the path through LoggerBase.getEncode.
        if (!TextUtils.isEmpty(item.getDrawablePath()) && new File(item.getDrawablePath()).exists()) { // Image(Drawable) importing(file exists)
            loadTemplateImage(new File(item.getDrawablePath()), resources);
        } else { // file is missing, show the load-failed image
            loadTemplateImage(R.drawable.comp_template_pdf_load_failed, resources);
            LoggerBase.e(TAG, "onBindAddedItem# DrawablePath is wrong: " + LoggerBase.getEncode(item.getDrawablePath()));
        }

        if (item.getMode() == 0) { // normal mode
            mTemplateImage.setEnabled(true);
            mTemplateImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoggerBase.d(getLogTag(), "onClick# template");
                    mItemActionListener.onSelectTemplate(item);
                }
            });

            // Hidden as INVISIBLE rather than GONE, so the row keeps the button's space in both
            // modes.
            mDeleteButton.setVisibility(View.INVISIBLE);
            mDeleteButton.setOnClickListener(null);

            if (item.getType() == 5) { // added PDF
                initDetailViewOnBind(item);
            }
        } else { // delete mode
            mTemplateImage.setEnabled(false);
            mTemplateImage.setOnClickListener(null);

            mDetailView.setVisibility(View.GONE);

            mDeleteButton.setVisibility(View.VISIBLE);
            mDeleteButton.setEnabled(true);
            mDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemActionListener.onDeleteTemplate(item);
                    // Disabling the button after the callback blocks a second delete for the same
                    // item until a rebind re-enables it.
                    mDeleteButton.setEnabled(false);
                }
            });
        }
    }

    @Override
    public void onBind(Item item, boolean isDeleteLimited) {
        // The delete-limited flag is not used here; only the item's own mode drives the layout.
        onBindAddedItem(item);
    }
}
