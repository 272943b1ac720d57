/*
 * Implements the add-ons platform delegate by routing each request to the notes app's own helpers
 * for resources, device checks, storage, analytics, toasts, fonts and image output. Most methods
 * are single-call pass-throughs, while the brush and thumbnail extensions are fixed strings
 * returned without any lookup. The application context captured at construction feeds the helpers
 * that take a context, except cover checks and toasts, which use the context the caller passes in.
 * No state is kept apart from that context, so calls need no particular order.
 */
package com.samsung.android.support.senl.nt.app.addons;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.addons.base.utils.IPlatformDelegate;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.base.common.SViewManager;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;
import com.samsung.android.support.senl.nt.base.common.util.ButtonBackgroundUtils;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.common.util.DisplayUtils;
import com.samsung.android.support.senl.nt.base.common.util.FileExtensions;
import com.samsung.android.support.senl.nt.base.common.util.FontUtils;
import com.samsung.android.support.senl.nt.base.common.util.ImageUtils;
import com.samsung.android.support.senl.nt.base.common.util.StorageUtils;
import com.samsung.android.support.senl.nt.base.winset.accessibility.VoiceAssistantTTS;
import com.samsung.android.support.senl.nt.base.winset.smarttip.SmartTipsPreferenceManager;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.base.winset.util.ButtonShapeUtil;

/*
 * Delegate that forwards IPlatformDelegate calls to the app's common utilities
 */
class PlatformUtilImpl implements IPlatformDelegate {
    /**
     * Application-level context shared by the context-taking helpers here; set once in the
     * constructor and never replaced.
     */
    private final Context mBaseContext;

    public PlatformUtilImpl(@NonNull Context context) {
        // Taking the application context rather than the given one keeps the delegate from holding
        // onto an Activity or other short-lived context for its own lifetime.
        mBaseContext = context.getApplicationContext();
    }

    @Override
    public void applyTextSizeUntilLargeSize(TextView textView, float newTextSize) {
        CharUtils.applyTextSizeUntilLargeSize(mBaseContext, textView, newTextSize);
    }

    @Override
    public void changeCustomButtonBackgroundUnchangedTextColor(View button, int backgroundColorResId, int roundMode) {
        ButtonShapeUtil.changeCustomButtonBackgroundUnchangedTextColor(button, backgroundColorResId, roundMode);
    }

    @Override
    public float convertPixelToSp(float px) {
        return ResourceUtils.convertPixelToSp(mBaseContext, px);
    }

    @Override
    public void executeBaseLogic() {
        // Forwards to the post-launch manager with a fixed argument of 2; the delegate offers no
        // way to pass another value.
        PostLaunchManager.getInstance().executeBaseLogic(2);
    }

    @Override
    public String getBrushFileExtension() {
        // Fixed extension string; no filesystem or format check happens here.
        return "spp";
    }

    @Override
    public int getColorPrimary() {
        return ResourceUtils.getPrimaryColor(mBaseContext);
    }

    @Override
    public int getCoverType() {
        // Reads cover type from the shared SViewManager singleton, so the answer reflects app-wide
        // cover state rather than anything held by this delegate.
        return SViewManager.getInstance().getCoverType();
    }

    @Override
    public String getFileNameByTime(String prefix, String fileExtension) {
        return FileExtensions.getFileNameByTime(prefix, fileExtension);
    }

    @Override
    public int getMaxTextureSize() {
        return ImageUtils.getMaxTextureSize();
    }

    @Override
    public int getScreenOrientation() {
        return DisplayUtils.getScreenOrientation();
    }

    @Override
    public int getSmartTipsPreference(String key, int defaultValue) {
        // Paired with setSmartTipsPreference below through the same key and the same application
        // context; defaultValue is handed to the helper unchanged.
        return SmartTipsPreferenceManager.getSmartTipsPreference(mBaseContext, key, defaultValue);
    }

    @Override
    public String getThumbnailExtension() {
        return "jpg";
    }

    @Override
    public void initializePenLibrary() {
        SpenSdkInitializer.initialize(mBaseContext);
    }

    /**
     * The four insertLog overloads map one-to-one onto the analytics helper's overloads; which one
     * runs depends only on the argument list.
     */
    @Override
    public void insertLog(@NonNull String event) {
        NotesSamsungAnalytics.insertLog(event);
    }

    @Override
    public void insertLog(String event, String descr) {
        NotesSamsungAnalytics.insertLog(event, descr);
    }

    @Override
    public void insertLog(String event, String descr, long executionTime) {
        NotesSamsungAnalytics.insertLog(event, descr, executionTime);
    }

    @Override
    public void insertLog(String event, String key, String descr) {
        NotesSamsungAnalytics.insertLog(event, key, descr);
    }

    @Override
    public boolean isActivityRunning(@NonNull String simpleName) {
        // Looks the activity up by its simple class name in the app-wide activity tracker.
        return ApplicationManager.getInstance().getActivityTracker().isActivityRunning(simpleName);
    }

    @Override
    public boolean isAvailableMemoryForNewDocument() {
        // A new-document check is answered by the storage helper's new-memo check.
        return StorageUtils.isAvailableMemoryForNewMemo();
    }

    @Override
    public boolean isAvailableMinimumMemory() {
        return StorageUtils.isAvailableMinimumMemory();
    }

    @Override
    public boolean isCoverClosed(Context context, boolean openedCoverClosed) {
        // Unlike most methods here, this uses the caller's context instead of the stored
        // application context.
        return SViewManager.getInstance().isCoverClosed(context, openedCoverClosed);
    }

    @Override
    public boolean isOnMainUIThread() {
        return CommonUtils.isOnMainUIThread();
    }

    @Override
    public boolean isPackageInstalledAndEnabled(String packageName) {
        return CommonUtils.isPackageInstalledAndEnabled(mBaseContext, packageName);
    }

    @Override
    public boolean isRTLMode() {
        return LocaleUtils.isRTLMode();
    }

    @Override
    public boolean isShopDemoDevice() {
        return DeviceUtils.isShopDemoDevice(mBaseContext);
    }

    @Override
    public boolean isShowButtonShapeEnabled() {
        return ButtonBackgroundUtils.isShowButtonShapeEnabled(mBaseContext);
    }

    @Override
    public boolean isSpenModel() {
        return DeviceUtils.isSpenModel();
    }

    @Override
    public boolean isTabletModel() {
        return DeviceUtils.isTabletModel();
    }

    @Override
    public boolean isVoiceAssistantEnabled() {
        return VoiceAssistantTTS.isVoiceAssistantEnabled(mBaseContext);
    }

    @Override
    public void showToast(final Context context, final int resId, final int length) {
        // Toasts are shown with the caller's context, not the stored one; the length value is
        // passed through unchanged.
        ToastHandler.show(context, resId, length);
    }

    @Override
    public void showToast(final Context context, final String message, final int length) {
        ToastHandler.show(context, message, length);
    }

    @Override
    public boolean makeJpg(Bitmap bitmap, String path, boolean isRecyclingRequired) {
        // Writes the bitmap as JPEG with a quality argument of 100, the top of the scale, and
        // leaves recycling to the caller's flag.
        return ImageUtils.makeJpg(bitmap, path, 100, isRecyclingRequired);
    }

    @Override
    public void setButtonShapeEnabledWithTextColor(View view, int textColor) {
        ButtonShapeUtil.setButtonShapeEnabledWithTextColor(view, textColor);
    }

    @Override
    public void setFont(TextView textView, String fontFacePath) {
        FontUtils.setFont(textView, fontFacePath);
    }

    @Override
    public void setSmartTipsPreference(String key, int value) {
        SmartTipsPreferenceManager.setSmartTipsPreference(mBaseContext, key, value);
    }
}
