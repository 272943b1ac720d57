/*
 * Binds the expand/collapse button of the essential template menu header in a RecyclerView list.
 * On bind, the button's icon matrix, content description and tooltip are set from the item's
 * expanded flag, and a click listener is installed. A click flips the flag on the Item, tells the
 * OnItemActionListener to expand or collapse the list, plays a 300 ms rotation, announces the new
 * state through TalkBack and then refreshes the accessibility texts. The expanded state lives on
 * the Item, and the holder keeps none of its own.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.adapter.holder;

import android.view.View;

import androidx.annotation.StringRes;

import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.common.constants.TemplateViewType;
import com.samsung.android.support.senl.nt.base.winset.accessibility.VoiceAssistantTTS;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.item.Item;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.listener.OnItemActionListener;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.view.widget.MenuButton;

public class EssentialMenuViewHolder extends TemplateCommonViewHolder {

    /**
     * Cast to MenuButton in setExpandButton and in the click handler, so the layout's view with
     * this id must be a MenuButton.
     */
    protected final View mExpandButton;

    public EssentialMenuViewHolder(View itemView, int type, OnItemActionListener itemActionListener) {
        super(itemView, type, itemActionListener);
        mExpandButton = itemView.findViewById(R.id.comp_template_item_menu_expand_btn);
    }

    /**
     * Static entry that only forwards to the private text update, so the anonymous click listener
     * can refresh the holder it belongs to.
     */
    public static void refreshExpandButton(EssentialMenuViewHolder essentialMenuViewHolder, boolean isExpanded) {
        essentialMenuViewHolder.updateExpandButtonContentDescription(isExpanded);
    }

    private void updateExpandButtonContentDescription(boolean isExpanded) {
        // The content description depends on both view type and state, while the tooltip depends
        // only on state.
        mExpandButton.setContentDescription(mExpandButton.getContext().getResources().getString(getExpandButtonContentDescription(isExpanded)));
        ViewCompat.getInstance().setTooltipText(mExpandButton, mExpandButton.getContext().getResources().getString(getExpandButtonTooltip(isExpanded)));
    }

    public @StringRes
    int getExpandButtonContentDescription(boolean isExpanded) {
        // PDF view types get the PDF wording, and every other type falls back to the image
        // wording; e.g. isExpanded true on a non-PDF type gives the collapse-image string.
        if (TemplateViewType.isPdfType(mViewType)) {
            return isExpanded ? R.string.change_template_collapse_default_pdf_template : R.string.change_template_expand_default_pdf_template;
        }
        return isExpanded ? R.string.change_template_collapse_default_image_template : R.string.change_template_expand_default_image_template;
    }

    public @StringRes
    int getExpandButtonTooltip(boolean isExpanded) {
        return isExpanded ? R.string.change_template_collapse : R.string.change_template_expand;
    }

    @Override
    public void onBind(Item item, boolean isExpanded) {
        // The expanded state comes from the item, not from the isExpanded argument, so the button
        // follows what the last click stored on the Item.
        setExpandButton(item, item.isExpanded());
    }

    public void setExpandButton(Item item, boolean isExpanded) {
        ((MenuButton) mExpandButton).setMatrix(isExpanded);
        updateExpandButtonContentDescription(isExpanded);

        mExpandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isExpand;
                // Reads the item's flag at click time instead of the bound value, so repeated
                // clicks on the same binding keep toggling.
                if (item.isExpanded()) {
                    isExpand = false;
                    item.setExpand(isExpand);
                    mItemActionListener.onCollapseItems();
                    ((MenuButton) mExpandButton).rotateMatrix(180);
                    // Starting at -180 and animating to 0 makes the button spin back into place
                    // after its icon matrix has been turned 180 degrees.
                    mExpandButton.setRotation(-180);
                    mExpandButton.animate().rotation(0).setDuration(300).start();
                    VoiceAssistantTTS.getInstance().sendTalkBackMessage(mExpandButton.getContext().getResources().getString(R.string.change_template_list_collapsed));
                } else {
                    isExpand = true;
                    item.setExpand(isExpand);
                    mItemActionListener.onExpandItems();
                    ((MenuButton) mExpandButton).rotateMatrix(180);
                    // Mirror of the collapse branch: the rotation starts at +180 and animates to 0
                    // over 300 ms.
                    mExpandButton.setRotation(180);
                    mExpandButton.animate().rotation(0).setDuration(300).start();
                    VoiceAssistantTTS.getInstance().sendTalkBackMessage(mExpandButton.getContext().getResources().getString(R.string.change_template_list_expanded));
                }
                // Runs after the branch so the description and tooltip describe the new state;
                // e.g. after expanding they offer the collapse action.
                refreshExpandButton(EssentialMenuViewHolder.this, isExpand);
            }
        });
    }
}
