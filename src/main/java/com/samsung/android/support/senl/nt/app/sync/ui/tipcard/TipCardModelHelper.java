/*
 * Routes tip-card requests to the handler for the request's model type. Each call asks
 * TipCardModelFactory for a new handler and does nothing when it gets null, as it does for SYNC.
 * Otherwise it forwards the context and the payload. Info and error requests take the type from
 * their payload, while removal receives the type as a separate argument.
 */
package com.samsung.android.support.senl.nt.app.sync.ui.tipcard;

import android.content.Context;

import syncinfo.ModelError;
import syncinfo.ModelInfo;

import com.samsung.android.app.notes.sync.infos.ModelType;

import tipcardhelper.ITipCardHelper;

public class TipCardModelHelper implements ITipCardHelper {

    public void addInfoTipCard(Context context, ModelInfo info) {
        IModelTipCard model = TipCardModelFactory.create(info.modelType);
        if (model != null) {
            model.addInfoTipCard(context, info);
        }
    }

    @Override
    public void addErrorTipCard(Context context, ModelError info) {
        IModelTipCard model = TipCardModelFactory.create(info.modelType);
        if (model != null) {
            model.addErrorTipCard(context, info);
        }
    }

    @Override
    public void removeTipCard(Context context, ModelType type, int errorCode) {
        IModelTipCard model = TipCardModelFactory.create(type);
        if (model != null) {
            model.removeTipCard(context, errorCode);
        }

    }
}
