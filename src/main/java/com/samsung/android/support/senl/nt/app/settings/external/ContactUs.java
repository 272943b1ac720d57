/*
 * Decides whether the support contact screen can be offered, and launches it. isAvailableContactUs
 * rules out the KMemo package flavour and then requires an installed support app at or above a
 * minimum version. launchContactUs builds a view intent on a fixed voc URI that carries this app's
 * package name, service id and display name, and starts it only when some activity resolves it.
 */
package com.samsung.android.support.senl.nt.app.settings.external;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;

public class ContactUs {

    private static final String TAG = "ST$ContactUs";

    private static final String SAMSUNG_MEMBERS_PACKAGE_NAME = "com.samsung.android.voc";
    /**
     * Minimum version code passed to the installed-package check. An older installed version, or
     * none at all, makes isAvailableContactUs return false.
     */
    private static final int SAMSUNG_MEMBERS_SUPPORT_VERSION = 170001000;

    private static final String CONTACT_US_URL = "voc://view/contactUs";
    private static final String KEY_PACKAGE_NAME = "packageName";
    private static final String KEY_APP_ID = "appId";
    private static final String KEY_APP_NAME = "appName";

    public static boolean isAvailableContactUs(Context context) {
        // The KMemo flavour never offers contact-us, whatever apps are installed.
        if (PackageManagerCompat.getInstance().isKMemoPackage(context)) {
            MainLogger.w(TAG, "isAvailableContactUs, KMemoPackage is not support contact us");
            return false;
        }

        return PackageManagerCompat.getInstance().isPackageInstalled(context,
                SAMSUNG_MEMBERS_PACKAGE_NAME, SAMSUNG_MEMBERS_SUPPORT_VERSION);
    }

    public static void launchContactUs(Context context) {
        MainLogger.i(TAG, "launchContactUs");
        if (context == null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(CONTACT_US_URL));
        intent.putExtra(KEY_PACKAGE_NAME, context.getPackageName());
        intent.putExtra(KEY_APP_ID, CommonUtils.getOldNotesServiceId());
        // The display name sent to the support app switches between two string resources,
        // depending on the CSC brand flag.
        int appNameRes = CscFeature.getInstance().isSecBrandAsGalaxy()
                ? R.string.notes_jp : R.string.notes;
        intent.putExtra(KEY_APP_NAME, context.getString(appNameRes));
        // Without a resolving activity, startActivity would throw ActivityNotFoundException, so
        // the launch is skipped with a warning instead.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            MainLogger.w(TAG, "launchContactUs, intent do not have component");
            return;
        }
        context.startActivity(intent);
    }
}
