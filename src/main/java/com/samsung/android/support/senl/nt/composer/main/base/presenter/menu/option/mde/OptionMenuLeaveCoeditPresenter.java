/*
 * Runs the menu action that takes the user out of a co-edited note, and decides whether that
 * action is enabled. Leaving is offered only for a standalone note with at least two members, and
 * mIsEnabled caches the last answer so isNeededToUpdate can report when a new member list would
 * flip it. leaveNote checks the network first. A non-leader then leaves at once and finishes the
 * menu, while a leader sets the skip-on-removed flag and opens a member picker with the
 * LeaveCoedit request code. onActivityResult then either completes the leave or clears that flag
 * again.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.mde;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.sync.CoeditResolverContract;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.winset.app.popover.PopOverActivityWrapper;
import com.samsung.android.support.senl.nt.base.winset.app.popover.PopOverUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.mde.MdeInfo;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerRequestCode;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

public class OptionMenuLeaveCoeditPresenter {
    private final static String TAG = Logger.createTag("OptionMenuLeaveCoeditPresenter");

    private final MenuPresenterContract.IMenuManager mMenuManager;
    private final ComposerModel mComposerModel;
    /**
     * Holds the value last computed by isLeaveEnabled; it stays false until isLeaveEnabled runs on
     * a standalone note, and a non-standalone call leaves it unchanged.
     */
    private boolean mIsEnabled;

    public OptionMenuLeaveCoeditPresenter(MenuPresenterContract.IMenuManager menuManager, ComposerModel composerModel) {
        mMenuManager = menuManager;
        mComposerModel = composerModel;
    }

    /**
     * Asks the co-edit resolver for a member-management intent for the note's group and space,
     * passing true. When no intent comes back, no result will arrive, so the skip flag set in
     * leaveNote is cleared here.
     */
    private void startNewLeaderPicker(Activity activity) {
        MdeInfo mdeInfo = mComposerModel.getMdeInfo();
        Intent intent = RequestToSyncManager.getInstance().getCoeditResolver()
                .getCoeditMemberManageIntent(mdeInfo.getGroupId(), mdeInfo.getSpaceName(), true);
        if (intent == null) {
            LoggerBase.e(TAG, "startNewLeaderPicker# intent is null");
            mComposerModel.getNotesDocEntityManager().setIsSkipOnRemovedListener(false);
            return;
        }

        // Both branches use the same LeaveCoedit request code; only the presentation differs, as
        // an anchored pop-over or a plain activity.
        if (PopOverUtils.isAbleToSetAnchor(activity)) {
            PopOverActivityWrapper.startActivityForResult(activity
                    , intent, ComposerRequestCode.LeaveCoedit.getId(), 0);
        } else {
            activity.startActivityForResult(intent, ComposerRequestCode.LeaveCoedit.getId());
        }
    }

    /**
     * Needs at least two members: null, empty or one-member lists give false, and a list of 2
     * gives true.
     */
    public boolean canLeaveMemberState(List<CoeditResolverContract.MemberInfo> memberInfoList) {
        return null != memberInfoList && memberInfoList.size() > 1;
    }

    public boolean isLeaveEnabled() {
        if (!mComposerModel.getMdeInfo().isStandAlone()) {
            return false;
        }
        mIsEnabled = canLeaveMemberState(mComposerModel.getMdeInfo().getCoeditMemberList());
        return mIsEnabled;
    }

    /**
     * True only when the new list would change the cached state, e.g. cached true and the list
     * shrinks to one member, so the menu needs refreshing.
     */
    public boolean isNeededToUpdate(List<CoeditResolverContract.MemberInfo> memberInfoList) {
        if (!mComposerModel.getMdeInfo().isStandAlone()) {
            return false;
        }

        return canLeaveMemberState(memberInfoList) != mIsEnabled;
    }

    public void leaveNote(Activity activity) {
        if (!OptionMenuStartCoeditPresenter.isNetworkAvailable(activity)) {
            ToastHandler.show(activity, R.string.coedit_leave_network_fail, Toast.LENGTH_SHORT);
            return;
        }

        // The flag is set before the picker opens and stays set through a successful leave; it is
        // reset only on cancel or on a null intent.
        if (mComposerModel.getMdeInfo().isLeader()) {
            mComposerModel.getNotesDocEntityManager().setIsSkipOnRemovedListener(true);
            startNewLeaderPicker(activity);
        } else {
            mComposerModel.getMdeManager().leaveNote();
            mMenuManager.finish(TAG);
        }
    }

    public void onActivityResult(int resultCode) {
        // Any result other than RESULT_OK, including cancel, keeps the user in the note and
        // re-enables the removed listener.
        if (resultCode != Activity.RESULT_OK) {
            LoggerBase.i(TAG, "onActivityResult# fail to pick new leader");
            mComposerModel.getNotesDocEntityManager().setIsSkipOnRemovedListener(false);
            return;
        }

        mComposerModel.getMdeManager().leaveNote();
        mMenuManager.finish(TAG);
    }
}
