/*
 * Puts the eraser panel under the eraser-settings title and a close button, and passes the eraser
 * info through. getInfo, setInfo, the page menu and the erase-all listener go straight to the
 * panel, while the panel's info changes run through one relay set up in the constructor. That
 * relay and the close button read the listener fields at each call, so listeners may be set or
 * replaced at any time after construction. close() shuts the panel and drops both listeners before
 * the popup's own close runs.
 */
package com.samsung.android.sdk.pen.setting;

import android.content.Context;

import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.spen.R;

/** The eraser's setting popup: the eraser panel under a title and a close button. */
public class SpenSettingRemoverLayout extends SpenPopupLayout {
    public interface RemoverInfoChangedListener extends SpenSettingRemoverPanel.RemoverInfoChangedListener {
    }

    public interface EraseAllListener extends SpenSettingRemoverPanel.EraseAllListener {
    }

    public interface EventListener {
        void onClearAll();
    }

    public interface LoggingListener {
        void onClosed();

        void onSeekbarChanged(int progress);
    }

    private final SpenSettingRemoverPanel mPanel;
    private RemoverInfoChangedListener mInfoChangedListener;
    private LoggingListener mLoggingListener;
    /**
     * True by default, so the close button hides the popup itself; when false the host must hide
     * it, after the logging listener's onClosed has run.
     */
    private boolean mSelfClose = true;

    /**
     * @param supportHighlighterOnly whether erasing only highlighter strokes is offered
     * @param supportRemoverType whether erasing by area or by line is offered
     */
    public SpenSettingRemoverLayout(Context context, boolean supportHighlighterOnly, boolean supportRemoverType) {
        super(context);
        setTitle(context.getString(R.string.pen_string_eraser_settings));
        mPanel = new SpenSettingRemoverPanel(context, supportHighlighterOnly, supportRemoverType);
        setContentView(mPanel);
        mPanel.setRemoverInfoChangedListener(info -> {
            // Logging sees only info of type 0, with its size rounded to an int (12.6 gives 13);
            // the caller's listener then gets every change, null included.
            if (mLoggingListener != null && info != null && info.type == 0) {
                mLoggingListener.onSeekbarChanged(Math.round(info.size));
            }
            if (mInfoChangedListener != null) {
                mInfoChangedListener.onRemoverInfoChanged(info);
            }
        });
        setCloseButtonInfo(v -> {
            if (mLoggingListener != null) {
                mLoggingListener.onClosed();
            }
            if (mSelfClose) {
                setVisibility(GONE);
            }
        });
    }

    public SpenSettingRemoverInfo getInfo() {
        return mPanel.getInfo();
    }

    public void setInfo(SpenSettingRemoverInfo info) {
        mPanel.setInfo(info);
    }

    public void setPageMenu(boolean isVisible, String... menuList) {
        mPanel.setPageMenu(isVisible, menuList);
    }

    public void setRemoverInfoChangedListener(RemoverInfoChangedListener listener) {
        mInfoChangedListener = listener;
    }

    public void setEraseAllListener(EraseAllListener listener) {
        mPanel.setEraseAllListener(listener);
    }

    public void setLoggingListener(LoggingListener listener) {
        mLoggingListener = listener;
    }

    /** Whether the close button hides the popup itself. */
    public void setSelfClose(boolean selfClose) {
        mSelfClose = selfClose;
    }

    @Override
    public void close() {
        mPanel.close();
        mInfoChangedListener = null;
        mLoggingListener = null;
        super.close();
    }
}
