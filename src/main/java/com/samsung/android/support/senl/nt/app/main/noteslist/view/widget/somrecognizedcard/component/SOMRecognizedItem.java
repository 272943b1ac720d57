/*
 * Shows one recognized-text entry as a card with the text, its last-modified date and an arrow
 * that opens the note; selection and note opening go through a Contract set by the host. decorate
 * fills the views from a SOMRecognizedInfo, and decorateSelectedState switches between showing the
 * date and showing the arrow. A click on the card toggles its selection unless text is selected in
 * the info view, and a click on the arrow clears the selection and opens the note. The touch
 * listener records which tool type ended the last gesture so onNoteSelected can report it, and it
 * forwards touches on the info view to the card.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.widget.somrecognizedcard.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.SOMRecognizedInfo;
import com.samsung.android.support.senl.nt.base.common.displaydata.ContentUtils;

public class SOMRecognizedItem extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

    private String mUuid;
    private SOMRecognizedInfoTextView mInfoView;
    private TextView mDateView;
    private View mDateDummyView;
    private ImageView mArrowNoteSelectView;
    /**
     * Every call into the contract is guarded, so with no contract set, clicks do nothing and
     * isSelectedHolder reports false.
     */
    private Contract mContract;

    /**
     * Tool type of the most recent gesture, updated in onTouch and passed to
     * Contract.onNoteSelected; it starts as finger.
     */
    private int mToolType = MotionEvent.TOOL_TYPE_FINGER;

    public SOMRecognizedItem(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SOMRecognizedItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SOMRecognizedItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(@NonNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.som_recognized_item_view, this, true);
        setOnClickListener(this);
        setOnTouchListener(this);
        mInfoView = findViewById(R.id.som_recognized_item_info_view);
        mInfoView.setOnTouchListener(this);
        mDateView = findViewById(R.id.som_recognized_item_date_view);
        mDateDummyView = findViewById(R.id.som_recognized_item_date_dummy_view);
        mArrowNoteSelectView = findViewById(R.id.som_recognized_item_note_select);
        mArrowNoteSelectView.setOnClickListener(this);
        String descriptionAndTooltip = getResources().getString(R.string.som_recognized_item_open_note);
        mArrowNoteSelectView.setContentDescription(descriptionAndTooltip);
        ViewCompat.getInstance().setTooltipText(mArrowNoteSelectView, descriptionAndTooltip);
    }

    private boolean isSelectedHolder(String uuid) {
        return mContract == null ? false : mContract.isSelectedHolder(uuid);
    }

    private void onNoteSelected() {
        if (mContract == null) {
            return;
        }
        mContract.onNoteSelected(mUuid, mToolType);
    }

    private void setSelectedState(String uuid, boolean selected) {
        if (mContract == null) {
            return;
        }
        mContract.setSelectedState(uuid, selected);
    }

    public void decorate(SOMRecognizedInfo item) {
        mUuid = item.getUuid();
        mInfoView.setText(item.getTextInfo());
        mDateView.setText(ContentUtils.getDate(mDateView.getContext(), item.getLastModifiedTime()));
        decorateSelectedState(item);
    }

    public void decorateSelectedState(SOMRecognizedInfo item) {
        boolean selected = item.isSelected();
        setSelected(item.isSelected());
        // A selected item removes the date and its spacer and shows the arrow; an unselected item
        // hides the arrow with INVISIBLE rather than GONE, so the arrow keeps its space in the
        // layout.
        mDateView.setVisibility(selected ? GONE : VISIBLE);
        mDateDummyView.setVisibility(selected ? GONE : VISIBLE);
        mArrowNoteSelectView.setVisibility(selected ? VISIBLE : INVISIBLE);
        // In right-to-left locales the arrow is turned 180 degrees so it points the other way.
        mArrowNoteSelectView.setRotation(LocaleUtils.isRTLMode() ? 180f : 0);
    }

    public boolean hasTextSelection() {
        return mInfoView.hasSelection();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.som_recognized_item_note_select) {
            setSelectedState(mUuid, false);
            onNoteSelected();
        } else if (hasTextSelection()) {
            return;
        } else {
            // Toggles the selection: if the contract reports this uuid as selected, it is
            // deselected; otherwise it is selected.
            boolean selectedHolder = isSelectedHolder(mUuid);
            setSelectedState(mUuid, !selectedHolder);
        }
    }

    @Override
    public boolean onTouch(@NonNull View view, @NonNull MotionEvent event) {
        int viewId = view.getId();
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            // The tool type is read from the last pointer index, so a finger release records
            // TOOL_TYPE_FINGER and a stylus release records TOOL_TYPE_STYLUS.
            mToolType = event.getToolType(event.getPointerCount() - 1);
        } else if (action == MotionEvent.ACTION_DOWN
                && MotionEvent.TOOL_TYPE_MOUSE == event.getToolType(event.getPointerCount() - 1)) {
            // A mouse press is recorded as early as ACTION_DOWN.
            mToolType = MotionEvent.TOOL_TYPE_MOUSE;
        }
        if (viewId == R.id.som_recognized_item_info_view) {
            // The button state must equal exactly one stylus button; with both pressed, neither
            // comparison matches and the touch is forwarded as usual.
            if (event.getButtonState() == MotionEvent.BUTTON_STYLUS_PRIMARY
                    || event.getButtonState() == MotionEvent.BUTTON_STYLUS_SECONDARY) {
                if (isPressed()) {
                    // setAction changes the shared event object, so once this listener returns
                    // false, the info view's own handling also receives it as ACTION_CANCEL.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    view.clearFocus();
                    onTouchEvent(event);
                }
            } else {
                // Forwarding to the card's onTouchEvent lets touches on the text drive the card's
                // pressed state and click handling.
                onTouchEvent(event);
            }
        }
        // Returning false lets the touched view's own onTouchEvent run after this listener.
        return false;
    }

    public interface Contract {

        boolean isSelectedHolder(String uuid);

        void setSelectedState(String uuid, boolean selected);

        void onNoteSelected(String uuid, int toolType);
    }

    public void setContract(Contract contract) {
        mContract = contract;
    }
}
