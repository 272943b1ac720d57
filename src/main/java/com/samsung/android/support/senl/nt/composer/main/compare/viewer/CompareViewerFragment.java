/*
 * Shows the simple composer's content in a compare-viewer layout and, once the view exists, labels
 * its sub-title with the fragment's tag in parentheses.
 */
package com.samsung.android.support.senl.nt.composer.main.compare.viewer;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.simple.view.SimpleComposerFragment;

public class CompareViewerFragment extends SimpleComposerFragment {

    @LayoutRes
    @Override
    public int getLayoutResource() {
        return R.layout.compare_comp_viewer_fragment;
    }

    public void initSubTitle(String subTitle) {
        // Relies on mFragmentView already holding a view that contains sub_title_text; if either
        // is missing, findViewById or setText throws.
        TextView titleView = mFragmentView.findViewById(R.id.sub_title_text);
        titleView.setText(subTitle);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated so the fragment view is in place; a tag of "left" shows
        // "(left)", and a null tag shows "(null)" through string concatenation.
        initSubTitle("(" + getTag() + ")");
    }

}
