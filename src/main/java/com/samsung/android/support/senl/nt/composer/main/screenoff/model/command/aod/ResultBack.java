package com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.aod;

/**
 * Inherits the no-op executeOnResume, so resuming with it changes nothing.
 */
public class ResultBack extends AbsAODCommand {
    // No case of implementation
}
