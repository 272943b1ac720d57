/*
 * Shows recognized handwriting as editable, colored text in a floating panel, and reports the
 * user's Convert, Copy, Settings and Close taps, and text overflow, through ActionListener.
 * construct() must run first: it inflates the themed panel, finds the edit text and wires every
 * button. showPreview() then stores the rectangle lists via setRect, loads the text via setText
 * and sizes the inner view. onLayout places the panel beside the recognized area using those lists
 * and keeps it inside the parent vertically. mOriginalSpannableStringBuilder and mOriginalText are
 * shared by setText, the focus listener and the buttons; showGuideView swaps the panel for a guide
 * view.
 */
package com.samsung.android.sdk.pen.recoguifeature.converttotext.floating;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.samsung.android.sdk.pen.document.textspan.SpenForegroundColorSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;
import com.samsung.android.sdk.pen.util.color.SpenColorThemeUtil;
import com.samsung.android.spen.R;

import java.util.ArrayList;

/**
 * A RelativeLayout that hosts the inflated result panel, and the guide view when it is shown.
 */
public class FloatingTextResult extends RelativeLayout {
    private static final String TAG = "FloatingTextResult";

    private Context mContext;
    private ConstraintLayout mFrameConstraintLayout;
    private ConstraintLayout mInnerView;
    private ResultEditText mResultEditText;
    private Button mCopyBtn;
    private RelativeLayout mGuideView;
    private RelativeLayout mGuideLayout;

    /**
     * Non-null only while a result is loaded; the Convert and Copy buttons do nothing while it is
     * null. setText fills it with raw span colors, and the focus-loss handler later replaces it
     * with a themed copy of the edited text.
     */
    private SpannableStringBuilder mOriginalSpannableStringBuilder = null;
    /**
     * The last text passed to setText. A different text makes setText drop the stored builder and
     * rebuild it; the same text keeps the user's edits.
     */
    private String mOriginalText = null;
    /**
     * Rectangles that are unioned into the single rectangle passed to onConvert.
     */
    private ArrayList<RectF> mResultRectList = new ArrayList<>();
    /**
     * Indexed together with mMaxViewRectList in onLayout: entry i is a result area, and the same
     * index in the other list is the area that bounds it.
     */
    private ArrayList<RectF> mResultViewRectList = new ArrayList<>();
    private ArrayList<RectF> mMaxViewRectList = new ArrayList<>();
    private SpenColorThemeUtil colorThemeUtil;
    /**
     * setRect forces this to true unless the max rectangles are offset horizontally from each
     * other.
     */
    private boolean mIsCenterAlign = false;
    private ActionListener mActionListener;
    /**
     * Starts true and changes only through setButtonEnable, so it tracks the copy button's state,
     * not the live text.
     */
    private boolean mIsEditTextEmpty = true;

    public static final int MAX_TEXT_LENGTH = 3000;
    public static final int MAX_LINE_COUNT = 50;

    /**
     * Each callback runs only when a listener has been set with setListener.
     */
    public interface ActionListener {
        void onConvert(SpannableStringBuilder ssb, RectF resultRect);
        void onCopy(CharSequence ssb);
        void onSetting();
        void onClose();
        void onEditTextOverflow(boolean isOverflow);
    }

    public FloatingTextResult(Context context) {
        super(context);
        mContext = context;
        colorThemeUtil = new SpenColorThemeUtil(mContext);
    }

    public FloatingTextResult(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        colorThemeUtil = new SpenColorThemeUtil(mContext);
    }

    public FloatingTextResult(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        colorThemeUtil = new SpenColorThemeUtil(mContext);
    }

    /**
     * Tests min before max, so if min exceeds max the result is min: clamp(200, 300, 250) returns
     * 300.
     */
    private int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * The dark layout is used only when the GUI is dark and either the stroke or the background is
     * dark. The color theme index is 1 for a dark stroke and 0 otherwise, and it drives every
     * later colorThemeUtil.getColor mapping.
     */
    private void updateLayout(boolean isDarkModeGUI, boolean isDarkModeStroke, boolean isDarkBackground) {
        Log.i(TAG, "FloatingTextResult::updateLayout isDarkModeGUI : " + isDarkModeGUI
                + ", isDarkModeStroke  : " + isDarkModeStroke
                + ", isDarkBackground : " + isDarkBackground);
        colorThemeUtil.setColorTheme(isDarkModeStroke ? 1 : 0);

        mInnerView = (ConstraintLayout) inflate(mContext, (isDarkModeGUI && (isDarkModeStroke || isDarkBackground))
                        ? R.layout.sdk_handwriting_floating_text_result_dark
                        : R.layout.sdk_handwriting_floating_text_result,
                null);
        addView(mInnerView);
        // Returning true consumes every touch that reaches the inner view, so it is not handled by
        // views behind the panel.
        mInnerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Prevent hover events and not forward them to child views.
        mInnerView.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                return true;
            }
        });

        mResultEditText = mInnerView.findViewById(R.id.result_edit_text);
        ResultEditText editText = mResultEditText;
        editText.setBackground(null);
        // Style 0 is Typeface.NORMAL.
        editText.setTypeface(Typeface.create("sec-roboto-light", 0));
        editText.setGravity(Gravity.START);
        editText.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sdk_floating_convert_text_textview_font_size));

        // Private IME options that ask the keyboard to turn off these input features for this
        // field only.
        String disableKeyboard =
                "disableDirectWriting=true"
                        + ";disableImage=true"
                        + ";disableLiveMessage=true"
                        + ";disableGifKeyboard=true"
                        + ";disableSticker=true"
                        + ";disableVoiceInput=true";

        editText.setPrivateImeOptions(disableKeyboard);
        // Runs on both focus loss and focus gain. cursorIndex is read before the loss branch
        // overwrites it, so on gain it holds the position saved at the last loss.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                int cursorIndex = mResultEditText.getCursorIndex();
                if (!hasFocus && (v instanceof EditText)) {
                    EditText editText = (EditText) v;

                    // Saves the caret so it can be restored when focus returns.
                    mResultEditText.setCursorIndex(editText.getSelectionStart());

                    if (mOriginalSpannableStringBuilder != null) {
                        // Keeps the stored builder in step with the user's edits; it is refreshed
                        // only if a result is already loaded.
                        mOriginalSpannableStringBuilder = getThemedSpannableStringBuilder();
                    }
                    showKeyboard(false);
                } else {
                    // Zero means no saved position (clearSpan also resets it to 0), so the caret
                    // goes to the end. A caret really left at 0 is therefore restored at the end
                    // too.
                    if (cursorIndex == 0) {
                        mResultEditText.setSelection(mResultEditText.length());
                    } else {
                        ((EditText) v).setSelection(cursorIndex, cursorIndex);
                    }
                }
            }
        });
        editText.setTextChangedListener(new ResultEditText.TextChangedListener() {
            @Override
            public void onChanged(int length) {
                // Buttons are toggled only when the text switches between empty and non-empty, not
                // on every keystroke.
                boolean isTextEmpty = length == 0;
                if (isTextEmpty != isEditTextEmpty()) {
                    setButtonEnable(!isTextEmpty);
                }
            }

            @Override
            public void onOverflow(boolean isOverflow) {
                if (mActionListener != null) {
                    mActionListener.onEditTextOverflow(isOverflow);
                }
            }
        });

        Button convertBtn = mInnerView.findViewById(R.id.preview_convert_btn);
        convertBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // RectF.union ignores empty rectangles and adopts the first non-empty one, so the
                // (0,0,0,0) start does not pull the result to the origin. Unioning (10,20,50,60)
                // and (40,10,90,30) gives (10,10,90,60).
                if (mActionListener != null && mOriginalSpannableStringBuilder != null) {
                    SpannableStringBuilder ssb = getThemedSpannableStringBuilder();
                    RectF resultRect = new RectF(0,0,0,0);
                    for (RectF rect : mResultRectList) {
                        resultRect.union(rect);
                    }
                    Log.d(TAG, "FloatingTextResult::onClick resultRect(l:"+resultRect.left+", t:"+resultRect.top+", r:"+resultRect.right+", b:"+resultRect.bottom+")");
                    mActionListener.onConvert(ssb, resultRect);
                }
            }
        });

        mCopyBtn = mInnerView.findViewById(R.id.preview_copy_btn);
        mCopyBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "FloatingTextResult::Extract Copy btn clicked.");
                // Copies the themed current text, with underline spans removed.
                if (mActionListener != null && mOriginalSpannableStringBuilder != null) {
                    mActionListener.onCopy(getThemedSpannableStringBuilder());
                }
            }
        });

        ImageButton closeBtn = mInnerView.findViewById(R.id.preview_close_btn);
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "FloatingTextResult::Extract Close btn clicked.");
                if (mActionListener != null) {
                    mActionListener.onClose();
                }
            }
        });

        ImageButton settingBtn = mInnerView.findViewById(R.id.preview_setting_btn);
        settingBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Extract Setting btn clicked.");
                if (mActionListener != null) {
                    mActionListener.onSetting();
                }
                // Clearing focus fires the focus-loss handler, which saves the caret, refreshes
                // the stored builder and hides the keyboard.
                requestTextFocus(false);
            }
        });

    }

    /**
     * Copies the edit text together with its spans. For each foreground-color span it adds a new
     * span over the same range with the theme-mapped color, or the same color when isThemeAdded is
     * false; the copied span stays in place. It then removes from the copy every UnderlineSpan
     * found in the edit text. The returned builder is independent, so callers can keep it after
     * further edits.
     */
    private SpannableStringBuilder getCurrentSpannableStringBuilder(boolean isThemeAdded) {
        SpannableStringBuilder currentSpannableStringBuilder = new SpannableStringBuilder(mResultEditText.getText());

        Spanned spanned = mResultEditText.getText();
        Object[] spans = spanned.getSpans(0, mResultEditText.length(), ForegroundColorSpan.class);
        for (Object span : spans) {
            ForegroundColorSpan colorSpan = (ForegroundColorSpan) span;
            int start = mResultEditText.getText().getSpanStart(span);
            int end = mResultEditText.getText().getSpanEnd(span);
            currentSpannableStringBuilder.setSpan(new ForegroundColorSpan(isThemeAdded ? colorThemeUtil.getColor(colorSpan.getForegroundColor()) : colorSpan.getForegroundColor()), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        UnderlineSpan[] underlineSpans = mResultEditText.getText().getSpans(0, mResultEditText.length(), UnderlineSpan.class);
        for (UnderlineSpan span : underlineSpans) {
            currentSpannableStringBuilder.removeSpan(span);
        }

        return currentSpannableStringBuilder;
    }

    private SpannableStringBuilder getThemedSpannableStringBuilder() {
        return getCurrentSpannableStringBuilder(true);
    }

    private boolean isEditTextEmpty() {
        return mIsEditTextEmpty;
    }

    /**
     * Returns true when some pair of rectangles is shifted sideways, with one strictly further
     * left on both edges. For (0..100) and (100..200), 0<100 and 100<200 gives true. Rectangles
     * with equal edges, or one nested inside another such as 10..90 within 0..100, give false.
     * Lists with zero or one entry also give false.
     */
    private boolean isHorizontalMultiPage(ArrayList<RectF> checkRect) {
        if (checkRect.size() > 1) {
            for (int i = 0; i < checkRect.size(); ++i) {
                for (int j = 0; j < checkRect.size(); ++j) {
                    if (i == j) {
                        continue;
                    }
                    if ((checkRect.get(i).left > checkRect.get(j).left && checkRect.get(i).right > checkRect.get(j).right)
                            || (checkRect.get(i).left < checkRect.get(j).left && checkRect.get(i).right < checkRect.get(j).right)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void printRectList(String preStr, ArrayList<RectF> printRect) {
        for (int i = 0; i < printRect.size(); i++) {
            Log.d(TAG, preStr + "["+i+"] (l:" + printRect.get(i).left + ", t:"+printRect.get(i).top + ", r:" + printRect.get(i).right + ", b:" + printRect.get(i).bottom + ")");
        }
    }

    /**
     * The enable argument means "has text". Only the copy button is toggled here; the convert
     * button's enabled state is not changed.
     */
    private void setButtonEnable(boolean enable) {
        mIsEditTextEmpty = !enable;
        if (mCopyBtn != null) {
            mCopyBtn.setEnabled(enable);
        }
    }

    /**
     * Both checks use the y read at entry. With parent height 1000, height 300 and y 800, the
     * panel moves to 700. If the entry y is negative, it is pinned to 0, and that move happens
     * last, so the top edge wins.
     */
    private void setInParent() {
        final int parentHeight = ((View) getParent()).getHeight();
        final float y = getY();

        if (getHeight() + y > parentHeight) {
            setY(parentHeight - getHeight());
        }

        if (y < 0.0f) {
            setY(0.0f);
        }
    }

    /**
     * Only shape, gradient and plain color backgrounds are recolored; any other background is left
     * unchanged. Requires mFrameConstraintLayout, which setBgColorDarkMode looks up.
     */
    private void setSolidColor(int color) {
        Drawable linearLayout = mFrameConstraintLayout.getBackground();
        if (linearLayout instanceof ShapeDrawable) {
            final ShapeDrawable shapeDrawable = (ShapeDrawable) linearLayout;
            shapeDrawable.getPaint().setColor(color);
        } else if (linearLayout instanceof GradientDrawable) {
            final GradientDrawable gradientDrawable = (GradientDrawable) linearLayout;
            gradientDrawable.setColor(color);
        } else if (linearLayout instanceof ColorDrawable) {
            final ColorDrawable colorDrawable = (ColorDrawable) linearLayout;
            colorDrawable.setColor(color);
        }
    }

    /**
     * Showing uses SHOW_IMPLICIT on the edit text. Hiding goes through the edit text's window
     * token, or falls back to toggleSoftInput when the edit text does not exist yet.
     */
    private void showKeyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.showSoftInput(mResultEditText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            if (mResultEditText != null) {
                imm.hideSoftInputFromWindow(mResultEditText.getWindowToken(), 0);
            } else {
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        }
    }

    /**
     * Drops the stored result so the next setText rebuilds it from scratch. Resetting the caret
     * index to 0 makes the next focus gain put the caret at the end. Requires construct to have
     * run.
     */
    public void clearSpan() {
        Log.d(TAG, "FloatingTextResult::clearSpan");
        if (mOriginalSpannableStringBuilder != null) {
            mOriginalSpannableStringBuilder.clear();
            mOriginalSpannableStringBuilder = null;
        }

        mOriginalText = null;
        mResultEditText.setCursorIndex(0);
    }

    /**
     * Removes the panel and guide and drops the context. showPreview and showKeyboard read
     * mContext, so they cannot be used after this.
     */
    public void close() {
        this.removeAllViews();
        mContext = null;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Own size from the layout bounds; h is the panel height checked against the space
        // available in each placement case.
        int w = ((r) - (l));
        int h = ((b) - (t));
        int markHandleHeight = 0;
        int parentWidth = ((View) getParent()).getWidth();
        int parentHeight = ((View) getParent()).getHeight();

        float resultX = 0;
        float resultY = 0;

        Log.i(TAG, "FloatingTextResult::onLayout" + " w: " + w + ", h:" + h + ", parentWidth:" + parentWidth + ", parentHeight:" + parentHeight + ", mIsCenterAlign:" + mIsCenterAlign);

        // Placement is computed only when both rectangle lists are filled; otherwise the current
        // position is just kept inside the parent.
        if (mResultViewRectList.size() > 0 && mMaxViewRectList.size() > 0)
        {
            // Finds the first and last non-empty result rectangles. If all are empty, firstIndex
            // falls back to 0 and lastIndex stays 0. mMaxViewRectList must be at least as long as
            // this list, because the same indices are read from it.
            int firstIndex = Integer.MAX_VALUE;
            int lastIndex = 0;
            for (int i = 0; i < mResultViewRectList.size(); i++) {
                if (!mResultViewRectList.get(i).isEmpty()) {
                    if (i < firstIndex) {
                        firstIndex = i;
                    }
                    if (i > lastIndex) {
                        lastIndex = i;
                    }
                }
            }
            if (firstIndex == Integer.MAX_VALUE) {
                firstIndex = 0;
            }
            markHandleHeight = getContext().getResources().getDimensionPixelSize(R.dimen.sdk_convert_text_handle_height);

            // Half the handle height is used as the gap on each side. With a 40px handle the gap
            // is 20, so a 200px panel needs 240px of free space.
            int viewRectMarginBottom = (int) (markHandleHeight / (float)2);
            float textViewHeightBottomMargin = (mMaxViewRectList.get(lastIndex).bottom - mResultViewRectList.get(lastIndex).bottom);
            // Tries four placements in order: below the last rectangle if its bounding area leaves
            // room; inside the last rectangle near its bottom if that rectangle is tall enough;
            // above the first rectangle if there is room; otherwise over the bottom of the first
            // rectangle.
            if ((textViewHeightBottomMargin >= (h + viewRectMarginBottom * 2))) {
                resultX = mResultViewRectList.get(lastIndex).left;
                resultY = mResultViewRectList.get(lastIndex).bottom + viewRectMarginBottom;
                Log.i(TAG, "FloatingTextResult::onLayout 1. below the last handle x(" + resultX + "), y(" + resultY + ")");
            }
            else if ((mResultViewRectList.get(lastIndex).bottom - mResultViewRectList.get(lastIndex).top) >= (h + viewRectMarginBottom * 2)) {
                resultX = mResultViewRectList.get(lastIndex).left;
                resultY = mResultViewRectList.get(lastIndex).bottom - h - viewRectMarginBottom;
                Log.i(TAG, "FloatingTextResult::onLayout 2. on the last handle x(" + resultX + "), y(" + resultY + ")");
            }
            else if ((mResultViewRectList.get(firstIndex).top - mMaxViewRectList.get(firstIndex).top) >= (h + viewRectMarginBottom * 2)) {
                resultX = mResultViewRectList.get(firstIndex).left;
                resultY = mResultViewRectList.get(firstIndex).top - h - viewRectMarginBottom;
                Log.i(TAG, "FloatingTextResult::onLayout 3. on the first handle x(" + resultX + "), y(" + resultY + ")");
            }
            else {
                resultX = mResultViewRectList.get(firstIndex).left;
                resultY = mResultViewRectList.get(firstIndex).bottom - h - viewRectMarginBottom;
                Log.i(TAG, "FloatingTextResult::onLayout 4. below the first handle x(" + resultX + "), y(" + resultY + ")");
            }

            if (mIsCenterAlign) {
                // Centering ignores the rectangles horizontally: parent width 1080 and panel width
                // 600 give x = 240.
                resultX = (parentWidth - getWidth()) / (float)2;
            }

            // Negative coordinates are floored at 0 before setInParent clamps the bottom edge.
            setX(resultX > 0 ? resultX : 0);
            setY(resultY > 0 ? resultY : 0);
        }

        setInParent();
    }

    /**
     * Passes the three flags in the same order to updateLayout. This must run before setText,
     * showPreview or clearSpan, which use mResultEditText without a null check.
     */
    public void construct(boolean isLightTheme, boolean isDarkThemeColor, boolean isBgColorDark) {
        updateLayout(isLightTheme, isDarkThemeColor, isBgColorDark);
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes alter the rectangle that
     * Convert unions.
     */
    public ArrayList<RectF> getResultRect() {
        return mResultRectList;
    }

    @Override
    public void setLayoutDirection(int layoutDirection) {
        // Maps RTL to an explicit RTL text direction and every other value to LTR. Only the edit
        // text is affected, and before construct the call is logged and ignored.
        int textDirection = (layoutDirection == View.LAYOUT_DIRECTION_RTL)
                ? View.TEXT_DIRECTION_RTL
                : View.TEXT_DIRECTION_LTR;

        if (mResultEditText == null) {
            Log.e(TAG, "FloatingTextResult::mResultEditText is empty");
            return;
        }
        Log.i(TAG, "FloatingTextResult::setLayoutDirection layoutDirection :" + layoutDirection + ", textDirection :" + textDirection);
        mResultEditText.setTextDirection(textDirection);
        mResultEditText.invalidate();
    }

    public boolean isTextFocused() {
        return (mResultEditText != null) ? mResultEditText.isFocused() : false;
    }

    public void removeParentView() {
        // Does nothing when the view is not attached to a ViewGroup.
        if (getParent() == null || !(getParent() instanceof ViewGroup)) {
            Log.w(TAG, "FloatingTextResult::removeParentView getParent() == null || !(getParent() instanceof ViewGroup)");
            return;
        }

        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    public void requestTextFocus(boolean enable) {
        if (mResultEditText == null) {
            return;
        }

        Log.i(TAG, "FloatingTextResult::requestTextFocus : " + enable);
        // Focus is requested and the keyboard shown only when the field is not already focused.
        // Disabling clears focus, which runs the focus-loss handler.
        if (enable) {
            if (!mResultEditText.isFocused()) {
                mResultEditText.requestFocus();
                showKeyboard(true);
            }
        } else {
            mResultEditText.clearFocus();
        }
    }

    /**
     * A list with zero or one max rectangle, or with no horizontally shifted pair, forces
     * centering. The lists are refilled with the caller's RectF objects, not copies of the
     * rectangles.
     */
    public void setRect(boolean isCenterAlign, ArrayList<RectF> resultRect, ArrayList<RectF> resultViewRect, ArrayList<RectF> maxViewRect) {
        mIsCenterAlign = isCenterAlign;
        if (!isHorizontalMultiPage(maxViewRect)) {
            mIsCenterAlign = true;
        }

        mResultRectList.clear();
        mResultRectList.addAll(resultRect);
        mResultViewRectList.clear();
        mResultViewRectList.addAll(resultViewRect);
        mMaxViewRectList.clear();
        mMaxViewRectList.addAll(maxViewRect);
    }

    public void setText(String text, ArrayList<SpenTextSpanBase> addSpanBaseList) {
        // Empty or null text disables copy and scrolls to the top, but keeps any stored result and
        // leaves the guide view as it is.
        if (text == null || text.isEmpty()) {
            setButtonEnable(false);
            mResultEditText.scrollTo(0, 0);
            Log.e(TAG, "FloatingTextResult::text is empty");
            return;
        } else {
            Log.i(TAG, "FloatingTextResult::setText : " + text.length());
        }

        // Only a different text discards the stored spans; the same text keeps the user's edited
        // version.
        if (mOriginalText != null) {
            if (!text.equals(mOriginalText)) {
                clearSpan();
            }
        }

        // Builds the stored result from the raw span colors; spans of other types are ignored.
        if (mOriginalSpannableStringBuilder == null) {
            setButtonEnable(true);
            mOriginalSpannableStringBuilder = new SpannableStringBuilder(text);

            for (SpenTextSpanBase spanInfo : addSpanBaseList) {
                switch (spanInfo.getType()) {
                    // foreground color span
                    case 1:
                        SpenForegroundColorSpan fgColorSpan = (SpenForegroundColorSpan) spanInfo;
                        mOriginalSpannableStringBuilder.setSpan(new ForegroundColorSpan(fgColorSpan.getColor()), spanInfo.getStart(), spanInfo.getEnd(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        break;
                    default:
                        break;
                }
            }

            // A separate copy gets the theme-mapped colors for display, so the stored builder
            // keeps the raw colors.
            SpannableStringBuilder ssb = new SpannableStringBuilder(mOriginalSpannableStringBuilder);

            for (Object span : ssb.getSpans(0, ssb.length(), ForegroundColorSpan.class)) {
                ForegroundColorSpan colorSpan = (ForegroundColorSpan) span;
                int start = ssb.getSpanStart(span);
                int end = ssb.getSpanEnd(span);
                ssb.setSpan(new ForegroundColorSpan(colorThemeUtil.getColor(colorSpan.getForegroundColor())), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            mResultEditText.setText(ssb);
            mOriginalText = text;
        } else {
            // For an unchanged result this re-applies the current enabled state rather than
            // enabling copy outright.
            setButtonEnable(!isEditTextEmpty());
        }
        // A loaded result always replaces the guide view with the panel.
        showGuideView(false);
    }

    public void setListener(ActionListener listener) {
        mActionListener = listener;
    }

    public void setBgColorDarkMode(int color) {
        // Does nothing before construct. The frame is looked up again on each call.
        if (mInnerView == null) {
            return;
        }
        mFrameConstraintLayout = mInnerView.findViewById(R.id.frame_constraint);
        setSolidColor(color);
    }

    /**
     * setRect must run before setText, and both before sizing, because the width depends on the
     * centering that setRect may force.
     */
    public void showPreview(boolean isCenterAlign, String text, ArrayList<SpenTextSpanBase> addSpanBaseList, ArrayList<RectF> ResultRect, ArrayList<RectF> ResultViewRect, ArrayList<RectF> maxViewRect) {
        setRect(isCenterAlign, ResultRect, ResultViewRect, maxViewRect);
        setText(text, addSpanBaseList);

        if (mMaxViewRectList.size() != 0) {
            // Centered panels size from the parent width, others from the first max rectangle.
            // With a minimum of 300, a maximum of 900 and a parent 1080 wide, the width becomes
            // 900. Centering requires the view to be attached.
            int maxWidth = mIsCenterAlign ? ((View)getParent()).getWidth() : (int)mMaxViewRectList.get(0).width();

            int minWidth = mContext.getResources().getDimensionPixelSize(R.dimen.sdk_floating_convert_text_view_min_width);
            int maxWidthLimit = mContext.getResources().getDimensionPixelSize(R.dimen.sdk_floating_convert_text_view_max_width);
            int viewWidth = clamp(maxWidth, minWidth, maxWidthLimit);

            RelativeLayout.LayoutParams viewParam = (RelativeLayout.LayoutParams) mInnerView.getLayoutParams();

            if (viewParam == null) {
                viewParam = new RelativeLayout.LayoutParams(viewWidth, LayoutParams.WRAP_CONTENT);
            } else {
                viewParam.width = viewWidth;
                viewParam.height = LayoutParams.WRAP_CONTENT;
            }

            mInnerView.setLayoutParams(viewParam);
        }
    }

    /**
     * Showing inflates the guide once, blocks touch and hover on it, stretches its inner layout to
     * the parent width and hides the result panel. Hiding removes and forgets the guide, so the
     * next show inflates a new one.
     */
    public void showGuideView(boolean show) {
        if (show) {
            if (mGuideView == null) {
                mGuideView = (RelativeLayout) inflate(getContext(),R.layout.sdk_floating_convert_text_guide_view, null);
                mGuideView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                // Prevent hover events and not forward them to child views.
                mGuideView.setOnHoverListener(new View.OnHoverListener() {
                    @Override
                    public boolean onHover(View v, MotionEvent event) {
                        return true;
                    }
                });
                addView(mGuideView);
            }
            if (mGuideLayout == null) {
                mGuideLayout = mGuideView.findViewById(R.id.guide_view);
            }
            if (getParent() != null) {
                final RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(((View)getParent()).getWidth(), LayoutParams.WRAP_CONTENT);
                mGuideLayout.setLayoutParams(rl);
            }
            mGuideView.setVisibility(View.VISIBLE);
            if (mInnerView != null) {
                mInnerView.setVisibility(View.GONE);
            }
        } else {
            if (mGuideView != null) {
                mGuideView.setVisibility(View.GONE);
                removeView(mGuideView);
                mGuideLayout = null;
                mGuideView = null;
            }
            if (mInnerView != null) {
                mInnerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
