/*
 * Turns a piece of detected link text into an Android activity launch, choosing the target by an
 * integer type code: date, phone, email, address, web or calculator. Each type has its own builder
 * that returns an Intent, or null when nothing can be launched, and the public entry point adds
 * the new-task flag and hands the Intent to IntentUtil. Addresses are the exception: they launch
 * directly, and when the text cannot be matched locally they fall back to a background geocoder
 * lookup in TaskGeocoderAddress.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.link;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.net.Uri;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.link.AddressHelper;
import com.samsung.android.support.senl.nt.composer.main.base.model.link.DateTimeLinkify;
import com.samsung.android.support.senl.nt.composer.main.base.model.link.UriLinkHelper;
import com.samsung.android.support.senl.nt.composer.main.base.util.IntentUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class LinkAction {
    private static final String TAG = Logger.createTag("LinkActionHelper");
    private static final String CALCULATOR_PACKAGE = "com.sec.android.app.popupcalculator";
    private static final String CALCULATOR_CLASS = "com.sec.android.app.popupcalculator.Calculator";
    private static final String CALCULATOR_EXTRA_NAME = "Formula";
    /**
     * The installed calculator's version code must be at least this value before a formula is sent
     * to it; older installs get an update prompt instead.
     */
    private static final int CALCULATOR_PACKAGE_MIN_VERSIONCODE = 606024000;

    public boolean startActivityHyperTextByType(Context context, String hyperText, int type) {
        return startActivityHyperTextByType(context, hyperText, type, false);
    }

    /**
     * Returns the result of IntentUtil.startActivity, except for addresses, which always report
     * true because the launch may finish asynchronously. An unknown type, or an exception in any
     * builder, leaves the intent null before it is passed on.
     */
    public boolean startActivityHyperTextByType(Context context, String hyperText, int type, boolean isNewTask) {
        LoggerBase.d(TAG, "startActivityHyperTextByType# : " + type + " / " + Logger.getLength(hyperText) + " / " + isNewTask);
        Intent intent = null;
        try {
            switch (type) {
                case 6: { // date
                    final DateTimeLinkify dateTimeLinkify = new DateTimeLinkify(context);
                    intent = dateTimeLinkify.getIntentForDate(hyperText);
                    break;
                }
                case 2: { // phone
                    intent = getIntentForPhone(context, hyperText);
                    break;
                }
                case 1: { // email
                    intent = getIntentForEmail(hyperText);
                    break;
                }
                // Address handling starts its own activity or background task, so control returns
                // here instead of reaching the shared launch code below.
                case 5: { // address
                    startActivityForAddress(context, hyperText, isNewTask);
                    return true;
                }
                case 3: { // web
                    intent = getIntentForWeb(hyperText);
                    break;
                }
                case 7: { // calculator
                    intent = getIntentForCalculator(context, hyperText, isNewTask);
                    break;
                }
                default:
                    LoggerBase.w(TAG, "startActivityHyperTextByType# unexpected hypertextType: " + type);
                    break;
            }

        } catch (Exception e) {
            ComposerLogger.logException(e, new StringBuilder("startActivityHyperTextByType#"), TAG, e);
        }

        // Only the outer flag is added here; the calculator and web builders may already have set
        // their own flags on the same Intent.
        if (intent != null && isNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return IntentUtil.startActivity(context, intent);
    }

    /**
     * Returns null when the calculator is missing or too old (after showing a toast), or when the
     * text has no '=' after its first character (with no toast). For example, "12/3*2=" becomes
     * the formula "12÷3×2".
     */
    private Intent getIntentForCalculator(@NonNull Context context, String hyperText, boolean isNewTask) {
        String appName = context.getString(R.string.composer_link_application_calculator);
        String toastMsg = null;

        if (!PackageManagerCompat.getInstance().isPackageInstalled(context, CALCULATOR_PACKAGE)) {
            toastMsg = context.getResources().getString(R.string.composer_unable_to_open_application, appName);
        } else if (!PackageManagerCompat.getInstance().isPackageInstalled(context, CALCULATOR_PACKAGE, CALCULATOR_PACKAGE_MIN_VERSIONCODE)) {
            toastMsg = context.getResources().getString(R.string.composer_need_to_update_version, appName);
        } else {
            int index = hyperText.indexOf('=');
            // A '=' at index 0 or no '=' at all (-1) leaves no expression to send.
            if (index <= 0) {
                return null;
            }
            // Drops the '=' and everything after it, then swaps the ASCII operators for the
            // division sign and multiplication sign.
            String calcString = hyperText.substring(0, index).replace('/', '\u00F7').replace('*', '\u00D7');
            // With a Vietnamese locale the decimal point becomes a comma, so "1.5*2" is sent as
            // "1,5×2".
            String formula = isVietnamese(context) ? calcString.replace('.', ',') : calcString;

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.putExtra(CALCULATOR_EXTRA_NAME, formula);
            if (isNewTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            intent.setComponent(new ComponentName(CALCULATOR_PACKAGE, CALCULATOR_CLASS));
            return intent;
        }

        ToastHandler.show(context, toastMsg, Toast.LENGTH_SHORT);
        return null;
    }

    private Intent getIntentForEmail(String hypertext) {
        Uri uri = Uri.parse("mailto:" + hypertext);
        return new Intent(Intent.ACTION_SENDTO, uri);
    }

    private Intent getIntentForPhone(Context context, String hyperText) {
        // The default result is a dial intent with a "tel:" URI. It is replaced only when no app
        // resolves it, or it resolves to the platform package "android", and the device is not
        // voice capable; then the number goes into an insert-or-edit contact intent instead.
        Intent intent = new Intent(Intent.ACTION_DIAL).setData(Uri.parse(String.format("tel:%s", hyperText)));
        ResolveInfo activityInfo = context.getPackageManager().resolveActivity(intent, 0);
        String packageName = null;
        if (activityInfo != null && activityInfo.activityInfo != null) {
            packageName = activityInfo.activityInfo.packageName;
        }

        if (packageName == null || "android".equals(packageName)) {
            TelephonyManager systemService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (systemService != null && !systemService.isVoiceCapable()) {
                intent = new Intent(Intent.ACTION_INSERT_OR_EDIT).setType("vnd.android.cursor.item/contact").putExtra("phone", hyperText);
            }
        }
        return intent;
    }

    private Intent getIntentForWeb(String hypertext) {
        // The web intent always carries FLAG_ACTIVITY_NEW_TASK, whatever isNewTask is, and is null
        // when makeUrl yields an empty string.
        String url = UriLinkHelper.makeUrl(hypertext);
        Intent intent;
        if (!TextUtils.isEmpty(url)) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = null;
        }
        return intent;
    }

    private boolean isVietnamese(@NonNull Context context) {
        String locale = context.getResources().getConfiguration().locale.getLanguage();
        // The check is on the language code ending in "vi", not on the full locale tag.
        return !TextUtils.isEmpty(locale) && locale.endsWith("vi");
    }

    /**
     * Local parsing comes first; only when it finds nothing is the geocoder task started with the
     * raw text. Either path opens a map VIEW intent built by makeMapUrl.
     */
    private void startActivityForAddress(Context context, String hypertext, boolean isNewTask) {
        String address = AddressHelper.findAddress(hypertext);
        if (TextUtils.isEmpty(address)) {
            new TaskGeocoderAddress(context, isNewTask).execute(hypertext);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, UriLinkHelper.makeMapUrl(address));
            if (isNewTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            IntentUtil.startActivity(context, intent);
        }
    }

    /**
     * Resolves the address with the geocoder in the background and opens it on the map.
     */
    public static class TaskGeocoderAddress extends AsyncTask<String, Void, Address> {
        /**
         * The context is kept for the geocoder call on the background thread and for the launch in
         * onPostExecute.
         */
        private Context mContext;
        private boolean mWithNewTaskFlag;

        public TaskGeocoderAddress(Context context, boolean withNewTaskFlag) {
            mContext = context;
            mWithNewTaskFlag = withNewTaskFlag;
        }

        @Override
        public Address doInBackground(String... hypertextArg) {
            // Only the first argument is used, so execute must receive at least one string.
            return AddressHelper.findAddressByGeocoder(mContext, hypertextArg[0]);
        }

        @Override
        public void onPostExecute(Address address) {
            // A failed lookup (null) still opens the map, with an empty address string.
            String addressStr = address != null ? AddressHelper.normalAddressText(address) : "";
            Intent intent = new Intent(Intent.ACTION_VIEW, UriLinkHelper.makeMapUrl(addressStr));
            if (mWithNewTaskFlag) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            IntentUtil.startActivity(mContext, intent);
        }
    }

}
