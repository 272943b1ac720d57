/*
 * Builds the Intent that opens a marketing link's landing target, choosing by link type a launcher
 * intent, a VIEW intent for a URL, or an intent built from the link's fields. Steps that differ by
 * launch mode go through the strategy chosen in the constructor: RunViaNotification sets its own
 * flags, adds click-feedback extras and may replace a URL intent with one through a redirection
 * URL, while RunDirect only sets flags. Each path can add the link's referrer and a hashed smpPK,
 * either as URL query parameters or as intent extras. Failures log and return null, except a
 * redirection URL without a url parameter, which throws.
 */
package com.samsung.android.sdk.smp.marketing;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.database.DBHandler;
import com.samsung.android.sdk.smp.common.exception.InternalException;
import com.samsung.android.sdk.smp.common.preference.PrefManager;
import com.samsung.android.sdk.smp.common.util.DeviceInfoUtil;
import com.samsung.android.sdk.smp.common.util.SecurityUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;

import java.util.Set;

@TargetApi(31)
public class LandingIntentGenerator {
    private static final String HTTP = "http://";
    private static final String HTTPS = "https://";
    private static final String TAG = "LandingIntentGenerator";
    /**
     * Fixed once in the constructor and never changed. Every builder below delegates flags,
     * feedback extras and redirection to it.
     */
    private final ILandingIntentGenerator mLandingIntentGeneratorImpl;

    /**
     * Maps one-to-one onto the two strategies in the constructor.
     */
    public enum RunType {
        RUN_VIA_NOTIFICATION,
        RUN_DIRECT
    }

    /**
     * These are the hooks the outer builders call. A null result from
     * getLandingIntentForRedirectionUrl means "keep the original URL intent", and callers rely on
     * that.
     */
    public interface ILandingIntentGenerator {
        Intent getLandingIntentForRedirectionUrl(Context context, String mid, MarketingLink marketingLink, Intent intent, boolean addSmpPK) throws InternalException.WrongMarketingDataException;

        void putSmpClickFeedbackPathToExtra(Context context, String mid, Intent intent, String linkType, boolean skipClickFeedback);

        void setFlags(Intent intent);
    }

    /**
     * Direct launches never redirect and never carry feedback extras; only setFlags has an effect.
     * The private constructor means only the outer constructor creates it.
     */
    public static class RunDirect implements ILandingIntentGenerator {
        private RunDirect() {
        }

        @Override
        public Intent getLandingIntentForRedirectionUrl(Context context, String mid, MarketingLink marketingLink, Intent intent, boolean addSmpPK) {
            return null;
        }

        @Override
        public void setFlags(Intent intent) {
            // setFlags replaces any flags already on the intent rather than adding to them. The
            // value differs from the one in notification mode.
            intent.setFlags(268435456);
        }

        @Override
        public void putSmpClickFeedbackPathToExtra(Context context, String mid, Intent intent, String linkType, boolean skipClickFeedback) {
        }
    }

    /**
     * This is an inner class, not a static one, so it can reach the outer helpers through
     * LandingIntentGenerator.this. Its private constructor limits creation to the outer
     * constructor.
     */
    public class RunViaNotification implements ILandingIntentGenerator {
        /**
         * Compared against the target app's SMP SDK version as an int. Below it, the feedback path
         * identifies the device by webid; at or above it, by smpid.
         */
        private static final int MIN_SMP_SDK_VERSION_CLICK_EVENT_FOR_S = 3020200;
        private static final String PARAM_REDIRECT_WEB_ID = "webid";
        private static final String QUERY_PARAM_URL = "url";

        private RunViaNotification() {
        }

        /**
         * The webid goes on the outer redirection URI itself, not inside the nested url value.
         */
        private Uri appendWebIdToRedirectionUri(Uri uri, String webId) {
            return uri.buildUpon().appendQueryParameter(PARAM_REDIRECT_WEB_ID, webId).build();
        }

        /**
         * getQueryParameter returns the nested target decoded. The referrer is appended to it by
         * the outer appendReferrerToUrl, and the result is written back encoded. A missing or
         * empty url parameter throws, which aborts the whole URL landing through
         * getLandingIntentByLinkType.
         */
        private Uri appendReferrerToRedirectionUri(String mid, Uri uri, MarketingLink marketingLink) throws InternalException.WrongMarketingDataException {
            String subUrl = uri.getQueryParameter(QUERY_PARAM_URL);
            if (TextUtils.isEmpty(subUrl)) {
                SmpLog.e(LandingIntentGenerator.TAG, mid, "invalid redirection url. no url query parameter in redirection url");
                throw new InternalException.WrongMarketingDataException();
            }
            String subUrlWithReferrer = LandingIntentGenerator.this.appendReferrerToUrl(subUrl, marketingLink).toString();
            // If adding the referrer left the string unchanged, the URI is returned as is and the
            // query is not rebuilt.
            if (subUrl.equals(subUrlWithReferrer)) {
                return uri;
            }
            return replaceUriQueryParameter(uri, QUERY_PARAM_URL, subUrlWithReferrer);
        }

        /**
         * Works like the referrer step but adds smpPK inside the nested url value, and only when
         * addSmpPK is true.
         */
        private Uri appendSmpPKToRedirectionUri(Context context, String mid, Uri uri, boolean addSmpPK) throws InternalException.WrongMarketingDataException {
            if (!addSmpPK) {
                return uri;
            }
            String subUrl = uri.getQueryParameter(QUERY_PARAM_URL);
            if (TextUtils.isEmpty(subUrl)) {
                SmpLog.e(LandingIntentGenerator.TAG, mid, "invalid redirection url. no url query parameter in redirection url");
                throw new InternalException.WrongMarketingDataException();
            }
            // appendSmpPKToUrl still returns the nested URI unchanged when the hash is empty,
            // which happens when smpid or mid is missing.
            return replaceUriQueryParameter(uri, QUERY_PARAM_URL,
                    LandingIntentGenerator.this.appendSmpPKToUrl(context, mid, Uri.parse(subUrl), addSmpPK).toString());
        }

        @Override
        public Intent getLandingIntentForRedirectionUrl(Context context, String mid, MarketingLink marketingLink, Intent intent, boolean addSmpPK) throws InternalException.WrongMarketingDataException {
            // Without a redirection URL the caller keeps the original URL intent.
            if (TextUtils.isEmpty(marketingLink.getRedirectionUrl())) {
                return null;
            }
            // A redirection is only built when a webid is stored.
            String webId = PrefManager.getInstance(context).getWebId();
            if (TextUtils.isEmpty(webId)) {
                SmpLog.w(LandingIntentGenerator.TAG, mid, "fail to get redirection intent. webid is null");
                return null;
            }
            // A non-web original URL is redirected only if its intent still resolves with the
            // BROWSABLE category. Otherwise the original intent is kept. Web URLs skip this check.
            if (!LandingIntentGenerator.this.isHttpOrHttps(marketingLink.getUrl()) && !isIntentLaunchableWithBrowsable(context, intent)) {
                SmpLog.w(LandingIntentGenerator.TAG, mid, "fail to get redirection intent. not launchable when adding browsable category");
                return null;
            }
            // The order is webid on the outer URI, then referrer into the nested url, then smpPK
            // into the nested url. Example: outer url=X with webid W, referrer R and smpPK P gives
            // url=X with smpReferrer=R and smpPK=P appended, followed by webid=W, because
            // replaceUriQueryParameter keeps the order of the names.
            Uri uri = appendSmpPKToRedirectionUri(context, mid,
                    appendReferrerToRedirectionUri(mid,
                            appendWebIdToRedirectionUri(Uri.parse(marketingLink.getRedirectionUrl()), webId), marketingLink), addSmpPK);
            // This is a fresh intent, so extras set on the original intent, such as the feedback
            // path, are not carried over. Only data and flags are set.
            Intent redirectionIntent = new Intent("android.intent.action.VIEW");
            redirectionIntent.setData(uri);
            setFlags(redirectionIntent);
            SmpLog.i(LandingIntentGenerator.TAG, "redirect : " + uri.toString());
            // Marks the message as redirected only when a redirection intent is returned. If the
            // database cannot be opened the intent is still returned, just without that record.
            DBHandler handler = DBHandler.open(context);
            if (handler != null) {
                handler.updateMarketingLandingRedirected(mid, Boolean.TRUE);
                handler.close();
            }
            return redirectionIntent;
        }

        /**
         * Works on a copy so the caller's intent does not gain the BROWSABLE category.
         */
        private boolean isIntentLaunchableWithBrowsable(Context context, Intent intent) {
            Intent browsableIntent = new Intent(intent);
            browsableIntent.addCategory("android.intent.category.BROWSABLE");
            return LandingIntentGenerator.this.isIntentLaunchable(context, browsableIntent);
        }

        /**
         * Rebuilds the query in the original name order and changes only the value for key.
         * getQueryParameterNames yields each name once, so a repeated name keeps only its first
         * value. appendQueryParameter encodes every value again.
         */
        private Uri replaceUriQueryParameter(Uri uri, String key, String value) {
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            Uri.Builder clearQuery = uri.buildUpon().clearQuery();
            for (String name : queryParameterNames) {
                clearQuery.appendQueryParameter(name, name.equals(key) ? value : uri.getQueryParameter(name));
            }
            return clearQuery.build();
        }

        @Override
        public void setFlags(Intent intent) {
            // This replaces the intent's existing flags, so an app's launcher intent loses the
            // flags it came with. The value differs from RunDirect's.
            intent.setFlags(335544320);
        }

        @Override
        public void putSmpClickFeedbackPathToExtra(Context context, String mid, Intent intent, String linkType, boolean skipClickFeedback) {
            // When feedback is skipped, none of the four extras are added.
            if (skipClickFeedback) {
                return;
            }
            PrefManager prefManager = PrefManager.getInstance(context);
            String aid = prefManager.getAID();
            // Each missing id returns before any putExtra, so a partial failure leaves the intent
            // with no feedback extras at all.
            if (TextUtils.isEmpty(aid)) {
                SmpLog.e(LandingIntentGenerator.TAG, "fail to put click feedback path. aid is null");
                return;
            }
            // The path has segments v3 and feedback, plus aid and mid as query parameters. The
            // device id parameter is appended below.
            Uri.Builder builder = Uri.parse("").buildUpon();
            builder.appendPath("v3");
            builder.appendPath("feedback");
            builder.appendQueryParameter("aid", aid);
            builder.appendQueryParameter("mid", mid);
            // The version read is that of the intent's target package. For example, 3020199
            // selects webid and 3020200 selects smpid.
            int smpSdkVersionInt = DeviceInfoUtil.getSmpSdkVersionInt(context, intent.getPackage());
            SmpLog.i(LandingIntentGenerator.TAG, "sdk version of " + intent.getPackage() + " : " + smpSdkVersionInt);
            // older target SDKs identify the device by webid, newer ones by smpid
            String idValue;
            String idKey;
            if (smpSdkVersionInt < MIN_SMP_SDK_VERSION_CLICK_EVENT_FOR_S) {
                idValue = prefManager.getWebId();
                if (TextUtils.isEmpty(idValue)) {
                    SmpLog.e(LandingIntentGenerator.TAG, "fail to put click feedback path. webid is null");
                    return;
                }
                idKey = "webid";
            } else {
                idValue = prefManager.getSmpID();
                if (TextUtils.isEmpty(idValue)) {
                    SmpLog.e(LandingIntentGenerator.TAG, "fail to put click feedback path. smpid is null");
                    return;
                }
                idKey = "smpid";
            }
            builder.appendQueryParameter(idKey, idValue);
            String feedbackPath = builder.toString();
            SmpLog.i(LandingIntentGenerator.TAG, "put click feedback path extra : " + feedbackPath);
            // Written together only after every id was found: the feedback path, this app's
            // package as sender, the mid and the link type.
            intent.putExtra("com.samsung.android.sdk.smp.EXTRA_FEEDBACK_PATH", feedbackPath);
            intent.putExtra("com.samsung.android.sdk.smp.EXTRA_SENDER_PACKAGE", context.getPackageName());
            intent.putExtra("com.samsung.android.sdk.smp.EXTRA_MID", mid);
            intent.putExtra("com.samsung.android.sdk.smp.LINK_TYPE", linkType);
        }
    }

    /**
     * No hash is computed when addSmpPK is false. An empty hash also leaves the URI unchanged, so
     * smpPK is appended only when both smpid and mid exist.
     */
    private Uri appendSmpPKToUrl(Context context, String mid, Uri uri, boolean addSmpPK) {
        String smpPK = null;
        if (addSmpPK) {
            smpPK = getSmpPK(context, mid);
        }
        if (TextUtils.isEmpty(smpPK)) {
            return uri;
        }
        Uri.Builder buildUpon = uri.buildUpon();
        buildUpon.appendQueryParameter("smpPK", smpPK);
        return buildUpon.build();
    }

    /**
     * Opens the launcher activity of the link's package. getLaunchIntentForPackage gives null when
     * the package is absent or has no launcher activity. Launchability is not checked again here.
     */
    private Intent getLandingIntentForApp(Context context, String mid, MarketingLink marketingLink, boolean skipClickFeedback, boolean addSmpPK) {
        if (TextUtils.isEmpty(marketingLink.getPackageName())) {
            SmpLog.w(TAG, mid, "fail to get landing intent(type:app). pkg null");
            return null;
        }
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(marketingLink.getPackageName());
        if (launchIntentForPackage == null) {
            SmpLog.w(TAG, mid, "fail to get landing intent(type:app) : " + marketingLink.getPackageName());
            return null;
        }
        // Flags are set before the extras. Extras are unaffected by setFlags either way.
        this.mLandingIntentGeneratorImpl.setFlags(launchIntentForPackage);
        this.mLandingIntentGeneratorImpl.putSmpClickFeedbackPathToExtra(context, mid, launchIntentForPackage, marketingLink.getType(), skipClickFeedback);
        putReferrerToExtra(launchIntentForPackage, marketingLink);
        putSmpPKToExtra(context, mid, launchIntentForPackage, addSmpPK);
        SmpLog.i(TAG, mid, "landing intent : app");
        return launchIntentForPackage;
    }

    private Intent getLandingIntentForIntent(Context context, String mid, MarketingLink marketingLink, boolean checkLaunchable, boolean skipClickFeedback, boolean addSmpPK) {
        if (TextUtils.isEmpty(marketingLink.getPackageName())) {
            SmpLog.w(TAG, mid, "fail to get landing intent(type:intent). pkg null");
            return null;
        } else if (marketingLink.getComponent() != 1) {
            SmpLog.w(TAG, mid, "fail to get landing intent(type:intent). invalid component");
            return null;
        } else {
            Intent intent = new Intent();
            intent.setPackage(marketingLink.getPackageName());
            // Data implies a VIEW action, but an explicit action set next overrides it. Example:
            // data plus action X gives action X.
            if (!TextUtils.isEmpty(marketingLink.getData())) {
                intent.setData(Uri.parse(marketingLink.getData()));
                intent.setAction("android.intent.action.VIEW");
            }
            if (!TextUtils.isEmpty(marketingLink.getAction())) {
                intent.setAction(marketingLink.getAction());
            }
            // A class name makes the intent explicit within the link's package. Without one, the
            // system resolves it by package, action and data.
            if (!TextUtils.isEmpty(marketingLink.getClassName())) {
                intent.setComponent(new ComponentName(marketingLink.getPackageName(), marketingLink.getClassName()));
            }
            if (!(marketingLink.getExtra() == null || marketingLink.getExtra().isEmpty())) {
                intent.putExtras(marketingLink.getExtra());
            }
            this.mLandingIntentGeneratorImpl.setFlags(intent);
            // When checkLaunchable is false, resolution is skipped and the intent is returned as
            // is. Feedback, referrer and smpPK extras are attached only on success.
            if (!checkLaunchable || isIntentLaunchable(context, intent)) {
                SmpLog.i(TAG, mid, "landing intent : intent");
                this.mLandingIntentGeneratorImpl.putSmpClickFeedbackPathToExtra(context, mid, intent, marketingLink.getType(), skipClickFeedback);
                putReferrerToExtra(intent, marketingLink);
                putSmpPKToExtra(context, mid, intent, addSmpPK);
                return intent;
            }
            SmpLog.w(TAG, mid, "fail to get landing intent(type:intent). " + marketingLink.getPackageName() + " is not launchable");
            return null;
        }
    }

    private Intent getLandingIntentForUrl(Context context, String mid, MarketingLink marketingLink, boolean checkLaunchable, boolean skipClickFeedback, boolean addSmpPK) throws InternalException.WrongMarketingDataException {
        if (TextUtils.isEmpty(marketingLink.getUrl())) {
            SmpLog.w(TAG, mid, "fail to get landing intent(type:url). url null");
            return null;
        }
        // The original intent is always built first. The redirection strategy needs it for its
        // BROWSABLE check, and it is the fallback when no redirection is produced.
        Intent landingIntentForOriginalUrl = getLandingIntentForOriginalUrl(context, mid, marketingLink, checkLaunchable, skipClickFeedback, addSmpPK);
        if (landingIntentForOriginalUrl == null) {
            SmpLog.w(TAG, "fail to get landing intent(type:url). it is not able to launch");
            return null;
        }
        // RunDirect always returns null here, so direct launches always use the original URL.
        Intent landingIntentForRedirectionUrl = this.mLandingIntentGeneratorImpl.getLandingIntentForRedirectionUrl(context, mid, marketingLink, landingIntentForOriginalUrl, addSmpPK);
        if (landingIntentForRedirectionUrl == null) {
            SmpLog.i(TAG, mid, "landing intent : url (original)");
        } else {
            SmpLog.i(TAG, mid, "landing intent : url (redirect)");
            landingIntentForOriginalUrl = landingIntentForRedirectionUrl;
        }
        SmpLog.d(TAG, mid, "landing uri : " + landingIntentForOriginalUrl.getDataString());
        return landingIntentForOriginalUrl;
    }

    /**
     * The smpPK is the SHA-256 of smpid followed by mid. For example, smpid S1 and mid M1 hash
     * "S1M1". If either is empty the result is null and callers add nothing.
     */
    private String getSmpPK(Context context, String mid) {
        String smpID = PrefManager.getInstance(context).getSmpID();
        String makeSHA256Hash = (TextUtils.isEmpty(mid) || TextUtils.isEmpty(smpID)) ? null : SecurityUtil.makeSHA256Hash(smpID + mid);
        SmpLog.i(TAG, "smpPK:" + makeSHA256Hash);
        return makeSHA256Hash;
    }

    /**
     * Uses the same smpReferrer key that appendReferrerToUrl puts in URLs, so app and intent
     * landings receive the referrer under one name.
     */
    private void putReferrerToExtra(Intent intent, MarketingLink marketingLink) {
        String referrerStrForLandingPage = marketingLink.getReferrerStrForLandingPage();
        if (!TextUtils.isEmpty(referrerStrForLandingPage)) {
            SmpLog.i(TAG, "append referrer to extra");
            intent.putExtra("smpReferrer", referrerStrForLandingPage);
        }
    }

    /**
     * The extra is added only when addSmpPK is true and a hash could be made.
     */
    private void putSmpPKToExtra(Context context, String mid, Intent intent, boolean addSmpPK) {
        String smpPK = null;
        if (addSmpPK) {
            smpPK = getSmpPK(context, mid);
        }
        if (!TextUtils.isEmpty(smpPK)) {
            SmpLog.i(TAG, "put smpPK to extra");
            intent.putExtra("smpPK", smpPK);
        }
    }

    /**
     * A null runType throws NullPointerException at the enum switch, before the default branch.
     * The default branch only catches values outside the two constants.
     */
    public LandingIntentGenerator(RunType runType) throws InternalException.InvalidArgumentException {
        ILandingIntentGenerator generator;
        switch (runType) {
            case RUN_VIA_NOTIFICATION:
                generator = new RunViaNotification();
                break;
            case RUN_DIRECT:
                generator = new RunDirect();
                break;
            default:
                SmpLog.e(TAG, "invalid runtype : " + runType);
                throw new InternalException.InvalidArgumentException();
        }
        this.mLandingIntentGeneratorImpl = generator;
    }

    /**
     * This is used both for original URLs and for the nested target inside redirection URLs. With
     * no referrer, the URL is only parsed and rebuilt.
     */
    public Uri appendReferrerToUrl(String url, MarketingLink marketingLink) {
        Uri.Builder buildUpon = Uri.parse(url).buildUpon();
        String referrerStrForLandingPage = marketingLink.getReferrerStrForLandingPage();
        if (!TextUtils.isEmpty(referrerStrForLandingPage)) {
            SmpLog.i(TAG, "append referrer to url");
            buildUpon.appendQueryParameter("smpReferrer", referrerStrForLandingPage);
        }
        return buildUpon.build();
    }

    /**
     * Matching is case-sensitive on the link type. A null link or an unknown type logs and returns
     * null, and only the url type can throw.
     */
    public Intent getLandingIntentByLinkType(Context context, String mid, MarketingLink marketingLink, boolean checkLaunchable, boolean skipClickFeedback, boolean addSmpPK) throws InternalException.WrongMarketingDataException {
        if (marketingLink == null) {
            SmpLog.e(TAG, mid, "fail to get landing intent. link is null");
        } else if ("app".equals(marketingLink.getType())) {
            return getLandingIntentForApp(context, mid, marketingLink, skipClickFeedback, addSmpPK);
        } else {
            if ("url".equals(marketingLink.getType())) {
                return getLandingIntentForUrl(context, mid, marketingLink, checkLaunchable, skipClickFeedback, addSmpPK);
            }
            if ("intent".equals(marketingLink.getType())) {
                return getLandingIntentForIntent(context, mid, marketingLink, checkLaunchable, skipClickFeedback, addSmpPK);
            }
            SmpLog.e(TAG, mid, "fail to get landing intent. invalid type : " + marketingLink.getType());
        }
        return null;
    }

    /**
     * The data is set first from the raw URL, then replaced by the URL with referrer and then
     * smpPK appended. The launch check therefore runs on the final intent.
     */
    public Intent getLandingIntentForOriginalUrl(Context context, String mid, MarketingLink marketingLink, boolean checkLaunchable, boolean skipClickFeedback, boolean addSmpPK) {
        String url = marketingLink.getUrl();
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        this.mLandingIntentGeneratorImpl.setFlags(intent);
        intent.setData(appendSmpPKToUrl(context, mid, appendReferrerToUrl(url, marketingLink), addSmpPK));
        // The scheme test uses the raw URL. Web URLs are neither checked for launchability nor
        // given feedback extras; other schemes are checked when checkLaunchable is true and then
        // get feedback extras.
        if (!isHttpOrHttps(url)) {
            if (checkLaunchable && !isIntentLaunchable(context, intent)) {
                SmpLog.w(TAG, mid, "fail to get landing intent(type:url). " + url + " is not launchable");
                return null;
            }
            this.mLandingIntentGeneratorImpl.putSmpClickFeedbackPathToExtra(context, mid, intent, marketingLink.getType(), skipClickFeedback);
        }
        return intent;
    }

    public boolean isHttpOrHttps(String url) {
        String toLowerCase = url.toLowerCase();
        return toLowerCase.startsWith("http://") || toLowerCase.startsWith("https://");
    }

    /**
     * Returns true if at least one activity resolves the intent. It queries with no extra flags.
     */
    public boolean isIntentLaunchable(Context context, Intent intent) {
        return context.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
    }
}
