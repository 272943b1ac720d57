/*
 * Launches the image picker, the PDF picker and the template editor for a fragment, and turns
 * their results into presenter calls. Results are told apart by request code: 1111 for the image
 * picker, 1112 for the editor and 1113 for the PDF picker. The page width and height given to
 * startImageChooser are kept in fields and passed to the presenter when the picked image comes
 * back, so they always hold the values from the most recent successful image-chooser launch.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.ContentPickerUtils;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.editor.TemplateEditorActivity;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.view.presenter.ChangeTemplatesPresenter;

import java.util.List;

public class ChangeTemplateIntentHandler {
    private static final String TAG = CTLogger.createTag("ChangeTemplateIntentHandler");

    /**
     * Zero until startImageChooser gets past its lifecycle check; overwritten on each such launch.
     */
    private int mPageWidth;
    private int mPageHeight;

    private ChangeTemplatesPresenter mPresenter;

    public ChangeTemplateIntentHandler(ChangeTemplatesPresenter presenter) {
        mPresenter = presenter;
    }

    public void handleActivityResult(@Nullable Context context, int requestCode, int resultCode,
            @Nullable Intent intent, boolean isInSplitMode) {
        // A missing context or a missing result intent ends handling for every request code, so an
        // editor cancel without an intent deletes nothing.
        if (context == null || intent == null) {
            LoggerBase.i(TAG, "handleResult# invalid, context/data : " + context + '/' + intent);
            return;
        }

        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            // Image picker: only a successful result with a data URI triggers a download, at the
            // stored page size.
            if (intent.getData() != null) {
                mPresenter.downloadTemplateImage(intent.getData(), context, mPageWidth, mPageHeight);
            }
        } else if (requestCode == 1112) {
            // Editor: both paths are read before the result code is checked because the cancel
            // branch needs them too.
            String path = intent.getStringExtra("TEMPLATE_EDITOR_IMG_PATH");
            String newPath = intent.getStringExtra("TEMPLATE_EDITOR_IMG_NEW_PATH");
            if (resultCode == Activity.RESULT_OK) {
                String mimeType = intent.getStringExtra("TEMPLATE_EDITOR_IMG_MIME_TYPE");
                // A non-empty new path replaces the original. For example, path a with newPath b
                // inserts and selects b, while an empty newPath keeps a.
                if (!TextUtils.isEmpty(newPath)) {
                    path = newPath;
                }
                mPresenter.insertTemplateImage(context, path, mimeType);
                mPresenter.selectTemplateImage(path);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // On cancel, the file at path is deleted only when no new path was given; when a
                // new path exists, the case is only logged.
                if (TextUtils.isEmpty(newPath)) {
                    FileUtils.deleteFile(path);
                } else {
                    LoggerBase.d(TAG, "handleActivityResult#, newPath exists");
                }
            }
        } else if (requestCode == 1113) {
            if (resultCode == Activity.RESULT_OK) {
                // PDF picker: only the first returned URI is downloaded, with the split-mode flag
                // passed through; a null or empty list is only logged.
                List<Uri> uris = ContentPickerUtils.getUriListFromResult(intent);
                if (uris != null && !uris.isEmpty()) {
                    mPresenter.downloadTemplatePdf(context, uris.get(0), isInSplitMode);
                } else {
                    LoggerBase.i(TAG, "handleResult# getUriListFromResult is invalid , context/data : " + context + '/' + intent);
                }
            }
        }
    }

    public void startImageChooser(Fragment fragment, int pageWidth, int pageHeight) {
        // Launching is refused unless the fragment is STARTED or RESUMED, and in that case the
        // stored page size stays unchanged.
        if (fragment.getLifecycle().getCurrentState() != Lifecycle.State.STARTED
                && fragment.getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
            return;
        }

        mPageWidth = pageWidth;
        mPageHeight = pageHeight;

        // 114 is the code the view's permission callback maps back to the image chooser, and 1111
        // is the code handleActivityResult checks.
        ContentPickerUtils.startImagePickerActivityForResult(fragment, 114, 1111);
    }

    public void startPdfChooser(Fragment fragment) {
        if (fragment.getLifecycle().getCurrentState() != Lifecycle.State.STARTED
                && fragment.getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
            return;
        }

        // Uses the same lifecycle guard as the image chooser; 122 and 1113 pair with the
        // permission callback and handleActivityResult in the same way.
        ContentPickerUtils.startPdfPickerActivityForResult(fragment, 122, 1113,
                false, true);
    }

    public void startTemplateEditor(Fragment fragment, String path, String mimeType, int width, int height, String newPath) {
        // Without a context no intent can be built, so the editor is not launched.
        if (fragment.getContext() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), TemplateEditorActivity.class);
        // These extra keys are the ones handleActivityResult reads back for request 1112.
        intent.putExtra("TEMPLATE_EDITOR_IMG_PATH", path);
        intent.putExtra("TEMPLATE_EDITOR_IMG_MIME_TYPE", mimeType);
        intent.putExtra("TEMPLATE_EDITOR_IMG_WIDTH", width);
        intent.putExtra("TEMPLATE_EDITOR_IMG_HEIGHT", height);
        intent.putExtra("TEMPLATE_EDITOR_IMG_NEW_PATH", newPath);
        fragment.startActivityForResult(intent, 1112);
    }
}
