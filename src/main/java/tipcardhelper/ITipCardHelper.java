package tipcardhelper;

import android.content.Context;

import com.samsung.android.app.notes.sync.infos.ModelType;

import syncinfo.ModelError;

/** Adds and removes tip cards through the tip card model of the given type. */
public interface ITipCardHelper {
    void addErrorTipCard(Context context, ModelError info);

    void removeTipCard(Context context, ModelType type, int errorCode);
}
