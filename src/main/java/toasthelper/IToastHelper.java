package toasthelper;

import android.content.Context;

import com.samsung.android.app.notes.sync.infos.ModelType;

/** Shows a toast through the toast model of the given type. */
public interface IToastHelper {
    void showInfo(Context context, ModelType type, String syncInfo);
}
