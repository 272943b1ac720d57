/*
 * Compares two notes and returns which one the user picked. The note list comes from the hosting
 * activity's intent. onCreateView picks TabletLayoutManager when the inflated layout contains a
 * middle divider and PhoneLayoutManager otherwise. onViewCreated then has that manager add
 * CompareViewerFragment panes as child fragments. The tablet manager adds both panes at once,
 * while the phone manager adds the first and shows the second only through the change action,
 * hiding it again on back. Choosing the first or second note sets an OK result with compare_result
 * and finishes the activity.
 */
package com.samsung.android.support.senl.nt.composer.main.compare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.view.toolbar.CustomToolbarFragment;
import com.samsung.android.support.senl.nt.base.winset.view.toolbar.IMenuInflater;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.compare.viewer.CompareViewerFragment;
import com.samsung.android.support.senl.nt.composer.main.simple.model.NoteInfoArgument;

import java.util.ArrayList;
import java.util.List;

public class CompareMainFragment extends CustomToolbarFragment {

    private static final String TAG = Logger.createTag(CompareMainFragment.class.getSimpleName(), "SCV");
    /**
     * Created in onCreateView, so it is null before then. The back callback checks for null, while
     * the menu and view callbacks use it directly.
     */
    private AbsCompareLayoutManager mCompareLayoutManager;
    private OnBackPressedCallback mOnBackPressedCallback;

    public CompareMainFragment() {

    }

    private void createLayoutManager(View rootView, Activity activity) {
        // Whether middle_divider is present in the inflated layout selects the two-pane manager;
        // without it the single-pane phone manager is used.
        mCompareLayoutManager = rootView.findViewById(R.id.middle_divider) != null ?
                new TabletLayoutManager(this, getNoteInfoArguments(activity))
                : new PhoneLayoutManager(this, getNoteInfoArguments(activity));
    }

    private void initActionBar(@NonNull AppCompatActivity activity) {
        enableToolbar();
        enableAdjustableMenu();
        // Home-as-up on the toolbar makes the up button arrive in onOptionsItemSelected as
        // android.R.id.home.
        activity.setSupportActionBar((Toolbar) getSupportedToolbar());
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportedToolbar().setDisplayHomeAsUpEnabled(true);
        setHasOptionsMenu(true);
    }

    @Override
    public void initAppbarContents(View rootView) {
    }

    /**
     * Reads the list from the intent again on each call and returns null when the extra is
     * missing. Entry 0 feeds the first pane and entry 1 the second.
     */
    public ArrayList<NoteInfoArgument> getNoteInfoArguments(Activity activity) {
        return activity.getIntent().getParcelableArrayListExtra(NoteInfoArgument.KEY_BUNDLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enabled from the start, so it takes every back press while registered. The layout
        // manager answers first, and the activity finishes when there is no manager yet or the
        // manager declines.
        mOnBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                LoggerBase.d(TAG, "handleOnBackPressed#");
                if (mCompareLayoutManager == null || !mCompareLayoutManager.onBackPressed()) {
                    requireActivity().finish();
                }
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(mOnBackPressedCallback);

        LoggerBase.d(TAG, "onCreate#" + " "
                + (savedInstanceState == null) + " " + getResources().getConfiguration());

        // A missing list finishes the activity, but the rest of setup still runs. setFirstFragment
        // and setSecondFragment log and return when the list is null.
        if (getNoteInfoArguments(requireActivity()) == null) {
            LoggerBase.e(TAG, "arguments is empty");
            requireActivity().finish();
        }
    }

    @Override
    public void onCreateFragmentOptionMenu(@NonNull Menu menu, @NonNull IMenuInflater inflater) {
        inflater.inflateMenu(R.menu.compare_viewer_menu, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Activity activity = requireActivity();

        View rootView = inflater.inflate(R.layout.compare_comp_main_fragment_layout, container, false);
        // Must run before onViewCreated and the menu callbacks, which call the manager without a
        // null check.
        createLayoutManager(rootView, activity);
        initToolbar(rootView);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        Activity activity = requireActivity();
        if (item.getItemId() == android.R.id.home) {
            // Up takes the same path as the back key, so on phone it first hides a visible second
            // pane instead of leaving.
            mOnBackPressedCallback.handleOnBackPressed();
            activity.setResult(Activity.RESULT_CANCELED);
            return true;
        } else if (item.getItemId() == R.id.action_select_first) {
            Intent result = new Intent();
            // compare_result is 1 for the first note and 0 for the second.
            result.putExtra("compare_result", 1);
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
            return true;
        } else if (item.getItemId() == R.id.action_select_second) {
            Intent result = new Intent();
            result.putExtra("compare_result", 0);
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
            return true;
        } else if (item.getItemId() == R.id.action_change) {
            mCompareLayoutManager.setSecondFragment();
            // Rebuilds the menu so the visibility of action_change follows the new pane state.
            activity.invalidateOptionsMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareFragmentOptionMenu(@NonNull Menu menu) {
        // The base manager returns false, so the tablet layout never shows Change. The phone
        // layout shows it only while the second pane is not visible.
        menu.findItem(R.id.action_change).setVisible(mCompareLayoutManager.canShowChangeOption());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        // Panes are added before the action bar is set up.
        mCompareLayoutManager.onViewCreated();
        initActionBar(activity);
        activity.setTitle("Compare Viewer");
    }

    public static AbsCompareLayoutManager getCompareLayoutManager(CompareMainFragment compareMainFragment) {
        return compareMainFragment.mCompareLayoutManager;
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Holds the pane logic both layouts share. FIRST_TAG and SECOND_TAG let each pane be found
     * again in the container's child fragment manager.
     */
    public static abstract class AbsCompareLayoutManager {
        protected static final String FIRST_TAG = "first";
        protected static final String SECOND_TAG = "second";

        protected final Fragment mContainerFragment;
        protected final ArrayList<NoteInfoArgument> mNoteInfoArguments;

        public abstract boolean onBackPressed();

        public abstract void onViewCreated();

        public abstract void setSecondFragment();

        public AbsCompareLayoutManager(Fragment containerFragment, ArrayList<NoteInfoArgument> noteInfoArgument) {
            mContainerFragment = containerFragment;
            mNoteInfoArguments = noteInfoArgument;
        }

        public void setFirstFragment() {
            if (mNoteInfoArguments == null) {
                LoggerBase.e(TAG, "setFirstFragment# mNoteInfoArguments is null");
                return;
            }
            // Needs at least one entry in the list.
            addFragment(mNoteInfoArguments.get(0), R.id.first_pan, FIRST_TAG);
        }

        public void addFragment(NoteInfoArgument noteInfoArgument, @IdRes int containerViewId, String tag) {
            // A pane with this tag already exists, for example one the child fragment manager
            // restored after recreation. Adding it again would stack a duplicate.
            if (mContainerFragment.getChildFragmentManager().findFragmentByTag(tag) != null) {
                return;
            }
            FragmentTransaction tr = mContainerFragment.getChildFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putParcelable(NoteInfoArgument.KEY_BUNDLE, noteInfoArgument);
            Fragment fragment = new CompareViewerFragment();
            fragment.setArguments(bundle);
            // commitAllowingStateLoss lets the add run even after state is saved, but the add can
            // then be lost if that state is restored.
            tr.add(containerViewId,
                    fragment, tag).commitAllowingStateLoss();
        }

        public boolean canShowChangeOption() {
            return false;
        }
    }

    public static class TabletLayoutManager extends AbsCompareLayoutManager {

        public TabletLayoutManager(Fragment containerFragment, ArrayList<NoteInfoArgument> noteInfoArgument) {
            super(containerFragment, noteInfoArgument);
        }

        /**
         * Both panes stay visible, so back is never consumed here and the activity finishes.
         */
        @Override
        public boolean onBackPressed() {
            return false;
        }

        @Override
        public void onViewCreated() {
            // The second pane reads entry 1, so the list needs two entries.
            setFirstFragment();
            setSecondFragment();
        }

        @Override
        public void setSecondFragment() {
            if (mNoteInfoArguments == null) {
                LoggerBase.e(TAG, "setSecondFragment# mNoteInfoArguments is null");
                return;
            }
            // Adds the second pane if it is missing. If it is hidden, popping the back stack
            // undoes the hide entry, and a visible pane is left as it is.
            Fragment stackedFragment = mContainerFragment.getChildFragmentManager().findFragmentByTag(SECOND_TAG);
            if (stackedFragment == null) {
                addFragment(mNoteInfoArguments.get(1), R.id.second_pan, SECOND_TAG);
            } else if (stackedFragment.isHidden()) {
                mContainerFragment.getChildFragmentManager().popBackStack();
            }
        }
    }

    public static class PhoneLayoutManager extends AbsCompareLayoutManager {

        public PhoneLayoutManager(Fragment containerFragment, ArrayList<NoteInfoArgument> noteInfoArgument) {
            super(containerFragment, noteInfoArgument);
        }

        @Override
        public boolean onBackPressed() {
            // Treats the child fragments as ordered by when they were added: index 0 is the first
            // pane and index 1 the second. A size of one or less means the second pane was never
            // added.
            List<Fragment> fragments = mContainerFragment.getChildFragmentManager().getFragments();
            if (fragments.size() <= 1) {
                return false;
            }
            Fragment secondFragment = fragments.get(1);
            if (secondFragment.isHidden()) {
                return false;
            }
            Activity activity = secondFragment.requireActivity();
            // The hide is pushed on the back stack as "hide" so setSecondFragment can reverse it
            // with popBackStack. Example: with both panes shown, back hides the second and returns
            // true; a second back finds it hidden, returns false, and the activity finishes.
            mContainerFragment.getChildFragmentManager().beginTransaction()
                    .hide(secondFragment)
                    .addToBackStack("hide")
                    .commitAllowingStateLoss();
            // Refreshes the menu so Change appears again.
            activity.invalidateOptionsMenu();
            return true;
        }

        private boolean isShowingSecond() {
            List<Fragment> fragments = mContainerFragment.getChildFragmentManager().getFragments();
            if (fragments.size() <= 1) {
                return false;
            }
            return !fragments.get(1).isHidden();
        }

        @Override
        public boolean canShowChangeOption() {
            return !isShowingSecond();
        }

        @Override
        public void onViewCreated() {
            setFirstFragment();
        }

        @Override
        public void setSecondFragment() {
            if (mNoteInfoArguments == null) {
                LoggerBase.e(TAG, "setSecondFragment# mNoteInfoArguments is null");
                return;
            }
            Fragment stackedFragment = mContainerFragment.getChildFragmentManager().findFragmentByTag(SECOND_TAG);
            if (stackedFragment == null) {
                addFragment(mNoteInfoArguments.get(1), R.id.second_pan, SECOND_TAG);
            } else if (stackedFragment.isHidden()) {
                // Popping reverses the "hide" entry pushed by onBackPressed, which shows the
                // second pane again.
                mContainerFragment.getChildFragmentManager().popBackStack();
            } else {
                // The second pane is already visible, so nothing changes.
                LoggerBase.d(TAG, "setSecondFragment# unexpected case");
            }
        }
    }
}
