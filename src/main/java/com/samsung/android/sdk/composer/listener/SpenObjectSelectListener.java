/*
 * Base class for object selection callbacks, with a default that does nothing.
 */
package com.samsung.android.sdk.composer.listener;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;

import java.util.ArrayList;

public abstract class SpenObjectSelectListener {
    /**
     * SpenComposerListenerManager passes its isSelected argument here as isEmpty.
     */
    public void onObjectSelected(ArrayList<SpenWPage> arrayList, ArrayList<SpenObjectBase> arrayList2, boolean isEmpty) {
    }
}
