package com.samsung.android.sdk.pen.setting;

import android.content.Context;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;
import com.samsung.android.spen.R;

/** The selection tool's setting popup: the selection panel under a title and a close button. */
public class SpenSettingSelectionLayout extends SpenPopupLayout {
    public interface SelectionInfoChangedListener extends SpenSettingSelectionPanel.SelectionInfoChangedListener {
    }

    public interface ViewListener extends SpenPopupLayout.ViewListener {
    }

    public interface LoggingListener {
        void onClosed();
    }

    private final SpenSettingSelectionPanel mPanel;
    private LoggingListener mLoggingListener;

    /**
     * @param customImagePath the vendor's folder of custom images; this popup uses none
     * @param parentLayout the container the caller adds the popup to
     */
    public SpenSettingSelectionLayout(Context context, String customImagePath, ViewGroup parentLayout) {
        super(context);
        setTitle(context.getString(R.string.pen_string_selection_mode));
        mPanel = new SpenSettingSelectionPanel(context);
        setContentView(mPanel);
        setCloseButtonInfo(v -> {
            if (mLoggingListener != null) {
                mLoggingListener.onClosed();
            }
            setVisibility(GONE);
        });
    }

    public SpenSettingSelectionInfo getInfo() {
        return mPanel.getInfo();
    }

    public void setInfo(SpenSettingSelectionInfo info) {
        mPanel.setInfo(info);
    }

    public void setSelectionInfoChangedListener(SelectionInfoChangedListener listener) {
        mPanel.setSelectionInfoChangedListener(listener);
    }

    public void setLoggingListener(LoggingListener listener) {
        mLoggingListener = listener;
    }

    @Override
    public void close() {
        mPanel.close();
        mLoggingListener = null;
        super.close();
    }
}
