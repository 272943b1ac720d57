/*
 * Contract for per-model tip-card handlers: add an info or error card, or remove cards selected by
 * an error code.
 */
package com.samsung.android.support.senl.nt.app.sync.ui.tipcard;

import android.content.Context;

import syncinfo.ModelError;
import syncinfo.ModelInfo;

public interface IModelTipCard {
    void addInfoTipCard(Context context, ModelInfo infos);

    void addErrorTipCard(Context context, ModelError info);

    void removeTipCard(Context context, int errorCode);
}
