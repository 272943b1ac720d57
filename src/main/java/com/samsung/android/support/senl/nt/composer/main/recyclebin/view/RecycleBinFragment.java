/*
 * Builds the recycle-bin composer screen. It plugs in the recycle-bin presenter, composer view,
 * option menu and read-only title, and it skips the voice menu. It also shows a bottom bar with
 * the time left before the note's recycle-bin due date, recoloured to match the note's background
 * theme.
 */
package com.samsung.android.support.senl.nt.composer.main.recyclebin.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.title.TitleEditorPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice.VoiceRecordMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.BackgroundColorUtil;
import com.samsung.android.support.senl.nt.composer.main.base.view.BaseComposerFragment;
import com.samsung.android.support.senl.nt.composer.main.base.view.composer.ComposerView;
import com.samsung.android.support.senl.nt.composer.main.recyclebin.presenter.RecycleBinContract;
import com.samsung.android.support.senl.nt.composer.main.recyclebin.presenter.RecycleBinPresenter;
import com.samsung.android.support.senl.nt.composer.main.recyclebin.view.composer.RecycleBinComposerView;
import com.samsung.android.support.senl.nt.composer.main.recyclebin.view.menu.option.OptionMenuRecycleBin;
import com.samsung.android.support.senl.nt.composer.main.recyclebin.view.menu.title.RecyclerBinTitleEditor;
import com.samsung.android.support.senl.nt.model.utils.DocumentTimeUtils;

public class RecycleBinFragment extends BaseComposerFragment implements RecycleBinContract.IView {

    @Override
    public void createOptionMenu() {
        // The menu is created only once; later calls keep the existing menu and its presenter.
        if (mOptionMenu == null) {
            mOptionMenu = new OptionMenuRecycleBin(getActivity(), mPresenter.getOptionMenuPresenter());
        }
    }

    @Override
    public ComposerView createComposerView(Activity activity) {
        return new RecycleBinComposerView(activity);
    }

    @Override
    public void createPresenter() {
        setPresenter(new RecycleBinPresenter());
    }

    @Override
    public void attachTitle(TitleEditorPresenter presenter) {
        // Turns on options-menu callbacks for this fragment before the title editor is built. The
        // editor itself is created only on the first call.
        setHasOptionsMenu(true);
        if (mTitle == null) {
            mTitle = new RecyclerBinTitleEditor(getActivity(), this, presenter);
        }
    }

    @Override
    public void attachVoiceMenu(VoiceRecordMenuPresenter presenter) {
        //Not used in Recycle Bin
    }

    @Override
    public void attachDueDateView(long deletedTime, int bgColor, boolean isFontBold, boolean isBasicComposer) {
        // getView() must already return a view, so this works only after the fragment's view
        // exists. The container is made visible before the bar is added to it.
        ViewGroup container = getView().findViewById(R.id.comp_bottom_container);
        container.setVisibility(View.VISIBLE);
        // With attachToRoot set to true, inflate returns the container itself, so the
        // remaining-time view is looked up inside the whole container.
        View bottomView = getLayoutInflater().inflate(R.layout.comp_recycle_bin_due_date_bar, container, true);

        @SuppressLint("CutPasteId") TextView remainTime = (TextView) bottomView.findViewById(R.id.comp_recycle_bin_remain_time);
        initDueDateView(remainTime, deletedTime);

        // Index 0 is used as the background colour and index 1 as the text and icon colour.
        int[] bgColors = BackgroundColorUtil.getBackgroundThemeColorTable(getActivity(), bgColor, isFontBold, isBasicComposer);
        setThemeToView(container, bgColors[0], bgColors[1]);
    }

    private void initDueDateView(TextView remainTimeView, long deletedTime) {
        final String remainingDate;
        // The due date picks the text: 0 gives the tonight string and 1 the tomorrow string. Any
        // other value, such as 5, selects the plural form for 5 and formats 5 into it.
        int dueDate = DocumentTimeUtils.getRecycleBinDueDate(deletedTime);
        if (dueDate == 0) {
            remainingDate = getResources().getString(R.string.recycle_bin_remain_time_tonight);
        } else if (dueDate == 1) {
            remainingDate = getResources().getString(R.string.recycle_bin_remain_time_tomorrow);
        } else {
            remainingDate = getResources().getQuantityString(R.plurals.recycle_bin_remain_time, dueDate, dueDate);
        }
        remainTimeView.setText(remainingDate);
    }

    /**
     * Recolours the descendants of viewGroup, but not viewGroup itself. Nested ViewGroups get the
     * background colour and are walked recursively, ImageViews get the colour as a filter, and
     * TextViews get it as their text colour. All other views are left as they are.
     */
    private void setThemeToView(ViewGroup viewGroup, int backgoundColor, int fontColor) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                child.setBackgroundColor(backgoundColor);
                setThemeToView((ViewGroup) child, backgoundColor, fontColor);
            } else if (child instanceof ImageView) {
                ((ImageView) child).setColorFilter(fontColor);
                child.invalidate();
            } else if (child instanceof TextView) {
                ((TextView) child).setTextColor(fontColor);
            }
        }
    }
}
