/*
 * Checked exception that carries a version and a stored preference string;
 * AbsMigrationPolicy.restore catches it to load defaults and, when supported, passes it on to
 * migration.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.migration;

import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.SPenVersion;

public class LegacyVersionException extends Exception {
    private SPenVersion.Version version;
    private String value;

    public LegacyVersionException(SPenVersion.Version legacyVersion, String value) {
        super("Legacy preference value");
        this.version = legacyVersion;
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public SPenVersion.Version getVersion() {
        return this.version;
    }
}
