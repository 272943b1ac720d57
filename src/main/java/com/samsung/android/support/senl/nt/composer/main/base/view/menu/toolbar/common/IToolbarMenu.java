/*
 * Holds the 150 ms duration shared by toolbar transitions.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common;

public interface IToolbarMenu{
    int TOOLBAR_TRANSITION_TIME_MS = 150;
}
