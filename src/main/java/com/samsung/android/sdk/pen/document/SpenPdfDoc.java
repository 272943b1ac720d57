package com.samsung.android.sdk.pen.document;

import android.content.Context;

import com.samsung.android.sdk.pen.SpenError;

import java.io.IOException;

/**
 * Represents an entire pdf document that is composed of multiple pages.<br>
 */
public class SpenPdfDoc {
	/** @exclude */
	private static final String TAG = "SpenPdfDoc";

	/** @exclude */
	private Context mContext = null;

	/** @exclude */
	private long mHandle = 0;

	/** @exclude */
	private static final int MODE_READ_ONLY = 0;

	/** @exclude */
	private static final int MODE_WRITABLE = 1;

	/**
	 * Constructs a pdf document.
	 * @param context The application context.
	 * @param width The document width in pixels.
	 * @param height The document height in pixels.
	 */
	public SpenPdfDoc(Context context, int width, int height) throws IOException {
		// The context must be non-null, because its files directory is read on the next line.
		mContext = context;

		// Native code gets the absolute path of the app's files directory along with the page size
		// in pixels.
		if (!PdfDoc_construct1(mContext.getFilesDir().getAbsolutePath(), width, height)) {
			int ret = SpenError.getError();
			// 11: I/O failure, 19: already closed
			if (ret == SpenError.E_FILE_CAN_NOT_OPEN) {
				throw new IOException();
			} else if (ret == SpenError.E_ALREADY_CLOSED) {
				throw new SpenAlreadyClosedException("SpenPaintingDoc(" + this + ") is already closed.");
			} else {
				// The error is fetched again here rather than reusing ret.
				SpenError.ThrowUncheckedException(SpenError.getError());
			}
		}
	}

	/**
	 * Constructs a pdf document from a file.<br>
	 * {@link #discard() discard}: This function removes internal cache files.<br>
	 * {@link #close() close}: This function closes the document.
	 * @param context The application context.
	 * @param filePath Path of the file to open.
	 * @param flag Read-only mode or writable mode.
	 */
	public SpenPdfDoc(Context context, String filePath, int flag) throws IOException {
		mContext = context;

		// The flag is passed on as given, and the mode argument is always MODE_WRITABLE whatever
		// the flag says.
		if (!PdfDoc_construct2(mContext.getFilesDir().getAbsolutePath(), filePath, flag, MODE_WRITABLE)) {
			int ret = SpenError.getError();
			if (ret == SpenError.E_FILE_CAN_NOT_OPEN) {
				throw new IOException();
			} else if (ret == SpenError.E_ALREADY_CLOSED) {
				throw new SpenAlreadyClosedException("SpenPaintingDoc(" + this + ") is already closed.");
			} else {
				SpenError.ThrowUncheckedException(SpenError.getError());
			}
		}
	}

	/**
	 * Closes this document.<br>
	 * After calling, if the caller attempts to call a function related to the document, that function will throw {@link SpenAlreadyClosedException SpenAlreadyClosedException}.
	 * @throws IOException An I/O error occurred.
	 */
	public void close() throws IOException {
		// This document is already closed. So return here.
		if (mHandle == -1) {
			return;
		}

		// If this native call fails, an exception leaves mHandle unchanged, so a later close tries
		// again.
		if (!PdfDoc_close(false)) {
			int ret = SpenError.getError();
			if (ret == SpenError.E_FILE_CAN_NOT_OPEN) {
				throw new IOException();
			} else if (ret == SpenError.E_ALREADY_CLOSED) {
				throw new SpenAlreadyClosedException("SpenPaintingDoc(" + this + ") is already closed.");
			} else {
				SpenError.ThrowUncheckedException(SpenError.getError());
			}
		}

		// A handle of -1 marks the document closed; close and discard both return early on it, so
		// a second call does nothing.
		mHandle = -1;
		// Dropping the context lets it be collected once the document is closed.
		mContext = null;
	}

	/**
	 * Destroys this document.<br>
	 * After calling, if the caller attempts to call a function related to the document, that function will throw {@link SpenAlreadyClosedException SpenAlreadyClosedException}.
	 */
	public void discard() throws IOException {
		// This document is already closed. So return here.
		if (mHandle == -1) {
			return;
		}

		// If this native call fails, an exception leaves mHandle unchanged, so a later call tries
		// again.
		if (!PdfDoc_discard()) {
			int ret = SpenError.getError();
			if (ret == SpenError.E_FILE_CAN_NOT_OPEN) {
				throw new IOException();
			} else if (ret == SpenError.E_ALREADY_CLOSED) {
				throw new SpenAlreadyClosedException("SpenPaintingDoc(" + this + ") is already closed.");
			} else {
				SpenError.ThrowUncheckedException(SpenError.getError());
			}
		}

		// A handle of -1 marks the document closed; close and discard both return early on it, so
		// a second call does nothing.
		mHandle = -1;
		mContext = null;
	}

	/**
	 * Private so a document can only be built through the public constructors, which run native
	 * construction.
	 */
	private SpenPdfDoc() {
		super();
	}

	/**
	 * Gets a pdf document width.
	 * @return The pdf document width in pixels.
	 */
	public int getWidth() {
		return PdfDoc_getWidth();
	}

	/**
	 * Gets a pdf document height.
	 * @return The pdf document height in pixels.
	 */
	public int getHeight() {
		return PdfDoc_getHeight();
	}

	/**
	 * Removes the page in the pdf document specified by <code>pageIndex</code>.
	 * @param pageIndex The page index of the page to remove.
	 */
	public void removePage(int pageIndex) {
		if (!PdfDoc_removePage(pageIndex)) {
			throwUncheckedException(SpenError.getError());
		}
	}

	/**
	 * Gets a page in the pdf document by index.
	 * @param index The page index of the page to get.
	 */
	public SpenPageDoc getPage(int index) {
		// The page is returned without a null check, unlike getBlankPage, so a null result reaches
		// the caller.
		return PdfDoc_getPage(index);
	}

	/**
	 * Saves the document to a file.<br>
	 * @param filePath The full path of the file to be saved
	 * @throws IOException An I/O error occurred.
	 */
	public void save(String filePath) throws IOException {
		if (!PdfDoc_save(filePath)) {
			int ret = SpenError.getError();
			if (ret == SpenError.E_FILE_CAN_NOT_OPEN) {
				throw new IOException();
			} else if (ret == SpenError.E_ALREADY_CLOSED) {
				throw new SpenAlreadyClosedException("SpenPdfDoc(" + this + ") is already closed.");
			} else {
				SpenError.ThrowUncheckedException(SpenError.getError());
			}
		}
	}

	/**
	 * Gets a blank page for drawing in the pdf document.
	 * @param index The blank page index.
	 * @return A blank page for drawing in a pdf document.
	 */
	public SpenPageDoc getBlankPage(int index, int flag) {
		SpenPageDoc page = null;
		page = PdfDoc_getBlankPage(index, flag);
		// A null page is treated as failure and turned into an exception, so callers never get
		// null back.
		if(page == null) {
			throwUncheckedException(SpenError.getError());
		}
		return page;
	}

	/**
	 * Binds a blank page of the pdf document to another page in the pdf document.
	 * @param pageIndex The page index of the page to bind a blank page.
	 */
	public void bindBlankPage(int pageIndex) {
		if(!PdfDoc_bindBlankPage(pageIndex)) {
			throwUncheckedException(SpenError.getError());
		}
	}

	/**
	 * Removes a blank page from the pdf document.
	 */
	public void removeBlankPage() {
		if(!PdfDoc_removeBlankPage()) {
			throwUncheckedException(SpenError.getError());
		}
	}

	/**
	 * Gets the page index of the last edited page.
	 * @return The page index of the last edited page.
	 */
	public int getLastEditedPageIndex() {
		return PdfDoc_getLastEditedPageIndex();
	}

	/**
	 * Checks whether the pdf document has been changed.
	 * @return <code>true</code> if a pdf document is changed, <code>false</code> otherwise.
	 */
	public boolean isChanged() {

		return PdfDoc_isChanged();
	}

	/** @exclude */
	private void throwUncheckedException(int error) {
		// Code 19 becomes SpenAlreadyClosedException; every other code is left to SpenError to
		// turn into an exception.
		if (error == SpenError.E_ALREADY_CLOSED) {
			throw new SpenAlreadyClosedException("SpenPdfDoc(" + this + ") is already closed");
		} else {
			SpenError.ThrowUncheckedException(error);
		}
	}

	private native boolean PdfDoc_close(boolean flag);
	private native boolean PdfDoc_discard();
	private native boolean PdfDoc_construct1(String path, int width, int height);
	private native boolean PdfDoc_construct2(String path, String filePath, int flag, int mode);
	private native boolean PdfDoc_removePage(int pageIndex);
	private native boolean PdfDoc_removeBlankPage();
	private native boolean PdfDoc_bindBlankPage(int pageIndex);
	private native boolean PdfDoc_save(String filePath);
	private native SpenPageDoc PdfDoc_getPage(int index);
	private native SpenPageDoc PdfDoc_getBlankPage(int index, int flag);
	private native int PdfDoc_getWidth();
	private native int PdfDoc_getHeight();
	private native int PdfDoc_getRotation();
	private native int PdfDoc_getLastEditedPageIndex();
	private native boolean PdfDoc_isChanged();
	private native void PdfDoc_finalize();
}
