package tipcard;

import android.content.Context;

import com.samsung.android.app.notes.sync.infos.ModelType;

import syncinfo.ModelError;

/** The app's tip cards for sync and sharing errors. */
public interface TipCardModelContract {
    void addErrorTipCard(Context context, ModelError modelError);

    void removeTipCard(Context context, ModelType syncType, int tipCardId);
}
