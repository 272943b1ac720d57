/*
 * Shows a marketing popup as a dialog-style activity built from the "extra_popup" bundle of its
 * start intent, or finishes at once when the intent asks for a clear. onCreate validates the
 * bundle, sets the template layout and passes the views to a PopupViewInflater, which gets this
 * activity as its click listener, result handler and dim handler and drives the rest through the
 * callbacks below. Each outcome is reported through PopupDisplayManager, DisplayManager or
 * BroadcastUtil. The shared current display ID is set on success and released in onDestroy, where
 * mSendFeedbackWhenDestroy decides whether a no-action result still has to be sent.
 */
package com.samsung.android.sdk.smp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;

import com.samsung.android.sdk.smp.common.constants.FeedbackEvent;
import com.samsung.android.sdk.smp.common.exception.InternalException;
import com.samsung.android.sdk.smp.common.util.BroadcastUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.display.DisplayManager;
import com.samsung.android.sdk.smp.display.PopupDisplayManager;
import com.samsung.android.sdk.smp.display.PopupViewInflater;

import java.util.ArrayList;

public class SmpPopupActivity extends Activity implements PopupViewInflater.OnClickButtonListener,
        PopupViewInflater.OnResultHandler, PopupViewInflater.BackgroundBlurHandler {
    private static final String TAG = "SmpPopupActivity";
    private int mDisplayId;
    private String mMid;
    private boolean mIsFirstDisplay;
    private long mClearTime;
    private boolean mIsPLink;
    private PopupViewInflater mPopupInflater;
    /**
     * Starts equal to mIsFirstDisplay and is cleared by every path that reports its own outcome
     * (click, close, back, fail, retry), so onDestroy sends a no-action result only for a first
     * display that ended some other way, such as a clear intent or the system finishing it.
     */
    private boolean mSendFeedbackWhenDestroy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE; window features must be requested before
        // setContentView, so this comes ahead of any layout work.
        this.requestWindowFeature(1);
        SmpLog.d(TAG, "onCreate");
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            // A clear request finishes before any field is read, so mIsFirstDisplay and
            // mSendFeedbackWhenDestroy stay false and onDestroy sends no result.
            if (this.getIntent().getBooleanExtra("extra_clear", false)) {
                SmpLog.d(TAG, "activity is started to clear popup");
                this.finish();
            } else {
                Bundle popup = this.getIntent().getBundleExtra("extra_popup");
                if (popup == null) {
                    SmpLog.e(TAG, "fail to display popup. data not found");
                    this.finish();
                } else {
                    // Defaults to true when the extra is missing; when false, displayFail sends no
                    // fail result and onDestroy sends no no-action result.
                    this.mIsFirstDisplay = this.getIntent().getBooleanExtra("extra_is_first_display", true);
                    this.mSendFeedbackWhenDestroy = this.mIsFirstDisplay;
                    this.mClearTime = this.getIntent().getLongExtra("extra_clear_time", -1L);
                    this.mMid = popup.getString("mid");
                    this.mDisplayId = popup.getInt("displayid", -1);
                    int templateType = popup.getInt("template_type");
                    this.mIsPLink = popup.getBoolean("p_link", false);
                    SmpLog.d(TAG, new StringBuilder().append("isFirstDisplay:").append(this.mIsFirstDisplay).append(", clearTime:").append(this.mClearTime).append(", mid:").append(this.mMid).append(", displayId:").append(this.mDisplayId).append(", templateType: ").append(templateType).append(", isPLink:").append(this.mIsPLink).toString());
                    // A missing mid, a clear time of -1 (the default) or a displayId of 0 or less
                    // (the default is -1) is reported as CLIENT_INTERNAL_ERROR through displayFail
                    // instead of showing anything.
                    if (this.mMid != null && this.mClearTime >= 0L && this.mDisplayId > 0) {
                        try {
                            this.setContentView(PopupDisplayManager.getLayoutResID(templateType));
                            // This activity is passed three times, as button listener, result
                            // handler and dim handler, so later results arrive through the
                            // callbacks below.
                            this.mPopupInflater = new PopupViewInflater(templateType, this.mMid, this.getWindowManager(), this, this, this);
                            this.mPopupInflater.inflateView(this.findViewById(R.id.pop_wrapper), popup);
                        } catch (InternalException.NotSupportedTypeException notSupportedTypeException) {
                            this.displayFail(FeedbackEvent.CLIENT_INTERNAL_ERROR, (String) null);
                        } catch (InternalException.InvalidArgumentException invalidArgumentException) {
                            this.displayFail(FeedbackEvent.CLIENT_INTERNAL_ERROR, (String) null);
                        } catch (InternalException.ImageDecodingException imageDecodingException) {
                            SmpLog.e(TAG, imageDecodingException.toString());
                            this.displayFail(FeedbackEvent.CLIENT_INTERNAL_ERROR, "img_decode_fail");
                        } catch (Exception exception) {
                            SmpLog.e(TAG, exception.toString());
                            this.displayFail(FeedbackEvent.CLIENT_INTERNAL_ERROR, (String) null);
                        }
                    } else {
                        SmpLog.e(TAG, "fail to display popup. invalid params");
                        this.displayFail(FeedbackEvent.CLIENT_INTERNAL_ERROR, (String) null);
                    }
                }
            }
        } else {
            SmpLog.e(TAG, "fail to display popup. intent null");
            this.finish();
        }

    }

    @Override
    public void bgOn() {
        // Flag 2 is WindowManager.LayoutParams.FLAG_DIM_BEHIND, which dims what lies behind the
        // dialog window; bgOff clears the same flag.
        this.getWindow().addFlags(2);
    }

    @Override
    public void bgOff() {
        this.getWindow().clearFlags(2);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int)ev.getX();
        int y = (int)ev.getY();
        Rect dialogBounds = new Rect();
        this.getWindow().getDecorView().getHitRect(dialogBounds);
        // A touch outside the decor view's hit rectangle returns false without being dispatched,
        // so it reaches neither the popup's views nor the activity's own touch handling; touches
        // inside are handled normally.
        return !dialogBounds.contains(x, y) ? false : super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // The delete intent goes out only while the flag is set, that is on a first display with
        // no result yet, and the flag is cleared first so onDestroy adds no no-action result.
        if (this.mSendFeedbackWhenDestroy) {
            this.mSendFeedbackWhenDestroy = false;
            this.sendBroadcast(DisplayManager.getDeleteIntent(this, this.mMid, "2", this.mDisplayId));
        }

        super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A clear intent reaching the running instance finishes it; onDestroy then sends the
        // no-action result if the flag is still set and releases the current display ID.
        if (intent != null && intent.getBooleanExtra("extra_clear", false)) {
            SmpLog.d(TAG, "the activity is started to clear popup");
            this.finish();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.mPopupInflater != null) {
            this.mPopupInflater.onConfigurationChnaged();
        }

    }

    @Override
    public void onDestroy() {
        SmpLog.d(TAG, "onDestroy");
        this.mPopupInflater = null;
        if (this.mSendFeedbackWhenDestroy) {
            PopupDisplayManager.broadcastNoActionResult(this, this.mMid);
        }

        // The shared ID is reset only if it still equals this popup's ID, so a newer popup that
        // has set its own ID keeps it.
        if (this.mDisplayId == PopupDisplayManager.getCurrentDisplayID(this.getApplicationContext())) {
            PopupDisplayManager.setCurrentDisplayID(this.getApplicationContext(), -1);
        }

        super.onDestroy();
    }

    @Override
    public void onClickButton(ArrayList<Bundle> clickInfo) {
        // Clears the flag before finishing so onDestroy sends no second result after the click
        // intent.
        this.mSendFeedbackWhenDestroy = false;
        this.sendBroadcast(DisplayManager.getClickIntent(this, this.mMid, this.mIsPLink, clickInfo));
        this.finish();
    }

    @Override
    public void displayFail(FeedbackEvent event, String subReason) {
        // Only a first display reports the failure, but the flag is cleared either way so
        // onDestroy adds nothing.
        if (this.mIsFirstDisplay) {
            PopupDisplayManager.broadcastFailResult(this.getApplicationContext(), this.mMid, event, subReason);
        }

        this.mSendFeedbackWhenDestroy = false;
        this.finish();
    }

    @Override
    public void displayFailButRetry() {
        // The retry result is always sent, carrying mIsFirstDisplay as data instead of being
        // skipped by it.
        PopupDisplayManager.broadcastFailButRetryResult(this.getApplicationContext(), this.mMid, this.mIsFirstDisplay);
        this.mSendFeedbackWhenDestroy = false;
        this.finish();
    }

    @Override
    public void displaySuccess(Bundle data) {
        // Records this popup as current so onDestroy's matching check can release it; the flag
        // stays set, so on a first display a later clear still yields a no-action result.
        PopupDisplayManager.setCurrentDisplayID(this.getApplicationContext(), this.mDisplayId);
        PopupDisplayManager.broadcastSuccessResult(this.getApplicationContext(), this.mMid, this.mClearTime, this.mIsFirstDisplay);
        CharSequence bodyText = null;
        String[] linkUris = null;
        if (data != null) {
            // Without data, linkUris and bodyText stay null and are passed on that way.
            linkUris = data.getStringArray("link_uris");
            bodyText = data.getCharSequence("body_text");
        }

        BroadcastUtil.broadcastMarketingDisplay(this.getApplicationContext(), "display", "popup", this.mMid, this.mIsFirstDisplay, (String)null, bodyText, linkUris);
    }

    @Override
    public void onClickCloseButton() {
        this.mSendFeedbackWhenDestroy = false;
        // Unlike onBackPressed, the delete intent is sent even for a display that is not the
        // first.
        this.sendBroadcast(DisplayManager.getDeleteIntent(this, this.mMid, "2", this.mDisplayId));
        this.finish();
    }
}
