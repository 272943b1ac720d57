/*
 * Runs a quick-note suggestion bar that lives in the activity layout, plus an optional popup list
 * of alternative icons, with the presenter supplying the icon, button states, ids and icon list
 * and acting on every click. show() finds the bar, wires its click, expiry and swipe listeners,
 * fills it through a RemoteViews built from presenter data, sizes it against its parent and builds
 * the popup; update() refreshes the same content in place. A normal dismissal fades the bar out
 * over 150 ms and tears it down in onDismiss when the fade ends, while a forced one tears it down
 * at once. The mIsHiding flag is shared by the fade, isShowing and the click handler, so clicks
 * during a fade are ignored and a new show can stop a pending fade.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.QuickNoteDialogPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.contextawareness.SuggestionViewWrapper;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.SuggestionInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuickNoteDialog implements DialogContract.IQuickNoteDialog {
    private static final String TAG = Logger.createTag("QuickNoteDialog");

    /**
     * Bound to the main looper and used only to open the popup 500 ms after the keyboard is
     * hidden; clearShowPopupRunnable removes any pending post.
     */
    private final Handler mHandler;
    private final QuickNoteDialogPresenter mPresenter;
    /**
     * Found by id in initMenu; null before the first show and again after onDismiss, which is how
     * isShowing, onDismiss and the listener helpers detect that the bar is inactive.
     */
    private SuggestionViewWrapper mMenuView;
    private PopupWindow mPopupWindow;
    private Runnable mPostShowPopupRunnable;
    private ItemAdapter mItemAdapter;
    private OnLayoutChangeListenerImpl mOnLayoutChangeListener;
    /**
     * True from the start of the fade-out until the fade ends or is cancelled; while set,
     * isShowing reports false and link or content clicks are dropped.
     */
    private boolean mIsHiding;
    /**
     * Cached when the popup is built and read only by hideSoftInput.
     */
    private boolean mIsTabletLayout;

    public QuickNoteDialog(QuickNoteDialogPresenter quickNoteDialogPresenter) {
        this.mPresenter = quickNoteDialogPresenter;
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public boolean isShowing() {
        // A bar that is fading counts as not showing, so a second dismiss() during the fade does
        // not start another animation.
        return mMenuView != null && mMenuView.isSuggestionViewVisible() && !mIsHiding;
    }

    @Override
    public void dismiss() {
        // Listeners are cleared at once so no click, expiry or swipe reaches the presenter during
        // the 150 ms fade; the actual teardown happens in onDismiss when the fade ends.
        if (isShowing()) {
            runHideAnimationByDismiss(mMenuView);
            clearShowPopupRunnable();
            clearListener();
        }
    }

    @Override
    public void dismiss(boolean isForcibly) {
        if (isForcibly) {
            // Cancelling the fade makes its cancel callback clear mIsHiding, so the end callback
            // returns without calling onDismiss and the teardown below runs only once.
            cancelHideAnimationByDismiss();
            onDismiss("dismiss directly");
        } else {
            dismiss();
        }
    }

    @Override
    public void show() {
        // The bar is looked up through the activity, so without one nothing is set up and
        // isShowing stays false.
        if (mPresenter.getActivity() == null) {
            return;
        }
        // A show that arrives during a fade stops it and restores full alpha before the bar is
        // rebuilt.
        cancelHideAnimationByDismiss();
        mIsHiding = false;
        initMenu();
        // Registered after initMenu because the listener is attached to the parent of the bar that
        // initMenu has just found.
        addLayoutChangeListener();
    }

    @Override
    public void update() {
        // Rebuilds the bar's content in place; the popup is created if none exists yet, otherwise
        // its list is refreshed and any open popup is closed.
        cancelHideAnimationByDismiss();
        initRemoteView();
        if (mPopupWindow == null) {
            initSelectionMenu(mMenuView);
        } else {
            updateSelectionMenu();
        }
    }

    /**
     * Shared teardown for forced dismissal, swipe and the end of the fade; because mMenuView is
     * nulled below, calls after the first return at the null check.
     */
    public void onDismiss(String msg) {
        ComposerLogger.logWithValue("onDismiss# ", msg, TAG);
        if (mMenuView == null) {
            return;
        }

        clearListener();
        clearShowPopupRunnable();
        // Must run while mMenuView is still set, since the listener is removed from the bar's
        // parent.
        removeLayoutChangeListener();

        mMenuView.setVisibility(View.GONE);
        mMenuView.setGoneState();
        // The presenter is told before the bar reference is dropped.
        mPresenter.onDismiss();
        mMenuView = null;
        mIsHiding = false;

        // A popup that is closed but still built stays referenced, so a later update() refreshes
        // it instead of building a new one.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    private void initMenu() {
        Activity activity = mPresenter.getActivity();
        mMenuView = activity.findViewById(R.id.quick_note_menu);
        mMenuView.setVisibility(View.VISIBLE);
        initListener();
        initRemoteView();

        // The width is fixed before the content is laid out; a parent that has not been laid out
        // yet reports width 0, which yields MATCH_PARENT.
        int adjustedWidth = getAdjustedWidth(activity, (View) mMenuView.getParent());
        if (mMenuView.getLayoutParams().width != adjustedWidth) {
            mMenuView.getLayoutParams().width = adjustedWidth;
        }

        initSelectionMenu(mMenuView);
        // The suggestion content is made visible only after the remote views and popup are ready.
        mMenuView.setSuggestionViewVisibility(View.VISIBLE);
    }

    private void initRemoteView() {
        RemoteViews remoteViews = new RemoteViews(mMenuView.getContext().getPackageName(),
                R.layout.comp_quick_note_layout);
        Drawable icon = mPresenter.getIcon();
        Bitmap bitmap;
        // Bitmap drawables are used as they are; any other drawable is drawn into a new bitmap of
        // its intrinsic size, clipped to an oval spanning the whole bitmap, and its intrinsic
        // width and height must be positive or createBitmap throws.
        if (icon instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) icon).getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Path circlePath = new Path();
            circlePath.addOval(0, 0, canvas.getWidth(), canvas.getHeight(), Path.Direction.CCW);
            canvas.clipPath(circlePath);
            icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            icon.draw(canvas);
        }
        Icon thumbnail = Icon.createWithBitmap(bitmap);
        remoteViews.setImageViewIcon(R.id.quick_note_selection_menu_thumbnail, thumbnail);
        List<Integer> buttons = initButton(remoteViews);
        // The bar receives the presenter's context-awareness result, the built views, the
        // clickable ids, the selected id as a one-element list, the excluded ids and the container
        // height from resources.
        mMenuView.updateSuggestionView(mPresenter.getContextAwarenessResult(), remoteViews, buttons,
                Collections.singletonList(mPresenter.getSelectedItemId()),
                mPresenter.getExcludedIds(), mMenuView.getResources()
                        .getDimensionPixelSize(R.dimen.quick_note_window_container_height));
    }

    /**
     * Link and content ids are always returned as clickable even when their buttons are hidden;
     * the selection-menu id is added only when the presenter reports collapsed icons, and the
     * arrow is shown only in that case.
     */
    private List<Integer> initButton(RemoteViews remoteViews) {
        ArrayList<Integer> clickId = new ArrayList<>();
        clickId.add(R.id.quick_note_link_button);
        clickId.add(R.id.quick_note_content_button);

        if (mPresenter.isEnabledLinkButton()) {
            remoteViews.setViewVisibility(R.id.quick_note_link_button, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.quick_note_link_button, View.GONE);
        }
        if (mPresenter.isEnabledContentButton()) {
            remoteViews.setViewVisibility(R.id.quick_note_content_button, View.VISIBLE);
            // The label text comes from a string resource id supplied by the presenter.
            remoteViews.setTextViewText(R.id.quick_note_content_button,
                    mMenuView.getContext().getString(mPresenter.getContentButtonStr()));
        } else {
            remoteViews.setViewVisibility(R.id.quick_note_content_button, View.GONE);
        }
        if (mPresenter.hasCollapsedIcons()) {
            clickId.add(R.id.quick_note_selection_menu_btn);
            remoteViews.setViewVisibility(R.id.quick_note_selection_menu_arrow, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.quick_note_selection_menu_arrow, View.GONE);
        }

        return clickId;
    }

    /**
     * The popup holds an inflated ListView at a fixed width from resources; being focusable and
     * outside-touchable, a touch outside it closes it, and it never asks for the keyboard.
     */
    private void initSelectionMenu(View view) {
        ListView listView = (ListView) View.inflate(view.getContext(),
                R.layout.comp_quick_note_selection_menu_layout, null);
        mPopupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        mPopupWindow.setWidth(
                view.getResources().getDimensionPixelSize(R.dimen.quick_note_list_width));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        mPopupWindow.setBackgroundDrawable(
                view.getContext().getDrawable(R.drawable.quick_note_menu_bg));
        mPopupWindow.setElevation(12f);
        mPopupWindow.setAnimationStyle(R.style.MorePopupEnterExitAnimation);
        mPopupWindow.setOverlapAnchor(true);
        mItemAdapter = new ItemAdapter();
        mItemAdapter.setItemList(mPresenter.getIconList());
        listView.setAdapter(mItemAdapter);
        // The row position is the index into the presenter's icon list, and the popup closes right
        // after the presenter handles the choice.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                androidx.room.util.ValueLogUtils.logValue("onItemClick# ", position, TAG);
                mPresenter.onItemSelected(position);
                mPopupWindow.dismiss();
            }
        });
        mIsTabletLayout = ResourceUtils.isTabletLayout(mPresenter.getActivity());
        // Also leaves the popup closed, so it first appears only on a selection-menu click.
        updateSelectionMenu();
    }

    /**
     * Any open popup is closed so it reopens with the new list on the next arrow click; the
     * adapter takes the presenter's list as given, then the list view is asked to lay out again.
     */
    private void updateSelectionMenu() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        mItemAdapter.setItemList(mPresenter.getIconList());
        mPopupWindow.getContentView().requestLayout();
    }

    /**
     * Expiry goes through the animated dismiss, while a swipe tells the presenter to cancel and
     * then tears down at once without a fade.
     */
    private void initListener() {
        mMenuView.setOnButtonClickListener(new SuggestionViewWrapper.OnButtonClickListener() {
            @Override
            public void onClick(@NonNull SuggestionInfo info, int clickId) {
                LoggerBase.d(TAG, "onClick# " + info + " | " + clickId);
                handleClickEvent(info, clickId);
            }
        });
        mMenuView.setOnExpiredListener(new SuggestionViewWrapper.OnExpiredListener() {
            @Override
            public void onExpired(@NonNull String expireReason) {
                ComposerLogger.logWithValue("onExpired# ", expireReason, TAG);
                dismiss();
            }
        });
        mMenuView.setOnSwipeDismissListener(new SuggestionViewWrapper.OnSwipeDismissListener() {
            @Override
            public void onDismiss() {
                mPresenter.onCancel();
                QuickNoteDialog.this.onDismiss("OnSwipeDismissListener");
            }
        });
    }

    /**
     * Link and content clicks reach the final dismiss() after the presenter acts, closing the bar;
     * the selection-menu click and any other id return early and leave it open.
     */
    private void handleClickEvent(@NonNull SuggestionInfo info, int id) {
        if (id == R.id.quick_note_link_button) {
            if (mIsHiding) {
                LoggerBase.w(TAG, "onClickLink# called during hiding");
                return;
            }

            mPresenter.addLink(info);
        } else if (id == R.id.quick_note_content_button) {
            if (mIsHiding) {
                LoggerBase.w(TAG, "onClickContent# called during hiding");
                return;
            }

            mPresenter.addContent(info);
        } else if (id == R.id.quick_note_selection_menu_btn) {
            if (!mPresenter.hasCollapsedIcons()) {
                return;
            }

            // Drops any pending delayed open, so repeated arrow clicks lead to only one popup.
            clearShowPopupRunnable();
            // If the keyboard had to be hidden first, the popup opens 500 ms later; otherwise it
            // opens immediately.
            if (hideSoftInput()) {
                mPostShowPopupRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The runnable clears its own field before opening the popup, so
                        // clearShowPopupRunnable will not try to remove a post that has already
                        // run.
                        mPostShowPopupRunnable = null;
                        showPopupWindow();
                    }
                };
                mHandler.postDelayed(mPostShowPopupRunnable, 500);
            } else {
                showPopupWindow();
            }
            return;
        } else {
            return;
        }
        dismiss();
    }

    private void clearShowPopupRunnable() {
        if (mPostShowPopupRunnable != null) {
            mHandler.removeCallbacks(mPostShowPopupRunnable);
            mPostShowPopupRunnable = null;
        }
    }

    private void addLayoutChangeListener() {
        if (mMenuView == null) {
            return;
        }

        // One listener instance is created lazily and reused on every show, so removal finds the
        // same object that was added.
        if (mOnLayoutChangeListener == null) {
            mOnLayoutChangeListener = new OnLayoutChangeListenerImpl();
        }
        ((ViewGroup) mMenuView.getParent()).addOnLayoutChangeListener(mOnLayoutChangeListener);
    }

    private void removeLayoutChangeListener() {
        if (mMenuView == null || mOnLayoutChangeListener == null) {
            return;
        }

        ((ViewGroup) mMenuView.getParent()).removeOnLayoutChangeListener(mOnLayoutChangeListener);
    }

    /**
     * Acts only on a non-tablet layout in landscape, and returns true only when it actually hid a
     * keyboard that was shown.
     */
    private boolean hideSoftInput() {
        if (!mIsTabletLayout
                && mMenuView.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape on handset mode only
            if (mPresenter.isInputMethodShown()) {
                mPresenter.hideSoftInput();
                return true;
            }
        }
        return false;
    }

    private void cancelHideAnimationByDismiss() {
        if (!mIsHiding) {
            return;
        }

        // Cancelling leaves alpha partway through the fade, so it is reset to fully opaque.
        mMenuView.animate().cancel();
        mMenuView.setAlpha(1.f);
    }

    /**
     * Fades to alpha 0 over 150 ms; the end callback restores alpha 1 so the next show starts
     * visible, then tears down only if still hiding, because a cancel clears the flag first.
     */
    private void runHideAnimationByDismiss(View view) {
        LoggerBase.d(TAG, "runHideAnimationByDismiss#");
        mIsHiding = true;
        view.animate()
                .alpha(0.f)
                .setDuration(150L)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mIsHiding = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (mMenuView != null) {
                            mMenuView.setAlpha(1.f);
                        }
                        if (!mIsHiding) {
                            return;
                        }
                        onDismiss("runHideAnimationByDismiss end");
                    }
                })
                .start();
    }

    /**
     * Removing all three listeners stops late callbacks from reaching the presenter once dismissal
     * has started.
     */
    private void clearListener() {
        if (mMenuView == null) {
            LoggerBase.d(TAG, "clearListener# view is null");
            return;
        }
        mMenuView.setOnButtonClickListener(null);
        mMenuView.setOnExpiredListener(null);
        mMenuView.setOnSwipeDismissListener(null);
    }

    /**
     * With a parent of 1000 px, a side margin of 24 px (48 in total) and a max width of 800 px,
     * 952 > 800 so 800 is returned; with a max width of 1000 px, 952 <= 1000 and MATCH_PARENT is
     * returned.
     */
    private int getAdjustedWidth(Activity activity, View parent) {
        int menuMaxWidth = activity.getResources().getDimensionPixelSize(
                R.dimen.quick_note_window_max_width);
        int parentWidth = parent.getWidth();
        int margin = activity.getResources().getDimensionPixelSize(
                R.dimen.quick_note_window_side_margin) * 2;
        if (parentWidth - margin <= menuMaxWidth) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return menuMaxWidth;
    }

    /**
     * x is the anchor's left edge in the window plus one side margin; y moves up by the height of
     * all rows but one, then down by the elevation, so with a top of 1500, 3 rows of 100 and an
     * elevation of 10, y = 1500 - 200 + 10 = 1310.
     */
    private Point getOffset(View anchor) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        Point offset = new Point();
        int elevation = anchor.getResources().getDimensionPixelSize(R.dimen.quick_note_elevation);
        int margin = anchor.getResources().getDimensionPixelSize(R.dimen.quick_note_window_side_margin);
        offset.x = location[0] + margin;
        int quickNoteItemHeight = mMenuView.getResources()
                .getDimensionPixelSize(R.dimen.quick_note_window_height);
        offset.y = location[1] - (mItemAdapter.getCount() - 1) * quickNoteItemHeight
                + elevation;
        return offset;
    }

    private void showPopupWindow() {
        Point offset = getOffset(mMenuView);
        // Gravity 0 means no gravity, so the offsets are used as window coordinates.
        mPopupWindow.showAtLocation(mMenuView, 0, offset.x, offset.y);
    }

    /**
     * Watches the bar's parent and acts only while the bar is showing and the parent's width has
     * changed; it then recomputes the bar width and closes the popup, whose position was computed
     * for the old layout.
     */
    public class OnLayoutChangeListenerImpl implements View.OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int leftWas,
                int topWas, int rightWas, int bottomWas) {
            if (!isShowing()) {
                return;
            }
            // Height-only changes, such as the keyboard opening, are ignored.
            if (right - left == rightWas - leftWas) {
                return;
            }

            int adjustedWidth = mMenuView.getLayoutParams().width;
            int newAdjustedWidth = getAdjustedWidth(mPresenter.getActivity(),
                    (View) mMenuView.getParent());
            if (adjustedWidth != newAdjustedWidth) {
                ViewGroup.LayoutParams layoutParams = mMenuView.getLayoutParams();
                mMenuView.getLayoutParams().width = newAdjustedWidth;
                mMenuView.setLayoutParams(layoutParams);
            }

            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }
    }

    /**
     * Shows one thumbnail row per drawable in the presenter's icon list, and the row id equals its
     * position.
     */
    public static class ItemAdapter extends BaseAdapter {

        private List<Drawable> mItemList = new ArrayList<>(1);

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and only its image is replaced.
            View menuItem = convertView;
            if (menuItem == null) {
                menuItem = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.comp_quick_note_selection_menu_item, parent, false);
            }
            ImageView thumbnail = menuItem.findViewById(R.id.quick_note_selection_menu_item_thumbnail);
            thumbnail.setImageDrawable(mItemList.get(position));
            // The image is clipped to its view's outline, so the thumbnail takes the shape of that
            // outline.
            thumbnail.setClipToOutline(true);
            androidx.room.util.ValueLogUtils.logValue("position# ", position, TAG);
            return menuItem;
        }

        @Override
        public int getCount() {
            return mItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return mItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The list is stored without copying and must not be null, since getCount and getView read
         * it directly.
         */
        public void setItemList(List<Drawable> itemList) {
            this.mItemList = itemList;
        }
    }
}
