/*
 * A list holder for the recognized-items card, which has a header, a list widget, an
 * expand/collapse button and a "new" badge. It connects both widgets to the adapter contract
 * through anonymous contracts. Each callback returns a neutral value when mAdapterContract is
 * null. decorate refreshes the list data, the running state, the badge and then the layout for the
 * given shape. A shape change first flushes any pending list notify with cancellation, then
 * animates the button and the list height. Header clicks and button clicks both go to the
 * adapter's toggle, so the holder does not track the expanded state itself.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.NotesConstants;
import com.samsung.android.support.senl.nt.app.common.badge.BadgeHelper;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolder;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.Common;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.SOMRecognizedInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.StateInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.widget.somrecognizedcard.SOMRecognizedCardExpandCollapseBtn;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.widget.somrecognizedcard.SOMRecognizedList;

import java.util.Collections;
import java.util.List;

/**
 * Also acts as the click listener, but only for the header container registered in the
 * constructor.
 */
public class SOMRecognizedCardHolder extends CommonHolder implements View.OnClickListener {
    private final SOMRecognizedCardExpandCollapseBtn mExpandCollapseBtn;
    private final SOMRecognizedList mSomRecognizedList;
    private final View mNewBadge;

    /**
     * The order matters: the list gets fresh info and running state before updateLayout sizes it
     * for the shape. The badge is re-read from BadgeHelper on every bind.
     */
    public void decorate(@NotesConstants.SOMRecognizedCardShape int somRecognizedCardShape) {
        decorateNoteOrganizeInfo();
        decorateRunningState();
        decorateNewBadge();
        decorateSOMRecognizedCardLayout(somRecognizedCardShape);
    }

    @Override
    public void decorate(Common common, StateInfo stateInfo) {
        // Only the card shape from stateInfo is used; the Common item is ignored because the
        // card's data comes from the adapter contract.
        decorate(stateInfo.getSOMRecognizedCardShape());
    }

    public SOMRecognizedCardHolder(@NonNull View itemView, int viewMode) {
        super(itemView, viewMode);
        mHolderType = 8192;

        itemView.findViewById(R.id.som_recognized_list_header_container).setOnClickListener(this);
        mSomRecognizedList = itemView.findViewById(R.id.som_recognized_list_container);
        // The list pulls its data through this contract rather than having it pushed. With no
        // adapter contract yet, the height is 0, the info list is empty, no pending notify is
        // required, and selections are dropped.
        mSomRecognizedList.setContract(new SOMRecognizedList.Contract() {
            @Override
            public int getNoteListHeight() {
                if (mAdapterContract == null) {
                    return 0;
                }
                return mAdapterContract.getNoteListHeight();
            }

            @Override
            public List<SOMRecognizedInfo> getSOMRecognizedInfo() {
                if (mAdapterContract == null) {
                    return Collections.emptyList();
                }
                return mAdapterContract.getSOMRecognizedInfo();
            }

            @Override
            public boolean isNotifyPendingRequired() {
                if (mAdapterContract == null) {
                    return false;
                }
                return mAdapterContract.isSOMDataChangeNotifyPendingRequired();
            }

            @Override
            public void onNoteSelectedBySOMRecognizedCard(String docUuid, int itemPosition) {
                if (mAdapterContract == null) {
                    return;
                }
                mAdapterContract.onNoteSelectedBySOMRecognizedCard(docUuid, itemPosition);
            }
        });
        mNewBadge = itemView.findViewById(R.id.new_badge);
        // Sets the initial visibility at construction, so the badge is correct before the first
        // decorate; decorateNewBadge repeats the same check.
        mNewBadge.setVisibility(BadgeHelper.checkSOMFolderNewBadge() ? View.VISIBLE : View.GONE);
        mExpandCollapseBtn = itemView.findViewById(R.id.fixed_expand_collapse_btn_container);
        // A button click goes through the same toggle as a header click, using the static helper
        // with this holder.
        mExpandCollapseBtn.setContract(new SOMRecognizedCardExpandCollapseBtn.Contract() {
            @Override
            public void onClicked() {
                toggleCardExpandCollapse(SOMRecognizedCardHolder.this);
            }
        });

    }

    /**
     * Static entry point that lets callers holding only a holder reference ask the adapter to
     * toggle the card.
     */
    public static void toggleCardExpandCollapse(SOMRecognizedCardHolder somRecognizedCardHolder) {
        somRecognizedCardHolder.toggleSOMRecognizedCardExpandCollapseState();
    }

    private void decorateNoteOrganizeInfo() {
        updateSOMRecognizedInfo();
    }

    private void decorateSOMRecognizedCardLayout(@NotesConstants.SOMRecognizedCardShape int shape) {
        updateLayout(shape);
    }

    /**
     * Defaults to true when no adapter contract is set, so an unbound card shows the running state
     * rather than an idle one.
     */
    private boolean isSOMRecognitionStateProgressing() {
        if (mAdapterContract == null) {
            return true;
        }
        return mAdapterContract.isSOMRecognitionStateProgressing();
    }

    private void toggleSOMRecognizedCardExpandCollapseState() {
        if (mAdapterContract == null) {
            return;
        }
        mAdapterContract.toggleSOMRecognizedCardExpandCollapseState();
    }

    /**
     * Shape 0 is the only value that passes true to the button's animation; every other shape
     * passes false.
     */
    public void animateExpandCollapseBtn(@NotesConstants.SOMRecognizedCardShape int shape) {
        mExpandCollapseBtn.animateExpandCollapseBtn(shape == 0);
    }

    public void animateLayoutHeight(@NotesConstants.SOMRecognizedCardShape int prevShape, @NotesConstants.SOMRecognizedCardShape int shape) {
        mSomRecognizedList.animateLayoutHeight(prevShape, shape);
    }

    public void decorateNewBadge() {
        mNewBadge.setVisibility(BadgeHelper.checkSOMFolderNewBadge() ? View.VISIBLE : View.GONE);
    }

    public void decorateRunningState() {
        boolean isSOMRecognitionStateProgressing = isSOMRecognitionStateProgressing();
        updateRunningState(isSOMRecognitionStateProgressing);
    }

    /**
     * The reason is a text label passed through to the list; cancelRunnable tells the list whether
     * to cancel its pending runnable while handling the pended notify.
     */
    public void handlePendedNotify(String reason, boolean cancelRunnable) {
        mSomRecognizedList.handlePendedNotify(reason, cancelRunnable);
    }

    public void onCardShapeChanged(@NotesConstants.SOMRecognizedCardShape int prevShape, @NotesConstants.SOMRecognizedCardShape int shape) {
        // Cancels any pending notify before animating, so a delayed list update does not land in
        // the middle of the height animation.
        handlePendedNotify("onCardShapeChanged(" + shape + ")", true);
        animateExpandCollapseBtn(shape);
        animateLayoutHeight(prevShape, shape);
    }

    @Override
    public void onClick(@NonNull View v) {
        if (v.getId() == R.id.som_recognized_list_header_container) {
            toggleSOMRecognizedCardExpandCollapseState();
        }
    }

    public void onListScrollStateChangeToIdle() {
        // Once scrolling stops, pending list updates are flushed without cancelling the runnable.
        handlePendedNotify("onListScrollStateChangeToIdle", false);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull CommonHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The adapter is told about attachment after the base class has handled it.
        mAdapterContract.onSOMRecognizedCardAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull CommonHolder holder) {
        // Detachment is reported to the adapter before the base class runs, the reverse of the
        // attach order.
        mAdapterContract.onSOMRecognizedCardDetachedFromWindow();
        super.onViewDetachedFromWindow(holder);
    }

    public void updateExpandCollapseBtn(@NotesConstants.SOMRecognizedCardShape int shape) {
        mExpandCollapseBtn.updateExpandCollapseBtn(shape == 0);
    }

    public void updateLayout(@NotesConstants.SOMRecognizedCardShape int shape) {
        // The button is updated before the list so both reflect the same shape. As with animation,
        // only shape 0 passes true.
        updateExpandCollapseBtn(shape);
        mSomRecognizedList.updateLayout(shape);
    }

    public void updateRunningState(boolean isSOMRecognitionStateProgressing) {
        // Both widgets receive the same flag, so the button and the list never disagree about
        // whether recognition is running.
        mExpandCollapseBtn.updateRunningState(isSOMRecognitionStateProgressing);
        mSomRecognizedList.updateRunningState(isSOMRecognitionStateProgressing);
    }

    public void updateSOMRecognizedInfo() {
        mSomRecognizedList.updateSOMRecognizedInfo();
    }
}
