/*
 * Holds an integer status and a Bundle for an image-editor call; they read as 0 and null until the
 * setters run.
 */
package com.samsung.android.sdk.scs.ai.visual;

import android.os.Bundle;

public class ImageEditorResult {
    int status;
    Bundle retBundle;

    public int getResult() {
        return status;
    }
    public Bundle getBundle() { return retBundle; }
    public void setResult(int value) {
        status = value;
    }
    public void setBundle(Bundle value) {
        retBundle = value;
    }
}
