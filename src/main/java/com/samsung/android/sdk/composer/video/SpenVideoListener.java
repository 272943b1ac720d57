/*
 * Callback contract for video object events: play clicked, resumed, paused, stopped, and position
 * updates that carry the seek bar's rectangle.
 */
package com.samsung.android.sdk.composer.video;

import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectVideo;

public interface SpenVideoListener {
	void onPlayClicked(SpenObjectVideo obj);
	void onResumed(SpenObjectVideo obj);
	void onPaused(SpenObjectVideo obj);
	void onStopped(SpenObjectVideo obj);
	void onPositionUpdated(SpenObjectVideo obj, RectF seekBarArea);
}
