/*
 * Callback that reports whether the new-version badge should show.
 */
package com.samsung.android.support.senl.nt.app.updater;

public interface UpdateSettingsBadgeListener {
    void updateBadge(boolean hasBadge);
}
