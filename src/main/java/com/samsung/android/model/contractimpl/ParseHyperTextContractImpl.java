/*
 * Implements the hyper-text parsing contract by passing context, text, flags and the cancel flag
 * unchanged to the link action helper, and returns its list of pen hyper-text spans.
 */
package com.samsung.android.model.contractimpl;

import android.content.Context;

import com.samsung.android.sdk.pen.document.textspan.SpenHyperTextSpan;
import com.samsung.android.support.senl.nt.composer.main.base.model.link.LinkActionHelper;
import com.samsung.android.support.senl.nt.data.contract.ParseHyperTextContract;

import java.util.ArrayList;

public class ParseHyperTextContractImpl implements ParseHyperTextContract {
    @Override
    public ArrayList<SpenHyperTextSpan> parseHyperText(Context context, String text, int flags, boolean isCancelable) {
        return LinkActionHelper.parseHyperText(context, text, flags, isCancelable);
    }
}
