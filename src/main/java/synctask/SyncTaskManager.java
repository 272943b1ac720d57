package synctask;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.samsung.android.scloud.lib.setting.ISamsungCloudRPCSettingV2;
import com.samsung.android.scloud.lib.setting.SamsungCloudRPCSettingBuilder;
import com.samsung.android.scloud.rpc.SamsungCloudRPCContract;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

/**
 * The notes' sync as the cloud app keeps it: what the cloud app still needs before it syncs the
 * notes (personal info, privacy notice, consent to use the network), read from its profile of the
 * notes' data, and its settings screen.
 */
public class SyncTaskManager {
    private static final String TAG = "SyncTaskManager";
    private static final String DATA_AUTHORITY = "com.samsung.android.app.notes.syncv2";
    private static final int REQUEST_CODE_RPC_SETTING = 1001;
    private static SyncTaskManager sInstance;

    private final Context mContext;
    public Controller controller;

    private SyncTaskManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized SyncTaskManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SyncTaskManager(context);
        }
        return sInstance;
    }

    public synchronized void init() {
        if (controller == null) {
            controller = new Controller(new SamsungCloudRPCSettingBuilder()
                    .setContext(mContext)
                    .setInterfaceType(SamsungCloudRPCContract.InterfaceType.PUBLIC)
                    .setDataAuthority(DATA_AUTHORITY)
                    .buildV2());
        }
    }

    public boolean isPersonalInfoMissing() {
        return hasPrecondition(SamsungCloudRPCContract.Precodition.NO_PERSONAL_INFO);
    }

    public boolean isPrivacyNoticeMissing() {
        return hasPrecondition(SamsungCloudRPCContract.Precodition.NO_PRIVACY_NOTICE);
    }

    private boolean hasPrecondition(int precondition) {
        init();
        int flags = controller.getFlags();
        return flags != -1 && (flags & precondition) == precondition;
    }

    /** The cloud app's settings of the notes' data. */
    public static class Controller {
        private final ISamsungCloudRPCSettingV2 mSetting;

        Controller(ISamsungCloudRPCSettingV2 setting) {
            mSetting = setting;
        }

        /** The preconditions the cloud app still waits for, -1 when it gives no profile. */
        public int getFlags() {
            Bundle profile = mSetting.getProfile();
            if (profile == null || !profile.containsKey(SamsungCloudRPCContract.Parameter.PRECONDITION)) {
                return -1;
            }
            int flags = profile.getInt(SamsungCloudRPCContract.Parameter.PRECONDITION);
            Debugger.d(TAG, "getFlags() : " + flags);
            return flags;
        }

        public void openRpcSetting(Activity activity) {
            mSetting.showSetting(activity, REQUEST_CODE_RPC_SETTING);
        }
    }
}
