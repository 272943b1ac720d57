/*
 * Integer codes 0 to 3 that name the painting replay states.
 */
package com.samsung.android.sdk.pen.painting;

public interface SpenPaintingReplayStatus {
    int REPLAY_STATE_STOPPED = 0;
    int REPLAY_STATE_PLAYING = 1;
    int REPLAY_STATE_PAUSED = 2;
    int REPLAY_STATE_ON_COMPLETE = 3;
}
