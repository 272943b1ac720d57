/*
 * Maps a model type to a fresh tip-card handler. SHARE yields a ShareTipCard, while SYNC and any
 * other type yield null, which callers must check for.
 */
package com.samsung.android.support.senl.nt.app.sync.ui.tipcard;

import com.samsung.android.app.notes.sync.infos.ModelType;

public class TipCardModelFactory {

    public static IModelTipCard create(ModelType type) {
        IModelTipCard model = null;
        switch (type) {
            case SHARE:
                model = new ShareTipCard();
                break;
            case SYNC:
                // no tip card model for sync
                break;
        }

        return model;
    }
}
