/*
 * Builds an explicit service intent for a pinned-preview service in another package and starts it
 * as the current user, carrying a reference to the pinned note content. execute creates a fresh
 * intent on each call. putExtraValues copies in the edited flag and either a URI or an image file
 * path from the caller's intent, and ServiceManager starts the result.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.executor.executors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.service.ServiceManager;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.ConfigurationModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class AODPinExecutor extends AbsExecutor {
    private static final String TAG = SOLogger.createTag("AODPinExecutor");
    /**
     * Rebuilt by each execute call. putExtraValues writes into this field, so it must be created
     * before that helper runs.
     */
    private Intent mIntentToAOD;

    private void putExtraValues(Context context, Intent intent) {
        // Defaults to false when the caller set no isEdited extra. It is passed on unchanged as
        // the edited extra.
        boolean include = intent.getBooleanExtra("isEdited", false);
        String packageName = context.getPackageName();
        String className = packageName + ".screenoffmemo.ScreenOffMemoService";
        // With scoped storage the content is passed as a URI string read from pinUri; otherwise it
        // is a file path read from pinImagePath. Either way the same value fills both the uri and
        // aod_content_view_data extras.
        if (ConfigurationModel.isUseScopedStorage()) {
            Uri uri = intent.getParcelableExtra("pinUri");
            // Null, an empty string and Uri.EMPTY are all rejected. On rejection no extras are
            // added at all, including the fixed ones further down.
            if (uri == null || uri.toString().isEmpty() || Uri.EMPTY.equals(uri)) {
                LoggerBase.d(TAG, "putExtraValues# invalid arguments");
                return;
            }
            // The URI is logged through LoggerBase.getEncode rather than as plain text.
            LoggerBase.d(TAG, "putExtraValues# edited/uri " + include + "/" + LoggerBase.getEncode(uri.toString()));
            this.mIntentToAOD.putExtra("uri", uri.toString());
            this.mIntentToAOD.putExtra("aod_content_view_data", uri.toString());
        } else {
            String imagePath = intent.getStringExtra("pinImagePath");
            if (imagePath == null || imagePath.isEmpty()) {
                LoggerBase.d(TAG, "putExtraValues# invalid arguments");
                return;
            }

            ComposerLogger.logWithTag(imagePath,
                    new StringBuilder("putExtraValues# edited/imagePath ").append(include).append("/"), TAG);
            this.mIntentToAOD.putExtra("uri", imagePath);
            this.mIntentToAOD.putExtra("aod_content_view_data", imagePath);
        }
        // These fixed extras are added only after a valid URI or path has been found. The class
        // name is built from the running context's package, so a package "a.b" gives
        // "a.b.screenoffmemo.ScreenOffMemoService".
        this.mIntentToAOD.putExtra("target", "memo");
        this.mIntentToAOD.putExtra("type", 1);
        this.mIntentToAOD.putExtra("edited", include);
        this.mIntentToAOD.putExtra("version", 3);
        this.mIntentToAOD.putExtra("aod_content_view_action", "pin_com_load");
        this.mIntentToAOD.putExtra("aod_content_view_package_name", packageName);
        this.mIntentToAOD.putExtra("aod_content_view_activity_name", className);
    }

    @Override
    @SuppressLint({"NewApi"})
    public void execute(Context context, Intent intent) {
        LoggerBase.d(TAG, "execute#");
        this.mIntentToAOD = new Intent("com.samsung.android.app.aodservice.settings.AODPinnedPreviewService");
        // setClassName makes the intent explicit by naming both the target package and the service
        // class, so the action string alone does not choose the target.
        this.mIntentToAOD.setClassName("com.samsung.android.app.aodservice", "com.samsung.android.app.aodservice.settings.AODPinnedPreviewService");
        putExtraValues(context, intent);
        ServiceManager.getInstance().startServiceAsUser(context, this.mIntentToAOD);
    }
}
