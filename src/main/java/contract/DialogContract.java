package contract;

import android.content.Context;

/**
 * The app's dialogs that sync asks to be shown, by type.
 */
public interface DialogContract {
    void show(Context context, int type);
}
