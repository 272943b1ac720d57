/*
 * Base factory whose create ignores the api level and always returns AiActionStatusCompatPureImpl.
 * That implementation answers false for every context, so no toast is signalled. Subclasses
 * override create to supply a different implementation.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.app;

import android.content.Context;

public class AbsAiActionStatusCompatImplFactory {

    public IAiActionStatusCompatImpl create(int apiLevel) {
        return new AiActionStatusCompatPureImpl();
    }

    public interface IAiActionStatusCompatImpl {
        boolean showToastIfOnlineProcessingDisallowed(Context context);
    }

    public static class AiActionStatusCompatPureImpl implements IAiActionStatusCompatImpl {
        @Override
        public boolean showToastIfOnlineProcessingDisallowed(Context context) {
            return false;
        }
    }
}
