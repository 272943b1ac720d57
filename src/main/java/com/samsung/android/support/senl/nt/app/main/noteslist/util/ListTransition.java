/*
 * Groups the list's view-bounds changes into one transition: a 500 ms change-bounds animation with
 * the shared sine in-out curve, run together with anything added later.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.util;

import androidx.transition.ChangeBounds;
import androidx.transition.TransitionSet;

import com.samsung.android.support.senl.nt.app.common.util.InterpolatorUtil;

public class ListTransition extends TransitionSet {

    public ListTransition() {
        super();
        addTransition(new ChangeBounds().setDuration(500).setInterpolator(InterpolatorUtil.getSineInOut90()));
        setOrdering(TransitionSet.ORDERING_TOGETHER);
    }
}
