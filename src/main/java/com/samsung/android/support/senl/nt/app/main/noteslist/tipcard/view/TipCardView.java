/*
 * Renders one tip card inside a frame. It fills a title, a message, up to three buttons and an
 * optional progress area from the TipCard given to the constructor, and routes button clicks to a
 * Contract chosen by the card's integer type. The constructor only inflates the layout and looks
 * up views; filling them happens in onAttachedToWindow, and onConfigurationChanged repeats the
 * button-bar and progress steps. The button bar is swapped for a vertical or horizontal layout by
 * screen width, which drops and re-finds the three button views. After layout, a posted runnable
 * decides whether the progress type label sits beside or below the rate label, caching the last
 * measured widths.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.type.TipCardMeet;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCard;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCardProgress;
import com.samsung.android.support.senl.nt.base.common.util.ButtonBackgroundUtils;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.base.winset.accessibility.VoiceAssistAsButton;

/**
 * The only constructor takes a TipCard as well as a Context, so the view cannot be inflated from
 * XML and the lint warning for that is suppressed.
 */
@SuppressLint("ViewConstructor")
public class TipCardView extends FrameLayout {
    private static final String TAG = "TipCardView";
    /**
     * Final and set once; its getType value is the switch key in all three click listeners, and
     * every decorate step reads its content from it.
     */
    private final TipCard mTipCard;
    private LinearLayout mTipCardLayout;
    private TextView mTipCardTitle;
    private TextView mTipCardMessage;
    /**
     * Replaced by decorateButtonBar whenever the wanted orientation differs from the current one,
     * so it may point at a different view than the one found in initLayout.
     */
    private LinearLayout mTipCardButtonBar;
    private LinearLayout mTipCardProgressArea;
    private RelativeLayout mTipCardProgressRateTypeArea;
    private ProgressBar mTipCardProgressBar;
    private TextView mTipCardProgressRate;
    private TextView mTipCardProgressType;

    /**
     * Found lazily by the decorate button methods and reset to null whenever the bar is replaced,
     * so the next decoration looks them up in the new bar and attaches the listeners again.
     */
    private TextView mTipCardButtonPositive;
    private TextView mTipCardButtonNegative;
    private TextView mTipCardButtonNeutral;
    /**
     * Stored for callers only; nothing in this view reads it.
     */
    private int mPageTag;
    /**
     * Null until setContract is called; the click handlers call it without a null check.
     */
    private Contract mContract;

    /**
     * -1 means nothing has been measured yet, so the first posted check always applies layout
     * rules. Later checks skip the rule changes when all three widths are unchanged, so repeated
     * layouts do not keep resetting the params.
     */
    private int mLastProgressAreaWidth = -1;
    private int mLastProgressRateWidth = -1;
    private int mLastProgressTypeWidth = -1;

    /**
     * Maps the card type to one Contract action. A type with no case here is only logged, and type
     * 524288 is logged as unused, so neither reaches the contract.
     */
    private final OnClickListener mTipCardPositiveButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int type = mTipCard.getType();
            MainLogger.i(TAG, "mTipCardPositiveButtonClickListener type " + type);
            // A button that is GONE is one the card did not define, so a click arriving on it is
            // ignored.
            if (v.getVisibility() == View.GONE) {
                return;
            }
            switch (type) {
                // Integer.MIN_VALUE has only the sign bit set, so this type follows the same
                // one-bit-per-type pattern as the other cases.
                case Integer.MIN_VALUE:
                    mContract.onTipcardEnterCode();
                    break;
                // The analytics event is logged before the retry callback, which receives the
                // type.
                case 2:
                    CommonSamsungAnalytics.insertLog("101", "5543");
                    mContract.onTipCardRetry(type);
                    break;
                // Two types share this handler, and the type is passed through so the contract can
                // tell them apart.
                case 32:
                case 64:
                    mContract.onTipCardTryAgain(type);
                    break;
                case 1024:
                case 33554432:
                    mContract.onTipCardPermissionNotGranted(type);
                    break;
                case 2048:
                    mContract.onTipCardManageCloudStorage();
                    break;
                case 4096:
                    mContract.onTipCardMdeTryAgain();
                    break;
                case 262144:
                    mContract.onTipCardImportAccount();
                    break;
                case 524288:
                    SepVersionLogger.appendAndLog(new StringBuilder("unused tipCard type: "), type, TAG);
                    break;
                case 1048576:
                    mContract.onTipCardOpenSettingsUpdateNotes();
                    break;
                case 4194304:
                    mContract.onTipCardClose(type);
                    break;
                case 8388608:
                    mContract.onTipCardOpenSettingsMicrosoftLogin();
                    break;
                case 134217728:
                    mContract.onTipCardOpenSettingsMicrosoftLoginAgain();
                    break;
                // The card is cast to TipCardMeet, so a card of this type that is not a
                // TipCardMeet throws ClassCastException. Its host flag sets both the contract
                // argument and which analytics code is logged.
                case 268435456:
                    mContract.onTipCardMeetEntering(((TipCardMeet) mTipCard).isHost());
                    CommonSamsungAnalytics.insertLog("680", ((TipCardMeet)mTipCard).isHost() ? "7680" : "7681");
                    break;
                case 1073741824:
                    mContract.onTipCardAppUpdate();
                    break;
                default:
                    SepVersionLogger.appendAndLog(new StringBuilder("Unknown tipCard type: "), type, TAG);
                    break;
            }
        }
    };

    /**
     * Types only choose whether an analytics event or a log line is written. Every click that
     * passes the GONE check ends in onTipCardCancel with the type, unknown types included.
     */
    private final OnClickListener mTipCardNegativeButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int type = mTipCard.getType();
            MainLogger.i(TAG, "mTipCardNegativeButtonClickListener type " + type);
            if (v.getVisibility() == View.GONE) {
                return;
            }

            switch (type) {
                case 1:
                case 2:
                    CommonSamsungAnalytics.insertLog("101", "5531");
                    break;
                // These types need no extra step; listing them keeps them out of the "Unknown" log
                // in the default branch.
                case 2097152:
                case 16777216:
                    break;
                case 524288:
                    SepVersionLogger.appendAndLog(new StringBuilder("unused tipCard type: "), type, TAG);
                    break;
                default:
                    SepVersionLogger.appendAndLog(new StringBuilder("Unknown tipCard type: "), type, TAG);
                    break;
            }
            mContract.onTipCardCancel(type);
        }
    };

    /**
     * For most types this ends with onTipCardClose; only type 268435456 returns early after its
     * own callback.
     */
    private final OnClickListener mTipCardNeutralButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int type = mTipCard.getType();
            MainLogger.i(TAG, "mTipCardNeutralButtonClickListener type " + type);
            if (v.getVisibility() == View.GONE) {
                return;
            }
            switch (type) {
                case 2:
                case 8:
                    CommonSamsungAnalytics.insertLog("101", "5541");
                    break;
                // These types skip both analytics and logging and go straight to onTipCardClose.
                case 32:
                case 64:
                case 1024:
                case 262144:
                case 1048576:
                case 8388608:
                case 134217728:
                    break;
                case 524288:
                    SepVersionLogger.appendAndLog(new StringBuilder("unused tipCard type: "), type, TAG);
                    break;
                case 268435456:
                    mContract.onTipCardMeetNewNote(((TipCardMeet) mTipCard).isHost());
                    CommonSamsungAnalytics.insertLog("680", "7679");
                    // Returns rather than breaking, so onTipCardClose is not called for this type.
                    return;
                default:
                    SepVersionLogger.appendAndLog(new StringBuilder("Unknown tipCard type: "), type, TAG);
                    break;
            }
            mContract.onTipCardClose(type);
        }
    };

    public TipCardView(Context context, TipCard tipCard) {
        super(context);
        mTipCard = tipCard;

        initLayout(context);
    }

    /**
     * The layout is inflated with this view as the parent but without attaching, then added as
     * this frame's only child. Base text sizes go through CharUtils: 19 for the title, 15 for the
     * message and 14 for the progress labels. The buttons get 15 later, when they are first found.
     */
    private void initLayout(Context context) {
        addView(LayoutInflater.from(context).inflate(R.layout.tipcard_layout, this, false));
        mTipCardLayout = findViewById(R.id.tipcard_layout);
        mTipCardTitle = findViewById(R.id.tipcard_title);
        mTipCardMessage = findViewById(R.id.tipcard_message);
        mTipCardButtonBar = findViewById(R.id.tipcard_button_bar);
        mTipCardProgressArea = findViewById(R.id.tipcard_progress_area);
        mTipCardProgressRateTypeArea = findViewById(R.id.tipcard_progress_rate_type_area);
        mTipCardProgressBar = findViewById(R.id.tipcard_progress_bar);
        mTipCardProgressRate = findViewById(R.id.tipcard_progress_rate);
        mTipCardProgressType = findViewById(R.id.tipcard_progress_type);

        CharUtils.applyTextSizeUntilLargeSize(context, mTipCardTitle, 19.0f);
        CharUtils.applyTextSizeUntilLargeSize(context, mTipCardMessage, 15.0f);
        CharUtils.applyTextSizeUntilLargeSize(context, mTipCardProgressRate, 14.0f);
        CharUtils.applyTextSizeUntilLargeSize(context, mTipCardProgressType, 14.0f);
    }

    /**
     * Runs on every attach, so a re-attached card reloads its content from mTipCard. The order
     * matters: the button bar comes before progress because decorateProgress edits the bar's
     * layout params, and progress comes before the rate/type area because that area's visibility
     * decides whether the width check runs.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        MainLogger.i(TAG, "onAttachedToWindow# type : " + mTipCard.getType());
        decorateTitle();
        decorateMessage();
        decorateButtonBar();
        decorateProgress();
        decorateProgressRateTypeArea();
    }

    public int getPageTag() {
        return mPageTag;
    }

    /**
     * Only stores the value; it has no effect on drawing or clicks.
     */
    public void setPageTag(int pageTag) {
        mPageTag = pageTag;
    }

    public void setContract(Contract contract) {
        mContract = contract;
    }

    private void decorateTitle() {
        int titleResId = mTipCard.getTitleResource();
        // A resource id of zero or below hides the title instead of calling setText with an
        // invalid id.
        if (titleResId > 0) {
            mTipCardTitle.setVisibility(View.VISIBLE);
            mTipCardTitle.setText(titleResId);
        } else {
            mTipCardTitle.setVisibility(View.GONE);
        }
    }

    private void decorateMessage() {
        String message = mTipCard.getMessage();
        // TextUtils.isEmpty treats null as empty, so a null message also hides the view.
        if (!TextUtils.isEmpty(message)) {
            mTipCardMessage.setVisibility(View.VISIBLE);
            mTipCardMessage.setText(message);
        } else {
            mTipCardMessage.setVisibility(View.GONE);
        }
    }

    private void decoratePositiveButton() {
        // Lookup, listener and text size are done once per button bar instance; text and
        // visibility are refreshed on every call.
        if (mTipCardButtonPositive == null) {
            mTipCardButtonPositive = findViewById(R.id.tipcard_button_positive);
            mTipCardButtonPositive.setOnClickListener(mTipCardPositiveButtonClickListener);

            CharUtils.applyTextSizeUntilLargeSize(getContext(), mTipCardButtonPositive, 15.0f);
        }

        int textResId = mTipCard.getPositiveButtonResource();
        // An id of zero or below hides the button, and the click listener then ignores it through
        // its GONE check.
        if (textResId > 0) {
            mTipCardButtonPositive.setVisibility(View.VISIBLE);
            mTipCardButtonPositive.setText(textResId);
            mTipCardButtonPositive.setAccessibilityDelegate(new VoiceAssistAsButton());

            highlightButtonShape(mTipCardButtonPositive);
        } else {
            mTipCardButtonPositive.setVisibility(View.GONE);
        }
    }

    private void decorateNegativeButton() {
        // Same pattern as the positive button, reading getNegativeButtonResource.
        if (mTipCardButtonNegative == null) {
            mTipCardButtonNegative = findViewById(R.id.tipcard_button_negative);
            mTipCardButtonNegative.setOnClickListener(mTipCardNegativeButtonClickListener);

            CharUtils.applyTextSizeUntilLargeSize(getContext(), mTipCardButtonNegative, 15.0f);
        }

        int textResId = mTipCard.getNegativeButtonResource();
        if (textResId > 0) {
            mTipCardButtonNegative.setVisibility(View.VISIBLE);
            mTipCardButtonNegative.setText(textResId);
            mTipCardButtonNegative.setAccessibilityDelegate(new VoiceAssistAsButton());

            highlightButtonShape(mTipCardButtonNegative);
        } else {
            mTipCardButtonNegative.setVisibility(View.GONE);
        }
    }

    private void decorateNeutralButton() {
        // Same pattern again, reading getNeutralButtonResourceId.
        if (mTipCardButtonNeutral == null) {
            mTipCardButtonNeutral = findViewById(R.id.tipcard_button_neutral);
            mTipCardButtonNeutral.setOnClickListener(mTipCardNeutralButtonClickListener);

            CharUtils.applyTextSizeUntilLargeSize(getContext(), mTipCardButtonNeutral, 15.0f);
        }

        int textResId = mTipCard.getNeutralButtonResourceId();
        if (textResId > 0) {
            mTipCardButtonNeutral.setVisibility(View.VISIBLE);
            mTipCardButtonNeutral.setText(textResId);
            mTipCardButtonNeutral.setAccessibilityDelegate(new VoiceAssistAsButton());

            highlightButtonShape(mTipCardButtonNeutral);
        } else {
            mTipCardButtonNeutral.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A new screen width can cross the 340 dp threshold and rebuild the bar. The rebuilt bar
        // has fresh layout params, so decorateProgress runs next to put back its top margin when
        // progress is shown.
        decorateButtonBar();
        decorateProgress();
    }

    private void decorateButtonBar() {
        Configuration configuration = getResources().getConfiguration();
        // Width in dp from the current configuration. For example, 320 gives a vertical bar and
        // 360 a horizontal one.
        int screenWidth = configuration.screenWidthDp;
        // narrow screens stack the buttons vertically
        boolean isVertical = screenWidth < 340;
        // When the current bar already has the wanted orientation, nothing is rebuilt and the
        // existing buttons are kept.
        if (mTipCardButtonBar != null && ((isVertical && mTipCardButtonBar.getOrientation() == LinearLayout.VERTICAL)
                || (!isVertical && mTipCardButtonBar.getOrientation() == LinearLayout.HORIZONTAL))) {
            return;
        }
        SepVersionLogger.logWithValue("decorateButtonBar# screenWidth: ", screenWidth, TAG);
        if (mTipCardButtonBar != null) {
            // The old bar is removed from the card layout, and all three button references are
            // cleared so they are not used after that bar is gone.
            mTipCardLayout.removeView(mTipCardButtonBar);
            mTipCardButtonBar = null;
            mTipCardButtonPositive = null;
            mTipCardButtonNegative = null;
            mTipCardButtonNeutral = null;
        }
        int layoutResId = isVertical ? R.layout.tipcard_button_bar_layout_vertical
                : R.layout.tipcard_button_bar_layout_horizontal;
        // Inflated without attaching, then appended to the card layout, so the new bar becomes
        // that layout's last child. The three decorate calls that follow find and fill the buttons
        // in it.
        mTipCardButtonBar = (LinearLayout) LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        mTipCardLayout.addView(mTipCardButtonBar);

        decoratePositiveButton();
        decorateNegativeButton();
        decorateNeutralButton();
    }

    /**
     * Public so callers can refresh progress after the TipCard changes. A progress card must be a
     * TipCardProgress, because it is cast without a check. Showing progress also sets a larger top
     * margin on the button bar.
     */
    public void decorateProgress() {
        boolean isProgressTipCard = mTipCard.isProgressTipCard();
        if (isProgressTipCard) {
            mTipCardProgressArea.setVisibility(View.VISIBLE);
            mTipCardProgressRateTypeArea.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) mTipCardButtonBar.getLayoutParams();
            params.topMargin = getResources().getDimensionPixelSize(
                    R.dimen.tipcard_button_bar_margin_top_when_progress_bar_showing);
            mTipCardButtonBar.setLayoutParams(params);

            TipCardProgress tipCardProgress = (TipCardProgress) mTipCard;
            mTipCardProgressRate.setText(tipCardProgress.getProgressRate());

            // With no type resource the label is cleared, so text left over from an earlier call
            // is not shown.
            if (tipCardProgress.getProgressTypeResId() > 0) {
                mTipCardProgressType.setText(tipCardProgress.getProgressTypeResId());
            } else {
                mTipCardProgressType.setText("");
            }
            mTipCardProgressBar.setProgress(tipCardProgress.getProgressValue());
            mTipCardProgressBar.setIndeterminate(tipCardProgress.isFinished());
            // This overrides the VISIBLE set above: the row stays hidden until the progress is
            // initialized, which also makes decorateProgressRateTypeArea return early.
            mTipCardProgressRateTypeArea.setVisibility(tipCardProgress.isNotInitialized() ?
                    View.GONE : View.VISIBLE);
            MainLogger.i(TAG, "TipCardView progress... " + tipCardProgress.getProgressValue());
        } else {
            mTipCardProgressArea.setVisibility(View.GONE);
            mTipCardProgressRateTypeArea.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Placement is re-checked only when this view's bounds changed.
        if (changed) {
            decorateProgressRateTypeArea();
        }
    }

    /**
     * Posted to the rate/type area so it runs after the current layout pass, when the measured
     * widths are set. Visibility is checked only at post time. Measured widths are in pixels, with
     * a fixed allowance of 100. Example: area 300, rate 120, type 90 gives 120 + 90 + 100 = 310,
     * which is over 300, so the type moves below the rate, aligned to the start. With area 400 it
     * stays on the same row, aligned to the end.
     */
    private void decorateProgressRateTypeArea() {
        if (mTipCardProgressRateTypeArea.getVisibility() != View.VISIBLE) {
            return;
        }

        mTipCardProgressRateTypeArea.post(() -> {
            int areaWidth = mTipCardProgressRateTypeArea.getMeasuredWidth();
            int rateWidth = mTipCardProgressRate.getMeasuredWidth();
            int typeWidth = mTipCardProgressType.getMeasuredWidth();
            if (mLastProgressAreaWidth == areaWidth
                && mLastProgressRateWidth == rateWidth
                && mLastProgressTypeWidth == typeWidth) {
                return;
            }
            mLastProgressAreaWidth = areaWidth;
            mLastProgressRateWidth = rateWidth;
            mLastProgressTypeWidth = typeWidth;

            MainLogger.d(TAG, "decorateProgressRateTypeArea, areaWidth: " + areaWidth + ", rateWidth: " + rateWidth +
                    ", typeWidth: " + typeWidth);

            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) mTipCardProgressType.getLayoutParams();
            // Each branch removes the rules of the other, so switching back and forth never leaves
            // START and END set together.
            if ((areaWidth < rateWidth + typeWidth + 100)) {
                // make the progress type's position to below the progress rate.
                params.removeRule(RelativeLayout.ALIGN_PARENT_END);
                params.addRule(RelativeLayout.ALIGN_PARENT_START);
                params.addRule(RelativeLayout.BELOW, R.id.tipcard_progress_rate);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                params.removeRule(RelativeLayout.ALIGN_PARENT_START);
                params.removeRule(RelativeLayout.BELOW);
            }
            // Setting the params again makes the changed rules take effect in the next layout.
            mTipCardProgressType.setLayoutParams(params);
        });
    }

    private void highlightButtonShape(TextView textView) {
        // When the system button-shape setting is on, the button gets a shape background and takes
        // tip_card_background as its text colour. Otherwise only the normal button text colour is
        // applied.
        if (ButtonBackgroundUtils.isShowButtonShapeEnabled(textView.getContext())) {
            textView.setBackgroundResource(R.drawable.tip_card_button_shape_bg);
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.tip_card_background, null));
        } else {
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.tip_card_button_text_color, null));
        }
    }

    /**
     * Implemented by whatever hosts the card; each method is reached from one of the three click
     * listeners. Methods taking an int receive the card type. onTipCardClose is reached from the
     * positive listener for type 4194304 and from the neutral listener for most types.
     */
    public interface Contract {
        void onTipCardOpenSettingsUpdateNotes();
        void onTipCardPermissionNotGranted(int tipCardType);
        void onTipCardClose(int tipCardType);
        void onTipCardMdeTryAgain();
        void onTipCardCancel(int tipCardType);
        void onTipCardTryAgain(int tipCardType);
        void onTipCardImportAccount();
        void onTipCardAppUpdate();
        void onTipCardManageCloudStorage();
        void onTipCardOpenSettingsMicrosoftLogin();
        void onTipCardRetry(int tipCardType);
        void onTipCardOpenSettingsMicrosoftLoginAgain();
        void onTipCardMeetNewNote(boolean isHost);
        void onTipcardEnterCode();
        void onTipCardMeetEntering(boolean isHost);
    }
}
