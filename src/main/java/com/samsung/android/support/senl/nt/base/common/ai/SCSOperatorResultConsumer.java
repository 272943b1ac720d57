/*
 * Adapter handed to the translation request so that one class serves both outcomes; kind chooses
 * whether the object goes to onTranslateSuccess or onTranslateFailed of the operator.
 */
package com.samsung.android.support.senl.nt.base.common.ai;

import com.samsung.android.sdk.scs.ai.translation.NeuralTranslationErrorCode;
import com.samsung.android.sdk.scs.ai.translation.NeuralTranslationResult;

import java.util.function.Consumer;

// kind 0 delivers a translation result, any other kind an error code
public final class SCSOperatorResultConsumer implements Consumer {
    public final int kind;
    public final SCSOperator operator;

    public SCSOperatorResultConsumer(SCSOperator sCSOperator, int i) {
        this.kind = i;
        this.operator = sCSOperator;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                this.operator.onTranslateSuccess((NeuralTranslationResult) obj);
                return;
            default:
                // Every kind other than 0 casts to the error code, so an object of the other type
                // would throw ClassCastException.
                this.operator.onTranslateFailed((NeuralTranslationErrorCode) obj);
                return;
        }
    }
}
