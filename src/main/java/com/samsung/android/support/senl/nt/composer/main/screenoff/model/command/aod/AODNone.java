/*
 * Default IAODCommand, returned when no result extra matches; it adds no behaviour.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.aod;

public class AODNone extends AbsAODCommand {
}
