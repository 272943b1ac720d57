/*
 * Adapts the base template picker for the settings screen. It starts the view state in template
 * setting mode, keeps the grid span count and the host's pager height in step with the window
 * size, and saves the chosen default template through the presenter. A layout change listener on
 * the decor view, added in onResume, and onConfigurationChanged both recompute the span count and
 * ask the host, through Contract, to resize the pager. A preference listener, registered in
 * initialize and removed in release, pushes the new page ratio to the items when page size
 * changes.
 */
package com.samsung.android.support.senl.nt.app.settings.detail.style.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.base.common.constants.TemplateViewType;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerPageRatio;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.select.SelectedTemplateData;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.util.sa.SAManager;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.view.BaseTemplateView;

public class TemplateStyleView extends BaseTemplateView {
    private static final String TAG = "TemplateStyleView";
    /**
     * Last decor view width seen by the layout change listener. It is 0 until the first non-empty
     * layout, so that layout always recomputes the span count.
     */
    private int mLayoutWidth = 0;
    private Contract mContract;
    /**
     * Multi-window mode seen at initialize or at the last configuration change, used to detect a
     * mode switch.
     */
    private int mMultiWindowMode;

    private final View.OnLayoutChangeListener mLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Layout passes with zero width or height are ignored. The span count is recomputed
            // only when the width differs from the stored one. The pager height is refreshed on
            // every non-empty pass, since height can change without width.
            if (v.getWidth() > 0 && v.getHeight() > 0) {
                if (getLayoutWidth(TemplateStyleView.this) != v.getWidth()) {
                    setLayoutWidth(TemplateStyleView.this, v.getWidth());
                    setSpanCount();
                }
                refreshPagerHeight(TemplateStyleView.this);
            }
        }
    };

    /**
     * Implemented by the host that owns the pager; while none is set, pager height updates are
     * skipped.
     */
    public interface Contract {
        void updatePagerHeight();
    }

    private final SharedPreferences.OnSharedPreferenceChangeListener mSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // Only the page size key matters here. The ratio is read back from the settings
            // through ComposerPageRatio rather than taken from the changed value.
            if ("settings_page_size".equals(key)) {
                float pageRatio = ComposerPageRatio.getPageRatioTypeFromSettings().getPageRatio();
                updateItemsPageRatio(pageRatio);
            }
        }
    };

    public TemplateStyleView(Fragment fragment, Context context) {
        super(fragment, context);
        mImageTabView.setEnableNestedScroll(false);
        mPdfTabView.setEnableNestedScroll(false);

        // initialize ignores its argument and always uses getDefaultArguments, so null is enough
        // here.
        initialize(null);
    }

    public void onConfigurationChanged() {
        setSpanCount();
        // The span count is recomputed on every configuration change. scrollToPosition runs only
        // when the multi-window mode differs from the stored one, which is then updated so the
        // next change compares against it.
        int curMode = WindowManagerCompat.getInstance().getMultiWindowMode(mFragment.getActivity());

        if (mMultiWindowMode != curMode) {
            MainLogger.i(TAG, "onConfigurationChanged - getMultiWindowMode(" + curMode + ") preMultiWindowMode(" + mMultiWindowMode + ")");
            scrollToPosition();
            mMultiWindowMode = curMode;
        }
        updatePagerHeight();
    }

    @Override
    public void onSelectItem(int position) {
        // A position-based pick is saved as type 1, with the position turned into a string as the
        // template name; any delete state is cancelled before the items reload.
        SAManager.INSTANCE.onSaveDefaultTemplate(1, position);
        mPresenter.setSelectedTemplateData(1, String.valueOf(position));
        mPresenter.onCancelDelete();
        mPresenter.loadItemData();
    }

    @Override
    public void onSelectItem(int viewType, String templateName, int resId, int binarySize) {
        // A PDF template is refused while the preferred note style is 0, and nothing is saved. The
        // toast needs a context, but the early return happens either way.
        if (isCanNotApplyPdfTemplate(viewType)) {
            if (mContext != null) {
                ToastHandler.show(mContext,
                        mContext.getString(R.string.settings_can_not_apply_pdf_template_when_infinite_scrolling_page_style_applied),
                        Toast.LENGTH_SHORT, false);
            }
            return;
        }

        String templateType = SharedPreferencesCompat.getInstance("Settings")
                .getString("settings_page_template", null);
        if (mContext != null) {
            // In night mode a toast is shown when the picked template differs from the stored one.
            // A missing stored template (null) never equals the name, so the toast shows then.
            // templateName must not be null. The selection is saved after the toast in every case.
            if (ContextUtils.isNightMode(mContext) && !templateName.equals(templateType)) {
                int textResId = TemplateViewType.isPdfType(viewType)
                        ? R.string.dark_mode_not_applied_has_pdf_toast_msg : R.string.dark_mode_not_applied_template_image_toast_msg;
                ToastHandler.show(mContext, mContext.getString(textResId), Toast.LENGTH_SHORT, false);
            }
        }

        SAManager.INSTANCE.onSaveDefaultTemplate(viewType, 0);
        mPresenter.setSelectedTemplateData(viewType, templateName);
        mPresenter.loadItemData();
    }

    public static int getLayoutWidth(TemplateStyleView setTemplateView) {
        return setTemplateView.mLayoutWidth;
    }

    public static void setLayoutWidth(TemplateStyleView setTemplateView, int layoutWidth) {
        setTemplateView.mLayoutWidth = layoutWidth;
    }

    public static void refreshPagerHeight(TemplateStyleView setTemplateView) {
        setTemplateView.updatePagerHeight();
    }

    /**
     * A missing preference reads as 1, so only an explicit 0 counts as infinite scrolling in
     * isCanNotApplyPdfTemplate.
     */
    private int getCurrentPageType() {
        return SharedPreferencesCompat.getInstance("Settings")
                .getInt("settings_preferred_note_style", 1);
    }

    @NonNull
    private Bundle getDefaultArguments() {
        // Puts the base view into template setting mode. Both initialize and onResume use this
        // bundle in place of their own arguments.
        Bundle out = new Bundle();
        out.putBoolean("template_setting_mode", true);
        return out;
    }

    private void updatePagerHeight() {
        if (mContract != null) {
            mContract.updatePagerHeight();
        }
    }

    public int getLayoutHeight(int viewType) {
        // View type 0 reads the image tab; any other value reads the PDF tab.
        return (viewType == 0 ? mImageTabView : mPdfTabView).getLayoutHeight();
    }

    @Override
    public void initialize(Bundle args) {
        MainLogger.d(TAG, "initialize# ");
        // The view state always starts from the default arguments, and a fresh
        // SelectedTemplateData replaces any earlier selection model.
        mViewStateData.initialize(getDefaultArguments());
        // init model
        mSelectedTemplateData = new SelectedTemplateData();

        mMultiWindowMode = WindowManagerCompat.getInstance().getMultiWindowMode(mFragment.getActivity());
        // Registered here and unregistered in release, so release must be called to stop page size
        // changes reaching this view.
        SharedPreferencesCompat.getInstance("Settings")
                .registerOnSharedPreferenceChangeListener(mSharedPreferenceChangeListener);
    }

    public boolean isCanNotApplyPdfTemplate(int viewType) {
        return TemplateViewType.isPdfType(viewType) && (getCurrentPageType() == 0);
    }

    @Override
    public boolean onCancel() {
        // Returns false when there is no presenter, otherwise the result of the presenter's back
        // handling.
        return mPresenter != null && mPresenter.onBackPressed();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        LoggerBase.d(TAG, "onOptionsItemSelected# " + item.getItemId());
        // Home triggers onCancel but drops its result; every item leads to false.
        switch (item.getItemId()) {
            case android.R.id.home:
                onCancel();
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onResume(Bundle args) {
        // The given args are replaced with the default arguments, so resuming keeps template
        // setting mode.
        super.onResume(getDefaultArguments());
        updatePagerHeight();

        View decorView = mFragment.getActivity().getWindow().getDecorView();
        // Removing before adding keeps a single registration on the decor view across repeated
        // resumes.
        decorView.removeOnLayoutChangeListener(mLayoutChangeListener);
        decorView.addOnLayoutChangeListener(mLayoutChangeListener);
    }

    @Override
    public void release() {
        super.release();
        SharedPreferencesCompat.getInstance("Settings")
                .unregisterOnSharedPreferenceChangeListener(mSharedPreferenceChangeListener);
    }

    public void setContract(Contract contract) {
        mContract = contract;
    }

    /**
     * Delegates to the presenter with this view's context; the page size listener calls it with
     * the ratio read from the settings.
     */
    public void updateItemsPageRatio(float pageRatio) {
        mPresenter.updateItemsPageRatio(mContext, pageRatio);
    }
}
