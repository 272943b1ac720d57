package toast;

import android.content.Context;

import com.samsung.android.app.notes.sync.infos.ModelType;

/** The app's toasts for sync and sharing. */
public interface ToastModelContract {
    void showInfo(Context context, ModelType type, String errorString);
}
