/*
 * Holds a page index and a cursor index within that page; both are fixed at construction, and
 * there are no setters.
 */
package com.samsung.android.sdk.composer.pdf;

public class SpenNotePdfCursorPosition {
	private int mPageIndex;
	private int mCursorIndex;

	public SpenNotePdfCursorPosition(int pageIndex, int cursorIndex) {
		mPageIndex  = pageIndex;
		mCursorIndex = cursorIndex;
	}

	public int getCursorIndex() {
		return mCursorIndex;
	}


	public int getPageIndex() {
		return mPageIndex;
	}

}
