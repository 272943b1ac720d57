/*
 * Builds and positions a popup action menu for a speech-to-text result, passing each button tap to
 * an OnClickListener. init must run first: it stores the context, listener and PopupType, inflates
 * the layout, wires the buttons in initView and then builds the PopupWindow in initWindow. Every
 * button handler calls its callback and then hide, so a tap always closes the menu. The
 * speaker-label button keeps its state in its own label text, which updateShowSpeakerLabelText
 * writes and the click handler reads back. show measures the content and places the window
 * relative to an anchor view, and an optional OnPopupListener hears about show and dismiss.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.samsung.android.support.senl.cm.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.composer.R;

public class AiContextMenuSTTPopup {
    /**
     * Read only by initView, so it must be set before initView runs, as init does.
     */
    private PopupType mPopupType;
    public interface OnPopupListener {
        void onDismiss();
        void onShow();
    }

    public enum PopupType {
        IN_ORIGINAL_PAGE, IN_SUMMARY_PAGE

    }
    public interface OnClickListener {
        void onClickCopy();
        void onClickEdit();
        void onClickAddToNode();
        default void onClickSpeakerLabel(boolean isShow) {}
        default void onClickTranscribeAgain() {}
        void onClickSummaryStyle();
    }
    /**
     * Used to resolve the speaker-label strings, both when setting the text and when comparing it
     * on click.
     */
    private Context mContext;
    private PopupWindow mPopupWindow;
    private OnClickListener mClickListener;
    private OnPopupListener mPopupListener;

    View mCopyButton;
    View mAddToButton;
    View mEditButton;
    View mSpeakerLabel;
    TextView mSpeakerLabelText;
    View mTranscribeAgainButton;

    /**
     * Before init, these button fields are null, so disableCopyText, enableCopyText and
     * updateShowSpeakerLabelText would throw a NullPointerException.
     */
    private void initView(ViewGroup viewGroup) {
        mCopyButton = viewGroup.findViewById(R.id.ai_menu_btn_copy);
        mCopyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onClickCopy();
                hide();

            }
        });

        mAddToButton = viewGroup.findViewById(R.id.ai_menu_btn_add_to);
        mAddToButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onClickAddToNode();
                hide();
            }
        });

        mEditButton = viewGroup.findViewById(R.id.ai_menu_btn_edit);
        mEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onClickEdit();
                hide();
            }
        });

        mSpeakerLabel = viewGroup.findViewById(R.id.ai_menu_btn_hide_speaker_label);
        mSpeakerLabelText = viewGroup.findViewById(R.id.ai_menu_speaker_label_text);
        mSpeakerLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes true when the label currently reads the show-speaker-labels string,
                // meaning the tap should show labels, and false for any other text, including the
                // hide string.
                mClickListener.onClickSpeakerLabel(mSpeakerLabelText.getText().toString()
                        .equals(mContext.getString(R.string.show_speaker_labels)));
                hide();
            }
        });

        mTranscribeAgainButton = viewGroup.findViewById(R.id.ai_menu_btn_transcribe_again);
        mTranscribeAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onClickTranscribeAgain();
                hide();
            }
        });
        View summaryStyle = viewGroup.findViewById(R.id.ai_menu_btn_sumary_style);
        summaryStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onClickSummaryStyle();
                hide();
            }
        });

        // These two lines set the defaults for any type: edit is visible and summary style stays
        // hidden in both page types, because the switch never shows it.
        mEditButton.setVisibility(View.VISIBLE);
        summaryStyle.setVisibility(View.GONE);
        switch (mPopupType) {
            case IN_ORIGINAL_PAGE:
                mEditButton.setVisibility(View.VISIBLE);
                mSpeakerLabel.setVisibility(View.VISIBLE);
                mTranscribeAgainButton.setVisibility(View.VISIBLE);
                break;
            // The summary page keeps only copy and add-to, since the transcript-only actions are
            // hidden here.
            case IN_SUMMARY_PAGE:
                mEditButton.setVisibility(View.GONE);
                mSpeakerLabel.setVisibility(View.GONE);
                mTranscribeAgainButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        AiContextMenuPopup.updateTopBottomPadding(viewGroup.findViewById(R.id.ai_context_inner_container));

    }

    private void initWindow(Context context, View view) {
        // WRAP_CONTENT lets the window take the size of the inflated layout; show measures that
        // size itself to place it.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setClippingEnabled(true);
        // Being focusable together with outside touch lets a tap outside the menu dismiss it,
        // which reaches the dismiss listener below.
        mPopupWindow.setFocusable(true);
        // The menu has no text input, so the soft keyboard is not requested.
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        mPopupWindow.setOverlapAnchor(true);
        mPopupWindow.setBackgroundDrawable(context.getDrawable(R.drawable.ai_menu_toolbar_bg));
        mPopupWindow.setElevation(8);
        mPopupWindow.setAnimationStyle(R.style.MorePopupEnterExitAnimation);
        // Forwards every real window dismissal, from outside taps or from hide, to the optional
        // popup listener.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mPopupListener != null) {
                    mPopupListener.onDismiss();
                }

            }
        });
    }

    /**
     * Copy and add-to are dimmed and disabled together; enableCopyText restores both to full
     * opacity.
     */
    public void disableCopyText() {
        mCopyButton.setEnabled(false);
        mAddToButton.setEnabled(false);
        mCopyButton.setAlpha(0.5f);
        mAddToButton.setAlpha(0.5f);
    }
    public void enableCopyText() {
        mCopyButton.setEnabled(true);
        mAddToButton.setEnabled(true);
        mCopyButton.setAlpha(1.0f);
        mAddToButton.setAlpha(1.0f);
    }

    public void hide() {
        if (mPopupWindow == null) {
            return;
        }
        // PopupWindow.dismiss fires the dismiss listener only when the window is showing, so hide
        // calls onDismiss itself just in the other case. Either way, the listener gets one
        // onDismiss per hide.
        if (mPopupListener != null && !mPopupWindow.isShowing()) {
            mPopupListener.onDismiss();
        }
        mPopupWindow.dismiss();
    }

    public void init(Context context, PopupType popupType, OnClickListener clickListener) {
        mContext = context;
        mClickListener = clickListener;
        mPopupType = popupType;
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.ai_menu_context_result_stt_layout,
                null, false);
        initView(viewGroup);
        initWindow(context, viewGroup);
    }

    public boolean isShowing() {
        // Returns false before init, when no window exists yet.
        return mPopupWindow == null ? false : mPopupWindow.isShowing();
    }

    public void setPopupListener(OnPopupListener popupListener) {
        mPopupListener = popupListener;
    }

    public void show(View anchor) {
        // Re-showing first dismisses the open window, so the listener sees onDismiss before the
        // new onShow.
        if (isShowing()) {
            hide();
        }

        if (mPopupWindow == null) {
            return;
        }

        int popupWidth;
        // Measuring with an unspecified spec gives the content its natural width, which is needed
        // before the window has been laid out.
        mPopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWidth = mPopupWindow.getContentView().getMeasuredWidth();

        Rect anchorScreenRect = new Rect();
        anchor.getGlobalVisibleRect(anchorScreenRect);

        int verticalOffset = (int) ResourceUtils.convertDpToPixel(anchor.getContext(), 12);
        int padding = (int) ResourceUtils.convertDpToPixel(anchor.getContext(),10);
        // Aligns the popup's right edge 10dp past the anchor's right edge and raises it 12dp above
        // the anchor's top. At density 3 with anchor right 1000, top 500 and popup width 400, this
        // gives x = 1000 + 30 - 400 = 630 and y = 500 - 36 = 464.
        int x = anchorScreenRect.right + padding - popupWidth;
        int y = anchorScreenRect.top - verticalOffset;
        mPopupWindow.showAtLocation(anchor.getRootView(), Gravity.NO_GRAVITY, x, y);

        if (mPopupListener != null) {
            mPopupListener.onShow();
        }
    }

    /**
     * When isHide is true, the button reads the hide text, so a later tap sends false to
     * onClickSpeakerLabel.
     */
    public void updateShowSpeakerLabelText(boolean isHide) {
        if (isHide) {
            mSpeakerLabelText.setText(mContext.getString(R.string.hide_speaker_labels));
        } else {
            mSpeakerLabelText.setText(mContext.getString(R.string.show_speaker_labels));
        }
    }
}
