/*
 * Backs the space picker's list. Position 0 is always an "add space" row, and each later position
 * shows one entry from the shared CoeditSpaceMap display list, offset by one. Data rows are drawn
 * through CoeditSpaceHolder.decorate. The same SpacePickerSelectListener is handed to normal
 * holders and is also called directly by the add row, so the adapter keeps no selection state of
 * its own.
 */
package com.samsung.android.support.senl.nt.app.main.coedit.spacepicker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder.CoeditSpaceHolder;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.CoeditSpaceMap;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.Common;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.StateInfo;

public class CoeditSpaceAdapter extends RecyclerView.Adapter<CoeditSpaceHolder> {

    /**
     * View type of the add row. Every other row reports 256, so any value other than 256 keeps the
     * two kinds apart in onCreateViewHolder.
     */
    private static final int HOLDER_TYPE_ADD = 0x101;
    final private CoeditSpaceMap mCoeditSpaceMap;
    private final SpacePickerSelectListener mSelectListener;

    public CoeditSpaceAdapter(SpacePickerSelectListener selectListener, CoeditSpaceMap coeditSpaceMap) {
        mSelectListener = selectListener;
        mCoeditSpaceMap = coeditSpaceMap;
    }

    /**
     * With an empty display list the count is still 1, so the add row alone is shown.
     */
    @Override
    public int getItemCount() {
        // first position is the "add space" item
        return mCoeditSpaceMap.getSpaceDisplayList().size() + 1;
    }

    @Override
    public int getItemViewType(int pos) {
        if (pos == 0) {
            return HOLDER_TYPE_ADD;
        }

        return 256;
    }

    @NonNull
    @Override
    public CoeditSpaceHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case HOLDER_TYPE_ADD:
                return new CoeditSpaceAddHolder(
                        LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notes_coedit_space_add_holder, viewGroup, false),
                        -1);
            default:
                return new CoeditSpaceHolder(
                        LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notes_coedit_space_holder, viewGroup, false),
                        -1, mSelectListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CoeditSpaceHolder holder, int position) {

        // The add row has no data to bind; its click handling is set up once in its constructor.
        if (holder instanceof CoeditSpaceAddHolder) {
            return;
        }

        // Shifts by one because position 0 is the add row, so position 3 reads display entry 2.
        // When the map has no entry there, the holder is left as it was.
        Common data = mCoeditSpaceMap.getSpaceDisplayData(position - 1);
        if (data == null) {
            return;
        }

        holder.decorate(data, null);
    }

    public class CoeditSpaceAddHolder extends CoeditSpaceHolder {

        public CoeditSpaceAddHolder(@NonNull View itemView, int originality) {
            super(itemView, originality);
            // Marks the holder with the add type through the inherited field.
            mHolderType = HOLDER_TYPE_ADD;

            View viewById = itemView.findViewById(R.id.space_item_container);
            viewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectListener.createNewSpace();
                }
            });
        }

        /**
         * Left empty so nothing from a data entry is ever drawn on the add row.
         */
        @Override
        public void decorate(Common data, StateInfo param) {
        }
    }

}
