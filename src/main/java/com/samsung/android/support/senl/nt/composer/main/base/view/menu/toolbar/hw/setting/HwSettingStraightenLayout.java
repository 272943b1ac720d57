/*
 * Drives the floating panel for straightening handwriting: one main straighten switch, three
 * sub-option switches, a language row, and done and cancel buttons in both an expanded and a
 * collapsed form. init() inflates the views once, and show() opens the panel only while the
 * presenter reports alignment running. show() also clones the current SettingStraightenData so
 * that cancel() can put it back. Each switch toggle reads the stored data, changes one of its four
 * flags and sends all four to the presenter's setAlignmentOptions. setAlignmentOptions in this
 * class copies state back onto the switches with listeners detached, so the update does not loop.
 * hide() is refused while alignment runs, so done() closes the panel through internalHide() and
 * then confirms.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.util.DisplayLanguageUtils;
import com.samsung.android.support.senl.nt.base.winset.util.ButtonShapeUtil;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingStraightenData;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class HwSettingStraightenLayout extends AbsHwSettingAnchorExpansionLayout {

    private static final String TAG = Logger.createTag(HwSettingStraightenLayout.class.getSimpleName());

    protected ViewGroup mStraightenLayout;
    /**
     * Set true by setEnabledSettingView(false) and reset to false on every show(); while true, the
     * switches swallow touches, any check change is reverted, and language-icon taps are ignored,
     * but done and cancel still work.
     */
    boolean mBlockInput;

    private SwitchCompat mStraightenLinesSwitch;

    private static final String STRAIGHTEN_EXPAND_STATE_ID = "straighten_expand_state_id";

    private View mAlignLettersIcon;
    private View mAlignLettersTitle;
    private SwitchCompat mAlignLettersSwitch;

    private View mEvenlySpaceWordsIcon;
    private View mEvenlySpaceWordsTitle;
    private SwitchCompat mEvenlySpaceWordsSwitch;

    private View mFixShapeLettersIcon;
    private View mFixShapeLettersTitle;
    private SwitchCompat mFixShapeLettersSwitch;

    private TextView mLanguageTextView;

    /**
     * Hold time given to UserInputSkipper after a language-icon tap; a later tap goes through only
     * if isValidEvent accepts it.
     */
    private static final int MENU_SKIP_TIME = 500;

    private View mExpandView;
    private View mCollapseView;

    /**
     * Snapshot cloned in show() and cleared in internalHide(); cancel() can restore only while it
     * is non-null.
     */
    private SettingStraightenData mPreviousStraightenData;

    @Override
    public boolean onTouchOutside() {
        return false;
    }

    public HwSettingStraightenLayout() {
        super(STRAIGHTEN_EXPAND_STATE_ID);
    }

    @Override
    public void init() {
        // Makes init() idempotent, so show() can call it every time; after close() clears the
        // layout, the next init() inflates afresh.
        if (mStraightenLayout != null) {
            return;
        }

        mStraightenLayout = addWrappingScrollView(R.layout.comp_hw_straighten);

        mStraightenLinesSwitch = mStraightenLayout.findViewById(R.id.straighten_switch);

        mAlignLettersIcon = mStraightenLayout.findViewById(R.id.align_letters_icon);
        mAlignLettersTitle = mStraightenLayout.findViewById(R.id.align_letters_title);
        mAlignLettersSwitch = mStraightenLayout.findViewById(R.id.align_letters_switch);

        mEvenlySpaceWordsIcon = mStraightenLayout.findViewById(R.id.evenly_space_words_icon);
        mEvenlySpaceWordsTitle = mStraightenLayout.findViewById(R.id.evenly_space_words_title);
        mEvenlySpaceWordsSwitch = mStraightenLayout.findViewById(R.id.evenly_space_words_switch);

        mFixShapeLettersIcon = mStraightenLayout.findViewById(R.id.fix_shape_letters_icon);
        mFixShapeLettersTitle = mStraightenLayout.findViewById(R.id.fix_shape_letters_title);
        mFixShapeLettersSwitch = mStraightenLayout.findViewById(R.id.fix_shape_letters_switch);

        mLanguageTextView = mStraightenLayout.findViewById(R.id.hw_language_text);

        mExpandView = mStraightenLayout.findViewById(R.id.hw_expand_container);
        mCollapseView = mStraightenLayout.findViewById(R.id.hw_collapse_container);

        setClickListeners();
        setCheckedChangeListener(true);

        // updateLanguage returns early unless the layout is already visible, so this may do
        // nothing here; show() repeats the call after making the panel visible.
        if (getSettingInstance() != null) {
            updateLanguage(getSettingInstance().getBeautifierLanguage(),
                    getSettingInstance().isBeautifierSupportedLanguage());
        }

        // The panel starts hidden so the VISIBLE check in show() lets the first show proceed.
        mStraightenLayout.setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return mStraightenLayout;
    }

    @NonNull
    @Override
    public View getExpandView() {
        return mExpandView;
    }

    @NonNull
    @Override
    public View getCollapseView() {
        return mCollapseView;
    }

    @Override
    public boolean isVisible() {
        return mStraightenLayout != null && mStraightenLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void show(int callerType, View anchorView, boolean modal) {
        // The caller type is recorded even if the early return below is then taken.
        init();
        setCallerType(callerType);

        // A second show() while visible does not reposition the panel or retake the snapshot, so
        // cancel still restores the state from the first show.
        if (mStraightenLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        // The panel is only meaningful during an alignment; otherwise hide(false) passes its own
        // alignment guard and hides the panel instead.
        if (!mSettingViewManager.getSettingInstance().isAlignmentRunning()) {
            hide(false);
            return;
        }

        super.show(callerType, anchorView, modal);

        inOutVI(mStraightenLayout, modal);

        // Must come before updateLanguage, because updateLanguage and setAlignmentOptions do
        // nothing while the panel is not visible.
        mStraightenLayout.setVisibility(View.VISIBLE);
        mStraightenLayout.requestFocus();
        mSettingViewManager.updateShowState(getCallerType(), getViewId(), true, false, true);
        updatePosition(callerType, anchorView, false);

        if (getSettingInstance() != null) {
            updateLanguage(getSettingInstance().getBeautifierLanguage(),
                    getSettingInstance().isBeautifierSupportedLanguage());
        }
        // Taken after the switches are refreshed; cancel() copies this clone back into the live
        // data object.
        mPreviousStraightenData = getSettingInstance().getSettingInfoManager().getStraightenData().clone();

        mBlockInput = false;
    }

    @Override
    public void hide(boolean modal) {
        // Ordinary hides are blocked during alignment; done() closes the panel anyway by calling
        // internalHide directly.
        if (getSettingInstance().isAlignmentRunning()) {
            LoggerBase.i(TAG, "skip hiding cause alignment is running");
            return;
        }
        super.hide(modal);
        internalHide(modal);
    }

    /**
     * Returns false when the views were never inflated or have been closed. Clearing the snapshot
     * makes any later cancel() a no-op that returns false.
     */
    private boolean internalHide(boolean modal) {
        if (mStraightenLayout == null) {
            return false;
        }

        inOutVI(mStraightenLayout, modal);
        mStraightenLayout.setVisibility(View.GONE);
        mSettingViewManager.updateShowState(getCallerType(), getViewId(), false);
        mPreviousStraightenData = null;
        return true;
    }

    @Override
    public void setEnabledSettingView(boolean enable) {
        // The switches stay enabled; blocking happens through mBlockInput in the touch, check and
        // click handlers.
        mBlockInput = !enable;
    }

    @Override
    public boolean cancel() {
        // Works only while the panel is shown with a snapshot. It restores the data and turns
        // alignment off, but this method does not hide the panel itself.
        if (!isVisible() || mPreviousStraightenData == null) {
            return false;
        }

        getSettingInstance().getSettingInfoManager().getStraightenData().set(mPreviousStraightenData);
        getSettingInstance().setAlignment(false);
        return true;
    }

    @Override
    public void close() {
        // Once the reference is dropped, isVisible() is false and the next init() inflates new
        // views.
        if (mStraightenLayout != null) {
            mStraightenLayout = null;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setCheckedChangeListener(boolean isInit) {
        // The false branch removes only the check listeners; the touch listeners stay attached,
        // and the true branch sets both again.
        if (!isInit) {
            mStraightenLinesSwitch.setOnCheckedChangeListener(null);
            mAlignLettersSwitch.setOnCheckedChangeListener(null);
            mEvenlySpaceWordsSwitch.setOnCheckedChangeListener(null);
            mFixShapeLettersSwitch.setOnCheckedChangeListener(null);
            return;
        }

        View.OnTouchListener onItemTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so a blocked switch cannot be toggled by
                // touch.
                return mBlockInput;
            }
        };

        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mBlockInput) {
                    // Reverts a change made while input is blocked; CompoundButton does not notify
                    // a listener again from within its own callback, so this does not recurse.
                    buttonView.setChecked(!isChecked);
                    return;
                }

                // One listener serves all four switches and picks the action from the view id.
                if (buttonView.getId() == R.id.straighten_switch) {
                    onStraightenToggled(HwSettingStraightenLayout.this, isChecked);
                } else if (buttonView.getId() == R.id.align_letters_switch) {
                    onAlignLettersToggled(HwSettingStraightenLayout.this, isChecked);
                } else if (buttonView.getId() == R.id.evenly_space_words_switch) {
                    onEvenlySpaceWordsToggled(HwSettingStraightenLayout.this, isChecked);
                } else if (buttonView.getId() == R.id.fix_shape_letters_switch) {
                    onFixShapeLettersToggled(HwSettingStraightenLayout.this, isChecked);
                }
            }
        };
        mStraightenLinesSwitch.setOnCheckedChangeListener(onCheckedChangeListener);
        mStraightenLinesSwitch.setOnTouchListener(onItemTouchListener);
        mAlignLettersSwitch.setOnCheckedChangeListener(onCheckedChangeListener);
        mAlignLettersSwitch.setOnTouchListener(onItemTouchListener);
        mEvenlySpaceWordsSwitch.setOnCheckedChangeListener(onCheckedChangeListener);
        mEvenlySpaceWordsSwitch.setOnTouchListener(onItemTouchListener);
        mFixShapeLettersSwitch.setOnCheckedChangeListener(onCheckedChangeListener);
        mFixShapeLettersSwitch.setOnTouchListener(onItemTouchListener);
    }

    private void setClickListeners() {
        if (mStraightenLayout == null) {
            return;
        }

        View view;

        view = mStraightenLayout.findViewById(R.id.collapse_button);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseView();
            }
        });
        view = mStraightenLayout.findViewById(R.id.hw_language_icon);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBlockInput) {
                    return;
                }

                // Drops taps that come inside the hold window set by an earlier tap, then starts a
                // new window before opening the dialog.
                if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Default)) {
                    return;
                }

                UserInputSkipper.setHoldingEventTime(MENU_SKIP_TIME, UserInputSkipper.Tag.Default);
                mSettingViewManager.getSettingInstance().showLanguageSettingDialog();
            }
        });

        view = mStraightenLayout.findViewById(R.id.hw_decision_done);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDoneClicked(HwSettingStraightenLayout.this);
            }
        });
        ButtonShapeUtil.setButtonShapeEnabled(view);

        // The collapsed form has its own done and cancel buttons, wired to the same actions as the
        // expanded ones.
        view = mStraightenLayout.findViewById(R.id.hw_collapse_done);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDoneClicked(HwSettingStraightenLayout.this);
            }
        });

        view = mStraightenLayout.findViewById(R.id.hw_decision_cancel);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        ButtonShapeUtil.setButtonShapeEnabled(view);

        view = mStraightenLayout.findViewById(R.id.hw_collapse_cancel);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        // Tapping the collapsed settings row expands the panel again.
        view = mStraightenLayout.findViewById(R.id.hw_collapse_setting_container);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandView();
            }
        });
    }

    /**
     * The four toggle helpers and onDoneClicked forward to the private method of the given
     * instance.
     */
    public static void onEvenlySpaceWordsToggled(HwSettingStraightenLayout hwSettingStraightenLayout,
            boolean isChecked) {
        hwSettingStraightenLayout.applyEvenlySpaceWords(isChecked);
    }

    public static void onAlignLettersToggled(HwSettingStraightenLayout hwSettingStraightenLayout,
            boolean isChecked) {
        hwSettingStraightenLayout.applyAlignLetters(isChecked);
    }

    public static void onFixShapeLettersToggled(HwSettingStraightenLayout hwSettingStraightenLayout,
            boolean isChecked) {
        hwSettingStraightenLayout.applyFixShapeLetters(isChecked);
    }

    public static void onStraightenToggled(HwSettingStraightenLayout hwSettingStraightenLayout,
            boolean isChecked) {
        hwSettingStraightenLayout.applyStraighten(isChecked);
    }

    public static void onDoneClicked(HwSettingStraightenLayout hwSettingStraightenLayout) {
        hwSettingStraightenLayout.done();
    }

    /**
     * The four apply methods each read the current four flags and replace one. For example, with
     * stored straighten=true, align=true, evenly=false, fix=true, turning evenly on sends (true,
     * true, true, true) to the presenter.
     */
    private void applyEvenlySpaceWords(boolean isChecked) {
        SettingStraightenData straightenData = getSettingInstance().getSettingInfoManager().getStraightenData();
        getSettingInstance().setAlignmentOptions(straightenData.getStraightenEnabled(),
                straightenData.getAlignLettersEnabled(), isChecked,
                straightenData.getFixShapeLettersEnabled());
    }

    private void applyAlignLetters(boolean isChecked) {
        SettingStraightenData straightenData = getSettingInstance().getSettingInfoManager().getStraightenData();
        getSettingInstance().setAlignmentOptions(straightenData.getStraightenEnabled(),
                isChecked, straightenData.getEvenlySpaceWordsEnabled(),
                straightenData.getFixShapeLettersEnabled());
    }

    private void applyFixShapeLetters(boolean isChecked) {
        SettingStraightenData straightenData = getSettingInstance().getSettingInfoManager().getStraightenData();
        getSettingInstance().setAlignmentOptions(straightenData.getStraightenEnabled(),
                straightenData.getAlignLettersEnabled(),straightenData.getEvenlySpaceWordsEnabled(),
                isChecked);
    }

    private void applyStraighten(boolean isChecked) {
        SettingStraightenData straightenData = getSettingInstance().getSettingInfoManager().getStraightenData();
        getSettingInstance().setAlignmentOptions(isChecked,
                straightenData.getAlignLettersEnabled(), straightenData.getEvenlySpaceWordsEnabled(),
                straightenData.getFixShapeLettersEnabled());
    }

    /**
     * Calls internalHide rather than hide, since hide refuses while alignment runs and show only
     * opens during an alignment; the panel is closed before the alignment is confirmed.
     */
    private void done() {
        internalHide(true);
        getSettingInstance().confirmAlignment();
    }

    private void setDim(boolean dim, View... views) {
        for (View view : views) {
            // Dimmed views are drawn at half opacity; undimmed views are fully opaque.
            view.setAlpha(dim ? 0.5f : 1f);
        }
    }

    /**
     * Refreshes the switches from the stored data, then enables the three sub-options only for a
     * supported language and dims their icons and titles otherwise. The main straighten switch is
     * never disabled here.
     */
    private void updateSettingData(boolean isBeautifierSupportedLanguage) {
        SettingStraightenData settingStraightenData =
                getSettingInstance().getSettingInfoManager().getStraightenData();
        setAlignmentOptions(settingStraightenData.getStraightenEnabled(),
                settingStraightenData.getAlignLettersEnabled(),
                settingStraightenData.getEvenlySpaceWordsEnabled(),
                settingStraightenData.getFixShapeLettersEnabled());

        mAlignLettersSwitch.setEnabled(isBeautifierSupportedLanguage);
        mEvenlySpaceWordsSwitch.setEnabled(isBeautifierSupportedLanguage);
        mFixShapeLettersSwitch.setEnabled(isBeautifierSupportedLanguage);

        setDim(!isBeautifierSupportedLanguage, mAlignLettersIcon, mAlignLettersTitle,
                mEvenlySpaceWordsIcon, mEvenlySpaceWordsTitle, mFixShapeLettersIcon, mFixShapeLettersTitle);
    }

    public void setAlignmentOptions(boolean align, boolean alignLetters, boolean evenlySpaceWords,
            boolean fixShapeLetters) {
        // Does nothing while hidden; show() refreshes the switches through updateLanguage once the
        // panel is visible.
        if (!isVisible()) {
            return;
        }

        // Detaches the check listeners so these programmatic setChecked calls are not sent back to
        // the presenter.
        setCheckedChangeListener(false);

        mStraightenLinesSwitch.setChecked(align);
        boolean isBeautifierSupportedLanguage = getSettingInstance().isBeautifierSupportedLanguage();
        // With an unsupported language the sub-options show unchecked whatever is stored. For
        // example, a stored alignLetters=true shows as off, and the stored data is not changed
        // here.
        mAlignLettersSwitch.setChecked(alignLetters && isBeautifierSupportedLanguage);
        mEvenlySpaceWordsSwitch.setChecked(evenlySpaceWords && isBeautifierSupportedLanguage);
        mFixShapeLettersSwitch.setChecked(fixShapeLetters && isBeautifierSupportedLanguage);

        setCheckedChangeListener(true);
    }

    public void updateLanguage(String languageCode, boolean isBeautifierSupportedLanguage) {
        if (!isVisible()) {
            return;
        }

        // Converts the language code into a readable name for the language row before the switches
        // are refreshed.
        String displayName = DisplayLanguageUtils.getDisplayName(languageCode);

        mLanguageTextView.setText(displayName);
        updateSettingData(isBeautifierSupportedLanguage);
    }

}
