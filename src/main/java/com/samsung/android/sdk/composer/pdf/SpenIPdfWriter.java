/*
 * Declares a PDF writer that opens a file, reads and replaces each page's overlay rich-text
 * paragraphs, locks the file and saves it.
 */
package com.samsung.android.sdk.composer.pdf;

import java.util.ArrayList;

public abstract interface SpenIPdfWriter {
	boolean open(String filePath, String appId);
	void setOverlayRichText(int pageIndex, ArrayList<SpenNotePdfParagraph> paragraph,
			String appId);
	int getPageCount();
	ArrayList<SpenNotePdfParagraph> getPageRichTextList(int pageIndex);
	boolean lockFile();
	boolean unlockFile();
	boolean save(String filePath);
}
