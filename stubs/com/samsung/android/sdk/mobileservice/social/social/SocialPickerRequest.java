/*
 * Stand-in for the mobile service (account social) SDK, whose agent app is not on this device: a
 * session never connects, so each request ends in a failure status and no item is shared.
 */
package com.samsung.android.sdk.mobileservice.social.social;

import java.util.ArrayList;
import java.util.List;

public class SocialPickerRequest {
    private final String mAppServiceId;
    private final List<Integer> mServiceIds;
    private final List<String> mExceptionGuidList;
    private final boolean mEnableSharingAccount;
    private final int mMaxRecipientCount;

    private SocialPickerRequest(Builder builder) {
        mAppServiceId = builder.mAppServiceId;
        mServiceIds = builder.mServiceIds;
        mExceptionGuidList = builder.mExceptionGuidList;
        mEnableSharingAccount = builder.mEnableSharingAccount;
        mMaxRecipientCount = builder.mMaxRecipientCount;
    }

    public int getMaxRecipientCount() {
        return mMaxRecipientCount;
    }

    public static class Builder {
        private final String mAppServiceId;
        private final List<Integer> mServiceIds;
        private List<String> mExceptionGuidList = new ArrayList<>();
        private boolean mEnableSharingAccount;
        private int mMaxRecipientCount;
        private Boolean mShowInvitationChoice;
        private boolean mStandalone;

        public Builder(String appServiceId, List<Integer> serviceIds) {
            mAppServiceId = appServiceId;
            mServiceIds = serviceIds;
        }

        public Builder setExceptionGuidList(List<String> guids) {
            mExceptionGuidList = guids;
            return this;
        }

        public Builder setEnableSharingAccount(boolean enable) {
            mEnableSharingAccount = enable;
            return this;
        }

        public Builder setMaxRecipientCount(int count) {
            mMaxRecipientCount = count;
            return this;
        }

        /** Whether the picker offers sharing by invitation link too. */
        public Builder setShowInvitationChoice(Boolean show) {
            mShowInvitationChoice = show;
            return this;
        }

        /** Whether the group is for one stand-alone co-edit note. */
        public Builder setStandalone(boolean standalone) {
            mStandalone = standalone;
            return this;
        }

        public SocialPickerRequest build() {
            return new SocialPickerRequest(this);
        }
    }
}
