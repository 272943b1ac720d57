/*
 * Wraps one favourite pen's pen view and stroke preview and keeps the two in step. initView must
 * run first: it takes the two views from the layout or builds any that are missing. Until then, or
 * after close, every setter does nothing and the getters give null, 0 or false. Each setter that
 * changes the pen's look passes the value to both the pen view and the preview, and redraws the
 * preview where the stroke changes. setPenInfo first looks up the pen's setting resource, so it
 * refuses a pen that SpenPenResource does not know.
 */
package com.samsung.android.sdk.pen.setting.favoritepen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.samsung.android.sdk.pen.setting.handwriting.SpenPenResource;
import com.samsung.android.sdk.pen.setting.pencommon.SpenPenBaseView;
import com.samsung.android.sdk.pen.setting.pencommon.SpenPenPreviewV2;
import com.samsung.android.sdk.pen.setting.pencommon.SpenPenViewInterface;
import com.samsung.android.sdk.pen.setting.util.SpenGradientDrawableHelper;

/** One favourite pen: the pen itself over a preview of its stroke. */
public class SpenFavoritePenBaseView extends FrameLayout implements SpenPenViewInterface {
    /**
     * Set together with mPenPreview in initView and cleared together in close, so whenever this
     * field is non-null the preview is too; the setters below rely on that when they check only
     * this field.
     */
    private SpenPenBaseView mPenView;
    private SpenPenPreviewV2 mPenPreview;

    public SpenFavoritePenBaseView(Context context) {
        super(context);
    }

    public SpenFavoritePenBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the pen and preview views of the layout (made in code when the layout has none). */
    protected void initView(SpenPenBaseView penView, SpenPenPreviewV2 preview) {
        if (penView == null) {
            penView = new SpenPenBaseView(getContext());
            addView(penView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // A preview built here is added after the pen view, so the frame draws it on top; it spans
        // the full width but keeps its own height.
        if (preview == null) {
            preview = new SpenPenPreviewV2(getContext());
            addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mPenView = penView;
        mPenPreview = preview;
    }

    public SpenPenBaseView getPenView() {
        return mPenView;
    }

    public SpenPenPreviewV2 getPenPreview() {
        return mPenPreview;
    }

    public void setPreviewAdaptiveBgColor(int color) {
        if (mPenPreview != null && mPenPreview.getBackground() != null) {
            SpenGradientDrawableHelper.setColor(mPenPreview.getBackground(), color);
        }
    }

    public void setSelected(boolean selected, boolean animation) {
        // The frame itself takes the plain selected state; only the pen view gets the animation
        // flag.
        super.setSelected(selected);
        if (mPenView != null) {
            mPenView.setSelected(selected, animation);
        }
    }

    /**
     * After this both fields are null, so later calls act as they did before initView.
     */
    public void close() {
        if (mPenPreview != null) {
            mPenPreview.close();
        }
        mPenView = null;
        mPenPreview = null;
    }

    @Override
    public boolean isFixedWidth() {
        return mPenView != null && mPenView.isFixedWidth();
    }

    @Override
    public void setFixedWidth(boolean isFixedWidth) {
        if (mPenView != null) {
            mPenView.setFixedWidth(isFixedWidth);
            mPenPreview.setFixedWidth(isFixedWidth);
        }
    }

    @Override
    public float getParticleSize() {
        return mPenView == null ? 0 : mPenView.getParticleSize();
    }

    @Override
    public void setParticleSize(float particleSize) {
        if (mPenView != null) {
            mPenView.setParticleSize(particleSize);
            mPenPreview.setParticleSize(particleSize);
        }
    }

    @Override
    public int getPenColor() {
        return mPenView == null ? 0 : mPenView.getPenColor();
    }

    @Override
    public void setPenColor(int penColor) {
        if (mPenView != null) {
            mPenView.setPenColor(penColor);
            mPenPreview.setPenColor(penColor);
            mPenPreview.invalidate();
        }
    }

    @Override
    public void setPenColorEnabled(boolean enable) {
        if (mPenPreview != null) {
            // INVISIBLE, not GONE, so the preview keeps its space and the pen does not shift when
            // colour is turned off.
            mPenPreview.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public String getPenName() {
        return mPenView == null ? null : mPenView.getPenName();
    }

    @Override
    public int getPenSizeLevel() {
        return mPenView == null ? 0 : mPenView.getPenSizeLevel();
    }

    @Override
    public void setPenSizeLevel(int penSizeLevel) {
        if (mPenView != null) {
            mPenView.setPenSizeLevel(penSizeLevel);
            mPenPreview.setPenSizeLevel(penSizeLevel);
            mPenPreview.invalidate();
        }
    }

    @Override
    public boolean setPenInfo(String penName, int penColor, int penSizeLevel, float particleSize, boolean isFixedWidth) {
        if (mPenView == null) {
            return false;
        }
        // A null resource means a name without the preload prefix or one not in SpenPenResource's
        // list, and both views are then left as they were.
        SpenPenResource.SettingResource resource = SpenPenResource.getPenSettingResource(getContext(), penName);
        if (resource == null) {
            return false;
        }
        mPenView.setPenResourceInfo(resource);
        mPenView.setPenInfo(penName, penColor, penSizeLevel, particleSize, isFixedWidth);
        mPenPreview.setInfo(penName, penSizeLevel);
        mPenPreview.setPenColor(penColor);
        mPenPreview.setParticleSize(particleSize);
        mPenPreview.setFixedWidth(isFixedWidth);
        mPenPreview.invalidate();
        // Sends the level to both views once more and redraws the preview again.
        setPenSizeLevel(penSizeLevel);
        return true;
    }
}
