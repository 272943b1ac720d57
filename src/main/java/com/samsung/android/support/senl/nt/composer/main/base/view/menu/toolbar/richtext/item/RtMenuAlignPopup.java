/*
 * Popup with left, center and right alignment buttons for the rich-text toolbar. Buttons are found
 * through a map from alignment value to view id and start selected to match the presenter's last
 * state. A click selects one button like a radio group, passes the new alignment to the presenter
 * and sends an analytics log whose ids depend on co-edit and on tablet layout. While the popup is
 * open, updateState keeps the selection in step with the span state.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.SpanStates;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu.ToolbarUtil;

import java.util.HashMap;
import java.util.Map;

public class RtMenuAlignPopup extends AbsRtMenuPopupWindow {
    private static final String TAG = Logger.createTag("RtMenuAlignPopup");

    /**
     * Keys are the alignment values 0, 2 and 1, the same left, center and right values RtMenuAlign
     * handles.
     */
    Map<Integer, Integer> mResIdMap;

    public RtMenuAlignPopup(View container, View view) {
        super(container, view);
        mResIdMap = new HashMap<>(3);
        mResIdMap.put(0, R.id.comp_rt_btn_align_left);
        mResIdMap.put(2, R.id.comp_rt_btn_align_center);
        mResIdMap.put(1, R.id.comp_rt_btn_align_right);
    }


    /**
     * Co-edit notes take precedence over layout; otherwise tablet and phone layouts use different
     * screen and event ids, and detailId identifies the chosen alignment.
     */
    private void alignSA(String detailId) {
        String screenID;
        String eventID;
        if (mPresenter.isCoeditNote()) {
            screenID = "683";
            eventID = "4315";
        } else {
            if (ResourceUtils.isTabletLayout(mView.getContext())) {
                screenID = ComposerSAConstants.SCREEN_NONE;
                eventID = "8120";
            } else {
                screenID = "401";
                eventID = "4315";
            }
        }
        NotesSamsungAnalytics.insertLog(screenID, eventID, detailId);
    }

    public static void sendAlignSA(RtMenuAlignPopup obj, String detailId) {
        obj.alignSA(detailId);
    }

    public static void refreshAlignBtnState(RtMenuAlignPopup obj, View container, View view, int align) {
        obj.updateAlignBtnState(container, view, align);
    }

    private void updateAlignBtnState(View container, View view, int align) {
        // Tapping the button that is already selected changes nothing here, though the listener
        // still sends its analytics log afterwards.
        if (view.isSelected())
            return;

        for (Map.Entry<Integer, Integer> entry : mResIdMap.entrySet()) {
            View btnLeft = container.findViewById(entry.getValue());
            // Selects only the tapped view and clears the other two.
            btnLeft.setSelected(btnLeft.equals(view));
        }

        // The presenter is told only after the selection has moved to the tapped button.
        mPresenter.setAlign(align);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public View inflateView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = layoutInflater.inflate(R.layout.comp_rt_popup_align_popup, null);
        View alignScrollView = root.findViewById(R.id.align_scroll_view);
        ViewCompat.getInstance().setShadowAlpha(alignScrollView, 0.5f);
        return root;
    }

    public void initButton(View container, int align, SpanStates lastRtState, View.OnClickListener listener) {
        // The button is found through mResIdMap, so align must be one of its three keys.
        View view = container.findViewById(mResIdMap.get(align));
        view.setOnClickListener(listener);
        // Starts selected only when it matches the presenter's last alignment.
        view.setSelected(lastRtState.getAlign().getValue() == align);
        ToolbarUtil.setRippleToolbar(view);
        ToolbarUtil.setTooltipText(view, view.getContentDescription());
    }

    @Override
    public void initButtons(View container, SpanStates lastRtState) {
        initButton(container, 0, lastRtState, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshAlignBtnState(RtMenuAlignPopup.this, container, v, 0);
                // Detail ids "a", "b" and "c" correspond to left, center and right.
                sendAlignSA(RtMenuAlignPopup.this, "a");
            }
        });
        initButton(container, 2, lastRtState, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshAlignBtnState(RtMenuAlignPopup.this, container, v, 2);
                sendAlignSA(RtMenuAlignPopup.this, "b");
            }
        });
        initButton(container, 1, lastRtState, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshAlignBtnState(RtMenuAlignPopup.this, container, v, 1);
                sendAlignSA(RtMenuAlignPopup.this, "c");
            }

        });
    }

    @Override
    public void updateState(SpanStates state) {
        // Skipped while closed, because the buttons belong to the popup's content, which the next
        // show rebuilds.
        if (!isPopupShowing())
            return;
        updateBtnState(R.id.comp_rt_btn_align_left, state.getAlign().isLeft());
        updateBtnState(R.id.comp_rt_btn_align_center, state.getAlign().isCenter());
        updateBtnState(R.id.comp_rt_btn_align_right, state.getAlign().isRight());
    }
}
