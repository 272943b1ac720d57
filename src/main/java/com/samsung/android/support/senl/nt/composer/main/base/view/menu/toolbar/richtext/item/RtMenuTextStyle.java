/*
 * Builds a popup of formatting buttons and keeps their look in step with the text: close, bullet,
 * numbering, three alignment buttons, bold, italic, underline, strikethrough, indent and outdent.
 * initButtons wires each button once from the SpanStates it is given, setting the selected or
 * enabled look, and each click handler updates the view state, sends the change to mPresenter and,
 * for most buttons, writes an analytics entry. The analytics screen and event ids depend on
 * whether the note is co-edited and whether the tablet layout is in use. updateState later
 * re-reads a SpanStates and resets all formatting buttons, but only while the popup is showing.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;

import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.base.winset.accessibility.VoiceAssistantTTS;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.SpanStates;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu.ToolbarUtil;

public class RtMenuTextStyle extends AbsRtMenuPopupWindow {
    private static final String TAG = Logger.createTag("RtMenuTextSetting");

    public RtMenuTextStyle(View view, View dialogContainer) {
        super(view, dialogContainer);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public View inflateView(Context context) {
        // Inflated with no parent, so the root's layout parameters from the XML are not resolved
        // against a container here.
        return ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.comp_rt_popup_text_style, null);
    }

    @Override
    public void initButtons(View buttonGroupView, SpanStates states) {
        View scrollView = buttonGroupView.findViewById(R.id.text_style_scroll_view);
        // Sets the scroll view's shadow alpha to 0.5 through the compatibility helper.
        ViewCompat.getInstance().setShadowAlpha(scrollView, 0.5f);

        View closeButton = buttonGroupView.findViewById(R.id.close_btn);
        ToolbarUtil.setRippleToolbar(closeButton);
        ToolbarUtil.setTooltipText(closeButton, closeButton.getContentDescription());
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is hidden before the close is logged; the screen id depends only on
                // whether the note is co-edited.
                hidePopup();
                boolean isCoedit = mPresenter.isCoeditNote();
                NotesSamsungAnalytics.insertLog(isCoedit ? "683" : "401", "3407");
            }
        });

        // Each init call reads its own part of states, so the initial selected and enabled looks
        // match the text when the popup opens.
        initBulletButton(buttonGroupView, states);
        initNumberingButton(buttonGroupView, states);
        initAlignButtons(buttonGroupView, states);
        initFontStyleButtons(buttonGroupView, states);
        initIndentButtons(buttonGroupView, states);
    }

    private void initBulletButton(View buttonGroupView, SpanStates states) {
        // A task value of 8 shows the dot button as selected; the numbering button uses 4 for the
        // same check.
        initButton(buttonGroupView, R.id.comp_rt_btn_dot, states.getTask().getValue() == 8, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is flipped first, so the value sent to the presenter and the logged
                // label are both the new state.
                boolean isBulletSelected = reverseViewSelectionState(v);
                mPresenter.setTask(8, isBulletSelected);
                // Bullet and numbering cannot both look selected: any click on the dot button, on
                // or off, clears the numbering button's look.
                buttonGroupView.findViewById(R.id.comp_rt_btn_numbering).setSelected(false);

                String label = isBulletSelected ? "1" : "0";
                boolean isCoedit = mPresenter.isCoeditNote();
                String eventId;
                String screenId;
                // Co-edit is checked before layout, so a co-edited note always logs under its own
                // screen id, even on the tablet layout; only the non-co-edited tablet case uses
                // SCREEN_NONE with a separate event id.
                if (isCoedit) {
                    screenId = "683";
                    eventId = "4010";
                } else {
                    if (ResourceUtils.isTabletLayout(mView.getContext())) {
                        eventId = "8118";
                        screenId = ComposerSAConstants.SCREEN_NONE;
                    } else {
                        eventId = "4010";
                        screenId = "401";
                    }
                }
                NotesSamsungAnalytics.insertLog(screenId, eventId, label);
            }
        });
    }

    /**
     * Common setup for the toggle-style buttons: attaches the listener, sets the initial selected
     * look, applies the toolbar ripple, and uses the content description as the tooltip.
     */
    private void initButton(View buttonGroupView, @IdRes int buttonId, boolean isSelected, View.OnClickListener onClickListener) {
        View button = buttonGroupView.findViewById(buttonId);
        button.setOnClickListener(onClickListener);
        button.setSelected(isSelected);
        ToolbarUtil.setRippleToolbar(button);
        ToolbarUtil.setTooltipText(button, button.getContentDescription());
    }

    private void initAlignButtons(View buttonGroupView, SpanStates states) {
        // Alignment values map as left 0, center 2 and right 1; updateState instead uses the
        // isLeft, isCenter and isRight checks on the same state.
        initButton(buttonGroupView, R.id.comp_rt_btn_align_left, ((states.getAlign().getValue() == 0)), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAlignBtnState(buttonGroupView, v, 0, new int[]{R.id.comp_rt_btn_align_center, R.id.comp_rt_btn_align_right});
                // The log call runs even when the click changed nothing, such as clicking an
                // alignment that is already selected.
                setSALogAlignment("a");
            }
        });
        initButton(buttonGroupView, R.id.comp_rt_btn_align_center, (states.getAlign().getValue() == 2), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAlignBtnState(buttonGroupView, v, 2, new int[]{R.id.comp_rt_btn_align_left, R.id.comp_rt_btn_align_right});
                setSALogAlignment("b");
            }
        });
        initButton(buttonGroupView, R.id.comp_rt_btn_align_right, (states.getAlign().getValue() == 1), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAlignBtnState(buttonGroupView, v, 1, new int[]{R.id.comp_rt_btn_align_center, R.id.comp_rt_btn_align_left});
                setSALogAlignment("c");
            }
        });
    }

    /**
     * Works like a radio group: clicking the selected button does nothing, so alignment cannot be
     * turned off this way. For example, with center selected, clicking left selects left, calls
     * setAlign(0) and clears center and right.
     */
    private void updateAlignBtnState(View buttonGroupView, View targetButton, int alignValue, @IdRes int[] otherIds) {
        if (!targetButton.isSelected()) {
            targetButton.setSelected(true);
            mPresenter.setAlign(alignValue);
            for (int otherId : otherIds) {
                buttonGroupView.findViewById(otherId).setSelected(false);
            }
        }
    }

    /**
     * The label is "a", "b" or "c" for left, center or right, and the ids follow the same
     * co-edit-then-tablet rule as the other buttons.
     */
    private void setSALogAlignment(String label) {
        String screenId;
        String eventId;
        boolean isCoedit = mPresenter.isCoeditNote();
        if (isCoedit) {
            screenId = "683";
            eventId = "4315";
        } else {
            if (ResourceUtils.isTabletLayout(mView.getContext())) {
                screenId = ComposerSAConstants.SCREEN_NONE;
                eventId = "8120";
            } else {
                screenId = "401";
                eventId = "4315";
            }
        }
        NotesSamsungAnalytics.insertLog(screenId, eventId, label);
    }

    private void initFontStyleButtons(View buttonGroupView, SpanStates states) {
        // Bold, italic, underline and strikethrough pass 5, 6, 7 and 20 to setTextStyle; their
        // initial looks come straight from the boolean states.
        initButton(buttonGroupView, R.id.comp_rt_btn_bold, states.getBold().getValue(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isBoldSelected = reverseViewSelectionState(v);
                mPresenter.setTextStyle(5, isBoldSelected);
                String label = isBoldSelected ? "1" : "0";

                String eventId;
                String screenId;
                boolean isCoedit = mPresenter.isCoeditNote();
                if (isCoedit) {
                    screenId = "683";
                    eventId = "4011";
                } else {
                    if (ResourceUtils.isTabletLayout(mView.getContext())) {
                        screenId = ComposerSAConstants.SCREEN_NONE;
                        eventId = "8123";
                    } else {
                        screenId = "401";
                        eventId = "4011";
                    }
                }
                NotesSamsungAnalytics.insertLog(screenId, eventId, label);
            }
        });

        initButton(buttonGroupView, R.id.comp_rt_btn_italic, states.getItalic().getValue(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isItalicSelected = reverseViewSelectionState(v);
                mPresenter.setTextStyle(6, isItalicSelected);
                String label = isItalicSelected ? "1" : "0";

                String eventId;
                String screenId;
                boolean isCoedit = mPresenter.isCoeditNote();
                if (isCoedit) {
                    screenId = "683";
                    eventId = "4012";
                } else {
                    if (ResourceUtils.isTabletLayout(mView.getContext())) {
                        screenId = ComposerSAConstants.SCREEN_NONE;
                        eventId = "8124";
                    } else {
                        screenId = "401";
                        eventId = "4012";
                    }
                }
                NotesSamsungAnalytics.insertLog(screenId, eventId, label);
            }
        });

        initButton(buttonGroupView, R.id.comp_rt_btn_underline, states.getUnderline().getValue(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isUnderlineSelected = reverseViewSelectionState(v);
                mPresenter.setTextStyle(7, isUnderlineSelected);
                String label = isUnderlineSelected ? "1" : "0";

                String eventId;
                String screenId;
                boolean isCoedit = mPresenter.isCoeditNote();
                if (isCoedit) {
                    screenId = "683";
                    eventId = "4013";
                } else {
                    if (ResourceUtils.isTabletLayout(mView.getContext())) {
                        screenId = ComposerSAConstants.SCREEN_NONE;
                        eventId = "8125";
                    } else {
                        screenId = "401";
                        eventId = "4013";
                    }
                }
                NotesSamsungAnalytics.insertLog(screenId, eventId, label);
            }
        });

        initButton(buttonGroupView, R.id.comp_rt_btn_strikethrough, states.getStrikethrough().getValue(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isStrikethroughSelected = reverseViewSelectionState(v);
                // Unlike the other three style buttons, this handler only forwards the new state
                // and writes no analytics entry.
                mPresenter.setTextStyle(20, isStrikethroughSelected);
            }
        });
    }

    /**
     * Flips the view's selected flag and returns the new value, which callers send on as the
     * requested style state.
     */
    private boolean reverseViewSelectionState(View v) {
        boolean isSelected = !v.isSelected();
        v.setSelected(isSelected);
        return isSelected;
    }

    private void initIndentButtons(View buttonGroupView, SpanStates states) {
        // Indent starts enabled for levels 0 through 15 and outdent for levels above 0. A negative
        // level disables both; level 16 or higher leaves only outdent enabled.
        initIndentButton(buttonGroupView, R.id.comp_rt_btn_indent, states.getIndent().getValue() >= 0 && (states.getIndent().getValue()<16), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does not change either button's enabled state; only updateState
                // re-enables or dims them.
                mPresenter.setIndent(true);
                String eventId;
                String screenId;
                final boolean isCoedit = mPresenter.isCoeditNote();
                if (isCoedit) {
                    screenId = "683";
                    eventId = "3409";
                } else {
                    if (ResourceUtils.isTabletLayout(mView.getContext())) {
                        screenId = ComposerSAConstants.SCREEN_NONE;
                        eventId = "8121";
                    } else {
                        screenId = "401";
                        eventId = "3409";
                    }
                }
                NotesSamsungAnalytics.insertLog(screenId, eventId);
                // Announces the action through TalkBack, because the button shows no selected
                // state that would describe it.
                VoiceAssistantTTS.getInstance().sendTalkBackMessage(v.getResources().getString(R.string.composer_indent));
            }
        });
        initIndentButton(buttonGroupView, R.id.comp_rt_btn_outdent, states.getIndent().getValue() > 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.setIndent(false);
                String eventId;
                String screenId;
                final boolean isCoedit = mPresenter.isCoeditNote();
                if (isCoedit) {
                    screenId = "683";
                    eventId = "3410";
                } else {
                    if (ResourceUtils.isTabletLayout(mView.getContext())) {
                        screenId = ComposerSAConstants.SCREEN_NONE;
                        eventId = "8122";
                    } else {
                        screenId = "401";
                        eventId = "3410";
                    }
                }
                NotesSamsungAnalytics.insertLog(screenId, eventId);
                VoiceAssistantTTS.getInstance().sendTalkBackMessage(v.getResources().getString(R.string.composer_outdent));
            }
        });
    }

    /**
     * Indent buttons use enabled rather than selected, and are dimmed to 0.3 alpha when disabled.
     * In right-to-left locales the icon is mirrored so it points the right way.
     */
    private void initIndentButton(View buttonGroupView, @IdRes int buttonId, boolean isEnabled, View.OnClickListener onClickListener) {
        View button = buttonGroupView.findViewById(buttonId);
        button.setOnClickListener(onClickListener);
        button.setEnabled(isEnabled);
        button.setAlpha(isEnabled ? 1.0f : 0.3f);
        ToolbarUtil.setRippleToolbar(button);
        ToolbarUtil.setTooltipText(button, button.getContentDescription());
        if (LocaleUtils.isRTLMode()) {
            button.setRotationY(180f);
        }
    }

    private void initNumberingButton(View buttonGroupView, SpanStates states) {
        // Mirrors the bullet button: a task value of 4 shows numbering as selected, and any click
        // clears the dot button's look.
        initButton(buttonGroupView, R.id.comp_rt_btn_numbering, states.getTask().getValue() == 4, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isNumberingSelected = reverseViewSelectionState(v);
                        mPresenter.setTask(4, isNumberingSelected);
                        buttonGroupView.findViewById(R.id.comp_rt_btn_dot).setSelected(false);
                        String eventId;
                        String screenId;
                        String label = isNumberingSelected ? "1" : "0";
                        boolean isCoedit = mPresenter.isCoeditNote();
                        if (isCoedit) {
                            screenId = "683";
                            eventId = "4009";
                        } else {
                            if (ResourceUtils.isTabletLayout(mView.getContext())) {
                                eventId = "8117";
                                screenId = ComposerSAConstants.SCREEN_NONE;
                            } else {
                                eventId = "4009";
                                screenId = "401";
                            }
                        }
                        NotesSamsungAnalytics.insertLog(screenId, eventId, label);
                    }
                });
    }

    @Override
    public void onClicked() {
        // The base click handling runs first, then the open is logged with event 3403 under the
        // co-edit or normal screen id.
        super.onClicked();
        boolean isCoedit = mPresenter.isCoeditNote();
        String screenId = isCoedit ? "683" : "401";
        NotesSamsungAnalytics.insertLog(screenId, "3403");
    }

    @Override
    public void updateState(SpanStates states) {
        // The buttons are looked up in mDialogContainer, so nothing is updated while the popup is
        // hidden.
        if (!isPopupShowing()) {
            return;
        }
        View indentButton = mDialogContainer.findViewById(R.id.comp_rt_btn_indent);
        View outdentButton = mDialogContainer.findViewById(R.id.comp_rt_btn_outdent);
        // Same limits as in initIndentButtons. For example, level 3 enables both buttons, level 0
        // enables only indent, level 16 enables only outdent, and any negative level disables
        // both.
        if (states.getIndent().getValue() >= 0) {
            if (states.getIndent().getValue() >= 16) {
                indentButton.setEnabled(false);
                indentButton.setAlpha(0.3f);
                outdentButton.setEnabled(true);
                outdentButton.setAlpha(1.0f);
            } else {
                int nIndentLevel = states.getIndent().getValue();
                indentButton.setEnabled(true);
                indentButton.setAlpha(1f);

                if (nIndentLevel == 0) {
                    outdentButton.setEnabled(false);
                    outdentButton.setAlpha(0.3f);
                } else {
                    outdentButton.setEnabled(true);
                    outdentButton.setAlpha(1f);
                }
            }
        } else {
            indentButton.setEnabled(false);
            indentButton.setAlpha(0.3f);
            outdentButton.setEnabled(false);
            outdentButton.setAlpha(0.3f);
        }

        // Bullet and numbering are set from separate checks on the task state, so the case where
        // neither is active clears both.
        updateBtnState(R.id.comp_rt_btn_numbering, states.getTask().isNumbering());
        updateBtnState(R.id.comp_rt_btn_dot, states.getTask().isBullet());
        updateBtnState(R.id.comp_rt_btn_align_left, states.getAlign().isLeft());
        updateBtnState(R.id.comp_rt_btn_align_center, states.getAlign().isCenter());
        updateBtnState(R.id.comp_rt_btn_align_right, states.getAlign().isRight());
        updateBtnState(R.id.comp_rt_btn_bold, states.getBold().getValue());
        updateBtnState(R.id.comp_rt_btn_italic, states.getItalic().getValue());
        updateBtnState(R.id.comp_rt_btn_underline, states.getUnderline().getValue());
        updateBtnState(R.id.comp_rt_btn_strikethrough, states.getStrikethrough().getValue());
    }

}
