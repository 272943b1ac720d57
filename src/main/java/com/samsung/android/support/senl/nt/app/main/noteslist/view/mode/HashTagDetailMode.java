/*
 * Runs the tag detail screen (mode 19), a HashTagMode variant that leaves when nothing is left to
 * show. Back clears the selected tags, or finishes the activity when none are selected. A data
 * change with zero or fewer items first drops the tag selection, and finishes the activity once
 * the selection is already empty, instead of refreshing.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.mode;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ModeParams;

import java.util.HashSet;

public class HashTagDetailMode extends HashTagMode {
    private static final String TAG = "HashTagDetailMode";

    public HashTagDetailMode(ModeParams params) {
        super(params);
    }

    @Override
    public int getModeIndex() {
        return 19;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean onBackKeyDown() {
        if (!clearSelectedTag()) {
            finishActivity();
        }
        return true;
    }

    @Override
    public void setTipCard(int caller) {
        // Ignored in this mode
        MainLogger.i(getTag(), "setTipCard# caller : " + caller + ", ignore");
    }

    @Override
    public void onDataChanged(int count) {
        // A true result means the count was already handled by clearing tags or finishing, so the
        // base refresh and the subtitle update are skipped. For example, count 0 with tags
        // selected clears the tags and returns early.
        if (checkTagFinishLogic(count)) {
            return;
        }
        super.onDataChanged(count);
    }

    public boolean checkTagFinishLogic(int count) {
        boolean isSelectedTagsEmpty = mPresenter.getStateInfo().getSelectedTags().isEmpty();

        if (count <= 0) {
            SepVersionLogger.logBoolean("checkTagFinishLogic# count 0, isSelectedTagsEmpty : ", isSelectedTagsEmpty, getTag());

            if (!isSelectedTagsEmpty) {
                mPresenter.onHashTagSelected(new HashSet<>());
            } else {
                if (mFragment.getActivity() != null) {
                    mFragment.getActivity().finish();
                }
            }
            return true;
        }
        return false;
    }
}
