/*
 * Declares optional callbacks for text-editing events, each with an empty body, so a listener
 * overrides only the ones it needs.
 */
package com.samsung.android.sdk.pen.widget.listener;

import android.graphics.RectF;

import androidx.annotation.Nullable;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.textspan.SpenHyperTextSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenSpellCorrectionSpan;

import java.util.List;

/**
 * Abstract without abstract methods: it cannot be created directly, but an empty anonymous
 * subclass is enough.
 */
public abstract class SpenTextManagerActionListener {

   public static final int TYPE_TEXT_OVER_QUE = 1;
   public static final int TYPE_BULLET = 2;

   public void onSelectionAreaLongPressed() {

   }

   public void onMaxSelectionTextLengthReached(){

   }

   /**
    * The shape and span parameters are nullable here and in onSpellCorrectionTextClicked, so
    * overrides must check them before use.
    */
   public void onHyperTextClicked(String url, int start, int end, @Nullable SpenObjectShape object, @Nullable SpenHyperTextSpan spen) {}

   public void onSpellCorrectionTextClicked(@Nullable SpenObjectShape object, @Nullable SpenSpellCorrectionSpan spen, RectF rect, List<RectF> charPosInfo) {

   }
   public void onItemClicked(SpenObjectShape spenObject, int position, int parentLevel){

   }

   public void onHashTagAdded(String tagWord) {}

   public void onCommitContent(InputContentInfoCompat inputContentInfo) {

   }
}
