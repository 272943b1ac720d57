// Stand-in for the Microsoft account link (notes synced to the user's Microsoft account through
// Microsoft Graph): Microsoft sign-in and its servers stand outside this host, so nobody signs in
// unless the state is set, and no request reaches a server.
package database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The Microsoft sync's own database: which note went to which Microsoft document.
 */
public abstract class NoteDatabaseProvider extends RoomDatabase {
    private static NoteDatabaseProvider sInstance;

    public static synchronized NoteDatabaseProvider getInstance(Context context) {
        if (sInstance == null) {
            sInstance = Room.databaseBuilder(context.getApplicationContext(), NoteDatabaseProvider.class, "microsoft_data.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return sInstance;
    }

    public abstract MicrosoftDataDao microsoftDataDao();
}
