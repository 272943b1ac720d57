package com.samsung.android.sdk.pen.setting.handwriting;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

import java.util.List;

/** A view that lists the pens to choose from and shows which one is chosen. */
public interface SpenPenLayoutInterface {
    interface OnActionListener {
        void onPenClicked(String name, boolean isSelected);
    }

    void close();

    int getSelectedPenPosition();

    void setActionListener(OnActionListener listener);

    boolean setPenInfo(String penName, int color, int sizeLevel, float particleSize, boolean isFixedWidth);

    void setPenInfoList(List<SpenSettingPenInfo> penInfoList);

    void setPenList(List<String> penNames);

    void setUnselectedPen();
}
