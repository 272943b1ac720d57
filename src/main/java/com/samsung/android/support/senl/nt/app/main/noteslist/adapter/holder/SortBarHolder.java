/*
 * Renders the notes-list sort bar row: a label showing the current sort field and an arrow button
 * showing and flipping the sort direction. decorate creates one SortBarHolderInfo per holder and
 * refreshes its enabled flag from the adapter's mode. It then updates the sub header, label and
 * arrow from the sort settings read through NotesUtils. A tap on the arrow flips the stored order
 * type and announces the new direction, and a tap on the label asks the adapter contract to open
 * the sort-type dialog. onBindViewHolder and onViewAttachedToWindow use the info that decorate
 * creates.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolder;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holderinfo.SortBarHolderInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.Common;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.StateInfo;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.accessibility.VoiceAssistAsButton;

public class SortBarHolder extends CommonHolder implements View.OnClickListener {
    private final static String TAG = "SortBarHolder";

    private final TextView mSubHeaderTitle;
    private final LinearLayout mSortByLayout;
    private final LinearLayout mSortArrowLayout;
    private final ImageView mSortArrow;
    private final TextView mSortTitle;

    // Holder Info
    private SortBarHolderInfo mSortBarHolderInfo;

    /**
     * Looks up the five child views once and registers this holder as the click listener of both
     * tappable layouts; onClick tells them apart by view id.
     */
    public SortBarHolder(@NonNull View itemView, int viewType) {
        super(itemView, viewType);

        // Same holder type value that initSortBarHolderInfo stamps on the info.
        mHolderType = 128;

        // instance view
        mSortByLayout = itemView.findViewById(R.id.sortby_layout);
        mSortArrowLayout = itemView.findViewById(R.id.sort_arrow_layout);
        mSortTitle = itemView.findViewById(R.id.sort_message);
        mSubHeaderTitle = itemView.findViewById(R.id.sortby_sub_header);
        mSortArrow = itemView.findViewById(R.id.sort_arrow);

        // add listener
        mSortByLayout.setOnClickListener(this);
        mSortArrowLayout.setOnClickListener(this);
    }

    @Override
    public void decorate(Common common, StateInfo stateInfo) {
        MainLogger.d(TAG, "decorate");
        // Runs first, so the holder info exists and its enabled flag matches the current mode
        // before the views are refreshed.
        initSortBarHolderInfo();
        decorateSubTitle(stateInfo);
        decorateSortTitle();
        decorateSortArrowLayout();
    }

    /**
     * The info is created only on the first decorate, so the holder keeps one instance, the one
     * onBindViewHolder gives the adapter as drag listener. The enabled flag is still recomputed on
     * every call.
     */
    private void initSortBarHolderInfo() {
        if (mSortBarHolderInfo == null) {
            mSortBarHolderInfo = (SortBarHolderInfo) new SortBarHolderInfo()
                    .setSortByLayout(mSortByLayout)
                    .setSortArrowLayout(mSortArrowLayout)
                    .setHolderType(128)
                    .setRootCardView(itemView);
        }
        // working only in a normal mode
        mSortBarHolderInfo.setEnable(!FeatureUtils.isEditMode(mAdapterContract.getModeIndex()));
    }

    private void decorateSortArrowLayout() {
        // Order type 4 counts as ascending and turns the arrow 180 degrees to point up; every
        // other value leaves it at 0 and is described as descending.
        boolean isSortArrowUp = 4 == NotesUtils.getOrderType(); // up : ascending
        if (mSortArrow != null) {
            mSortArrow.setRotation(isSortArrowUp ? 180.0f : 0.0f);
        }

        if (mSortArrowLayout != null) {
            // One text serves as content description, spoken through a delegate that presents the
            // layout as a button, and as tooltip, so the two stay in step.
            String description = getSortArrowDescription(isSortArrowUp);
            mSortArrowLayout.setContentDescription(description);
            mSortArrowLayout.setAccessibilityDelegate(new VoiceAssistAsButton());
            ViewCompat.getInstance().setTooltipText(mSortArrowLayout, description);
        }
    }

    private String getSortArrowDescription(boolean isSortArrowUp) {
        return itemView.getResources().getString(
                isSortArrowUp ? R.string.dialog_sort_by_ascending : R.string.dialog_sort_by_descending);
    }

    /**
     * Sort types 0, 1 and 2 map to title, date created and date modified; any other value keeps
     * the label's previous text, which is then still copied into the content description.
     */
    private void decorateSortTitle() {
        int sortType = NotesUtils.getSortType();
        if (sortType == 0) {
            mSortTitle.setText(R.string.dialog_sort_by_title);
        } else if (sortType == 1) {
            mSortTitle.setText(R.string.dialog_sort_by_date_created);
        } else if (sortType == 2) {
            mSortTitle.setText(R.string.dialog_sort_by_date_modified);
        }

        // Use the title text as the content description of the layout.
        mSortByLayout.setContentDescription(mSortTitle.getText());
        // Reports the label to accessibility services as a Spinner in both the event and the node
        // info, so it is announced like a drop-down that opens choices.
        mSortByLayout.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                // Apply the spinner's feature information
                event.setClassName(Spinner.class.getName());
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Apply the spinner's feature information
                info.setClassName(Spinner.class.getName());
            }
        });
    }

    /**
     * The sub header shows only in co-edit mode and takes no layout space otherwise.
     */
    private void decorateSubTitle(StateInfo stateInfo) {
        // co-edit mode
        mSubHeaderTitle.setVisibility(stateInfo.isCoeditMode() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBindViewHolder(int position) {
        // setDragListener
        mAdapterContract.setDragListener(mSortBarHolderInfo);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull CommonHolder holder) {
        // working only in a normal mode
        mSortBarHolderInfo.setEnable(!FeatureUtils.isEditMode(mAdapterContract.getModeIndex()));
    }

    @Override
    public void onClick(final View v) {
        // Drops taps that arrive while the shared MemoList input hold is active, then starts a new
        // hold of 300, so a quick second tap can't toggle the order twice or open two dialogs.
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.MemoList)) {
            return;
        }
        UserInputSkipper.setHoldingEventTime(300L, UserInputSkipper.Tag.MemoList);

        int id = v.getId();
        if (id == R.id.sort_arrow_layout) {
            // Toggles between 5 and 4: 5 becomes 4 (ascending), and 4 or any other stored value
            // becomes 5. The log value is "2" for 5 and "1" for 4. The announcement speaks the new
            // direction, since onClick itself doesn't rotate the arrow.
            int orderType = (NotesUtils.getOrderType() == 5) ? 4 : 5;
            NotesUtils.setOrderType(orderType);
            CommonSamsungAnalytics.insertLog("706", "7063", (orderType == 5) ? "2" : "1");
            mSortArrowLayout.announceForAccessibility(getSortArrowDescription(orderType == 4));

        } else if (id == R.id.sortby_layout) {
            mAdapterContract.showSortTypeDialog();

        } else {
            MainLogger.e(TAG, "onClick# unexpectedView");
        }
    }

    public SortBarHolderInfo getSortBarHolderInfo() {
        return mSortBarHolderInfo;
    }
}
