/*
 * Contract for image requests taking a non-null bitmap and option bundle; close drops the checked
 * exception.
 */
package com.samsung.android.support.senl.nt.base.common.ai.common;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.NonNull;

public interface ILVMRequesterImpl extends IRequesterBase, AutoCloseable {
    String DRAWING_INFO_KEY_STYLE_IMAGE = "style";
    void requestImage(RequestType type, @NonNull Bitmap image, @NonNull Bundle option);

    @Override
    void close();
}
