/*
 * Fixed tables of share targets used to shape share intents. Each getter builds a fresh list on
 * every call, so callers may edit what they get back. These tables cover drop lists,
 * document-transfer targets, an email composer, a launcher pair, office-app package names and an
 * exclusion pair. getDropShareComponent also includes the app's own activities, but only after
 * initAppDropList has stored them in the static list.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ShareComponents {
    private static final String TAG = Logger.createTag("ShareComponents");
    public static final String EXTRA_CHOOSER_DROPLIST = "extra_chooser_droplist";

    /**
     * Static and shared across callers; initAppDropList stores the caller's list reference rather
     * than a copy, so later changes to that list show up here.
     */
    private static ArrayList<Class> mAppActivityList;

    public static void initAppDropList(ArrayList<Class> appActivityList) {
        mAppActivityList = appActivityList;
    }

    /**
     * Ten fixed components across three packages.
     */
    public static List<ComponentName> getChinaDropShareComponent() {
        List<ComponentName> componentNames = new ArrayList<>();

        componentNames.add(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
        componentNames.add(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        componentNames.add(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.AddFavoriteUI"));
        componentNames.add(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
        componentNames.add(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.qfileJumpActivity"));
        componentNames.add(new ComponentName("com.tencent.mobileqq", "cooperation.qqfav.widget.QfavJumpActivity"));
        componentNames.add(new ComponentName("com.tencent.mobileqq", "cooperation.qlink.QlinkShareJumpActivity"));
        componentNames.add(new ComponentName("com.tencent.mobileqqi", "com.tencent.mobileqq.activity.JumpActivity"));
        componentNames.add(new ComponentName("com.tencent.mobileqqi", "com.tencent.mobileqq.activity.LoginActivity"));
        componentNames.add(new ComponentName("com.tencent.mobileqqi", "com.tencent.mobileqq.activity.qfileJumpActivity"));

        return componentNames;
    }

    public static List<ComponentName> getDocShareComponent() {
        List<ComponentName> componentNames = new ArrayList<>();
        // Allshare (FileShareClient) -
        componentNames.add(new ComponentName("com.samsung.android.app.FileShareClient", "com.samsung.android.app.FileShareClient.DeviceSelectActivity"));
        // Allshare (fileshare service) -
        componentNames.add(new ComponentName("com.samsung.android.allshare.service.fileshare", "com.samsung.android.allshare.service.fileshare.client.DeviceSelectActivity"));
        // Bluetooth -
        componentNames.add(new ComponentName("com.android.bluetooth", "com.android.bluetooth.opp.BluetoothOppLauncherActivity"));

        // NFC -
        componentNames.add(new ComponentName("com.android.nfc", "com.android.nfc.BeamShareActivity"));

        return componentNames;
    }

    /**
     * Puts the registered app activities first, resolved against context's package, then three
     * fixed external entries. An empty or unset registry only logs and leaves the fixed entries.
     */
    public static List<ComponentName> getDropShareComponent(Context context) {
        List<ComponentName> componentNames = new ArrayList<>();
        // Composer list -
        if (mAppActivityList != null && !mAppActivityList.isEmpty()) {
            for (Class activity : mAppActivityList) {
                componentNames.add(new ComponentName(context, activity));
            }
        } else {
            LoggerBase.d(TAG, "getDropShareComponent# mAppActivityList is null");
        }

        // Google - youtube (first target / second target)
        componentNames.add(new ComponentName("com.google.android.youtube", "com.google.android.youtube.UploadIntentHandlingActivity"));
        componentNames.add(new ComponentName("com.google.android.youtube", "com.google.android.apps.youtube.app.honeycomb.phone.UploadActivity"));
        componentNames.add(new ComponentName("com.sec.knox.switcher", "com.sec.knox.switcher.B2CStoreFilesActivity"));
        return componentNames;
    }

    public static ComponentName getEmailComponent() {
        return new ComponentName("com.samsung.android.email.provider", "com.samsung.android.email.composer.activity.MessageCompose");
    }

    /**
     * Returns ArrayList so putExcludeComponentsForKnox can turn it straight into an array.
     */
    public static ArrayList<ComponentName> getExcludeComponentsForKnox() {
        ArrayList<ComponentName> names = new ArrayList<>();
        names.add(new ComponentName("com.samsung.knox.securefolder", "com.samsung.knox.securefolder.switcher.B2CStoreFilesActivity"));
        names.add(new ComponentName("com.samsung.android.knox.containeragent", "com.samsung.android.knox.containeragent.switcher.fileshare.B2CStoreFilesActivity"));
        return names;
    }

    /**
     * Two activities from a single package.
     */
    public static List<ComponentName> getKnoxComponent() {
        List<ComponentName> componentNames = new ArrayList<>();
        componentNames.add(new ComponentName("com.sec.knox.switcher", "com.sec.knox.switcher.SwitchSfActivity"));
        componentNames.add(new ComponentName("com.sec.knox.switcher", "com.sec.knox.switcher.SwitchB2bActivityI"));

        return componentNames;
    }

    /**
     * Nine package names, matched by package rather than by component.
     */
    public static List<String> getMobileOfficePackageList() {
        List<String> packageList = new ArrayList<>();
        packageList.add("com.microsoft.office.word");
        packageList.add("com.microsoft.office.powerpoint");
        packageList.add("com.microsoft.office.officehubrow");
        packageList.add("com.microsoft.appmanager");
        packageList.add("com.microsoft.office.officehubhl");
        packageList.add("com.microsoft.office.officehub");
        packageList.add("com.hancom.office.editor.netffice");
        packageList.add("com.hancom.office.editor.hidden");
        packageList.add("com.hancom.office.viewer");

        return packageList;
    }

    /**
     * EXTRA_EXCLUDE_COMPONENTS is read as a Parcelable array of ComponentName, hence the toArray.
     * Any earlier value under that key is replaced.
     */
    public static void putExcludeComponentsForKnox(Intent shareIntent) {
        ArrayList<ComponentName> excludeComponentsForKnox = getExcludeComponentsForKnox();
        shareIntent.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, excludeComponentsForKnox.toArray(new Parcelable[0]));
    }
}
