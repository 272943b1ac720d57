/*
 * Builds one button for each pen name and keeps the names and buttons in two parallel lists, whose
 * positions are what the selected index refers to. A click goes through onPenClicked: in view type
 * 1 it switches the open or closed mode, then moves the selection, reshows the buttons and tells
 * the action listener. setPenInfo colours a pen's swatch and selects that pen, adding the pen
 * first if its name is unknown. updateVisibility runs after changes of list, selection or mode, so
 * the shown buttons follow the current state.
 */
package com.samsung.android.sdk.pen.setting.drawing;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The brush's bar of pens. In view type 1 (phones) it shows only the selected pen until that pen is
 * clicked, which opens the bar (mode 2) with all pens; choosing a pen closes it again (mode 1).
 * In view type 2 all pens always show.
 */
public class SpenBrushPenTypeLayout extends LinearLayout implements SpenBrushPenLayoutInterface {
    public static final int MODE_CLOSED = 1;
    public static final int MODE_OPENED = 2;

    /** Told when the bar opens (mode 2) or closes (mode 1). */
    public interface OnModeChangeListener {
        void onModeChanged(int mode);
    }

    /**
     * Only 1 hides the unselected pens while the bar is closed; any other value shows every pen.
     */
    private final int mViewType;
    /**
     * Parallel to mPenButtons: index i of both lists is the same pen.
     */
    private final List<String> mPenNames = new ArrayList<>();
    private final List<Button> mPenButtons = new ArrayList<>();
    /**
     * -1 means no pen is selected; setPenList resets it, and a click or setPenInfo sets it.
     */
    private int mSelected = -1;
    private int mMode = MODE_CLOSED;
    /**
     * 0 or less gives each button its own width; a value above 0 becomes each button's layout
     * weight. heightRatio is not stored.
     */
    private float mWidthRatio;
    private OnActionListener mActionListener;
    private OnModeChangeListener mModeChangeListener;
    private View.OnLongClickListener mPenLongClickListener;

    public SpenBrushPenTypeLayout(Context context, int viewType) {
        super(context);
        mViewType = viewType;
    }

    @Override
    public void setActionListener(OnActionListener listener) {
        mActionListener = listener;
    }

    @Override
    public OnActionListener getActionListener() {
        return mActionListener;
    }

    public void setViewModeChangeListener(OnModeChangeListener listener) {
        mModeChangeListener = listener;
    }

    /** Told when a pen is pressed long. */
    public void setPenLongClickListener(View.OnLongClickListener listener) {
        mPenLongClickListener = listener;
    }

    @Override
    public void setPenList(List<String> penList) {
        // Views and both lists are cleared together so the indexes stay matched; the selection
        // resets because old positions no longer apply.
        removeAllViews();
        mPenNames.clear();
        mPenButtons.clear();
        mSelected = -1;
        for (String name : penList) {
            addPen(name);
        }
    }

    private int addPen(String penName) {
        Button button = new Button(getContext());
        // The label is the text after the last dot, so "...preload.Pencil3" shows "Pencil3"; a
        // name without a dot shows in full, because lastIndexOf gives -1.
        button.setText(penName.substring(penName.lastIndexOf('.') + 1));
        button.setContentDescription(penName);
        // Each button gets its own drawable so one pen can be coloured alone; setPenInfo casts the
        // background back to GradientDrawable, so it must stay that type.
        GradientDrawable swatch = new GradientDrawable();
        button.setBackground(swatch);
        button.setOnClickListener(v -> onPenClicked(penName));
        // Returns false when no long-click listener is set, so the press is not consumed.
        button.setOnLongClickListener(v -> mPenLongClickListener != null && mPenLongClickListener.onLongClick(v));
        mPenNames.add(penName);
        mPenButtons.add(button);
        addView(button, penParams());
        updateVisibility();
        // The new pen's position, which setPenInfo uses to select it.
        return mPenNames.size() - 1;
    }

    private LayoutParams penParams() {
        return mWidthRatio > 0 ? new LayoutParams(0, LayoutParams.MATCH_PARENT, mWidthRatio)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private void onPenClicked(String penName) {
        // With duplicate names, the first match wins.
        int position = mPenNames.indexOf(penName);
        boolean wasSelected = position == mSelected;
        if (mViewType == 1) {
            // Clicking the selected pen while the bar is closed opens it; any other click closes
            // it, including choosing another pen from the open bar.
            setMode(wasSelected && mMode == MODE_CLOSED ? MODE_OPENED : MODE_CLOSED);
        }
        mSelected = position;
        updateVisibility();
        if (mActionListener != null) {
            mActionListener.onPenClicked(penName, wasSelected);
        }
    }

    private void setMode(int mode) {
        // The listener hears only real changes of mode.
        if (mMode == mode) {
            return;
        }
        mMode = mode;
        if (mModeChangeListener != null) {
            mModeChangeListener.onModeChanged(mode);
        }
    }

    private void updateVisibility() {
        for (int i = 0; i < mPenButtons.size(); i++) {
            // For example, in view type 1, closed, with pen 2 selected, only button 2 shows; with
            // -1 selected, no button shows.
            boolean shown = mViewType != 1 || mMode == MODE_OPENED || i == mSelected;
            mPenButtons.get(i).setVisibility(shown ? VISIBLE : GONE);
            mPenButtons.get(i).setSelected(i == mSelected);
        }
    }

    @Override
    public void setPenInfo(String penName, int color) {
        if (penName == null) {
            return;
        }
        int position = mPenNames.indexOf(penName);
        if (position < 0) {
            position = addPen(penName);
        }
        ((GradientDrawable) mPenButtons.get(position).getBackground()).setColor(color);
        mSelected = position;
        updateVisibility();
    }

    @Override
    public int getPenCount() {
        return mPenNames.size();
    }

    @Override
    public int getSelectedPenPosition() {
        return mSelected;
    }

    @Override
    public void setPenLayoutRatio(float widthRatio, float heightRatio) {
        mWidthRatio = widthRatio;
        for (Button button : mPenButtons) {
            button.setLayoutParams(penParams());
        }
    }

    /** Turns the pens' labels to the device's rotation. */
    public void setPenRotation(int angle) {
        for (Button button : mPenButtons) {
            // Opposite sign to the angle, so an angle of 90 turns each label by -90 degrees.
            button.setRotation(-angle);
        }
    }

    @Override
    public void close() {
        // Only listeners are dropped; the buttons and lists stay in place.
        mActionListener = null;
        mModeChangeListener = null;
        mPenLongClickListener = null;
        for (Button button : mPenButtons) {
            button.setOnClickListener(null);
            button.setOnLongClickListener(null);
        }
    }
}
