/*
 * Renders a sub-header row in the notes list: a tap anywhere on the row flips the checkbox held in
 * its holder info and reports the row id with the new checked state to the adapter contract.
 * decorate does work only when the adapter's mode index is MDE mode. In that case it maps the row
 * id to a title string, tags the row with the id and creates or refreshes the SubHeaderHolderInfo.
 * The bind and attach callbacks hand that info to the adapter contract, so they pass null until
 * decorate has built it in MDE mode.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolder;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holderinfo.SubHeaderHolderInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.Common;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.StateInfo;
import com.samsung.android.support.senl.nt.base.common.displaydata.ContentUtils;

public class SubHeaderHolder extends CommonHolder {
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles the checkbox for a tap on the whole row; jumpDrawablesToCurrentState snaps
            // the box to its new state without the transition animation.
            mSubHeaderHolderInfo.getCheckBox().setChecked(!mSubHeaderHolderInfo.getCheckBox().isChecked());
            mSubHeaderHolderInfo.getCheckBox().jumpDrawablesToCurrentState();
            // The tag is the boxed Long id stored by decorate, so this cast relies on decorate
            // having run for the current row.
            mAdapterContract.onSubHeaderSelected((Long)v.getTag(), mSubHeaderHolderInfo.getCheckBox().isChecked());
        }
    };
    private SubHeaderHolderInfo mSubHeaderHolderInfo;

    public SubHeaderHolder(@NonNull View itemView, int viewMode) {
        super(itemView, viewMode);
        // 64 is the view type that ViewHolderFactory maps to this holder.
        mHolderType = 64;
        itemView.setOnClickListener(mOnClickListener);
    }

    @Override
    public void decorate(Common common, StateInfo stateInfo) {
        long id = common.id;
        boolean isMdeMode = FeatureUtils.isMDEMode(mAdapterContract.getModeIndex());
        // Outside MDE mode the row keeps whatever it showed before, and the holder info is neither
        // created nor updated.
        if (!isMdeMode) {
            return;
        }
        int headerTitleRes = 0;
        // Example: common.id -16 selects the new-format notes title, and -17 selects the notebook
        // title.
        if (id == -15L) {
            headerTitleRes = R.string.gcs_space_list_sub_header_old_format_notes;
        } else if (id == -16L) {
            headerTitleRes = R.string.gcs_space_list_sub_header_new_format_notes;
        } else if (id == -17L) {
            headerTitleRes = R.string.co_edit_list_sub_header_notebook;
        }

        TextView textView = itemView.findViewById(R.id.sub_header_title);
        textView.setText(headerTitleRes);

        // Only tablet layouts in simple view mode repaint the row with the fragment background
        // colour.
        if (NotesUtils.isTabletLayout(itemView.getContext()) && ContentUtils.isSimpleViewMode(mViewMode)) {
            itemView.setBackgroundColor(itemView.getResources().getColor(R.color.noteslist_fragment_bg_color, null));
        }

        itemView.setTag(id);
        // The info is built once per holder. Later binds update the id, title and enabled flag.
        if (mSubHeaderHolderInfo == null) {
            mSubHeaderHolderInfo = (SubHeaderHolderInfo) new SubHeaderHolderInfo()
                    .setId(id)
                    .setTitle(itemView.getResources().getString(headerTitleRes))
                    .setRootCardView(itemView)
                    .setHolderType(getHolderType())
                    .setEnable(true);
        } else {
            // Reuses the existing info object, so references already given to the adapter see the
            // new id and title.
            mSubHeaderHolderInfo.setId(id).setEnable(true);
            mSubHeaderHolderInfo.setTitle(itemView.getResources().getString(headerTitleRes));
        }
    }

    public SubHeaderHolderInfo getSubHeaderHolderInfo() {
        return mSubHeaderHolderInfo;
    }

    @Override
    public void onBindViewHolder(int position) {
        mAdapterContract.onBindViewHolder(mSubHeaderHolderInfo);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull CommonHolder holder) {
        mAdapterContract.onViewAttachedToWindow(mSubHeaderHolderInfo);
    }
}
