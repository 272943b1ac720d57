/*
 * Callback receiving extracted phrases; empty when extraction failed or found none.
 */
package com.samsung.android.support.senl.nt.model.collector.common.mining;

import java.util.ArrayList;

public interface ICompleteListener {
    void onCompleted(ArrayList<String> result);
}
