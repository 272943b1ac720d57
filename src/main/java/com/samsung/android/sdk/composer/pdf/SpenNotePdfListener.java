package com.samsung.android.sdk.composer.pdf;

/**
 * Every callback has an empty body, so a subclass overrides only the events it needs.
 */
public abstract class SpenNotePdfListener {
	public void onMaxSelectionTextLengthReached() {
	}
	public void onCursorChanged(SpenNotePdfCursorPosition startPosition, SpenNotePdfCursorPosition endPosition) {
	}
	public void onProgressChanged(int progress) {
	}
	public void onCompleted() {
	}
	public void onLoadPdfPage(int pageIndex) {
	}
	public void onUnLoadPdfPage(int pageIndex) {
	}
}
