package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter;

import com.samsung.android.sdk.pen.document.SpenObjectTextBox;

import java.util.function.Consumer;

/**
 * Stops what a streaming AI result left behind. Type 1 empties the body text of the earlier result
 * note; the other types cancel the streaming of characters into the result view.
 */
class StreamingCancelConsumer implements Consumer<Object> {
    static final int TYPE_CLEAR_BODY_TEXT = 1;

    private final int mType;

    StreamingCancelConsumer(int type) {
        mType = type;
    }

    @Override
    public void accept(Object target) {
        if (mType == TYPE_CLEAR_BODY_TEXT) {
            ((SpenObjectTextBox) target).removeAllText();
        } else {
            ((StreamingCharManager) target).cancel();
        }
    }
}
