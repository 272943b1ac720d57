/*
 * Fills an already inflated popup layout from a Bundle and reports the outcome through three
 * callback interfaces supplied at construction. inflateView sets the background colour, the top
 * and bottom spacers, the close button and the bottom buttons, then fills the content by template
 * type. It must run before onConfigurationChnaged, because it stores the spacer views and the
 * popup frame that later steps use. Text and image types report success at once, while the web
 * type hides the frame and turns the background off until WebViewClient callbacks report success
 * or failure. Invalid content throws InvalidArgumentException instead of making a result call.
 */
package com.samsung.android.sdk.smp.display;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.samsung.android.sdk.smp.R;
import com.samsung.android.sdk.smp.common.constants.FeedbackEvent;
import com.samsung.android.sdk.smp.common.exception.InternalException;
import com.samsung.android.sdk.smp.common.util.DeviceInfoUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;

import java.util.ArrayList;

public class PopupViewInflater {
    private final static String TAG = PopupViewInflater.class.getSimpleName();

    /**
     * Values of the btn_align extra, which defaults to RIGHT_ALIGN when absent. VERTICAL_ALIGN
     * puts two buttons in separate rows.
     */
    private final static int RIGHT_ALIGN = 1;
    private final static int CENTER_ALIGN = 2;
    private final static int LEFT_ALIGN = 3;
    private final static int VERTICAL_ALIGN = 4;

    /**
     * Template type chosen at construction. It selects both the spacer rule and which content
     * inflateView fills.
     */
    private final int mType;
    private final String mMid;
    private final WindowManager mWindowManager;
    private final OnClickButtonListener mButtonListener;
    private final OnResultHandler mResultHandler;
    private final BackgroundBlurHandler mBackgroundHandler;

    /**
     * Set by inflateView. initializeWebView and onPageFinished toggle this frame's visibility, and
     * onConfigurationChnaged resizes the two spacer views, so both depend on inflateView having
     * run first.
     */
    private FrameLayout mPopupLayout;
    private View mPopupMarginTop;
    private View mPopupMarginBottom;

    /**
     * Does nothing unless bottom_visible is true. Button 1 needs text and at least one link.
     * Button 2 is optional, but if it has text it must also have links; otherwise
     * InvalidArgumentException is thrown.
     */
    private void initBottomLayout(View popupLayout, Bundle data) throws InternalException.InvalidArgumentException {
        if (data.getBoolean("bottom_visible", false)) {
            String btn1Text = data.getString("btn1_text");
            final ArrayList<Bundle> btn1Links = DisplayManager.getLinkList(data, "btn1_link");
            String btn2Text = data.getString("btn2_text");
            final ArrayList<Bundle> btn2Links = DisplayManager.getLinkList(data, "btn2_link");
            int btnAlign = data.getInt("btn_align", RIGHT_ALIGN);

            if (TextUtils.isEmpty(btn1Text) || btn1Links.size() <= 0 || (!TextUtils.isEmpty(btn2Text) && btn2Links.size() <= 0)) {
                SmpLog.e(TAG, "fail to display. invalid links");
                throw new InternalException.InvalidArgumentException();
            }

            String leftMessage;
            String rightMessage;
            ArrayList<Bundle> leftLinks;
            ArrayList<Bundle> rightLinks;

            LinearLayout bottomButtonLayout = popupLayout.findViewById(R.id.ppmt_pop_bottom1);
            // A vertical layout with two buttons uses two rows. Button 1 fills ppmt_pop_bottom1
            // now, then the variables are repointed so the final call fills ppmt_pop_bottom2 with
            // button 2. rightMessage stays null for both rows, so each row holds a single
            // stretched button.
            if (btnAlign == VERTICAL_ALIGN && !TextUtils.isEmpty(btn2Text)) {
                leftMessage = btn1Text;
                leftLinks = btn1Links;
                rightMessage = null;
                rightLinks = null;

                initBottomLayout(bottomButtonLayout, data, leftMessage, leftLinks, rightMessage, rightLinks, btnAlign);

                bottomButtonLayout = popupLayout.findViewById(R.id.ppmt_pop_bottom2);
                leftMessage = btn2Text;
                leftLinks = btn2Links;
            } else {
                // A horizontal layout keeps both buttons in ppmt_pop_bottom1. A vertical request
                // with only one button also lands here and is centered below.
                leftMessage = btn1Text;
                leftLinks = btn1Links;
                rightMessage = btn2Text;
                rightLinks = btn2Links;

                // a single button is always centered
                if (TextUtils.isEmpty(rightMessage)) {
                    btnAlign = CENTER_ALIGN;
                }
            }

            initBottomLayout(bottomButtonLayout, data, leftMessage, leftLinks, rightMessage, rightLinks, btnAlign);
        }
    }

    /**
     * Fills one button row. In Arabic-style languages the slots swap view ids, so the leftMessage
     * button goes into the button2 views and the right one into the button1 views.
     */
    private void initBottomLayout(LinearLayout bottomButtonLayout, Bundle data, String leftMessage, final ArrayList<Bundle> leftLinks, String rightMessage, final ArrayList<Bundle> rightLinks, int btnAlign) {
        int bottomColor = data.getInt("color_bottom", 0xFFF5F5F5);
        int lineColor = data.getInt("color_line", 0xFFE6E6E6);
        int btnTextColor = data.getInt("color_btn_text", 0xDE000000);

        bottomButtonLayout.setVisibility(View.VISIBLE);
        bottomButtonLayout.setBackgroundColor(bottomColor);
        bottomButtonLayout.findViewById(R.id.ppmt_pop_line).setBackgroundColor(lineColor);
        TextView leftButtonTextView;
        LinearLayout leftButtonLayout;

        if (DeviceInfoUtil.isArabicStyleLanguage()) {
            leftButtonTextView = bottomButtonLayout.findViewById(R.id.ppmt_pop_button2_text);
            leftButtonLayout = bottomButtonLayout.findViewById(R.id.ppmt_pop_button2);
        } else {
            leftButtonTextView = bottomButtonLayout.findViewById(R.id.ppmt_pop_button1_text);
            leftButtonLayout = bottomButtonLayout.findViewById(R.id.ppmt_pop_button1);
        }

        leftButtonTextView.setText(leftMessage);
        leftButtonTextView.setTextColor(btnTextColor);
        leftButtonLayout.setVisibility(View.VISIBLE);

        // The listener captures this row's own link list, so each button forwards only its links
        // to mButtonListener.
        leftButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mButtonListener.onClickButton(leftLinks);
            }
        });
        // For centered and vertical rows the left button gets weight 1 and fills its share of the
        // row. For left or right alignment it keeps the size the layout gives it.
        if (btnAlign == CENTER_ALIGN || btnAlign == VERTICAL_ALIGN) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT,
                    1.0f
            );
            leftButtonLayout.setLayoutParams(params);
        }

        // The second slot is filled only when rightMessage is non-empty, so vertical rows and
        // single centered buttons stop here.
        if (!TextUtils.isEmpty(rightMessage)) {
            TextView rightButtonTextView;
            LinearLayout rightButtonLayout;

            if (DeviceInfoUtil.isArabicStyleLanguage()) {
                rightButtonTextView = bottomButtonLayout.findViewById(R.id.ppmt_pop_button1_text);
                rightButtonLayout = bottomButtonLayout.findViewById(R.id.ppmt_pop_button1);
            } else {
                rightButtonTextView = bottomButtonLayout.findViewById(R.id.ppmt_pop_button2_text);
                rightButtonLayout = bottomButtonLayout.findViewById(R.id.ppmt_pop_button2);
            }

            rightButtonTextView.setText(data.getString("btn2_text"));
            rightButtonTextView.setTextColor(btnTextColor);
            rightButtonLayout.setVisibility(View.VISIBLE);

            rightButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mButtonListener.onClickButton(rightLinks);
                }
            });
            LinearLayout layout = bottomButtonLayout.findViewById(R.id.ppmt_pop_button_layout);
            // RIGHT_ALIGN and LEFT_ALIGN push both buttons to one side and show the three spacer
            // views. CENTER_ALIGN gives the right button weight 1 as well, so the two split the
            // row evenly with a divider line between them. Any other value leaves gravity and
            // spacers as the layout defines them.
            switch (btnAlign) {
                case RIGHT_ALIGN:
                    layout.setGravity(Gravity.RIGHT);
                    bottomButtonLayout.findViewById(R.id.ppmt_pop_button_margin1).setVisibility(View.VISIBLE);
                    bottomButtonLayout.findViewById(R.id.ppmt_pop_button_margin2).setVisibility(View.VISIBLE);
                    bottomButtonLayout.findViewById(R.id.ppmt_pop_button_margin3).setVisibility(View.VISIBLE);
                    break;
                case CENTER_ALIGN:
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.FILL_PARENT,
                            1.0f
                    );
                    rightButtonLayout.setLayoutParams(params);
                    View line = bottomButtonLayout.findViewById(R.id.ppmt_pop_line_for_centeralign);
                    line.setVisibility(View.VISIBLE);
                    line.setBackgroundColor(lineColor);
                    break;
                case LEFT_ALIGN:
                    layout.setGravity(Gravity.LEFT);
                    bottomButtonLayout.findViewById(R.id.ppmt_pop_button_margin1).setVisibility(View.VISIBLE);
                    bottomButtonLayout.findViewById(R.id.ppmt_pop_button_margin2).setVisibility(View.VISIBLE);
                    bottomButtonLayout.findViewById(R.id.ppmt_pop_button_margin3).setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Only stores its arguments. Nothing is read from the window or the views until inflateView
     * runs.
     */
    public PopupViewInflater(int type, String mid, WindowManager windowManager, OnClickButtonListener buttonListener, OnResultHandler resultHandler, BackgroundBlurHandler blurHandler) {
        mType = type;
        mMid = mid;
        mWindowManager = windowManager;
        mButtonListener = buttonListener;
        mResultHandler = resultHandler;
        mBackgroundHandler = blurHandler;
    }

    /**
     * Returns the height of the top and bottom spacer rows: 15 percent of the display height in
     * pixels, with integer division. For example, a 2000-pixel display gives 2000 * 15 / 100 =
     * 300. Type 1 always gets this height, type 3 only when the system configuration is not
     * landscape, and every other type gets 0.
     */
    private int getPopupHorizontalMarginByType(int type) {
        // only the text-only and image-and-text popups get a margin
        if (type == 3) {
            if (Configuration.ORIENTATION_LANDSCAPE == Resources.getSystem().getConfiguration().orientation) {
                return 0;
            }
        } else if (type != 1) {
            return 0;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels * 15 / 100;
    }

    /**
     * body_text is read as a CharSequence, so styled text is passed to the TextView as is. An
     * empty or missing value throws. Arabic-style languages use a separate right-to-left TextView.
     */
    private void initializeBodyText(View popupLayout, Bundle data) throws InternalException.InvalidArgumentException {
        CharSequence bodyText = data.getCharSequence("body_text");
        if (TextUtils.isEmpty(bodyText)) {
            SmpLog.e(TAG, mMid, "fail to display. body text not found");
            throw new InternalException.InvalidArgumentException();
        }
        int bodyTextColor = data.getInt("color_body", 0xDE000000);

        TextView bodyTextView = !DeviceInfoUtil.isArabicStyleLanguage() ? (TextView) popupLayout.findViewById(R.id.ppmt_pop_body_message)
                : (TextView) popupLayout.findViewById(R.id.ppmt_pop_body_message_for_rtl);

        bodyTextView.setText(bodyText);
        bodyTextView.setTextColor(bodyTextColor);
    }

    /**
     * img_main is a file name handed to DisplayManager.decodeFile, the only source here of
     * ImageDecodingException. An empty name throws InvalidArgumentException before any decode is
     * tried.
     */
    private void initializeMainImage(View popupLayout, Bundle data) throws InternalException.ImageDecodingException, InternalException.InvalidArgumentException {
        String imgFileName = data.getString("img_main");
        if (TextUtils.isEmpty(imgFileName)) {
            SmpLog.e(TAG, mMid, "fail to display. main image not found");
            throw new InternalException.InvalidArgumentException();
        }

        Bitmap bitmap = DisplayManager.decodeFile(imgFileName);
        ImageView mainImageView = popupLayout.findViewById(R.id.ppmt_pop_main_image);
        mainImageView.setImageBitmap(bitmap);
    }

    private void initializeWebView(View popupLayout, final Bundle data) throws InternalException.InvalidArgumentException {
        // The background and frame are hidden before the URL is even checked. The popup therefore
        // stays invisible while the page loads, and only onPageFinished shows it again.
        mBackgroundHandler.bgOff();
        mPopupLayout.setVisibility(View.GONE);

        String url = data.getString("web");
        if (TextUtils.isEmpty(url)) {
            SmpLog.e(TAG, mMid, "fail to display. url not found");
            throw new InternalException.InvalidArgumentException();
        }

        WebView webView = popupLayout.findViewById(R.id.ppmt_pop_webview);

        webView.setWebViewClient(new WebViewClient() {
            // Set by the first error. It keeps later errors from reporting a second result and
            // stops onPageFinished from reporting success once an error has been seen.
            private boolean mErrorReceived = false;

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                handleError(errorCode, description);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // On Android M and later only main-frame errors count. A failed image or script
                // inside the page does not fail the popup.
                if (request.isForMainFrame()) {
                    handleError(error.getErrorCode(), error.getDescription());
                }
            }

            private void handleError(int errorCode, CharSequence description) {
                SmpLog.w(TAG, mMid, "fail to display. error code:" + errorCode + " " + description);

                if (!mErrorReceived) {
                    // The codes listed here are treated as final and reported as CONSUME_FAIL,
                    // with a detail of C plus the code. For example, ERROR_BAD_URL (-12) gives
                    // C-12. Every other code, such as ERROR_TIMEOUT or ERROR_HOST_LOOKUP, asks for
                    // a retry instead.
                    switch(errorCode) {
                        case WebViewClient.ERROR_FILE_NOT_FOUND:
                        case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
                        case WebViewClient.ERROR_BAD_URL:
                        case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
                        case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                        case WebViewClient.ERROR_REDIRECT_LOOP:
                            mResultHandler.displayFail(FeedbackEvent.CONSUME_FAIL, "C" + errorCode);
                            break;
                        default:
                            mResultHandler.displayFailButRetry();
                    }
                    mErrorReceived = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!mErrorReceived) {
                    mBackgroundHandler.bgOn();
                    mPopupLayout.setVisibility(View.VISIBLE);

                    // For the web type, success is reported here, after the page loads, rather
                    // than from inflateView.
                    mResultHandler.displaySuccess(data);
                }
            }
        });

        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Steps run in a fixed order: frame and spacers, close button, bottom buttons, then content.
     * Bottom-button checks can throw before any content is touched, and types 1 to 3 call bgOn and
     * displaySuccess only after their content is set. So when a declared exception is thrown, no
     * result callback has been made.
     */
    public void inflateView(View popupLayout, Bundle data) throws InternalException.ImageDecodingException, InternalException.InvalidArgumentException {
        mPopupLayout = popupLayout.findViewById(R.id.ppmt_pop_layout);
        mPopupLayout.setBackgroundColor(data.getInt("color_bg", 0xFFFAFAFA));
        int marginHeight = getPopupHorizontalMarginByType(mType);

        mPopupMarginTop = popupLayout.findViewById(R.id.ppmt_pop_layout_margin_top);
        mPopupMarginBottom = popupLayout.findViewById(R.id.ppmt_pop_layout_margin_bottom);

        mPopupMarginTop.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, marginHeight));
        mPopupMarginBottom.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, marginHeight));

        ImageButton closeBtn = popupLayout.findViewById(R.id.ppmt_pop_close_btn);
        // The close button appears only when close_visible is true. In Arabic-style languages it
        // is moved to the top-left corner of its FrameLayout.
        if (data.getBoolean("close_visible", false)) {
            if (DeviceInfoUtil.isArabicStyleLanguage()) {
                FrameLayout.LayoutParams tr = (FrameLayout.LayoutParams) closeBtn.getLayoutParams();
                tr.gravity = Gravity.TOP | Gravity.LEFT;
                closeBtn.setLayoutParams(tr);
            }

            closeBtn.setVisibility(View.VISIBLE);

            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mButtonListener.onClickCloseButton();
                }
            });
        } else {
            closeBtn.setVisibility(View.GONE);
        }

        initBottomLayout(popupLayout, data);

        switch(mType) {
            case 1:
                initializeBodyText(popupLayout, data);
                mBackgroundHandler.bgOn();
                mResultHandler.displaySuccess(data);
                break;
            case 2:
                initializeMainImage(popupLayout, data);
                mBackgroundHandler.bgOn();
                mResultHandler.displaySuccess(data);
                break;
            case 3:
                initializeBodyText(popupLayout, data);
                initializeMainImage(popupLayout, data);
                mBackgroundHandler.bgOn();
                mResultHandler.displaySuccess(data);
                break;
            case 4:
                initializeWebView(popupLayout, data);
                break;
            // A type outside 1 to 4 fills no content but still turns the background on and reports
            // success.
            default:
                mBackgroundHandler.bgOn();
                mResultHandler.displaySuccess(data);
                break;
        }
    }

    /**
     * Recomputes the spacer height after a configuration change. For example, a type 3 popup
     * turning to landscape drops its spacers to 0. The spacer views must already have been stored
     * by inflateView.
     */
    public void onConfigurationChnaged() {
        int marginHeight = getPopupHorizontalMarginByType(mType);
        mPopupMarginTop.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, marginHeight));
        mPopupMarginBottom.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, marginHeight));
    }

    /**
     * Receives button presses: either the pressed button's link list or a press of the close
     * button.
     */
    public interface OnClickButtonListener {
        void onClickButton(ArrayList<Bundle> list);
        void onClickCloseButton();
    }

    /**
     * Receives the result for one popup. displaySuccess gets the popup Bundle, displayFail gets a
     * FeedbackEvent and a detail string, and displayFailButRetry takes no arguments.
     */
    public interface OnResultHandler {
        void displaySuccess(Bundle data);
        void displayFailButRetry();
        void displayFail(FeedbackEvent event, String detail);
    }

    /**
     * bgOn is called once content is ready to show, and bgOff while the web type is still loading.
     */
    public interface BackgroundBlurHandler {
        void bgOn();
        void bgOff();
    }
}
