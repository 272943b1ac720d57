/*
 * Describes the host surface and turns that description into the nested "surfaceViewInfo" bundle
 * of a SuggestionViewRequest. Only width and height can change after construction, through their
 * setters. toBundle therefore reports the size current at the moment it is called, while type,
 * hash, token, display and minimum height stay as constructed.
 */
package com.samsung.android.app.sdk.deepsky.contract.suggestion.view;

import android.os.Bundle;
import android.os.IBinder;

/**
 * The host's SurfaceView that a suggestion list is drawn into: its token and display, and the size
 * the list may take. The height follows the host's layout.
 */
public class SurfaceViewInfo {
    private final int type;
    private final String surfaceHash;
    private final IBinder hostToken;
    /**
     * Boxed so that null can mean "not given": toBundle then leaves the key out, whereas type is
     * always written.
     */
    private final Integer displayId;
    private Integer width;
    private Integer height;
    private final Integer minHeight;

    public SurfaceViewInfo(int type, String surfaceHash, IBinder hostToken, Integer displayId, Integer width,
            Integer height, Integer minHeight) {
        this.type = type;
        this.surfaceHash = surfaceHash;
        this.hostToken = hostToken;
        this.displayId = displayId;
        this.width = width;
        this.height = height;
        this.minHeight = minHeight;
    }

    public String getSurfaceHash() {
        return surfaceHash;
    }

    public IBinder getHostToken() {
        return hostToken;
    }

    public Integer getDisplayId() {
        return displayId;
    }

    public Integer getWidth() {
        return width;
    }

    /**
     * The setters change this same object, so a request already built around it still sees the new
     * value when it is bundled.
     */
    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getMinHeight() {
        return minHeight;
    }

    /**
     * Package-private, so only code in this package builds the bundle. Each nullable Integer is
     * put only when set, so a reader's containsKey tells an unset size apart from zero. hostToken
     * is put even when null.
     */
    Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("surfaceHash", surfaceHash);
        bundle.putBinder("hostToken", hostToken);
        if (displayId != null) {
            bundle.putInt("displayId", displayId);
        }
        if (width != null) {
            bundle.putInt("width", width);
        }
        if (height != null) {
            bundle.putInt("height", height);
        }
        if (minHeight != null) {
            bundle.putInt("minHeight", minHeight);
        }
        return bundle;
    }

    @Override
    public String toString() {
        // An unset size prints as null, e.g. width 400 with no height gives "SurfaceViewInfo(abc,
        // 400xnull)".
        return "SurfaceViewInfo(" + surfaceHash + ", " + width + "x" + height + ")";
    }
}
