/*
 * Starts a drag of the composer's current selection so it can be dropped outside the composer.
 * executeDragAndDrop checks the preconditions, then runs TaskCreationDropContent in the background
 * to build a DropContent. When that task succeeds, createClipData turns the content into ClipData
 * and createShadowView builds a preview view sized against the window. startDragAndDrop then hands
 * both to the composer view as a global drag. release clears the activity and view references; the
 * success callback checks for a null activity before it touches either.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectLink;
import com.samsung.android.sdk.pen.document.SpenObjectPainting;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.document.SpenObjectWeb;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.controller.ViewState;
import com.samsung.android.support.senl.nt.composer.main.base.model.info.DragAndDropInfo;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.DropContent;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskCreationDropContent;
import com.samsung.android.support.senl.nt.composer.main.base.util.ImageUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.StorageChecker;

import java.util.Arrays;
import java.util.List;

public class DragAndDropController {
    private static final String TAG = Logger.createTag("DragAndDropController");
    /**
     * These ratios cap the shadow width in getMaxScreenWidth. A window narrower than
     * composer_shadow_view_max_width uses 0.75, a wider one uses 0.55. For example, a 1000 px
     * window with a 1200 px dimension gives round(1000 * 0.75) = 750.
     */
    public static final float BIG_SHADOW_VIEW_WIDTH_RATIO = 0.55f;
    public static final float SMALL_SHADOW_VIEW_WIDTH_RATIO = 0.75f;

    private Activity mActivity;
    private View mCompView;
    private ScrollController mScrollController;
    private TaskController mTaskController;
    private StorageChecker mStorageChecker;
    private ObjectManager mObjectManager;
    private ViewState mViewState;
    private PageManager mPageManager;
    private ModeManager mModeManager;
    /**
     * Used only as an input to DropContent.createClipLabel, together with the page index and the
     * paste position.
     */
    private int mHashCode;


    /**
     * The task controller, storage checker and view state are read from ControllerManager once
     * here. The stored references are used from then on.
     */
    public DragAndDropController(Activity activity, View compView, ObjectManager objectManager, PageManager pageManager,
                                 ModeManager modeManager, ScrollController scrollController, ControllerManager controllerManager, int hashCode) {
        mActivity = activity;
        mCompView = compView;
        mObjectManager = objectManager;
        mPageManager = pageManager;
        mHashCode = hashCode;
        mModeManager = modeManager;
        mScrollController = scrollController;
        mTaskController = controllerManager.getTaskController();
        mStorageChecker = controllerManager.getStorageChecker();
        mViewState = controllerManager.getViewState();
    }

    /**
     * Builds the MIME type array and the item list in the same order: one "image/jpeg" per URI,
     * then HTML last. With two URIs, the types are {jpeg, jpeg, text/html} and the items are uri0,
     * uri1, html. With no URIs, both hold only the HTML item, which carries plain and HTML text.
     */
    private ClipData createClipData(DropContent dropContent) {
        ClipData.Item htmlItem = new ClipData.Item(dropContent.plainText, dropContent.htmlText);

        // The label is built from the page that is current when the drag starts and from the paste
        // position. onSuccess checks that the paste position is non-null before it calls this.
        int pageIndex = mPageManager.getDocPageInfo().getCurrentPageIndex();
        ClipData clipDataList;
        String[] typeList = new String[dropContent.uriList.size() + 1];
        Arrays.fill(typeList, "image/jpeg");
        typeList[dropContent.uriList.size()] = ClipDescription.MIMETYPE_TEXT_HTML;
        String clipLable = dropContent.createClipLabel(mHashCode, pageIndex, mObjectManager.getPastePosition());
        LoggerBase.d(TAG, "createClipData - " + clipLable);
        if (!dropContent.uriList.isEmpty()) {
            int i;
            // The ClipData constructor needs an initial item, so the first URI goes in there and
            // the remaining URIs plus the HTML item are appended after it.
            ClipData.Item first = new ClipData.Item(dropContent.uriList.get(0));
            clipDataList = new ClipData(clipLable, typeList, first);
            for (i = 1; i < dropContent.uriList.size(); i++) {
                ClipData.Item item = new ClipData.Item(dropContent.uriList.get(i));
                clipDataList.addItem(item);
            }

            clipDataList.addItem(htmlItem);
        } else {
            clipDataList = new ClipData(clipLable, typeList, htmlItem);
        }
        return clipDataList;
    }

    /**
     * A true result only means the content-creation task was queued; the drag itself starts later
     * in onSuccess, and failures there are only logged. It returns false below API N, when the
     * storage check returns non-zero, on a device where isSemDevice is false, or when any selected
     * object is locked. Only the first and last of these cases log a reason.
     */
    public boolean executeDragAndDrop(DragAndDropInfo dragAndDropInfo) {
        LoggerBase.d(TAG, "onSelectedItemLongClicked#");
        String log = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            log = "onSelectionAreaLongPressed# M os is not supported";
        } else if (mStorageChecker.checkAvailableStateToEdit(true, true) != 0) {
            return false;
        } else if (!DeviceInfo.isSemDevice()) {
            return false;
        } else if (isObjectLock()) {
            log = "onSelectionAreaLongPressed# isObjectLock";
        }

        if (log != null) {
            LoggerBase.d(TAG, log);
            return false;
        }

        String param;
        String screenId;
        // Picks a different analytics screen/event pair for edit mode and non-edit mode.
        if (!mModeManager.isEditMode()) {
            screenId = "301";
            param = "3018";
        } else {
            screenId = "401";
            param = "4027";
        }
        NotesSamsungAnalytics.insertLog(screenId, param);
        TaskCreationDropContent.InputValues inputValues = new TaskCreationDropContent.InputValues(mActivity, mObjectManager);
        mTaskController.execute(new TaskCreationDropContent(), inputValues, new Task.Callback<TaskCreationDropContent.ResultValues>() {
            @Override
            public void onError(TaskCreationDropContent.ResultValues resultValues) {
                resultValues.showErrorToast();
            }

            @Override
            public void onSuccess(TaskCreationDropContent.ResultValues resultValues) {
                // The task completes asynchronously, so the activity may have been released
                // (nulled by release), be finishing or be destroyed. Any of these cases ends the
                // callback with a log only.
                if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                    if (!mViewState.isResumed()) {
                        LoggerBase.e(TAG, "onSelectionAreaLongPressed#onSuccess# activity is stopped");
                        return;
                    }
                    // An empty or null content list means nothing can be previewed or dropped, so
                    // no drag starts.
                    if (resultValues.getDropContent().contentList != null && resultValues.getDropContent().contentList.size() > 0) {
                        if (mObjectManager.getPastePosition() != null) {
                            // Any exception while building the clip or the shadow is logged and
                            // swallowed. The drag is then simply not shown, even though
                            // executeDragAndDrop already returned true.
                            try {
                                ClipData clipData = createClipData(resultValues.getDropContent());
                                startDragAndDrop(clipData, resultValues.getDropContent(), dragAndDropInfo);
                            } catch (Exception e) {
                                LoggerBase.e(TAG, e.getMessage(), e);
                            }
                        } else {
                            LoggerBase.e(TAG, "PastePosition is error");
                            return;
                        }
                    } else {
                        LoggerBase.e(TAG, "onSelectionAreaLongPressed#DropContent is empty");
                        return;
                    }
                } else {
                    LoggerBase.e(TAG, "onSelectionAreaLongPressed#onSuccess# activity is " + mActivity);
                    return;
                }
            }
        }, false);
        return true;
    }

    /**
     * Returns true as soon as one selected object reports a lock state. A null or empty selection
     * counts as unlocked.
     */
    public boolean isObjectLock() {
        List<SpenObjectBase> objectList = mObjectManager.getSelectedObjectList();
        if (objectList == null || objectList.isEmpty()) {
            return false;
        }
        for (SpenObjectBase spenObject : objectList) {
            if (spenObject.getLockState()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout is inflated without a parent, so it has no size until setShadowViewLayout
     * measures it and lays it out. startDragAndDrop relies on that layout pass, because it rejects
     * a view whose width or height is still 0. With no content, the plain text is shown. With
     * several objects and content type 1, the whole selection bitmap is shown. Every other case
     * previews the first object.
     */
    private View createShadowView(LayoutInflater layoutInflater, DropContent dropContent) {
        View resultView = layoutInflater.inflate(R.layout.drag_n_drop_shadow_view, null);
        if (dropContent.contentList == null || dropContent.contentList.isEmpty()) {
            createShadowViewPlainText(dropContent, resultView);
        } else if (dropContent.contentList.size() > 1 && dropContent.contentType == 1) {
            setSelectedObjectBitmapToShadowView(resultView);
        } else {
            createShadowViewObject(dropContent, resultView);
        }
        setShadowViewLayout(resultView);
        return resultView;
    }

    /**
     * Only contentList.get(0) is previewed. When that object is type 2 and the drop content type
     * is 3, the object embedded at text index 0 replaces it, and that object's type selects the
     * case below.
     */
    private void createShadowViewObject(DropContent dropContent, View resultView) {
        SpenObjectBase spenObject = dropContent.contentList.get(0);
        int contentType = spenObject.getType();
        LoggerBase.d(TAG, "createShadowView, contentType: " + contentType);
        if (contentType == 2 && dropContent.contentType == 3) {
            SpenObjectTextBox textBox = (SpenObjectTextBox) spenObject;
            spenObject = textBox.getObjectSpanAtTextIndex(0).getObject();
            contentType = spenObject.getType();
        }

        TextView shadowTextView = resultView.findViewById(R.id.shadow_view_text);
        String text;
        // For types 1, 4, 7 and 8, the object is read as a shape's text only when the drop content
        // type is 2; otherwise the selection bitmap is used. Types without a case leave both the
        // text view and the image view untouched.
        switch (contentType) {
            case 1:
            case 4:
            case 7:
            case 8:
                if (dropContent.contentType == 2) {
                    SpenObjectShape shape = (SpenObjectShape) spenObject;
                    text = shape.getText();
                    shadowTextView.setText(text);
                } else {
                    setSelectedObjectBitmapToShadowView(resultView);
                }
                break;
            case 2:
                SpenObjectTextBox textBox = (SpenObjectTextBox) spenObject;
                text = textBox.getText();
                shadowTextView.setText(text);
                break;
            case 10:
                SpenObjectVoice voice = (SpenObjectVoice) spenObject;
                text = voice.getTitle();
                shadowTextView.setText(text);
                break;
            case 3:
            case 14:
                Bitmap bitmap = createImageTypeBitmap(spenObject);
                setBitmapToShadowView(bitmap, resultView);
                break;
            case 13:
                SpenObjectWeb web = (SpenObjectWeb) spenObject;
                text = web.getUri();
                shadowTextView.setText(text);
                break;
            case 17:
                SpenObjectLink link = (SpenObjectLink) spenObject;
                text = link.getTitle();
                shadowTextView.setText(text);
                break;
            default:
                break;
        }
        // The text view is made visible only when a case set non-empty text. The image branches
        // make the image view visible themselves in setBitmapToShadowView.
        if (!TextUtils.isEmpty(shadowTextView.getText())) {
            shadowTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike createShadowViewObject, this sets the text without changing the text view's
     * visibility.
     */
    private void createShadowViewPlainText(DropContent dropContent, View resultView) {
        LoggerBase.d(TAG, "createShadowViewPlainText, set plain text.");
        String text = dropContent.plainText;
        TextView shadowTextView = resultView.findViewById(R.id.shadow_view_text);
        shadowTextView.setText(text);
    }

    /**
     * An object of TYPE_IMAGE that is a SpenObjectImage gives its own bitmap and path. Any other
     * object is cast to SpenObjectPainting, and its thumbnail file is decoded. An empty path
     * returns null, so no image is shown. Cropping applies only when the rect fits the bitmap. For
     * example, a crop at (10,20) of size 100x50 on a 200x100 bitmap passes, because 110 <= 200 and
     * 70 <= 100.
     */
    private Bitmap createImageTypeBitmap(SpenObjectBase spenObject) {
        Bitmap bitmap;
        String path;
        Rect cropRect;
        if (spenObject.getType() == SpenObjectBase.TYPE_IMAGE && spenObject instanceof SpenObjectImage) {
            SpenObjectImage spenObjectImage = (SpenObjectImage) spenObject;
            path = spenObjectImage.getImagePath();
            bitmap = spenObjectImage.getImage();
            cropRect = spenObjectImage.getCropRect();
        } else {
            SpenObjectPainting spenObjectPainting = (SpenObjectPainting) spenObject;
            path = spenObjectPainting.getThumbnailPath();
            bitmap = BitmapFactory.decodeFile(path);
            cropRect = spenObjectPainting.getCropRect();
        }

        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (cropRect != null && !cropRect.isEmpty()) {
            if (cropRect.left + cropRect.width() <= bitmap.getWidth()
                    && cropRect.top + cropRect.height() <= bitmap.getHeight()) {
                bitmap = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
            } else {
                LoggerBase.e(TAG, "createImageTypeBitmap, cropRect is wrong. " + cropRect);
            }
        }
        // The drawn rect gives the on-page size. Width or height below 1 returns null, which
        // setBitmapToShadowView ignores.
        RectF contentRect = spenObject.getDrawnRect();
        if (contentRect == null || contentRect.width() < 1 || contentRect.height() < 1) {
            LoggerBase.e(TAG, "createImageTypeBitmap, invalid contentRect : " + contentRect);
            return null;
        }
        return createComposerScaledBitmap(bitmap, contentRect.width(), contentRect.height());
    }

    /**
     * The target size is the given size times the current scroll scale, truncated to int, with
     * filtering on. For example, a 200x100 rect at scale 1.5 becomes a 300x150 bitmap.
     */
    private Bitmap createComposerScaledBitmap(Bitmap src, float width, float height) {
        if (src == null || src.getWidth() < 1 || src.getHeight() < 1) {
            LoggerBase.e(TAG, "createComposerScaledBitmap, invalid bitmap, bitmap: " + src);
            return null;
        }

        float scale = mScrollController.getScale();
        int scaledWidth = (int) (width * scale);
        int scaledHeight = (int) (height * scale);
        return Bitmap.createScaledBitmap(src, scaledWidth, scaledHeight, true);
    }

    /**
     * The width is read from the decor view, so it reflects the laid-out window rather than the
     * display.
     */
    private int getMaxScreenWidth() {
        Window activityWindow = mActivity.getWindow();
        int windowWidth = activityWindow.getDecorView().getWidth();
        int dimension = mActivity.getResources()
                .getDimensionPixelSize(R.dimen.composer_shadow_view_max_width);
        float ratio = windowWidth < dimension ?
                SMALL_SHADOW_VIEW_WIDTH_RATIO : BIG_SHADOW_VIEW_WIDTH_RATIO;
        return Math.round(windowWidth * ratio);
    }

    /**
     * The first measure is unconstrained and gives the view's natural size. If that is wider than
     * the cap, the view is measured again at exactly the cap width with free height, so text can
     * wrap and grow taller. If the height then exceeds the decor height, both dimensions are
     * fixed. For example, a natural 900x200 with a 750 px cap is re-measured at 750 wide. A
     * resulting height under the decor height is kept.
     */
    private void setShadowViewLayout(View shadowView) {
        // default width, height
        int shadowViewWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        int shadowViewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        shadowView.setLayoutParams(new ViewGroup.LayoutParams(shadowViewWidth, shadowViewHeight));

        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        shadowView.measure(spec, spec);

        // calculate shadowView's size: as small as it can be.
        shadowViewWidth = shadowView.getMeasuredWidth();
        shadowViewHeight = shadowView.getMeasuredHeight();

        int maxWidth = getMaxScreenWidth();
        int maxHeight = mActivity.getWindow().getDecorView().getHeight();
        LoggerBase.d(TAG, "setShadowViewLayout, shadowView: " + shadowViewWidth + "*" + shadowViewHeight
                + ", decorView : " + maxWidth + "*" + maxHeight);

        if (maxWidth < shadowViewWidth) {
            shadowViewWidth = maxWidth;
            // The height is reset because narrowing the width can rewrap the content; it is read
            // back from the new measure.
            shadowViewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            shadowView.setLayoutParams(new ViewGroup.LayoutParams(shadowViewWidth, shadowViewHeight));
            spec = View.MeasureSpec.makeMeasureSpec(shadowViewWidth, View.MeasureSpec.EXACTLY);
            shadowView.measure(spec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            shadowViewHeight = shadowView.getMeasuredHeight();
        }

        // if height can't be wrap_content
        if (maxHeight < shadowViewHeight) {
            shadowViewHeight = maxHeight;
            shadowView.setLayoutParams(new ViewGroup.LayoutParams(shadowViewWidth, shadowViewHeight));
            spec = View.MeasureSpec.makeMeasureSpec(shadowViewWidth, View.MeasureSpec.EXACTLY);
            int spec_height = View.MeasureSpec.makeMeasureSpec(shadowViewHeight, View.MeasureSpec.EXACTLY);
            shadowView.measure(spec, spec_height);
        }
        LoggerBase.d(TAG, "setShadowViewLayout, result: " + shadowViewWidth + "*" + shadowViewHeight);
        // This manual layout gives the detached view the width and height that startDragAndDrop
        // and DragShadowBuilder read.
        shadowView.layout(0, 0, shadowViewWidth, shadowViewHeight);
        shadowView.invalidate();
    }

    /**
     * The selection bitmap's own pixel size is scaled by the zoom. For example, 100x40 at scale 2
     * becomes 200x80.
     */
    private void setSelectedObjectBitmapToShadowView(View shadowView) {
        Bitmap box = mObjectManager.getSelectedObjectBitmap();
        int width = box.getWidth();
        int height = box.getHeight();
        Bitmap shadowBitmap = createComposerScaledBitmap(box, width, height);
        if (shadowBitmap != null) {
            setBitmapToShadowView(shadowBitmap, shadowView);
        }
    }

    /**
     * A null bitmap is ignored, so the shadow keeps whatever text or empty state it already had.
     */
    private void setBitmapToShadowView(Bitmap shadowBitmap, View shadowView) {
        if (shadowBitmap == null) {
            return;
        }
        ImageView shadowImageView = shadowView.findViewById(R.id.shadow_view_image);
        RoundedBitmapDrawable rbd = RoundedBitmapDrawableFactory.create(mActivity.getResources(),
                resize(shadowBitmap));
        // Rounded corners use the composer_shadow_view_radius dimension, converted to pixels.
        rbd.setCornerRadius(mActivity.getResources().getDimensionPixelSize(R.dimen.composer_shadow_view_radius));
        shadowImageView.setImageDrawable(rbd);
        shadowImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Limits the bitmap width to 90% of the decor width. For example, a 1080 px decor gives 972,
     * so a 1200 px wide bitmap is passed to ImageUtil.resizeBitmapImage. A zero-width decor gives
     * 0 and skips resizing.
     */
    private Bitmap resize(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Window activityWindow = mActivity.getWindow();
        int decorViewWidth = activityWindow.getDecorView().getWidth();
        int resizeWidth = (int) (0.9f * decorViewWidth);
        LoggerBase.d(TAG, "resize, resizeWidth: " + resizeWidth + ", decorViewWidth: " + decorViewWidth);
        if (resizeWidth > 0 && bitmap.getWidth() > resizeWidth) {
            bitmap = ImageUtil.resizeBitmapImage(bitmap, resizeWidth);
        }
        return bitmap;
    }

    /**
     * The shadow size is written into dragAndDropInfo before the drag starts, so the caller can
     * read the preview size. DRAG_FLAG_GLOBAL lets the drag leave this window, and no local state
     * is attached.
     */
    private void startDragAndDrop(ClipData clipData, DropContent mDropContent, DragAndDropInfo dragAndDropInfo) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        LayoutInflater layoutInflater = mActivity.getLayoutInflater();
        View shadowView = createShadowView(layoutInflater, mDropContent);
        if (shadowView.getWidth() == 0 || shadowView.getHeight() == 0) {
            LoggerBase.e(TAG, "startDragAndDrop#shadowView size is wrong : "
                    + shadowView.getWidth() + "*" + shadowView.getHeight() + ", ClipData : "
                    + clipData.getItemCount() + ", dropContent : " + mDropContent.contentList.size());
            return;
        }
        // Return shadow view's size.
        if (dragAndDropInfo != null) {
            dragAndDropInfo.setShadowViewWidth(shadowView.getWidth());
            dragAndDropInfo.setShadowViewHeight(shadowView.getHeight());
        }

        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(shadowView);
        mCompView.startDragAndDrop(clipData, shadowBuilder, null, View.DRAG_FLAG_GLOBAL);
    }

    /**
     * Only the activity and view references are dropped. A pending task that finishes afterwards
     * sees the null activity in onSuccess and stops.
     */
    public void release() {
        mCompView = null;
        mActivity = null;
    }
}
