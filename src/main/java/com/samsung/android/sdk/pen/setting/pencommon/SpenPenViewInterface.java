package com.samsung.android.sdk.pen.setting.pencommon;

/** A view that shows one pen with its colour, size and tip. */
public interface SpenPenViewInterface {
    boolean isFixedWidth();

    void setFixedWidth(boolean isFixedWidth);

    float getParticleSize();

    void setParticleSize(float particleSize);

    int getPenColor();

    void setPenColor(int penColor);

    void setPenColorEnabled(boolean enable);

    String getPenName();

    int getPenSizeLevel();

    void setPenSizeLevel(int penSizeLevel);

    boolean setPenInfo(String penName, int penColor, int penSizeLevel, float particleSize, boolean isFixedWidth);
}
