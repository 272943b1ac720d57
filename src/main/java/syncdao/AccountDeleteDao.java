package syncdao;

import android.content.Context;

/**
 * The state one sync request runs with: the kind of sync being run (the server's sync type code),
 * the call in flight (so that it can be cancelled) and the database that the sync lists are read
 * from. Built with a note uuid it holds that note's entity.
 */
public class AccountDeleteDao {
    public Object database;
    public volatile Object currentCall;
    public Object entity;
    public String syncType;

    public AccountDeleteDao() {
    }

    public AccountDeleteDao(Object database) {
        this.database = database;
    }

    public void setSyncType(String syncType) {
        this.syncType = syncType;
    }

    public String getSyncType() {
        return syncType;
    }
}
