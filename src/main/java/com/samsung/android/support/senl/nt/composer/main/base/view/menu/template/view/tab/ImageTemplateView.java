/*
 * Builds the option area of the image-template tab: an apply-to-all switch and a left/right/both
 * page selector, whose choices live in ApplyToAllData and PageToChangeData. initLayout must run
 * first, because it looks up every option view that the later steps use. initOptionView then sets
 * up the switch, the page selector and the divider, in that order, because each step reads
 * visibility that the earlier ones set. A toggle or a page pick re-runs updateViewTypeState, which
 * hides the page selector whenever the switch is on or the view state rules out a per-page choice.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.view.tab;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.adapter.ItemAdapter;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.state.ApplyToAllData;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.state.PageToChangeData;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.state.ViewStateData;

public class ImageTemplateView extends TemplateTabView {

    private static final String TAG = CTLogger.createTag("ImageTemplateView");
    /**
     * Holds the switch choice; the checked listener writes it, updateViewTypeState and
     * getIsApplyToAllChecked read it, and release saves it.
     */
    private final ApplyToAllData mApplyToAllData = new ApplyToAllData();
    /**
     * Holds the page choice as 1 left, 2 right or 3 both, written only by the click listener in
     * initPageToChange.
     */
    private final PageToChangeData mPageToChangeData = new PageToChangeData();

    private View mApplyToAllContainer;
    private View mApplyToAllDivider;
    /**
     * Wraps both option rows; initDivider hides it when neither row is shown.
     */
    private View mOptionView;
    private View mPageToChangeContainer;
    private TextView mPageToChangeTextView;
    private ImageView mPageToChangeLeftView;
    private ImageView mPageToChangeRightView;
    private ImageView mPageToChangeBothView;

    public ImageTemplateView(Context context, ViewStateData viewStateData) {
        super(context, viewStateData);
    }

    /**
     * Sets the switch's initial state and visibility from the view state, then hooks up the
     * listener that keeps the stored data, the page selector and the accessibility text in step.
     */
    private void initApplyToAll() {
        SwitchCompat applyToAll = mContainer.findViewById(R.id.change_template_applytoall);
        // In single, PDF, picker or setting mode the choice is forced: the switch is shown
        // checked, disabled and hidden, so no per-page option can be offered.
        if (mViewStateData.getIsSingleMode() || mViewStateData.getHasPDFPage() || mViewStateData.isPickerMode() || mViewStateData.isSettingMode()) {
            applyToAll.setChecked(true);
            applyToAll.setEnabled(false);
            mApplyToAllContainer.setVisibility(View.GONE);
        } else {
            applyToAll.setChecked(mApplyToAllData.getApplyToAll());
            updateApplyToAllContainerContentDescription(applyToAll);
            // Clicking anywhere on the row toggles the switch, which in turn fires the checked
            // listener below.
            mApplyToAllContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyToAll.toggle();
                }
            });
            mApplyToAllContainer.setVisibility(View.VISIBLE);
        }
        // Attached after the initial setChecked calls, so those calls write no data and send no
        // analytics log; only later toggles do.
        applyToAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ComposerLogger.logWithBoolean("setApplyToAll onCheckedChanged# b ", b, TAG);
                mApplyToAllData.setApplyToAll(b);
                updateViewTypeState();
                updateApplyToAllContainerContentDescription(applyToAll);

                NotesSamsungAnalytics.insertLog("401", "3510", b ? "1" : "0");
            }
        });
    }

    /**
     * Decides the divider and the option wrapper from the two rows' visibility. For example, if
     * the page row is hidden and the apply-to-all row is visible, the divider hides but the
     * wrapper stays visible.
     */
    private void initDivider() {
        if (mPageToChangeContainer.getVisibility() == View.GONE) {
            mApplyToAllDivider.setVisibility(View.GONE);
            if (mApplyToAllContainer.getVisibility() == View.GONE) {
                mOptionView.setVisibility(View.GONE);
            } else {
                mOptionView.setVisibility(View.VISIBLE);
            }
            return;
        }
        mApplyToAllDivider.setVisibility(View.VISIBLE);
        mOptionView.setVisibility(View.VISIBLE);
    }

    /**
     * One listener serves all three page buttons; it maps the clicked view's id to a type and
     * refreshes the row.
     */
    private void initPageToChange() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores clicks on the button that is already selected, so the stored value and
                // the views are not rewritten for no change.
                if (v.isSelected()) {
                    return;
                }

                // 1: left, 2: right, 3: both
                int type = 0;
                if (v.getId() == R.id.page_to_change_left) {
                    type = 1;
                } else if (v.getId() == R.id.page_to_change_right) {
                    type = 2;
                } else if (v.getId() == R.id.page_to_change_both) {
                    type = 3;
                }
                mPageToChangeData.setPageToChange(type);
                updateViewTypeState();
            }
        };

        mPageToChangeLeftView.setOnClickListener(onClickListener);
        mPageToChangeRightView.setOnClickListener(onClickListener);
        mPageToChangeBothView.setOnClickListener(onClickListener);
        // Syncs the row's visibility, text and selection with the stored choice once at setup;
        // initDivider depends on this visibility.
        updateViewTypeState();
    }

    /**
     * Builds the spoken label as the apply-to-all text, a comma, the on/off word, a comma and the
     * switch word; it is rebuilt after each toggle so it matches the current state.
     */
    private void updateApplyToAllContainerContentDescription(SwitchCompat applyToAll) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(mContext.getString(R.string.change_template_apply_to_all_pages))
                .append(mContext.getString(R.string.string_comma)).append(" ");
        if (applyToAll.isChecked()) {
            stringBuilder.append(mContext.getString(R.string.on));
        } else {
            stringBuilder.append(mContext.getString(R.string.off));
        }
        stringBuilder.append(mContext.getString(R.string.string_comma))
                .append(" ").append(mContext.getString(R.string.base_string_switch));

        mApplyToAllContainer.setContentDescription(stringBuilder.toString());
    }

    /**
     * Hides the page row and stops when any listed mode applies, when apply-to-all is on, or when
     * the page is not two-page. Otherwise it shows the row and marks the stored choice.
     */
    private void updateViewTypeState() {
        boolean applyToAll = mApplyToAllData.getApplyToAll();
        if (mViewStateData.getIsSingleMode() || applyToAll
                || !mViewStateData.getIsTwoPage() || mViewStateData.getHasPDFPage() || mViewStateData.getHasPDFPageNext() || mViewStateData.isPickerMode()) {
            mPageToChangeContainer.setVisibility(View.GONE);
            return;
        }
        mPageToChangeContainer.setVisibility(View.VISIBLE);

        int id;
        int pageToChange = mPageToChangeData.getPageToChange();
        // Any value other than 2 or 3, including 0, shows the left text; with 0, no button is
        // marked selected.
        switch (pageToChange) {
            case 2:
                id = R.string.change_template_page_to_change_right;
                break;

            case 3:
                id = R.string.change_template_page_to_change_both;
                break;

            default:
                id = R.string.change_template_page_to_change_left;
                break;
        }
        mPageToChangeTextView.setText(id);
        mPageToChangeLeftView.setSelected(pageToChange == 1);
        mPageToChangeRightView.setSelected(pageToChange == 2);
        mPageToChangeBothView.setSelected(pageToChange == 3);
    }

    /**
     * Returns false whenever the row is hidden, including the forced modes where the switch is
     * shown checked, because the stored value is not written then.
     */
    public boolean getIsApplyToAllChecked() {
        return mApplyToAllContainer.getVisibility() == View.VISIBLE && mApplyToAllData.getApplyToAll();
    }

    public boolean getIsPageToChangeOptionVisible() {
        return mPageToChangeContainer.getVisibility() == View.VISIBLE;
    }

    public int getPageToChangeType() {
        return mPageToChangeData.getPageToChange();
    }

    /**
     * Looks up the option views after the base class attaches the adapters; initOptionView would
     * fail on these still-null fields if it ran first.
     */
    @Override
    public void initLayout(ItemAdapter defaultAdapter, ItemAdapter addedAdapter) {
        super.initLayout(defaultAdapter, addedAdapter);

        mApplyToAllContainer = mContainer.findViewById(R.id.change_template_applytoall_container);
        mApplyToAllDivider = mContainer.findViewById(R.id.change_template_applytoall_divider);
        mOptionView = mContainer.findViewById(R.id.change_template_page_setting_container);
        mPageToChangeContainer = mContainer.findViewById(R.id.change_template_page_to_change_container);

        mPageToChangeTextView = mContainer.findViewById(R.id.page_to_change_sub_text);
        mPageToChangeLeftView = mContainer.findViewById(R.id.page_to_change_left);
        mPageToChangeRightView = mContainer.findViewById(R.id.page_to_change_right);
        mPageToChangeBothView = mContainer.findViewById(R.id.page_to_change_both);
    }

    @Override
    public void initOptionView(Bundle savedInstanceState) {
        initApplyToAll();
        initPageToChange();
        initDivider();
    }

    /**
     * Saves both data objects' state so the current choices are stored.
     */
    public void release() {
        if (mApplyToAllData != null) {
            mApplyToAllData.saveStateData();
        }
        if (mPageToChangeData != null) {
            mPageToChangeData.saveStateData();
        }
    }

    /**
     * Applies the bottom padding only to the list named by viewType: 1 is the default list and 3
     * is the added list. Other values change nothing, and a disabled margin sets the padding to 0.
     */
    @Override
    public void setBottomPadding(int viewType, boolean isMarginEnabled) {
        int paddingBottomPx = 0;
        if (isMarginEnabled) {
            paddingBottomPx = mContext.getResources().getDimensionPixelSize(R.dimen.change_template_essential_item_margin_top);
        }

        View recyclerView = null;
        if (viewType == 1) {
            recyclerView = mDefaultRecyclerView;
        } else if (viewType == 3) {
            recyclerView = mAddedRecyclerView;
        }
        if (recyclerView != null) {
            recyclerView.setPadding(0, 0, 0, paddingBottomPx);
        }
    }

}
