/*
 * Wraps a native formula object reached through getHandle(). It exposes an angle type, a rendered
 * image with an optional nine-patch rect, LaTeX source lines, LaTeX result lines and a result
 * rectangle. Each setter passes its argument to a native call that returns false on failure, then
 * reads the error code from SpenError and raises it as an unchecked exception. Getters return the
 * native result as is, without checking SpenError.
 */
package com.samsung.android.sdk.pen.document;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.SpenError;

import java.util.ArrayList;

public final class SpenObjectFormula extends SpenObjectShapeBase {
    /**
     * Values meant for setAngleType and getAngleType; setAngleType forwards any int to native code
     * without comparing it to these.
     */
    public static final int TYPE_DEGREE = 0;
    public static final int TYPE_RADIAN = 1;

    /**
     * Passes type code 11 to the base class, the same code the factory maps to this class; unlike
     * the boolean constructor, it does not call the native init.
     */
    public SpenObjectFormula() {
        super(11);
    }

    public SpenObjectFormula(boolean isHandler) {
        super(11);
        // A false result from native init means construction failed, and the error code recorded
        // by SpenError is then turned into an exception.
        if (!this.ObjectFormula_init(this.getHandle(), isHandler))
            this.throwUncheckedException(SpenError.getError());
    }

    /**
     * An already-closed error becomes SpenAlreadyClosedException with this object in its message;
     * every other code is handed to SpenError.ThrowUncheckedException.
     */
    private void throwUncheckedException(int error) {
        if (error == SpenError.E_ALREADY_CLOSED) {
            throw new SpenAlreadyClosedException(
                    "SpenObjectFormula(" + this + ") is already closed");
        } else {
            SpenError.ThrowUncheckedException(error);
        }
    }

    public int getAngleType() {
        return this.ObjectFormula_getAngleType(this.getHandle());
    }

    public void setAngleType(int type) {
        if (!this.ObjectFormula_setAngleType(this.getHandle(), type))
            this.throwUncheckedException(SpenError.getError());
    }

    public Bitmap getImage() {
        return this.ObjectFormula_getImageBitmap(this.getHandle());
    }

    public String getImagePath() {
        return this.ObjectFormula_getImagePath(this.getHandle());
    }

    public Rect getNinePatchRect() {
        return this.ObjectFormula_getNinePatchRect(this.getHandle());
    }

    public void setImage(Bitmap image) {
        // A null bitmap passes this check and goes on to native code; only a non-null, recycled
        // bitmap is rejected here, before any native call.
        if (image != null && image.isRecycled()) {
            throw new IllegalArgumentException("image is recyled.");
        }
        // The overload without a rect passes null as the nine-patch rect.
        if (!this.ObjectFormula_setImageBitmap(this.getHandle(), image, null))
            this.throwUncheckedException(SpenError.getError());
    }

    public void setImage(String path) {
        // This also passes null as the nine-patch rect, and the path is not checked on the Java
        // side.
        if (!this.ObjectFormula_setImagePath(this.getHandle(), path, null))
            this.throwUncheckedException(SpenError.getError());
    }

    public void setImage(Bitmap image, Rect ninePatchRect) {
        if (image != null && image.isRecycled()) {
            throw new IllegalArgumentException("image is recyled.");
        }
        // Same recycled-bitmap rule as above, but the caller's nine-patch rect, which may be null,
        // goes to native code unchanged.
        if (!this.ObjectFormula_setImageBitmap(this.getHandle(), image, ninePatchRect))
            this.throwUncheckedException(SpenError.getError());
    }

    public void setImage(String path, Rect ninePatchRect) {
        if (!this.ObjectFormula_setImagePath(this.getHandle(), path, ninePatchRect))
            this.throwUncheckedException(SpenError.getError());
    }

    public ArrayList<String> getLatex() {
        return this.ObjectFormula_getLatex(this.getHandle());
    }

    public void setLatex(ArrayList<String> latex) {
        // A false result means the native side refused the list; the reason is read from
        // SpenError, not from this return value.
        if (!this.ObjectFormula_setLatex(this.getHandle(), latex))
            this.throwUncheckedException(SpenError.getError());
    }

    public ArrayList<String> getLatexResult() {
        return this.ObjectFormula_getLatexResult(this.getHandle());
    }

    public void setLatexResult(ArrayList<String> latexResult) {
        if (!this.ObjectFormula_setLatexResult(this.getHandle(), latexResult))
            this.throwUncheckedException(SpenError.getError());
    }

    public RectF getLatexResultRect() {
        return this.ObjectFormula_getLatexResultRect(this.getHandle());
    }

    public void setLatexResultRect(RectF latexResultRect) {
        if (!this.ObjectFormula_setLatexResultRect(this.getHandle(), latexResultRect))
            this.throwUncheckedException(SpenError.getError());
    }

    /**
     * Each native method takes the int handle from getHandle(); the boolean ones report only
     * success, and error details are left in SpenError.
     */
    private native boolean ObjectFormula_init(int handle, boolean isHandle);
    private native int ObjectFormula_getAngleType(int handle);
    private native boolean ObjectFormula_setAngleType(int handle, int angleType);
    private native Rect ObjectFormula_getNinePatchRect(int handle);
    private native Bitmap ObjectFormula_getImageBitmap(int handle);
    private native String ObjectFormula_getImagePath(int handle);
    private native boolean ObjectFormula_setImageBitmap(int handle, Bitmap image, Rect ninePatchRect);
    private native boolean ObjectFormula_setImagePath(int handle, String path, Rect ninePatchRect);
    private native ArrayList<String> ObjectFormula_getLatex(int handle);
    private native boolean ObjectFormula_setLatex(int handle, ArrayList<String> latex);
    private native ArrayList<String> ObjectFormula_getLatexResult(int handle);
    private native boolean ObjectFormula_setLatexResult(int handle, ArrayList<String> latexResult);
    private native RectF ObjectFormula_getLatexResultRect(int handle);
    private native boolean ObjectFormula_setLatexResultRect(int handle, RectF latexResultRect);
}
