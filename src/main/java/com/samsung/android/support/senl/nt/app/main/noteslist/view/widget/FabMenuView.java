/*
 * Shows and hides the floating new-note button of the notes list, first through a placeholder view
 * wired at construction and later through the real button, which is inflated from a stub or found
 * in the container. Scroll callbacks set two direction flags, and setFabDisplay animates only when
 * they differ. A delayed runnable on the handler shows the button again and clears the presenter's
 * scrolling state once scrolling has been quiet for a second. Clicks on either view start a new
 * note through the Contract, passing the tool type recorded by the last touch-down.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.widget;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.CommonUtil;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.InterpolatorUtil;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsFragment;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.NotesPresenter;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.util.StorageUtils;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;

public class FabMenuView implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "FabMenuView";

    private final AbsFragment mFragment;
    private final NotesPresenter mNotesPresenter;
    /**
     * Bound to the looper of the constructing thread. Each scroll event removes and reposts the
     * scroll-finished runnable, so it runs only after 1000 ms with no further events.
     */
    private final Handler mHandler = new Handler(Looper.myLooper());
    private final Contract mContract;

    /**
     * Direction flags: false means hide and true means show.
     */
    private static final boolean ANIMATE_HIDE = false;
    private static final boolean ANIMATE_SHOW = true;
    private static final int ANIMATE_SHOW_DURATION = 1000;
    /**
     * mNewDirection is the direction asked for by the latest scroll, and mOldDirection is the one
     * last applied, so a change between them is what triggers an animation.
     */
    private boolean mNewDirection = ANIMATE_SHOW;
    private boolean mOldDirection = ANIMATE_SHOW;
    private View mMainView;
    private View mFakeFab;
    private FloatingActionButton mNoteFab;
    /**
     * Tool type of the latest touch-down on either button, later passed to onNewNote; it stays
     * finger until a touch is seen.
     */
    private int mToolType = MotionEvent.TOOL_TYPE_FINGER;

    private static final int CENTER_PIVOT = 50;
    private final Animator.AnimatorListener mAnimatorShowListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            // Made visible at the start so the scale-up from a GONE state can be seen.
            mNoteFab.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The placeholder stays on screen until the real button has finished appearing, and is
            // removed only then.
            if (mFakeFab != null && mFakeFab.getVisibility() == View.VISIBLE) {
                mFakeFab.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            mNoteFab.setPivotX(CENTER_PIVOT);
            mNoteFab.setPivotY(CENTER_PIVOT);
        }
    };
    private final Animator.AnimatorListener mAnimatorHideListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Set GONE only after the shrink and fade finish, so the whole animation stays
            // visible.
            mNoteFab.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            mNoteFab.setPivotX(CENTER_PIVOT);
            mNoteFab.setPivotY(CENTER_PIVOT);
        }
    };
    private final Runnable mShowNoteFabScrollFinished = new Runnable() {
        @Override
        public void run() {
            // Shows the button only if it is not already visible, and resets both flags to show so
            // the next scroll compares against the shown state.
            if (mNoteFab != null && mNoteFab.getVisibility() != View.VISIBLE) {
                FloatingActionButton noteFab = mNoteFab;
                mNewDirection = ANIMATE_SHOW;
                mOldDirection = ANIMATE_SHOW;
                setNoteFabVisibility(noteFab, ANIMATE_SHOW);
            }
            // A list refresh is posted only when setIsScrolling reports true.
            if (mNotesPresenter.setIsScrolling(false)) {
                mNotesPresenter.postNotifyDataSetChanged();
            }
        }
    };

    public FabMenuView(AbsFragment fragment, NotesPresenter notesPresenter, Contract contract) {
        mFragment = fragment;
        mNotesPresenter = notesPresenter;
        mContract = contract;

        initFakeFab();
    }

    /**
     * Returns the cached container if there is one, otherwise looks it up through the fragment's
     * activity without caching it; returns null when the activity is not available.
     */
    private View getMainView() {
        if (mMainView != null) {
            return mMainView;
        }

        Activity activity = mFragment.getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return null;
        }
        return activity.findViewById(R.id.main_view_container);
    }

    private void initFakeFab() {
        mMainView = getMainView();
        if (mMainView == null) {
            return;
        }
        mFakeFab = mMainView.findViewById(R.id.fake_fab);
        if (mFakeFab == null) {
            MainLogger.i(TAG, "not found FakeFab");
            return;

        }
        // When the button may not be shown here, the placeholder is hidden, and the check below
        // then leaves it without listeners.
        if (!isFabCanVisible(mContract.getModeIndex())) {
            mFakeFab.setVisibility(View.GONE);
        }

        if (mFakeFab.getVisibility() != View.VISIBLE) {
            return;
        }

        mFakeFab.setOnClickListener(this);
        mFakeFab.setOnTouchListener(this);
    }

    /**
     * Requires a caller value other than 9 from the presenter, and note creation enabled for this
     * mode and the current folder.
     */
    private boolean isFabCanVisible(int modeIndex) {
        return mNotesPresenter.getStateInfo().getCaller() != 9
                && FeatureUtils.isCreateNewNoteEnabled(modeIndex, mNotesPresenter.getStateInfo().getFolderUuid());
    }

    /**
     * True while the placeholder is still present or note_fab is still an uninflated ViewStub,
     * which means the real button must be inflated rather than looked up.
     */
    private boolean isViewStubExistOnMainView() {
        if (mMainView == null) {
            return false;
        }
        if (mMainView.findViewById(R.id.fake_fab) != null) {
            return true;
        }
        return mMainView.findViewById(R.id.note_fab) instanceof ViewStub;
    }

    /**
     * Example: scrolling down sets new to hide while old is show, so the hide animation runs. If
     * new is hide and getVerticalOffset returns true, the button is shown again at once. Old is
     * then set to match new.
     */
    private void setFabDisplay() {
        if (mNewDirection != mOldDirection) {
            setNoteFabVisibility(mNoteFab, mNewDirection);
        }
        if (!mNewDirection && mContract.getVerticalOffset()) {
            FloatingActionButton noteFab = mNoteFab;
            mNewDirection = ANIMATE_SHOW;
            setNoteFabVisibility(noteFab, ANIMATE_SHOW);
        }
        mOldDirection = mNewDirection;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void inflateFab() {
        // Runs only once; later calls return while mNoteFab is set.
        if (mNoteFab != null) {
            return;
        }

        mMainView = getMainView();
        if (mMainView == null) {
            return;
        }

        MainLogger.i(TAG, "inflateFab# ");
        // Inflates the stub while a placeholder or stub remains, otherwise reuses the note_fab
        // view already in the layout.
        mNoteFab = (FloatingActionButton) (isViewStubExistOnMainView() ?
                ViewModeUtils.getInflatedView(mMainView, R.id.note_fab, R.id.inflate_note_fab) :
                mMainView.findViewById(R.id.note_fab));
        if (mNoteFab == null) {
            return;
        }

        mNoteFab.setOnClickListener(this);
        mNoteFab.setOnTouchListener(this);

        // The show listener removes the placeholder when this animation ends.
        setNoteFabVisibility(mNoteFab, ANIMATE_SHOW);
    }

    @Override
    public void onClick(View v) {
        // Acts only when both UserInputSkipper checks pass, and then sets a 1000 ms hold on the
        // open-activity tag.
        if (UserInputSkipper.isValidSingleActionEvent(false, UserInputSkipper.Tag.OpenActivity)
                && UserInputSkipper.isValidEvent(UserInputSkipper.Tag.MemoList)) {
            UserInputSkipper.setHoldingSingleActionEventTime(1000L, UserInputSkipper.Tag.OpenActivity);
            // When there is not enough storage for a new memo, a dialog is shown instead of
            // creating a note.
            if (StorageUtils.isAvailableMemoryForNewMemo()) {
                mContract.onNewNote(mNotesPresenter.getStateInfo().getFolderUuid(), mToolType);
            } else {
                DialogUtils.showNotEnoughStorageDialogFragment(v.getContext(), mFragment.getChildFragmentManager());
            }
        }
    }

    public void onListScrollStateChanged() {
        if (!FeatureUtils.isCreateNewNoteEnabled(mContract.getModeIndex(), mNotesPresenter.getStateInfo().getFolderUuid())) {
            return;
        }

        mNotesPresenter.setLastOpenedSDocXUuid(null);
        mNotesPresenter.setLastOpenedSDocxUuidBySOMRecognizedCard(null);
        mMainView = getMainView();
        if (mMainView == null) {
            return;
        }

        if (isViewStubExistOnMainView()) {
            inflateFab();
        }

        if (mNoteFab == null) {
            // Falls back to a plain lookup when inflation was skipped or produced no button.
            mNoteFab = mMainView.findViewById(R.id.note_fab);
        }

        // Both flags are set to the button's actual visibility so the next onListScrolled compares
        // against what is on screen; a missing button counts as hidden.
        if (mNoteFab != null && mNoteFab.getVisibility() == View.VISIBLE) {
            mNewDirection = ANIMATE_SHOW;
            mOldDirection = ANIMATE_SHOW;
        } else {
            mNewDirection = ANIMATE_HIDE;
            mOldDirection = ANIMATE_HIDE;
        }

        mNotesPresenter.setIsScrolling(true);
        // Removing before posting keeps a single pending runnable, so the one-second timer
        // restarts from this event.
        mHandler.removeCallbacks(mShowNoteFabScrollFinished);
        mHandler.postDelayed(mShowNoteFabScrollFinished, ANIMATE_SHOW_DURATION);
    }

    /**
     * A dy above zero asks to hide and a dy below zero asks to show, while zero keeps the previous
     * request. Example: dy = 12 while shown runs the hide animation, and the button comes back
     * 1000 ms after the last call.
     */
    public void onListScrolled(int dy) {
        if (!FeatureUtils.isCreateNewNoteEnabled(mContract.getModeIndex(), mNotesPresenter.getStateInfo().getFolderUuid())) {
            return;
        }

        if (dy > 0) {
            mNewDirection = ANIMATE_HIDE;
        } else if (dy < 0) {
            mNewDirection = ANIMATE_SHOW;
        }

        setFabDisplay();
        mHandler.removeCallbacks(mShowNoteFabScrollFinished);
        mHandler.postDelayed(mShowNoteFabScrollFinished, ANIMATE_SHOW_DURATION);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, @NonNull MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Records the tool type of the last pointer on touch-down; returning false lets the
            // click still reach onClick.
            mToolType = motionEvent.getToolType(motionEvent.getPointerCount() - 1);
        }
        return false;
    }

    /**
     * Does nothing without an attached activity or a button. When the button may not be shown,
     * both it and the placeholder are set GONE with no animation.
     */
    public void setNoteFabVisibility(FloatingActionButton fab, boolean animateShow) {
        Fragment fragment = mFragment;
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }

        if (fab == null) {
            return;
        }

        int modeIndex = mContract.getModeIndex();
        if (!isFabCanVisible(modeIndex)) {
            fab.setVisibility(View.GONE);
            if (mFakeFab != null) {
                mFakeFab.setVisibility(View.GONE);
            }
            return;
        }

        // In pick mode only the bottom margin is replaced, with the widget dimension; the other
        // margins are kept.
        if (FeatureUtils.isPickMode(modeIndex)) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fab.getLayoutParams();
            params.setMargins(params.leftMargin,
                    params.topMargin,
                    params.rightMargin,
                    fab.getResources().getDimensionPixelSize(R.dimen.noteslist_fab_margin_top_bottom_widget));
        }

        MainLogger.i(TAG, "setNoteFabVisibility# modeIndex : " + modeIndex + ", animateShow : " + animateShow);
        // The given button becomes the tracked one that the listeners act on.
        mNoteFab = fab;
        // Both directions use 200 ms and the same sine in-out curve. Show scales to 1 and fades
        // in; hide scales to 0.5 and fades out.
        ViewPropertyAnimator animator = fab.animate().setDuration(200);

        if (animateShow) {
            animator.setInterpolator(InterpolatorUtil.getSineInOut80())
                    .scaleX(1).scaleY(1).alpha(1).setListener(mAnimatorShowListener).start();
        } else {
            animator.setInterpolator(InterpolatorUtil.getSineInOut80())
                    .scaleX(0.5f).scaleY(0.5f).alpha(0).setListener(mAnimatorHideListener).start();
        }
    }

    /**
     * Host callbacks for creating a note, for the current mode index, and for a vertical-offset
     * flag that shows the button again when a hide is requested.
     */
    public interface Contract {
        void onNewNote(String folderUuid, int toolType);
        int getModeIndex();
        boolean getVerticalOffset();

    }
}
