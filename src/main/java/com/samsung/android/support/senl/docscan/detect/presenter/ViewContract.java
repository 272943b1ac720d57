/*
 * Declares what CameraPresenter needs from its view: thumbnail updates, the preview capture
 * callback, attachment state, finishing and a Context; TextureView declares no methods.
 */
package com.samsung.android.support.senl.docscan.detect.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCaptureSession;

public interface ViewContract {
    interface Fragment {
        void updateThumbnailView(Bitmap bitmap, int pageCount);

        CameraCaptureSession.CaptureCallback getPreviewCaptureCallback();

        boolean isAdded();

        void finishWithSuccess(String reason);

        Context getContext();
    }

    interface TextureView {

    }
}
