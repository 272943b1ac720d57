/*
 * Builds a debug panel of toggle buttons for pen writing options, plus a touch offset used when
 * measuring latency. The constructor inflates the layout, binds the buttons, sets their labels
 * from the initial states and wires click handlers. A tri-state option whose state is Unsupported
 * gets a disabled button and no handler; otherwise a click flips On/Off, refreshes the label and
 * reports the new value to the Listener. The offset chosen in a dialog is applied to every touch
 * this panel receives, and the close button removes the panel from its parent.
 */
package com.samsung.android.sdk.pen.engine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.samsung.android.sdk.pen.view.gesture.SpenGesture;
import com.samsung.android.spen.R;

public class SpenWritingOptionView extends LinearLayout {
    private static final String TAG = "SpenWritingOptionView";

    public enum WritingOptionState {
        On,
        Off,
        Unsupported,
    }

    public interface Listener {
        void onFrontBufferRenderingEnabled(boolean enabled);
        void onPredictionEnabled(boolean enabled);
        void onDVFSEnabled(boolean enabled);
        void onMeasureMode(boolean enabled);
    }

    /**
     * This listener is dereferenced on every click of the three tri-state buttons and the measure
     * button.
     */
    private Listener mListener = null;
    private final Button mFrontBufferRenderingButton;
    private final Button mPredictionButton;
    private final Button mDVFSButton;
    private final Button mMeasureButton;
    private final Button mPalmRejectionButton;
    private final Button mTouchOffsetButton;
    private WritingOptionState mFrontBufferRenderingState;
    private WritingOptionState mPredictionState;
    private WritingOptionState mDVFSState;

    /**
     * This is true while gestures are enabled, which the measure button label shows as "Measure
     * mode off".
     */
    private boolean mIsGestureEnable = true;
    private boolean mPalmRejectionEnabled = true;
    /**
     * The pixel offset applied in onTouchEvent has each axis a multiple of 10 in -100..100; (0,0)
     * means no offset is applied.
     */
    private Point mTouchOffset = new Point();
    /**
     * These are picker indices (0..20) last confirmed in the dialog, not pixel values; they are
     * kept so the dialog reopens at the same selection.
     */
    private Point mPreTouchPosition = new Point();

    public SpenWritingOptionView(Context context, WritingOptionState frontBufferRendingState,
            WritingOptionState prediction, WritingOptionState dvfsState, Listener listener) {
        super(context);

        mListener = listener;

        // Inflation must run before the findViewById calls, because those look up children of the
        // inflated layout.
        inflateViews(context);

        mFrontBufferRenderingButton = findViewById(R.id.writingoption_fbr_button);
        mPredictionButton = findViewById(R.id.writingoption_prediction_button);
        mDVFSButton = findViewById(R.id.writingoption_dvfs_button);
        mMeasureButton = findViewById(R.id.writingoption_measure_button);
        mPalmRejectionButton = findViewById(R.id.writingoption_palm_rejection_button);
        mTouchOffsetButton = findViewById(R.id.writingoption_offset_button);

        // States are stored before the label setters run, because each setter switches on its
        // state and a null state would throw there.
        mFrontBufferRenderingState = frontBufferRendingState;
        mPredictionState = prediction;
        mDVFSState = dvfsState;
        setFrontBufferRenderingButtonText();
        setPredictionButtonText();
        setDVFSButtonText();
        setMeasureButtonText();
        setPalmRejectionButtonText();
        setTouchOffsetButtonText();
        // An Unsupported option keeps a disabled button with no click handler, so its state never
        // changes after construction.
        if (mFrontBufferRenderingState == WritingOptionState.Unsupported) {
            mFrontBufferRenderingButton.setEnabled(false);
        } else {
            mFrontBufferRenderingButton.setEnabled(true);
            mFrontBufferRenderingButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any state other than On becomes On; Unsupported cannot reach here, because
                    // this handler is attached only for other states.
                    if (mFrontBufferRenderingState == WritingOptionState.On) {
                        mFrontBufferRenderingState = WritingOptionState.Off;
                    } else {
                        mFrontBufferRenderingState = WritingOptionState.On;
                    }
                    setFrontBufferRenderingButtonText();
                    mListener.onFrontBufferRenderingEnabled(mFrontBufferRenderingState == WritingOptionState.On);
                }
            });
        }
        if (mPredictionState == WritingOptionState.Unsupported) {
            mPredictionButton.setEnabled(false);
        } else {
            mPredictionButton.setEnabled(true);
            mPredictionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPredictionState == WritingOptionState.On) {
                        mPredictionState = WritingOptionState.Off;
                    } else {
                        mPredictionState = WritingOptionState.On;
                    }
                    setPredictionButtonText();
                    mListener.onPredictionEnabled(mPredictionState == WritingOptionState.On);
                }
            });
        }
        if (mDVFSState == WritingOptionState.Unsupported) {
            mDVFSButton.setEnabled(false);
        } else {
            mDVFSButton.setEnabled(true);
            mDVFSButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDVFSState == WritingOptionState.On) {
                        mDVFSState = WritingOptionState.Off;
                    } else {
                        mDVFSState = WritingOptionState.On;
                    }
                    setDVFSButtonText();
                    mListener.onDVFSEnabled(mDVFSState == WritingOptionState.On);
                }
            });
        }

        // This toggles gesture handling globally through SpenGesture and passes the new gesture
        // flag, not the measure-mode label value, to the listener.
        mMeasureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsGestureEnable = !mIsGestureEnable;
                setMeasureButtonText();
                SpenGesture.setGestureEnabled(mIsGestureEnable);
                mListener.onMeasureMode(mIsGestureEnable);
            }
        });

        mPalmRejectionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the flag and label change here; no listener call is made for palm
                // rejection.
                mPalmRejectionEnabled = !mPalmRejectionEnabled;
                setPalmRejectionButtonText();
            }
        });

        mTouchOffsetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTouchOffsetDialog();
            }
        });

        Button closeButton = (Button) findViewById(R.id.writingoption_close_button);        
        // The panel is captured in a local because, inside the anonymous listener, this refers to
        // the listener rather than the panel.
        final SpenWritingOptionView view = this;
        closeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // getParent resolves to the panel's parent, for example the group that setParent
                // added it to.
                ViewGroup parent = (ViewGroup)getParent();
                parent.removeView(view);
            }
        });
    }

    /**
     * The panel is added as a sibling of parentView, inside parentView's own parent, which must be
     * a ViewGroup.
     */
    public void setParent(View parentView) {
        ViewGroup parent = (ViewGroup) parentView.getParent();
        parent.addView(this);
    }

    private void inflateViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.writing_option_view, this);
    }

    /**
     * Labels are refreshed after every state change so they mirror the current state.
     */
    private void setFrontBufferRenderingButtonText() {
        switch (mFrontBufferRenderingState) {
            case On:
                mFrontBufferRenderingButton.setText("Front Buffer Rendering ON");
                break;

            case Off:
                mFrontBufferRenderingButton.setText("Front Buffer Rendering OFF");
                break;

            case Unsupported:
                mFrontBufferRenderingButton.setText("Front Buffer Rendering is Unsupported");
                break;
        }
    }

    private void setPredictionButtonText() {
        switch (mPredictionState) {
            case On:
                mPredictionButton.setText("Prediction ON");
                break;

            case Off:
                mPredictionButton.setText("Prediction OFF");
                break;

            case Unsupported:
                mPredictionButton.setText("Prediction is Unsupported");
                break;
        }
    }

    private void setDVFSButtonText() {
        switch (mDVFSState) {
            case On:
                mDVFSButton.setText("DVFS ON");
                break;

            case Off:
                mDVFSButton.setText("DVFS OFF");
                break;

            case Unsupported:
                mDVFSButton.setText("DVFS is Unsupported");
                break;
        }
    }

    private void setMeasureButtonText() {
        if (mIsGestureEnable) {
            mMeasureButton.setText("Measure mode off");
        } else {
            mMeasureButton.setText("Measure mode on");
        }
    }

    private void setPalmRejectionButtonText() {
        if (mPalmRejectionEnabled) {
            mPalmRejectionButton.setText("Palm rejection on");
        } else {
            mPalmRejectionButton.setText("Palm rejection off");
        }
    }

    private void setTouchOffsetButtonText() {
        mTouchOffsetButton.setText("Adjust touch offset");
    }

    private void showTouchOffsetDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Picker values 0..10 map to 0..100, values 11..20 map to -100..-10
        final NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                int tmpValue = value;
                // For example, index 3 formats as 30, index 10 as 100, and index 15 becomes -6 and
                // formats as -60.
                if (tmpValue > 10) {
                    tmpValue = value - 21;
                }
                return String.valueOf(tmpValue*10);
            }
        };

        builder.setTitle("Input offset X and Y");
        final View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.writing_option_touchoffset, null);
        final NumberPicker offsetX = (NumberPicker)dialogView.findViewById(R.id.offsetX);
        offsetX.setFormatter(formatter);
        offsetX.setMinValue(0);
        offsetX.setMaxValue(20);
        // Wrapping makes the sequence circular, so scrolling past -10 (index 20) lands on 0 (index
        // 0) and each step changes the offset by 10.
        offsetX.setWrapSelectorWheel(true);
        // The picker starts from the last confirmed index, which is 0 on first use.
        offsetX.setValue(mPreTouchPosition.x);
        final NumberPicker offsetY = (NumberPicker)dialogView.findViewById(R.id.offsetY);
        offsetY.setFormatter(formatter);
        offsetY.setMinValue(0);
        offsetY.setMaxValue(20);
        offsetY.setWrapSelectorWheel(true);
        offsetY.setValue(mPreTouchPosition.y);

        builder.setView(dialogView);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The raw indices are stored for the next dialog, then each is converted through
                // the formatter string and parsed back to an int to get the pixel offset; for
                // example, index 12 gives -90.
                mPreTouchPosition.set(offsetX.getValue(), offsetY.getValue());
                mTouchOffset.set(Integer.parseInt(formatter.format(offsetX.getValue())), Integer.parseInt(formatter.format(offsetY.getValue())));
                Log.i(TAG, "TouchOffset : " + mTouchOffset + ", PreTouchPosition : "+mPreTouchPosition);
            }
        });

        builder.show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no offset, the event is not consumed and goes on to whatever handles it next.
        if (mTouchOffset.x == 0 && mTouchOffset.y == 0) {
            return false;
        }
        Log.i(TAG, "It just use to measure latency!!!!!");
        // The event coordinates are shifted in place by the chosen offset; returning true then
        // consumes the event, so this panel keeps receiving the rest of the gesture.
        event.offsetLocation(mTouchOffset.x, mTouchOffset.y);

        return true;
    }

}
