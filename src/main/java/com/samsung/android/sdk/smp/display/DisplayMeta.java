/*
 * Supplies a display's metadata as a Bundle through one accessor.
 */
package com.samsung.android.sdk.smp.display;

import android.os.Bundle;

public interface DisplayMeta {

    Bundle getDisplayMeta();

}
