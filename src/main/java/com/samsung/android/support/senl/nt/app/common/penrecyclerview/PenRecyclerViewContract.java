/*
 * Adds the long-press query that the view model reads before forwarding drag moves.
 */
package com.samsung.android.support.senl.nt.app.common.penrecyclerview;

import com.samsung.android.support.senl.nt.base.common.view.penrecyclerview.IBasePenRecyclerView;

interface PenRecyclerViewContract {

    interface PenRecyclerView extends IBasePenRecyclerView {

        boolean isLongPressed();
    }
}
