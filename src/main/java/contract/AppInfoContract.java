package contract;

import android.content.Context;

/**
 * What sync needs of the app itself: its context and the package of the task in front.
 */
public interface AppInfoContract {
    Context getAppContext();

    String getCurrentTaskPacakageName(Context context);

    int updateCurrentType(Context context, int conType);
}
