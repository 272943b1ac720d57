/*
 * Models one notification-style marketing message. The parser fills it with text, image paths,
 * flipper frame lists, landing links and buttons, and getDisplayMeta flattens these into a Bundle
 * for display. Its filter overrides add checks on top of the base class: the notification setting
 * for the channel type must allow it, and before display no notification for this display id may
 * already be showing. clearDisplayedMarketing records a feedback event from the stored state, the
 * platform level and notification visibility, then hands cleanup to the base class. The two
 * flipper path lists are final and only grow through the put methods.
 */
package com.samsung.android.sdk.smp.marketing;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.constants.FeedbackEvent;
import com.samsung.android.sdk.smp.common.constants.MarketingConstants;
import com.samsung.android.sdk.smp.common.constants.MarketingState;
import com.samsung.android.sdk.smp.common.database.DBHandler;
import com.samsung.android.sdk.smp.common.util.DeviceInfoUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;

import java.util.ArrayList;

class NotificationMarketing extends Marketing {

    private static final String TAG = NotificationManager.class.getSimpleName();

    /**
     * Layout type codes for the collapsed and expanded views. They are 1-based: the parser
     * subtracts one to index its resource tables, and isSupportType checks the pair.
     */
    private int mFoldedType;
    private int mExpandedType;
    /**
     * Frame periods are set only when the type uses flipping, and the parser rejects values of
     * zero or less. Animation codes stay 0 when the "fa" object or key is absent.
     */
    private int mFoldedFlipPeriod;
    private int mExpandedFlipPeriod;
    private int mFoldedFlipAnim;
    private int mExpandedFlipAnim;
    /**
     * The parser defaults this to true when "icon" is missing. It is exported as "noti_big_icon".
     */
    private boolean mIcon;

    private String mTicker;
    private String mContentTitle;
    private String mContentText;
    private String mSubContentText;
    private String mSmallIconPath;
    private String mLargeIconPath;
    private String mBigPicturePath;
    private String mBannerPicturePath;
    /**
     * Both lists may be null until the parser sets them; getDisplayMeta skips the link or button
     * keys in that case.
     */
    private ArrayList<MarketingLink> mMarketingLinks;
    private ArrayList<MarketingButton> mButtonLinks;

    /**
     * Each list holds up to ten frame paths in the order the parser found them. An empty list
     * means no flipper keys appear in the display meta.
     */
    private final ArrayList<String> mFoldedFlipperPaths = new ArrayList<>();
    private final ArrayList<String> mExpandedFlipperPaths = new ArrayList<>();

    public NotificationMarketing(String contentId, String displayId, String channelType, int state) {
        super(contentId, displayId, channelType, state);
    }

    @Override
    public Bundle getDisplayMeta() {
        // Extends the base metadata. String getters that were never set put null values under
        // their keys rather than leaving the keys out.
        Bundle meta = super.getDisplayMeta();
        meta.putString("ticker", getTicker());
        meta.putInt("f_type", getFoldedType());
        meta.putInt("e_type", getExpandedType());
        meta.putString("content_title", getContentTitle());
        meta.putString("content_text", getContentText());
        meta.putString("sub_content_text", getSubContentText());
        meta.putString("small_icon", getSmallIconPath());
        meta.putString("large_icon", getLargeIconPath());
        meta.putString("big_picture", getBigPicturePath());
        meta.putString("banner", getBannerPicturePath());
        meta.putBoolean("noti_big_icon", getIcon());

        // The period and animation are published only together with at least one frame path, so
        // they are omitted when the list is empty.
        if (!getFoldedFlipperPaths().isEmpty()) {
            meta.putStringArrayList("f_flip_path", getFoldedFlipperPaths());
            meta.putInt("f_flip_period", getFoldedFlipPeriod());
            meta.putInt("f_flip_anim", getFoldedFlipAnim());
        }

        if (!getExpandedFlipperPaths().isEmpty()) {
            meta.putStringArrayList("e_flip_path", getExpandedFlipperPaths());
            meta.putInt("e_flip_period", getExpandedFlipPeriod());
            meta.putInt("e_flip_anim", getExpandedFlipAnim());
        }

        if (getMarketingLinks() != null) {
            ArrayList<String> mLinks = new ArrayList<>();
            // At most five links are exported, as click_link0 to click_link4. For example, with
            // seven links, indices 0 to 4 are written and the last two are dropped.
            for (int i = 0; i < 5
                    && i < getMarketingLinks().size(); i++) {
                MarketingLink link = getMarketingLinks().get(i);
                meta.putBundle("click_link" + i, link.toBundle());

                String uri = link.getLinkUri();
                // Empty or null URIs are skipped, so link_uris may be shorter than the number of
                // click_link bundles.
                if (!TextUtils.isEmpty(uri)) {
                    mLinks.add(uri);
                }
            }

            // in case launch uri
            if (!mLinks.isEmpty()) {
                meta.putStringArray("link_uris", mLinks.toArray(new String[0]));
            }
        }

        if (getMarketingButton() != null) {
            ArrayList<String> mButtons = new ArrayList<>();
            // At most three buttons are exported, as noti_button0 to noti_button2, and any further
            // buttons are ignored.
            for (int i = 0; i < 3
                    && i < getMarketingButton().size(); i++) {
                MarketingButton button = getMarketingButton().get(i);
                meta.putBundle("noti_button" + i, button.toBundle());

                for (int j = 0; j < button.getMarketingLinks().size(); j++) {
                    String uri = button.getMarketingLinks().get(j).getLinkUri();
                    if (!TextUtils.isEmpty(uri)) {
                        mButtons.add(uri);
                    }
                }
            }
        }

        return meta;
    }

    /**
     * Asks DeviceInfoUtil whether a notification keyed by this display id is currently shown.
     */
    public boolean checkNotificationVisible(Context context) {
        return DeviceInfoUtil.isNotificationVisible(context, getDisplayId());
    }

    @Override
    public void clearDisplayedMarketing(Context context) {
        DBHandler dbHandler = DBHandler.open(context);
        // When the database cannot be opened, the method returns early. No feedback is written and
        // the base class cleanup is not run either.
        if (dbHandler == null) {
            SmpLog.e(TAG, "fail to clear. db open fail");
            return;
        }

        MarketingState state = dbHandler.getMarketingState(getMid());
        // Feedback is produced only for a message whose stored state is DISPLAYED. Any other state
        // goes straight to the base cleanup.
        if (MarketingState.DISPLAYED.equals(state)) {
            // If the app targets an SDK older than S, or the device runs below S, the outcome is
            // always NONE_REACTION. Otherwise visibility decides: still shown gives NONE_REACTION;
            // gone without a landing redirect gives CLICKED; gone after a redirect writes nothing
            // here.
            if (DeviceInfoUtil.getTargetSdkVersion(context) < Build.VERSION_CODES.S
                    || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                SmpLog.i(TAG, getMid(), "clearDisplayedMarketing. generate none_reaction feedback");
                FeedbackManager.addFeedback(context, getMid(), FeedbackEvent.NONE_REACTION, null);
            } else {
                boolean visibleToUser = checkNotificationVisible(context);
                boolean isRedirected = dbHandler.isMarketingLandingRedirected(getMid());
                SmpLog.i(TAG, getMid(), "clearDisplayedMarketing. visible to user:" + visibleToUser + ", isRedirected:" + isRedirected);
                if (!visibleToUser) {
                    if (!dbHandler.isMarketingLandingRedirected(getMid())) {
                        FeedbackManager.addFeedback(context, getMid(), FeedbackEvent.CLICKED, null);
                    }
                } else {
                    FeedbackManager.addFeedback(context, getMid(), FeedbackEvent.NONE_REACTION, null);
                }
            }
        }
        // Base cleanup runs whatever the state was, and the handler is closed only afterwards.
        super.clearDisplayedMarketing(context);
        dbHandler.close();
    }

    @Override
    public boolean filterBeforeDisplay(Context context) {
        // All three checks must pass, and they short-circuit. If the base filter fails, the
        // setting and visibility queries are never made.
        return super.filterBeforeDisplay(context)
                && checkNotificationSettingOption(context, getChannelType()) && !checkNotificationVisible(context);
    }

    @Override
    public boolean filterBeforeGetMarketingStatus(Context context) {
        return super.filterBeforeGetMarketingStatus(context);
    }

    @Override
    public boolean filterBeforeResourceDownload(Context context) {
        // The same setting check as before display, but with no visibility check.
        return super.filterBeforeResourceDownload(context)
                && checkNotificationSettingOption(context, getChannelType());
    }

    public String getBannerPicturePath() {
        return mBannerPicturePath;
    }

    public String getBigPicturePath() {
        return mBigPicturePath;
    }

    public String getContentText() {
        return mContentText;
    }

    public String getContentTitle() {
        return mContentTitle;
    }

    public int getExpandedFlipAnim() {
        return mExpandedFlipAnim;
    }

    public int getExpandedFlipPeriod() {
        return mExpandedFlipPeriod;
    }

    /**
     * Returns the live internal list, so anything a caller adds also ends up in getDisplayMeta's
     * output.
     */
    public ArrayList<String> getExpandedFlipperPaths() {
        return mExpandedFlipperPaths;
    }

    public int getExpandedType() {
        return mExpandedType;
    }

    public int getFoldedFlipAnim() {
        return mFoldedFlipAnim;
    }

    public int getFoldedFlipPeriod() {
        return mFoldedFlipPeriod;
    }

    public ArrayList<String> getFoldedFlipperPaths() {
        return mFoldedFlipperPaths;
    }

    public int getFoldedType() {
        return mFoldedType;
    }

    public boolean getIcon() {
        return mIcon;
    }

    public String getLargeIconPath() {
        return mLargeIconPath;
    }

    public ArrayList<MarketingButton> getMarketingButton() {
        return mButtonLinks;
    }

    public ArrayList<MarketingLink> getMarketingLinks() {
        return mMarketingLinks;
    }

    public String getSmallIconPath() {
        return mSmallIconPath;
    }

    public String getSubContentText() {
        return mSubContentText;
    }

    public String getTicker() {
        return mTicker;
    }

    @Override
    public boolean isSupportType() {
        // Both the base check and NotificationConst's acceptance of the folded and expanded type
        // pair are required.
        return super.isSupportType()
                && MarketingConstants.NotificationConst.isSupportType(mFoldedType, mExpandedType);
    }

    /**
     * Appends the path without de-duplication, so call order becomes frame order.
     */
    public void putExpandedFlipperPaths(String expandedFlipperPath) {
        mExpandedFlipperPaths.add(expandedFlipperPath);
    }

    public void putFoldedFlipperPaths(String foldedFlipperPath) {
        mFoldedFlipperPaths.add(foldedFlipperPath);
    }

    public void setBannerPicturePath(String mBannerPicturePath) {
        this.mBannerPicturePath = mBannerPicturePath;
    }

    public void setBigPicturePath(String mBigPicturePath) {
        this.mBigPicturePath = mBigPicturePath;
    }

    public void setContentText(String mContentText) {
        this.mContentText = mContentText;
    }

    public void setContentTitle(String mContentTitle) {
        this.mContentTitle = mContentTitle;
    }

    public void setExpandedFlipAnim(int mExpandedFlipAnim) {
        this.mExpandedFlipAnim = mExpandedFlipAnim;
    }

    public void setExpandedFlipPeriod(int mExpandedFlipPeriod) {
        this.mExpandedFlipPeriod = mExpandedFlipPeriod;
    }

    public void setExpandedType(int mExpandedType) {
        this.mExpandedType = mExpandedType;
    }

    public void setFoldedFlipAnim(int mFoldedFlipAnim) {
        this.mFoldedFlipAnim = mFoldedFlipAnim;
    }

    public void setFoldedFlipPeriod(int mFoldedFlipPeriod) {
        this.mFoldedFlipPeriod = mFoldedFlipPeriod;
    }

    public void setFoldedType(int mFoldedType) {
        this.mFoldedType = mFoldedType;
    }

    public void setIcon(boolean mIcon) {
        this.mIcon = mIcon;
    }

    public void setLargeIconPath(String mLargeIconPath) {
        this.mLargeIconPath = mLargeIconPath;
    }

    /**
     * Stores the reference as given. Null is allowed and results in no button keys.
     */
    public void setMarketingButtons(ArrayList<MarketingButton> buttons) {
        this.mButtonLinks = buttons;
    }

    public void setMarketingLinks(ArrayList<MarketingLink> links) {
        this.mMarketingLinks = links;
    }

    public void setSmallIconPath(String mSmallIconPath) {
        this.mSmallIconPath = mSmallIconPath;
    }

    public void setSubContentText(String mSubContentText) {
        this.mSubContentText = mSubContentText;
    }

    public void setTicker(String mTicker) {
        this.mTicker = mTicker;
    }
}
