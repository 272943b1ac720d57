/*
 * Builds its controls in code: a radio group of the two erase types, a seek bar for the area
 * eraser's size, and a highlighter-only switch. Each control's listener reports to the single
 * action listener unless mUpdating is set, which setValues holds while it shows values from the
 * caller. The size slider is enabled only while erasing by area, and the type, target and size are
 * read straight from the controls' states.
 */
package com.samsung.android.sdk.pen.setting.remover;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;

import com.samsung.android.spen.R;

/**
 * The eraser's settings: erase by area (type 0, with the eraser's size) or by line (type 1), and
 * whether only highlighter strokes are erased (target 1) or all (target 0). Only the user's
 * changes are reported.
 */
public class SpenRemoverLayout extends LinearLayout {
    public interface OnActionListener {
        void onTargetChanged(int target);

        void onTypeChanged(int typeId);

        void onSizeChanged(float size);
    }

    /** The eraser sizes, in the steps of the size slider. */
    static final float MIN_SIZE = 1.0f;
    /**
     * Progress runs from 0 to 99, so getSize gives 1 to 100 in steps of one.
     */
    static final int SIZE_STEPS = 99;

    private final RadioGroup mTypeGroup;
    private final RadioButton mByArea;
    private final RadioButton mByLine;
    private final SeekBar mSizeSlider;
    private final Switch mHighlighterOnly;
    private OnActionListener mActionListener;
    /**
     * True only inside setValues, so control changes made there are not reported.
     */
    private boolean mUpdating;

    public SpenRemoverLayout(Context context) {
        this(context, null);
    }

    public SpenRemoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTypeGroup = new RadioGroup(context);
        mTypeGroup.setId(R.id.remover_radio_group);
        mByArea = new RadioButton(context);
        mByArea.setId(R.id.remover_radio_button_1);
        mByArea.setText(R.string.pen_string_erase_by_area);
        mTypeGroup.addView(mByArea);
        mByLine = new RadioButton(context);
        mByLine.setId(R.id.remover_radio_button_2);
        mByLine.setText(R.string.pen_string_erase_by_line);
        mTypeGroup.addView(mByLine);
        // The radio group also calls this when setValues or the constructor checks a button, so
        // the slider's enabled state follows the type even when nothing is reported.
        mTypeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            updateSizeEnabled();
            if (!mUpdating && mActionListener != null) {
                mActionListener.onTypeChanged(getType());
            }
        });
        addView(mTypeGroup);
        mSizeSlider = new SeekBar(context);
        mSizeSlider.setId(R.id.remover_cutter_seekbar);
        mSizeSlider.setMax(SIZE_STEPS);
        mSizeSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // mUpdating, not fromUser, decides the report, so a setProgress made outside
                // setValues is still reported.
                if (!mUpdating && mActionListener != null) {
                    mActionListener.onSizeChanged(getSize());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        addView(mSizeSlider);
        mHighlighterOnly = new Switch(context);
        mHighlighterOnly.setId(R.id.remover_cutter_switch);
        mHighlighterOnly.setText(R.string.pen_string_eraser_highlight_only);
        mHighlighterOnly.setOnCheckedChangeListener((CompoundButton button, boolean isChecked) -> {
            if (!mUpdating && mActionListener != null) {
                mActionListener.onTargetChanged(getTarget());
            }
        });
        addView(mHighlighterOnly);
        // Checking by line runs the group listener before any action listener can be set, so the
        // layout starts at type 1 with the slider disabled and reports nothing.
        mByLine.setChecked(true);
    }

    private void updateSizeEnabled() {
        mSizeSlider.setEnabled(getType() == 0);
    }

    public int getType() {
        // Any state other than by area counts as by line.
        return mByArea.isChecked() ? 0 : 1;
    }

    public int getTarget() {
        return mHighlighterOnly.isChecked() ? 1 : 0;
    }

    public float getSize() {
        return MIN_SIZE + mSizeSlider.getProgress();
    }

    /** Shows the values without reporting them. */
    public void setValues(int type, int target, float size) {
        // Any type but 0 shows by line, and any target but 1 leaves the switch off.
        mUpdating = true;
        (type == 0 ? mByArea : mByLine).setChecked(true);
        mHighlighterOnly.setChecked(target == 1);
        // The size is rounded to a slider step and the seek bar keeps progress within 0 to 99, so
        // size 20.4 shows as 20 and a size below 1 shows as 1.
        mSizeSlider.setProgress(Math.round(size - MIN_SIZE));
        // Called directly because checking an already checked button does not run the group
        // listener.
        updateSizeEnabled();
        mUpdating = false;
    }

    /** Whether the highlighter-only switch is offered. */
    public void setTargetVisible(boolean visible) {
        mHighlighterOnly.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Whether the choice of erasing by area or by line is offered. */
    public void setTypeVisible(boolean visible) {
        mTypeGroup.setVisibility(visible ? VISIBLE : GONE);
    }

    public OnActionListener getActionListener() {
        return mActionListener;
    }

    public void setActionListener(OnActionListener listener) {
        mActionListener = listener;
    }
}
