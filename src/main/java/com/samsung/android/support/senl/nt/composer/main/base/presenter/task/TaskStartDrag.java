/*
 * Prepares and starts a drag of a text box's whole content. executeTask copies the text through
 * TaskCopy on a background executor, wraps the produced item and MIME types in a ClipData labelled
 * "notes_drag", and delivers it as ResultValues. The caller then passes that ClipData to
 * startDragAndDrop. That method builds a shadow view showing the drop text and fits it inside the
 * window through setShadowViewLayout. It then records the size in DragAndDropInfo and starts a
 * global drag with haptic feedback.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.scs.ai.asr_6_0.DragAndFutureCalls;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.info.DragAndDropInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.concurrent.Executors;

public class TaskStartDrag extends SingleThreadTask<TaskStartDrag.InputValues, TaskStartDrag.ResultValues> {
    private static final String TAG = Logger.createTag("TaskStartDrag");
    /**
     * Used when the window is narrower than composer_shadow_view_max_width, so despite the name it
     * is the larger share of the window width.
     */
    public static final float SMALL_SHADOW_VIEW_WIDTH_RATIO = 0.75f;
    /**
     * Share of the window width allowed for windows at least composer_shadow_view_max_width wide.
     */
    public static final float BIG_SHADOW_VIEW_WIDTH_RATIO = 0.55f;

    @Override
    public void executeTask(final InputValues inputValues) {
        mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                TaskCopy copyTask = new TaskCopy();
                // The range 0 to the text length covers the whole text box; makeClipData is then
                // called on the same TaskCopy, so this copy must come first.
                copyTask.copyText(inputValues.mActivity, inputValues.mObjectManager,
                        inputValues.mSpenObjectTextBox, 0, inputValues.mSpenObjectTextBox.getText().length());
                Pair<ClipData.Item, String[]> clipInfos = copyTask.makeClipData();
                // clipInfos.second supplies the MIME types for the description and clipInfos.first
                // the single item.
                ClipData clipData = new ClipData(new ClipDescription("notes_drag", clipInfos.second), clipInfos.first);
                // The ClipData reaches the caller through ResultValues.getClipData, ready to pass
                // to startDragAndDrop.
                notifyCallback(true, new ResultValues(clipData));
            }
        });
    }

    public void startDragAndDrop(InputValues inputValues, ClipData clipData, String dropContent, DragAndDropInfo dragInfo) {
        // Below API 24 the call returns without starting any drag.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }

        View shadowView = inputValues.mActivity.getLayoutInflater().inflate(R.layout.drag_n_drop_shadow_view, null);
        TextView shadowViewText = shadowView.findViewById(R.id.shadow_view_text);
        shadowViewText.setText(dropContent);
        shadowViewText.setVisibility(View.VISIBLE);
        setShadowViewLayout(inputValues, shadowView);
        // getWidth and getHeight reflect the layout done in setShadowViewLayout. A zero size
        // abandons the drag with only a log. Example: a decor view 0 px wide gives decorMaxWidth
        // 0, forcing the shadow width to 0.
        if (shadowView.getWidth() == 0 || shadowView.getHeight() == 0) {
            LoggerBase.e(TAG, "startDragAndDrop#shadowView size is wrong : " +
                    shadowView.getWidth() + "*" + shadowView.getHeight() +
                    ", ClipData : " + clipData.getItemCount() + ", dropContent : " + dropContent.length());
            return;
        }

        // dragInfo is optional; when given, it receives the final shadow size.
        if (dragInfo != null) {
            dragInfo.setShadowViewWidth(shadowView.getWidth());
            dragInfo.setShadowViewHeight(shadowView.getHeight());
        }
        View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(shadowView);
        DragAndFutureCalls.startGlobalDrag(inputValues.mView, clipData, dragShadowBuilder);
        ViewCompat.getInstance().performHapticFeedback(inputValues.mView, 108);
    }

    /**
     * Measures the shadow at its natural size, clamps the width, then the height, and lays it out
     * at the origin so its view size matches the result.
     */
    private void setShadowViewLayout(InputValues inputValues, View shadowView) {
        shadowView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The same unspecified spec is used for both axes, so the first measure yields the text's
        // unconstrained size.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        shadowView.measure(widthSpec, widthSpec);
        int shadowViewWidth = shadowView.getMeasuredWidth();
        int shadowViewHeight = shadowView.getMeasuredHeight();
        int decorWidth = inputValues.mActivity.getWindow().getDecorView().getWidth();
        // Narrow windows allow the shadow a larger share of the window width.
        float screenRatio = BIG_SHADOW_VIEW_WIDTH_RATIO;
        // Example: a 1000 px window below the dimension uses 0.75, giving decorMaxWidth 750; a
        // 2000 px window at or above it uses 0.55, giving 1100.
        if (decorWidth < inputValues.mActivity.getResources().getDimensionPixelSize(R.dimen.composer_shadow_view_max_width)) {
            screenRatio = SMALL_SHADOW_VIEW_WIDTH_RATIO;
        }
        int decorMaxWidth = Math.round(decorWidth * screenRatio);

        int shadowViewMaxHeight = inputValues.mActivity.getWindow().getDecorView().getHeight();
        LoggerBase.d(TAG, "setShadowViewLayout, shadowView: " + shadowViewWidth + "*" + shadowViewHeight
                + ", decorView : " + decorMaxWidth + "*" + shadowViewMaxHeight);

        // Width is clamped first because narrowing wraps the text and changes its height;
        // re-measuring with an exact width and unspecified height yields that new height.
        if (decorMaxWidth < shadowViewWidth) {
            shadowView.setLayoutParams(new ViewGroup.LayoutParams(decorMaxWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            shadowView.measure(View.MeasureSpec.makeMeasureSpec(decorMaxWidth, View.MeasureSpec.EXACTLY), widthSpec);
            shadowViewWidth = decorMaxWidth;
            shadowViewHeight = shadowView.getMeasuredHeight();
        }
        // The height limit is the full decor view height; when exceeded, both dimensions are then
        // measured exactly.
        if (shadowViewMaxHeight < shadowViewHeight) {
            shadowView.setLayoutParams(new ViewGroup.LayoutParams(shadowViewWidth, shadowViewMaxHeight));
            shadowView.measure(View.MeasureSpec.makeMeasureSpec(shadowViewWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(shadowViewMaxHeight, View.MeasureSpec.EXACTLY));
            shadowViewHeight = shadowViewMaxHeight;
        }
        LoggerBase.d(TAG, "setShadowViewLayout, result: " + shadowViewWidth + "*" + shadowViewHeight);

        // The view has no parent, so only this layout call gives it the width and height that
        // startDragAndDrop reads.
        shadowView.layout(0, 0, shadowViewWidth, shadowViewHeight);
        shadowView.invalidate();
    }

    /**
     * mActivity is used for inflation and window size, mView as the drag source and haptic target,
     * and the text box and ObjectManager for the copy.
     */
    public static class InputValues implements Task.InputValues {
        private final Activity mActivity;
        private final View mView;
        private final ObjectManager mObjectManager;
        private final SpenObjectTextBox mSpenObjectTextBox;

        public InputValues(Activity activity, ObjectManager objectManager, View view, SpenObjectTextBox spenObjectTextBox) {
            mActivity = activity;
            mObjectManager = objectManager;
            mView = view;
            mSpenObjectTextBox = spenObjectTextBox;
        }
    }

    public static class ResultValues implements Task.ResultValues {
        private final ClipData mClipData;

        public ResultValues(ClipData clipData) {
            mClipData = clipData;
        }

        public ClipData getClipData() {
            return mClipData;
        }
    }
}
