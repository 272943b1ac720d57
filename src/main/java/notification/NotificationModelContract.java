package notification;

import android.content.Context;

import com.samsung.android.app.notes.sync.infos.ModelType;

/** The app's notifications for sync and sharing. */
public interface NotificationModelContract {
    void remove(Context context, ModelType type, int requestId);
}
