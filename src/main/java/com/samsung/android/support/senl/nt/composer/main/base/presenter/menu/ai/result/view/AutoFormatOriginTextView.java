/*
 * Shows the original text of an auto format action on the shared origin page and adds a context
 * button that opens a popup list of format types. Choosing a type that the action accepts runs the
 * action again, shows progress and writes an analytics event. The popup window is created in the
 * constructor but filled only on the first click. Scroll restoration is set up only for the tablet
 * layout.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import android.content.res.Configuration;
import android.view.View;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AiMenuContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AutoFormat;

public class AutoFormatOriginTextView extends AiMenuResultViewOriginAbs {
    private final AutoFormat mAutoFormat;
    private final AutoFormatTypeListWindow mAutoFormatTypeListWindow;
    private View mContextBtn;

    public AutoFormatOriginTextView(AutoFormat autoFormat, boolean isLargeScreen) {
        super(isLargeScreen);
        mAutoFormat = autoFormat;
        // One list window per page, reused for every click on the context button.
        mAutoFormatTypeListWindow = new AutoFormatTypeListWindow();
    }

    @Override
    public AiMenuContract.IAiAction getAction() {
        return mAutoFormat;
    }

    @Override
    public SpenWNote getReferenceNote() {
        return mAutoFormat.getTextOriginNote();
    }

    @Override
    public void initView(View rootView, View contentView, AiMenuResultCommonViews commonViewSet) {
        super.initView(rootView, contentView, commonViewSet);
        initTopMenu(rootView);
        boolean isLandscape = rootView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        View stubView = rootView.findViewById(R.id.ai_menu_result_layout);
        // Layout is sized after the top menu is wired; measured sizes are 0 if the stub has not
        // been measured yet.
        updateLayout(isLandscape, stubView.getMeasuredWidth(), stubView.getMeasuredHeight());

        if (mIsTabletLayout) {
            mRestoreSpenEditViewScroll = new AbsAiActionResultView.RestoreSpenEditViewScroll(mSimpleEditView, mAutoFormat.getHandler());
        }
    }

    private void initTopMenu(View rootView) {
        mContextBtn = rootView.findViewById(R.id.ai_menu_result_context_btn);
        mContextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is filled only on the first click, with the type current at that
                // moment; later clicks just show it, passing the current type.
                if (!mAutoFormatTypeListWindow.isInitialized()) {
                    mAutoFormatTypeListWindow.setCurrentFormatType(mAutoFormat.getCurrentFormatType());
                    mAutoFormatTypeListWindow.initAutoFormatTypeListWindow(v,  new AutoFormatTypeListWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(AutoFormat.FormatType type) {
                            // The action is run again only when setCurrentFormatType returns true;
                            // otherwise the selection does nothing.
                            if (mAutoFormat.setCurrentFormatType(type)) {
                                mAutoFormat.execute();
                                mCommonViews.showProgress(4);
                                // Screen ID and scenario are stored in the source info first and
                                // then read back for the log call; the event code depends only on
                                // whether the type is Meeting.
                                mAutoFormat.getSrcContentInfo().setSAForAIScenarioScreenID("802");
                                mAutoFormat.getSrcContentInfo().setSAForAIScenario("c");
                                NotesSamsungAnalytics.insertLog(mAutoFormat.getSrcContentInfo().getSAForAIScenarioScreenID(), type == AutoFormat.FormatType.Meeting ? "8311" : "8310", mAutoFormat.getSrcContentInfo().getSAForAIScenario());
                            }
                        }
                    });
                }
                mAutoFormatTypeListWindow.show(mAutoFormat.getCurrentFormatType());
            }
        });
        // If the action is already waiting when the view is built, the progress indicator is shown
        // again.
        if (mAutoFormat.isWaiting()) {
            mCommonViews.showProgress(4);
        }
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Redraws the edit view after the base page handling, which needs initView to have created
        // it.
        mSimpleEditView.forceInvalidate();
    }
}
