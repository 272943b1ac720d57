/*
 * Supplies ImportView with its host activity and the handler for selected menu items.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.common.view;

import android.app.Activity;
import android.view.MenuItem;

public interface ImportViewContract {
    Activity getActivity();

    boolean onOptionsItemSelected(MenuItem item);
}
