// Stand-in for the Microsoft account link (notes synced to the user's Microsoft account through
// Microsoft Graph): Microsoft sign-in and its servers stand outside this host, so nobody signs in
// unless the state is set, and no request reaches a server.
package database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * What its callers run on the Microsoft sync's table: deleteAllStatement empties it on sign-out.
 */
public class MicrosoftDataDao {
    public final Object database;
    public final Object deleteAllStatement;

    MicrosoftDataDao(RoomDatabase database) {
        this.database = database;
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM microsoft_data";
            }
        };
    }
}
