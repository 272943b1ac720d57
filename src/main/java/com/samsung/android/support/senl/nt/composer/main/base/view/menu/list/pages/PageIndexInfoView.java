/*
 * Drives the page number field and the page count label of a page list. It shows the current page
 * and the total from the Contract, lets the user type a page number, and hands the chosen
 * zero-based index to the presenter. init must run first, because it looks up the views and
 * installs the listeners every other method relies on. A text watcher clamps typed values only
 * while the field has focus; on losing focus the watcher is removed and the field is reset to the
 * current page. On tablets the field and label get explicit pixel widths measured from their text,
 * with the label capped by the space left before the next view.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.pages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.MessageLogUtils;
import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.PageListPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

/**
 * Page index edit text and page count text of the page list.
 */
class PageIndexInfoView {

    private static final String TAG = Logger.createTag("PageIndexInfoView");
    /**
     * Extra pixels added to each measured text width.
     */
    private static final int ADJUST_TEXT_WIDTH = 3;

    /**
     * Only on tablets are widths measured and set explicitly and the analytics event logged on
     * confirming a page.
     */
    private final boolean mIsTablet;
    private View mPageInfoLayout;
    private EditText mPageIndexView;
    private TextView mPageCountView;
    private PageIndexViewTextWatcher mPageIndexViewTextWatcher;
    private final PageListPresenter mPresenter;
    private final Contract mContract;

    /**
     * Supplies page data and the view that follows the page info; that view's left edge limits the
     * count label width.
     */
    public interface Contract {
        int getCurrentPageIndex();

        int getTotalPageCount();

        View getNextView();
    }

    public class PageIndexViewTextWatcher implements TextWatcher {

        private PageIndexViewTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            LoggerBase.d(TAG, "beforeTextChanged# " + s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            int length = editable.length();
            // An empty field is left alone so the user can clear it and type a new number; the
            // editor action treats empty input as page 1.
            if (length == 0) {
                // No need to notify about "".
                return;
            }

            int totalPageCount = getDisplayPageCount();
            // Without a positive count there is no range to clamp to.
            if (totalPageCount <= 0) {
                return;
            }

            String curString = editable.toString();
            int integer;
            // A leading zero is removed: "0" alone empties the field and "07" becomes 7. Because
            // the watcher is attached, setText runs afterTextChanged again on the new text.
            if (curString.startsWith("0")) {
                if (length == 1) {
                    integer = 0;
                    curString = "";
                } else {
                    String stringFromUserInput = curString.substring(1);
                    integer = getIntFromString(stringFromUserInput);
                    // An unparsable remainder yields -1, which is shown as 0.
                    if (integer < 0) {
                        integer = 0;
                    }
                    curString = LocaleUtils.convertToArabicNumber(integer);
                }
                mPageIndexView.setText(curString);
            } else {
                integer = getIntFromString(curString);
                // Out-of-range or unparsable input is replaced by the last page. With a display
                // count of 10, typing 25 shows 10 and moves the cursor to the end.
                if (integer > totalPageCount || integer < 0) {
                    integer = totalPageCount;
                    curString = LocaleUtils.convertToArabicNumber(integer);
                    mPageIndexView.setText(curString);
                    mPageIndexView.setSelection(mPageIndexView.getText().toString().length());//set cursor rear
                }
            }
            updateLayoutForAutoResize();
            // The content description gets the parsed value, which may be 0 after a leading-zero
            // edit.
            updatePageInfoVoiceAssistant(integer, totalPageCount);
        }

        private int getIntFromString(String string) {
            int number;
            try {
                // Returns -1 on any parse failure, including values beyond the int range.
                number = Integer.parseInt(string);
            } catch (Exception e) {
                LoggerBase.e(TAG, "getIntFromString : " + e + "/" + string);
                number = -1;
            }
            return number;
        }

        public void updateLayoutForAutoResize() {
            ViewGroup.LayoutParams params = mPageIndexView.getLayoutParams();
            // Releases a fixed width set by the measuring code so the field grows with typed
            // digits.
            if (params.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mPageIndexView.requestLayout();
            }
        }
    }

    public PageIndexInfoView(@NonNull Contract contract, PageListPresenter presenter, boolean isTablet) {
        mContract = contract;
        mPresenter = presenter;
        mIsTablet = isTablet;
    }

    // Get current page index (1 ~ ), total page count
    private int getDisplayPageCount() {
        // One less than the contract's total; this value is shown as the count and bounds typed
        // input.
        return mContract.getTotalPageCount() - 1;
    }

    private int getDisplayPageIndex() {
        // Converts the contract's zero-based index to the one-based number shown.
        return mContract.getCurrentPageIndex() + 1;
    }

    private int getPageIndexShown(String string) {
        int pageIndexShown;
        // Empty input means page 1; otherwise the value is capped at the display count, so "12"
        // with a count of 9 gives 9.
        if (TextUtils.isEmpty(string)) {
            pageIndexShown = 1;
        } else {
            pageIndexShown = Integer.parseInt(string);
            pageIndexShown = Math.min(pageIndexShown, getDisplayPageCount());
        }
        return pageIndexShown;
    }

    private boolean updatePageIndexView(int pageIndex) {
        String indexText = LocaleUtils.convertToArabicNumber(pageIndex);
        // Decided before setText because it compares against the text currently shown.
        boolean needToMeasureText = isTextMeasureCase(mPageIndexView, indexText,false);
        mPageIndexView.setText(indexText);

        if (needToMeasureText) {
            float adjustPageIndexViewWidth = mPageIndexView.getPaint().measureText(indexText);
            // For example, a measured 20.4 px becomes 21 + 3 = 24 px.
            int calculatedWidth = (int) Math.ceil(adjustPageIndexViewWidth) + ADJUST_TEXT_WIDTH;
            mPageIndexView.getLayoutParams().width = calculatedWidth;
            // True tells the caller to remeasure the count label, since its available space
            // depends on this width.
            return true;
        }
        return false;
    }

    public void updatePageCountView(int totalPageCount, boolean forceUpdate) {
        String totalCount = LocaleUtils.convertToArabicNumber(totalPageCount);
        SpannableString spannableString = new SpannableString(MessageLogUtils.concat("/", totalCount));
        // The first character takes the index field's current text color.
        ForegroundColorSpan color = new ForegroundColorSpan(mPageIndexView.getCurrentTextColor());
        spannableString.setSpan(color, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        boolean needToMeasureText = isTextMeasureCase(mPageCountView,spannableString,forceUpdate);
        mPageCountView.setText(spannableString);
        if (needToMeasureText) {
            // Measured only once the next view sits at a positive left edge; otherwise the
            // previous width stays.
            if (mContract.getNextView().getLeft() > 0) {
                float adjustPageCountViewWidth = mPageIndexView.getPaint().measureText(spannableString.toString());
                // Room between this layout's left edge and the next view, minus the index field
                // width; for example, 300 - 100 - 40 = 160.
                int maxWidth = Math.abs(mContract.getNextView().getLeft() - mPageInfoLayout.getLeft() - mPageIndexView.getLayoutParams().width);
                int calculatedWidth = (int) Math.ceil(adjustPageCountViewWidth) + ADJUST_TEXT_WIDTH;
                // Example: a measured 50.2 px gives 54 px, which is under a 160 px limit.
                mPageCountView.getLayoutParams().width = Math.min(calculatedWidth, maxWidth);
            }
        }
    }

    private boolean isTextMeasureCase(TextView textView, CharSequence text, boolean forceUpdateText){
        // Always false off tablets. On tablets it is true when forced, when the width is still
        // WRAP_CONTENT, or when the text differs from what is shown.
        return mIsTablet&&(forceUpdateText || textView.getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT || !text.equals(textView.getText().toString()));
    }

    @SuppressLint("StringFormatInvalid")
    private void updatePageInfoVoiceAssistant(int pageIndex, int totalPageCount) {
        Resources resources = mPageInfoLayout.getContext().getResources();
        // The format resource receives the shown page number and count.
        String voiceAssistantString = resources.getString(R.string.composer_list_page_info, pageIndex, totalPageCount);
        mPageInfoLayout.setContentDescription(voiceAssistantString);
    }

    public EditText getPageIndexView() {
        return mPageIndexView;
    }

    public void init(View v) {
        Context context = v.getContext();
        mPageInfoLayout = v.findViewById(R.id.comp_page_list_page_info_layout);
        mPageIndexView = v.findViewById(R.id.comp_page_list_page_index_view);
        // Done action, and no full-screen extracted editor.
        mPageIndexView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        ViewCompat.getInstance().setAutoHandwritingEnabled(mPageIndexView, false);
        float textSize = context.getResources().getDimension( R.dimen.comp_page_list_toolbar_menu_text_size);
        // Text size follows the toolbar menu dimension, converted to sp.
        CharUtils.applyTextSizeUntilLargeSize(context, mPageIndexView, ResourceUtils.convertPixelToSp(context, textSize));
        mPageIndexView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the Done action, or on an Enter key press that carries no action id.
                if ((actionId == EditorInfo.IME_ACTION_DONE) || ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    String currentString = mPageIndexView.getText().toString();
                    int pageIndexShown = getPageIndexShown(currentString);
                    currentString = LocaleUtils.convertToArabicNumber(pageIndexShown);
                    mPageIndexView.setText(currentString);
                    // The presenter receives the zero-based index, so typing 3 moves to index 2.
                    mPresenter.onPageIndexChanged(v, pageIndexShown - 1);
                    if (mIsTablet) {
                        NotesSamsungAnalytics.insertLog("0", "8163");
                    }
                    return true;
                }
                return false;
            }
        });

        mPageIndexViewTextWatcher = new PageIndexViewTextWatcher();

        mPageIndexView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ComposerLogger.logBoolean("pageIndexView, onFocusChange# ", hasFocus, TAG);
                mPresenter.onFocusChanged(v, hasFocus);

                EditText pageIndexView = getPageIndexView();
                if (hasFocus) {
                    int curIndex = pageIndexView.getText().toString().length();
                    pageIndexView.setSelection(curIndex);
                    // The watcher is attached only while the field is focused, so programmatic
                    // setText calls outside editing are not clamped or re-announced.
                    pageIndexView.addTextChangedListener(mPageIndexViewTextWatcher);

                } else {
                    pageIndexView.removeTextChangedListener(mPageIndexViewTextWatcher);
                    // Leaving the field discards unconfirmed input and shows the current page
                    // again.
                    updatePageIndexView(getDisplayPageIndex());
                }
            }
        });

        mPageCountView = v.findViewById(R.id.comp_page_list_count_view);
        CharUtils.applyTextSizeUntilLargeSize(context, mPageCountView, ResourceUtils.convertPixelToSp(context, textSize));
        mPageCountView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }

                // A tap on the count label moves editing to the page field, puts the cursor at the
                // end and opens the keyboard.
                if (!mPageIndexView.hasFocus()) {
                    mPageIndexView.requestFocus();
                }
                mPageIndexView.setSelection(Math.max(mPageIndexView.getText().length(), 0));
                mPresenter.showSoftInput(mPageIndexView);

                // Returning false lets the label go on handling the touch as usual.
                return false;
            }
        });
    }

    public void setVisibility(int visibility) {
        mPageIndexView.setVisibility(visibility);
        mPageCountView.setVisibility(visibility);
    }

    public void updatePageCountInfo() {
        int pageIndexDisp = getDisplayPageIndex();
        int totalPageCount = getDisplayPageCount();

        // The index field is updated first; when its width was recomputed, the count label is
        // forced to remeasure against the new width.
        boolean needToShowAdjust = updatePageIndexView(pageIndexDisp);
        updatePageCountView(totalPageCount, needToShowAdjust);
        updatePageInfoVoiceAssistant(pageIndexDisp, totalPageCount);
    }
}
