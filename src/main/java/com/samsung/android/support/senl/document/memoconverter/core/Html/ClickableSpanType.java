/*
 * Callback contract for clickable spans, with a nested listener interface for receivers.
 */
package com.samsung.android.support.senl.document.memoconverter.core.Html;

public interface ClickableSpanType
{
    void onClick(ClickableSpanType clickableSpanType);

    interface OnClickListener
    {
        void onClick(ClickableSpanType clickableSpanType);
    }
}
