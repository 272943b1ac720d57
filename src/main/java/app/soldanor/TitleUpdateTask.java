package app.soldanor;

import com.samsung.android.model.contractimpl.RequestSyncContractImpl;

/**
 * Sends a co-edited note's title (and time) to its shared item, off the caller's thread.
 */
public class TitleUpdateTask implements Runnable {
    private final String mDocUuid;
    private final String mGroupId;
    private final String mItemId;

    public TitleUpdateTask(String docUuid, String groupId, String itemId) {
        mDocUuid = docUuid;
        mGroupId = groupId;
        mItemId = itemId;
    }

    @Override
    public void run() {
        new RequestSyncContractImpl().requestCoeditUpdateItemData(mGroupId, mDocUuid, mItemId);
    }
}
