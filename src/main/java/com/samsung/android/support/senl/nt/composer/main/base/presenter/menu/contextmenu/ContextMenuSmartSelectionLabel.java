/*
 * Supplies the title and icon for the single item that the link-parsing path of
 * ContextMenuSmartSelection shows. getTitleIconByType dispatches on the numeric span type to a
 * builder for each kind of link. Each builder takes its title from a string resource and tries to
 * use the icon of the app that would handle a matching intent, found through PackageManager in
 * searchIconNTitle. When no such app resolves, the address, email, web and phone builders fall
 * back to a bundled drawable, tinted in night mode. The date builder returns whatever icon the
 * lookup gives, which may be null.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.samsung.android.spr.drawable.Spr;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.link.AddressHelper;
import com.samsung.android.support.senl.nt.composer.main.base.model.link.UriLinkHelper;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ContextMenuSmartSelectionLabel {
    private static final String TAG = Logger.createTag("ContextMenuSmartSelectionLabel");

    /**
     * Added as an empty bundle to each lookup intent on Android Q and later.
     */
    private static final String EXTRA_FROM_TEXT_CLASSIFIER =
            "android.view.textclassifier.extra.FROM_TEXT_CLASSIFIER";
    /**
     * Opaque ARGB tint applied to the bundled fallback icons when the context is in night mode.
     */
    private static final int ICON_TINT_COLOR_DARK = 0xffe5e5e5;

    @NonNull
    private Pair<CharSequence, Drawable> getLabelActivityForAddress(Context context, String spanText) {
        Resources res = context.getResources();
        CharSequence textAPP = res.getText(R.string.composer_ctx_menu_maps);
        Drawable drawable = searchIcon(context, new Intent(Intent.ACTION_VIEW,
                UriLinkHelper.makeMapUrl(AddressHelper.findAddress(spanText))));
        if (null == drawable) {
            drawable = Spr.getDrawable(res,
                    R.drawable.copypaste_ic_quick_popup_location_mtrl, null);
            if (ContextUtils.isNightMode(context)) {
                drawable.setTint(ICON_TINT_COLOR_DARK);
            }
        }

        return new Pair<>(textAPP, drawable);
    }

    @NonNull
    private Pair<CharSequence, Drawable> getLabelActivityForEmail(Context context, String spanText) {
        Resources res = context.getResources();
        CharSequence textAPP = res.getText(R.string.composer_ctx_menu_email);
        // The span text is prefixed with mailto: and looked up as an ACTION_SENDTO target.
        Uri address = Uri.parse("mailto:" + spanText);
        Drawable drawable = searchIcon(context,
                new Intent(Intent.ACTION_SENDTO, address));

        if (null == drawable) {
            drawable = Spr.getDrawable(res,
                    R.drawable.copypaste_ic_quick_popup_email_mtrl, null);
            if (ContextUtils.isNightMode(context)) {
                drawable.setTint(ICON_TINT_COLOR_DARK);
            }
        }

        return new Pair<>(textAPP, drawable);
    }

    @NonNull
    private Pair<CharSequence, Drawable> getLabelActivityForDate(Context context) {
        Resources res = context.getResources();
        CharSequence textAPP = res.getText(R.string.composer_ctx_menu_calendar);
        // The intent edits a calendar event item; unlike the other builders there is no bundled
        // fallback, so the returned drawable can be null.
        Intent intent = new Intent(Intent.ACTION_EDIT);
        try {
            intent.setType("vnd.android.cursor.item/event");
        } catch (Exception e) {
            LoggerBase.e(TAG, "getLabelActivityForDate# " + e.getMessage(), e);
        }
        Drawable drawable = searchIcon(context, intent);
        return new Pair<>(textAPP, drawable);
    }

    @NonNull
    private Pair<CharSequence, Drawable> getLabelActivityForHyperText(Context context, String spanText) {
        Resources res = context.getResources();
        CharSequence textAPP = res.getText(R.string.composer_ctx_menu_browser);
        // The lookup URL comes from UriLinkHelper.makeUrl applied to the span text, viewed with
        // ACTION_VIEW.
        Uri address = Uri.parse(UriLinkHelper.makeUrl(spanText));
        Drawable drawable = searchIcon(context,
                new Intent(Intent.ACTION_VIEW, address));

        if (null == drawable) {
            drawable = Spr.getDrawable(res,
                    R.drawable.copypaste_ic_quick_popup_web_mtrl,
                    null);
            if (ContextUtils.isNightMode(context)) {
                drawable.setTint(ICON_TINT_COLOR_DARK);
            }
        }

        return new Pair<>(textAPP, drawable);
    }

    @Nullable
    public Pair<CharSequence, Drawable> getTitleIconByType(Context context, String spanText, int spanType) {
        LoggerBase.i(TAG, "getTitleIconByType : " + spanType);
        Pair<CharSequence, Drawable> result = null;

        switch (spanType) {
            case 5:
                result = getLabelActivityForAddress(context, spanText);
                break;
            case 1:
                result = getLabelActivityForEmail(context, spanText);
                break;
            case 2:
                result = getLabelActivityForPhone(context, spanText);
                break;
            case 3:
                result = getLabelActivityForHyperText(context, spanText);
                break;
            case 6:
                result = getLabelActivityForDate(context);
                break;
            default:
                break;
        }
        return result;
    }

    @NonNull
    private Pair<CharSequence, Drawable> getLabelActivityForPhone(Context context, String spanText) {
        // Looks up a dialer for a tel: URI. If one resolves, its icon is kept with the phone or
        // contacts title; otherwise both title and icon come from the bundled defaults.
        Intent intent = new Intent(Intent.ACTION_DIAL)
                .setData(Uri.parse(String.format("tel:%s", spanText)));
        Drawable drawable = searchIcon(context, intent);
        if (null == drawable) {
            return getLabelActivityForPhoneDefault(context);
        } else {
            return getLabelActivityForPhoneDefault(context, drawable);
        }
    }

    @NonNull
    private Pair<CharSequence, Drawable> getLabelActivityForPhoneDefault(Context context) {
        CharSequence textAPP;
        Resources res = context.getResources();
        Drawable drawable;

        TelephonyManager telephony =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager is treated like a voice-capable device, which gets the phone
        // title and icon; otherwise the contacts title and icon are used.
        if ((null == telephony) || telephony.isVoiceCapable()) {
            textAPP = res.getText(R.string.composer_ctx_menu_phone);
            drawable = Spr.getDrawable(res,
                    R.drawable.copypaste_ic_quick_popup_phone_mtrl,
                    null);
        } else {
            // The device can't make voice calls
            textAPP = res.getText(R.string.composer_ctx_menu_contacts);
            drawable = Spr.getDrawable(res,
                    R.drawable.copypaste_ic_quick_popup_contact_mtrl,
                    null);
        }

        if (ContextUtils.isNightMode(context)) {
            drawable.setTint(ICON_TINT_COLOR_DARK);
        }

        return new Pair<>(textAPP, drawable);
    }

    @NonNull
    private Pair<CharSequence, Drawable> getLabelActivityForPhoneDefault(Context context,
            Drawable drawable) {
        CharSequence textAPP;
        Resources res = context.getResources();

        TelephonyManager telephony =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if ((null == telephony) || telephony.isVoiceCapable()) {
            textAPP = res.getText(R.string.composer_ctx_menu_phone);
        } else {
            // The device can't make voice calls
            textAPP = res.getText(R.string.composer_ctx_menu_contacts);
        }

        return new Pair<>(textAPP, drawable);
    }

    @Nullable
    private Drawable searchIcon(Context context, Intent requestIntent) {
        Pair<CharSequence, Drawable> titleIcon = searchIconNTitle(context, requestIntent);
        return (null != titleIcon) ? titleIcon.second : null;
    }

    @Nullable
    private Pair<CharSequence, Drawable> searchIconNTitle(Context context,
            Intent requestIntent) {
        // Adds the extra to the caller's intent itself rather than to a copy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestIntent.putExtra(EXTRA_FROM_TEXT_CLASSIFIER, Bundle.EMPTY);
        }

        PackageManager packageManager = context.getPackageManager();
        // Only activities matching CATEGORY_DEFAULT count. A missing match, or one in the platform
        // package "android", such as its chooser, gives null.
        ResolveInfo resolveInfo = packageManager.resolveActivity(requestIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        String packageName = (resolveInfo != null && resolveInfo.activityInfo != null)
                ? resolveInfo.activityInfo.packageName
                : null;
        if (packageName == null || "android".equals(packageName)) {
            return null;
        }

        Drawable drawable = null;
        String title = null;
        // With no icon resource, a pair with both title and drawable null is returned, so
        // searchIcon yields null and callers use their fallback; the title is set only when an
        // icon exists.
        if (resolveInfo.activityInfo.getIconResource() != 0) {
            Icon icon = Icon.createWithResource(
                    packageName, resolveInfo.activityInfo.getIconResource());
            drawable = icon.loadDrawable(context);
            CharSequence labelActivity = resolveInfo.activityInfo.loadLabel(packageManager);
            if (null != labelActivity) {
                title = labelActivity.toString();
            }
        }

        return new Pair<>(title, drawable);
    }
}
