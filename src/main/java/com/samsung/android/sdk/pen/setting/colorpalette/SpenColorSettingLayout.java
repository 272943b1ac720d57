package com.samsung.android.sdk.pen.setting.colorpalette;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.samsung.android.spen.R;

import java.util.List;

/**
 * The palette choice panel of a host that keeps the panel open between changes: the palette list
 * (SpenColorSettingLayoutV2) whose Done hands the chosen palettes on and whose Done and Cancel
 * both close the panel. A choice past the limit shows a toast, or hands its text to the host.
 */
public class SpenColorSettingLayout extends FrameLayout {
    public interface OnCloseClickListener {
        void onCloseButtonClick();
    }

    public interface IEventListener {
        void onChangeSelected(List<Integer> list);
    }

    public interface ToastTextNotifyListener {
        void onNotifyToastText(String text);
    }

    private final SpenColorSettingLayoutV2 mLayout;
    private OnCloseClickListener mCloseClickListener;
    private ToastTextNotifyListener mToastTextNotifyListener;
    private boolean mShowToast = true;

    public SpenColorSettingLayout(Context context, List<Integer> swatchList, int maxSelectCount) {
        super(context);
        mLayout = new SpenColorSettingLayoutV2(context, swatchList, maxSelectCount);
        mLayout.setOnActionListener(new SpenColorSettingLayoutV2.OnActionListener() {
            @Override
            public void OnDone(int count) {
                notifyClose();
            }

            @Override
            public void onCancel() {
                notifyClose();
            }
        });
        mLayout.setOnSelectItemEventListener(new OnSelectItemEventListener() {
            @Override
            public void onSelectItemChanged(int position, boolean selected) {
            }

            @Override
            public void onSelectItemUnchanged(int position, UnchangedReason reason) {
                if (reason != UnchangedReason.MAX_VALUE_LIMIT) {
                    return;
                }
                String text = getContext().getString(R.string.pen_string_reached_maximum_input);
                if (mShowToast) {
                    Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
                }
                if (mToastTextNotifyListener != null) {
                    mToastTextNotifyListener.onNotifyToastText(text);
                }
            }
        });
        addView(mLayout);
    }

    private void notifyClose() {
        if (mCloseClickListener != null) {
            mCloseClickListener.onCloseButtonClick();
        }
    }

    public void setEventListener(IEventListener listener) {
        mLayout.setEventListener(listener == null ? null : listener::onChangeSelected);
    }

    public void setOnCloseClickListener(OnCloseClickListener listener) {
        mCloseClickListener = listener;
    }

    /** Whether a choice past the limit shows its toast here (the host may show the text itself). */
    public void setShowToast(boolean show) {
        mShowToast = show;
    }

    public void setToastTextNotifyListener(ToastTextNotifyListener listener) {
        mToastTextNotifyListener = listener;
    }

    public boolean setSelectPaletteList(List<Integer> selectList) {
        return mLayout.setSelectPaletteList(selectList);
    }

    /** Draws the panel on a rounded rectangle of bgColor with a border strokeSize wide of strokeColor. */
    public void setRoundedBackground(int radius, int bgColor, int strokeSize, int strokeColor) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(radius);
        background.setColor(bgColor);
        background.setStroke(strokeSize, strokeColor);
        setBackground(background);
    }

    public void close() {
        mCloseClickListener = null;
        mToastTextNotifyListener = null;
        mLayout.setEventListener(null);
        mLayout.close();
    }
}
