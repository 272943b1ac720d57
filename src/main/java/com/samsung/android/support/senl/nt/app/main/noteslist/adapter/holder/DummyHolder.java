/*
 * A placeholder row holder: decorate ignores the item and state, so the view keeps what its layout
 * shows, and no holder type is assigned beyond what CommonHolder sets.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolder;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.Common;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.StateInfo;

public class DummyHolder extends CommonHolder {
    public DummyHolder(@NonNull View itemView, int itemViewType) {
        super(itemView, itemViewType);
    }

    @Override
    public void decorate(Common item, StateInfo stateInfo) {
    }
}
