/*
 * Shows a drop-down list of auto-format types (Normal, Meeting) anchored to a given view and
 * reports the chosen type to a caller-supplied listener. initAutoFormatTypeListWindow must run
 * once before show; it builds the adapter, sizes and positions the ListPopupWindow, and ignores
 * later calls once the popup exists. The current type, set through show or setCurrentFormatType,
 * is read by the adapter at bind time to tint and bold the matching row. The simple-type flag
 * chosen at construction switches between a compact, content-width layout and a wider layout
 * offset from the anchor.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ListPopupWindow;

import com.samsung.android.support.senl.cm.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AutoFormat;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.ViewUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.Arrays;
import java.util.List;

public class AutoFormatTypeListWindow {
    private static final String TAG = Logger.createTag("AiMenuResultViewRecognizedHw", "AMT");

    /**
     * Null until initAutoFormatTypeListWindow runs, so isInitialized, hide and show all key off
     * it.
     */
    ListPopupWindow mListPopupWindow;
    AutoFormat.FormatType mCurrentFormatType;
    boolean mIsSimpleType = false;

    public interface OnItemClickListener {
        void onItemClick(AutoFormat.FormatType formatType);
    }

    public AutoFormatTypeListWindow() {
    }

    public AutoFormatTypeListWindow(boolean isSimpleType) {
        mIsSimpleType = isSimpleType;
    }

    public ListPopupWindow getListPopupWindow() {
        return mListPopupWindow;
    }

    public void hide() {
        if (mListPopupWindow != null && mListPopupWindow.isShowing()) {
            mListPopupWindow.dismiss();
        }
    }

    /**
     * The wrapper should already be measured, because its measured width and height drive the
     * popup width and offsets; the listener and wrapper captured here stay fixed for the life of
     * the popup.
     */
    public void initAutoFormatTypeListWindow(View wrapper, OnItemClickListener listener) {
        if (isInitialized()) {
            return;
        }

        int menuWidth = wrapper.getMeasuredWidth();

        Context context = wrapper.getContext();
        List<AutoFormat.FormatType> types =
                Arrays.asList(AutoFormat.FormatType.Normal, AutoFormat.FormatType.Meeting);
        ArrayAdapter<AutoFormat.FormatType> adapter =
                new ArrayAdapter<AutoFormat.FormatType>(context, R.layout.ai_menu_auto_format_type_item, types) {
                    @NonNull
                    @Override
                    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                        if (convertView == null) {
                            convertView = LayoutInflater.from(parent.getContext())
                                    .inflate(R.layout.ai_menu_auto_format_type_item, null);
                        }
                        // Simple mode drops the layout's minimum width so rows can shrink to their
                        // text.
                        if (mIsSimpleType) {
                            convertView.setMinimumWidth(0);
                        }

                        TextView typeText =
                                convertView.findViewById(R.id.ai_menu_auto_format_type_item_text);

                        AutoFormat.FormatType type = getItem(position);
                        typeText.setText(type.getStrRes());

                        // The check icon and bold, tinted text mark only the row whose type equals
                        // the current format type at bind time.
                        if (type.equals(mCurrentFormatType)) {
                            int color = context.getColor(R.color.ai_menu_check_color);
                            typeText.setTextColor(color);
                            typeText.setTypeface(typeText.getTypeface(), Typeface.BOLD);

                            ImageView check = convertView.findViewById(R.id.ai_menu_auto_format_type_item_check);
                            check.setColorFilter(color);
                            check.setVisibility(View.VISIBLE);
                        }

                        // With two types, row 0 gets extra top padding and row 1 extra bottom
                        // padding, padding the list's outer edges; a single row would only take
                        // the top branch.
                        if (position == 0) { // first item
                            int new_start = convertView.getPaddingLeft();
                            int new_top = convertView.getResources().getDimensionPixelSize(R.dimen.ai_menu_context_top_bottom_padding);
                            int new_end = convertView.getPaddingRight();
                            int new_bottom = convertView.getPaddingBottom();
                            convertView.setPadding(new_start, new_top, new_end, new_bottom);

                        } else if (position == getCount() - 1) { // last item
                            int new_start = convertView.getPaddingLeft();
                            int new_top = convertView.getPaddingTop();
                            int new_end = convertView.getPaddingRight();
                            int new_bottom = convertView.getResources().getDimensionPixelSize(R.dimen.ai_menu_context_top_bottom_padding);
                            convertView.setPadding(new_start, new_top, new_end, new_bottom);
                        }

                        return convertView;
                    }
                };

        int contentWidth = ViewUtil.measureContentWidth(context, adapter);

        mListPopupWindow = new ListPopupWindow(wrapper.getContext());
        mListPopupWindow.setAdapter(adapter);
        mListPopupWindow.setAnchorView(wrapper);

        // Simple mode uses the content width and shifts the popup up by the anchor height less
        // 6dp, so it overlaps the anchor and starts 6dp below its top.
        if (mIsSimpleType) {
            mListPopupWindow.setWidth(contentWidth);
            mListPopupWindow.setVerticalOffset(
                    -wrapper.getMeasuredHeight() + (int) ResourceUtils.convertDpToPixel(wrapper.getContext(), 6));
        } else {
            // Otherwise the popup is at least as wide as the anchor, e.g. menuWidth 300 and
            // contentWidth 200 give 300, and it sits 12dp above the anchor's top and 12dp in
            // horizontally.
            mListPopupWindow.setWidth(Math.max(menuWidth, contentWidth));
            mListPopupWindow.setHorizontalOffset((int) ResourceUtils.convertDpToPixel(wrapper.getContext(), 12));
            mListPopupWindow.setVerticalOffset(
                    -wrapper.getMeasuredHeight() - (int) ResourceUtils.convertDpToPixel(wrapper.getContext(), 12));
        }

        // END gravity aligns the popup with the anchor's end edge.
        mListPopupWindow.setDropDownGravity(Gravity.END);
        mListPopupWindow.setModal(true);
        mListPopupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
        mListPopupWindow.setBackgroundDrawable(context.getDrawable(R.drawable.ai_menu_toolbar_bg));
        mListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions map straight onto the types list, so position 1 reports Meeting;
                // the popup is then dismissed.
                listener.onItemClick(types.get(position));
                hide();
            }
        });
    }

    public boolean isInitialized() {
        return mListPopupWindow != null;
    }

    public void setCurrentFormatType(AutoFormat.FormatType type) {
        mCurrentFormatType = type;
    }

    /**
     * Does nothing before initialisation or while already showing, so the current type is only
     * updated when the popup actually opens.
     */
    public void show(AutoFormat.FormatType type) {
        if (mListPopupWindow != null && !mListPopupWindow.isShowing()) {
            mCurrentFormatType = type;
            mListPopupWindow.show();
        }
    }
}
