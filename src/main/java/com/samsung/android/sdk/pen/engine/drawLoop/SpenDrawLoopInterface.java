package com.samsung.android.sdk.pen.engine.drawLoop;

import android.graphics.Canvas;

/**
 * The loop that shows what the engine draws: through the view's own drawing (HWUI) or a
 * TextureView. The engine posts its frames to the loop's message queue (getMsgQueueHandle).
 */
public interface SpenDrawLoopInterface {
    int RENDERER_HWUI = 0;
    int RENDERER_TEXTURE = 1;

    long getMsgQueueHandle();

    /** The kind of renderer: RENDERER_HWUI or RENDERER_TEXTURE. */
    int getRendererType();

    void setScreenSize(int width, int height);

    void onDraw(Canvas canvas);

    void onLayout(boolean changed);

    void onResume();

    void onPause();

    void onViewDetachedFromWindow();

    void close();
}
