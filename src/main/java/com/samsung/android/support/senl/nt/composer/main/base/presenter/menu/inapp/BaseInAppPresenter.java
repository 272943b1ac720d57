/*
 * Default in-app collaboration presenter whose lifecycle, connection and mode hooks do nothing. It
 * reports collaboration as disabled and restricted and never consumes the back press. Its one real
 * behavior runs in onActivityCreated, which clears the in-app collaboration flag in a restored
 * ComposerState so that a recreated screen does not resume that mode. Subclasses can override the
 * hooks they need.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.inapp;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerState;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.ToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.richtext.RtToolbarPresenter;

public class BaseInAppPresenter implements ComposerViewContract.InAppContract {

    public void disconnect() {
        // do nothing
    }

    public void connect() {
        // do nothing
    }

    public void onAttachView(Activity context) {
        // do nothing
    }

    public void onDetachView() {
        // do nothing
    }

    public void onResume() {
        // do nothing
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        // do nothing
    }

    /**
     * Disabled and restricted are the defaults, so callers see in-app collaboration as
     * unavailable.
     */
    public boolean isEnabledInAppCollaboration() {
        return false;
    }

    public boolean isRestrictedInAppCollaboration() {
        return true;
    }

    public void setIsInAppCollaborationMode(boolean isInAppCollaborationMode) {
        // do nothing
    }

    public void startInAppCollaboration(String collaborationUri) {
        // do nothing
    }

    @Override
    public void onInAppCollaborationCloseButtonClicked() {
        // do nothing
    }

    /**
     * Returning false leaves the back press to the caller.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void init(ComposerViewPresenter presenter, OptionMenuPresenter optionMenuPresenter,
                     HwToolbarPresenter hwToolbarPresenter, RtToolbarPresenter rtToolbarPresenter,
                     ToolbarPresenter toolbarPresenter, ControllerManager controllerManager) {
        // do nothing
    }

    public void onPause() {
        // do nothing
    }

    public void onDestroy() {
        // do nothing
    }

    public void onWindowModeChanged(int windowModeType) {
        // do nothing
    }

    public void onActivityCreated(@NonNull Activity activity, @NonNull Fragment fragment,
                                  @Nullable Bundle savedInstanceState) {
        // This is the only hook with an effect, so any restored state loses its in-app flag here.
        clearInAppMode(savedInstanceState);
    }

    /**
     * Removes the retained InApp mode flag from the saved {@link ComposerState}.
     */
    private void clearInAppMode(@Nullable Bundle savedInstanceState) {
        // A fresh start has no saved state, so there is nothing to clear.
        if (savedInstanceState == null) {
            return;
        }
        // The state is read from the "composer_state_key" entry, and a bundle without that entry
        // leaves nothing to change.
        ComposerState composerState = savedInstanceState.getParcelable("composer_state_key");
        if (composerState != null) {
            composerState.setIsInAppCollaborationMode(false);
        }
    }
}
