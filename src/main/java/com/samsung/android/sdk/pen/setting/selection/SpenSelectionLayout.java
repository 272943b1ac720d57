/*
 * Builds the selection settings panel in code: a radio group with a lasso button and a rectangle
 * button, and below it a switch for partly covered objects. getInfo reads both controls into a new
 * SpenSettingSelectionInfo, and setInfo writes one back into them. Both change listeners forward
 * to the OnActionListener, but not while setInfo runs: the mUpdating flag holds them back so that
 * updates from code are not reported as the user's.
 */
package com.samsung.android.sdk.pen.setting.selection;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;
import com.samsung.android.spen.R;

/**
 * The selection tool's settings: lasso (type 0) or rectangle (type 1), and whether objects only
 * partly inside the selection are selected too. Only the user's changes are reported.
 */
public class SpenSelectionLayout extends LinearLayout {
    public interface OnActionListener {
        void onSelectionChanged(int type);

        void onSelectionOptionChanged(boolean includePartiallySelected);
    }

    private final RadioGroup mTypeGroup;
    private final RadioButton mLasso;
    private final RadioButton mRectangle;
    private final Switch mPartiallySelected;
    private OnActionListener mActionListener;
    /**
     * True only inside setInfo; both change listeners check it so that setting the controls from
     * code does not call the action listener.
     */
    private boolean mUpdating;

    public SpenSelectionLayout(Context context) {
        this(context, null);
    }

    public SpenSelectionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTypeGroup = new RadioGroup(context);
        mTypeGroup.setId(R.id.selection_radio_group);
        mLasso = radio(R.id.selection_radio_button_lasso, R.string.pen_string_lasso);
        mRectangle = radio(R.id.selection_radio_button_rect, R.string.pen_string_rectangle);
        // The checkedId argument is ignored; the type is read back from the rectangle button
        // through getType.
        mTypeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (!mUpdating && mActionListener != null) {
                mActionListener.onSelectionChanged(getType());
            }
        });
        addView(mTypeGroup);
        mPartiallySelected = new Switch(context);
        mPartiallySelected.setId(R.id.partially_selected_switch);
        mPartiallySelected.setText(R.string.pen_string_include_partially_selected_objects);
        mPartiallySelected.setOnCheckedChangeListener((CompoundButton button, boolean isChecked) -> {
            if (!mUpdating && mActionListener != null) {
                mActionListener.onSelectionOptionChanged(isChecked);
            }
        });
        addView(mPartiallySelected);
        // Lasso starts checked; the group listener is already attached, but mActionListener is
        // still null here, so nothing is reported.
        mLasso.setChecked(true);
    }

    /**
     * Adds the button to mTypeGroup, so mTypeGroup must exist before this is called, as it does in
     * the constructor.
     */
    private RadioButton radio(int id, int textId) {
        RadioButton button = new RadioButton(getContext());
        button.setId(id);
        button.setText(textId);
        mTypeGroup.addView(button);
        return button;
    }

    /**
     * 1 when the rectangle button is checked, otherwise 0 (lasso).
     */
    private int getType() {
        return mRectangle.isChecked() ? 1 : 0;
    }

    public SpenSettingSelectionInfo getInfo() {
        SpenSettingSelectionInfo info = new SpenSettingSelectionInfo();
        info.type = getType();
        info.includePartiallySelected = mPartiallySelected.isChecked();
        return info;
    }

    public void setInfo(SpenSettingSelectionInfo info) {
        mUpdating = true;
        (info.type == 1 ? mRectangle : mLasso).setChecked(true);
        mPartiallySelected.setChecked(info.includePartiallySelected);
        mUpdating = false;
    }

    public void setActionListener(OnActionListener listener) {
        mActionListener = listener;
    }

    /**
     * Drops the listener, so later user changes reach no one; the controls keep their state.
     */
    public void close() {
        mActionListener = null;
    }
}
