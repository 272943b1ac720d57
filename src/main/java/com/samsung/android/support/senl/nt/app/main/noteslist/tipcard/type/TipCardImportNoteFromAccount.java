/*
 * Builds the import-from-account tip card, choosing its title and body once, at construction, from
 * brand, device form and user mode.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.type;

import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.os.UserHandleCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCard;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;

/**
 * <PRE>
 * - Import notes from account
 * </PRE>
 */
public class TipCardImportNoteFromAccount extends TipCard {
    public TipCardImportNoteFromAccount() {
        // The title uses the _jp string when isSecBrandAsGalaxy is true. The body goes in as 0 and
        // is then set on mBodyResourceId. Outside secure folder and Knox mode, and with a cloud
        // setting present, it picks a tablet or phone string, in its _jp form by brand. Otherwise
        // it picks a secure_folder string by device form only and ignores brand. Example: a tablet
        // in Knox mode gets tipcard_import_account_message_secure_folder_tablet.
        super(262144,
                CscFeature.getInstance().isSecBrandAsGalaxy() ? R.string.tipcard_import_account_title_jp : R.string.tipcard_import_account_title,
                0, R.string.base_string_settings, 0, 4);

        // If this user is Secure mode ?
        mBodyResourceId = !UserHandleCompat.getInstance().isSecureFolderMode() && !UserHandleCompat.getInstance().isKnoxMode() && CommonUtils.hasCloudSetting(BaseUtils.getApplicationContext()) ?
                DeviceUtils.isTabletModel() ?
                        CscFeature.getInstance().isSecBrandAsGalaxy() ? R.string.tipcard_import_account_message_jp_tablet : R.string.tipcard_import_account_message_tablet :
                        CscFeature.getInstance().isSecBrandAsGalaxy() ? R.string.tipcard_import_account_message_jp : R.string.tipcard_import_account_message :
                DeviceUtils.isTabletModel() ? R.string.tipcard_import_account_message_secure_folder_tablet : R.string.tipcard_import_account_message_secure_folder;
    }
}
