/*
 * Shows a progress row whose message is set once at construction, with tablet or phone wording
 * chosen from the device type; decorate does nothing, so the row never changes after it is built.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolder;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.Common;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.StateInfo;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;

public class SsmProgressBarHolder extends CommonHolder {
    public SsmProgressBarHolder(@NonNull View itemView, int viewType) {
        super(itemView, viewType);

        mHolderType = 1024;
        TextView message = itemView.findViewById(R.id.ssm_progress_message);
        message.setText(DeviceUtils.isTabletModel() ? R.string.ssm_tablet_message : R.string.ssm_phone_message);
    }

    @Override
    public void decorate(Common common, StateInfo stateInfo) {

    }
}
