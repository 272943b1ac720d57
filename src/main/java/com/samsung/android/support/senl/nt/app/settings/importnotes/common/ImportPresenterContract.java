/*
 * Defines the view a presenter drives, handing it the list adapter and the selected and total item
 * counts.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.common;

import androidx.recyclerview.widget.RecyclerView;

public interface ImportPresenterContract {

    interface IRecyclerView {
        void setAdapter(RecyclerView.Adapter adaper);
        void updateSelectedItemCount(int selectedCount, int itemCount, String sortType);
    }
}
