/*
 * Font size dropdown for the rich text toolbar, built on AbsRtMenuListPopupWindow. Entries come
 * from one of two string arrays chosen by tablet UX, and the current size is the text shown in the
 * spinner name TextView. showPopup selects the matching row, getView highlights it and sets
 * accessibility text, and onItemClick applies the picked size through the presenter. updateState
 * refreshes the shown size from span states. Sizes are compared as strings, and the array entries,
 * rows and spinner text all go through LocaleUtils.convertToArabicNumber.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.util.ValueLogUtils;

import com.samsung.android.sdk.pen.view.SpenConfiguration;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.SpanStates;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.util.CustomAccessibilityDelegate;

public class RtMenuFontSize extends AbsRtMenuListPopupWindow<String> {
    private static final String TAG = Logger.createTag("RtMenuFontSize");
    private final boolean mIsTabletUX;
    private final int mTextColor;

    public RtMenuFontSize(Activity activity, View view, View container) {
        super(activity, view, container);
        // Cached once for rows that are not selected.
        mTextColor = view.getResources().getColor(R.color.composer_default_text_color, null);
        // Fixed at construction. It picks the array in both getArrayAdapter and
        // updateListSelection, which must use the same array for positions to match.
        mIsTabletUX = SpenConfiguration.isTabletUX(mActivity);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public ArrayAdapter<String> getArrayAdapter() {
        return new ArrayAdapter<String>(mContainer.getContext(),
                R.layout.comp_rt_menu_font_size_droplist_item, mContainer.getResources().getStringArray(mIsTabletUX ? R.array.tablet_rich_text_hw_font_size : R.array.rich_text_hw_font_size)) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = convertView;
                // A recycled view is reused only if it is a RelativeLayout; anything else is
                // replaced by a new inflated row.
                if (!(view instanceof RelativeLayout)) {
                    view = LayoutInflater.from(mContainer.getContext())
                            .inflate(R.layout.comp_rt_menu_font_size_droplist_item, null);
                }
                RelativeLayout relativeLayout = (RelativeLayout) view;
                TextView textView = relativeLayout.findViewById(R.id.item_text);
                String numberString = getItem(position);
                // Integer.valueOf throws NumberFormatException if an array entry is not a plain
                // integer.
                int number = Integer.valueOf(numberString);
                textView.setText(LocaleUtils.convertToArabicNumber(number));

                // A row counts as selected when its text equals the spinner text, for example row
                // "12" while the spinner shows "12". Child 1 of the row is shown as the marker,
                // and the text color and accessibility wording switch to the selected forms.
                if (textView.getText().toString()
                        .equals(((TextView) mContainer.findViewById(R.id.richtext_font_size_spinner_name))
                                .getText().toString())) {
                    textView.setTextColor(mContainer.getResources()
                            .getColor(R.color.notes_primary_color, null));
                    relativeLayout.getChildAt(1).setVisibility(View.VISIBLE);
                    textView.setAccessibilityDelegate(new CustomAccessibilityDelegate(textView.getText().toString(),
                            mContainer.getResources().getString(R.string.rich_text_font_color_popup_selected) + ", " + textView.getText()));
                } else {
                    textView.setTextColor(mTextColor);
                    relativeLayout.getChildAt(1).setVisibility(View.INVISIBLE);
                    textView.setAccessibilityDelegate(new CustomAccessibilityDelegate(textView.getText().toString(),
                            mContainer.getResources().getString(R.string.rich_text_font_color_popup_not_selected) + ", " + textView.getText()));
                }

                return relativeLayout;
            }
        };
    }

    @Override
    public void showPopup() {
        super.showPopup();
        updateListSelection();
    }

    /**
     * Does a linear search and the first match wins. If nothing matches, for example when the
     * spinner is blank because the size is disabled, the selection is left unchanged.
     */
    private void updateListSelection() {
        String currentFontSize =
                ((TextView) (mContainer.findViewById(R.id.richtext_font_size_spinner_name))).getText().toString();
        String[] fontSizeArray = mActivity.getResources().getStringArray(mIsTabletUX ? R.array.tablet_rich_text_hw_font_size : R.array.rich_text_hw_font_size);
        for (int position = 0, length = fontSizeArray.length; position < length; position++) {
            if (LocaleUtils.convertToArabicNumber(Integer.valueOf(fontSizeArray[position]))
                    .equals(currentFontSize)) {
                mListPopupWindow.setSelection(position);
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LoggerBase.d(TAG, "FontSize# click");
        // With no presenter, the popup only closes and nothing is applied or logged.
        if (mPresenter == null) {
            hidePopup();
            return;
        }
        // The size is read back from the row's displayed text, not from the adapter item at that
        // position.
        String numberString = String.valueOf(((TextView) view.findViewById(R.id.item_text)).getText());
        int number = Integer.valueOf(numberString);
        ValueLogUtils.logValue("FontSize# ", number, TAG);

        mPresenter.setFontSize(number);
        // Updates the spinner text at once instead of waiting for the next updateState.
        updateRichTextPopup(number);
        hidePopup();

        String key;
        String eventId;
        // Co-edit notes log one key and event. Other notes use tablet layout to choose between the
        // tablet and phone key and event, and the picked size string is logged as the value.
        if (mPresenter.isCoeditNote()) {
            key = "683";
            eventId = "4311";
        } else {
            int analyticsId;
            if (ResourceUtils.isTabletLayout(mView.getContext())) {
                key = ComposerSAConstants.SCREEN_NONE;
                analyticsId = 8119;
            } else {
                key = "401";
                analyticsId = 4311;
            }
            eventId = String.valueOf(analyticsId);
        }
        NotesSamsungAnalytics.insertLog(key, eventId, numberString);
    }

    @Override
    public void updateState(SpanStates span) {
        // The shown size is the value plus its delta; for example value 20 with delta 2 shows 22.
        // A disabled font size gives 0, which updateRichTextPopup shows as blank.
        int fontSize = 0;
        if (span.getFontSize().isEnable()) {
            fontSize = span.getFontSize().getValue() + span.getFontSize().getDeltaSize();
        }
        updateRichTextPopup(fontSize);
    }

    private void updateRichTextPopup(int number) {
        // Zero or negative sizes give an empty string, so the spinner is blank and the content
        // description ends with ", ".
        String numberString = number > 0 ? LocaleUtils.convertToArabicNumber(number) : "";
        ((TextView) mContainer.findViewById(R.id.richtext_font_size_spinner_name)).setText(numberString);
        String contentDescription = mContainer.getResources().getString(R.string.rich_text_dropdown_list) + ", " + numberString;
        mView.setAccessibilityDelegate(new CustomAccessibilityDelegate(mView.getContentDescription().toString(), contentDescription));
    }

}
