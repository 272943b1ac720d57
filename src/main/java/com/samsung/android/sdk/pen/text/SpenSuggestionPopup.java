/*
 * Shows the suggestions of a SpenSuggestionSpan as a vertical list of TextViews in a PopupWindow
 * placed at an anchor point in the view's window. Each suggestion row and the final row (the typed
 * word after a cross mark) pass the span's current start and end to the ActionListener, then
 * dismiss the popup. show can highlight the word through the SuggestionListener. Dismissing sends
 * a type-0 highlight over the span unless clearHighlightOnDismiss(false) was called. update
 * refills the list for a new span, and close dismisses the popup and drops both listeners.
 */
package com.samsung.android.sdk.pen.text;

import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.samsung.android.sdk.pen.document.textspan.SpenSuggestionSpan;

/**
 * The keyboard's suggestions for a word of a text box, in a popup under the word: picking one
 * replaces the word, "delete" removes it. While the popup shows, the word is highlighted through
 * the suggestion listener.
 */
class SpenSuggestionPopup {
    interface ActionListener {
        void onDeleteClicked(int start, int end);

        void onItemClicked(SpenSuggestionSpan span, String text, int start, int end);
    }

    private final View mView;
    private final PopupWindow mPopup;
    private final LinearLayout mList;
    private SpenSuggestionSpan mSpan;
    private Point mAnchor;
    private SpenInputManager.SuggestionListener mSuggestionListener;
    private ActionListener mActionListener;
    /**
     * When true, each dismiss sends onHighlightSuggestion with type 0 and colour 0 over the span's
     * range.
     */
    private boolean mClearHighlightOnDismiss = true;

    SpenSuggestionPopup(View view, SpenSuggestionSpan span, Point anchor, String typedString) {
        mView = view;
        mList = new LinearLayout(view.getContext());
        mList.setOrientation(LinearLayout.VERTICAL);
        // The last argument false makes the popup not focusable, so it does not take input focus
        // from the view.
        mPopup = new PopupWindow(mList, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mPopup.setOutsideTouchable(true);
        mPopup.setOnDismissListener(() -> {
            if (mClearHighlightOnDismiss && mSuggestionListener != null && mSpan != null) {
                mSuggestionListener.onHighlightSuggestion(0, mSpan.getStart(), mSpan.getEnd(), 0);
            }
        });
        update(span, anchor, typedString);
    }

    void setSuggestionListener(SpenInputManager.SuggestionListener listener) {
        mSuggestionListener = listener;
    }

    void setActionListener(ActionListener listener) {
        mActionListener = listener;
    }

    void update(SpenSuggestionSpan span, Point anchor, String typedString) {
        mSpan = span;
        mAnchor = anchor;
        mList.removeAllViews();
        for (String suggestion : span.getSuggestions()) {
            // The click reads mSpan only when it happens, so after a later update it reports the
            // newer span and its range.
            addItem(suggestion, v -> {
                if (mActionListener != null) {
                    mActionListener.onItemClicked(mSpan, suggestion, mSpan.getStart(), mSpan.getEnd());
                }
                dismiss();
            });
        }
        addItem("\u2715 " + typedString, v -> {
            if (mActionListener != null) {
                mActionListener.onDeleteClicked(mSpan.getStart(), mSpan.getEnd());
            }
            dismiss();
        });
    }

    private void addItem(String text, View.OnClickListener listener) {
        TextView item = new TextView(mView.getContext());
        item.setText(text);
        item.setOnClickListener(listener);
        mList.addView(item);
    }

    void updatePosition(Point anchor) {
        mAnchor = anchor;
        if (mPopup.isShowing()) {
            // -1 for width and height keeps the popup's current size; a popup that is not showing
            // only stores the anchor for the next show.
            mPopup.update(anchor.x, anchor.y, -1, -1);
        }
    }

    /** @param highlight whether the word is highlighted while the popup shows */
    void show(boolean highlight) {
        if (highlight && mSuggestionListener != null) {
            mSuggestionListener.onHighlightSuggestion(mSpan.getSuggestionType(), mSpan.getStart(), mSpan.getEnd(),
                    mSpan.getUnderlineColor());
        }
        // The popup needs the view's window token, so while the view has none it is not shown,
        // although the highlight above has already been sent.
        if (!mPopup.isShowing() && mView.getWindowToken() != null) {
            mPopup.showAtLocation(mView, Gravity.NO_GRAVITY, mAnchor.x, mAnchor.y);
        }
    }

    boolean isShowing() {
        return mPopup.isShowing();
    }

    void clearHighlightOnDismiss(boolean clear) {
        mClearHighlightOnDismiss = clear;
    }

    void dismiss() {
        if (mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }

    /**
     * Dismiss runs before the listeners are dropped, so the dismiss listener can still clear the
     * highlight.
     */
    void close() {
        dismiss();
        mSuggestionListener = null;
        mActionListener = null;
    }
}
