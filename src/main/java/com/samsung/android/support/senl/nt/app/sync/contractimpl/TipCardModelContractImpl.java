/*
 * Forwards tip-card requests from the sync layer to TipCardModelHelper, adding error or info cards
 * and removing a card by its sync type and id.
 */
package com.samsung.android.support.senl.nt.app.sync.contractimpl;

import android.content.Context;

import syncinfo.ModelError;
import syncinfo.ModelInfo;

import com.samsung.android.app.notes.sync.infos.ModelType;
import com.samsung.android.support.senl.nt.app.sync.ui.tipcard.TipCardModelHelper;

import tipcard.TipCardModelContract;

/**
 * TipCard Contract Implements.
 */
public class TipCardModelContractImpl implements TipCardModelContract {

    @Override
    public void addErrorTipCard(Context context, ModelError modelError) {
        // Each method builds a new helper, so this class keeps no tip-card state between calls.
        TipCardModelHelper tipCardModelHelper = new TipCardModelHelper();
        tipCardModelHelper.addErrorTipCard(context, modelError);
    }

    public void addInfoTipCard(Context context, ModelInfo modelInfo) {
        TipCardModelHelper tipCardModelHelper = new TipCardModelHelper();
        tipCardModelHelper.addInfoTipCard(context, modelInfo);
    }

    @Override
    public void removeTipCard(Context context, ModelType syncType, int TipCardId) {
        TipCardModelHelper tipCardModelHelper = new TipCardModelHelper();
        tipCardModelHelper.removeTipCard(context, syncType, TipCardId);
    }
}
