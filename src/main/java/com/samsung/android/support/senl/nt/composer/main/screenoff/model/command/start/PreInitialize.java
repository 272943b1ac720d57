/*
 * A start command that does nothing in either hook and keeps only the inherited URI.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start;

public class PreInitialize extends AbsStartCommand {
}
