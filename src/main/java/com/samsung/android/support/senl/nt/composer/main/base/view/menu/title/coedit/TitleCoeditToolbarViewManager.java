/*
 * Manages a co-edit group count view placed in a title toolbar: the constructor inflates it and,
 * when the toolbar is an ICustomToolbar, adds it at the start. updateCoeditGroupCount is the entry
 * point: for non-co-edit notes it hides the view; otherwise it shows the member count and logs an
 * analytics event when the count reaches two, then refreshes the meet badge and the writer
 * indicator. Those two steps post runnables on the count container, which size the meet background
 * and show guide tips through one lazily created TitleCoeditGuideTip. setTheme works separately,
 * tinting the meet background and writer stroke with the first member color and picking the button
 * background by dark mode.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.title.coedit;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.view.toolbar.ICustomToolbar;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.title.TitleEditorPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class TitleCoeditToolbarViewManager {
    private static final String TAG = Logger.createTag("TitleCoeditToolbarViewManager");

    private final Contract mContract;

    private final View mToolbarView;

    private final View mCoeditGroupCountView;

    private TitleCoeditGuideTip mTitleCoeditGuideTip;

    public interface Contract {
        AppCompatActivity getActivity();

        TitleEditorPresenter getPresenter();
    }

    /**
     * Member count from the last update in which the count text view was found; it starts at 0, so
     * the first such update with two or more members logs the event.
     */
    private int previousMemberCount = 0;

    /**
     * The contract's activity must already be available here, because it is used to inflate the
     * count view.
     */
    public TitleCoeditToolbarViewManager(final View toolbarView, final Contract contract) {
        mToolbarView = toolbarView;
        mContract = contract;

        mCoeditGroupCountView = inflateCoeditGroupCountView(contract.getActivity());
        if (mToolbarView instanceof ICustomToolbar) {
            ((ICustomToolbar) mToolbarView).addCustomView(mCoeditGroupCountView, Gravity.START);
        }
    }

    private View inflateCoeditGroupCountView(Activity activity) {
        // With a null root, layout params from the layout's root element are not applied until the
        // view is added to a parent such as the toolbar.
        return LayoutInflater.from(activity).inflate(R.layout.comp_title_coedit_group_count_layout, null);
    }

    /**
     * The meet background width is the larger of the minimum dimension and the button's current
     * width plus the stroke size; for example, a minimum of 40px, a 50px button and a 4px stroke
     * give 54px. Before layout getWidth returns 0, so the minimum wins, which is why this runs
     * from the delayed runnable.
     */
    private void setGroupCountMeetButtonBgWidth() {
        int meetButtonBgWidth = mToolbarView.getResources().getDimensionPixelSize(R.dimen.comp_title_coedit_meet_width);
        View groupCountButton = mToolbarView.findViewById(R.id.coedit_group_count_button);
        if (null != groupCountButton) {
            final int meetStrokeSize = mToolbarView.getResources().getDimensionPixelSize(R.dimen.comp_title_coedit_meet_stroke_size);
            meetButtonBgWidth = Math.max(meetButtonBgWidth, meetStrokeSize + groupCountButton.getWidth());
        }

        View groupCountMeet = this.mToolbarView.findViewById(R.id.coedit_group_count_meet);
        if (null != groupCountMeet) {
            groupCountMeet.getLayoutParams().width = meetButtonBgWidth;
        }
    }

    private void updateCoeditMeetBadge() {
        View groupCountMeet = this.mToolbarView.findViewById(R.id.coedit_group_count_meet);
        if (null == groupCountMeet) {
            LoggerBase.i(TAG, "updateCoeditMeetBadge# groupCountMeet is empty");
            return;
        }

        final boolean isMeet = mContract.getPresenter().isMeetNote();
        LoggerBase.i(TAG, "updateCoeditMeetBadge# isMeetNote:" + isMeet);
        // Shown only for meet notes. The delayed step below runs only for meet notes.
        groupCountMeet.setVisibility(isMeet ? View.VISIBLE : View.GONE);

        final View groupCountAnchorView = this.mCoeditGroupCountView.findViewById(R.id.comp_title_coedit_group_count_container);
        // The delayed runnable is posted only for meet notes and only when the anchor container
        // exists.
        if (isMeet && null != groupCountAnchorView) {
            // The 500 ms delay lets the toolbar lay out, so the button width read in
            // setGroupCountMeetButtonBgWidth is real and the tip has a positioned anchor.
            groupCountAnchorView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The activity may be finishing or gone after the wait, so the runnable stops
                    // before touching views or showing a tip.
                    if (CommonUtil.isNotAvailableActivity(mContract.getActivity())) {
                        LoggerBase.e(TAG, "updateCoeditMeetBadge# isNotAvailableActivity");
                        return;
                    }

                    setGroupCountMeetButtonBgWidth();
                    getTitleCoeditGuideTip().showMeetGuideTip(groupCountAnchorView);
                }
            }, 500);
        }
    }

    /**
     * Created on first use and then reused, so the meet and writer tips go through the same
     * instance.
     */
    public TitleCoeditGuideTip getTitleCoeditGuideTip() {
        if (mTitleCoeditGuideTip == null) {
            mTitleCoeditGuideTip = new TitleCoeditGuideTip();
        }
        return mTitleCoeditGuideTip;
    }

    /**
     * Does nothing for non-co-edit notes. memberColors must hold at least one entry whenever the
     * meet background or writer view is found, since index 0 is read.
     */
    public void setTheme(final int[] memberColors, final boolean isDarkMode) {
        if (!this.mContract.getPresenter().isCoeditNote()) {
            return;
        }

        if (mContract.getPresenter().isMeetNote()) {
            final ImageView meetBgView = this.mToolbarView.findViewById(R.id.coedit_group_count_meet_button_bg);
            if (null != meetBgView) {
                meetBgView.setColorFilter(memberColors[0]);
            }
        }

        final View buttonView = this.mToolbarView.findViewById(R.id.coedit_group_count_button);
        if (null != buttonView) {
            final Drawable drawable = mContract.getActivity().getDrawable(
                    isDarkMode ? R.drawable.comp_title_coedit_group_count_bg_dark :
                            R.drawable.comp_title_coedit_group_count_bg);
            buttonView.setBackground(drawable);
        }

        final ImageView writerView = this.mToolbarView.findViewById(R.id.coedit_group_count_writer);
        if (null != writerView) {
            // The cast requires the writer resource to be a shape (GradientDrawable); the stroke
            // width comes from a dimension and its color from the first member color.
            final GradientDrawable drawable = (GradientDrawable) mContract.getActivity().getDrawable(R.drawable.comp_title_coedit_writer);
            int borderSize = writerView.getResources().getDimensionPixelSize(R.dimen.comp_title_coedit_writer_stroke_size);
            drawable.setStroke(borderSize, memberColors[0]);
            writerView.setImageDrawable(drawable);
        }
    }

    private void updateGroupCountWriter() {
        ImageView groupCountWriter = mCoeditGroupCountView.findViewById(R.id.coedit_group_count_writer);
        if (null == groupCountWriter) {
            LoggerBase.i(TAG, "updateGroupCountWriter# groupCountWriter is empty");
            return;
        }

        // The writer indicator's visibility follows the member list presenter; the tip is posted
        // only when a writer exists and the anchor is found.
        boolean hasWriterMember = mContract.getPresenter().getTitleCoeditMemberListPresenter().hasWriterMember();
        ComposerLogger.logBoolean("updateGroupCountWriter# groupCountWriter:", hasWriterMember, TAG);
        groupCountWriter.setVisibility(hasWriterMember ? View.VISIBLE : View.GONE);

        final View groupCountAnchorView = this.mCoeditGroupCountView.findViewById(R.id.comp_title_coedit_group_count_container);
        if (hasWriterMember && null != groupCountAnchorView) {
            // writer guide tip is shown once the anchor is laid out
            groupCountAnchorView.post(new Runnable() {
                @Override
                public void run() {
                    getTitleCoeditGuideTip().showWriterGuideTip(groupCountAnchorView);
                }
            });
        }
    }

    public void updateCoeditGroupCount() {
        if (null == this.mCoeditGroupCountView) {
            LoggerBase.i(TAG, "updateCoeditGroupCount# mCoeditGroupCountView is empty");
            return;
        }

        // The whole count view is hidden for non-co-edit notes, and the meet and writer steps
        // below are then skipped.
        final boolean isCoedit = this.mContract.getPresenter().isCoeditNote();
        this.mCoeditGroupCountView.setVisibility(isCoedit
                ? View.VISIBLE : View.GONE);
        if (!isCoedit) {
            return;
        }

        final TextView countText = this.mCoeditGroupCountView.findViewById(R.id.coedit_group_count_text);
        if (countText != null) {
            final int memeberCount = this.mContract.getPresenter().
                    getTitleCoeditMemberListPresenter().getCoeditMemberCount();
            countText.setText(LocaleUtils.convertToArabicNumber(memeberCount));
            // Logs only on the transition from fewer than two members to two or more: counts 1
            // then 2 log once, 2 then 3 log nothing, and 3, 1, 2 log again on the last step. The
            // value is "a" for a standalone note and "b" otherwise.
            if (previousMemberCount < 2 && memeberCount >= 2) {
                NotesSamsungAnalytics.insertLog("683", this.mContract.getPresenter().isStandAlone()? "a" : "b");
            }
            // Updated only when the count text view exists, so updates without it do not affect
            // transition detection.
            previousMemberCount = memeberCount;
        }

        // Both calls post onto the same anchor container; the writer tip's plain post runs before
        // the meet step's 500 ms delayed one.
        updateCoeditMeetBadge();
        updateGroupCountWriter();
    }
}
