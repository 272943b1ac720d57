/*
 * Declares the PDF text-editing operations a note view exposes: per-page overlay images and
 * overlay text, page text and image queries, and text selection. Pages are addressed by index.
 * Selection can be given as two cursor positions or as start and end offsets within one page. The
 * start and end of the current selection are read back as SpenNotePdfCursorPosition objects.
 */
package com.samsung.android.sdk.composer.pdf;

import android.graphics.Bitmap;

public abstract interface SpenINotePdfTextEditing {
	public abstract boolean setOverlayImage(int pageIndex, Bitmap overlayImage);
	public abstract void setOverlayTextEnable(boolean enable);
	public abstract boolean isOverlayTextEnabled();
	/**
	 * The text array is stored under textkey, which isSetOverlayText takes together with a page
	 * index to test whether that overlay is set.
	 */
	public abstract void setOverlayText(int pageIndex, String[] text, String textkey);
	public abstract boolean isSetOverlayText(int pageIndex, String textkey);
	public abstract void clearSelection();
	public abstract void clearAllOverlayImage();
	public abstract void clearAllOverlayText();
	public abstract void requestReloadOverlayPages();
	public abstract String[] getPageTextList(int pageIndex);
	public abstract String[] getOverlayText(int pageIndex);
	public abstract String getSelectedText();
	public abstract int getPageTextLength(int pageIndex);
	public abstract int getOverlayTextLength(int pageIndex);
	public abstract boolean hasInputField(int pageIndex);
	public abstract int getTextLengthOnScreen();
	public abstract int getPageCount();
	public abstract void selectTextOnScreen();
	public abstract void stopAiTextFormat();
	public abstract void startAiTextFormat();
	public abstract boolean hasSelectedText();
	/**
	 * Takes the same position type that SpenNotePdfListener.onCursorChanged reports, so the two
	 * ends may carry different page indexes.
	 */
	public abstract void setTextSelection(SpenNotePdfCursorPosition start, SpenNotePdfCursorPosition end);
	public abstract void setTextSelection(int pageIndex, int start, int end);
	public abstract SpenNotePdfCursorPosition getStartSelectionCursorPosition();
	public abstract SpenNotePdfCursorPosition getEndSelectionCursorPosition();
	public abstract Bitmap getPageImage(int pageIndex, float resolutionRatio);

}
