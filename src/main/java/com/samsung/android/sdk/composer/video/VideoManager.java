/*
 * Keeps one process-wide, static set of SpenVideoListener instances and passes video objects and
 * states on to a native layer. The native state listener is registered at most once, through
 * either initialize or the first setObject, guarded by a flag under the shared lock. The private
 * on* methods relay each event to every registered listener while holding that same lock. setState
 * keeps the last accepted state in a static field for getState to read back.
 */
package com.samsung.android.sdk.composer.video;

import android.graphics.RectF;
import android.util.Log;

import com.samsung.android.sdk.pen.document.SpenObjectVideo;

import java.util.ArrayList;

public class VideoManager {
	private final static String TAG = "VideoManager";

	public final static int STATE_IDLE = 0;
	public final static int STATE_PLAY = 1;
	public final static int STATE_PAUSE = 2;
	public final static int STATE_RESUME = 3;
	public final static int STATE_STOP = 4;
	public final static int STATE_MAX = 5;

	/**
	 * Iterated directly by the on* methods, so a listener must not add or remove listeners from
	 * inside a callback.
	 */
	private static ArrayList<SpenVideoListener> mListenerList = new ArrayList<>();
	/**
	 * Set only under mSync once Native_SetStateListener has been called, so repeated initialize or
	 * setObject calls register once.
	 */
	private static boolean mIsAddCallbackListener = false;
	private static int mState = STATE_IDLE;
	private static Object mSync = new Object();

	private static void addCallbackListener(){
		synchronized (mSync) {
			if (!mIsAddCallbackListener) {
				Native_SetStateListener();
				mIsAddCallbackListener = true;
			}
		}
	}

	public static void addListener(SpenVideoListener listener) {
		if (listener == null) {
			Log.d(TAG, "[addListener] got empty observer");
			return;
		}
		synchronized (mSync) {
			// Duplicates are skipped, so a listener added twice still receives each event once.
			if(mListenerList.indexOf(listener) < 0) {
				mListenerList.add(listener);
			}
		}
	}

	public static SpenObjectVideo getObjectVideo() {
		return Native_GetObjectVideo();
	}

	public static int getState() {
		return mState;
	}

	public static void initialize(){
		addCallbackListener();
	}

	private static void onPaused (SpenObjectVideo obj){
		synchronized (mSync) {
			for (SpenVideoListener listener : mListenerList) {
				listener.onPaused(obj);
			}
		}
	}

	private static void onPlayClicked (SpenObjectVideo obj){
		synchronized (mSync) {
			for (SpenVideoListener listener : mListenerList) {
				listener.onPlayClicked(obj);
			}
		}
	}

	private static void onPositionUpdated (SpenObjectVideo obj, RectF seekBarArea){
		synchronized (mSync) {
			for (SpenVideoListener listener : mListenerList) {
				listener.onPositionUpdated(obj, seekBarArea);
			}
		}
	}

	private static void onResumed (SpenObjectVideo obj){
		synchronized (mSync) {
			for (SpenVideoListener listener : mListenerList) {
				listener.onResumed(obj);
			}
		}
	}

	private static void onStopped (SpenObjectVideo obj){
		synchronized (mSync) {
			for (SpenVideoListener listener : mListenerList) {
				listener.onStopped(obj);
			}
		}
	}

	public static void removeListener(SpenVideoListener listener) {
		synchronized (mSync) {
			mListenerList.remove(listener);
		}
	}

	public static void setObject(SpenObjectVideo obj) {
		addCallbackListener();
		synchronized (mSync) {
			Native_SetObject(obj);
		}
	}

	/**
	 * Out-of-range values are ignored without touching mState or the native side; for example, -1
	 * and 5 (STATE_MAX) both return at once, while 4 is stored and forwarded.
	 */
	public static void setState(SpenObjectVideo obj, int value) {
		if(value < 0 || value >= STATE_MAX) {
			return;
		}
		mState = value;
		Native_SetState(obj, value);
	}

	private static native SpenObjectVideo Native_GetObjectVideo();
	private static native void Native_SetObject(SpenObjectVideo obj);
	private static native void Native_SetState(SpenObjectVideo obj, int value);
	private static native void Native_SetStateListener();
}
