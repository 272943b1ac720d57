/*
 * Callback pair for context-awareness work: a start notice, then a finish notice carrying the
 * result.
 */
package com.samsung.android.support.senl.nt.model.contextawareness;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.model.contextawareness.common.result.IContextAwarenessResult;

public interface ContextAwarenessListener {

    void onContextAwarenessStarted();

    void onContextAwarenessFinished(@NonNull IContextAwarenessResult param);

}
