/*
 * Builds share intents and wraps them in a system chooser. createChooserIntentCompat first
 * collects components to hide, drawn from the target intent's action, type, extras and stream URIs
 * and from the alternate intents. It then creates the chooser with a ShareCallbackReceiver sender,
 * attaches the alternates and adds the drop list as an extra. The other helpers build base SEND
 * intents, an email intent, activity queries for a MIME type, and office apps as initial targets.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.framework.provider.ShareFileProvider;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ShareIntentCreationHelper {
    private static final String TAG = Logger.createTag(ShareIntentCreationHelper.class.getSimpleName());

    /**
     * except for components for intent
     *
     * @param dropList those components will be excluded for creating chooser intent
     */
    private static void applyIntentToDropList(Context context, Intent intent, ArrayList<ComponentName> dropList) {
        // The China drop components are added only when needToAddChinaDropShareComponent says so,
        // while the general drop components are always added.
        if (needToAddChinaDropShareComponent(intent)) {
            dropList.addAll(ShareComponents.getChinaDropShareComponent());
        }
        dropList.addAll(ShareComponents.getDropShareComponent(context));

        // drop the AOD pinned preview for multiple images or images with title, subject or text
        if ("image/*".equals(intent.getType())) {
            String title = intent.getStringExtra(Intent.EXTRA_TITLE);
            String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
            String text = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction()) || !TextUtils.isEmpty(title) || !TextUtils.isEmpty(text) || !TextUtils.isEmpty(subject)) {
                dropList.add(new ComponentName("com.samsung.android.app.aodservice", "com.samsung.android.app.aodservice.settings.AODPinnedPreviewActivity"));
            }
        }
    }

    /**
     * Defers to ShareUtils.isNotSupportedFileProviderForChina() only when a ShareFileProvider URI
     * is present. For SEND that is the single EXTRA_STREAM; for SEND_MULTIPLE it is any entry in
     * the list. Any other action, a null list or only foreign URIs give false.
     */
    private static boolean needToAddChinaDropShareComponent(Intent intent) {
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (hasShareFileProviderAuthority(uri)) {
                return ShareUtils.isNotSupportedFileProviderForChina();
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            ArrayList<Uri> uriList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (uriList == null) {
                return false;
            }

            boolean hasFileProvider = false;
            for (Uri uri : uriList) {
                if (hasShareFileProviderAuthority(uri)) {
                    hasFileProvider = true;
                    break;
                }
            }

            if (hasFileProvider) {
                return ShareUtils.isNotSupportedFileProviderForChina();
            }
        }
        return false;
    }

    /**
     * A substring test, so any authority containing ShareFileProvider.AUTHORITY matches. A null
     * URI or null authority gives false.
     */
    private static boolean hasShareFileProviderAuthority(Uri uri) {
        return uri != null && uri.getAuthority() != null && uri.getAuthority().contains(ShareFileProvider.AUTHORITY);
    }

    /**
     * except for components for alternate intent
     */
    private static void applyAlertIntentToDropList(@Nullable List<Intent> alternateList, ArrayList<ComponentName> dropList) {
        // Null or empty alternates add nothing. With two or more alternates, doc-share and Knox
        // components are dropped too. Each alternate's explicit component is then rebuilt from its
        // package and class and added once, and alternates without a component are skipped.
        if (alternateList != null && !alternateList.isEmpty()) {
            if (alternateList.size() > 1) {
                dropList.addAll(ShareComponents.getDocShareComponent());
                dropList.addAll(ShareComponents.getKnoxComponent());
            }

            for (Intent alternate : alternateList) {
                ComponentName alternateComponent = alternate.getComponent();
                if (alternateComponent != null && alternateComponent.getPackageName() != null && alternateComponent.getClassName() != null) {
                    ComponentName component = new ComponentName(alternateComponent.getPackageName(), alternateComponent.getClassName());
                    if (!dropList.contains(component)) {
                        dropList.add(component);
                    }
                }
            }
        }
    }

    private static Intent createChooserCompat(Context context, Intent intent, @Nullable List<Intent> alternateList, @Nullable ShareCallbackReceiver.ShareCaller shareCaller) {

        // Writes the Knox exclusions into the caller's target intent itself, before it is wrapped.
        ShareComponents.putExcludeComponentsForKnox(intent);

        // A new receiver is made for each chooser. Its IntentSender, built with shareCaller (which
        // may be null), is handed to createChooser, and the platform reports the chosen target
        // through it.
        ShareCallbackReceiver shareCallbackReceiver = new ShareCallbackReceiver();

        Intent chooser = Intent.createChooser(intent, context.getString(R.string.action_share), shareCallbackReceiver.getIntentSender(context, shareCaller));

        if (alternateList != null && !alternateList.isEmpty()) {
            chooser.putExtra(Intent.EXTRA_ALTERNATE_INTENTS, alternateList.toArray(new Intent[alternateList.size()]));
        }

        return chooser;
    }

    public static Intent createChooserIntentCompat(Context context, Intent intent, @Nullable List<Intent> alternateList, @Nullable ShareCallbackReceiver.ShareCaller shareCaller) {
        // components to drop from the chooser
        ArrayList<ComponentName> dropList = new ArrayList<>();
        // The drop list is built from the target intent before createChooserCompat runs, so it
        // reflects the intent as passed in.
        applyIntentToDropList(context, intent, dropList);   // add intentComponents to drop
        applyAlertIntentToDropList(alternateList, dropList); // add alternate component to drop

        Intent chooser = createChooserCompat(context, intent, alternateList, shareCaller);

        // The list is stored under the custom key only when it is non-empty.
        if (!dropList.isEmpty()) {
            chooser.putParcelableArrayListExtra("extra_chooser_droplist", dropList);
        }
        return chooser;
    }

    /**
     * @param subject is subject of email, sub is Nullable
     * @param text    is content of email, sub is Nullable
     * @return email Intent
     */
    public static Intent createIntentForEmail(String subject, String text) {
        // The explicit component from ShareComponents.getEmailComponent() sends this intent
        // straight to that app.
        Intent emailIntent = getBaseIntentWithActionSend();
        emailIntent.setType("text/html");
        // Sets target email component
        emailIntent.setComponent(ShareComponents.getEmailComponent());

        if (subject != null && !TextUtils.isEmpty(subject)) {
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }

        // EXTRA_TEXT is always present, while the subject extra is set only when non-empty.
        // createIntentForEmail(null, null) yields only EXTRA_TEXT = "".
        emailIntent.putExtra(Intent.EXTRA_TEXT, (text != null && !TextUtils.isEmpty(text)) ? text : "");
        return emailIntent;
    }

    /**
     * get app info & can open activities that can open the attached file.
     *
     * @return list of activity info that can open.
     */
    public static List<ResolveInfo> getActionViewAppInfo(Context context, String mimeType) {
        Intent intentToFindFileSupportedApp = new Intent(Intent.ACTION_VIEW);
        intentToFindFileSupportedApp.setType(mimeType);
        // MATCH_ALL asks the package manager to skip any platform filtering of the matches.
        return context.getPackageManager().queryIntentActivities(intentToFindFileSupportedApp, PackageManager.MATCH_ALL);
    }

    /**
     * Reuses one intent, switching its action from VIEW to SEND between the two queries. The
     * results are concatenated as they are, so an activity handling both actions appears in both
     * halves.
     */
    public static List<ResolveInfo> getActionViewSendInfo(Context context, String mimeType) {
        List<ResolveInfo> infoList = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        Intent intentToFindFileSupportedApp = new Intent();
        intentToFindFileSupportedApp.setAction(Intent.ACTION_VIEW);
        intentToFindFileSupportedApp.setType(mimeType);
        //add VIEW
        infoList.addAll(pm.queryIntentActivities(intentToFindFileSupportedApp, PackageManager.MATCH_ALL));

        //add SEND
        intentToFindFileSupportedApp.setAction(Intent.ACTION_SEND);
        infoList.addAll(pm.queryIntentActivities(intentToFindFileSupportedApp, PackageManager.MATCH_ALL));
        return infoList;
    }

    public static Intent getBaseIntentWithActionSend() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // setFlags replaces any flags with NEW_TASK alone, which lets the intent be started from a
        // non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getBaseIntentWithActionSendMultiple() {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Keeps only activities that can VIEW mimeType and whose lower-cased package name is in
     * getMobileOfficePackageList(), so list entries must be lower case to match. If none match,
     * intent is left unchanged; otherwise its EXTRA_INITIAL_INTENTS is replaced.
     */
    public static void insertInitialIntentWithMsOfficeApp(Context context, Intent intent, Uri shareUri, String mimeType) {
        List<ResolveInfo> infoList = getActionViewAppInfo(context, mimeType);
        if (infoList == null || infoList.isEmpty()) {
            return;
        }

        // filter out not mobile office type application
        List<String> officePackageList = ShareComponents.getMobileOfficePackageList();
        ArrayList<Intent> msOfficeIntentList = new ArrayList<>(3);

        for (ResolveInfo info : infoList) {
            String packageName = info.activityInfo.packageName;
            if (officePackageList.contains(packageName.toLowerCase())) {
                Intent msOfficeAppIntent = new Intent(Intent.ACTION_VIEW);
                msOfficeAppIntent.setPackage(packageName);
                msOfficeAppIntent.setDataAndType(shareUri, mimeType);
                msOfficeAppIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                // setFlags must come before addFlags, since calling it afterwards would wipe
                // FLAG_GRANT_READ_URI_PERMISSION.
                msOfficeAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                msOfficeAppIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                msOfficeIntentList.add(msOfficeAppIntent);
            } else {
                LoggerBase.d(TAG, "insertInitialIntentWithMsOfficeApp: pkg = " + packageName);
            }
        }

        if (!msOfficeIntentList.isEmpty()) {
            Intent[] officeArr = new Intent[msOfficeIntentList.size()];
            msOfficeIntentList.toArray(officeArr);
            //add initial intent
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, officeArr);
        }
    }
}
