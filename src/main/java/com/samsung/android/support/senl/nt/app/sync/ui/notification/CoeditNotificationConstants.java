/*
 * String and int constants shared by the co-edit notification code. They cover intent actions
 * received from the SES side, actions the app sends back, intent extra keys, a notification
 * channel id, and notification action and type codes. The class holds only static finals and no
 * state. Intents and extras are matched by exact string equality, so every value here must equal,
 * character for character, what the sending or receiving side uses.
 */
package com.samsung.android.support.senl.nt.app.sync.ui.notification;

public class CoeditNotificationConstants {

    // FLAG for checking ses's Group update.(accept/reject or leave/delete)(request/accept/reject)
    public static final String ACTION_DETAIL_REFRESH = "com.samsung.android.mobileservice.ACTION_DETAIL_REFRESH";

    /**
     * Notification channels are identified by this id. Changing it creates a separate channel, and
     * user settings made on the old channel do not carry over.
     */
    public static final String CHANNEL_ID_NOTIFICATION_MDE = "channel_id_notification_mde";

    /**
     * Must stay distinct from COEDIT_ACTION_OK so that a string comparison on the received value
     * can tell the two apart.
     */
    public static final String COEDIT_ACTION_CANCEL = "COEDIT_cancel";

    public static final String COEDIT_ACTION_OK = "COEDIT_ok";

    // it's used to subscribe action data from receiver.
    public static final String COEDIT_INVITATION_ACTION_DATA_GROUP_ID = "COEDIT_invitation_action_data_group_id";

    /**
     * Sent together with the group id key above under the same key prefix.
     */
    public static final String COEDIT_INVITATION_ACTION_DATA_GROUP_NAME = "COEDIT_invitation_action_data_group_name";

    // it's used to subscribe action key from receiver.
    public static final String COEDIT_INVITATION_ACTION_KEY = "COEDIT_invitation_action_key";

    // [Snote -> SES]
    public static final String COEDIT_NOTIFICATION_ADDED_ITEM_OPENED_FROM_SES = "com.samsung.android.app.notes.sync.ui.COEDIT_NOTIFICATION_ADDED_ITEM_OPENED_FROM_SES";

    /**
     * Uses the app's own action namespace, unlike the SES_ values below.
     */
    public static final String COEDIT_NOTIFICATION_INTENT_FILTER = "com.samsung.android.app.notes.sync.ui.COEDIT_NOTIFICATION_INTENT_FILTER";

    public static final String COEDIT_NOTIFICATION_KEY = "COEDIT_notification_key";

    /**
     * Compared as ints, so the two codes must stay different.
     */
    public static final int COEDIT_NOTIFICATION_TYPE_INVITE = 112;

    public static final int INVITATIONS_ALREADY_JOINED_CODE = 115;

    // it's used to subscribe notification type from receiver.
    public static final String MADE_NOTIFICATION_TYPE = "COEDIT_notification_type";

    // [Snote <- SES]
    public static final String SES_ACTION_SERVICE_STATUS_CHANGED = "com.samsung.android.mobileservice.ACTION_SERVICE_STATUS_CHANGED";

    public static final String SES_ACTIVATED = "com.samsung.android.mobileservice.ACTION_ACTIVATED";

    /**
     * The item actions (add, batch update, delete, update) are separate strings. A receiver
     * registered for one of them does not get the others.
     */
    public static final String SES_ADD_ITEM = "com.samsung.android.mobileservice.social.ACTION_SHARE_ADD_ITEM_WITH_FEATURE_ID_PUSH";

    public static final String SES_BATCH_UPDATE_ITEM = "com.samsung.android.mobileservice.social.ACTION_SHARE_BATCH_COEDIT_ITEM_UPDATE";

    public static final String SES_DELETE_ITEM = "com.samsung.android.mobileservice.social.ACTION_SHARE_DELETE_ITEM_WITH_FEATURE_ID_PUSH";

    public static final String SES_GROUP_ACCEPT_INVITE = "com.samsung.android.mobileservice.social.ACTION_GROUP_ACCEPT_INVITE_WITH_FEATURE_ID_PUSH";

    public static final String SES_GROUP_DELEGATE_AUTHORITY_OF_OWNER = "com.samsung.android.mobileservice.social.ACTION_GROUP_DELEGATE_AUTHORITY_WITH_FEATURE_ID_PUSH";

    public static final String SES_GROUP_DELETE = "com.samsung.android.mobileservice.social.ACTION_GROUP_DELETE_WITH_FEATURE_ID_PUSH";

    public static final String SES_GROUP_FORCE_MEMBER_DELETE_OF_OWNER = "com.samsung.android.mobileservice.social.ACTION_GROUP_FORCE_MEMBER_DELETE_WITH_FEATURE_ID_PUSH";

    // >> notification receiver
    public static final String SES_GROUP_INVITE = "com.samsung.android.mobileservice.social.ACTION_GROUP_INVITE_WITH_FEATURE_ID_PUSH";

    /**
     * Cancelled and rejected invitations arrive as two distinct actions and need separate
     * handling.
     */
    public static final String SES_GROUP_INVITE_CANCELED = "com.samsung.android.mobileservice.social.ACTION_GROUP_INVITATION_CANCELED_WITH_FEATURE_ID_PUSH";

    public static final String SES_GROUP_INVITE_REJECTED = "com.samsung.android.mobileservice.social.ACTION_GROUP_REJECTED_INVITE_WITH_FEATURE_ID_PUSH";

    /**
     * The "_I_" variants are distinct action strings from their counterparts without "_I_", so a
     * receiver must list each one it wants.
     */
    public static final String SES_GROUP_I_ACCEPT_INVITE = "com.samsung.android.mobileservice.social.ACTION_GROUP_I_ACCEPT_INVITE_WITH_FEATURE_ID_PUSH";

    public static final String SES_GROUP_I_DELEGATE_AUTHORITY_OF_OWNER = "com.samsung.android.mobileservice.social.ACTION_GROUP_I_DELEGATE_AUTHORITY_WITH_FEATURE_ID_PUSH";

    public static final String SES_GROUP_I_JOIN_GROUP = "com.samsung.android.mobileservice.social.ACTION_GROUP_I_JOIN_GROUP_WITH_FEATURE_ID_PUSH";

    public static final String SES_GROUP_I_MEMBER_DELETE = "com.samsung.android.mobileservice.social.ACTION_GROUP_I_MEMBER_DELETE_WITH_FEATURE_ID_PUSH";

    public static final String SES_GROUP_MEMBER_DELETE = "com.samsung.android.mobileservice.social.ACTION_GROUP_MEMBER_DELETE_WITH_FEATURE_ID_PUSH";
    // << notification receiver

    public static final String SES_SPACE_ADD = "com.samsung.android.mobileservice.social.ACTION_SHARE_ADD_SPACE_WITH_FEATURE_ID_PUSH";

    /**
     * Space add, delete and update arrive as separate actions, apart from the group and item ones.
     */
    public static final String SES_SPACE_DELETED = "com.samsung.android.mobileservice.social.ACTION_SHARE_DELETE_SPACE_WITH_FEATURE_ID_PUSH";

    public static final String SES_SPACE_INFO_UPDATE = "com.samsung.android.mobileservice.social.ACTION_SHARE_UPDATE_SPACE_WITH_FEATURE_ID_PUSH";

    public static final String SES_UPDATE_ITEM = "com.samsung.android.mobileservice.social.ACTION_SHARE_UPDATE_ITEM_WITH_FEATURE_ID_PUSH";

    // Code 112: create invitation
    // Code 115: get error (already Joined invitation)

    public static final String EXTRA_GROUP_ID = "group_id";

    /**
     * Extra key strings below are read from received intents, so only the string value has to
     * match the sender.
     */
    public static final String EXTRA_GROUP_NAME = "group_name";

    public static final String EXTRA_GROUP_REQUESTED_TIME = "group_requested_time";

    /**
     * The constant name spells "REQUESTR", but the key string is "group_requester_id". The string
     * value is what has to match.
     */
    public static final String EXTRA_GROUP_REQUESTR_ID = "group_requester_id";

    // < this extra receive with each request.
    public static final String EXTRA_GROUP_REQUESTR_IMAGE_URL = "group_requester_image_url";

    public static final String EXTRA_GROUP_REQUESTR_NAME = "group_requester_name";

    public static final String EXTRA_GROUP_INVITATION_EXPIRED_TIME = "group_invitation_expired_time";

    public static final String EXTRA_GROUP_INVITATION_MESSAGE = "group_invitation_message";
    // > this extra receive with each request.

    public static final String EXTRA_SEMS_FEATURE_ID = "feature_id";

    /**
     * Keys for item and member identifiers carried in the push extras.
     */
    public static final String EXTRA_ITEM_ID = "item_id";

    public static final String EXTRA_GROUP_DELETED_MEMBER_ID = "group_deleted_member_id";

    /**
     * Space id and name keys, read alongside the group keys.
     */
    public static final String EXTRA_SPACE_ID = "space_id";

    public static final String EXTRA_SPACE_NAME = "space_name";

    /**
     * Key for the number of items carried in the push extras.
     */
    public static final String EXTRA_ITEM_COUNT = "item_count";
}
