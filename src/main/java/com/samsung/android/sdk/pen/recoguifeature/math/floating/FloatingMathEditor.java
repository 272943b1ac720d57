/*
 * A floating panel shows recognized math lines in an editable field and hands the edited lines
 * back through a listener when the user taps convert, copy, settings or close. Call construct
 * before any other method: it inflates the layout, builds the field in code and wires the buttons,
 * and setText, clearSpan and showPreview use that field without a null check. showPreview loads
 * the lines and stores a frame and a window rectangle. On each layout pass onLayout centers the
 * panel horizontally, places it above, below or inside the frame, and then clamps it into the
 * parent. The current formula object is kept between setText and a convert or close.
 */
package com.samsung.android.sdk.pen.recoguifeature.math.floating;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.samsung.android.sdk.pen.document.SpenObjectFormula;
import com.samsung.android.sdk.pen.util.color.SpenColorThemeUtil;
import com.samsung.android.sdk.pen.view.SpenConfiguration;
import com.samsung.android.spen.R;

import java.util.ArrayList;

public class FloatingMathEditor extends RelativeLayout {
    /**
     * The cap counts laid-out lines, so wrapped lines count too; text after the end of the 50th
     * line is deleted.
     */
    public static final int MAX_LINE_COUNT = 50;
    /**
     * After each edit the text is cut to this many characters, counted once the line cap has
     * passed.
     */
    public static final int MAX_TEXT_LENGTH = 3000;
    private static final String TAG = "FloatingMathEditor";
    private ActionListener mActionListener;
    /**
     * Set by setText and returned in onConvert; cleared by close(), by the convert tap and by the
     * close tap.
     */
    private SpenObjectFormula mCurObjectFormula;
    private Context mContext;
    private EditText mResultEditText;
    private ConstraintLayout mInnerView;
    /**
     * Both rectangles are set only by setRect, and onLayout places the panel vertically only when
     * both are non-null.
     */
    private RectF mFrameRect;
    private RectF mWindowRect;
    /**
     * Its theme is set in updateLayout before inflation, so the inflated views pick it up.
     */
    private SpenColorThemeUtil colorThemeUtil;

    /**
     * Each constructor only stores the context and a theme helper; no child views exist until
     * construct runs.
     */
    public FloatingMathEditor(Context context) {
        super(context);
        this.mContext = context;
        this.colorThemeUtil = new SpenColorThemeUtil(context);
    }

    public FloatingMathEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.colorThemeUtil = new SpenColorThemeUtil(context);
    }

    public FloatingMathEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.colorThemeUtil = new SpenColorThemeUtil(context);
    }

    /**
     * One callback per button. onConvert gets the stored formula and the field's text split into
     * lines.
     */
    public interface ActionListener {
        void onConvert(SpenObjectFormula spenObjectFormula, ArrayList<String> arrayList);
        void onCopy(String text);
        void onSetting();
        void onClose();
    }

    /**
     * Inner, not static, so it can reach the outer field; it caps text size, remembers the caret
     * across focus loss and turns Back into losing focus.
     */
    public class ResultEditText extends EditText {
        private Context mContext;
        /**
         * Selection start saved when focus leaves. A value of 0 counts as nothing saved, and the
         * caret then goes to the end of the text.
         */
        private int cursorIndex = 0;

        public ResultEditText(Context context) {
            super(context);
            this.mContext = context;
        }

        public ResultEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.mContext = context;
        }

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            // The watcher is added on attach and removed on detach, so attaching again does not
            // stack a second watcher on the same field.
            addTextChangedListener(this.textWatcher);
            setOnFocusChangeListener(new OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    // When focus arrives the caret is restored; when it leaves, the else branch
                    // records where it was.
                    if (hasFocus || !(v instanceof EditText)) {
                        if (ResultEditText.this.cursorIndex == 0) {
                            // No saved position: the caret goes to the end, so for "x+1" it lands
                            // at offset 3.
                            FloatingMathEditor.this.mResultEditText.setSelection(FloatingMathEditor.this.mResultEditText.length());
                        } else {
                            ((EditText) v).setSelection(ResultEditText.this.cursorIndex, ResultEditText.this.cursorIndex);
                        }
                    } else {
                        ResultEditText.this.cursorIndex = ((EditText) v).getSelectionStart();
                    }
                }
            });
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            removeTextChangedListener(this.textWatcher);
        }

        private TextWatcher textWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The line cap is checked first. If the layout does not exist yet it is skipped and
            // only the length is checked. Deleting text here fires this watcher again, and that
            // second pass finds the text within limits. Example: pasting to 3050 characters
            // deletes offsets 3000 to 3050.
            public void afterTextChanged(Editable s) {
                Layout layout = FloatingMathEditor.this.mResultEditText.getLayout();
                if (layout == null || layout.getLineCount() <= MAX_LINE_COUNT) {
                    if (s.length() > MAX_TEXT_LENGTH) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("FloatingMathEditor::mResultEditText.afterTextChanged Overflow (BEFORE length : ");
                        stringBuilder.append(s.length());
                        stringBuilder.append(")");
                        Log.d(TAG, stringBuilder.toString());
                        FloatingMathEditor.this.mResultEditText.getText().delete(MAX_TEXT_LENGTH, FloatingMathEditor.this.mResultEditText.length());
                        stringBuilder = new StringBuilder();
                        stringBuilder.append("FloatingMathEditor::mResultEditText.afterTextChanged Overflow (AFTER length : ");
                        stringBuilder.append(s.length());
                        stringBuilder.append(")");
                        Log.d(TAG, stringBuilder.toString());
                    }
                    return;
                }
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("FloatingMathEditor::mTextView.afterTextChanged Overflow (BEFORE lineCount : ");
                stringBuilder.append(layout.getLineCount());
                stringBuilder.append(")");
                Log.d(TAG, stringBuilder.toString());
                // getLineEnd(49) is the offset just past the 50th line. With 60 lines, everything
                // after it is deleted.
                int endPoint = layout.getLineEnd(MAX_LINE_COUNT - 1);
                FloatingMathEditor.this.mResultEditText.getText().delete(endPoint, FloatingMathEditor.this.mResultEditText.length());
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append("FloatingMathEditor::mResultEditText.afterTextChanged Overflow (AFTER lineCount : ");
                stringBuilder2.append(layout.getLineCount());
                stringBuilder2.append(")");
                Log.d(TAG, stringBuilder2.toString());
            }
        };

        @Override
        public boolean dispatchKeyEventPreIme(KeyEvent event) {
            // The constructors always set mContext, so this check passes whenever a context was
            // given; keys other than Back go to the normal dispatch.
            if (this.mContext != null) {
                // Back only drops focus from the field and is consumed before the input method
                // sees it.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    FloatingMathEditor.this.mResultEditText.clearFocus();
                    return true;
                }
            }
            return super.dispatchKeyEventPreIme(event);
        }

        /**
         * After a reset, the next focus gain places the caret at the end of the text.
         */
        public void resetCursor() {
            this.cursorIndex = 0;
        }
    }

    /**
     * Builds the whole view tree through updateLayout; the dark-theme flag picks theme 1,
     * otherwise theme 0.
     */
    public void construct(boolean isBetaUser, boolean isDarkTheme) {
        updateLayout(isBetaUser, isDarkTheme);
    }

    public void setListener(ActionListener listener) {
        this.mActionListener = listener;
    }

    /**
     * Does nothing before construct. Focus is cleared before it is requested, so the focus
     * listener runs again: the loss saves the caret and the gain restores it before the keyboard
     * is asked for.
     */
    public void requestTextFocus(boolean focus) {
        if (this.mResultEditText != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("FloatingMathEditor::requestTextFocus : ");
            stringBuilder.append(focus);
            Log.d(TAG, stringBuilder.toString());
            if (focus) {
                this.mResultEditText.clearFocus();
                this.mResultEditText.requestFocus();
                showKeyboard(true);
            } else {
                this.mResultEditText.clearFocus();
            }
        }
    }

    /**
     * Replaces the text with the given lines, putting a newline between them. ["a","b"] gives
     * "a\nb". It stops at the first null or empty entry and keeps what came before, so
     * ["a","","c"] leaves "a\n". Each append goes through the text watcher, so the caps apply.
     */
    public void setText(SpenObjectFormula object, ArrayList<String> stringList) {
        this.mCurObjectFormula = object;
        StringBuilder stringBuilder;
        this.mResultEditText.setText("");
        int size = stringList.size();
        for (int i = 0; i < size; i++) {
            String text = stringList.get(i);
            stringBuilder = new StringBuilder();
            stringBuilder.append("setText : ");
            stringBuilder.append(text);
            Log.d(TAG, stringBuilder.toString());
            if (text == null || text.isEmpty()) {
                this.mResultEditText.scrollTo(0, 0);
                Log.d(TAG, "FloatingMathEditor::setText() text is empty");
                return;
            }
            this.mResultEditText.append(text);
            // No newline after the last line, so the text does not end with an empty line.
            if (i < size - 1) {
                this.mResultEditText.append("\n");
            }
        }
    }

    /**
     * Only forgets the saved caret; the cast holds because updateLayout always creates the field
     * as a ResultEditText.
     */
    public void clearSpan() {
        Log.d(TAG, "FloatingMathEditor::clearSpan");
        ((ResultEditText) this.mResultEditText).resetCursor();
    }

    /**
     * The text is loaded before the rectangles. setRect reads the parent's size when a rectangle
     * is null, so the view must already be attached in that case.
     */
    public void showPreview(SpenObjectFormula object, ArrayList<String> stringList, RectF frameRect, RectF windowRect) {
        setText(object, stringList);
        setRect(frameRect, windowRect);
    }

    /**
     * Removes the inflated content, but mResultEditText still refers to the removed field.
     */
    public void close() {
        this.mCurObjectFormula = null;
        removeAllViews();
    }

    public boolean isTextFocused() {
        if (this.mResultEditText != null) {
            return this.mResultEditText.isFocused();
        }
        return false;
    }

    /**
     * Flag 1 is InputMethodManager.SHOW_IMPLICIT. Hiding toggles the keyboard only while the input
     * method manager reports it is active.
     */
    private void showKeyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager) this.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.showSoftInput(this.mResultEditText, 1);
        } else if (!show && imm.isActive()) {
            imm.toggleSoftInput(1, 0);
        }
    }

    /**
     * Moves the panel up so its bottom stays in the parent, then down if its top is above 0.
     * Example: parent 1000, height 300, y 800 gives y 700. Both checks use the Y read at the
     * start.
     */
    private void setInParent() {
        int parentHeight = ((View) getParent()).getHeight();
        float currentY = getY();
        if (getHeight() + currentY > ((float) parentHeight)) {
            setY((float) (parentHeight - getHeight()));
        }
        if (currentY < 0.0f) {
            setY(0.0f);
        }
    }

    /**
     * Order matters: theme first, then inflation, then the field is built and inserted, then the
     * buttons are wired.
     */
    private void updateLayout(boolean isBetaUser, boolean harmonized) {
        this.colorThemeUtil.setColorTheme(harmonized ? 1 : 0);
        View view = inflate(this.mContext, R.layout.sdk_floating_math_editor, null);
        this.mInnerView = (ConstraintLayout) view;
        addView(view);
        // On tablets the panel width is limited to a dimension resource and its height wraps its
        // content; setRect may later replace these params.
        if (SpenConfiguration.isTabletDevice(this.mContext)) {
            int maxWidth = this.mContext.getResources().getDimensionPixelSize(R.dimen.sdk_floating_convert_text_view_max_width);
            LayoutParams params = new LayoutParams(maxWidth, -2);
            this.mInnerView.setLayoutParams(params);
        }
        // Touch and hover events that reach the panel background are consumed here rather than
        // passed up to the parent.
        this.mInnerView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        this.mInnerView.setOnHoverListener(new OnHoverListener() {
            public boolean onHover(View v, MotionEvent event) {
                return true;
            }
        });
        this.mResultEditText = new ResultEditText(this.mContext);
        this.mResultEditText.setBackground(null);
        this.mResultEditText.setTypeface(Typeface.create("sec-roboto-light", 0));
        // Gravity 3 is Gravity.LEFT; the scroll bar style value is View.SCROLLBARS_INSIDE_INSET.
        this.mResultEditText.setGravity(3);
        this.mResultEditText.setOverScrollMode(0);
        this.mResultEditText.setScrollBarFadeDuration(0);
        this.mResultEditText.setScrollBarStyle(16777216);
        this.mResultEditText.setVerticalScrollBarEnabled(true);
        this.mResultEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mContext.getResources().getDimension(R.dimen.sdk_floating_convert_text_textview_font_size));
        this.mResultEditText.setPrivateImeOptions("disableDirectWriting=true;");
        // Full width with a fixed height from resources, so long text scrolls inside the field
        // instead of growing the panel.
        ConstraintLayout.LayoutParams layoutParamsText = new ConstraintLayout.LayoutParams(-1, this.mContext.getResources().getDimensionPixelSize(R.dimen.sdk_floating_convert_text_textview_height));
        layoutParamsText.endToStart = R.id.preview_close_btn;
        layoutParamsText.topToBottom = R.id.preview_setting_btn;
        layoutParamsText.topMargin = this.mContext.getResources().getDimensionPixelSize(R.dimen.sdk_floating_convert_text_setting_btn_margin_bottom);
        this.mResultEditText.setLayoutParams(layoutParamsText);
        ((ConstraintLayout) this.mInnerView.findViewById(R.id.top_constraint)).addView(this.mResultEditText, 2);
        // This asset typeface replaces the one set above and is the one the field keeps.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "hme/fonts/MathJax_AMS-Regular.otf");
        this.mResultEditText.setTypeface(typeface);
        ((Button) this.mInnerView.findViewById(R.id.preview_convert_btn)).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Log.d(FloatingMathEditor.TAG, "FloatingMathEditor::onClick() Convert btn clicked. mCurObjectFormula : " + FloatingMathEditor.this.mCurObjectFormula);
                if (FloatingMathEditor.this.mActionListener != null && FloatingMathEditor.this.mCurObjectFormula != null) {
                    ArrayList<String> resultList = new ArrayList();
                    // String.split drops trailing empty strings: "a\n\n" gives ["a"], while an
                    // empty field gives one empty string.
                    for (String line : FloatingMathEditor.this.mResultEditText.getText().toString().split("\n")) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("FloatingMathEditor::onClick() Result : ");
                        stringBuilder.append(line);
                        Log.d(FloatingMathEditor.TAG, stringBuilder.toString());
                        resultList.add(line);
                    }
                    FloatingMathEditor.this.mActionListener.onConvert(FloatingMathEditor.this.mCurObjectFormula, resultList);
                }
                FloatingMathEditor.this.mCurObjectFormula = null;
            }
        });
        ((Button) this.mInnerView.findViewById(R.id.preview_copy_btn)).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Log.d(FloatingMathEditor.TAG, "FloatingMathEditor::onClick() Copy btn clicked.");
                if (FloatingMathEditor.this.mActionListener != null) {
                    FloatingMathEditor.this.mActionListener.onCopy(FloatingMathEditor.this.mResultEditText.getText().toString());
                }
            }
        });
        ((ImageButton) this.mInnerView.findViewById(R.id.preview_close_btn)).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Log.d(FloatingMathEditor.TAG, "FloatingMathEditor::onClick() Close btn clicked.");
                FloatingMathEditor.this.mCurObjectFormula = null;
                if (FloatingMathEditor.this.mActionListener != null) {
                    FloatingMathEditor.this.mActionListener.onClose();
                }
            }
        });
        ((ImageButton) this.mInnerView.findViewById(R.id.preview_setting_btn)).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Log.d(FloatingMathEditor.TAG, "FloatingMathEditor::onClick() Setting btn clicked.");
                if (FloatingMathEditor.this.mActionListener != null) {
                    FloatingMathEditor.this.mActionListener.onSetting();
                }
                FloatingMathEditor.this.requestTextFocus(false);
            }
        });
    }

    /**
     * Runs on every layout pass. Horizontally the panel is centered in the parent and clamped at
     * 0: parent 1080 and width 800 give x 140. Vertical placement needs both rectangles, and
     * setInParent clamps the result at the end.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int currentWidth = r - l;
        int currentHeight = b - t;
        int parentWidth = ((View) getParent()).getWidth();
        int parentHeight = ((View) getParent()).getHeight();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("FloatingMathEditor::onLayout w: ");
        stringBuilder.append(currentWidth);
        stringBuilder.append(", h:");
        stringBuilder.append(currentHeight);
        stringBuilder.append(", parentWidth:");
        stringBuilder.append(parentWidth);
        stringBuilder.append(", parentHeight:");
        stringBuilder.append(parentHeight);
        Log.i(TAG, stringBuilder.toString());
        float x = ((float) (parentWidth - getWidth())) / 2.0f;
        if (x <= 0.0f) {
            x = 0.0f;
        }
        setX(x);
        if (!(this.mWindowRect == null || this.mFrameRect == null)) {
            // Copies are clamped so the stored rectangles are not changed; left and top are
            // clamped to 0 rather than to the window's edges.
            RectF windowRect = new RectF(this.mWindowRect);
            RectF frameRect = new RectF(this.mFrameRect);
            if (frameRect.left < 0.0f) {
                frameRect.left = 0.0f;
            }
            if (frameRect.top < 0.0f) {
                frameRect.top = 0.0f;
            }
            if (frameRect.right > windowRect.right) {
                frameRect.right = windowRect.right;
            }
            if (frameRect.bottom > windowRect.bottom) {
                frameRect.bottom = windowRect.bottom;
            }
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("FloatingMathEditor::onLayout frameRect: ");
            stringBuilder2.append(frameRect);
            stringBuilder2.append(", windowRect:");
            stringBuilder2.append(windowRect);
            Log.d(TAG, stringBuilder2.toString());
            int margin = getContext().getResources().getDimensionPixelSize(R.dimen.sdk_floating_convert_text_preview_horizontal_margin);
            float calcY = 0.0f;
            // Free space above and below the frame inside the window; the panel needs its height
            // plus two margins.
            float topDiff = frameRect.top - windowRect.top;
            float bottomDiff = windowRect.bottom - frameRect.bottom;
            StringBuilder stringBuilder3;
            // Place outside the frame if there is room, else inside it, else at the window's top or bottom edge
            if (topDiff >= ((float) (currentHeight + (margin * 2))) || bottomDiff >= ((float) (currentHeight + (margin * 2)))) {
                // The larger gap wins. Example: window 0 to 2000, frame 500 to 900, height 300,
                // margin 20: 340 is needed and there is 1100 below, so y is 920.
                if (topDiff > bottomDiff) {
                    calcY = (frameRect.top - ((float) currentHeight)) - ((float) margin);
                } else {
                    calcY = frameRect.bottom + ((float) margin);
                }
                stringBuilder3 = new StringBuilder();
                stringBuilder3.append("FloatingMathEditor::onLayout 1. Out of frame : y = ");
                stringBuilder3.append(calcY);
                Log.d(TAG, stringBuilder3.toString());
            } else if ((windowRect.height() - topDiff) - bottomDiff >= ((float) (currentHeight + (margin * 2)))) {
                if (topDiff > bottomDiff) {
                    calcY = frameRect.top + ((float) margin);
                } else {
                    calcY = (frameRect.bottom - ((float) currentHeight)) - ((float) margin);
                }
                stringBuilder3 = new StringBuilder();
                stringBuilder3.append("FloatingMathEditor::onLayout 2. In frame frame : y = ");
                stringBuilder3.append(calcY);
                Log.d(TAG, stringBuilder3.toString());
            } else {
                if (topDiff > bottomDiff) {
                    // Here the window's top and bottom are measured from 0 using its height, not
                    // its top and bottom coordinates.
                    calcY = (float) margin;
                } else {
                    calcY = (windowRect.height() - ((float) currentHeight)) - ((float) margin);
                }
                stringBuilder3 = new StringBuilder();
                stringBuilder3.append("FloatingMathEditor::onLayout 3. Top or Bot on window : y = ");
                stringBuilder3.append(calcY);
                Log.d(TAG, stringBuilder3.toString());
            }
            // A negative result from the cases above, such as a frame near the top, is raised to
            // 0.
            if (calcY <= 0.0f) {
                calcY = 0.0f;
            }
            setY(calcY);
        }
        setInParent();
    }

    /**
     * A null rectangle becomes the parent's bounds and reuses any RectF already held; a non-null
     * one is stored by reference. With a null frame and a null window both equal the parent, both
     * gaps are 0, and onLayout puts the panel at the bottom of the frame when it fits.
     */
    public void setRect(RectF frameRect, RectF windowRect) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("FloatingMathEditor::setRect frameRect: ");
        stringBuilder.append(frameRect);
        stringBuilder.append(", windowRect:");
        stringBuilder.append(windowRect);
        Log.i(TAG, stringBuilder.toString());
        if (windowRect == null) {
            if (this.mWindowRect == null) {
                this.mWindowRect = new RectF();
            }
            int parentHeight = ((View) getParent()).getHeight();
            int parentWidth = ((View) getParent()).getWidth();
            this.mWindowRect.set(0.0f, 0.0f, (float) parentWidth, (float) parentHeight);
        } else {
            this.mWindowRect = windowRect;
        }
        if (!this.mWindowRect.isEmpty()) {
            // Sets the panel width to the window width, truncated by the cast (1079.6 becomes
            // 1079), and replaces the tablet width set in updateLayout.
            this.mInnerView.setLayoutParams(new LayoutParams((int) this.mWindowRect.width(), -2));
        }
        if (frameRect == null) {
            if (this.mFrameRect == null) {
                this.mFrameRect = new RectF();
            }
            int parentHeight = ((View) getParent()).getHeight();
            int parentWidth = ((View) getParent()).getWidth();
            this.mFrameRect.set(0.0f, 0.0f, (float) parentWidth, (float) parentHeight);
        } else {
            // Kept by reference, so later changes made by the caller show up in the next onLayout.
            this.mFrameRect = frameRect;
        }
    }
}
