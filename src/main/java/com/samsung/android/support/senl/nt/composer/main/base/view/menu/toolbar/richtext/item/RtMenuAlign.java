/*
 * Shows the current paragraph alignment on a toolbar spinner. A tinted drop-down arrow is set
 * once, and an icon and spoken description follow the span state.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.samsung.android.spr.drawable.Spr;
import com.samsung.android.spr.drawable.SprDrawable;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.SpanStates;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.util.CustomAccessibilityDelegate;

public class RtMenuAlign extends RtMenuItem {
    public RtMenuAlign(View view) {
        super(view);
        initSpinnerArrow();
    }

    private void initSpinnerArrow() {
        ImageView arrowView = mView.findViewById(R.id.richtext_align_spinner_arrow);
        SprDrawable drawable = (SprDrawable) Spr.getDrawable(mView.getResources(), R.drawable.tw_spinner_mtrl_am_alpha, null);
        // Tints the arrow with the toolbar image color, so it matches the other toolbar icons.
        drawable.setTintList(ColorStateList.valueOf(ContextCompat.getColor(mView.getContext(), R.color.rich_text_toolbar_image)));
        arrowView.setImageDrawable(drawable);
    }


    @Override
    public void updateState(SpanStates state) {
        updateState(state.getAlign().getValue());
    }

    /**
     * Values 0, 2 and 1 choose the left, center and right icons and titles; any other value hides
     * the icon and leaves the title empty.
     */
    public void updateState(int align) {
        String alignStyleTitle = "";
        switch (align) {
            case 0: // left
                ((ImageView) mView.findViewById(R.id.richtext_align_spinner_name)).setImageResource(R.drawable.comp_rt_toolbar_ic_align_left);
                mView.findViewById(R.id.richtext_align_spinner_name).setVisibility(View.VISIBLE);
                alignStyleTitle = ", " + mView.getResources().getString(R.string.composer_align_left);
                break;
            case 2: // center
                ((ImageView) mView.findViewById(R.id.richtext_align_spinner_name)).setImageResource(R.drawable.comp_rt_toolbar_ic_align_center);
                mView.findViewById(R.id.richtext_align_spinner_name).setVisibility(View.VISIBLE);
                alignStyleTitle = ", " + mView.getResources().getString(R.string.composer_align_center);
                break;
            case 1: // right
                ((ImageView) mView.findViewById(R.id.richtext_align_spinner_name)).setImageResource(R.drawable.comp_rt_toolbar_ic_align_right);
                mView.findViewById(R.id.richtext_align_spinner_name).setVisibility(View.VISIBLE);
                alignStyleTitle = ", " + mView.getResources().getString(R.string.composer_align_right);
                break;
            default:
                // INVISIBLE rather than GONE keeps the icon's space, so the spinner's width does
                // not change.
                mView.findViewById(R.id.richtext_align_spinner_name).setVisibility(View.INVISIBLE);
        }
        // For align 2 the description is the drop-down list label, then ", " and the
        // center-alignment string; for an unknown value it is the label alone.
        StringBuilder alignStyleDes = new StringBuilder(mView.getResources().getString(R.string.rich_text_dropdown_list));
        alignStyleDes.append(alignStyleTitle);
        // Replaced on each update so screen readers announce the current alignment.
        mView.setAccessibilityDelegate(new CustomAccessibilityDelegate(mView.getContentDescription().toString(), alignStyleDes.toString()));
    }
}
