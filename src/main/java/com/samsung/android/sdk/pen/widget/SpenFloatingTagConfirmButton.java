package com.samsung.android.sdk.pen.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.spen.R;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

/**
 * SpenFloatingTagConfirmButton is a floating bubble button that asks the user to confirm a tag.
 */
public class SpenFloatingTagConfirmButton extends RelativeLayout {

    private static final String TAG = "FloatingTagButton";

    /**
     * The listener interface for receiving the result of SpenFloatingTagConfirmButton.
     * The class that is interested to receive the result of SpenFloatingTagConfirmButton
     * should register itself to this button as the
     * <code>ActionListener</code> with
     * overriding the <code>onConfirmed</code> method.
     */
    public interface ActionListener {
        /**
         * Called when the user clicked the button or the button was hidden.
         *
         * @param confirmed is user selection.
         */
        void onConfirmed(boolean confirmed);
    }

    private static final boolean SUPPORT_TOOLTIP = Build.VERSION.SDK_INT > Build.VERSION_CODES.O;

    private RelativeLayout mView = null;
    private ImageView mBubbleTopView = null;
    private ImageView mBubbleBottomView = null;
    private Boolean mIsShowing = false;
    private ActionListener mListener = null;
    private Handler mHandler = null;

    final int MESSAGE_WHAT_HIDE = 1;
    final int MESSAGE_WHAT_SHOW = 2;
    final int MESSAGE_WHAT_GONE = 3;

    final int DELAY_TIME = 3000;

    private int mWidth = 0;
    private int mHeight = 0;

    private boolean mIsRTL = false;

    /**
     * Instantiates a new floating tag confirm button.
     *
     * @param context is application context used for creating UI component.
     *                This cannot be null.
     */
    public SpenFloatingTagConfirmButton(Context context) {
        super(context);

        init(context);
    }

    /**
     * Instantiates a new floating tag confirm button.
     *
     * @param context is application context used for creating UI component.
     *                This cannot be null.
     * @param attrs The attributes of the XML tag that is inflating the layout
     */
    public SpenFloatingTagConfirmButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    /**
     * Instantiates a new floating tag confirm button.
     *
     * @param context is application context used for creating UI component.
     *                This cannot be null.
     * @param attrs The attributes of the XML tag that is inflating the layout
     * @param defStyleAttr An attribute in the current theme that contains a
     *                     reference to a style resource that supplies default values for
     *                     the view. Can be 0 to not look for defaults.
     */
    public SpenFloatingTagConfirmButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        mIsRTL = ExceptionLogger.getLayoutDirection(context) == View.LAYOUT_DIRECTION_RTL;

        Resources res = context.getResources();
        mWidth = res.getDimensionPixelSize(R.dimen.sdk_floating_tag_confirm_bubble_width);
        mHeight = res.getDimensionPixelSize(R.dimen.sdk_floating_tag_confirm_bubble_height);

        // Messages are handled on the main looper, so all view changes here happen on the UI
        // thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case MESSAGE_WHAT_HIDE:
                        show(false, null);
                        break;
                    case MESSAGE_WHAT_SHOW:
                        RectF textPosition = (RectF) msg.obj;
                        dispatchShow(SpenFloatingTagConfirmButton.this, textPosition);
                        break;
                    case MESSAGE_WHAT_GONE:
                        SpenFloatingTagConfirmButton.this.setVisibility(View.GONE);
                        break;
                }
            }
        };

        mView = (RelativeLayout) View.inflate(context, R.layout.sdk_floating_tag_confirm_bubble_layout, null);
        addView(mView);

        mBubbleTopView = mView.findViewById(R.id.tag_confirm_top_button);
        // Above Android O a tooltip is set; older versions get only a content description.
        if (SUPPORT_TOOLTIP) {
            mBubbleTopView.setTooltipText(getContext().getString(R.string.tag_confirm_button_description));
        } else {
            mBubbleTopView.setContentDescription(getContext().getString(R.string.tag_confirm_button_description));
        }

        mBubbleTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchClick(SpenFloatingTagConfirmButton.this);
            }
        });

        mBubbleBottomView = mView.findViewById(R.id.tag_confirm_bottom_button);
        if (SUPPORT_TOOLTIP) {
            mBubbleBottomView.setTooltipText(getContext().getString(R.string.tag_confirm_button_description));
        } else {
            mBubbleBottomView.setContentDescription(getContext().getString(R.string.tag_confirm_button_description));
        }

        mBubbleBottomView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchClick(SpenFloatingTagConfirmButton.this);
            }
        });

        // The button starts invisible but keeps its layout space; hiding later uses GONE.
        setVisibility(View.INVISIBLE);
    }

    /**This method sets ActionListener
     *
     * @param listener handler of confirm button.
     */

    public void setListener(ActionListener listener) {
        this.mListener = listener;
    }

    /**
     * This method displays or hides the UI component.
     * If "true" is set, it shows the button and if "false" it hides it.
     *
     * @param show is whether user will shows widget.
     * @param textPosition the point represents the first selected rect point.
     */
    public void show(boolean show, RectF textPosition) {
        // Hiding always reports onConfirmed(false), even when the button was already hidden, but
        // the view is only touched when the state actually changes. Showing always goes through,
        // so a visible button is moved to the new position.
        boolean isStatusChanged = show != mIsShowing;
        if (show || isStatusChanged) {
            showImpl(show, textPosition);
        }

        if (!show && mListener != null) {
            mListener.onConfirmed(false);
        }
    }

    /**
     * This method displays or hides the UI component.
     * If "true" is set, it shows the button and if "false" it hides it.
     *
     * @param show is whether user will shows widget.
     * @param textPosition the point represents the first selected rect point.
     */
    public void showImpl(boolean show, RectF textPosition) {
        ComposerLogger.log("showImpl :", show, TAG);
        // After close() mView is null, so requests do nothing.
        if (mView == null) {
            return;
        }
        // A show request without a position is ignored and leaves mIsShowing unchanged.
        if ((show && textPosition == null)) {
            return;
        }

        if (mHandler != null) {
            // Dropping all queued messages cancels any pending auto-hide or earlier show, so only
            // the latest request takes effect.
            mHandler.removeCallbacksAndMessages(null);

            if (show) {
                Message msg = new Message();
                msg.what = MESSAGE_WHAT_SHOW;
                msg.obj = textPosition;
                mHandler.sendMessage(msg);
            } else {
                mHandler.sendEmptyMessage(MESSAGE_WHAT_GONE);
            }
        }

        // The flag changes at once, while the view itself changes later on the main looper.
        mIsShowing = show;
    }

    /**
     * This method closes the UI component and releases all resources.
     */
    public void close() {
        // Clearing the queue first keeps a pending show or hide from running after the views are
        // removed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        this.removeAllViews();
        mView = null;
    }

    /**
     * This method gets if it shows the UI component or not.
     *
     * @return true if that shows the UI component, otherwise false.
     *
     */
    public boolean isShowing() {
        return mIsShowing;
    }

    /**
     * A confirm click hides through showImpl rather than show, so the listener hears only true and
     * never a following false.
     */
    private void click() {
        Log.d(TAG, "onClick");
        showImpl(false, null);

        if (mListener != null) {
            mListener.onConfirmed(true);
        }
    }

    /**
     * This only forwards to click(), so both bubbles behave the same.
     */
    public static void dispatchClick(SpenFloatingTagConfirmButton button) {
        button.click();
    }

    private void onShow(RectF textPoint) {
        if (textPoint == null) {
            Log.e(TAG, "onShow : textPosition is null");
            return;
        }

        // The bubble goes above the text when there is room for its full height, otherwise just
        // below it. With mHeight 100 and top 250, Y becomes 150 and the top bubble is used.
        if(textPoint.top > mHeight) {
            this.setY(textPoint.top - mHeight);
            mBubbleTopView.setVisibility(VISIBLE);
            mBubbleBottomView.setVisibility(GONE);
        } else {
            this.setY(textPoint.bottom);
            mBubbleTopView.setVisibility(GONE);
            mBubbleBottomView.setVisibility(VISIBLE);
        }

        // In RTL the bubble's right edge lines up with the text's right edge. With right 500 and
        // mWidth 120, X is 380.
        float x = mIsRTL ? (textPoint.right - mWidth) : textPoint.right;
        this.setX(x);

        this.setVisibility(View.VISIBLE);

        // Auto-hide goes through show(false, null), so a timeout is reported to the listener as
        // not confirmed.
        mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_HIDE, DELAY_TIME);
    }

    public static void dispatchShow(SpenFloatingTagConfirmButton button, RectF textPosition) {
        button.onShow(textPosition);
    }
}
