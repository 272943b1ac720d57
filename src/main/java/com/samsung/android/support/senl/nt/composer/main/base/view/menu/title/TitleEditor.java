/*
 * Connects the title-editor presenter to the composer's title UI. It implements the presenter's
 * view interface and owns a TitleEditorViewSet for the individual views and a
 * TitleEditorLayoutPhone that shows, hides and resizes the editor. A tap on the toolbar opens the
 * editor when the note is editable and not overlapped, and logs analytics; taps on the lock
 * overlay close it again. When the toolbar's width changes, a width update runs on the next frame.
 * Cover calls reach the layout by casting it to TitleEditorLayoutPhone. In phone landscape edit
 * mode, outside full screen and multi-window, the toolbar is hidden while the editor is open or
 * the keyboard is up. release clears the activity reference and releases the layout and the
 * presenter.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.title;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.title.TitleEditorPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.title.tag.TagCueAnimator;

import java.util.List;

public class TitleEditor implements TitleEditorPresenter.IView, SoftInputManager.OnSipListener {
    private static final String TAG = Logger.createTag("TitleEditor");
    /**
     * Fixed at false, so release always dismisses the folder view manager.
     */
    private static final boolean TEMP_FEATURE_TITLE_DIALOG = false;
    private final TitleEditorPresenter mPresenter;
    /**
     * Lets updateTitle move work from background threads onto the main thread; release clears
     * anything still queued.
     */
    private final Handler mUIThreadHandler = new Handler(Looper.getMainLooper());
    protected final TitleEditorViewSet mViewSet;
    private final ITitleEditorLayout mTitleEditorLayout;
    private AppCompatActivity mActivity;
    /**
     * Holds the most recently posted one-shot frame callback; both the toolbar layout listener and
     * onLayoutChanged overwrite it.
     */
    private Choreographer.FrameCallback mFrameCallback;
    private TagCueAnimator mTagCueAnimator;
    private View mTagCueContainer;

    public TitleEditor(Activity activity, Fragment fragment, TitleEditorPresenter presenter) {
        // The presenter gets this view before the view set and layout below are created.
        presenter.setView(this);
        mActivity = (AppCompatActivity) activity;
        mPresenter = presenter;

        // The contract gives the view set access to the activity and presenter, and routes its
        // hide requests through hide(), which animates.
        mViewSet = new TitleEditorViewSet(fragment, new TitleEditorViewSet.Contract() {
            @Override
            public AppCompatActivity getActivity() {
                return mActivity;
            }

            @Override
            public TitleEditorPresenter getPresenter() {
                return mPresenter;
            }

            @Override
            public void hide() {
                TitleEditor.this.hide();
            }
        });


        // The layout is always the phone variant, which the cover methods depend on when they cast
        // mTitleEditorLayout.
        mTitleEditorLayout = new TitleEditorLayoutPhone(mViewSet, new TitleEditorShowHideAnimator.Contract() {
            @Override
            public AppCompatActivity getActivity() {
                return mActivity;
            }

            @Override
            public TitleEditorPresenter getPresenter() {
                return mPresenter;
            }
        });

        // Must run after mViewSet and mTitleEditorLayout exist, because it attaches listeners to
        // their views and calls mViewSet.init.
        init(activity);
        initTagCue();
    }

    private void initTagCue() {
        mTagCueContainer = mActivity.findViewById(R.id.comp_title_tag_cue_animation_container);
    }

    /**
     * Returns true only when every condition holds: edit mode, not full screen, not a tablet
     * layout, landscape orientation, and multi-window mode 0. It returns false once release has
     * cleared the activity.
     */
    private boolean needToUpdateToolbarVisibility() {
        if (mActivity == null) {
            return false;
        }

        return mPresenter.isEditMode()
                && !mPresenter.getComposerModel().getComposerState().isFullScreenMode()
                && !ResourceUtils.isTabletLayout(mActivity)
                && mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && WindowManagerCompat.getInstance().getMultiWindowMode(mActivity) == 0;
    }

    @Override
    public void animateTagCue() {
        // The cue animator is created on first use. If it is already animating, the call returns
        // so that two runs do not overlap.
        if(mTagCueAnimator == null){
            mTagCueAnimator = new TagCueAnimator();
            mTagCueAnimator.init((ViewGroup) mTagCueContainer, mViewSet.getToolbarView(), mViewSet.getParentLockView(), mPresenter.getHashTagPresenter());
        }else if(mTagCueAnimator.isAnimating()){
            return;
        }
        // The lock view is updated before ready() is checked, so this update still happens when
        // ready() then declines to animate.
        mViewSet.updateScreenLockView(1.0f, false);

        if(!mTagCueAnimator.ready(mViewSet.getTagListView().isDarkTheme())){
            return;
        }
        mTagCueAnimator.animate();
    }

    public void attachTitle() {
        updateTitle();
        mViewSet.getCoeditAddMember().attachView();
    }

    @Override
    public void cancelUpdateTitleList() {
        LoggerBase.d(TAG, "cancelUpdateTitleList#");
        mViewSet.getTitleView().cancelUpdateTitleList();
    }

    @Override
    public String getTitle() {
        return mViewSet.getTitleView().getTitleText();
    }

    @Override
    public EditText getTitleView() {
        return mViewSet.getTitleView().getView();
    }

    @Override
    public void hideNoteCover() {
        ((TitleEditorLayoutPhone) mTitleEditorLayout).hideNoteCover();
    }

    public void init(Context context) {
        // Ignores layout passes during the show/hide animation and any pass that keeps the same
        // width. For example, a change from 1080 to 1080 pixels wide with a new top is skipped,
        // while a change from 1080 to 2000 pixels schedules update() for the next frame, after
        // this layout pass has settled.
        mViewSet.getToolbarView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (mTitleEditorLayout.isAnimating()) {
                return;
            }

            if (right - left == oldRight - oldLeft) {
                return;
            }

            mFrameCallback = new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    LoggerBase.d(TAG, "onLayoutChanged# doFrame frameTimeNanos " + frameTimeNanos);
                    update();
                    Choreographer.getInstance().removeFrameCallback(mFrameCallback);
                }
            };
            Choreographer.getInstance().postFrameCallback(mFrameCallback);
        });


        mViewSet.getToolbarView().setOnClickListener((v) -> {
            // A read-only or overlapped note does not open the editor, and then nothing is logged.
            if (!mPresenter.isEditable()) {
                return;
            }

            if(mPresenter.isOverlapping()) return;

            show();

            // The first argument depends on edit mode and the last on whether the title is empty;
            // coedit notes get an extra event chosen by edit mode and stand-alone state.
            NotesSamsungAnalytics.insertLog(mPresenter.isEditMode() ? "401" : "301", "3400", mPresenter.isTitleTextEmpty() ? "a" : "b");
            if (mPresenter.isEditMode()) {
                NotesSamsungAnalytics.insertLog("401", "3416", "1");
            }
            if (mPresenter.isCoeditNote()) {
                NotesSamsungAnalytics.insertLog(mPresenter.isEditMode() ? "683" : "682", mPresenter.isStandAlone() ? "7572" : "7571");
            }
        });

        final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(final MotionEvent e) {
                // A single tap on the overlay closes the editor only while it is showing and no
                // show/hide animation is running.
                if (isShowing() && !mTitleEditorLayout.isAnimating()) {
                    mTitleEditorLayout.hideAfterToolbarSetTitle();
                }
                return false;
            }
        });
        mViewSet.getParentLockView().setOnTouchListener((v, event) -> {
            gestureDetector.onTouchEvent(event);
            // Always consumes the touch, so the overlay blocks input to the content beneath it
            // while the gesture detector watches for taps.
            return true;
        });

        // Consumes every touch on the title container so that those touches do not fall through to
        // views beneath it.
        mViewSet.getTitleContainer().setOnTouchListener((v, event) -> true);

        mViewSet.init();

        mViewSet.getToolbarView().setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Both click and long-click are announced to accessibility services with the same
                // edit-title label.
                info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK,
                        mActivity.getString(R.string.toolbar_edit_text)));
                info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_LONG_CLICK,
                        mActivity.getString(R.string.toolbar_edit_text)));
            }
        });
    }

    @Override
    public boolean isShowing() {
        // There is no separate flag; the editor counts as showing exactly when the lock overlay is
        // visible.
        return mViewSet.getParentLockView().getVisibility() == View.VISIBLE;
    }

    public boolean hide() {
        return hide(true);
    }

    @Override
    public boolean hide(boolean withAnimation) {
        return mTitleEditorLayout.hide(withAnimation);
    }

    public boolean onBackPressed(boolean withAnimation) {
        // While the tag cue is playing, an animated back press is consumed without hiding
        // anything; a non-animated one cancels the cue first and then hides.
        if( mTagCueAnimator != null && mTagCueAnimator.isAnimating()){
            if(withAnimation){
                return true;
            }else{
                mTagCueAnimator.cancel();
            }
        }
        return hide(withAnimation);
    }

    @Override
    public void onCompleteCover() {
        ((TitleEditorLayoutPhone) mTitleEditorLayout).onCompleteCover();
    }


    @Override
    public void onHide() {
        // Nothing to do if the toolbar is missing or already visible. Otherwise the toolbar is
        // brought back only in the landscape-phone case where onShow hid it.
        if (mViewSet.getToolbarView() == null || mViewSet.getToolbarView().getVisibility() == View.VISIBLE) {
            return;
        }

        if (needToUpdateToolbarVisibility()) {
            mViewSet.getToolbarView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Defers the runnable to the next frame, after the pending layout has been applied.
     */
    public void onLayoutChanged(final Runnable runnable) {
        LoggerBase.d(TAG, "onLayoutChanged# runnable ");
        mFrameCallback = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                LoggerBase.d(TAG, "onLayoutChanged# doFrame frameTimeNanos " + frameTimeNanos);
                runnable.run();
                Choreographer.getInstance().removeFrameCallback(mFrameCallback);
            }
        };
        Choreographer.getInstance().postFrameCallback(mFrameCallback);
    }

    public void onPrepareFragmentOptionMenu() {
        // Toolbar views are looked up again first, so the color and folder updates that follow act
        // on the current menu's views.
        mViewSet.findViewOnToolbar();

        mPresenter.setBackgroundColor();
        mViewSet.getFolderViewManager().updateFolderInfo(mPresenter.getFolderName(), mPresenter.getFolderColor(),
                mPresenter.getFolderIcon());
    }

    @Override
    public void onShow() {
        if (mViewSet.getToolbarView() == null) {
            return;
        }

        if (needToUpdateToolbarVisibility()) {
            mViewSet.getToolbarView().setVisibility(View.GONE);
        }
    }

    public void release() {
        // After this, needToUpdateToolbarVisibility returns false, so the toolbar visibility
        // methods stop hiding the toolbar.
        mActivity = null;
        if (!TEMP_FEATURE_TITLE_DIALOG) {
            mViewSet.getFolderViewManager().dismiss();
        }
        mTitleEditorLayout.release();
        mUIThreadHandler.removeCallbacksAndMessages(null);
        mPresenter.release();
    }

    @Override
    public void setBackgroundColor(int color, boolean isDark, boolean hasCover) {
        mViewSet.setBackgroundColor(color, isDark, hasCover);
    }

    @Override
    public void show() {
        mTitleEditorLayout.show();
    }

    @Override
    public void showConfirmCover(boolean force) {
        ((TitleEditorLayoutPhone) mTitleEditorLayout).showCancelCover(force);
    }

    @Override
    public void showCreatingCover() {
        ((TitleEditorLayoutPhone) mTitleEditorLayout).showCreatingCover();
    }

    public void update() {
        if (mTitleEditorLayout == null) {
            return;
        }
        mTitleEditorLayout.updateTitleAndFolderWidth();
    }

    @Override
    public void updateCoeditMemberInfo() {
        mViewSet.updateCoeditMemberInfo();
    }

    @Override
    public void updateCreatedTime(String time) {
        mViewSet.getNoteInfoViewManager().setCreatedTime(time);
        mViewSet.getTitleView().updateTitleHint();
    }

    @Override
    public void updateCreator() {
        mViewSet.getNoteInfoViewManager().updateCreator();
        mViewSet.getTitleView().updateTitleHint();
    }

    @Override
    public void updateEditableState(boolean isEditMode) {
        mViewSet.getTitleView().updateEditableState(isEditMode);
    }

    @Override
    public void updateFavorite(boolean isAdd) {
        if (mTitleEditorLayout.updateFavorite(isAdd)) {
            // The analytics event is logged only when the layout reports that the favorite state
            // was applied.
            NotesSamsungAnalytics.insertLog("401", "3417", isAdd ? "1" : "0");
        }
    }

    @Override
    public void updateFolderInfo(String name, int color, int icon) {
        mViewSet.getFolderViewManager().updateFolderInfo(name, color, icon);
    }

    @Override
    public void updateLastModifiedTime(String time) {
        mViewSet.getNoteInfoViewManager().setModifiedTime(time);
    }

    @Override
    public void updateNoteCover() {
        ((TitleEditorLayoutPhone) mTitleEditorLayout).updateNoteCover();
    }

    @Override
    public void updateNoteCoverConfirm(int visibility) {
        // INVISIBLE keeps the first line's space in the layout while the cover cancel button is
        // shown; any value other than VISIBLE makes the line visible again.
        mViewSet.getOtherContainerFirstLine().setVisibility(visibility == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void updateTitle() {
        // Calls the title view directly on the main thread; from any other thread the update is
        // posted to the main looper.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            mViewSet.getTitleView().updateTitle();
        } else {
            mUIThreadHandler.post(() -> {
                mViewSet.getTitleView().updateTitle();
            });
        }
    }

    @Override
    public void updateTitleList(List<String> titleList) {
        LoggerBase.d(TAG, "updateTitleList#");
        mTitleEditorLayout.updateTitleList(titleList);
    }

    /**
     * If the keyboard is up and the toolbar is visible, the toolbar is hidden only under the
     * landscape-phone condition. If the keyboard is up and the toolbar is not visible, it is shown
     * only when that condition fails. If the keyboard is down, a hidden toolbar is shown. For
     * example, in phone landscape edit mode with the keyboard up, a visible toolbar becomes GONE.
     */
    public void updateVisibility() {
        View toolbar = mViewSet.getToolbarView();
        if (toolbar == null) {
            return;
        }

        if (mPresenter.isInputMethodShown()) {
            if (toolbar.getVisibility() == View.VISIBLE) {
                if (needToUpdateToolbarVisibility()) {
                    toolbar.setVisibility(View.GONE);
                }
                return;
            } else {
                if (!needToUpdateToolbarVisibility() && toolbar.getVisibility() != View.VISIBLE) {
                    // falls through to show the toolbar
                } else {
                    return;
                }
            }
        } else {
            if (toolbar.getVisibility() == View.VISIBLE) {
                return;
            }
        }

        toolbar.setVisibility(View.VISIBLE);
    }

}
