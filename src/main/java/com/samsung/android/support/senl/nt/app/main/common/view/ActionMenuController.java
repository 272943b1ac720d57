/*
 * Drives the selection and toolbar chrome of a notes or folder list screen hosted by an
 * AbsFragment. It covers the action-mode bar with its select-all checkbox and selected-count text,
 * the collapsing toolbar title and subtitle, the bottom navigation bar with its progress circles,
 * and co-edit views added to the toolbar. Views are looked up or inflated lazily from the
 * fragment's activity and cached in fields, so many methods return early when the activity or a
 * needed view is absent. The select-all views are cached by inflateSelectAllLayout, which
 * startActionMode(OnClickSelectAllListener) calls, and the count update methods do nothing before
 * that. initExtendedToolbar registers a single app bar offset listener, which onDestroy removes.
 */
package com.samsung.android.support.senl.nt.app.main.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.text.Editable;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.navigation.NavigationBarView;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.listener.OffsetUpdateListener;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.penrecyclerview.PenRecyclerView;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.app.common.widget.AnimationBottomNavigationView;
import com.samsung.android.support.senl.nt.base.common.displaydata.ContentUtils;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;

public class ActionMenuController {
    public static final String TAG = "ActionMenuController";

    private final AbsFragment mFragment;
    private final PenRecyclerView mRecyclerView;
    protected View mActionModeView;
    protected ActionMode mActionMode;
    private CheckBox mSelectAll;
    private ViewGroup mSelectAllLayout;
    private TextView mCheckAllText;
    protected TextView mCheckInfoText;
    private BottomNavigationView mBottomNaviView;
    /**
     * Read by checkProgressCircle: 0 means no circle, 100 means the full-screen circle, and any
     * other value is taken as the id of the bottom menu item that shows the circle. It changes
     * only through setProgressCircleId.
     */
    private int mBottomProgressCircleId = 0;
    /**
     * Starts true. It stays true only while the app bar is at offset 0 and not collapsed, and
     * becomes false when initExtendedToolbar finds no app bar.
     */
    private boolean mVerticalOffset = true;
    private AppBarLayout mAppBar;
    /**
     * When set, updateSelectedNoteCount shows the counter from setEditCustomToolbarTitle instead
     * of the select-all text. enableEditCustomToolbarTitle sets it and setHideSelectAllCheckbox
     * clears it.
     */
    private boolean mEnableCustomTitle = false;
    protected CollapsingToolbarLayout mCollapsingToolbar;
    /**
     * Created together with the first successful app bar lookup in initExtendedToolbar. It is
     * later handed the check-info text, the co-edit views and the vertical view.
     */
    private OffsetUpdateListener mOffsetUpdateListener;
    /**
     * Both co-edit views are inflated once and reused. The release methods detach them from the
     * toolbar but keep the references.
     */
    private View mCoeditBetaView;
    private View mCoeditMemberCountView;

    public ActionMenuController(AbsFragment fragment, PenRecyclerView recyclerView) {
        mFragment = fragment;
        mRecyclerView = recyclerView;
    }

    public interface OnClickSelectAllListener {
        void onClick(boolean isChecked);
    }

    public void showBottomNavigation(boolean show) {
        showBottomNavigation(show, true);
    }

    /**
     * Starts a platform ActionMode whose custom view is a freshly inflated layout with no parent,
     * replacing any earlier mActionModeView reference. The system close button is hidden when the
     * activity has one. getActivity() is dereferenced without a check, so the fragment must be
     * attached.
     */
    public void startActionMode(ActionMode.Callback cb) {
        mActionModeView = LayoutInflater.from(mFragment.getContext())
                .inflate(R.layout.noteslist_action_mode_layout, null);
        mActionMode = mFragment.getActivity().startActionMode(cb);
        mActionMode.setCustomView(mActionModeView);

        View closeButton = mFragment.getActivity().findViewById(R.id.action_mode_close_button);
        if (closeButton != null) {
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Needs the select-all views cached by inflateSelectAllLayout; without them it only logs.
     * Example: count 0 shows the select_folder string, and count 3 formats selected_check_info
     * with 3.
     */
    public void updateSelectedFolderCount(boolean isSelectAll, int count) {
        MainLogger.v(getTag(), "updateSelectedFolderCount " + count);
        if (mFragment.getActivity() == null || mSelectAll == null || mCheckInfoText == null) {
            return;
        }
        // While the list is in a long press, the options menu is not rebuilt.
        if (!mRecyclerView.isLongPressed()) {
            mFragment.getActivity().invalidateOptionsMenu();
        }
        String title;
        if (count == 0) {
            title = mFragment.getString(R.string.select_folder);
        } else {
            title = mFragment.getString(R.string.selected_check_info, count);
        }
        mCheckInfoText.setText(title);
        // The checkbox must be updated before the description is built, because
        // getSelectAllContentDescription reads its checked state.
        mSelectAll.setChecked(isSelectAll);
        mSelectAllLayout.setContentDescription(getSelectAllContentDescription(count));
    }

    public void updateSelectedNoteCount(boolean isSelectAll, int count) {
        updateSelectedNoteCount(isSelectAll, count, false);
    }

    /**
     * The collapsing toolbar always gets the title. The action bar gets it too, except while the
     * check-info text is cached; then the action bar title is set to null.
     */
    private void setToolbarTitle(Editable title) {
        MainLogger.i(getTag(), "setToolbarTitle# title : " + MainLogger.getEncode(String.valueOf(title)));
        initExtendedToolbar();
        if (mCollapsingToolbar != null) {
            mCollapsingToolbar.setTitle(title);
        }
        AppCompatActivity activity = (AppCompatActivity) mFragment.getActivity();
        if (activity == null) {
            return;
        }
        ActionBar actionbar = activity.getSupportActionBar();
        if (actionbar == null) {
            return;
        }
        Toolbar toolbar = mFragment.getActivity().findViewById(R.id.toolbar);
        if (mCheckInfoText != null) {
            title = null;
        }
        // Only an invisible toolbar is made visible again; a toolbar that is gone is left as it
        // is.
        if (toolbar != null && toolbar.getVisibility() == View.INVISIBLE) {
            toolbar.setVisibility(View.VISIBLE);
        }
        actionbar.setTitle(title);
    }

    public void setToolbarTitle(String title) {
        if (mFragment.getActivity() == null) {
            return;
        }
        setToolbarTitle((title != null) ? Editable.Factory.getInstance().newEditable(title) : null);
    }

    /**
     * Resolves the string resource through the activity, so titleId must name a string.
     */
    public void setToolbarTitle(int titleId) {
        if (mFragment.getActivity() == null) {
            return;
        }
        setToolbarTitle(Editable.Factory.getInstance().newEditable(mFragment.getActivity().getResources().getString(titleId)));
    }

    /**
     * Calls initExtendedToolbar first, so it also detaches the co-edit views. A null subtitle is
     * passed through as null.
     */
    public void setToolbarSubTitle(Editable subTitle) {
        MainLogger.i(getTag(), "setToolbarSubTitle# subTitle : " + subTitle);
        initExtendedToolbar();
        if (mCollapsingToolbar != null) {
            mCollapsingToolbar.seslSetSubtitle(subTitle);
        }
    }

    public void setToolbarSubTitle(String subTitle) {
        setToolbarSubTitle((subTitle != null) ? Editable.Factory.getInstance().newEditable(subTitle) : null);
    }

    /**
     * Showing fetches the bar without setting an item listener; hiding first dismisses any
     * menu-item progress circle. The list's bottom margin changes only for notes or folder lists.
     * An animated bar applies the icon-height margin when its show animation ends, and a plain bar
     * applies the text-height margin at once. Hiding clears the margin only when isItemSelected is
     * true.
     */
    public void showBottomNavigation(boolean show, boolean isItemSelected) {
        if (show) {
            inflateBottomNavigationView(null);
        } else {
            BottomProgressCircleManager.getInstance().dismiss();
        }
        if (mBottomNaviView == null) {
            return;
        }
        if (show) {
            if (mBottomNaviView instanceof AnimationBottomNavigationView) {
                ((AnimationBottomNavigationView) mBottomNaviView).setVisibility(View.VISIBLE, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (mRecyclerView instanceof NotesPenRecyclerView || mRecyclerView instanceof FolderPenRecyclerView) {
                            setNotesListBottomViewMargin(R.dimen.bottom_navigation_with_icon_view_height);
                        }
                    }
                });
            } else {
                mBottomNaviView.setVisibility(View.VISIBLE);
                if (mRecyclerView instanceof NotesPenRecyclerView || mRecyclerView instanceof FolderPenRecyclerView) {
                    setNotesListBottomViewMargin(R.dimen.bottom_navigation_text_view_height);
                }
            }
        } else {
            mBottomNaviView.setVisibility(View.GONE);
            if ((mRecyclerView instanceof NotesPenRecyclerView || mRecyclerView instanceof FolderPenRecyclerView) &&
                    isItemSelected) {
                setNotesListBottomViewMargin(0);
            }
        }
    }

    /**
     * In-layout variant: it reuses the cached action-mode view or obtains it from the activity
     * layout, shows it and wires up the select-all views. If no layout is obtained, the select-all
     * views stay unset and count updates keep returning early.
     */
    public void startActionMode(OnClickSelectAllListener clickListener) {
        if (mActionModeView == null) {
            mActionModeView = inflateActionModeLayout();
        }
        if (mActionModeView == null) {
            return;
        }
        mActionModeView.setVisibility(View.VISIBLE);
        inflateSelectAllLayout(clickListener);
    }

    /**
     * In custom-title mode only the counter is updated, even when the select-all views are
     * missing. Otherwise the same text goes to the check-info view and to setToolbarTitle. Because
     * mCheckInfoText is set, setToolbarTitle then clears the action bar title.
     */
    public void updateSelectedNoteCount(boolean isSelectAll, int count, boolean isNoteDeleteCase) {
        MainLogger.v(getTag(), "updateSelectedNoteCount " + count);
        if (mEnableCustomTitle) {
            setEditCustomToolbarTitle(count);
            return;
        }

        if (mFragment.getActivity() == null || mCheckInfoText == null || mSelectAll == null) {
            return;
        }

        String title;
        if (count == 0) {
            title = mFragment.getString(R.string.select_notes);
        } else {
            title = mFragment.getString(R.string.selected_check_info, count);
        }
        mCheckInfoText.setText(title);
        setToolbarTitle(title);
        mSelectAll.setChecked(isSelectAll);
        mSelectAllLayout.setContentDescription(getSelectAllContentDescription(count));
        // When a note is deleted, the fragment's filteredInvalidateOptionsMenu is called instead
        // of rebuilding the whole activity menu.
        if (isNoteDeleteCase) {
            mFragment.filteredInvalidateOptionsMenu();
        } else {
            mFragment.getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Applies the state recorded by setProgressCircleId, and does nothing until the bottom bar has
     * been fetched. Example: after setProgressCircleId with a menu item id, the circle spins on
     * that item and the other controls are disabled. After setProgressCircleId(0), both kinds of
     * circle are removed and the controls are enabled again.
     */
    public void checkProgressCircle() {
        if (mBottomNaviView == null) {
            return;
        }
        MainLogger.v(getTag(), "checkProgressCircle# BottomProgressCircleId : " + mBottomProgressCircleId);
        // 100 requests the full-screen progress circle instead of one on a bottom menu item
        if (mBottomProgressCircleId == 100) {
            showProgressCircle();
        } else if (mBottomProgressCircleId != 0) {
            showBottomProgressCircle(mBottomProgressCircleId);
        } else {
            // Reset path: it removes the overlay circle and the item circle, then re-enables the
            // overflow button and every visible item. Hidden items keep their enabled state.
            dismissProgressCircle();
            BottomProgressCircleManager.getInstance().dismiss();
            View barOverFlow = mBottomNaviView.findViewById(R.id.bottom_overflow);
            if (barOverFlow != null) {
                barOverFlow.setEnabled(true);
            }
            Menu menu = mBottomNaviView.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).isVisible()) {
                    menu.getItem(i).setEnabled(true);
                }
            }
        }
    }

    /**
     * Empties and hides the main_view_block overlay that showProgressCircle fills, so the next
     * show inflates the circle again.
     */
    private void dismissProgressCircle() {
        Activity activity = mFragment.getActivity();
        if (activity == null) {
            return;
        }
        FrameLayout blockLayout = activity.findViewById(R.id.main_view_block);
        if (blockLayout == null) {
            return;
        }
        blockLayout.removeAllViews();
        blockLayout.setVisibility(View.GONE);
    }

    /**
     * Fetches the action-mode layout from the activity through ViewModeUtils using the two given
     * ids. The result must be a RelativeLayout or the cast throws.
     */
    private RelativeLayout inflateActionModeLayout() {
        return (RelativeLayout) ViewModeUtils.getInflatedView(mFragment.getActivity(),
                R.id.action_mode_layout, R.id.inflate_action_mode_layout);
    }

    /**
     * With a null listener, or with no cached bar, the bar is fetched again through ViewModeUtils
     * and the cached reference is replaced. With a cached bar and a listener, only the listener is
     * swapped. Passing null never clears an existing listener, because only non-null listeners are
     * installed.
     */
    private void inflateBottomNavigationView(NavigationBarView.OnItemSelectedListener onItemSelectedListener) {
        if (mBottomNaviView == null || onItemSelectedListener == null) {
            MainLogger.i(getTag(), "inflateBottomNavigationView()");
            mBottomNaviView = (BottomNavigationView) ViewModeUtils.getInflatedView(mFragment.getActivity(),
                    R.id.bottom_navigation, R.id.inflate_bottom_navigation);
            if (mBottomNaviView != null && onItemSelectedListener != null) {
                mBottomNaviView.setOnItemSelectedListener(onItemSelectedListener);
            }
        } else {
            mBottomNaviView.setOnItemSelectedListener(onItemSelectedListener);
        }
    }

    /**
     * Detaches the member-count view but keeps the reference, so setToolbarMemberCountView re-adds
     * the same view. Once the view exists, this expects the activity and its toolbar to be
     * present.
     */
    private void releaseMemberCountView() {
        if (mCoeditMemberCountView != null) {
            Toolbar toolbar = mFragment.getActivity().findViewById(R.id.toolbar);
            toolbar.removeView(mCoeditMemberCountView);
        }
    }

    /**
     * Returns at once while the bar is not visible, which leaves the recorded id for a later
     * checkProgressCircle. The circle is shown through the shared BottomProgressCircleManager,
     * which showBottomNavigation(false) and the reset path dismiss.
     */
    private void showBottomProgressCircle(int menuId) {
        if (mBottomNaviView.getVisibility() != View.VISIBLE) {
            return;
        }
        BottomProgressCircleManager.getInstance()
                .show((NavigationBarItemView) mBottomNaviView.findViewById(menuId));
        View barOverFlow = mBottomNaviView.findViewById(R.id.bottom_overflow);
        if (barOverFlow != null && barOverFlow.getVisibility() == View.VISIBLE) {
            // Reached only from checkProgressCircle with a non-zero id, so this disables the
            // overflow button while the circle runs. Dismissing through checkProgressCircle with
            // an id of 0 enables it again.
            barOverFlow.setEnabled(menuId == 0);
        }
        int count = mBottomNaviView.getMenu().size();
        for (int i = 0; i < count; i++) {
            MenuItem item = mBottomNaviView.getMenu().getItem(i);
            // The item under the circle keeps its state. Every other visible item is disabled
            // while menuId is non-zero, and re-enabled when checkProgressCircle runs with an id of 0.
            if (item.isVisible() && item.getItemId() != menuId) {
                item.setEnabled(menuId == 0);
            }
        }
    }

    /**
     * Shows the main_view_block overlay with a circle in it. The circle layout and the
     * PostLaunchManager removeLogic call run only when no progress_bar child exists yet. Repeated
     * calls therefore reuse the circle until dismissProgressCircle empties the overlay.
     */
    private void showProgressCircle() {
        Activity activity = mFragment.getActivity();
        if (activity == null) {
            return;
        }
        FrameLayout blockLayout = activity.findViewById(R.id.main_view_block);
        if (blockLayout == null) {
            return;
        }
        if (blockLayout.findViewById(R.id.progress_bar) == null) {
            PostLaunchManager.getInstance()
                    .removeLogic(mFragment.getPostLaunchToken(), 103);
            LayoutInflater layoutInflater = LayoutInflater.from(blockLayout.getContext());
            layoutInflater.inflate(R.layout.notes_progress_circle, blockLayout, true);
        }
        blockLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only records the id; nothing is shown or dismissed until checkProgressCircle runs.
     */
    public void setProgressCircleId(int menuId) {
        mBottomProgressCircleId = menuId;
    }

    /**
     * Switches to custom-title mode. The checkbox is unchecked without its transition animation,
     * and the select-all row is hidden and dropped. The check-info text stays, with
     * note_picker_title_marginstart as both side margins, which needs RelativeLayout params. With
     * mSelectAll now null, updateSelectedFolderCount returns early until inflateSelectAllLayout
     * finds the views again.
     */
    public void enableEditCustomToolbarTitle() {
        mEnableCustomTitle = true;
        if (mSelectAll != null) {
            mSelectAll.setChecked(false);
            mSelectAll.jumpDrawablesToCurrentState();
            mSelectAll = null;
        }
        if (mSelectAllLayout != null) {
            mSelectAllLayout.setVisibility(View.GONE);
            mSelectAllLayout = null;
        }
        if (mCheckInfoText != null && mFragment != null) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mCheckInfoText.getLayoutParams();
            param.leftMargin = mFragment.getResources().getDimensionPixelSize(R.dimen.note_picker_title_marginstart);
            param.rightMargin = mFragment.getResources().getDimensionPixelSize(R.dimen.note_picker_title_marginstart);
            mCheckInfoText.setLayoutParams(param);
        }
    }

    /**
     * Ends both action-mode styles. The layout is fetched first so the in-layout bar can be hidden
     * even if this controller never held it, and any platform ActionMode is finished. The view
     * reference is then dropped so the next start obtains it again. The select-all references stay
     * cached; resetCheckItems clears them.
     */
    public void finishActionMode() {
        if (mActionModeView == null) {
            mActionModeView = inflateActionModeLayout();
        }
        if (mActionMode != null) {
            mActionMode.finish();
            mActionMode = null;
        }
        if (mActionModeView == null) {
            return;
        }
        mActionModeView.setVisibility(View.GONE);
        mActionModeView = null;
    }

    /**
     * Fetches the bar on demand and returns null only when no bottom navigation view can be
     * obtained.
     */
    @Nullable
    public Menu getBottomNavigationMenu() {
        if (mBottomNaviView == null) {
            inflateBottomNavigationView(null);
        }
        return mBottomNaviView != null ? mBottomNaviView.getMenu() : null;
    }

    /**
     * Built from the checkbox's current checked state, with the parts joined by commas. Checked:
     * the count, passed through ContentUtils.convertToArabicNumber, then the selected,
     * double-tap-to-deselect-all, tick-box and selected strings. Unchecked with count 0: the
     * nothing-selected, double-tap-to-select-all, tick-box and not-selected strings. Unchecked
     * with count 3: "3" and the selected string, then the select-all hint, tick-box and
     * not-selected strings.
     */
    private String getSelectAllContentDescription(int count) {
        String description;
        if (mSelectAll.isChecked()) {
            description = ContentUtils.convertToArabicNumber(count) + " " + mFragment.getActivity().getString(R.string.selectall_voice_ass_selected)
                    + ", " + mFragment.getActivity().getString(R.string.selectall_voice_ass_double_tap_to_deselect_all) + ", "
                    + mFragment.getActivity().getString(R.string.selectall_voice_ass_tick_box) + ", "
                    + mFragment.getActivity().getString(R.string.selectall_voice_ass_selected);
        } else {
            if (count == 0) {
                description = mFragment.getActivity().getString(R.string.selectall_voice_ass_nothing_selected) + ", "
                        + mFragment.getActivity().getString(R.string.selectall_voice_ass_double_tap_to_select_all) + ", "
                        + mFragment.getActivity().getString(R.string.selectall_voice_ass_tick_box) + ", "
                        + mFragment.getActivity().getString(R.string.selectall_voice_ass_not_selected);
            } else {
                description = count + " " + mFragment.getActivity().getString(R.string.selectall_voice_ass_selected)
                        + ", " + mFragment.getActivity().getString(R.string.selectall_voice_ass_double_tap_to_select_all) + ", "
                        + mFragment.getActivity().getString(R.string.selectall_voice_ass_tick_box) + ", "
                        + mFragment.getActivity().getString(R.string.selectall_voice_ass_not_selected);
            }
        }
        return description;
    }

    public String getTag() {
        return TAG;
    }

    /**
     * Works only in custom-title mode with the check-info text cached, and rebuilds the options
     * menu on each call. The 10 is fixed: count 3 shows "3/10". In RTL mode both numbers go
     * through LocaleUtils and the order is swapped, so 10 comes before the slash and the count
     * after it.
     */
    public void setEditCustomToolbarTitle(int count) {
        if (mFragment.getActivity() == null || mCheckInfoText == null || !mEnableCustomTitle) {
            return;
        }
        mFragment.getActivity().invalidateOptionsMenu();
        if (count == 0) {
            mCheckInfoText.setText(mFragment.getString(R.string.select_notes));
        } else {
            mCheckInfoText.setText(
                    LocaleUtils.isRTLMode() ?
                            LocaleUtils.convertToArabicNumber(10) + "/" + LocaleUtils.convertToArabicNumber(count)
                            : count + "/10");
        }
    }

    /**
     * When disabled, both labels drop to 0.4 alpha and the select-all row stops taking clicks. The
     * checkbox itself is not changed.
     */
    public void setEnabledSelectAll(boolean enabled) {
        if (mCheckAllText != null) {
            mCheckAllText.setAlpha(enabled ? 1.f : 0.4f);
        }
        if (mCheckInfoText != null) {
            mCheckInfoText.setAlpha(enabled ? 1.f : 0.4f);
        }
        if (mSelectAllLayout != null) {
            mSelectAllLayout.setEnabled(enabled);
        }
    }

    /**
     * inflateMenu adds to the existing menu, so clearing first keeps items from an earlier menu
     * resource from staying. A non-null listener is installed through inflateBottomNavigationView.
     */
    public void inflateBottomNavigationMenu(int menuId, NavigationBarView.OnItemSelectedListener onItemSelectedListener) {
        inflateBottomNavigationView(onItemSelectedListener);
        if (mBottomNaviView == null) {
            return;
        }
        mBottomNaviView.getMenu().clear();
        mBottomNaviView.inflateMenu(menuId);
    }

    /**
     * Precondition: mActionModeView is set, as startActionMode(listener) makes sure. It is
     * dereferenced whenever the select-all views are not cached. Views are looked up once and
     * cached, but the click listener is replaced on every call, so the latest listener gets the
     * clicks.
     */
    public void inflateSelectAllLayout(OnClickSelectAllListener clickSelectAllListener) {
        initExtendedToolbar();
        MainLogger.i(getTag(), "inflateSelectAllLayout()");
        if (mSelectAllLayout == null) {
            mSelectAllLayout = mActionModeView.findViewById(R.id.checkbox_withtext);
            if (mSelectAllLayout == null) {
                return;
            }
            mSelectAll = mSelectAllLayout.findViewById(R.id.checkbox_all);
        }
        mSelectAllLayout.setVisibility(View.VISIBLE);
        mSelectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // enableEditCustomToolbarTitle and setHideSelectAllCheckbox clear this reference;
                // clicks after that do nothing.
                if (mSelectAll == null) {
                    return;
                }
                // The row handles the click, not the checkbox: it toggles the box and then reports
                // the new state.
                mSelectAll.setChecked(!mSelectAll.isChecked());
                clickSelectAllListener.onClick(mSelectAll.isChecked());
            }
        });
        if (mCheckInfoText == null) {
            mCheckInfoText = mActionModeView.findViewById(R.id.check_info);
            CharUtils.applyTextSizeUntilLargeSize(mFragment.getContext(), mCheckInfoText, 19.0f);
        }
        if (mCheckInfoText != null) {
            mCheckInfoText.setVisibility(View.VISIBLE);
            // The offset listener exists only if initExtendedToolbar, called at the top of this
            // method, found an app bar.
            if (mOffsetUpdateListener != null) {
                mOffsetUpdateListener.setTextView(mCheckInfoText);
            }
        }
        if (mCheckAllText == null) {
            mCheckAllText = mSelectAllLayout.findViewById(R.id.check_all_text);
        }
    }

    /**
     * The collapsing toolbar and the app bar are searched only while their fields are null. The
     * offset listener is created and registered only with the first successful app bar lookup, so
     * repeated calls never add a second listener. When no app bar is found, mVerticalOffset is
     * forced false and the lookup is tried again on later calls.
     */
    public void initExtendedToolbar() {
        if (mFragment.getActivity() == null) {
            return;
        }
        if (mCollapsingToolbar == null) {
            mCollapsingToolbar = mFragment.getActivity().findViewById(R.id.collapsing_toolbar);
        }
        if (mAppBar == null) {
            mAppBar = mFragment.getActivity().findViewById(R.id.appbar_layout);
            if (mAppBar != null) {
                mOffsetUpdateListener = new OffsetUpdateListener(mFragment.getContext()) {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        super.onOffsetChanged(appBarLayout, verticalOffset);
                        // Example: offset 0 with the bar not collapsed gives true, and the
                        // check-info text is made not important for accessibility. Offset -40
                        // gives false and makes it important again.
                        mVerticalOffset = verticalOffset == 0;
                        if (mAppBar.seslIsCollapsed()) {
                            mVerticalOffset = false;
                        }
                        if (mCheckInfoText == null) {
                            return;
                        }
                        if (mVerticalOffset) {
                            mCheckInfoText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        } else {
                            mCheckInfoText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                        }
                    }
                };
                mAppBar.addOnOffsetChangedListener(mOffsetUpdateListener);
            } else {
                mVerticalOffset = false;
            }
        }
        // This runs on every call that finds an activity. Any title, subtitle or select-all update
        // therefore detaches the co-edit views, so they must be added again afterwards.
        releaseCoeditBetaView();
        releaseMemberCountView();
    }

    /**
     * Unregisters the offset listener added by initExtendedToolbar; with no app bar cached there
     * is nothing to remove.
     */
    public void onDestroy() {
        if (mAppBar == null) {
            return;
        }
        mAppBar.removeOnOffsetChangedListener(mOffsetUpdateListener);
    }

    /**
     * Detaches the beta view from its parent and sets the extended subtitle back to one line,
     * undoing the two lines that setToolbarCoeditBetaView allows. The activity must be attached.
     */
    public void releaseCoeditBetaView() {
        if (mCoeditBetaView != null && mCoeditBetaView.getParent() != null) {
            ((ViewGroup) mCoeditBetaView.getParent()).removeView(mCoeditBetaView);
        }
        TextView subTitle = mFragment.getActivity().findViewById(R.id.collapsing_appbar_extended_subtitle);
        if (subTitle != null) {
            subTitle.setMaxLines(1);
        }
    }

    /**
     * Only forgets the select-all references and leaves the views' visibility as it is. The next
     * inflateSelectAllLayout looks them up again from mActionModeView; until then, count updates
     * return early.
     */
    public void resetCheckItems() {
        mSelectAllLayout = null;
        mCheckInfoText = null;
        mSelectAll = null;
        mCheckAllText = null;
    }

    public void setDisplayHomeAsUpEnabled(boolean isEnabled) {
        AppCompatActivity activity = (AppCompatActivity) mFragment.getActivity();
        if (activity == null) {
            return;
        }
        ActionBar actionbar = activity.getSupportActionBar();
        if (actionbar == null) {
            return;
        }
        MainLogger.i(getTag(), "setDisplayHomeAsUpEnabled : " + isEnabled);
        actionbar.setDisplayHomeAsUpEnabled(isEnabled);
    }

    /**
     * Like enableEditCustomToolbarTitle, it unchecks and hides the select-all row. It also hides
     * the check-info text and leaves custom-title mode, so count updates stay silent until
     * inflateSelectAllLayout runs again.
     */
    public void setHideSelectAllCheckbox() {
        if (mSelectAll != null) {
            mSelectAll.setChecked(false);
            mSelectAll.jumpDrawablesToCurrentState();
            mSelectAll = null;
        }
        if (mSelectAllLayout != null) {
            mSelectAllLayout.setVisibility(View.GONE);
            mSelectAllLayout = null;
        }
        if (mCheckInfoText != null) {
            mCheckInfoText.setVisibility(View.GONE);
            mCheckInfoText = null;
        }
        mEnableCustomTitle = false;
    }

    /**
     * id is a dimension resource or 0. Example: bottom_navigation_text_view_height becomes its
     * pixel size as the list's bottom margin, while 0 or a detached fragment gives margin 0. The
     * list must have margin layout params.
     */
    public void setNotesListBottomViewMargin(int id) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
        params.bottomMargin = (id != 0 && mFragment.getActivity() != null) ? mFragment.getActivity().getResources().getDimensionPixelSize(id) : 0;
        mRecyclerView.setLayoutParams(params);
    }

    /**
     * The beta view is inflated once. On later calls it is detached first, because addView rejects
     * a view that already has a parent. The subtitle may then wrap to two lines. The activity's
     * toolbar must exist.
     */
    public void setToolbarCoeditBetaView() {
        if (mCoeditBetaView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(mFragment.getContext());
            mCoeditBetaView = layoutInflater.inflate(R.layout.notes_coedit_beta_layout, null);
        } else {
            releaseCoeditBetaView();
        }
        Toolbar toolbar = mFragment.getActivity().findViewById(R.id.toolbar);
        toolbar.addView(mCoeditBetaView);
        if (mOffsetUpdateListener != null) {
            mOffsetUpdateListener.setAdditionalView(mCoeditBetaView);
        }
        TextView subTitle = mFragment.getActivity().findViewById(R.id.collapsing_appbar_extended_subtitle);
        if (subTitle != null) {
            subTitle.setMaxLines(2);
        }
    }

    /**
     * Follows the same reuse pattern as the beta view. The view is added with
     * co_edit_member_count_view_height as its height and co_edit_member_count_view_margin_start on
     * both sides.
     */
    public void setToolbarMemberCountView() {
        if (mCoeditMemberCountView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(mFragment.getContext());
            mCoeditMemberCountView = layoutInflater.inflate(R.layout.notes_coedit_member_count_layout, null);
        } else {
            releaseMemberCountView();
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.height = mFragment.getResources().getDimensionPixelSize(R.dimen.co_edit_member_count_view_height);
        params.leftMargin = mFragment.getResources().getDimensionPixelSize(R.dimen.co_edit_member_count_view_margin_start);
        params.rightMargin = mFragment.getResources().getDimensionPixelSize(R.dimen.co_edit_member_count_view_margin_start);
        Toolbar toolbar = mFragment.getActivity().findViewById(R.id.toolbar);
        toolbar.addView(mCoeditMemberCountView, params);
        if (mOffsetUpdateListener != null) {
            mOffsetUpdateListener.setAdditionalView(mCoeditMemberCountView);
        }
    }

    /**
     * initExtendedToolbar must have found the app bar first, since mAppBar is used without a null
     * check.
     */
    public void setExpanded(boolean expanded, boolean animate) {
        mAppBar.setExpanded(expanded, animate);
    }

    /**
     * Starts true, so it reports expanded until an offset event or a failed app bar lookup changes
     * it.
     */
    public boolean getVerticalOffset() {
        return mVerticalOffset;
    }

    /**
     * Ignored until initExtendedToolbar has created the offset listener, so it must be called
     * after that.
     */
    public void setVerticalView(View view) {
        if (mOffsetUpdateListener == null) {
            return;
        }
        mOffsetUpdateListener.setVerticalView(view);
    }
}
