/*
 * Drives the header row of the added-templates section, which has two overlapping button sets. The
 * normal set holds the add, delete-mode and expand buttons; the delete set's tap finishes
 * deleting. The constructor wires every click handler once, forwarding each tap to the shared
 * OnItemActionListener and logging an analytics event. onBind only flips which set is visible and
 * which buttons are enabled, based on the item's mode and the delete-limited flag from
 * ItemAdapter.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;

import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.constants.TemplateViewType;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.util.ButtonShapeUtil;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.item.Item;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.listener.OnItemActionListener;

public class AddedMenuViewHolder extends EssentialMenuViewHolder {
    private final ViewGroup mMenuSetNormal;
    private final ViewGroup mMenuSetDelete;

    private final View mMenuDoneTextView;
    private final View mAddButton;
    private final View mDeleteButton;

    public AddedMenuViewHolder(View itemView, int viewType, OnItemActionListener listener, boolean needDefaultTemplate) {
        super(itemView, viewType, listener);

        mMenuSetNormal = itemView.findViewById(R.id.comp_template_item_added_menu_mode_normal);
        mMenuSetDelete = itemView.findViewById(R.id.comp_template_item_added_menu_mode_delete);

        mMenuSetDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // needDefaultTemplate is the value captured at construction, and it is handed to
                // the listener on every done tap.
                mItemActionListener.onDeleteDone(needDefaultTemplate);
                NotesSamsungAnalytics.insertLog("401", "3514");
            }
        });

        mMenuDoneTextView = itemView.findViewById(R.id.comp_template_item_added_menu_done_btn);

        mAddButton = itemView.findViewById(R.id.comp_template_item_added_menu_add_btn);
        ViewCompat.getInstance().setTooltipText(mAddButton);
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are dropped while UserInputSkipper reports the Menu tag as not valid; an
                // accepted tap sets a holding time of 1000 for that tag before adding, so quick
                // repeats meet the same check.
                if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Menu)) {
                    return;
                }
                UserInputSkipper.setHoldingEventTime(1000L, UserInputSkipper.Tag.Menu);

                mItemActionListener.onAddTemplate();

                NotesSamsungAnalytics.insertLog("401", "3512");
            }
        });

        mDeleteButton = itemView.findViewById(R.id.comp_template_item_added_menu_delete_btn);
        ViewCompat.getInstance().setTooltipText(mDeleteButton);
        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only notifies the listener; the layout switches when onBind later sees a
                // non-zero item mode.
                mItemActionListener.onDeleteMode();

                NotesSamsungAnalytics.insertLog("401", "3513");
            }
        });
    }

    @Override
    @StringRes
    public int getExpandButtonContentDescription(boolean expand) {
        // The flag names the current state, so an expanded section gets the collapse text and a
        // collapsed one gets the expand text; the PDF or image wording follows the holder's view
        // type.
        if (TemplateViewType.isPdfType(mViewType)) {
            return expand ? R.string.change_template_collapse_downloaded_pdf_template
                    : R.string.change_template_expand_downloaded_pdf_template;
        } else {
            return expand ? R.string.change_template_collapse_downloaded_image_template
                    : R.string.change_template_expand_downloaded_image_template;
        }
    }

    @Override
    public void onBind(Item item, boolean isDeleteLimited) {
        // set clickable layout
        if (item.getMode() == 0) { // normal mode
            mMenuSetNormal.setVisibility(View.VISIBLE);
            mMenuSetDelete.setVisibility(View.INVISIBLE);

            // Example: with no added items, ItemAdapter passes isDeleteLimited true, so the
            // section is drawn collapsed whatever isExpanded says and delete and expand are
            // disabled, while add stays enabled.
            boolean expanded = !isDeleteLimited && item.isExpanded();
            setExpandButton(item, expanded);

            mAddButton.setEnabled(true);
            mDeleteButton.setEnabled(!isDeleteLimited);
            mExpandButton.setEnabled(!isDeleteLimited);
        } else { // delete mode
            // INVISIBLE keeps both sets in their layout space, so the row does not resize when
            // modes switch.
            mMenuSetNormal.setVisibility(View.INVISIBLE);
            mMenuSetDelete.setVisibility(View.VISIBLE);

            ButtonShapeUtil.setButtonShapeEnabled(mMenuDoneTextView);
        }
    }
}
