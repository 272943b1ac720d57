/*
 * Runs the template image editor as a fragment that serves as the view side of a presenter
 * contract. onCreateView builds a TemplateEditorModel from the host activity's intent extras,
 * creates a TemplateEditorPresenter with it and inflates the adjust view and menu. Any failure
 * finishes the activity with RESULT_CANCELED and returns an empty view. While the editor is open,
 * the adjust view's layout changes and multi-window size checks decide whether a blocking
 * full-screen dialog covers it. The host activity forwards key and mouse events, so Ctrl plus
 * wheel scroll zooms and back finishes without saving.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.base.common.util.DisplayUtils;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.TemplateEditorModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.image.InitialImageCreator;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.template.editor.IContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.template.editor.TemplateEditorPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.editor.adjust.TEAdjustView;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.editor.menu.TEMenuView;

import java.util.Objects;

public class TemplateEditorView extends Fragment implements IContract.IView {
    public static final String TAG = CTLogger.createTag("TemplateEditorView");

    /**
     * These are the smallest sizes in dp that allow editing in multi-window mode: width is checked
     * in landscape and height in portrait.
     */
    private static final int MIN_EDITABLE_WIDTH_DP = 380;
    private static final int MIN_EDITABLE_HEIGHT_DP = 320;

    private View mRootView;
    private TEAdjustView mAdjustView;
    private DialogUtils.ProgressDialog mProgressDialog;
    private TemplateEditorPresenter mPresenter;
    private boolean mIsMultiWindowMode;
    /**
     * Set by onApply and saved across recreation; when it comes back true, the recreated fragment
     * finishes instead of rebuilding the editor.
     */
    private boolean mOnApplying;
    private boolean mIsCtrlPressed;
    private TEMenuView mMenuView;
    private Dialog mBlockDialog;
    /**
     * Each layout change of the adjust view re-runs the block check, so resizing the window shows
     * or removes the block.
     */
    private final View.OnLayoutChangeListener mAdjustViewLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int oL, int oT, int oR, int oB, int oldL, int oldT, int oldR, int oldBottom) {
            updateBlockDialog();
        }
    };

    /**
     * Returns null when there is no activity or intent, or when no bitmap can be made from the
     * image at the path extra; onCreateView treats null as failure. Missing width and height
     * extras default to 0.
     */
    private TemplateEditorModel createModel() {
        if (getActivity() == null) {
            return null;
        }
        Intent intent = getActivity().getIntent();
        if (intent == null) {
            return null;
        }
        String imagePath = intent.getStringExtra("TEMPLATE_EDITOR_IMG_PATH");
        InitialImageCreator imageCreator = new InitialImageCreator(imagePath);
        Bitmap initialBitmap = imageCreator.create();
        if (initialBitmap == null) {
            return null;
        }
        int imageViewWidth = intent.getIntExtra("TEMPLATE_EDITOR_IMG_WIDTH", 0);
        int imageViewHeight = intent.getIntExtra("TEMPLATE_EDITOR_IMG_HEIGHT", 0);
        String newImagePath = intent.getStringExtra("TEMPLATE_EDITOR_IMG_NEW_PATH");
        return new TemplateEditorModel(initialBitmap, imagePath, imageViewWidth, imageViewHeight, newImagePath);
    }

    private void dismissBlockDialog() {
        if (mBlockDialog != null
                && mBlockDialog.isShowing()) {
            mBlockDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so updateBlockDialog always starts with no
        // dialog.
        mBlockDialog = null;
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null
                && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private void initLayout(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        mRootView = inflater.inflate(R.layout.template_editor_fragment, container, false);
        mAdjustView = mRootView.findViewById(R.id.template_editor_adjust_view);
        mAdjustView.setPresenter(mPresenter.getAdjustPresenter(), this);
        mAdjustView.addOnLayoutChangeListener(mAdjustViewLayoutChangeListener);
        mMenuView = new TEMenuView(this, mPresenter);
        Activity activity = getActivity();
        // Throws if the fragment is detached, because the toolbar lives in the activity window and
        // not in this fragment's layout.
        Objects.requireNonNull(activity);
        Toolbar toolbar = activity.getWindow().getDecorView().findViewById(R.id.toolbar);
        if (toolbar.getNavigationIcon() != null) {
            toolbar.getNavigationIcon().setTint(getActivity().getColor(R.color.composer_default_text_color));
        }
    }

    /**
     * Outside multi-window mode this always returns true. Otherwise the screen size is converted
     * to dp and compared with a minimum. In portrait (orientation 1), heightPixels 900 at density
     * 2.5 gives 360dp, which passes the 320dp limit. In landscape, widthPixels 900 gives the same
     * 360dp, which fails the 380dp limit.
     */
    private boolean isEditable() {
        boolean result = true;
        if (mIsMultiWindowMode) {
            float density = this.getResources().getDisplayMetrics().density;
            if (this.getResources().getConfiguration().orientation == 1) {
                result = getResources().getDisplayMetrics().heightPixels / density >= ((float) MIN_EDITABLE_HEIGHT_DP);
            } else {
                result = getResources().getDisplayMetrics().widthPixels / density >= ((float) MIN_EDITABLE_WIDTH_DP);
            }
        }
        return result;
    }

    private void updateBlockDialog() {
        if (mAdjustView == null
                || getContext() == null) {
            return;
        }
        // Each call rebuilds from scratch, so a dialog exists only while this fragment's size
        // check or the adjust view's own check fails.
        dismissBlockDialog();
        if (isEditable() && mAdjustView.isEditable()) {
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mBlockDialog = new Dialog(getContext());
        mBlockDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touch and cancel cannot close the dialog, so it blocks the editor; back is handled by
        // the key listener below instead.
        mBlockDialog.setCancelable(false);
        mBlockDialog.setCanceledOnTouchOutside(false);
        mBlockDialog.setContentView(R.layout.template_editor_block_layout);
        Window window = mBlockDialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The window takes the full width and the display's full pixel height, and its
            // transparent background lets the block layout decide what shows.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, metrics.heightPixels);
        }
        TextView text = mBlockDialog.findViewById(R.id.template_editor_block_text);
        CharUtils.applyTextSizeUntilLargeSize(getContext(), text, 20.0f);
        mBlockDialog.show();
        mBlockDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Only the release of back is acted on, so one press finishes once without saving;
                // returning false leaves other keys to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    LoggerBase.i(TAG, "onKey# onBackPressed");
                    onBackPressed();
                }
                return false;
            }
        });
    }

    private void updateMultiWindowMode() {
        boolean isMultiWindowMode = WindowManagerCompat.getInstance().isMultiWindowMode(getActivity());
        LoggerBase.i(TAG, "updateMultiWindowMode, old/new = " + mIsMultiWindowMode + "/" + isMultiWindowMode);
        // The presenter stores its data only when the mode actually flips; during onCreateView the
        // presenter is still null, so only the flag changes.
        if (mIsMultiWindowMode != isMultiWindowMode) {
            mIsMultiWindowMode = isMultiWindowMode;
            if (mPresenter != null) {
                mPresenter.storeData();
            }
        }
    }

    public void dispatchGenericMotionEvent(MotionEvent ev) {
        // Zoom needs Ctrl held, desktop mode and a live presenter; non-pointer sources and
        // non-scroll actions are ignored.
        if (mIsCtrlPressed
                && DesktopModeCompat.getInstance().isDexMode(getContext())
                && mPresenter != null) {
            if ((ev.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
                int action = ev.getAction();
                if (action == MotionEvent.ACTION_SCROLL) {
                    float vScroll = ev.getAxisValue(MotionEvent.AXIS_VSCROLL);
                    // A positive vertical axis value such as 1.0 zooms in, while 0 or a negative
                    // value such as -1.0 zooms out.
                    boolean zoomIn = Float.compare(vScroll, 0) > 0;
                    mPresenter.getZoomPresenter().scrollZoom(zoomIn);
                }
            }
        }
    }

    @Override
    public void finish(boolean isSaved) {
        LoggerBase.i(TAG, "finish, isSaved : " + isSaved);
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The incoming intent is returned as result data, with RESULT_OK only when isSaved is
        // true.
        activity.setResult(isSaved ? Activity.RESULT_OK : Activity.RESULT_CANCELED, activity.getIntent());
        dismissProgressDialog();
        activity.finish();
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    @Override
    public int getTotalHeight() {
        // Screen height minus two bottom menu heights; for example, 2000 px with a 150 px menu
        // gives 2000 - 300 = 1700.
        return getResources().getDisplayMetrics().heightPixels
                - getResources().getDimensionPixelSize(R.dimen.template_editor_bottom_menu_height) * 2;
    }

    @Override
    public boolean isMultiWindowMode() {
        return mIsMultiWindowMode;
    }

    @Override
    public void onApply() {
        // The flag is saved in onSaveInstanceState, so a recreation that happens mid-apply is
        // detected in onCreateView.
        mOnApplying = true;
    }

    public void onBackPressed() {
        finish(false);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateMultiWindowMode();
        mMenuView.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        mMenuView.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LoggerBase.i(TAG, "onCreateView()");
        mOnApplying = savedInstanceState != null && savedInstanceState.getBoolean("te_on_applying");
        if (mOnApplying) {
            LoggerBase.w(TAG, "onCreateView, fail to edit an image");
            finish(false);
            // A blank view is returned while the activity finishes, and the presenter and layout
            // stay unset.
            return new View(this.getContext());
        }
        DisplayUtils.init(this.getContext());
        // Read before the presenter exists, so isMultiWindowMode already reports the current mode
        // when the presenter is built.
        updateMultiWindowMode();
        TemplateEditorModel model = createModel();
        if (model == null) {
            LoggerBase.e(TAG, "onCreateView : failed create model");
            finish(false);
            return new View(this.getContext());
        }
        mPresenter = new TemplateEditorPresenter(this, model);
        // Enables onCreateOptionsMenu, which hands the menu to the TEMenuView built in initLayout.
        setHasOptionsMenu(true);
        initLayout(inflater, container);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // Releases the block dialog, menu view, layout listener and presenter, then nulls each one
        // so repeated calls skip them.
        dismissBlockDialog();
        if (mMenuView != null) {
            mMenuView.release();
            mMenuView = null;
        }
        if (mAdjustView != null) {
            mAdjustView.removeOnLayoutChangeListener(mAdjustViewLayoutChangeListener);
            mAdjustView = null;
        }
        mRootView = null;
        if (mPresenter != null) {
            mPresenter.close();
            mPresenter = null;
        }
        super.onDestroyView();
        LoggerBase.d(TAG, "onDestroyView");
    }

    public void onKeyDown(KeyEvent event) {
        // Holds the Ctrl state of the latest key press; pressing a key without Ctrl clears it.
        mIsCtrlPressed = event.isCtrlPressed();
    }

    public void onKeyUp() {
        mIsCtrlPressed = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu view handles the id first, and items it does not handle fall back to default
        // fragment handling.
        return mMenuView.onOptionsItemSelected(item.getItemId())
                || super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        mPresenter.onSaveInstanceState(outState);
        outState.putBoolean("te_on_applying", mOnApplying);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Skipped when recreation found an apply in progress, because onCreateView then finished
        // without creating a presenter.
        if (mOnApplying) {
            return;
        }
        if (savedInstanceState != null && mPresenter != null) {
            mPresenter.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void showProgressDialog() {
        mProgressDialog = new DialogUtils.ProgressDialog(getContext());
        if (mProgressDialog.getWindow() != null) {
            mProgressDialog.getWindow().setWindowAnimations(0);
        }
        mProgressDialog.setMessage(getResources().getString(R.string.base_string_please_wait));
        mProgressDialog.show();
    }
}
