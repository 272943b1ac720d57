package com.samsung.android.app.notes.sync.migration;

/** Tells the migration manager that its whole backup ended. */
public class MigrationBackupListener {
    public final MigrationManager migrationManager;

    public MigrationBackupListener(MigrationManager migrationManager) {
        this.migrationManager = migrationManager;
    }
}
