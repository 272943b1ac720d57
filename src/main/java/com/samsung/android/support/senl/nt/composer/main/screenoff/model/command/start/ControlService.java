/*
 * A start command with no actions of its own; both inherited hooks stay empty.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start;

public class ControlService extends AbsStartCommand {
}
