/*
 * Builds a Dialog with a scrolling column of rows, one for each offered table id, and Cancel and
 * OK buttons. Each row's check box and colour strips come from SpenColorPaletteUtil. Clicks go to
 * onItemClicked, which keeps mSelected within one and maxSelectCount, sets the box itself and
 * reports to the select listener; on a change it also sends a copy of the choice to the event
 * listener. Nothing is chosen until setSelectPaletteList is called. OK reports the chosen count,
 * Cancel reports only the cancel, and both then dismiss.
 */
package com.samsung.android.sdk.pen.setting.colorpalette;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.samsung.android.sdk.pen.setting.color.SpenColorPaletteData;
import com.samsung.android.sdk.pen.setting.color.SpenColorPaletteUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Choosing the colour sets (swatch tables) that the palette shows: one row for each offered set,
 * showing its colours, of which up to maxSelectCount (at least one) can be chosen. Changes are
 * reported as they are made; done and cancel close the dialog.
 */
public class SpenColorSettingPopup {
    public interface IEventListener {
        void onChangeSelected(List<Integer> list);
    }

    public interface OnActionListener {
        void OnDone(int count);

        void onCancel();
    }

    private final Dialog mDialog;
    private final LinearLayout mRows;
    /**
     * Row positions match positions in mIds and mChecks, so a position from a click finds its id
     * and its box.
     */
    private final List<Integer> mIds;
    private final int mMaxSelectCount;
    /**
     * Chosen ids, in the order they were chosen.
     */
    private final List<Integer> mSelected = new ArrayList<>();
    private final List<CheckBox> mChecks = new ArrayList<>();
    private IEventListener mEventListener;
    private OnActionListener mActionListener;
    private OnSelectItemEventListener mSelectListener;

    /** @param ids the colour sets offered, by table id */
    public SpenColorSettingPopup(Context context, List<Integer> ids, int maxSelectCount) {
        mIds = new ArrayList<>(ids);
        mMaxSelectCount = maxSelectCount;
        mDialog = new Dialog(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        mRows = new LinearLayout(context);
        mRows.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(mRows);
        // Height 0 with weight 1 lets the list take the space the buttons leave.
        content.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            if (mActionListener != null) {
                mActionListener.onCancel();
            }
            dismiss();
        });
        Button done = new Button(context);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> {
            if (mActionListener != null) {
                mActionListener.OnDone(mSelected.size());
            }
            dismiss();
        });
        buttons.addView(cancel);
        buttons.addView(done);
        content.addView(buttons);
        mDialog.setContentView(content);
        // Rows are built after the content is set, with every box unchecked, matching the empty
        // mSelected.
        buildRows(context);
    }

    private void buildRows(Context context) {
        List<SpenColorPaletteData> tables = new ArrayList<>();
        for (int id : mIds) {
            SpenColorPaletteData data = new SpenColorPaletteData();
            data.index = id;
            tables.add(data);
        }
        // Only index is set on each entry; the util fills in the colours.
        new SpenColorPaletteUtil(context).getColorTables(tables);
        for (int i = 0; i < tables.size(); i++) {
            final int position = i;
            LinearLayout row = new LinearLayout(context);
            CheckBox check = new CheckBox(context);
            // This is a click listener, not a checked-change one: the box has already toggled by
            // the time it runs, so onItemClicked sets the box from the outcome.
            check.setOnClickListener(v -> onItemClicked(position));
            mChecks.add(check);
            row.addView(check);
            for (int color : tables.get(i).values) {
                android.view.View swatch = new android.view.View(context);
                // A colour of 0 is drawn transparent; each strip is 40 pixels high and takes an
                // equal width.
                swatch.setBackgroundColor(color != 0 ? color : Color.TRANSPARENT);
                row.addView(swatch, new LinearLayout.LayoutParams(0, 40, 1));
            }
            mRows.addView(row);
        }
    }

    private void onItemClicked(int position) {
        Integer id = mIds.get(position);
        boolean selected = mSelected.contains(id);
        OnSelectItemEventListener.UnchangedReason refused = null;
        // With a limit of 2 and ids 3 and 5 chosen, clicking the unchosen 8 is refused with
        // MAX_VALUE_LIMIT and its box is reset to unchecked; clicking 3 when it alone is chosen is
        // refused with MIN_VALUE_LIMIT.
        if (selected && mSelected.size() <= 1) {
            refused = OnSelectItemEventListener.UnchangedReason.MIN_VALUE_LIMIT;
        } else if (!selected && mSelected.size() >= mMaxSelectCount) {
            refused = OnSelectItemEventListener.UnchangedReason.MAX_VALUE_LIMIT;
        }
        if (refused != null) {
            mChecks.get(position).setChecked(selected);
            if (mSelectListener != null) {
                mSelectListener.onSelectItemUnchanged(position, refused);
            }
            return;
        }
        if (selected) {
            // id is an Integer, so remove drops it by value.
            mSelected.remove(id);
        } else {
            mSelected.add(id);
        }
        mChecks.get(position).setChecked(!selected);
        if (mSelectListener != null) {
            mSelectListener.onSelectItemChanged(position, !selected);
        }
        if (mEventListener != null) {
            // The listener gets an unmodifiable copy, so it cannot alter mSelected.
            mEventListener.onChangeSelected(Collections.unmodifiableList(new ArrayList<>(mSelected)));
        }
    }

    /** The colour sets chosen now, by table id. */
    public void setSelectPaletteList(List<Integer> selected) {
        mSelected.clear();
        for (Integer id : selected) {
            // Ids not offered are dropped and the rest are capped at the limit, and no listener is
            // called; all boxes are then reset from the result.
            if (mIds.contains(id) && mSelected.size() < mMaxSelectCount) {
                mSelected.add(id);
            }
        }
        for (int i = 0; i < mChecks.size(); i++) {
            mChecks.get(i).setChecked(mSelected.contains(mIds.get(i)));
        }
    }

    public void setColorTheme(int colorTheme) {
        // Theme 1 gives dark gray rows; any other value gives white.
        mRows.setBackgroundColor(colorTheme == 1 ? Color.DKGRAY : Color.WHITE);
    }

    public void setOnSelectItemEventListener(OnSelectItemEventListener listener) {
        mSelectListener = listener;
    }

    public void setEventListener(IEventListener listener) {
        mEventListener = listener;
    }

    public void setOnActionListener(OnActionListener listener) {
        mActionListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
    }

    public void show() {
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        // Dismisses only a showing dialog, so repeat calls do nothing.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
