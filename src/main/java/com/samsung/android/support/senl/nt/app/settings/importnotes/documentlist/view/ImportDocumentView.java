/*
 * Builds and drives the screen that lists documents to import. It puts a selectable list, an
 * optional category drop-down and import dialogs onto the host activity, and leaves the decisions
 * to a presenter. The constructor passes this object to the presenter in four roles and creates a
 * dialog helper. The host then calls onCreate, onViewCreated and, at the end, onDestroy. Pen,
 * long-press and category selections go to the presenter, and the screen is redrawn through
 * updateSelectedItemCount and updateNoNotes. Context, inflater, fragment manager and activity
 * finishing come from the host contract.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.spr.drawable.Spr;
import com.samsung.android.spr.drawable.SprDrawable;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.penrecyclerview.PenRecyclerView;
import com.samsung.android.support.senl.nt.app.settings.importnotes.common.view.ImportView;
import com.samsung.android.support.senl.nt.app.settings.importnotes.common.view.ImportViewContract;
import com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.adapter.ImportCategorySpinnerAdapter;
import com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.adapter.holder.ImportDocumentRecyclerViewHolder;
import com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.presenter.ImportDocumentPresenter;
import com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.presenter.ImportDocumentPresenterContract;
import com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.view.dialog.ImportDocumentDialog;
import com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.view.dialog.ImportDocumentDialogContract;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ButtonBackgroundUtils;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.base.common.view.penrecyclerview.OnPenMultiSelectionListener;

import java.util.ArrayList;

public class ImportDocumentView extends ImportView implements
        ImportDocumentDialogContract.IView,
        ImportDocumentPresenterContract.IView,
        ImportDocumentPresenterContract.IListPopupWindow,
        ImportDocumentPresenterContract.IDialog {
    private static final String TAG = "ST$ImportDocumentView";
    /**
     * Delay in milliseconds before the popup is dismissed after an item click, and before it is
     * shown again after a configuration change.
     */
    private static final int DELAY_TIME_DROP_DOWN_SHOW = 100;
    /**
     * Host that supplies Context, LayoutInflater, the child FragmentManager and finishing of the
     * activity.
     */
    private final ImportDocumentViewContract mImport;
    private final ImportDocumentPresenter mPresenter;
    private final ImportDocumentDialog mDialog;
    private RelativeLayout mCategoryArea;
    private LinearLayout mCategorySpinnerLayout;
    private TextView mSpinnerText;
    /**
     * Spinner position of the category that was last applied. It starts at 0 and is used to ignore
     * a second pick of the same normal category.
     */
    private int mSelectedCategoryPosition;
    /**
     * Stays null until initSpinnerLayout creates it, and that happens only when the presenter
     * reports a spinner layout.
     */
    private ListPopupWindow mSpinnerPopupMenu;

    /**
     * The presenter must exist before the dialog, because the dialog is built with the presenter's
     * app name. initDialog runs last, once both exist.
     */
    public ImportDocumentView(DocTypeConstants type, ImportViewContract contract,
                              ImportDocumentViewContract importViewContract) {
        super(contract);
        mImport = importViewContract;
        mPresenter = new ImportDocumentPresenter(type, this, this, this, this);

        mDialog = new ImportDocumentDialog(type, mPresenter.getAppName(), this);

        mPresenter.initDialog();
    }

    /**
     * The overloads differ only by parameter type: a RecyclerView adapter goes to the list, and a
     * spinner adapter goes to the popup.
     */
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Needs mSpinnerPopupMenu to be non-null, so it can only work after initSpinnerLayout has
     * created the popup.
     */
    @Override
    public void setAdapter(ImportCategorySpinnerAdapter adapter) {
        mSpinnerPopupMenu.setAdapter(adapter);
    }

    /**
     * Finds its views through the activity, so the activity's layout must already be inflated.
     */
    private void initListLayout() {
        mNoNote = (TextView) getActivity().findViewById(R.id.nonote);
        mNoNote.setText(mPresenter.getNoNoteBodyText());

        // Initializes RecyclerView.
        mRecyclerView = (PenRecyclerView) getActivity().findViewById(R.id.recyclerview);
        mPresenter.initRecyclerView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mImport.getContext()), RecyclerView.VERTICAL);
        // The presenter toggles the positions from a pen drag and returns true only if anything
        // changed. Only then is the selection count redrawn.
        mRecyclerView.setOnPenMultiSelectionListener(new OnPenMultiSelectionListener() {
            @Override
            public void onSelectedItemPosition(ArrayList<Integer> selectedItemPositions, int startPosition, int endPosition, int pageFlipDirection) {
                if (mPresenter.toggleRecyclerViewSelectState(selectedItemPositions)) {
                    updateSelectedItemCount();
                }
            }
        });
        mRecyclerView.seslSetLongPressMultiSelectionListener(new RecyclerView.SeslLongPressMultiSelectionListener() {
            // Positions toggled during the current long-press multi-selection
            private final ArrayList<Integer> selectedItemPositions = new ArrayList<>();

            @Override
            public void onLongPressMultiSelectionStarted(int x, int y) {
                selectedItemPositions.clear();
            }

            @Override
            public void onItemSelected(RecyclerView view, View item, int position, long id) {
                ImportDocumentRecyclerViewHolder holder =
                        (ImportDocumentRecyclerViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);

                // A position with no bound holder is skipped and stays out of the list, so its
                // state is unchanged.
                if (holder == null) {
                    MainLogger.i(TAG, "holder is null!!");
                    return;
                }

                boolean isChecked;
                if (selectedItemPositions.contains(position)) {
                    // The cast to Integer makes this call remove(Object) and not remove(int
                    // index). Without it, the entry at that index would be removed instead of the
                    // position value.
                    selectedItemPositions.remove((Integer) position);
                    isChecked = false;
                } else {
                    selectedItemPositions.add(position);
                    isChecked = true;
                }
                mPresenter.setCheckItem(holder, isChecked);
            }

            @Override
            public void onLongPressMultiSelectionEnded(int x, int y) {
                selectedItemPositions.clear();
            }
        });

        // When the list itself gains focus, focus moves to its first visible child, so keyboard
        // users land on an item.
        mRecyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (focused && view instanceof PenRecyclerView) {
                    View firstChild = ((PenRecyclerView) view).getChildAt(0);
                    if (firstChild != null) {
                        firstChild.requestFocus();
                    }
                }
            }
        });
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.seslSetGoToTopEnabled(true);
        // The list only takes focus at start when a hardware keyboard is connected.
        if (InputMethodCompat.getInstance().isKeyboardConnected(mImport.getContext())) {
            mRecyclerView.requestFocus();
        }
        // Sets up the base class's bottom navigation, which updateNoNotes later shows or hides.
        initBottomNaviView();
    }

    /**
     * Returns early when there is no spinner. mCategoryArea, mSpinnerText and the popup then stay
     * null, which is why updateNoNotes and onConfigurationChanged check for null.
     */
    private void initSpinnerLayout() {
        if (!mPresenter.hasSpinnerLayout()) {
            return;
        }

        MainLogger.i(TAG, "initSpinnerLayout()");
        mCategoryArea = getActivity().findViewById(R.id.category_area);
        mCategorySpinnerLayout = mCategoryArea.findViewById(R.id.category_spinner_layout);
        mCategorySpinnerLayout.setVisibility(View.VISIBLE);

        // Category spinner
        mSpinnerText = mCategorySpinnerLayout.findViewById(R.id.category_spinner_name);
        CharUtils.applyTextSizeUntilLargeSize(mImport.getContext(), mSpinnerText, 18);
        ImageView view = mCategorySpinnerLayout.findViewById(R.id.image);
        // The drop-down triangle is loaded as an SprDrawable and tinted with the spinner triangle
        // color.
        SprDrawable triangle = (SprDrawable) Spr.getDrawable(mImport.getContext().getResources(), R.drawable.tw_spinner_mtrl_am_alpha, null);
        triangle.setTintList(ColorStateList.valueOf(ContextCompat.getColor(mImport.getContext(), R.color.notes_spinner_triangle_color)));
        view.setImageDrawable(triangle);

        mCategorySpinnerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posted with zero delay, so the popup is shown after the current click has been
                // handled. Its width is measured again on each open so it fits the current
                // category names.
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mSpinnerPopupMenu != null) {
                            mSpinnerPopupMenu.setWidth(mPresenter.measureCategorySpinnerContentWidth());
                            mSpinnerPopupMenu.show();
                            // The list view only exists once the popup is shown. For this reason,
                            // the divider removal and the reset of the selection to the first row
                            // happen after show().
                            if (mSpinnerPopupMenu.getListView() != null) {
                                mSpinnerPopupMenu.getListView().setDividerHeight(0);
                                mSpinnerPopupMenu.setSelection(0);
                            }
                        }
                    }
                }, 0);
                CommonSamsungAnalytics.insertLog("555", "5523");
            }
        });
        // When the accessibility button-shape setting is on, the title gets a button background
        // and a contrasting text color. Otherwise, resource 0 clears the background.
        if (ButtonBackgroundUtils.isShowButtonShapeEnabled(mImport.getContext())) {
            mSpinnerText.setBackgroundResource(R.drawable.accessibility_show_button_spinner);
            mSpinnerText.setTextColor(mImport.getContext().getResources().getColor(R.color.window_background_color, null));
        } else {
            mSpinnerText.setBackgroundResource(0);
            mSpinnerText.setTextColor(mImport.getContext().getResources().getColor(R.color.notes_title_color, null));
        }
        mCategorySpinnerLayout.setBackgroundResource(R.drawable.text_only_flat_button_ripple_background);

        // The popup is created before the presenter initializes the spinner adapter, so an adapter
        // set from then on has a popup to attach to.
        mSpinnerPopupMenu = new ListPopupWindow(mImport.getContext());
        mPresenter.initializeSpinnerAdapter();
        mSpinnerPopupMenu.setAnchorView(mCategoryArea);

        mSpinnerPopupMenu.setModal(true);
        mSpinnerPopupMenu.setDropDownGravity(Gravity.START);
        mSpinnerPopupMenu.setVerticalOffset
                (((int) mImport.getContext().getResources().getDimension(R.dimen.note_picker_spinner_vertical_offset)));
        // The popup is always dismissed after the delay, even when the click is then ignored.
        mSpinnerPopupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSpinnerPopupMenu.dismiss();
                    }
                }, DELAY_TIME_DROP_DOWN_SHOW);
                String title = (String) mPresenter.getCategorySpinnerItem(position);
                if (title == null) {
                    return;
                }
                // 11: all notes, 12: uncategorised, 13: normal category
                int selectedCategoryType;
                // The first row maps to "all notes" (11) and the last row to "uncategorised" (12).
                // Every row in between is a normal category (13). With 5 rows, position 0 gives
                // 11, position 4 gives 12, and positions 1 to 3 give 13. With a single row,
                // position 0 gives 11.
                if (position == 0) {
                    title = mImport.getContext().getResources().getText(mPresenter.getDefaultCategoryText()).toString();
                    CommonSamsungAnalytics.insertLog("555", "5524", "a");
                    selectedCategoryType = 11;
                } else if (position == mPresenter.getCategorySpinnerCount() - 1) {
                    title = mImport.getContext().getResources().getText(R.string.uncategorised).toString();
                    CommonSamsungAnalytics.insertLog("555", "5524", "c");
                    selectedCategoryType = 12;
                } else {
                    CommonSamsungAnalytics.insertLog("555", "5524", "b");
                    selectedCategoryType = 13;
                }
                // For 11 and 12, the pick is ignored if the presenter already holds that type. For
                // 13, the position is compared instead, because several rows share type 13:
                // picking 2 after 2 does nothing, and picking 3 after 2 applies.
                if (selectedCategoryType != 13) {
                    if (selectedCategoryType == mPresenter.getSelectedCategoryType()) {
                        return;
                    }
                }
                if (selectedCategoryType == 13 && position == mSelectedCategoryPosition) {
                    return;
                }

                SepVersionLogger.logWithValue("mSpinnerPopupMenu onItemClick(). position : ", position, TAG);
                // The presenter is updated first, so the count, title and empty state that follow
                // reflect the new category. The list then scrolls back to the top.
                mPresenter.setSelectedCategory(title, selectedCategoryType);
                updateSelectedItemCount();
                updateSpinnerTitle(position);
                mSelectedCategoryPosition = position;
                updateNoNotes();
                mRecyclerView.smoothScrollToPosition(0);
            }
        });
        // The title starts at row 0, then is overwritten below if the presenter already holds a
        // category.
        updateSpinnerTitle(0);

        // With no stored category, the default is "all notes", titled from row 0. Otherwise the
        // title is restored from the stored type, and only a normal category uses its stored name.
        if (mPresenter.getSelectedCategory() == null) {
            mPresenter.setSelectedCategory(mPresenter.getCategorySpinnerTitle(0), 11);
        } else {
            int selectedCategoryType = mPresenter.getSelectedCategoryType();
            if (selectedCategoryType == 11) {
                mSpinnerText.setText(mPresenter.getDefaultCategoryText());
            } else if (selectedCategoryType == 12) {
                mSpinnerText.setText(R.string.uncategorised);
            } else {
                mSpinnerText.setText(mPresenter.getSelectedCategory());
            }
        }
    }

    private void updateSpinnerTitle(int position) {
        mSpinnerText.setText(mPresenter.getCategorySpinnerTitle(position));
        mSpinnerText.requestLayout();
        // The screen-reader label joins two fixed strings and the current title with commas.
        mCategorySpinnerLayout.setContentDescription(mImport.getContext().getString(R.string.import_voice_ass_dropdown_list)
                + ", " + mImport.getContext().getString(R.string.import_voice_ass_categories)
                + ", " + mSpinnerText.getText());
    }

    @Override
    public void activityFinish() {
        mImport.activityFinish();
    }

    @Override
    public void dismissCancelDownloadingDialog() {
        mDialog.dismissCancelDownloadingDialog();
    }

    @Override
    public void dismissProgressDialog() {
        mDialog.dismissProgressDialog();
    }

    @Override
    public FragmentManager getChildFragmentManager() {
        return mImport.getChildFragmentManager();
    }

    @Override
    public Context getContext() {
        return mImport.getContext();
    }

    /**
     * The presenter returns a string resource id, which is resolved here against the host context.
     */
    @Override
    public String getDefaultTitle() {
        return mImport.getContext().getResources().getString(mPresenter.getDefaultCategoryText());
    }

    @Override
    public boolean getIsCancelDownloadingEnded() {
        return mPresenter.getIsCancelDownloadingEnded();
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return mImport.getLayoutInflater();
    }

    @Override
    public int getSelectedCategoryPosition() {
        return mSelectedCategoryPosition;
    }

    /**
     * Returns the popup's list, which is null while the popup is not showing.
     */
    @Override
    public ListView getSpinnerListView() {
        return mSpinnerPopupMenu.getListView();
    }

    /**
     * Only the children currently attached to the layout manager are visited, so off-screen rows
     * are not touched.
     */
    public void dismissHoverPopup() {
        if (mRecyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        for (int index = 0; index < manager.getChildCount(); index++) {
            View view = manager.getChildAt(index);
            ImportDocumentRecyclerViewHolder viewHolder =
                    (ImportDocumentRecyclerViewHolder) mRecyclerView.findContainingViewHolder(view);
            if (viewHolder != null) {
                viewHolder.dismissHoverPopup();
            }
        }
    }

    @Override
    public boolean isCancelDownloadingDialogAdded() {
        return mDialog.isCancelDownloadingDialogAdded();
    }

    @Override
    public boolean isFragmentAdded() {
        return mImport.isFragmentAdded();
    }

    /**
     * The presenter starts importing the checked items.
     */
    public void onActionDoneOptionsItemSelected() {
        mPresenter.startImport();
    }

    @Override
    public void onConfigurationChanged() {
        super.onConfigurationChanged();
        if (mSpinnerPopupMenu != null) {
            // The offset is read again because the dimension can differ in the new configuration.
            // A showing popup is closed, resized and shown again after the delay, so it anchors to
            // the new layout.
            mSpinnerPopupMenu.setVerticalOffset
                    (((int) mImport.getContext().getResources().getDimension(R.dimen.note_picker_spinner_vertical_offset)));
            if (mSpinnerPopupMenu.isShowing()) {
                mSpinnerPopupMenu.dismiss();
                mSpinnerPopupMenu.setWidth(mPresenter.measureCategorySpinnerContentWidth());
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSpinnerPopupMenu.show();
                    }
                }, DELAY_TIME_DROP_DOWN_SHOW);
            }
        }
    }

    /**
     * The dialog helper is set up before the presenter's onCreate runs.
     */
    public void onCreate() {
        mDialog.initDialog();
        mPresenter.onCreate();
    }

    public void onDestroy() {
        mPresenter.onDestroy();
    }

    /**
     * Passes the presenter's checked count to the base class so it can prepare the menu.
     */
    public void onPrepareOptionsMenu() {
        onPrepareOptionsMenu(mPresenter.getCheckedItemCount());
    }

    @Override
    public void onViewCreated() {
        // Order matters. The list comes first because it creates mNoNote, the RecyclerView and the
        // bottom navigation, which later steps use. The spinner comes next because its click
        // handler scrolls the list. The base class finishes last, after the empty state and count
        // are drawn.
        initListLayout();
        initSpinnerLayout();
        initializeToolbar();

        updateNoNotes();
        updateSelectedItemCount();

        super.onViewCreated();
    }

    @Override
    public void registerImportListRequest() {
        mPresenter.registerImportListRequest();
    }

    @Override
    public void setAllItemChecked(boolean isChecked) {
        // The base class updates its own controls before the presenter changes the items. The
        // count is then redrawn, and "1" or "0" is logged for select or deselect.
        super.setAllItemChecked(isChecked);
        mPresenter.setAllItemChecked(isChecked);
        updateSelectedItemCount();

        CommonSamsungAnalytics.insertLog("555", "5521", isChecked ? "1" : "0");
    }

    @Override
    public void setIsCancelDownloadingEnded(boolean value) {
        mPresenter.setIsCancelDownloadingEnded(value);
    }

    @Override
    public void showCancelDownloadingDialog() {
        mDialog.showCancelDownloadingDialog();
    }

    @Override
    public void showErrorDialog() {
        mDialog.showErrorDialog();
    }

    @Override
    public void showNoteDataWarningDialog(int numberOfNotes, double sizeOfNotes) {
        mDialog.showNoteDataWarningDialog(numberOfNotes, sizeOfNotes);
    }

    @Override
    public void showProgressDialog() {
        mDialog.showProgressDialog();
    }

    @Override
    public void unregisterImportListRequest() {
        // After the request is unregistered, the empty state and count are refreshed to match the
        // presenter's current items.
        mPresenter.unregisterImportListRequest();

        updateNoNotes();
        updateSelectedItemCount();
    }

    @Override
    public void updateNoNotes() {
        // Can run when the activity is gone, for example after a list request returns. In that
        // case nothing is touched.
        if (getActivity() == null) {
            MainLogger.i(TAG, "updateNoNotes(). activity is null");
            return;
        }

        FrameLayout importFrameLayout = getActivity().findViewById(R.id.import_list_area);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) importFrameLayout.getLayoutParams();
        // With no items, the empty text is shown and announced, select-all and the bottom bar are
        // hidden, and the bottom margin is set to 0 so the list area fills the space.
        if (mPresenter.getItemCount() == 0) {
            MainLogger.i(TAG, "updateNoNotes(). No Items");
            mNoNote.setVisibility(View.VISIBLE);
            mNoNote.announceForAccessibility(mNoNote.getText());

            mSelectAllLayout.setVisibility(View.GONE);
            mBottomNaviView.setVisibility(View.GONE);
            layoutParams.bottomMargin = 0;
        } else {
            // With items, the fast scroller depends on the item count. The bottom margin matches
            // the bottom navigation height so the bar does not cover the list, and the action bar
            // title and up button are cleared.
            setFastScrollerEnabled(mPresenter.getItemCount());

            mSelectAllLayout.setVisibility(View.VISIBLE);
            mBottomNaviView.setVisibility(View.VISIBLE);
            layoutParams.bottomMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.bottom_navigation_text_view_height);

            if (mCategoryArea != null) {
                mCategoryArea.setVisibility(View.VISIBLE);
            }

            AppCompatActivity activity = (AppCompatActivity) getActivity();
            if (activity != null) {
                ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(null);
                    actionBar.setDisplayHomeAsUpEnabled(false);
                }
            }
            mNoNote.setVisibility(View.GONE);
        }
        // The changed params are set back on the view so the new margin takes effect.
        importFrameLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void updateSelectedItemCount() {
        // The base class gets the total count, the checked count and the presenter's default title
        // to build the selection header.
        super.updateSelectedItemCount(mPresenter.getItemCount(),
                mPresenter.getCheckedItemCount(), mPresenter.getDefaultActionBarTitle());
    }
}
