/*
 * Builds and updates the camera screen's overlay controls inside one supplied FrameLayout. These
 * are a menu layout with the shutter, thumbnail and add-to-note views, and a flash layout with a
 * flash mode button plus three option buttons. updateCameraMenuLayout swaps in a menu layout
 * chosen from device type, configuration orientation and the passed orientation. It then wires the
 * views through initMenuLayout, asks the presenter to load the thumbnail, and rotates the icons.
 * The flash methods showFlashOptions and setFlashModeActivated post their work to a main-looper
 * Handler. Views are looked up by id under the shared layout, and every button reports to the
 * single click listener given at construction.
 */
package com.samsung.android.support.senl.docscan.detect.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.display.DisplayDeviceTypeCompat;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.docscan.R;
import com.samsung.android.support.senl.docscan.common.Constant;
import com.samsung.android.support.senl.docscan.common.Logger;
import com.samsung.android.support.senl.docscan.common.util.CommonUtils;
import com.samsung.android.support.senl.docscan.detect.presenter.CameraPresenter;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.base.winset.util.ButtonShapeUtil;

public class CameraMenu {
    private static final String TAG = "CameraMenu";

    /**
     * Views that rotateCameraMenu turns to match the orientation. The shutter button is not in
     * this list, so it is never rotated.
     */
    @IdRes
    private static final int[] cameraMenuLst = new int[]{
            R.id.flash_mode,
            R.id.flash_on,
            R.id.flash_off,
            R.id.flash_auto,
            R.id.add_to_note,
            R.id.thumbnail,
            R.id.thumbnail_count,
            R.id.thumbnail_shadow
    };

    /**
     * Shared by every button, so the receiver has to tell clicks apart by view id.
     */
    private final View.OnClickListener mClickListener;
    private final FrameLayout mCameraLayout;
    /**
     * Bound to the main looper, so runnables posted by showFlashOptions and setFlashModeActivated
     * run on the UI thread.
     */
    private final Handler mHandler;
    /**
     * Stays null until initMenuLayout has run.
     */
    private ImageView mTakePictureBtn;

    public CameraMenu(FrameLayout cameraLayout, View.OnClickListener clickListener) {
        mHandler = new Handler(Looper.getMainLooper());
        mClickListener = clickListener;
        mCameraLayout = cameraLayout;
    }

    public void updateCameraMenuLayout(@NonNull Context context, CameraPresenter presenter, int menuPosition, int orientation) {
        Logger.d(TAG, "updateCameraMenuLayout# orientation : " + orientation);
        // Removing the old menu first prevents repeated calls from stacking layouts that share the
        // same ids, where findViewById would return only the first match.
        ViewGroup orgMenuLayout = mCameraLayout.findViewById(R.id.camera_menu_layout);
        if (orgMenuLayout != null) {
            mCameraLayout.removeView(orgMenuLayout);
        }

        boolean isTabletLayout = ResourceUtils.isTabletLayout(context);
        boolean isPortrait = (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        int cameraMenuRes = R.layout.camera_menu_layout_port;

        // On a tablet or the main display, a portrait configuration uses the portrait menu. In
        // landscape, Constant.LANDSCAPE picks the landscape menu and any other orientation value
        // picks the reverse landscape menu. Other displays always use the landscape menu.
        if (isTabletLayout || DisplayDeviceTypeCompat.getInstance().isMainDisplay(context.getResources().getConfiguration())) {
            if (isPortrait) {
                cameraMenuRes = R.layout.camera_menu_layout_port;
            } else if (orientation != Constant.LANDSCAPE) {
                cameraMenuRes = R.layout.camera_menu_layout_reverse_land;
            } else {
                cameraMenuRes = R.layout.camera_menu_layout_land;
            }
        } else {
            cameraMenuRes = R.layout.camera_menu_layout_land;
        }

        // The layout is inflated without a parent and then appended to the camera layout, so the
        // layout's own views are found through mCameraLayout afterwards.
        ViewGroup cameraMenuLayout = (ViewGroup) LayoutInflater.from(context).inflate(cameraMenuRes, null);
        mCameraLayout.addView(cameraMenuLayout);

        // The portrait branch casts to FrameLayout.LayoutParams and the landscape branch to
        // LinearLayout.LayoutParams. The parent of camera_btn_layout in each inflated layout must
        // therefore match the branch that reads it.
        if (isTabletLayout || CommonUtils.isStandardViewOfFoldDevice(context)) {
            ViewGroup cameraBtnLayout = cameraMenuLayout.findViewById(R.id.camera_btn_layout);

            if (isPortrait) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cameraBtnLayout.getLayoutParams();

                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = (int) context.getResources().getDimension(R.dimen.camera_btn_layout_height);
                layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.camera_btn_layout_margin_bottom);

                // On the standard view of a fold device, use camera_add_to_note_btn_padding_start_end as margin end
                boolean isFlipClose = CommonUtils.isStandardViewOfFoldDevice(context);
                int marginEndId = isFlipClose ? R.dimen.camera_add_to_note_btn_padding_start_end : R.dimen.camera_btn_layout_margin_end;
                int marginEnd = context.getResources().getDimensionPixelSize(marginEndId);

                layoutParams.setMarginEnd(marginEnd);
                cameraBtnLayout.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams thumbnailContainerParams = (LinearLayout.LayoutParams) cameraBtnLayout.getLayoutParams();
                int margin = context.getResources().getDimensionPixelSize(R.dimen.camera_btn_layout_margin_end);

                // In reverse landscape the margin goes above the button block. Otherwise it goes
                // below.
                if (cameraMenuRes == R.layout.camera_menu_layout_reverse_land) {
                    thumbnailContainerParams.topMargin = margin;
                } else {
                    thumbnailContainerParams.bottomMargin = margin;
                }
                cameraBtnLayout.setLayoutParams(thumbnailContainerParams);
            }
        }

        // These steps run after addView because each one looks up views in the menu that was just
        // inflated. Rotation comes last so the new views get it.
        initMenuLayout(menuPosition);
        presenter.loadThumbnail();
        rotateCameraMenu(orientation);
    }

    /**
     * Applies the orientation as a rotation in degrees. Ids that the current layout lacks are
     * skipped.
     */
    private void rotateCameraMenu(int orientation) {
        for (int lst : cameraMenuLst) {
            final View menu = mCameraLayout.findViewById(lst);
            if (menu != null) {
                menu.setRotation(orientation);
            }
        }
    }

    /**
     * Modes 1 and 3 select the plain auto icon. Any other mode falls back to the highlighted auto
     * icon.
     */
    private int getFlashAutoImageFromFlashMode(int mode) {
        int flashAutoImage = R.drawable.ic_camera_flash_auto_on;
        switch (mode) {
            case 1:
                flashAutoImage = R.drawable.ic_camera_flash_auto;
                break;
            case 3:
                flashAutoImage = R.drawable.ic_camera_flash_auto;
                break;
        }
        return flashAutoImage;
    }

    /**
     * Mode 3 selects the highlighted always-on icon. Every other mode gets the plain one.
     */
    private int getFlashOnImageFromFlashMode(int mode) {
        int flashAutoImage = R.drawable.ic_camera_flash_always;
        switch (mode) {
            case 1:
                flashAutoImage = R.drawable.ic_camera_flash_always;
                break;
            case 3:
                flashAutoImage = R.drawable.ic_camera_flash_always_on;
                break;
        }
        return flashAutoImage;
    }

    /**
     * Mode 1 selects the highlighted off icon. Every other mode gets the plain one.
     */
    private int getFlashOffImageFromFlashMode(int mode) {
        int flashAutoImage = R.drawable.ic_camera_flash_off;
        switch (mode) {
            case 1:
                flashAutoImage = R.drawable.ic_camera_flash_off_on;
                break;
            case 3:
                flashAutoImage = R.drawable.ic_camera_flash_off;
                break;
        }
        return flashAutoImage;
    }

    /**
     * Gives level 0 for mode 1, level 1 for mode 3 and level 2 otherwise. showFlashOptions applies
     * it through setImageLevel on the flash mode button.
     */
    private int getFlashButtonImageLevelFromFlashMode(int mode) {
        int level = 2;
        switch (mode) {
            case 1:
                level = 0;
                break;
            case 3:
                level = 1;
                break;
        }
        return level;
    }

    /**
     * Joins two string resources with a comma. Nothing happens when the button is not in the
     * current layout.
     */
    private void updateFlashAutoContentDescription() {
        ImageView flashAutoBtn = mCameraLayout.findViewById(R.id.flash_auto);
        if (flashAutoBtn == null) {
            return;
        }
        flashAutoBtn.setContentDescription(flashAutoBtn.getResources().getString(R.string.auto) + ", "
                + flashAutoBtn.getResources().getString(R.string.flash));
    }

    private void updateFlashOnContentDescription() {
        ImageView flashOnBtn = mCameraLayout.findViewById(R.id.flash_on);
        if (flashOnBtn == null) {
            return;
        }
        flashOnBtn.setContentDescription(flashOnBtn.getResources().getString(R.string.on) + ", "
                + flashOnBtn.getResources().getString(R.string.flash));
    }

    private void updateFlashOffContentDescription() {
        ImageView flashOffBtn = mCameraLayout.findViewById(R.id.flash_off);
        if (flashOffBtn == null) {
            return;
        }
        flashOffBtn.setContentDescription(flashOffBtn.getResources().getString(R.string.off) + ", "
                + flashOffBtn.getResources().getString(R.string.flash));

    }

    /**
     * Copies the description from the option button that matches the mode, so the three option
     * descriptions must be set first. showFlashOptions follows that order.
     */
    private void updateFlashButtonContentDescription(int mode) {
        ImageView flashButton = mCameraLayout.findViewById(R.id.flash_mode);
        ImageView flashAutoBtn = mCameraLayout.findViewById(R.id.flash_auto);
        ImageView flashOnBtn = mCameraLayout.findViewById(R.id.flash_on);
        ImageView flashOffBtn = mCameraLayout.findViewById(R.id.flash_off);

        switch (mode) {
            case 1:
                flashButton.setContentDescription(flashOffBtn.getContentDescription());
                break;
            case 3:
                flashButton.setContentDescription(flashOnBtn.getContentDescription());
                break;
            default:
                flashButton.setContentDescription(flashAutoBtn.getContentDescription());
        }
    }

    /**
     * INVISIBLE hides both layouts while keeping their space. showCameraMenu restores them.
     */
    public void dismissCameraMenu() {
        View cameraLayout = mCameraLayout.findViewById(R.id.camera_menu_layout);
        cameraLayout.setVisibility(View.INVISIBLE);
        View flashLayout = mCameraLayout.findViewById(R.id.flash_layout);
        flashLayout.setVisibility(View.INVISIBLE);
    }

    public void showCameraMenu() {
        View cameraLayout = mCameraLayout.findViewById(R.id.camera_menu_layout);
        cameraLayout.setVisibility(View.VISIBLE);
        View flashLayout = mCameraLayout.findViewById(R.id.flash_layout);
        flashLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Drops the current flash layout and inflates a fresh one straight into the camera layout.
     * Flash buttons found before this call therefore belong to the removed layout.
     */
    public void updateFlashLayout(Context context, int orientation) {
        LinearLayout orgFlashLayout = mCameraLayout.findViewById(R.id.flash_layout);
        mCameraLayout.removeView(orgFlashLayout);

        // The portrait flash layout is used only on a tablet or the main display, and only when
        // the orientation is Constant.REVERSE_LANDSCAPE. All other cases use the landscape flash
        // layout.
        boolean isPortrait = ResourceUtils.isTabletLayout(context)
                || DisplayDeviceTypeCompat.getInstance().isMainDisplay(context.getResources().getConfiguration())
                ? orientation == Constant.REVERSE_LANDSCAPE : false;
        int flashLayoutRes = isPortrait ? R.layout.camera_flash_layout_port : R.layout.camera_flash_layout_land;

        LayoutInflater.from(context).inflate(flashLayoutRes, mCameraLayout, true);
    }

    /**
     * The options always take the given visibility, and the flash mode button takes the reverse.
     * VISIBLE options hide the button with GONE, and any other value shows it. Descriptions, icons
     * and listeners are set again on every call, so views from a newly inflated flash layout get
     * them too.
     */
    public void showFlashOptions(int visible, int mode) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCameraLayout == null) {
                    return;
                }
                ImageView flashAutoBtn = mCameraLayout.findViewById(R.id.flash_auto);
                ImageView flashOnBtn = mCameraLayout.findViewById(R.id.flash_on);
                ImageView flashOffBtn = mCameraLayout.findViewById(R.id.flash_off);
                ImageView flashButton = mCameraLayout.findViewById(R.id.flash_mode);
                updateFlashAutoContentDescription();
                updateFlashOnContentDescription();
                updateFlashOffContentDescription();
                updateFlashButtonContentDescription(mode);
                ViewCompat.getInstance().setTooltipText(flashAutoBtn, flashAutoBtn.getResources().getString(R.string.flash));
                ViewCompat.getInstance().setTooltipText(flashOnBtn, flashOnBtn.getResources().getString(R.string.flash));
                ViewCompat.getInstance().setTooltipText(flashOffBtn, flashOffBtn.getResources().getString(R.string.flash));
                ViewCompat.getInstance().setTooltipText(flashButton, flashButton.getResources().getString(R.string.flash));
                flashAutoBtn.setImageResource(getFlashAutoImageFromFlashMode(mode));
                flashOnBtn.setImageResource(getFlashOnImageFromFlashMode(mode));
                flashOffBtn.setImageResource(getFlashOffImageFromFlashMode(mode));
                flashButton.setImageLevel(getFlashButtonImageLevelFromFlashMode(mode));
                flashAutoBtn.setOnClickListener(mClickListener);
                flashOnBtn.setOnClickListener(mClickListener);
                flashOffBtn.setOnClickListener(mClickListener);
                flashButton.setOnClickListener(mClickListener);
                flashAutoBtn.setVisibility(visible);
                flashOnBtn.setVisibility(visible);
                flashOffBtn.setVisibility(visible);
                flashButton.setVisibility(visible == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Posted so that callers off the UI thread can change the button's activated state.
     */
    public void setFlashModeActivated(boolean bActivated) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ImageView flashButton = mCameraLayout.findViewById(R.id.flash_mode);
                flashButton.setActivated(bActivated);
            }
        });
    }

    /**
     * A menuPosition of 50 or more shows the limit notice and disables the shutter. Below 50 the
     * notice is GONE and the shutter is enabled again. The notice text uses quantity 50 with 50 as
     * its argument.
     */
    public void initMenuLayout(int menuPosition) {
        if (mCameraLayout == null) {
            return;
        }
        ImageView thumbnail = mCameraLayout.findViewById(R.id.thumbnail);
        thumbnail.setOnClickListener(mClickListener);
        thumbnail.setClipToOutline(true);
        ViewCompat.getInstance().setTooltipText(thumbnail);

        mTakePictureBtn = mCameraLayout.findViewById(R.id.take_picture);
        mTakePictureBtn.setOnClickListener(mClickListener);
        ViewCompat.getInstance().setTooltipText(mTakePictureBtn);

        TextView addToNote = mCameraLayout.findViewById(R.id.add_to_note);
        addToNote.setOnClickListener(mClickListener);
        ViewCompat.getInstance().setTooltipText(addToNote, addToNote.getText());
        ButtonShapeUtil.setButtonShapeEnabled(addToNote);

        TextView notifyTextView = mCameraLayout.findViewById(R.id.camera_notify_text_view);
        notifyTextView.setText(notifyTextView.getResources().getQuantityString(R.plurals.can_not_scan_more_than_n_data, 50, 50));
        if (menuPosition >= 50) {
            notifyTextView.setVisibility(View.VISIBLE);
            mTakePictureBtn.setEnabled(false);
        } else {
            notifyTextView.setVisibility(View.GONE);
            mTakePictureBtn.setEnabled(true);
        }
    }

    public void activeTakePictureBtn(boolean isFinish) {
        mTakePictureBtn.setActivated(isFinish);
    }

    public void performHapticTakePicture(int event) {
        if (mTakePictureBtn == null) {
            return;
        }
        ViewCompat.getInstance().performHapticFeedback(mTakePictureBtn, event);
    }

    /**
     * A count of 0 hides the thumbnail and add-to-note containers. A count of 1 shows them. Above
     * 1, the shadow and the count text also appear, so a count of 3 shows all four with the text
     * "3".
     */
    public void updateThumbnailView(Bitmap bitmap, int count) {
        if (mCameraLayout == null) {
            return;
        }
        ImageView thumbnailView = mCameraLayout.findViewById(R.id.thumbnail);
        thumbnailView.setImageBitmap(bitmap);

        View thumbnailContainer = mCameraLayout.findViewById(R.id.thumbnail_container);
        View thumbnailAddToNoteContainer = mCameraLayout.findViewById(R.id.add_to_note_container);
        ImageView thumbnailShadowView = mCameraLayout.findViewById(R.id.thumbnail_shadow);
        TextView thumbnailCountView = mCameraLayout.findViewById(R.id.thumbnail_count);
        thumbnailContainer.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        thumbnailAddToNoteContainer.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        thumbnailShadowView.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        thumbnailCountView.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        thumbnailCountView.setText(String.valueOf(count));
    }
}
